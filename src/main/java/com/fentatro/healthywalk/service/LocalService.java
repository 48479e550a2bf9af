/*
 * Each start asks DefendManager to start the step service; START_STICKY has the system recreate
 * this service after it is killed.
 */
package com.fentatro.healthywalk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ralritra.util.DefendManager;

/**
 * 本地守护服务：保持计步服务运行
 */
public class LocalService extends Service {
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		DefendManager.getInstance().startStepService(this);
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
