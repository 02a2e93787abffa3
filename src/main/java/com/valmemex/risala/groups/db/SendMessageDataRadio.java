/*
 * Lets the user broadcast a text, a recorded or picked audio file, or an image to one group chosen
 * from a spinner. On creation the screen wires its views and fetches the group list on a
 * background thread, which posts the result to `handler` for the spinner to show. Three mode
 * buttons swap the visible layout and clear other modes' pending data. Each send button needs a
 * chosen `groupName`, asks for a reply type, then posts a multipart request through `uploadFile`
 * and stores a sent row when the reply's status is "success". The modes share `groupName`,
 * `optionString`, `dialog`, `audioPathSaved` and `imagePathSaved`.
 */
package com.valmemex.risala.groups.db;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.valmemex.risala.Base64;
import com.valmemex.risala.Constants;
import com.valmemex.risala.Crypter;
import com.valmemex.risala.R;
import com.valmemex.risala.Utils;
import com.valmemex.risala.Webservice;
import com.valmemex.risala.activity.K9Activity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so one `onClick` handles every button registered in `getUI`,
 * dispatching on the view id.
 */
public class SendMessageDataRadio extends K9Activity implements
		View.OnClickListener {
	private ActionBar actionBar;
	private EditText broadcastSubject;
	private EditText likhitSandeshContent;
	private Spinner spinnerCahnnels;
	private Menu mMenu;
	private ProgressDialog dialog;
	/**
	 * Reply type sent as the "rt" part; starts as "no" and is only changed by the radio group in
	 * `showReplyOptions`, so a later dialog keeps the previous choice unless the user changes it.
	 */
	private String optionString = "no";
	/**
	 * Null means no usable group is chosen; the spinner listener sets it, and all three send paths
	 * refuse to continue while it is null.
	 */
	private String groupName = null;
	/**
	 * Built in `getUI` from the stored base URL plus a fixed path; `uploadFile` posts every
	 * broadcast here.
	 */
	private String SERVER_URL = "";
	/**
	 * Wraps the same `arrListGroups` instance, so the handler edits that list in place and then
	 * calls notifyDataSetChanged.
	 */
	private SpinnerAdapterDataRadio adapter;
	private ImageButton buttonLikhein;
	private ImageButton buttonBolein;
	private ImageButton buttonChitrBheje;

	private TextView likhein;
	private TextView bolein;
	private TextView picBheje;

	private RelativeLayout likhitLayout;
	private RelativeLayout mokhikLAyout;
	private RelativeLayout chitraBhejeLayout;

	private ImageButton selectFromCamera;
	private ImageButton selectFromGallery;
	private Button sendLikhitMessage;
	private ImageView recordMokhikMesage;
	private Button samiksha;
	private Button sendMokhikMessage;
	private Button reviewImage;
	private Button sendChitrMessage;
	private TextView mokhikDuration;
	private RippleBackground rippleBackground;
	private MediaRecorder mediaRecorder;

	/**
	 * Path of the pending recording or picked audio; null means nothing to send, and it is cleared
	 * on a mode switch away from audio and after a successful audio send.
	 */
	private String audioPathSaved = null;
	/**
	 * Path of the pending image from camera or gallery; `sendPicture` replaces it with the
	 * compressed copy and clears it after a successful send.
	 */
	private String imagePathSaved = null;
	private String audioFilePrefix = "risalaApp";
	private String imageFilePrefix = "img";

	/**
	 * Toggle read by `recordFunction` to choose start or stop; while true, `playAudioLocally`
	 * refuses to play.
	 */
	private boolean isStartedRecording = false;

	private MenuItem chooseFileItem;

	/**
	 * After a successful fetch, index 0 is a placeholder entry with noofuser -1 and real groups
	 * follow, so spinner positions index this list directly.
	 */
	ArrayList<GroupPojo> arrListGroups;

	/**
	 * Drives `updateTimerThread`; the time fields below hold the recording start in uptime millis
	 * and the elapsed and displayed totals, and every stop path sets them back to 0.
	 */
	private Handler customHandler = new Handler();
	private long startHTime = 0L;
	long timeInMilliseconds = 0L;
	long timeSwapBuff = 0L;
	long updatedTime = 0L;
	/**
	 * Group index passed in the launching intent, or -1 when none was passed; the handler selects
	 * it after the list loads.
	 */
	private int positionFromOther = -1;

	/**
	 * Created on the main thread, so `handleMessage` runs there and may touch views. It dismisses
	 * the progress dialog from `getAllGrp` before looking at the result, so the dialog closes on
	 * success and failure alike.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (dialog != null && dialog.isShowing()) {
				try {
					dialog.dismiss();
				} catch (Exception e) {

					e.printStackTrace();

				}
			}
			// Only what == 2, the group-list result posted by `getAllGrp`, is handled; any other
			// message only dismisses the dialog.
			switch (msg.what) {

			case 2:
				// Index 0 is "1" on success with index 1 holding the group JSON array; otherwise
				// index 1 is "u", "s" or a message to show, and index 2 is an optional code
				// appended to the dialog title.
				String[] response1 = (String[]) msg.obj;
				if (response1[0] != null && response1[0].equals("1")) {
					try {
						JSONArray jArr = new JSONArray(response1[1]);
						// Clearing first and re-adding the placeholder keeps a repeated fetch from
						// duplicating entries and keeps the placeholder at index 0.
						arrListGroups.clear();
						final GroupPojo po = new GroupPojo();
						po.setGroupName(getString(R.string.select_channel_spinner));
						po.setNoofuser(-1);
						arrListGroups.add(po);
						// remove the deleted ones
						ArrayList<String> deletedList = DataGroupDBHelper
								.getInstance(SendMessageDataRadio.this)
								.getAllDeletedGroup();

						// Groups named in the locally deleted list are skipped; e.g. if the server
						// returns A, B, C and B was deleted here, the list becomes placeholder, A,
						// C.
						for (int i = 0; i < jArr.length(); i++) {
							JSONObject jObj = jArr.getJSONObject(i);
							if (!deletedList.contains(jObj
									.optString("group_name"))) {

								final GroupPojo pojo = new GroupPojo();
								pojo.setGroupName(jObj.optString("group_name"));
								pojo.setNoofuser(jObj.optInt("noofuser"));
								arrListGroups.add(pojo);
							}
						}

					} catch (JSONException e) {
						// On a parse error the list keeps whatever was added before the failure,
						// and the adapter is still notified below.
						e.printStackTrace();
					}
					adapter.notifyDataSetChanged();
					// The +1 skips the placeholder: positionFromOther 2 selects spinner index 3,
					// counted in the filtered list.
					if (positionFromOther != -1)
						spinnerCahnnels.setSelection(positionFromOther + 1);
				} else {
					// Used by the "u" and "s" dialogs so dismissing them closes the screen; the
					// last branch uses a showDialog call without a listener and leaves the screen
					// open.
					DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							SendMessageDataRadio.this.finish();
						}
					};
					// No error dialog is shown while the activity is finishing.
					boolean isfinishing = isFinishing();
					if (response1[1].equalsIgnoreCase("u") && !isfinishing) {
						String errorTitle = getString(R.string.err) + " ";
						try {
							// The title is "err" when index 2 is null or empty, otherwise the
							// error string, a space, and that code.
							Utils.showDialog(
									SendMessageDataRadio.this,
									response1[2] != null
											&& response1[2].length() > 0 ? errorTitle
											+ response1[2] : "err",
									getString(R.string.unable_to_connect),
									listener).show();
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else if (response1[1].equalsIgnoreCase("s")
							&& !isfinishing) {
						String errorTitle = getString(R.string.err) + " ";
						try {
							Utils.showDialog(
									SendMessageDataRadio.this,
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
							if (!isfinishing)

								Utils.showDialog(
										SendMessageDataRadio.this,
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

			default:
				break;
			}
		}
	};

	/**
	 * Turns elapsed recording time into mm:ss; e.g. updatedTime 75300 ms gives secs 75, so mins 1
	 * and secs 15, shown as "01:15". It reposts itself with zero delay, so it keeps running until
	 * a stop path removes the callback.
	 */
	private Runnable updateTimerThread = new Runnable() {
		public void run() {
			timeInMilliseconds = SystemClock.uptimeMillis() - startHTime;
			updatedTime = timeSwapBuff + timeInMilliseconds;
			int secs = (int) (updatedTime / 1000);
			int mins = secs / 60;
			secs = secs % 60;
			mokhikDuration.setText(String.format("%02d", mins) + ":"
					+ String.format("%02d", secs));
			customHandler.postDelayed(this, 0);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The list and adapter must exist before `getUI` attaches the adapter to the spinner, and
		// positionFromOther must be read before `getAllGrp` so the handler can apply it.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.send_message_dataradio);
		setTitle(R.string.app_name);
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		arrListGroups = new ArrayList<GroupPojo>();
		adapter = new SpinnerAdapterDataRadio(arrListGroups);
		getUI();
		if (getIntent().getExtras() != null) {
			positionFromOther = getIntent().getExtras().getInt(IntentKeys.GROUPNAME);
		}
		getAllGrp();
	}

	private void getUI() {
		// The stored primary email must contain '@': its domain part formats the preference key
		// for the base URL, and a fixed default URL is used when that key is absent.
		String from_email = Constants.pref(this).getString("email_primary", "");
		String url = Constants.pref(this).getString(
				getString(R.string.key_web_url, from_email.split("@")[1]),
				"https://mail.sample-host.example/");

		if (!url.endsWith("/")) {
			url += "/";
		}
		SERVER_URL = url + "webapi/createuser/signupXgenMail.jsp";
		broadcastSubject = (EditText) findViewById(R.id.broadcastSubject);
		likhitSandeshContent = (EditText) findViewById(R.id.likhitSandeshContent);
		spinnerCahnnels = (Spinner) findViewById(R.id.spinnerChannels);
		spinnerCahnnels.setAdapter(adapter);
		spinnerCahnnels
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {

						// Position 0 is the placeholder. A group with no members shows a toast and
						// resets the spinner to 0, which fires this listener again with position 0
						// and leaves groupName null.
						if (position == 0)
							groupName = null;
						else if (arrListGroups.get(position).getNoofuser() > 0) {
							groupName = arrListGroups.get(position)
									.getGroupName();

						} else {
							Toast.makeText(SendMessageDataRadio.this,
									"This group have no members !",
									Toast.LENGTH_SHORT).show();
							groupName = null;
							spinnerCahnnels.setSelection(0);
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						groupName = null;

					}

				});

		buttonLikhein = (ImageButton) findViewById(R.id.buttonLikhein);
		// Text mode is the starting mode; this matches `onPrepareOptionsMenu`, which hides the
		// choose-file item while buttonLikhein is selected.
		buttonLikhein.setSelected(true);
		buttonLikhein.setOnClickListener(this);

		buttonBolein = (ImageButton) findViewById(R.id.buttonBolein);
		buttonBolein.setOnClickListener(this);
		buttonChitrBheje = (ImageButton) findViewById(R.id.buttonChitrBheje);
		buttonChitrBheje.setOnClickListener(this);

		recordMokhikMesage = (ImageView) findViewById(R.id.recordMokhikMesage);
		recordMokhikMesage.setOnClickListener(this);

		selectFromGallery = (ImageButton) findViewById(R.id.selectFromGallery);
		selectFromGallery.setOnClickListener(this);

		selectFromCamera = (ImageButton) findViewById(R.id.selectFromCamera);
		selectFromCamera.setOnClickListener(this);

		sendLikhitMessage = (Button) findViewById(R.id.sendLikhitMessage);
		sendLikhitMessage.setOnClickListener(this);

		samiksha = (Button) findViewById(R.id.samiksha);
		samiksha.setOnClickListener(this);

		reviewImage = (Button) findViewById(R.id.reviewImage);
		reviewImage.setOnClickListener(this);

		sendMokhikMessage = (Button) findViewById(R.id.sendMokhikMessage);
		sendMokhikMessage.setOnClickListener(this);

		sendChitrMessage = (Button) findViewById(R.id.sendChitrMessage);
		sendChitrMessage.setOnClickListener(this);

		mokhikDuration = (TextView) findViewById(R.id.mokhikDuration);

		likhein = (TextView) findViewById(R.id.likhein);
		likhein.setTextColor(Color.parseColor("#006536"));
		bolein = (TextView) findViewById(R.id.bolein);
		picBheje = (TextView) findViewById(R.id.picBheje);

		likhitLayout = (RelativeLayout) findViewById(R.id.likhitLayout);
		mokhikLAyout = (RelativeLayout) findViewById(R.id.mokhikLAyout);
		chitraBhejeLayout = (RelativeLayout) findViewById(R.id.chitraBhejeLayout);

		rippleBackground = (RippleBackground) findViewById(R.id.content);

	}

	/**
	 * Shows a progress dialog that the handler dismisses, then calls the web service off the main
	 * thread. The request key is the SHA-256 of "allGrp" + email + mobile, and the raw String[]
	 * result is posted to `handler` with what == 2.
	 */
	private void getAllGrp() {
		dialog = ProgressDialog.show(this,
				getString(R.string.txt30_fetchingchannels),
				getString(R.string.please_wait));

		Thread thread = new Thread() {
			@Override
			public void run() {
				final String eid = Constants.pref(SendMessageDataRadio.this)
						.getString("email_primary", "");
				final String mobile = Constants.pref(SendMessageDataRadio.this)
						.getString("mobile", "");
				// The base URL comes from the same preference lookup as in `getUI`, but without
				// the trailing-slash step.
				String[] response = Webservice.getAllGroup(
						Constants.pref(
								SendMessageDataRadio.this)
								.getString(
										getString(
												R.string.key_web_url,
												eid.split("@")[1]),
										"https://mail.sample-host.example/"),
						"allGrp", eid, mobile,
						Crypter.getSHA256("allGrp" + eid + mobile), "mo");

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
		// Dismisses any progress dialog when the screen stops, so it does not stay attached after
		// the activity leaves view.
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (Exception e) {

				e.printStackTrace();

			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getSupportMenuInflater().inflate(R.menu.radio_broadcast_mnu, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Also stores chooseFileItem, which `recordFunction` and the max-duration callback enable
		// and disable; those calls use the item assigned here.
		mMenu = menu;
		chooseFileItem = mMenu.findItem(R.id.chooseFile);
		// The choose-file item shows only in audio mode, i.e. when neither the text nor the
		// picture button is selected.
		if (buttonLikhein.isSelected()) {
			chooseFileItem.setVisible(false);
		} else if (buttonChitrBheje.isSelected()) {
			chooseFileItem.setVisible(false);
		} else {
			chooseFileItem.setVisible(true);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.chooseFile:
			// The menu item always opens the audio picker; image picking goes through
			// selectFromGallery instead.
			chooseFile(true);

			break;
		case R.id.radioMenu:

			Utils.showPopUpMenu(this, findViewById(R.id.radioMenu), true);

			break;
		default:
			flag = super.onOptionsItemSelected(item);
			break;
		}
		return flag;
	}

	@Override
	public void onClick(View v) {
		// Each mode button selects itself, shows its layout, recolors the three labels and clears
		// the other modes' pending data. invalidateOptionsMenu then re-runs `onPrepareOptionsMenu`
		// to update the choose-file item.
		switch (v.getId()) {
		case R.id.buttonLikhein:
			buttonLikhein.setSelected(true);
			buttonBolein.setSelected(false);
			buttonChitrBheje.setSelected(false);
			likhitLayout.setVisibility(View.VISIBLE);
			mokhikLAyout.setVisibility(View.GONE);
			chitraBhejeLayout.setVisibility(View.GONE);

			likhein.setTextColor(Color.parseColor("#006536"));
			bolein.setTextColor(Color.parseColor("#cccccc"));
			picBheje.setTextColor(Color.parseColor("#cccccc"));
			// Text mode drops both pending attachments, so a recording or picture does not carry
			// over into a text send.
			audioPathSaved = null;
			imagePathSaved = null;
			invalidateOptionsMenu();
			break;

		case R.id.buttonBolein:
			buttonLikhein.setSelected(false);
			buttonBolein.setSelected(true);
			buttonChitrBheje.setSelected(false);
			likhitLayout.setVisibility(View.GONE);
			mokhikLAyout.setVisibility(View.VISIBLE);
			chitraBhejeLayout.setVisibility(View.GONE);

			likhein.setTextColor(Color.parseColor("#cccccc"));
			bolein.setTextColor(Color.parseColor("#006536"));
			picBheje.setTextColor(Color.parseColor("#cccccc"));
			// Audio mode keeps audioPathSaved, so a recording survives switching to audio, but
			// clears the image and the typed text.
			imagePathSaved = null;
			likhitSandeshContent.setText("");
			invalidateOptionsMenu();
			break;
		case R.id.buttonChitrBheje:
			buttonLikhein.setSelected(false);
			buttonBolein.setSelected(false);
			buttonChitrBheje.setSelected(true);
			likhitLayout.setVisibility(View.GONE);
			mokhikLAyout.setVisibility(View.GONE);
			chitraBhejeLayout.setVisibility(View.VISIBLE);

			likhein.setTextColor(Color.parseColor("#cccccc"));
			bolein.setTextColor(Color.parseColor("#cccccc"));
			picBheje.setTextColor(Color.parseColor("#006536"));
			audioPathSaved = null;
			likhitSandeshContent.setText("");
			invalidateOptionsMenu();
			break;
		case R.id.sendLikhitMessage:
			String subject;
			// A blank subject falls back to a per-mode default string; the audio and picture sends
			// do the same with their own strings.
			if (broadcastSubject.getText().toString().trim().length() == 0) {
				subject = getString(R.string.txt_msg_textmessage);
			} else {
				subject = broadcastSubject.getText().toString().trim();
			}
			if (groupName != null) {
				showReplyOptions(R.id.sendLikhitMessage, subject);
			} else {
				Toast.makeText(this, "Select a group first", Toast.LENGTH_SHORT)
						.show();
			}
			break;

		case R.id.recordMokhikMesage:
			// When a finished recording exists, the user confirms before `recordFunction` starts a
			// new file in its place. While recording, the tap goes straight to `recordFunction`,
			// which stops it.
			if (!isStartedRecording && audioPathSaved != null) {
				AlertDialog.Builder alert = new AlertDialog.Builder(this);
				alert.setTitle(getString(R.string.alert));
				alert.setMessage(getString(R.string.alert_audio_content));
				alert.setPositiveButton(getString(R.string.yes),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								recordFunction();
							}
						}).setNegativeButton(getString(R.string.no),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogg,
									int which) {
								dialogg.dismiss();

							}
						}).create().show();

			} else {
				recordFunction();
			}
			break;
		case R.id.samiksha:
			playAudioLocally();
			break;

		case R.id.sendMokhikMessage:
			String subject1;
			if (broadcastSubject.getText().toString().trim().length() == 0) {
				subject1 = getString(R.string.txt_msg_voicemessage);
			} else {
				subject1 = broadcastSubject.getText().toString().trim();
			}
			if (groupName != null) {
				showReplyOptions(R.id.sendMokhikMessage, subject1);
			} else {
				Toast.makeText(this, "Select a group first", Toast.LENGTH_SHORT)
						.show();
			}
			break;

		case R.id.selectFromCamera:
			selectFromCamera.setSelected(true);
			selectFromCamera.setImageResource(R.drawable.cam_co);
			selectFromGallery.setSelected(false);
			selectFromGallery.setImageResource(R.drawable.gallery);

			// The camera writes to "img<millis>.jpg" in this folder via EXTRA_OUTPUT.
			// imagePathSaved is set before launch, so request 19 can fall back to it when the
			// result carries no Uri.
			String SDCardRoot = Environment.getExternalStorageDirectory()
					.getPath() + "/RisalaRadio_Capture";
			File main = new File(SDCardRoot);
			if (!main.exists()) {
				main.mkdirs();
			}

			imagePathSaved = SDCardRoot + "/" + createRandomAudioFileName(false);

			Intent cameraIntent = new Intent(
					android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			Uri uri = Uri.fromFile(new File(imagePathSaved));
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(cameraIntent, 19);

			break;
		case R.id.selectFromGallery:
			selectFromGallery.setSelected(true);
			selectFromGallery.setImageResource(R.drawable.gallery_co);
			selectFromCamera.setSelected(false);
			selectFromCamera.setImageResource(R.drawable.cam);
			chooseFile(false);
			break;

		case R.id.reviewImage:
			viewImageLocally();
			break;

		case R.id.sendChitrMessage:

			String subject2;
			if (broadcastSubject.getText().toString().trim().length() == 0) {
				subject2 = getString(R.string.txt_msg_picmessage);
			} else {
				subject2 = broadcastSubject.getText().toString().trim();
			}
			if (groupName != null) {
				showReplyOptions(R.id.sendChitrMessage, subject2);
			} else {
				Toast.makeText(this, "Select a group first", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		}
	}

	/**
	 * Asks who may reply, then dispatches on buttonId. The text and audio button ids go to their
	 * own senders, and any other id goes to `sendPicture`. optionString changes only when the
	 * radio selection changes, so pressing OK without touching it sends the previous value.
	 */
	private void showReplyOptions(final int buttonId, final String subject) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.radio_rply_options, null);
		RadioGroup group = (RadioGroup) view
				.findViewById(R.id.radioOtionGroup);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group,
					int checkedId) {
				if (checkedId == R.id.noCanReply) {
					optionString = "no";
				} else {
					optionString = "all";
				}
			}
		});

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.reply_title_))
				.setView(view)
				.setPositiveButton(getString(R.string.ok),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialogg,
									int which) {
								if (optionString != null
										&& optionString.length() != 0) {
									dialogg.dismiss();
									if (buttonId == R.id.sendLikhitMessage) {
										sendText(subject, optionString);
									} else if (buttonId == R.id.sendMokhikMessage) {
										sendAudio(subject, optionString);

									} else {
										sendPicture(subject, optionString);

									}
								}

							}
						}).create().show();

	}

	public void sendText(final String subject, final String replyType) {
		// Blank content only shows a toast. Otherwise the upload runs on a new thread with an
		// empty file path, so `uploadFile` takes its message branch, and the reply is handled back
		// on the UI thread.
		if (likhitSandeshContent.getText().toString().trim().length() != 0) {
			dialog = ProgressDialog.show(this,
					getString(R.string.txt_sending_broadcast),
					getString(R.string.please_wait), true); // Indeterminate
															// dialog
			new Thread(new Runnable() {
				@Override
				public void run() {

					final String response = uploadFile("",
							subject,
							likhitSandeshContent.getText().toString()
									.trim(), replyType);
					Log.d("resp", response);
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// The sent row is stored, and the success toast appears, only when the
							// reply's status is "success".
							DBModel model = new DBModel();
							model.setReplyType(replyType);
							model.setEmailId("");
							model.setColSubject(subject);
							model.setColMessage(likhitSandeshContent
									.getText().toString().trim());
							model.setColFilePath("");
							model.setColFileUrl("");
							model.setColGroupName(groupName);
							final String eid = Constants.pref(
									SendMessageDataRadio.this).getString(
									"email_primary", "");
							model.setColUserId(eid);
							long ttime = System.currentTimeMillis();
							model.setColTime(ttime + "");

							try {
								JSONObject jsonObject = new JSONObject(
										response);
								if (jsonObject != null) {
									if (jsonObject.getString("status")
											.equalsIgnoreCase("success")) {
										DataGroupDBHelper
												.getInstance(SendMessageDataRadio.this)
												.insertToSent(model);
										Toast.makeText(
												SendMessageDataRadio.this,
												getString(R.string.txt_broadcast_successful),
												Toast.LENGTH_SHORT).show();

									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
								Toast.makeText(
										SendMessageDataRadio.this,
										getString(R.string.txt_broadcast_unsuccessful)
												+ " 1013", Toast.LENGTH_SHORT)
										.show();
							}
							// Subject and content are cleared whether or not the broadcast
							// succeeded.
							broadcastSubject.setText("");
							likhitSandeshContent.setText("");
						}
					});

				}
			}).start();
		} else {
			Toast.makeText(this, getString(R.string.txt_writemsgfirst),
					Toast.LENGTH_SHORT).show();

		}
	}

	/**
	 * Builds the multipart POST for every send mode. Blank message: the file at selectedFilePath
	 * goes as "fname" and the key is SHA-256 of "bn"+email+group+subject+"mo". Otherwise: Base64
	 * UTF-8 text goes as "msg" and the message joins the hash before "mo". Returns the body on
	 * HTTP 200, else an error string or the exception text, which callers then fail to parse as
	 * JSON.
	 */
	private String uploadFile(String selectedFilePath, String subject,
			String message, String replyType) {

		final String eid = Constants.pref(this).getString(
				"email_primary", "");
		final String flag = "bn";
		String responseString = null;
		String key = null;
		final String source = "mo";
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httpost = new HttpPost(SERVER_URL);

		try {
			MultipartEntity entity = new MultipartEntity();

			if (message.trim().length() == 0) {
				key = Crypter.getSHA256(flag + eid + groupName + subject
						+ source);
				File sourceFile = new File(selectedFilePath);
				entity.addPart("fname", new FileBody(sourceFile));

			} else {

				key = Crypter.getSHA256(flag + eid + groupName + subject
						+ message + source);
				entity.addPart(
						"msg",
						new StringBody(Base64.encode(message.trim().getBytes(
								"UTF-8"))));

			}
			Log.e("data", selectedFilePath);
			// Subject, group name and email go Base64-encoded from trimmed UTF-8 bytes, while rt,
			// flag, source and key go as plain text.
			entity.addPart("rt", new StringBody(replyType));
			entity.addPart("flag", new StringBody(flag));
			entity.addPart(
					"subject",
					new StringBody(Base64.encode(subject.trim().getBytes(
							"UTF-8"))));
			entity.addPart(
					"grpnm",
					new StringBody(Base64.encode(groupName.trim()
							.getBytes("UTF-8"))));
			entity.addPart(
					"eid",
					new StringBody(Base64.encode(eid.trim().getBytes("UTF-8"))));
			entity.addPart("source", new StringBody(source));
			entity.addPart("key", new StringBody(key));

			httpost.setEntity(entity);

			// Making server call
			HttpResponse response = httpclient.execute(httpost);
			HttpEntity r_entity = response.getEntity();

			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == 200) {
				// Server response
				responseString = EntityUtils.toString(r_entity);
			} else {
				responseString = "Error occurred! Http Status Code: "
						+ statusCode;
			}

		} catch (ClientProtocolException e) {
			responseString = e.toString();
		} catch (IOException e) {
			responseString = e.toString();
		}
		// Closes the progress dialog shown by the caller before handing back the reply.
		dialog.dismiss();
		return responseString.trim();
	}

	public void sendAudio(final String subject, final String replyType) {
		// Needs a pending audio path, else a toast. The upload passes an empty message so
		// `uploadFile` sends the file. The media scan runs on the worker thread after the upload
		// whatever its result.
		if (audioPathSaved != null) {
			dialog = ProgressDialog.show(this,
					getString(R.string.txt_sending_broadcast),
					getString(R.string.please_wait), true); // Indeterminate
															// dialog
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The sent row and the success toast follow a successful upload only.
					final String response = uploadFile(audioPathSaved, subject, "", replyType);
					if (audioPathSaved != null && !audioPathSaved.isEmpty()) {
						sendBroadcast(new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
										.fromFile(new File(audioPathSaved))));
					}

					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// On failure `broadcastSucceeded` has already shown the error, and
							// audioPathSaved stays set so the same file can be sent again.
							if (!broadcastSucceeded(response)) {
								return;
							}
							final DBModel model = new DBModel();
							model.setColSubject(subject);
							model.setColMessage("");
							model.setColFilePath(audioPathSaved);
							model.setColFileUrl("");
							model.setColGroupName(groupName);
							final String eid = Constants.pref(
									SendMessageDataRadio.this).getString(
									"email_primary", "");
							model.setColUserId(eid);
							long ttime = System.currentTimeMillis();
							model.setColTime(ttime + "");
							DataGroupDBHelper
									.getInstance(SendMessageDataRadio.this)
									.insertToSent(model);

							Toast.makeText(SendMessageDataRadio.this,
									getString(R.string.txt_broadcast_successful),
									Toast.LENGTH_SHORT).show();

							// Clearing the path and the duration text makes the next audio send
							// need a new recording or a new pick.
							audioPathSaved = null;

							mokhikDuration.setText("00:00");

							broadcastSubject.setText("");
						}
					});

				}
			}).start();

		} else {
			Toast.makeText(this, getString(R.string.txt_choosefilefirst),
					Toast.LENGTH_SHORT).show();
		}

	}

	public void sendPicture(final String subject, final String replyType) {
		// The extension check is case-sensitive: "a.jpg" and "a.png" pass, "a.JPG" or "a.jpeg" get
		// the choose-file toast.
		if (imagePathSaved != null
				&& (imagePathSaved.endsWith(".jpg") || imagePathSaved
						.endsWith(".png"))) {
			// The dialog opens in onPreExecute on the UI thread, compression and upload run in
			// doInBackground, and onPostExecute handles the reply back on the UI thread.
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected void onPreExecute() {
					dialog = ProgressDialog.show(SendMessageDataRadio.this,
							getString(R.string.txt_sending_broadcast),
							getString(R.string.please_wait), true); // Indeterminate
				}

				String response = null;

				@Override
				protected Void doInBackground(Void... params) {
					final String compressedPath = Utils.compressImage(
							SendMessageDataRadio.this, imagePathSaved);
					Log.d("compressed_path", compressedPath);
					// After this the pending path points to the compressed copy, so a failed send
					// followed by `viewImageLocally` shows the compressed image.
					imagePathSaved = compressedPath;
					response = uploadFile(imagePathSaved, subject, "", replyType);
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					// The sent row and the success toast follow a successful upload only.
					if (!broadcastSucceeded(response)) {
						return;
					}
					// Unlike `sendAudio`, the media scan here happens only after a successful
					// upload.
					if (imagePathSaved != null && !imagePathSaved.isEmpty()) {
						sendBroadcast(new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
										.fromFile(new File(imagePathSaved))));
					}
					DBModel model = new DBModel();
					model.setColSubject(subject);
					model.setColMessage("");
					model.setColFilePath(imagePathSaved);
					model.setColFileUrl("");
					model.setColGroupName(groupName);
					final String eid = Constants.pref(
							SendMessageDataRadio.this).getString(
							"email_primary", "");
					model.setColUserId(eid);
					long ttime = System.currentTimeMillis();
					model.setColTime(ttime + "");
					DataGroupDBHelper.getInstance(SendMessageDataRadio.this)
							.insertToSent(model);

					Toast.makeText(SendMessageDataRadio.this,
							getString(R.string.txt_broadcast_successful),
							Toast.LENGTH_SHORT).show();

					imagePathSaved = null;

					broadcastSubject.setText("");
				}
			}.execute();

		} else {
			Toast.makeText(this, getString(R.string.txt_choosefilefirst),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Whether the bn reply's status is "success"; any other reply shows the unsuccessful message.
	 */
	private boolean broadcastSucceeded(String response) {
		try {
			// A reply such as {"status":"SUCCESS"} passes. A missing status key or a non-JSON
			// reply like "Error occurred! Http Status Code: 500" throws JSONException and falls
			// through to the toast.
			if (new JSONObject(response).getString("status").equalsIgnoreCase("success")) {
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Toast.makeText(this, getString(R.string.txt_broadcast_unsuccessful) + " 1013", Toast.LENGTH_SHORT).show();
		return false;
	}

	private void viewImageLocally() {
		if (imagePathSaved != null && imagePathSaved.trim().length() != 0) {

			try {
				Dialog dialog = new Dialog(this);
				dialog.setTitle(getString(R.string.txt30_review));
				WebView msgWebView = new WebView(this);
				WebSettings ws = msgWebView.getSettings();

				ws.setAllowFileAccess(true);
				ws.setJavaScriptEnabled(true);
				ws.setBuiltInZoomControls(true);
				ws.setUseWideViewPort(true);
				ws.setLoadWithOverviewMode(true);

				String imagePath = "file://" + imagePathSaved;
				String html = "<html><head></head><body><img src=\""
						+ imagePath + "\"></body></html>";
				msgWebView.loadDataWithBaseURL("", html, "text/html", "utf-8",
						"");

				dialog.setContentView(msgWebView);
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			Toast.makeText(this, getString(R.string.select_picture_first),
					Toast.LENGTH_SHORT).show();
		}

	}

	private void playAudioLocally() {
		if (audioPathSaved != null && audioPathSaved.trim().length() != 0
				&& !isStartedRecording) {
			try {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				File file = new File(audioPathSaved);
				intent.setDataAndType(Uri.fromFile(file), "audio/*");
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(this, getString(R.string.txt_choosefilefirst),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Toggles recording. Starting makes a new "risalaApp<millis>.wav" path, prepares and starts
	 * the recorder, and disables the mode, review, send and choose-file controls until stop.
	 * Stopping releases the recorder, re-enables them and keeps audioPathSaved for review or
	 * sending.
	 */
	private void recordFunction() {
		if (!isStartedRecording) {
			isStartedRecording = true;
			String SDCardRoot = Environment.getExternalStorageDirectory()
					.toString() + "/RisalaRadio_Send";
			File ffile = new File(SDCardRoot);
			if (ffile == null || !ffile.exists()) {
				ffile.mkdirs();
			}

			audioPathSaved = SDCardRoot + "/"
					+ createRandomAudioFileName(true);

			prepareMediaRecorder();

			try {
				mediaRecorder.prepare();
				mediaRecorder.start();
				rippleBackground.startRippleAnimation();
				recordMokhikMesage.setSelected(true);
				startHTime = SystemClock.uptimeMillis();
				// Starts the mm:ss display loop; startHTime must be set first since the runnable
				// subtracts it from the current uptime.
				customHandler.postDelayed(updateTimerThread, 0);
				buttonLikhein.setEnabled(false);
				buttonChitrBheje.setEnabled(false);
				samiksha.setEnabled(false);
				sendMokhikMessage.setEnabled(false);
				chooseFileItem.setEnabled(false);
				mokhikDuration.setText("00:00");
			} catch (IllegalStateException e) {

				e.printStackTrace();
				// If prepare or start fails, recording state, timer fields and controls go back to
				// their idle values and the display to 00:00.
				rippleBackground.stopRippleAnimation();
				recordMokhikMesage.setSelected(false);
				isStartedRecording = false;
				mediaRecorder = null;

				timeSwapBuff += timeInMilliseconds;
				customHandler.removeCallbacks(updateTimerThread);
				startHTime = 0L;
				timeInMilliseconds = 0L;
				timeSwapBuff = 0L;
				updatedTime = 0L;
				buttonLikhein.setEnabled(true);
				buttonChitrBheje.setEnabled(true);
				samiksha.setEnabled(true);
				chooseFileItem.setEnabled(true);
				sendMokhikMessage.setEnabled(true);
				mokhikDuration.setText("00:00");
			} catch (IOException e) {

				e.printStackTrace();
				isStartedRecording = false;
				mediaRecorder = null;

				timeSwapBuff += timeInMilliseconds;
				customHandler.removeCallbacks(updateTimerThread);
				startHTime = 0L;
				timeInMilliseconds = 0L;
				timeSwapBuff = 0L;
				updatedTime = 0L;
				buttonLikhein.setEnabled(true);
				buttonChitrBheje.setEnabled(true);
				samiksha.setEnabled(true);
				sendMokhikMessage.setEnabled(true);
				mokhikDuration.setText("00:00");
			}
		} else {
			try {

				// Stopping leaves the duration text showing the final length, unlike the
				// max-duration path, which resets it to 00:00.
				isStartedRecording = false;
				if (mediaRecorder != null) {
					mediaRecorder.stop();
					mediaRecorder.release();
					rippleBackground.stopRippleAnimation();
					recordMokhikMesage.setSelected(false);
					timeSwapBuff += timeInMilliseconds;
					customHandler.removeCallbacks(updateTimerThread);
					startHTime = 0L;
					timeInMilliseconds = 0L;
					timeSwapBuff = 0L;
					updatedTime = 0L;
					buttonLikhein.setEnabled(true);
					buttonChitrBheje.setEnabled(true);
					samiksha.setEnabled(true);
					chooseFileItem.setEnabled(true);
					sendMokhikMessage.setEnabled(true);
				}
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}

	/**
	 * Names are a prefix plus current millis plus an extension, e.g. true at millis 1000 gives
	 * "risalaApp1000.wav" and false gives "img1000.jpg".
	 */
	public String createRandomAudioFileName(boolean isAudio) {
		String fileName;
		if (isAudio) {
			fileName = audioFilePrefix + System.currentTimeMillis() + ".wav";
		} else {
			fileName = imageFilePrefix + System.currentTimeMillis() + ".jpg";
		}
		return fileName;
	}

	private void prepareMediaRecorder() {
		// Recording stops on its own after 60000 ms (60 s). The setters keep the order
		// MediaRecorder requires: source, output format, encoder, then output file, all before
		// `prepare` in `recordFunction`.
		mediaRecorder = new MediaRecorder();
		mediaRecorder.setMaxDuration(60000);
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		mediaRecorder.setOutputFile(audioPathSaved);
		mediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {

			@Override
			public void onInfo(MediaRecorder mr, int what, int extra) {
				Log.d("tag", "" + what);
				// At the 60 s limit this repeats the manual stop path, so the file at
				// audioPathSaved stays ready to send.
				if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
					try {

						isStartedRecording = false;
						if (mediaRecorder != null) {
							mediaRecorder.stop();
							mediaRecorder.release();
							rippleBackground.stopRippleAnimation();
							recordMokhikMesage.setSelected(false);
							timeSwapBuff += timeInMilliseconds;
							customHandler.removeCallbacks(updateTimerThread);
							startHTime = 0L;
							timeInMilliseconds = 0L;
							timeSwapBuff = 0L;
							updatedTime = 0L;
							buttonLikhein.setEnabled(true);
							buttonChitrBheje.setEnabled(true);
							samiksha.setEnabled(true);
							chooseFileItem.setEnabled(true);
							sendMokhikMessage.setEnabled(true);
							mokhikDuration.setText("00:00");
						}
					} catch (Exception e) {

						e.printStackTrace();
					}
				}
			}
		});

	}

	public void chooseFile(boolean isAudio) {

		// Audio uses ACTION_GET_CONTENT with request 15 below API 19, and ACTION_OPEN_DOCUMENT
		// with the openable category and request 16 from API 19 on. Images use ACTION_GET_CONTENT
		// with request 17.
		if (isAudio) {
			if (Build.VERSION.SDK_INT < 19) {
				Intent intent = new Intent();
				intent.setType("audio/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(intent, 15);
			} else {
				Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);

				// Filter to only show results that can be "opened", such as a
				// file (as opposed to a list of contacts or timezones)
				intent.addCategory(Intent.CATEGORY_OPENABLE);

				intent.setType("audio/*");
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
						| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				startActivityForResult(intent, 16);

			}
		}

		else {
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(intent, 17);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK with non-null data is handled. Requests 15 and 16 go through
		// `checkFileSize`, which copies the audio. Requests 17 and 18 set the image path, and 19
		// is the camera.
		if (resultCode == RESULT_OK) {
			if (data != null) {
				if (requestCode == 15) {
					Uri uri = data.getData();
					String selectedFilePath = Utils.getPathFromURI(this, uri);
					checkFileSize(selectedFilePath);
				} else if (requestCode == 16) {

					// Masks the returned flags to read permission only, and takes that as
					// persistable so the picked document stays readable later.
					int takeFlags = data.getFlags()
							& Intent.FLAG_GRANT_READ_URI_PERMISSION;
					getContentResolver().takePersistableUriPermission(
							data.getData(), takeFlags);
					Uri uri = data.getData();
					Uri.decode(uri.toString());
					String selectedFilePath = null;
					selectedFilePath = Utils.getPathFromURI(this, uri);
					checkFileSize(selectedFilePath);

				}

				else if (requestCode == 17) {
					Uri uri = data.getData();
					String selectedFilePath = Utils.getPathFromURI(this, uri);
					imagePathSaved = selectedFilePath;
					Toast.makeText(this,
							selectedFilePath,
							Toast.LENGTH_LONG).show();

				} else if (requestCode == 18) {

					int takeFlags = data.getFlags()
							& Intent.FLAG_GRANT_READ_URI_PERMISSION;
					getContentResolver().takePersistableUriPermission(
							data.getData(), takeFlags);
					Uri uri = data.getData();
					Uri.decode(uri.toString());
					String selectedFilePath = null;
					selectedFilePath = Utils.getPathFromURI(this, uri);
					imagePathSaved = selectedFilePath;
				} else if (requestCode == 19) {
					String selectedFilePath = imagePathSaved;
					// With EXTRA_OUTPUT, data may carry a Uri or only a thumbnail Bitmap under
					// "data". If data is null or carries neither, imagePathSaved keeps the path set
					// before launch.
					if (data.getData() != null) {
						Uri uri = data.getData();
						selectedFilePath = Utils.getPathFromURI(this, uri);
					} else if (data.getExtras() != null) {
						Bundle extras = data.getExtras();
						Bitmap imageBitmap = (Bitmap) extras.get("data");
						Uri uri = getImageUri(imageBitmap);
						selectedFilePath = Utils.getPathFromURI(this, uri);
					}
					imagePathSaved = selectedFilePath;

				}
			}
		}
	}

	/**
	 * Inserts the bitmap into the MediaStore images collection with the title "Title" and returns
	 * the Uri of the new entry, so the thumbnail gets a path through Utils.getPathFromURI.
	 */
	public Uri getImageUri(Bitmap inImage) {
		String path = MediaStore.Images.Media.insertImage(getContentResolver(),
				inImage, "Title", null);
		return Uri.parse(path);
	}

	private void checkFileSize(String filePath) {
		// A null path is ignored with no message. Files below 120000 bytes are copied in, so
		// 119999 bytes passes and 120000 gets the size toast.
		if (filePath != null) {

			File file = new File(filePath);
			if (file != null && file.length() < 120000) {

				copyToDataRadioSendFolder(file);

				Toast.makeText(this,
						"File attached",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this,
						"File Size Should Be Less than 120 Kb",
						Toast.LENGTH_SHORT).show();

			}
		}
	}

	/**
	 * Points audioPathSaved at a new "risalaApp<millis>.wav" in the send folder and copies the
	 * picked file's bytes there with one FileChannel transfer. The pending audio is always this
	 * copy, never the picked file itself.
	 */
	private void copyToDataRadioSendFolder(File fileToCopy) {
		String SDCardRoot = Environment.getExternalStorageDirectory()
				.toString()
				+ "/RisalaRadio_Send";
		File main = new File(SDCardRoot);
		if (!main.exists()) {
			main.mkdirs();
		}

		audioPathSaved = SDCardRoot + "/" + createRandomAudioFileName(true);
		File targetFile = new File(audioPathSaved);
		File temp = new File(SDCardRoot + "/" + fileToCopy.getName());
		// Creates the empty target only if neither it nor a file with the source's own name exists
		// in the folder; the FileOutputStream below opens the target either way.
		if (!temp.exists() && !targetFile.exists()) {
			try {
				targetFile.createNewFile();
			} catch (IOException e) {

				e.printStackTrace();
			}
		}
		FileChannel source = null;
		FileChannel destination = null;

		try {
			source = new FileInputStream(fileToCopy).getChannel();
			destination = new FileOutputStream(targetFile).getChannel();
			if (destination != null && source != null) {
				destination.transferFrom(source, 0, source.size());
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Both channels are closed in finally, so a failed copy does not leave open file
			// handles.
			if (source != null) {
				try {
					source.close();
				} catch (IOException e) {

					e.printStackTrace();
				}
			}
			if (destination != null) {
				try {
					destination.close();
				} catch (IOException e) {

					e.printStackTrace();
				}
			}
		}

	}

}
