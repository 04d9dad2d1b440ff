package com.evrotia.goscreenlock.theme.eva.getjar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** Statistics: the record of a click reaches the server (gostore.example is 127.0.0.1 here). */
@RunWith(RobolectricTestRunner.class)
public class RewardsReceiverTest {

	@Test
	public void clickRecordIsPostedEncrypted() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "android-1");
		final BlockingQueue<String[]> posts = new ArrayBlockingQueue<String[]>(4);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			in.transferTo(body);
			posts.add(new String[] { exchange.getRequestURI().toString(), body.toString("UTF-8") });
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		try {
			DialogActivityTest.start();
			String[] post = posts.poll(10, TimeUnit.SECONDS);
			assertEquals("/gostore/webcontent/function/GetjarPrice.jsp?aid=android-1", post[0]);
			assertEquals("IMEI-1||US||" + app.getPackageName() + "||0||0||-1||-1||-1||-1||-1||-1||-1",
					CryptTool.decrypt(post[1], DialogActivityTest.KEY));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void cryptToolRoundTripsAndRefusesOtherKey() {
		String secret = CryptTool.encrypt("android-12026115", DialogActivityTest.KEY);
		assertTrue(!secret.contains("android"));
		assertEquals("android-12026115", CryptTool.decrypt(secret, DialogActivityTest.KEY));
		assertNull(CryptTool.decrypt(secret, "another_16char_k"));
		assertNull(CryptTool.decrypt("not encrypted", DialogActivityTest.KEY));
	}
}
