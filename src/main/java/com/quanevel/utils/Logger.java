package com.quanevel.utils;

/**Debug logging hook; messages are discarded. */
public class Logger {

	/**
	 * The body is empty, so every call does nothing.
	 */
	public static void log(String msg) {
	}

}
