/*
 * Feeds an expandable list with one group per GroupCard and, under each, the CardModel list stored
 * in a map under that group's getPoc_id(). Callers set the group list and the map, then call
 * notifyChange so the list redraws. The sort, hide, show-all and favorite methods work on the same
 * CardModel objects in place; the hide, show-all and favorite methods also write the changed flags
 * through a fresh CardModelDao. Row views are recycled through holder objects kept in each view's
 * tag. Unread notification counts come from SystemNotificationDao on every bind, per child row and
 * summed per group header.
 */
package com.jalmelia.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenterio.jalmelia.R;
import com.fenterio.jalmelia.model.CardModel;
import com.fenterio.jalmelia.model.GroupCard;
import com.fenterio.jalmelia.model.SystemNotification;
import com.fenterio.jalmelia.model.dao.CardModelDao;
import com.fenterio.jalmelia.model.dao.SystemNotificationDao;
import com.fenterio.jalmelia.model.dao.SystemNotificationTable;
import com.fenterio.jalmelia.utils.DevicesUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalmelia.ui.component.RoundedDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AccordionCardAdapter extends BaseExpandableListAdapter implements View.OnClickListener {

	/**
	 * Child lists keyed by a group's poc_id. A LinkedHashMap keeps insertion order.
	 * setCardCollections replaces it whole, and getChildrenCount reports 0 for a group whose key
	 * is absent.
	 */
	private Map<String, List<CardModel>> cardCollections = new LinkedHashMap<String, List<CardModel>>();
	/**
	 * The order of this list defines group positions, which every method turns into a map key
	 * through getPoc_id().
	 */
	private List<GroupCard> groupList = new ArrayList<GroupCard>();
	private Fragment fragment;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Receives the group position when a header's add button is tapped. The header handler calls
	 * it directly, so it must be set before headers can be tapped; the adapter's own onClick
	 * checks it for null.
	 */
	private OnAddClickListener onClickListener;
	/**
	 * Rounded corners of radius 10, cached in memory and on disk, shared by every child image.
	 */
	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private SystemNotificationDao systemNotificationDao;

	/**
	 * Sort types accepted by sortChildren; any other value leaves the list as it is.
	 */
	public static final int ASCENDING_SORT_TYPE = 0;
	public static final int DESCENDING_SORT_TYPE = 1;
	public static final int NEWLY_ADDED_SORT_TYPE = 2;

	public AccordionCardAdapter(Fragment fragment, LayoutInflater inflater) {
		// The context comes from the fragment's activity, so the fragment must be attached when
		// the adapter is built; the notification DAO is created from it.
		this.context = fragment.getActivity(); 
		this.fragment = fragment;
		this.inflater = inflater; 
		options = new DisplayImageOptions.Builder()
		.displayer(new RoundedDisplayer(10))
		.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).build();
		systemNotificationDao = new SystemNotificationDao(context);
	}

	public void setGroupList(List<GroupCard> groupList) {
		this.groupList = groupList;
	}

	public void setCardCollections(Map<String, List<CardModel>> cardCollections) {
		this.cardCollections = cardCollections;
	}

	public void setOnAddClickListener(OnAddClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	public void notifyChange() {
		this.notifyDataSetChanged();
	}

	public Object getChild(int groupPosition, int childPosition) {
		// Resolves the group's poc_id to its card list, then takes the card at childPosition.
		return cardCollections.get(groupList.get(groupPosition).getPoc_id()).get(childPosition);
	}

	/**
	 * Ids are plain positions, paired with hasStableIds returning true.
	 */
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		CardModel card = (CardModel) getChild(groupPosition, childPosition);
		ChildCardHolder childCardHolder;

		// A fresh row is inflated and its views cached in a holder only when the list has no row
		// to recycle.
		if (convertView == null) {
			childCardHolder = new ChildCardHolder();
			convertView = inflater.inflate(R.layout.accordion_child_item, parent, false);

			childCardHolder.content = convertView.findViewById(R.id.layoutContent);
			childCardHolder.imageView = (ImageView) convertView.findViewById(R.id.image);
			childCardHolder.txtNotification = (TextView) convertView.findViewById(R.id.unread);
			childCardHolder.txtTitle = (TextView) convertView.findViewById(R.id.title);
			childCardHolder.txtSubtitle = (TextView) convertView.findViewById(R.id.subtitle);
			childCardHolder.txtEmpty = (TextView) convertView.findViewById(R.id.txtEmpty);
			convertView.setTag(childCardHolder);
		} else {
			childCardHolder = (ChildCardHolder) convertView.getTag();
		}

		// expiry is stored in seconds
		try {
			// Green while the expiry lies ahead of now, red once it has passed; for example "90"
			// becomes 90000 ms, long past, so red. A value that does not parse throws and the row
			// turns bluegray.
			long expired = Long.parseLong(card.getExpired()) * 1000;
			if (((expired-System.currentTimeMillis())>0)){
				convertView.setBackgroundResource(R.color.green);
			} else{
				convertView.setBackgroundResource(R.color.red);
			}
		} catch (Exception e) {
			convertView.setBackgroundResource(R.color.bluegray);
		}

		// A card with id -1 is a placeholder: the content block is hidden and the empty text shown
		// instead.
		if(card.getId() == -1){
			childCardHolder.content.setVisibility(View.GONE);
			childCardHolder.txtEmpty.setVisibility(View.VISIBLE);
		} else {
			// A card with instid -1 shows company as title, name as subtitle and its front card
			// image, with no unread badge. Other cards swap title and subtitle, use the
			// institution image and get a badge.
			if(card.getInstid() == -1){
				childCardHolder.content.setVisibility(View.VISIBLE);
				childCardHolder.txtEmpty.setVisibility(View.GONE);
				childCardHolder.txtTitle.setText(card.getCo_company());
				childCardHolder.txtSubtitle.setText(card.getCo_name());
				this.imageLoader.displayImage(card.getFrontcard(), childCardHolder.imageView, options);
				childCardHolder.txtNotification.setVisibility(View.GONE);
			} else {
				childCardHolder.txtEmpty.setVisibility(View.GONE);
				childCardHolder.content.setVisibility(View.VISIBLE);
				childCardHolder.txtTitle.setText(card.getCo_name());
				childCardHolder.txtSubtitle.setText(card.getCo_company());
				this.imageLoader.displayImage(card.getInstimg(), childCardHolder.imageView, options);

				// Counts notifications for this card's idcard whose read flag is 0; this query
				// runs every time the row is bound.
				List<SystemNotification> systemNotification = systemNotificationDao.filter()
						.eq(SystemNotificationTable.Columns.IDCARD, card.getIdcard())
						.eq(SystemNotificationTable.Columns.ISREAD, 0).list();

				if (systemNotification.size() > 0) {
					childCardHolder.txtNotification.setVisibility(View.VISIBLE);
					childCardHolder.txtNotification.setText(String.valueOf(systemNotification.size()));
				} else {
					childCardHolder.txtNotification.setVisibility(View.GONE);
				}
			}
		}
		// Runs after the branches above so a hidden card's content stays gone whatever they set;
		// the coloured background still shows.
		if (card != null && childCardHolder != null && card.isHidden()) {
			childCardHolder.content.setVisibility(View.GONE);
		}
		return convertView;
	}

	public int getChildrenCount(int groupPosition) {
		// Returns 0 instead of failing when the map has no entry for the group's poc_id.
		return cardCollections.get(groupList.get(groupPosition).getPoc_id()) != null ? cardCollections.get(groupList.get(groupPosition).getPoc_id()).size() : 0;
	}

	public GroupCard getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	public int getGroupCount() {
		return groupList.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupCard groupName = getGroup(groupPosition);
		GroupCardHolder groupCardHolder;
		if (convertView == null) {
			groupCardHolder = new GroupCardHolder();

			convertView = inflater.inflate(R.layout.accordion_group_item, parent, false);
			groupCardHolder.item = (TextView) convertView.findViewById(R.id.laptop);
			groupCardHolder.btn = (ImageButton) convertView.findViewById(R.id.btnAddCard);
			groupCardHolder.txtCount = (TextView) convertView.findViewById(R.id.txtCountCard);
			groupCardHolder.indicator = (ImageView) convertView.findViewById(R.id.indicator);
			groupCardHolder.txtNotifCount = (TextView) convertView.findViewById(R.id.unread);
			// Keeps the button from taking focus so the header row itself still receives taps that
			// expand and collapse the group.
			groupCardHolder.btn.setFocusable(false);
			convertView.setTag(groupCardHolder);
		} else{
			groupCardHolder = (GroupCardHolder) convertView.getTag();
		}

		// Set on every bind because a recycled header may now stand for a different group
		// position.
		groupCardHolder.btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onClickListener.OnClick(groupPosition);
			}
		});

		// a single placeholder card (id -1) counts as an empty group
		int jmlcard = 0;
		if(getChildrenCount(groupPosition) == 1){
			CardModel card = (CardModel) getChild(groupPosition, 0);
			if(card.getId() == -1){
				jmlcard = 0;
			} else {
				jmlcard = getChildrenCount(groupPosition);
			}
		} else {
			jmlcard = getChildrenCount(groupPosition);
		}

		int countOfChildNotif = 0;
		CardModel card = null;

		// Iterates only up to jmlcard, so a placeholder is never queried. For example, cards with
		// 2 and 3 unread notifications give a header badge of 5.
		for(int i=0; i<jmlcard; i++){
			card = (CardModel) getChild(groupPosition, i);
			List<SystemNotification> systemNotification = systemNotificationDao.filter()
					.eq(SystemNotificationTable.Columns.IDCARD, card.getIdcard())
					.eq(SystemNotificationTable.Columns.ISREAD, 0).list();
			countOfChildNotif += systemNotification.size();
		}	

		if (countOfChildNotif > 0) {
			groupCardHolder.txtNotifCount.setVisibility(View.VISIBLE);
			groupCardHolder.txtNotifCount.setText(String.valueOf(countOfChildNotif));
		} else {
			groupCardHolder.txtNotifCount.setVisibility(View.GONE);
		}

		// The arrow drawable follows the group's expanded state on each bind.
		if (isExpanded) {
			groupCardHolder.indicator.setImageDrawable(fragment.getResources().getDrawable(R.drawable.ic_arrow_above));
		} else {
			groupCardHolder.indicator.setImageDrawable((fragment.getResources().getDrawable(R.drawable.ic_arrow_top)));
		}


		// Shows the real card count, so a group holding only the placeholder reads 0.
		groupCardHolder.txtCount.setText(String.valueOf(jmlcard));
		groupCardHolder.item.setText(groupName.getPoc_name());
		return convertView;
	}

	public boolean hasStableIds() {
		return true;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	static class GroupCardHolder {
		TextView item, txtCount, txtNotifCount;
		ImageView indicator;
		ImageButton btn;
	}

	static class ChildCardHolder {
		ImageView imageView, indicator;
		TextView txtSubtitle, txtTitle, txtNotification, txtEmpty;
		View content;
	}

	/**
	 * Expects the tapped view's tag to hold a group position as text; the call is skipped when no
	 * listener is set.
	 */
	public void onClick(View v) {
		if(onClickListener != null){
			onClickListener.OnClick(Integer.parseInt(v.getTag().toString()));
		}
	}

	/**
	 * Callback receiving the group position whose add button was tapped.
	 */
	public interface OnAddClickListener {
		public void OnClick(int position);
	}

	/**
	 * Sorts the group's list in place: ascending and descending compare co_name ignoring case, and
	 * newly added puts higher ids first, so ids 3, 7, 5 become 7, 5, 3. Nothing redraws until
	 * notifyChange is called.
	 */
	public void sortChildren(int groupPosition, final int sortType) {
		if (cardCollections.get(groupList.get(groupPosition).getPoc_id()) != null) {
			List<CardModel> cards = cardCollections.get(groupList.get(groupPosition).getPoc_id());
			if (cards != null && cards.size() != 0) {
				switch (sortType) {
				case ASCENDING_SORT_TYPE:
					Collections.sort(cards, new Comparator<CardModel>() {
						@Override
						public int compare(CardModel lhs, CardModel rhs) {
							return String.CASE_INSENSITIVE_ORDER.compare(lhs.getCo_name(), rhs.getCo_name());
						}
					});
					break;
				case DESCENDING_SORT_TYPE:
					Collections.sort(cards, new Comparator<CardModel>() {
						@Override
						public int compare(CardModel lhs, CardModel rhs) {
							return String.CASE_INSENSITIVE_ORDER.compare(rhs.getCo_name(), lhs.getCo_name());
						}
					});
					break;
				case NEWLY_ADDED_SORT_TYPE:
					Collections.sort(cards, new Comparator<CardModel>() {
						@Override
						public int compare(CardModel lhs, CardModel rhs) {
							return (lhs.getId() > rhs.getId() ? -1
									: (lhs.getId() == rhs.getId() ? 0 : 1));
						}
					});
					break;
				default:
					break;
				}
				// Stores the same list object back under the same key; the sort has already
				// changed it in place.
				cardCollections.put(groupList.get(groupPosition).getPoc_id(), cards);
			}
		}
	}

	/**
	 * Sets the hidden flag on one card and saves it through a new CardModelDao; the empty check
	 * skips groups with no children. The caller must call notifyChange to redraw.
	 */
	public void hideChildren(int groupPosition, int childPosition, boolean hide) {
		if (getChildrenCount(groupPosition) != 0) {
			CardModel card = (CardModel) getChild(groupPosition, childPosition);
			if (card != null) {
				card.setHidden(hide);
				CardModelDao cardModelDao = new CardModelDao(context);
				cardModelDao.update(card);
			}
		}
	}

	/**
	 * Unhides and saves every hidden card in the group, one DAO update per changed card; cards
	 * already visible are not written.
	 */
	public void showAllHiddenChildren(int groupPosition) {
		if (cardCollections.get(groupList.get(groupPosition).getPoc_id()) != null) {
			List<CardModel> cards = cardCollections.get(groupList.get(groupPosition).getPoc_id());
			if (cards != null && cards.size() != 0) {
				for (CardModel card : cards) {
					if (card != null && card.isHidden()) {
						card.setHidden(false);
						CardModelDao cardModelDao = new CardModelDao(context);
						cardModelDao.update(card);

					}
				}
				cardCollections.put(groupList.get(groupPosition).getPoc_id(), cards);
			}
		}
	}


	/**
	 * Sets and saves the favorite flag on one card, following the same checks as hideChildren.
	 */
	public void favoriteChildren(int groupPosition, int childPosition, boolean favorited) {
		if (getChildrenCount(groupPosition) != 0) {
			CardModel card = (CardModel) getChild(groupPosition, childPosition);
			if (card != null) {
				card.setFavorited(favorited);
				CardModelDao cardModelDao = new CardModelDao(context);
				cardModelDao.update(card);
			}
		}
	}


	/**
	 * Asks DevicesUtils to create a launcher shortcut for the card; any exception is printed and
	 * swallowed so the list keeps working.
	 */
	public void createShortcut(int groupPosition, int childPosition) {
		if (getChildrenCount(groupPosition) != 0) {
			CardModel card = (CardModel) getChild(groupPosition, childPosition);
			if (card != null) {
				try {
					DevicesUtils.createShortcut(context, card);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
