/*
 * Keeps each section's title and adapter in insertion order and maps a flat list position onto
 * either a header or an item of one section adapter. Every lookup walks the sections, subtracting
 * each section's size plus one for its header.
 */
package com.jalmelia.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import com.fenterio.jalmelia.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Joins several adapters into one list, each under a header row (layout nav_list_header).
 * Positions count the headers: with two sections of one and seven items, 0 is the first header,
 * 1 its item, 2 the second header and 3..9 its items.
 */
public class NavSeparatedListAdapter extends BaseAdapter {

	/**
	 * Headers use type 0; section view types are shifted to start at 1 so they never clash.
	 */
	private static final int TYPE_SECTION_HEADER = 0;

	/**
	 * A LinkedHashMap keeps sections in the order they were added, which the position arithmetic
	 * relies on.
	 */
	private final Map<String, Adapter> sections = new LinkedHashMap<String, Adapter>();
	/**
	 * Holds the section titles in the same order, so section n's header view comes from index n.
	 */
	private final ArrayAdapter<String> headers;

	public NavSeparatedListAdapter(Context context) {
		headers = new ArrayAdapter<String>(context, R.layout.nav_list_header);
	}

	public void addSection(String section, Adapter adapter) {
		headers.add(section);
		sections.put(section, adapter);
	}

	@Override
	public Object getItem(int position) {
		for (Map.Entry<String, Adapter> section : sections.entrySet()) {
			// Plus one for the header row.
			int size = section.getValue().getCount() + 1;
			if (position == 0) {
				return section.getKey();
			}
			if (position < size) {
				return section.getValue().getItem(position - 1);
			}
			// Position 3 with sections of one and seven items: the first section's size is 2, so 3
			// drops to 1, which is item 0 of the second section.
			position -= size;
		}
		// A position past the end yields null.
		return null;
	}

	@Override
	public int getCount() {
		int total = 0;
		for (Adapter adapter : sections.values()) {
			total += adapter.getCount() + 1;
		}
		return total;
	}

	@Override
	public int getViewTypeCount() {
		// One type for headers plus every type of every section.
		int total = 1;
		for (Adapter adapter : sections.values()) {
			total += adapter.getViewTypeCount();
		}
		return total;
	}

	@Override
	public int getItemViewType(int position) {
		// With two single-type sections, the first section's rows get type 1 and the second's get
		// type 2.
		int type = 1;
		for (Adapter adapter : sections.values()) {
			int size = adapter.getCount() + 1;
			if (position == 0) {
				return TYPE_SECTION_HEADER;
			}
			if (position < size) {
				return type + adapter.getItemViewType(position - 1);
			}
			position -= size;
			type += adapter.getViewTypeCount();
		}
		// A position past the end gets -1.
		return -1;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// Header rows cannot be clicked or selected.
		return getItemViewType(position) != TYPE_SECTION_HEADER;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int sectionnum = 0;
		for (Adapter adapter : sections.values()) {
			int size = adapter.getCount() + 1;
			if (position == 0) {
				// The ListView recycles only views of the same type, so a header reuses a header
				// view.
				return headers.getView(sectionnum, convertView, parent);
			}
			if (position < size) {
				return adapter.getView(position - 1, convertView, parent);
			}
			position -= size;
			sectionnum++;
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
