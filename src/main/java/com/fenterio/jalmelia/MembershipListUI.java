/*
 * Shows membership cards fetched page by page from a remote service in a MaterialViewPager, and
 * lets the user pick one to join. callServices starts a PublishCardServices request that reports
 * to the shared jsonHttpResponseHandler. onSuccess parses the "data" array, appends the cards to
 * publishCards and notifies mAdapter, which ItemFragment.onViewCreated wraps and stores back on
 * the activity. When the screen has an extra bundle, a second page shows institution contact
 * details, and the header takes its logo and banner from the first card returned. Tapping a card
 * checks the local CardModelDao for an existing record before opening MembershipJoinUI.
 */
package com.fenterio.jalmelia;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.beardedhen.androidbootstrap.BootstrapCircleThumbnail;
import com.beardedhen.androidbootstrap.BootstrapThumbnail;
import com.fenterio.jalmelia.model.PublishCard;
import com.fenterio.jalmelia.model.dao.CardModelDao;
import com.fenterio.jalmelia.model.dao.CardModelTable;
import com.github.florent37.materialviewpager.MaterialViewPager;
import com.github.florent37.materialviewpager.MaterialViewPagerHelper;
import com.github.florent37.materialviewpager.adapter.RecyclerViewMaterialAdapter;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalmelia.impl.DownloadImageListener;
import com.jalmelia.parser.PublishCardParser;
import com.jalmelia.services.PublishCardServices;
import com.jalmelia.ui.component.EndlessRecyclerOnScrollListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MembershipListUI extends BaseCustomAppCompat  {
    /**
     * Grows across every successful response and is only appended to here; CardAdapter reads it
     * directly for its count and rows.
     */
    private List<PublishCard> publishCards = new ArrayList<>();
    private PublishCardServices publishCardServices;
    private PublishCardParser publishCardParser;
    private ProgressBar progressBar1;
    private BootstrapButton btnRetry;
    private View loading, cntError;
    /**
     * Not set in onCreate: ItemFragment.onViewCreated creates and assigns these wrappers, and the
     * response handler notifies them.
     */
    private RecyclerViewMaterialAdapter mAdapter, mInstAdapter;
    private MaterialViewPager mViewPager;
    private Toolbar toolbar;
    private ItemFragment cardFragment;
    /**
     * Only created when an extra bundle is present; otherwise it stays null, and onSuccess uses
     * that null to skip the header and institution-info step.
     */
    private ItemFragment institutionFragment;
    private InstAdapter instAdapter;
    private Intent src;
    private Context mContext;
    private CardModelDao cardModelDao;
    private DisplayImageOptions options;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private BootstrapCircleThumbnail headerLogo;
    private TextView txtName;
    /**
     * Stays -1 when there is no extra bundle; either way it is passed to the service as the
     * institution filter.
     */
    private int inst = -1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_publish_card);

        setTitle("");
        // Shared by the row thumbnails and the header images: caches in memory and on disk and
        // honours EXIF orientation.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .build();
        src = getIntent();
        mContext = this;

        mViewPager = (MaterialViewPager) findViewById(R.id.viewpagger);
        headerLogo = (BootstrapCircleThumbnail) findViewById(R.id.header_logo);
        txtName = (TextView) findViewById(R.id.txtName);
        // The toolbar belongs to MaterialViewPager; it becomes the action bar with an up arrow,
        // and onOptionsItemSelected treats any item as back.
        toolbar = mViewPager.getToolbar();
        if (toolbar != null) {
            setSupportActionBar(toolbar);

            final ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowHomeEnabled(true);
                actionBar.setDisplayShowTitleEnabled(true);
                actionBar.setDisplayUseLogoEnabled(false);
                actionBar.setHomeButtonEnabled(true);
            }
        }

        // true selects the scrollable card list with endless paging in ItemFragment.onViewCreated.
        cardFragment = new ItemFragment(true);
        cardFragment.setAdapter(new CardAdapter());

        // The choice of pager adapter hangs on getExtraBundle(), but the institution id is read
        // from the intent's "extra" bundle.
        if(getExtraBundle() != null){
            Bundle params = getIntent().getBundleExtra("extra");
            inst = params.getInt("inst");
            mViewPager.getViewPager().setAdapter(instStatePagerAdapter);
            instAdapter = new InstAdapter();
            institutionFragment = new ItemFragment(false);
            institutionFragment.setAdapter(instAdapter);
        }else{
            mViewPager.getViewPager().setAdapter(champakaStatePagerAdapter);
        }

        // The limit equals the page count (1 or 2), so every page fragment is kept alive, along
        // with the adapter fields its onViewCreated assigned on the activity.
        mViewPager.getViewPager().setOffscreenPageLimit(mViewPager.getViewPager().getAdapter().getCount());
        mViewPager.getPagerTitleStrip().setViewPager(mViewPager.getViewPager());

        // Current Item of Pager
        mViewPager.getViewPager().setCurrentItem(0);
        mViewPager.getHeaderBackgroundContainer().setBackgroundResource(R.drawable.orange_bg);

        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
        btnRetry = (BootstrapButton) findViewById(R.id.btnRetry);
        loading = findViewById(R.id.cntLoading);
        cntError = findViewById(R.id.cntRetry);
        btnRetry.setOnClickListener(onBtnRetry);
        // First load starts at page 0; later pages come from the endless scroll listener.
        callServices(0);
    }

    /**
     * Builds a new service object for each call, all reporting to the same handler; page and
     * institution must be set before execute.
     */
    private void callServices(int page){
        /*
            Get data from remote
         */
        publishCardServices = new PublishCardServices(jsonHttpResponseHandler);
        publishCardServices.setPage(page);
        publishCardServices.setInstitution(inst);
        publishCardServices.execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Every menu item, the home/up arrow included, acts as back.
        onBackPressed();
        return true;
    }

    /**
     * Retry shows the spinner, hides the error container and asks for page 0 again; whatever
     * arrives is appended to publishCards.
     */
    private View.OnClickListener onBtnRetry = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            progressBar1.setVisibility(View.VISIBLE);
            cntError.setVisibility(View.GONE);
            callServices(0);
        }
    };

    /**
     * Single-page layout used without an extra bundle: any position returns cardFragment, and only
     * position 0 has a title.
     */
    private FragmentStatePagerAdapter champakaStatePagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                default:
                    fragment = cardFragment;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = "";
            switch (position) {
                case 0:
                    title = "Select Membership";
                    break;
            }
            return title;
        }
    };

    /**
     * Two-page layout for a given institution: position 0 is the card list, and 1 or anything
     * higher is the institution info page.
     */
    private FragmentStatePagerAdapter instStatePagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = cardFragment;
                    break;
                case 1:
                    fragment = institutionFragment;
                    break;
                default:
                    fragment = institutionFragment;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = "";
            switch (position) {
                case 0:
                    title = "Membership";
                    break;
                case 1:
                    title = "Organization Info";
                    break;
            }
            return title;
        }
    };

    /**
     * One handler instance serves every request, so instAttach, kept inside it, lets the header
     * and info page be filled at most once per activity.
     */
    @SuppressWarnings("deprecation")
    JsonHttpResponseHandler jsonHttpResponseHandler = new JsonHttpResponseHandler(){
        private boolean instAttach = false;
        // Shared by both failure callbacks and the JSON error path: hides the spinner and shows
        // the retry container.
        private void onError(){
            Log.d("onFailure", "ERR:");
            progressBar1.setVisibility(View.GONE);
            cntError.setVisibility(View.VISIBLE);
        }
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            onError();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
            onError();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            try {
                // The response must hold a "data" array; if it is missing, getJSONArray throws
                // JSONException, which ends in onError.
                Log.i("CardMembershipUI", "onSucces " + response.getJSONArray("data").length());
                publishCardParser = new PublishCardParser();
                publishCardParser.parse(response.getJSONArray("data"));
                publishCards.addAll(publishCardParser.get());
                // mAdapter is the wrapper ItemFragment set on the activity, so the card page's
                // view must already have been created for the new rows to reach the list.
                mAdapter.notifyDataSetChanged();
                loading.setVisibility(View.GONE);

                // Runs only on the institution layout and only until the flag is set; an empty
                // first response still sets the flag, so later pages never fill the header.
                if(!instAttach && institutionFragment != null){
                    if (publishCardParser.get().size() > 0){
                        // The institution's name, contact details, logo and banner all come from
                        // the first card of this page.
                        PublishCard publishCard = publishCardParser.get().get(0);
                        txtName.setText(publishCard.getInstitutionName());
                        // setPublishCard raises the info adapter's count from 0 to 1, so the
                        // notify below makes the single info row appear.
                        instAdapter.setPublishCard(publishCard);
                        mInstAdapter.notifyDataSetChanged();
                        imageLoader.loadImage(publishCard.getInstitutionImage(), options, new DownloadImageListener() {
                            @Override
                            public void onComplete(String imageUri, View view, Bitmap loadedImage) {
                                headerLogo.setImage(loadedImage);
                            }
                        });
                        // The banner request is skipped when the banner is an empty string,
                        // leaving the orange_bg background from onCreate.
                        if (!publishCard.getBanner().equals("")){
                            imageLoader.loadImage(publishCard.getBanner(), options, new DownloadImageListener() {
                                @SuppressLint("NewApi")
                                @Override
                                public void onComplete(String imageUri, View view, Bitmap loadedImage) {
                                    // The loaded banner replaces the header background container's
                                    // drawable.
                                    mViewPager.getHeaderBackgroundContainer().setBackground(new BitmapDrawable(loadedImage));

                                }
                            });
                        }
                    }
                    instAttach = true;

                }
            } catch (JSONException e) {
                onError();
            }
        }
    };

    /**
     * One row per entry of publishCards; ItemFragment wraps it in a RecyclerViewMaterialAdapter
     * before attaching it.
     */
    class CardAdapter extends RecyclerView.Adapter<CardViewHolder>{

        @Override
        public int getItemCount() {
            return publishCards.size();
        }



        @Override
        public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_card_view, parent, false);
            CardViewHolder pvh = new CardViewHolder(v);
            return pvh;
        }

        @Override
        public void onBindViewHolder(final CardViewHolder viewHolder, int post) {
            // post is the position in publishCards, because this inner adapter only ever sees its
            // own positions.
            final PublishCard publishCard = publishCards.get(post);
            viewHolder.membershipInst.setText(publishCard.getPublishCardName());
            viewHolder.membershipName.setText(publishCard.getCategoryCardName());
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Counts stored card rows that match both the institution id and the publish
                    // card id; any match means the user already holds this membership.
                    cardModelDao = new CardModelDao(mContext);
                    int cCard = cardModelDao.filter()
                            .eq(CardModelTable.Columns.INSTID, Long.valueOf(publishCard.getInstitutionId()))
                            .eq(CardModelTable.Columns.PUB_ID, Long.valueOf(publishCard.getPublishCardId()))
                            .list()
                            .size()
                    ;
                    if(cCard > 0){
                        Toast.makeText(mContext,
                                        mContext.getResources().getString(R.string.text_error_membership),
                                        Toast.LENGTH_LONG
                        ).show();
                    }else{
                        // The ids go as strings under "param", and the screen's own extra bundle
                        // is forwarded unchanged under "extra".
                        Bundle extra = new Bundle();
                        extra.putString("inst", String.valueOf(publishCard.getInstitutionId()));
                        extra.putString("pub_id", String.valueOf(publishCard.getPublishCardId()));
                        Intent i = new Intent(getBaseContext(), MembershipJoinUI.class);
                        i.putExtra("param", extra);
                        i.putExtra("extra", getExtraBundle());
                        // NEW_TASK is needed because the start goes through the base context
                        // rather than the activity; with CLEAR_TASK, any existing task is cleared
                        // first, so the join screen starts as the root of a fresh task.
                        i.setFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK |
                                        Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                        Intent.FLAG_ACTIVITY_CLEAR_TASK
                        );
                        getBaseContext().startActivity(i);
                    }
                }
            });
            // The thumbnail loads asynchronously on every bind, and the listener sets the image on
            // this holder once the bitmap arrives.
            imageLoader.loadImage(publishCard.getTempCardImage(), options, new DownloadImageListener() {
                @TargetApi(Build.VERSION_CODES.DONUT)
                @Override
                public void onComplete(String imageUri, View view, Bitmap loadedImage) {
                    Drawable mImage = new BitmapDrawable(getApplicationContext().getResources(), loadedImage);
                    viewHolder.personPhoto.setImage(mImage);
                }
            });
        }
    }

    /**
     * Caches the views of list_card_view; the title view shows the category name and the subtitle
     * view shows the publish card name.
     */
    class CardViewHolder extends RecyclerView.ViewHolder{
        protected CardView cv;
        protected TextView membershipName;
        protected TextView membershipInst;
        protected BootstrapThumbnail personPhoto;

        public CardViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            cv = (CardView)itemView.findViewById(R.id.card_view);
            membershipName = (TextView)itemView.findViewById(R.id.title);
            membershipInst = (TextView)itemView.findViewById(R.id.subtitle);
            personPhoto = (BootstrapThumbnail)itemView.findViewById(R.id.image);
        }

    }

    /**
     * Reports zero rows until setPublishCard is called and one row after it, so onBindViewHolder
     * only runs once publishCard is set.
     */
    class InstAdapter extends RecyclerView.Adapter<InstitutionViewHolder>{
        int count = 0;
        PublishCard publishCard;
        public InstAdapter(){

        }

        @Override
        public int getItemCount() {
            return count;
        }

        public void setPublishCard(PublishCard publishCard){
            this.publishCard = publishCard;
            count = 1;
        }

        @Override
        public InstitutionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_inst_info, parent, false);
            return new InstitutionViewHolder(v);
        }

        @Override
        public void onBindViewHolder(InstitutionViewHolder viewHolder, int post) {
            viewHolder.txtPhone.setText(publishCard.getInstitutionPhone());
            viewHolder.txtFax.setText(publishCard.getInstitutionFax());
            viewHolder.txtEmail.setText(publishCard.getInstitutionEmail());
            viewHolder.txtWebsite.setText(publishCard.getInstitutionWebsite());
        }
    }

    /**
     * Holds the four contact text views of fragment_inst_info.
     */
    class InstitutionViewHolder extends RecyclerView.ViewHolder{
        TextView txtPhone,txtFax,txtEmail,txtWebsite;
        public InstitutionViewHolder (View view){
            super(view);
            txtPhone = (TextView) view.findViewById(R.id.phone);
            txtFax = (TextView) view.findViewById(R.id.fax);
            txtEmail = (TextView) view.findViewById(R.id.email);
            txtWebsite = (TextView) view.findViewById(R.id.website);
        }
    }

    /**
     * A single fragment class serves both pages; the scroll flag chooses between the paged card
     * list and the static info list.
     */
    public static class ItemFragment extends Fragment {

        private RecyclerView mRecyclerView;
        private RecyclerView.Adapter<?> adapter;
        /**
         * true for the card list with endless paging, false for the institution info page.
         */
        private boolean isScrool = false;
        /**
         * The fragment manager uses this one when it recreates the page; scrollable then comes
         * from the arguments.
         */
        public ItemFragment(){
        }

        /**
         * The flag is also stored in the arguments so that a copy rebuilt through the no-argument
         * constructor can recover it.
         */
        public ItemFragment(boolean scrollable){
            isScrool = scrollable;
            Bundle args = new Bundle();
            args.putBoolean("scrollable", scrollable);
            setArguments(args);
        }

        /**
         * Has to be called before the view is created; otherwise onViewCreated falls back to the
         * activity's fragments.
         */
        public void setAdapter(RecyclerView.Adapter<?>adapter){
            this.adapter = adapter;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_recyclerview, container, false);
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            final MembershipListUI ui = (MembershipListUI) getActivity();
            // A null adapter means the no-argument constructor was used, so the adapter is
            // borrowed from the matching fragment the activity built in onCreate.
            if(adapter == null){
                // recreated by the fragment manager: take the adapter of the page the screen built
                isScrool = getArguments().getBoolean("scrollable");
                adapter = (isScrool ? ui.cardFragment : ui.institutionFragment).adapter;
            }
            mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
            // Row contents never change the list's own size, so the RecyclerView can skip
            // re-measuring itself when the data changes.
            mRecyclerView.setHasFixedSize(true);
            if(isScrool){

                LinearLayoutManager llm = new LinearLayoutManager(getActivity());
                mRecyclerView.setLayoutManager(llm);
                // The wrapper is stored on the activity as mAdapter, the adapter the response
                // handler notifies after each page.
                ui.mAdapter = new RecyclerViewMaterialAdapter(adapter);
                mRecyclerView.setAdapter(ui.mAdapter);
                // The listener passes its own page counter, which goes straight to callServices,
                // so each new page is appended to publishCards.
                EndlessRecyclerOnScrollListener endlessScrollListener = new EndlessRecyclerOnScrollListener(llm) {
                    @Override
                    public void onLoadMore(int current_page) {
                        Log.d("EndlessRecyclerOnScrollListener", "PAGE:" + current_page);
                        ui.callServices(current_page);
                    }
                };
                // Registers the list with MaterialViewPagerHelper so its scrolling drives the
                // collapsing header, and the endless listener rides along.
                MaterialViewPagerHelper.registerRecyclerView(getActivity(), mRecyclerView, endlessScrollListener);
            }else{
                mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                // Stored on the activity as mInstAdapter, which onSuccess notifies after it sets
                // the institution card.
                ui.mInstAdapter = new RecyclerViewMaterialAdapter(adapter);
                mRecyclerView.setAdapter(ui.mInstAdapter);
                // The info page registers without a scroll listener because it never loads more
                // pages.
                MaterialViewPagerHelper.registerRecyclerView(getActivity(), mRecyclerView, null);
            }


        }
    }


}
