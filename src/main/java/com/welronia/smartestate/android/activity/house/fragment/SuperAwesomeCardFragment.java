/*
 * Supplies a blank page for a tab pager: newInstance builds the fragment with no arguments, and
 * onCreateView returns an empty FrameLayout.
 */
package com.welronia.smartestate.android.activity.house.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.welronia.smartestate.android.data.dto.PhotoBean;

/**
 * An empty card: one page of the album's tab pager (the photos show in a pager of their own).
 */
public class SuperAwesomeCardFragment extends Fragment {

	/** The host that would be handed a photo of this card. */
	public interface OntransFragmentListener {
		void onTrans(PhotoBean mBean);
	}

	public static SuperAwesomeCardFragment newInstance() {
		return new SuperAwesomeCardFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A plain FrameLayout built in code, so no layout resource is inflated and nothing is
		// attached to container here.
		return new FrameLayout(inflater.getContext());
	}
}
