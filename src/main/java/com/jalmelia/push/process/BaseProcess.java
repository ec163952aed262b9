/*
 * Abstract base that keeps a push id for subclasses, which supply doProcess and the
 * task-completion callback.
 */
package com.jalmelia.push.process;

import com.jalmelia.impl.OnTaskCompleteListener;

public abstract class BaseProcess implements OnTaskCompleteListener {

	protected String pushId;

	public BaseProcess(String pushId) {
		this.pushId = pushId;
	}

	public abstract void doProcess();
}
