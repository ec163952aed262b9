/*
 * Binds each office hour to a two-line cell, turning the numeric day id into a day name from the
 * office_days string array and joining start and end with " - ".
 */
package com.jalmelia.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenterio.jalmelia.R;
import com.fenterio.jalmelia.model.OfficeHour;

import java.util.List;

/**
 * Grid cells of a branch's office hours: the day (day id 1 is Monday ... 7 is Sunday) over its
 * opening and closing time.
 */
public class BranchOfficehourAdapter extends BaseAdapter {

	private Context context;
	private List<OfficeHour> officeHours;

	public BranchOfficehourAdapter(Context context, List<OfficeHour> officeHours) {
		this.context = context;
		this.officeHours = officeHours;
	}

	@Override
	public int getCount() {
		return officeHours.size();
	}

	@Override
	public Object getItem(int position) {
		return officeHours.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.office_hour_item, parent, false);
		}
		OfficeHour officeHour = officeHours.get(position);
		((TextView) convertView.findViewById(R.id.title)).setText(dayName(officeHour.getDayId()));
		((TextView) convertView.findViewById(R.id.subtitle)).setText(officeHour.getStart() + " - " + officeHour.getEnd());
		return convertView;
	}

	/**
	 * Day id "3" is trimmed, parsed to 3 and read from index 2 of office_days; " 3" gives the same
	 * result.
	 */
	private String dayName(String dayId) {
		// The array is read from resources on each call, once per bound cell.
		String[] days = context.getResources().getStringArray(R.array.office_days);
		// A non-numeric id, an id outside 1..array length or a null id throws a RuntimeException,
		// and the raw id is shown instead of a name.
		try {
			return days[Integer.parseInt(dayId.trim()) - 1];
		} catch (RuntimeException e) {
			return dayId;
		}
	}
}
