/*
 * Stores launchable-app records (class name, package name, PNG icon) through the app's content
 * provider and reads them back, plus one separate default-app row. Inserts first read all stored
 * class names so that an activity already present is skipped, and reads decode the icon blobs back
 * to bitmaps. queryAllFromFilter drops records whose package is no longer installed and deletes
 * those rows from the provider on a background thread. All methods go through the Context given to
 * the constructor, whose PackageManager is kept for icon loading and install checks.
 */
package com.evrotia.goscreenlock.theme.eva.getjar.view;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.evrotia.goscreenlock.theme.eva.getjar.DatabaseContentProvider;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DataBaseHandler {
	
	/**
	 * getResidualNum subtracts the stored row count from this capacity; the insert methods
	 * themselves do not check it.
	 */
	public static final int MAX_RECORD = 4;
	
	/**
	 * 上下文对象
	 */
	private Context mContext = null;
	/**
	 * 包管理者对象
	 */
	private PackageManager mPackageManager = null;
	
	public DataBaseHandler(Context context) {
		mContext = context;
		mPackageManager = mContext.getPackageManager();
	}
		
	/**
	 * 插入系统程序信息到数据库（先查询，有应用就不再插入）
	 * @param data
	 */
	public void insertDataBase(ResolveInfo data) {
		
		if (data == null) {
			return;
		}
			
		ContentResolver contentResolver = mContext.getContentResolver();
		
		// The class name is the duplicate key for stored rows; the package name is what
		// queryAllFromFilter later checks against installed packages.
		String className = data.activityInfo.name;
		String packageName = data.activityInfo.applicationInfo.packageName;
		
		//查询数据库中是否已存在当前应用
		if (className != null && !className.equals("")) {
			// Every stored class name is read and compared in Java, so the cost grows with the row
			// count; the cursor is closed on both the match path and the no-match path.
			Cursor cursor = contentResolver.query(DatabaseContentProvider.URI_QUERY_APP_INFO, new String[]{"className"}, null, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String temp = cursor.getString(cursor.getColumnIndex("className"));
					if (temp != null && temp.equals(className)) {
						cursor.close();
						return; //数据库中有该应用，返回。
					}
				}
				cursor.close();
			}
		}
		
		//得到图标置入数据库，并转化成流显示
		Bitmap bitmap = getIconBitmap(data);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument 100 has no effect; these bytes fill the icon
		// blob that queryAll later decodes with BitmapFactory.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
		
		ContentValues contentValues = new ContentValues();
		contentValues.put("className", className);
		contentValues.put("packageName", packageName);
		contentValues.put("icon", bos.toByteArray());
		
		contentResolver.insert(DatabaseContentProvider.URI_INSERT_APP_INFO, contentValues);
	}
		
	/**
	 * 插入系统程序信息到数据库（先查询，有应用就不再插入）
	 * @param datas
	 */
	public void insertDataBase(List<ResolveInfo> datas) {
		
		// Null or empty input does nothing.
		if (datas == null || datas.size() == 0) {
			return;
		}
		
		ContentResolver contentResolver = mContext.getContentResolver();
		String[] projection = new String[]{"className"};
		 //查询出所有记录
        Cursor cursor = contentResolver.query(DatabaseContentProvider.URI_QUERY_APP_INFO, projection, null, null, null);
        // For each stored class name, entries with the same activity name are removed from the
        // caller's list, so the list must be modifiable and afterwards holds only new entries.
        // Example: stored {A, B} and input [A, C, C] leave [C, C], and both C entries are
        // inserted, since entries inside the input are not compared with each other.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String temp = cursor.getString(cursor.getColumnIndex("className"));
                Iterator<ResolveInfo> it = datas.iterator();
                while (it.hasNext()) {
                	ResolveInfo item = it.next();
                	String name = item.activityInfo.name;
                	if (name != null && name.equals(temp)) {
                		it.remove();
                	}
                }
            }
            cursor.close();//释放资源
        }			
		
        // One provider insert per remaining entry, with the same columns as the single-item
        // insertDataBase.
        for (ResolveInfo item : datas) {
        	String className = item.activityInfo.name;
        	String packageName = item.activityInfo.applicationInfo.packageName;
        	//得到图标置入数据库，并转化成流显示
        	Bitmap bitmap = getIconBitmap(item);
        	ByteArrayOutputStream bos = new ByteArrayOutputStream();
        	bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        	
        	ContentValues contentValues = new ContentValues();
        	contentValues.put("className", className);
        	contentValues.put("packageName", packageName);
        	contentValues.put("icon", bos.toByteArray());
        	
        	contentResolver.insert(DatabaseContentProvider.URI_INSERT_APP_INFO, contentValues);
        }
	}
		
	/**
	 * 图标转成位图: a BitmapDrawable gives its own bitmap; any other icon (adaptive, vector) is
	 * drawn at its intrinsic size, at least 1 px.
	 */
	private Bitmap getIconBitmap(ResolveInfo info) {
		Drawable icon = info.loadIcon(mPackageManager);
		if (icon instanceof BitmapDrawable) {
			return ((BitmapDrawable) icon).getBitmap();
		}
		// getIntrinsicWidth and getIntrinsicHeight return -1 for drawables with no natural size,
		// and createBitmap rejects sizes of zero or below, hence the floor of 1.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, icon.getIntrinsicWidth()),
				Math.max(1, icon.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
		icon.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		icon.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * 从数据库中查询所有
	 * @return
	 */
	private List<AppInfo> queryAll() {
		List<AppInfo> datas = null;
		ContentResolver contentResolver = mContext.getContentResolver();
		String[] projection = new String[] {
				"className",
				"packageName",
				"icon",
		};
		Cursor cursor = contentResolver.query(DatabaseContentProvider.URI_QUERY_APP_INFO, projection, null, null, null);
		// A null cursor makes this return null, while a cursor with no rows gives an empty list;
		// queryAllFromFilter treats both the same.
		if (cursor != null) {
			datas = new ArrayList<AppInfo>();
			while (cursor.moveToNext()) {
				AppInfo data = new AppInfo();
				data.className = cursor.getString(cursor.getColumnIndex("className"));
				data.packageName = cursor.getString(cursor.getColumnIndex("packageName"));
				byte[] bytes = cursor.getBlob(cursor.getColumnIndex("icon"));
				// Rows with a null or empty icon blob keep icon as null instead of being decoded.
				if (bytes != null && bytes.length > 0) {					
					data.icon = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
				}
				datas.add(data);
			}
			cursor.close();
		}
		return datas;
	}
	
	/**
	 * 从数据库过滤掉系统已卸载应用
	 * @return
	 */
	public List<AppInfo> queryAllFromFilter() {
		List<AppInfo> datas = queryAll();
		final List<String> delInfos = new ArrayList<String>();
		
		// Each record whose package is not installed is removed from the returned list and its
		// class name is queued for deletion; a null or empty package name counts as not installed.
		// Example: rows for installed p1 and removed p2 return [p1] and later delete the p2 row.
		if (datas != null && datas.size() != 0) {
			Iterator<AppInfo> iterator = datas.iterator();
			while (iterator.hasNext()) {
				AppInfo data = iterator.next();
				String pname = data.packageName;
				if (!isAppExist(pname)) {
					iterator.remove();
					delInfos.add(data.className);
				}				
			}
			
			// The deletes run on a new thread, so the caller gets the filtered list without
			// waiting on the provider; delInfos is not touched here after the start. A thread is
			// started even when nothing is queued.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					if (mContext != null) {
						for (String item : delInfos) {
							deleteAppInfo(item);
						}
					}
				}
			}).start();
		} else {
			// An empty result becomes null, so callers see null both for no cursor and for no
			// rows.
			datas = null;
		}
		return datas;
	}
	
	/**
	 * 从数据库删除对应内容
	 * @param className
	 * @return
	 */
	public int deleteAppInfo(String className) {
		int count = 0;
		// A null or empty class name returns 0 without calling the provider; otherwise the result
		// is the number of rows the provider reports deleted.
		if (className != null && !className.equals("")) {
			ContentResolver contentResolver = mContext.getContentResolver();
			count = contentResolver.delete(DatabaseContentProvider.URI_DELETE_APP_INFO, "className=?", new String[]{className});
		}
		return count;
	}
	
	/**
	 * 从数据库删除对应内容
	 * @param datas
	 * @return
	 */
	public int deleteAppInfo(List<String> datas) {
		int count = 0;
		if (datas != null && datas.size() > 0) {
			for (String item : datas) {
				ContentResolver contentResolver = mContext.getContentResolver();
				// The counts from each per-name delete are summed; unlike the single-name method,
				// items are not checked for empty strings.
				count += contentResolver.delete(DatabaseContentProvider.URI_DELETE_APP_INFO, "className=?", new String[]{item});
			}
		}
		return count;
	}
	
	/**
	 * 判断程序是否已经存在
	 * @param pkg
	 * @return
	 */
	private boolean isAppExist(String pkg) {
		boolean iret = false;
		
		PackageInfo packInfo = null;
		
		// getPackageInfo throws NameNotFoundException for a package that is not installed; it is
		// caught, and the method returns false.
		if (pkg != null && !pkg.equals("")) {
			try {
				packInfo = mPackageManager.getPackageInfo(pkg, 0);
			} catch (PackageManager.NameNotFoundException e) {
				
			}
			if (packInfo != null) {
				iret = true;
			}
		}
		
		return iret;
	}
	
	/**
	 * 得到数据库中还可插入的记录数
	 * @return
	 */
	public int getResidualNum() {
		int iret = 0;
		ContentResolver contentResolver = mContext.getContentResolver();
		Cursor cursor = contentResolver.query(DatabaseContentProvider.URI_QUERY_APP_INFO, null, null, null, null);
		if (cursor != null) {
			iret = cursor.getCount();
			cursor.close();
		}
		
		// Example: 3 stored rows give 4 - 3 = 1 and a null cursor gives 4; 6 rows would give -2.
		return MAX_RECORD - iret;
	}
	
	/************************************DefaultAppInfo************************************/
	
	/**
	 * 保存默认应用
	 * @param item
	 */
	public void updateDefApp(AppInfo item) {
		if (item == null)
			return;
		String className = item.className;
		String packageName = item.packageName;
		Bitmap bitmap = item.icon;
		
		//-------------------调整数据参数------------------------
		ByteArrayOutputStream bos = null;
		// An empty class name is stored as the fixed value "unlock_app" rather than left blank.
		if (className == null || className.equals("")) {
			//设置解锁应用为默认状态
			className = "unlock_app";
		}
		
		if (bitmap != null) {
			bos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
		}
		//-------------------------------------------------------
		
		ContentResolver contentResolver = mContext.getContentResolver();
		ContentValues contentValues = new ContentValues();
		contentValues.put("className", className);
		contentValues.put("packageName", packageName);

		//有图标更新图标，没图标就不更新了
		if (bos != null) {
			contentValues.put("icon", bos.toByteArray());
		}
		
		// Only the row with _id 1 is targeted, so the default app lives in that single row;
		// packageName is written even when null.
		contentResolver.update(DatabaseContentProvider.URI_UPDATE_DEFAULT_APP_INFO, contentValues, "_id=?", new String[]{String.valueOf(1)});
	}
	
	/**
	 * 查询默认应用
	 * @return
	 */
	public AppInfo queryDefApp() {
		AppInfo item = null;
		
		ContentResolver contentResolver = mContext.getContentResolver();
		Cursor cursor = contentResolver.query(DatabaseContentProvider.URI_QUERY_DEFAULT_APP_INFO, null, null, null, null);
		if (cursor != null) {
			// Only the first row is read; null is returned when the cursor is null or empty.
			if (cursor.moveToNext()) {
				item = new AppInfo();
				item.className = cursor.getString(cursor.getColumnIndex("className"));
				item.packageName = cursor.getString(cursor.getColumnIndex("packageName"));
				byte[] bytes = cursor.getBlob(cursor.getColumnIndex("icon"));
				if (bytes != null && bytes.length > 0) {
					item.icon = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
				}
			}
			cursor.close();
		}
		
		return item;
	}
	
	/************************************DefaultAppInfo************************************/
}
