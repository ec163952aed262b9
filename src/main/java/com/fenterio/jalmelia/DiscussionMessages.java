/*
 * Shows one discussion thread. onCreate loads the discussion by id and the user's profile from
 * local DAOs, sorts the stored messages by mid for the adapter, and deletes unread type-3
 * notifications for that discussion. Sending appends a local Message to the adapter at once and
 * runs ReplayDisscussionService. Its callback parses the reply with CsParser, stores the returned
 * message and updates the discussion's last-message fields. The static adapter and discussion id
 * let addMessage and getDiscussionId reach the open thread; the id is reset to 0 when leaving by
 * home or back.
 */
package com.fenterio.jalmelia;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fenterio.jalmelia.model.Discussion;
import com.fenterio.jalmelia.model.Message;
import com.fenterio.jalmelia.model.Profile;
import com.fenterio.jalmelia.model.SystemNotification;
import com.fenterio.jalmelia.model.dao.DiscussionDao;
import com.fenterio.jalmelia.model.dao.DiscussionTable;
import com.fenterio.jalmelia.model.dao.MessageDao;
import com.fenterio.jalmelia.model.dao.MessageTable;
import com.fenterio.jalmelia.model.dao.ProfileDao;
import com.fenterio.jalmelia.model.dao.ProfileTable;
import com.fenterio.jalmelia.model.dao.SystemNotificationDao;
import com.fenterio.jalmelia.model.dao.SystemNotificationTable;
import com.fenterio.jalmelia.utils.DateFieldUtils;
import com.jalmelia.impl.OnTaskCompleteListener;
import com.jalmelia.parser.DiscussionParser;
import com.jalmelia.persistent.RegisterDAP;
import com.jalmelia.push.model.CsPushModel;
import com.jalmelia.push.parser.CsParser;
import com.jalmelia.services.GetDiscussionService;
import com.jalmelia.services.ReplayDisscussionService;
import com.jalmelia.ui.adapter.MessageAdapter;
import com.jalmelia.ui.component.ObservableListView;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class DiscussionMessages extends BaseActivity implements
		View.OnClickListener, OnTaskCompleteListener,
		AdapterView.OnItemSelectedListener {

	/**
	 * Static so that addMessage works without an instance. It keeps the adapter of the most
	 * recently created screen until that screen is destroyed.
	 */
	private static MessageAdapter messageAdapter;
	private MessageAdapter ownAdapter;
	private ObservableListView chatList;
	private EditText inputText;
	private ImageButton buttonSend;
	/**
	 * Static, and 0 once the user leaves by home or back; getDiscussionId exposes it.
	 */
	private static long disscussionId = 0;
	private DiscussionDao discussionDao;
	private List<Message> messages;
	private Profile profile;
	private ProfileDao profileDao;
	private MessageDao messageDao;
	private Discussion discussion;
	private long userid;
	private long card_idDB;
	private ReplayDisscussionService replayDisscussionService;
	private SharedPreferences sharedPreferences;
	private RegisterDAP registerDAP;
	private DiscussionParser discussionParser;
	private GetDiscussionService getDiscussionService;
	private Message sendMsg;
	private SystemNotificationDao systemNotificationDao;

	public static long getDiscussionId() {
		return disscussionId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		setContentView(R.layout.discussion_message);
		systemNotificationDao = new SystemNotificationDao(this);
		// Extras keys are "userid", "idDisscussion" and "idcard"; getExtras() must be non-null.
		userid = getIntent().getExtras().getLong("userid");
		disscussionId = getIntent().getExtras().getLong("idDisscussion");
		card_idDB = getIntent().getExtras().getLong("idcard");
		Log.d("DiscussionMessages", "userid------>" + userid);
		sharedPreferences = getSharedPreferences("register",
				MODE_PRIVATE);
		registerDAP = new RegisterDAP(sharedPreferences);

		discussionDao = new DiscussionDao(DiscussionMessages.this);
		messageDao = new MessageDao(DiscussionMessages.this);
		profileDao = new ProfileDao(DiscussionMessages.this);

		// get(0) requires a stored discussion with this id and a stored profile for this user; an
		// empty result throws IndexOutOfBoundsException.
		discussion = discussionDao
				.filter()
				.eq(DiscussionTable.Columns.DISCUSSIONID, disscussionId).list()
				.get(0);
		profile = profileDao.filter()
				.eq(ProfileTable.Columns.USERID, userid).list().get(0);

		setTitle(discussion.getTitle());
		chatList = (ObservableListView) findViewById(R.id.chat_list_view);
		buttonSend = (ImageButton) findViewById(R.id.send_image_btn);
		inputText = (EditText) findViewById(R.id.input_text);

		// The discussion time is in seconds and is scaled to milliseconds with a long multiplier;
		// for example, 1000 s becomes 1,000,000 ms.
		long dateMsg = DateFieldUtils.convertToDefaultTimeZone(discussion.getTime() * 1000L);
		messageAdapter = new MessageAdapter(DiscussionMessages.this, userid);
		ownAdapter = messageAdapter;
		messageAdapter.resetLastime(dateMsg);

		chatList.setAdapter(messageAdapter);
		buttonSend.setOnClickListener(this);

		TextView content = (TextView) findViewById(R.id.textTitle);

		content.setText(discussion.getText());

		// "HH" gives a 24-hour hour of day.
		SimpleDateFormat s = new SimpleDateFormat("dd MMM yyyy HH:mm",
				Locale.getDefault());
		TextView date = (TextView) findViewById(R.id.textDate);
		date.setText(s.format(dateMsg));

		String[] args = { String.valueOf(discussion.getDiscussionId()) };
		messages = messageDao.filter()
				.eq(MessageTable.Columns.DISCUSSIONID,
						discussion.getDiscussionId()).list();
		// Sorts ascending by mid, so mids 3, 1, 2 end up as 1, 2, 3. The explicit comparison
		// avoids the overflow that subtracting longs could cause.
		Collections.sort(messages, new Comparator<Message>() {
			@Override
			public int compare(Message lhs, Message rhs) {
				return lhs.getMid() < rhs.getMid() ? -1 : (lhs.getMid() == rhs
						.getMid() ? 0 : 1);
			}
		});
		messageAdapter.setMessageList(messages);

		// Unread type-3 notifications whose master id is this discussion are deleted, so opening
		// the thread clears them.
		List<SystemNotification> systemNotification = systemNotificationDao
				.filter()
				.eq(SystemNotificationTable.Columns.MASTERID,
						discussion.getDiscussionId())
				.eq(SystemNotificationTable.Columns.TYPE, 3)
				.eq(SystemNotificationTable.Columns.ISREAD, 0).list();

		for (SystemNotification sysd : systemNotification) {
			systemNotificationDao.delete(sysd.getId());
		}
	}

	/**
	 * Does nothing unless a live instance has created the adapter.
	 */
	public static void addMessage(Message msg) {
		if (messageAdapter != null) {
			messageAdapter.add(msg);
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void OnTaskCompleted(String idService, String result, int code) {
		// Replies with codes other than 200 are ignored without feedback.
		if (idService.equals("ReplayDisscussionService")) {
			if (code == 200) {
				Log.d("replayResult", " " + result);
				CsParser csParser = new CsParser(result.toString());
				Log.d("cardid", "" + card_idDB);
				// Only a valid parse stores a message. The time, msgId, mid and userId strings go
				// through Long.parseLong, which throws on non-numeric text.
				if (csParser.valid()) {
					CsPushModel csPushModel = csParser.getCS();
					Message modelMessage = new Message();
					modelMessage.setDatetime(Long.parseLong(csPushModel
							.getTime()));
					modelMessage
							.setDiscussionId(Long.parseLong(csPushModel
									.getMsgId()));
					modelMessage.setMessage(csPushModel.getText());
					modelMessage.setName(profile.getFname() + " "
							+ profile.getLname());
					modelMessage.setUserId(profile.getUserId());
					modelMessage.setMid(Long.parseLong(csPushModel.getMid()));
					modelMessage.setPersonImageUrl(profile.getImg());
					messageDao.insert(modelMessage);

					// Copies the reply's text, time and user onto the discussion so its
					// last-message fields match the newest reply.
					discussion.setLastImage(profile.getImg());
					discussion.setLastText(csPushModel.getText());
					discussion.setLastTime(Long.parseLong(csPushModel.getTime()));
					discussion.setLastUserId(Long.parseLong(csPushModel
							.getUserId()));
					discussionDao.update(discussion);

				}
				// Set whenever the code is 200, even if the parse is invalid, so a caller that
				// started this screen for a result is told to refresh.
				setResult(RESULT_OK);

			}
		} else if (idService.equals("GetDiscussionService")) {

			setResult(RESULT_OK);
		}
	}

	@Override
	public void onClick(View v) {
		// Only text longer than two characters is sent.
		if (inputText.getText().toString().length() > 2) {
			sendMsg = new Message();
			sendMsg.setDiscussionId(disscussionId);
			// The example carries only the discussion id. The new mid is the first match's mid
			// plus one, or 1 when none exist; for example, a first match with mid 7 gives 8. Which
			// row comes first depends on the DAO's ordering.
			List<Message> exM = messageDao.listByExample(sendMsg);
			if (exM.size() > 0) {
				Message msgLast = exM.get(0);
				sendMsg.setMid(msgLast.getMid() + 1);
				System.out.println(">>>>>>>>>>>>>>>>" + msgLast.getMid());
			} else {
				sendMsg.setMid((long) 1);

			}
			// Divided by 1000 to store seconds, matching the scaling applied in onCreate.
			long currentTime = DateFieldUtils.convertToDefaultTimeZoneMin(DateFieldUtils.convertToUTC());
			sendMsg.setUserId(userid);
			sendMsg.setDatetime(currentTime / 1000);
			sendMsg.setIsRetry((long) 0);
			sendMsg.setDiscussionId(disscussionId);
			sendMsg.setMessage(inputText.getText().toString());
			sendMsg.setName(profile.getFname() + " " + profile.getLname());
			sendMsg.setPersonImageUrl(profile.getImg());
			// The message is shown at once but not stored here; the stored copy is written by
			// OnTaskCompleted from the server's reply.
			messageAdapter.add(sendMsg);
			replayDisscussionService = new ReplayDisscussionService(this);
			replayDisscussionService.setcard_idDB(String.valueOf(card_idDB));
			replayDisscussionService.setMcid(String.valueOf(disscussionId));
			replayDisscussionService.setMessage(inputText.getText().toString());
			// The token and phone come from the "register" shared preferences, not from the
			// intent.
			replayDisscussionService.setToken(registerDAP.getToken());
			replayDisscussionService.setPhone(registerDAP.getPhoneNumber());
			replayDisscussionService.execute();
			// Cleared only after the text has been read for both the local message and the
			// service.
			inputText.setText("");

		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			// Resetting the static id first makes getDiscussionId report that no thread is open.
			disscussionId = 0;
			back();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * A screen started for a result just finishes. Otherwise it opens ListCustomerServiceActivity
	 * with type 3, the institution, the user and the card, then finishes.
	 */
	private void back() {
		if (getCallingActivity() != null) {
			finish();
		} else {
			Bundle b = new Bundle();
			b.putInt("type", 3);
			b.putLong("inst_id", discussion.getInstitutionid());
			b.putString("user_id", String.valueOf(userid));
			b.putLong("card_idDB", card_idDB);
			Intent iCard = new Intent(this,
					ListCustomerServiceActivity.class);
			iCard.putExtras(b);
			startActivity(iCard);
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key takes the same path as home and returns true so the default handling does
		// not also finish the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			disscussionId = 0;
			back();

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		if (messageAdapter == ownAdapter) {
			messageAdapter = null;
		}
		super.onDestroy();
	}

}
