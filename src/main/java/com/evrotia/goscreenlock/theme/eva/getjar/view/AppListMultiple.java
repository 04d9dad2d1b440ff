/*
 * Lets the user tick which launcher apps to keep in the database-backed filter, up to a fixed
 * maximum. onCreate starts a worker thread that runs initAppList to build mAppList and the
 * matching mCheckList from the stored entries, then posts APP_LOADING_FINISHED to handleMessage,
 * which attaches MyAdapter. Each row reads and flips mCheckList by position, so both lists must
 * stay the same length. The yes button compares the ticks with the stored entries, deletes stored
 * names that are no longer ticked, inserts every ticked app on another thread and closes the
 * screen. The no button or the screen turning off closes it too.
 */
package com.evrotia.goscreenlock.theme.eva.getjar.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrotia.goscreenlock.theme.eva.getjar.Global;
import com.evrotia.goscreenlock.theme.eva.getjar.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部应用列表界面
 * 
 */
public class AppListMultiple extends Activity implements Handler.Callback,
		View.OnClickListener {

	/**
	 * Sent by the loader thread once the lists are built; handleMessage acts on no other code.
	 */
	private static final int APP_LOADING_FINISHED = 1;

	private List<ResolveInfo> mAppList = null;

	/** 记录存储的勾选状态 */
	private List<Boolean> mCheckList = null;

	private PackageManager mPackageManager = null;

	private MyAdapter mAdapter = null;

	private Handler mHandler = new Handler(this);

	private ListView mList = null;

	private Button mButtonYes = null;
	private Button mButtonNo = null;

	/**
	 * How many apps may be saved at once. It is 0 until the loader sets it to
	 * DataBaseHandler.MAX_RECORD, and the yes button refuses a larger count of ticked apps.
	 */
	private int mResidualNum = 0;

	private DataBaseHandler mDbHandler = null;

	/**
	 * Stored entries kept after loading, so the yes button can find stored class names the user
	 * has unticked.
	 */
	private List<AppInfo> mDataInfos = null;

	/**
	 * Closes the picker on screen-off. It is registered in onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.applist_multiple);

		mDbHandler = new DataBaseHandler(this);

		mList = findViewById(R.id.list);

		mButtonYes = findViewById(R.id.yes);
		mButtonNo = findViewById(R.id.no);

		mButtonYes.setOnClickListener(this);
		mButtonNo.setOnClickListener(this);

		mPackageManager = getPackageManager();
		final ProgressDialog progressdialog = ProgressDialog.show(this, null,
				getString(R.string.loading_app), true, false);
		// Apps and saved entries load off the main thread behind a dialog the user cannot cancel.
		// The result reaches the UI through mHandler.
		new Thread(new Runnable() {
			public void run() {
				initAppList();
				// Set on the loader thread before the message is posted, so the limit is in place
				// by the time the rows appear.
				mResidualNum = DataBaseHandler.MAX_RECORD;
				if (mHandler != null) {
					mHandler.sendEmptyMessage(APP_LOADING_FINISHED);
				}
				progressdialog.dismiss();
			}
		}).start();
		registerReceiver();
	}

	/**
	 * Makes the window a system-alert window. onAttachedToWindow does this before calling super,
	 * and onStart does it again.
	 */
	private void setActivityType() {
		getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
	}

	@Override
	protected void onStart() {
		super.onStart();
		setActivityType();
	}

	@Override
	public void onAttachedToWindow() {
		setActivityType();
		super.onAttachedToWindow();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Each time the window loses focus, Global.collapseStatusbar runs.
		if (!hasFocus) {
			Global.collapseStatusbar(this);
		}
		super.onWindowFocusChanged(hasFocus);
	}

	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case APP_LOADING_FINISHED:
			// after onDestroy there is no list to fill
			if (mList != null) {
				mAdapter = new MyAdapter();
				mList.setAdapter(mAdapter);
			}
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well, which does nothing for
		// a plain Handler.
		return false;
	}

	/**
	 * Builds mCheckList to match mAppList. Index i is checked when its activity class name equals
	 * a stored className. Null or empty names never match, and the first match ends the search. If
	 * getLauncherApps returns null, or onDestroy has run, both lists stay null and the list stays
	 * empty. It holds the lock that onDestroy takes to clear the lists.
	 */
	private synchronized void initAppList() {
		mAppList = Global.getLauncherApps(this);
		if (mAppList != null && mDbHandler != null) {
			// 得到保存在数据库中的应用名
			mDataInfos = mDbHandler.queryAllFromFilter();
			int size = mAppList.size();
			mCheckList = new ArrayList<Boolean>();
			if (mDataInfos != null) {
				int dataSize = mDataInfos.size();
				for (int i = 0; i < size; i++) {
					boolean isFind = false;
					String className = mAppList.get(i).activityInfo.name;
					for (int j = 0; j < dataSize; j++) {
						String dataName = mDataInfos.get(j).className;
						if (dataName != null && className != null
								&& !dataName.equals("")
								&& !className.equals("")
								&& dataName.equals(className)) {
							// Each value of i adds exactly one entry, so add(i, ...) always
							// appends and index i lines up with mAppList.
							mCheckList.add(i, true);
							isFind = true;
							break;
						}
					}
					if (!isFind) {
						mCheckList.add(i, false);
					}
				}
			} else {
				// With no stored entries, every app starts unticked.
				for (int i = 0; i < size; i++) {
					mCheckList.add(false);
				}
			}
		}
	}

	private class MyAdapter extends BaseAdapter {

		private LayoutInflater mInflater = null;

		public MyAdapter() {
			mInflater = LayoutInflater.from(AppListMultiple.this);
		}

		public int getCount() {
			return mAppList != null ? mAppList.size() : 0;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View view, ViewGroup parent) {
			// mAppList is null once onDestroy has cleared it.
			if (mAppList == null) {
				return null;
			}
			ViewHolder holder;
			ResolveInfo info = mAppList.get(position);
			// A new row is inflated only when there is no recycled view; a recycled view brings
			// its ViewHolder back through its tag.
			if (view == null) {
				view = mInflater.inflate(R.layout.multi_choice_item, null);
				holder = new ViewHolder();
				holder.mText = view.findViewById(R.id.app_label);
				holder.mIcon = view.findViewById(R.id.app_icon);
				holder.mCheckBox = view.findViewById(R.id.checkbox);
				view.setBackgroundResource(R.drawable.list_item_selector);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			holder.mText.setText(info.loadLabel(mPackageManager));
			holder.mIcon.setBackgroundDrawable(info.loadIcon(mPackageManager));
			holder.mCheckBox.setChecked(mCheckList.get(position));
			// A new listener is set on every bind, so a recycled row toggles the position it now
			// shows, not the one it showed before.
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					boolean curChecked = !mCheckList.get(position);
					mCheckList.set(position, curChecked);
					holder.mCheckBox.setChecked(curChecked);
				}
			});
			return view;
		}

		class ViewHolder {
			TextView mText;
			ImageView mIcon;
			CheckBox mCheckBox;
		}

	}

	public void onClick(View v) {
		if (v == mButtonYes) {
			if (mAppList != null && mCheckList != null) {
				final int size = mAppList.size();
				final ArrayList<ResolveInfo> addInfos = new ArrayList<ResolveInfo>();
				final ArrayList<String> deleteInfos = new ArrayList<String>();
				// Example: stored A and B with B and C ticked gives addInfos [B, C] and
				// deleteInfos [A]. A is deleted, then B and C are both inserted, even though B was
				// already stored.
				for (int i = 0; i < size; i++) {
					if (mCheckList.get(i)) {
						addInfos.add(mAppList.get(i));
					}
				}
				int addCount = addInfos.size();
				if (mDataInfos != null) {
					int dataSize = mDataInfos.size();
					for (int i = 0; i < dataSize; i++) {
						boolean isFind = false;
						String dataName = mDataInfos.get(i).className;
						for (int j = 0; j < addCount; j++) {
							String className = addInfos.get(j).activityInfo.name;
							if (dataName != null && className != null
									&& dataName.equals(className)) {
								isFind = true;
								break;
							}
						}
						if (!isFind) {
							deleteInfos.add(dataName);
						}
					}
				}
				// The limit is compared with the total number of ticked apps, not with how many
				// more than are already stored.
				if (addCount <= mResidualNum) {
					// Copied to a final local so the worker thread keeps the handler it had at
					// click time, even after onDestroy nulls the field.
					final DataBaseHandler dbHandler = mDbHandler;
					final ProgressDialog progressdialog = ProgressDialog.show(
							this, null, getString(R.string.saving_app), true,
							false);
					new Thread(new Runnable() {
						public void run() {
							if (dbHandler != null) {
								// Deletes run before inserts, and the activity finishes only after
								// both are done.
								dbHandler.deleteAppInfo(deleteInfos);
								dbHandler.insertDataBase(addInfos);
							}
							progressdialog.dismiss();
							finish();
						}
					}).start();
				} else {
					Toast.makeText(this, R.string.overflow_tip,
							Toast.LENGTH_LONG).show();
				}
			}
		} else if (v == mButtonNo) {
			finish();
		}
	}

	private void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(mReceiver, filter);
	}

	private void unRegisterReceiver() {
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
	}

	@Override
	protected synchronized void onDestroy() {
		super.onDestroy();
		unRegisterReceiver();
		if (mAppList != null) {
			mAppList.clear();
			mAppList = null;
		}
		if (mCheckList != null) {
			mCheckList.clear();
			mCheckList = null;
		}
        if (mDataInfos != null) {
        	mDataInfos.clear();
        	mDataInfos = null;
        }
		mPackageManager = null;
		mAdapter = null;
		mList = null;
		mButtonYes = null;
		mButtonNo = null;
		mResidualNum = 0;
		mDbHandler = null;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Returning true consumes these keys, both press and release, before any view sees them.
		// BACK is not in the list, so it still reaches super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_HOME
				|| event.getKeyCode() == KeyEvent.KEYCODE_CALL
				|| event.getKeyCode() == KeyEvent.KEYCODE_ENDCALL
				|| event.getKeyCode() == KeyEvent.KEYCODE_SOFT_LEFT
				|| event.getKeyCode() == KeyEvent.KEYCODE_SOFT_RIGHT
				|| event.getKeyCode() == KeyEvent.KEYCODE_CAMERA
				|| event.getKeyCode() == KeyEvent.KEYCODE_MENU
				|| event.getKeyCode() == KeyEvent.KEYCODE_SEARCH
				|| event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP
				|| event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

}
