/*
 * With no constructor, type starts at 0, the public list, unless the sender assigns it.
 */
package com.calsano.yibi.ui.event;

/** EventBus event asking the task lists to refresh: type 0 public, 1 conference, 2 private. */
public class TaskUpateEvent {
	public int type;
}
