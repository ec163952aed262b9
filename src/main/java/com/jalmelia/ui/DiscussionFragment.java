/*
 * Inflates the discussion list layout, reads the institution id from the fragment arguments and
 * loads that institution's discussions through the DAO into a field, alongside the list view.
 */
package com.jalmelia.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fenterio.jalmelia.R;
import com.fenterio.jalmelia.model.Discussion;
import com.fenterio.jalmelia.model.dao.BranchTable;
import com.fenterio.jalmelia.model.dao.DiscussionDao;

import java.util.List;

public class DiscussionFragment extends BaseFragment{

    private ListView lvDiscussion;
    private DiscussionDao discussionDao;
    private List<Discussion> discussions;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.card_discussion_list_fragment, container, false);

        discussionDao = new DiscussionDao(rootView.getContext());
        // Arguments must be set before the view is created; a missing inst_id key reads as 0.
        long institution_id = getArguments().getLong("inst_id");

        // The query runs on the calling thread while the view is being created.
        discussions = discussionDao.filter().eq(BranchTable.Columns.INSTITUTIONID, institution_id).list();

        lvDiscussion = (ListView) rootView.findViewById(R.id.discussion_list);


        return rootView;
    }
}
