/*
 * Starts GenerateNotificationService only when a broadcast carries the action
 * com.valmemex.risala.notification, compared ignoring case; other actions are ignored. If
 * ActivityManager already lists the service as running, nothing happens.
 */
package com.valmemex.risala;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ScheduleNotificationReciever extends BroadcastReceiver {
	private Context ctx;

	@Override
	public void onReceive(Context context, Intent intent) {

		try {
			this.ctx = context.getApplicationContext();
			Log.d("Nadia", "IN Broadcast");
			if (intent != null && intent.getAction() != null
					&& intent.getAction().equalsIgnoreCase(
							"com.valmemex.risala.notification"))
				startService(new Intent(ctx, GenerateNotificationService.class));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void startService(Intent intent) {

		boolean isRunning = false;
		ActivityManager manager = (ActivityManager) this.ctx
				.getSystemService(Context.ACTIVITY_SERVICE);
		// The service is matched by class name only, so any running instance of that class counts.
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (intent.getComponent().getClassName()
					.equals(service.service.getClassName()))
				isRunning = true;
		}

		// A running service is left alone, with no alarm rescheduled.
		if (!isRunning)
			ctx.startService(intent);
	}

}
