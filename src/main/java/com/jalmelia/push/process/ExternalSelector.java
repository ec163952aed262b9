/*
 * Routes one push payload to the handler that matches its method code. The constructor parses the
 * raw data string at once, so doAction can read the method and the result later. doAction compares
 * the method with six codes and builds one fresh handler per call. It passes the parsed result,
 * passes this selector's context and then runs the handler's doProcess. NOTIF and RCARD handlers
 * receive the array result, and the other four receive the object result. setContext must be
 * called before doAction, because each handler gets its context copied from here.
 */
package com.jalmelia.push.process;

import android.util.Log;

import com.jalmelia.push.parser.PushParser;
import com.jalmelia.push.process.external.IncomingCardProcess;
import com.jalmelia.push.process.external.IncomingChangeCard;
import com.jalmelia.push.process.external.IncomingCommunication;
import com.jalmelia.push.process.external.IncomingCsMessage;
import com.jalmelia.push.process.external.IncomingCustomProfile;
import com.jalmelia.push.process.external.RefreshCardProcess;

public class ExternalSelector extends BaseSelector {

	private final String CS = "CS";
	private final String CARD = "CARD";
	private final String COMMUNICATION = "NOTIF";
	private final String CHANGE_CARD = "CHANGECARD";
	private final String PROFILE = "PROFILE";
	private final String REFRESH = "RCARD";

	private PushParser pushParser;

	private IncomingCardProcess incomingCardProcess;
	private IncomingCommunication incomingCommunication;
	private IncomingCsMessage incomingCsMessage;
	private IncomingChangeCard incomingChangeCard;
	private IncomingCustomProfile incomingProfile;
	private RefreshCardProcess refreshCardProcess;

	/**
	 * Parsing happens here rather than in doAction, so getMethod and the result getters read what
	 * this call produced.
	 */
	public ExternalSelector(String data) {
		pushParser = new PushParser();
		pushParser.setData(data);
		pushParser.parser();
	}

	public void doAction() {
		// Each comparison calls equals on the constant, so a null method does not throw; a null or
		// unmatched method runs no branch and the push is dropped after logging.
		final String method = pushParser.getMethod();
		Log.d("ExternalSelector", "method : " + method);
		if (CARD.equals(method)) {
			incomingCardProcess = new IncomingCardProcess();
			incomingCardProcess.setResult(pushParser.getResult());
			// The context is copied before doProcess because each handler opens its DAOs and
			// preferences through getContext().
			incomingCardProcess.setContext(getContext());
			incomingCardProcess.doProcess();
		} else if (COMMUNICATION.equals(method)) {
			incomingCommunication = new IncomingCommunication();
			// Communication pushes carry an array, so getArrayResult is used here instead of
			// getResult.
			incomingCommunication.setResult(pushParser.getArrayResult());
			incomingCommunication.setContext(getContext());
			incomingCommunication.doProcess();
		} else if (CS.equals(method)) {
			incomingCsMessage = new IncomingCsMessage();
			incomingCsMessage.setResult(pushParser.getResult());
			incomingCsMessage.setContext(getContext());
			incomingCsMessage.doProcess();
		} else if (CHANGE_CARD.equals(method)) {
			incomingChangeCard = new IncomingChangeCard();
			incomingChangeCard.setResult(pushParser.getResult());
			incomingChangeCard.setContext(getContext());
			incomingChangeCard.doProcess();
		} else if (PROFILE.equals(method)) {
			incomingProfile = new IncomingCustomProfile();
			incomingProfile.setResult(pushParser.getResult());
			incomingProfile.setContext(getContext());
			incomingProfile.doProcess();
		} else if (REFRESH.equals(method)) {
			refreshCardProcess = new RefreshCardProcess();
			// Refresh pushes, like NOTIF, carry an array result.
			refreshCardProcess.setResult(pushParser.getArrayResult());
			refreshCardProcess.setContext(getContext());
			refreshCardProcess.doProcess();
		}
	}
}
