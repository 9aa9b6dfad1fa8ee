/*
 * Tracks, in one shared instance, which components currently have their UI listeners installed.
 */
package com.nokia.laf.util;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.JComponent;

/**
 * Keeps the components whose UI delegates have installed their listeners. A UI registers its
 * component when it installs its listeners and unregisters it when it uninstalls them. The
 * components are held weakly, so a component that is dropped without uninstalling its UI does
 * not stay in memory.
 */
public class ListenerRegistry {

	private static final ListenerRegistry INSTANCE = new ListenerRegistry();

	/**
	 * Every call locks the map. The Boolean is only a marker, so registering a component twice
	 * keeps one entry.
	 */
	private final Map<JComponent, Boolean> components = Collections.synchronizedMap(new WeakHashMap<JComponent, Boolean>());

	public static ListenerRegistry getInstance() {
		return INSTANCE;
	}

	public void register(JComponent c) {
		components.put(c, Boolean.TRUE);
	}

	public void unregister(JComponent c) {
		components.remove(c);
	}
}
