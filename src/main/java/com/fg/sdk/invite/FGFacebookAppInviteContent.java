/*
 * Parcelable carrier for four strings describing an invite: a link URL, a preview image URL, a
 * promotion message and a promotion code. Callers fill it through the constructor or the setters.
 * writeToParcel writes the four strings in order, and CREATOR reads them back in the same order
 * through the Parcel constructor.
 */
package com.fg.sdk.invite;

import android.os.Parcel;
import android.os.Parcelable;

public class FGFacebookAppInviteContent implements Parcelable {


    public FGFacebookAppInviteContent() {
    }

    public FGFacebookAppInviteContent(String appLinkUrl, String previewImageUrl, String promotionDetailsMsg, String promotionDetailsCode) {
        this.appLinkUrl = appLinkUrl;
        this.previewImageUrl = previewImageUrl;
        this.promotionDetailsMsg = promotionDetailsMsg;
        this.promotionDetailsCode = promotionDetailsCode;
    }

    /**
     * Read order must match writeToParcel: link, preview image, promotion message, promotion code.
     * All four are strings, so a mismatch would not fail; it would silently swap values between
     * fields.
     */
    protected FGFacebookAppInviteContent(Parcel in) {
        appLinkUrl = in.readString();
        previewImageUrl = in.readString();
        promotionDetailsMsg = in.readString();
        promotionDetailsCode = in.readString();
    }

    public static final Creator<FGFacebookAppInviteContent> CREATOR = new Creator<FGFacebookAppInviteContent>() {
        @Override
        public FGFacebookAppInviteContent createFromParcel(Parcel in) {
            return new FGFacebookAppInviteContent(in);
        }

        @Override
        public FGFacebookAppInviteContent[] newArray(int size) {
            return new FGFacebookAppInviteContent[size];
        }
    };

    public String getAppLinkUrl() {

        return appLinkUrl;
    }

    public void setAppLinkUrl(String appLinkUrl) {
        this.appLinkUrl = appLinkUrl;
    }

    public String getPreviewImageUrl() {
        return previewImageUrl;
    }

    public void setPreviewImageUrl(String previewImageUrl) {
        this.previewImageUrl = previewImageUrl;
    }

    public String getPromotionDetailsMsg() {
        return promotionDetailsMsg;
    }

    public void setPromotionDetailsMsg(String promotionDetailsMsg) {
        this.promotionDetailsMsg = promotionDetailsMsg;
    }

    public String getPromotionDetailsCode() {
        return promotionDetailsCode;
    }

    public void setPromotionDetailsCode(String promotionDetailsCode) {
        this.promotionDetailsCode = promotionDetailsCode;
    }

    /**
     * The fields are declared after the accessors, and their order here has no effect on
     * parceling. Only the order used in writeToParcel and the Parcel constructor matters.
     */
    private String appLinkUrl;
    private String previewImageUrl;
    private String promotionDetailsMsg;
    private String promotionDetailsCode;


    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appLinkUrl);
        dest.writeString(previewImageUrl);
        dest.writeString(promotionDetailsMsg);
        dest.writeString(promotionDetailsCode);
    }
}
