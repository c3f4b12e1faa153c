/*
 * The constructor stores the context and caches a TelephonyManager and WifiInfo in static fields.
 * The getters read Build constants, settings, telephony and network interfaces. createOnlyBuild
 * chains three of those getters into one MD5 id. The telephony getters also return "unkown" while
 * no TelephonyManager is held.
 */
package com.zalrilin.qile.bean;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.zalrilin.qile.util.Md5Util;

import java.io.Serializable;
import java.net.NetworkInterface;
import java.net.SocketException;

/**
 * Gathers device identifiers and build properties. Most getters re-read the live value on every
 * call and store it in their field, so toString shows only fields some getter has already set.
 */
public class DeviceBean implements Serializable {
	/**
	 * Only the instance string and int fields go into the serialized form; the static context, tm
	 * and wi are never serialized.
	 */
	private static final long serialVersionUID = 1L;
	private String device_id; // 设备的uuid
	private String imei; // 手机的imei
	private String mac; // 唯一标识，可用于开放设备udid
	private String only_build; //设备的唯一id
	private String device;
	private String device_version; // 版本号
	private int sdk_version; // sdk版本号
	private String phone_model;
	private String tel; // 电话号码
	private String imsi;
	private String cpu;
	private String phone_prodect;
	private String display;
	/**
	 * context, tm and wi are static. Each constructor call overwrites them, so every instance uses
	 * the context passed to the most recently built DeviceBean.
	 */
	private static Context context;
	
	public static TelephonyManager tm;
	public static WifiInfo wi; // Mac地址所在信息

	/**
	 * Suppresses the warning for assigning the static context through this.
	 */
	@SuppressWarnings("static-access")
	public DeviceBean(Context context) {
		super();
		// Must come before the next two lines, because getTelephonyManager and getWifiInfo both
		// read the static context; with this line last, the first DeviceBean ever built would
		// dereference a null context.
		this.context = context;
		tm = getTelephonyManager();
		wi = getWifiInfo();
	}

	/**
	 * Static, so it runs without an instance, but it throws NullPointerException if no DeviceBean
	 * has yet set the context.
	 */
	public static TelephonyManager getTelephonyManager() {
		return (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * MD5 of IMEI + MAC + Android ID joined in that order. On API 23 and above getImei returns
	 * "unkown", so only the MAC and Android ID then vary the hash.
	 */
	public String createOnlyBuild() {
		// Calling getMac and getDevice_id also stores mac and device_id, so hashing fills those
		// fields for toString. A null IMEI from getDeviceId joins as the text "null"; e.g. IMEI
		// null, MAC "0A:1B" and id "abc" hash "null0A:1Babc".
		return Md5Util.md5(getImei() + getMac() + getDevice_id());
	}

	/**
	 * 设备的cpu
	 * 
	 * @return
	 */
	public String getCpu() {
		cpu = Build.CPU_ABI;
		return cpu;
	}

	/**
	 * 设备名称
	 * 
	 * @return
	 */
	public String getDevice() {
		device = Build.DEVICE;
		return device;
	}

	/**
	 * 设备的唯一id(与android_id一致)
	 * 
	 * @return
	 */
	public String getDevice_id() {
		// Reads the entry named by Settings.Secure.ANDROID_ID through the Settings.System table
		// and keeps whatever comes back, null included.
		device_id = Settings.System.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		return device_id;
	}

	/**
	 * 获取手机版本号 如4.2.2
	 * 
	 * @return
	 */
	public String getDevice_version() {
		device_version = Build.VERSION.RELEASE;
		return device_version;
	}

	/**
	 * 获取设备和固件版本信息
	 * 
	 * @return
	 */
	public String getDisplay() {
		display = Build.DISPLAY;
		return display;
	}

	public String getImei() {
		// The fallback text is spelled "unkown". Callers comparing against it, and the hash in
		// createOnlyBuild, depend on that exact spelling.
		if (tm != null &&  Build.VERSION.SDK_INT < Build.VERSION_CODES.M){  // api 23或者大于23以上获取不到imei imsi tel
			// Returns straight from the service without storing into imei, so toString keeps
			// showing imei as null; getImsi and getTel behave the same way.
			return tm.getDeviceId();
		}
		else
			return "unkown";
	}

	public String getImsi() {
		if (tm != null&&  Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
			return tm.getSubscriberId();
		}
		else
			return "unkown";
	}

	/**
	 * Tries eth1, then wlan0. Formats the address as upper-case colon-separated hex, e.g. bytes
	 * {0x0A, 0x1B} become "0A:1B". If there is no interface, no address, or a SocketException, it
	 * returns the fixed string 02:00:00:00:00:02 and leaves the mac field unchanged.
	 */
	public String getMac() {
		StringBuffer res1 = new StringBuffer();
	    try {
	        // 先取eth1，取不到再取wlan0
	        NetworkInterface nif = NetworkInterface.getByName("eth1");
	        if (nif == null) {
	            nif = NetworkInterface.getByName("wlan0");
	        }
	        if (nif == null) {
	            return "02:00:00:00:00:02";
	        }

	        // Null when the address is missing or not accessible, which leads to the fixed
	        // fallback.
	        byte[] macBytes = nif.getHardwareAddress();
	        if (macBytes == null) {
	            return "02:00:00:00:00:02";
	        }

	        for (int i = 0; i < macBytes.length; i++) {
	            // %02X pads each byte to two upper-case digits and formats a negative byte as its
	            // unsigned value, so (byte) 0xAB, which is -85, gives "AB:" rather than a
	            // sign-extended form.
	            res1.append(String.format("%02X:", macBytes[i]));
	        }

	        // Drops the trailing colon the loop leaves behind. With an empty byte array nothing is
	        // trimmed and mac becomes "".
	        if (res1.length() > 0) {
	            res1.deleteCharAt(res1.length() - 1);
	        }
			mac = res1.toString();
	    } catch (SocketException ex) {

			ex.printStackTrace();
			return "02:00:00:00:00:02";

	    }
		return mac;
	}

	/**
	 * 获取设备的唯一id
	 * 
	 * @return
	 */
	public String getOnly_build() {
		// Recomputed on every call, so the id follows any change in MAC or Android ID between
		// calls.
		only_build = createOnlyBuild();
		return only_build;
	}

	/**
	 * 设备型号（如Lenovo型号）
	 * 
	 * @return
	 */
	public String getPhone_model() {
		phone_model = Build.MODEL;
		return phone_model;
	}

	/**
	 * 获取产品信息
	 * 
	 * @return
	 */
	public String getPhone_prodect() {
		phone_prodect = Build.PRODUCT;
		return phone_prodect;
	}

	public int getSdk_version() {
		sdk_version = Build.VERSION.SDK_INT;
		return sdk_version;
	}

	public String getTel() {
		if (tm != null&&  Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
			return tm.getLine1Number();
		}
		else
			return "unkown";
	}

	/**
	 * The constructor stores the result in the static wi. getMac does not use it.
	 */
	public WifiInfo getWifiInfo() {
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		// The constructor's call stores a snapshot in wi; later calls return fresh info, and only
		// the constructor reassigns wi here.
		return wifi.getConnectionInfo();
	}
	
	@Override
	public String toString() {
		// Prints fields as stored, so getters never called, and the imei, imsi and tel fields that
		// no getter writes, show null, or 0 for sdk_version.
		return "DeviceBean : device_id = " + device_id + " ,imei = " + imei + " ,mac = " + mac + " ,only_build = " + only_build +
				" ,device = " + device + " ,device_version = " + device_version + " ,sdk_version = " + sdk_version + " ,phone_model = " +
				phone_model + " ,tel = " + tel + " ,imsi = " + imsi + " ,cpu = " + cpu + " ,phone_prodect = " + phone_prodect + " ,display = " + display;
	}


}
