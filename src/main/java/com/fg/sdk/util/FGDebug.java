/*
 * Writes SDK debug lines to the Android error log, but only while a debug flag stored through
 * FGDebugSharedPreferences is on. Each line is prefixed with the calling file, method and line.
 * Each public log method records its caller by copying element 1 of a fresh stack trace into
 * shared static fields, which createLog then formats. toggleDebug flips the stored flag when both
 * of its strings equal "debug", ignoring case.
 */
package com.fg.sdk.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.fg.sdk.sp.FGDebugSharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class FGDebug {
	
	private final static String TAG="FGSDK";
	/**
	 * These fields are shared static state; the logging methods are synchronized, so concurrent
	 * calls don't mix one call's caller with another's text.
	 */
	static String methodMsg="";
	static String methodName;
	static int lineNumber;
	static String className;
	
	/**
	 * Builds "file: [method:line]", then the label and a full-width colon when methodMsg is
	 * non-empty, then a space and para. For example, FGControler.java, handlerResult and 40 with
	 * no label and para "x" give "FGControler.java: [handlerResult:40] x".
	 */
	private static String createLog(Object para)
	{
	    StringBuffer sb=new StringBuffer();
	    sb.append(className);
	    sb.append(": [");
	    sb.append(methodName);
	    sb.append(":");
	    sb.append(lineNumber);
	    sb.append("]");
	    if(!TextUtils.isEmpty(methodMsg)){
	    sb.append(" "+methodMsg+"：");
	    }
	    sb.append(" "+para);
	    return sb.toString();
	}
	
	public static synchronized void debug(Context mContext, Object para)
	{
		if(!isDebug(mContext)){
			return;
		}
	    // Cleared so that a label left in the shared field by an earlier debugs call does not
	    // prefix this entry.
	    methodMsg=null;
	    // Element 1 of this trace is the method that called debug, because element 0 is debug
	    // itself.
	    StackTraceElement[] sts=new Throwable().getStackTrace();
	    getMethodNames(sts);
	    Log.e(TAG, createLog(para));
	}
	
	/**
	 * Works like the two-argument form, but writes under the caller's tag instead of FGSDK.
	 */
	public static synchronized void debug(Context mContext, String tag, Object para)
	{
		if(!isDebug(mContext)){
			return;
		}
	    methodMsg=null;
	    StackTraceElement[] sts=new Throwable().getStackTrace();
	    getMethodNames(sts);
	    Log.e(tag, createLog(para));
	}
	
	public static synchronized void debugUrl(Context mContext, String url, HashMap<String, String> map)
	{
		if(!isDebug(mContext)){
			return;
		}
	    methodMsg=null;
	    StackTraceElement[] sts=new Throwable().getStackTrace();
	    getMethodNames(sts);
	    // A "?" is added when missing, so "/pay" with {k=v} logs "/pay?k=v"; after an existing
	    // query the first pair is joined with "&".
	    if (!url.contains("?")) {
	    	url = url + "?";
		}
	    StringBuilder builder = new StringBuilder(url);
	    if(map !=null){
	    	boolean isFirs = url.endsWith("?");
	    	for (Map.Entry<String, String> entry : map.entrySet()) {
	    		if(isFirs){
	    			builder.append(entry.getKey() + "="+ entry.getValue());
	    		}else{
	    			builder.append("&"+entry.getKey() + "="+ entry.getValue());
	    		}
	    		isFirs = false;
			}
	    
	    }
	    Log.e(TAG, createLog("请求链接: "+builder.toString()));
	}
	
	public static synchronized void debugs(Context mContext, String methodMsg,Object[]... paras)
	{
		// The label is stored even while debug is off, so it stays in the shared field until
		// another log method replaces or clears it.
		FGDebug.methodMsg=methodMsg;
		if(!isDebug(mContext)){
			return;
		}
	    StackTraceElement[] sts=new Throwable().getStackTrace();
	    getMethodNames(sts);
	    
	    // Each pair becomes its own log line "name:value". A null pair logs "args is null", and a
	    // null value logs "name is null".
	    for (Object[] pair : paras) {
	    	if(pair==null){
	    		Log.e(TAG, createLog("args is null"));
	    	}else if(pair.length>=2){
	    		if(pair[1] ==null){
	    			Log.e(TAG, createLog(pair[0]+" is null"));
	    		}else{
	    			Log.e(TAG, createLog(pair[0]+":"+pair[1].toString()));
	    		}
	    	}else{
	    		if(pair[0] ==null){
	    			Log.e(TAG, createLog(pair[0]+" is null"));
	    		}else{
	    			Log.e(TAG, createLog(pair[0]+":"+pair[0].toString()));
	    		}
	    	}
		}
	}
	
	private static void getMethodNames(StackTraceElement[] sts)
	{
	    // The prefix uses the source file name from the stack frame rather than the class name.
	    className = sts[1].getFileName();
	    methodName = sts[1].getMethodName();
	    lineNumber = sts[1].getLineNumber();
	}
	
	private static boolean isDebug(Context mContext){
		boolean isDebug = false;
		// A null context counts as debug switched off, so nothing is logged and no preferences are
		// read.
		if(mContext != null){
			FGDebugSharedPreferences debugSharedPreferences = new FGDebugSharedPreferences(mContext);
			isDebug = debugSharedPreferences.isSDKDebug();
		}
		return isDebug;
	}
	
	public static void toggleDebug(Context mContext,String one,String two){
		// Both strings must equal "debug" ignoring case; the stored flag is then inverted, and a
		// toast reports the new state.
		if(one.equalsIgnoreCase("debug") && two.equalsIgnoreCase("debug")){
			FGDebugSharedPreferences debugSharedPreferences = new FGDebugSharedPreferences(mContext);
			boolean isDebug = debugSharedPreferences.isSDKDebug();
			//设置debug Toast
			if(isDebug){
				Toast.makeText(mContext, "debug is close", Toast.LENGTH_LONG).show();
				debugSharedPreferences.setSDKDebug(false);
			}else{
				Toast.makeText(mContext, "debug is open", Toast.LENGTH_LONG).show();
				debugSharedPreferences.setSDKDebug(true);
			}
		}
	}
}
