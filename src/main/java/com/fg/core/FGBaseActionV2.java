/*
 * Defines the callbacks a request action implements: a failure with its VolleyError, or a parsed
 * JSON response with a completion code, each tagged with the API number and the FGPostBean it
 * belongs to.
 */
package com.fg.core;

import android.content.Context;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * Base of the Volley-style actions: a subclass receives each request's JSON response or failure.
 */
public abstract class FGBaseActionV2 {

	public Context context;

	public FGBaseActionV2(Context context) {
		this.context = context;
	}

	public abstract void requestFailed(VolleyError error, int API, FGPostBean postBean);

	public abstract void jsonRequestHandle(JSONObject response, int API, int completionCode, FGPostBean postBean);
}
