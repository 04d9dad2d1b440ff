package gostore;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the statistics server (the maker's, not here): listens where gostore.example
 * resolves (127.0.0.1 through the test hosts file), port 80, takes each POST and keeps its
 * record, the query's aid and the body as sent, for its caller to read.
 */
public class StatisticsServer {
	private static final String HOST = "gostore.example";

	/** One record as received: the device's aid and the encrypted body */
	public static class Record {
		public final String mAid;
		public final String mData;

		Record(String aid, String data) {
			mAid = aid;
			mData = data;
		}
	}

	private final HttpServer mServer;
	private final List<Record> mRecords = new ArrayList<Record>();

	public StatisticsServer() throws IOException {
		mServer = HttpServer.create(new InetSocketAddress(HOST, 80), 0);
		mServer.createContext("/gostore/webcontent/function/GetjarPrice.jsp", this::receive);
		mServer.start();
	}

	private void receive(HttpExchange exchange) throws IOException {
		if (!"POST".equals(exchange.getRequestMethod())) {
			exchange.sendResponseHeaders(405, -1);
			exchange.close();
			return;
		}
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		in.transferTo(body);
		String aid = null;
		String query = exchange.getRequestURI().getRawQuery();
		for (String param : query == null ? new String[0] : query.split("&")) {
			if (param.startsWith("aid=")) {
				aid = URLDecoder.decode(param.substring(4), "UTF-8");
			}
		}
		synchronized (mRecords) {
			mRecords.add(new Record(aid, body.toString("UTF-8")));
		}
		exchange.sendResponseHeaders(200, -1);
		exchange.close();
	}

	/** The records received so far, oldest first */
	public List<Record> getRecords() {
		synchronized (mRecords) {
			return new ArrayList<Record>(mRecords);
		}
	}

	public void stop() {
		mServer.stop(0);
	}
}
