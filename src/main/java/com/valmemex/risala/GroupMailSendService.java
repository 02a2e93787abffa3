/*
 * An intent service that accepts intents and discards each one without doing anything.
 */
package com.valmemex.risala;

import android.app.IntentService;
import android.content.Intent;

public class GroupMailSendService extends IntentService {
	
	private static String TAG="GroupMailSendService";

	public GroupMailSendService() {
		super(TAG);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
	}
}
