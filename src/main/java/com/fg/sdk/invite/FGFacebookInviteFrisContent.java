/*
 * Parcelable content for a friend invite: a title, a message and a list of FGFBFriend objects.
 * writeToParcel writes the two strings and then the list as typed Parcelables. The Parcel
 * constructor reads them back in that order, using FGFBFriend.CREATOR to rebuild each list
 * element.
 */
package com.fg.sdk.invite;

import android.os.Parcel;
import android.os.Parcelable;

import com.fg.sdk.dto.FGFBFriend;

import java.util.List;

public class FGFacebookInviteFrisContent implements Parcelable {


    private  String title;
    private  String message;
    private List<FGFBFriend> invitedFriList;

    public FGFacebookInviteFrisContent() {

    }

    public FGFacebookInviteFrisContent(String title, String message, List<FGFBFriend> invitedFriList) {
        this.title = title;
        this.message = message;
        this.invitedFriList = invitedFriList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<FGFBFriend> getInvitedFriList() {
        return invitedFriList;
    }

    public void setInvitedFriList(List<FGFBFriend> invitedFriList) {
        this.invitedFriList = invitedFriList;
    }

    protected FGFacebookInviteFrisContent(Parcel in) {
        title = in.readString();
        message = in.readString();
        // Pairs with writeTypedList in writeToParcel. A null list written there is read back as
        // null, not as an empty list.
        invitedFriList = in.createTypedArrayList(FGFBFriend.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FGFacebookInviteFrisContent> CREATOR = new Creator<FGFacebookInviteFrisContent>() {
        @Override
        public FGFacebookInviteFrisContent createFromParcel(Parcel in) {
            return new FGFacebookInviteFrisContent(in);
        }

        @Override
        public FGFacebookInviteFrisContent[] newArray(int size) {
            return new FGFacebookInviteFrisContent[size];
        }
    };


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(message);
        // Each element is written through its own writeToParcel, which the generic bound of
        // writeTypedList requires FGFBFriend to provide.
        dest.writeTypedList(invitedFriList);

    }
}
