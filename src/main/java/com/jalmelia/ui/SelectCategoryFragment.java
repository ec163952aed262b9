/*
 * Dialog that lists GroupCard entries by name; picking one parses its poc id as an int and opens a
 * second chooser offering Camera or Gallery. The camera choice starts CardCaptureActivity with
 * request code 1111, the gallery choice starts an image picker with 11111, and both pass the
 * number as the "idgroup" extra and start from the owning fragment, so the result reaches that
 * fragment. newInstance sets the list and owner directly and also stores the list in the
 * arguments; when the system recreates the dialog, onCreate restores the list from there and takes
 * the owner from getParentFragment.
 */
package com.jalmelia.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenterio.jalmelia.CardCaptureActivity;
import com.fenterio.jalmelia.R;
import com.fenterio.jalmelia.model.GroupCard;
import com.fenterio.jalmelia.utils.DevicesUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectCategoryFragment extends DialogFragment implements
		AdapterView.OnItemClickListener {
	/**
	 * Fragment that starts the follow-up activities and so receives their results; also supplies
	 * the activity for the chooser and toasts.
	 */
	private Fragment mFragment;
	/**
	 * Kept so the list dialog can be dismissed after a pick.
	 */
	private AlertDialog mDialog;
	private List<GroupCard> groupCards;
	private GroupListAdapter groupListAdapter;

	public SelectCategoryFragment() {
	}

	/**
	 * The list is kept in the arguments as well, so a dialog recreated by the system after a
	 * configuration change gets it back, and the fragment then is the one that shows it.
	 */
	public static SelectCategoryFragment newInstance(
			List<GroupCard> groupCards, Fragment mFragment) {
		SelectCategoryFragment f = new SelectCategoryFragment();
		f.setFragment(mFragment);
		f.setGroupCards(groupCards);
		Bundle args = new Bundle();
		// Copied into an ArrayList because the bundle needs a Serializable value; GroupCard
		// elements must be Serializable too, or saving the state fails.
		args.putSerializable("groupCards", new ArrayList<GroupCard>(groupCards));
		f.setArguments(args);
		return f;
	}

	private void setFragment(Fragment mFragment) {
		this.mFragment = mFragment;
	}

	private void setGroupCards(List<GroupCard> groupCards) {
		this.groupCards = groupCards;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The list is null only when this instance did not come from newInstance, as after
		// recreation; the owner then comes from getParentFragment, which is set only when the
		// dialog was added through a fragment's child manager.
		if (groupCards == null) {
			setFragment(getParentFragment());
			setGroupCards((List<GroupCard>) getArguments().getSerializable("groupCards"));
		}
		Log.d("Log", ">>>>>>>>>>>>>>>>>>" + this.groupCards.size());
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Use the Builder class for convenient dialog construction
		View v = getActivity().getLayoutInflater().inflate(
				R.layout.activity_select_country, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		// Rows are inflated with the application context rather than the dialog's.
		groupListAdapter = new GroupListAdapter(getActivity()
				.getApplicationContext());
		ListView listCategory = (ListView) v.findViewById(R.id.list_menu);
		listCategory.setAdapter(groupListAdapter);
		// Clicks go to onItemClick below.
		listCategory.setOnItemClickListener(this);
		builder.setView(v);
		// Create the AlertDialog object and return it
		mDialog = builder.create();
		return mDialog;
	}

	/**
	 * Starts card capture for the given group on the owner with request code 1111, then closes the
	 * list dialog.
	 */
	private void doCaptureCamera(String idgroup) {
		Intent intent;
		intent = new Intent(getActivity(), CardCaptureActivity.class);
		intent.putExtra("FrameTitle", "Front Card");
		intent.putExtra("idgroup", idgroup);
		mFragment.startActivityForResult(intent, 1111);
		mDialog.dismiss();
	}

	/**
	 * Shows the chosen name, then parses its poc id, for example "14" becomes 14, and opens the
	 * source chooser before dismissing the list. A non-numeric id throws NumberFormatException,
	 * which the catch swallows, so no chooser appears and the list stays open. The chooser is
	 * built on the owner's activity, not on this dialog, so dismissing the list does not take it
	 * down.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {

			Toast.makeText(getActivity().getApplicationContext(),
					groupCards.get(position).getPoc_name(), Toast.LENGTH_SHORT)
					.show();
			Log.d("onItemClick", groupCards.get(position).getPoc_id());

			doAction(Integer.parseInt(groupCards.get(position).getPoc_id()));
			mDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class GroupListAdapter extends BaseAdapter {
		private Context context;

		public GroupListAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// Count and items are read live from groupCards on each call.
			return groupCards.size();
		}

		@Override
		public Object getItem(int i) {
			return groupCards.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.custom_list_item, null);
			}
			TextView t = (TextView) convertView.findViewById(R.id.title);

			t.setText(groupCards.get(position).getPoc_name());

			return convertView;
		}

	}

	/**
	 * If the camera check reports the camera already in use, only a toast is shown; otherwise
	 * CardCaptureActivity starts from the owner with request code 1111 and the index as a string
	 * "idgroup" extra, so the owner's onActivityResult gets the capture.
	 */
	private void getCamera(final int index) {
		try {

			boolean isAppAlreadyUseCamera = DevicesUtils.isCameraUsebyApp();
			if (isAppAlreadyUseCamera) {
				Toast.makeText(mFragment.getActivity(), "Camera not ready..!",
						Toast.LENGTH_SHORT).show();

			} else {
				Intent intent;
				intent = new Intent(mFragment.getActivity(),
						CardCaptureActivity.class);
				intent.putExtra("FrameTitle", "Front Card");
				intent.putExtra("idgroup", String.valueOf(index));
				if (mFragment == null) {
					mFragment.getActivity().startActivityForResult(intent,
							1111);
				} else {
					mFragment.startActivityForResult(intent, 1111);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts a picker on external images with request code 11111 and the same extras as the camera
	 * path, then casts the owner to CardFragment and stores the group id on it as well. If the
	 * owner is not a CardFragment, the cast throws after the picker has already started, and the
	 * catch swallows it.
	 */
	private void getGallery(int index) {
		try {
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.putExtra("FrameTitle", "Front Card");
			intent.putExtra("idgroup", String.valueOf(index));
			if (mFragment == null) {
				mFragment.getActivity().startActivityForResult(intent, 11111);
			} else {
				mFragment.startActivityForResult(intent, 11111);
			}
			CardFragment cardFragment = (CardFragment) mFragment;
			cardFragment.setIdGroup(String.valueOf(index));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Offers two sources: item 0 calls getCamera and item 1 calls getGallery, both with the index
	 * captured here. The chooser closes on back or on a touch outside, and then nothing starts.
	 */
	public void doAction(final int index) {
		try {
			final CharSequence[] options = { "Camera", "Gallery" };
			AlertDialog.Builder builder = new AlertDialog.Builder(
					mFragment.getActivity());
			builder.setTitle("Select source...");
			builder.setCancelable(true);
			builder.setIcon(android.R.drawable.ic_menu_gallery);
			builder.setItems(options, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case 0:
						// open the camera.
						getCamera(index);
						break;

					case 1:
						// open from gallery
						getGallery(index);
						break;

					default:
						break;
					}
				}
			});
			AlertDialog alertDialog = builder.create();
			alertDialog.setCanceledOnTouchOutside(true);
			alertDialog.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
