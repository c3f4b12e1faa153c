/*
 * Forwards each message's what code and its obj text to FGControler; obj must be non-null since
 * toString is called.
 */
package com.fg.sdk.activity;

import android.os.Handler;
import android.os.Message;

import com.fg.sdk.util.FGControler;

class MessageHandler extends Handler {

	final FGSDKActivity activity;

	MessageHandler(FGSDKActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		FGControler.getInstance().handlerResult(msg.what, msg.obj.toString());
	}
}
