/*
 * Mutable bean for a link message; every field starts null and has a getter and a setter with no
 * checks.
 */
package com.eltetec.entity;

/**
 * 网页链接消息：标题、地址、描述、图标地址和图标本地路径
 */
public class GxLinkMsg {
	private String linkTitle;
	private String linkUrl;
	private String linkDescription;
	private String linkIconUrl;
	/**
	 * Set separately from linkIconUrl; nothing here downloads the icon or keeps the two fields in
	 * step.
	 */
	private String linkIconLocalPath;

	public String getLinkTitle() {
		return linkTitle;
	}

	public void setLinkTitle(String linkTitle) {
		this.linkTitle = linkTitle;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public String getLinkDescription() {
		return linkDescription;
	}

	public void setLinkDescription(String linkDescription) {
		this.linkDescription = linkDescription;
	}

	public String getLinkIconUrl() {
		return linkIconUrl;
	}

	public void setLinkIconUrl(String linkIconUrl) {
		this.linkIconUrl = linkIconUrl;
	}

	public String getLinkIconLocalPath() {
		return linkIconLocalPath;
	}

	public void setLinkIconLocalPath(String linkIconLocalPath) {
		this.linkIconLocalPath = linkIconLocalPath;
	}
}
