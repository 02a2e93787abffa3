/*
 * A started service that shows an ongoing custom notification for a received message and plays the
 * message's audio file from the notification's play button. A startforeground intent builds the
 * notification, moves the service to the foreground and sets up a fresh MediaPlayer. Play intents
 * then move the player through Retrieving, Playing and Paused, swapping the button icon and
 * posting the notification again each time. The stopforeground intent from the collapse button, or
 * a null intent, ends the service, and tapping the notification body opens ShowFullMessage with
 * the message's fields.
 */
package com.valmemex.risala.groups.db;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.valmemex.risala.R;

import java.io.IOException;
import java.util.Random;

public class NotificationService extends Service implements
    MediaPlayer.OnCompletionListener {

  /**
   * Replaced on each startforeground intent, and play intents act on whichever player is current.
   */
  MediaPlayer mPlayer;
  private NotificationManager mNotificationManager;
  /**
   * The posted notification, which the play handling posts again after changing its RemoteViews.
   */
  private Notification status;
  /**
   * Set only by showNotification, and the play handling swaps the button icon in it.
   */
  RemoteViews views;
  /**
   * Retrieving means the current player has no data source yet, and the play action uses the state
   * to choose between first start, pause and resume.
   */
  State mState = State.Retrieving;
  enum State {
    Retrieving,Stopped, Preparing, Playing, Paused
  };



  public NotificationService() {

  }

  @Override
  public void onDestroy() {
    super.onDestroy();

  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {

    if (intent != null && intent.getAction() != null && intent.getAction().equals("com.marothiatechs.customnotification.action.startforeground")) {
      Random r=new Random();
      // A random id below 500 for each message, so separate messages usually get separate
      // notifications; it travels in the play and close intents as notficationid.
      int num=r.nextInt(500);

      String audioFilePath=intent.getStringExtra("audioFilePath");
      String subject=intent.getStringExtra("SUBJECT");
      String groupname=intent.getStringExtra("GROUPNAME");
      String message=intent.getStringExtra("MESSAGE");
      String replytype=intent.getStringExtra("REPLYTYPE");
      String emailid=intent.getStringExtra("EMAILID");
      String id=intent.getStringExtra("ID");
      String time=intent.getStringExtra("TIME");
      String listtype=intent.getStringExtra("LISTTYPE");
      showNotification(num,audioFilePath,subject,groupname,message,replytype,emailid,id,time,listtype);
      // A player from an earlier message is released before the new one takes its place.
      if (mPlayer != null) {
        mPlayer.release();
      }
      mPlayer = new MediaPlayer();
      // Back to Retrieving so that the next play intent sets the new player's data source.
      mState = State.Retrieving;
    }

    else if (intent != null && intent.getAction() != null && intent.getAction().equals("com.marothiatechs.customnotification.action.play")) {
      String audioFilePath=intent.getStringExtra("audioFilePath");
      if (audioFilePath!=null) {



        if (mState == State.Retrieving) {
          try {
            // On the first press, prepareAsync returns at once and the listener starts playback
            // when preparation completes.
            mPlayer.setDataSource(audioFilePath);
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
              @Override
              public void onPrepared(MediaPlayer mp) {
                mp.start();
              }
            });
            mPlayer.prepareAsync();
          } catch (IOException e) {
            Log.e("AUDIO PLAYBACK", "prepare() failed");

            try {
              if (mPlayer != null) {
                mPlayer.stop();
                mPlayer.release();
              }
              stopForeground(true);
              stopSelf();
            }catch (Exception eee){
              eee.printStackTrace();
            }
            // Nothing plays, so the state and the notification stay as they are.
            return START_NOT_STICKY;
          }catch (Exception e1) {
            Log.e("AUDIO PLAYBACK", "prepare() failed");

            try {
              if (mPlayer != null) {
                mPlayer.stop();
                mPlayer.release();
              }
              stopForeground(true);
              stopSelf();
            }catch (Exception eee){
              eee.printStackTrace();
            }
            return START_NOT_STICKY;
          }
          // Reached only when setup did not throw, and the state is set to Playing before
          // preparation has finished.
          mState = State.Playing;
          // Without views, this service instance has no notification to update, so it leaves the
          // foreground and stops.
          if (views != null) {
            views.setImageViewResource(R.id.status_bar_play,
                R.drawable.pause22);
          }else {
            stopForeground(true);
            stopSelf();
          }
          if (status != null) {
            // Clearing the defaults keeps the repeat post from sounding or vibrating again, and
            // the id falls back to 101 when the intent carries none.
            status.defaults = 0;
            mNotificationManager.notify(
                intent.getIntExtra("notficationid", 101), status);
          }

          Log.i("clickplay", "Clicked Play");
        } else if (mState == State.Playing) {
          // A press while playing pauses and shows the play icon.
          mState = State.Paused;
          mPlayer.pause();
          views.setImageViewResource(R.id.status_bar_play,
              R.drawable.play22);
          if (status != null) {
            status.defaults = 0;

            mNotificationManager.notify(
                intent.getIntExtra("notficationid", 101), status);
            Log.i("clickpause", "Received Stop Foreground Intent");


          }
        } else if (mState == State.Paused) {
          // A press while paused resumes and shows the pause icon again.
          mPlayer.start();
          mState = State.Playing;
          views.setImageViewResource(R.id.status_bar_play,
              R.drawable.pause22);
          if (status != null) {
            status.defaults = 0;

            mNotificationManager.notify(
                intent.getIntExtra("notficationid", 101), status);
          }

          Log.i("clickplay", "Clicked Play");

        }
      }

    }
    else if (intent!=null&&intent.getAction().equals("com.marothiatechs.customnotification.action.pause")) {
      // pause action is ignored
    }
    else if (intent != null && intent.getAction() != null && intent.getAction().equals("com.marothiatechs.customnotification.action.stopforeground")) {
      try{
        // The collapse button releases the player, removes the notification and ends the service.
        if (mPlayer!=null) {
          mPlayer.stop();
          mPlayer.release();
        }
      }catch (Exception e){
        e.printStackTrace();
      }
      Log.i("clickplay", "Received Stop Foreground Intent");
      stopForeground(true);
      stopSelf();
    }
    else if(intent==null){
      Log.i("clickplay", "Received Stop Foreground Intent");
      // With no intent there is nothing to act on, so the service ends.
      stopForeground(true);
      stopSelf();
    }
    // START_NOT_STICKY: if the process is killed, the system does not recreate the service until a
    // new start intent arrives.
    return START_NOT_STICKY;
  }



  @SuppressLint("NewApi")
  private void showNotification(int notificationid,String audioFilePath,String subject,String groupname,String message,
                                String replyytpe,String emailid,String id,String time,String listype) {
    // Builds the custom notification view and its three intents, then posts it as the foreground
    // notification under the given id.
    mNotificationManager =
        (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);






    views = new RemoteViews(getPackageName(), R.layout.custom_notification);
    views.setViewVisibility(R.id.status_bar_icon, View.VISIBLE);


    // Tapping the notification body opens ShowFullMessage in a fresh task with the message's
    // fields and file path as extras.
    Intent notificationIntent = new Intent(this, ShowFullMessage.class);
    notificationIntent.setAction("com.marothiatechs.customnotification.action.main");
    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    notificationIntent.putExtra("SUBJECT", subject);
    notificationIntent.putExtra("MESSAGE", message);
    notificationIntent.putExtra("REPLYTYPE", replyytpe);
    notificationIntent.putExtra("EMAILID", emailid);
    notificationIntent.putExtra("ID", id);
    notificationIntent.putExtra("GROUPNAME", groupname);
    notificationIntent.putExtra("TIME",time);
    notificationIntent.putExtra("LISTTYPE", IntentKeys.LISTTYPERECEIVER);
    notificationIntent.putExtra("FILEPATH", audioFilePath);
    notificationIntent.putExtra(IntentKeys.LISTTYPESENDER, IntentKeys.LISTTYPERECEIVER);


    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
        notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

    Intent intentPlay = new Intent(this, NotificationService.class);
    // The play button sends the file path and notification id back to this service as a play
    // action.
    intentPlay.setAction("com.marothiatechs.customnotification.action.play");
    intentPlay.putExtra("audioFilePath", audioFilePath);
    intentPlay.putExtra("notficationid", notificationid);
    PendingIntent pplayIntent = PendingIntent.getService(this, 0, intentPlay, PendingIntent.FLAG_UPDATE_CURRENT);
    Intent closeIntent = new Intent(this, NotificationService.class);

    closeIntent.putExtra("notficationid", notificationid);
    // The collapse button sends the stop action back to this service.
    closeIntent.setAction("com.marothiatechs.customnotification.action.stopforeground");
    PendingIntent pcloseIntent = PendingIntent.getService(this, 0,
        closeIntent, 0);

    views.setOnClickPendingIntent(R.id.status_bar_play, pplayIntent);

    views.setOnClickPendingIntent(R.id.status_bar_collapse, pcloseIntent);



    // Starts with the play icon, and the play action switches it to pause.
    views.setImageViewResource(R.id.status_bar_play, R.drawable.play22);

    views.setTextViewText(R.id.status_bar_track_name, subject);

    Notification.Builder taskbuild = new Notification.Builder( this );
    status = taskbuild.build();
    status.contentView = views;
    // Ongoing, so the user cannot swipe it away, and only this first post sounds and vibrates
    // because the play handler clears the defaults before posting again.
    status.flags = Notification.FLAG_ONGOING_EVENT;
    status.icon=R.drawable.app;

    status.defaults |= Notification.DEFAULT_SOUND;
    status.defaults |= Notification.DEFAULT_VIBRATE;
    status.contentIntent = pendingIntent;
    // Posts the notification and makes the service foreground under the random id.
    startForeground(notificationid, status);



  }
  @Override
  public void onCompletion(MediaPlayer mp) {

  }

}
