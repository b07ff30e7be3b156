/*
 * Callback with no arguments, fired when functions change.
 */
package com.eltetec.functions;

public interface FunctionListener {

	void onFunctionChanged();
}
