package com.eltetec.services.webapp.url;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Reads a URL: valid when it has a scheme and more; an IM URL ("im:...") is for the IM, not a page.
 */
public class URLUtils {
    private final Uri uri;

    public URLUtils(String url) {
        uri = url == null ? null : Uri.parse(url.trim());
    }

    public boolean isValid() {
        return uri != null && !TextUtils.isEmpty(uri.getScheme()) && !TextUtils.isEmpty(uri.getSchemeSpecificPart());
    }

    public boolean isImURL() {
        return "im".equalsIgnoreCase(uri.getScheme());
    }
}
