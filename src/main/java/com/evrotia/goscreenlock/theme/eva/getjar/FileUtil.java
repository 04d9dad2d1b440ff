/*
 * Helpers for external storage. They check that it is mounted, find its root, and read or write
 * whole files as byte arrays, printing I/O errors instead of throwing them.
 */
package com.evrotia.goscreenlock.theme.eva.getjar;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * SD卡文件读写
 */
public class FileUtil {
	public static boolean isSDCardAvaiable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static String getSdDirectory() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	public static boolean isFileExist(String path) {
		return new File(path).exists();
	}

	public static byte[] getByteFromSDFile(String path) {
		File file = new File(path);
		// The buffer is sized from the file length first. A missing file reports length 0 and then
		// fails to open, so the method returns null, while an existing empty file returns an empty
		// array.
		byte[] bytes = new byte[(int) file.length()];
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			int read = 0;
			while (read < bytes.length) {
				// read may return fewer bytes than asked, so the loop keeps filling from the
				// current offset until the buffer is full.
				read += in.read(bytes, read, bytes.length - read);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			close(in);
		}
		return bytes;
	}

	//文件夹不存在时创建
	public static void saveByteToSDFile(byte[] bytes, String path) {
		File file = new File(path);
		// Creates any missing parent folders so the stream can open; a later write error is only
		// printed, and the caller gets no signal.
		file.getParentFile().mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(bytes);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(out);
		}
	}

	/**
	 * Accepts null so finally blocks can call it even when opening the stream failed.
	 */
	private static void close(java.io.Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
