/*
 * Hosts a web app inside a WebView and acts as the native side of its JavaScript bridge. onCreate
 * reads the app id, URL, launch options and account extras from the launching Intent, picks a URL
 * handler by dev mode and account, wires the top bar, search box, pull-to-refresh and tab views,
 * then loads the app address built by that handler. Pages drive the WebHost methods here through
 * the JsBridge; native results go back by storing a value under a callback id and then loading a
 * javascript: URL that names that id. Work that needs other activities, such as camera, photos,
 * files, user selection, location and scanning, is delegated to a JsBridgeService, and
 * onActivityResult sends each result to this activity or one of its tab fragments by the host id
 * parsed from the stored callback id.
 */
package com.eltetec.widgets.webapp;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltetec.entity.WebAppId;
import com.eltetec.res.R;
import com.eltetec.services.connectservice.EltetecApplication;
import com.eltetec.services.file.upload.SingleFileUploadJobExecutor;
import com.eltetec.services.webapp.URLAction;
import com.eltetec.services.webapp.URLHandler;
import com.eltetec.services.webapp.url.DevAppURLHandler;
import com.eltetec.services.webapp.url.ProdAppURLHandler;
import com.eltetec.services.webapp.url.URLUtils;
import com.eltetec.utils.JsonUtil;
import com.eltetec.utils.Logger;
import com.eltetec.utils.StringUtils;
import com.eltetec.widgets.CustomDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements WebHost so that JsBridge and JsBridgeService can drive it the same way they drive a
 * WebAppFragment tab; findWebHost tells the two apart by host id.
 */
public class WebAppActivity extends FragmentActivity implements WebHost {

	/**
	 * Shown in place of web_main_layout when a page load fails, and hidden again when its button
	 * starts a reload.
	 */
	protected View again_load_layout, web_main_layout;
	protected TextView again_load_btn;

	/**
	 * Counter shared by every instance in the process; onCreate takes its current value and then
	 * increments it, so the first activity gets 0 and the next gets 1.
	 */
	public static int hostId = 0;
	private int instanceHostId;
	private EltetecApplication application;
	private WebAppWebView webView;
	private EditText search;
	private ImageView searchBtn;
	private TextView titleView;
	private TextView buttonView;
	private WebTabView tabView;
	private ImageView menuView;
	private RelativeLayout searchArea;
	/**
	 * A plain String in dev mode or a WebAppId in production, as startWebapp puts it; null when
	 * the activity was started with only a URL.
	 */
	private Serializable appId;
	private String url, accountId, accountDomain;
	private URLHandler urlHandler;
	private SwipeRefreshLayout refreshBar;
	private RelativeLayout loadingMask;
	private JsBridgeService jsBridgeService;
	private boolean interEnt;
	private JsBridge bridge;
	private AtomicBoolean ready = new AtomicBoolean(false);
	private ActionPopup actionPopup;
	private int topBarState = 0;// 顶部bar状态：0-隐藏，1-在bar上显示按钮，2-在更多菜单中显示
	/**
	 * Set by enableSearch; the search box and the search button both report their text under this
	 * id.
	 */
	private String searchCallbackId;
	/**
	 * onCreate replaces a missing or empty extra with an empty object, so the later has() checks
	 * need no null test.
	 */
	private JSONObject launchOptions;
	/**
	 * Set only through setScrollToEndEnabled; until then scroll-to-end events are not passed to
	 * the page.
	 */
	private boolean enableScrollToEnd;

	@Override
	public String getWebArguments() {
		// Wraps the launch option "arguments" as {"args": value}, for example arguments [1,2]
		// gives {"args":[1,2]}; the result is null when the key is absent or JsonUtil.get returns
		// null.
		String r = null;
		if (launchOptions.has("arguments")) {
			Object obj = JsonUtil.get(launchOptions, "arguments");
			if (obj != null) {
				JSONObject o = new JSONObject();
				JsonUtil.set(o, "args", obj);
				r = o.toString();
			}
		}
		return r;
	}

	/**
	 * The id extra holds the bare appId in dev mode and a WebAppId pairing it with instanceId
	 * otherwise. The url extra is added only when non-empty, and the account extras only when
	 * interEnt is true, matching what onCreate reads back.
	 */
	public static void startWebapp(Activity parent, String instanceId,
			String appId, String url, String launchOptions, boolean interEnt,
			String accountId, String accountDomain) {

		Intent intent = new Intent(parent, WebAppActivity.class);

		EltetecApplication app = (EltetecApplication) parent.getApplication();
		if (app.isDevMode()) {
			intent.putExtra("id", appId);
		} else {
			intent.putExtra("id", new WebAppId(instanceId, appId));
		}

		if (!StringUtils.isEmpty(url)) {
			intent.putExtra("url", url);
		}
		intent.putExtra("launchOptions", launchOptions);

		if (interEnt) {
			intent.putExtra("interEnt", interEnt);
			intent.putExtra("accountId", accountId);
			intent.putExtra("accountDomain", accountDomain);
		}

		parent.startActivity(intent);
	}

	@Override
	public void putCallbackResultValue(String callbackId, String resultValue) {
		bridge.putCallbackResultValue(callbackId, resultValue);
	}

	/**
	 * At least one tab swaps the pull-to-refresh area out for the tab view; an empty list brings
	 * the refresh area back.
	 */
	@Override
	public void setTabs(List<WebTabView.TabInfo> tabs) {
		tabView.setTabs(getSupportFragmentManager(), tabs);
		if (tabView.getTabCount() > 0) {
			tabView.setVisibility(View.VISIBLE);
			refreshBar.setVisibility(View.GONE);

		} else {
			tabView.setVisibility(View.GONE);
			refreshBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setTabHidden(String id, boolean hidden) {
		tabView.setTabHidden(id, hidden);
		if (tabView.getTabCount() > 0) {
			tabView.setVisibility(View.VISIBLE);
		} else {
			tabView.setVisibility(View.GONE);
		}
	}

	@Override
	public String getSelectedTab() {
		return tabView.getSelectedTab();
	}

	@Override
	public int getHostId() {
		return instanceHostId;
	}

	@Override
	public void startWebAppActivity(String url, String resultCallbackId,
			String options) {
		jsBridgeService.startWebAppActivity(url, resultCallbackId, options);
	}

	/**
	 * Leaves early through finish() when the launch options are not valid JSON or when neither an
	 * app id nor a URL was given; in both cases this happens before any view is set up.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// No saved state: the system would rebuild the tab fragments without their fields (see
		// WebAppFragment); the page sets its tabs again once it has loaded.
		super.onCreate(null);

		// Taken first so the host id is fixed before the bridge service or any callback can ask
		// for it.
		instanceHostId = hostId++;

		application = (EltetecApplication) getApplicationContext();

		appId = getIntent().getSerializableExtra("id");
		url = getIntent().getStringExtra("url");
		interEnt = getIntent().getBooleanExtra("interEnt", false);

		if (interEnt) {
			accountId = getIntent().getStringExtra("accountId");
			accountDomain = getIntent().getStringExtra("accountDomain");
		}

		// The WebHostResult lets the service turn a host id back into this activity or one of its
		// tabs through findWebHost.
		jsBridgeService = new JsBridgeService(this, appId, interEnt, accountId,
				accountDomain, new WebHostResult() {
					@Override
					public WebHost find(int hostId) {
						return findWebHost(hostId);
					}
				});

		String launchOptionsStr = getIntent().getStringExtra("launchOptions");
		// Malformed launch options close the activity instead of falling back to defaults.
		if (!StringUtils.isEmpty(launchOptionsStr)) {
			try {
				launchOptions = new JSONObject(launchOptionsStr);
			} catch (JSONException e) {
				finish();
				return;
			}
		}

		if (launchOptions == null) {
			launchOptions = new JSONObject();
		}

		// At least one of app id or URL is needed to build the address to load.
		if (appId == null && StringUtils.isEmpty(url)) {
			finish();
			return;
		}

		// Dev mode uses DevAppURLHandler; production uses ProdAppURLHandler with the passed
		// account domain for interEnt launches and otherwise with the signed-in user's company
		// account domain.
		if (application.isDevMode()) {
			urlHandler = new DevAppURLHandler(application.getWebAppService());
		} else {
			if (interEnt) {
				urlHandler = new ProdAppURLHandler(
						application.getWebAppService(), accountDomain);
			} else {
				urlHandler = new ProdAppURLHandler(
						application.getWebAppService(), application
								.getUserPreference().getUserInfo()
								.getCompanyAccountDomain());
			}
		}

		setContentView(R.layout.activity_web_app);
		again_load_layout = findViewById(R.id.again_load_layout);
		web_main_layout = findViewById(R.id.web_main_layout);
		again_load_btn = (TextView) findViewById(R.id.again_load_btn);
		tabView = (WebTabView) findViewById(R.id.id_tabview);
		tabView.setTabs(getSupportFragmentManager(), new ArrayList<WebTabView.TabInfo>());
		titleView = (TextView) findViewById(R.id.syrenia_topview_title);
		buttonView = (TextView) findViewById(R.id.syrenia_topview_btnOk);
		menuView = (ImageView) findViewById(R.id.syrenia_topview_menu);

		searchArea = (RelativeLayout) findViewById(R.id.editor_layout);
		search = (EditText) findViewById(R.id.syrenia_search_box_input);
		search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// The keyboard's search key stores the box text under searchCallbackId and then
				// asks the page to run that callback; returning true consumes the action, other
				// actions fall through to default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					bridge.putCallbackResultValue(searchCallbackId, v.getText()
							.toString());
					webView.loadUrl("javascript:EltetecApi.callback('"
							+ searchCallbackId + "');");
					webView.requestFocus();
					return true;
				}
				return false;
			}
		});

		search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Moving focus to the web view after a search takes it from the box, which lands
				// here and closes the soft keyboard.
				if (!hasFocus) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
		});

		searchBtn = (ImageView) findViewById(R.id.syrenia_search_box_img);
		searchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same hand-off as the keyboard search action, but with no action id to check.
				bridge.putCallbackResultValue(searchCallbackId, search
						.getText().toString());
				webView.loadUrl("javascript:EltetecApi.callback('"
						+ searchCallbackId + "');");
				webView.requestFocus();
			}
		});

		buttonView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag holds the action id set by setSingleTopAction; with no tag the click
				// does nothing.
				String actionId = (String) v.getTag();
				if (actionId != null) {
					webView.loadUrl("javascript:EltetecApi.doAction('"
							+ actionId + "');");
				}
			}
		});

		menuView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// actionPopup is null until setActionGroups runs and is cleared again by
				// setSingleTopAction, so the menu opens only in menu mode.
				if (actionPopup != null) {
					actionPopup.show(menuView);
				}
			}
		});

		if (launchOptions.has("title")) {
			titleView.setText(JsonUtil.getString(launchOptions, "title"));
		}
		View backBtn = findViewById(R.id.syrenia_topview_backimg);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});

		refreshBar = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
		refreshBar.setColorSchemeResources(R.color.app_base_color);
		// Pull-to-refresh stays off until setRefreshEnabled(true); a pull asks the page to
		// refresh, and the spinner keeps running until setRefreshed.
		refreshBar.setEnabled(false);
		refreshBar.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				webView.loadUrl("javascript:EltetecApi.refresh();");
			}
		});

		webView = (WebAppWebView) findViewById(R.id.webView1);
		// Launch actions fill the top bar before the page loads: an object becomes a single
		// button, an array becomes menu groups. In both cases the actions start disabled, and the
		// page can enable them through setActionDisabled.
		if (launchOptions.has("actions")) {
			Object actions = JsonUtil.get(launchOptions, "actions");
			if (actions instanceof JSONObject) {
				JSONObject obj = (JSONObject) actions;
				String actionId = JsonUtil.getString(obj, "id");
				String text = JsonUtil.getString(obj, "text");
				setSingleTopAction(actionId, text, true, false);
			} else if (actions instanceof JSONArray) {
				JSONArray arr = (JSONArray) actions;
				try {
					List<ActionGroup> list = JsBridge.getActionGroups(arr);
					for (ActionGroup group : list) {
						for (Action action : group.getActions()) {
							action.setDisabled(true);
						}
					}
					setActionGroups(list.toArray(new ActionGroup[list.size()]));
				} catch (JSONException e) {
					// A malformed action array is logged and the top bar keeps its layout
					// defaults.
					Logger.e(e.getMessage(), e);
				}
			}
		}

		loadingMask = (RelativeLayout) findViewById(R.id.splash);

		webView.getSettings().setJavaScriptEnabled(true);
		// Caching is turned off, so each load is fetched anew; network images stay blocked until
		// onPageFinished lifts the block.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setAppCacheEnabled(false);
		webView.getSettings().setAppCacheMaxSize(0);
		webView.setVerticalScrollBarEnabled(false);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setBlockNetworkImage(true);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				URLUtils utils = new URLUtils(url);
				// Valid IM URLs are swallowed: returning true keeps the web view from navigating
				// to them, and every other URL loads normally.
				if (utils.isValid() && utils.isImURL()) {
					return true;
				}
				return false;
			}

			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view,
					String url) {
				// Every resource request goes through the URL handler, whose action supplies the
				// response; WebView calls this off the UI thread.
				URLAction action = urlHandler.handleURL(url);
				return action.execute(webView);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				web_main_layout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				Logger.i("Loading URL failed: " + failingUrl);
				// Swaps the page for the reload layout. Its button shows the loading mask again
				// and rebuilds the address from the app id and the activity's launch URL, not from
				// failingUrl.
				again_load_layout.setVisibility(View.VISIBLE);
				web_main_layout.setVisibility(View.GONE);
				loadingMask.setVisibility(View.GONE);
				again_load_btn.setText("重新加载");
				again_load_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						loadingMask.setVisibility(View.VISIBLE);
						again_load_layout.setVisibility(View.GONE);
						webView.loadUrl(urlHandler.getAppURL(getAppId(), url));
					}
				});
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Images are unblocked, then setReady starts the mask fade, and the mask is also
				// hidden at once.
				webView.getSettings().setBlockNetworkImage(false);
				setReady();
				loadingMask.setVisibility(View.GONE);
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
				// Returning true stops WebView's default console logging. Page messages are logged
				// at error level under "eltetec-web".
				Log.e("eltetec-web", consoleMessage.message());
				return true;
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {
				// The message is shown in a dialog with only a confirm button; touches outside are
				// ignored and the key listener consumes BACK, so the page stays blocked until the
				// button calls result.confirm(). Returning true tells WebView the dialog is
				// handled here.
				final CustomDialog dialogView = new CustomDialog(
						WebAppActivity.this, R.layout.dialog_view,
						R.style.Transparent);
				dialogView.setCanceledOnTouchOutside(false);
				dialogView.setTitle(getResources().getString(
						R.string.web_confirm_title));
				dialogView.getTextTitle().setText(message);
				dialogView.setCancelable(false);
				dialogView.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						return keyCode == KeyEvent.KEYCODE_BACK;
					}
				});
				dialogView.showD();
				dialogView.getBtnSure().setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialogView.dismiss();
								result.confirm();
							}
						});
				dialogView.getBtnCancel().setVisibility(View.GONE);
				return true;
			}

			@Override
			public boolean onJsConfirm(WebView view, String url, String message,
					final JsResult result) {
				// Works like onJsAlert but keeps the cancel button, which calls result.cancel() so
				// the page's confirm() returns false.
				final CustomDialog dialogView = new CustomDialog(
						WebAppActivity.this, R.layout.dialog_view,
						R.style.Transparent);
				dialogView.setCanceledOnTouchOutside(false);
				dialogView.setTitle(getResources().getString(
						R.string.web_confirm_title));
				dialogView.getTextTitle().setText(message);
				dialogView.setCancelable(false);
				dialogView.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						return keyCode == KeyEvent.KEYCODE_BACK;
					}
				});
				dialogView.showD();
				dialogView.getBtnSure().setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialogView.dismiss();
								result.confirm();
							}
						});
				dialogView.getBtnCancel().setOnClickListener(
						new View.OnClickListener() {
							public void onClick(View v) {
								dialogView.dismiss();
								result.cancel();
							}
						});
				return true;
			}
		});
		
		webView.setOnScrollToEndListener(new OnScrollToEndListener() {

			@Override
			public void onScrollToEnd() {
				if(enableScrollToEnd){
					webView.loadUrl("javascript:EltetecApi.scrollToEnd();");
				}
			}
		});

		bridge = new JsBridge(application, this);
		// Pages reach the bridge by the name "EltetecJSBridge", so this string is part of the page
		// contract.
		webView.addJavascriptInterface(bridge, "EltetecJSBridge");

		// Registers the service for outgoing file events; onDestroy removes it again, so the two
		// calls must stay paired.
		application.getJobManager()
				.getJobExecutor(SingleFileUploadJobExecutor.class)
				.addOutgoingFileListener(jsBridgeService);

		// appId may be null here when only a URL was given; the handler receives both.
		webView.loadUrl(urlHandler.getAppURL(appId, url));

	}

	@Override
	protected void onResume() {
		super.onResume();
		webView.requestFocus(View.FOCUS_DOWN);
	}

	@Override
	public boolean isInterEnt() {
		return interEnt;
	}

	@Override
	public String getAccountId() {
		return accountId;
	}

	@Override
	public String getAccountDomain() {
		return accountDomain;
	}

	public Object getAppId() {
		return appId;
	}

	/**
	 * Each added tab gets its own WebAppFragment that shares this activity's app id and account
	 * settings and starts with empty launch options.
	 */
	public void addTab(String tabId, String title, String url) {
		WebAppFragment tab = new WebAppFragment(url, new JSONObject(), this, appId,
				interEnt, accountId, accountDomain);
		tabView.addTab(tabId, title, tab);
	}

	@Override
	public WebAppWebView getWebView() {
		return webView;
	}

	@Override
	public WebAppActivity getLocalActivity() {
		return this;
	}

	@Override
	public void setSingleTopAction(String id, String title, boolean disabled,
			boolean hidden) {
		// Switches the top bar to single-button mode: the tag carries the id that setActionText,
		// setActionHidden and setActionDisabled match against, and the menu is dropped.
		buttonView.setVisibility(hidden ? View.GONE : View.VISIBLE);
		buttonView.setTag(id);
		buttonView.setEnabled(!disabled);
		buttonView.setText(title);
		actionPopup = null;
		menuView.setVisibility(View.GONE);
		topBarState = 1;
	}

	@Override
	public void setActionGroups(ActionGroup[] groups) {
		// Switches to menu mode; the text button is hidden in both branches, and the menu icon
		// shows only if some item is visible.
		actionPopup = new ActionPopup(this, groups, webView);
		if (actionPopup.hasVisibleItem()) { // 有可见的菜单项，则显示 ... 按钮
			menuView.setVisibility(View.VISIBLE);
			buttonView.setVisibility(View.GONE);
		} else { // 没有可见的菜单项，则 ... 按钮和文字按钮都不显示
			menuView.setVisibility(View.GONE);
			buttonView.setVisibility(View.GONE);
		}
		topBarState = 2;
	}

	@Override
	public void setActionText(String id, String title) {
		// In button mode only a matching id changes the label, any state other than 0 or 1 goes to
		// the popup, and state 0 leaves everything as it is.
		if (topBarState == 0) {

		} else if (topBarState == 1) {
			if (id.equals(buttonView.getTag())) {
				buttonView.setText(title);
			}
		} else {
			actionPopup.setActionText(id, title);
		}
	}

	@Override
	public void setActionHidden(String id, boolean hidden) {
		// Same dispatch by topBarState as setActionText, except that any state other than 1 or 2
		// changes nothing.
		if (topBarState == 1) {
			if (id.equals(buttonView.getTag())) {
				buttonView.setVisibility(hidden ? View.GONE : View.VISIBLE);
			}
		} else if (topBarState == 2) {
			actionPopup.setActionHidden(id, hidden);
		}
	}

	@Override
	public void setActionDisabled(String id, boolean disabled) {
		if (topBarState == 1) {
			if (id.equals(buttonView.getTag())) {
				buttonView.setEnabled(!disabled);
			}
		} else if (topBarState == 2) {
			actionPopup.setActionDisabled(id, disabled);
		}
	}

	@Override
	public void updateMenuState() {
		// Only menu mode has a popup to tidy; the menu icon is then shown or hidden by whether any
		// item is still visible.
		if (topBarState == 2) {
			actionPopup.hideLineNotNeeded();
			if (actionPopup.hasVisibleItem()) {
				menuView.setVisibility(View.VISIBLE);
			} else {
				menuView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void setReady() {
		// ObjectAnimator calls Splash.setTransparency through the "transparency" property name,
		// stepping the alpha from 255 down to 0 over 500 ms with deceleration.
		ready.set(true);
		Splash splash = new Splash();
		ObjectAnimator ani = new ObjectAnimator();
		ani.setPropertyName("transparency");
		ani.setTarget(splash);
		ani.setDuration(500l);
		ani.setInterpolator(new DecelerateInterpolator());
		ani.setIntValues(255, 0);
		ani.start();
	}

	private class Splash {
		private TextView textView = (TextView) loadingMask
				.findViewById(R.id.loadingText);

		public void setTransparency(int i) {
			// The alpha i goes into the top byte, so the background stays white and the text black
			// while fading: i = 128 gives 0x80ffffff and 0x80000000. At 0 the mask is removed from
			// layout.
			loadingMask.setBackgroundColor((i << 24) + 0x00ffffff);
			textView.setTextColor((i << 24));
			if (i == 0) {
				loadingMask.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void enableSearch(String text, String placeHolderText,
			String callbackId) {
		// Makes the search area visible and keeps the callback id that later searches report
		// under.
		searchArea.setVisibility(View.VISIBLE);
		search.setText(text);
		search.setHint(placeHolderText);
		searchCallbackId = callbackId;
	}

	@Override
	public String getSearchBoxText() {
		return search.getText().toString().trim();
	}

	@Override
	public void setSearchBoxText(String searchBoxText) {
		search.setText(searchBoxText);
	}

	/**
	 * Steps back in the page's own history only when the bridge reports entries; false lets the
	 * caller close the activity.
	 */
	@Override
	public boolean pageBack() {
		if (bridge != null && bridge.getHistoryCount() > 0) {
			webView.loadUrl("javascript:EltetecApi.History._back();");
			return true;
		}
		return false;
	}

	@Override
	public void enableFileTransferListener(String callbackId) {
		jsBridgeService.addFileTransferCallback(getHostId(), callbackId);
	}

	@Override
	public void disableFileTransferListener() {
		jsBridgeService.removeFileTransferCallback(getHostId());
	}

	private WebHost findWebHost(int hostId) {
		// Returns this activity for its own id, otherwise the first tab fragment with a matching
		// id, otherwise null.
		if (getHostId() != hostId) {
			int cnt = tabView.getTabCount();
			for (int i = 0; i < cnt; i++) {
				WebAppFragment tab = tabView.getTabFragment(i);
				if (hostId == tab.getHostId()) {
					return tab;
				}
			}
			return null;
		}
		return this;
	}

	@Override
	public void startSystemCameraActivity(String callbackId,
			String projectFilename, PhotoAction photoAction) {
		jsBridgeService.startSystemCameraActivity(callbackId, projectFilename,
				photoAction);
	}

	@Override
	public void discernCode(String callbackId) {
		jsBridgeService.discernCode(callbackId);
	}

	@Override
	public void outputCode(String code, String codeCallbackId) {
		// The callback id is stored first and then read back and parsed, so the host lookup uses
		// the same id the service now holds.
		jsBridgeService.setOutputCodeCallbackId(codeCallbackId);
		HostAndCallback hac = HostAndCallback.parse(jsBridgeService
				.getOutputCodeCallbackId());
		jsBridgeService.outputCode(code, codeCallbackId,
				findWebHost(hac.getHostId()));
	}

	@Override
	public void startSelectPhotoActivity(String callbackId, int maxCount,
			int imgSize) {
		jsBridgeService.startSelectPhotoActivity(callbackId,
				maxCount, imgSize);
	}

	@Override
	public void startSelectUsersActivity(String callbackId,
			String[] selectedUsers) {
		jsBridgeService.startSelectUsersActivity(callbackId, selectedUsers);
	}

	@Override
	public void startSelectFileActivity(String callbackId) {
		jsBridgeService.startSelectFileActivity(callbackId);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each request code has its own stored callback id; a result is forwarded only when that
		// id is non-empty, and its host part picks the activity or tab that receives it. Other
		// request codes are ignored.
		if (requestCode == JsBridgeService.WEB_APP) {
			if (!StringUtils.isEmpty(jsBridgeService.getResultCallbackId())) {
				HostAndCallback hac = HostAndCallback.parse(jsBridgeService
						.getResultCallbackId());
				jsBridgeService.onWebAppActivityResult(resultCode, data,
						findWebHost(hac.getHostId()));
			}
		} else if (requestCode == JsBridgeService.CAMERA) {
			if (!StringUtils.isEmpty(jsBridgeService.getCameraCallbackId())) {
				HostAndCallback hac = HostAndCallback.parse(jsBridgeService
						.getCameraCallbackId());
				jsBridgeService.onCameraResult(resultCode, data,
						findWebHost(hac.getHostId()));
			}
		} else if (requestCode == JsBridgeService.LOCATION) {
			if (!StringUtils.isEmpty(jsBridgeService.getLocationCallbackId())) {
				HostAndCallback hac = HostAndCallback.parse(jsBridgeService
						.getLocationCallbackId());
				jsBridgeService.onLocationResult(resultCode, data,
						findWebHost(hac.getHostId()));
			}
		} else if (requestCode == JsBridgeService.SCAN) {
			if (!StringUtils.isEmpty(jsBridgeService.getScanCallbackId())) {
				HostAndCallback hac = HostAndCallback.parse(jsBridgeService
						.getScanCallbackId());
				jsBridgeService.onQrCodeResult(resultCode, data,
						findWebHost(hac.getHostId()));
			}
		} else if (requestCode == JsBridgeService.PHOTO) {
			if (!StringUtils.isEmpty(jsBridgeService.getPhotoCallbackId())) {
				HostAndCallback hac = HostAndCallback.parse(jsBridgeService
						.getPhotoCallbackId());
				jsBridgeService.onPhotoResult(resultCode, data,
						findWebHost(hac.getHostId()));
			}
		} else if (requestCode == JsBridgeService.FILE) {
			if (!StringUtils.isEmpty(jsBridgeService.getFileCallbackId())) {
				HostAndCallback hac = HostAndCallback.parse(jsBridgeService
						.getFileCallbackId());
				jsBridgeService.onFileResult(resultCode, data,
						findWebHost(hac.getHostId()));
			}
		} else if (requestCode == JsBridgeService.USERS) {
			if (!StringUtils.isEmpty(jsBridgeService.getUsersCallbackId())) {
				HostAndCallback hac = HostAndCallback.parse(jsBridgeService
						.getUsersCallbackId());
				jsBridgeService.onUsersResult(resultCode, data,
						findWebHost(hac.getHostId()));
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the location request code is forwarded; other permission results get only the
		// superclass handling.
		if (requestCode == JsBridgeService.LOCATION) {
			jsBridgeService.onLocationPermissionResult(grantResults);
		}
	}

	@Override
	public void startLocationWithMapview(String callBackId, boolean showMapView) {
		// An empty callback id skips the request altogether.
		if (!TextUtils.isEmpty(callBackId)) {
			HostAndCallback hac = HostAndCallback.parse(callBackId);
			jsBridgeService.startLocationWithMapview(callBackId, showMapView,
					findWebHost(hac.getHostId()));
		}
	}

	public void back() {
		// RESULT_OK is set before deciding, so every exit from here reports OK. With the tab view
		// visible, the selected tab's page history decides between going back in that tab and
		// finishing; with no selected fragment it falls through to this activity's own page
		// history.
		setResult(RESULT_OK);
		if (tabView != null && tabView.getVisibility() == View.VISIBLE) {
			WebAppFragment host = tabView.getSelectedFragment();
			if (host != null) {
				if (host.pageBack()) {
					return;
				} else {
					finish();
					return;
				}
			}
		}

		if (!pageBack()) {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		back();
	}

	@Override
	protected void onDestroy() {
		// Removes the listener that onCreate registered, then clears the web view cache, including
		// disk files, before the superclass tears down.
		application.getJobManager()
				.getJobExecutor(SingleFileUploadJobExecutor.class)
				.removeOutgoingFileListener(jsBridgeService);
		if (webView != null) {
			webView.clearCache(true);
		}
		super.onDestroy();
	}

	@Override
	public void setViewTitle(String title) {
		titleView.setText(title);
	}

	@Override
	public void setRefreshEnabled(boolean enabled) {
		refreshBar.setEnabled(enabled);
	}

	@Override
	public void setRefreshed() {
		refreshBar.setRefreshing(false);
	}

	@Override
	public void setScrollToEndEnabled(boolean enabled) {
		// Read by the scroll-to-end listener on each event, so a change takes effect at the next
		// scroll to the end.
		this.enableScrollToEnd = enabled;
	}

}
