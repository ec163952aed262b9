package com.jalmelia.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenterio.jalmelia.R;
import com.fenterio.jalmelia.model.Branch;
import com.jalmelia.ui.BranchDetailFragment;
import com.jalmelia.ui.BranchFloorFragment;
import com.jalmelia.ui.BranchOfficeFragment;

import java.util.List;

/**
 * Rows of an institution's branches (name, address, phone). A tap offers the branch's info, its
 * floors and its office hours; the chosen screen opens over the host activity's content and Up or
 * the back stack closes it again.
 */
public class BranchListAdapter extends BaseAdapter {

	private static final String[] menu = new String[] { "Branch Info", "Floors", "Office Hours" };

	private Context context;
	private List<Branch> branchs;

	public BranchListAdapter(Context context, List<Branch> branchs) {
		this.context = context;
		this.branchs = branchs;
	}

	public void setBranchs(List<Branch> branchs) {
		this.branchs = branchs;
	}

	@Override
	public int getCount() {
		return branchs.size();
	}

	@Override
	public Object getItem(int position) {
		return branchs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.branch_list_item, parent, false);
		}
		final Branch branch = branchs.get(position);
		((TextView) convertView.findViewById(R.id.txtName)).setText(branch.getName());
		((TextView) convertView.findViewById(R.id.txtAddress)).setText(branch.getStreet() + ", " + branch.getCity());
		((TextView) convertView.findViewById(R.id.txtPhone)).setText(branch.getPhone());

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(context).setTitle(branch.getName())
						.setItems(menu, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								open(branch, which);
							}
						}).show();
			}
		});
		return convertView;
	}

	/**
	 * The info screen reads the local row id ("id"); floors and office hours read the server's
	 * branch id ("idBranch").
	 */
	private void open(Branch branch, int which) {
		Bundle args = new Bundle();
		Fragment fragment;
		if (which == 0) {
			args.putLong("id", branch.getId());
			fragment = new BranchDetailFragment();
		} else {
			args.putLong("idBranch", branch.getBranchid());
			fragment = which == 1 ? new BranchFloorFragment() : new BranchOfficeFragment();
		}
		fragment.setArguments(args);
		((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, fragment).addToBackStack(null).commit();
	}
}
