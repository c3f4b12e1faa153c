/*
 * Carries one Facebook friend's id and name between components as a Parcelable: writeToParcel
 * writes the two strings, and CREATOR rebuilds the object through the Parcel constructor.
 */
package com.fg.sdk.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A Facebook friend as the plugin reports it (status 13), passed on as a Parcelable.
 */
public class FGFBFriend implements Parcelable {

	private String id;
	private String name;

	public FGFBFriend() {
	}

	/**
	 * Reads in the order writeToParcel writes: id, then name.
	 */
	protected FGFBFriend(Parcel in) {
		id = in.readString();
		name = in.readString();
	}

	/**
	 * Android needs this static CREATOR field to unparcel the type; without it, reading an
	 * FGFBFriend from a Parcel fails.
	 */
	public static final Creator<FGFBFriend> CREATOR = new Creator<FGFBFriend>() {
		@Override
		public FGFBFriend createFromParcel(Parcel in) {
			return new FGFBFriend(in);
		}

		@Override
		public FGFBFriend[] newArray(int size) {
			return new FGFBFriend[size];
		}
	};

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
	}
}
