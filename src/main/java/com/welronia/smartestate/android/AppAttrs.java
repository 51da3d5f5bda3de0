/*
 * Gathers the generated attribute-index arrays of five custom views under one class, and each view
 * obtains its styled attributes through it. Reordering the attributes in the XML shifts these
 * indices and every view that reads them.
 */
package com.welronia.smartestate.android;

/**
 * The custom views' attribute sets (values/new_attrs.xml). The views read them by index, in the
 * order declared there.
 */
public final class AppAttrs {

    /**
     * Each array is the same reference as the generated one in R.styleable, not a copy.
     */
    public static final class Styleable {
        /** 0 stroke colour, 1 counting text colour, 2 active background, 3 idle text colour, 4 duration ms, 5 interval ms. */
        public static final int[] CountDownButton = R.styleable.CountDownButton;
        /** 0 background colour, 1 radius (dp), 2 paint style (0 fill, 1 stroke, 2 both), 3 stroke width, 4 border colour. */
        public static final int[] CustomTextView = R.styleable.CustomTextView;
        /** 0 active drawable, 1 active colour. */
        public static final int[] FilterTextView = R.styleable.FilterTextView;
        /** 0 star count, 1 spacing, 2 unlit star, 3 lit star, 4 star size. */
        public static final int[] StarRankView = R.styleable.StarRankView;
        /** 0 gravity, 1 underlined, 2 line colour, 3 line width, 4 text, 5 text colour, 6 text size. */
        public static final int[] UnderLineTextView = R.styleable.UnderLineTextView;
    }
}
