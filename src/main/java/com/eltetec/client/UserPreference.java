package com.eltetec.client;

import android.content.Context;

import com.eltetec.utils.sputil.AbstractSPUtil;

/**
 * The signed-in user as stored on the device (file "USER"); the sign-in writes these keys.
 */
public class UserPreference extends AbstractSPUtil {

	public static final String FILE = "USER";
	public static final String USER_ID = "userId";
	public static final String IM_NUMBER = "imNumber";
	public static final String MOBILE = "mobile";
	public static final String ENABLE_COMPANY_ACCOUNT = "enableCompanyAccount";
	public static final String COMPANY_ACCOUNT_DOMAIN = "companyAccountDomain";

	public UserPreference(Context context) {
		super(context, FILE);
	}

	public String getUserId() {
		return getString(USER_ID, null);
	}

	public String getImNumber() {
		return getString(IM_NUMBER, null);
	}

	/** Null while no user is signed in. */
	public UserInfo getUserInfo() {
		if (getUserId() == null) {
			return null;
		}
		return new UserInfo(getString(MOBILE, null), getBoolean(ENABLE_COMPANY_ACCOUNT, false),
				getString(COMPANY_ACCOUNT_DOMAIN, null));
	}
}
