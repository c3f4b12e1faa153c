/*
 * Subclass of FGBaseActionV2 whose failure hook and JSON-response hook both do nothing, so the
 * outcome of any request made through it is discarded.
 */
package com.fg.fginfo.event;

import android.content.Context;

import com.android.volley.VolleyError;
import com.fg.core.FGBaseActionV2;
import com.fg.core.FGPostBean;

import org.json.JSONObject;

public class FGLogAction extends FGBaseActionV2 {

	public FGLogAction(Context context) {
		super(context);
	}

	@Override
	public void requestFailed(VolleyError error, int API, FGPostBean postBean) {

	}

	@Override
	public void jsonRequestHandle(JSONObject response, int API, int completionCode, FGPostBean postBean) {
	}

}
