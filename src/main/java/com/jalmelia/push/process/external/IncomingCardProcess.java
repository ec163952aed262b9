/*
 * Applies a CARD push. doProcess parses the cards from the JSON result and clears every local
 * record tied to each card. It then inserts the fresh cards, starts DwnlAssetPush to fetch their
 * assets, and removes the cards the push lists for removal. OnProgressComplete stores each
 * downloaded payload as profile, branch or communication rows according to its status code.
 * OnTaskCompleted records a system notification per card and then either broadcasts to the
 * institution's add-on or shows a notification. The DAOs are created only in doProcess, so
 * setResult and doProcess must run before removeCard or either callback.
 */
package com.jalmelia.push.process.external;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.fenterio.jalmelia.MainUI;
import com.fenterio.jalmelia.model.Announcement;
import com.fenterio.jalmelia.model.Branch;
import com.fenterio.jalmelia.model.CardModel;
import com.fenterio.jalmelia.model.Discussion;
import com.fenterio.jalmelia.model.Event;
import com.fenterio.jalmelia.model.FloorInfo;
import com.fenterio.jalmelia.model.Message;
import com.fenterio.jalmelia.model.OfficeHour;
import com.fenterio.jalmelia.model.PersonField;
import com.fenterio.jalmelia.model.PersonGroup;
import com.fenterio.jalmelia.model.Profile;
import com.fenterio.jalmelia.model.Promotion;
import com.fenterio.jalmelia.model.SystemNotification;
import com.fenterio.jalmelia.model.dao.AnnouncementDao;
import com.fenterio.jalmelia.model.dao.AnnouncementTable;
import com.fenterio.jalmelia.model.dao.BranchDao;
import com.fenterio.jalmelia.model.dao.BranchTable;
import com.fenterio.jalmelia.model.dao.CardModelDao;
import com.fenterio.jalmelia.model.dao.CardModelTable;
import com.fenterio.jalmelia.model.dao.DiscussionDao;
import com.fenterio.jalmelia.model.dao.DiscussionTable;
import com.fenterio.jalmelia.model.dao.EventDao;
import com.fenterio.jalmelia.model.dao.EventTable;
import com.fenterio.jalmelia.model.dao.FloorInfoDao;
import com.fenterio.jalmelia.model.dao.FloorInfoTable;
import com.fenterio.jalmelia.model.dao.MessageDao;
import com.fenterio.jalmelia.model.dao.MessageTable;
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
import com.fenterio.jalmelia.model.dao.SystemNotificationDao;
import com.fenterio.jalmelia.utils.AddOnUtils;
import com.fenterio.jalmelia.utils.SystemNotif;
import com.jalmelia.impl.OnProgressCompleteListener;
import com.jalmelia.impl.OnTaskCompleteListener;
import com.jalmelia.parser.BranchParser;
import com.jalmelia.parser.CommunicationParser;
import com.jalmelia.parser.ProfileParser;
import com.jalmelia.persistent.RegisterDAP;
import com.jalmelia.push.parser.CardPushParser;
import com.jalmelia.push.process.BaseSelector;
import com.jalmelia.services.DwnlAssetPush;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class IncomingCardProcess extends BaseSelector implements
		OnProgressCompleteListener, OnTaskCompleteListener {

	/**
	 * Set in doProcess and read again in OnTaskCompleted, so the callback reports the cards of the
	 * last doProcess run.
	 */
	private ArrayList<CardModel> cards;
	private CardPushParser cardParser = new CardPushParser();
	private CommunicationParser communicationParser;
	private DwnlAssetPush dwnlAssetPush;
	private BranchParser branchParser;
	private ProfileParser profileParser;
	private RegisterDAP RegisterDap;

	private EventDao eventDao;
	private ProfileDao profileDao;
	private PersonGroupDao personGroupDao;
	private PersonFieldDao personFieldDao;
	private AnnouncementDao announcementDao;
	private PromotionDao promotionDao;
	private BranchDao branchDao;
	private FloorInfoDao floorInfoDao;
	private OfficeHourDao officeHourDao;
	private CardModelDao cardModelDao;
	private SystemNotificationDao systemNotificationDao;
	private SystemNotif notificationManager;

	private AddOnUtils addOnUtils;

	private SharedPreferences sharedPreferences;

	private JSONObject result;

	private DiscussionDao discussionDao;
	private MessageDao messageDao;

	public void setResult(JSONObject result) {
		this.result = result;
	}

	/**
	 * Finds the card by IDCARD, and does nothing if no row matches. Otherwise it deletes the
	 * card's dependent rows before the card row itself. Children are always deleted before their
	 * parents: office hours and floors before branches, and messages before discussions.
	 */
	public void removeCard(long idCard) {
		CardModel card = cardModelDao.filter()
				.eq(CardModelTable.Columns.IDCARD, idCard).get();
		if (card != null) {
			// The list still includes the card being removed. For example, two cards of one
			// institution give a size of 2, so its branches are kept; only a lone card gives 1.
			List<CardModel> cardCheck = cardModelDao.filter()
					.eq(CardModelTable.Columns.INSTID, card.getInstid()).list();
			// branches are shared per institution, drop them only with its last card
			if (cardCheck.size() < 2) {

				List<Branch> listBranch = branchDao.filter()
						.eq(BranchTable.Columns.INSTITUTIONID,
								card.getInstid()).list();

				for (Branch branch : listBranch) {

					// Office hours and floor info are keyed by branchid, so they are deleted
					// before the branch row that owns that id.
					List<OfficeHour> listOfficeHour = officeHourDao.filter()
							.eq(OfficeHourTable.Columns.BRANCHID,
									branch.getBranchid()).list();

					for (OfficeHour office : listOfficeHour) {
						officeHourDao.delete(office.getId());
					}

					List<FloorInfo> listFloor = floorInfoDao.filter()
							.eq(FloorInfoTable.Columns.BRANCHID,
									branch.getBranchid()).list();

					for (FloorInfo floor : listFloor) {
						floorInfoDao.delete(floor.getId());
					}

					branchDao.delete(branch.getId());
				}
			}
			// Announcements, events and promotions are matched on both institution and user, so
			// another user's card at the same institution keeps its rows.
			List<Announcement> listAnon = announcementDao.filter()
					.eq(AnnouncementTable.Columns.INSTITUTIONID,
							card.getInstid())
					.eq(AnnouncementTable.Columns.USERID, card.getUserid())
					.list();
			for (Announcement announcement : listAnon) {
				announcementDao.delete(announcement.getId());
			}

			List<Event> listEvent = eventDao.filter()
					.eq(EventTable.Columns.INSTITUTIONID, card.getInstid())
					.eq(EventTable.Columns.USERID, card.getUserid()).list();
			for (Event event : listEvent) {
				eventDao.delete(event.getId());
			}

			List<Promotion> listPromotion = promotionDao.filter()
					.eq(PromotionTable.Columns.INSTITUTIONID, card.getInstid())
					.eq(PromotionTable.Columns.USERID, card.getUserid()).list();
			for (Promotion promo : listPromotion) {
				promotionDao.delete(promo.getId());
			}

			// Profiles, person groups and person fields are matched on user only, so removing any
			// one card of a user deletes all of these rows for that user.
			List<Profile> profiles = profileDao.filter()
					.eq(ProfileTable.Columns.USERID, card.getUserid()).list();
			for (Profile profile : profiles) {
				profileDao.delete(profile.getId());
			}

			List<PersonGroup> listPersonGroup = personGroupDao.filter()
					.eq(PersonGroupTable.Columns.USERID, card.getUserid())
					.list();
			for (PersonGroup personGroup : listPersonGroup) {
				personGroupDao.delete(personGroup.getId());
			}

			List<PersonField> listPersonField = personFieldDao.filter()
					.eq(PersonFieldTable.Columns.USERID, card.getUserid())
					.list();
			for (PersonField personField : listPersonField) {
				personFieldDao.delete(personField.getId());
			}
			
			// Discussions are matched on institution only, regardless of user or of other
			// remaining cards; each discussion's messages are deleted first by discussionId.
			List<Discussion> listDiscussion = discussionDao.filter().eq(DiscussionTable.Columns.INSTITUTIONID, card.getInstid()).list();
			for (Discussion discussion : listDiscussion) {				
				List<Message> listMessage = messageDao.filter().eq(MessageTable.Columns.DISCUSSIONID, discussion.getDiscussionId()).list();
				for (Message message: listMessage) {
					messageDao.delete(message.getId());
				}
				discussionDao.delete(discussion.getId());
			}
			
			// The card row goes last, after every query that needed its instid and userid.
			cardModelDao.delete(card.getId());
			addOnUtils = new AddOnUtils(getContext());
			// The NO_ACTION broadcast is sent only when an add-on is installed for this
			// institution, with both ids passed as strings.
			if (addOnUtils.isAddonInstalled(card.getInstid())) {
				sendBroadcastAddOn(String.valueOf(card.getIdcard()),
						String.valueOf(card.getInstid()),
						"com.fenterio.jalmelia.aidl.NO_ACTION");
			}
		}

	}

	public void doProcess() {

		// These are the "register" preferences that RequestProcess also uses; the phone number and
		// token come from here.
		sharedPreferences = getContext().getSharedPreferences("register", 0);

		cardParser.setData(result);

		cards = cardParser.getCards();

		// Every DAO is created here and nowhere else; removeCard and both callbacks dereference
		// them, so they fail if doProcess has not run.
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
		notificationManager = new SystemNotif(getContext());
		systemNotificationDao = new SystemNotificationDao(getContext());
		discussionDao = new DiscussionDao(getContext());
		messageDao = new MessageDao(getContext());

		// A card that is pushed again first loses its old row and all data tied to it, so the
		// insert below replaces it instead of duplicating it. The asset download then refills that
		// data.
		for (CardModel card : cards) {
			removeCard(card.getIdcard());
		}

		cardModelDao.insertMany(cards);

		RegisterDap = new RegisterDAP(sharedPreferences);
		dwnlAssetPush = new DwnlAssetPush(this);
		dwnlAssetPush.setOnProgressCompleteListener(this);
		// The downloader receives the same list that OnTaskCompleted later loops over, and the
		// branch DAO created above.
		dwnlAssetPush.setCards(cards);
		dwnlAssetPush.setBranchDao(branchDao);
		dwnlAssetPush.setPhoneNumber(RegisterDap.getPhoneNumber());
		dwnlAssetPush.setToken(RegisterDap.getToken());
		dwnlAssetPush.execute();

		// The removal ids are parsed with Long.parseLong, so a non-numeric id throws
		// NumberFormatException. This loop runs right after execute() is called, not after the
		// download ends. An id that also appears in cards deletes the card that was just inserted.
		for (int i = 0; i < cardParser.getRemove().length; i++) {
			String idCard = cardParser.getRemove()[i];
			removeCard(Long.parseLong(idCard));
		}

	}

	@Override
	public void OnTaskCompleted(String idService, String result, int statusCode) {

		// idService, result and statusCode are not read; each card from the last doProcess gets an
		// unread SystemNotification row of type 4, with masterid set to its card id.
		for (int i = 0; i < cards.size(); i++) {

			SystemNotification	systemNotification = new SystemNotification();
			systemNotification.setIdcard(cards.get(i).getIdcard());
			systemNotification.setIsread(0);
			systemNotification
					.setType(4);
			systemNotification.setMasterid(cards.get(i).getIdcard());
			systemNotification.setText("New Card " + cards.get(i).getCo_name());

			long idNotification = systemNotificationDao
					.insert(systemNotification);

			// Tapping the notification opens MainUI with FLAG_ACTIVITY_CLEAR_TOP and the extra
			// "frmNotif" set to true.
			Intent notificationIntent = new Intent(getContext(), MainUI.class);
			notificationIntent
					.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			notificationIntent.putExtra("frmNotif", true);

			// A new SystemNotif is built for each card, replacing the one created in doProcess, so
			// no settings carry over from the previous card.
			notificationManager = new SystemNotif(getContext());

			// Every card notification shares this group id, while its own id comes from the
			// inserted row.
			int idSystemNotif = 1000005;

			notificationManager.setMessage(cards.get(i).getCo_name()
					+ " Has added");
			notificationManager.setCardName(cards.get(i).getCo_name());
			// The long row id is narrowed to int, which wraps for values above Integer.MAX_VALUE.
			notificationManager.setId((int) idNotification);
			notificationManager.setGroupId(idSystemNotif);
			notificationManager
					.setType(4);
			notificationManager.setTitle(cards.get(i).getCo_name());
			notificationManager.setCardId(cards.get(i).getIdcard());
			notificationManager.setIntent(notificationIntent);
			addOnUtils = new AddOnUtils(getContext());

			// When an add-on is installed, it gets a NEW_CARD broadcast instead of a system
			// notification; the notification row was already inserted either way.
			if (addOnUtils.isAddonInstalled(cards.get(i).getInstid())) {
				sendBroadcastAddOn(String.valueOf(cards.get(i).getIdcard()),
						String.valueOf(cards.get(i).getInstid()),
						"com.fenterio.jalmelia.aidl.NEW_CARD");
			} else {
				notificationManager.sendNotificaton();
			}

		}

	}

	/**
	 * Any status code other than 0, 1 or 2 is ignored. Cases 1 and 2 read "instid" and "userid"
	 * from data; Bundle.getLong returns 0 if that key is absent.
	 */
	@Override
	public void OnProgressComplete(String idService, String result,
			int statusCode, Bundle data) {
		// 0: custom profile, 1: branches, 2: communication
		switch (statusCode) {
		case 0:
			profileParser = new ProfileParser();
			profileParser.parse(result);
			// A payload that fails validation is dropped without storing anything; the same holds
			// for the other two cases.
			if (profileParser.isValid()) {
				personGroupDao.insertMany(profileParser.getPersonGroups());
				personFieldDao.insertMany(profileParser.getPersonField());
				profileDao.insert(profileParser.getProfile());
			}
			break;
		case 1:
			branchParser = new BranchParser();
			branchParser.parse(result, data.getLong("instid"),
					data.getString("userid"));
			// Branches, floor info and office hours are inserted together only when the parse is
			// valid; their earlier rows were cleared by removeCard.
			if (branchParser.isValid()) {
				branchDao.insertMany(branchParser.getBranches());
				floorInfoDao.insertMany(branchParser.getFloorInfo());
				officeHourDao.insertMany(branchParser.getOfficeHours());
			}
			break;
		case 2:
			communicationParser = new CommunicationParser();
			communicationParser.parse(result, data.getLong("instid"),
					data.getString("userid"));
			if (communicationParser.isValid()) {
				// Each list is null-checked separately, so a payload with only some of the three
				// kinds still stores those kinds.
				if (communicationParser.getEvents() != null) {
					eventDao.insertMany(communicationParser.getEvents());
				}

				if (communicationParser.getPromotions() != null) {
					promotionDao.insertMany(communicationParser.getPromotions());
				}

				if (communicationParser.getAnnouncements() != null) {
					announcementDao.insertMany(communicationParser
							.getAnnouncements());
				}
			}

			break;

		}

	}
}
