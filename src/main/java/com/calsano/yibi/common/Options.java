/*
 * Builds the Universal Image Loader display settings that callers pass when loading images into
 * views. Each getter creates a new DisplayImageOptions through the library's builder and returns
 * it, so calls share no state. All three show the same logo drawable while loading, when the URI
 * is empty and when loading fails, and all three cache images in memory and on disk.
 */
package com.calsano.yibi.common;

import android.graphics.Bitmap;

import com.calsano.yibi.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * 图片加载
 */
public class Options {

	public static DisplayImageOptions getDisplayOptions() {
		// The 600 ms fade has three flags: animate images from the network, from disk and from
		// memory. They are true, true, false here, so an image already in the memory cache appears
		// at once and only freshly loaded or disk-read images fade in.
		DisplayImageOptions options = new DisplayImageOptions.Builder() //
				.showImageOnLoading(R.drawable.company_logo) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.company_logo)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.company_logo) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
				.displayer(new FadeInBitmapDisplayer(600, true, true, false))
				.build();
		return options;
	}

	public static DisplayImageOptions getGuestTeamDisplayOptions() {
		// Builds the same settings as getDisplayOptions, value for value.
		DisplayImageOptions options = new DisplayImageOptions.Builder() //
				.showImageOnLoading(R.drawable.company_logo) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.company_logo)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.company_logo) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
				.displayer(new FadeInBitmapDisplayer(600, true, true, false))
				.build();
		return options;

	}

	/**
	 * 加载图集图片
	 */
	public static DisplayImageOptions getGalleryDisplayOptions() {
		DisplayImageOptions options;
		// EXACTLY scales the decoded image to the target size. RGB_565 uses two bytes per pixel
		// instead of ARGB_8888's four and drops alpha, which halves the memory for gallery images.
		// The fade here is 500 ms and uses the displayer's default animation flags.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.imageScaleType(ImageScaleType.EXACTLY)// 自适应图片
				.showImageOnLoading(R.drawable.company_logo) // 设置图片在下载期间显示的图片
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnFail(R.drawable.company_logo) // 设置图片加载/解码过程中错误时候显示的图片
				.showImageForEmptyUri(R.drawable.company_logo)// 设置图片Uri为空或是错误的时候显示的图片
				.displayer(new FadeInBitmapDisplayer(500)) // 显示动画
				.build();
		return options;

	}
}
