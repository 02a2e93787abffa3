/*
 * Binds a list of DBModel messages to rows that show a subject, a time and either the message text
 * or a voice-message toggle, and plays a row's audio file in place. All rows share one MediaPlayer
 * and the checkbox of the row that is playing. Starting a clip first unchecks the previous row,
 * and tapping a row or one of its buttons first unchecks the playing row, which stops its clip.
 * Taps then go to the hosting ListView through performItemClick, and the id argument (1, 4, 15 or
 * 16) tells its item-click listener which control was used. A Runnable posted every 100 ms writes
 * elapsed and total time into the playing checkbox's label.
 */
package com.valmemex.risala.groups.db;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valmemex.risala.R;
import com.valmemex.risala.Utils;

import java.io.File;
import java.util.ArrayList;

public class MsgAdapter extends BaseAdapter{
  /**
   * The caller's list itself is kept, not a copy, and rows are read from it by position.
   */
  ArrayList<DBModel> arrList;
  Context context;
  /**
   * Created in the constructor, so it posts the progress Runnable to the Looper of the thread that
   * built the adapter.
   */
  Handler handler;
  /**
   * The single player for the whole list; it is null before the first clip and again after a clip
   * completes.
   */
  MediaPlayer m_player =null;
  /**
   * Checkbox of the row whose clip is playing, or null when none is playing; the progress Runnable
   * writes into it, and other handlers uncheck it to stop playback.
   */
  CheckBox chBoxhold=null;
  public MsgAdapter(ArrayList<DBModel> arrList,Context context){
    this.arrList=arrList;
    handler=new Handler();
    this.context=context;
  }

  @Override
  public int getCount() {
    return arrList.size();
  }

  @Override
  public DBModel getItem(int position) {
    return arrList.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Every row reports 0 here; a click carries its meaning in the id passed to performItemClick
    // instead.
    return 0;
  }

  @Override
  public View getView(final int position, View convertView, final ViewGroup parent) {
    final ViewHolder holder;
    // A recycled row already has its ViewHolder as its tag, so each row's views are looked up only
    // once, when it is inflated.
    if (convertView == null) {
      holder = new ViewHolder();
      convertView = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.msgitems, parent, false);
      holder.chPlayPause = (CheckBox) convertView.findViewById(R.id.chPlayPause);
      holder.imgbtnDelete = (ImageButton) convertView.findViewById(R.id.imgbtnDelete);
      holder.imgbtnReply = (ImageButton) convertView.findViewById(R.id.imgbtnReply);
      holder.imgbtnShare = (ImageButton) convertView.findViewById(R.id.imgbtnShare);
      holder.tvSubject = (TextView) convertView.findViewById(R.id.channelSubject);
      holder.tvMsg = (TextView) convertView.findViewById(R.id.channelContent);
      holder.tvMsgTime = (TextView) convertView.findViewById(R.id.channelNameNDate);

      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    final DBModel model=arrList.get(position);
    // A non-blank file path marks a voice message, and the play toggle then takes the place of the
    // text body.
    if (model.getColFilePath().trim().length()!=0){
      holder.chPlayPause.setVisibility(View.VISIBLE);
      holder.tvMsg.setVisibility(View.GONE);
    }else{
      holder.chPlayPause.setVisibility(View.GONE);
      holder.tvMsg.setVisibility(View.VISIBLE);

    }
    // Reset on every bind because rows are recycled; reply shows only when the reply type is "ALL"
    // in any letter case and an email id is present.
    holder.imgbtnReply.setVisibility(View.GONE);
    if(model.getReplyType()!=null)
    if (model.getReplyType().equalsIgnoreCase("ALL"))
    if(model.getEmailId()!=null)

    {
      holder.imgbtnReply.setVisibility(View.VISIBLE);

    }
    // A time of "0" leaves the label empty; any other value is formatted by Utils.getDateTime.
    if (model.getColTime().equalsIgnoreCase("0")) {
      holder.tvMsgTime.setText("");
    } else {
      holder.tvMsgTime.setText(Utils.getDateTime(model.getColTime()));
    }
    holder.tvSubject.setText(model.getColSubject());
    holder.tvMsg.setText(model.getColMessage());
    holder.chPlayPause.setText(context.getString(R.string.txt_msg_voicemessage));
    // Listeners are set again on every bind because a recycled row now stands for another
    // position, and these closures capture this position, holder and model.
    convertView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        try {
          // Unchecking the playing checkbox runs its unchecked branch before this row tap goes to
          // the list as id 1.
          if (chBoxhold != null) {

            if (m_player != null) {
              if (m_player.isPlaying()) {
                chBoxhold.performClick();
                chBoxhold = null;
                m_player.stop();
                m_player.release();
                handler.removeCallbacks(runnable);
              }
            }


          }
        } catch (Exception e) {
          e.printStackTrace();
        }

        ((ListView) parent).performItemClick(holder.imgbtnDelete, position, 1);
      }
    });
    holder.chPlayPause.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView,
                                   boolean isChecked) {
        // Another row that is still checked is first given back its label and unchecked, and its
        // listener stops and releases the shared player.
        if (isChecked) {
          if (chBoxhold != null)
            if (chBoxhold.isChecked()) {
              chBoxhold.setText(context.getString(R.string.txt_msg_voicemessage));
              chBoxhold.performClick();
              handler.removeCallbacks(runnable);
            }

          try {
            String data=model.getColFilePath();
            File f=new File(data);
            if (f.exists()){

              // The shared state points at this row only once the file is found; prepare() blocks
              // until the player is ready, so start follows at once.
              chBoxhold = holder.chPlayPause;
              m_player=new MediaPlayer();
              m_player.setDataSource(data);
              m_player.prepare();
              m_player.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
                @Override
                public void onCompletion(MediaPlayer mp) {
                  // Unchecking here runs the unchecked branch. The player has already finished, so
                  // stop and release are skipped there, and it is released here.
                  holder.chPlayPause.performClick();
                  mp.release();
                  m_player = null;
                  chBoxhold=null;
                  handler.removeCallbacks(runnable);
                  holder.chPlayPause.setText(context.getString(R.string.txt_msg_voicemessage));
                }
              });
              m_player.start();
              // Starts the progress updates, the first one 100 ms from now.
              handler.postDelayed(runnable, 100);


            }else {
              // A missing file unchecks the box again, which re-enters this listener with
              // isChecked false.
              chBoxhold = null;
              holder.chPlayPause.performClick();
              Toast.makeText(parent.getContext(),"file does not exist",Toast.LENGTH_SHORT).show();

            }
          } catch (Exception eee) {
            eee.printStackTrace();
            // If setting up the player throws, no row is marked as playing.
            chBoxhold=null;

          }



        }else {
          try {
            // Unchecking clears the shared row, restores the label, and stops the player only if
            // it is still playing.
            chBoxhold = null;
            holder.chPlayPause.setText(context.getString(R.string.txt_msg_voicemessage));
            if (m_player != null) {
              if (m_player.isPlaying()) {
                m_player.stop();
                m_player.release();
                handler.removeCallbacks(runnable);
              }
            }
          } catch (Exception e) {
            e.printStackTrace();
          }

        }
      }
    });
    holder.imgbtnDelete.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        try {
          // Unchecks a playing row before the delete is reported as id 4; with no row checked the
          // call throws, the exception is caught and the tap still goes through.
          chBoxhold.performClick();
          chBoxhold = null;
          if (m_player != null) {
            if (m_player.isPlaying()) {
              m_player.stop();
              m_player.release();
              handler.removeCallbacks(runnable);
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        ((ListView) parent).performItemClick(holder.imgbtnDelete, position, 4);
      }
    });
    holder.imgbtnReply.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        try {
          // Same stop sequence as delete, and the reply is reported as id 15.
          chBoxhold.performClick();
          chBoxhold = null;
          if (m_player != null) {
            if (m_player.isPlaying()) {
              m_player.stop();
              m_player.release();
              handler.removeCallbacks(runnable);
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        ((ListView) parent).performItemClick(holder.imgbtnReply, position,
            15);
      }
    });
    holder.imgbtnShare.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        try {
          // Same stop sequence again, and the share is reported as id 16.
          chBoxhold.performClick();
          chBoxhold = null;
          if (m_player != null) {
            if (m_player.isPlaying()) {
              m_player.stop();
              m_player.release();
              handler.removeCallbacks(runnable);
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        ((ListView) parent).performItemClick(holder.imgbtnReply, position,
            16);
      }
    });
    return convertView;
  }
  /**
   * Stops playback from outside the list and cancels the progress updates without touching any
   * checkbox; a player that is not playing is left alone.
   */
  public  void stoMediaplayerImmediate(){
    try {
      chBoxhold = null;
      if (m_player != null) {
        if (m_player.isPlaying()) {
          m_player.stop();
          m_player.release();
          handler.removeCallbacks(runnable);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  // Updates the playing item's label with progress every 100 ms
  Runnable runnable = new Runnable() {

    @Override
    public void run() {
      // The Runnable posts itself again before it reads the player, so it keeps running until
      // removeCallbacks, and it writes the label only while a row is marked as playing.
      handler.postDelayed(this, 100);
      // At 65,000 ms into a 3,725,000 ms clip, the label reads 01:05/1:02:05.
      String startTime=milliSecondsToTimer(m_player.getCurrentPosition());
      String totaltime=milliSecondsToTimer(m_player.getDuration());


      if (chBoxhold!=null)
        chBoxhold.setText(startTime+"/"+totaltime);


    }
  };


  //this method converts milliseconds to a [h:]mm:ss string
  public static String milliSecondsToTimer(long milliseconds) {
    String finalTimerString = "";
    String secondsString;
    String minuteString;
    // Convert total duration into time
    int hours = (int) (milliseconds / (1000 * 60 * 60));
    // Minutes and seconds come from the remainder within the hour, so 3,725,000 ms gives 1 hour, 2
    // minutes and 5 seconds, shown as 1:02:05.
    int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
    int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
    // Add hours if there
    if (hours > 0) {
      finalTimerString = hours + ":";
    }

    // Seconds and minutes are padded to two digits, hours are not, and under an hour the hours
    // part is left out, so 65,000 ms gives 01:05.
    if (seconds < 10) {
      secondsString = "0" + seconds;
    } else {
      secondsString = "" + seconds;
    }

    if (minutes < 10) {
      minuteString = "0" + minutes;
    } else {
      minuteString = "" + minutes;
    }


    // return timer string
    return finalTimerString + minuteString +":" + secondsString;
  }
  /**
   * Views of one inflated row, kept in the row's tag so that rebinding skips findViewById.
   */
  private class ViewHolder {
    TextView tvSubject, tvMsg, tvMsgTime;
    ImageButton imgbtnDelete, imgbtnReply, imgbtnReBroadcast, imgbtnShare;
    CheckBox chPlayPause;
  }
}
