/*
 * Lets the user unlock a paid theme through one of several payment routes and reports the outcome
 * through RewardsReceiver. onCreate wires a PurchaseStateManager, a RewardsReceiver and a GetJar
 * context together. Every onResume checks the stored paid flags first and finishes at once when
 * the theme is already unlocked. Otherwise a custom dialog lists in-app billing, SponsorPay,
 * Tapjoy and GetJar rows, chosen by the receiver's pay-type string. The GetJar route picks a
 * price, authenticates the user and checks for a license before it shows the reward page.
 * ThemePurchaseObserver handles billing results and records the paid state.
 */
package com.evrotia.goscreenlock.theme.eva.getjar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.getjar.sdk.GetJarContext;
import com.getjar.sdk.GetJarManager;
import com.getjar.sdk.GetJarPage;
import com.getjar.sdk.LicensableProduct;
import com.getjar.sdk.License;
import com.getjar.sdk.Licensing;
import com.getjar.sdk.Localization;
import com.getjar.sdk.Pricing;
import com.getjar.sdk.Product;
import com.getjar.sdk.RecommendedPrices;
import com.getjar.sdk.User;
import com.getjar.sdk.UserAuth;
import com.getjar.sdk.listener.EnsureUserAuthListener;
import com.getjar.sdk.listener.IsUnmanagedProductLicensedListener;
import com.getjar.sdk.listener.RecommendedPricesListener;
import com.getjar.sdk.utilities.StringUtility;
import com.evrotia.goscreenlock.theme.eva.getjar.billing.BillingService;
import com.evrotia.goscreenlock.theme.eva.getjar.billing.Consts;
import com.evrotia.goscreenlock.theme.eva.getjar.billing.PurchaseObserver;
import com.evrotia.goscreenlock.theme.eva.getjar.billing.ResponseHandler;
import com.sponsorpay.sdk.android.publisher.SponsorPayPublisher;
import com.tapjoy.sdk.android.publisher.TapjoyConnect;
import com.tapjoy.sdk.android.publisher.TapjoyLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.apache.http.util.EncodingUtils;

public class DialogActivity extends Activity {
	
	private static final int BASE_PRICE_FROM_SERVER = 0;
	private static final int FINAL_PRICE_FROM_SERVER = 1;


	private static final int GETJAR_DEFAULT_PRICE = 140;
	/**
	 * Values for mType. SERVER means the price came from the fixed per-country table and is shown
	 * unchanged. GETJAR means it came from the GetJar price table and goes through recommended
	 * pricing before it is shown.
	 */
	private static final int SERVER = 0;
	private static final int GETJAR = 1;
	/**
	 * Dialog id that is passed to showDialog and matched in onCreateDialog. It has the same value
	 * as GETJAR, but the two are used in separate places.
	 */
	private static final int GETJAR_DIALOG = 1;
	private GetJarContext mGjContext = null;
	private GetJarPage mRewardPage = null;
	private SharedPreferences mSharedPreferences = null;

	private RewardsReceiver mRewardsReceiver = null;
	private ProgressBar mPgbar = null;
	private HashMap<String, Integer> mPriceMap = null;
	private HashMap<String, Integer> mDeadPriceMap = null;
	private ThemePurchaseObserver mThemePurchaseObserver = null;
	private BillingService mBillingService = null;
	/**
	 * Stays -1 until a price is chosen, so the click upload in the first checkPayState sends -1.
	 * getUpgradeProduct also copies it into the receiver.
	 */
	private int mFinalPrice = -1;// 最终价格
	private PurchaseStateManager mPurchaseStateManager;
	private String mAndroidId = null;
	private String mAibKey = null;
	private int mType = SERVER;
	/**
	 * Static, so the last product built outlives the activity instance. It is rebuilt on every
	 * getUpgradeProduct call.
	 */
	private static LicensableProduct sUpgradeProduct = null;
	private UserAuth mUserAuth;
	private static Localization sLocalization = null;
	/**
	 * books pricing of different territories
	 */
	protected ArrayList<Pricing> mPrices = new ArrayList<Pricing>();
	/** upgrade product with base pricing */
	protected Pricing mUpgradePricing = null;
	/** recommend prices for pricing */
	protected RecommendedPrices mRecommendedPrices = null;

	
	public final static int HALFPRICE = 0;
	public final static int PAID = 1;
	public final static String DIR = "GoTheme";
	public final static String FILENAME = "halfprice.txt";
	/**
	 * Set in init to the package name plus ".txt". It names the paid-marker file that is read and
	 * written under the GoTheme folder.
	 */
	public static String sPAIDFILE = null;
	private static final String DB_INITIALIZED = "db_initialized";
	private CustomDialog mPayDialog = null;
	/**
	 * Handed to RewardsReceiver, which posts to it when the payment choice dialog should appear.
	 * The dialog is skipped while ensureUserAuth has suppression switched on. Exceptions from
	 * showDialog are only printed.
	 */
	private Handler mShowDialogHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				if (!mPurchaseStateManager.getSuppressPurchaseOptionUI()) {
					showDialog(GETJAR_DIALOG);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};
	private boolean mIsHalfPrice = false;
	private static final String STATISTICS_DATA_ENCRYPT_KEY = "YOUR_ENCRYPT_KEY";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	/**
	 * Order matters here. mAndroidId and mPurchaseStateManager must exist before RewardsReceiver
	 * is built, and the receiver must exist before the GetJar context that reports to it. If
	 * context creation is interrupted, mGjContext stays null and the page is still built from it.
	 */
	private void init() {
		setContentView(R.layout.progress_layout);
		initData();
		mAibKey = getAibKey(getPackageName());
		sPAIDFILE = getPackageName() + ".txt";
		mAndroidId = getAndroidId(getApplicationContext());
		mPurchaseStateManager = new PurchaseStateManager(getApplicationContext());
		mRewardsReceiver = new RewardsReceiver(mShowDialogHandler, this,
				mAndroidId, mPurchaseStateManager);
		try {
			mGjContext = GetJarManager.createContext(PayId.sAppid_GetJar,
					PayId.sToken_GetJar, this, mRewardsReceiver);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		mRewardPage = new GetJarPage(mGjContext);
	}

	@Override
	protected void onResume() {
		super.onResume();
		checkPayState();
	}

	/**
	 * Runs on every resume, so coming back from an offer wall or a billing screen re-checks the
	 * state. Either the preferences flag or a matching SD card marker counts as paid; in that case
	 * the key is set, the response is broadcast and the activity closes. A saved reward product id
	 * means a GetJar page was shown before, so that page is reopened with the saved price.
	 * Otherwise the click is reported to the receiver.
	 */
	private void checkPayState() {
		mSharedPreferences = getSharedPreferences(getPackageName(),
				MODE_WORLD_READABLE);
		// 获取是否购买了
		boolean paid = mSharedPreferences.getBoolean("purchased", false);
		if (!paid && !readIsPaidFromSDcard()) {
			String showRewardsProductId = mPurchaseStateManager
					.getShowRewardsProductId();
			if (showRewardsProductId == null
					|| showRewardsProductId.equals("")) {
				mRewardsReceiver.uploadClickDialog(
						getIntent().getStringExtra("id"), mFinalPrice);
			} else {
				int showRewardsPrice = mPurchaseStateManager
						.getShowRewardsPrice();
				showGetJarPage(showRewardsProductId, showRewardsPrice);
			}
		} else {
			mRewardsReceiver.updateKey(true);
			mRewardsReceiver.sendBroadcastResponse();
			finishSelf();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Reopens the reward page with the remembered price and records it as mFinalPrice. It also
	 * clears the suppression flag so the receiver may show the choice dialog again.
	 */
	private void showGetJarPage(String showRewardsProductId, int showRewardsPrice) {
		mFinalPrice = showRewardsPrice;
		mRewardPage.setProduct(getUpgradeProduct(mFinalPrice));
		mPurchaseStateManager.setSuppressPurchaseOptionUI(false);
		mRewardPage.showPage();
	}

	private void initData() {
		XmlUtils.initData(this);
	}

	@Override
	protected void onDestroy() {
		// The observer is only created once in-app billing has been picked, so it may be null
		// here.
		if (mThemePurchaseObserver != null) {
			ResponseHandler.unregister(mThemePurchaseObserver);
		}
		super.onDestroy();
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case GETJAR_DIALOG:
			dialog = createGetJarDialog();
			break;

		default:
			break;
		}
		return dialog;
	}

	/**
	 * The framework calls this once for GETJAR_DIALOG and reuses the same instance on later
	 * showDialog calls, so the option rows are built only once.
	 */
	private Dialog createGetJarDialog() {
		mPayDialog = new CustomDialog(DialogActivity.this, R.style.MyDialog);
		mPayDialog.setContentView(R.layout.dialog_layout);
		LinearLayout ll = mPayDialog.findViewById(R.id.dialog_content);
		initDialogView(ll);
		return mPayDialog;
	}

	/**
	 * Adds one row for each nonzero entry of the receiver's "#"-separated pay-type string. For
	 * example, "4#x#1" parses to [4, 0, 1]: the unparsable entry stays 0 and is skipped, so the
	 * GetJar and in-app billing rows are added. A separator follows every row whose index is not
	 * the last. Rows for which createView returns null add nothing.
	 */
	private void initDialogView(LinearLayout iv) {
		int[] dialog_items = null;
		if (mRewardsReceiver != null) {
			String payTypes = mRewardsReceiver.mPayTypes;
			String[] payType = payTypes.split("#");
			int[] ins_temp = new int[payType.length];
			for (int i = 0; i < ins_temp.length; i++) {
				try {
					ins_temp[i] = Integer.parseInt(payType[i]);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			dialog_items = ins_temp;
		}
		if (dialog_items != null) {
			for (int i = 0; i < dialog_items.length; i++) {
				if (dialog_items[i] != 0) {
					if (createView(dialog_items[i]) != null) {
						iv.addView(createView(dialog_items[i]));
						if (i < dialog_items.length -1) {
							iv.addView(createSeparatedLine());
						}
					}

				}
			}
		}
	}

	private View createSeparatedLine() {
		ImageView iv = new ImageView(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 0);  
		iv.setLayoutParams(lp);
		iv.setBackgroundResource(R.drawable.dialog_line);
		return iv;
	}

	// 1: in-app billing, 2: SponsorPay, 3: Tapjoy, 4: GetJar
	private View createView(final int type) {
		// Returns null only for type 1 when isCnUser is true, which hides the in-app billing row.
		// Any other unknown type still gets a row with no icon or text.
		LinearLayout ll = null;
		if (!(type == 1 && isCnUser(getApplicationContext()))) {
			ll = new LinearLayout(this);
			ll.setOrientation(LinearLayout.HORIZONTAL);
			ll.setGravity(Gravity.CENTER_VERTICAL);
			ll.setClickable(true);
			ImageView imageview = new ImageView(this);
			TextView textview = new TextView(this);
			
			int pic_width = (int) getResources().getDimension(R.dimen.dialog_pic_width);
			int pic_height = (int) getResources().getDimension(R.dimen.dialog_pic_height);
			int pic_margin_left = (int) getResources().getDimension(R.dimen.dialog_pic_margin_left);
			int text_height = (int) getResources().getDimension(R.dimen.dialog_item_text_height);
			int text_margin_left = (int) getResources().getDimension(R.dimen.dialog_item_text_margin_left);
			int text_size = (int) getResources().getDimension(R.dimen.dialog_item_text_size);
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(pic_width, pic_height, 0);
			lp1.setMargins(pic_margin_left, 0, 0, 0);
			imageview.setLayoutParams(lp1);
			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, text_height, 0);
			lp2.setMargins(text_margin_left, 0, 0, 0);
			textview.setLayoutParams(lp2);
			textview.setTextSize(text_size);
			textview.setTextColor(Color.parseColor("#6e6e6e"));
			textview.setGravity(Gravity.CENTER_VERTICAL);
			switch (type) {
			case 1:
				imageview.setBackgroundResource(R.drawable.appbilling_icon);
				textview.setText(R.string.payment_list_item2);
				break;
			case 2:
				imageview.setBackgroundResource(R.drawable.sponsorpay);
				textview.setText(R.string.payment_list_item3);
				break;
			case 3:
				imageview.setBackgroundResource(R.drawable.tap);
				textview.setText(R.string.payment_list_item4);
				break;
			case 4:
				imageview.setBackgroundResource(R.drawable.getjar_icon);
				textview.setText(R.string.payment_list_item1);
				break;
			default:
				break;
			}
			ll.addView(imageview);
			ll.addView(textview);
			// Every route first reports the click with the current mFinalPrice. Each route then
			// starts its own screen and leaves the dialog open, except GetJar, which dismisses the
			// dialog before its network work.
			ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (type) {
					case 1:
						mRewardsReceiver.uploadClickAIB(mFinalPrice);
						goToAppInBilling();
						
						break;
					case 2:
						mRewardsReceiver.uploadClickSpon(mFinalPrice);
						goToSponsorPay();
						break;
					case 3:
						mRewardsReceiver.uploadClickTapjoy(mFinalPrice);
						goToTapJoyPage();
						break;
					case 4:
						// 上传
						mPayDialog.dismiss();
						chooseGetJar(RewardsReceiver.STATISTICS_CLICK_TYPE_FOR_GETJAR,
								RewardsReceiver.STATISTICS_STATUS_FOR_NOT_PURCHASED, mFinalPrice);
						
						break;
					default:
						break;
					}
				}
			});
		}
		return ll;
	}

	/**
	 * The statistics upload and the pricing and authentication in goToGetJarPage run on a new
	 * background thread, so ensureUserAuth is also started from that thread.
	 */
	private void chooseGetJar(final int clicked, final int successed, final int price) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				mRewardsReceiver.sendDataToServer(clicked, successed, price);
				goToGetJarPage();
			}
		}).start();
	}

	/**
	 * Opens the SponsorPay offer wall for the receiver's IMEI. When this activity comes back into
	 * view, onResume re-checks the paid state.
	 */
	private void goToSponsorPay() {
		Intent offerwallIntent = SponsorPayPublisher
				.getIntentForOfferWallActivity(getApplicationContext(),
						mRewardsReceiver.mImei, true, PayId.sAppid_Spon);
		startActivityForResult(offerwallIntent, 0xff);
	}

	/**
	 * Turns Tapjoy logging on, requests the connection and shows the offer list straight away.
	 */
	private void goToTapJoyPage() {
		TapjoyLog.enableLogging(true);
		TapjoyConnect.requestTapjoyConnect(getApplicationContext(),
				PayId.sAppid_TapJoy, PayId.sAppid_TapJoy);
		TapjoyConnect.getTapjoyConnectInstance().showOffers();
	}

	/**
	 * Unbinds the billing service only if in-app billing was started, then closes the activity.
	 */
	private void finishSelf() {
		if (mBillingService != null) {
			mBillingService.unbind();
		}
		finish();
	}

	/**
	 * A new observer and service are made on each click. The observer is registered before any
	 * request is sent, and onDestroy unregisters it. Without billing support a toast is shown and
	 * the activity closes. Otherwise a purchase for mAibKey is requested with no payload.
	 */
	private void goToAppInBilling() {
		mThemePurchaseObserver = new ThemePurchaseObserver(new Handler());
		mBillingService = new BillingService();
		mBillingService.setContext(this);
		ResponseHandler.register(mThemePurchaseObserver);
		boolean billingSupported = mBillingService.checkBillingSupported();
		if (!billingSupported) {
			Toast.makeText(
					this,
					getResources().getString(
							R.string.cannot_connect_title),
					500).show();
			finishSelf();
		} else {
			try {
				mBillingService.requestPurchase(mAibKey, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Turns the package name into the in-app product id by swapping dots for underscores and
	 * lowercasing, so "a.B.c" becomes "a_b_c". Purchase callbacks compare against this value.
	 */
	private String getAibKey(String pkg) {
		String trimPkg = pkg.replaceAll("\\.", "_");
		String key = trimPkg.toLowerCase();
		return key;
	}

	/**
	 * Runs on the thread from chooseGetJar. A country listed in the fixed price table uses that
	 * price unchanged (SERVER). Any other country uses the GetJar table price, raised to at least
	 * 60 (GETJAR). The price is wrapped as a Pricing and appended to mPrices, which keeps growing
	 * if this runs again. The user is then authenticated, and the flow continues in mAuthListener.
	 */
	private void goToGetJarPage() {
		// The half-price flag is read here but only applied later, in LaunchRewardsPageCallback.
		mIsHalfPrice = readHalfPriceFromSDcard();
		String country = GetJarUtils.getCountry(getApplicationContext());
		if (mDeadPriceMap == null || mDeadPriceMap.size() == 0) {
			mDeadPriceMap = GetJarUtils.getDeadPriceByCountry(this);
		}
		if (mDeadPriceMap == null || mDeadPriceMap.get(country) == null) {
			Log.i("TEST", "使用GetJar金币");
			mFinalPrice = getThemePrice(getApplication());
			mFinalPrice = getLowestPrice(mFinalPrice);
			mType = GETJAR;
		} else {
			Log.i("TEST", "使用绝对金币");
			mFinalPrice = mDeadPriceMap.get(country);
			mType = SERVER;
		}
		// 创建price并加入list中
		mUpgradePricing = new Pricing(mFinalPrice);
		mPrices.add(mUpgradePricing);  
		ensureUserAuth("Pick an account to use with theme", mAuthListener); 
	}

	/**
	 * Puts a floor of 60 under a price: 45 becomes 60, and 140 stays 140.
	 */
	private int getLowestPrice(int price) {
		if (price < 60) {
			price = 60;
		}
		return price;
	}

	/**
	 * Shows a notice that cannot be cancelled. Its only button broadcasts the receiver's response
	 * and closes the activity with finish, without the billing unbind that finishSelf does.
	 */
	public void oneButtonShowMessageForTipsDialog() {
		AlertDialog.Builder b = new AlertDialog.Builder(DialogActivity.this);
		b.setIcon(android.R.drawable.ic_dialog_info);
		b.setTitle(R.string.app_name);
		b.setMessage(R.string.next_is_half_tips);
		b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				mRewardsReceiver.sendBroadcastResponse();
				finish();
			}
		});
		b.setCancelable(false);
		b.show();
	}

	/**
	 * The marker counts only if its decrypted text equals this device's Android id followed by the
	 * package name. That is the same string saveToSDcard(PAID) encrypts. With no card or no file,
	 * the theme counts as not paid.
	 */
	private boolean readIsPaidFromSDcard() {
		if (FileUtil.isSDCardAvaiable()
				&& FileUtil.isFileExist(getSDcardDir(sPAIDFILE))) {
			byte[] paidByte = FileUtil
					.getByteFromSDFile(getSDcardDir(sPAIDFILE));
			String fulltext = EncodingUtils.getString(paidByte, "UTF-8");
			String ad_and = CryptTool.decrypt(fulltext, STATISTICS_DATA_ENCRYPT_KEY);
			return (mAndroidId + getPackageName()).equals(ad_and);
		}
		return false;
	}

	/**
	 * Matches only when the decrypted text equals the Android id followed by today's getSystemTime
	 * string. So a marker written by saveToSDcard(HALFPRICE) is honoured only on the day it was
	 * written.
	 */
	private boolean readHalfPriceFromSDcard() {
		if (FileUtil.isSDCardAvaiable()
				&& FileUtil.isFileExist(getSDcardDir(FILENAME))) {
			byte[] halfByte = FileUtil.getByteFromSDFile(getSDcardDir(FILENAME));
			String fulltext = EncodingUtils.getString(halfByte, "UTF-8");
			String ad_and = CryptTool.decrypt(fulltext, STATISTICS_DATA_ENCRYPT_KEY);
			return (mAndroidId + getSystemTime()).equals(ad_and);
		}
		return false;
	}

	/**
	 * Writes nothing when there is no SD card or no Android id. The encrypt result is turned into
	 * text with toString before its bytes are taken, and the read methods decrypt that text.
	 */
	private void saveToSDcard(int type) {
		if (FileUtil.isSDCardAvaiable()) {
			switch (type) {
			case HALFPRICE:
				if(mAndroidId != null){
					byte[] encryptText = CryptTool.encrypt(mAndroidId + getSystemTime(), STATISTICS_DATA_ENCRYPT_KEY).toString().getBytes();
					FileUtil.saveByteToSDFile(encryptText, getSDcardDir(FILENAME));
				}
				break;
			case PAID:
				if(mAndroidId != null){
					byte[] encryptText = CryptTool.encrypt(mAndroidId + getPackageName(), STATISTICS_DATA_ENCRYPT_KEY).toString().getBytes();
					FileUtil.saveByteToSDFile(encryptText, getSDcardDir(sPAIDFILE));
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Builds a path under the GoTheme folder of the SD card; the literal folder name matches DIR.
	 */
	private String getSDcardDir(String file) {
		return FileUtil.getSdDirectory() + "/GoTheme/" + file;
	}

	/**
	 * Returns null for a null context, and in that case saveToSDcard writes nothing.
	 */
	private String getAndroidId(Context context) {
		if (context != null) {
			return Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}
		return null;
	}

	/**
	 * Builds the date key for the half-price marker in the fixed GMT+8 zone. It joins year, month
	 * and day with no padding. Time.month counts from 0, so the month part is one less than the
	 * calendar month.
	 */
	private String getSystemTime() {
		Time nowTime = new Time("GMT+8");
		nowTime.setToNow();
		int year = nowTime.year;
		int month = nowTime.month;
		int date = nowTime.monthDay;
		String dateString = String.valueOf(year) + String.valueOf(month)
				+ String.valueOf(date);
		return dateString;
	}

	/**
	 * Looks up the GetJar price for the device's country. It falls back to the "others" entry, and
	 * then to PayId.sBase_Gold_GetJar. The table is only loaded again while it is null or empty.
	 */
	private int getThemePrice(Context context) {
		String country = GetJarUtils.getCountry(context);
		int price = PayId.sBase_Gold_GetJar;// 设置默认值
		if (mPriceMap == null || mPriceMap.size() == 0) {
			mPriceMap = GetJarUtils.getPriceByCountry(this);// 初始化
		}
		if (mPriceMap != null) {
			Integer temp = mPriceMap.get(country);
			if (temp == null) {
				temp = mPriceMap.get("others");
			}
			if (temp != null) {
				price = temp;
			}
		}
		return price;
	}

	/**
	 * With a ready SIM and a known operator, only operator codes starting with 460 count. Without
	 * them, the default locale's country is checked for "CN". A null context gives false.
	 */
	private boolean isCnUser(Context context) {
		if (context != null) {
			// 判断是否中国的sim卡
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			boolean isSimReady = tm.getSimState() == TelephonyManager.SIM_STATE_READY;
			String operator = tm.getSimOperator(); // 返回当前设备接入的运营商，例如当前的网络为中国移动，则返回的值为中国移动的代码
			if (!isSimReady || TextUtils.isEmpty(operator)) {
				// 确保获得的语言和国家是中国
				Locale locale = Locale.getDefault();
				String country = locale.getCountry();
				if (country != null && country.contains("CN")) {
					return true;
				} else {
					return false;
				}
			} else {
				if (operator.startsWith("460")) {
					return true;
				}
			}
		}
		return false;

	}

	/**
	 * Receives in-app billing callbacks through ResponseHandler and acts only on events for
	 * mAibKey.
	 */
	class ThemePurchaseObserver extends PurchaseObserver {

		private Context mContext = null;

		public ThemePurchaseObserver(Handler handler) {
			super(DialogActivity.this, handler);
			mContext = DialogActivity.this;
		}

		/**
		 * When billing is supported, past transactions are restored once. Otherwise a toast is
		 * shown and the activity closes.
		 */
		@Override
		public void onBillingSupported(boolean supported) {
			if (supported) {
				restoreDatabase();
			} else {
				Toast.makeText(
						mContext,
						mContext.getResources().getString(
								R.string.billing_not_supported_title), 500)
						.show();
				finishSelf();
			}
		}

		@Override
		public void onPurchaseStateChange(Consts.PurchaseState purchaseState,
				String productId, int quantity, long purchaseTime,
				String developerPayload) {
			{
				Log.i("TEST", "onPurchaseStateChange");
				String productKey = mAibKey;

				// A purchase already recorded in preferences or on the SD card is not written or
				// reported again. The response is still broadcast and the install dialog component
				// is still disabled each time.
				if ((purchaseState == Consts.PurchaseState.PURCHASED)
						&& (productId.equals(productKey))) {
					Log.i("TEST", "PURCHASED");
					mSharedPreferences = getSharedPreferences(
							getPackageName(),
							MODE_WORLD_READABLE);
					boolean paid = mSharedPreferences.getBoolean("purchased",
							false);
					if (!paid && !readIsPaidFromSDcard()) {
						mRewardsReceiver.updateKey(true);
						saveToSDcard(PAID);
						mRewardsReceiver.uploadSuccessAIB(mFinalPrice);
					}
					mRewardsReceiver.sendBroadcastResponse();
					ComponentUtils.disableComponent(mContext,
							mContext.getPackageName(),
							GOScreenLockInstallDialog.class.getName());

				}
				// Cancel and refund both clear the key. The SD card marker written on purchase is
				// left in place.
				if ((purchaseState == Consts.PurchaseState.CANCELED)
						&& (productId.equals(productKey))) {
					mRewardsReceiver.updateKey(false);
					Log.i("TEST", "CANCELED");
				}

				if ((purchaseState == Consts.PurchaseState.REFUNDED)
						&& (productId.equals(productKey))) {
					mRewardsReceiver.updateKey(false);
					Log.i("TEST", "REFUNDED");
				}
			}
		}

		@Override
		public void onRequestPurchaseResponse(
				BillingService.RequestPurchase request,
				Consts.ResponseCode responseCode) {
			// Only RESULT_OK keeps the activity open to wait for onPurchaseStateChange. A cancel
			// or any other failure closes it.
			if (responseCode == Consts.ResponseCode.RESULT_OK) {
				Log.i("TEST", "RESULT_OK");
			} else if (responseCode == Consts.ResponseCode.RESULT_USER_CANCELED) {
				Log.i("TEST", "RESULT_USER_CANCELED");
				finishSelf();
			} else {
				Log.i("TEST", "failed");
				finishSelf();
			}
		}

		@Override
		public void onRestoreTransactionsResponse(
				BillingService.RestoreTransactions request,
				Consts.ResponseCode responseCode) {
			Log.i("TEST", "onRestoreTransactionsResponse --- " + responseCode);
			// DB_INITIALIZED lives in this activity's private preferences and is set only after a
			// successful restore, so restoreDatabase tries again after a failure.
			if (responseCode == Consts.ResponseCode.RESULT_OK) {
				SharedPreferences prefs = getPreferences(MODE_PRIVATE);
				SharedPreferences.Editor edit = prefs.edit();
				edit.putBoolean(DB_INITIALIZED, true);
				edit.commit();
			}
		}

		private void restoreDatabase() {
			SharedPreferences prefs = getPreferences(MODE_PRIVATE);
			boolean initialized = prefs.getBoolean(DB_INITIALIZED, false);
			if (!initialized) {
				Log.i("TEST", "restoreDatabase --- ");
				mBillingService.restoreTransactions();
			}
		}
	}

	/**
	 * Dialog whose back key release closes both the dialog and the activity. Backing out of the
	 * options therefore never leaves the bare progress screen behind.
	 */
	class CustomDialog extends Dialog {

		public CustomDialog(Context context, int theme) {
			super(context, theme);
		}

		@Override
		public boolean onKeyUp(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				this.dismiss();
				finishSelf();
				return true;
			}

			return false;
		}
	}
	
	/**
	 * Continues the GetJar flow after ensureUserAuth. With no user, nothing else happens and the
	 * suppression flag stays on.
	 */
	EnsureUserAuthListener mAuthListener = new EnsureUserAuthListener() {
		public void userAuthCompleted(User theUser) {
			if (theUser != null) {
                checkForLicenses(true);
			}
		} 
	};	
	 /**
     * Ensures a user exists
     * 
     * @param theTitle
     *            the title for the pick user account dialog
     * @param listener
     *            the callback handler to use once completed
     */
    private void ensureUserAuth(String theTitle, EnsureUserAuthListener listener){
        Log.i("TEST", "ensureUserAuth");
        if (StringUtility.isNullOrEmpty(theTitle)) {
            throw new IllegalArgumentException("theTitle cannot be null");
        }
        if (listener == null) {
            throw new IllegalArgumentException("listener cannot be null");
        }
        // Suppression is turned on before the account picker appears, so the receiver's handler
        // does not reopen the choice dialog during authentication.
        mPurchaseStateManager.setSuppressPurchaseOptionUI(true);
        mUserAuth = new UserAuth(mGjContext);
        mUserAuth.ensureUserAsync(theTitle, listener);
    }
    
    /**
     * Checks if the product has a license, launching store page if the flag is
     * set.
     */
    private void checkForLicenses(boolean launchRewards) {
    	Log.i("TEST", "checkForLicenses " + launchRewards);
        // The license query runs asynchronously. Its answer arrives in IsUnmanagedProductLicensed
        // along with the given flag.
        Licensing bs = new Licensing(mGjContext);
        bs.isUnmanagedProductLicensedAsync(getProductId(),
                new IsUnmanagedProductLicensed(launchRewards));
    }
    
    /**
     * Takes the part of the package name after the first "theme.". If "theme." is absent or starts
     * the name, the id is empty. It keeps at most the last 36 characters and swaps dots for
     * underscores, so "x.theme.eva" gives "eva".
     */
    private String getProductId() {
        String productIdTailStr = "";
        String packageName = getPackageName();
        int theIndex = packageName.indexOf("theme.");
        if (theIndex > 0) {
            productIdTailStr = packageName.substring(theIndex + 6);
        }

        int lengthMax = 36;
        int strLength = productIdTailStr.length();
        if (strLength > lengthMax) {
            int rangStart = strLength - lengthMax;
            productIdTailStr = productIdTailStr.substring(rangStart, strLength);
        }

        productIdTailStr = productIdTailStr.replace(".", "_");
        Log.i("TEST", "productId = " + productIdTailStr);
        return productIdTailStr;
    }

    /**
     * Get the upgrade product
     * 
     * @return the upgrade product
     */
    protected LicensableProduct getUpgradeProduct(int price) {
    	// Each call builds a new user-scoped product with the given price and also writes that
    	// price into the receiver's mFinalPrice.
    	Log.i("TEST", "最终价格为 ： " + price);
    	mRewardsReceiver.mFinalPrice = price;
    	sUpgradeProduct = new LicensableProduct(getProductId(), getResources()
    			.getString(R.string.app_name),
    			"A wonderful getjar theme specially designed for GO Locker!",
    			price,R.drawable.icon,
    			License.LicenseScope.USER);

    	return sUpgradeProduct;
    }

    /**
     * GETJAR prices go through an asynchronous recommended-price request and are shown by
     * LaunchRewardsPageCallback; SERVER prices are shown at once. In both cases the product id and
     * price are saved, so checkPayState can reopen the page on the next resume.
     */
    protected void launchRewardsPage(Product product, int type) throws Exception {
        Log.i("TEST", "launchRewardsPage() -- START");
        if (product == null) {
            throw new IllegalArgumentException("product cannot be null");
        }
        if (type == GETJAR) {
        	Log.i("TEST", "打折---" + mFinalPrice + " : " + product.getAmount());
            RecommendedPricesListener callback = new LaunchRewardsPageCallback(
                    product);
                Localization localization = new Localization(mGjContext);
                // Retrieve the recommended prices
                localization.getRecommendedPricesAsync(mPrices, callback);
		} else {
			Log.i("TEST", "不打折---" + mFinalPrice + " : " + product.getAmount());
            mRewardPage.setProduct(product);
            mPurchaseStateManager.setSuppressPurchaseOptionUI(false);
            mRewardPage.showPage();
            // 记录信息
            mPurchaseStateManager.saveShowRewards(product.getProductId(), mFinalPrice);
		}

        Log.i("TEST", "launchRewardsPage() -- DONE");
    }
    /**
     * Handle the {@link RecommendedPrices} when they arrive for the
     * {@link LicensableProduct}
     */
    private class LaunchRewardsPageCallback implements RecommendedPricesListener {
        private final Product mProduct;

        LaunchRewardsPageCallback(Product product) {
            this.mProduct = product;
        }
        // 计算最终的价格
        @Override
        public void recommendedPricesEvent(RecommendedPrices recommendedPrices) { 
            // Uses the recommended price for mUpgradePricing when one exists, otherwise its base
            // price. It then applies the floor of 60 and halves the result when mIsHalfPrice is
            // set. For example, 140 becomes 70 on a half-price day, while 50 is raised to 60 and
            // then halved to 30. Any exception is only logged, and the page is left unshown.
            try {
            	int price ;
            	if (recommendedPrices != null && recommendedPrices.getRecommendedPrice(mUpgradePricing) != null) {
            		price = recommendedPrices.getRecommendedPrice(mUpgradePricing);
            		Log.i("TEST", "price = "+price+"....recommend."+ recommendedPrices.count() +",basePrice = "+ mUpgradePricing.getBasePrice());						
            	}else {
            		price = mUpgradePricing.getBasePrice();
            	}
            	mFinalPrice = getLowestPrice(price);
            	if (mIsHalfPrice) {
            		mFinalPrice /= 2;
				}
            	Product product = getUpgradeProduct(mFinalPrice);
            	
                mRewardPage.setProduct(product);
                mPurchaseStateManager.setSuppressPurchaseOptionUI(false);
                mRewardPage.showPage();
                // 记录信息
                mPurchaseStateManager.saveShowRewards(product.getProductId(), mFinalPrice);
                Log.i("TEST", "Rewards page shown");
            } catch (Exception exception) {
                Log.e("TEST", "receiveRecommendedPrice() failed", exception);
            }
        }
    }    
    /**
     * Creates one Localization on first use and keeps it in a static field that later instances
     * share.
     */
    protected Localization getLocalization() throws InterruptedException {
        if (sLocalization == null) {
            sLocalization = new Localization(mGjContext);
        }

        return sLocalization;
    }
    /**
     * Event handler for when the license query is completed
     * 
     */
    private class IsUnmanagedProductLicensed implements
            IsUnmanagedProductLicensedListener {
        private boolean mLaunchRewardsPage;

        public IsUnmanagedProductLicensed(boolean launchRewardsPage) {
            this.mLaunchRewardsPage = launchRewardsPage;
        }

        public void isUnmanagedProductLicensedEvent(String productID,
                Boolean isLicensed) {
            Log.i("TEST","isUnmanagedProductLicensedEvent " + isLicensed + " mLaunchRewardsPage: "
                    + mLaunchRewardsPage);
            // A licensed product counts as paid and closes the activity. Otherwise the reward page
            // is launched only when the flag is set, and mType decides which pricing path it
            // takes.
            if (isLicensed) {
                mRewardsReceiver.updateKey(true);
                mRewardsReceiver.sendBroadcastResponse();
                finishSelf();
                // 不具备授权 则购买 
            } else if (mLaunchRewardsPage) {
            	Log.i("TEST","launchRewardsPage");
                try {
						launchRewardsPage(getUpgradeProduct(mFinalPrice), mType);
                } catch (Exception e) {
                    Log.e("TEST","e---" + e.toString());
                }
            }
        }
    }

}
