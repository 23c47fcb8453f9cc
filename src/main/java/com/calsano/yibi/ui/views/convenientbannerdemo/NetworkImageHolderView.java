/*
 * Each holder owns one ImageView, so createView must run before updateUI, which hands the URL to
 * the shared ImageLoader to load into that view.
 */
package com.calsano.yibi.ui.views.convenientbannerdemo;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.calsano.yibi.ui.views.convenientbanner.ConvenientBanner;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Banner page showing the image at a URL through the shared ImageLoader, with the default options
 * HomeFragment configured (default_banner_2 for an empty URL, memory and disk cache).
 */
public class NetworkImageHolderView implements ConvenientBanner.Holder {
	private ImageView imageView;

	@Override
	public View createView(Context context) {
		imageView = new ImageView(context);
		// CENTER_CROP fills the page and crops the excess rather than leaving bands.
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return imageView;
	}

	@Override
	public void updateUI(String data) {
		ImageLoader.getInstance().displayImage(data, imageView);
	}
}
