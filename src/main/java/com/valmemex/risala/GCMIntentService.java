/*
 * Handles push-service callbacks for the app. On registration it reports the registration id,
 * device id, package name and app version for the first configured account to a web service, and
 * records the outcome in shared preferences. Each incoming message carries a JSON "payload" that
 * is first stored as a notification record and then routed by its "Type": 3 is a group radio
 * message (voice clip, picture or text) saved to the group database and shown as a notification, 1
 * marks a password change made on the web, and any other type raises a generic alert and starts a
 * mail check. Downloaded files go to a folder on external storage and are passed to the media
 * scanner. Failures are printed or kept in preferences and are never rethrown.
 */
package com.valmemex.risala;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.valmemex.risala.activity.Accounts;
import com.valmemex.risala.controller.MessagingController;
import com.valmemex.risala.groups.db.DBModel;
import com.valmemex.risala.groups.db.DataGroupDBHelper;
import com.valmemex.risala.groups.db.IntentKeys;
import com.valmemex.risala.groups.db.NotificationService;
import com.valmemex.risala.groups.db.ShowFullMessage;
import com.google.android.gcm.GCMBaseIntentService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class GCMIntentService extends GCMBaseIntentService {

	private static final String TAG = "GCMIntentService";

	/**
	 * Running total of received messages. onMessage reloads it from preferences under "counttt"
	 * each time, so the count survives process restarts.
	 */
	int count;

	/**
	 * The base class uses the string passed here as the sender identifier when it registers.
	 */
	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");

	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.e(TAG, "Device registered: regId = " + registrationId);
		// send your registration Id to your server
		// and save your reg Id
		TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));

		// the IMEI number
		String IMEINumber = telephonyManager.getDeviceId();

		// Stays empty if the package lookup fails, so the server then receives an empty version
		// string.
		String versionNumber = "";
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			versionNumber = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		Account[] acc = Preferences.getPreferences(GCMIntentService.this)
				.getAccounts();
		if (acc.length > 0) {
			String[] result = Webservice.registerDeviceForPN(Constants.pref(
					GCMIntentService.this).getString(
					getString(R.string.key_web_url,
							acc[0].getEmail().split("@")[1]),
					"https://mail.example/"), acc[0].getEmail(),
					registrationId,IMEINumber, context.getPackageName(), versionNumber);
			// GCM_ID is saved only when the first result element is "1". IsRegistered below is set
			// whenever an account exists, whatever the server answered.
			if (result[0].equals("1")) {
				Constants.pref(getApplicationContext()).edit()
				.putString("GCM_ID", registrationId).commit();
				
			}
			

			Constants.pref(context).edit()
			.putBoolean("IsRegistered", true).commit();
		}
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.e(TAG, "Device unregistered");

	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onMessage(Context context, Intent intent) {

		// The counter is written before the payload is parsed, so every delivery is counted,
		// including those whose payload later fails.
		count = Constants.pref(context).getInt("counttt", 0);
		count++;
		Constants.pref(context).edit().putInt("counttt", count).commit();

		try {
			Log.i(TAG, "Received message");
			
			try {
				// A failed initialisation is only printed, and processing continues with the
				// storeNotification call below.
				DbTransactManager.initializeInstance(context);
			} catch (Exception e) {
				
				e.printStackTrace();
			}
			

			// Produces 14 digits with no separators on a 24-hour clock: year, month, day, hour,
			// minute, second.
			final SimpleDateFormat sdf1 = new SimpleDateFormat(
					"yyyyMMddHHmmss");
			String sMsg = intent.getExtras().getString("payload");
			try {
				// Text that is not JSON throws JSONException, which the catch below absorbs, so
				// nothing else happens for that message.
				JSONObject obj = new JSONObject(sMsg);
				// Every payload that parses is stored before its type is read. A missing or
				// non-numeric Type then throws and skips all further handling.
				DbTransactManager.storeNotification(obj.optString("Msg"), sdf1.format(new java.util.Date()));
				int type = obj.getInt("Type");
				if (type == 3) {
					// optString returns "" for absent keys, so none of these values is ever null.
					String emailId = obj.optString("ReplyEmail");
					String replyType = obj.optString("ReplyType");
					String subject = obj.optString("Subject");
					String msg = obj.optString("Msg");
					String msggroupname = obj.optString("GroupName");

					String imgurl = obj.optString("Image");
					if(msg!=null && (msg.trim().startsWith("http://") || msg.trim().startsWith("https://")) && msg.trim().endsWith(".wav")){
						String DwnlodFileName = msg.substring(msg.lastIndexOf('/') + 1);
						 String path = Environment.getExternalStorageDirectory().toString();				
					     // The download runs synchronously on this thread. The path on the next
					     // line is built whether or not the download succeeded, because
					     // downloadFile returns nothing.
					     downloadFile(msg.trim(), DwnlodFileName,""+path+"/RisalaRadio_Received");
					     String audioFilePath = path+"/RisalaRadio_Received/"+DwnlodFileName;
					     
					     if(audioFilePath != null && !(audioFilePath.isEmpty())){
					        // Asks the media scanner to index the new file so that media apps list
					        // it.
					        sendBroadcast(
								    new Intent(
								            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
								            Uri.fromFile(new File(audioFilePath))));
					      }
					     
					     // Voice rows keep an empty message text. The local file path and the
					     // original URL identify the clip.
					     DBModel model = new DBModel();
				    	    model.setReplyType(replyType);
				    	    model.setEmailId(emailId);
				    	    model.setColSubject(subject);
				    	    model.setColMessage("");
				    	    model.setColFilePath(audioFilePath);
				    	    model.setColFileUrl(msg);
				    	    model.setColGroupName(msggroupname);
				    	    // Rows are tagged with the primary email from preferences, or an empty
				    	    // string when that preference is unset.
				    	    String eid = Constants.pref(getApplicationContext()).getString("email_primary", "");
				    	    model.setColUserId(eid);
				    	    // Epoch milliseconds stored as text. The same value is later passed on
				    	    // as TIME.
				    	    long ttime = System.currentTimeMillis();
				    	    model.setColTime(""+ttime);
				    	    
				    	    DataGroupDBHelper.getInstance(getApplicationContext()).insertToReceive(model);
						    
							try {
								// The voice notification is delegated to NotificationService
								// through its foreground action. The extras carry the file path, a
								// "group : subject" title and the row fields. A failure here is
								// only printed, and the row stays stored.
								Intent aIntent = new Intent(getApplicationContext(), NotificationService.class);
								aIntent.setAction("com.marothiatechs.customnotification.action.startforeground");
								aIntent.putExtra("audioFilePath",audioFilePath);
								aIntent.putExtra("SUBJECT", msggroupname+" : "+subject);
								aIntent.putExtra("GROUPNAME", msggroupname);
								aIntent.putExtra("MESSAGE", this.getString(R.string.txt_msg_voicemessage));
								aIntent.putExtra("REPLYTYPE", model.getReplyType());
								aIntent.putExtra("EMAILID", model.getEmailId());
								aIntent.putExtra("ID", ""+model.getId());
								aIntent.putExtra("TIME", model.getColTime());
								aIntent.putExtra("LISTTYPE", IntentKeys.LISTTYPERECEIVER);
								
							    startService(aIntent);
							} catch (Exception e) {
								e.printStackTrace();
							}

						} else if (imgurl != null && ((imgurl.trim().startsWith("http://") || imgurl.trim().startsWith("https://")) && imgurl.trim().endsWith(".jpg"))) {
							
							 // Image branch: Image is an http(s) URL ending ".jpg"; the picture is
							 // downloaded from it.
							 String DwnlodFileName = imgurl.substring(imgurl.lastIndexOf('/') + 1);
							 // Unlike the voice branch, the file name and the download URL both
							 // come from the trimmed Image value.
							 String path = Environment.getExternalStorageDirectory().toString();				
						     downloadFile(imgurl.trim(), DwnlodFileName,""+path+"/RisalaRadio_Received");
						     String filePath = path+"/RisalaRadio_Received/"+DwnlodFileName;
						     
						     if(filePath != null && !(filePath.isEmpty())){
						        sendBroadcast(
									    new Intent(
									            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
									            Uri.fromFile(new File(filePath))));
						      }
						     
						     DBModel model = new DBModel();
					    	    model.setReplyType(replyType);
					    	    model.setEmailId(emailId);
					    	    model.setColSubject(subject);
					    	    model.setColMessage("");
					    	    model.setColFilePath(filePath);
					    	    model.setColFileUrl(msg);
					    	    model.setColGroupName(msggroupname);
					    	    String eid = Constants.pref(getApplicationContext()).getString("email_primary", "");
					    	    model.setColUserId(eid);
					    	    long ttime = System.currentTimeMillis();
					    	    model.setColTime(""+ttime);
					    	    
					    	    DataGroupDBHelper.getInstance(getApplicationContext()).insertToReceive(model);

					    	    // The picture notification uses the app's radio title string as
					    	    // its text and the subject as its heading, and it opens
					    	    // ShowFullMessage with the row's fields.
					    	    String smessage = context.getString(R.string.datamail_radio);
								Intent notificationIntent = new Intent(context, ShowFullMessage.class);
								// The current time as the action makes each intent distinct.
								// PendingIntent matching ignores extras, so without this an
								// earlier pending intent with old extras could be reused.
								// FLAG_ONE_SHOT lets each one fire only once.
								notificationIntent.setAction(""+System.currentTimeMillis());
								notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
								notificationIntent.putExtra("startup", false);
								notificationIntent.putExtra("SUBJECT", model.getColSubject());
								notificationIntent.putExtra("MESSAGE", model.getColMessage());
								notificationIntent.putExtra("REPLYTYPE", model.getReplyType());
								notificationIntent.putExtra("EMAILID", model.getEmailId());
								notificationIntent.putExtra("FILEPATH", model.getColFilePath());
								notificationIntent.putExtra("ID", ""+model.getId());
								notificationIntent.putExtra("GROUPNAME", model.getColGroupName());
								notificationIntent.putExtra("TIME", model.getColTime());
								notificationIntent.putExtra("LISTTYPE", IntentKeys.LISTTYPERECEIVER);
								PendingIntent contentIntent = PendingIntent.getActivity(context,0,notificationIntent,PendingIntent.FLAG_ONE_SHOT);
								
								Utils.generatePictureNotification(getApplicationContext(),filePath,smessage,subject,contentIntent);
							} else {
								// Plain text is rewritten before it is stored and shown. For
								// example, group "Team", subject "Hi" and text "Ready" become
								// "Team : Hi | Ready".
								msg = msggroupname+" : "+ subject+" | "+ msg;
								
								DBModel model = new DBModel();
					    	    model.setReplyType(replyType);
					    	    model.setEmailId(emailId);
					    	    model.setColSubject(subject);
					    	    model.setColMessage(msg);
					    	    model.setColFilePath("");
					    	    model.setColFileUrl("");
					    	    model.setColGroupName(msggroupname);
					    	    String eid = Constants.pref(getApplicationContext()).getString("email_primary", "");
					    	    model.setColUserId(eid);
					    	    long ttime = System.currentTimeMillis();
					    	    model.setColTime(""+ttime);
					    	    
					    	    DataGroupDBHelper.getInstance(getApplicationContext()).insertToReceive(model);
								generateNotificationforRadio(getApplicationContext(), msg,msggroupname,subject,model);
							}
				} else if (type == 1) {
					// The flag is persisted before any screen is told, so it is recorded whether
					// or not anyone receives the broadcast.
					Constants
							.pref(getApplicationContext())
							.edit()
							.putBoolean(
									"is_passwd_changed_at_web_end",
									true).commit();
					// The broadcast is sent only while the app is in the foreground. The
					// notification below is posted in both cases.
					if (!isAppIsInBackground(getApplicationContext())) {
						
						Intent passwd_changed_intent = new Intent("com.datamail.passwdChanged");
						sendBroadcast(
								passwd_changed_intent);
						}
					// getString throws if Msg is absent. In that case the preference flag is
					// already set, but no notification appears.
					generatePasswordChangedNotiffication(obj.getString("Msg"));
				} else {
					// Any other type: the alert and mail check happen only when at least one
					// account exists, and a missing Msg skips both.
					String msg = obj.getString("Msg");
					Account[] acc = Preferences.getPreferences(
							GCMIntentService.this).getAccounts();
					if (acc != null && acc.length > 0) {
						generateNotification(context, msg);
						MessagingController.getInstance(getApplication())
								.checkMail(this, null, true, true, null);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
		 try {
			Log.i(TAG, "Received deleted messages notification");
		      // total is the count reported by the push service. For example, 3 gives "3 Messages
		      // deleted".
		      String message = total + " Messages deleted";
		      generateNotification(context, message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(Context context, String errorId) {
		Log.i(TAG, "Received error: " + errorId);
		// Keeps only the most recent error id, overwriting any earlier one. Recoverable errors use
		// a separate key.
		Constants.pref(context).edit().putString("errrrrr", errorId).commit();
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		Log.i(TAG, "Received recoverable error: " + errorId);
		Constants.pref(context).edit().putString("errrrrrvbl", errorId)
				.commit();
		// Whether to retry is left to the base class.
		return super.onRecoverableError(context, errorId);
	}

	  /**
	   * Posts a generic alert with the app name as title, and tapping it opens the Accounts
	   * screen.
	   */
	  private static void generateNotification(Context context, String message) {
		    int icon = R.drawable.icon;
		    try {
		      long when = System.currentTimeMillis();
		      NotificationManager notificationManager = (NotificationManager)
		          context.getSystemService(Context.NOTIFICATION_SERVICE);
		      String title = context.getString(R.string.app_name);
		      Intent notificationIntent = new Intent(context, Accounts.class);
		      notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
		          Intent.FLAG_ACTIVITY_CLEAR_TOP |
		          Intent.FLAG_ACTIVITY_SINGLE_TOP);
		        notificationIntent.putExtra("startup", false);
		      // With request code 0 and no flags, an existing matching PendingIntent is reused
		      // unchanged.
		      PendingIntent intent =
		          PendingIntent.getActivity(context, 0, notificationIntent, 0);
		      
		      Notification.Builder notification = new Notification.Builder(context) 
		      	.setSmallIcon(icon)
				.setTicker(message)
				.setWhen(when)
				.setContentTitle(title)
				.setContentText(message)
				.setContentIntent(intent)
				.setDefaults(Notification.DEFAULT_ALL)
						                                  .setAutoCancel(true);

		      // Expanded text style is available from Jelly Bean on
		      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
		    	  notification.setStyle(new Notification.BigTextStyle().bigText(message));
		      }
		      // The id is random in 0–499, so alerts usually appear as separate entries. When two
		      // share an id, the later one replaces the earlier.
		      notificationManager.notify((new Random()).nextInt(500), notification.build());
		    } catch (Exception e) {
		      e.printStackTrace();
		    }
		  }
		  
		  /**
		   * Text radio alert whose tap opens ShowFullMessage with the stored row's fields. It has
		   * the same unique action and one-shot pending intent as the picture branch.
		   */
		  private static void generateNotificationforRadio(Context context, String message, String grpname, String subject, DBModel model) {
		    int icon = R.drawable.app;
		    try {
		      long when = System.currentTimeMillis();
		      NotificationManager notificationManager = (NotificationManager)
		          context.getSystemService(Context.NOTIFICATION_SERVICE);
		      String title = context.getString(R.string.datamail_radio);
		      Intent notificationIntent = new Intent(context, ShowFullMessage.class); 
		      notificationIntent.setAction(""+System.currentTimeMillis());
		      notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | 
		              Intent.FLAG_ACTIVITY_NEW_TASK);      
		      notificationIntent.putExtra("startup", false);
		      notificationIntent.putExtra("SUBJECT", model.getColSubject());
				notificationIntent.putExtra("MESSAGE", model.getColMessage());
				notificationIntent.putExtra("REPLYTYPE", model.getReplyType());
				notificationIntent.putExtra("EMAILID", model.getEmailId());
				notificationIntent.putExtra("ID", ""+model.getId());
				notificationIntent.putExtra("GROUPNAME", model.getColGroupName());
				notificationIntent.putExtra("TIME", model.getColTime());
				notificationIntent.putExtra("LISTTYPE", IntentKeys.LISTTYPERECEIVER);
		      PendingIntent intent =
		          PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
		      
		      Notification.Builder notification = new Notification.Builder(context)      		    	 
			      .setSmallIcon(icon)
					.setTicker(message)
					.setWhen(when)
					.setContentTitle(title)
					.setContentText(message)
					.setContentIntent(intent)
					.setDefaults(Notification.DEFAULT_ALL)							                                  
					.setStyle(new Notification.BigTextStyle().bigText(message))
					.setAutoCancel(true);

		      // Group radio notifications on Nougat and newer
		      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
		    	  notification.setGroupSummary(true);
		    	  notification.setGroup("DataRadioTextMessages");	  
		      } 
		      // The random id in 0–149999 makes collisions between radio alerts rare but still
		      // possible.
		      notificationManager.notify((new Random()).nextInt(150000), notification.build());
		    } catch (Exception e) {
		      e.printStackTrace();
		    }
		  }
		  
		  /**
		   * Sends a POST with output enabled and no body, then streams the response in 1 KB chunks
		   * to sd_fileSavePath/f_name. It creates missing folders first and overwrites any
		   * existing file. All errors are printed or ignored, and the caller is never told whether
		   * a file was written.
		   */
		  public static void downloadFile(String downlod_file_path, String f_name, String sd_fileSavePath) {
		        
		      try {
		          URL url = new URL(downlod_file_path);
		          HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
		          urlConnection.setRequestMethod("POST");
		          urlConnection.setDoOutput(true);
		                 urlConnection.connect();
		                   
		          //destination folder for saving downloded file
		          File myDir = new File(sd_fileSavePath);
		          myDir.mkdirs();
		          
		          File outputFile = new File(myDir, f_name);
		          
		          FileOutputStream fos = new FileOutputStream(outputFile);
		          InputStream is = urlConnection.getInputStream();
		          byte[] buffer = new byte[1024];
		          int bufferLength = 0;    
		          // Copies until read returns -1 at the end of the stream.
		          while ((bufferLength = is.read(buffer)) > 0) {
		              fos.write(buffer, 0, bufferLength);
		          }                
		          fos.close();
		      } catch (MalformedURLException e) {
		          e.printStackTrace();
		      } catch (IOException e) {
		          e.printStackTrace();
		      }
		      catch(Exception e){
		             
		      }
		  }
		  
			/**
			 * Returns true unless this package is found in the foreground. From Lollipop on, it
			 * checks every running process at IMPORTANCE_FOREGROUND for this package name. Earlier
			 * versions compare the package of the top activity in the first running task.
			 */
			@SuppressWarnings("deprecation")
			private boolean isAppIsInBackground(Context context) {
				boolean isInBackground = true;
				ActivityManager am = (ActivityManager) context
						.getSystemService(Context.ACTIVITY_SERVICE);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					List<ActivityManager.RunningAppProcessInfo> runningProcesses = am
							.getRunningAppProcesses();
					for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
						if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
							for (String activeProcess : processInfo.pkgList) {
								if (activeProcess
										.equals(context.getPackageName())) {
									isInBackground = false;
								}
							}
						}
					}
				} else {
					List<ActivityManager.RunningTaskInfo> taskInfo = am
							.getRunningTasks(1);
					ComponentName componentInfo = taskInfo.get(0).topActivity;
					if (componentInfo.getPackageName().equals(context.getPackageName())) {
						isInBackground = false;
					}
				}

				return isInBackground;
			}
			
			/**
			 * This alert has no content intent, so tapping it opens nothing. Its group,
			 * "RadioTextMessages", differs from the radio text group, so the two sets of alerts
			 * are bundled separately.
			 */
			private void generatePasswordChangedNotiffication(String message) {
			    int icon = R.drawable.app;
			    try {
			      long when = System.currentTimeMillis();
			      NotificationManager notificationManager = (NotificationManager)
			          getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
			      String title = getApplicationContext().getString(R.string.datamail_radio);
			      
			      Notification.Builder notification = new Notification.Builder(getApplicationContext())      		    	 
				      .setSmallIcon(icon)
						.setTicker(message)
						.setWhen(when)
						.setContentTitle(title)
						.setContentText(message)
						.setContentIntent(null)
						.setDefaults(Notification.DEFAULT_ALL)							                                  
						.setStyle(new Notification.BigTextStyle().bigText(message))
						.setAutoCancel(true);

			      // Group radio notifications on Nougat and newer
			      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			    	  notification.setGroupSummary(true);
			    	  notification.setGroup("RadioTextMessages");	  
			      } 
			      notificationManager.notify((new Random()).nextInt(150000), notification.build());
			    } catch (Exception e) {
			      e.printStackTrace();
			    }
			  }


}
