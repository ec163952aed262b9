/*
 * Lists stored cards that match typed text and opens the chosen one in CardDetailActivity.
 * onCreate reads all cards once through CardModelDao into CardSearchAdapter. Each change of the
 * search text refilters that list in memory, toggles the empty view and redraws the list. Each row
 * is coloured by expiry. It shows either the institution image with an unread-notification count,
 * or the card's front image.
 */
package com.fenterio.jalmelia;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenterio.jalmelia.model.CardModel;
import com.fenterio.jalmelia.model.SystemNotification;
import com.fenterio.jalmelia.model.dao.CardModelDao;
import com.fenterio.jalmelia.model.dao.SystemNotificationDao;
import com.fenterio.jalmelia.model.dao.SystemNotificationTable;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CardSearchActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private CardModelDao cardModelDao;
	private SearchView searchView;
	private ListView listView;
	private CardSearchAdapter cardSearchAdapter;
	private View emptyView;
	private SystemNotificationDao systemNotificationDao;

	/**
	 * Images are cached in memory and on disc and rotated by their EXIF data.
	 */
	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_search);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		cardModelDao = new CardModelDao(this);
		listView = (ListView) findViewById(R.id.list_search_card);
		emptyView = findViewById(R.id.emptycontainer);
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisc(true)
		.considerExifParams(true).build();
		systemNotificationDao = new SystemNotificationDao(this);
		// The full list is read only here, so cards saved later appear only when the activity is
		// created again.
		cardSearchAdapter = new CardSearchAdapter(cardModelDao.listAll());

		listView.setAdapter(cardSearchAdapter);
		listView.setOnItemClickListener(this);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_search, menu);

		MenuItem searchItem = menu.findItem(R.id.action_search);
		searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
		searchView.setOnQueryTextListener(queryTextListener);
		searchView.setFocusable(true);
		// Opening the search view expanded and focused lets typing start at once.
		searchView.setIconified(false);
		searchView.requestFocusFromTouch();
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Typing and submitting run the same filter, so the results follow every keystroke.
	 */
	SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {

		public boolean onQueryTextChange(String newText) {
			Log.d("CardSearchActivity", ">>>>>>>>>>>>" + newText);
			cardSearchAdapter.search(newText);
			return true;
		}

		public boolean onQueryTextSubmit(String query) {
			cardSearchAdapter.search(query);
			return true;
		}

	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes the filtered results, not the full list. The detail screen gets the
		// row id under "idcard", and the search screen then finishes.
		CardModel card = (CardModel)cardSearchAdapter.getItem(position);
		Intent i = new Intent(getApplicationContext(), CardDetailActivity.class);
		Bundle b = new Bundle();
		b.putLong("idcard", card.getId());
		i.putExtras(b);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();
	}

	class CardSearchAdapter extends BaseAdapter {
		/**
		 * Filtered rows the list shows; it starts empty, so no card appears before the first
		 * query.
		 */
		private List<CardModel> cardsResult = new ArrayList<CardModel>();
		private List<CardModel> cardsAll;

		public CardSearchAdapter(List<CardModel> cardsAll) {
			this.cardsAll = cardsAll;
		}

		/**
		 * Case-insensitive substring match on name or company; for example, "bak" matches company
		 * "Bakery Co". An empty query matches every card, because indexOf("") returns 0. Name and
		 * company must be non-null.
		 */
		public void search(String query) {
			cardsResult = new ArrayList<CardModel>();
			for (CardModel card : cardsAll) {
				if (card.getCo_name().toLowerCase()
						.indexOf(query.toLowerCase()) > -1
						|| card.getCo_company().toLowerCase()
								.indexOf(query.toLowerCase()) > -1) {
					cardsResult.add(card);
				}
			}
			// The empty view is shown only when the filter leaves no rows.
			if (cardsResult.size() > 0) {
				emptyView.setVisibility(View.GONE);
			} else {
				emptyView.setVisibility(View.VISIBLE);
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return cardsResult.size();
		}

		@Override
		public Object getItem(int position) {
			return cardsResult.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are positions in the current results, so they change after each search.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CardModel card =(CardModel) getItem(position);
			ChildCardHolder childCardHolder;
			// A new row is inflated only when none is recycled. Its views are looked up once and
			// kept in the holder stored as the tag.
			if (convertView == null) {
				childCardHolder = new ChildCardHolder();
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.accordion_child_item, parent,
						false);
				childCardHolder.content = convertView.findViewById(R.id.layoutContent);
				childCardHolder.imageView = (ImageView) convertView
						.findViewById(R.id.image);
				childCardHolder.txtNotification = (TextView) convertView
						.findViewById(R.id.unread);
				childCardHolder.txtTitle = (TextView) convertView
						.findViewById(R.id.title);
				childCardHolder.txtSubtitle = (TextView) convertView
						.findViewById(R.id.subtitle);
				childCardHolder.txtEmpty = (TextView) convertView
						.findViewById(R.id.txtEmpty);
				convertView.setTag(childCardHolder);
			} else {
				childCardHolder = (ChildCardHolder) convertView.getTag();
			}
			// set color background card
			try {
				// The expiry is parsed as epoch seconds and scaled to milliseconds. For example,
				// "1700000000" becomes 1700000000000 and is compared with the current time. A
				// later value gives green; an equal or earlier value gives red. A null or
				// unparsable value lands in the catch and gives blue-gray.
				long epochExpired = Long.parseLong(card.getExpired()) * 1000;
				if (epochExpired - System.currentTimeMillis() > 0) {
					convertView.setBackgroundResource(R.color.green);
				} else {
					convertView.setBackgroundResource(R.color.red);
				}
			} catch (Exception e) {
				convertView.setBackgroundResource(R.color.bluegray);
			}
			// An id of -1 marks a placeholder row that shows only the empty text.
			if (card.getId() == -1) {
				childCardHolder.content.setVisibility(View.GONE);
				childCardHolder.txtEmpty.setVisibility(View.VISIBLE);
			} else {
				// Cards whose inst id is not -1 show name over company, the institution image and
				// an unread badge. Other cards show company over name and the front image, with no
				// badge.
				if (card.getInstid() != -1) {
					childCardHolder.txtEmpty.setVisibility(View.GONE);
					childCardHolder.content.setVisibility(View.VISIBLE);

					childCardHolder.txtTitle.setText(card.getCo_name());
					childCardHolder.txtSubtitle.setText(card.getCo_company());

					imageLoader.displayImage(card.getInstimg(), childCardHolder.imageView, options);

					// Runs a database query for each row every time that row is drawn. The badge
					// counts unread notifications whose IDCARD matches the card.
					List<SystemNotification> systemNotification = systemNotificationDao.filter()
							.eq(SystemNotificationTable.Columns.IDCARD,
									card.getIdcard())
							.eq(SystemNotificationTable.Columns.ISREAD, 0)
							.list();

					if (systemNotification.size() > 0) {
						childCardHolder.txtNotification.setVisibility(View.VISIBLE);
						childCardHolder.txtNotification.setText(String.valueOf(systemNotification.size()));
					} else {
						childCardHolder.txtNotification.setVisibility(View.GONE);
					}
				} else {
					childCardHolder.content.setVisibility(View.VISIBLE);
					childCardHolder.txtEmpty.setVisibility(View.GONE);

					childCardHolder.txtTitle.setText(card
							.getCo_company());
					childCardHolder.txtSubtitle.setText(card
							.getCo_name());

					imageLoader.displayImage(card.getFrontcard(),
							childCardHolder.imageView, options);
					childCardHolder.txtNotification
							.setVisibility(View.GONE);
				}

			}
			return convertView;
		}

	}

	/**
	 * Views of one recycled row, stored as its tag so getView can skip findViewById.
	 */
	static class ChildCardHolder {
		View content;
		ImageView imageView;
		TextView txtNotification;
		TextView txtTitle;
		TextView txtSubtitle;
		TextView txtEmpty;
		ImageView indicator;
	}
}
