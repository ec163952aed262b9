/*
 * Fetches the body of a push by id with PushService, using the phone number and token stored in
 * "register" preferences. The returned result is handed to ExternalSelector for dispatch.
 */
package com.jalmelia.push.process;

import android.content.Context;

import com.fenterio.jalmelia.push.PushService;
import com.jalmelia.persistent.RegisterDAP;

public class RequestProcess extends BaseProcess {

	private PushService pushService;
	private RegisterDAP registerDAP;
	private ExternalSelector externalSelector;
	private Context ctx;

	public RequestProcess(String pushId, Context ctx) {
		super(pushId);
		this.ctx = ctx;
		// Mode 0 is Context.MODE_PRIVATE; these are the same "register" preferences that the card
		// handler reads for the phone number and token.
		registerDAP = new RegisterDAP(this.ctx.getSharedPreferences("register",
				0));
	}

	@Override
	public void doProcess() {
		pushService = new PushService(this);
		pushService.setPhonenum(registerDAP.getPhoneNumber());
		pushService.setToken(registerDAP.getToken());
		pushService.setPushId(pushId);
		pushService.execute();
	}

	@Override
	public void OnTaskCompleted(String idService, String result, int code) {
		     // idService and code are ignored, so the result is parsed and dispatched whatever the
		     // status code is.
		     externalSelector = new ExternalSelector(result);
			externalSelector.setContext(ctx);
			externalSelector.doAction();
	}
}
