/*
 * Applies a pushed batch of card communications (announcements, events and promotions) to the
 * local database and raises system notifications for the new ones. doProcess builds the DAOs and
 * parses the JSON array into one ComPushedModel per card. It then runs doRemove before doNew over
 * that same array, and both read the fields it set. Each stored item is paired with a
 * SystemNotification row keyed by card id, item id and a type code: 0 for announcements, 1 for
 * events and 2 for promotions. OS notifications are grouped per card by adding the same code to
 * the card id, and an installed add-on for the card's institution gets a broadcast.
 */
package com.jalmelia.push.process.external;

import android.content.Intent;
import android.util.Log;

import com.fenterio.jalmelia.ListComunicationActivity;
import com.fenterio.jalmelia.model.Announcement;
import com.fenterio.jalmelia.model.CardModel;
import com.fenterio.jalmelia.model.Event;
import com.fenterio.jalmelia.model.Promotion;
import com.fenterio.jalmelia.model.SystemNotification;
import com.fenterio.jalmelia.model.dao.AnnouncementDao;
import com.fenterio.jalmelia.model.dao.AnnouncementTable;
import com.fenterio.jalmelia.model.dao.CardModelDao;
import com.fenterio.jalmelia.model.dao.CardModelTable;
import com.fenterio.jalmelia.model.dao.EventDao;
import com.fenterio.jalmelia.model.dao.EventTable;
import com.fenterio.jalmelia.model.dao.PromotionDao;
import com.fenterio.jalmelia.model.dao.PromotionTable;
import com.fenterio.jalmelia.model.dao.SystemNotificationDao;
import com.fenterio.jalmelia.model.dao.SystemNotificationTable;
import com.fenterio.jalmelia.utils.AddOnUtils;
import com.fenterio.jalmelia.utils.SystemNotif;
import com.jalmelia.push.model.ComPushedModel;
import com.jalmelia.push.parser.ComPushParser;
import com.jalmelia.push.process.BaseSelector;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class IncomingCommunication extends BaseSelector {

	/**
	 * Raw push payload; setResult must be called before doProcess, which hands it to the parser.
	 */
	private JSONArray result;

	private EventDao eventDao;
	private PromotionDao promotionDao;
	private AnnouncementDao announcementDao;
	private CardModelDao cardModelDao;
	private SystemNotificationDao systemNotificationDao;

	private SystemNotif notificationManager;
	private ComPushParser communicationParser;
	
	/**
	 * One parsed entry per card in the push, filled by doProcess and read by both doRemove and
	 * doNew, so those two need doProcess to have run first.
	 */
	private ComPushedModel[] comPushedModels;

	private AddOnUtils addOnUtils;

	public void setResult(JSONArray value) {
		result = value;
	}

	@Override
	public void doProcess() {
		eventDao = new EventDao(getContext());
		promotionDao = new PromotionDao(getContext());
		announcementDao = new AnnouncementDao(getContext());
		systemNotificationDao = new SystemNotificationDao(getContext());
		cardModelDao = new CardModelDao(getContext());

		// setCardModelDao is called before parser(), so the DAO is already in place while the
		// array is parsed.
		communicationParser = new ComPushParser();
		communicationParser.setCardModelDao(cardModelDao);
		communicationParser.parser(result);
		comPushedModels = communicationParser.getResult();

		// Removal runs first, so an id listed both for removal and as new is gone when doNew's
		// duplicate check runs and is then stored afresh.
		doRemove();
		
		doNew();

        
	}

	/**
	 * For each pushed card, looks the card up by its id and deletes the listed promotions,
	 * announcements and events of the card's user, each with its matching SystemNotification row.
	 * Removal ids arrive as strings and go through Long.parseLong. Any exception, such as a
	 * non-numeric id, is caught per card: the rest of that card's removals are skipped, but the
	 * following cards are still processed.
	 */
	public void doRemove() {
		Log.d("doRemove", ">>>>>>>>>>>>>>>>>>>> " + comPushedModels.length);
		for (int i = 0; i < comPushedModels.length; i++) {
			try {
				ComPushedModel comPushedModel = comPushedModels[i];
				CardModel card = cardModelDao.filter()
						.eq(CardModelTable.Columns.IDCARD,
								String.valueOf(comPushedModel.getIdCard()))
						.get();

				Log.d("doRemove",
						"getRemovePromo "
								+ comPushedModel.getRemovePromo().length);
				for (int rmPromo = 0; rmPromo < comPushedModel.getRemovePromo().length; rmPromo++) {

					// Matches on both the promotion id and the card's user id, so a promotion with
					// the same id under another user is left alone.
					Promotion promotion = promotionDao.filter()
							.eq(PromotionTable.Columns.PROMOTIONID,
									Long.parseLong(comPushedModel
											.getRemovePromo()[rmPromo]))
							.eq(PromotionTable.Columns.USERID, card.getUserid())
							.get();

					// An id that is not stored locally is simply ignored.
					if (promotion != null) {
						
						
						
						// The notification row is removed first, found by card id, promotion id
						// and type code 2; the promotion itself is then deleted by its row id.
						deleteSystemNotif(String.valueOf(comPushedModel
								.getIdCard()), String
								.valueOf(promotion.getPromotionId()),
								String.valueOf(2));
						promotionDao.delete(promotion.getId());
						
						
					}

				}

				Log.d("doRemove",
						"getRemoveAnon " + comPushedModel.getRemoveAnon().length);
				for (int rmAnon = 0; rmAnon < comPushedModel.getRemoveAnon().length; rmAnon++) {
					Announcement announcement = announcementDao
							.filter()
							.eq(AnnouncementTable.Columns.ANNOUNCEMENTID,
									Long.parseLong(comPushedModel
											.getRemoveAnon()[rmAnon]))
							.eq(AnnouncementTable.Columns.USERID,
									card.getUserid()).get();

					// Same steps as promotions, with type code 0 for announcements.
					if (announcement != null) {
						deleteSystemNotif(String.valueOf(comPushedModel
								.getIdCard()), String
								.valueOf(announcement.getAnnouncementId()),
								String.valueOf(0));
						announcementDao.delete(announcement.getId());
					}
				}

				Log.d("doRemove",
						"getRemoveEvent " + comPushedModel.getRemoveEvent().length);
				for (int rmEvent = 0; rmEvent < comPushedModel.getRemoveEvent().length; rmEvent++) {
					Event event = eventDao
							.filter()
							.eq(EventTable.Columns.EVENTID,
									Long.parseLong(comPushedModel
											.getRemoveEvent()[rmEvent]))
							.eq(EventTable.Columns.USERID, card.getUserid())
							.get();

					// Events use type code 1.
					if (event != null) {
						deleteSystemNotif(String.valueOf(comPushedModel
								.getIdCard()), String.valueOf(event
								.getEventId()), String
								.valueOf(1));
						eventDao.delete(event.getId());
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Deletes the SystemNotification row that matches the card id, item id and type code, all
	 * compared as strings. Only the first match is removed, and no match is a no-op. Errors are
	 * logged and swallowed, so the caller still goes on to delete the item itself.
	 */
	private void deleteSystemNotif(String idCard, String masterId,
			String type) {
		try {
			List<SystemNotification> systemNotifications = systemNotificationDao
					.filter()
					.eq(SystemNotificationTable.Columns.IDCARD, idCard)
					.eq(SystemNotificationTable.Columns.MASTERID, masterId)
					.eq(SystemNotificationTable.Columns.TYPE, type).list();
			if (systemNotifications.size() > 0) {
				systemNotificationDao.delete(systemNotifications.get(0).getId());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * For each pushed card that exists locally, stores the announcements, promotions and events
	 * not yet present. It writes one SystemNotification row per stored item and posts one OS
	 * notification per kind. The three blocks repeat the same steps with different type codes and
	 * group offsets. An exception abandons only the current card, and whatever was already
	 * inserted for it stays.
	 */
	public void doNew() {
		for (int i = 0; i < comPushedModels.length; i++) {
			try {
				ArrayList<Announcement> annons = comPushedModels[i].getNewAnon();
				ArrayList<Promotion> promotion = comPushedModels[i].getNewPromo();
				ArrayList<Event> event = comPushedModels[i].getNewEvent();

				// Pushed models whose card is not stored are skipped entirely, including the
				// add-on broadcast.
				CardModel card = cardModelDao
						.filter()
						.eq(CardModelTable.Columns.IDCARD,
								String.valueOf(comPushedModels[i].getIdCard()))
						.get();
				if (card != null) {
					if (annons.size() > 0) {
						ArrayList<Announcement> insertAnnon = new ArrayList<Announcement>();
						for (Announcement annonPush : annons) {
							// An announcement counts as present when a row with the same
							// announcement id and the pushed item's user id already exists.
							if (announcementDao
									.filter()
									.eq(AnnouncementTable.Columns.ANNOUNCEMENTID,
											annonPush.getAnnouncementId())
									.eq(AnnouncementTable.Columns.USERID,
											annonPush.getUserid()).list()
									.size() < 1) {
								insertAnnon.add(annonPush);
							}
						}
						// insertAnnon may be empty when everything was already stored; the OS
						// notification below is then not posted.
						announcementDao.insertMany(insertAnnon);

						// Concatenates the quotes of the newly stored announcements with no
						// separator; for example, quotes "Sale" and "Open" give "SaleOpen", which
						// becomes both title and message.
						StringBuilder strAnnos = new StringBuilder("");
						long idNotification = 0;
						for (int j = 0; j < insertAnnon.size(); j++) {
							SystemNotification systemNotification = new SystemNotification();
							// The card id string is parsed for every item; if it fails here the
							// batch is already stored, and the outer catch drops the rest of this
							// card's work.
							systemNotification.setIdcard(Long
									.parseLong(comPushedModels[i].getIdCard()));
							systemNotification
									.setIsread(0);
							systemNotification
									.setType(0);
							// masterid links the row back to its item, and deleteSystemNotif
							// matches on it later.
							systemNotification.setMasterid(insertAnnon
									.get(j).getAnnouncementId());
							systemNotification.setText(card.getCo_company()
									+ "  " + insertAnnon.get(j).getQuote());
							// The last inserted row id serves as the notification id; it is cast
							// to int when passed on.
							idNotification = systemNotificationDao
									.insert(systemNotification);
							strAnnos.append(insertAnnon.get(j).getQuote());
						}
                        // The cast binds before the addition, so the group is the card id as an
                        // int plus the type offset; for example, card 40 gives group 40 here, 41
                        // for events and 42 for promotions.
                        int idSystemNotif = (int) card.getIdcard() + 0;
                        // Tapping opens the communication list for this card's institution and
                        // user with type 0; frmNotif marks that the launch came from a
                        // notification.
                        Intent notificationIntent = new Intent(getContext(),ListComunicationActivity.class);
                        notificationIntent.putExtra("inst_id", card.getInstid());
                        notificationIntent.putExtra("card_idDB", card.getIdcard());
                        notificationIntent.putExtra("user_id", card.getUserid());
                        notificationIntent.putExtra("type", 0);
                        notificationIntent.putExtra("frmNotif", true);
                        new StringBuilder(String.valueOf(annons.size()))
                        .append(" Announcement From ")
                        .append(card.getCo_company()).toString();
                        
                        notificationManager = new SystemNotif(getContext());
                        notificationManager.setMessage(strAnnos.toString());
                        notificationManager.setCardName(card.getCo_name());
                        notificationManager.setId( (int) idNotification);
                        notificationManager.setGroupId(idSystemNotif);
                        notificationManager.setType(0);
                        notificationManager.setTitle(strAnnos.toString());
                        notificationManager.setCardId(card.getIdcard());
                        notificationManager.setIntent(notificationIntent);
                        if (insertAnnon.size() > 0) {
                            notificationManager.sendNotificaton();
                        }

					}

					// Promotions follow the announcement steps with type code 2 and group offset
					// 2.
					if (promotion.size() > 0) {
						ArrayList<Promotion> insertPromo = new ArrayList<Promotion>();
						for (Promotion annonPush : promotion) {
							if (promotionDao
									.filter()
									.eq(PromotionTable.Columns.PROMOTIONID,
											annonPush.getPromotionId())
									.eq(PromotionTable.Columns.USERID,
											annonPush.getUserid()).list()
									.size() < 1) {
								insertPromo.add(annonPush);
							}
						}
						promotionDao.insertMany(insertPromo);

						StringBuilder strAnnos = new StringBuilder("");
						long idNotification = 0;
						for (int j = 0; j < insertPromo.size(); j++) {
							SystemNotification systemNotification = new SystemNotification();
							systemNotification.setIdcard(Long
									.parseLong(comPushedModels[i].getIdCard()));
							systemNotification
									.setIsread(0);
							systemNotification
									.setType(2);
							systemNotification.setMasterid(insertPromo
									.get(j).getPromotionId());
							systemNotification.setText(card.getCo_company()
									+ "  " + insertPromo.get(j).getQuote());
							idNotification = systemNotificationDao
									.insert(systemNotification);
							strAnnos.append(insertPromo.get(j).getQuote());
						}
						
                        int idSystemNotif = (int) card.getIdcard() + 2;

						Intent notificationIntent = new Intent(getContext(), ListComunicationActivity.class);
		                notificationIntent.putExtra("inst_id", card.getInstid());
		                notificationIntent.putExtra("card_idDB", card.getIdcard());
		                notificationIntent.putExtra("user_id", card.getUserid());
		                notificationIntent.putExtra("type", 2);
		                notificationIntent.putExtra("frmNotif", true);
		                // Unlike the announcement and event intents, this one also carries the
		                // group id under "idnotif".
		                notificationIntent.putExtra("idnotif", idSystemNotif);
                        new StringBuilder(String.valueOf(promotion.size()))
                        .append(" Promotion From ")
                        .append(card.getCo_company())
                        .toString();
		                notificationManager = new SystemNotif(getContext());
		                notificationManager.setMessage(strAnnos.toString());
		                notificationManager.setId((int) idNotification);
		                notificationManager.setTitle(strAnnos.toString());
		                notificationManager.setCardName(card.getCo_name());
		                notificationManager.setIntent(notificationIntent);
		                notificationManager.setCardId(card.getIdcard());
		                notificationManager.setGroupId(idSystemNotif);
		                notificationManager.setType(2);
		                if (insertPromo.size() > 0) {
		                    notificationManager.sendNotificaton();
		                }

					}

					// Events follow the same steps with type code 1 and group offset 1.
					if (event.size() > 0) {
						ArrayList<Event> insertEvent = new ArrayList<Event>();
						for (Event annonPush : event) {
							if (eventDao
									.filter()
									.eq(EventTable.Columns.EVENTID,
											annonPush.getEventId())
									.eq(EventTable.Columns.USERID,
											annonPush.getUserid()).list()
									.size() < 1) {
								insertEvent.add(annonPush);
							}
						}
						eventDao.insertMany(insertEvent);

						StringBuilder strAnnos = new StringBuilder("");
						long idNotification = 0;
						for (int j = 0; j < insertEvent.size(); j++) {
							SystemNotification systemNotification = new SystemNotification();
							systemNotification.setIdcard(Long
									.parseLong(comPushedModels[i].getIdCard()));
							systemNotification
									.setIsread(0);
							systemNotification
									.setType(1);
							systemNotification.setMasterid(insertEvent
									.get(j).getEventId());
							systemNotification.setText(card.getCo_company()
									+ "  " + insertEvent.get(j).getQuote());
							idNotification = systemNotificationDao
									.insert(systemNotification);
							strAnnos.append(insertEvent.get(j).getQuote());
						}
						
                        int idSystemNotif = (int) card.getIdcard() + 1;

						Intent notificationIntent = new Intent(getContext(), ListComunicationActivity.class);
		                notificationIntent.putExtra("inst_id", card.getInstid());
		                notificationIntent.putExtra("card_idDB", card.getIdcard());
		                notificationIntent.putExtra("user_id", card.getUserid());
		                notificationIntent.putExtra("type", 1);
		                notificationIntent.putExtra("frmNotif", true);
		                new StringBuilder()
		                .append(String.valueOf(event.size()))
		                .append(" Event From ")
		                .append(card.getCo_company()).toString();
		                notificationManager = new SystemNotif(getContext());
		                notificationManager.setGroupId(idSystemNotif);
		                notificationManager.setMessage(strAnnos.toString());
		                notificationManager.setId( (int) idNotification);
		                notificationManager.setCardName(card.getCo_name());
		                notificationManager.setType(1);
		                notificationManager.setTitle(strAnnos.toString());
		                notificationManager.setCardId(card.getIdcard());
		                notificationManager.setIntent(notificationIntent);
		                if (insertEvent.size() > 0) {
		                    notificationManager.sendNotificaton();
		                }
						

					}

					// The add-on check runs for every stored card in the push, whether or not
					// anything new was inserted for it.
					addOnUtils = new AddOnUtils(getContext());
					if (addOnUtils.isAddonInstalled(card.getInstid())) {

						// The broadcast carries the card id and the institution id as strings,
						// with the NEW_MESSAGE action.
						sendBroadcastAddOn(
								String.valueOf(card.getIdcard()), String
										.valueOf(card.getInstid()),
								"com.fenterio.jalmelia.aidl.NEW_MESSAGE");

					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

}
