/*
 * Creates, stores and returns a per-app machine code: the MD5 hex of ANDROID_ID, or of a random
 * UUID when ANDROID_ID is null. The code is written to machine_code.file under GAME_FILE_PATH plus
 * the package name and copied into shared preferences, and an empty advid.file is written beside
 * it. Reads take the file first and fall back to the preferences when the file is empty.
 * saveMachineID is the central method: it reports the stored code when the file exists and
 * otherwise generates one on a new thread. getOtherMac repeats the generation on the current
 * thread when that background thread fails.
 */
package com.fg.fginfo.utils;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.File;
import java.util.UUID;

public class FGInfoCoreUtil {

    /**
     * Evaluated once, when the class loads. The trailing separator lets callers append the package
     * name directly.
     */
    public static String GAME_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "fangame" + File.separator;
    public static String FG_MACHINE_CODE_FILE = "machine_code.file";
    public static String FG_ADVID_FILE = "advid.file";

    /**
     * 获取机器码，该方法会阻塞当前线程，所以建议异步调用
     *
     * @param context
     * @return 机器码
     */
    public static String getMachineID(Context context) {
        String machiceCode = "";

        // This blocking read never generates the code itself. When the file is missing, it starts
        // background creation and returns "" for this call, so only the callback variant can
        // deliver a first-run value.
        String dirPath = GAME_FILE_PATH + context.getPackageName();

        if (FGInfoIOUtil.isFileExist(dirPath, FG_MACHINE_CODE_FILE)) {
            machiceCode = FGInfoIOUtil.readFile(dirPath, FG_MACHINE_CODE_FILE);
            // An empty file falls back to the preference copy, which is also "" if nothing has
            // been stored yet.
            if (TextUtils.isEmpty(machiceCode)) {
                FGInfoSharedPreferences sharedPreferences = new FGInfoSharedPreferences(context);
                machiceCode = sharedPreferences.getMachineCode();
            }
        } else {
            saveMachineID(dirPath, context, null);
        }

        return machiceCode;
    }

    /**
     * 异步获取机器码
     *
     * @param context
     * @param callBack
     */
    public static void getMachineID(Context context, GDMachiceIDCallBack callBack) {

        String dirPath = GAME_FILE_PATH + context.getPackageName();

        // Everything goes through saveMachineID. The callback runs on the calling thread when the
        // file exists and on a new thread otherwise.
        saveMachineID(dirPath, context, callBack);
    }

    //在当前线程生成机器码并保存，无ANDROID_ID时使用随机UUID
    public static void getOtherMac(Context context, String dirPath,
                                   GDMachiceIDCallBack callBack) {

        String androidID = null;
        try {
            androidID = Settings.Secure.getString(
                    context.getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A missing ANDROID_ID becomes a random UUID, so each run that reaches this path gets a
        // different code.
        if (androidID == null)
            androidID = UUID.randomUUID().toString();

        // MD5.getMD5 yields 32 lowercase hex characters.
        String machine_code = MD5.getMD5(androidID);

        try {
            FGInfoIOUtil.writeFile(dirPath, FG_MACHINE_CODE_FILE, machine_code);
            // The ADVID file is reset to empty every time a code is generated here.
            FGInfoIOUtil.writeFile(dirPath, FG_ADVID_FILE, "");

            FGInfoSharedPreferences sharedPreferences = new FGInfoSharedPreferences(context);
            sharedPreferences.setMachineCode(machine_code);
        } catch (Exception e) {
            // A write failure is only printed, so the callback below still receives the code even
            // if it was not stored.
            e.printStackTrace();
        }

        if (callBack != null)
            callBack.callBack(machine_code);
    }

    /**
     * 如果当前目录没有machineID的文件，那么就新建一个线程获取机器码，并且保存到FG的文件夹中。 如果有机器码的文件，那么就回调文件中的机器码。
     *
     * @param dirPath  文件夹的路径
     * @param context  Context
     * @param callBack 回调
     */
    public static void saveMachineID(final String dirPath, final Context context, final GDMachiceIDCallBack callBack) {

        // The file's existence, not its content, decides the path, so an existing empty file is
        // never regenerated here. With a null callback, this branch does nothing.
        if (FGInfoIOUtil.isFileExist(dirPath, FG_MACHINE_CODE_FILE)) {
            if (callBack != null) {
                String machiceCode = FGInfoIOUtil.readFile(dirPath, FG_MACHINE_CODE_FILE);

                if (TextUtils.isEmpty(machiceCode)) {
                    FGInfoSharedPreferences sharedPreferences = new FGInfoSharedPreferences(context);
                    machiceCode = sharedPreferences.getMachineCode();
                }

                callBack.callBack(machiceCode);
            }
        } else {
            // Generation runs off the caller's thread, and the callback is invoked on this new
            // thread.
            new Thread() {
                @Override
                public void run() {
                    try {
                        String androidID = null;
                        try {
                            androidID = Settings.Secure.getString(
                                    context.getContentResolver(),
                                    android.provider.Settings.Secure.ANDROID_ID);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // A missing ANDROID_ID becomes a random UUID, as in getOtherMac; the code
                        // is saved, so later calls read the same one back.
                        if (androidID == null)
                            androidID = UUID.randomUUID().toString();

                        // androidID is non-null at this point, so the concatenation hashes the
                        // same string.
                        String machine_code = MD5.getMD5(""+androidID);

                        FGInfoIOUtil.writeFile(dirPath, FG_MACHINE_CODE_FILE, machine_code);
                        FGInfoIOUtil.writeFile(dirPath, FG_ADVID_FILE, "");

                        FGInfoSharedPreferences sharedPreferences = new FGInfoSharedPreferences(context);
                        sharedPreferences.setMachineCode(machine_code);
                        // Unlike getOtherMac, this path also clears the ADVID stored in
                        // preferences.
                        sharedPreferences.setADVID("");

                        if (callBack != null) {
                            callBack.callBack(machine_code);
                        }

                    } catch (Exception e) {
                        // Any failure repeats the whole generation on this same thread through
                        // getOtherMac. getOtherMac catches its own write errors and then calls the
                        // callback.
                        getOtherMac(context, dirPath, callBack);
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    public interface GDMachiceIDCallBack {
        void callBack(String machiceID);
    }

}
