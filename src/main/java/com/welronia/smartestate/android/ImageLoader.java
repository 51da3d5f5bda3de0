/*
 * Collects picture settings in a small builder and hands them to Glide only when into is called,
 * so no request starts before the target view is known. All options accumulate in one
 * RequestOptions; each setter replaces the field with the options returned.
 */
package com.welronia.smartestate.android;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads a picture into an ImageView (Glide): with(context), then options and load(url) in any
 * order, then into(view).
 */
public class ImageLoader {

    private final Context context;
    private boolean asBitmap;
    /**
     * Starts empty, so calling into without any option calls loads with Glide's defaults.
     */
    private RequestOptions options = new RequestOptions();
    private String url;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public ImageLoader asBitmap() {
        asBitmap = true;
        return this;
    }

    public ImageLoader apply(RequestOptions requestOptions) {
        // The given options merge into those already set, and later settings override earlier ones
        // of the same kind.
        options = options.apply(requestOptions);
        return this;
    }

    public ImageLoader placeholder(int resId) {
        options = options.placeholder(resId);
        return this;
    }

    public ImageLoader error(int resId) {
        options = options.error(resId);
        return this;
    }

    public ImageLoader centerCrop() {
        options = options.centerCrop();
        return this;
    }

    public ImageLoader load(String url) {
        this.url = url;
        return this;
    }

    public void into(ImageView view) {
        // Glide ties the request to the context's lifecycle, so a loader made with an activity
        // stops its load when that activity is destroyed.
        RequestManager manager = Glide.with(context);
        if (asBitmap) {
            // asBitmap decodes into a static Bitmap, so an animated GIF shows only its first
            // frame.
            manager.asBitmap().load(url).apply(options).into(view);
        } else {
            manager.load(url).apply(options).into(view);
        }
    }
}
