/*
 * Getters answer synchronously on the calling thread, while calls that change UI are posted. JSON
 * arguments are parsed before posting, and a parse failure is logged and the call dropped.
 * Activity-starting calls wrap the page's id with this host's id, while enableSearch and
 * enableFileTransferListener pass the plain id. Results arrive through putCallbackResultValue and
 * can be read once per id.
 */
package com.eltetec.widgets.webapp;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.eltetec.client.UserInfo;
import com.eltetec.services.connectservice.EltetecApplication;
import com.eltetec.utils.JsonUtil;
import com.eltetec.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Added to the web view as "EltetecJSBridge": the page drives its WebHost through these methods. They
 * run on WebView's bridge thread, so UI work is posted to the UI thread. Callback ids handed on to
 * JsBridgeService carry this host's id (HostAndCallback); the page reads a result by its plain id
 * with getCallbackResultValue after EltetecApi.callback('id').
 */
public class JsBridge {
    private final EltetecApplication application;
    private final WebHost host;
    /**
     * Main-looper handler through which every host call that changes views is sent.
     */
    private final Handler ui = new Handler(Looper.getMainLooper());
    /**
     * Written by putCallbackResultValue and read by the page through the bridge, which can happen
     * on different threads, hence the synchronized map.
     */
    private final Map<String, String> callbackValues = Collections.synchronizedMap(new HashMap<String, String>());
    /**
     * volatile so a count set on the bridge thread is visible to getHistoryCount on another
     * thread.
     */
    private volatile int historyCount;

    public JsBridge(EltetecApplication application, WebHost host) {
        this.application = application;
        this.host = host;
    }

    /**
     * [[{"id","text","disabled","hidden"}, ...], ...]: an array of groups, each an array of actions.
     */
    public static List<ActionGroup> getActionGroups(JSONArray groups) throws JSONException {
        // Each inner array becomes one ActionGroup, in order. id is required, and a missing id
        // throws JSONException, while text, disabled and hidden default to empty, false and false.
        // For example, [[{"id":"a"}],[{"id":"b","hidden":true}]] gives two groups of one action
        // each.
        List<ActionGroup> list = new ArrayList<>();
        for (int i = 0; i < groups.length(); i++) {
            JSONArray group = groups.getJSONArray(i);
            List<Action> actions = new ArrayList<>();
            for (int j = 0; j < group.length(); j++) {
                JSONObject a = group.getJSONObject(j);
                actions.add(new Action(a.getString("id"), a.optString("text"), a.optBoolean("disabled"), a.optBoolean("hidden")));
            }
            list.add(new ActionGroup(actions));
        }
        return list;
    }

    /**
     * Host 5 with callback "cb1" becomes "5:cb1", which JsBridgeService parses to find the host
     * again.
     */
    private String hostCallback(String callbackId) {
        return new HostAndCallback(host.getHostId(), callbackId).toString();
    }

    public void putCallbackResultValue(String callbackId, String value) {
        callbackValues.put(callbackId, value);
    }

    @JavascriptInterface
    public String getCallbackResultValue(String callbackId) {
        // remove makes each result readable once. A second read, or a read before the value is
        // put, returns null.
        return callbackValues.remove(callbackId);
    }

    @JavascriptInterface
    public void setHistoryCount(int count) {
        historyCount = count;
    }

    public int getHistoryCount() {
        return historyCount;
    }

    @JavascriptInterface
    public void ready() {
        ui.post(() -> host.setReady());
    }

    @JavascriptInterface
    public void setTitle(String title) {
        ui.post(() -> host.setViewTitle(title));
    }

    @JavascriptInterface
    public void setAction(String id, String text, boolean disabled, boolean hidden) {
        ui.post(() -> host.setSingleTopAction(id, text, disabled, hidden));
    }

    @JavascriptInterface
    public void setActionGroups(String groups) {
        // Parsed on the bridge thread, so malformed JSON is logged and nothing is posted.
        try {
            List<ActionGroup> list = getActionGroups(new JSONArray(groups));
            // The host gets an array; an empty JSON array gives an empty array.
            ui.post(() -> host.setActionGroups(list.toArray(new ActionGroup[list.size()])));
        } catch (JSONException e) {
            Logger.e(e.getMessage(), e);
        }
    }

    @JavascriptInterface
    public void setActionText(String id, String text) {
        ui.post(() -> host.setActionText(id, text));
    }

    @JavascriptInterface
    public void setActionHidden(String id, boolean hidden) {
        ui.post(() -> host.setActionHidden(id, hidden));
    }

    @JavascriptInterface
    public void setActionDisabled(String id, boolean disabled) {
        ui.post(() -> host.setActionDisabled(id, disabled));
    }

    @JavascriptInterface
    public void updateMenuState() {
        ui.post(() -> host.updateMenuState());
    }

    /**
     * [{"id","title","url"}, ...]; an empty array takes the tabs away.
     */
    @JavascriptInterface
    public void setTabs(String tabs) {
        // Each tab needs an id and a url, and the title defaults to empty. One bad entry aborts
        // the whole call before anything is posted, so the tabs stay as they were.
        try {
            JSONArray arr = new JSONArray(tabs);
            List<WebTabView.TabInfo> list = new ArrayList<>();
            for (int i = 0; i < arr.length(); i++) {
                JSONObject t = arr.getJSONObject(i);
                list.add(new WebTabView.TabInfo(t.getString("id"), t.optString("title"), t.getString("url")));
            }
            ui.post(() -> host.setTabs(list));
        } catch (JSONException e) {
            Logger.e(e.getMessage(), e);
        }
    }

    @JavascriptInterface
    public void setTabHidden(String id, boolean hidden) {
        ui.post(() -> host.setTabHidden(id, hidden));
    }

    @JavascriptInterface
    public String getSelectedTab() {
        // Read synchronously on the bridge thread rather than posted, so the host answers from
        // outside the UI thread.
        return host.getSelectedTab();
    }

    @JavascriptInterface
    public void enableSearch(String text, String placeholder, String callbackId) {
        // The callback id is passed plain, without the host id, unlike the calls below that start
        // activities.
        ui.post(() -> host.enableSearch(text, placeholder, callbackId));
    }

    @JavascriptInterface
    public void setSearchBoxText(String text) {
        ui.post(() -> host.setSearchBoxText(text));
    }

    @JavascriptInterface
    public String getSearchBoxText() {
        return host.getSearchBoxText();
    }

    @JavascriptInterface
    public void setRefreshEnabled(boolean enabled) {
        ui.post(() -> host.setRefreshEnabled(enabled));
    }

    @JavascriptInterface
    public void setRefreshed() {
        ui.post(() -> host.setRefreshed());
    }

    @JavascriptInterface
    public void setScrollToEndEnabled(boolean enabled) {
        ui.post(() -> host.setScrollToEndEnabled(enabled));
    }

    @JavascriptInterface
    public String getArguments() {
        return host.getWebArguments();
    }

    /**
     * Built on the bridge thread from the user preference, the contact service and the host.
     * accountDomain comes from the host when host.isInterEnt() is true, and from the user's info
     * otherwise.
     */
    @JavascriptInterface
    public String getAccountInfo() {
        UserInfo user = application.getUserPreference().getUserInfo();
        JSONObject info = new JSONObject();
        JsonUtil.set(info, "userId", application.getUserPreference().getUserId());
        JsonUtil.set(info, "mobile", user.getMobile());
        JsonUtil.set(info, "imNumber", application.getContactService().getMyImNumber());
        JsonUtil.set(info, "interEnt", host.isInterEnt());
        JsonUtil.set(info, "accountId", host.getAccountId());
        JsonUtil.set(info, "accountDomain", host.isInterEnt() ? host.getAccountDomain() : user.getCompanyAccountDomain());
        return info.toString();
    }

    @JavascriptInterface
    public void openWebApp(String url, String options, String callbackId) {
        // The host id prefix lets the child's result find this host again among JsBridgeService's
        // pending requests.
        ui.post(() -> host.startWebAppActivity(url, hostCallback(callbackId), options));
    }

    @JavascriptInterface
    public void takePhoto(String fileName, boolean upload, String callbackId) {
        // upload selects PhotoAction.UPLOAD, which hands the photo to the upload executor instead
        // of returning its path to the page.
        ui.post(() -> host.startSystemCameraActivity(hostCallback(callbackId), fileName, upload ? PhotoAction.UPLOAD : PhotoAction.RETURN_PATH));
    }

    @JavascriptInterface
    public void getLocation(boolean showMap, String callbackId) {
        ui.post(() -> host.startLocationWithMapview(hostCallback(callbackId), showMap));
    }

    @JavascriptInterface
    public void scanCode(String callbackId) {
        ui.post(() -> host.discernCode(hostCallback(callbackId)));
    }

    @JavascriptInterface
    public void outputCode(String text, String callbackId) {
        ui.post(() -> host.outputCode(text, hostCallback(callbackId)));
    }

    @JavascriptInterface
    public void selectPhotos(int maxCount, int maxKb, String callbackId) {
        ui.post(() -> host.startSelectPhotoActivity(hostCallback(callbackId), maxCount, maxKb));
    }

    @JavascriptInterface
    public void selectFile(String callbackId) {
        ui.post(() -> host.startSelectFileActivity(hostCallback(callbackId)));
    }

    /**
     * users: a JSON array of the user ids shown checked.
     */
    @JavascriptInterface
    public void selectUsers(String users, String callbackId) {
        try {
            // A null users string counts as an empty array. Each element is read with getString,
            // so numeric ids come out in text form.
            JSONArray arr = new JSONArray(users == null ? "[]" : users);
            String[] checked = new String[arr.length()];
            for (int i = 0; i < checked.length; i++) {
                checked[i] = arr.getString(i);
            }
            ui.post(() -> host.startSelectUsersActivity(hostCallback(callbackId), checked));
        } catch (JSONException e) {
            Logger.e(e.getMessage(), e);
        }
    }

    @JavascriptInterface
    public void enableFileTransferListener(String callbackId) {
        // Plain callback id, like enableSearch; JsBridgeService wraps it with the host id when it
        // answers.
        ui.post(() -> host.enableFileTransferListener(callbackId));
    }

    @JavascriptInterface
    public void disableFileTransferListener() {
        ui.post(() -> host.disableFileTransferListener());
    }
}
