package com.eltetec.utils;

public class QueryWhereUtil {

	/** "COLUMN = ?": the value goes in as a bound parameter. */
	public static String toWhereClause(String column) {
		return column + " = ?";
	}
}
