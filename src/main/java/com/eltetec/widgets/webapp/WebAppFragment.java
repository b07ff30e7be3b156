/*
 * Hosts a web app inside a fragment. It builds a WebView, sends every resource request through a
 * URLHandler chosen in the constructor, and exposes native features to page scripts through a
 * JsBridge registered as EltetecJSBridge. Native events such as refresh, scroll-to-end, search and
 * history back reach the page as javascript: URLs that call EltetecApi. Picker, camera, location,
 * scan and upload work is delegated to a JsBridgeService. When a result returns through
 * onActivityResult, the host id parsed from its stored callback id is matched against this
 * fragment's hostId by findWebHost.
 */
package com.eltetec.widgets.webapp;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import com.eltetec.res.R;
import com.eltetec.services.connectservice.EltetecApplication;
import com.eltetec.services.file.upload.SingleFileUploadJobExecutor;
import com.eltetec.services.webapp.URLAction;
import com.eltetec.services.webapp.URLHandler;
import com.eltetec.services.webapp.url.DevAppURLHandler;
import com.eltetec.services.webapp.url.ProdAppURLHandler;
import com.eltetec.utils.JsonUtil;
import com.eltetec.utils.StringUtils;
import com.eltetec.widgets.CustomDialog;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class WebAppFragment extends Fragment implements WebHost {
    /**
     * Cached inflated view. Once it is set, onCreateView returns it unchanged, so the WebView and
     * its loaded page survive the fragment's view being recreated.
     */
    protected View rootView;

    /**
     * Null until onCreateView has run.
     */
    protected WebAppWebView webView;

    /**
     * Created in onCreateView. It holds callback result values the page reads back by id, and the
     * page history count used by pageBack.
     */
    protected JsBridge bridge;

    /**
     * App address that is passed with appId to urlHandler.getAppURL, both for the first load and
     * for the retry button.
     */
    protected String url;

    /**
     * Chosen once in the constructor and used for every intercepted request and for building the
     * load address.
     */
    protected URLHandler urlHandler;

    // for jsBridge callback
    protected int hostId;

    /**
     * Read only by getWebArguments, through its "arguments" key.
     */
    protected JSONObject launchOptions;

    /**
     * In production, true makes URLs resolve against accountDomain instead of the user's company
     * account domain.
     */
    protected boolean interEnt;

    protected String accountId;

    protected String accountDomain;

    protected TextView again_load_btn;

    protected View again_load_layout;

    protected View web_main_layout;

    protected Object appId;

    /**
     * Gates the scroll-to-end event. It stays false until the page calls
     * setScrollToEndEnabled(true).
     */
    protected boolean enableScrollToEnd = false;

    /**
     * Loading overlay. It is hidden when the page finishes, on a load error, or when Splash fades
     * its transparency to zero.
     */
    protected RelativeLayout loadingMask;

    protected SwipeRefreshLayout refreshBar;

    protected EltetecApplication application;

    protected JsBridgeService jsBridgeService;

    protected RelativeLayout searchArea;

    /**
     * Callback id given by enableSearch. Both the keyboard search action and the search button
     * report the query under it.
     */
    protected String searchCallbackId;

    protected EditText search;

    /**
     * Activity passed to the constructor. Tab calls are forwarded to it only when it is a
     * WebAppActivity.
     */
    protected Activity activity;

    protected ImageView searchBtn;

    public WebAppFragment() {
    }

    /**
     * Sets every field the lifecycle callbacks rely on. The JsBridgeService gets a lookup that
     * resolves host ids through findWebHost, so its async results can find this fragment again.
     */
    public WebAppFragment(String url, JSONObject launchOptions, Activity activity, Serializable appId, boolean interEnt, String accountId, String accountDomain) {
        this.activity = activity;
        this.jsBridgeService = new JsBridgeService(activity, appId, interEnt, accountId, accountDomain, new WebHostResult() {
            @Override
            public WebHost find(int hid) {
                return WebAppFragment.this.findWebHost(hid);
            }
        });

        this.application = (EltetecApplication) activity.getApplication();
        this.launchOptions = launchOptions;
        this.url = url;
        // Dev mode overrides interEnt. In production, an interEnt app resolves URLs with the
        // accountDomain argument, and any other app uses the logged-in user's company account
        // domain.
        if (application.isDevMode()) {
            urlHandler = new DevAppURLHandler(application.getWebAppService());
        } else {
            if (interEnt) {
                urlHandler = new ProdAppURLHandler(application.getWebAppService(), accountDomain);
            } else {
                urlHandler = new ProdAppURLHandler(application.getWebAppService(), application.getUserPreference().getUserInfo().getCompanyAccountDomain());
            }
        }
        // Post-increment of the counter shared through WebAppActivity: this fragment takes the
        // current value and the next host gets the following one, so callback ids can tell hosts
        // apart.
        this.hostId = WebAppActivity.hostId++;
        this.interEnt = interEnt;
        this.accountId = accountId;
        this.accountDomain = accountDomain;
        this.appId = appId;
    }

    public int getHostId() {
        return hostId;
    }

    public Object getAppId() {
        return appId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribes jsBridgeService to outgoing file upload events. onDestroy removes the same
        // object, so the executor stops reporting to it.
        application.getJobManager().getJobExecutor(SingleFileUploadJobExecutor.class).addOutgoingFileListener(jsBridgeService);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        application.getJobManager().getJobExecutor(SingleFileUploadJobExecutor.class).removeOutgoingFileListener(jsBridgeService);
        // Passing true also deletes the WebView's disk cache files, not just the in-memory cache.
        webView.clearCache(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView != null) {
            return rootView;
        }
        View view = inflater.inflate(R.layout.activity_web_app_fragment, container, false);

        webView = (WebAppWebView) view.findViewById(R.id.webView1);
        again_load_layout = view.findViewById(R.id.again_load_layout);
        web_main_layout = view.findViewById(R.id.web_main_layout);
        again_load_btn = (TextView) view.findViewById(R.id.again_load_btn);
        refreshBar = (SwipeRefreshLayout) view.findViewById(R.id.id_swipe_ly);
        refreshBar.setColorSchemeResources(R.color.app_base_color);
        // Pull-to-refresh stays off until the page enables it. A pull only asks the page to
        // refresh, and the spinner keeps turning until setRefreshed is called.
        refreshBar.setEnabled(false);
        refreshBar.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                webView.loadUrl("javascript:EltetecApi.refresh();");
            }
        });

        loadingMask = (RelativeLayout) view.findViewById(R.id.splash);

        searchArea = (RelativeLayout) view.findViewById(R.id.editor_layout);
        search = (EditText) view.findViewById(R.id.syrenia_search_box_input);
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed. Any other action returns false,
                // so the EditText handles it normally.
                boolean ret = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ret = true;
                    // The value is stored before the JS call so EltetecApi.callback can read it
                    // back under the same id. The id goes between single quotes without escaping,
                    // so it must not contain a quote.
                    bridge.putCallbackResultValue(searchCallbackId, v.getText().toString());
                    webView.loadUrl("javascript:EltetecApi.callback('" + searchCallbackId + "');");

                    // Moving focus to the WebView takes it from the search box, which fires the
                    // focus listener below and hides the soft keyboard.
                    webView.requestFocus();
                }
                return ret;
            }
        });
        search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Hides the keyboard only on focus loss; gaining focus leaves it to the system.
                if (!hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });

        searchBtn = (ImageView) view.findViewById(R.id.syrenia_search_box_img);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same submission as the keyboard search action, but the query is read from the
                // search field itself.
                bridge.putCallbackResultValue(searchCallbackId, search.getText().toString());
                webView.loadUrl("javascript:EltetecApi.callback('" + searchCallbackId + "');");

                webView.requestFocus();
            }
        });

        // JavaScript must be on for the bridge and the EltetecApi calls. HTTP cache and app cache
        // (size 0) are both disabled, so each load fetches fresh content through the URL handler.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setAppCacheMaxSize(0);
        webView.setVerticalScrollBarEnabled(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Every request, subresources included, becomes a URLAction that supplies the
                // response. By WebView rules this runs off the UI thread, and a null result lets
                // the request load normally.
                URLAction urlAction = urlHandler.handleURL(url);
                return urlAction.execute(webView);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shows the page area again if an earlier error had replaced it with the retry
                // layout.
                web_main_layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Swaps the page for the retry layout and sets the retry button's label and
                // listener.
                again_load_layout.setVisibility(View.VISIBLE);
                web_main_layout.setVisibility(View.GONE);
                loadingMask.setVisibility(View.GONE);
                again_load_btn.setText("重新加载");
                again_load_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadingMask.setVisibility(View.VISIBLE);
                        again_load_layout.setVisibility(View.GONE);
                        // Retry rebuilds the address from the fragment's url field, not from
                        // failingUrl, so it always restarts the app's entry page.
                        webView.loadUrl(urlHandler.getAppURL(getAppId(), url));
                    }
                });
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Lets network images load, then starts the splash fade. The mask is also hidden
                // at once here.
                webView.getSettings().setBlockNetworkImage(false);
                setReady();
                loadingMask.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Every page console message is logged at error level under the tag eltetec-web,
                // whatever its own level; returning true marks it handled.
                Log.e("eltetec-web", consoleMessage.message());
                return true;
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

                // Replaces the default alert with an app dialog that back and outside touches
                // cannot close. Returning true tells the WebView the alert is handled, so the page
                // script waits until the confirm button calls result.confirm().
                final CustomDialog dialogView = new CustomDialog(getActivity(), R.layout.dialog_view, R.style.Transparent);
                dialogView.setCanceledOnTouchOutside(false);
                dialogView.setTitle(getResources().getString(R.string.web_confirm_title));
                dialogView.getTextTitle().setText(message);
                dialogView.setCancelable(false);
                dialogView.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (KeyEvent.KEYCODE_BACK == keyCode) {
                            return true;
                        }
                        return false;
                    }
                });
                dialogView.showD();
                dialogView.getBtnSure().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogView.dismiss();
                        result.confirm();
                    }
                });
                // An alert has only one button.
                dialogView.getBtnCancel().setVisibility(View.GONE);
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {

                // Same non-closable dialog with both buttons. OK calls confirm(), so the page's
                // confirm() returns true; cancel calls cancel(), so it returns false.
                final CustomDialog dialogView = new CustomDialog(getActivity(), R.layout.dialog_view, R.style.Transparent);
                dialogView.setCanceledOnTouchOutside(false);
                dialogView.setTitle(getResources().getString(R.string.web_confirm_title));
                dialogView.getTextTitle().setText(message);
                dialogView.setCancelable(false);
                dialogView.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (KeyEvent.KEYCODE_BACK == keyCode) {
                            return true;
                        }
                        return false;
                    }
                });
                dialogView.showD();
                dialogView.getBtnSure().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogView.dismiss();
                        result.confirm();
                    }
                });
                dialogView.getBtnCancel().setOnClickListener(new View.OnClickListener() {
                    @Override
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
                // WebAppWebView reports reaching the bottom, and the event is forwarded to the
                // page only after the page opted in.
                if (enableScrollToEnd) {
                    webView.loadUrl("javascript:EltetecApi.scrollToEnd();");
                }
            }
        });

        // The bridge is registered before the first loadUrl so EltetecJSBridge is already present
        // when the page's scripts run.
        bridge = new JsBridge((EltetecApplication) getActivity().getApplication(), this);
        webView.addJavascriptInterface(bridge, "EltetecJSBridge");
        webView.loadUrl(urlHandler.getAppURL(getAppId(), url));
        rootView = view;
        return view;
    }

    /**
     * Returns true and asks the page to go back when the bridge counts page history. With a count
     * of 0 nothing is sent and false lets the caller handle back natively.
     */
    public boolean pageBack() {
        boolean ret = false;
        if (bridge.getHistoryCount() > 0) {
            ret = true;
            webView.loadUrl("javascript:EltetecApi.History._back();");
        }
        return ret;
    }

    @Override
    public void enableFileTransferListener(String callbackId) {
        // Keyed by hostId, so transfer progress is delivered to this fragment's page under the
        // given callback id.
        jsBridgeService.addFileTransferCallback(getHostId(), callbackId);
    }

    @Override
    public void disableFileTransferListener() {
        jsBridgeService.removeFileTransferCallback(getHostId());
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

    /**
     * This fragment keeps no tab bar, so setTabs does nothing.
     */
    @Override
    public void setTabs(List<WebTabView.TabInfo> tabs) {

    }

    @Override
    public void setTabHidden(String id, boolean hidden) {
        // Tab state lives in the hosting activity. With any other activity the call does nothing,
        // and getSelectedTab returns null.
        if (activity != null && activity instanceof WebAppActivity) {
            ((WebAppActivity) activity).setTabHidden(id, hidden);
        }
    }

    @Override
    public String getSelectedTab() {
        if (activity != null && activity instanceof WebAppActivity) {
            return ((WebAppActivity) activity).getSelectedTab();
        }
        return null;
    }

    @Override
    public void setRefreshEnabled(boolean enable) {
        // Enables or disables pull-to-refresh on the page's request.
        refreshBar.setEnabled(enable);
    }

    @Override
    public void setRefreshed() {
        // Stops the refresh spinner that a pull started.
        refreshBar.setRefreshing(false);
    }

    @Override
    public void setScrollToEndEnabled(boolean enable) {
        enableScrollToEnd = enable;
    }

    @Override
    public WebAppWebView getWebView() {
        return webView;
    }

    /**
     * This fragment has no action bar: setActionGroups, the action setters below, updateMenuState
     * and setViewTitle all do nothing.
     */
    @Override
    public void setActionGroups(ActionGroup[] actions) {

    }

    @Override
    public void setSingleTopAction(String actionId, String text, boolean disabled, boolean hidden) {

    }

    @Override
    public void setActionText(String actionId, String text) {

    }

    @Override
    public void setActionHidden(String actionId, boolean hidden) {

    }

    @Override
    public void setActionDisabled(String actionId, boolean disabled) {

    }

    @Override
    public void updateMenuState() {

    }

    @Override
    public void setViewTitle(String title) {

    }

    @Override
    public Activity getLocalActivity() {
        return activity;
    }

    @Override
    public void putCallbackResultValue(String callbackId, String callbackValue) {
        bridge.putCallbackResultValue(callbackId, callbackValue);
    }

    /**
     * Fades the splash over 500 ms. ObjectAnimator finds the public setTransparency on Splash
     * through the property name "transparency" and calls it with decelerating values from 0xFF
     * down to 0.
     */
    @Override
    public void setReady() {
        Splash splash = new Splash();
        ObjectAnimator ani = new ObjectAnimator();
        ani.setPropertyName("transparency");
        ani.setTarget(splash);
        ani.setDuration(500);
        ani.setInterpolator(new DecelerateInterpolator());
        ani.setIntValues(0xFF, 0);
        ani.start();
    }

    @Override
    public void discernCode(String callbackId) {
        jsBridgeService.discernCode(callbackId);
    }

    @Override
    public void outputCode(String text, String callbackId) {
        // The id is stored first and then read back to parse its host id. When that id belongs to
        // another host, findWebHost yields null, and null is what jsBridgeService receives as the
        // host.
        jsBridgeService.setOutputCodeCallbackId(callbackId);
        HostAndCallback hac = HostAndCallback.parse(jsBridgeService.getOutputCodeCallbackId());
        jsBridgeService.outputCode(text, callbackId, findWebHost(hac.getHostId()));
    }

    @Override
    public void startSelectUsersActivity(String callbackId, String[] users) {
        jsBridgeService.startSelectUsersActivity(callbackId, users);
    }

    @Override
    public void startSelectPhotoActivity(String callbackId, int maxImgCount, int maxImgSize) {
        jsBridgeService.startSelectPhotoActivity(callbackId, maxImgCount, maxImgSize);
    }

    @Override
    public void startSelectFileActivity(String callbackId) {
        jsBridgeService.startSelectFileActivity(callbackId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each request code has one pending callback id, stored in jsBridgeService when its
        // activity was started. With no stored id the result is dropped. The host part of the id
        // picks the target host, which is this fragment only when the ids match. Unknown request
        // codes are ignored.
        if (requestCode == JsBridgeService.WEB_APP) {
            if (!StringUtils.isEmpty(jsBridgeService.getResultCallbackId())) {
                HostAndCallback hac = HostAndCallback.parse(jsBridgeService.getResultCallbackId());
                jsBridgeService.onWebAppActivityResult(resultCode, data, findWebHost(hac.getHostId()));
            }
        } else if (requestCode == JsBridgeService.CAMERA) {
            if (!StringUtils.isEmpty(jsBridgeService.getCameraCallbackId())) {
                HostAndCallback hac = HostAndCallback.parse(jsBridgeService.getCameraCallbackId());
                jsBridgeService.onCameraResult(resultCode, data, findWebHost(hac.getHostId()));
            }

        } else if (requestCode == JsBridgeService.LOCATION) {
            if (!StringUtils.isEmpty(jsBridgeService.getLocationCallbackId())) {
                HostAndCallback hac = HostAndCallback.parse(jsBridgeService.getLocationCallbackId());
                jsBridgeService.onLocationResult(resultCode, data, findWebHost(hac.getHostId()));
            }
        } else if (requestCode == JsBridgeService.SCAN) {
            if (!StringUtils.isEmpty(jsBridgeService.getScanCallbackId())) {
                HostAndCallback hac = HostAndCallback.parse(jsBridgeService.getScanCallbackId());
                jsBridgeService.onQrCodeResult(resultCode, data, findWebHost(hac.getHostId()));
            }
        } else if (requestCode == JsBridgeService.PHOTO) {
            if (!StringUtils.isEmpty(jsBridgeService.getPhotoCallbackId())) {
                HostAndCallback hac = HostAndCallback.parse(jsBridgeService.getPhotoCallbackId());
                jsBridgeService.onPhotoResult(resultCode, data, findWebHost(hac.getHostId()));
            }
        } else if (requestCode == JsBridgeService.FILE) {
            if (!StringUtils.isEmpty(jsBridgeService.getFileCallbackId())) {
                HostAndCallback hac = HostAndCallback.parse(jsBridgeService.getFileCallbackId());
                jsBridgeService.onFileResult(resultCode, data, findWebHost(hac.getHostId()));
            }
        } else if (requestCode == JsBridgeService.USERS) {
            if (!StringUtils.isEmpty(jsBridgeService.getUsersCallbackId())) {
                HostAndCallback hac = HostAndCallback.parse(jsBridgeService.getUsersCallbackId());
                jsBridgeService.onUsersResult(resultCode, data, findWebHost(hac.getHostId()));
            }
        }
    }

    /**
     * Lookup for a single host: returns this when hid equals hostId, otherwise null. The
     * constructor's WebHostResult and onActivityResult both go through it, and being protected it
     * can be overridden to resolve more hosts.
     */
    protected WebHost findWebHost(int hid) {
        return getHostId() == hid ? this : null;
    }

    @Override
    public void startWebAppActivity(String url, String callbackId, String title) {
        jsBridgeService.startWebAppActivity(url, callbackId, title);
    }

    @Override
    public void startSystemCameraActivity(String callbackId, String photoFileName, PhotoAction photoAction) {
        jsBridgeService.startSystemCameraActivity(callbackId, photoFileName, photoAction);
    }

    @Override
    public void startLocationWithMapview(String callBackId, boolean update) {
        // A null or empty id means there is no callback, so no location screen is started.
        if (!TextUtils.isEmpty(callBackId)) {
            HostAndCallback hac = HostAndCallback.parse(callBackId);
            jsBridgeService.startLocationWithMapview(callBackId, update, findWebHost(hac.getHostId()));
        }
    }

    @Override
    public void enableSearch(String searchBoxText, String placeholderText, String callback) {
        // Shows the search bar, fills its text and hint, and remembers the callback id that later
        // submissions use.
        searchArea.setVisibility(View.VISIBLE);
        search.setText(searchBoxText);
        search.setHint(placeholderText);
        searchCallbackId = callback;
    }

    @Override
    public void setSearchBoxText(String placeholderText) {
        // Changes only the placeholder hint and leaves the typed text as it is.
        search.setHint(placeholderText);
    }

    @Override
    public String getSearchBoxText() {
        // Returns the text trimmed, whereas both search submissions send it untrimmed.
        return search.getText().toString().trim();
    }

    @Override
    public String getWebArguments() {
        // Puts the launch options' "arguments" value under the key "args" in a new object and
        // returns it as a JSON string. Returns null when the key is absent or JsonUtil.get yields
        // null.
        String ret = null;
        if (launchOptions.has("arguments")) {
            Object obj = JsonUtil.get(launchOptions, "arguments");
            if (obj != null) {
                JSONObject args = new JSONObject();
                JsonUtil.set(args, "args", obj);
                ret = args.toString();
            }
        }
        return ret;
    }

    /**
     * Animation target for setReady. Each instance looks up the loading text from loadingMask when
     * it is created, so the view must already be inflated.
     */
    protected class Splash {
        private TextView textView = (TextView) loadingMask.findViewById(R.id.loadingText);

        private Splash() {
        }

        public void setTransparency(int transparency) {
            // The transparency becomes the alpha byte over a white background and black text. For
            // example, 0x80 gives background 0x80FFFFFF and text 0x80000000, and 0xFF gives opaque
            // white and black. At 0 the mask is hidden.
            loadingMask.setBackgroundColor((transparency << 24) + 0x00FFFFFF);
            textView.setTextColor(transparency << 24);
            if (transparency == 0) {
                loadingMask.setVisibility(View.GONE);
            }
        }

    }
}
