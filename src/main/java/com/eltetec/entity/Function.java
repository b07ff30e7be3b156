/*
 * Read-only pair of id and name; EntityManager reads and writes them as columns FUNCTION_ID and
 * FUNCTION_NAME.
 */
package com.eltetec.entity;

/** A function the server granted; table FUNCTION. */
public class Function {

	private String functionId;
	private String functionName;

	public Function(String functionId, String functionName) {
		this.functionId = functionId;
		this.functionName = functionName;
	}

	public String getFunctionId() {
		return functionId;
	}

	public String getFunctionName() {
		return functionName;
	}
}
