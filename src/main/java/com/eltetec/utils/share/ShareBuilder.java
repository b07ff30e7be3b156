/*
 * Routes a share by ShareType to one of three senders: toWx builds a WeChat message for the
 * session or timeline scene, toQQ starts an ACTION_SEND intent limited to the QQ package, and toGx
 * starts ShareTargetActivity. Each sender first checks the object's class, LinkShareInfo or
 * String[], and then the prefix of the type name. The object passed in must therefore match the
 * type, or a ClassCastException follows.
 */
package com.eltetec.utils.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.eltetec.res.R;
import com.eltetec.utils.BitmapUtil;
import com.eltetec.utils.FileUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXFileObject;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.File;

import standin.share.ShareTargetActivity;

/**
 * @Description: 按分享类型把内容交给去向：微信（好友会话或朋友圈）、QQ、应用内的聊天、空间、随时记
 */
public class ShareBuilder {

	/**
	 * Largest thumbnail in bytes, 16384, passed to BitmapUtil as maxBytes.
	 */
	private static final int THUMB_SIZE = 16 * 1024;
	private static final String QQ_PACKAGE = "com.tencent.mobileqq";

	/**
	 * obj: link 类型为 LinkShareInfo，text 类型为文字，img_2_gx_* 为只含一个路径的 String[]，其余 img/file 类型为路径
	 */
	public static void share(ShareType type, Activity activity, Object obj) {
		// Every ShareType constant has a case here; a constant without one would be ignored
		// silently.
		switch (type) {
		case text_2_wx: case link_2_wx: case img_2_wx: case file_2_wx:
			toWx(type, activity, obj, SendMessageToWX.Req.WXSceneSession);
			break;
		case text_2_wx_friends: case link_2_wx_friends: case img_2_wx_friends:
			toWx(type, activity, obj, SendMessageToWX.Req.WXSceneTimeline);
			break;
		case text_2_qq: case link_2_qq: case img_2_qq: case file_2_qq:
			toQQ(type, activity, obj);
			break;
		case text_2_gx_chat: case link_2_gx_chat: case img_2_gx_chat: case file_2_gx_chat:
		// Content shared in from other apps goes to the chat target.
		case external_img_2_gx: case external_link_2_gx:
			toGx(type, activity, obj, ShareTarget.chat);
			break;
		case text_2_gx_zone: case link_2_gx_zone: case img_2_gx_zone:
			toGx(type, activity, obj, ShareTarget.zone);
			break;
		case text_2_gx_freetip: case link_2_gx_freetip: case img_2_gx_freetip: case file_2_gx_freetip:
			toGx(type, activity, obj, ShareTarget.freetip);
			break;
		}
	}

	private static void toWx(ShareType type, Activity activity, Object obj, int scene) {
		WXMediaMessage msg;
		// Checked before the type name, so a LinkShareInfo always builds a webpage message.
		if (obj instanceof LinkShareInfo) {
			LinkShareInfo info = (LinkShareInfo) obj;
			WXWebpageObject page = new WXWebpageObject();
			page.webpageUrl = info.getUrl();
			msg = new WXMediaMessage(page);
			msg.title = info.getSubject();
			msg.description = info.getContent();
			msg.thumbData = thumb(activity, info.getImgLocalUrl());
		} else if (type.name().startsWith("text")) {
			WXTextObject text = new WXTextObject();
			text.text = (String) obj;
			msg = new WXMediaMessage(text);
			msg.description = text.text;
		} else if (type.name().startsWith("img")) {
			WXImageObject img = new WXImageObject();
			img.imagePath = (String) obj;
			msg = new WXMediaMessage(img);
			msg.thumbData = thumb(activity, img.imagePath);
		} else {
			WXFileObject file = new WXFileObject();
			file.filePath = (String) obj;
			msg = new WXMediaMessage(file);
			// Titled with the file's name only, so "/sdcard/report.pdf" gives "report.pdf".
			msg.title = new File(file.filePath).getName();
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The type name followed by the current time in milliseconds, so requests made in
		// different milliseconds carry different ids.
		req.transaction = type.name() + System.currentTimeMillis();
		req.message = msg;
		req.scene = scene;
		String appId = activity.getString(R.string.shareToWXAppid);
		// A new API object is created and registered with the app id from resources on every
		// share.
		IWXAPI api = WXAPIFactory.createWXAPI(activity.getApplicationContext(), appId, true);
		api.registerApp(appId);
		api.sendReq(req);
	}

	/** 本地图片的缩略数据，没有图片时用应用图标 */
	private static byte[] thumb(Activity activity, String path) {
		// The picture's snapshot is used only when the file exists and compresses under
		// THUMB_SIZE; otherwise the null falls through to the app icon.
		byte[] data = path == null || !new File(path).exists() ? null : BitmapUtil.getImgSnapshot(path, THUMB_SIZE, true);
		return data != null ? data : FileUtils.bmpToByteArray(
				BitmapFactory.decodeResource(activity.getResources(), R.drawable.app_icon_small), true);
	}

	private static void toQQ(ShareType type, Activity activity, Object obj) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		// setPackage limits the intent to QQ, so startActivity throws ActivityNotFoundException
		// when no QQ activity accepts it.
		intent.setPackage(QQ_PACKAGE);
		if (obj instanceof LinkShareInfo) {
			LinkShareInfo info = (LinkShareInfo) obj;
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, info.getSubject());
			// QQ gets only text for a link, with the subject and the address on separate lines;
			// the description and the image are not sent.
			intent.putExtra(Intent.EXTRA_TEXT, info.getSubject() + "\n" + info.getUrl());
		} else if (type == ShareType.text_2_qq) {
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, (String) obj);
		} else {
			intent.setType(type == ShareType.img_2_qq ? "image/*" : "*/*");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File((String) obj)));
		}
		activity.startActivity(intent);
	}

	/** 应用内的去向：聊天、空间、随时记的界面接收内容 */
	private static void toGx(ShareType type, Activity activity, Object obj, ShareTarget target) {
		// Explicit intent to ShareTargetActivity; the target and the type name tell it where the
		// content goes and what kind it is.
		Intent intent = new Intent(activity, ShareTargetActivity.class);
		intent.putExtra(ShareTargetActivity.TARGET, target);
		intent.putExtra(ShareTargetActivity.TYPE, type.name());
		if (obj instanceof LinkShareInfo) {
			LinkShareInfo info = (LinkShareInfo) obj;
			intent.putExtra(Intent.EXTRA_SUBJECT, info.getSubject());
			intent.putExtra(Intent.EXTRA_TEXT, info.getUrl());
			intent.putExtra(ShareTargetActivity.CONTENT, info.getContent());
			intent.putExtra(ShareTargetActivity.IMG, info.getImgLocalUrl());
		} else if (obj instanceof String[]) {
			intent.putExtra(ShareTargetActivity.PATHS, (String[]) obj);
		} else if (type.name().startsWith("text")) {
			intent.putExtra(Intent.EXTRA_TEXT, (String) obj);
		} else {
			intent.putExtra(ShareTargetActivity.PATHS, new String[]{(String) obj});
		}
		activity.startActivity(intent);
	}
}
