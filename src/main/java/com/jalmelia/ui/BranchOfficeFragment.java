/*
 * Shows the office hours stored for the branch named by the "idBranch" argument in a grid, using
 * the same custom_grid_list layout as the floor view.
 */
package com.jalmelia.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.fenterio.jalmelia.R;
import com.fenterio.jalmelia.model.OfficeHour;
import com.fenterio.jalmelia.model.dao.OfficeHourDao;
import com.fenterio.jalmelia.model.dao.OfficeHourTable;
import com.jalmelia.ui.adapter.BranchOfficehourAdapter;

import java.util.List;

public class BranchOfficeFragment extends BaseFragment {

	private OfficeHourDao officeHourDao;
	private long idBranch;
	private List<OfficeHour> officeHours;
	private BranchOfficehourAdapter adapter;
	private GridView gridList;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		idBranch = getArguments().getLong("idBranch");
		officeHourDao = new OfficeHourDao(getActivity().getApplicationContext());
		// Office hours are queried once here; onCreateView only binds this list, so rebuilding the
		// view does not reload data.
		officeHours = officeHourDao.filter().eq(OfficeHourTable.Columns.BRANCHID, idBranch).list();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.custom_grid_list, container, false);
		gridList = (GridView) v.findViewById(R.id.gridList);
		// An empty list gives an empty grid; nothing is fetched from the network here.
		adapter = new BranchOfficehourAdapter(gridList.getContext(), officeHours);
		gridList.setAdapter(adapter);
		return v;
	}

}
