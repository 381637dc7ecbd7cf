package com.quatevia.sle.user.util.impl;

import org.slf4j.helpers.MessageFormatter;

public final class StringUtils {

	private StringUtils() {
	}

	/**
	 * Replaces each "{}" of the pattern, in order, by the next argument, as the loggers do.
	 */
	public static String format(String pattern, Object... args) {
		return MessageFormatter.arrayFormat(pattern, args, null).getMessage();
	}

	/**
	 * @return the string cut to at most maxLength characters; null stays null
	 */
	public static String truncate(String value, int maxLength) {
		if (value == null || value.length() <= maxLength) {
			return value;
		}
		return value.substring(0, maxLength);
	}

	public static boolean hasContent(String value) {
		return value != null && !value.isEmpty();
	}
}
