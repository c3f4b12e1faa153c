/*
 * Parcelable result object carrying a status code, a count, two lists of id strings and a message,
 * so it can be written to and rebuilt from an Android Parcel. writeToParcel flattens the fields in
 * a fixed order, and CREATOR rebuilds an instance through the Parcel constructor, which reads them
 * back in that same order.
 */
package com.fg.sdk.invite;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FGFaceBookInviteFrisResult implements Parcelable {


    private int code;

    /**
     * Stored on its own; nothing here derives it from the size of either list.
     */
    private int numOfInvited;

    private List<String> invitedFriendsIdList;

    private List<String> allInvitedFriendsIdList;

    private String message;


    public FGFaceBookInviteFrisResult() {
    }


    /**
     * Reads must mirror writeToParcel exactly: int, int, string list, string list, string.
     * Reordering or adding a field on one side only shifts every later read.
     */
    protected FGFaceBookInviteFrisResult(Parcel in) {
        code = in.readInt();
        numOfInvited = in.readInt();
        invitedFriendsIdList = in.createStringArrayList();
        allInvitedFriendsIdList = in.createStringArrayList();
        message = in.readString();
    }

    public static final Creator<FGFaceBookInviteFrisResult> CREATOR = new Creator<FGFaceBookInviteFrisResult>() {
        @Override
        public FGFaceBookInviteFrisResult createFromParcel(Parcel in) {
            return new FGFaceBookInviteFrisResult(in);
        }

        @Override
        public FGFaceBookInviteFrisResult[] newArray(int size) {
            return new FGFaceBookInviteFrisResult[size];
        }
    };

    public List<String> getAllInvitedFriendsIdList() {
        return allInvitedFriendsIdList;
    }

    public void setAllInvitedFriendsIdList(List<String> allInvitedFriendsIdList) {
        this.allInvitedFriendsIdList = allInvitedFriendsIdList;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getNumOfInvited() {
        return numOfInvited;
    }

    public void setNumOfInvited(int numOfInvited) {
        this.numOfInvited = numOfInvited;
    }

    public List<String> getInvitedFriendsIdList() {
        return invitedFriendsIdList;
    }

    public void setInvitedFriendsIdList(List<String> invitedFriendsIdList) {
        this.invitedFriendsIdList = invitedFriendsIdList;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeInt(numOfInvited);
        dest.writeStringList(invitedFriendsIdList);
        dest.writeStringList(allInvitedFriendsIdList);
        dest.writeString(message);
    }
}
