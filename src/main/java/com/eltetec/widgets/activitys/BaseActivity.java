/*
 * Base for the package's activities: in onCreate it stores the process Application, cast to
 * EltetecApplication, in a field that subclasses can use once super.onCreate has run.
 */
package com.eltetec.widgets.activitys;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.eltetec.services.connectservice.EltetecApplication;

public class BaseActivity extends FragmentActivity {

	protected EltetecApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (EltetecApplication) getApplication();
	}
}
