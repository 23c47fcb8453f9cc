/*
 * Runs as a JUnit test but acts as a launcher: it copies target/device into the app's data
 * directory, starts SplashActivity with the package's launch intent, follows every screen that
 * gets started, applies the taps named in the tap system property and finally copies the data
 * back. Only the latest followed screen is searched for tap ids and for the screens it starts, and
 * each one is printed and drawn by show.
 */
package com.calsano.yibi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.stream.Stream;

/**
 * The start command (README): runs the app from the manifest's launcher in Robolectric against the stand-in server,
 * then taps the views named in -Dtap=a,b,... (a ViewPager turns a page); prints each screen's visible texts and
 * writes its screenshot under target/screens/. The app's storage lives on in target/device between runs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	/**
	 * Relative to the working directory of the test run.
	 */
	private final File device = new File("target/device");

	@Test
	public void start() throws Exception {
		// The server is set up before any screen starts talking to it.
		Jobs.server();
		File data = RuntimeEnvironment.getApplication().getDataDir();
		// Copied in before launch so the app sees the data saved by earlier runs.
		copy(device.toPath(), data.toPath());
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// SplashActivity is built directly; the launch intent only supplies the extras and action
		// it carries.
		Activity screen = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		screen = follow(screen);
		for (String tap : System.getProperty("tap", "").split(",")) {
			// With no tap property the split gives one empty string, which is skipped.
			if (tap.isEmpty()) continue;
			// An unknown id name gives 0 from getIdentifier, findViewById returns null and
			// performClick below throws.
			View v = screen.findViewById(screen.getResources().getIdentifier(tap, "id", screen.getPackageName()));
			if (v instanceof ViewPager) {
				((ViewPager) v).setCurrentItem(((ViewPager) v).getCurrentItem() + 1, false);
			} else {
				// A ViewPager moves one page on without animation instead of being clicked.
				v.performClick();
			}
			System.out.println("tap " + tap);
			screen = follow(screen);
		}
		// Copied back only when the run reaches the end; an exception skips it.
		copy(data.toPath(), device.toPath());
	}

	/** Shows the screen, then follows each screen it starts until none comes within two seconds. */
	private Activity follow(Activity screen) throws Exception {
		while (true) {
			show(screen);
			Intent next = null;
			// Up to 40 rounds, each advancing the main looper by 100 ms and sleeping 50 ms of real
			// time: 4 s of looper time and about 2 s of wall time for replies from other threads.
			for (int i = 0; i < 40 && next == null; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				next = shadowOf(screen).getNextStartedActivity();
				if (next == null) sleep(50);
			}
			if (next == null) return screen;
			// The started class is loaded by name and must be an Activity.
			Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			// The previous screen is left as it is, neither finished nor destroyed.
			screen = Robolectric.buildActivity(cls, next).setup().get();
		}
	}

	private void show(Activity screen) throws IOException {
		shadowOf(Looper.getMainLooper()).idle();
		View root = screen.getWindow().getDecorView();
		System.out.println("== " + screen.getClass().getSimpleName() + "\n" + Jobs.visibleTexts(root));
		// Sized by the laid-out root, 720 x 1280 px for the configured 360 x 640 dp at xhdpi.
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		// Named by class, so a screen shown again overwrites its earlier screenshot.
		File png = new File("target/screens/" + screen.getClass().getSimpleName() + ".png");
		png.getParentFile().mkdirs();
		try (FileOutputStream os = new FileOutputStream(png)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, os);
		}
		System.out.println("(screenshot " + png + ")");
	}

	private static void copy(Path from, Path to) throws IOException {
		// A missing source is skipped, so the first run with no target/device starts from empty
		// storage.
		if (!Files.isDirectory(from)) return;
		try (Stream<Path> files = Files.walk(from)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				// The relative path goes through a string so it resolves the same way under the
				// target.
				Path q = to.resolve(from.relativize(p).toString());
				// Files.walk lists a directory before its contents, so each folder exists before
				// its files are copied.
				if (Files.isDirectory(p)) Files.createDirectories(q);
				else Files.copy(p, q, StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// The interruption becomes an unchecked exception so callers need no throws clause.
			throw new IllegalStateException(e);
		}
	}
}
