/*
 * Stores one pushed discussion message, then either shows it in the open discussion screen or
 * raises a notification for it. doProcess parses the JSON, inserts the Message and updates the
 * matching Discussion's last-message fields; with no stored discussion it stops after the insert.
 * The card of the discussion's user sets the notification's target and decides whether an add-on
 * for its institution gets a broadcast.
 */
package com.jalmelia.push.process.external;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.fenterio.jalmelia.DiscussionMessages;
import com.fenterio.jalmelia.model.CardModel;
import com.fenterio.jalmelia.model.Discussion;
import com.fenterio.jalmelia.model.Message;
import com.fenterio.jalmelia.model.SystemNotification;
import com.fenterio.jalmelia.model.dao.CardModelDao;
import com.fenterio.jalmelia.model.dao.CardModelTable;
import com.fenterio.jalmelia.model.dao.DiscussionDao;
import com.fenterio.jalmelia.model.dao.DiscussionTable;
import com.fenterio.jalmelia.model.dao.MessageDao;
import com.fenterio.jalmelia.model.dao.SystemNotificationDao;
import com.fenterio.jalmelia.utils.AddOnUtils;
import com.fenterio.jalmelia.utils.ApplicationManager;
import com.fenterio.jalmelia.utils.SystemNotif;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.jalmelia.push.model.CsPushModel;
import com.jalmelia.push.parser.CsParser;
import com.jalmelia.push.process.BaseSelector;

import java.util.List;

import org.json.JSONObject;

public class IncomingCsMessage extends BaseSelector {

	/**
	 * Must be set through setResult before doProcess, which calls toString on it.
	 */
	private JSONObject result;

	private CsParser csParser;

	private MessageDao messageDao;
	private DiscussionDao disscutionDao;
	private CardModelDao cardModelDao;
	private SystemNotificationDao systemNotificationDao;
	
	private CsPushModel csPushModel;

	private SystemNotif notificationManager;
	private AddOnUtils addOnUtils;


	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
			.build();

	public void setResult(JSONObject value) {
		result = value;
	}

	@Override
	public void doProcess() {
		csParser = new CsParser(result.toString());
		Log.d("IncomingCsMessage", "valid : " + csParser.valid());
		// An invalid payload is dropped without touching the database.
		if (csParser.valid()) {
			
			csPushModel = csParser.getCS();
			
			messageDao = new MessageDao(getContext());
			disscutionDao = new DiscussionDao(getContext());
			systemNotificationDao = new SystemNotificationDao(getContext());
			cardModelDao = new CardModelDao(getContext());
			Message modelMessage = new Message();

			// Time, discussion id, user id and mid must be numeric strings. Nothing here catches
			// the NumberFormatException a bad value raises, so it leaves doProcess before any
			// insert.
			modelMessage.setDatetime(Long.parseLong(csPushModel.getTime()));
			modelMessage.setDiscussionId(Long.parseLong(csPushModel.getMsgId()));
			modelMessage.setMessage(csPushModel.getText());
			modelMessage.setName(csPushModel.getName());
			modelMessage.setUserId(Long.parseLong(csPushModel.getUserId()));
			modelMessage.setMid(Long.parseLong(csPushModel.getMid()));
			modelMessage.setPersonImageUrl(csPushModel.getImage());
			// The message is stored before the discussion lookup, so it is kept even when no
			// matching discussion exists.
			messageDao.insert(modelMessage);
			Discussion disscution = null;

			List<Discussion> disscutions = disscutionDao
					.filter()
					.eq(DiscussionTable.Columns.DISCUSSIONID,
							Long.parseLong(csPushModel.getMsgId())).list();
			// Only the first discussion with this id is used.
			if (disscutions.size() > 0) {
				disscution = disscutions.get(0);
			}

			if (disscution != null) {
				// The discussion's last-message fields are overwritten with the pushed image,
				// name, text, time and user.
				disscution.setLastImage(csPushModel.getImage());
				disscution.setLastName(csPushModel.getName());
				disscution.setLastText(csPushModel.getText());
				disscution.setLastTime(Long.parseLong(csPushModel.getTime()));
				disscution.setLastUserId(Long.parseLong(csPushModel.getUserId()));

				disscutionDao.update(disscution);

				// Stays null when no card has the discussion's user id; no notification is
				// raised then.
				List<CardModel> cards = cardModelDao
						.filter()
						.eq(CardModelTable.Columns.USERID,
								String.valueOf(disscution.getUserid())).list();
				CardModel card = cards.isEmpty() ? null : cards.get(0);

				// True when the application manager reports the app in the foreground.
				boolean isBackground =  ApplicationManager.getInstance().isForeground();
				 Log.d("isBackground", ">>>" +isBackground);
				 Log.d("isBackground", ">>>" +DiscussionMessages.getDiscussionId());
				// show the message directly when its discussion is open on screen
				if (isBackground && DiscussionMessages.getDiscussionId() ==  disscution
						.getDiscussionId()) {
					DiscussionMessages.addMessage(modelMessage);
				} else if (card != null) {
					SystemNotification systemNotification = new SystemNotification();
					systemNotification.setIdcard(card.getIdcard());
					systemNotification.setId(0L);
					systemNotification
							.setType(3);
					// Combines the sender's name, just stored as the discussion's last name, with
					// the message text.
					systemNotification.setText(disscution.getLastName() + " "
							+ csPushModel.getText());
					systemNotification.setMasterid(disscution
							.getDiscussionId());

					
					long idNotification = systemNotificationDao
							.insert(systemNotification);

					Intent notificationIntent = new Intent(getContext(),DiscussionMessages.class);
	                Bundle bundle = new Bundle();
	                bundle.putLong("idDisscussion",  disscution.getDiscussionId());
	                bundle.putLong("idcard", card.getIdcard());
	                bundle.putLong("userid", Long.parseLong(card.getUserid()));
	                bundle.putBoolean("frmNotif",true);
	                notificationIntent.putExtras(bundle);
	                
	                // The discussion id is cast to int before type code 3 is added; for example,
	                // discussion 900 gives group 903.
	                int idSystemNotif = (int) disscution.getDiscussionId() + 3;
	                
	                notificationManager = new SystemNotif(getContext());
					notificationManager.setMessage(csPushModel.getText());
	                notificationManager.setCardName(disscution.getTitle());
	                notificationManager.setId((int) idNotification);
	                notificationManager.setGroupId(idSystemNotif);
	                notificationManager.setType(3);
	                notificationManager.setTitle(disscution.getLastName());
	                notificationManager.setCardId(card.getIdcard());
	                notificationManager.setIntent(notificationIntent);
	                // Sent for every message that reaches this branch; there is no count check as
	                // in the communication pushes.
	                notificationManager.sendNotificaton();

					addOnUtils = new AddOnUtils(getContext());
					// The add-on broadcast happens only on the notification path, not when the
					// message goes straight into the open discussion.
					if (addOnUtils.isAddonInstalled(card.getInstid())) {

						sendBroadcastAddOn(
								String.valueOf(card.getIdcard()),
								String.valueOf(card.getInstid()),
								"com.fenterio.jalmelia.aidl.NO_ACTION");

					}
				}

			}

		}

	}

}
