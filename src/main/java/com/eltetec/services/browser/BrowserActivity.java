/*
 * Browser screen that loads the page named by the intent's "url" extra and sets no initial title.
 */
package com.eltetec.services.browser;

import com.eltetec.extwebfunction.activity.AbstractLmlBrowserActivity;

/**
 * 应用内浏览器：打开 extra "url" 的网页，无需登录
 */
public class BrowserActivity extends AbstractLmlBrowserActivity {

	@Override
	protected String getInitTitle() {
		return null;
	}

	@Override
	protected void startLoadUrl() {
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
