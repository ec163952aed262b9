/*
 * Loads the MasterMP rows whose SBOC_PARAM equals 2, sorts them by descending id, and shows them
 * through ShoppingListAdapter. onCreate reads token, phone and cjm_id from the arguments, so those
 * must be set before the fragment is added. onCreateView passes them to the adapter in a bundle
 * with a fixed POC_ID. The query runs once per fragment instance, so a recreated view shows the
 * same list without reloading.
 */
package com.jalmelia.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fenterio.jalmelia.R;
import com.fenterio.jalmelia.model.MasterMP;
import com.fenterio.jalmelia.model.dao.MasterMPDao;
import com.fenterio.jalmelia.model.dao.MasterMPTable;
import com.jalmelia.ui.adapter.ShoppingListAdapter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ShoppingListFragment extends Fragment {

	private ListView listFrag;
	private MasterMPDao masterMPDao;
	private List<MasterMP> masterMP;
	private ShoppingListAdapter shoppingListAdapter;
	private String token;
	private String phone;
	private String cjm_id;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments must not be null; a missing key leaves the field null, and that null is
		// passed on to the adapter.
		token = getArguments().getString("token");
		phone = getArguments().getString("phone");
		cjm_id = getArguments().getString("cjm_id");
		masterMPDao = new MasterMPDao(getActivity().getApplicationContext());
		masterMP = masterMPDao.filter()
				.eq(MasterMPTable.Columns.SBOC_PARAM, 2)
				.list();


		// Sorting by id, descending
		Collections.sort(masterMP, new Comparator<MasterMP>() {
			@Override
			public int compare(MasterMP lhs, MasterMP rhs) {
				// Explicit comparisons instead of subtraction, so large ids cannot overflow; for
				// ids 3 and 7, compare(3, 7) returns 1, so 7 is placed first.
				return
						(lhs.getId() > rhs.getId()) ? -1 :
								(lhs.getId() == rhs.getId()) ? 0 :
										1;
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// A fresh bundle on each view creation carries the session values to the adapter along
		// with the constant POC_ID.
		Bundle b = new Bundle();
		b.putString("token", token);
		b.putString("phone", phone);
		b.putString("cjm_id", cjm_id);
		b.putString("POC_ID", "14");
		
		View rootView = inflater.inflate(R.layout.monthly_bill_fragment,
				container, false);

		listFrag = (ListView) rootView.findViewById(R.id.monthly_bill_list);
		// The adapter gets the ListView's context and the list already sorted in onCreate.
		shoppingListAdapter = new ShoppingListAdapter(listFrag.getContext(), masterMP, b);
		listFrag.setAdapter(shoppingListAdapter);

		return rootView;
	}
}
