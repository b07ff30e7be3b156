package standin.signin;

import android.content.Context;

import com.eltetec.client.UserPreference;
import com.eltetec.services.connectservice.EltetecApplication;
import com.syrenia.im.protocol.v2.packets.ext.v3.UserFunction;

/**
 * Stand-in for the sign-in service, which lies outside this code: stores the signed-in user where
 * UserPreference reads it and hands the granted functions to FunctionService, as the server's
 * session does after a sign-in.
 */
public class SignInStandIn {

	/** Every function in res/xml/functions.xml; the EXT_LML_ ones show the server's name. */
	public static final String[] ALL_FUNCTIONS = {"EXT_LML_ARTICLE:文章", "EXT_LML_CARD:名片", "DAILY_REPORT",
			"WEEKLY_REPORT", "ATT", "ROUTE_RECORD", "USERS", "SUB_WORKS"};

	/** Signs in user 42 (mobile 13800000000, IM 100042, company account on company.example) with all functions. */
	public static EltetecApplication signIn(Context context) {
		return signIn(context, "42", "13800000000", "100042", true, "company.example", ALL_FUNCTIONS);
	}

	/** Each granted function is "ID" or "ID:name". */
	public static EltetecApplication signIn(Context context, String userId, String mobile, String imNumber,
			boolean enableCompanyAccount, String companyAccountDomain, String... functions) {
		EltetecApplication app = (EltetecApplication) context.getApplicationContext();
		UserPreference user = app.getUserPreference();
		user.setString(UserPreference.USER_ID, userId);
		user.setString(UserPreference.MOBILE, mobile);
		user.setString(UserPreference.IM_NUMBER, imNumber);
		user.setBoolean(UserPreference.ENABLE_COMPANY_ACCOUNT, enableCompanyAccount);
		user.setString(UserPreference.COMPANY_ACCOUNT_DOMAIN, companyAccountDomain);
		UserFunction[] granted = new UserFunction[functions.length];
		for (int i = 0; i < functions.length; i++) {
			String[] f = functions[i].split(":", 2);
			granted[i] = new UserFunction();
			granted[i].setId(f[0]);
			granted[i].setName(f.length > 1 ? f[1] : f[0]);
			granted[i].setCompany(true);
		}
		app.getFunctionService().updateUserFunctions(granted);
		return app;
	}
}
