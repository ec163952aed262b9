/*
 * Hosts a two-page pager titled Balance and Reminder, holding a MoneyDetailFragment and a
 * MoneyReminderFragment as child fragments, with a TitlePageIndicator linked to it. Activity
 * results reaching this fragment are passed on to every child fragment, so a child such as
 * MoneyDetailFragment can reload after a record is added.
 */
package com.jalmelia.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenterio.jalmelia.R;
import com.jalmelia.ui.adapter.DefaultFragmentAdapter;
import com.jalmelia.ui.model.PagerFagmentItem;
import com.viewpagerindicator.TitlePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class MoneyOrganizerFragment extends BaseFragment {
    private DefaultFragmentAdapter defaultFragmentAdapter;
    private ViewPager mViewPager;
    private TitlePageIndicator mIndicator;
    
    private List<PagerFagmentItem> fragments;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("MoneyOrganizerFragment", "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("MoneyOrganizerFragment", "onCreateView");
        View rootView = inflater.inflate(R.layout.money_organizer, container, false);
        
        fragments = new ArrayList<PagerFagmentItem>();
        // New child instances are built on each onCreateView. The adapter uses the child
        // FragmentManager, so the pages are nested fragments.
        fragments.add(new PagerFagmentItem("Balance", new MoneyDetailFragment(), "money_detail"));
        fragments.add(new PagerFagmentItem("Reminder", new MoneyReminderFragment(), "money_reminder_detail"));
        
        defaultFragmentAdapter = new DefaultFragmentAdapter(getChildFragmentManager());
        defaultFragmentAdapter.setFragments(fragments);

        mViewPager = (ViewPager) rootView.findViewById(R.id.pager);
        mViewPager.setAdapter(defaultFragmentAdapter);
        mIndicator = (TitlePageIndicator) rootView.findViewById(R.id.indicator);
        mIndicator.setViewPager(mViewPager);

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("MoneyOrganizerFragment onActivityResult", "Result 2 = " + requestCode + ", " + resultCode);
        // Each child receives the result whatever the request code is; a child that throws is
        // logged and skipped, so the remaining children still receive it.
        for(Fragment fragment : getChildFragmentManager().getFragments()){
            try{
                fragment.onActivityResult(requestCode, resultCode, data);
            }catch (Exception e) {
                Log.e("MoneyOrganizerFragment", "Child fragment failed to handle activity result", e);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
