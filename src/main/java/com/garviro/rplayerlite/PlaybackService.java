package com.garviro.rplayerlite;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PlaybackService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
