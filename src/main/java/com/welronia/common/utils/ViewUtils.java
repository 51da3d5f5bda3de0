/*
 * Wraps a view's current background in a RippleDrawable so that taps show a coloured ripple over
 * it; setClickEffect applies a fixed translucent black.
 */
package com.welronia.common.utils;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;

/**
 * Touch feedback of views.
 */
public class ViewUtils {

    /** A ripple of the colour over the view's background. */
    public static void setRipple(View view, int pressedColor) {
        setRipple(view, pressedColor, false);
    }

    /** As setRipple; borderless spreads beyond the view's bounds. */
    public static void setRipple(View view, int pressedColor, boolean borderless) {
        // The existing background becomes the ripple's content, so it still shows under the
        // ripple; a null background leaves only the ripple.
        Drawable content = view.getBackground();
        // An opaque mask confines the ripple to the view's bounds, while a null mask lets it
        // spread unbounded.
        Drawable mask = borderless ? null : new ColorDrawable(Color.WHITE);
        view.setBackground(new RippleDrawable(ColorStateList.valueOf(pressedColor), content, mask));
    }

    /** The default ripple of a clickable view. */
    public static void setClickEffect(View view) {
        // 0x33000000 is black with alpha 0x33, about 20 percent opacity.
        setRipple(view, 0x33000000);
    }
}
