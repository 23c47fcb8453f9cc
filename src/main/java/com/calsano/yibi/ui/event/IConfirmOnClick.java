/*
 * Carries no arguments; the implementer must hold whatever the confirmation needs.
 */
package com.calsano.yibi.ui.event;

/** Called when the confirm button of a DialogUtils hint dialog is pressed. */
public interface IConfirmOnClick {
	void confirmOnClick();
}
