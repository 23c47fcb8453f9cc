/*
 * Exercises the profile screen: reading the user info, editing fields through the editor screen
 * and saving them, and replacing the avatar through album, camera and crop intents that the test
 * answers itself. Results go back to the waiting screen through back() or receiveResult, and
 * action sheet rows are tapped by their text through sheet(). The helpers openProfile, back,
 * sheet, photograph, square and assertGreen are package-visible so other tests can reuse them.
 * MediaStand is registered under the media store authority so the camera path can get a content
 * address for its output file, and pictures are written as JPEGs, which is why colours are checked
 * with a tolerance.
 */
package com.calsano.yibi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.calsano.yibi.utils.UserDataUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/** J17 edit the profile, J18 upload an avatar (camera and crop are other apps: their results are handed back). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProfileJobsTest {

	/** The user tab's header row opens the profile; waits for its /User/userinfo reply. */
	static UserSettingAct openProfile(MainActivity main) {
		// Captured by identity: the reply installs a new bean object, so the wait ends as soon as
		// getUserBean() returns a different one.
		Object cached = UserDataUtil.getInstance().getUserBean();
		UserSettingAct s = Jobs.fromUserTab(main, R.id.user_photo_rl, UserSettingAct.class);
		Jobs.until("/User/userinfo", () -> UserDataUtil.getInstance().getUserBean() != cached);
		return s;
	}

	/** Hands the result the finished screen {@code to} set back to {@code from}, as Android does. */
	static void back(Activity from, Activity to) {
		// Only a finished screen has set its final result.
		assertTrue(to.isFinishing());
		shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
		// Idling lets the receiving screen handle the result and update its views before the
		// caller checks them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps a row of the latest action sheet. */
	static void sheet(String item) {
		// The latest dialog is taken to be the action sheet opened by the previous tap.
		View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		ArrayList<View> found = new ArrayList<>();
		root.findViewsWithText(found, item, View.FIND_VIEWS_WITH_TEXT);
		// Takes the first view whose text matches; with no match get(0) throws
		// IndexOutOfBoundsException.
		found.get(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static UserInfoAct edit(UserSettingAct s, int row, String title) {
		Jobs.click(s, row);
		UserInfoAct e = Jobs.next(s, UserInfoAct.class);
		// The editor's title tells which field it edits, so a wrong row fails here.
		assertEquals(title, Jobs.text(e, R.id.title_tv));
		return e;
	}

	@Test
	public void editProfile() {
		MainActivity main = Jobs.signIn();
		UserSettingAct s = openProfile(main);
		String shown = Jobs.visibleTexts(s.getWindow().getDecorView());
		// Each value must appear somewhere on the profile screen, as loaded from /User/userinfo.
		for (String t : new String[] { "张三", "小易", "男", "demo@example.com", "专注科技报道", "北京 东城区", "记者", "验证通过", "科技" }) {
			assertTrue(t + " in " + shown, shown.contains(t));
		}
		assertEquals("都市晚报", Jobs.text(s, R.id.tv_company));
		assertEquals("验证通过", Jobs.text(s, R.id.setting_user_real_tv));
		assertEquals("已绑定", Jobs.text(s, R.id.setting_user_mobile_tv));

		UserInfoAct e = edit(s, R.id.setting_user_name_rl, "姓名");
		Jobs.type(e, R.id.userinfo_input_persondata_et, "易小二");
		// The right title button accepts the value and finishes the editor; back() then hands its
		// result to the profile.
		Jobs.click(e, R.id.title_right_tv);
		back(s, e);
		e = edit(s, R.id.setting_user_email_rl, "邮箱");
		Jobs.type(e, R.id.userinfo_input_persondata_et, "new@example.com");
		Jobs.click(e, R.id.title_right_tv);
		back(s, e);
		e = edit(s, R.id.setting_user_signature_rl, "签名");
		Jobs.type(e, R.id.userinfo_input_sign_et, "只写好稿");
		Jobs.click(e, R.id.title_right_tv);
		back(s, e);
		Jobs.click(s, R.id.setting_user_sex_rl);
		// The sex is chosen from an action sheet rather than in the editor.
		sheet("女");
		assertEquals("易小二", Jobs.text(s, R.id.setting_user_name_tv));
		assertEquals("女", Jobs.text(s, R.id.setting_user_sex_tv));

		// With changes made, the left button saves through /User/updateuser before finishing, so
		// the test waits for the finish.
		Jobs.click(s, R.id.btn_left_ll);
		Jobs.until("/User/updateuser", s::isFinishing);
		// A fresh profile waits for a new /User/userinfo reply, so these values come from the
		// server, not the old screen.
		shown = Jobs.visibleTexts(openProfile(main).getWindow().getDecorView());
		for (String t : new String[] { "易小二", "女", "new@example.com", "只写好稿" }) {
			assertTrue(t + " in " + shown, shown.contains(t));
		}
	}

	/** The editor's checks: e-mail form, the 30-character signature; an empty return changes nothing. */
	@Test
	public void editorRules() {
		UserSettingAct s = openProfile(Jobs.signIn());
		UserInfoAct e = edit(s, R.id.setting_user_email_rl, "邮箱");
		// An address without a dot after the @ is refused.
		Jobs.type(e, R.id.userinfo_input_persondata_et, "demo@example");
		Jobs.click(e, R.id.title_right_tv);
		assertEquals("输入的邮箱不合法", ShadowToast.getTextOfLatestToast());
		assertFalse(e.isFinishing());
		// Leaving with the left button returns without the typed value, so the old address stays.
		Jobs.click(e, R.id.btn_left_ll);
		back(s, e);
		assertEquals("demo@example.com", Jobs.text(s, R.id.setting_user_email_tv));

		e = edit(s, R.id.setting_user_signature_rl, "签名");
		EditText sign = e.findViewById(R.id.userinfo_input_sign_et);
		String thirty = "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十";
		sign.append(thirty); // typed at the cursor
		// The tip counts what is left: 30 of 30 characters typed leaves 0/30.
		assertEquals("0/30", Jobs.text(e, R.id.userinfo_tip_tv));
		// A 31st character is refused with a toast and the text stays at the thirty characters.
		sign.append("多");
		assertEquals(e.getString(R.string.my_setting_toast), ShadowToast.getTextOfLatestToast());
		assertEquals(thirty, sign.getText().toString());
		Jobs.click(e, R.id.btn_left_ll);
		back(s, e);
		assertEquals("专注科技报道", Jobs.text(s, R.id.setting_user_signature_tv));

		Jobs.click(s, R.id.btn_left_ll); // nothing changed: closes at once, no save
		assertTrue(s.isFinishing());
	}

	@Test
	public void uploadAvatar() throws Exception {
		UserSettingAct s = openProfile(Jobs.signIn());
		Jobs.click(s, R.id.setting_user_icon_rl);
		sheet("从手机相册中选择");
		// Choosing the album starts a GET_CONTENT request for any image type.
		Intent album = shadowOf(s).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
		assertEquals("image/*", album.getType());
		// A 300 x 300 red JPEG in the app's external files directory plays the picked picture.
		Uri picked = Uri.fromFile(new File(s.getExternalFilesDir(null), "picked.jpg"));
		write(picked, square(300, Color.RED));
		// A successful album result with the picture's URI starts a crop on that same URI.
		shadowOf(s).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
		Intent crop = shadowOf(s).getNextStartedActivity();
		assertEquals(picked, crop.getData());
		shadowOf(s).receiveResult(crop, Activity.RESULT_CANCELED, null); // the user leaves the crop: nothing happens
		assertEquals(null, shadowOf(s).getNextStartedActivity());

		Jobs.click(s, R.id.setting_user_icon_rl);
		// This time the camera path, with a green 200 px crop.
		photograph(s, Color.GREEN);
		ImageView photo = s.findViewById(R.id.setting_user_icon_iv);
		// Kept so the wait below sees the icon actually change after the upload.
		Drawable local = photo.getDrawable();
		// The middle icon address moves to the uploaded avatar's path once /User/uploadphoto
		// answers.
		Jobs.until("/User/uploadphoto", () -> UserDataUtil.getInstance().getUserIcon_middle().contains("/upload/avatar_1001_"));
		try (InputStream in = new URL(UserDataUtil.getInstance().getUserIcon_middle()).openStream()) {
			Bitmap stored = BitmapFactory.decodeStream(in);
			assertEquals(200, stored.getWidth());
			// The camera photo was a red 640 px square and the crop a green 200 px one, so width
			// 200 and a green centre show the server stored the cropped picture.
			assertGreen(stored.getPixel(100, 100));
		}
		// Waits for a bitmap of the uploaded width, not just any new drawable.
		Jobs.until("the new icon", () -> photo.getDrawable() != local && photo.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 200);
		assertGreen(((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(100, 100));
	}

	/**
	 * The device's media store as a camera request from an app for API 22 meets it: Android has it index the file://
	 * output and hands the camera a content:// address of that file (here content://media/<path>).
	 */
	public static class MediaStand extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle b = new Bundle();
			b.putParcelable(Intent.EXTRA_STREAM, new Uri.Builder().scheme("content").authority(MediaStore.AUTHORITY).path(arg).build());
			return b;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			return null;
		}

		@Override
		public String getType(Uri u) {
			return null;
		}

		@Override
		public Uri insert(Uri u, ContentValues v) {
			return null;
		}

		@Override
		public int delete(Uri u, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri u, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	/**
	 * Taps 拍照 on the open action sheet, then answers as the camera app (a photo in the file it was given) and the
	 * crop app (a size x size square of that colour in its output file, and as "data") do.
	 */
	static void photograph(Activity a, int color) throws Exception {
		// Registered before the tap so the camera path's call to the media store reaches
		// MediaStand.
		Robolectric.setupContentProvider(MediaStand.class, MediaStore.AUTHORITY);
		sheet("拍照");
		Intent camera = shadowOf(a).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The file the camera is told to write.
		Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		write(shot, square(640, Color.RED));
		// The camera writes into the output file, so its result carries no data intent.
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);

		Intent crop = shadowOf(a).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(shot.getPath(), crop.getData().getPath());
		Bitmap cropped = square(200, color);
		// The cropped square goes both to the crop's output file and as the data extra, so the app
		// can read it either way.
		write(crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT), cropped);
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
	}

	static Bitmap square(int size, int color) {
		Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		return b;
	}

	private static void write(Uri uri, Bitmap b) throws Exception {
		try (FileOutputStream out = new FileOutputStream(uri.getPath())) {
			// JPEG at quality 90 is lossy, so pixel colours read back are only near the written
			// ones.
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	static void assertGreen(int c) {
		// Tolerant thresholds for a lossy green; the hex value of the pixel is the failure
		// message.
		assertTrue(Integer.toHexString(c), Color.green(c) > 200 && Color.red(c) < 50 && Color.blue(c) < 50);
	}
}
