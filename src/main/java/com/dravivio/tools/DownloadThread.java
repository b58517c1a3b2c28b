package com.dravivio.tools;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 分段下载线程: downloads bytes startPos..endPos (inclusive) of url into the same place of file.
 * UpdataInfo runs several of these and polls getDownloadSize() and isFinished(). A part that fails
 * stops there and reports finished with what it got.
 */
public class DownloadThread extends Thread {
	private final URL url;
	private final File file;
	private final int startPos;
	private final int endPos;
	private volatile int downloadSize = 0;
	private volatile boolean finished = false;

	public DownloadThread(URL url, File file, int startPos, int endPos) {
		this.url = url;
		this.file = file;
		this.startPos = startPos;
		this.endPos = endPos;
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		RandomAccessFile out = null;
		InputStream in = null;
		try {
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestProperty("Range", "bytes=" + startPos + "-" + endPos);
			in = conn.getInputStream();
			out = new RandomAccessFile(file, "rw");
			out.seek(startPos);
			int remaining = endPos - startPos + 1;
			byte[] buffer = new byte[8192];
			int len;
			while (remaining > 0 && (len = in.read(buffer, 0, Math.min(buffer.length, remaining))) != -1) {
				out.write(buffer, 0, len);
				remaining -= len;
				downloadSize += len;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (conn != null) {
				conn.disconnect();
			}
			finished = true;
		}
	}

	/** 已下载的字节数 */
	public int getDownloadSize() {
		return downloadSize;
	}

	/** 是否已结束 */
	public boolean isFinished() {
		return finished;
	}
}
