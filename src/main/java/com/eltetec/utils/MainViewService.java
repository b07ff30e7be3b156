/*
 * Remembers per user whether the company or the personal main screen is shown, keeping the flag in
 * the "MAIN_VIEW" preference store through AbstractSPUtil, and switches between the two
 * activities. The flag defaults to true, and showCompanyView forces false when the user info
 * disables company accounts. changeMainView flips the stored flag, then showMainActivity starts
 * the matching activity and finishes the current one.
 */
package com.eltetec.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.eltetec.client.UserInfo;
import com.eltetec.services.connectservice.EltetecApplication;
import com.eltetec.utils.sputil.AbstractSPUtil;
import com.eltetec.widgets.activitys.CompMainActivity;
import com.eltetec.widgets.activitys.PersonalMainActivity;

public class MainViewService extends AbstractSPUtil {

	public static final String SHOW_PERSONAL_MAIN_VIEW = "show_personal_main_view";
	private EltetecApplication application;
	Context context;

	public MainViewService(Context context) {
		super(context, "MAIN_VIEW");
		application = (EltetecApplication) context.getApplicationContext();
		this.context = context;
	}

	private String getTypeKey() {
		// With user id "42" the key is "42COMP_VIEW"; a null id appends "null", so all users
		// without an id share one flag.
		return new StringBuffer().append(application.getUserPreference().getUserId()).append("COMP_VIEW").toString();
	}

	public boolean showCompanyView() {
		boolean result = false;
		// Without a user preference the personal view is chosen.
		if (application.getUserPreference() != null) {
			UserInfo userInfo = application.getUserPreference().getUserInfo();
			if (userInfo == null) {
				result = getBoolean(getTypeKey(), true);
			} else {
				if (userInfo.isEnableCompanyAccount()) {
					result = getBoolean(getTypeKey(), true);
				} else {
					result = false;
				}
			}
		}
		return result;
	}

	public void updateType(boolean type) {
		setBoolean(getTypeKey(), type);
	}

	public void changeMainView(Activity activity) {
		// Flips the raw stored flag, not showCompanyView; with company accounts disabled the flag
		// still toggles but the personal screen stays.
		if (currentCompType()) {
			updateType(false);
		} else {
			updateType(true);
		}
		showMainActivity(activity);
	}

	public boolean currentCompType() {
		return getBoolean(getTypeKey(), true);
	}

	public void showMainActivity(Activity activity) {
		if (showCompanyView()) {
			// When the current activity already matches, nothing is started or finished.
			if (!(activity instanceof CompMainActivity)) {
				Intent intent = new Intent(activity, CompMainActivity.class);
				activity.startActivity(intent);
				activity.finish();
			}
		} else {
			if (!(activity instanceof PersonalMainActivity)) {
				// The broadcast is sent before the personal screen is started and the current one
				// finished.
				activity.sendBroadcast(new Intent(SHOW_PERSONAL_MAIN_VIEW));
				Intent intent = new Intent(activity, PersonalMainActivity.class);
				activity.startActivity(intent);
				activity.finish();
			}
		}
	}

	// 重新打开与当前界面对应的主界面，并关闭当前界面
	public void showMainActivityUpdateCompanyAccount(Activity activity) {
		// A null activity fails the instanceof test, so the personal screen is started and the
		// finish call below is skipped.
		if (activity instanceof CompMainActivity) {
			context.startActivity(new Intent(context, CompMainActivity.class));
		} else {
			context.startActivity(new Intent(context, PersonalMainActivity.class));
		}

		if (activity != null) {
			activity.finish();
		}
	}

	/**
	 * Only picks the class; launching it is left to the caller.
	 */
	public Class<?> showMainActivity() {
		return showCompanyView() ? CompMainActivity.class : PersonalMainActivity.class;
	}

}
