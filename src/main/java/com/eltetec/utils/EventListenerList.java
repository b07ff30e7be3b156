/*
 * Listener list backed by CopyOnWriteArrayList: addIfAbsent drops duplicates, and fireListener
 * iterates over a snapshot, so listeners added or removed during a fire do not change that pass.
 */
package com.eltetec.utils;

import java.util.concurrent.CopyOnWriteArrayList;

public class EventListenerList<T> {

	public interface ListenerCallable<T> {
		void call(T listener);
	}

	private final CopyOnWriteArrayList<T> listeners = new CopyOnWriteArrayList<>();

	public void addListener(T listener) {
		listeners.addIfAbsent(listener);
	}

	public void removeListener(T listener) {
		listeners.remove(listener);
	}

	public void fireListener(ListenerCallable<T> callable) {
		for (T listener : listeners) {
			callable.call(listener);
		}
	}
}
