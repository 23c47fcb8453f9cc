/*
 * Pairs a type code with its new value; both come from the constructor and neither is checked.
 */
package com.calsano.yibi.ui.event;

/** EventBus event carrying one edited profile value (type tells which field) back to its form. */
public class UserEvent {
	public int type;
	public String value;

	public UserEvent(int type, String value) {
		this.type = type;
		this.value = value;
	}
}
