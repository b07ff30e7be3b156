/*
 * Creates one instance of each service in onCreate and hands it out through getters, so components
 * reach the shared instances through getApplicationContext(). Each getter returns null if called
 * before onCreate has run.
 */
package com.eltetec.services.connectservice;

import android.app.Application;

import com.eltetec.client.UserPreference;
import com.eltetec.db.EntityManager;
import com.eltetec.functions.FunctionService;
import com.eltetec.services.contact.ContactService;
import com.eltetec.services.job.JobManager;
import com.eltetec.services.webapp.WebAppService;
import com.eltetec.utils.ServerPortSPUtil;

public class EltetecApplication extends Application {

	private UserPreference userPreference;
	private EntityManager entityManager;
	private FunctionService functionService;
	private ContactService contactService;
	private WebAppService webAppService;
	private JobManager jobManager;

	@Override
	public void onCreate() {
		super.onCreate();
		userPreference = new UserPreference(this);
		entityManager = new EntityManager(this);
		functionService = new FunctionService(this);
		contactService = new ContactService(this);
		webAppService = new WebAppService(this);
		jobManager = new JobManager();
	}

	public UserPreference getUserPreference() {
		return userPreference;
	}

	public EntityManager getEntityManager() {
		return entityManager;
	}

	public FunctionService getFunctionService() {
		return functionService;
	}

	public ContactService getContactService() {
		return contactService;
	}

	public WebAppService getWebAppService() {
		return webAppService;
	}

	public JobManager getJobManager() {
		return jobManager;
	}

	/** The devMode of the server settings that ServerPortSPUtil stores. */
	public boolean isDevMode() {
		// Creates a new ServerPortSPUtil on each call and keeps nothing, so the result follows the
		// settings as they are stored at the time of the call.
		return new ServerPortSPUtil(this).getServerPort().isDevMode();
	}
}
