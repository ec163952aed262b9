/*
 * Lists one kind of communication for one institution, chosen by the int "type" extra: 0
 * announcements, 1 events, 2 promotions, 3 customer-service discussions. onCreate reads the extras
 * and titles the screen from nav_comunication_items at that index. attach() then loads the rows
 * from the matching DAO, sorts them and binds an adapter, or shows the empty layout when there are
 * none. Announcement, event and promotion rows show an unread marker from SystemNotification and
 * open DetailCommActivity on tap. Back, by key or home button, goes through back(), which returns
 * to CardDetailActivity.
 */
package com.fenterio.jalmelia;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapThumbnail;
import com.fenterio.jalmelia.model.Announcement;
import com.fenterio.jalmelia.model.CardModel;
import com.fenterio.jalmelia.model.Discussion;
import com.fenterio.jalmelia.model.Event;
import com.fenterio.jalmelia.model.Promotion;
import com.fenterio.jalmelia.model.SystemNotification;
import com.fenterio.jalmelia.model.dao.AnnouncementDao;
import com.fenterio.jalmelia.model.dao.AnnouncementTable;
import com.fenterio.jalmelia.model.dao.CardModelDao;
import com.fenterio.jalmelia.model.dao.CardModelTable;
import com.fenterio.jalmelia.model.dao.DiscussionDao;
import com.fenterio.jalmelia.model.dao.DiscussionTable;
import com.fenterio.jalmelia.model.dao.EventDao;
import com.fenterio.jalmelia.model.dao.EventTable;
import com.fenterio.jalmelia.model.dao.PromotionDao;
import com.fenterio.jalmelia.model.dao.PromotionTable;
import com.fenterio.jalmelia.model.dao.SystemNotificationDao;
import com.fenterio.jalmelia.model.dao.SystemNotificationTable;
import com.fenterio.jalmelia.utils.StringUtil;
import com.jalmelia.persistent.RegisterDAP;
import com.jalmelia.ui.adapter.DiscussionListAdapter;
import com.jalmelia.ui.component.BaseAdapterHelper;
import com.jalmelia.ui.component.EnhancedQuickAdapter;
import com.jalmelia.ui.component.QuickAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class ListComunicationActivity extends BaseActivity {

	/**
	 * Institution id from the inst_id extra; every list query below filters on it.
	 */
	private long instId;
	private EventDao eventDao;
	private CardModelDao cardDao;
	private DiscussionDao discussionDao;
	private AnnouncementDao annoncementDao;
	private PromotionDao promotionDao;
	private SystemNotificationDao systemNotificationDao;
	protected QuickAdapter<Event> eventsAdapter;
	 protected EnhancedQuickAdapter<Announcement> annoncementsAdapter;
	 protected QuickAdapter<Promotion> promotionsAdapter;
	
	/**
	 * Selects the branch in attach(); it holds -1 only until onCreate reads the extra, and values
	 * outside 0 to 3 bind no adapter at all.
	 */
	private int type = -1;
	private ListView listItem;

	private RelativeLayout relativeLayout;
	private DiscussionListAdapter discussionListAdapter;
	
	private SharedPreferences sharedPreferences;
	private RegisterDAP registerDAP;
	
	private long card_idDB;
	private String user_id;
	
	private List<Discussion> discussions;
	
	/**
	 * The full extras this activity was started with; back() adds keys to this same bundle and
	 * forwards it, so keys such as type travel on to CardDetailActivity.
	 */
	private Bundle bCard;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
		
		setContentView(R.layout.activity_list_comunication);
		bCard = getIntent().getExtras();
		
		type = getIntent().getExtras().getInt("type");
		instId = getIntent().getExtras().getLong("inst_id");
		card_idDB = getIntent().getExtras().getLong("card_idDB");
		user_id = getIntent().getExtras().getString("user_id");
		
		listItem = (ListView) findViewById(R.id.list_menu);
		relativeLayout =(RelativeLayout) findViewById(R.id.idrelative);
		
		sharedPreferences = getSharedPreferences("register", 0);
		registerDAP = new RegisterDAP(sharedPreferences);
		
		String[] typeName = getResources().getStringArray(R.array.nav_comunication_items);
		// The type doubles as the index into the title array, so it must be a valid index there.
		getSupportActionBar().setTitle(typeName[type]);
		
		// Created before attach() because every row's convert method queries it for the unread
		// marker.
		systemNotificationDao = new SystemNotificationDao(ListComunicationActivity.this);
		
		attach(); 
	}

	/**
	 * Each branch either fills listItem itself or, when its query returns no rows, hides listItem
	 * and shows relativeLayout instead.
	 */
	private void attach(){
		switch (type) {
		case 0:
		   attachAnnon();
		  break;
		  
		case 1:
			attachEvent();
			break;
			
		case 2:
			attachPromotion();
			break;
		case 3:
			attachCs();
			 break;
		default:
			break;
		}
	}
	
	 /**
	  * One instance is made per bound row, so each row carries its own id, institution and type to
	  * DetailCommActivity. The holder is kept so the unread marker can be hidden on tap before the
	  * detail screen opens; fields left unset stay 0.
	  */
	 class ClickListener implements View.OnClickListener {
	    	
	    	private long id;
	    	private long inst_id;
	    	private BaseAdapterHelper holder;
	    	private long type;
	    	private long card_idDB;
	    	
	    	public void setHolder(BaseAdapterHelper holder) {
				this.holder = holder;
			}

			public void setId(long id) {
				this.id = id;
			}

			public void setInst_id(long inst_id) {
				this.inst_id = inst_id;
			}

			public void setType(long type) {
				this.type = type;
			}

			
			public void setCard_idDB(long card_idDB) {
				this.card_idDB = card_idDB;
			}


			@Override
			public void onClick(View v) {
				Intent i = new Intent(ListComunicationActivity.this,DetailCommActivity.class);
				Bundle b = new Bundle();
				b.putLong("id", this.id);
				b.putLong("inst_id", this.inst_id);
				// type is widened from int to long by setType, so it goes into the bundle as a
				// long, unlike the int type this activity itself reads.
				b.putLong("type", this.type);
				b.putLong("card_idDB", this.card_idDB);
				i.putExtras(b);
				holder.setVisible(R.id.img_notification, false);
				startActivity(i);
				
			}
	    	
	    }
	
	/**
	 * Loads announcements for instId and user_id, sorts them newest id first and binds them
	 * through an EnhancedQuickAdapter using R.layout.item.
	 */
	private void attachAnnon() {
		
		annoncementDao = new AnnouncementDao(getApplicationContext());
		 List<Announcement> announcements =
		 annoncementDao.filter().eq(
		 AnnouncementTable.Columns.INSTITUTIONID,
		 instId).eq(AnnouncementTable.Columns.USERID,user_id).list();
		
		
		
		if(announcements.size() > 0){
		annoncementsAdapter = new EnhancedQuickAdapter<Announcement>(
				ListComunicationActivity.this, R.layout.item) {
			@Override
			protected void convert(BaseAdapterHelper helper,
					Announcement announcement, boolean itemChanged) {
				
				// A row counts as unread when a SystemNotification exists with MASTERID equal to
				// the announcement id, TYPE 0 and ISREAD 0; events use TYPE 1 and promotions TYPE
				// 2. The marker is set explicitly in both branches.
				List<SystemNotification> systemNotification = systemNotificationDao.filter().eq(SystemNotificationTable.Columns.MASTERID, announcement.getAnnouncementId())
				.eq(SystemNotificationTable.Columns.TYPE, 0).eq(SystemNotificationTable.Columns.ISREAD, 0).list();
				if(systemNotification.size() > 0){
					helper.setVisible(R.id.img_notification, true);
				} else {
					helper.setVisible(R.id.img_notification, false);
				}
				
				Log.d("attachAnnon", "images : " + announcement.getImages());
				// The thumbnail is the first non-empty entry of the comma-separated images field.
				// Failing that, it is the absolute src of the first img element in the HTML
				// description; failing both, null is passed.
				List<String> images = parserImages(announcement.getImages());
				if(images.size() > 0){
					helper.setImageBootstrapThumbnailUrl(R.id.image,  images.get(0));
				} else {
					Document doc = Jsoup.parse(announcement.getDescription());
					Elements pngs = doc.select("img");
					if(pngs.size() > 0){
						helper.setImageBootstrapThumbnailUrl(R.id.image, pngs.get(0).absUrl("src"));
					} else {
						helper.setImageBootstrapThumbnailUrl(R.id.image, null);
					}
				}
				
				// sendTime holds seconds as a string and is scaled to milliseconds, so "1500"
				// becomes 1,500,000 ms. With minResolution 0 the text is relative to now, such as
				// "5 minutes ago".
				helper.setText(
						R.id.time,
						DateUtils.getRelativeTimeSpanString(
								Long.parseLong(announcement.getSendTime()) * 1000L,
								System.currentTimeMillis(), 0).toString());
				// The quote is cut to its first 20 characters.
				helper.setText(
						R.id.title,
						subStringText(
								announcement.getQuote(),20));
				
				ClickListener clickListener = new ClickListener();
				clickListener.setCard_idDB(card_idDB);
				clickListener.setHolder(helper);
				clickListener.setInst_id(announcement.getInstitutionid());
				clickListener.setType(type);
				clickListener.setId(announcement.getId());
				
				helper.getView().setOnClickListener(clickListener);
			}
		};
		
		// Sorting happens before addAll, so the adapter receives rows in display order, newest
		// announcementId first. For ids 5 and 9, compare(5, 9) returns 1 and 9 is listed first.
		Collections.sort(announcements, new Comparator<Announcement>() {
			
			@Override
			public int compare(Announcement lhs, Announcement rhs) {				
				return (lhs.getAnnouncementId() > rhs.getAnnouncementId() ? -1 : (lhs.getAnnouncementId() == rhs.getAnnouncementId() ? 0 :1));
			}
		});
		listItem.setAdapter(annoncementsAdapter);
		
		annoncementsAdapter.addAll(announcements);			 
		} else {
			listItem.setVisibility(ListView.GONE);
			relativeLayout.setVisibility(RelativeLayout.VISIBLE);
		}
	}
	
	/**
	 * Splits on commas with StringUtil.split and keeps only the non-empty pieces, in their
	 * original order, so an empty piece never becomes an image URL.
	 */
	private List<String> parserImages(String images){
		 String[] urlImages = StringUtil.split(images, ",");
		
		 List<String> imagesRet = new ArrayList<String>();
		  for (int i=0; i < urlImages.length; i++) {
			  if(!urlImages[i].equals("")){
				  imagesRet.add(urlImages[i]);
			  }
	      }
		
		  return imagesRet;
	}
	
	/**
	 * Loads events for instId and user_id and binds them with list_event_item. Each row shows the
	 * day and short month of the start time, plus title and description cut to 40 characters.
	 */
	private void attachEvent() {
		eventDao = new EventDao(getApplicationContext());
		List<Event> events = eventDao.filter()
				.eq(EventTable.Columns.INSTITUTIONID, instId).eq(EventTable.Columns.USERID,user_id).list();
		
		
		if(events.size() > 0){
		eventsAdapter = new QuickAdapter<Event>(ListComunicationActivity.this,
				R.layout.list_event_item) {
			@Override
			protected void convert(BaseAdapterHelper helper, Event announcement) {
				List<SystemNotification> systemNotification = systemNotificationDao.filter().eq(SystemNotificationTable.Columns.MASTERID, announcement.getEventId())
						.eq(SystemNotificationTable.Columns.TYPE, 1).eq(SystemNotificationTable.Columns.ISREAD, 0).list();
						if(systemNotification.size() > 0){
							helper.setVisible(R.id.img_notification, true);
						} else {
							helper.setVisible(R.id.img_notification, false);
						}
				
				
				// startTime is seconds as a string, scaled to milliseconds. "dd" gives the
				// two-digit day of month and "MMM" the short month name, both in the device
				// locale.
				long time = Long
						.parseLong(announcement.getStartTime()) * 1000L;
				SimpleDateFormat sdfDate = new SimpleDateFormat("dd", Locale.getDefault());
				SimpleDateFormat sdfMonth = new SimpleDateFormat("MMM", Locale.getDefault());
				
				helper.setText(R.id.txtDate, sdfDate.format(time));
				helper.setText(R.id.txtMonth, sdfMonth.format(time));
				
				helper.setText(R.id.txtTitle, subStringText(announcement.getQuote())).setText(R.id.txtDesc, subStringText(announcement.getDescription()));
				
				ClickListener clickListener = new ClickListener();
				clickListener.setCard_idDB(card_idDB);
				clickListener.setHolder(helper);
				clickListener.setInst_id(announcement.getInstitutionid());
				clickListener.setType(type);
				clickListener.setId(announcement.getId());
				
				helper.getView().setOnClickListener(clickListener);

			}
		};

		// Unlike the other lists, events run oldest first by start time, each parsed as a long.
		// Start times 200 and 100 compare as 1, so 100 is shown first.
		Collections.sort(events, new Comparator<Event>() {
			
			@Override
			public int compare(Event lhs, Event rhs) {
				return (Long.parseLong(lhs.getStartTime()) < Long.parseLong(rhs.getStartTime()) ? -1 : (Long.parseLong(lhs.getStartTime()) == Long.parseLong(rhs.getStartTime()) ? 0 :1));
			}
			
		});
		
		listItem.setAdapter(eventsAdapter);

		eventsAdapter.addAll(events);
		} else {
			listItem.setVisibility(ListView.GONE);
			relativeLayout.setVisibility(RelativeLayout.VISIBLE);
		}
	}
	
	/**
	 * Same flow as attachAnnon, applied to promotions: filter by instId and user_id, use TYPE 2
	 * for unread markers, and list newest promotionId first.
	 */
	private void attachPromotion() {
		promotionDao = new PromotionDao(getApplicationContext());
		 List<Promotion> promotions =
		 promotionDao.filter().eq(PromotionTable.Columns.INSTITUTIONID,
		instId).eq(PromotionTable.Columns.USERID,user_id).list();
		
		if(promotions.size() > 0){
		promotionsAdapter = new QuickAdapter<Promotion>(
				ListComunicationActivity.this, R.layout.item) {
			@Override
			protected void convert(BaseAdapterHelper helper,
					Promotion promotion) {
				
				List<SystemNotification> systemNotification = systemNotificationDao.filter().eq(SystemNotificationTable.Columns.MASTERID, promotion.getPromotionId())
						.eq(SystemNotificationTable.Columns.TYPE, 2).eq(SystemNotificationTable.Columns.ISREAD, 0).list();
						if(systemNotification.size() > 0){
							helper.setVisible(R.id.img_notification, true);
						} else {
							helper.setVisible(R.id.img_notification, false);
						}
				
				List<String> images = parserImages(promotion.getImages());
				if(images.size() > 0){
					helper.setImageBootstrapThumbnailUrl(R.id.image,  images.get(0));
				} else {
					Document doc = Jsoup.parse(promotion.getDescription());
					Elements pngs = doc.select("img");
					if(pngs.size() > 0){
						helper.setImageBootstrapThumbnailUrl(R.id.image, pngs.get(0).absUrl("src"));
					} else {
						helper.setImageBootstrapThumbnailUrl(R.id.image, null);
					}
				}
				
				helper.setText(
						R.id.time,
						DateUtils.getRelativeTimeSpanString(
								Long.parseLong(promotion.getSendTime()) * 1000L,
								System.currentTimeMillis(), 0).toString());
				helper.setText(
						R.id.title,
						subStringText(
								promotion.getQuote(),20));
				ClickListener clickListener = new ClickListener();
				clickListener.setCard_idDB(card_idDB);
				clickListener.setHolder(helper);
				clickListener.setInst_id(promotion.getInstitutionid());
				clickListener.setType(type);
				clickListener.setId(promotion.getId());
				
				helper.getView().setOnClickListener(clickListener);				 
			}
		};
		
		Collections.sort(promotions, new Comparator<Promotion>() {
			
			@Override
			public int compare(Promotion lhs, Promotion rhs) {
				return (lhs.getPromotionId() > rhs.getPromotionId() ? -1 : (lhs.getPromotionId() == rhs.getPromotionId() ? 0 :1));
			}
		});
		
		listItem.setAdapter(promotionsAdapter);

		promotionsAdapter.addAll(promotions);
		} else {
			listItem.setVisibility(ListView.GONE);
			relativeLayout.setVisibility(RelativeLayout.VISIBLE);
		}
	}
	
	/**
	 * Loads discussions by institution only, with no user filter unlike the other lists, and sorts
	 * them by lastTime, newest first. It then binds a DiscussionListAdapter that also receives
	 * card_idDB and user_id.
	 */
	private void attachCs(){
		discussionDao = new DiscussionDao(getApplicationContext());
		discussions = discussionDao.filter().eq(DiscussionTable.Columns.INSTITUTIONID, instId).list();		
		if (discussions.size() > 0) {
				
			Collections.sort(discussions, new Comparator<Discussion>() {
				
				@Override
				public int compare(Discussion lhs, Discussion rhs) {
					return (lhs.getLastTime() > rhs.getLastTime() ? -1 : (lhs.getLastTime() == rhs.getLastTime() ? 0 :1));
				}
			});

				discussionListAdapter = new DiscussionListAdapter(ListComunicationActivity.this, discussions,
						card_idDB, user_id);
				listItem.setAdapter(discussionListAdapter);
		} else {
			listItem.setVisibility(ListView.GONE);

			relativeLayout.setVisibility(RelativeLayout.VISIBLE);
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		// Only the customer-service list gets a menu, so action_new_cs can be chosen only when
		// type is 3.
		if(3 == type)
			inflater.inflate(R.menu.menu_customer_service, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On an OK result with request code 3, the discussion list is rebuilt with a fresh
		// adapter, the same way attachCs builds it.
		if (resultCode == Activity.RESULT_OK && requestCode == 3) {

			discussionDao = new DiscussionDao(getApplicationContext());
			discussions = discussionDao.filter().eq(DiscussionTable.Columns.INSTITUTIONID, instId).list();

			Collections.sort(discussions, new Comparator<Discussion>() {
				
				@Override
				public int compare(Discussion lhs, Discussion rhs) {
					return (lhs.getLastTime() > rhs.getLastTime() ? -1 : (lhs.getLastTime() == rhs.getLastTime() ? 0 :1));
				}
			});
			if (discussions.size() > 0) {
				
				discussionListAdapter = new DiscussionListAdapter(ListComunicationActivity.this, discussions,
						card_idDB, user_id);
				listItem.setAdapter(discussionListAdapter);
			} else {
				listItem.setVisibility(ListView.GONE);

				relativeLayout.setVisibility(RelativeLayout.VISIBLE);
			}

		}
	}
	

	@Override
	  public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		
		  switch (item.getItemId()) {
		  case android.R.id.home: 
			  back();
			  break; 
		  // Opens DiscussionActivity with action 1, passing the card, institution and user along
		  // with the token and phone number from RegisterDAP.
		  case R.id.action_new_cs:
			  Intent i = new Intent(ListComunicationActivity.this, DiscussionActivity.class);
				Bundle b = new Bundle();
					b.putLong("card_idDB", this.card_idDB);
					b.putString("token", registerDAP.getToken());
					b.putString("phone", registerDAP.getPhoneNumber());
					b.putLong("instId", instId);
					b.putString("user_id", user_id);
					b.putInt("action", 1);
					i.putExtras(b);
				startActivity(i);
				   break;
		  default:
			ret = super.onOptionsItemSelected(item);
		  }
		  return ret;
	  }
	
	 /**
	  * The back key is consumed and routed to back(), so leaving by key and by the home button
	  * behave the same.
	  */
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
	        boolean retval = false;
	        if (keyCode == KeyEvent.KEYCODE_BACK) {
	        	back();
	        	retval = true;
	        } else {
	            retval = super.onKeyDown(keyCode, event);
	        }
	        return retval;}
	 
	 /**
	  * Default limit of 40 characters, used for event titles and descriptions.
	  */
	 private String subStringText(String str){
		return subStringText(str, 40);
	 }
	 
	 /**
	  * Keeps the first limit characters and returns shorter strings unchanged; a 50-character
	  * string with limit 40 keeps characters 0 to 39. str must not be null.
	  */
	 private String subStringText(String str,int limit){
		
		 if(str.length() > limit){
			 str = str.substring(0, limit);
		 }
		return str;
	 }
	 
	 /**
	  * Looks up the card whose IDCARD equals card_idDB and expects at least one match, since
	  * get(0) is taken. It reopens CardDetailActivity with the original extras plus idcard,
	  * inst_id, card_idDB and user_id. When the caller's class name contains CardDetailActivity,
	  * no new screen is started and finishing alone returns there. RESULT_OK is set before
	  * finish() in every case.
	  */
	 private void back(){
		 Log.d("ListComunicationActivity", " back() ");
		 
		 cardDao = new CardModelDao(getApplicationContext());
			 CardModel card = cardDao.filter().eq(CardModelTable.Columns.IDCARD, card_idDB).list().get(0);
			
					Intent iCard = new Intent(
							ListComunicationActivity.this,							
							CardDetailActivity.class);
					
					bCard.putLong("idcard", card.getId());
					bCard.putLong("inst_id", instId);
					bCard.putLong("card_idDB",card_idDB);
					bCard.putString("user_id", user_id);
					
					iCard.putExtras(bCard);
					
					// getCallingActivity() is null when this activity was started with
					// startActivity rather than for a result, so that case always opens a new card
					// screen.
					if (getCallingActivity() == null) {
						startActivity(iCard);
					} else {
							
						if ((getCallingActivity().getClassName().indexOf("CardDetailActivity")) > -1) {
							
						} else {
							Log.d("ListComunicationActivity", " back() getCallingActivity() " + getCallingActivity().getClassName());
							startActivity(iCard);
						}
					}

				
		 setResult(Activity.RESULT_OK);
		 finish();
	 }

	 static  class ViewHolder {
	        TextView title;
	        TextView time;
	        BootstrapThumbnail image;
	        TextView subTitle;
	        ImageView notif;
	    }

}
