/*
 * Shows the user's saved cards as an expandable accordion, one group per top-level card group with
 * its cards beneath, and handles the actions started from that list. Groups and cards are read
 * from local DAOs into a list and a map that the accordion adapter shares, and that data is
 * rebuilt after a refresh. A refresh runs the card download service and then an asset download
 * task; their callbacks replace profile, branch and communication rows in the local database
 * before the list is rebuilt. Capturing a new card is a chain of activity results, by camera or by
 * gallery with cropping, that ends in a review screen. Long presses open small dialog fragments
 * that act on the adapter through this fragment.
 */
package com.jalmelia.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.fenterio.jalmelia.CardCaptureActivity;
import com.fenterio.jalmelia.CardDetailActivity;
import com.fenterio.jalmelia.CardSearchActivity;
import com.fenterio.jalmelia.MembershipListUI;
import com.fenterio.jalmelia.R;
import com.fenterio.jalmelia.ReviewCardActivity;
import com.fenterio.jalmelia.constants.ActivityRequest;
import com.fenterio.jalmelia.model.Announcement;
import com.fenterio.jalmelia.model.Branch;
import com.fenterio.jalmelia.model.CardModel;
import com.fenterio.jalmelia.model.Event;
import com.fenterio.jalmelia.model.FloorInfo;
import com.fenterio.jalmelia.model.GroupCard;
import com.fenterio.jalmelia.model.OfficeHour;
import com.fenterio.jalmelia.model.PersonField;
import com.fenterio.jalmelia.model.PersonGroup;
import com.fenterio.jalmelia.model.Profile;
import com.fenterio.jalmelia.model.Promotion;
import com.fenterio.jalmelia.model.dao.AnnouncementDao;
import com.fenterio.jalmelia.model.dao.AnnouncementTable;
import com.fenterio.jalmelia.model.dao.BranchDao;
import com.fenterio.jalmelia.model.dao.BranchTable;
import com.fenterio.jalmelia.model.dao.CardModelDao;
import com.fenterio.jalmelia.model.dao.CardModelTable;
import com.fenterio.jalmelia.model.dao.EventDao;
import com.fenterio.jalmelia.model.dao.EventTable;
import com.fenterio.jalmelia.model.dao.FloorInfoDao;
import com.fenterio.jalmelia.model.dao.FloorInfoTable;
import com.fenterio.jalmelia.model.dao.GroupCardDao;
import com.fenterio.jalmelia.model.dao.GroupCardTable;
import com.fenterio.jalmelia.model.dao.OfficeHourDao;
import com.fenterio.jalmelia.model.dao.OfficeHourTable;
import com.fenterio.jalmelia.model.dao.PersonFieldDao;
import com.fenterio.jalmelia.model.dao.PersonFieldTable;
import com.fenterio.jalmelia.model.dao.PersonGroupDao;
import com.fenterio.jalmelia.model.dao.PersonGroupTable;
import com.fenterio.jalmelia.model.dao.ProfileDao;
import com.fenterio.jalmelia.model.dao.ProfileTable;
import com.fenterio.jalmelia.model.dao.PromotionDao;
import com.fenterio.jalmelia.model.dao.PromotionTable;
import com.jalmelia.impl.OnProgressCompleteListener;
import com.jalmelia.impl.OnTaskCompleteListener;
import com.jalmelia.parser.BranchParser;
import com.jalmelia.parser.CommunicationParser;
import com.jalmelia.parser.ProfileParser;
import com.jalmelia.services.DwnlAssetPush;
import com.jalmelia.services.GetcardService;
import com.jalmelia.ui.adapter.AccordionCardAdapter;
import com.jalmelia.ui.component.FlotExpendableList.FloatingGroupExpandableListView;
import com.jalmelia.ui.component.FlotExpendableList.WrapperExpandableListAdapter;
import com.soundcloud.android.crop.CropImageActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the task callback for both download steps, as the scroll, child-click and refresh
 * listener of the list, and as the listener for the adapter's per-group add button.
 */
public class CardFragment extends BaseFragment implements
	OnTaskCompleteListener, OnProgressCompleteListener,
	AbsListView.OnScrollListener,SwipeRefreshLayout.OnRefreshListener,ExpandableListView.OnChildClickListener,AccordionCardAdapter.OnAddClickListener{
	
	private ProfileDao profileDao;
	private PersonGroupDao personGroupDao;
	private PersonFieldDao personFieldDao;
	private GroupCardDao groupCardDao;
	private CardModelDao cardModelDao;
	private EventDao eventDao;
	private PromotionDao promotionDao;
	private AnnouncementDao announcementDao;
	private BranchDao branchDao;
	private FloorInfoDao floorInfoDao;
	private OfficeHourDao officeHourDao;
	
	private BranchParser branchParser;
	private ProfileParser profileParser;
	private CommunicationParser communicationParser;
	private GetcardService getcardService;
	private DwnlAssetPush dwnlAssetPush;

	/**
	 * Top-level groups in the order the adapter shows them, so an adapter group position is an
	 * index into this list.
	 */
	private List<GroupCard> groupCards = new ArrayList<GroupCard>();
	/**
	 * Cards per group, keyed by the group's poc_id; a LinkedHashMap keeps the keys in the same
	 * order as groupCards.
	 */
	private Map<String, List<CardModel>> cardCollections;

	/**
	 * Shown when a menu refresh starts and dismissed only from OnTaskCompleted, on a failed card
	 * download or after the asset download ends.
	 */
	private ProgressDialog mProgressDialog;
	private View rootView;
	private FloatingGroupExpandableListView cardList;
	private WrapperExpandableListAdapter wrapperAdapter;
	private AccordionCardAdapter expListAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);
		// Every DAO is bound to the fragment's context; the parsers in OnProgressComplete write
		// through these instances.
		profileDao = new ProfileDao(getContext());
		personGroupDao = new PersonGroupDao(getContext());
		personFieldDao = new PersonFieldDao(getContext());
		eventDao = new EventDao(getContext());
		promotionDao = new PromotionDao(getContext());
		announcementDao = new AnnouncementDao(getContext());
		branchDao = new BranchDao(getContext());
		floorInfoDao = new FloorInfoDao(getContext());
		officeHourDao = new OfficeHourDao(getContext());
		cardModelDao = new CardModelDao(getContext());

		// prepare our progress dialog
		mProgressDialog = new ProgressDialog(getContext());
		mProgressDialog.setMessage("Please Wait....");
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Not cancelable, so the user cannot dismiss the spinner while the download chain is still
		// running.
		mProgressDialog.setCancelable(false);
	}

	/**
	 * Carries the target group id, and later the cropped front image, across the separate activity
	 * results of the gallery flow.
	 */
	private Bundle cache;

	/**
	 * Must be called before the gallery flow starts, because the front-crop and back-crop result
	 * cases read the group id back from this bundle.
	 */
	public void setIdGroup(String idGroup) {
		if (cache == null)
			cache = new Bundle(1);
		cache.putString("idgroup", idGroup);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {


		cardModelDao = new CardModelDao(getContext());
		groupCardDao = new GroupCardDao(getContext());

		rootView = inflater.inflate(R.layout.card_accordion_fragment, container, false);

		// The adapter gets this fragment, so its add and shortcut actions can call back into it.
		expListAdapter = new AccordionCardAdapter(this, inflater);

		cardList = (FloatingGroupExpandableListView) rootView
				.findViewById(R.id.accordionCardList);
		cardList.setGroupIndicator(null);

		// The list is given the wrapper, not the adapter itself; later data changes go through
		// expListAdapter.notifyChange().
		wrapperAdapter = new WrapperExpandableListAdapter(expListAdapter);
		cardList.setAdapter(wrapperAdapter);

		// The list routes scroll and child-click events to this fragment; the adapter's add
		// buttons also call back here, through OnClick.
		cardList.setOnScrollListener(this);
		cardList.setOnChildClickListener(this);
		expListAdapter.setOnAddClickListener(this);

		initComponent();

		return rootView;
	}

	/**
	 * Loads the groups whose parent id is empty and whose PA_ID is 2, builds cardCollections from
	 * them and hands both to the adapter. It then sets the long-click listener. It runs from
	 * onCreateView and again after each completed refresh, and each run replaces the adapter's
	 * data and the listener.
	 */
	private void initComponent() {
		// top-level groups (no parent) with pa_id 2
		groupCards = groupCardDao.filter().
				eq(GroupCardTable.Columns.PARENTID, "")
				.eq(GroupCardTable.Columns.PA_ID, 2).list();

		// create collection
		createCollection();

		// set result to adapter accordion
		expListAdapter.setGroupList(groupCards);
		expListAdapter.setCardCollections(cardCollections);
		expListAdapter.notifyChange();

		cardList.setLongClickable(true);

		// The id passed here is a packed expandable-list position, so its type decides whether a
		// card dialog or a group dialog opens.
		cardList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(final AdapterView<?> parent,
					final View view, final int pos, final long id) {

				Log.i("long clicked", "====== pos: " + pos);
				int itemType = ExpandableListView.getPackedPositionType(id);

				if (itemType == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
					Log.i("long clicked", "====== child itemType: " + itemType);

					int groupPosition = ExpandableListView
							.getPackedPositionGroup(id);
					int childPosition = ExpandableListView
							.getPackedPositionChild(id);

					// Any dialog already shown under the same tag is removed in the same
					// transaction, so repeated long presses leave only one popup. Adding the
					// transaction to the back stack lets Back close the dialog.
					FragmentTransaction ft = getFragmentManager()
							.beginTransaction();
					Fragment prev = getFragmentManager().findFragmentByTag(
							"CardPopupDialog");
					if (prev != null) {
						ft.remove(prev);
					}
					ft.addToBackStack(null);

					// The dialog is given this fragment as its target, because it reaches the
					// adapter through getTargetFragment().
					DialogFragment cardPopup = new CardPopupDialog(groupPosition, childPosition);
					cardPopup.setTargetFragment(CardFragment.this, 0);
					cardPopup.show(ft, "CardPopupDialog");
				} else if (itemType == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
					Log.i("long clicked", "====== group itemType: " + itemType);

					int groupPosition = ExpandableListView
							.getPackedPositionGroup(id);

					FragmentTransaction ft = getFragmentManager()
							.beginTransaction();
					Fragment prev = getFragmentManager().findFragmentByTag(
							"CardGroupPopupDialog");
					if (prev != null) {
						ft.remove(prev);
					}
					ft.addToBackStack(null);

					DialogFragment cardPopup = new CardGroupPopupDialog(groupPosition);
					cardPopup.setTargetFragment(CardFragment.this, 0);
					cardPopup.show(ft, "CardGroupPopupDialog");
				}
				// Returning true consumes the long press, so no ordinary click follows it.
				return true;
			}
		});
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		getActivity().getMenuInflater().inflate(R.menu.main, menu);
	}

	/**
	 * Refresh shows the spinner and starts the card service with the registered cjmid. Its result
	 * comes back through OnTaskCompleted. Search and membership only open their screens, and any
	 * other item goes to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result = true;
		switch (item.getItemId()) {
		case R.id.refresh:

			mProgressDialog.show();
			getcardService = new GetcardService(this);
			getcardService.setCjmid(this.getRegisterDap().getCjmid());
			getcardService.setCardModelDao(cardModelDao);
			getcardService.isFeatchLastCard(false);
			getcardService.execute();

			break;
		case R.id.action_search:

			Intent i = new Intent(getContext(), CardSearchActivity.class);
			startActivity(i);

			break;
		case R.id.action_membership:
			startActivity(new Intent(getContext(), MembershipListUI.class));
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	/**
	 * Each result starts the next step of card capture, and results that are not RESULT_OK end the
	 * chain. Camera flow: front capture leads to the back capture screen, which leads to review.
	 * Gallery flow: front pick, front crop, back pick, back crop, then review. In the camera flow,
	 * images and the group id travel in intent extras. In the gallery flow they are kept in the
	 * cache bundle.
	 */
	@SuppressLint("InlinedApi")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// The front image URI and group id are forwarded to a second capture screen for the
			// back side. Its result returns here under the back-capture request code.
			case ActivityRequest.REQUEST_FRONT_CARD_CAPTURE:
				Intent previewFront = new Intent(getActivity(),
						CardCaptureActivity.class);
				Uri frontImageUri = data.getParcelableExtra("FrontImageData");
				previewFront.putExtra("FrontImageData", frontImageUri);
				previewFront.putExtra("idgroup", data.getStringExtra("idgroup"));
				previewFront.putExtra("FrameTitle", "Back Card");
				startActivityForResult(previewFront, ActivityRequest.REQUEST_BACK_CARD_CAPTURE);
				break;
			// Both image URIs and the group id come back from the capture screen and go straight
			// to review, which ends the camera flow.
			case ActivityRequest.REQUEST_BACK_CARD_CAPTURE:
				Intent previewReview = new Intent(getActivity(),
						ReviewCardActivity.class);
				Uri frontReviewUri = data.getParcelableExtra("FrontImageData");
				Uri backReviewUri = data.getParcelableExtra("BackImageData");
				previewReview.putExtra("idgroup", data.getStringExtra("idgroup"));
				previewReview.putExtra("FrontImageData", frontReviewUri);
				previewReview.putExtra("BackImageData", backReviewUri);
				startActivity(previewReview);
				break;
			// crop image gallery
			case ActivityRequest.REQUEST_FRONT_CARD_GALLERY:
				// The picked media URI is turned into a file URI, and the crop is written to
				// "frontCropped" in the app's cache directory.
				Intent galleryFrontCrop = new Intent(getActivity(),
						CropImageActivity.class);
				Uri frontCard = getGalleryURI(data.getData());
				Uri frontDestinationFrontCard = Uri.fromFile(new File(
						getActivity().getCacheDir(), "frontCropped"));
				galleryFrontCrop.putExtra("output", frontDestinationFrontCard);
				galleryFrontCrop.putExtra("FrameTitle", "Back Card");
				galleryFrontCrop.setData(frontCard);
				startActivityForResult(galleryFrontCrop, ActivityRequest.REQUEST_FRONT_CARD_CROP);
				break;
			// The front crop is shrunk in place before the back image is picked.
			case ActivityRequest.REQUEST_FRONT_CARD_CROP:
				Intent galleryBack = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				Uri frontScaledUri = data.getParcelableExtra("output");
				scaleDownBitmap(frontScaledUri);
				// The group id is read from the bundle set by setIdGroup. The bundle is then
				// rebuilt with the id and the front URI, because the gallery pick result does not
				// carry them back.
				String idGroup = cache.getString("idgroup");
				cache = new Bundle(2);
				cache.putString("idgroup", idGroup);
				cache.putParcelable("FrontImageData", frontScaledUri);
				galleryBack.putExtra("FrontImageData", frontScaledUri);
				startActivityForResult(galleryBack, ActivityRequest.REQUEST_BACK_CARD_GALLERY);
				break;
			// The back crop goes to a separate "backCropped" file, so it does not overwrite the
			// front crop, which is still needed for review.
			case ActivityRequest.REQUEST_BACK_CARD_GALLERY:
				Intent galleryBackCrop = new Intent(getActivity(),
						CropImageActivity.class);
				Uri backCard = getGalleryURI(data.getData());
				Uri frontDestinationBackCard = Uri.fromFile(new File(
						getActivity().getCacheDir(), "backCropped"));
				galleryBackCrop.putExtra("idgroup", data.getStringExtra("idgroup"));
				galleryBackCrop.putExtra("output", frontDestinationBackCard);
				galleryBackCrop.setData(backCard);
				startActivityForResult(galleryBackCrop, ActivityRequest.REQUEST_BACK_CARD_CROP);
				break;
			// Review gets the group id and front image from the cache and the freshly scaled back
			// image from the crop result.
			case ActivityRequest.REQUEST_BACK_CARD_CROP:
				Intent galleryReview = new Intent(getActivity(),
						ReviewCardActivity.class);
				Uri backScaledUri = data.getParcelableExtra("output");
				scaleDownBitmap(backScaledUri);
				galleryReview.putExtra("idgroup", cache.getString("idgroup"));
				galleryReview.putExtra("FrontImageData", (Parcelable) cache.getParcelable("FrontImageData"));
				galleryReview.putExtra("BackImageData", backScaledUri);
				startActivity(galleryReview);
				// The cache is cleared and dropped after use, so a new gallery flow needs
				// setIdGroup again.
				cache.clear();
				cache = null;
				break;
			}
		}
	}

	/**
	 * For each group, loads the cards whose POC_PARENT_ID equals the group's poc_id and sorts them
	 * newest first, by descending id.
	 */
	private void createCollection() {
		cardCollections = new LinkedHashMap<String, List<CardModel>>();

		for (GroupCard group : groupCards) {
			List<CardModel> cards = cardModelDao.filter()
					.eq(CardModelTable.Columns.POC_PARENT_ID, group.getPoc_id())
					.list();

			//sort by ID Card latest
			Collections.sort(cards, new Comparator<CardModel>() {
			      // Gives -1 when p1 has the larger id, so ids 3, 7, 5 sort to 7, 5, 3.
			      public int compare(CardModel p1, CardModel p2) {
			    	  return p1.getId() > p2.getId() ? -1 : (p1.getId() == p2.getId() ? 0 : 1);
			      }
			  });
			
			// A group with no cards still gets one placeholder card with id -1, so it shows a row.
			// onChildClick ignores that id.
			if (cards.size() == 0) {
				CardModel emptyCardModel = new CardModel();
				emptyCardModel.setId(-1L);
				cards.add(emptyCardModel);
			}

			cardCollections.put(group.getPoc_id(), cards);
		}
	}

	private void updateSortTypePreference(long groupId, int sortType) {
		SharedPreferences.Editor spEditor = getActivity().getSharedPreferences(
				"CardSorterPreference", Context.MODE_PRIVATE).edit();
		spEditor.putString("GroupCardSorterType", groupId + "|"
				+ sortType);
		spEditor.commit();
	}

	private int getSortTypePreference(long groupId) {
		SharedPreferences sp = getActivity().getSharedPreferences(
				"CardSorterPreference", Context.MODE_PRIVATE);

		String sortTypeStr = sp.getString("GroupCardSorterType",
				null);

		int sortType = 2;

		if (sortTypeStr == null)
			updateSortTypePreference(groupId, sortType);
		else {
			String[] strs = sortTypeStr.split("\\|");

			if (strs != null) {
				if (strs[0].equals(String.valueOf(groupId))) {
					sortType = Integer.valueOf(strs[1]);
				}
			}
		}

		return sortType;
	}

	/**
	 * Completion of the two download steps. A 200 from the card service starts the asset task for
	 * every stored card, using the registered phone number and token. Any other code ends the
	 * chain with a toast. When the asset task finishes, the list is rebuilt from the now updated
	 * tables.
	 */
	@Override
	public void OnTaskCompleted(String idService, String result, int code) {
		if (idService.equals("GetcardService")) {
			if (code == 200) {
				// All cards are read back from the DAO after the service has run, not only the
				// ones from this download.
				List<CardModel> cards = cardModelDao.listAll();
				dwnlAssetPush = new DwnlAssetPush(this);
				dwnlAssetPush.setBranchDao(branchDao);
				dwnlAssetPush.setOnProgressCompleteListener(this);
				dwnlAssetPush.setPhoneNumber(getRegisterDap().getPhoneNumber());
				dwnlAssetPush.setToken(getRegisterDap().getToken());
				dwnlAssetPush.setCards(cards);
				dwnlAssetPush.execute();
			} else {
				mProgressDialog.dismiss();
				Toast.makeText(getActivity(),
						"Connection error please try again latter...",
						Toast.LENGTH_LONG).show();
			}
		} else if (idService.equals("DwnlAssetPush")) {
			// Any exception while dismissing or rebuilding is printed and not passed on, so this
			// callback does not throw.
			try {
				mProgressDialog.dismiss();

				initComponent();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * The code says which payload the result holds: 0 profile, 1 branches, 2 communications; any
	 * other code is ignored. Each case writes only when its parser reports valid data, and then
	 * removes the stored rows for the same user or institution before inserting the parsed ones.
	 */
	@Override
	public void OnProgressComplete(String idService, String result, int code,
			Bundle bundle) {
		switch (code) {
		case 0:
			profileParser = new ProfileParser();
			profileParser.parse(result);
			if (profileParser.isValid()) {
				// delete old data
				List<Profile> profiles = profileDao.filter()
						.eq(ProfileTable.Columns.USERID,
								bundle.getString("userid")).list();
				// Old profile, person group and person field rows for this user id are deleted one
				// by one by primary key.
				for (Profile anon : profiles) {
					profileDao.delete(anon.getId());
				}

				List<PersonGroup> listPersonGroup = personGroupDao.filter()
						.eq(PersonGroupTable.Columns.USERID,
								bundle.getString("userid")).list();
				for (PersonGroup personGroup : listPersonGroup) {
					personGroupDao.delete(personGroup.getId());
				}

				List<PersonField> listPersonField = personFieldDao.filter()
						.eq(PersonFieldTable.Columns.USERID,
								bundle.getString("userid")).list();
				for (PersonField personField : listPersonField) {
					personFieldDao.delete(personField.getId());
				}

				// Inserts run only after all three deletes, so the user's rows come only from this
				// response.
				personGroupDao.insertMany(profileParser.getPersonGroups());
				personFieldDao.insertMany(profileParser.getPersonField());
				profileDao.insert(profileParser.getProfile());
			}
			break;
		case 1:
			branchParser = new BranchParser();
			branchParser.parse(result, bundle.getLong("instid"),
					bundle.getString("userid"));
			if (branchParser.isValid()) {
				// delete and update data bank branch, floor info and office hour
				List<Branch> listBranch = branchDao.filter()
						.eq(BranchTable.Columns.INSTITUTIONID,
								bundle.getLong("instid")).list();
				// For each branch of the institution, its office hours and floor info rows are
				// deleted by branch id before the branch row itself.
				for (Branch anon : listBranch) {
					List<OfficeHour> listOfficeHour = officeHourDao.filter()
							.eq(OfficeHourTable.Columns.BRANCHID,
									Long.valueOf(anon.getBranchid())).list();
					for (OfficeHour office : listOfficeHour) {
						officeHourDao.delete(office.getId());
					}
					List<FloorInfo> listFloor = floorInfoDao.filter()
							.eq(FloorInfoTable.Columns.BRANCHID,
									Long.valueOf(anon.getBranchid())).list();
					for (FloorInfo floor : listFloor) {
						floorInfoDao.delete(floor.getId());
					}
					branchDao.delete(anon.getId());
				}
				// The parser yields branches, floor info and office hours as three separate lists.
				branchDao.insertMany(branchParser.getBranches());
				floorInfoDao.insertMany(branchParser.getFloorInfo());
				officeHourDao.insertMany(branchParser.getOfficeHours());
			}
			break;
		case 2:
			communicationParser = new CommunicationParser();
			communicationParser.parse(result,
					bundle.getLong("instid"),
					bundle.getString("userid"));
			if (communicationParser.isValid()) {
				// Each of the three lists is replaced only when the parser returned it. A null
				// list keeps the stored events, promotions or announcements, while an empty list
				// clears them.
				if (communicationParser.getEvents() != null) {
					List<Event> listEvent = eventDao
							.filter()
							.eq(EventTable.Columns.INSTITUTIONID,
									bundle.getLong("instid"))
							.eq(EventTable.Columns.USERID,
									bundle.getString("userid")).list();
					for (Event event : listEvent) {
						eventDao.delete(event.getId());
					}
					eventDao.insertMany(communicationParser.getEvents());
				}
				if (communicationParser.getPromotions() != null) {
					List<Promotion> listPromotion = promotionDao
							.filter()
							.eq(PromotionTable.Columns.INSTITUTIONID,
									bundle.getLong("instid"))
							.eq(PromotionTable.Columns.USERID,
									bundle.getString("userid")).list();
					for (Promotion promo : listPromotion) {
						promotionDao.delete(promo.getId());
					}
					promotionDao.insertMany(communicationParser.getPromotions());
				}
				if (communicationParser.getAnnouncements() != null) {
					List<Announcement> listAnon = announcementDao
							.filter()
							.eq(AnnouncementTable.Columns.INSTITUTIONID,
									bundle.getLong("instid"))
							.eq(AnnouncementTable.Columns.USERID,
									bundle.getString("userid")).list();
					for (Announcement anon : listAnon) {
						announcementDao.delete(anon.getId());
					}
					announcementDao.insertMany(communicationParser
							.getAnnouncements());
				}
			}
			break;
		}
	}

	/**
	 * Decodes the image at the URI, scales it to fit inside 640 by 480 keeping its aspect ratio,
	 * and writes it back to the same URI as a JPEG at quality 100. IOExceptions while opening,
	 * writing or closing are caught and ignored, so on those failures the method returns without
	 * passing an error to the caller.
	 */
	private void scaleDownBitmap(Uri bitmapUri) {
		InputStream is = null;
		try {
			is = getActivity().getContentResolver().openInputStream(bitmapUri);

			Bitmap bitmap = BitmapFactory.decodeStream(is);

			int width = bitmap.getWidth();
			int height = bitmap.getHeight();

			Matrix m = new Matrix();
			// ScaleToFit.CENTER uses the smaller of the two ratios. A 2000x1000 image gives
			// min(640/2000, 480/1000) = 0.32 and becomes 640x320; a 320x240 image is scaled up by
			// 2 to 640x480.
			m.setRectToRect(new RectF(0, 0, width, height), new RectF(0, 0, 640,
					480), Matrix.ScaleToFit.CENTER);

			// With the filter flag true, scaling uses bilinear filtering rather than nearest-pixel
			// sampling.
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, m, true);

			OutputStream scaledOutputStream=null;
			try {
				// output stream
				scaledOutputStream = getActivity()
						.getContentResolver().openOutputStream(bitmapUri);
				// The compress call only runs when the resolver returned a stream.
				if (scaledOutputStream != null)
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
							scaledOutputStream);
			} catch (IOException ioe) {
			}finally{
				if(scaledOutputStream!=null){
					try{
						scaledOutputStream.close();
					}catch(IOException ioe){}
				}
			}

		} catch (IOException ioe) {

		}finally {
			// The input stream is closed only here, after the scaled image has already been
			// written over the same URI.
			if (is != null)
				try {
					is.close();
				} catch (IOException ioe) {
				}
		}
	}

	/**
	 * Resolves a picked gallery URI to a file URI. It queries the media DATA column and reads the
	 * first row's path.
	 */
	private Uri getGalleryURI(Uri chosenImageUri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = getActivity().getContentResolver().query(
				chosenImageUri, projection, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		File sourceFile = new File(cursor.getString(column_index));
		Uri uriTarget = Uri.fromFile(sourceFile);
		return uriTarget;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	/**
	 * Swipe refresh starts the same card download as the menu refresh, without showing the spinner
	 * first.
	 */
	@Override
	public void onRefresh() {
		getcardService = new GetcardService(this);
		getcardService.setCjmid(this.getRegisterDap().getCjmid());
		getcardService.setCardModelDao(cardModelDao);
		getcardService.isFeatchLastCard(false);
		getcardService.execute();
		
	}

	/**
	 * Opens the detail screen for the tapped card and always reports the click as handled.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {

		try {

			// The group position indexes groupCards, and that group's poc_id keys the card list.
			CardModel card = cardCollections.get(
					groupCards.get(groupPosition).getPoc_id()).get(
					childPosition);
			// The -1 placeholder of an empty group opens nothing.
			if (card.getId() != -1L) {
				Intent i = new Intent(getContext(), CardDetailActivity.class);
				Bundle b = new Bundle();
				b.putLong("idcard", card.getId());
				i.putExtras(b);
				// CLEAR_TOP brings an existing detail activity to the top instead of stacking
				// another one.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				getContext().startActivity(i);
			}
		} catch (Exception ex) {

		}
		return true;
	}

	/**
	 * If the tapped group has subgroups, a picker is shown so one can be chosen. If it has none,
	 * the action runs directly with the group's poc_id, which is parsed as an int.
	 */
	@Override
	public void OnClick(int groupPos) {
		// show the subcategory picker when the group has children
		List<GroupCard> childCard = groupCardDao.filter()
				.eq(GroupCardTable.Columns.PARENTID, groupCards.get(groupPos).getPoc_id())
				.list();

		// The picker is built in both branches. Without subgroups it is never shown, and only its
		// doAction is called.
		SelectCategoryFragment newFragment = SelectCategoryFragment.newInstance(childCard, this);
		// The picker is shown through the child fragment manager under the "dialog" tag, after
		// removing any earlier one.
		if(childCard.size()>0)
		{
			FragmentTransaction ft = getChildFragmentManager().beginTransaction();
			Fragment prev = getChildFragmentManager().findFragmentByTag("dialog");	
			if (prev != null) {
				ft.remove(prev);
			}
			ft.addToBackStack(null);
			newFragment.show(ft, "dialog");
		}
		else{
			
			int idGroupCard = Integer.parseInt(groupCards.get(groupPos).getPoc_id());
			newFragment.doAction(idGroupCard);
		}
		
	}
 
	/**
	 * Menu for one card: hide it, mark it as favorite or create a shortcut. Each acts on the
	 * target fragment's adapter at the stored group and child positions.
	 */
	public static class CardPopupDialog extends DialogFragment {

		private int groupPosition;
		private int childPosition;

		/**
		 * The fragment manager uses this one when it recreates the dialog; the positions then come
		 * from the arguments.
		 */
		public CardPopupDialog() {
		}

		/**
		 * These dialogs take their positions through the constructor and use the adapter of their
		 * target fragment, the CardFragment that shows them.
		 */
		public CardPopupDialog(int groupPosition, int childPosition) {
			// Positions are stored in the arguments, so they outlive a dialog recreation that uses
			// the empty constructor.
			Bundle args = new Bundle();
			args.putInt("groupPosition", groupPosition);
			args.putInt("childPosition", childPosition);
			setArguments(args);
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Positions are read back from the arguments here, not taken from the constructor
			// fields.
			groupPosition = getArguments().getInt("groupPosition");
			childPosition = getArguments().getInt("childPosition");
			// The target must be a CardFragment, as set by the long-click listener; the cast fails
			// for any other target.
			final AccordionCardAdapter expListAdapter = ((CardFragment) getTargetFragment()).expListAdapter;

			final CharSequence[] options = { "Hide card",
					"Mark as favorite", "Create Shortcut",
					"Cancel" };

			final AlertDialog.Builder builder = new AlertDialog.Builder(
					getActivity());
			builder.setTitle("Card Popup Menu");
			builder.setCancelable(true);
			builder.setItems(options, new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					// Option indexes follow the options array: 0 hide, 1 favorite, 2 shortcut, 3
					// cancel. Hide and favorite refresh the list, and shortcut and cancel close
					// the dialog.
					case 0:
						expListAdapter.hideChildren(groupPosition, childPosition, true);
						expListAdapter.notifyChange();
						break;
					case 1:
						expListAdapter.favoriteChildren(groupPosition, childPosition, true);
						expListAdapter.notifyChange();
						break;
					case 2:
						expListAdapter.createShortcut(groupPosition, childPosition);
						dismiss();
						break;
					case 3:
						dismiss();
						break;
					default:
						break;
					}
				}
			});

			final AlertDialog alertDialog = builder.create();
			alertDialog.setCanceledOnTouchOutside(true);
			return alertDialog;
		}
	}

	/**
	 * Menu for a whole group: sort its cards, show its hidden cards, or cancel. It uses the same
	 * target-fragment and arguments approach as CardPopupDialog.
	 */
	public static class CardGroupPopupDialog extends DialogFragment {

		private int groupPosition;

		public CardGroupPopupDialog() {
		}

		public CardGroupPopupDialog(int groupPosition) {
			Bundle args = new Bundle();
			args.putInt("groupPosition", groupPosition);
			setArguments(args);
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// The host fragment is kept because sorting opens a dialog owned by CardFragment, not
			// by this popup.
			groupPosition = getArguments().getInt("groupPosition");
			final CardFragment host = (CardFragment) getTargetFragment();
			final AccordionCardAdapter expListAdapter = host.expListAdapter;

			final CharSequence[] options = { "Sort cards", "Show all hidden cards",
					"Cancel" };

			final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("Card Group Popup Menu");
			builder.setCancelable(true);
			builder.setItems(options, new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case 0:
						// Sorting opens a second dialog from the host, so the chosen order is
						// applied there.
						host.showCardSorterDialog(groupPosition);
						break;
					case 1:
						expListAdapter.showAllHiddenChildren(groupPosition);
						expListAdapter.notifyChange();
						break;
					case 2:
						dismiss();
						break;
					default:
						break;
					}
				}
			});

			final AlertDialog alertDialog = builder.create();
			alertDialog.setCanceledOnTouchOutside(true);
			return alertDialog;
		}
	}

	/**
	 * Option indexes 0, 1 and 2 are passed to sortChildren unchanged as the sort type for the
	 * group: A-Z, Z-A or newly added. Index 3 only dismisses.
	 */
	public void showCardSorterDialog(final int groupPosition) {
		final CharSequence[] options = { "Ascending (A-Z)", "Descending (Z-A)", 
				"Newly added", "Cancel" };

		final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Sort cards?");
		builder.setCancelable(true);
		builder.setItems(options, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:

					expListAdapter.sortChildren(
							groupPosition, 0);
					break;
				case 1:

					expListAdapter.sortChildren(
							groupPosition, 1);
					break;
					
				case 2:

					expListAdapter.sortChildren(
							groupPosition, 2);
					break;
				case 3:
					dialog.dismiss();
					break;
				default:
					break;
				}

				// notifyChange runs after every choice, the cancel option included.
				expListAdapter.notifyChange();
			}
		});

		final AlertDialog alertDialog = builder.create();
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.show();
	}
	
	
}
