/*
 * Lists MasterMP records whose SBOC_PARAM is 1, ordered by descending id, through
 * MonthlyBillAdapter. onCreate reads token, phone and cjm_id from the fragment arguments and loads
 * the records. onCreateView packs those values plus a fixed POC_ID into a Bundle handed to the
 * adapter with the list. Arguments must be set before onCreate, since getArguments() is used
 * without a null check.
 */
package com.jalmelia.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fenterio.jalmelia.R;
import com.fenterio.jalmelia.model.MasterMP;
import com.fenterio.jalmelia.model.dao.MasterMPDao;
import com.fenterio.jalmelia.model.dao.MasterMPTable;
import com.jalmelia.ui.adapter.MonthlyBillAdapter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MonthlyBillFragment extends Fragment {

    private ListView listFrag;
    private String token;
    private String phone;
    private String cjm_id;
    private MonthlyBillAdapter monthlyBillAdapter;
    private List<MasterMP> masterMP;
    private MasterMPDao masterMPDao;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        token = getArguments().getString("token");
        phone = getArguments().getString("phone");
        cjm_id = getArguments().getString("cjm_id");

        masterMPDao = new MasterMPDao(getActivity().getApplicationContext());
        // The records are loaded once in onCreate, so each recreated view reuses the same sorted
        // list.
        masterMP = masterMPDao.filter().eq(MasterMPTable.Columns.SBOC_PARAM, 1).list();

        Collections.sort(masterMP, new Comparator<MasterMP>() {
            @Override
            public int compare(MasterMP lhs, MasterMP rhs) {
                // Descending by id, e.g. ids 3, 7, 5 become 7, 5, 3.
                return lhs.getId() > rhs.getId() ? -1 : lhs.getId() == rhs.getId() ? 0 : 1;
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A fresh Bundle is built on each view creation and carried by the adapter for its items.
        Bundle b = new Bundle();
        b.putString("token", token);
        b.putString("phone", phone);
        b.putString("cjm_id", cjm_id);
        b.putString("POC_ID", "14");

        View rootView = inflater.inflate(R.layout.monthly_bill_fragment, container, false);

        listFrag = (ListView) rootView.findViewById(R.id.monthly_bill_list);
        monthlyBillAdapter = new MonthlyBillAdapter(listFrag.getContext(), masterMP, b);
        listFrag.setAdapter(monthlyBillAdapter);
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }
}
