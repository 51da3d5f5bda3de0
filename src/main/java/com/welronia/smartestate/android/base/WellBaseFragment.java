package com.welronia.smartestate.android.base;

import android.support.v4.app.Fragment;

/**
 * Base of the welcome guide's pages (WellcomePageActivity pages through them).
 */
public abstract class WellBaseFragment extends Fragment {

	/** Tells the page something happened on its screen; each page decides what to do. */
	public abstract void Notice();
}
