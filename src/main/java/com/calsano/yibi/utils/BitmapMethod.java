/*
 * Loads image files as size-limited bitmaps and writes bitmaps or raw bytes to timestamped .jpg
 * files. The two path loaders first read only the image bounds and double a power-of-two sample
 * size until the decoded width (or shorter side) reaches the limit. They then back off one step,
 * decode, and pass the result to the matching scaler for the exact size. All three writers take
 * their target file from diyImgPath. Exceptions are caught and logged or printed, not rethrown.
 */
package com.calsano.yibi.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class BitmapMethod {
	/**
	 * @Description 根據圖片所在的路徑和限定的圖片大小 返回相應的BITMAP
	 * @param pathName
	 *            圖片所在的路徑
	 * @param under
	 *            (寬)限定的圖片大小
	 * @return
	 */
	public static Bitmap getBitmapByPath(String pathName, int under) {
		// Stays null when the path is empty or the bounds read finds no image, because a
		// bounds-only decode returns no bitmap.
		Bitmap bitmap_temp = null;
		if (TextUtils.isEmpty(pathName))
			return bitmap_temp;
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			opts.inSampleSize = 1;
			bitmap_temp = BitmapFactory.decodeFile(pathName, opts);
			if (opts.outWidth <= 0 || opts.outHeight <= 0)
				return bitmap_temp;
			// Example: a 1000-px-wide image with under 300 tries sample size 2 (500 px), then 4
			// (250 px). It backs off to 2 because 250 is below the limit, so the 500-px decode is
			// later scaled to exactly 300. A sample size halved from 1 becomes 0, which
			// BitmapFactory treats as 1.
			if (under > 0) {
				while (opts.outWidth > under) {
					opts.inSampleSize = opts.inSampleSize * 2;
					bitmap_temp = BitmapFactory.decodeFile(pathName, opts);
				}
				if (opts.outWidth < under) {
					opts.inSampleSize = opts.inSampleSize / 2;
				}
			}
			// Only this decode allocates pixels; the earlier passes read dimensions only.
			opts.inJustDecodeBounds = false;
			bitmap_temp = BitmapFactory.decodeFile(pathName, opts);
			if (under > 0) {
				bitmap_temp = getBitmapWithLimit(bitmap_temp, under);
			}
		} catch (Exception e) {
			LogUtil.e("YIBI", "getBitmapByPath : " + e.getLocalizedMessage());
		}
		return bitmap_temp;
	}
	
	/**
	 * Scales uniformly so the width equals widthLimit: 500x400 with limit 300 uses ratio 0.6 and
	 * yields 300x240. Narrower bitmaps come back unchanged, and a non-positive limit returns the
	 * input even when it is null. The source is not recycled, so the caller holds both bitmaps.
	 */
	public static Bitmap getBitmapWithLimit(Bitmap originBitmap, int widthLimit) {
		if (widthLimit <= 0) {
			return originBitmap;
		}
		if ((null == originBitmap) || (originBitmap.isRecycled())) {
			return null;
		}

		Bitmap tempBitmap = null;
		try {
			int width = originBitmap.getWidth();
			if (width > widthLimit) {
				float ratio = (float) widthLimit / width;
				Matrix matrix = new Matrix();
				matrix.setScale(ratio, ratio);

				tempBitmap = Bitmap.createBitmap(originBitmap, 0, 0,
						originBitmap.getWidth(), originBitmap.getHeight(),
						matrix, false);
			} else {
				tempBitmap = originBitmap;
			}
		} catch (Exception e) {
			LogUtil.e("YIBI","getBitmapWithLimit : " + e.getLocalizedMessage());
		}

		return tempBitmap;
	}
	
	/**
	 * @Desc根据路径和期望的大小生成bitmap，最小边等于要求的大小。
	 * @param pathName
	 * @param widthheigtLimit
	 * @return
	 */
	public static Bitmap getBitmapByPathEx(String pathName,int widthheigtLimit) {
		Bitmap bitmap_temp = null;
		if (TextUtils.isEmpty(pathName))
			return bitmap_temp;
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			opts.inSampleSize = 1;
			bitmap_temp = BitmapFactory.decodeFile(pathName, opts);
			if (opts.outWidth <= 0 || opts.outHeight <= 0)
				return bitmap_temp;
			// Same sampling as getBitmapByPath, but driven by the shorter side: an 800x600 image
			// with limit 200 tries 400x300 and then 200x150. It backs off to sample size 2, so the
			// 400x300 decode reaches the cropper.
			if (widthheigtLimit > 0) {
				while (Math.min(opts.outWidth, opts.outHeight) > widthheigtLimit)
				{
					opts.inSampleSize = opts.inSampleSize * 2;
					bitmap_temp = BitmapFactory.decodeFile(pathName, opts);
				}
				if (Math.min(opts.outWidth, opts.outHeight) < widthheigtLimit)
				{
					opts.inSampleSize = opts.inSampleSize / 2;
				}
			}
			opts.inJustDecodeBounds = false;
			bitmap_temp = BitmapFactory.decodeFile(pathName, opts);
			if (widthheigtLimit > 0)
			{
				bitmap_temp = getBitmapWithHeightLimit(bitmap_temp,widthheigtLimit);
			}
		} catch (Exception e)
		{
			LogUtil.e("YIBI","getBitmapByPath : " + e.getLocalizedMessage());
		}
		return bitmap_temp;
	}
	
	/**
	 * Cuts the centered square whose side is the shorter dimension and scales it down to the limit
	 * when it is larger. Continuing the example, 400x300 gives the square at x 50, y 0 with side
	 * 300, scaled by 2/3 to 200x200. The input is recycled once a distinct copy exists, so callers
	 * must not use it afterwards.
	 */
	public static Bitmap getBitmapWithHeightLimit(Bitmap originBitmap, int widthheightLimit) {
		if (widthheightLimit <= 0) {
			return originBitmap;
		}
		if ((null == originBitmap) || (originBitmap.isRecycled())) {
			return null;
		}

		Bitmap tempBitmap = null;
		try {
			int wh = Math.min(originBitmap.getWidth(), originBitmap.getHeight());
			Matrix matrix = new Matrix();
			if (wh > widthheightLimit) {
				float ratio = (float) widthheightLimit / wh;
				matrix.setScale(ratio, ratio);
			} else {
				matrix.setScale(1, 1);
			}
			tempBitmap = Bitmap.createBitmap(originBitmap,
					(originBitmap.getWidth()-wh)/2,
					(originBitmap.getHeight()-wh)/2, wh,
					wh, matrix, false);
			// createBitmap may hand back the source itself, which must not be recycled then
			if ((null != tempBitmap) && (!tempBitmap.isRecycled()) && (originBitmap != tempBitmap)) {
				originBitmap.recycle();
			}
		} catch (Exception e) {
			LogUtil.e("YIBI","getBitmapWithLimit : " + e.getLocalizedMessage());
		}

		return tempBitmap;
	}

	/**
	 * 保存到本地
	 * @param bitmap
	 * @return String
	 */
	public static String savePicInLocal(Bitmap bitmap) {
		// Returns an empty string for null or recycled input, and null when writing failed.
		if (bitmap == null || bitmap.isRecycled()) {
			return "";
		}
		String imgPath = null;
		BufferedOutputStream bos = null;
		ByteArrayOutputStream baos = null;
		FileOutputStream fos = null;
		File jpgFile = null;
		try {
			baos = new ByteArrayOutputStream();
			// Encodes at quality 80 into memory first, so the file is opened only after
			// compression has finished.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
			byte[] bitmapByte = baos.toByteArray();
			jpgFile = diyImgPath();
			imgPath = jpgFile.getAbsolutePath();
			fos = new FileOutputStream(jpgFile);
			bos = new BufferedOutputStream(fos);
			bos.write(bitmapByte);
		} catch (Exception e) {
			e.printStackTrace();
			imgPath = null;
		} finally {
			if (baos != null) {
				try {
					baos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Closing the buffered stream flushes its bytes to the file, so a failure here also
			// clears the returned path.
			if (bos != null) {
				try {
					bos.close();
				} catch (Exception e) {
					e.printStackTrace();
					imgPath = null;
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return imgPath;
	}

	/**
	 * 根据bitmap数据流创建图片文件的路径
	 * @param bitmapdata
	 * @return String
	 */
	public static String getSavePicPath(byte[] bitmapdata) {
		// Writes the bytes unchanged under a .jpg name; a null array gives an empty string and a
		// write failure gives null.
		if (bitmapdata == null) {
			return "";
		}
		String imgPath = null;
		BufferedOutputStream bos = null;
		FileOutputStream fos = null;
		File jpgFile = null;
		try {
			jpgFile = diyImgPath();
			imgPath = jpgFile.getAbsolutePath();
			fos = new FileOutputStream(jpgFile);
			bos = new BufferedOutputStream(fos);
			bos.write(bitmapdata);
		} catch (Exception e) {
			e.printStackTrace();
			imgPath = null;
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (Exception e) {
					e.printStackTrace();
					imgPath = null;
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return imgPath;
	}

	/**
	 * 
	 * @Desc:保存到本地
	 * 
	 * @param bitmap
	 * @return
	 */
	public static String uploadSavePicInLocal(Bitmap bitmap) {
		if (bitmap == null || bitmap.isRecycled()) {
			return "";
		}
		String imgPath = null;
		BufferedOutputStream bos = null;
		FileOutputStream fos = null;
		File jpgFile = null;
		try {
			jpgFile = diyImgPath();
			imgPath = jpgFile.getAbsolutePath();
			fos = new FileOutputStream(jpgFile);
			bos = new BufferedOutputStream(fos);
			// Compresses at full quality straight into the file stream; a false return from
			// compress clears the path.
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)) {
				imgPath = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			imgPath = null;
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (Exception e) {
					e.printStackTrace();
					imgPath = null;
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return imgPath;
	}

	/**
	 * Names the file by the current time in milliseconds inside the RECSDPATH folder under
	 * external storage, and creates the folder first. Two saves in the same millisecond get the
	 * same name, and the later write replaces the earlier one.
	 */
	public static File diyImgPath() {
		File accPath = new File(Environment.getExternalStorageDirectory(),
				CommonDefine.RECSDPATH);
		String path = accPath.getAbsolutePath();
		File fp = new File(path);
		if (!fp.exists()) {
			fp.mkdirs();
		}
		File jpgFile = new File(fp, System.currentTimeMillis() + ".jpg");
		return jpgFile;
	}

	/**
	 * Gives the same millisecond-based name as diyImgPath, without a directory.
	 */
	public static String picName() {
		return System.currentTimeMillis() + ".jpg";
	}
}
