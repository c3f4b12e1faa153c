/*
 * Background task that probes each configured server in list order and switches ServerConfig to
 * the first one that answers.
 */
package com.zalrilin.qile.network;

import android.content.Context;

import com.zalrilin.qile.bean.AppConfig;
import com.zalrilin.qile.util.LogUtil;
import com.zalrilin.qile.util.NetworkUtil;

import java.util.ArrayList;

final class ServerSelectTask implements Runnable
{
	final Context context;
	
	ServerSelectTask(Context context)
	{
		this.context = context;
	}
	
	@Override
	public void run()
	{
		ArrayList<String> serverList = AppConfig.getInstance().serverList;
		for(int i = 0; i < serverList.size(); i++)
		{
			// The probe adds port 8090 but the stored base does not, so server s is checked as s +
			// ":8090" and saved as s. If no server answers, baseUrl keeps its previous value.
			if(NetworkUtil.isNetworkAvailable(context) && HttpClient.checkUrl(serverList.get(i)+":8090"))
			{
				ServerConfig.baseUrl = serverList.get(i);
				ServerConfig.buildUrls();
				break;
			}
		}
		LogUtil.log("HttpURL", "BASE_URL = " + ServerConfig.baseUrl);
	}
}
