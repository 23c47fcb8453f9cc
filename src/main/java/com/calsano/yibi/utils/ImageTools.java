/*
 * Saves a bitmap as a full-quality JPEG file, creating the target directory first.
 */
package com.calsano.yibi.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

public class ImageTools {

	/** Writes the bitmap as JPEG to dir/fileName; false when there is no bitmap or writing fails. */
	public static boolean savePhotoToSDCard(Bitmap photoBitmap, String path, String photoName) {
		if (photoBitmap == null) {
			return false;
		}
		File dir = new File(path);
		// The mkdirs result is ignored because it is false when the directory already exists. A
		// real failure shows up as the stream's exception below.
		dir.mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(new File(dir, photoName));
			boolean ok = photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
			return ok;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
