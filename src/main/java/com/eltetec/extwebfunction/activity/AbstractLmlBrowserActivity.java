/*
 * Hosts a WebView browser screen whose subclasses supply the initial title and start the first
 * load, and lets the user copy or share the current page through a menu dialog. Page callbacks
 * fill a shared GxLinkMsg with title, URL, description and icon, either from page globals passed
 * through the codeboy JavaScript bridge or by fetching and parsing the page with Jsoup on a worker
 * thread. Either path ends in onSuccessDownloadImg, which builds a LinkShareInfo from GxLinkMsg
 * and dispatches on a flag string to one ShareBuilder target. File picks requested by the page are
 * routed through startActivityForResult and handed back in onActivityResult.
 */
package com.eltetec.extwebfunction.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eltetec.chat.publicaccount.DownloadImgListener;
import com.eltetec.chat.zone.ZoneContentTool;
import com.eltetec.entity.GxLinkMsg;
import com.eltetec.res.R;
import com.eltetec.utils.BitmapUtil;
import com.eltetec.utils.FileUtils;
import com.eltetec.utils.ToastUtil;
import com.eltetec.utils.share.LinkShareInfo;
import com.eltetec.utils.share.ShareBuilder;
import com.eltetec.utils.share.ShareType;
import com.eltetec.widgets.ImProgressDialog;
import com.eltetec.widgets.ImageTextBaseDialog;
import com.eltetec.widgets.activitys.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public abstract class AbstractLmlBrowserActivity extends BaseActivity implements
		DownloadImgListener {

	// 输入标题（如果有的话 有可忽略）
	private String title = "";

	private TextView titleTextView;

	protected WebView webView;

	private ProgressBar progressBar;

	private WebSettings webSettings;

	private GxLinkMsg gxLinkMsg;

	private ImProgressDialog imProgressDialog;

	/**
	 * Matched with find(), so a link counts if anywhere it has a dot followed by com, net, cn, me,
	 * tw or fr with no CJK ideographs or whitespace before it; a relative src such as /img/a.png
	 * does not match.
	 */
	private final String WEBLINKREX = "(http://|ftp://|https://|www){0,1}[^\u4e00-\u9fa5\\s]*?\\.(com|net|cn|me|tw|fr)[^\u4e00-\u9fa5\\s]*";

	private ImageView imageView;

	/**
	 * Set once the first page finishes; share refuses to run and shows a toast until then.
	 */
	private boolean pageLoaded = false;

	/**
	 * Cleared on each page start so onLoadResource records only the first .png or .jpg resource of
	 * the current page.
	 */
	private String cacheFirstLoadImageUrl;

	/**
	 * Volatile because it is written from WebView callbacks and read in callme, which the
	 * JavaScript bridge invokes off the UI thread.
	 */
	private volatile String currentPageUrl;

	/**
	 * Holds the page's pending file-chooser callback from the moment a chooser is started until
	 * onActivityResult delivers a result and clears it.
	 */
	private ValueCallback mUploadMessage;
	private final static int FILECHOOSER_RESULTCODE = 101;

	/**
	 * These strings route a menu choice through share and the download callback to one ShareType
	 * in onSuccessDownloadImg; they must stay distinct so exactly one branch matches.
	 */
	private String sendWx = "sendWx";
	private String sendWxFriends = "sendWxFriends";
	private String sendFriends = "sendFriends";
	private String shareGxZone = "shareGxZone";
	private String shareQQ = "shareQQ";
	private String shareGxFreeTip = "shareGxFreeTip";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order matters: gxLinkMsg and the progress dialog must exist before initView installs
		// callbacks that use them, and startLoadUrl runs last so the subclass loads into a fully
		// configured WebView.
		setContentView(R.layout.gx_browser_main);

		gxLinkMsg = new GxLinkMsg();
		imProgressDialog = new ImProgressDialog(this, "正在加载...");
		title = getInitTitle();

		initView();
		startLoadUrl();
	}

	protected abstract String getInitTitle();

	protected abstract void startLoadUrl();

	@SuppressLint("JavascriptInterface")
	private void initView() {
		ImageView topbarBack = (ImageView) findViewById(R.id.topbar_back);
		topbarBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		imageView = (ImageView) findViewById(R.id.topbar_menu);
		imageView.setImageResource(R.drawable.topbar_menu_icon);
		setPopWindow();
		webView = (WebView) findViewById(R.id.gx_web_view);
		titleTextView = (TextView) findViewById(R.id.topbar_title);
		titleTextView.setSingleLine(true);
		progressBar = (ProgressBar) findViewById(R.id.main_progress_bar);

		titleTextView.setText("正在加载");
		if (!TextUtils.isEmpty(title)) {
			titleTextView.setText(title);
		}

		// The injected script in onPageFinished calls window.codeboy.callme, so this name must
		// match that script.
		webView.addJavascriptInterface(new CodeBoyJsInterface(), "codeboy");
		webSettings = webView.getSettings();

		webSettings.setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				// Alerts are only logged and confirmed at once, so the page never blocks on a
				// dialog.
				Log.e("gxbrowser", "url:" + message);
				result.confirm();
				return true;
			}

			// 配置进度条
			@Override
			public void onProgressChanged(WebView webView, int progress) {
				// At 100 the bar hides; any lower value first makes a hidden bar visible again, so
				// each new load shows progress.
				if (progress == 100) {
					progressBar.setVisibility(View.GONE);
				} else {
					if (progressBar.getVisibility() == View.GONE)
						progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(progress);
				}
				super.onProgressChanged(webView, progress);
			}

			// 设置标题
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// Keeps the share title in step with the page title; callme or setTitleAndContent
				// may overwrite it later.
				titleTextView.setText(title);
				gxLinkMsg.setLinkTitle(title);
			}

			@Override
			public void onReceivedTouchIconUrl(WebView view, String url,
					boolean precomposed) {
				super.onReceivedTouchIconUrl(view, url, precomposed);
			}

			@Override
			public boolean onCreateWindow(WebView view, boolean dialog,
					boolean userGesture, Message resultMsg) {
				return super.onCreateWindow(view, dialog, userGesture, resultMsg);
			}

			@Override
			public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback,
					FileChooserParams fileChooserParams) {
				// Adapts the single-Uri result of the two-argument openFileChooser to the Uri[]
				// the WebView expects; a cancelled pick yields null, which still answers the
				// callback after returning true.
				openFileChooser(uri -> filePathCallback
						.onReceiveValue(uri == null ? null : new Uri[] { uri }), "*/*");
				return true;
			}

			// js 打开 img选择框 android本地实现
			@SuppressWarnings("unused")
			public void openFileChooser(ValueCallback uploadMsg) {
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				startActivityForResult(
						Intent.createChooser(i, "File Chooser"),
						FILECHOOSER_RESULTCODE);
			}

			@SuppressWarnings("unused")
			public void openFileChooser(ValueCallback<Uri> uploadMsg,
					String acceptType) {
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("*/*");
				startActivityForResult(
						Intent.createChooser(i, "File Browser"),
						FILECHOOSER_RESULTCODE);
			}

			@SuppressWarnings("unused")
			public void openFileChooser(ValueCallback uploadMsg,
					String acceptType, String capture) {
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				startActivityForResult(
						Intent.createChooser(i, "File Chooser"),
						FILECHOOSER_RESULTCODE);
			}
		});
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL in the same view and returning true keeps every navigation
				// inside this browser.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				currentPageUrl = url;
				cacheFirstLoadImageUrl = null;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

				String pageTitle = view.getTitle();
				if (pageTitle == null) {
					pageTitle = "";
				}
				titleTextView.setText(pageTitle);
				// Stores the finished URL as the default share link; callme may replace it with
				// the article's own link.
				currentPageUrl = url;
				gxLinkMsg.setLinkUrl(url);
				pageLoaded = true;
				// Pages on this host expose msg_title, msg_desc, msg_link and msg_cdn_url as
				// globals; the script serialises them to JSON and hands them to callme, and throws
				// in the page if any is undefined, leaving GxLinkMsg as it was.
				if (url.startsWith("http://mp.weixin.qq.com") || url.startsWith("https://mp.weixin.qq.com")) {
					view.loadUrl("javascript:window.codeboy.callme("
							+ "JSON.stringify({\"msg_title\":msg_title.toString(),"
							+ "\"msg_desc\":msg_desc.toString(),"
							+ "\"msg_link\":msg_link.toString(),"
							+ "\"msg_cdn_url\":msg_cdn_url.toString()}))");
				} else {
					// Other pages get a script that calls showSource on a page object named
					// local_obj with the document's inner HTML wrapped in head tags.
					view.loadUrl("javascript:window.local_obj.showSource('<head>'+"
							+ "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				view.stopLoading();
				view.clearView();
				// Replaces the failed page with the bundled error page and disables the menu, so
				// no share or copy can start from that state.
				view.loadUrl("file:///android_asset/network_error.htm");
				imageView.setClickable(false);
			}

			@Override
			public void onLoadResource(WebView view, final String url) {
				super.onLoadResource(view, url);
				if (cacheFirstLoadImageUrl == null
						&& !TextUtils.isEmpty(url)
						&& (url.contains(".png") || url.contains(".jpg"))) {
					cacheFirstLoadImageUrl = url;
				}
			}

			@Override
			public void doUpdateVisitedHistory(WebView view, String url,
					boolean isReload) {
				super.doUpdateVisitedHistory(view, url, isReload);
			}
		});
	}

	/**
	 * Each tap rebuilds the dialog with two pages: the first holds copy-link and five share
	 * targets, the second holds sending to a friend.
	 */
	private void setPopWindow() {
		imageView
				.setOnClickListener(new ImageView.OnClickListener() {
					@Override
					public void onClick(View view) {

						List<List<ImageTextBaseDialog.Item>> itemsList = new ArrayList<List<ImageTextBaseDialog.Item>>();
						List<ImageTextBaseDialog.Item> items = new ArrayList<ImageTextBaseDialog.Item>();
						List<ImageTextBaseDialog.Item> sendFriendItems = new ArrayList<ImageTextBaseDialog.Item>();
						items.add(new ImageTextBaseDialog.Item(getResources()
								.getString(R.string.copy_link),
								R.drawable.copy_link, new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										ClipboardManager cmb = (ClipboardManager) AbstractLmlBrowserActivity.this
												.getSystemService(Context.CLIPBOARD_SERVICE);
										// Copies the WebView's live URL, not the share link in
										// GxLinkMsg, which may differ for article pages.
										cmb.setText(webView.getUrl());
										ToastUtil.showToast(
												AbstractLmlBrowserActivity.this,
												2, "复制成功");
									}
								}));
						items.add(new ImageTextBaseDialog.Item(getResources()
								.getString(R.string.share_to_wx),
								R.drawable.share2weixin, new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										share(sendWx);
									}
								}));
						items.add(new ImageTextBaseDialog.Item(getResources()
								.getString(R.string.share_to_qq),
								R.drawable.share2qq, new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										share(shareQQ);
									}
								}));
						items.add(new ImageTextBaseDialog.Item(
								getResources().getString(
										R.string.share_to_wx_friends),
								R.drawable.share2weixinfriends,
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										share(sendWxFriends);
									}
								}));
						items.add(new ImageTextBaseDialog.Item("分享到"
								+ getResources().getString(R.string.sys_zone),
								R.drawable.share2zone, new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										share(shareGxZone);
									}
								}));
						items.add(new ImageTextBaseDialog.Item(getResources()
								.getString(R.string.share_to_freetip),
								R.drawable.share2freetip, new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										share(shareGxFreeTip);
									}
								}));
						sendFriendItems
								.add(new ImageTextBaseDialog.Item(
										getResources().getString(
												R.string.send_my_friend),
										R.drawable.share2friends,
										new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												share(sendFriends);
											}
										}));
						itemsList.add(items);
						itemsList.add(sendFriendItems);
						new ImageTextBaseDialog(
								AbstractLmlBrowserActivity.this, itemsList,
								3).showViewPage(2);
					}
				});
	}

	/**
	 * The progress dialog shown here is dismissed in onSuccessDownloadImg, which every successful
	 * path reaches, either directly or after an image download or the no-image message.
	 */
	private void share(String flag) {
		if (pageLoaded) {
			imProgressDialog.show();
			if (webView.getUrl()
					.startsWith("http://mp.weixin.qq.com")
					|| webView.getUrl()
							.startsWith("https://mp.weixin.qq.com")) {

				// The icon URL is set only by callme; with none, sharing proceeds at once with no
				// local image.
				if (!TextUtils.isEmpty(gxLinkMsg.getLinkIconUrl())) {
					ZoneContentTool.newInstance(AbstractLmlBrowserActivity.this)
							.downloadImg(gxLinkMsg.getLinkIconUrl(),
									AbstractLmlBrowserActivity.this, flag);
				} else {
					onSuccessDownloadImg(gxLinkMsg.getLinkUrl(), null, flag);
				}

			} else {
				// Other pages are fetched again over the network to find a title, description and
				// image.
				setTitleAndContent(gxLinkMsg.getLinkUrl(), flag);
			}
		} else {
			ToastUtil.showToast(AbstractLmlBrowserActivity.this, 2,
					"正在拼命加载网页中..");
		}
	}

	private void setTitleAndContent(final String url, final String flag) {
		// Read here: the web view may only be used on the UI thread.
		final String pageTitle = webView.getTitle();
		final String pageUrl = webView.getUrl();
		// Created on the UI thread, where share runs, so message 100 from the worker is handled
		// there and the toast and share happen on that thread.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 100:
					// 未找到图片
					ToastUtil.showToast(AbstractLmlBrowserActivity.this, 2,
							"没有找到图片");
					onSuccessDownloadImg(url, null, flag);
					break;
				default:
					break;
				}
			}
		};

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				Document doc = null;
				try {
					// Any fetch or parse failure leaves doc null and is handled below as if no
					// image was found.
					doc = Jsoup.connect(url).get();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (doc == null) {
					// 页面获取失败，按无图片处理
					handler.sendEmptyMessage(100);
					return;
				}
				String title = doc.title();

				if (!TextUtils.isEmpty(title)) {
					// An empty document title falls back to the title read from the WebView before
					// the thread started.
					gxLinkMsg.setLinkTitle(title);
				} else {
					gxLinkMsg.setLinkTitle(pageTitle);
				}

				boolean noOgImage = true;
				Elements metas = doc.head().select("meta");
				// The last description meta wins, while only the first og:image triggers a
				// download; later og:image tags are skipped by noOgImage.
				for (Element meta : metas) {
					String content = meta.attr("content");
					if ("description".equalsIgnoreCase(meta.attr("name"))) {
						gxLinkMsg.setLinkDescription(content);
					}
					if (noOgImage && "og:image".equalsIgnoreCase(meta.attr("property"))) {
						noOgImage = false;
						ZoneContentTool.newInstance(
								AbstractLmlBrowserActivity.this).downloadImg(
								content, AbstractLmlBrowserActivity.this, flag);
					}
				}
				if (TextUtils.isEmpty(gxLinkMsg.getLinkDescription())) {
					// Without a description meta the page URL becomes the description, so the
					// shared text is never left empty by this path.
					gxLinkMsg.setLinkDescription(pageUrl);
				}
				// Only when no og:image was found are body images scanned; the first src matching
				// WEBLINKREX is downloaded, and if none matches, or there are none, message 100
				// shares without an image.
				if (noOgImage) {
					Elements imgs = doc.body().select("img");
					Pattern pattern = Pattern.compile(WEBLINKREX);

					if (imgs != null && imgs.size() > 0) {
						boolean hasImg = false;
						for (Element img : imgs) {
							String url = img.attr("src");
							Matcher matcher = pattern.matcher(url);
							if (matcher.find()) {
								// 找到图片
								ZoneContentTool.newInstance(
										AbstractLmlBrowserActivity.this)
										.downloadImg(url,
												AbstractLmlBrowserActivity.this,
												flag);
								hasImg = true;
								break;
							}
						}
						if (!hasImg) {
							handler.sendEmptyMessage(100);
						}
					} else {
						handler.sendEmptyMessage(100);
					}
				}

			}
		});
		thread.start();
	}

	@Override
	public void onSuccessDownloadImg(String url, String localPath,
			final String flag) {

		try {
			imProgressDialog.dismissD();

			// A path is stored only if the file exists, yet info below still receives localPath as
			// given, including null.
			if (localPath != null && new File(localPath).exists()) {
				gxLinkMsg.setLinkIconLocalPath(localPath);
			}
			final LinkShareInfo info = new LinkShareInfo();
			// 这里写入子界面需要的信息即可
			info.setUrl(gxLinkMsg.getLinkUrl());
			info.setSubject(gxLinkMsg.getLinkTitle());
			info.setContent(gxLinkMsg.getLinkDescription());
			info.setImgLocalUrl(localPath);

			// Exactly one ShareType runs for a known flag, since the flag strings differ; an
			// unknown flag shares nothing, and a null flag throws in equals and is swallowed by
			// the catch.
			if (flag.equals(sendWx)) {
				ShareBuilder.share(ShareType.link_2_wx,
						AbstractLmlBrowserActivity.this, info);
			} else if (flag.equals(sendFriends)) {
				ShareBuilder.share(ShareType.link_2_gx_chat,
						AbstractLmlBrowserActivity.this, info);
			} else if (flag.equals(shareGxZone)) {
				ShareBuilder.share(ShareType.link_2_gx_zone,
						AbstractLmlBrowserActivity.this, info);
			} else if (flag.equals(shareQQ)) {
				ShareBuilder.share(ShareType.link_2_qq,
						AbstractLmlBrowserActivity.this, info);
			} else if (flag.equals(this.shareGxFreeTip)) {
				ShareBuilder.share(ShareType.link_2_gx_freetip,
						AbstractLmlBrowserActivity.this, info);
			}
			if (flag.equals(sendWxFriends)) {
				ShareBuilder.share(ShareType.link_2_wx_friends,
						AbstractLmlBrowserActivity.this, info);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns true only for an http or https URL whose host equals the article host ignoring case;
	 * null yields false, and a subdomain or another scheme also yields false.
	 */
	private static boolean isWeixinArticleUrl(String url) {
		if (url == null) {
			return false;
		}
		Uri uri = Uri.parse(url);
		String scheme = uri.getScheme();
		return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
				&& "mp.weixin.qq.com".equalsIgnoreCase(uri.getHost());
	}

	/**
	 * Returns thumbnail bytes: for a missing path or file the small app icon, otherwise a snapshot
	 * of the file after recording it as the link's icon path, with 16 * 1024 = 16384 passed as the
	 * size argument.
	 */
	private byte[] hasLocalImagePath2Wx(String path) {
		byte[] cache;
		if (path == null || !new File(path).exists()) {
			cache = FileUtils.bmpToByteArray(BitmapFactory.decodeResource(
					getResources(), R.drawable.app_icon_small), true);
		} else {
			gxLinkMsg.setLinkIconLocalPath(path);
			cache = BitmapUtil.getImgSnapshot(
					gxLinkMsg.getLinkIconLocalPath(), 16 * 1024, false);
		}
		return cache;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back walks the page history first and only falls through to default handling, which
			// leaves the screen, once there is nothing to go back to.
			if (webView.canGoBack()) {
				webView.goBack();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destroys the WebView with the activity so its resources are released.
		webView.destroy();
	}

	@Override
	@SuppressWarnings("unused")
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {

		try {

			// An OK result for request 105 passes OK back to the caller and closes the browser.
			if (resultCode == RESULT_OK
					&& requestCode == 105) {
				setResult(RESULT_OK);
				finish();
			}
			if ((requestCode == FILECHOOSER_RESULTCODE) && mUploadMessage != null) {
				// A cancelled pick or missing intent sends null so the page's callback is still
				// answered; clearing it afterwards keeps a later result from being delivered
				// twice.
				Uri result = intent == null || resultCode != RESULT_OK ? null: intent.getData();
				mUploadMessage.onReceiveValue(result);
				mUploadMessage = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("JavascriptInterface")
	public class CodeBoyJsInterface implements Parcelable {
		@JavascriptInterface
		public void callme(String str) {
			// Ignores calls unless the last page seen by the WebView client is an article URL, so
			// other pages cannot set share fields through the bridge.
			if (!isWeixinArticleUrl(currentPageUrl)) {
				return;
			}
			try {
				// A malformed string throws here, before any field is set, so GxLinkMsg stays
				// unchanged.
				JSONObject json = new JSONObject(str);
				String msg_title = getJsonStr(json, "msg_title");
				String msg_desc = getJsonStr(json, "msg_desc");
				String msg_link = getJsonStr(json, "msg_link");
				String msg_cdn_url = getJsonStr(json, "msg_cdn_url");

				gxLinkMsg.setLinkTitle(msg_title);
				gxLinkMsg.setLinkDescription(msg_desc);
				// An empty article link keeps the URL recorded in onPageFinished, while title,
				// description and icon are overwritten even when null.
				if (!TextUtils.isEmpty(msg_link)) {
					gxLinkMsg.setLinkUrl(msg_link);
				}
				gxLinkMsg.setLinkIconUrl(msg_cdn_url);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		private String getJsonStr(JSONObject json, String propertyName) {
			try {
				// Html.fromHtml turns entities and markup into plain text, so a value such as "a
				// &amp; b" becomes "a & b"; a missing key logs and returns null.
				return Html.fromHtml(json.getString(propertyName)).toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel parcel, int flags) {
		}
	}
}
