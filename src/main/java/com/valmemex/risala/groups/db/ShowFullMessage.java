/*
 * Shows one stored group message in a WebView, built from string extras of the launching intent.
 * The extras are read again in onNewIntent when the activity is reused. A .jpg path is shown as a
 * local image page; otherwise a non-blank subject and message are shown as HTML, with URLs turned
 * into links. Delete removes the row from the received or sent table. Share hands the text or the
 * file to a chooser. Reply sends text on a background thread, and the result returns through a
 * Handler on the main thread.
 */
package com.valmemex.risala.groups.db;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.valmemex.risala.Constants;
import com.valmemex.risala.R;
import com.valmemex.risala.Utils;
import com.valmemex.risala.Webservice;
import com.valmemex.risala.activity.K9Activity;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class ShowFullMessage extends K9Activity {

    /**
     * When the activity is brought back with a new intent, the fields and the WebView content are
     * replaced from that intent. getIntent() still returns the first intent because setIntent is
     * not called.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null)
            getData(intent);
    }

    WebView msgWebView;
    /**
     * Filled by getData from the intent extras and read later by the button handlers. Any of them
     * is null when its extra is missing.
     */
    String subject, message, replyType, email, filePath, id, groupName, time, listType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_full_message);
        setTitle(R.string.datamail_radio);
        this.actionBar = getSupportActionBar();
        // Shows the up arrow, which onOptionsItemSelected handles.
        this.actionBar.setDisplayHomeAsUpEnabled(true);
        msgWebView = (WebView) findViewById(R.id.msgWebView);
        imgbtnDelete = (ImageButton) findViewById(R.id.imgbtnDelete);

        imgbtnReply = (ImageButton) findViewById(R.id.imgbtnReply);
        imgbtnShare = (ImageButton) findViewById(R.id.imgbtnShare);

        // getData runs only after the buttons are found, because it may make the reply button
        // visible.
        if (getIntent() != null)
            getData(getIntent());
        imgbtnDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteNotificationItem();
            }
        });

        imgbtnReply.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showReplyDialg();
            }
        });
        imgbtnShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });
    }

    /**
     * Copies the extras into the fields, then chooses what to show. A .jpg path with a non-null
     * subject gives the picture page. Otherwise a non-blank subject and message give the text
     * page. If neither holds, a short toast appears.
     */
    private void getData(Intent intent) {
        subject = intent.getStringExtra("SUBJECT");
        message = intent.getStringExtra("MESSAGE");
        replyType = intent.getStringExtra("REPLYTYPE");
        email = intent.getStringExtra("EMAILID");
        filePath = intent.getStringExtra("FILEPATH");
        id = intent.getStringExtra("ID");
        groupName = intent.getStringExtra("GROUPNAME");
        time = intent.getStringExtra("TIME");
        listType = intent.getStringExtra("LISTTYPE");

        // This code only ever makes the reply button visible; its starting visibility comes from
        // the layout.
        if (replyType != null && replyType.equalsIgnoreCase("ALL") && email != null) {
            imgbtnReply.setVisibility(View.VISIBLE);
        }
        if (filePath != null && !filePath.isEmpty() && subject != null && filePath.endsWith(".jpg")) {
            showWebViewPicture(subject, filePath);
        } else if (isAllGood(subject, message))
            showWebViewDialog(subject, message);
        else
            Toast.makeText(this, "blank content", Toast.LENGTH_SHORT).show();
    }


    /**
     * Back first walks the WebView's history, for example after following a link in the message,
     * and closes the activity only when no history is left.
     */
    public void onBackPressed() {

        if (msgWebView != null && msgWebView.canGoBack()) {
            msgWebView.goBack();
        } else {
            finish();
        }
    }

    /**
     * Returns true only when both strings are non-null and contain at least one non-whitespace
     * character, so "  " counts as empty.
     */
    private boolean isAllGood(String subject, String message) {
        if (subject != null && subject.trim().length() != 0 && message != null && message.trim().length() != 0)
            return true;
        return false;
    }

    private ActionBar actionBar;

    /**
     * The home arrow closes the activity; every other item goes to the superclass, whose result is
     * returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * The subject is HTML-escaped here. The message goes through urlInString, which escapes each
     * word itself and wraps URLs in anchors.
     */
    private void showWebViewDialog(String subject, String message) {
        msgWebView.getSettings().setJavaScriptEnabled(true);
        String html = "<p> <b>Subject: </b>" + TextUtils.htmlEncode(subject) + "</p> \n <p><b>Message: </b>" + urlInString(message) + "</p>";
        // The page is built entirely from the string, so the base URL and history URL are empty.
        msgWebView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
    }

    private void showWebViewPicture(String subject, String filePath) {
        msgWebView.getSettings().setAllowFileAccess(true);
        msgWebView.getSettings().setJavaScriptEnabled(true);
        msgWebView.getSettings().setBuiltInZoomControls(true);
        msgWebView.getSettings().setUseWideViewPort(true);
        msgWebView.getSettings().setLoadWithOverviewMode(true);
        String imagePath = "file://" + filePath;
        String html = "<html><head></head>" +
                "<body>" +
                "<h3> <b>Subject: </h3>" +
                TextUtils.htmlEncode(subject) +
                "</p> \n" +
                "<img src=\"" + TextUtils.htmlEncode(imagePath) + "\">" +
                "</body></html>";

        msgWebView.loadDataWithBaseURL("", html, "text/html", "utf-8", "");
    }

    // wraps each URL found in the message in a link
    public String urlInString(String message) {
        // Splits on single whitespace characters and rebuilds the text. A token that java.net.URL
        // accepts becomes an escaped anchor followed by a space; any other token is escaped as
        // plain text. Each token is preceded by one space. For "see X", where X parses as a URL,
        // the result is " see <a href="X">X</a> ". Two adjacent spaces give an empty token, which
        // adds one extra space.
        String returnString = "";
        String ss;
        String[] parts = message.split("\\s");  // Splits on white space
        for (String item : parts) // iterate over parts
        {
            try {
                URL url = new URL(item);
                String encodedUrl = TextUtils.htmlEncode(url.toString());
                ss = "<a href=\"" + encodedUrl + "\">" + encodedUrl + "</a> ";
                returnString += " " + ss;
            } catch (MalformedURLException e) {
                e.printStackTrace();
                returnString += " " + TextUtils.htmlEncode(item);
            }
        }
        return returnString;
    }

    /**
     * Asks for confirmation; setCancelable(false) means back or an outside touch cannot dismiss
     * the dialog. Yes deletes by the id extra, from the received table when LISTTYPE equals the
     * receiver key and otherwise from the sent table, then closes the screen. No only dismisses
     * the dialog.
     */
    public void deleteNotificationItem() {
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(getString(R.string.delete_cnf_message_allsendmsg));
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton(getString(R.string.txt_yes), new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (listType.equals(IntentKeys.LISTTYPERECEIVER)) {
                    DataGroupDBHelper.getInstance(ShowFullMessage.this).deleteFromReceive(ShowFullMessage.this.id);
                } else {
                    DataGroupDBHelper.getInstance(ShowFullMessage.this).deleteFromSent(ShowFullMessage.this.id);
                }
                dialog.dismiss();
                ShowFullMessage.this.finish();

            }
        });
        alertDialogBuilder.setNegativeButton(getString(R.string.txt_no), new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        android.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * With no file path, shares the subject and message as plain text. Otherwise it shares the
     * file as a stream URI with the subject attached.
     */
    private void showShareDialog() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        if (filePath == null || filePath.trim().length() == 0) {
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, message);
        } else {
            Uri uri = Uri.fromFile(new File(filePath));
            sharingIntent.setType(filePath.trim().endsWith(".jpg") ? "image/*" : "audio/*");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
        }
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    private ImageButton imgbtnDelete, imgbtnReply, imgbtnShare;


    /**
     * Builds a reply form prefilled with the current subject and labelled with the group name.
     */
    private void showReplyDialg() {

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View view = layoutInflater.inflate(R.layout.radio_reply_view, null);
        final EditText subj = (EditText) view.findViewById(R.id.subjectOfReply);
        subj.setText(subject);
        final EditText replyString = (EditText) view.findViewById(R.id.replyText);
        TextView textViewGroupName = (TextView) view.findViewById(R.id.channelName);
        textViewGroupName.setText(getString(R.string.channel_name) + " " + groupName);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The button's own listener keeps the dialog open while a field is empty.
        final Dialog replyDialog = builder.setTitle(getString(R.string.reply_title))
                .setView(view)
                .setPositiveButton(getString(R.string.reply_button_), null).create();
        // The dialog must be shown before getButton, because AlertDialog creates its buttons only
        // then. Setting the button's listener directly also stops the dialog from closing by
        // itself.
        replyDialog.show();
        ((AlertDialog) replyDialog).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (subj.getText().toString().trim().length() == 0)
                            subj.setError("can't be empty");
                        else if (replyString.getText().toString().trim().length() == 0)
                            replyString.setError("can't be empty");
                        else {
                            String msg;
                            // For a text message, only the part after the last '|' is quoted.
                            // "a|b|hello" gives "hello", and a message with no '|' stays whole
                            // because lastIndexOf returns -1. The quote has three line breaks
                            // first, then subject, channel name, formatted date and message,
                            // joined by <br/>.
                            if (!message.isEmpty()) {
                                msg = message.substring(message.lastIndexOf('|') + 1, message.length());
                                String subJ = "Subject : " + subject;
                                String chnlName = "Channel Name : " + groupName;
                                String dateC = "Date : " + Utils.getDateTime(time);
                                String messageR = "Message : " + msg;
                                msg = "<br/><br/><br/>" + subJ + "<br/>" + chnlName + "<br/>" + dateC + "<br/>" + messageR;
                            } else {
                                // With no message text, an empty path labels the quote as a voice
                                // message, and any path labels it as a picture message.
                                if (filePath == null || filePath.isEmpty()) {
                                    msg = getString(R.string.txt_msg_voicemessage);
                                } else {
                                    msg = getString(R.string.txt_msg_picmessage);
                                }
                                String subJ = "Subject : " + subject;
                                String chnlName = "Channel Name : " + groupName;
                                String dateC = "Date : " + Utils.getDateTime(time);
                                String messageR = "Message : " + msg;
                                msg = "<br/><br/><br/>" + subJ + "<br/>" + chnlName + "<br/>" + dateC + "<br/>" + messageR;
                            }

                            // Sends the trimmed reply with the quote appended to the stored sender
                            // address. The mail subject is "Re: " plus the subject field from the
                            // intent, not the text edited in the form.
                            submitQuery(email, replyString.getText().toString().trim() + msg, "Re: " + subject);
                            replyDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Created while the activity is built on the main thread, so handleMessage runs there and may
     * touch views. It first dismisses the progress dialog. For what == 1 it reads submitQuery's
     * String[]: "1" in slot 0 means sent. Otherwise slot 1 is "u" for the connection error text,
     * "s" for the server error text, or anything else, which is shown as it is.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
            switch (msg.what) {
                case 1:
                    String[] response = (String[]) msg.obj;
                    if (response[0].equals("1")) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.response_msg_), Toast.LENGTH_SHORT).show();
                    } else {
                        if (response[1].equalsIgnoreCase("u")) {
                            try {
                                Utils.showDialog(ShowFullMessage.this, "err", getString(R.string.unable_to_connect)).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (response[1].equalsIgnoreCase("s")) {
                            try {
                                Utils.showDialog(ShowFullMessage.this, "err", getString(R.string.server_err)).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                Utils.showDialog(ShowFullMessage.this, "err", response[1]).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
            }
        }
    };
    /**
     * Set by submitQuery and dismissed by the handler. Only one reference is kept, so a second
     * send replaces it.
     */
    private ProgressDialog pd = null;

    /**
     * An empty query only shows a toast. Otherwise a progress dialog appears and the web service
     * call runs on a new thread, off the main thread.
     */
    public void submitQuery(final String replyEmail, final String query, final String subjectString) {
        if (query.length() == 0) {
            Toast.makeText(getApplicationContext(), "Query is empty.", Toast.LENGTH_SHORT).show();
        } else {
            pd = ProgressDialog.show(this, getString(R.string.sending_mail), getString(R.string.please_wait));
            Thread t = new Thread() {
                public void run() {
                    // The sender address and password come from shared preferences, each
                    // defaulting to an empty string.
                    String from_email = Constants.pref(ShowFullMessage.this).getString("email_primary", "");
                    String sender_pass = Constants.pref(ShowFullMessage.this).getString("password", "");
                    // The URL preference key is key_web_url formatted with the second
                    // '@'-separated part of the sender address, for example the domain of
                    // name@domain. A fixed default URL is used when that key has no value.
                    String response[] = Webservice.sendUserQuery(Constants.pref(ShowFullMessage.this).getString(getString(R.string.key_web_url, from_email.split("@")[1]), "https://mail.service.example/"), from_email, replyEmail, sender_pass,
                            query, subjectString);
                    // Hands the response array back to the main thread as obj, with what = 1 so
                    // that the handler's case matches.
                    Message msg = new Message();
                    msg.obj = response;
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            };
            t.start();
        }
    }
}
