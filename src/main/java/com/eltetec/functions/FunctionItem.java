/*
 * Mutable bean for one function entry; all six fields start null and are set through setters
 * without checks.
 */
package com.eltetec.functions;

/** A function as the main view shows it: from res/xml/functions.xml and the granted ones. */
public class FunctionItem {

	private String id;
	private String name;
	private String icon;
	private String activity;
	private String url;
	/**
	 * Boxed, so null can mean the visibility is unset, as distinct from false; FunctionIndex keeps
	 * HIDE the same way.
	 */
	private Boolean hide;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getActivity() {
		return activity;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Boolean getHide() {
		return hide;
	}

	public void setHide(Boolean hide) {
		this.hide = hide;
	}
}
