/*
 * Reads and writes three kinds of stored records: resource info, role info looked up by a string
 * key, and user info. Each kind lives in two stores of the same DB class, told apart by the
 * boolean passed to its constructor. A read tries the false-flagged store first. On a miss it
 * reads the true-flagged store and copies any hit back into the false-flagged one. Every save or
 * update writes to both stores, false-flagged first, and saving user info also sets the login-free
 * flag in the config preferences.
 */
package com.fg.sdk;

import android.content.Context;

import com.fg.sdk.db.FGInfoUserDB;
import com.fg.sdk.db.FGResDB;
import com.fg.sdk.db.FGRoleIdDb;
import com.fg.sdk.dto.FGInfoUser;
import com.fg.sdk.dto.FGRoleIdInfo;
import com.fg.sdk.sp.FGConfigSharedPreferences;
import com.fg.sdk.util.dto.FGResInfo;

public class FGLib {
    /**
     * Shared instance, created on the first getInstance call and reused afterwards.
     */
    public static FGLib instance;

    private FGLib() {
    }

    public static FGLib getInstance() {
        if (instance == null) {
            instance = new FGLib();
        }
        return instance;
    }

    /**
     * Builds a new preferences wrapper on every call; nothing is cached here.
     */
    public FGConfigSharedPreferences getConfigSP(Context context) {
        return new FGConfigSharedPreferences(context);
    }

    /**
     * If the false-flagged store is empty but the true-flagged one holds a record, that record is
     * copied back, so the next call is answered from the first store alone; null comes back only
     * when both stores are empty.
     */
    public FGResInfo getResInfo(Context context) {
        FGResDB resDbE = new FGResDB(context, false);
        FGResInfo object = resDbE.query();
        if (object == null) {
            FGResDB resDbM = new FGResDB(context, true);
            object = resDbM.query();
            if (object != null) {
                resDbE.save(object);
            }
        }
        return object;
    }

    /**
     * Same two-store fallback as getResInfo, but both lookups use the same key; the copy-back
     * passes only the object to save, not the key.
     */
    public FGRoleIdInfo getRoleInfo(Context context, String key) {
        FGRoleIdDb roleIdDbE = new FGRoleIdDb(context, false);
        FGRoleIdInfo object = roleIdDbE.query(key);
        if (object == null) {
            FGRoleIdDb roleIdDbM = new FGRoleIdDb(context, true);
            object = roleIdDbM.query(key);
            if (object != null) {
                roleIdDbE.save(object);
            }
        }
        return object;
    }

    /**
     * Same two-store fallback as getResInfo, applied to user info.
     */
    public FGInfoUser getUserInfo(Context context) {
        FGInfoUserDB infoUserDbE = new FGInfoUserDB(context, false);
        FGInfoUser object = infoUserDbE.query();
        if (object == null) {
            FGInfoUserDB infoUserDbM = new FGInfoUserDB(context, true);
            object = infoUserDbM.query();
            if (object != null) {
                infoUserDbE.save(object);
            }
        }

        return object;
    }

    public void saveResInfo(Context context, FGResInfo resInfo) {
        new FGResDB(context, false).save(resInfo);
        new FGResDB(context, true).save(resInfo);
    }

    public void saveRoleInfo(Context context, FGRoleIdInfo object) {
        new FGRoleIdDb(context, false).save(object);
        new FGRoleIdDb(context, true).save(object);
    }

    public void saveUserInfo(Context context, FGInfoUser object) {
        // The flag is set before either DB write, so it is already set if a save fails.
        getInstance().getConfigSP(context).setLoginFree(true);
        new FGInfoUserDB(context, false).save(object);
        new FGInfoUserDB(context, true).save(object);
    }

    /**
     * Applies the same keyed update to both stores, false-flagged first.
     */
    public void updateUserInfo(Context context, String key, FGInfoUser object) {
        new FGInfoUserDB(context, false).update(key, object);
        new FGInfoUserDB(context, true).update(key, object);
    }
}
