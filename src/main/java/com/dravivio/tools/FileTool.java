package com.dravivio.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件工具. The app's files live under one root: the app's external files folder when there is
 * one, else its internal files folder. Callers call setContext first.
 */
public class FileTool {
	private static Context context;

	public static void setContext(Context con) {
		context = con.getApplicationContext() != null ? con.getApplicationContext() : con;
	}

	/** The app's files root, or null before setContext. */
	private static File root() {
		if (context == null) {
			return null;
		}
		File dir = context.getExternalFilesDir(null);
		if (dir == null) {
			dir = context.getFilesDir();
		}
		return dir;
	}

	/**
	 * 应用目录: absolute path of the folder dirName under the app's files root (created if
	 * missing), without a trailing "/".
	 */
	public static String getAppFilePath(String dirName) {
		File dir = new File(root(), dirName);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}

	/**
	 * 保存图片 bitmap as JPEG to path + name (path ends with "/"), then sends what to handler,
	 * also when the write failed. Meant for a worker thread.
	 */
	public static void savePhotoToSDCard(String path, String name, Bitmap bitmap, Handler handler, int what) {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		writeJpeg(new File(dir, name), bitmap);
		handler.sendEmptyMessage(what);
	}

	/**
	 * 保存图片 bitmap as dir/name.jpg and returns that file. A dir that is not already inside the
	 * app's files root (e.g. "/dsmy/MyPicture") is taken as a folder under that root.
	 */
	public static File saveNameBitmap(String dir, Bitmap bitmap, String name) {
		File folder = new File(dir);
		File root = root();
		if (root != null && !folder.getAbsolutePath().startsWith(root.getAbsolutePath())) {
			folder = new File(root, dir);
		}
		if (!folder.exists()) {
			folder.mkdirs();
		}
		File file = new File(folder, name + ".jpg");
		writeJpeg(file, bitmap);
		return file;
	}

	/** 删除图片文件 */
	public static void DeleteImage(Context con, String path) {
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
	}

	/** 删除多个图片文件 (null entries are skipped) */
	public static void DeleteImages(Context con, File[] files) {
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file != null && file.exists()) {
				file.delete();
			}
		}
	}

	/** 清空目录: deletes the files directly inside path */
	public static void clearPathImageDir(String path) {
		File[] files = new File(path).listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isFile()) {
				file.delete();
			}
		}
	}

	private static void writeJpeg(File file, Bitmap bitmap) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
