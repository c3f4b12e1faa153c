/*
 * Logs a memory snapshot under one tag: free system memory and low-memory state from
 * ActivityManager, then this app's Dalvik private dirty size found by scanning running processes,
 * then heap and PSS figures for the current process from Debug. Any exception is caught and
 * logged, so none reaches the caller.
 */
package com.zalrilin.qile.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import java.util.List;

public class MemoryUtil {
	public static void printMemoryInfo(Context context) {
		String packageName = context.getPackageName();
		LogUtil.log("PrintProcessMemory", "包名packageName = " + packageName);

		try {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
			am.getMemoryInfo(mi);

			// Shifting by 10 turns bytes into KB and dividing by 1024 gives MB, so 2147483648
			// bytes shows as 2048 M.
			LogUtil.log("PrintProcessMemory", "系统剩余内存 : " + ((mi.availMem >> 10) / 1024) + " M");

			LogUtil.log("PrintProcessMemory", "系统是否处于低内存运行 \uff1a " + mi.lowMemory);

			LogUtil.log("PrintProcessMemory", "当系统剩余内存低于" + (mi.threshold / 1024 / 1024) + " M时就看成低内存运行\n");

			List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();

			for (ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
				int pid = info.pid;

				int[] pids = new int[] { pid };
				// Every running process is queried, but its size is logged only when its package
				// list contains this app's package.
				int memorySize = am.getProcessMemoryInfo(pids)[0].dalvikPrivateDirty;

				for (String name : info.pkgList) {
					if (name.equals(packageName)) {
						LogUtil.log("PrintProcessMemory", "packageName = " + name + " ,android工程占用内存memorySize = " + memorySize + "kb");
					}
				}
			}

			Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
			Debug.getMemoryInfo(memoryInfo);
			LogUtil.log("PrintProcessMemory", "当前进程私有占用内存 : " + memoryInfo.dalvikPrivateDirty + "kb");
			// Native heap sizes come in bytes; shifting right by 10 converts them to KB.
			LogUtil.log("PrintProcessMemory", "当前进程native堆本身总的内存大小 : " + (Debug.getNativeHeapSize() >> 10) + "kb");
			LogUtil.log("PrintProcessMemory", "当前进程native堆中已使用的内存大小  : " + (Debug.getNativeHeapAllocatedSize() >> 10) + "kb");
			LogUtil.log("PrintProcessMemory", "当前进程使用内存信息 ,实际使用的总物理内存（比例分配共享库占用的内存）: " + memoryInfo.getTotalPss() + "kb");
		} catch (Exception e) {
			LogUtil.log("PrintProcessMemory", "printMemoryInfo exception : " + e);
			e.printStackTrace();
		}
	}

}
