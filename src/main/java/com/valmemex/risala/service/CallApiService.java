/*
 * Runs background requests against a mail backend, chosen by an API-name extra on each intent:
 * push-token registration, app-version lookup, push-status checks, voice-message download, and
 * fetching notification settings and aliases. onHandleIntent picks the branch by that name.
 * Several branches start their own thread and return at once; the rest run inline on the service's
 * worker thread. Results go into the shared preferences from Constants.pref, which also holds the
 * per-domain server URL for each request. A successful push-status check reaches the handler,
 * which re-registers with GCM and may queue a REGISTER_TOKEN intent back into this service, where
 * the token is stored once the server accepts it.
 */
package com.valmemex.risala.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.valmemex.risala.Account;
import com.valmemex.risala.Constants;
import com.valmemex.risala.Crypter;
import com.valmemex.risala.GCMIntentService;
import com.valmemex.risala.Preferences;
import com.valmemex.risala.R;
import com.valmemex.risala.Utils;
import com.valmemex.risala.Webservice;
import com.valmemex.risala.groups.db.DBModel;
import com.valmemex.risala.groups.db.DataGroupDBHelper;
import com.valmemex.risala.groups.db.IntentKeys;
import com.valmemex.risala.groups.db.NotificationService;
import com.google.android.gcm.GCMRegistrar;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.parsers.ParserConfigurationException;

import org.htmlcleaner.CleanerProperties;
import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.TagNode;
import org.htmlcleaner.XPatherException;
import org.json.JSONArray;
import org.json.JSONObject;
import org.xml.sax.SAXException;

/**
 * IntentService queues intents and delivers them one at a time to onHandleIntent on a worker
 * thread, so the branches below never run concurrently with each other, though the threads they
 * start can.
 */
public class CallApiService extends IntentService
{
	/**
	 * Built when the service is constructed, so it uses that thread's looper; check_PN_Status
	 * posts to it from a background thread to bring the result back there.
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 1:
					// The server reply is a string array whose first element is the status; only
					// "1" triggers GCM re-registration.
					String response[] = (String[]) msg.obj;
					if (response[0] != null
							&& response[0].equals("1"))
					{
						Log.e("RRRR", response.toString());

						// Re-register with GCM and push the new token if it changed
						synchronized ("data")
						{

							// Both checks throw if the device or manifest cannot use GCM, which
							// would abort the rest of this block.
							GCMRegistrar.checkDevice(getApplicationContext());
							GCMRegistrar.checkManifest(getApplicationContext());
							Log.e("TTTT", Constants
									.pref(getApplicationContext()).getString(
											"GCM_ID", ""));
							// Kept so the id read after unregistering can be compared against the
							// one being revoked.
							String revoked = GCMRegistrar.getRegistrationId(getApplicationContext());
							GCMRegistrar.unregister(getApplicationContext());
							Log.e("TTTT", "First");
							// Clearing the stored id means the comparison further down is made
							// against an empty value unless something else writes GCM_ID in
							// between.
							Constants.pref(getApplicationContext()).edit()
									.putString("GCM_ID", "").commit();
							Log.e("TTTT", "Second");
							// Registrar calls and preference writes are grouped under a lock on an
							// interned literal, so any code locking the same literal "data" is
							// serialized with this block.
							String data = GCMRegistrar
									.getRegistrationId(getApplicationContext());
							Log.e("TTTT", "Third");
							// Unregistering is asynchronous, so the revoked id may still be the one kept:
							// a new one is asked for then too.
							if (data.equals("") || data.equals(revoked))
							{
								Log.e("IIFF", data);
								GCMRegistrar.register(getApplicationContext(),
										"YOUR_GCM_SENDER_ID");
							}
							else
							{

								Log.e("EELLSSEE", data);
								// Only an id that differs from the stored one is sent to the
								// server, which avoids re-registering an unchanged token.
								if (!Constants
										.pref(getApplicationContext())
										.getString("GCM_ID", "").equals(data))
								{
									Log.e("NNEESSTTEEDDIIFF", data);
									// Goes back through this same service so the network call runs
									// off the handler's thread; registerForPN then saves the token
									// as GCM_ID when the server answers "1".
									Intent ij = new Intent(
											getApplicationContext(),
											CallApiService.class);
									ij.putExtra(IntentKeys.APINAME, "REGISTER_TOKEN");
									ij.putExtra("token", data);
									ij.putExtra("email", Constants.pref(getApplicationContext()).getString("email_primary", ""));
									startService(ij);

								}

							}

						}
					}
					break;
				default:
					break;
			}
		}
	};

	public CallApiService()
	{
		super("CallApiService");
	}

	/**
	 * A null intent or a missing or unknown API name falls through every branch and does nothing.
	 */
	@Override
	protected void onHandleIntent(Intent intent)
	{
		String apiname = null, emailIds = null;
		if (intent != null)
		{
			apiname = intent.getStringExtra(IntentKeys.APINAME);
			emailIds = intent.getStringExtra("email");
		}
		if (apiname != null && apiname.equals("GROUPJOIN"))
		{
			// Group joins are not handled by this service
		}
		else if (apiname != null && apiname.equals("REGISTER_TOKEN"))
		{
			// A token is required; without it the intent is dropped silently.
			if (intent.getExtras() != null
					&& intent.getExtras().getString("token") != null)
				registerForPN(intent.getExtras().getString("token"), emailIds);
		}
		else if (apiname != null && apiname.equals("GETVERSION"))
		{
			checkAppUpdate();
		}
		else if (apiname != null && apiname.equals("CHECKPNSTATUS"))
		{
			String GroupName = intent.getStringExtra(IntentKeys.GROUPNAME);
			// The latest stored notification time for the group is epoch milliseconds as text,
			// reformatted here; the check is skipped when there is no time or it fails to parse,
			// since getFormatedDate then returns "".
			String date = getFormatedDate(DataGroupDBHelper.getInstance(
					getApplicationContext()).getLatestNotificationTime(
					GroupName));
			if (date != null && !date.equals(""))
				check_PN_Status("cns", GroupName, date, emailIds);
		}
		else if (apiname != null && apiname.equals("DOWNLOAD_PN_DATA"))
		{
			if ((Utils.getHowToUseUrl(getApplicationContext()).trim()
					.startsWith("http://") || Utils
					.getHowToUseUrl(getApplicationContext()).trim()
					.startsWith("https://"))
					&& Utils.getHowToUseUrl(getApplicationContext()).trim()
							.endsWith(".wav"))
			{
				// The file name is everything after the last '/': for ".../media/intro.wav" it is
				// "intro.wav".
				String filename = Utils.getHowToUseUrl(getApplicationContext())
						.substring(
								Utils.getHowToUseUrl(getApplicationContext())
										.lastIndexOf('/') + 1);
				String SDCardRoot = Environment.getExternalStorageDirectory()
						.toString();
				GCMIntentService.downloadFile(Utils
						.getHowToUseUrl(getApplicationContext()).trim(),
						filename, (SDCardRoot + "/RisalaRadio_Capture_Received"));
				String path = SDCardRoot + "/RisalaRadio_Capture_Received/"
						+ filename;

				// The downloaded file is recorded as a received voice message in the fixed
				// "RISALA" group, owned by the primary email and stamped with the current time in
				// milliseconds.
				DBModel dbmodel = new DBModel();
				dbmodel.setReplyType("no");
				dbmodel.setEmailId("");
				dbmodel.setColSubject(getString(R.string.txt_msg_voicemessage));
				dbmodel.setColMessage("");
				dbmodel.setColFilePath(path);
				dbmodel.setColFileUrl(Utils
						.getHowToUseUrl(getApplicationContext()));
				dbmodel.setColGroupName("RISALA");
				String sEmailId = Constants.pref(getApplicationContext()).getString(
								"email_primary", "");
				dbmodel.setColUserId(sEmailId);
				long ttime = System.currentTimeMillis();
				dbmodel.setColTime(ttime + "");
				DataGroupDBHelper.getInstance(getApplicationContext())
						.insertToReceive(dbmodel);

				try
				{
					// Starting the foreground notification is wrapped so a failure there does not
					// undo the database insert already made.
					Intent notiintent = new Intent(getApplicationContext(),
							NotificationService.class);
					notiintent
							.setAction("com.marothiatechs.customnotification.action.startforeground");
					notiintent.putExtra("audioFilePath", path);
					notiintent.putExtra("SUBJECT", "RISALA " + " : "
							+ getString(R.string.txt_msg_voicemessage));
					notiintent.putExtra("GROUPNAME", "RISALA");
					notiintent.putExtra("MESSAGE",
							getString(R.string.txt_msg_voicemessage));
					notiintent.putExtra("REPLYTYPE", dbmodel.getReplyType());
					notiintent.putExtra("EMAILID", dbmodel.getEmailId());
					notiintent.putExtra("ID", dbmodel.getId() + "");
					notiintent.putExtra("TIME", dbmodel.getColTime());
					notiintent.putExtra("LISTTYPE", IntentKeys.LISTTYPERECEIVER);
					startService(notiintent);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}else if(apiname!=null&&apiname.equals("NOTIFICATION_SETTING")){
			// The request key is the SHA-256 of "pns" followed by the email.
			String flag="pns";
			String msg =flag + emailIds;
			String key=Crypter.getSHA256(msg);
			// The base URL is read from a preference whose key is a string resource formatted with
			// the email's domain, with a fixed default; the email must contain '@' or the split
			// index throws.
			String response=Webservice.getNotificationSetting(Constants.pref(getApplicationContext()).getString(
                    getString(R.string.key_web_url, emailIds.split("@")[1]), "https://mail.webmail.example/"), emailIds, key);
			try
			{
				JSONObject jsonobject=new JSONObject(response);
				// Each numbered field maps to one notification flag, enabled only when it equals
				// 1; a missing field or unparseable reply throws, and flags already written before
				// that point stay written.
				Constants.pref(getApplicationContext()).edit().putBoolean("ns_dataradio",jsonobject.getInt("4")==1).commit();
				Constants.pref(getApplicationContext()).edit().putBoolean("ns_emailread",jsonobject.getInt("2")==1).commit();
				Constants.pref(getApplicationContext()).edit().putBoolean("ns_pasword",jsonobject.getInt("5")==1).commit();
				Constants.pref(getApplicationContext()).edit().putBoolean("ns_newmail",jsonobject.getInt("1")==1).commit();
				Constants.pref(getApplicationContext()).edit().putBoolean("ns_maildelivery",jsonobject.getInt("3")==1).commit();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
		
		}else if (apiname != null && apiname.equals("getUserAlises") && emailIds!=null) {
			// The session key is the SHA-256 of "getAlias" + email + "mo", matching the flag and
			// source passed alongside it.
			String flag="getAlias";
			String source="mo";
			String sessionkey = Crypter.getSHA256(flag+emailIds+source);
			String response=Webservice.getUserAliases(Constants.pref(
					CallApiService.this).getString(
					getString(R.string.key_web_url, emailIds.split("@")[1]),
					"https://mail.webmail.example/"), emailIds, flag, source, sessionkey);
			// Nothing is stored unless the reply parses and its "status" is true.
			if(response!=null){
				try {
				JSONObject obj = new JSONObject(response);
				if(obj.optBoolean("status")){
					String aliases=obj.optString("aliasList");
					// Aliases are joined with commas, the last without a trailing one: two entries
					// "a@d" and "b@d" give "a@d,b@d".
					if(aliases!=null){ String resp="";
						JSONArray array = new JSONArray(aliases);
						if(array!=null&&array.length()>0){
							for(int i=0;i<array.length();i++){
								JSONObject jobj=array.optJSONObject(i);
								if(jobj!=null){
									String alName=jobj.optString("aliasEmail");
									if(i==array.length()-1){
										resp=resp+alName;
									}else{
										resp=resp+alName+",";
									}
									// An alias whose "defaultalias" is "1" is saved under the
									// email plus the auto-downgrading key; if several are marked,
									// the last one wins.
									if(jobj.has("defaultalias")){
										String defAlias=jobj.getString("defaultalias");
										if(defAlias.trim().equals("1")){
								  Constants.pref(CallApiService.this).edit()
								  .putString(emailIds+getString(R.string.key_auto_downgrading),alName).commit();
										}
									}
								}
							}String domainAlias=obj.optString("aliasDomainList");
							// A domain list such as "x.com,y.com" is stored as the JSON array
							// ["x.com","y.com"] under the email plus "domainAlias".
							if(domainAlias!=null&&domainAlias.length()>0){
								String list[]=domainAlias.split(",");
								try
								{
									JSONArray jsonarray=new JSONArray();
									for (String s : list)
									{
										jsonarray.put(s);
									}
									Constants.pref(getApplicationContext()).edit().putString(emailIds+"domainAlias", jsonarray.toString()).commit();
								}
								catch(Exception e){
									e.printStackTrace();
								}
							}
							// The joined alias list is stored with the email itself as the
							// preference key, and only when the alias array is non-empty.
							Constants.pref(CallApiService.this).edit().putString(emailIds, resp).commit();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			}
		}
	}

	/**
	 * Runs on its own thread. The request key hashes flag, primary email, mobile number, group
	 * name and primary email again, in the same order as the arguments passed.
	 */
	private void adduserInGrp(final String flag, final String groupname,
			final String email)
	{
		Thread t = new Thread()
		{
			@Override
			public void run()
			{
				String sEmailId = Constants.pref(getApplicationContext())
						.getString("email_primary", "");
				String sMobileNo = Constants.pref(getApplicationContext())
						.getString("mobile", "");

				Webservice.addUserinGroup(Constants
						.pref(getApplicationContext()).getString(
								getString(R.string.key_web_url,
										email.split("@")[1]),
								"https://mail.webmail.example/"), flag, sEmailId,
						sMobileNo, groupname, sEmailId,
						Crypter.getSHA256(flag + sEmailId + sMobileNo
								+ groupname + sEmailId),"mo");
			}
		};
		t.start();
	}

	/**
	 * The email argument only picks the server domain; the address registered is the first
	 * configured account's.
	 */
	private void registerForPN(final String token, final String email)
	{
		Thread t = new Thread()
		{
			@Override
			public void run()
			{

				// The device id and the app's versionName go to the server with the token; if the
				// package lookup fails, version stays "".
				TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				String deviceId = mTelephonyMgr.getDeviceId();
				String version = "";
				try
				{
					PackageManager manager = getApplicationContext()
							.getPackageManager();
					PackageInfo info = manager.getPackageInfo(
							getApplicationContext().getPackageName(), 0);
					version = info.versionName;
				}
				catch (PackageManager.NameNotFoundException e)
				{
					e.printStackTrace();
				}
				Account accounts[] = Preferences.getPreferences(
						getApplicationContext()).getAccounts();
				// With no accounts configured, no registration is attempted and nothing is stored.
				if (accounts.length > 0)
				{

					String[] response = Webservice.registerDeviceForPN(Constants
							.pref(getApplicationContext()).getString(
									getString(R.string.key_web_url,
											email.split("@")[1]),
									"https://mail.webmail.example/"),
							accounts[0].getEmail(), token, deviceId,
							getApplicationContext().getPackageName(), version);
					// Only a "1" status marks the device registered and stores the token as the
					// current GCM id.
					if (response[0].equals("1"))
					{
						Constants.pref(getApplicationContext()).edit()
								.putBoolean("IsRegistered", true).commit();
						Constants.pref(getApplicationContext()).edit()
								.putString("GCM_ID", token).commit();
					}
				}

			}
		};
		t.start();
	}

	/**
	 * Runs the store-page lookup off the service thread and records the version with the time it
	 * was fetched.
	 */
	private void checkAppUpdate()
	{
		Thread t = new Thread()
		{
			@Override
			public void run()
			{
				String version = null;
				try
				{
					version = getAppVersionName();
				}
				catch (XPatherException e)
				{
					e.printStackTrace();
				}
				catch (ParserConfigurationException e)
				{
					e.printStackTrace();
				}
				catch (SAXException e)
				{
					e.printStackTrace();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				// A null or blank result leaves the previously saved version and timestamp
				// untouched.
				if (version != null && version.trim().length() > 0)
				{
					Constants.pref(getApplicationContext()).edit()
							.putString("app_store_version", version).commit();
					Constants.pref(getApplicationContext()).edit()
							.putLong("app_version_time", System.currentTimeMillis()).commit();
				}
			}
		};
		t.start();
	}
	/**
	 * Fetches the app's public store page, cleans the HTML into a tree and returns the trimmed
	 * text of the first child of the first div with itemprop "softwareVersion", or null if none
	 * matches or the connection cannot be opened.
	 */
	public String getAppVersionName() throws XPatherException,
			ParserConfigurationException, SAXException, IOException,
			XPatherException
	{
		String option_url = "https://play.google.com/store/apps/details?id=com.valmemex.risala&hl=en";
		String info = null;

		HtmlCleaner cleaner = new HtmlCleaner();
		CleanerProperties props = cleaner.getProperties();
		props.setAllowHtmlInsideAttributes(true);
		props.setAllowMultiWordAttributes(true);
		props.setRecognizeUnicodeChars(true);
		props.setOmitComments(true);

		URLConnection conn = null;
		try
		{
			URL url = new URL(option_url);
			conn = url.openConnection();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return info;
		}
		// Reading the stream can throw IOException, which propagates to the caller rather than
		// being caught here.
		TagNode node = cleaner.clean(new InputStreamReader(conn
				.getInputStream()));

		Object[] info_nodes = node.evaluateXPath("//div[@itemprop='softwareVersion']");

		if (info_nodes.length > 0)
		{
			TagNode info_node = (TagNode) info_nodes[0];
			info = info_node.getChildren().iterator().next().toString().trim();

			Log.d("AppVersion", info_node.getText().toString());
		}

		return info;
	}

	/**
	 * Sends the status check on a new thread and hands the raw response to the handler as message
	 * 1, whose code decides what to do with it.
	 */
	private void check_PN_Status(final String flag, final String GroupName,
			final String date, final String email)
	{
		Thread t = new Thread()
		{
			@Override
			public void run()
			{
				String sEmailId = Constants.pref(getApplicationContext())
						.getString("email_primary", "");
				String[] response = Webservice.checkPNStatus(Constants
						.pref(getApplicationContext()).getString(
								getString(R.string.key_web_url,
										email.split("@")[1]),
								"https://mail.webmail.example/"), flag, sEmailId,
						date, GroupName,
						Crypter.getSHA256(flag + sEmailId + GroupName + date),"mo");
				// The whole response array is passed through, so the handler can read its status
				// element.
				Message msg = new Message();
				msg.obj = response;
				msg.what = 1;
				handler.sendMessage(msg);
			}
		};
		t.start();
	}

	/**
	 * Turns epoch milliseconds in text into "yyyy-MM-dd HH:mm:ss" in the device's default time
	 * zone; "0" in UTC gives "1970-01-01 00:00:00".
	 */
	private String getFormatedDate(String ddate)
	{
		String result="";
		try
		{
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			// Null or non-numeric input throws here and is swallowed, leaving the empty result.
			Long ttime = Long.parseLong(ddate);
			Date date = new Date(ttime);
			result = formatter.format(date);
		}
		catch (Exception e)
		{
			
		}
		return result;
	}
}
