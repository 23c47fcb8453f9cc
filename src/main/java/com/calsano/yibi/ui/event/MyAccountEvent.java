/*
 * Carries only a type code set by the constructor; subscribers branch on it.
 */
package com.calsano.yibi.ui.event;

/** EventBus event for the account screen: 1 = payment password set, 2 = real name verified. */
public class MyAccountEvent {
	public int type;

	public MyAccountEvent(int type) {
		this.type = type;
	}
}
