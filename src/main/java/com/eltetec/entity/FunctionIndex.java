/*
 * Mutable bean that EntityManager fills from columns FUNCTION_ID, FUNCTION_INDEX and HIDE; the
 * boxed Integer and Boolean let a NULL column stay null instead of becoming 0 or false.
 */
package com.eltetec.entity;

/** Order and visibility of a function; table FUNCTION_INDEX. */
public class FunctionIndex {

	private String functionId;
	private Integer functionIndex;
	private Boolean hide;

	public String getFunctionId() {
		return functionId;
	}

	public void setFunctionId(String functionId) {
		this.functionId = functionId;
	}

	public Integer getFunctionIndex() {
		return functionIndex;
	}

	public void setFunctionIndex(Integer functionIndex) {
		this.functionIndex = functionIndex;
	}

	public Boolean getHide() {
		return hide;
	}

	public void setHide(Boolean hide) {
		this.hide = hide;
	}
}
