/*
 * Checked exception for a failed FGInfo setup. The constructors without a message use "FGInfo is
 * not initialized", and two of them wrap a cause.
 */
package com.fg.fginfo.exception;

public class FGInitException extends Exception {

	public FGInitException() {
		super("FGInfo is not initialized");
	}
	
	public FGInitException(Exception e){
		super("FGInfo is not initialized" , e);
	}
	
	public FGInitException(String msg){
		super(msg);
	}
	
	public FGInitException(String str , Exception e){
		super(str , e);
	}
	
}
