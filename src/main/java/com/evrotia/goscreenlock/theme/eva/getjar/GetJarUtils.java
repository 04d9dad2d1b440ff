/*
 * Reads the user's country and language, and loads country-to-price tables from two XML resources.
 * Both tables go through one parser that turns each country tag into a map entry.
 */
package com.evrotia.goscreenlock.theme.eva.getjar;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;

/**
 * 国家与价格的读取
 */
public class GetJarUtils {

	//sim卡的国家, 没有时用系统语言的国家, 大写
	public static String getCountry(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String country = tm != null ? tm.getSimCountryIso() : null;
		if (TextUtils.isEmpty(country)) {
			country = Locale.getDefault().getCountry();
		}
		// Upper-casing under Locale.US keeps locale-specific case rules out, so "us" always
		// becomes "US"; if both the SIM and the locale give nothing, the result is an empty
		// string.
		return country.toUpperCase(Locale.US);
	}

	public static String getLanguage(Context context) {
		return Locale.getDefault().getLanguage();
	}

	public static HashMap<String, Integer> getPriceByCountry(Context context) {
		return readPrices(context, R.xml.countries);
	}

	public static HashMap<String, Integer> getDeadPriceByCountry(Context context) {
		return readPrices(context, R.xml.countries_deadprice);
	}

	//<country name="US" price="140" />
	private static HashMap<String, Integer> readPrices(Context context, int xmlId) {
		HashMap<String, Integer> prices = new HashMap<String, Integer>();
		XmlResourceParser parser = context.getResources().getXml(xmlId);
		try {
			// Walks every parse event; a later country tag with the same name overwrites the
			// earlier price.
			while (parser.next() != XmlResourceParser.END_DOCUMENT) {
				if (parser.getEventType() == XmlResourceParser.START_TAG && "country".equals(parser.getName())) {
					prices.put(parser.getAttributeValue(null, "name"),
							Integer.parseInt(parser.getAttributeValue(null, "price")));
				}
			}
		} catch (Exception e) {
			// A non-numeric price or a parse error stops reading, and the entries collected so far
			// are still returned.
			e.printStackTrace();
		} finally {
			parser.close();
		}
		return prices;
	}
}
