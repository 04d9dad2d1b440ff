/*
 * Static holders for payment ids and a base gold amount read from the config XML; they stay null
 * or 0 until XmlUtils.initData has run.
 */
package com.evrotia.goscreenlock.theme.eva.getjar;

/**
 * 各支付方式的id, 由 XmlUtils 从 res/xml/config.xml 读入
 */
public class PayId {
	public static String sAppid_GetJar = null;
	public static String sToken_GetJar = null;
	public static String sAppid_Spon = null;
	public static String sAppid_TapJoy = null;
	public static int sBase_Gold_GetJar = 0;
	public static String IMEI = null;
}
