package com.eltetec.services.webapp;

/**
 * Resolves a web app's launch address and decides how each of its requests is answered.
 */
public interface URLHandler {
    String getAppURL(Object appId, String url);

    URLAction handleURL(String url);
}
