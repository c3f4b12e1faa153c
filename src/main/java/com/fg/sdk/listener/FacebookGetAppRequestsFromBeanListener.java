/*
 * Callback that receives the result of fetching Facebook app requests.
 */
package com.fg.sdk.listener;

import com.fg.sdk.invite.FGFaceBookGetAppRequestsResult;

public interface FacebookGetAppRequestsFromBeanListener {
	void onResult(FGFaceBookGetAppRequestsResult result);
}
