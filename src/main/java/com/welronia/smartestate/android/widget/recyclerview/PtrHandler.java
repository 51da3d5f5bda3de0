/*
 * One callback; the frame passed in tells the owner which layout began refreshing.
 */
package com.welronia.smartestate.android.widget.recyclerview;

/** Told when the user pulled a PtrFrameLayout down far enough to refresh. */
public interface PtrHandler {
    void onRefreshBegin(PtrFrameLayout frame);
}
