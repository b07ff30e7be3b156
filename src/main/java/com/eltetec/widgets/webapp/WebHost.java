/*
 * Declares what a page host offers the JS bridge: identity and account data for routing callbacks,
 * controls for tabs, refresh, scrolling, search and actions, and starters for native screens whose
 * results return by callback id.
 */
package com.eltetec.widgets.webapp;

import android.app.Activity;

import java.util.List;

public interface WebHost {

    /**
     * Host part of callback ids; results are routed by comparing it with this value.
     */
    int getHostId();

    void enableFileTransferListener(String callbackId);

    void disableFileTransferListener();

    boolean isInterEnt();

    String getAccountId();

    String getAccountDomain();

    void setTabs(List<WebTabView.TabInfo> tabs);

    void setTabHidden(String id, boolean hidden);

    String getSelectedTab();

    void setRefreshEnabled(boolean enable);

    void setRefreshed();

    void setScrollToEndEnabled(boolean enable);

    WebAppWebView getWebView();

    void setActionGroups(ActionGroup[] actions);

    void setSingleTopAction(String actionId, String text, boolean disabled, boolean hidden);

    void setActionText(String actionId, String text);

    void setActionHidden(String actionId, boolean hidden);

    void setActionDisabled(String actionId, boolean disabled);

    void updateMenuState();

    void setViewTitle(String title);

    Activity getLocalActivity();

    /**
     * Stores a value the page later reads back under the same callback id.
     */
    void putCallbackResultValue(String callbackId, String callbackValue);

    void setReady();

    void discernCode(String callbackId);

    void outputCode(String text, String callbackId);

    void startSelectUsersActivity(String callbackId, String[] users);

    void startSelectPhotoActivity(String callbackId, int maxImgCount, int maxImgSize);

    void startSelectFileActivity(String callbackId);

    void startWebAppActivity(String url, String callbackId, String title);

    void startSystemCameraActivity(String callbackId, String photoFileName, PhotoAction photoAction);

    /**
     * Starts a location screen whose result is routed by the given callback id.
     */
    void startLocationWithMapview(String callBackId, boolean update);

    void enableSearch(String searchBoxText, String placeholderText, String callback);

    void setSearchBoxText(String placeholderText);

    String getSearchBoxText();

    String getWebArguments();

    /**
     * True when the page handled back itself; false leaves back navigation to the caller.
     */
    boolean pageBack();
}
