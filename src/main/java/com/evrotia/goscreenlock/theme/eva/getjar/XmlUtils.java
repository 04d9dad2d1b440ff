/*
 * Fills the static PayId fields from the payid tag of the config XML resource.
 */
package com.evrotia.goscreenlock.theme.eva.getjar;

import android.content.Context;
import android.content.res.XmlResourceParser;

/**
 * 读取 res/xml/config.xml 中的支付id
 */
public class XmlUtils {
	public static void initData(Context context) {
		XmlResourceParser parser = context.getResources().getXml(R.xml.config);
		try {
			while (parser.next() != XmlResourceParser.END_DOCUMENT) {
				if (parser.getEventType() == XmlResourceParser.START_TAG && "payid".equals(parser.getName())) {
					PayId.sAppid_GetJar = parser.getAttributeValue(null, "appid_getjar");
					PayId.sToken_GetJar = parser.getAttributeValue(null, "token_getjar");
					PayId.sAppid_Spon = parser.getAttributeValue(null, "appid_spon");
					PayId.sAppid_TapJoy = parser.getAttributeValue(null, "appid_tapjoy");
					// The string ids are assigned before this parse, so a missing or non-numeric
					// base_gold_getjar still leaves them set, keeps the old gold value and stops
					// reading.
					PayId.sBase_Gold_GetJar = Integer.parseInt(parser.getAttributeValue(null, "base_gold_getjar"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			parser.close();
		}
	}
}
