/*
 * Holds one banner's picture, readable directly or through getPic.
 */
package com.welronia.smartestate.android.entry;

/** One banner picture. */
public class BannerItem {
    public String pic;

    public String getPic() {
        return pic;
    }
}
