/*
 * Outside code stand-in: com.ypy.eventbus.EventBus is a shim onto greenrobot's EventBus 2.4.0
 * (de.greenrobot.event.EventBus, same API: register/unregister/post, onEvent* subscribers), with
 * its own default instance.
 */
package com.ypy.eventbus;

public class EventBus extends de.greenrobot.event.EventBus {

	private static volatile EventBus defaultInstance;

	public static EventBus getDefault() {
		if (defaultInstance == null) {
			synchronized (EventBus.class) {
				if (defaultInstance == null) {
					defaultInstance = new EventBus();
				}
			}
		}
		return defaultInstance;
	}
}
