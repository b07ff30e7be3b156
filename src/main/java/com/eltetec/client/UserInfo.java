/*
 * Read-only holder of the mobile number and company account settings, with no setters after
 * construction.
 */
package com.eltetec.client;

public class UserInfo {

	private String mobile;
	private boolean enableCompanyAccount;
	private String companyAccountDomain;

	public UserInfo(String mobile, boolean enableCompanyAccount, String companyAccountDomain) {
		this.mobile = mobile;
		this.enableCompanyAccount = enableCompanyAccount;
		this.companyAccountDomain = companyAccountDomain;
	}

	public String getMobile() {
		return mobile;
	}

	public boolean isEnableCompanyAccount() {
		return enableCompanyAccount;
	}

	public String getCompanyAccountDomain() {
		return companyAccountDomain;
	}
}
