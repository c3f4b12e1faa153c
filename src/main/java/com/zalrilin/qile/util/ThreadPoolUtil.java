/*
 * Hands out a cached thread pool, created when getExecutor first finds none and reused after that.
 */
package com.zalrilin.qile.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 定义线程池
 */
public class ThreadPoolUtil {
	private static ExecutorService executor;
	
	public static ExecutorService getExecutor() {
		if(executor == null) {
			executor = Executors.newCachedThreadPool();
		}
		
		return executor;
	}
}
