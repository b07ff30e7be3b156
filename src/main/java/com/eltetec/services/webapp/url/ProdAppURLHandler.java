/*
 * Maps a WebAppId to the app's base address and answers requests under that base from the
 * installed package files that WebAppService finds. getAppURL must run before handleURL, because
 * it sets appBase and appId, which handleURL reads; until then appId is null and every request
 * goes to the network. Both fields are volatile, so values written by getAppURL are seen by the
 * thread that calls handleURL.
 */
package com.eltetec.services.webapp.url;

import android.webkit.WebResourceResponse;

import com.eltetec.entity.WebAppId;
import com.eltetec.services.webapp.URLAction;
import com.eltetec.services.webapp.URLHandler;
import com.eltetec.services.webapp.WebAppService;
import com.eltetec.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.net.URLConnection;

/**
 * The app's launch address is http://<account domain>/webapp/<instanceId>/<appId>/ (the domain's
 * root without an app id). A request under it for a file that the installed app package holds is
 * answered from that file; any other goes to the network.
 */
public class ProdAppURLHandler implements URLHandler {
    private final WebAppService webAppService;
    private final String accountDomain;
    private volatile String appBase;
    private volatile String appId;

    public ProdAppURLHandler(WebAppService webAppService, String accountDomain) {
        this.webAppService = webAppService;
        this.accountDomain = accountDomain;
    }

    @Override
    public String getAppURL(Object id, String url) {
        WebAppId webAppId = (WebAppId) id;
        appId = webAppId == null ? null : webAppId.getAppId();
        appBase = "http://" + accountDomain + "/"
                + (appId == null ? "" : "webapp/" + webAppId.getInstanceId() + "/" + appId + "/");
        // A full URL with a scheme is returned unchanged, but appBase has already been reset
        // above, so later requests are matched against this app.
        if (new URLUtils(url).isValid()) {
            return url;
        }
        return appBase + (StringUtils.isEmpty(url) ? "index.html" : url);
    }

    @Override
    public URLAction handleURL(String url) {
        if (appId != null && url.startsWith(appBase)) {
            final File file = webAppService.getInstalledFile(appId, url.substring(appBase.length()).replaceAll("[?#].*", ""));
            if (file != null) {
                // The file is opened only when the action runs; if it is gone by then, null sends
                // the request to the network.
                return webView -> {
                    try {
                        // The content type is guessed from the file's extension and is null when
                        // the extension is unknown.
                        return new WebResourceResponse(URLConnection.guessContentTypeFromName(file.getName()), "UTF-8",
                                new FileInputStream(file));
                    } catch (FileNotFoundException e) {
                        return null;
                    }
                };
            }
        }
        return URLAction.NETWORK;
    }
}
