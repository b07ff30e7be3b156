/*
 * Checked exception that EntityManager throws, keeping the SQLException as its cause.
 */
package com.eltetec.db;

public class PersistException extends Exception {

	public PersistException(String message, Throwable cause) {
		super(message, cause);
	}
}
