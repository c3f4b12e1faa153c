/*
 * Callback that receives the result of inviting Facebook friends.
 */
package com.fg.sdk.listener;

import com.fg.sdk.invite.FGFaceBookInviteFrisResult;

public interface FanGameFacebookInviteFriendsListener {
	void onFaceBookInviteFriendResult(FGFaceBookInviteFrisResult result);
}
