/*
 * Shows the user's radio channels in one list that switches between channels they created and
 * channels they joined (tuned). Each fetch or exit request runs a Webservice call on a new thread
 * and posts its String[] result to the handler with a code: 1 for joined, 2 for created, 3 for
 * exit. The handler runs on the main thread; it dismisses the shared progress dialog, refills the
 * matching backing list and puts that list's adapter on the ListView. Row clicks are routed by the
 * row id, used as an action code, rather than by position. The backing lists and the pd dialog are
 * shared between the click code, the dialogs and the handler.
 */
package com.valmemex.risala.groups.db;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.valmemex.risala.Constants;
import com.valmemex.risala.Crypter;
import com.valmemex.risala.R;
import com.valmemex.risala.Utils;
import com.valmemex.risala.Webservice;
import com.valmemex.risala.activity.K9Activity;
import com.valmemex.risala.service.CallApiService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both tabs share the single ListView; which list is on screen depends on which adapter the
 * handler last set, not on the tab that is selected.
 */
public class CreatedTunedChannelDataRadio extends K9Activity implements
		View.OnClickListener {

	private ActionBar actionBar;
	private ListView listView;
	private ImageView createdChannels;
	private ImageView tunedChannels;
	private TextView textCreatedChannels, textTunedChannels;
	/**
	 * One progress dialog reference is reused by every request, so a newer request overwrites it
	 * and the handler dismisses only the one shown last.
	 */
	private ProgressDialog pd = null;
	/**
	 * Wraps arrListCreated itself, so clearing and refilling that list followed by setAdapter or
	 * notifyDataSetChanged updates the rows without building a new adapter.
	 */
	private My_Adapter createdAdapter;

	private JoinedAdapterDataRadio joinedAdapter;
	/**
	 * Created channels with their listener counts, minus any names recorded locally as deleted.
	 */
	private ArrayList<GroupPojo> arrListCreated;
	/**
	 * Joined channels, held only as group names.
	 */
	private ArrayList<String> arrListJoined;
	/**
	 * Request code for the share chooser started in share.
	 */
	public static final int SHARE_REQUEST_CODE = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.created_tuned_channel_dataradio);
		// The lists must exist before the adapters below are built, because each adapter is handed
		// these exact list instances.
		arrListCreated = new ArrayList<GroupPojo>();
		arrListJoined = new ArrayList<String>();

		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		createdAdapter = new My_Adapter(arrListCreated);
		joinedAdapter = new JoinedAdapterDataRadio(arrListJoined);
		// getUI must run before the first fetch, since the handler for code 2 calls
		// listView.setAdapter and needs listView assigned.
		getUI();
		getAllCreatedGrp();

	}

	private void getUI() {

		listView = (ListView) findViewById(R.id.listViewChannels);

		createdChannels = (ImageView) findViewById(R.id.createdChannels);

		// The created tab starts selected to match the created-channel fetch that onCreate starts.
		createdChannels.setSelected(true);

		createdChannels.setOnClickListener(CreatedTunedChannelDataRadio.this);

		tunedChannels = (ImageView) findViewById(R.id.tunedChannels);

		tunedChannels.setOnClickListener(CreatedTunedChannelDataRadio.this);

		textCreatedChannels = (TextView) findViewById(R.id.textCreatedChannels);
		textCreatedChannels.setTextColor(Color.parseColor("#006536"));
		textCreatedChannels
				.setOnClickListener(CreatedTunedChannelDataRadio.this);

		textTunedChannels = (TextView) findViewById(R.id.textTunedChannels);
		textTunedChannels.setOnClickListener(CreatedTunedChannelDataRadio.this);

		// The id argument is used as an action code. Codes 1 to 4 index arrListCreated and codes 5
		// to 7 index arrListJoined, so each code only makes sense while the matching adapter is on
		// the list.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				if (id == 2) {
					// Sending is allowed only when the channel has at least one listener; a
					// missing noofuser was stored as 0 and so shows the no-listeners toast.
					if (arrListCreated.get(position).getNoofuser() > 0) {

						Intent ii = new Intent(CreatedTunedChannelDataRadio.this,
								SendMessageDataRadio.class);
						ii.putExtra(IntentKeys.GROUPNAME, position);
						startActivity(ii);
					} else {
						Toast.makeText(
								CreatedTunedChannelDataRadio.this,
								getString(R.string.no_listeners),
								Toast.LENGTH_SHORT).show();
					}
				} else if (id == 3) {

					Intent ii = new Intent(CreatedTunedChannelDataRadio.this,
							AllMessagesDataRadio.class);
					ii.putExtra(IntentKeys.GROUPNAME, arrListCreated.get(position)
							.getGroupName());
					// The key is passed as its own value to mark sender mode; code 6 passes
					// LISTTYPERECEIVER under the same key for joined channels.
					ii.putExtra(IntentKeys.LISTTYPESENDER, IntentKeys.LISTTYPESENDER);
					startActivity(ii);
				} else if (id == 1) {
					share(arrListCreated.get(position).getGroupName());
				} else if (id == 4) {
					deleteGroupDialog(position);
				} else if (id == 7) {
					deleteJoinedGroupDialog(position);
				} else if (id == 6) {
					// The CHECKPNSTATUS service starts only when shouldCallApi finds the group's
					// last notification more than ten minutes old; the messages screen opens
					// either way.
					if (shouldCallApi(arrListJoined.get(position))) {
						String eid = Constants.pref(
								CreatedTunedChannelDataRadio.this).getString(
								"email_primary", "");
						Intent i2 = new Intent(CreatedTunedChannelDataRadio.this,
								CallApiService.class);
						i2.putExtra(IntentKeys.APINAME, "CHECKPNSTATUS");
						i2.putExtra(IntentKeys.GROUPNAME, arrListJoined.get(position));
						i2.putExtra("email", eid);
						startService(i2);
					}
					Intent ii = new Intent(CreatedTunedChannelDataRadio.this,
							AllMessagesDataRadio.class);
					ii.putExtra(IntentKeys.GROUPNAME, arrListJoined.get(position));
					ii.putExtra(IntentKeys.LISTTYPESENDER, IntentKeys.LISTTYPERECEIVER);
					startActivity(ii);
				}

				else if (id == 5) {
					share(arrListJoined.get(position));
				}

			}
		});

	}

	/**
	 * Reads the group's latest notification time as a millisecond string and returns true only
	 * when the current time is past that time plus 600000 ms. Example: stored 1000000 and now
	 * 1700000 gives a total of 1600000, so the result is true; now 1500000 gives false. A null,
	 * empty or non-numeric value leaves the result false, so the API call is skipped.
	 */
	private boolean shouldCallApi(String groupname) {
		boolean flag = false;
		String sst = DataGroupDBHelper
				.getInstance(CreatedTunedChannelDataRadio.this)
				.getLatestNotificationTime(groupname);
		if (sst != null && !sst.equals("")) {
			try {
				long currentTime = System.currentTimeMillis();
				long lastTime = Long.parseLong(sst);
				long duration = 600000;// 10 mins

				long totalTime = lastTime + duration;

				if (currentTime > totalTime)
					flag = true;

			} catch (Exception e) {
			}
		}
		return flag;
	}

	/**
	 * Confirmation before leaving a joined channel; it cannot be dismissed by tapping outside. The
	 * row stays in the list until the server confirms in handler case 3.
	 */
	public void deleteJoinedGroupDialog(final int position) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				CreatedTunedChannelDataRadio.this);

		alertDialogBuilder.setMessage(getString(R.string.txt30_cnfexitgroup));
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setPositiveButton(getString(R.string.txt_yes),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						removeUserinGroup(arrListJoined.get(position), position);
						dialog.dismiss();
					}
				});

		alertDialogBuilder.setNegativeButton(getString(R.string.txt_no),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						dialog.dismiss();
					}
				});

		AlertDialog alertDialog = alertDialogBuilder.create();

		alertDialog.show();

	}

	/**
	 * Sends the position to the server along with the request; the handler reads it back from
	 * response[2] to decide which joined row to remove.
	 */
	private void removeUserinGroup(final String grpnm, final int position) {

		pd = ProgressDialog
				.show(CreatedTunedChannelDataRadio.this,
						getString(R.string.txt30_exitingchannel),
						getString(R.string.please_wait));
		Thread thread = new Thread() {

			@Override
			public void run() {

				String eid = Constants.pref(CreatedTunedChannelDataRadio.this)
						.getString("email_primary", "");
				String mobile = Constants.pref(
						CreatedTunedChannelDataRadio.this).getString(
						"mobile", "");

				// The base URL is read from a preference whose key is built from the domain part
				// of the primary email, with a fixed URL as the default. The hash is SHA-256 over
				// the method name followed by the same values, in the same order, that are sent as
				// parameters.
				String[] response = Webservice.removeUserinGroup(
						Constants.pref(CreatedTunedChannelDataRadio.this)
								.getString(
										getString(R.string.key_web_url,
												eid.split("@")[1]),
										"https://mail.messaging.example/"),
						"removeUsersInGrp", eid, mobile, grpnm,
						eid, Crypter.getSHA256("removeUsersInGrp"
								+ eid + mobile + grpnm + eid), "mo",
						position);

				Message msg = new Message();
				msg.obj = response;
				// Code 3 routes the result to the exit branch of the handler.
				msg.what = 3;
				handler.sendMessage(msg);

			}
		};
		thread.start();

	}

	/**
	 * Deleting a created channel is local only: the name goes into the deleted-group table that
	 * handler case 2 filters on, so it stays hidden after later fetches.
	 */
	public void deleteGroupDialog(final int position) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				CreatedTunedChannelDataRadio.this);

		alertDialogBuilder.setMessage(getString(R.string.txt30_cnfdeletegroup));
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setPositiveButton(getString(R.string.txt_yes),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						// delete group
						DataGroupDBHelper.getInstance(
								CreatedTunedChannelDataRadio.this)
								.insertToDeletedGroup(
										arrListCreated.get(position)
												.getGroupName());

						arrListCreated.remove(position);
						createdAdapter.notifyDataSetChanged();
						dialog.dismiss();
					}
				});

		alertDialogBuilder.setNegativeButton(getString(R.string.txt_no),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						dialog.dismiss();
					}
				});

		AlertDialog alertDialog = alertDialogBuilder.create();

		alertDialog.show();
	}

	/**
	 * Offers the channel name, inserted into a localized share text, to any app that accepts plain
	 * text.
	 */
	private void share(String groupName) {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Radio");
		sharingIntent.putExtra(Intent.EXTRA_TEXT,
				getString(R.string.radio_shareown, groupName));
		startActivityForResult(
				Intent.createChooser(sharingIntent, "Share via"),
				SHARE_REQUEST_CODE);
	}

	/**
	 * Restyles the tabs and fetches again; the handler swaps in the created adapter once the
	 * result arrives.
	 */
	private void createdChannels() {

		createdChannels.setSelected(true);
		tunedChannels.setSelected(false);
		textCreatedChannels.setTextColor(Color.parseColor("#006536"));
		textTunedChannels.setTextColor(Color.parseColor("#98989a"));
		getAllCreatedGrp();
	}

	/**
	 * Same as createdChannels for the joined list; the joined adapter is set only when the fetch
	 * succeeds.
	 */
	private void tunedChannels() {

		createdChannels.setSelected(false);
		tunedChannels.setSelected(true);
		textTunedChannels.setTextColor(Color.parseColor("#006536"));
		textCreatedChannels.setTextColor(Color.parseColor("#98989a"));
		getAllJoinedGrp();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getSupportMenuInflater().inflate(R.menu.radio_broadcast_mnu, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Home closes the screen, the radio menu opens a popup anchored on its own view, and other
		// items go to the superclass.
		switch (item.getItemId()) {

		case android.R.id.home:
			finish();
			break;
		case R.id.radioMenu:
			Utils.showPopUpMenu(CreatedTunedChannelDataRadio.this, findViewById(R.id.radioMenu),false);
			break;

		default:
			return super.onOptionsItemSelected(item);
		}

		return true;
	}

	@Override
	public void onClick(View v) {

		// The icon and the text label of each tab lead to the same handler method.
		switch (v.getId()) {

		case R.id.createdChannels:
			createdChannels();
			break;
		case R.id.textCreatedChannels:
			createdChannels();
			break;
		case R.id.tunedChannels:
			tunedChannels();
			break;
		case R.id.textTunedChannels:
			tunedChannels();
			break;

		}

	}

	/**
	 * Fetches the created channels off the main thread and posts the result with code 2.
	 */
	private void getAllCreatedGrp() {

		pd = ProgressDialog.show(CreatedTunedChannelDataRadio.this,
				getString(R.string.txt30_fetchingchannels),
				getString(R.string.please_wait));
		Thread thread = new Thread() {

			@Override
			public void run() {

				String eid = Constants.pref(CreatedTunedChannelDataRadio.this)
						.getString("email_primary", "");
				String mobile = Constants.pref(
						CreatedTunedChannelDataRadio.this).getString(
						"mobile", "");

				String[] response = Webservice.getAllGroup(Constants.pref(
						CreatedTunedChannelDataRadio.this).getString(
						getString(R.string.key_web_url, eid.split("@")[1]),
						"https://mail.messaging.example/"),
						"allGrp", eid, mobile,
						Crypter.getSHA256("allGrp" + eid
								+ mobile), "mo");
				Message msg = new Message();
				msg.obj = response;
				msg.what = 2;
				handler.sendMessage(msg);

			}
		};
		thread.start();

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Dismisses a progress dialog that is still showing when the screen stops; the handler's
		// later isShowing check then skips it.
		if (pd != null && pd.isShowing()) {
			try {
				pd.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fetches the joined channels off the main thread and posts the result with code 1.
	 */
	private void getAllJoinedGrp() {

		pd = ProgressDialog.show(CreatedTunedChannelDataRadio.this,
				getString(R.string.txt30_fetchingchannels),
				getString(R.string.please_wait));
		Thread thread = new Thread() {

			@Override
			public void run() {

				String eid = Constants.pref(CreatedTunedChannelDataRadio.this)
						.getString("email_primary", "");
				String mobile = Constants.pref(
						CreatedTunedChannelDataRadio.this).getString(
						"mobile", "");

				String[] response = Webservice.getAllJoinGroup(Constants.pref(
						CreatedTunedChannelDataRadio.this).getString(
						getString(R.string.key_web_url, eid.split("@")[1]),
						"https://mail.messaging.example/"),
						"joinGrp", eid, mobile,
						Crypter.getSHA256("joinGrp" + eid
								+ mobile), "mo");

				Message msg = new Message();
				msg.obj = response;
				msg.what = 1;
				handler.sendMessage(msg);

			}
		};

		thread.start();
	}

	/**
	 * Created during the activity's construction on the main thread, so handleMessage runs there
	 * and may touch views and the adapters' lists.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// The dialog is dismissed before any outcome is checked, so failures also clear it.
			if (pd != null && pd.isShowing()) {

				try {
					pd.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			switch (msg.what) {
			case 1:
				String[] response = (String[]) msg.obj;
				// A first element of "1" means success, and the second element is then a JSON
				// array of objects with group_name. On a JSONException the cleared list keeps any
				// rows added before the bad entry, and the joined adapter is still set.
				if (response[0] != null && response[0].equals("1")) {

					try {

						JSONArray jArr = new JSONArray(response[1]);
						arrListJoined.clear();

						for (int i = 0; i < jArr.length(); i++) {
							JSONObject jObj = jArr.getJSONObject(i);

							arrListJoined.add(jObj.optString("group_name"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					listView.setAdapter(joinedAdapter);

				}

				else {

					DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							finish();
						}
					};

					// On failure the second element is a code: "u" means unable to connect and "s"
					// means server error. Both pass a listener that finishes the activity, while
					// any other value is shown as the message itself with no finishing listener.
					// The title is the localized error prefix plus the third element, or plain
					// "err" when that is empty.
					if (response[1].equalsIgnoreCase("u")) {

						String errorTitle = getString(R.string.err) + " ";
						try {
							Utils.showDialog(
									CreatedTunedChannelDataRadio.this,
									response[2] != null
											&& response[2].length() > 0 ? errorTitle
											+ response[2] : "err",
									getString(R.string.unable_to_connect),
									listener).show();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (response[1].equalsIgnoreCase("s")) {
						String errorTitle = getString(R.string.err) + " ";
						try {
							Utils.showDialog(
									CreatedTunedChannelDataRadio.this,
									response[2] != null
											&& response[2].length() > 0 ? errorTitle
											+ response[2] : "err",
									getString(R.string.server_err), listener)
									.show();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						String errorTitle = getString(R.string.err) + " ";
						try {
							Utils.showDialog(
									CreatedTunedChannelDataRadio.this,
									response[2] != null
											&& response[2].length() > 0 ? errorTitle
											+ response[2] : "err", response[1])
									.show();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}

				break;

			case 2:
				String[] response1 = (String[]) msg.obj;
				if (response1[0] != null && response1[0].equals("1")) {

					try {

						JSONArray jArr = new JSONArray(response1[1]);
						arrListCreated.clear();
						// Names recorded by deleteGroupDialog are skipped, so channels the server
						// still returns stay hidden locally.
						ArrayList<String> deletedList = DataGroupDBHelper
								.getInstance(
										CreatedTunedChannelDataRadio.this)
								.getAllDeletedGroup();
						for (int i = 0; i < jArr.length(); i++) {
							JSONObject jObj = jArr.getJSONObject(i);
							if (!deletedList.contains(jObj
									.optString("group_name"))) {
								GroupPojo iPojo = new GroupPojo();
								iPojo.setGroupName(jObj
										.optString("group_name"));
								// optInt yields 0 when noofuser is missing or not a number, which
								// the click code treats as no listeners.
								iPojo.setNoofuser(jObj.optInt("noofuser"));
								arrListCreated.add(iPojo);
							}

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Switches the list to created channels even if parsing stopped early.
					listView.setAdapter(createdAdapter);

				}

				else {

					DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							finish();
						}
					};

					if (response1[1].equalsIgnoreCase("u")) {

						String errorTitle = getString(R.string.err) + " ";
						try {
							Utils.showDialog(
									CreatedTunedChannelDataRadio.this,
									response1[2] != null
											&& response1[2].length() > 0 ? errorTitle
											+ response1[2] : "err",
									getString(R.string.unable_to_connect),
									listener).show();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (response1[1].equalsIgnoreCase("s")) {
						String errorTitle = getString(R.string.err) + " ";
						try {
							Utils.showDialog(
									CreatedTunedChannelDataRadio.this,
									response1[2] != null
											&& response1[2].length() > 0 ? errorTitle
											+ response1[2] : "err",
									getString(R.string.server_err), listener)
									.show();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						String errorTitle = getString(R.string.err) + " ";
						try {
							Utils.showDialog(
									CreatedTunedChannelDataRadio.this,
									response1[2] != null
											&& response1[2].length() > 0 ? errorTitle
											+ response1[2] : "err",
									response1[1]).show();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}

				break;

			case 3:

				String response2[] = (String[]) msg.obj;
				// On success the second element is a message for the toast and the third element
				// is the position sent by removeUserinGroup.
				if (response2[0] != null && response2[0].equals("1")) {

					Toast.makeText(CreatedTunedChannelDataRadio.this,
							response2[1], Toast.LENGTH_SHORT).show();

					try {
						// A position that is not a number or is outside the list is caught, so the
						// toast still shows but no row is removed.
						int position = Integer.parseInt(response2[2]);
						arrListJoined.remove(position);
						joinedAdapter.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							finish();
						}
					};

					// Same failure handling as the fetch branches: "u" and "s" finish the activity
					// when the dialog is confirmed, and other codes are shown as text.
					if (response2[1].equalsIgnoreCase("u")) {

						String errorTitle = getString(R.string.err) + " ";
						try {
							Utils.showDialog(
									CreatedTunedChannelDataRadio.this,
									response2[2] != null
											&& response2[2].length() > 0 ? errorTitle
											+ response2[2] : "err",
									getString(R.string.unable_to_connect),
									listener).show();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (response2[1].equalsIgnoreCase("s")) {
						String errorTitle = getString(R.string.err) + " ";
						try {
							Utils.showDialog(
									CreatedTunedChannelDataRadio.this,
									response2[2] != null
											&& response2[2].length() > 0 ? errorTitle
											+ response2[2] : "err",
									getString(R.string.server_err), listener)
									.show();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						String errorTitle = getString(R.string.err) + " ";
						try {
							Utils.showDialog(
									CreatedTunedChannelDataRadio.this,
									response2[2] != null
											&& response2[2].length() > 0 ? errorTitle
											+ response2[2] : "err",
									response2[1]).show();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}
				break;

			}
		}
	};
}
