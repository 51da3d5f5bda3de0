/*
 * Base for platform fragments that must accept a new image URL.
 */
package com.welronia.smartestate.android.activity.house.fragment;

import android.app.Fragment;

public abstract class PhotoBaseFragment extends Fragment {

	abstract void updateImg(String url);
}
