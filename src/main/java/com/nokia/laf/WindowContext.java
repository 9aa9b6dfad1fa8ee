package com.nokia.laf;

/**
 * The window that a title bar belongs to, handed to TitleBarPane's constructor (which does not
 * use it).
 */
public interface WindowContext {
}
