/*
 * Opens a web page that needs a login. startLoadUrl starts a background task that posts the user's
 * mobile number and a key as a UTF-8 form to the login address, then parses the JSON reply. On
 * success it copies each Set-Cookie header into the WebView cookie store under the index page
 * address. Back on the main thread, the task either loads that page or shows a toast with the
 * recorded error. Destroying the activity clears the WebView cookies, so every new instance logs
 * in again.
 */
package com.eltetec.extwebfunction.activity;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.eltetec.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class LmlArticleActivity extends AbstractLmlBrowserActivity {

    @Override
    protected void startLoadUrl() {
        // The page itself is loaded in the task's onPostExecute, after the cookies are stored, so
        // the first request already carries the session.
        new LoginAsyncTask(webView).execute();
    }

    @Override
    protected String getInitTitle() {
        return "人众推";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // removeAllCookie clears the cookies of every site in the WebView store, not only those of
        // the index page.
        removeCookie();
    }

    /**
     * Each raw Set-Cookie value is set for the index page address; a null list only syncs.
     * createInstance has to run before CookieSyncManager.getInstance, which throws
     * IllegalStateException otherwise.
     */
    public void saveCookies(List<String> cookies) {
        CookieSyncManager.createInstance(this);
        CookieManager cm = CookieManager.getInstance();
        cm.setAcceptCookie(true);
        if (cookies != null) {
            for (String cookie : cookies) {
                cm.setCookie(UrlList.RZT_INDEX_URL, cookie);
            }
        }
        CookieSyncManager.getInstance().sync();
    }

    private void removeCookie() {
        CookieSyncManager.createInstance(this);
        CookieManager cm = CookieManager.getInstance();
        cm.setAcceptCookie(true);
        cm.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    class LoginAsyncTask extends AsyncTask {
        /**
         * Null means success. doInBackground sets it on the worker thread and onPostExecute reads
         * it on the main thread; AsyncTask runs these two in that order.
         */
        private Exception exception = null;
        private WebView webView;

        LoginAsyncTask(WebView webView) {
            this.webView = webView;
        }

        /**
         * Runs off the main thread and always returns null, so the outcome travels only through
         * the exception field.
         */
        @Override
        protected Object doInBackground(Object... params) {
            List<String> cookieLst = new ArrayList<String>();
            HttpParams httpParams = new BasicHttpParams();
            // Allows at most 5 pooled connections, waits 30 seconds for a free one, and times out
            // socket reads after 30 seconds.
            ConnManagerParams.setMaxTotalConnections(httpParams, 5);
            ConnManagerParams.setTimeout(httpParams, 30000);
            HttpConnectionParams.setSoTimeout(httpParams, 30000);
            HttpConnectionParams.setTcpNoDelay(httpParams, true);

            // 建立HttpPost对象
            HttpPost httpPost = new HttpPost(UrlList.AUTHENTICATE_URL);
            List<NameValuePair> nvPairs = new ArrayList<>();

            nvPairs.add(new BasicNameValuePair("LoginName", LmlArticleActivity.this.application.getUserPreference().getUserInfo().getMobile()));
            nvPairs.add(new BasicNameValuePair("key", "YOUR_LOGIN_KEY"));

            HttpClient httpClient = new DefaultHttpClient(httpParams);
            try {
                // 添加请求参数到请求对象
                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nvPairs, HTTP.UTF_8);
                httpPost.setEntity(entity);
                // 发送请求并等待响应
                HttpResponse httpResponse = httpClient.execute(httpPost);
                // Only status 200 goes on; any other status becomes a RuntimeException holding the
                // status line, for example "HTTP/1.1 500 Internal Server Error".
                if (httpResponse != null && httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    String content = EntityUtils.toString(httpResponse.getEntity());
                    if (TextUtils.isEmpty(content)) {
                        this.exception = new NullPointerException();
                    } else {
                        JSONObject ret = new JSONObject(content);
                        // The reply must be a JSON object with a boolean "success"; false turns
                        // "message" into the error, and a missing key throws JSONException, which
                        // the catch below records.
                        if (!ret.getBoolean("success")) {
                            this.exception = new RuntimeException(ret.getString("message"));
                        } else {
                            Header[] allHeaders = httpResponse.getAllHeaders();
                            if (allHeaders != null) {
                                for (Header header : allHeaders) {
                                    // Header names are compared case-insensitively, and each of
                                    // several Set-Cookie headers adds its own entry.
                                    if ("Set-Cookie".equalsIgnoreCase(header.getName())) {
                                        cookieLst.add(header.getValue());
                                    }
                                }
                            }
                            saveCookies(cookieLst);
                        }
                    }
                } else {
                    this.exception = new RuntimeException(httpResponse.getStatusLine().toString());
                }
            } catch (Exception e) {
                // Network, encoding and JSON errors all end up here, so onPostExecute sees them as
                // a failed login.
                this.exception = e;
            } finally {
                // Runs on every path and releases the connections of this one-shot client.
                httpClient.getConnectionManager().shutdown();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (this.exception != null) {
                // Shows a toast with fixed text plus the exception, and leaves the page unloaded.
                ToastUtil.showToast(webView.getContext(), "登录失败", this.exception);
            } else {
                webView.loadUrl(UrlList.RZT_INDEX_URL);
            }
        }
    }

}
