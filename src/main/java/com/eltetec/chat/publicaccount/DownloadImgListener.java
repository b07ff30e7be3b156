package com.eltetec.chat.publicaccount;

/**
 * 图片下载结束时在主线程回调；下载失败时 localPath 为 null
 */
public interface DownloadImgListener {
	void onSuccessDownloadImg(String url, String localPath, String flag);
}
