/*
 * Posts one of two reminder notifications while handling an intent. It asks the user to log in
 * when no accounts are configured. After sign-up, it asks the user to send a first email when the
 * local database counts no sent mail. Both reminders open the Accounts screen and use the fixed id
 * 4, so a newer reminder replaces an older one.
 */
package com.valmemex.risala;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.valmemex.risala.activity.Accounts;

public class GenerateNotificationService extends IntentService {

	private static final String TAG = "GenerateNotificationService";

	// Constructor
	public GenerateNotificationService() {
		super(TAG);
	}

	// Will be called asynchronously by Android
	@Override
	protected void onHandleIntent(Intent intent) {
		Account[] acc = Preferences.getPreferences(this).getAccounts();
		// A null account array posts nothing. The "issingup" flag is read only when at least one
		// account exists.
		if(acc != null){
			if(acc.length == 0){
				String message = this.getResources().getString(R.string.login_notification);			
				generateNotification(GenerateNotificationService.this, message);
			}else{
				
				Boolean isSingup = Constants.pref(getBaseContext()).getBoolean("issingup",false);
				if(isSingup){
					// Here neither the initialisation nor the count query is wrapped in a try
					// block, so an exception from either ends the handler.
					DbTransactManager.initializeInstance(this);
					
					int countSentMail = DbTransactManager.fetchTotalSentMailCount();
					if(countSentMail == 0){
						String message = this.getResources().getString(R.string.send_first_email);
						
						generateNotification(GenerateNotificationService.this, message);
					}
				}
			}
		}		
	}

	private static void generateNotification(Context context, String message) {
	    int icon = R.drawable.icon;
	    try {
	      
	      String title = context.getString(R.string.app_name);
	      NotificationManager notificationManager = (NotificationManager)
	          context.getSystemService(Context.NOTIFICATION_SERVICE);
	      Intent notificationIntent = new Intent(context, Accounts.class);
	      notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
	          Intent.FLAG_ACTIVITY_CLEAR_TOP |
	          Intent.FLAG_ACTIVITY_SINGLE_TOP);
	        notificationIntent.putExtra("startup", false);
	        
	      PendingIntent pi = PendingIntent.getActivity(context, 0, notificationIntent, 0);
	      Notification.Builder builder = new Notification.Builder(context);
	      builder.setContentTitle(title)
	          .setContentText(message)
	          .setSmallIcon(icon)
	          .setAutoCancel(true)
	          .setContentIntent(pi);

	      if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
	    	  // High priority is set only where the platform supports it.
	    	  builder.setPriority(Notification.PRIORITY_HIGH);
	      }
	      
	      Notification notification = null;
	      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
	            // Expanded text style is available from Jelly Bean on
	        	notification= new Notification.BigTextStyle(builder).bigText(message).build();
	      } else {
	    	  notification = builder.build();
	      }
	      // The fixed id means each reminder replaces the previous one instead of adding a second
	      // entry.
	      notificationManager.notify(4, notification);
	    } catch (Exception e) {
	      e.printStackTrace();
	    }
	  }	
}
