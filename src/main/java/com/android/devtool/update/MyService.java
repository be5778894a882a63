/*
 * Service that, when started with a file path extra, opens the system package installer on that
 * file in a new task. When the extra is absent, it stops itself. Binding returns null, so it can
 * only be started.
 */
package com.android.devtool.update;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import java.io.File;

public class MyService extends Service{
	public static final String FILEPATH = "filePath";

	@Override
	public IBinder onBind(Intent intent) {
		return  null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		
		String filepath = intent.getStringExtra(FILEPATH);
		
		if(filepath !=  null){
		//这里启动安装
		Intent intents = new Intent(Intent.ACTION_VIEW);
		intents.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intents.setDataAndType(Uri.fromFile(new File(filepath)), "application/vnd.android.package-archive");
		startActivity(intents);
		}else{
			//停止服务
			stopSelf();
		}
	}
}
