package com.welronia.smartestate.android.view.sticklisheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * A list adapter whose rows fall into groups: rows next to each other with the same header id share
 * one header, drawn above the group's first row and kept at the top while the group is scrolled.
 */
public interface StickyListHeadersAdapter extends ListAdapter {

	View getHeaderView(int position, View convertView, ViewGroup parent);

	long getHeaderId(int position);
}
