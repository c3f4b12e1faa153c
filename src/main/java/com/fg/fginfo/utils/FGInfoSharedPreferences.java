/*
 * Wraps the private preferences file "gd_infomac_sp", which holds the machine code and the ADVID
 * as strings. Getters return "" for a missing key. Each setter commits synchronously through the
 * single editor created in the constructor.
 */
package com.fg.fginfo.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class FGInfoSharedPreferences {
	
	private String FILE_NAME = "gd_infomac_sp";
	private String MACHINE_CODE = "machineCode";
	private String ADVID = "advid";
	
	private SharedPreferences mSharedPreferences;
	private SharedPreferences.Editor editor;
	
	public FGInfoSharedPreferences(Context context) {
		mSharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		editor = mSharedPreferences.edit();
	}
	
	public String getADVID() {
		return mSharedPreferences.getString(ADVID, "");
	}
	
	public String getMachineCode() {
		return mSharedPreferences.getString(MACHINE_CODE, "");
	}
	
	public void setADVID(String advid) {
		editor.putString(ADVID, advid);
		editor.commit();
	}
	
	public void setMachineCode(String MachineCode) {
		editor.putString(MACHINE_CODE, MachineCode);
		editor.commit();
	}

}
