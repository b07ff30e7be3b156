/*
 * Downloads an image on a new background thread into a file that FileService creates in the zone
 * directory, then reports the result on the main thread through a Handler bound to the main
 * looper. The listener gets the absolute path when the server answers HTTP 200 and the copy
 * completes, and null on any other status or when an Exception is thrown.
 */
package com.eltetec.chat.zone;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.eltetec.chat.publicaccount.DownloadImgListener;
import com.eltetec.services.connectservice.EltetecApplication;
import com.eltetec.utils.FileService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 空间内容工具：下载空间图片
 */
public class ZoneContentTool {

	private final Context context;
	/**
	 * Bound to the main looper, so the posted callback runs on the UI thread while the download
	 * runs on its own thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	private ZoneContentTool(Context context) {
		this.context = context;
	}

	public static ZoneContentTool newInstance(Context context) {
		return new ZoneContentTool(context);
	}

	/**
	 * 在后台线程把图片下载到用户的空间文件目录，再在主线程把本地路径交给 listener（下载失败时为 null）
	 */
	public void downloadImg(final String url, final DownloadImgListener listener, final String flag) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String path = null;
				try {
					// The file name is the URL's hashCode in hex, so the same URL reuses the same
					// name on each call; a hashCode of -1 gives "ffffffff", and 255 gives "ff".
					File file = new FileService((EltetecApplication) context.getApplicationContext())
							.creatZoneFile(Integer.toHexString(url.hashCode()));
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(30000);
					conn.setReadTimeout(30000);
					// Any status other than 200 leaves path null and writes nothing to the file.
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						InputStream in = conn.getInputStream();
						OutputStream out = new FileOutputStream(file);
						byte[] buf = new byte[8192];
						// Copies in 8 KB chunks until read returns -1 or 0.
						for (int n; (n = in.read(buf)) > 0; ) {
							out.write(buf, 0, n);
						}
						out.close();
						in.close();
						path = file.getAbsolutePath();
					}
					conn.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Copied into a final local so the posted Runnable can capture it; an exception
				// earlier leaves it null.
				final String localPath = path;
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onSuccessDownloadImg(url, localPath, flag);
					}
				});
			}
		}).start();
	}
}
