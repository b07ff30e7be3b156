package com.eltetec.services.webapp.url;

import com.eltetec.services.webapp.URLAction;
import com.eltetec.services.webapp.URLHandler;
import com.eltetec.services.webapp.WebAppService;
import com.eltetec.utils.StringUtils;

/**
 * Dev mode: the app (a plain app id) comes from the dev server that ServerPortSPUtil stores, and
 * every request goes to the network.
 */
public class DevAppURLHandler implements URLHandler {
    private final WebAppService webAppService;

    public DevAppURLHandler(WebAppService webAppService) {
        this.webAppService = webAppService;
    }

    @Override
    public String getAppURL(Object appId, String url) {
        if (new URLUtils(url).isValid()) {
            return url;
        }
        return webAppService.getDevServerURL() + "/" + (appId == null ? "" : appId + "/")
                + (StringUtils.isEmpty(url) ? "index.html" : url);
    }

    @Override
    public URLAction handleURL(String url) {
        return URLAction.NETWORK;
    }
}
