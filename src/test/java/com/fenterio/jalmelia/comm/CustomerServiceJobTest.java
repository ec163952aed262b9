/*
 * One test runs customer service end to end. It opens the service from the Communication tab,
 * creates a discussion with a branch, opens it from the thread list and replies. Each result is
 * checked in the local MessageDao and on the server's getmessagedetail. The order matters: the
 * thread is left before the institution's reply is pushed. The reply is then awaited among the
 * shown notifications.
 */
package com.fenterio.jalmelia.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.fenterio.jalmelia.DiscussionActivity;
import com.fenterio.jalmelia.DiscussionMessages;
import com.fenterio.jalmelia.ListComunicationActivity;
import com.fenterio.jalmelia.ListCustomerServiceActivity;
import com.fenterio.jalmelia.R;
import com.fenterio.jalmelia.model.Message;
import com.fenterio.jalmelia.model.dao.MessageDao;
import com.fenterio.jalmelia.testing.AppTestBase;

import java.util.List;

import org.json.JSONArray;
import org.junit.Test;

/**
 * Customer service from the card's Communication tab: the discussion list, a new
 * discussion with a branch, a reply in its thread (a too short one is not sent), and the
 * institution's answer notified.
 */
public class CustomerServiceJobTest extends AppTestBase {

	@Test
	public void newDiscussionAndReplyFromTheCommunicationTab() throws Exception {
		SignedIn u = signIn(true);
		FragmentActivity detail = CommScreens.cardDetail();
		// Row 3 of the Communication menu opens the customer-service list.
		Intent cs = CommScreens.tapRow(CommScreens.communicationMenu(detail), 3, detail);
		assertEquals(ListCustomerServiceActivity.class.getName(), cs.getComponent().getClassName());
		Activity list = launch(cs);
		assertTrue(list.findViewById(R.id.idrelative).isShown());

		shadowOf(list).clickMenuItem(R.id.action_new_cs);
		Activity form = launch(shadowOf(list).getNextStartedActivity());
		assertTrue(form instanceof DiscussionActivity);
		((Spinner) form.findViewById(R.id.spinner_branch)).setSelection(1);
		((EditText) form.findViewById(R.id.txtSubject)).setText("Locker 12");
		((EditText) form.findViewById(R.id.txtMessage)).setText("The lock of locker 12 is broken.");
		// Idling lets the spinner and text changes settle before saving.
		idle();
		shadowOf(form).clickMenuItem(R.id.action_save);
		// Peeking leaves the started intent in place, so getNextStartedActivity below still
		// returns it.
		waitUntil("the discussion list opened", () -> shadowOf(form).peekNextStartedActivity() != null);

		Intent threads = shadowOf(form).getNextStartedActivity();
		assertEquals(ListComunicationActivity.class.getName(), threads.getComponent().getClassName());
		Activity threadList = launch(threads);
		assertTrue(screenText(threadList).contains("Locker 12"));

		Activity thread = launch(CommScreens.tapRow((ListView) threadList.findViewById(R.id.list_menu), 0, threadList));
		assertTrue(thread instanceof DiscussionMessages);
		// The thread opens with the discussion's first message.
		assertTrue(screenText(thread).contains("The lock of locker 12 is broken."));
		EditText input = (EditText) thread.findViewById(R.id.input_text);
		// "Hi" has two characters and is too short to send: it stays in the input.
		input.setText("Hi");
		thread.findViewById(R.id.send_image_btn).performClick();
		assertEquals("Hi", input.getText().toString());

		input.setText("Any news?");
		thread.findViewById(R.id.send_image_btn).performClick();
		MessageDao messages = new MessageDao(app());
		// Exactly one stored message proves "Hi" was never sent and "Any news?" was.
		waitUntil("the reply stored", () -> messages.listAll().size() == 1);
		List<Message> stored = messages.listAll();
		assertEquals("Any news?", stored.get(0).getMessage());

		// The discussion id of the stored reply serves as the server's mcid.
		String mcid = String.valueOf(stored.get(0).getDiscussionId());
		JSONArray onServer = post("discussion/getmessagedetail", "phonenum", u.msisdn(), "token", u.token,
				"userid", CommScreens.card().getUserid(), "mcid", mcid).getJSONObject("data").getJSONArray("detail");
		// The last message on the server must be the reply just sent.
		assertEquals("Any news?", onServer.getJSONObject(onServer.length() - 1).getString("mtext"));

		// Away from the thread, the institution's reply is notified under its agent's name.
		shadowOf(thread).clickMenuItem(android.R.id.home);
		// admin/push returns a push id, which is delivered as GCM would deliver it.
		CommScreens.deliverPush(post("admin/push", "method", "CS", "mcid", mcid, "text", "Fixed today.").getString("pushid"));
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		// The wait needs one notification with the reply's text. The loop then checks the agent's
		// name on each one that matches.
		waitUntil("the reply notified", () -> shadowOf(nm).getAllNotifications().stream()
				.anyMatch(n -> "Fixed today.".equals(shadowOf(n).getContentText())));
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			if ("Fixed today.".equals(shadowOf(n).getContentText())) {
				assertEquals("Sunrise Care", shadowOf(n).getContentTitle());
			}
		}
	}
}
