/*
 * Carries one callback result, a request type, event type, success flag, code and three untyped
 * payloads, and implements Parcelable so it can be put into a Parcel and rebuilt from one.
 */
package com.fg.sdk.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * CallBack实体
 * 
 */
public class FGData implements Parcelable {
	/** 回调类型 */
	public int requestType;
	/** 内部事件类型 */
	public int eventType;
	/** 是否成功 */
	public boolean isSuccess;
	/** 回调返回码 */
	public int code;
	/** 回调返回数据 */
	public Object data;
	/** 回调返回bundle */
	public Object bundle;
	/** 其他回调返回数据 */
	public Object other;

	public FGData() {
		super();
	}

	/**
	 * Must read in the same order writeToParcel writes: requestType, eventType, code, isSuccess,
	 * then data, bundle, other.
	 */
	public FGData(Parcel source) {
		this.requestType = source.readInt();
		this.eventType = source.readInt();
		this.code = source.readInt();
		// isSuccess is written as 1 or 0, and any nonzero int reads back as true.
		this.isSuccess = source.readInt() != 0;
		// readValue resolves Parcelable or Serializable payload classes with FGData's own class
		// loader.
		this.data = source.readValue(FGData.class.getClassLoader());
		this.bundle = source.readValue(FGData.class.getClassLoader());
		this.other = source.readValue(FGData.class.getClassLoader());
	}

	/**
	 * 0 declares that the written values carry no file descriptors.
	 */
	public int describeContents() {
		return 0;
	}

	public Object getBundle() {
		return bundle;
	}

	public int getCode() {
		return code;
	}

	public Object getData() {
		return data;
	}

	public int getEventType() {
		return eventType;
	}

	public Object getOther() {
		return other;
	}

	public int getRequestType() {
		return requestType;
	}

	public boolean isSuccess() {
		return isSuccess;
	}

	public void setBundle(Object bundle) {
		this.bundle = bundle;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public void setEventType(int eventType) {
		this.eventType = eventType;
	}

	public void setOther(Object other) {
		this.other = other;
	}

	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}

	public void setSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}

	@Override
	public String toString() {
		return "GDData [requestType=" + requestType + ", eventType="
				+ eventType + ", isSuccess=" + isSuccess + ", code=" + code
				+ ", data=" + data + ", bundle=" + bundle + ", other=" + other
				+ "]";

	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.requestType);
		dest.writeInt(this.eventType);
		dest.writeInt(this.code);
		dest.writeInt(this.isSuccess ? 1 : 0);
		// writeValue throws for types Parcel cannot write. data, bundle and other must each be
		// null or a supported type, such as a String, Bundle, Parcelable or Serializable.
		dest.writeValue(this.data);
		dest.writeValue(this.bundle);
		dest.writeValue(this.other);
	}

	/**
	 * Android uses CREATOR to rebuild single instances and arrays when unparcelling. It delegates
	 * to the Parcel constructor.
	 */
	public static final Parcelable.Creator<FGData> CREATOR = new Parcelable.Creator<FGData>() {

		public FGData createFromParcel(Parcel source) {
			return new FGData(source);
		}

		public FGData[] newArray(int size) {
			return new FGData[size];
		}

	};

}
