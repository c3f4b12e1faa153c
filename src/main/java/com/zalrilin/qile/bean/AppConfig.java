/*
 * One shared object whose public fields any code can read and write. The fields hold null until
 * set.
 */
package com.zalrilin.qile.bean;

import java.util.ArrayList;

/**
 * Process-wide values of the open entry of twzw_control.txt, as ConfigLoader sets them. gameType
 * "2" picks the _xiyou art and texts.
 */
public class AppConfig {

	public boolean open;
	public String gameSign;
	public String gameType;
	public ArrayList<String> serverList;
	private static AppConfig instance;

	/**
	 * Synchronized, so concurrent first calls still produce a single instance.
	 */
	public static synchronized AppConfig getInstance(){
		if(instance == null){
			instance = new AppConfig();
		}
		return instance;
	}

	private AppConfig(){}
}
