/*
 * Receives the result bundles that the GetJar SDK sends back after a purchase attempt and turns
 * them into local state and statistics. A purchase-success response sets mIsSuccess, uploads a
 * statistic on a worker thread, stores a "purchased" flag in shared preferences and writes an
 * encrypted marker file under the GoTheme folder on the SD card. A close response broadcasts
 * "close", then either shows a tip dialog or finishes the host activity, which must be a
 * DialogActivity. Statistics records are joined with "||", encrypted with CryptTool and POSTed
 * with the Android ID appended to the URL. Callers set mFinalPrice before the purchase so the
 * success record reports it.
 */
package com.evrotia.goscreenlock.theme.eva.getjar;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.format.Time;
import android.util.Log;

import com.getjar.sdk.response.BlacklistedResponse;
import com.getjar.sdk.response.CloseResponse;
import com.getjar.sdk.response.PurchaseSucceededResponse;

import java.io.UnsupportedEncodingException;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EncodingUtils;

/**
 * <br>类描述:接收getjar服务发出的Receiver，购买主题成功后，GetJar会通过这个receiver与我们联系
 * <br>功能详细描述:包括接收，保存主题购买状态，与服务器通信
 */
public class RewardsReceiver extends ResultReceiver {
	/**
	 * Name of the marker file that saveToSDcard(HALFPRICE) writes inside the GoTheme folder.
	 */
	public static final String FILENAME = "halfprice.txt";	//保存单数值的文档
	private static final String STATISTICS_DATA_ENCRYPT_KEY = "YOUR_ENCRYPT_KEY"; //加密秘钥
	private static final String STATISTICS_DATA_CODE = "UTF-8"; //编码格式
	public static final int STATISTICS_STATUS_FOR_NOT_PURCHASED = 0; //未支付成功
	public static final int STATISTICS_STATUS_FOR_PURCHASE_SUCCESSED = 1; //支付成功
		
	/**
	 * Click type codes become the fourth field of the record built by createData. The dialog type
	 * also triggers a handler refresh and shorter HTTP timeouts.
	 */
	public static final int STATISTICS_CLICK_TYPE_FOR_GETJAR = 1; //点击getjar信息
	private static final int STATISTICS_CLICK_TYPE_FOR_DIALOG = 0; //点击询问信息（dialog）
	public static final int STATISTICS_CLICK_TYPE_FOR_APPBILLING = 2; //应用内支付
	private static final int STATISTICS_CLICK_TYPE_FOR_TAPJOY = 3; //tapjoy
	private static final int STATISTICS_CLICK_TYPE_FOR_SPONSORPAY = 4; //sponsorpay
	
	
	
	private Context mContext = null;
	private SharedPreferences mSharedPrefs = null;
	public String mImei = null;
    private String URL1 = "http://203.0.113.10:8081/gostore/webcontent/function/GetjarPrice.jsp?aid=";
    private String URL2 = "http://192.168.215.121:8080/gostore/webcontent/function/GetjarPrice.jsp?aid=";

    private String URL = "http://gostore.example/gostore/webcontent/function/GetjarPrice.jsp?aid=";
    
    public int mSlide = 1;
	public int mPriceFromServer = 0;
	public int mRelaprice = 0;
	public int mPricetouse = 0;
	/**
	 * Reported as the price in the success statistic. It stays -1 unless a caller assigns it.
	 */
	public int mFinalPrice = -1; //购买所需要的价格
	private String mAndroidId = null; //ANDROID_ID
	/**
	 * Set in the constructor to the package name plus ".txt". It is the target file of
	 * saveToSDcard(PAID).
	 */
	public  String sPAIDFILE = null;
	
	/**
	 * mIsSuccess is set only by a purchase-success response. mIsToDialog makes the close handling
	 * for a successful purchase run at most once per instance.
	 */
	private boolean mIsSuccess = false; //是否已购买成功
	private boolean mIsToDialog = false; 	

	public static final String DIR = "GoTheme";	//存放密钥的文件夹
	/** 使用聚合收费时设置- 内置第三方可取到的类型以#号隔开，
     * 	内置第三方分别为1 与4，有一方不此列表里面，就过滤
     */
    public String mPayTypes = "4#1";
    /**
     * True only when the order file existed, decrypted to non-null text and split into exactly two
     * '&' parts.
     */
    private boolean mIsGetPayTypeFromSD = false;
    
	/**
	 * Written by sendDataToServer on each upload thread and read by sendData to pick the timeouts,
	 * so concurrent uploads share it.
	 */
	private int mClickType = -1; //用于标识是getjar到主机验证还是由dialog询问
	
	/** 计费选择信息的保存的文件 */
	public String ORDER_STYLE = "orderstyle.txt";
	private Handler mHandler = null; //用于刷新提示信息
	private PurchaseStateManager mPurchaseStateManager; //保存getjar主题购买状态
	
	/**
	 * Mode values for saveToSDcard. ORDERS writes nothing.
	 */
	public static final int PAID = 1;
	public static final int ORDERS = 2;
	public static final int HALFPRICE = 0;
	
	//用于接收返回状态的action name
	private static final String GET_JAR_RESPONSE = "com.evrotia.goscreenlock.action.getJarResponse";
	
	
	/**
	 * The handler serves two roles: ResultReceiver dispatches onReceiveResult on it, and
	 * sendDataToServer posts refresh messages to it. getPayTypesFromSD runs synchronously here, so
	 * the SD card is read on the constructing thread.
	 */
	public RewardsReceiver(Handler handler, Context context, String androidId,
			PurchaseStateManager purchaseStateManager) {
		super(handler);
		
		mHandler = handler; 
		mContext = context;
		mAndroidId = androidId;
		sPAIDFILE = mContext.getPackageName() + ".txt";
		mPurchaseStateManager = purchaseStateManager;
		getPayTypesFromSD();
	}

	@Override
	protected void onReceiveResult(int resultCode, Bundle resultData) {
		// Every entry of the bundle is examined, and responses are recognised by their type rather
		// than by their key.
		for (String key : resultData.keySet()) {
			Object value = resultData.get(key);
			if (value instanceof PurchaseSucceededResponse) {
				Log.i("TEST", "PurchaseSucceededResponse"+mFinalPrice);
				
				mIsSuccess = true;
				// The upload runs on its own thread, while the preference flag and the SD marker
				// are written right away on the handler thread.
				uploadStatisticsData(STATISTICS_CLICK_TYPE_FOR_GETJAR,STATISTICS_STATUS_FOR_PURCHASE_SUCCESSED,mFinalPrice);
				updateKey(true);
				saveToSDcard(HALFPRICE);
			} else if (value instanceof BlacklistedResponse) {
				//黑名单的商品,可以提示用户说这个商品被支付服务提供商限制销售
				Log.i("TEST", "BlacklistedResponse");
			} else if (value instanceof CloseResponse) {
				//getJar服务关闭了
				Log.i("TEST", "CloseResponse : "+mIsSuccess);									
				// Sent on every close, before the purchase state is checked.
				sendBroadcastResponse("close");
				if (mIsSuccess) {
					if(!mIsToDialog) {					
						mIsToDialog = true;
						// With an SD card present the activity shows a one-button tip dialog.
						// Without one, "success" is broadcast and the activity is finished at
						// once.
						if(FileUtil.isSDCardAvaiable()) {
							((DialogActivity) mContext).oneButtonShowMessageForTipsDialog();
						} else {
							sendBroadcastResponse("success");
							((DialogActivity) mContext).finish();
						}												
					}
				} else {
					
					// A close without a successful purchase clears the show-rewards state kept by
					// PurchaseStateManager.
					mPurchaseStateManager.removeShowRewards();
				}
			}
		}
	}
	
	/**
	 * 发送购买成功的广播，并禁用安装Go锁屏的dialog组件
	 */
	public void sendBroadcastResponse() {
		// Besides broadcasting "success", this overload disables the GOScreenLockInstallDialog
		// component.
		sendBroadcastResponse("success");
		
		//禁用安装Go锁屏的dialogactivity
		ComponentUtils.disableComponent(mContext,mContext.getPackageName(),
				GOScreenLockInstallDialog.class.getName());
	}
	/**
	 * 发送消息 state,成功"success",关闭"close"
	 * @param state
	 */
	private void sendBroadcastResponse(String state) {		
		Intent intent = new Intent(GET_JAR_RESPONSE);
		intent.putExtra("state", state);
		mContext.sendBroadcast(intent);
	}
	/**
	 * 保存购买状态的值到主题的数据文件中来
	 * @param state 购买状态
	 */
	public void updateKey(boolean state) {
		
		// The preferences file is named after the package. commit() writes synchronously before
		// returning.
		mSharedPrefs = mContext.getSharedPreferences(
				mContext.getPackageName(), Context.MODE_WORLD_READABLE);
		SharedPreferences.Editor editor;
		editor = mSharedPrefs.edit();
		editor.putBoolean("purchased", state);
		editor.commit();
	}
	
	
	//------------------------statistics------------------------------	
	public void uploadClickDialog(final String imei, int price) {
		// Until this runs, mImei is null and createData appends the text "null" as the first
		// field.
		mImei = imei;
		PayId.IMEI = imei;
		
		uploadStatisticsData(
				STATISTICS_CLICK_TYPE_FOR_DIALOG,
				STATISTICS_STATUS_FOR_NOT_PURCHASED, price);
	}
	
	private void uploadStatisticsData(
			final int clickType, final int isPurchased, final int price){
			// Starts a new thread for every upload. Nothing is returned to the caller, and
			// failures are only printed.
			new Thread (new Runnable() { //开启线程进行网络访问
				public void run() {
					//数据处理，发送数据
					sendDataToServer(clickType, isPurchased,price);
				}		
			}).start();		
	}
	public void sendDataToServer(int clickType,int isPurchased, int price) {
		mClickType = clickType;
		//dialog询问时通知handler刷新提示信息
		if(clickType == STATISTICS_CLICK_TYPE_FOR_DIALOG) {
			// Message 0 reaches the handler before the network call starts, so the tip can refresh
			// without waiting for the server.
			mHandler.sendEmptyMessage(0);
		}		
		
		//先将数据转换为String类型，然后加密，最后发送加密过的数据
		String temp = createData(clickType, isPurchased, price);
		Log.i("TEST", "data:"+temp);
		String data = getStatisticsAppsInfoData(temp)	;
		
		sendData(data);
	}
	private String createData(int clickType,int isPurchased,int price) {		
		//IMEI||国家||包名||点击类型||是否支付||-1||-1||-1||-1||-1||-1||价格
		StringBuffer sb = new StringBuffer();
		GetJarUtils.getLanguage(mContext);
	
		// Example: IMEI "123", country "US", package "p", dialog click, not purchased, price 5
		// produce "123||US||p||0||0||-1||-1||-1||-1||-1||-1||5".
		sb.append(mImei)
		.append("||")
		.append(GetJarUtils.getCountry(mContext))
		.append("||")
		.append(mContext.getPackageName())
		.append("||")
		.append(clickType)
		.append("||")
		.append(isPurchased)
		.append("||")
		.append(-1)
		.append("||")
		.append(-1)
		.append("||")
		.append(-1)
		.append("||")
		.append(-1)
		.append("||")
		.append(-1)
		.append("||")
		.append(-1)
		.append("||")
		.append(price);
		return sb.toString();
	}
	
	
	/**
	 * 对于统计的数据进行加密并转化成字符串
	 * 
	 * @param data
	 *            要加密的数据
	 * @return
	 */
	private String getStatisticsAppsInfoData(String data) {
		String returnValue = null;
		byte[] returnByte = null;

		if (data != null) {
			// The encrypted text is converted to UTF-8 bytes and back into a String before it is
			// returned.
			data = CryptTool.encrypt(data,
					STATISTICS_DATA_ENCRYPT_KEY);
			try {
				returnByte = data.getBytes(STATISTICS_DATA_CODE);
			} catch (UnsupportedEncodingException e) {

				e.printStackTrace();
			}
		}
		try {
			returnValue = new String(returnByte, STATISTICS_DATA_CODE);
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}
		return returnValue;
	}
	/**
	 * 发送数据
	 * 
	 * @param str
	 */
	private void sendData(String str) {
		try {
			HttpPost post;
			// The body is the encrypted record, and the Android ID is appended to the URL as the
			// aid value.
			StringEntity entity = new StringEntity(str, "UTF-8");
			// 创建HttpPost对象,设置URL地址
			post = new HttpPost(URL+mAndroidId);
			post.setEntity(entity);
			// Both the connect timeout and the read timeout are 3000 ms for dialog clicks and 8000
			// ms for every other click type.
			post.getParams().setParameter("http.connection.timeout",
					(mClickType==STATISTICS_CLICK_TYPE_FOR_DIALOG)?3000:8000);
			post.getParams().setParameter("http.socket.timeout",
					(mClickType==STATISTICS_CLICK_TYPE_FOR_DIALOG)?3000:8000);
			// 发送HttpPost请求
			HttpClient httpClient = new DefaultHttpClient();
			// The status code is read but not used. Any exception resets mPriceFromServer to 0.
			httpClient.execute(post).getStatusLine().getStatusCode();

		} catch (Exception e) {
			mPriceFromServer = 0;
			e.printStackTrace();
		}
	}
	//get payTypes from sd card if it exists
	private void getPayTypesFromSD() {
		if(!FileUtil.isSDCardAvaiable()) {
			mIsGetPayTypeFromSD = false;
			return;
		}
		// On every early return, mPayTypes keeps its default "4#1".
		if (!FileUtil.isFileExist(getSDcardDir(ORDER_STYLE))) {
			mIsGetPayTypeFromSD = false;
			return;
		}
		String order = CryptTool.decrypt(EncodingUtils
				.getString(FileUtil
						.getByteFromSDFile(getSDcardDir(ORDER_STYLE)),
						STATISTICS_DATA_CODE),
				STATISTICS_DATA_ENCRYPT_KEY);
		if(order == null) {
			mIsGetPayTypeFromSD = false;
			return;
		}
		// Expected decrypted form is "types&other". For example, "1#4&x" splits into two parts, so
		// mPayTypes becomes "1#4" and the second part is ignored.
		String array[] = order.split("&");
		Log.v("sdorder", "sd order data = "+order+"..."+"length = "+array.length+".."+System.currentTimeMillis());
		if (array.length != 2) {
			mIsGetPayTypeFromSD = false;
			return;
		}
		mPayTypes = array[0];
		mIsGetPayTypeFromSD = true;
	}
	//------------------------statistics------------------------------
	//点击sponsorpay提示信息
	public void uploadClickSpon(int price) {
		uploadStatisticsData(STATISTICS_CLICK_TYPE_FOR_SPONSORPAY,STATISTICS_STATUS_FOR_NOT_PURCHASED, price);
	}
	
	//点击tapjoy提示信息
	public void uploadClickTapjoy(int price) {
		uploadStatisticsData(STATISTICS_CLICK_TYPE_FOR_TAPJOY,STATISTICS_STATUS_FOR_NOT_PURCHASED, price);
	}
	
	//点击应用内支付
	public void uploadClickAIB(int price) {
		//appbiling
		uploadStatisticsData(STATISTICS_CLICK_TYPE_FOR_APPBILLING,STATISTICS_STATUS_FOR_NOT_PURCHASED, price);
	}
	
	//应用内支付成功
	public void uploadSuccessAIB(int price) {
		//appbiling
		uploadStatisticsData(STATISTICS_CLICK_TYPE_FOR_APPBILLING,STATISTICS_STATUS_FOR_PURCHASE_SUCCESSED, price);
	}
	/**
	 * Writes nothing when the SD card is unavailable or mAndroidId is null.
	 */
	private void saveToSDcard(int mode) {
		if(FileUtil.isSDCardAvaiable()) {
			
			switch(mode) {
				case HALFPRICE:
					if (mAndroidId != null) {
						// The HALFPRICE marker encrypts the Android ID plus the date string. The
						// PAID marker encrypts the Android ID plus the package name.
						FileUtil.saveByteToSDFile(
								CryptTool
										.encrypt(
												mAndroidId + getSystemTime(),
												STATISTICS_DATA_ENCRYPT_KEY)
										.toString().getBytes(),
								getSDcardDir(FILENAME));
					}
					break;
				case PAID:
					if (mAndroidId != null) {
						FileUtil.saveByteToSDFile(
								CryptTool
										.encrypt(
												mAndroidId + mContext.getPackageName(),
												STATISTICS_DATA_ENCRYPT_KEY)
										.toString().getBytes(),
								getSDcardDir(sPAIDFILE));
					}
					break;
				case ORDERS:
					break;
				default:
					break;
			}			
		}
	}
	private String getSDcardDir(String name) {
		return FileUtil.getSdDirectory() + "/" + DIR
				+ "/" + name;		
	}
	/**
	 * Concatenates the year, the zero-based month index and the day of month without padding or
	 * separators, using a GMT+8 clock. For example, month index 2 and day 5 give the year followed
	 * by "25".
	 */
	private String getSystemTime() {
		Time t = new Time("GMT+8");
		t.setToNow();
		int year = t.year;
		int month = t.month;
		int date = t.monthDay;
		return String.valueOf(year) + String.valueOf(month)
				+ String.valueOf(date);
	}
}
