/*
 * Plain data holder pairing a status code and message with a user id and a set of
 * DataBean.FromBean entries. It is filled through the four-argument constructor or the no-argument
 * constructor plus setters. The getters return the stored references as they are, with no
 * validation or copying.
 */
package com.fg.sdk.invite;

import com.fg.sdk.dto.DataBean;

import java.util.Set;

public class FGFaceBookGetAppRequestsResult {

    private int code;

    private String message;

    private String fbUserId;

    /**
     * As a Set, entries that are equal by FromBean's equals and hashCode collapse into one.
     */
    private Set<DataBean.FromBean> fromBeanSet;


    public FGFaceBookGetAppRequestsResult() {
    }

    public FGFaceBookGetAppRequestsResult(int code, String message, String fbUserId, Set<DataBean.FromBean> fromBeanSet) {
        this.code = code;
        this.message = message;
        this.fbUserId = fbUserId;
        this.fromBeanSet = fromBeanSet;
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

    public String getFbUserId() {
        return fbUserId;
    }

    public void setFbUserId(String fbUserId) {
        this.fbUserId = fbUserId;
    }

    public Set<DataBean.FromBean> getFromBeanSet() {
        return fromBeanSet;
    }

    public void setFromBeanSet(Set<DataBean.FromBean> fromBeanSet) {
        this.fromBeanSet = fromBeanSet;
    }
}
