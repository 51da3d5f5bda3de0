/*
 * Funnels every load overload into one call that builds display options and hands the URL to the
 * shared Universal Image Loader instance, so the library must be configured before the first load.
 * The helper holds no state; the single instance exists only to be returned by getInstance.
 */
package com.welronia.smartestate.android.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Shows a picture from a URL in an ImageView through Universal Image Loader (set up by the
 * application), with an optional placeholder (0 for none) and listener.
 */
public class ImageLoadUtil {

	private static final ImageLoadUtil INSTANCE = new ImageLoadUtil();

	public static ImageLoadUtil getInstance() {
		return INSTANCE;
	}

	public void load(String url, ImageView imageView) {
		load(url, imageView, 0, null);
	}

	public void load(String url, ImageView imageView, int defaultResId) {
		load(url, imageView, defaultResId, null);
	}

	public void load(String url, ImageView imageView, ImageLoadingListener listener) {
		load(url, imageView, 0, listener);
	}

	public void load(String url, ImageView imageView, int defaultResId, ImageLoadingListener listener) {
		// New options are built on every call; one resource id serves while loading, for an empty
		// URI and on failure, and decoded pictures are kept in the memory cache.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultResId)
				.showImageForEmptyUri(defaultResId)
				.showImageOnFail(defaultResId)
				.cacheInMemory(true)
				.build();
		ImageLoader.getInstance().displayImage(url, imageView, options, listener);
	}
}
