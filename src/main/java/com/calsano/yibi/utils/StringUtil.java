/*
 * Checks form input, each check being a whole-string regular-expression match, and adds the
 * resident ID check-character test.
 */
package com.calsano.yibi.utils;

public class StringUtil {

	private static final int[] ID_WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String ID_CHECK = "10X98765432";

	/** The first character, e.g. a task type name "采访" gives "采". */
	public static String getChar(String s) {
		// An empty string throws StringIndexOutOfBoundsException.
		return s.substring(0, 1);
	}

	/**
	 * Chinese resident ID number: 15 digits, or 17 digits plus a check character (0-9 or X) that
	 * matches the weighted sum of the first 17.
	 */
	public static boolean isIDNum(String id) {
		if (id.matches("\\d{15}")) {
			return true;
		}
		if (!id.matches("\\d{17}[\\dXx]")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
		}
		// The remainder 0 to 10 indexes ID_CHECK. A weighted sum of 24 leaves 2, so the 18th
		// character must be X, which is compared after upper-casing so x also passes.
		return ID_CHECK.charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
	}

	/** Mainland mobile number: 11 digits starting 13-19. */
	public static boolean isMobileNum(String mobile) {
		// String.matches must cover the whole input, so spaces or extra digits make the check
		// fail.
		return mobile.matches("1[3-9]\\d{9}");
	}

	/** Plain e-mail address check. */
	public static boolean isRightful(String email) {
		return email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}
}
