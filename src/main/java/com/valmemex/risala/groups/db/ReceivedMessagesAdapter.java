/*
 * Builds the rows of a list of received messages from DBModel items, and reuses recycled rows
 * through a ViewHolder stored as each row's tag. getView writes the group name and time, a subject
 * cut to 16 characters, and then shows the text, a voice-message toggle or a picture label, chosen
 * by the file path. Each clickable part reports back through the parent ListView's
 * performItemClick with the same position and its own id: 1 for the row, 9 for the play toggle, 3
 * for delete, 2 for reply and 4 for share. The list's item-click listener tells the actions apart
 * by that id.
 */
package com.valmemex.risala.groups.db;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valmemex.risala.R;
import com.valmemex.risala.Utils;

import java.util.ArrayList;

public class ReceivedMessagesAdapter extends ArrayAdapter<DBModel> {
    private final Activity context;
    private final ArrayList<DBModel> messages;

    public ReceivedMessagesAdapter(Activity context, ArrayList<DBModel> messages) {
        super(context, R.layout.msgitems, messages);
        this.context = context;
        this.messages = messages;
    }

    /**
     * Caches the child views of one inflated row so that binding a recycled row needs no
     * findViewById. It is created once per inflation and attached with setTag.
     */
    static class ViewHolder {
        public TextView textViewChannelNameNTime;
        public TextView textViewChannelMessage;
        public CheckBox chPlayPause;
        public ImageView imgbtnDelete;
        public TextView textViewChannelSubject;
        public ImageView imgbtnReply;
        public TextView picMessage;
        public ImageView imgbtnShare;
    }

    @Override
    public View getView(final int position, View cv, final ViewGroup parent) {
        View rowView = cv;
        // Inflation and view lookup happen only when the list passes no recycled row, because a
        // recycled row already carries its holder as its tag.
        if (rowView == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            // Inflated with a null parent, so the layout's root layout params are not applied
            // here.
            rowView = inflater.inflate(R.layout.msgitems, null);
            // configure view holder
            final ViewHolder holder = new ViewHolder();
            holder.textViewChannelNameNTime = (TextView) rowView.findViewById(R.id.channelNameNDate);
            holder.picMessage = (TextView) rowView.findViewById(R.id.picMessage);
            holder.textViewChannelSubject = (TextView) rowView.findViewById(R.id.channelSubject);
            holder.textViewChannelMessage = (TextView) rowView.findViewById(R.id.channelContent);
            holder.chPlayPause = (CheckBox) rowView.findViewById(R.id.chPlayPause);
            holder.imgbtnDelete = (ImageView) rowView.findViewById(R.id.imgbtnDelete);
            holder.imgbtnReply = (ImageView) rowView.findViewById(R.id.imgbtnReply);
            holder.imgbtnShare = (ImageView) rowView.findViewById(R.id.imgbtnShare);
            rowView.setTag(holder);
        }

        // fill data
        final ViewHolder holder = (ViewHolder) rowView.getTag();
        DBModel item = getItem(position);
        // The group name and the formatted time are joined by two spaces on one line.
        holder.textViewChannelNameNTime.setText(item.getColGroupName() + "  " + Utils.getDateTime(item.getColTime()));
        // A subject longer than 16 characters is cut and marked. For example, the 29-character
        // "Weekly update for all members" becomes "Weekly update fo...".
        holder.textViewChannelSubject.setText((item.getColSubject().length() > 16 ? (item.getColSubject().substring(0, 16) + "...") : item.getColSubject()));

        // An empty or all-blank file path marks a plain text message, so only the text view is
        // shown.
        if (item.getColFilePath().trim().length() == 0) {
            holder.textViewChannelMessage.setVisibility(View.VISIBLE);
            holder.chPlayPause.setVisibility(View.GONE);
            holder.picMessage.setVisibility(View.GONE);
            holder.textViewChannelMessage.setText(item.getColMessage());
        } else {
            // A .wav path shows the play toggle labelled as a voice message. The message text is
            // still set, although its view is hidden.
            if (item.getColFilePath().trim().endsWith(".wav")) {
                holder.textViewChannelMessage.setVisibility(View.GONE);
                holder.chPlayPause.setVisibility(View.VISIBLE);
                holder.picMessage.setVisibility(View.GONE);
                holder.textViewChannelMessage.setText(item.getColMessage());
                holder.chPlayPause.setText(context.getString(R.string.txt_msg_voicemessage));

            } else if (item.getColFilePath().trim().endsWith(".jpg")) {
                // A .jpg path shows only the picture label.
                holder.textViewChannelMessage.setVisibility(View.GONE);
                holder.chPlayPause.setVisibility(View.GONE);
                holder.picMessage.setVisibility(View.VISIBLE);
                holder.picMessage.setText(context.getString(R.string.txt_msg_picmessage));
            }
        }

        // Reply is offered only when the reply type is ALL, in any letter case, and a sender
        // address exists. Both branches set the visibility because a recycled row may still hold
        // the other state.
        if (item.getReplyType() != null && item.getReplyType().equalsIgnoreCase("ALL") && item.getEmailId() != null) {
            holder.imgbtnReply.setVisibility(View.VISIBLE);
        } else {
            holder.imgbtnReply.setVisibility(View.GONE);
        }


        // Listeners are set on every bind, not only on inflation, so they capture this item's
        // position rather than the position of the item the row showed before. A row tap sends id
        // 1 with the delete icon as the view.
        rowView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ListView) parent).performItemClick(holder.imgbtnDelete, position, 1L);
            }
        });

        // A recycled row starts unchecked, without telling the listener of the message it showed.
        holder.chPlayPause.setOnCheckedChangeListener(null);
        holder.chPlayPause.setChecked(false);
        // Checking and unchecking both report id 9 with the delete icon as the view, so the
        // receiver cannot tell the two apart from the id alone.
        holder.chPlayPause.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ((ListView) parent).performItemClick(holder.imgbtnDelete, position, 9L);
            }
        });

        // A delete tap reports id 3 for this position.
        holder.imgbtnDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ListView) parent).performItemClick(holder.imgbtnDelete, position, 3L);
            }
        });
        // A reply tap reports id 2 and passes the reply icon as the view.
        holder.imgbtnReply.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ListView) parent).performItemClick(holder.imgbtnReply, position, 2L);
            }
        });
        // A share tap reports id 4 and passes the share icon as the view.
        holder.imgbtnShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ListView) parent).performItemClick(holder.imgbtnShare, position, 4L);
            }
        });
        return rowView;
    }
}
