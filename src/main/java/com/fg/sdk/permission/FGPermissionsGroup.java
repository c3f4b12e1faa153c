/*
 * Maps an Android permission string to a small integer naming its runtime permission group, from
 * CALENDAR (1) to STORAGE (9). It returns -1 for anything not listed.
 */
package com.fg.sdk.permission;

import android.Manifest;

public class FGPermissionsGroup {
    /**
     * These are public static but not final, so any caller can reassign them and change what
     * getCheckType returns.
     */
    public static int CALENDAR = 1;
    public static int CAMERA = 2;
    public static int CONTACTS = 3;
    public static int LOCATION = 4;
    public static int MICROPHONE = 5;
    public static int PHONE = 6;
    public static int SENSORS = 7;
    public static int SMS = 8;
    public static int STORAGE = 9;

    /**
     * Uses exact string equality over a fixed sequence of checks. Each listed permission appears
     * in only one branch, so the order of checks does not change the result. A null argument
     * throws NullPointerException, because equals is called on it.
     */
    public static int getCheckType(String permission) {
        if (permission.equals(Manifest.permission.READ_CALENDAR) ||
                permission.equals(Manifest.permission.WRITE_CALENDAR)) {
            return CALENDAR;
        }

        if (permission.equals(Manifest.permission.CAMERA)) {
            return CAMERA;
        }


        if (permission.equals(Manifest.permission.READ_CONTACTS) ||
                permission.equals(Manifest.permission.WRITE_CONTACTS) ||
                permission.equals(Manifest.permission.GET_ACCOUNTS)) {
            return CONTACTS;
        }


        if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION) ||
                permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return LOCATION;
        }

        if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
            return MICROPHONE;
        }

        // All call, call-log, voicemail, SIP and phone-state permissions here resolve to the
        // single PHONE value.
        if (permission.equals(Manifest.permission.READ_PHONE_STATE) ||
                permission.equals(Manifest.permission.CALL_PHONE) ||
                permission.equals(Manifest.permission.READ_CALL_LOG) ||
                permission.equals(Manifest.permission.WRITE_CALL_LOG) ||
                permission.equals(Manifest.permission.ADD_VOICEMAIL) ||
                permission.equals(Manifest.permission.USE_SIP) ||
                permission.equals(Manifest.permission.PROCESS_OUTGOING_CALLS)) {
            return PHONE;
        }

        if (permission.equals(Manifest.permission.BODY_SENSORS)) {
            return SENSORS;
        }


        if (permission.equals(Manifest.permission.SEND_SMS) ||
                permission.equals(Manifest.permission.RECEIVE_SMS) ||
                permission.equals(Manifest.permission.READ_SMS) ||
                permission.equals(Manifest.permission.RECEIVE_WAP_PUSH) ||
                permission.equals(Manifest.permission.RECEIVE_MMS)) {
            return SMS;
        }


        if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE) ||
                permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return STORAGE;
        }

        // For example, getCheckType(Manifest.permission.WRITE_CALENDAR) returns 1, while
        // android.permission.INTERNET matches no branch and falls through to -1.
        return -1;
    }
}
