/*
 * Reads the current IM number through the application's UserPreference; it is null while no number
 * is stored.
 */
package com.eltetec.services.contact;

import com.eltetec.services.connectservice.EltetecApplication;

public class ContactService {

	private EltetecApplication application;

	public ContactService(EltetecApplication application) {
		this.application = application;
	}

	/** The signed-in user's IM number. */
	public String getMyImNumber() {
		return application.getUserPreference().getImNumber();
	}
}
