/*
 * Starts the group-mail sending service on any broadcast that has an action, unless an instance is
 * already running, in which case Utils.scheduleGroupMailAlarm is called instead. The running check
 * compares class names against ActivityManager's running-service list.
 */
package com.valmemex.risala;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ScheduleGroupMailReciever extends BroadcastReceiver {

	private Context ctx;

	@Override
	public void onReceive(Context context, Intent intent) {

		try {
			// startService reads ctx, so it must be set before that call.
			this.ctx = context.getApplicationContext();
			Log.d("Nadia", "IN Broadcast");
			if (intent != null && intent.getAction() != null)
				startService(new Intent(ctx, GroupMailSendService.class));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void startService(Intent intent) {

		boolean isRunning = false;
		ActivityManager manager = (ActivityManager) this.ctx
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service; a class-name match anywhere in the
		// list sets the flag.
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (intent.getComponent().getClassName()
					.equals(service.service.getClassName()))
				isRunning = true;
		}

		if (!isRunning)
			ctx.startService(intent);
		else
			Utils.scheduleGroupMailAlarm(ctx);
	}

}
