package com.eltetec.widgets.webapp;

/**
 * Finds the host (activity or tab) that a callback's host id names, or null.
 */
public interface WebHostResult {
    WebHost find(int hostId);
}
