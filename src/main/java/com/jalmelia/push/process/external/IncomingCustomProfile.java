/*
 * Replaces a card owner's stored profile groups and fields with those in a pushed custom profile.
 * It asks the user to update the profile when the push has more groups or fields than before.
 * doProcess parses the payload, finds the card by its id, and parses the groups under the card's
 * user id. It then deletes the old rows, inserts the new ones and compares the counts.
 */
package com.jalmelia.push.process.external;

import android.content.Intent;
import android.os.Bundle;

import com.fenterio.jalmelia.CardDetailActivity;
import com.fenterio.jalmelia.model.CardModel;
import com.fenterio.jalmelia.model.PersonField;
import com.fenterio.jalmelia.model.PersonGroup;
import com.fenterio.jalmelia.model.dao.CardModelDao;
import com.fenterio.jalmelia.model.dao.CardModelTable;
import com.fenterio.jalmelia.model.dao.PersonFieldDao;
import com.fenterio.jalmelia.model.dao.PersonFieldTable;
import com.fenterio.jalmelia.model.dao.PersonGroupDao;
import com.fenterio.jalmelia.model.dao.PersonGroupTable;
import com.fenterio.jalmelia.utils.SystemNotif;
import com.jalmelia.parser.PersonGroupParser;
import com.jalmelia.push.parser.CustomProfileParser;
import com.jalmelia.push.process.BaseSelector;

import java.math.BigInteger;
import java.util.List;

import org.json.JSONObject;

public class IncomingCustomProfile extends BaseSelector {

	private JSONObject result;

	private CustomProfileParser customProfileParser;

	private CardModelDao cardModelDao;
	private PersonGroupDao personGroupDao;
	private PersonFieldDao personFieldDao;

	private SystemNotif notificationManager;

	private PersonGroupParser personGroupParser;

	public void setResult(JSONObject value) {
		result = value;
	}

	@Override
	public void doProcess() {
		customProfileParser = new CustomProfileParser(result);
		// Invalid payloads and unknown cards leave the stored profile untouched.
		if (customProfileParser.isValid()) {

			cardModelDao = new CardModelDao(getContext());
			personGroupDao = new PersonGroupDao(getContext());
			personFieldDao = new PersonFieldDao(getContext());
			CardModel card = cardModelDao
					.filter()
					.eq(CardModelTable.Columns.IDCARD,
							Long.parseLong(customProfileParser.getIdCard()))
					.get();

			if (card != null) {
				personGroupParser = new PersonGroupParser();
				personGroupParser.setUserId(card.getUserid());
				personGroupParser.parse(customProfileParser.getPersonGroup());

				// Old rows are read before the deletes, so their counts are still there for the
				// comparison below.
				List<PersonGroup> personGroups = personGroupDao.filter()
						.eq(PersonGroupTable.Columns.USERID, card.getUserid())
						.list();
				List<PersonField> personFields = personFieldDao
						.filter()
						.eq(PersonFieldTable.Columns.USERID, card.getUserid())
						.list();

				// Every group and field of the user is deleted by row id and the parsed sets are
				// then inserted, so the result is a full replacement, not a merge.
				for (int i = 0; i < personGroups.size(); i++) {
					personGroupDao.delete(personGroups.get(i).getId());
				}

				for (int i = 0; i < personFields.size(); i++) {
					personFieldDao.delete(personFields.get(i).getId());
				}

				personGroupDao.insertMany(personGroupParser.getPersonGroups());
				personFieldDao.insertMany(personGroupParser.getPersonField());

				// notify only when the pushed profile has more groups or fields than before
				if (personGroups.size() < personGroupParser.getPersonGroups()
						.size()
						|| personFields.size() < personGroupParser
								.getPersonField().size()) {
			          // For example, 3 old groups against 4 pushed triggers this, while equal or
			          // smaller counts for both groups and fields do not.
			          Bundle bundle = new Bundle();
			          // Here idcard is the card's row id from getId, not getIdcard, and keyfrag is
			          // passed as 1.
			          bundle.putLong("idcard",card.getId());
			          bundle.putLong("keyfrag", 1L);
			          bundle.putBoolean("frmNotif",true);
			          
			          Intent notificationIntent = new Intent(getContext(), CardDetailActivity.class);
			          // CLEAR_TOP reuses a card detail activity already in the task and clears the
			          // activities above it instead of stacking a new one.
			          notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			          notificationIntent.putExtras(bundle);

					notificationManager = new SystemNotif(getContext());
					notificationManager.setIntent(notificationIntent);
					notificationManager.setMessage("Hi "+card.getCo_fname()+" please update your profile");
					// The id is the user id with "20000" appended as text, e.g. user 12 gives
					// 1220000; a user id long enough to push this past the int range keeps
					// only the low 32 bits of the value.
					notificationManager.setId(new BigInteger(card.getUserid()
							+ "" + 20000).intValue());
					notificationManager.setTitle(card.getCo_company());
					// No group id or type is set for this notification, and it goes out through
					// sendNotifSingle.
					notificationManager.sendNotifSingle();
				}
			}
		}

	}

}
