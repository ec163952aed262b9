/*
 * Shows the floor info stored for the branch named by the "idBranch" argument in a grid, with each
 * cell's height set to a quarter of the screen height.
 */
package com.jalmelia.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.fenterio.jalmelia.R;
import com.fenterio.jalmelia.model.FloorInfo;
import com.fenterio.jalmelia.model.dao.FloorInfoDao;
import com.fenterio.jalmelia.model.dao.OfficeHourTable;
import com.fenterio.jalmelia.utils.DevicesUtils;
import com.jalmelia.ui.adapter.BranchFloorAdapter;

import java.util.List;

public class BranchFloorFragment extends BaseFragment {
	
	private long idBranch;
	private FloorInfoDao floorInfoDao;
	private BranchFloorAdapter adapter;
	private GridView gridList;
	private List<FloorInfo> floorInfo;
	private DevicesUtils.DisplaySize display;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		idBranch = getArguments().getLong("idBranch");
		floorInfoDao = new FloorInfoDao(getActivity().getApplicationContext());
		// Rows are read once in onCreate, so the grid does not pick up rows stored later while the
		// fragment lives.
		floorInfo = floorInfoDao.filter().eq(OfficeHourTable.Columns.BRANCHID, idBranch).list();
		display = new DevicesUtils.DisplaySize(getActivity().getApplicationContext());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.custom_grid_list, container,false);
		// For example a 1920-pixel-tall display gives 480-pixel cells, passed to the adapter.
		int height = display.getHeight()/4;
		gridList = (GridView) v.findViewById(R.id.gridList);
		adapter = new BranchFloorAdapter(gridList.getContext(), floorInfo,height);
		gridList.setAdapter(adapter);
		return v;
	}

}
