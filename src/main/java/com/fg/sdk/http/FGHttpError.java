/*
 * An FGBaseAction whose success and error hooks are both empty, so the replies to the error
 * reports it sends are dropped.
 */
package com.fg.sdk.http;

import android.content.Context;

import com.fg.sdk.action.FGBaseAction;
import com.fg.sdk.dto.FGData;

public class FGHttpError extends FGBaseAction {

	public FGHttpError(Context context) {
		super(context);
	}

	@Override
	public void onSuccess(int requestType, FGData data, String message) {
		
	}

	@Override
	public void onError(int requestType, FGData data, String message) {
		
	}

}
