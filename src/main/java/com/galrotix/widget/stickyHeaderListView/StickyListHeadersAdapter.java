package com.galrotix.widget.stickyHeaderListView;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Adapter of a StickyListHeadersListView: besides the rows, a header view per row; rows whose
 * header id equals the previous row's belong to the same section and share its header.
 */
public interface StickyListHeadersAdapter extends ListAdapter {

	/**
	 * convertView is a header this method returned before, or null, and may be reused.
	 */
	View getHeaderView(int position, View convertView, ViewGroup parent);

	/**
	 * Only neighbouring rows are compared. The same id further on, after a different one, starts a
	 * new section.
	 */
	long getHeaderId(int position);
}
