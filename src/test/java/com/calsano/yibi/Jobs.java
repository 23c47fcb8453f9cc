/*
 * Shared steps for the job tests. They start or reset StubServer and point the app at it, sign a
 * seeded user in from the start screen, tap and type on screens, and wait on the main looper until
 * background replies have been handled. Each new screen is built with Robolectric from the intent
 * the previous screen started, so every step follows the app's own navigation. The static fields
 * keep one server across the tests run in a sandbox.
 */
package com.calsano.yibi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calsano.yibi.stub.server.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/** What the job tests share: the stand-in server, the main looper, and moving between screens as a user does. */
public final class Jobs {

	/**
	 * Null before the first server() call and after down().
	 */
	private static StubServer server;
	/**
	 * Zero until the first start, then the bound port, so a restart after down() keeps the same
	 * base URL.
	 */
	private static int port;

	private Jobs() {
	}

	/** The stand-in in its seeded state, started once per sandbox on a free port; the app's one setting points at it. */
	public static StubServer server() {
		try {
			if (server == null) {
				server = StubServer.start(port); // after down(): the same port, which the app's addresses keep
				port = java.net.URI.create(server.getBaseUrl()).getPort();
				System.setProperty("yibi.base_url", server.getBaseUrl());
			} else {
				// Later calls only restore the seeded data, so the address already given to the
				// app stays valid.
				server.reset();
			}
			// the last test's screens are never destroyed: drop their EventBus subscriptions with the bus
			ReflectionHelpers.setStaticField(com.ypy.eventbus.EventBus.class, "defaultInstance", null);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return server;
	}

	/** The stand-in stopped, as a server that is down: requests find no one (connection refused) until the next server(). */
	public static void down() {
		server.stop();
		// Setting the field to null makes the next server() start a new server instead of
		// resetting the stopped one.
		server = null;
	}

	/** Logs the seeded user demo (password 123456) in from the start screen, as a user does; returns the main screen. */
	public static MainActivity signIn() {
		return signIn("demo");
	}

	/** The same for another seeded user with password 123456 (writer: no phone, nothing verified). */
	public static MainActivity signIn(String user) {
		// Resets the server first, so every sign-in starts from the seeded data.
		server();
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		click(start, R.id.start_login_btn);
		LoginActivity login = next(start, LoginActivity.class);
		type(login, R.id.login_input_user_et, user);
		type(login, R.id.login_input_password_et, "123456");
		click(login, R.id.login_btn);
		return next(login, MainActivity.class);
	}

	/** The user tab's row {@code row}, tapped: the screen it opens. */
	public static <T extends Activity> T fromUserTab(MainActivity main, int row, Class<T> cls) {
		click(main, R.id.nav_user);
		click(main, row);
		return next(main, cls);
	}

	/** The user tab's settings row, tapped: 我的设置. */
	public static MySettingAct settings(MainActivity main) {
		return fromUserTab(main, R.id.nav_user_setting_rl, MySettingAct.class);
	}

	/** Runs the main looper until the condition holds (network replies arrive from real threads). */
	public static void until(String what, BooleanSupplier condition) {
		// The 10-second deadline uses wall-clock time, because replies come from real threads that
		// the looper clock does not drive. The condition is tested after every idle, so a
		// condition that already holds returns without sleeping.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
			// The 10 ms sleep gives the network threads time to post their replies.
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Waits for the screen that {@code from} starts next, asserts it is {@code cls}, and shows it. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		// A one-element array lets the lambda hand back the intent it took. getNextStartedActivity
		// removes that intent from the queue, so each started screen is returned only once.
		Intent[] started = new Intent[1];
		until(cls.getSimpleName() + " to start", () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		// If from started a different screen next, the test fails here instead of waiting for cls.
		assertEquals(cls.getName(), started[0].getComponent().getClassName());
		// setup() runs create, start and resume, so the returned screen is ready for taps.
		return Robolectric.buildActivity(cls, started[0]).setup().get();
	}

	/**
	 * Sets the text directly, which runs the field's text watchers but sends no key events.
	 */
	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	public static void click(Activity a, int id) {
		View v = a.findViewById(id);
		assertNotNull("no view " + id, v);
		v.performClick();
		// Idling runs the work the click posted to the main looper before the caller checks
		// anything.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Drags a finger 600 px down the view and lets go: a pull to refresh. */
	public static void pull(View v) {
		// Sends DOWN at (50,50), MOVE events at y 150, 250 and so on up to 650, then UP at 650,
		// all at time 0.
		for (int y = 0; y <= 600; y += 100) {
			v.dispatchTouchEvent(MotionEvent.obtain(0, 0, y == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 50, 50 + y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 650, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts a user can see on the screen, one per line. */
	public static String visibleTexts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		// A view that is not shown, or lies entirely off screen, ends the walk for its whole
		// subtree, so children of hidden groups never count.
		if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) return;
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			// An empty EditText contributes its hint, which is what a user sees in it.
			if (t.length() == 0 && v instanceof EditText) t = ((EditText) v).getHint();
			if (t != null && t.length() > 0) sb.append(t).append('\n');
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			// Children are visited in order, so the lines follow the layout's order, which the
			// tests comparing exact text rely on.
			for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), sb);
		}
	}
}
