/*
 * Defines action name strings, each built from this class's fully qualified name, a dot and the
 * constant's own name, e.g. "com.calsano.yibi.utils.ActionConst.ACTION_NAV_SELECT".
 */
package com.calsano.yibi.utils;

public final class ActionConst {
	private static final String pkg = ActionConst.class.getName() + ".";
	public static final String ACTION_NAV_SELECT = pkg + "ACTION_NAV_SELECT";
	public static final String ACTION_NAV_SELECT_MYTASK = pkg
			+ "ACTION_NAV_SELECT_MYTASK";
	public static final String ACTION_NAV_SELECT_HOME = pkg
			+ "ACTION_NAV_SELECT_HOME";
	public static final String ACTION_MEW_HXMESSAGE = pkg
			+ "ACTION_MEW_HXMESSAGE";
}
