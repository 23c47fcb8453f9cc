/*
 * Each displayImage call queues one job on a shared pool. The job reads the cache file or
 * downloads, stores a copy, decodes, and posts the bitmap to the main thread. The cache file name
 * comes from the URL string, so the same URL always reuses the same file.
 */
package com.calsano.yibi.framework.imageload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads an image URL on a background thread, keeps a copy under FileManager.getSaveFilePath() and
 * sets it on the ImageView on the UI thread. With loadOnlyFromCache only the file copy is used.
 */
public class ImageLoader {

	/**
	 * Static, so all loaders share three threads and at most three loads run at once.
	 */
	private static final ExecutorService sPool = Executors.newFixedThreadPool(3);
	/**
	 * Bound to the main looper, so the bitmap is set on the UI thread whichever thread called.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
		// Creates the cache directory up front so later writes find it.
		new File(FileManager.getSaveFilePath()).mkdirs();
	}

	public void displayImage(String url, ImageView imageView, boolean loadOnlyFromCache) {
		displayImage(url, imageView, 0, loadOnlyFromCache);
	}

	public void displayImage(final String url, final ImageView imageView, int placeholderResId,
			final boolean loadOnlyFromCache) {
		// 0 means no placeholder, and the view keeps its current image.
		if (placeholderResId != 0) {
			imageView.setImageResource(placeholderResId);
		}
		// A null or empty URL stops after the placeholder.
		if (TextUtils.isEmpty(url)) {
			return;
		}
		sPool.execute(new Runnable() {
			public void run() {
				final Bitmap bitmap = load(url, loadOnlyFromCache);
				mHandler.post(new Runnable() {
					public void run() {
						// A failed load leaves the view as it was.
						if (bitmap != null) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private Bitmap load(String url, boolean loadOnlyFromCache) {
		// The file is named by the URL's hashCode in decimal.
		File file = new File(FileManager.getSaveFilePath(), String.valueOf(url.hashCode()));
		if (file.exists()) {
			Bitmap cached = BitmapFactory.decodeFile(file.getAbsolutePath());
			// A file that does not decode falls through to a download, which then overwrites it.
			if (cached != null) {
				return cached;
			}
		}
		// Cache-only mode stops here on a miss.
		if (loadOnlyFromCache) {
			return null;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			// The whole body is buffered in memory before it is written and decoded.
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			in.close();
			conn.disconnect();
			byte[] data = out.toByteArray();
			try {
				FileOutputStream fos = new FileOutputStream(file);
				fos.write(data);
				fos.close();
			} catch (Exception e) {
				// Without a writable cache directory the image is still shown.
			}
			// Returns null when the bytes are not an image.
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (Exception e) {
			// Any network or read failure gives null, so the view keeps its current image.
			e.printStackTrace();
			return null;
		}
	}
}
