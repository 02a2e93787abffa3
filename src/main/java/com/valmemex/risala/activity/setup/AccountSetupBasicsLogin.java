/*
 * Drives the automatic setup of one mail account from an email address and password typed on a
 * login screen. A click on Next looks up the domain's server details, then asks a primary and, if
 * needed, a secondary web service for the account's configuration, checks the user's status, and
 * builds a Provider whose URI templates become the account's store and transport URIs. Background
 * threads do the network work and report back through two Handlers, handler and reaHandler, whose
 * message codes pick the next step on the thread that built the activity. The account is checked
 * incoming first and outgoing second, and is saved only after the second check succeeds; error
 * dialogs delete the half-built account.
 */
package com.valmemex.risala.activity.setup;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.valmemex.risala.Account;
import com.valmemex.risala.Base64;
import com.valmemex.risala.Constants;
import com.valmemex.risala.Crypter;
import com.valmemex.risala.EmailAddressValidator;
import com.valmemex.risala.GetDomainDetailBean;
import com.valmemex.risala.Preferences;
import com.valmemex.risala.R;
import com.valmemex.risala.READataBean;
import com.valmemex.risala.RisalaApp;
import com.valmemex.risala.SyncUtils;
import com.valmemex.risala.Utils;
import com.valmemex.risala.Webservice;
import com.valmemex.risala.activity.K9Activity;
import com.valmemex.risala.controller.MessagingController;
import com.valmemex.risala.groups.db.IntentKeys;
import com.valmemex.risala.helper.Regex;
import com.valmemex.risala.helper.Utility;
import com.valmemex.risala.mail.AuthenticationFailedException;
import com.valmemex.risala.mail.CertificateValidationException;
import com.valmemex.risala.mail.Transport;
import com.valmemex.risala.mail.filter.Hex;
import com.valmemex.risala.service.CallApiService;
import com.google.android.gcm.GCMRegistrar;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.IDN;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.List;

/**
 * Prompts the user for the email address and password and sets up the
 * account automatically from the server configuration.
 */
public class AccountSetupBasicsLogin extends K9Activity implements
        View.OnClickListener, TextWatcher {

	/**
	 * Bundle keys for onSaveInstanceState and onRestoreInstanceState: the account is kept by UUID,
	 * the provider as a Serializable and the incoming flag as a boolean.
	 */
	private static final String EXTRA_ACCOUNT = "com.bharatsync.communicator.AccountSetupBasics.account";
	private static final String STATE_KEY_PROVIDER = "com.bharatsync.communicator.AccountSetupBasics.provider";
	private static final String STATE_KEY_CHECKED_INCOMING = "com.bharatsync.communicator.AccountSetupBasics.checkedIncoming";
	
	private EditText mPasswordView;
	private AutoCompleteTextView mEmailView;
	private Button mNextButton;
	private Account mAccount;
	/**
	 * False until the first successful settings check. doOutgoingwork uses it to tell whether the
	 * next success belongs to the incoming or the outgoing check, so it is also kept in the
	 * instance state.
	 */
	private boolean mCheckedIncoming = false;
	private ProgressDialog progressDialog;
	private Context ctx;
	private READataBean reaAcc;
	/**
	 * Receives background results by what code: 1 shows a failure dialog, 2 a certificate prompt,
	 * 3 means a settings check passed, 4 carries the user status result, and 5 means domain
	 * details are ready. It is created in a field initializer, so it posts to the looper of the
	 * thread that constructs the activity.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Each message ends one background step, so the progress dialog that step opened is
			// closed first, before the next step opens its own.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			// A settings check passed; doOutgoingwork(-1) either starts the outgoing check or
			// saves the account.
			case 3:
				doOutgoingwork(-1);
				break;
			// arg1 is a string resource with a format slot and obj the exception text. The pending
			// account is deleted so that a retry starts from a fresh one.
			case 1: 
				showErrorDialog(0, msg.arg1, msg.obj);
				if (mAccount != null) {
					Preferences.getPreferences(ctx).deleteAccount(mAccount);
					mAccount=null;
				}
				break;

			case 2: // show ceretificate error.
				// arg1 is the message resource and obj the exception whose certificate chain is
				// shown for the user to accept or reject.
				acceptKeyDialog(msg.arg1, (CertificateValidationException) msg.obj);
				break;

			// obj is the email and decoded password pair from checkingUserStatus; arg1 and arg2
			// are the two values returned by Webservice.shouldWipeData.
			case 4: { // result of the user status check
				final String[] credentials = (String[]) msg.obj;
				if (msg.arg1 == 200) {
					// Status 200 with arg2 of 1 stops setup: the account is deleted and the screen
					// closed. Any other arg2 continues to finishAutoSetup.
					if (msg.arg2 == 1) {
						Utils.showDialog(ctx, "err", credentials[0] + " account has been blocked by admin!",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										if (mAccount != null) {
											Preferences.getPreferences(ctx).deleteAccount(mAccount);
											mAccount = null;
										}
										finish();
									}
								}).show();
					} else {
						finishAutoSetup(credentials[0], credentials[1]);
					}
				} else if (msg.arg1 == 500) {
					// Status 500 ends setup the same way as the block above, only with a server
					// error text.
					Utils.showDialog(ctx, "err", "There is a server problem, please contact to admin!",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (mAccount != null) {
										Preferences.getPreferences(ctx).deleteAccount(mAccount);
										mAccount = null;
									}
									finish();
								}
							}).show();
				} else if (msg.arg1 == 100) {
					// Status 100 restarts this screen through actionNewREAAccount with the email
					// prefilled, so the user can retry. Status values other than 200, 500 and 100
					// fall through to finishAutoSetup, the same as a success.
					Utils.showDialog(ctx, "err", "Network Error! Please Retry!",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (mAccount != null) {
										Preferences.getPreferences(ctx).deleteAccount(mAccount);
										mAccount = null;
									}
									actionNewREAAccount(AccountSetupBasicsLogin.this, credentials[0]);
									finish();
								}
							}).show();
				} else {
					finishAutoSetup(credentials[0], credentials[1]);
				}
				break;
			}

			case 5:
				// bean holds the domain details, either fetched by getDomainDetails or filled in
				// by onNext for a primary setup. The web URL is stored under the key built from
				// R.string.key_web_url and the domain, and validateFromPrimary reads it from
				// there.
				String domain[] = splitEmail(emailId);

				final String dom = domain[1];
				if (bean != null && bean.getStatus() == 1) {

					String urlprefix = "";
					if (bean.getWebSsl().trim().equalsIgnoreCase("Yes")) {
						urlprefix="https://";
					}
					else
						urlprefix="http://";
					// Addresses that fail the English address pattern get the web host converted
					// with IDN.toASCII before it is stored.
					if(!isInEnglish(emailId)){
						Constants.pref(AccountSetupBasicsLogin.this).edit().putString(getString(R.string.key_web_url, dom), urlprefix + java.net.IDN.toASCII(bean.getWebUrl())
								+ (bean.getWebPort().trim().length() > 0 ? ":" + bean.getWebPort() : "")).commit();
					}else{
					Constants.pref(AccountSetupBasicsLogin.this)
							.edit()
							.putString(
									getString(R.string.key_web_url, dom),
									urlprefix + bean.getWebUrl()
											+ (bean.getWebPort().trim().length() > 0 ? ":" + bean.getWebPort() : ""))
							.commit();
					}
				} 
				else
				{
					// Without usable details the URL falls back to mail. followed by the domain,
					// with no scheme and no port.
					if(!isInEnglish(emailId)){
						Constants.pref(AccountSetupBasicsLogin.this).edit().putString(getString(R.string.key_web_url, dom), java.net.IDN.toASCII("mail."+dom)).commit();	
					}else{
					Constants.pref(AccountSetupBasicsLogin.this).edit().putString(getString(R.string.key_web_url, dom), "mail."+dom).commit();
				}
				}

				// The URL is committed above, before this call, so the lookup thread can read it
				// from preferences.
				validateFromPrimary(dom);
				break;

			}
		}

	};

	/**
	 * Server description used by finishAutoSetup. The URI templates give scheme, host and port.
	 * The username templates may hold $email, $user and $domain, which are replaced by the full
	 * address, the URL-encoded local part and the domain. It is Serializable so that mProvider can
	 * be put into the instance state bundle.
	 */
	static class Provider implements Serializable {
		private static final long serialVersionUID = 8511656164616538989L;

		public String id;

		public String label;

		public String domain;

		public URI incomingUriTemplate;

		public String incomingUsernameTemplate;

		public URI outgoingUriTemplate;

		public String outgoingUsernameTemplate;

		public String note;
	}

	/**
	 * The side of the account that a settings check, and a certificate accepted during it, belong
	 * to.
	 */
	public enum CheckDirection {
		INCOMING, OUTGOING
	}
	
	private Provider					mProvider;
	private CheckDirection				mDirection;
	private boolean						mCheckOutgoing;
	
	
	/**
	 * Request code tested in onActivityResult; a cancelled result for it deletes the pending
	 * account.
	 */
	public static final int ACTIVITY_REQUEST_CODE = 1;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.account_setup_basics_login);
		this.ctx = this;
		// setPrimary marks a primary setup. Such a setup skips the domain lookup, stores the
		// credentials in preferences and starts the DOWNLOAD_PN_DATA service call once setup ends.
		if(getIntent().hasExtra("setPrimary"))
			setPrimary=getIntent().getBooleanExtra("setPrimary", false);
		
		mEmailView = (AutoCompleteTextView) findViewById(R.id.account_email);
		mPasswordView = (EditText) findViewById(R.id.account_password);
		mNextButton = (Button) findViewById(R.id.next);
		mNextButton.setOnClickListener(this);
		mNextButton.setBackgroundColor(Color.parseColor("#0d7547"));
		mNextButton.setTextColor(Color.WHITE);
		
		mEmailView.addTextChangedListener(this);
		mPasswordView.addTextChangedListener(this);
		// Prefills the form from the starting intent; each setText triggers afterTextChanged, so
		// the Next button state follows the prefilled values.
		mEmailView.setText(getIntent().getStringExtra("EmailId"));
		mPasswordView.setText(getIntent().getStringExtra("password"));
		
		// These three values are joined later into the device string sent to the account service.
		manufacturer = Build.MANUFACTURER;
		model = Build.MODEL;
		osVer = Build.VERSION.RELEASE;

		GCMRegistrar.checkDevice(getApplicationContext());
		GCMRegistrar.checkManifest(getApplicationContext());

		String gcmId = GCMRegistrar.getRegistrationId(getApplicationContext());

		// An empty registration id starts a GCM registration; otherwise the existing id is cached
		// in preferences under GCM_ID.
		if (gcmId.equals("")) {
			GCMRegistrar.register(getApplicationContext(),
					"YOUR_GCM_SENDER_ID");
		} else {
			Constants.pref(AccountSetupBasicsLogin.this).edit()
					.putString("GCM_ID", gcmId).commit();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		validateFields();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) { }
	
	/**
	 * Runs on every edit and on resume. Next is enabled only when both fields are filled and the
	 * address passes EmailAddressValidator, and its icons are drawn at alpha 128 of 255 while it
	 * is disabled.
	 */
	private void validateFields() {
		String email = mEmailView.getText().toString();
		boolean valid = Utility.requiredFieldValid(mEmailView)
				&& Utility.requiredFieldValid(mPasswordView)
				&& EmailAddressValidator.isValidAddressOnly(email);

		mNextButton.setEnabled(valid);
		Utility.setCompoundDrawablesAlpha(mNextButton, mNextButton.isEnabled() ? 255 : 128);
	}

	/**
	 * Toasts only the first failing check, in the order blank email, invalid email, blank
	 * password, and returns true only when all three pass.
	 */
	private boolean validateManualSetup() {
		String email = mEmailView.getText().toString();
		boolean valid = Utility.requiredFieldValid(mEmailView)
				&& Utility.requiredFieldValid(mPasswordView)
				&& EmailAddressValidator.isValidAddressOnly(email);

		if (!Utility.requiredFieldValid(mEmailView)) {
			Toast.makeText(this, "Email address can not be blank", Toast.LENGTH_SHORT).show();
		} else if (!EmailAddressValidator.isValidAddressOnly(email)) {
			Toast.makeText(this, "Please enter a valid email address", Toast.LENGTH_SHORT).show();
		} else if (!Utility.requiredFieldValid(mPasswordView)) {
			Toast.makeText(this, "Password can not be blank", Toast.LENGTH_SHORT).show();
		} else {
			valid = true;
		}

		return valid;
	}
	
	/**
	 * Starts automatic setup. Both fields are trimmed and kept in emailId and password, which the
	 * later steps read.
	 */
	protected void onNext() {
		
		emailId = mEmailView.getText().toString().trim();
		password = mPasswordView.getText().toString().trim();
		
		Collection<Account> oldAccounts = Preferences.getPreferences(this).getAvailableAccounts();
		boolean isAccountExist = false;
		for (Account account : oldAccounts) {
			if (account.getEmail().equalsIgnoreCase(emailId)) {
				isAccountExist = true;
				break;
			}
		}
		if(!isAccountExist)
		{
		String domain[] = splitEmail(emailId);

		final String dom = domain[1];
		// A primary setup uses fixed server details with status 1 and posts message 5 directly.
		// The flow then continues exactly as after a domain lookup, without the network call.
		if (setPrimary) {
			bean = new GetDomainDetailBean();
			bean.setDomainName("mailservice.example");
			bean.setWebUrl("mail.mailservice.example");
			bean.setWebSsl("No");
			bean.setWebPort("80");
			bean.setImapUrl("imap.mailservice.example");
			bean.setImapPort("143");
			bean.setImapSsl("No");
			bean.setPopUrl("pop.mailservice.example");
			bean.setPopPort("110");
			bean.setPopSsl("No");
			bean.setSmtpUrl("smtp.mailservice.example");
			bean.setSmtpPort("25");
			bean.setSmtpSsl("No");
			bean.setStatus(1);
			Message msg = handler.obtainMessage();
			msg.what = 5;
			handler.sendMessage(msg);
		} else {
			// Otherwise the details come from the web service on a background thread.
			getDomainDetails(dom);
		}
	}else
	{
		Toast.makeText(this, "Account Already Exist !", Toast.LENGTH_SHORT).show();
	}
}

	/**
	 * Domain details for the email's domain, set by getDomainDetails or onNext and read by the
	 * handler and the provider builders. A null bean or a status other than 1 means there are no
	 * usable details.
	 */
	private GetDomainDetailBean bean;
	private boolean setPrimary;
	private String osVer;
	private String model;
	private String manufacturer;
	
	/**
	 * Shows a progress dialog and fetches the details off the UI thread. The result is assigned to
	 * bean before message 5 is posted, so the handler finds it there.
	 */
	private void getDomainDetails(final String domain) {
		progressDialog = ProgressDialog.show(AccountSetupBasicsLogin.this,
				"Fetching Server Details", "Please wait...");
		new Thread(new Runnable() {

			@Override
			public void run() {
				bean = Webservice.whichServerBelongsToDomain(domain);
				Message msg = handler.obtainMessage();
				msg.what = 5;
				handler.sendMessage(msg);
			}
		}).start();

	}
	/**
	 * Asks the primary service, at the web URL stored for the domain, for the account's server
	 * configuration. The READataBean is posted to reaHandler with arg1 1; a null result leads to
	 * the secondary service there.
	 */
	private void validateFromPrimary(final String domain) {
		
		progressDialog = ProgressDialog.show(AccountSetupBasicsLogin.this,
				"Validating from Primary Server", "Please wait...");
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The device string is manufacturer, model and OS release joined by commas. The
				// last argument is Crypter.getSHA256 over the email followed by that string.
				String di = manufacturer + "," + model + "," + osVer;
				READataBean res = Webservice
						.getREADetails(
								Constants.pref(AccountSetupBasicsLogin.this).getString(
										getString(R.string.key_web_url,
												emailId.split("@")[1]), ""),
								emailId, Base64.encode(password),
								di,
								Crypter.getSHA256(emailId+di));
				Message msg = reaHandler.obtainMessage();
				msg.obj = res;
				msg.arg1 = 1;
				reaHandler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Fallback lookup against a fixed service host, used when the primary service gave no result
	 * or code 0. It posts to reaHandler with arg1 2. The fields are read again from the views
	 * here, without trimming.
	 */
	protected void fromSecondaryServer() {
		emailId = mEmailView.getText().toString();
		password = mPasswordView.getText().toString();
		progressDialog = ProgressDialog.show(AccountSetupBasicsLogin.this,
				"Validating from Secondary Server", "Please wait...");
		new Thread(new Runnable() {

			@Override
			public void run() {
				String di = manufacturer + "," + model + "," + osVer;
				READataBean res = Webservice.getREADetails("api.backend.example",
						emailId, Base64.encode(password),
						di,
						Crypter.getSHA256(emailId+di));
				Message msg = reaHandler.obtainMessage();
				msg.obj = res;
				msg.arg1 = 2;
				reaHandler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * True when the text matches the English email pattern. Callers convert host names with
	 * IDN.toASCII when it does not match.
	 */
	private boolean isInEnglish(String text) {
		return Regex.ENGLISH_EMAIL_ADDRESS_PATTERN.matcher(text).matches();
	}

	/**
	 * Credentials of the setup in progress, set in onNext or fromSecondaryServer and read by the
	 * background lookups and by actionNewAccount.
	 */
	private String password, emailId;
	/**
	 * Hands off to the account type screen with a basic account. Its store and transport URIs both
	 * carry the URL-encoded user and password and the host mail. followed by the domain, and
	 * RisalaApp.isAutoSetup is cleared.
	 */
	private void onManualSetup() {
		String email = mEmailView.getText().toString();
		
		// The entered email is also committed to shared preferences under useremail.
		SharedPreferences userinfo = getApplicationContext()
				.getSharedPreferences((String) null, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = userinfo.edit();
		edit.putString("useremail", email);
		edit.commit();
		
		String password = mPasswordView.getText().toString();
		String[] emailParts = splitEmail(email);
		String user = emailParts[0];
		String domain = emailParts[1];
		
		// Reuses an account left from an earlier attempt instead of creating another one.
		if (mAccount == null) {
			mAccount = Preferences.getPreferences(this).newAccount();
		}
		mAccount.setName(getOwnerName());
		mAccount.setEmail(email);
		mAccount.setPassword(password);
		try {
			String userEnc = URLEncoder.encode(user, "UTF-8");
			String passwordEnc = URLEncoder.encode(password, "UTF-8");
			URI uri = new URI("placeholder", userEnc + ":" + passwordEnc,
					"mail."+ domain, -1,
					null, null, null);

			mAccount.setStoreUri(uri.toString());
			mAccount.setTransportUri(uri.toString());
		} catch (UnsupportedEncodingException enc) {
			// This really shouldn't happen since the encoding is hardcoded to
			// UTF-8
			Log.e("Risala", "Couldn't urlencode username or password.", enc);
		} catch (URISyntaxException use) {
			/*
			 * If we can't set up the URL we don't have it to parse anyway
			 * so we don't need to do anything here.
			 */
		}
		mAccount.setDraftsFolderName(getString(R.string.special_mailbox_name_drafts));
		mAccount.setTrashFolderName(getString(R.string.special_mailbox_name_trash));
		mAccount.setSentFolderName(getString(R.string.special_mailbox_name_sent));
		RisalaApp.isAutoSetup = false;
		AccountSetupAccountType.actionSelectAccountType(this, mAccount, false);
	}

	/**
	 * Builds the account from mProvider, which must be set before this call, and starts the
	 * incoming settings check. Any failure while building is reported as message 1 with the server
	 * message text.
	 */
	private void finishAutoSetup(String email, String password) {
		// A primary setup keeps the credentials in preferences as email_primary and password.
		if (setPrimary) {
			Constants.pref(ctx)
					.edit()
					.putString("email_primary", email).commit();
			Constants.pref(ctx)
			.edit()
			.putString("password", password).commit();
		}
		String[] emailParts = splitEmail(email);
		String user = emailParts[0];
		String domain = emailParts[1];

		try {
			String userEnc = URLEncoder.encode(user, "UTF-8");
			String passwordEnc = URLEncoder.encode(password, "UTF-8");
			String incomingUsername = mProvider.incomingUsernameTemplate;
			incomingUsername = incomingUsername.replaceAll("\\$email", email);
			incomingUsername = incomingUsername.replaceAll("\\$user", userEnc)
					.replaceAll("\\$domain", domain);
			URI incomingUriTemplate = mProvider.incomingUriTemplate;
			Log.e(tag, "incoming uri== "+ incomingUriTemplate.getScheme()+" "+ incomingUsername +" "+ incomingUriTemplate.getHost()+" "+incomingUriTemplate.getPort());
			// The password is joined to the username as user info. Scheme, host and port come from
			// the template, and path, query and fragment are left empty.
			URI incomingUri = new URI(incomingUriTemplate.getScheme(),
															incomingUsername + ":" + passwordEnc, incomingUriTemplate.getHost(),
															incomingUriTemplate.getPort(), null, null, null);

			String outgoingUsername = mProvider.outgoingUsernameTemplate;

			URI outgoingUri = null;
			URI outgoingUriTemplate = mProvider.outgoingUriTemplate;
			// A null outgoing username template leaves the outgoing URI without user info.
			if (outgoingUsername != null) {
				// Authentication required for outgoing
	
				outgoingUsername = outgoingUsername.replaceAll("\\$email",email);
				outgoingUsername = outgoingUsername.replaceAll("\\$user",userEnc);
				outgoingUsername = outgoingUsername.replaceAll("\\$domain",domain);
				Log.e(tag, "outgoing uri if == "+ outgoingUriTemplate.getScheme()+" "+ outgoingUsername +" "+ outgoingUriTemplate.getHost()+" "+outgoingUriTemplate.getPort());
				outgoingUri = new URI(outgoingUriTemplate.getScheme(),
								outgoingUsername + ":" + passwordEnc, outgoingUriTemplate.getHost(),
								outgoingUriTemplate.getPort(), null, null, null);
			} else {
				Log.e(tag, "outgoing uri else == "+ outgoingUriTemplate.getScheme()+" "+ null +" "
						+ outgoingUriTemplate.getHost()+" "+outgoingUriTemplate.getPort());
				
				// No authentication for outgoing
				outgoingUri = new URI(outgoingUriTemplate.getScheme(),null, 
						outgoingUriTemplate.getHost(),outgoingUriTemplate.getPort(),
						null, null, null);
			}
	
			// mAccount may already exist from an earlier attempt or from restored state; if so it
			// is reused.
			if (mAccount == null) {
				mAccount = Preferences.getPreferences(this).newAccount();
			}
			mAccount.setName(getOwnerName());
			mAccount.setEmail(email);
			mAccount.setPassword(password);
			mAccount.setStoreUri(incomingUri.toString());
			mAccount.setTransportUri(outgoingUri.toString());
			mAccount.setDraftsFolderName(getString(R.string.special_mailbox_name_drafts));
			mAccount.setTrashFolderName(getString(R.string.special_mailbox_name_trash));
			// Hosts ending in .yahoo.com get Bulk Mail as the spam folder; all other hosts use the
			// localized spam name.
			if (incomingUriTemplate.getHost().toLowerCase().endsWith(".yahoo.com")) {
				mAccount.setSpamFolderName("Bulk Mail");
			} else {
				mAccount.setSpamFolderName(getString(R.string.special_mailbox_name_spam));
			}

			mAccount.setSentFolderName(getString(R.string.special_mailbox_name_sent));
			// The delete policy follows the incoming scheme: 2 for imap URIs, 0 for pop3 ones, and
			// unchanged otherwise.
			if (incomingUri.toString().startsWith("imap")) {
				mAccount.setDeletePolicy(2);
			} else if (incomingUri.toString().startsWith("pop3")) {
				mAccount.setDeletePolicy(0);
			}
			// The direction is set to incoming before the check, because authenticateaccount
			// branches on mDirection. Success comes back as message 3.
			RisalaApp.isAutoSetup = true;
			mDirection = CheckDirection.INCOMING;
			actionCheckSettings("Authentication");
		} catch (UnsupportedEncodingException e) {
			// This really shouldn't happen since the encoding is hardcoded
			// to UTF-8
			Message m = handler.obtainMessage();
			// All three catch blocks send the same message 1. The handler then calls
			// showErrorDialog with what 0, which deletes the account and restarts the screen.
			m.obj = (e.getMessage() == null ? "" : e.getMessage());
			m.arg1 = R.string.account_setup_failed_dlg_server_message_fmt;
			m.what = 1;
			handler.sendMessage(m);			
		} catch (URISyntaxException e) {
			Message m = handler.obtainMessage();
			m.obj = (e.getMessage() == null ? "" : e.getMessage());
			m.arg1 = R.string.account_setup_failed_dlg_server_message_fmt;
			m.what = 1;
			handler.sendMessage(m);
		} catch (Exception e) {
			Message m = handler.obtainMessage();
			m.obj = (e.getMessage() == null ? "" : e.getMessage());
			m.arg1 = R.string.account_setup_failed_dlg_server_message_fmt;
			m.what = 1;
			handler.sendMessage(m);
		}
	}

	/**
	 * Called with -1 after each successful check. It is called with 0 when the user dismisses the
	 * error shown after a certificate could not be stored.
	 */
	public void doOutgoingwork(int code) {
		if (code == -1) {
			// The first success is the incoming check, so the flag is set and the outgoing check
			// follows; a second success means both checks passed.
			if (!mCheckedIncoming) {
				mCheckedIncoming = true;

				mDirection = CheckDirection.OUTGOING;
				actionCheckSettings("Checking Outgoing Certificate");
			} else {
				// Both checks passed: the account is saved with its email as the description, and
				// a sync account is created for it. Services are then enabled and the names screen
				// opens before this screen closes.
				mAccount.setDescription(mAccount.getEmail());
				// add Account
				mAccount.save(Preferences.getPreferences(this));
				SyncUtils.CreateSyncAccount(this, mAccount.getEmail());
				RisalaApp.setServicesEnabled(this);
				if (setPrimary) {
					startService(new Intent(this, CallApiService.class).putExtra(IntentKeys.APINAME, "DOWNLOAD_PN_DATA"));
				}
				AccountSetupNames.actionSetNames(this, mAccount);
				Log.d("AccountSetupBasics", "Utils.scheduleAlarm");
				finish();
			}
		} else if (code == 0) {
			// Only drops the reference; showErrorDialog has already deleted the account.
			mAccount = null;
		}

	}


	/**
	 * Starts a fresh instance of this screen with the email prefilled; every caller shown here
	 * then finishes the current instance.
	 */
	public static void actionNewREAAccount(Context context, String emainId) {
		Intent i = new Intent(context, AccountSetupBasicsLogin.class);
		i.putExtra("EmailId", emainId);
		// A retry from a primary setup restarts it as a primary setup.
		if (context instanceof AccountSetupBasicsLogin && ((AccountSetupBasicsLogin) context).setPrimary)
			i.putExtra("setPrimary", true);
		context.startActivity(i);		
	}

	/**
	 * Builds the provider for the chosen type and, if that works, checks the user status. The
	 * password comes from the service response, Base64-decoded and trimmed; a decode failure
	 * leaves it empty.
	 */
	private void actionNewAccountWithREA(READataBean rb, String type) {
		mProvider = findProviderForDomainREA(rb, type);
		String domain = splitEmail(reaAcc.getEmail())[1];
		if (mProvider != null) {
			String email = reaAcc.getEmail();
			String pswd = "";
			try {
				pswd = new String(Base64.decode(reaAcc.getPassword())).trim();
			} catch (Exception e) {
				e.printStackTrace();
			}
			checkingUserStatus(email, pswd);
		} else {
			showErrDialogue(0, "Error in configuration!");
		}
	}

	/**
	 * Runs the status check off the UI thread and posts message 4 with the credentials, so the
	 * handler can go on to finishAutoSetup. The second argument of shouldWipeData is the
	 * preference stored under the bare domain name, or empty if there is none.
	 */
	protected void checkingUserStatus(final String email, final String pswd) {
		progressDialog = ProgressDialog.show(this, "Checking user status", "Please wait...");
		new Thread(new Runnable() {

			@Override
			public void run() {
				String[] credentials = {email, pswd};
				int[] res = Webservice.shouldWipeData(email,
						Constants.pref(AccountSetupBasicsLogin.this).getString(email.split("@")[1], ""));
				Message msg = handler.obtainMessage();
				msg.obj = credentials;
				msg.arg1 = res[0];
				msg.arg2 = res[1];
				msg.what = 4;
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	/**
	 * Receives lookup results from validateFromPrimary (arg1 1) and fromSecondaryServer (arg1 2).
	 * obj is the READataBean, possibly null, and is kept in reaAcc for the later steps.
	 */
	private Handler reaHandler = new Handler()
			{
		

		public void handleMessage(Message msg) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			reaAcc = (READataBean) msg.obj;
			switch (msg.arg1) 
			{
			case 1:
				if (reaAcc != null) {
					// Code 250 leads to account creation only when an SMTP hash is present. The
					// incoming protocol follows from which of the IMAP and POP hashes are set, and
					// the user chooses when both are.
					if(reaAcc.getRespCode() == 250)
					{
						if(reaAcc.getSmtpHash() != null)
						{
							
							if (reaAcc.getImapHash() != null
									&& reaAcc.getPopHash() != null) {

								Utils.showDialog(ctx, "Info", "What kind of account is this?", "IMAP", "POP",
										new DialogInterface.OnClickListener() {
											
											@Override
											public void onClick(DialogInterface dialog, int which) {
												// The typed email is set on the response before
												// building, because actionNewAccountWithREA and
												// findProviderForDomainREA read it from there.
												reaAcc.setEmail(emailId);
												actionNewAccountWithREA(reaAcc, "IMAP");

											}
										},
										new DialogInterface.OnClickListener() {
											
											@Override
											public void onClick(DialogInterface dialog, int which) {
												reaAcc.setEmail(emailId);
												actionNewAccountWithREA(reaAcc, "POP");
												
											}
										}).show();
							}
							else if (reaAcc.getImapHash() != null) {
								reaAcc.setEmail(emailId);
								actionNewAccountWithREA(reaAcc, "IMAP");
							}
							else if(reaAcc.getPopHash() != null )
							{
								reaAcc.setEmail(emailId);
								actionNewAccountWithREA(reaAcc, "POP");
							}
							else
							{
								showErrDialogue(0, "Invalid incoming server configurations!");
							}
							
						}
						else
						{
							showErrDialogue(0, "Invalid outgoing server configurations!");
						}
					}
					else if(reaAcc.getRespCode() ==  454)
					{
						// Code 454 stops setup with a device restriction message.
						showErrDialogue(0,
								"Device restriction active! Please contact administrator with a request to allow registration of this device.");
					}
					else if(reaAcc.getRespCode() ==  432)
					{
						// Code 432 drops the service configuration and uses actionNewAccount,
						// which relies on the domain details or the bundled providers.
						actionNewAccount();
					}
					else if(reaAcc.getRespCode() ==  0) {
						// Code 0, like a null response below, retries with the secondary service.
						fromSecondaryServer();
					}
					else
					{
						// Any other code shows the service's description, or a fixed message for a
						// primary setup.
						if(setPrimary)
							showErrDialogue(0, "Your first mail account on this app should be a Risala account");
						else
							showErrDialogue(0, reaAcc.getDesc());
					}
				
				} else {
					fromSecondaryServer();
				}
				
				break;
			// Secondary results are handled like primary ones, except that code 0 and a null
			// response both go to actionNewAccount, since there is no further service to try.
			case 2://from secondary server
				if (reaAcc != null) {
					if(reaAcc.getRespCode() == 250)
					{
						if(reaAcc.getSmtpHash() != null)
						{
							
							if (reaAcc.getImapHash() != null
									&& reaAcc.getPopHash() != null) {

								Utils.showDialog(ctx, "Info", "What kind of account is this?", "IMAP", "POP",
										new DialogInterface.OnClickListener() {
											
											@Override
											public void onClick(DialogInterface dialog, int which) {
												reaAcc.setEmail(emailId);
												actionNewAccountWithREA(reaAcc, "IMAP");

											}
										},
										new DialogInterface.OnClickListener() {
											
											@Override
											public void onClick(DialogInterface dialog, int which) {
												reaAcc.setEmail(emailId);
												actionNewAccountWithREA(reaAcc, "POP");
												
											}
										}).show();
							}
							else if (reaAcc.getImapHash() != null) {
								reaAcc.setEmail(emailId);
								actionNewAccountWithREA(reaAcc, "IMAP");
							}
							else if(reaAcc.getPopHash() != null )
							{
								reaAcc.setEmail(emailId);
								actionNewAccountWithREA(reaAcc, "POP");
							}
							else
							{
								showErrDialogue(0, "Invalid incoming server configurations!");
							}
							
						}
						else
						{
							showErrDialogue(0, "Invalid outgoing server configurations!");
						}
					}
					else if(reaAcc.getRespCode() ==  432 || reaAcc.getRespCode() == 0)
					{
						actionNewAccount();
					}
					else
					{						
						showErrDialogue(0, reaAcc.getDesc());
					}
				
				} else {
					actionNewAccount();
				}
				break;
			}
		};

		
		
	};


	/**
	 * Chooses a provider without the service configuration: server details with status 1 first,
	 * then the bundled providers resource, then the fixed default servers.
	 */
	private void actionNewAccount() {
		String domain[] = splitEmail(emailId);

		final String dom = domain[1];
		if (bean != null && bean.getStatus() == 1) {
			mProvider = createProviderWithServerSettings();
		} else
			mProvider = findProviderForDomain(dom);
		
		if (mProvider != null) {
			finishAutoSetup(emailId,password);
		} else {
			mProvider = findProviderForDefaultDomain();
			
			if (mProvider != null) {
				finishAutoSetup(emailId, password);
			}
			else {
				// When no provider exists, English addresses are offered manual setup through
				// respCode 1 of showErrDialogue; all other addresses only get the message.
				if (!isInEnglish(emailId))
					showErrDialogue(0, "We don't have default settings for this account!");
				else 
					showErrDialogue(1, "We don't have default settings for this account, Start the manual setup process.");
			}
		}
	}

	/**
	 * Log tag: the runtime class name.
	 */
	private String tag = this.getClass().getName();

	/**
	 * @return null if the provider could not be built from the server settings
	 */
	 private Provider findProviderForDomainREA(READataBean rb,String s) {

		// Host, port and SSL flags come from bean. rb is used only for its email, which decides
		// whether host names are converted with IDN.toASCII. Any exception, for example an
		// unparsable URI, yields null.
		try {
			Provider provider = new Provider();
			provider.id = "ExampleHost";
			provider.label = "ExampleHost";
			if (s.equalsIgnoreCase("POP")) {
				provider.domain = bean.getPopUrl();
				if (!isInEnglish(rb.getEmail())) {
					try {
						provider.domain = IDN.toASCII(bean.getPopUrl());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				String incUri = "pop3";
				// An SSL flag of yes, in any case, adds +ssl+ to the scheme; for example, host
				// pop.d.com with SSL yes and port 995 gives pop3+ssl+://pop.d.com:995.
				if (bean.getPopSsl().equalsIgnoreCase("yes")) {
					incUri += "+ssl+";
				}
				incUri += "://" + provider.domain + ":" + bean.getPopPort();
				provider.incomingUriTemplate = new URI(incUri);
			} else {
				provider.domain = bean.getImapUrl();
				if (!isInEnglish(rb.getEmail())) {
					try {
						provider.domain = IDN.toASCII(bean.getImapUrl());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				String incUri = "imap";
				if (bean.getImapSsl().equalsIgnoreCase("yes")) {
					incUri += "+ssl+";
				}
				incUri += "://" + provider.domain+ ":" + bean.getImapPort();
				provider.incomingUriTemplate = new URI(incUri);
			}

			String outUri = "smtp";
			if (bean.getSmtpSsl().equalsIgnoreCase("yes")) {
				outUri += "+ssl+";
			}
			if (!isInEnglish(rb.getEmail())) {
				try {
					outUri += "://" + IDN.toASCII(bean.getSmtpUrl()) + ":"	+ bean.getSmtpPort();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				outUri += "://" + bean.getSmtpUrl() + ":" + bean.getSmtpPort();
			}

			provider.outgoingUriTemplate = new URI(outUri);

			// Both username templates are the full address, so the login on both servers is the
			// email itself.
			provider.incomingUsernameTemplate = "$email";

			provider.note = null;
			provider.outgoingUsernameTemplate = "$email";
			return provider;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Always builds an IMAP provider from bean, and is called only when bean has status 1. Any
	 * exception gives null.
	 */
	private Provider createProviderWithServerSettings() {
		Provider provider=null;
		try {
			 provider = new Provider();
			provider.id = "ExampleHost";
			provider.label = "ExampleHost";
			provider.domain = bean.getDomainName().trim();
			String imapUrl = bean.getImapUrl().trim();
			// Each host name is tested with isInEnglish and converted with IDN.toASCII when the
			// test fails; a conversion error keeps the name as given.
			if (!isInEnglish(bean.getImapUrl().trim())) {
				try {
					imapUrl = java.net.IDN.toASCII(bean.getImapUrl().trim()
							+ "");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			String incUri = "imap";
			if (bean.getImapSsl().equalsIgnoreCase("Yes")) {
				incUri += "+ssl+";
			}
			incUri += "://" + imapUrl + ":"
					+ bean.getImapPort();
			provider.incomingUriTemplate = new URI(incUri);
			
			
			String outUri = "smtp";
			String smtpUrl = bean.getSmtpUrl();
			if (!isInEnglish(bean.getSmtpUrl())) {
				try {
					smtpUrl = java.net.IDN.toASCII(bean.getSmtpUrl() + "");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (bean.getSmtpSsl().equalsIgnoreCase("Yes")) {
				outUri += "+ssl+";
			}
			outUri += "://" + smtpUrl + ":"	+ bean.getSmtpPort();
			provider.outgoingUriTemplate = new URI(outUri);
			provider.incomingUsernameTemplate = "$email";
			provider.note = null;
			provider.outgoingUsernameTemplate = "$email";
		} catch (Exception e) {
			provider=null;
		}
		return provider;
	}

	/**
	 * Last-resort provider with fixed SSL servers on ports 993 and 465, returned for every domain.
	 */
	private Provider findProviderForDefaultDomain() {
		try {
			Provider provider = new Provider();
			provider.id = "ExampleHost";
			provider.label = "ExampleHost";

			String incUri = "imap+ssl://imaps.backend.example:993";
			provider.incomingUriTemplate = new URI(incUri);
			String outUri = "smtp+ssl://smtps.backend.example:465";
			provider.outgoingUriTemplate = new URI(outUri);
			
			provider.incomingUsernameTemplate = "$email";
			provider.note = null;
			provider.outgoingUsernameTemplate = "$email";
			
			return provider;
		} catch (Exception e) {
			return null;
		}
	}

	
	
	/**
	 * @return null if no provider for the domain is found in the providers resource
	 */
	private Provider findProviderForDomain(String domain) {
		// Scans the providers XML in order. A provider tag with a different domain is skipped, and
		// a matching one starts a new Provider. Its incoming and outgoing tags fill in the
		// templates, and its end tag returns it. Tags met while provider is null are ignored, so
		// only the matching provider's entries are read; no match or a parse error returns null.
		try {
			XmlResourceParser xml = getResources().getXml(R.xml.providers);
			Provider provider = null;
			while (true) {
				int xmlEventType = xml.next();

				if (xmlEventType == XmlResourceParser.END_DOCUMENT) {
					break;
				}
				if (xmlEventType == XmlResourceParser.START_TAG && "provider".equals(xml.getName())) {
					if (!domain.equalsIgnoreCase(getXmlAttribute(xml, "domain"))) {
						continue;
					}
					provider = new Provider();
					provider.id = getXmlAttribute(xml, "id");
					provider.label = getXmlAttribute(xml, "label");
					provider.domain = getXmlAttribute(xml, "domain");
					provider.note = getXmlAttribute(xml, "note");
				} else if (xmlEventType == XmlResourceParser.START_TAG && "incoming".equals(xml.getName()) && provider != null) {
					provider.incomingUriTemplate = new URI(getXmlAttribute(xml,"uri"));
					provider.incomingUsernameTemplate = getXmlAttribute(xml,"username");
				} else if (xmlEventType == XmlResourceParser.START_TAG && "outgoing".equals(xml.getName()) && provider != null) {
					provider.outgoingUriTemplate = new URI(getXmlAttribute(xml,"uri"));
					provider.outgoingUsernameTemplate = getXmlAttribute(xml,"username");
				} else if (xmlEventType == XmlResourceParser.END_TAG && "provider".equals(xml.getName()) && provider != null) {
					return provider;
				}
			}
		} catch (Exception e) {
			Log.e("Risala", "Error while trying to load provider settings.", e);
		}
		return null;
	}

	/**
	 * An attribute may be a string resource reference or a literal. A resource id of 0 means a
	 * literal, so the raw value is returned; otherwise the resolved string is returned.
	 */
	private String getXmlAttribute(XmlResourceParser xml, String name) {
		int resId = xml.getAttributeResourceValue(null, name, 0);
		return (resId == 0) ? xml.getAttributeValue(null, name) : getString(resId);
	}
	
	private String[] splitEmail(String email) {
		String[] retParts = new String[2];
		String[] emailParts = email.split("@");
		retParts[0] = (emailParts.length > 0) ? emailParts[0] : "";
		retParts[1] = (emailParts.length > 1) ? emailParts[1] : "";
		return retParts;
	}
	
	/**
	 * Next starts automatic setup; the manual setup button proceeds only after validateManualSetup
	 * passes.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next:
			onNext();
			break;
		case R.id.manual_setup:
			if (validateManualSetup()) {
				onManualSetup();
			}
			
			break;
		}
	}

	/**
	 * Error dialog for the setup flow. On click the pending account is deleted; then respCode 1
	 * continues with manual setup, and any other value just closes the dialog.
	 */
	private void showErrDialogue(final int respCode, final String msg) {
		Utils.showDialog(ctx, "err", msg, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (mAccount != null) {
					Preferences.getPreferences(ctx).deleteAccount(mAccount);
					mAccount=null;
				}
				if (respCode == 1) {
					
					onManualSetup();
				}
				else
					dialog.dismiss();
			}
		}).show();
	}
	
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Re-evaluates the Next button when the screen returns.
		validateFields();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case ACTIVITY_REQUEST_CODE:
			// A cancelled result from the screen started with ACTIVITY_REQUEST_CODE deletes the
			// pending account, so it is not left half configured.
			if (resultCode == RESULT_CANCELED && mAccount != null) {
				Preferences.getPreferences(ctx).deleteAccount(mAccount);
				mAccount=null;
			}
			break;
		}
	}
	

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Only the account's UUID is saved; on restore it is resolved again through
		// Preferences.getAccount.
		super.onSaveInstanceState(outState);
		
		if (mAccount != null) {
			outState.putString(EXTRA_ACCOUNT, mAccount.getUuid());
		}
		if (mProvider != null) {
			outState.putSerializable(STATE_KEY_PROVIDER, mProvider);
		}
		outState.putBoolean(STATE_KEY_CHECKED_INCOMING, mCheckedIncoming);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState.containsKey(EXTRA_ACCOUNT)) {
			String accountUuid = savedInstanceState.getString(EXTRA_ACCOUNT);
			mAccount = Preferences.getPreferences(this).getAccount(accountUuid);
		}
		if (savedInstanceState.containsKey(STATE_KEY_PROVIDER)) {
			mProvider = (Provider) savedInstanceState.getSerializable(STATE_KEY_PROVIDER);
		}
		// The flag is read even when the bundle has no entry for it, in which case getBoolean
		// gives false.
		mCheckedIncoming = savedInstanceState.getBoolean(STATE_KEY_CHECKED_INCOMING);
	}

	/**
	 * The new account takes the default account's name; an exception or a missing default gives an
	 * empty name.
	 */
	private String getOwnerName() {
		String name = null;
		try {
			name = getDefaultAccountName();
		} catch (Exception e) { Log.e("Risala", "Could not get default account name", e); }
		if (name == null) {
			name = "";
		}
		return name;
	}

	private String getDefaultAccountName() {
		String name = null;
		Account account = Preferences.getPreferences(this).getDefaultAccount();
		if (account != null) {
			name = account.getName();
		}
		return name;
	}
	
	/**
	 * Checks whether the settings authenticate.
	 * @param msg title of the progress dialog
	 */
	public void actionCheckSettings( String msg) {
		authenticateaccount(msg);
	}

	/**
	 * Checks the account settings for the current direction in the background.
	 * @param msg title of the progress dialog
	 */
	public void authenticateaccount(final String msg) {
		// Runs the check for mDirection on a background thread at background priority; mAccount
		// and mDirection must be set before the call. The outcome comes back through handler: 3 on
		// success, 2 for a certificate chain the user may accept, and 1 for other failures.
		progressDialog = ProgressDialog.show(ctx, msg, "Please wait...");
		  new Thread() {
	         public void run() { 
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
			try {
				
				MessagingController ctrl = MessagingController
						.getInstance(getApplication());

				if (mAccount != null)
				ctrl.clearCertificateErrorNotifications(ctx, mAccount,
							mDirection);
				// The incoming check verifies the store settings, then lists the folders and
				// synchronizes the inbox for the account.
				if (mDirection.equals(CheckDirection.INCOMING)) {
					mAccount.getRemoteStore().checkSettings();
					MessagingController.getInstance(getApplication()).listFoldersSynchronous(mAccount,
							true, null);
					MessagingController.getInstance(getApplication()).synchronizeMailbox(mAccount,
							mAccount.getInboxFolderName(), null, null);
				}
				// The outgoing check opens the transport between two closes; no mail is sent.
				if (mDirection.equals(CheckDirection.OUTGOING)) {
					Transport transport = Transport.getInstance(mAccount);
					transport.close();
					transport.open();
					transport.close();
				}
				
				
				// The title passed by doOutgoingwork, and the one acceptKeyDialog builds for the
				// outgoing direction, both pass this case-insensitive test.
				if(msg.equalsIgnoreCase("Checking Outgoing Certificate"))
				{
					TelephonyManager telephonyService = (TelephonyManager) AccountSetupBasicsLogin.this.getSystemService(Context.TELEPHONY_SERVICE);
					String imei = telephonyService.getDeviceId();
					
					if(mAccount != null)
					{
						Log.e("gcm", "Account setupbasics "+Constants.pref(AccountSetupBasicsLogin.this).getString("GCM_ID", "") + " imei " + imei + " web url "+Constants.pref(AccountSetupBasicsLogin.this).getString(mAccount.getEmail().split("@")[1], ""));
					}
					String versionName = "";
					try {
						PackageManager manager = getPackageManager();
						PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
						versionName = info.versionName;
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
				}
				Message m = handler.obtainMessage();
				m.what = 3;
				handler.sendMessage(m);
			} catch (AuthenticationFailedException afe) {
				Log.e("Risala", "Error while testing settings hhh", afe);
				Message m = handler.obtainMessage();
				m.obj = (afe.getMessage() == null ? "" : afe.getMessage());
				m.arg1 = R.string.account_setup_failed_dlg_auth_message_fmt;
				m.what = 1;
				handler.sendMessage(m);
				
			} catch (CertificateValidationException cve) {
				Log.e("Risala", "Error while testing settings", cve);
				// Only a failure that carries a certificate chain is offered to the user for
				// acceptance; without a chain it is reported like any other server error.
				X509Certificate[] chain = cve.getCertChain();
				if (chain != null) {
					Message m = handler.obtainMessage(); 
					m.obj = cve;
					m.arg1 = R.string.account_setup_failed_dlg_certificate_message_fmt;
					m.what = 2;
					handler.sendMessage(m);
				} else {
					Log.d("Risala", "in else block");
					Message m = handler.obtainMessage();
					m.obj = (cve.getMessage() == null ? "" : cve.getMessage());
					m.arg1 = R.string.account_setup_failed_dlg_server_message_fmt;
					m.what = 1;
					handler.sendMessage(m);
				}
			}
	  catch(Exception t)
			{
				Log.e("Risala", "Error while testing settings", t);
				Message m = handler.obtainMessage();
				m.obj = (t.getMessage() == null ? "" : t.getMessage());
				m.arg1 = R.string.account_setup_failed_dlg_server_message_fmt;
				m.what = 1;
				handler.sendMessage(m);
			}}}.start();
	}

	@Override
    public void onDestroy() {
    	super.onDestroy();
    }
	
	/**
	 * Setup failure dialog that cannot be cancelled. Its button deletes the pending account. Then
	 * what 0 restarts this screen with the email and finishes, while any other value keeps the
	 * screen and only clears mAccount through doOutgoingwork(0).
	 */
	private void showErrorDialog(final int what,final int msgResId, final Object... args) {
	    new AlertDialog.Builder(ctx)
	            .setTitle(getString(R.string.account_setup_failed_dlg_title))
	            .setMessage(getString(msgResId, args))
	            .setCancelable(false)
	            .setPositiveButton(
	                    getString(R.string.account_setup_failed_dlg_edit_details_action),
	                    new DialogInterface.OnClickListener() {
	                        public void onClick(DialogInterface dialog, int which) {
	                            dialog.dismiss();
	                            try {
	                				if (mAccount != null) {
	                					Preferences.getPreferences(ctx).deleteAccount(mAccount);
	                					mAccount = null;
	                				}
	                			} catch (Exception e) {
	                				e.printStackTrace();
	                			}
	                            if (what == 0) {
	                            	actionNewREAAccount(ctx, emailId);
	                    			finish();
								} else {
									 doOutgoingwork(0);
								}
	                           
	                        }
	                    })
	            .show();
	}
	
	 /**
	  * Shows the rejected certificate chain so the user can accept it: subject, matching
	  * alternative names, issuer and SHA-1 fingerprint for each entry. Accepting stores the first
	  * certificate for mDirection and repeats the check; cancelling falls back to the normal
	  * failure dialog.
	  */
	 private void acceptKeyDialog(final int msgResId, final CertificateValidationException ex) {
	    	final StringBuilder chainInfo = new StringBuilder(100);


	        MessageDigest sha1 = null;
	        String exMessage = null;
	    	// The detail text comes from the deepest of up to two nested causes, so the inner
	    	// error is shown rather than its wrapper.
	    	if(ex!=null)
	    	{
	    		if(ex.getCause()!=null)
	    		{
	    			if(ex.getCause().getCause()!=null)
	    				exMessage = ex.getCause().getCause().getMessage();
	    			else
	    				exMessage = ex.getCause().getMessage();
	    		}
	    		else
	    			exMessage = ex.getMessage();
	    	}    	
	    	final String errorMessage = (exMessage == null) ? "" : exMessage;
	    	
	        try {
	            // Without SHA-1 the dialog is still shown, only without fingerprints.
	            sha1 = MessageDigest.getInstance("SHA-1");
	        } catch (NoSuchAlgorithmException e) {
	            Log.e("Risala", "Error while initializing MessageDigest", e);
	        }

	        final X509Certificate[] chain = ex.getCertChain();
	        // We already know chain != null (tested before calling this method)
	        for (int i = 0; i < chain.length; i++) {
	            // display certificate chain information
	            chainInfo.append("Certificate chain[").append(i).append("]:\n");
	            chainInfo.append("Subject: ").append(
	                    chain[i].getSubjectDN().toString()).append("\n");

	            // display SubjectAltNames too
	            // (the user may be mislead into mistrusting a certificate
	            //  by a subjectDN not matching the server even though a
	            //  SubjectAltName matches)
	            try {
	                final Collection<List<?>> subjectAlternativeNames
	                    = chain[i].getSubjectAlternativeNames();
	                if (subjectAlternativeNames != null) {
	                    StringBuilder altNamesText = new StringBuilder();

	                    altNamesText.append("Subject has ").append(subjectAlternativeNames.size())
	                        .append(" alternative names\n");

	                    // we need these for the loop
	                    final String storeURIHost = Uri.parse(mAccount.getStoreUri()).getHost();
	                    final String transportURIHost = Uri.parse(mAccount.getTransportUri()).getHost();

	                    // Each entry is a list of the name type and its value. Only types 1, 2, 6
	                    // and 7 are read as strings and compared; the others are logged and
	                    // skipped.
	                    for (List<?> subjectAlternativeName : subjectAlternativeNames) {
	                        final Integer type =
	                            (Integer)(subjectAlternativeName.get(0));
	                        final Object value = subjectAlternativeName.get(1);
	                        String name;
	                        switch (type.intValue()) {
	                        case 0:
	                            Log.w("Risala", "SubjectAltName of type OtherName not supported.");
	                            continue;
	                        case 1: // RFC822Name
	                            name = (String) value;
	                            break;
	                        case 2: // DNSName
	                            name = (String) value;
	                            break;
	                        case 3:
	                            Log.w("Risala", "unsupported SubjectAltName of type x400Address");
	                            continue;
	                        case 4:
	                            Log.w("Risala", "unsupported SubjectAltName of type directoryName");
	                            continue;
	                        case 5:
	                            Log.w("Risala", "unsupported SubjectAltName of type ediPartyName");
	                            continue;
	                        case 6: // UniformResourceIdentifier
	                            name = (String) value;
	                            break;
	                        case 7: // IPAddress
	                            name = (String) value;
	                            break;
	                        default:
	                            Log.w("Risala", "unsupported SubjectAltName of unknown type");
	                            continue;
	                        }

	                        // display only SubjectAltNames that match the host name
	                        // for which the user was trying to set up an account
	                        if (name.equalsIgnoreCase(storeURIHost)
	                                || name.equalsIgnoreCase(transportURIHost)) {
	                            // display SubjectAltName which matches the host name
	                            altNamesText.append("Subject(alt): ").append(name).append(",...\n");
	                        } else if (name.startsWith("*.")) {
	                            // display subdomain-matching SubjectAltName
	                            if (storeURIHost.endsWith(name.substring(2))
	                                    || transportURIHost.endsWith(name.substring(2))) {
	                                // For example, *.d.com keeps d.com after its first two
	                                // characters, so a store host imap.d.com matches and the name
	                                // is listed.
	                                altNamesText.append("Subject(alt): ").append(name).append(",...\n");
	                            }
	                        }
	                    }
	                    chainInfo.append(altNamesText);
	                }
	            } catch (Exception e1) {
	                // don't fail just because of subjectAltNames
	                Log.w("Risala", "cannot display SubjectAltNames in dialog", e1);
	            }
	            chainInfo.append("Issuer: ").append(
	                    chain[i].getIssuerDN().toString()).append("\n");
	            if (sha1 != null) {
	                // The digest is reset for each certificate so that fingerprints do not mix.
	                // Each fingerprint is the hex of SHA-1 over the certificate's encoded form.
	                sha1.reset();
	                try {
	                    char[] sha1sum = Hex.encodeHex(sha1.digest(chain[i].getEncoded()));
	                    chainInfo.append("Fingerprint (SHA-1): ").append(new String(sha1sum)).append("\n");
	                } catch (CertificateEncodingException e) {
	                    Log.e("Risala", "Error while encoding certificate", e);
	                }
	            }
	        }

	        new AlertDialog.Builder(ctx)
	            .setTitle(getString(R.string.account_setup_failed_dlg_title))
	            .setMessage(getString(msgResId, errorMessage) + " " + chainInfo.toString())
	            .setCancelable(false)
	            .setPositiveButton(android.R.string.ok,
	                    new DialogInterface.OnClickListener() {
	                        public void onClick(DialogInterface dialog, int which) {
	                            dialog.dismiss();
	                            try {
	                                String alias = mAccount.getUuid();
	                                if (mCheckedIncoming) {
	                                    alias = alias + ".incoming";
	                                }
	                                if (mCheckOutgoing) {
	                                    alias = alias + ".outgoing";
	                                }
	                                // Only the first certificate of the chain is stored, for the
	                                // direction being checked.
	                                mAccount.addCertificate(mDirection, chain[0]);
	                            } catch (CertificateException e) {
	                                showErrorDialog(1,R.string.account_setup_failed_dlg_certificate_message_fmt, e.getMessage() == null ? "" : e.getMessage());
	                                return;
	                            }
	                            // For example, an incoming failure repeats the check with the
	                            // title Checking INCOMING Certificate; a success then reaches
	                            // doOutgoingwork as usual.
	                            actionCheckSettings("Checking " + mDirection+" Certificate");
	                        }
	                    })
	            .setNegativeButton(android.R.string.cancel,
	                    new DialogInterface.OnClickListener() {
	                        public void onClick(DialogInterface dialog, int which) {
	                            dialog.dismiss();
	                            // Rejecting the certificate ends like any other failure: the
	                            // account is deleted and the screen restarts with the email
	                            // prefilled.
	                            showErrorDialog(0, msgResId, errorMessage);
	                        }
	                    })
	            .show();
	 }
	 
}
