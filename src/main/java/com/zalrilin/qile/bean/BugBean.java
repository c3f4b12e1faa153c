/*
 * Serializable record of one error message and the time it happened, both kept as strings.
 */
package com.zalrilin.qile.bean;

import java.io.Serializable;

public class BugBean implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public String bugMsg; // bug信息
	public String bugTime; // bug发生的时间

	@Override
	public String toString() {
		return "BugBean : bugMsg = " + bugMsg + " ,bugTime = " + bugTime;
	}



}
