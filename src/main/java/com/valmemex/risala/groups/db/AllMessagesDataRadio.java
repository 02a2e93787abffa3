/*
 * Shows the user's radio-channel messages in one list that switches between received and sent
 * items, read from DataGroupDBHelper and filtered by channel, subject text and date. onCreate
 * picks the starting mode and channel from the launching intent, and onResume reloads the list
 * every time the screen returns. Row taps are routed by the row id the adapters report, to
 * playback, sharing, reply, delete or a full-message screen. A reply is sent on a worker thread,
 * and its result comes back through the handler, which closes the shared progress dialog and
 * reports success or the error.
 */
package com.valmemex.risala.groups.db;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.valmemex.risala.Constants;
import com.valmemex.risala.R;
import com.valmemex.risala.Utils;
import com.valmemex.risala.Webservice;
import com.valmemex.risala.activity.K9Activity;
import com.valmemex.risala.activity.MessageList;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

public class AllMessagesDataRadio extends K9Activity implements View.OnClickListener
{
	private TextView textViewHeading;

	/**
	 * True while the received list is shown and false for the sent list; every loader, delete and
	 * filter call checks it to pick which list and DB query to use.
	 */
	private boolean isReceivedSelected = true;

	private ListView listViewMessges;

	private ArrayList<DBModel> listReceivedMessages;

	private ReceivedMessagesAdapter receivedAdapter;

	private SendMesssabesAdapter sendAdapter;

	/**
	 * Set by the row-click dispatcher just before deleteNotificationItem, so the confirm button
	 * knows which list and table the position belongs to.
	 */
	String tagName = "";

	private ArrayList<DBModel> listSendMessages;

	private ImageView imageView;

	private String eid;

	private ArrayList<String> groups;

	/**
	 * Index in the filter spinner, where 0 is the prompt entry, so a real channel sits at its
	 * group index plus one.
	 */
	private int positionSelected = 0;

	/**
	 * Epoch milliseconds of the picked filter date, kept as a string, or null when no date filter
	 * is set.
	 */
	private String selecetdDate = null;

	/**
	 * The picked date as day/month/year text, shown again on the date button when the filter
	 * dialog is reopened.
	 */
	private String textToShow;

	private String searchString;

	private String selectedGroupName = null;
	
	private ActionBar actionBar;
	
	/**
	 * Channel named by the launching intent; it stays the list's channel on every reload until the
	 * filter spinner consumes it.
	 */
	private String selectedGroupNameAnotherActivity = null;

	/**
	 * Shared by submitQuery, which shows it, the handler and onStop, which both dismiss it only if
	 * it is still showing.
	 */
	private ProgressDialog pd = null;

	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (pd != null && pd.isShowing())
			{
				try
				{
					pd.dismiss();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			// Only what == 1 is posted, by submitQuery, with the String[] result of
			// Webservice.sendUserQuery as obj.
			switch (msg.what)
			{
				case 1:
				{
					String[] response = (String[]) msg.obj;
					// "1" in the first slot means the reply was sent, so the screen closes;
					// otherwise the second slot holds "u" for no connection, "s" for a server
					// error, or a message shown as it is.
					if (response[0].equals("1"))
					{
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.response_msg_), Toast
								.LENGTH_SHORT).show();
						finish();
					}
					else
					{
						if (response[1].equalsIgnoreCase("u"))
						{
							try
							{

								Utils.showDialog(AllMessagesDataRadio.this, "err", getString(R.string.unable_to_connect))
										.show();

							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
						else if (response[1].equalsIgnoreCase("s"))
						{
							try
							{
								Utils.showDialog(AllMessagesDataRadio.this, "err", getString(R.string.server_err)).show();
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}

						}
						else
						{
							try
							{
								Utils.showDialog(AllMessagesDataRadio.this, "err", response[1]).show();
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}

						}
					}

				}
					break;
				default:
					break;
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_messsage_dataradio);
		listViewMessges = (ListView) findViewById(R.id.messagesList);
		textViewHeading = (TextView) findViewById(R.id.heading);
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		listReceivedMessages = new ArrayList<DBModel>();
		imageView = (ImageView) findViewById(R.id.sendNReceivedMessages);
		imageView.setOnClickListener(this);
		listSendMessages = new ArrayList<DBModel>();
		eid = Constants.pref(this).getString("email_primary", "");
		listViewMessges.setSmoothScrollbarEnabled(true);
		textViewHeading.setText(getString(R.string.recieved_messages));
		// With no extras nothing is loaded here, but onResume runs next and fills the list anyway.
		if (getIntent().getExtras() != null)
		{

			// The extra must equal the LISTTYPESENDER constant itself to start in sent mode; any
			// other value, or none, keeps the received default.
			if (IntentKeys.LISTTYPESENDER.equalsIgnoreCase(getIntent().getExtras().getString(IntentKeys.LISTTYPESENDER)))
			{
				isReceivedSelected = false;
				imageView.setImageResource(R.drawable.sent_message);
				textViewHeading.setText(getString(R.string.sent_messages));
				if (getIntent().getExtras().getString(IntentKeys.GROUPNAME) != null)
				{
					selectedGroupNameAnotherActivity = getIntent().getExtras().getString(IntentKeys.GROUPNAME);
					groups = DataGroupDBHelper.getInstance(this).getAllSendGroups();
					if(groups.contains(selectedGroupNameAnotherActivity)){
					// Plus one because filterMessages puts a prompt at index 0 of the same group
					// list, so the spinner opens on this channel. A channel not in the list still
					// filters the list, but the spinner stays on the prompt.
					positionSelected = groups.indexOf(getIntent().getExtras().getString(IntentKeys.GROUPNAME)) + 1;
					getAllMessagesDataRadio(selectedGroupNameAnotherActivity, null, null);}
					else
					{
						getAllMessagesDataRadio(selectedGroupNameAnotherActivity, null, null);
					}
				}
				else
				{
					getAllMessagesDataRadio();
				}
			}
			else
			{

				if (getIntent().getExtras().getString(IntentKeys.GROUPNAME) != null)
				{
					selectedGroupNameAnotherActivity = getIntent().getExtras().getString(IntentKeys.GROUPNAME);
					groups = DataGroupDBHelper.getInstance(this).getAllReceivedGroups();
					if(groups.contains(selectedGroupNameAnotherActivity)){
					positionSelected = groups.indexOf(getIntent().getExtras().getString(IntentKeys.GROUPNAME)) + 1;
					getAllReceivedMsg(selectedGroupNameAnotherActivity, null, null);
					}
					else
					{
						getAllReceivedMsg(selectedGroupNameAnotherActivity, null, null);
					}

				}
				else
				{
					getAllReceivedMsg();
				}

			}
		}
		listViewMessges.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The row id, not the position, chooses the action: ids 1, 2, 3, 4 and 9 index the
				// received list and 5, 6, 7 and 10 the sent list, so each id only works with the
				// list of the current mode.
				if (id == 17)
				{

				}
				else if (id == 9)
				{
					DBModel model = listReceivedMessages.get(position);
					playAudioLocally(model.getColFilePath());
				}
				else if (id == 10)
				{
					DBModel model = listSendMessages.get(position);
					playAudioLocally(model.getColFilePath());
				}
				else if (id == 4)
				{

					DBModel model = listReceivedMessages.get(position);
					showShareDialog(model);
				}
				else if (id == 7)
				{
					DBModel model = listSendMessages.get(position);
					showShareDialog(model);
				}
				else if (id == 2)
				{
					DBModel model = listReceivedMessages.get(position);
					showReplyDialg(model);
				}
				else if (id == 3)
				{
					tagName = IntentKeys.LISTTYPERECEIVER;
					deleteNotificationItem(position);
				}
				else if (id == 6)
				{
					tagName = IntentKeys.LISTTYPESENDER;
					deleteNotificationItem(position);
				}
				else if (id == 1)
				{
					Intent i1 = new Intent(AllMessagesDataRadio.this, ShowFullMessage.class);
					i1.putExtra("SUBJECT", listReceivedMessages.get(position).getColSubject());

					// A blank message body marks a voice message, so the viewer is given the
					// voice-message label instead of empty text.
					i1.putExtra("MESSAGE", listReceivedMessages.get(position).getColMessage().length() != 0 ? listReceivedMessages.get(
							position).getColMessage() : getString(R.string.txt_msg_voicemessage));
					i1.putExtra("REPLYTYPE", listReceivedMessages.get(position).getReplyType());
					i1.putExtra("EMAILID", listReceivedMessages.get(position).getEmailId());
					i1.putExtra("ID", "" + listReceivedMessages.get(position).getId());
					i1.putExtra("GROUPNAME", listReceivedMessages.get(position).getColGroupName());
					i1.putExtra("TIME", listReceivedMessages.get(position).getColTime());
					i1.putExtra("LISTTYPE", IntentKeys.LISTTYPERECEIVER);
					i1.putExtra("FILEPATH", listReceivedMessages.get(position).getColFilePath());
					startActivity(i1);
				}
				else if (id == 5)
				{
					Intent i1 = new Intent(AllMessagesDataRadio.this, ShowFullMessage.class);
					i1.putExtra("SUBJECT", listSendMessages.get(position).getColSubject());
					i1.putExtra("MESSAGE",
							listSendMessages.get(position).getColMessage().length() != 0 ? listSendMessages.get(position)
									.getColMessage() : getString(R.string.txt_msg_voicemessage));
					i1.putExtra("REPLYTYPE", listSendMessages.get(position).getReplyType());
					i1.putExtra("EMAILID", listSendMessages.get(position).getEmailId());
					i1.putExtra("ID", "" + listSendMessages.get(position).getId());
					i1.putExtra("GROUPNAME", listSendMessages.get(position).getColGroupName());
					i1.putExtra("TIME", listSendMessages.get(position).getColTime());
					i1.putExtra("LISTTYPE", IntentKeys.LISTTYPESENDER);
					i1.putExtra("FILEPATH", listSendMessages.get(position).getColFilePath());
					startActivity(i1);
				}
			}
		});
	}

	/**
	 * Asks for confirmation before deleting the row at position from the list chosen by tagName.
	 */
	public void deleteNotificationItem(final int position)
	{
		// pull up one alert notification for user confirmation
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setMessage(getString(R.string.delete_cnf_message_allsendmsg));
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setPositiveButton(getString(R.string.txt_yes), new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{

				if (tagName != null && tagName.equals(IntentKeys.LISTTYPESENDER))
				{
					// The DB row is deleted first, then the in-memory entry at the same position,
					// so the list stays aligned with the table before the adapter redraws.
					DataGroupDBHelper.getInstance(AllMessagesDataRadio.this).deleteFromSent(listSendMessages.get(position));
					listSendMessages.remove(position);
					sendAdapter.notifyDataSetChanged();
				}
				else if (tagName != null && tagName.equals(IntentKeys.LISTTYPERECEIVER))
				{
					DataGroupDBHelper.getInstance(AllMessagesDataRadio.this).deleteFromReceive(
							listReceivedMessages.get(position));
					listReceivedMessages.remove(position);
					receivedAdapter.notifyDataSetChanged();
				}
				else
				{
					Log.e("TAG", "wrong tag");
				}
				dialog.dismiss();
			}
		});
		alertDialogBuilder.setNegativeButton(getString(R.string.txt_no), new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Each return to the screen reloads the list for the current mode, keeping the channel
		// the caller asked for.
		if (isReceivedSelected)
		{
			getAllReceivedMsg(selectedGroupNameAnotherActivity, null, null);
			// The adapter is only notified when the reloaded list has rows.
			if (listReceivedMessages != null && listReceivedMessages.size() > 0)
			{
				receivedAdapter.notifyDataSetChanged();
			}
		}
		else
		{
			getAllMessagesDataRadio(selectedGroupNameAnotherActivity, null, null);
			if (listSendMessages != null && listSendMessages.size() > 0)
			{
				sendAdapter.notifyDataSetChanged();
			}
		}
	}
	private void showShareDialog(DBModel model)
	{
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		// A non-blank file path marks a voice or picture message, which is shared as a file
		// stream. Otherwise the text is shared.
		if (model.getColFilePath().trim().length() != 0)
		{
			Uri uri = Uri.fromFile(new File(model.getColFilePath()));
			// Only a ".jpg" suffix is treated as an image; any other file, for example a ".3gp"
			// recording, is shared as audio.
			sharingIntent.setType(model.getColFilePath().trim().endsWith(".jpg") ? "image/*" : "audio/*");
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT, model.getColSubject());
			sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
		}
		else
		{
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT, model.getColSubject());
			sharingIntent.putExtra(Intent.EXTRA_TEXT, model.getColMessage());
		}
		startActivity(Intent.createChooser(sharingIntent, "Share via"));
	}

	/**
	 * Builds the reply dialog, prefilled with the message's subject and channel, and sends the
	 * reply text plus a quoted summary of the original to the message's email id.
	 */
	private void showReplyDialg(final DBModel model)
	{
		View view = LayoutInflater.from(this).inflate(R.layout.radio_reply_view, null);
		final EditText editTextSubject = (EditText) view.findViewById(R.id.subjectOfReply);
		editTextSubject.setText(model.getColSubject());
		final EditText replyString = (EditText) view.findViewById(R.id.replyText);
		final TextView textViewGroupName = (TextView) view.findViewById(R.id.channelName);

		textViewGroupName.setText(getString(R.string.channel_name) + " " + model.getColGroupName());
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The button's own listener keeps the dialog open while a field is empty.
		final AlertDialog dialog = builder.setTitle(getString(R.string.reply_title)).setView(view).setPositiveButton(getString(R.string
				.reply_button_), null).create();
		// The positive button only exists after show(), so its listener is replaced here; the one
		// set on the builder would close the dialog on every tap.
		dialog.show();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (editTextSubject.getText().toString().trim().length() == 0)
				{
					editTextSubject.setError("can't be empty");
				}
				else if (replyString.getText().toString().trim().length() == 0)
				{
					replyString.setError("can't be empty");
				}
				else
				{
					String msg;
					String subJ;
					String chnlName;
					String dateC;
					String messageR;
					if (!model.getColMessage().isEmpty())
					{
						// Keeps only the text after the last '|': "a|b|hi" quotes "hi", and a
						// message with no '|' gives index -1 + 1 = 0, so it is quoted whole.
						msg = model.getColMessage().substring(model.getColMessage().lastIndexOf('|') + 1, model
								.getColMessage().length());
						subJ = "Subject : " + editTextSubject.getText().toString().trim();
						chnlName = "Channel Name : " + model.getColGroupName();
						dateC = "Date : " + Utils.getDateTime(model.getColTime());
						messageR = "Message : " + msg;
						// The quoted block uses HTML line breaks, so the original's subject,
						// channel, date and text appear on separate lines below the reply.
						msg = "<br/><br/><br/>" + subJ + "<br/>" + chnlName + "<br/>" + dateC + "<br/>" +

						messageR;
					}
					else
					{
						msg = getString(R.string.txt_msg_voicemessage);
						subJ = "Subject : " + editTextSubject.getText().toString().trim();
						chnlName = "Channel Name : " + model.getColGroupName();
						dateC = "Date : " + Utils.getDateTime(model.getColTime());
						messageR = "Message : " + msg;
						msg = "<br/><br/><br/>" + subJ + "<br/>" + chnlName + "<br/>" + dateC + "<br/>"

						+ messageR;
					}
					// The reply text comes first and the quote after it; the subject is the edited
					// one with "Re: " in front.
					submitQuery(model.getEmailId(), replyString.getText().toString().trim() + msg, "Re: "
							+ editTextSubject.getText().toString().trim());
					dialog.dismiss();
				}
			}
		});
	}

	/**
	 * Sends the mail off the UI thread. The progress dialog is shown before the thread starts and
	 * is closed by the handler when the result arrives.
	 */
	public void submitQuery(final String replyEmail, final String query, final String subjectString)
	{
		if (query.length() == 0)
			Toast.makeText(getApplicationContext(), "Query is empty.", Toast.LENGTH_SHORT).show();
		else
		{
			pd = ProgressDialog.show(this, getString(R.string.sending_mail), getString(R.string.please_wait));
			Thread thread = new Thread()
			{
				@Override
				public void run()
				{
					String from_email = Constants.pref(AllMessagesDataRadio.this)
							.getString("email_primary", "");
					String sender_pass = Constants.pref(AllMessagesDataRadio.this).getString(
							"password", "");
					// The key for the web-service URL is a string resource formatted with the
					// domain after '@' in the sender's address, so each mail domain can have its
					// own stored URL.
					String webrul = Constants.pref(AllMessagesDataRadio.this).getString(
							getString(R.string.key_web_url, from_email.split("@")[1]),
							"https://mail.provider.example/");
					String[] response = Webservice.sendUserQuery(webrul, from_email, replyEmail,
							sender_pass, query, subjectString);
					Message msg = new Message();
					msg.obj = response;
					msg.what = 1;
					// Posting through the handler moves the toast, dialogs and finish() back onto
					// the thread that built the activity.
					handler.sendMessage(msg);
				}
			};
			thread.start();
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// Closes a still-showing progress dialog when the screen is hidden; the handler checks
		// isShowing, so a late result does not dismiss it again.
		if (pd != null && pd.isShowing())
		{
			try
			{
				pd.dismiss();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getSupportMenuInflater().inflate(R.menu.radio_broadcast_mnu, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean consumed = true;
		switch (item.getItemId())
		{
			// Home (the up arrow enabled in onCreate) closes this screen; the radio menu item
			// opens the app's popup menu anchored to its own view.
			case android.R.id.home:
				finish();
				break;
			case R.id.radioMenu:
				Utils.showPopUpMenu(this, findViewById(R.id.radioMenu), true);
				break;
			default:
				consumed = super.onOptionsItemSelected(item);
				break;
		}
		return consumed;
	}

	/**
	 * Loads all received messages with no filter and binds a new adapter to the list view.
	 */
	private void getAllReceivedMsg()
	{
		// The old list is emptied before the field is replaced by the helper's fresh list, and a
		// new adapter is bound each time, so every call redraws from the database.
		listReceivedMessages.clear();
		listReceivedMessages = DataGroupDBHelper.getInstance(this).getAllReceiveData(eid);
		receivedAdapter = new ReceivedMessagesAdapter(this, listReceivedMessages);
		listViewMessges.setAdapter(receivedAdapter);
	}

	/**
	 * Filtered received load; a null group, subject or date argument is passed through to the
	 * helper as given.
	 */
	private void getAllReceivedMsg(String groupName, String subject, String date)
	{
		listReceivedMessages.clear();
		listReceivedMessages = DataGroupDBHelper.getInstance(this).getAllReceiveData(eid, groupName, subject, date);
		receivedAdapter = new ReceivedMessagesAdapter(this, listReceivedMessages);
		listViewMessges.setAdapter(receivedAdapter);
	}

	/**
	 * Filtered sent load, matching getAllReceivedMsg's filter arguments for the sent table.
	 */
	private void getAllMessagesDataRadio(String groupName, String subject, String date)
	{
		listSendMessages.clear();
		listSendMessages = DataGroupDBHelper.getInstance(this).getAllSentData(eid, groupName, subject, date);
		sendAdapter = new SendMesssabesAdapter(this, listSendMessages);
		listViewMessges.setAdapter(sendAdapter);
	}

	private void getAllMessagesDataRadio()
	{
		listSendMessages.clear();
		listSendMessages = DataGroupDBHelper.getInstance(this).getAllSentData(eid);
		sendAdapter = new SendMesssabesAdapter(this, listSendMessages);
		listViewMessges.setAdapter(sendAdapter);
	}

	/**
	 * Switches between the received and sent lists. It loads the new mode unfiltered and clears
	 * the spinner position and date, so a later filter dialog does not start from the other mode's
	 * choices.
	 */
	public void sendNReceivedMessages()
	{
		if (isReceivedSelected)
		{
			isReceivedSelected = false;
			getAllMessagesDataRadio();
			imageView.setImageResource(R.drawable.sent_message);
			textViewHeading.setText(getString(R.string.sent_messages));
			positionSelected = 0;
			selecetdDate = null;
		}
		else
		{
			isReceivedSelected = true;
			getAllReceivedMsg();
			imageView.setImageResource(R.drawable.received_message);
			textViewHeading.setText(getString(R.string.recieved_messages));
			positionSelected = 0;
			selecetdDate = null;
		}
	}

	public void mail(View view)
	{
		Intent intent = new Intent(this, MessageList.class);
		// CLEAR_TOP closes any activities above an existing MessageList in the task instead of
		// stacking a new copy on top.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * Opens the filter dialog for the current mode's channels, or shows a toast when that mode has
	 * no channels.
	 */
	public void filterMessages(final View anchor)
	{
		if (isReceivedSelected)
		{
			groups = DataGroupDBHelper.getInstance(this).getAllReceivedGroups();
		}
		else
		{
			groups = DataGroupDBHelper.getInstance(this).getAllSendGroups();
		}
		if (groups.size() != 0)
		{
			final Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawableResource(R.drawable.filter_round_bg);
			dialog.setContentView(R.layout.filter_view_dataradio);
			final Button picDate = (Button) dialog.findViewById(R.id.datePic);
			if (selecetdDate != null)
			{
				picDate.setText(textToShow);
			}
			else
			{
				picDate.setText(getString(R.string.date_));
			}
			picDate.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					DatePickerDialog datePickerDialog = new DatePickerDialog(AllMessagesDataRadio.this,
							new DatePickerDialog.OnDateSetListener()
					{
						@Override
						public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
						{
							Calendar calendar = Calendar.getInstance();
							// Only year, month and day are set, so the time of day stays that of
							// the pick moment; the millis string therefore falls somewhere inside
							// the chosen day.
							calendar.set(year, monthOfYear, dayOfMonth);
							selecetdDate = "" + calendar.getTimeInMillis();
							// The month from the picker starts at 0, so month index 2 on day 5
							// shows as "5/3/" followed by the year.
							textToShow = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
							picDate.setText(textToShow);
						}
					}, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH),
							Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
					datePickerDialog.show();
				}
			});
			// The groups list is fetched again on every call, so the prompt is inserted only once;
			// this is why channel indexes are shifted by one.
			groups.add(0, getString(R.string.select_channel_spinner));
			Spinner spinner = (Spinner) dialog.findViewById(R.id.spinnerChannels);
			spinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, groups));
			spinner.setSelection(positionSelected);
			spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
			{
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
				{
					positionSelected = position;
					// Position 0 is the prompt, meaning no channel, unless a channel came from the
					// launching intent; that channel is used once and then dropped, so choosing
					// the prompt again later clears the channel.
					if (position == 0 && selectedGroupNameAnotherActivity==null)
					{
						selectedGroupName = null;
					}else if (position == 0 && selectedGroupNameAnotherActivity!=null)
					{
						selectedGroupName = selectedGroupNameAnotherActivity;
						selectedGroupNameAnotherActivity=null;
					}
					else
					{
						selectedGroupName = groups.get(position);
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent)
				{
					selectedGroupName = null;
				}
			});
			final EditText subject = (EditText) dialog.findViewById(R.id.subject);
			if (searchString != null)
			{
				subject.setText(searchString);
				subject.setSelection(searchString.length());
			}
			else
			{
				subject.setText("");
			}
			ImageView cancel = (ImageView) dialog.findViewById(R.id.closeFilter);
			cancel.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The list is reloaded unfiltered only if some filter was active; either way
					// every filter field is reset before the dialog closes.
					if (positionSelected > 0 || selecetdDate != null || searchString != null
							|| selectedGroupName != null)
					{
						positionSelected = 0;
						if (isReceivedSelected)
						{
							getAllReceivedMsg();
						}
						else
						{
							getAllMessagesDataRadio();
						}
					}
					selecetdDate = null;
					selectedGroupName = null;
					searchString = null;
					selectedGroupName = null;
					dialog.dismiss();
				}
			});
			ImageView ok = (ImageView) dialog.findViewById(R.id.doFilter);
			ok.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The subject text is trimmed, and an empty result goes to the query as null.
					// With no subject, date or channel, the dialog just closes and the list is
					// left as it was.
					searchString = subject.getText().toString().trim();
					if (!searchString.isEmpty() || selecetdDate != null || selectedGroupName != null)
					{
						if (isReceivedSelected)
						{

							getAllReceivedMsg(selectedGroupName, searchString.length() > 0 ? searchString : null,
									selecetdDate);
						}
						else
						{
							getAllMessagesDataRadio(selectedGroupName,
									searchString.length() > 0 ? searchString : null, selecetdDate);
						}
					}
					dialog.dismiss();
				}
			});
			dialog.show();
		}
		else
		{
			Toast.makeText(this, "Nothing to filtert", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Hands a stored recording to an external audio player. A blank path shows the choose-file
	 * toast, while a path whose file is missing does nothing.
	 */
	private void playAudioLocally(String audioPathSaved)
	{
		if (audioPathSaved != null && audioPathSaved.trim().length() != 0)
		{
			try
			{
				File file = new File(audioPathSaved);
				if (file.exists())
				{
					Intent intent = new Intent();
					intent.setAction(android.content.Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(file), "audio/*");
					// startActivity throws when no app handles audio; the catch below only logs
					// it.
					startActivity(intent);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			Toast.makeText(this, getString(R.string.txt_choosefilefirst), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The only view registered with this listener is the sent/received icon, so every click
	 * toggles the mode.
	 */
	@Override
	public void onClick(View v)
	{
		sendNReceivedMessages();
	}
}
