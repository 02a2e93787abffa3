/*
 * Wraps the app's calls to its server web API as blocking static methods. Most of them normalise a
 * base URL to end in "/", build a request as a JSON object or as form pairs, and POST it through
 * one of the getResponse overloads. They then parse the JSON reply and report through a String
 * array: slot 0 holds "1" or "0", slot 1 a message or payload, and slot 2 a numeric code filled
 * only when an exception was caught. A few methods use the Apache HttpClient or HttpsURLConnection
 * directly and return a raw string, an int pair or a bean instead. Because every call does network
 * I/O, callers must run them off Android's main thread.
 */
package com.valmemex.risala;

import android.content.Context;
import android.util.Log;

import com.valmemex.risala.crypto.Crypto;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Webservice {

    /**
     * Public and non-final, so any code in the app can reassign this group name at run time;
     * nothing in this class reads or writes it.
     */
    public static String string_serverGroupName="BharatSync_Group";

    /**
     * Registers a push token by sending one form field p to webapi/push/pn.jsp. It returns three
     * slots: slot 0 is "1" only when the reply's code field, trimmed, equals "100". Slot 2 stays
     * null unless one of the catch branches below runs, so callers should test slot 0 before
     * reading slot 2.
     */
    public static String[] registerDeviceForPN(final String weburl, String emailId, String tokenNo,String imei,String packageName,String version) {

        // Sized 3 because the catch branches write indexes 0 to 2; on the normal success and
        // failure paths index 2 is left null.
        String[] strArr = new String[3];
        try {
            String param = null;

            String mailid[] = emailId.split("@");
            String Username = "";
            // String.split drops trailing empty strings, so the array is empty only when emailId
            // is made of "@" characters alone (for example "@"). That case takes the else branch
            // and leaves an empty username.
            if (mailid.length > 0)
                Username = mailid[0];
            else
                Username = "";

            // The request from unregisterDeviceForPN differs from this one only in this mode
            // value, "1" here and "0" there.
            String mode = "1";
            String baseUrl = "";

            String osType = "4";

            param = tokenNo + "|" + "Android" + "|" + emailId + "|" + Username + "|"  + mode + "|" + osType + "|"+imei + "|" + packageName + "|" + version;
            // The joined string goes through this package's Base64.encode before it is sent, so
            // the pipe-separated fields never appear in the form body.
            param = Base64.encode(param);
            Log.e("Params", param);
            baseUrl = weburl;
            // Adds a slash only when one is missing: base "x" and base "x/" both become
            // "x/webapi/push/pn.jsp", never "x//webapi".
            if (!baseUrl.endsWith("/"))
                baseUrl = baseUrl + "/";
            String url = baseUrl + "webapi/push/pn.jsp";

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("p", param));
            // Uses the form-encoded overload, which has no catch of its own, so network failures
            // propagate to the catch branches below and are turned into error codes there.
            String response = Webservice.getResponse(url, nameValuePairs);
            Log.e("Response", response);


            JSONObject jsonResponse = new JSONObject(response);
            // getString throws JSONException when "code" is absent, which sends the call to the
            // first catch and yields code "1013".
            String respCode=jsonResponse.getString("code");
            // The trim lets a reply such as " 100 " count as success; every other value, including
            // "107", is reported as "ERROR".
            if(respCode.trim().equals("100")){
                strArr[0] = "1";
                strArr[1] = "SUCCESS";


            }else{

                strArr[0] = "0";
                strArr[1] = "ERROR";
            }

        } catch (JSONException e) {
            // A malformed reply or a missing "code" key lands here; any index set before the
            // failure is overwritten with the error values.
            strArr[0] = "0";
            strArr[1] = "Server Response Error!";
            strArr[2] = "1013";
            e.printStackTrace();
        } catch (UnknownHostException e) {
            // UnknownHostException must be caught before IOException because it is a subclass;
            // Java rejects a superclass catch placed ahead of its subclass catch.
            strArr[0] = "0";
            strArr[1] = "u";
            strArr[2] = "1014";
            e.printStackTrace();
        } catch (SSLHandshakeException e) {
            // SSLHandshakeException is likewise an IOException subclass and must stay above the
            // IOException catch to keep its own code "1015".
            strArr[0] = "0";
            strArr[1] = "u";
            strArr[2] = "1015";
            e.printStackTrace();
        } catch (IOException e) {
            // Any other I/O failure lands here, including the IOException that
            // HttpURLConnection.getInputStream throws for an HTTP error status, so such statuses
            // come back as "1011".
            strArr[0] = "0";
            strArr[1] = "u";
            strArr[2] = "1011";
            e.printStackTrace();
        } catch (Exception e) {
            // Catches everything not matched above, such as a NullPointerException from a null
            // argument, and reports code "1002".
            strArr[0] = "0";
            strArr[1] = "Unable to connect to server!";
            strArr[2] = "1002";
            e.printStackTrace();
        }

        return strArr;
    }

    /**
     * Mirrors registerDeviceForPN, sending mode "0" instead of "1" to the same pn.jsp endpoint.
     * Success here means a trimmed reply code of "107", so a reply of "100" is reported as
     * failure. The result array has the same three-slot layout and error codes.
     */
    public static String[] unregisterDeviceForPN(final String weburl, String emailId, String tokenNo,String imei,String packageName,String version) {

        String[] strArr = new String[3];
        try {
            String param = null;

            // Same username derivation as in registration: the text before the first "@", the
            // whole id when there is none, and empty only for ids made entirely of "@".
            String mailid[] = emailId.split("@");
            String Username = "";
            if (mailid.length > 0)
                Username = mailid[0];
            else
                Username = "";

            String mode = "0";
            String baseUrl = "";

            String osType = "4";

            // Field order must match the registration string exactly, because only the mode field
            // is meant to differ between the two requests.
            param = tokenNo + "|" + "Android" + "|" + emailId + "|" + Username + "|"  + mode + "|" + osType + "|"+imei + "|" + packageName + "|" + version;
            param = Base64.encode(param);
            Log.e("Params", param);
            baseUrl = weburl;
            if (!baseUrl.endsWith("/"))
                baseUrl = baseUrl + "/";
            String url = baseUrl + "webapi/push/pn.jsp";

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("p", param));
            String response = Webservice.getResponse(url, nameValuePairs);
            Log.e("Response", response);


            JSONObject jsonResponse = new JSONObject(response);
            String respCode=jsonResponse.getString("code");
            // Only "107" is accepted; the success message in slot 1 differs from registration's
            // "SUCCESS".
            if(respCode.trim().equals("107")){
                strArr[0] = "1";
                strArr[1] = "Logout Successfully";


            }else{

                strArr[0] = "0";
                strArr[1] = "ERROR";
            }

        } catch (JSONException e) {
            // Reached when the reply is not valid JSON or lacks "code"; slot 2 then carries
            // "1013".
            strArr[0] = "0";
            strArr[1] = "Server Response Error!";
            strArr[2] = "1013";
            e.printStackTrace();
        } catch (UnknownHostException e) {
            strArr[0] = "0";
            strArr[1] = "u";
            strArr[2] = "1014";
            e.printStackTrace();
        } catch (SSLHandshakeException e) {
            strArr[0] = "0";
            strArr[1] = "u";
            strArr[2] = "1015";
            e.printStackTrace();
        } catch (IOException e) {
            // General I/O failures, including HTTP error statuses raised by getInputStream, map to
            // "1011".
            strArr[0] = "0";
            strArr[1] = "u";
            strArr[2] = "1011";
            e.printStackTrace();
        } catch (Exception e) {
            strArr[0] = "0";
            strArr[1] = "Unable to connect to server!";
            strArr[2] = "1002";
            e.printStackTrace();
        }

        return strArr;
    }




    /**
     * Sends a JSON sign-in or sign-up request to signupXgenMail.jsp and fills up to six slots from
     * the reply. Only the fields present in the reply are copied. The domain alias list is not
     * returned; it is decrypted and stored in preferences instead. The flag value chosen by the
     * caller decides which server action runs.
     */
    public static String[] loginOrSignup(Context context,final String weburl, String flg, String mobilenum, String dn,String key ) {
        // Six slots: 0 is the status, 1 the otp, 2 the email id, 3 the password, 4 the alias and 5
        // the default alias. On errors, slots 1 and 2 are reused for the message and the code.
        String[] strArr = new String[6];
        try {
            String baseUrl = "";

            baseUrl = weburl;
            if (!baseUrl.endsWith("/"))
                baseUrl = baseUrl + "/";
            String url = baseUrl + "webapi/createuser/signupXgenMail.jsp";
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("flag", flg);
            jsonObject.put("mn", mobilenum);
            jsonObject.put("dn",dn);
            jsonObject.put("key", key);
            // Added as a JSON boolean true, not the string "true", so it serialises unquoted in
            // the body.
            jsonObject.put("encr", true);


            System.out.println("Paramas >> " + jsonObject);

            // Uses the JSON overload, which sets Content-Type and Accept to application/json and
            // rethrows network exceptions to the catches below.
            String response = Webservice.getResponse(url, jsonObject.toString());


            JSONObject jsonResponse = new JSONObject(response);
            // getBoolean throws JSONException when "status" is missing or not a boolean, sending
            // the call to the "1013" branch.
            if (jsonResponse.getBoolean("status")) {
                strArr[0] = "1";

                if(jsonResponse.has("otp")){
                    // The otp arrives encrypted and is passed through Crypto.decrypt; any
                    // exception thrown there that is not one of the earlier types ends in the
                    // final catch.
                    strArr[1] = Crypto.decrypt(jsonResponse.getString("otp"));
                }

                if(jsonResponse.has("emailId")) {
                    strArr[2] = jsonResponse.getString("emailId");
                }

                if(jsonResponse.has("password")) {
                    strArr[3] = Crypto.decrypt(jsonResponse.getString("password"));
                }

                if(jsonResponse.has("domainAlias")){
                    String domains=Crypto.decrypt(jsonResponse.getString("domainAlias"));
                    // The decrypted list is written under preference key "domainAlias" with
                    // commit() before this method returns, so callers must read it from
                    // preferences rather than from the array.
                    Constants.pref(context).edit().putString("domainAlias",domains).commit();
                }

                if(jsonResponse.has("alias")){
                    strArr[4] =jsonResponse.getString("alias");
                }

                // The reply key is read exactly as spelled here, "defualtAlias", so a reply that
                // uses any other spelling leaves slot 5 null.
                if(jsonResponse.has("defualtAlias")){
                    strArr[5] =jsonResponse.getString("defualtAlias");
                }



            } else {
                strArr[0] = "0";
                // On a false status the message key is required; if it is absent, getString throws
                // and the catch replaces this with "s" and "1013".
                strArr[1] = jsonResponse.getString("message");
            }
        } catch (JSONException e) {
            // The catches overwrite slots 0 to 2 only. If decrypting the password succeeded and a
            // later step threw, slot 3 still holds the password while slot 0 says "0", so callers
            // must check slot 0 first.
            strArr[0] = "0";
            strArr[1] = "s";
            strArr[2] = "1013";
            e.printStackTrace();
        } catch (UnknownHostException e) {
            strArr[0] = "0";
            strArr[1] = "u";
            strArr[2] = "1014";
            e.printStackTrace();
        } catch (SSLHandshakeException e) {
            strArr[0] = "0";
            strArr[1] = "u";
            strArr[2] = "1015";
            e.printStackTrace();
        } catch (IOException e) {
            strArr[0] = "0";
            strArr[1] = "u";
            strArr[2] = "1011";
            e.printStackTrace();
        } catch (Exception e) {
            strArr[0] = "0";
            strArr[1] = "u";
            strArr[2] = "1002";
            e.printStackTrace();
        }

        return strArr;
    }

    /**
     * Creates an account from username, domain, mobile, std code and landline number. On success
     * it returns the issued email id in slot 1 and the decrypted password in slot 2. Both reply
     * keys are required here, unlike loginOrSignup, which treats them as optional.
     */
    public static String[] createUser(final String weburl, String flg, String username, String domain,String mobilenum, String key,String stdcode,String llno) {
        String[] strArr = new String[3];
        try {
            String baseUrl = "";

            baseUrl = weburl;
            if (!baseUrl.endsWith("/"))
                baseUrl = baseUrl + "/";
            String url = baseUrl + "webapi/createuser/signupXgenMail.jsp";
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("flag", flg);
            jsonObject.put("un", username);
            jsonObject.put("dn",domain);
            jsonObject.put("mn", mobilenum);
            jsonObject.put("stdc", stdcode);
            jsonObject.put("lln", llno);
            jsonObject.put("key", key);
            // Sent as a JSON boolean, matching the other requests in this class that carry
            // encrypted reply fields.
            jsonObject.put("encr", true);


            System.out.println("Paramas >> " + jsonObject);

            String response = Webservice.getResponse(url, jsonObject.toString());


            JSONObject jsonResponse = new JSONObject(response);
            if (jsonResponse.getBoolean("status")) {
                strArr[0] = "1";
                // A success reply without "emailId" or "password" throws JSONException, which
                // turns the result into "0", "s", "1013" even though the server reported success.
                strArr[1] = jsonResponse.getString("emailId");
                // The password is read from the reply encrypted and passed through Crypto.decrypt
                // before it reaches the caller.
                strArr[2] = Crypto.decrypt(jsonResponse.getString("password"));

            } else {
                strArr[0] = "0";
                strArr[1] = jsonResponse.getString("message");
            }
        } catch (JSONException e) {
            strArr[0] = "0";
            strArr[1] = "s";
            strArr[2] = "1013";
            e.printStackTrace();
        } catch (UnknownHostException e) {
            strArr[0] = "0";
            strArr[1] = "u";
            strArr[2] = "1014";
            e.printStackTrace();
        } catch (SSLHandshakeException e) {
            strArr[0] = "0";
            strArr[1] = "u";
            strArr[2] = "1015";
            e.printStackTrace();
        } catch (IOException e) {
            strArr[0] = "0";
            strArr[1] = "u";
            strArr[2] = "1011";
            e.printStackTrace();
        } catch (Exception e) {
            strArr[0] = "0";
            strArr[1] = "u";
            strArr[2] = "1002";
            e.printStackTrace();
        }

        return strArr;
    }


    /**
     * Asks the server to replace mobile number mn with nmn for account eid. It returns a status in
     * slot 0 and the server's message in slot 1 for both outcomes. Unlike the login calls, this
     * request carries no "encr" field.
     */
    public static String[] updateMobile(final String weburl, String flg, String eid, String mn, String nmn,String key) {
        String[] strArr = new String[3];
        try {
            String baseUrl = "";

            baseUrl = weburl;
            if (!baseUrl.endsWith("/"))
                baseUrl = baseUrl + "/";

            String url = baseUrl + "webapi/createuser/signupXgenMail.jsp";
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("flag", flg);
            jsonObject.put("eid", eid);
            jsonObject.put("mn",mn);
            jsonObject.put("nmn", nmn);
            jsonObject.put("key", key);

            System.out.println("Paramas >> " + jsonObject);

            String response = Webservice.getResponse(url, jsonObject.toString());
            // Android's Log.e writes the full raw reply to logcat at error level.
            Log.e("Response", response);


            JSONObject jsonResponse = new JSONObject(response);
            if (jsonResponse.getBoolean("status")) {
                strArr[0] = "1";
            } else {
                strArr[0] = "0";
            }
            // The message is read after either branch with getString. A success reply that lacks
            // "message" therefore throws, and the catch resets slot 0 from "1" to "0".
            strArr[1] = jsonResponse.getString("message");
        } catch (JSONException e) {
            strArr[0] = "0";
            strArr[1] = "s";
            strArr[2] = "1013";
            e.printStackTrace();
        } catch (UnknownHostException e) {
            strArr[0] = "0";
            strArr[1] = "u";
            strArr[2] = "1014";
            e.printStackTrace();
        } catch (SSLHandshakeException e) {
            strArr[0] = "0";
            strArr[1] = "u";
            strArr[2] = "1015";
            e.printStackTrace();
        } catch (IOException e) {
            strArr[0] = "0";
            strArr[1] = "u";
            strArr[2] = "1011";
            e.printStackTrace();
        } catch (Exception e) {
            strArr[0] = "0";
            strArr[1] = "u";
            strArr[2] = "1002";
            e.printStackTrace();
        }
        return strArr;
    }

    /**
     * Requests deletion of account eid, confirmed by mobile number mn. The status and message
     * handling match updateMobile, including the required message key.
     */
    public static String[] deleteUser(final String weburl, String flg, String eid, String mn,String key) {
        String[] strArr = new String[3];
        try {
            String baseUrl = "";

            baseUrl = weburl;
            if (!baseUrl.endsWith("/"))
                baseUrl = baseUrl + "/";
            String url = baseUrl + "webapi/createuser/signupXgenMail.jsp";

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("flag", flg);
            jsonObject.put("eid", eid);
            jsonObject.put("mn",mn);
            jsonObject.put("key", key);

            System.out.println("Paramas >> " + jsonObject);

            String response = Webservice.getResponse(url, jsonObject.toString());
            Log.e("Response", response);


            JSONObject jsonResponse = new JSONObject(response);
            if (jsonResponse.getBoolean("status")) {
                strArr[0] = "1";
            } else {
                strArr[0] = "0";
            }
            // The message is required on both outcomes; a reply without it is reported as
            // "s"/"1013" whatever its status.
            strArr[1] = jsonResponse.getString("message");
        } catch (JSONException e) {
            strArr[0] = "0";
            strArr[1] = "s";
            strArr[2] = "1013";
            e.printStackTrace();
        } catch (UnknownHostException e) {
            strArr[0] = "0";
            strArr[1] = "u";
            strArr[2] = "1014";
            e.printStackTrace();
        } catch (SSLHandshakeException e) {
            strArr[0] = "0";
            strArr[1] = "u";
            strArr[2] = "1015";
            e.printStackTrace();
        } catch (IOException e) {
            strArr[0] = "0";
            strArr[1] = "u";
            strArr[2] = "1011";
            e.printStackTrace();
        } catch (Exception e) {
            strArr[0] = "0";
            strArr[1] = "u";
            strArr[2] = "1002";
            e.printStackTrace();
        }
        return strArr;
    }

    /**
     * Posts mobile number and message text as form fields to a fixed external endpoint rather than
     * the app server. It returns a four-slot array with status, the reply's "D" value on success
     * or "message" on failure, and error codes from the catches.
     */
    public static String[] getOtpFromISD(String mobilenum, String msg) {
        String[] strArr = new String[4];
        try {
            String baseUrl = "";

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("mn", mobilenum));
            nameValuePairs.add(new BasicNameValuePair("msg", msg));
            // The endpoint is a fixed absolute URL rather than one built from a base, so no
            // trailing slash handling applies.
            baseUrl = "https://sms-gateway.example/api/dm.jsp";

            String url = baseUrl;
            // The form-encoded overload URL-encodes both values, so spaces and "&" in msg cannot
            // break the body.
            String response = Webservice.getResponse(url, nameValuePairs);


            JSONObject jsonResponse = new JSONObject(response);
            if (jsonResponse.getBoolean("status")) {
                strArr[0] = "1";
                // On success the payload is taken from key "D"; when it is absent, the
                // JSONException branch reports "1013".
                strArr[1] = jsonResponse.getString("D");
            } else {
                strArr[0] = "0";
                strArr[1] = jsonResponse.getString("message");
            }
        } catch (JSONException e) {
            strArr[0] = "0";
            strArr[1] = "s";
            strArr[2] = "1013";
            e.printStackTrace();
        } catch (UnknownHostException e) {
            strArr[0] = "0";
            strArr[1] = "u";
            strArr[2] = "1014";
            e.printStackTrace();
        } catch (SSLHandshakeException e) {
            strArr[0] = "0";
            strArr[1] = "u";
            strArr[2] = "1015";
            e.printStackTrace();
        } catch (IOException e) {
            strArr[0] = "0";
            strArr[1] = "u";
            strArr[2] = "1011";
            e.printStackTrace();
        } catch (Exception e) {
            strArr[0] = "0";
            strArr[1] = "u";
            strArr[2] = "1002";
            e.printStackTrace();
        }
        return strArr;
    }

    /**
     * Sends a mail through the server's sendmail.jsp using form fields from, to, body, pass and
     * sub, and reports the outcome in a four-slot array. Success depends on the "response" key,
     * not the "status" key used by the other calls.
     */
    public static String[] sendUserQuery(final String weburl,String from_email,String to_email,String sender_pass,String queryMessage,String subject) {
        String[] strArr = new String[4];
        try {
            String baseUrl = "";
            String fullurl = "";

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("from", from_email));
            nameValuePairs.add(new BasicNameValuePair("to", to_email));
            nameValuePairs.add(new BasicNameValuePair("body", queryMessage));
            nameValuePairs.add(new BasicNameValuePair("pass", sender_pass));
            // A null, empty or whitespace-only subject is replaced by "Query": for subject "  ",
            // trim gives length 0 and "Query" is sent.
            if (subject == null || subject.trim().length() == 0) {
                nameValuePairs.add(new BasicNameValuePair("sub", "Query"));
            } else {
                nameValuePairs.add(new BasicNameValuePair("sub", subject));
            }

            baseUrl = weburl;
            if (!baseUrl.endsWith("/")) {
                baseUrl = baseUrl + "/";
            }
            fullurl = baseUrl + "webapi/mail/sendmail.jsp";

            // The form overload has no catch of its own, so failures arrive at this method's catch
            // branches.
            String response = Webservice.getResponse(fullurl, nameValuePairs);
            Log.e("Response", response);


            JSONObject jsonResponse = new JSONObject(response);
            // The comparison ignores case, so "success" and "Success" count as well; a missing
            // "response" key throws JSONException.
            if (jsonResponse.getString("response").equalsIgnoreCase("SUCCESS")) {
                strArr[0] = "1";
                strArr[1] = jsonResponse.getString("message");
            } else {
                strArr[0] = "0";
                // Failure text comes from "D", not "message"; if "D" is absent, the catch replaces
                // the result with "s"/"1013".
                strArr[1] = jsonResponse.getString("D");
            }
        } catch (JSONException e) {
            strArr[0] = "0";
            strArr[1] = "s";
            strArr[2] = "1013";
            e.printStackTrace();
        } catch (UnknownHostException e) {
            strArr[0] = "0";
            strArr[1] = "u";
            strArr[2] = "1014";
            e.printStackTrace();
        } catch (SSLHandshakeException e) {
            strArr[0] = "0";
            strArr[1] = "u";
            strArr[2] = "1015";
            e.printStackTrace();
        } catch (IOException e) {
            strArr[0] = "0";
            strArr[1] = "u";
            strArr[2] = "1011";
            e.printStackTrace();
        } catch (Exception e) {
            strArr[0] = "0";
            strArr[1] = "u";
            strArr[2] = "1002";
            e.printStackTrace();
        }
        return strArr;
    }

    /**
     * Whitelist login: posts flag, mobile number and key, and fills up to six slots from optional
     * reply keys. Slot 4 here holds the server message and slot 5 the alias, so the layout differs
     * from loginOrSignup.
     */
    public static String[] loginWhiteList(final String weburl, String flg, String mobilenum, String key) {
        String[] strArr = new String[6];
        try {
            String baseUrl = "";

            baseUrl = weburl;
            if (!baseUrl.endsWith("/"))
                baseUrl = baseUrl + "/";
            String url = baseUrl + "webapi/createuser/signupXgenMail.jsp";

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("flag", flg);
            jsonObject.put("mn",mobilenum);
            jsonObject.put("key", key);
            jsonObject.put("encr", true);


            System.out.println("Paramas >> " + jsonObject);

            String response = Webservice.getResponse(url, jsonObject.toString());


            JSONObject jsonResponse = new JSONObject(response);
            if (jsonResponse.getBoolean("status")) {
                strArr[0] = "1";
                if (jsonResponse.has("otp"))
                    strArr[1] = jsonResponse.getString("otp");
                if (jsonResponse.has("emailId"))
                    strArr[2] = jsonResponse.getString("emailId");
                if (jsonResponse.has("password"))
                    strArr[3] = Crypto.decrypt(jsonResponse.getString("password"));
                if (jsonResponse.has("message"))
                    strArr[4] = jsonResponse.getString("message");

                if(jsonResponse.has("alias")){
                    strArr[5] =jsonResponse.getString("alias");
                }


            } else {
                strArr[0] = "0";
                // On failure slot 1 holds the server message, the same slot that holds the otp on
                // success, so slot 0 decides how to read it.
                strArr[1] = jsonResponse.getString("message");
            }
        } catch (JSONException e) {
            strArr[0] = "0";
            strArr[1] = "s";
            strArr[2] = "1013";
            e.printStackTrace();
        } catch (UnknownHostException e) {
            strArr[0] = "0";
            strArr[1] = "u";
            strArr[2] = "1014";
            e.printStackTrace();
        } catch (SSLHandshakeException e) {
            strArr[0] = "0";
            strArr[1] = "u";
            strArr[2] = "1015";
            e.printStackTrace();
        } catch (IOException e) {
            strArr[0] = "0";
            strArr[1] = "u";
            strArr[2] = "1011";
            e.printStackTrace();
        } catch (Exception e) {
            strArr[0] = "0";
            strArr[1] = "u";
            strArr[2] = "1002";
            e.printStackTrace();
        }

        return strArr;
    }

    /**
     * Verifies a landline by std code and number. On success only slot 0 is set ("1") and slot 1
     * stays null; on failure slot 1 holds the server message. No "encr" field is sent.
     */
    public static String[] verifyLLNumber(final String weburl,String flg,String stdcode,String landlineNum,String key) {
        String[] strArr = new String[3];
        try {
            String baseUrl = "";

            baseUrl = weburl;
            if (!baseUrl.endsWith("/"))
                baseUrl = baseUrl + "/";
            String url = baseUrl + "webapi/createuser/signupXgenMail.jsp";

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("flag", flg);
            jsonObject.put("stdc",stdcode);
            jsonObject.put("lln", landlineNum);
            jsonObject.put("key", key);
            System.out.println("Paramas >> " + jsonObject);

            String response = Webservice.getResponse(url, jsonObject.toString());
            Log.e("Response", response);


            JSONObject jsonResponse = new JSONObject(response);
            if (jsonResponse.getBoolean("status")) {
                // No message is copied on success, so callers reading slot 1 after a "1" get null.
                strArr[0] = "1";
            } else {
                strArr[0] = "0";
                strArr[1] = jsonResponse.getString("message");
            }


        } catch (JSONException e) {
            strArr[0] = "0";
            strArr[1] = "s";
            strArr[2] = "1013";
            e.printStackTrace();
        } catch (UnknownHostException e) {
            strArr[0] = "0";
            strArr[1] = "u";
            strArr[2] = "1014";
            e.printStackTrace();
        } catch (SSLHandshakeException e) {
            strArr[0] = "0";
            strArr[1] = "u";
            strArr[2] = "1015";
            e.printStackTrace();
        } catch (IOException e) {
            strArr[0] = "0";
            strArr[1] = "u";
            strArr[2] = "1011";
            e.printStackTrace();
        } catch (Exception e) {
            strArr[0] = "0";
            strArr[1] = "u";
            strArr[2] = "1002";
            e.printStackTrace();
        }

        return strArr;
    }

   /**
    * Reports a failed otp attempt with package name, app version, mobile and domain. The reply
    * handling matches verifyLLNumber: status only on success, message on failure.
    */
   public static String[] otpFailedReport(final String weburl,String flg,String packageName,String version,String mn,String dn,String key) {
        String[] strArr = new String[3];
        try {
            String baseUrl = "";

          baseUrl = weburl;
            if (!baseUrl.endsWith("/"))
                baseUrl = baseUrl + "/";
            String url = baseUrl + "webapi/createuser/signupXgenMail.jsp";
          JSONObject jsonObject = new JSONObject();
          jsonObject.put("flag", flg);
          // The keys "appnm" and "appver" carry the package name and version strings exactly as
          // the caller passes them.
          jsonObject.put("appnm",packageName);
          jsonObject.put("appver", version);
          jsonObject.put("mn", mn);
          jsonObject.put("dn", dn);
          jsonObject.put("key", key);
        System.out.println("Paramas >> " + jsonObject);

            String response = Webservice.getResponse(url, jsonObject.toString());
            Log.e("Response", response);


            JSONObject jsonResponse = new JSONObject(response);
            if (jsonResponse.getBoolean("status")) {
                strArr[0] = "1";
            } else {
                strArr[0] = "0";
                strArr[1] = jsonResponse.getString("message");
            }


        } catch (JSONException e) {
            strArr[0] = "0";
            strArr[1] = "s";
            strArr[2] = "1013";
            e.printStackTrace();
        } catch (UnknownHostException e) {
            strArr[0] = "0";
            strArr[1] = "u";
            strArr[2] = "1014";
            e.printStackTrace();
        } catch (SSLHandshakeException e) {
            strArr[0] = "0";
            strArr[1] = "u";
            strArr[2] = "1015";
            e.printStackTrace();
        } catch (IOException e) {
            strArr[0] = "0";
            strArr[1] = "u";
            strArr[2] = "1011";
            e.printStackTrace();
        } catch (Exception e) {
            strArr[0] = "0";
            strArr[1] = "u";
            strArr[2] = "1002";
            e.printStackTrace();
        }

        return strArr;
    }



    /**
     * POSTs jsondata as a UTF-8 JSON body and returns the reply body joined into one line. It
     * returns null when the stream is null or the body is empty. Network exceptions are rethrown,
     * so each caller's catch blocks decide the error code.
     */
    public static String getResponse(final String url1, String jsondata) throws UnknownHostException, SSLHandshakeException, IOException {

        String JsonResponse = null;

        Log.d("url1", url1);

        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;

        try {

            URL url = new URL(url1);
            // Works for both http and https URLs, because HttpsURLConnection extends
            // HttpURLConnection.
            urlConnection = (HttpURLConnection) url.openConnection();

            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            // Setting doOutput is required before getOutputStream; the method is set to POST
            // explicitly here.
            urlConnection.setRequestMethod("POST");

            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setRequestProperty("Accept", "application/json");

            // Closing the writer flushes the BufferedWriter and ends the body; without it the
            // server could receive a partial or empty request. It must finish before
            // getInputStream reads the reply.
            Writer writer = new BufferedWriter(new OutputStreamWriter(urlConnection.getOutputStream(), "UTF-8"));
            writer.write(jsondata);
            writer.close();

            // For an HTTP error status, HttpURLConnection.getInputStream throws an IOException
            // instead of returning the error body, so callers see an exception rather than a JSON
            // error reply.
            InputStream inputStream = urlConnection.getInputStream();
            StringBuffer buffer = new StringBuffer();

            if (inputStream == null) {

                return null;
            }

            // No charset is given, so the reply is decoded with the platform default charset,
            // while the request is written as UTF-8.
            reader = new BufferedReader(new InputStreamReader(inputStream));
            String inputLine;
            // readLine strips line breaks and the loop joins the lines, so "{\n\"status\":true\n}"
            // becomes "{\"status\":true}", which still parses as JSON.
            while ((inputLine = reader.readLine()) != null) {
                buffer.append(inputLine);
            }

            // An empty body yields null rather than "", so callers receive null and not an empty
            // string.
            if (buffer.length() == 0)

            {

                return null;
            }

            JsonResponse = buffer.toString();

        }catch (UnknownHostException e1) {
            // Each exception is rethrown unchanged, so the specific types still reach callers,
            // which map UnknownHostException, SSLHandshakeException and IOException to different
            // codes.
            throw e1;

        } catch (SSLHandshakeException e1) {
            throw e1;

        } catch (IOException e2) {
            throw e2;

        }
        finally {

            // The finally block also runs on the early null returns, so the connection is released
            // on every path.
            if (urlConnection != null)
            {
                urlConnection.disconnect();
            }

            if (reader != null)
            {
                try {
                    // A failure while closing is only logged, so it cannot replace the result or
                    // an exception already in flight.
                    reader.close();
                } catch (IOException e)
                {
                    e.printStackTrace();

                    Log.e("response", "Error closing stream", e);
                }
            }

        }

        return JsonResponse;
    }

    /**
     * Same request as the JSON getResponse, but the connection uses an SSLContext made for the
     * TLSv1.2 protocol. Every exception inside is caught and turned into a null return, so callers
     * must treat null as failure rather than expect the declared exceptions.
     */
    public static String getResponseHttps(final String url1, String jsondata) throws UnknownHostException, IOException {

        String JsonResponse = null;

        Log.d("url1", url1);

        HttpsURLConnection urlConnection = null;
        BufferedReader reader = null;

        try {

            SSLContext sc = SSLContext.getInstance("TLSv1.2");
            // Passing null for key managers, trust managers and random source makes JSSE use its
            // defaults for each.
            sc.init(null, null, null);

            URL url = new URL(url1);
            // The cast needs an https URL; an http URL raises ClassCastException, which the catch
            // below turns into a null return.
            urlConnection = (HttpsURLConnection) url.openConnection();
            urlConnection.setSSLSocketFactory(sc.getSocketFactory());
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            urlConnection.setRequestMethod("POST");

            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setRequestProperty("Accept", "application/json");

            // The writer must be closed before the input stream is requested, as in the plain
            // overload.
            Writer writer = new BufferedWriter(new OutputStreamWriter(urlConnection.getOutputStream(), "UTF-8"));
            writer.write(jsondata);
            writer.close();

            InputStream inputStream = urlConnection.getInputStream();
            StringBuffer buffer = new StringBuffer();

            if (inputStream == null) {

                return null;
            }

            reader = new BufferedReader(new InputStreamReader(inputStream));
            String inputLine;
            // Lines are joined without separators, as in the plain overload.
            while ((inputLine = reader.readLine()) != null) {
                buffer.append(inputLine);
            }

            if (buffer.length() == 0)

            {

                return null;
            }

            JsonResponse = buffer.toString();

        } catch (Exception e1) {

            // The stack trace is printed and null returned, so callers cannot tell a DNS error
            // from a handshake or HTTP error.
            e1.printStackTrace();
            return null;

        } finally {

            if (urlConnection != null) {
                urlConnection.disconnect();
            }

            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();

                    Log.e("response", "Error closing stream", e);
                }
            }

        }

        return JsonResponse;
    }


    /**
     * Form-encoded POST: the pairs are URL-encoded by getQuery and written as the body. There is
     * no catch block, so every exception, including UnknownHostException and HTTP error statuses
     * from getInputStream, goes straight to the caller. No Content-Type header is set here.
     */
    public static String getResponse(final String url1, List<NameValuePair> jsondata) throws UnknownHostException, IOException {

        String JsonResponse = null;

        Log.d("url1", url1);

        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;

        try {

            URL url = new URL(url1);
            urlConnection = (HttpURLConnection) url.openConnection();

            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            urlConnection.setRequestMethod("POST");

            Writer writer = new BufferedWriter(new OutputStreamWriter(urlConnection.getOutputStream(), "UTF-8"));
            // The body is built by getQuery, so the pair order in the list is kept in the request.
            writer.write(getQuery(jsondata));
            writer.close();

            InputStream inputStream = urlConnection.getInputStream();
            StringBuffer buffer = new StringBuffer();

            if (inputStream == null) {

                return null;
            }

            // The reply is decoded with the platform default charset and joined without line
            // breaks, as in the JSON overload.
            reader = new BufferedReader(new InputStreamReader(inputStream));
            String inputLine;
            while ((inputLine = reader.readLine()) != null) {
                buffer.append(inputLine);
            }

            if (buffer.length() == 0)

            {

                return null;
            }

            JsonResponse = buffer.toString();

        } finally {

            // Cleanup runs for normal returns, early null returns and propagating exceptions
            // alike.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }

            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();

                    Log.e("response", "Error closing stream", e);
                }
            }

        }

        return JsonResponse;
    }

    /**
     * Builds an application/x-www-form-urlencoded string in list order, encoding names and values
     * as UTF-8. For example, [("mn","98 76"), ("msg","a&b")] becomes "mn=98+76&msg=a%26b". An
     * empty list gives "".
     */
    private static String getQuery(List<NameValuePair> params) throws
            UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;

        for (NameValuePair pair : params) {
            // The flag makes the "&" appear only between pairs, never before the first or after
            // the last.
            if (first)
                first = false;
            else
                result.append("&");

            result.append(URLEncoder.encode(pair.getName(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
        }
        return result.toString();
    }


    /**
     * Creates a group named grpnm for account eid. Both outcomes copy "message" with optString, so
     * only a missing or non-boolean "status" makes the reply count as malformed.
     */
    public static String[] addGroup(final String weburl, String flg, String eid, String mn, String grpnm,String key,String source ) {
        String[] strArr = new String[3];
        try {
            String baseUrl = "";

            baseUrl = weburl;
            if (!baseUrl.endsWith("/"))
                baseUrl = baseUrl + "/";
            String url = baseUrl + "webapi/createuser/signupXgenMail.jsp";


            JSONObject jsonObject = new JSONObject();
            jsonObject.put("flag", flg);
            jsonObject.put("eid",eid);
            jsonObject.put("mn", mn);
            jsonObject.put("grpnm", grpnm);
            jsonObject.put("key", key);
            jsonObject.put("source", source);

            System.out.println("Paramas >> " + jsonObject);

            // Network failures propagate from the JSON overload and map to codes 1014, 1015, 1011
            // or 1002 below.
            String response = Webservice.getResponse(url, jsonObject.toString());
            Log.e("Response", response);


            JSONObject jsonResponse = new JSONObject(response);
            if (jsonResponse.getBoolean("status")) {
                strArr[0] = "1";
                // org.json optString returns "" when the key is absent, so this never throws and
                // slot 1 is "" rather than null.
                strArr[1] = jsonResponse.optString("message");

            } else {
                strArr[0] = "0";
                strArr[1] = jsonResponse.optString("message");
            }
        } catch (JSONException e) {
            strArr[0] = "0";
            strArr[1] = "s";
            strArr[2] = "1013";
            e.printStackTrace();
        } catch (UnknownHostException e) {
            strArr[0] = "0";
            strArr[1] = "u";
            strArr[2] = "1014";
            e.printStackTrace();
        } catch (SSLHandshakeException e) {
            strArr[0] = "0";
            strArr[1] = "u";
            strArr[2] = "1015";
            e.printStackTrace();
        } catch (IOException e) {
            strArr[0] = "0";
            strArr[1] = "u";
            strArr[2] = "1011";
            e.printStackTrace();
        } catch (Exception e) {
            strArr[0] = "0";
            strArr[1] = "u";
            strArr[2] = "1002";
            e.printStackTrace();
        }

        return strArr;
    }

    /**
     * Requests the groups of account eid. The reply's "message" text is passed back unparsed in
     * slot 1 for the caller to interpret.
     */
    public static String[] getAllGroup(final String weburl, String flg, String eid, String mn,String key,String source) {
        String[] strArr = new String[3];
        try {
            String baseUrl = "";

            baseUrl = weburl;
            if (!baseUrl.endsWith("/"))
                baseUrl = baseUrl + "/";
            String url = baseUrl + "webapi/createuser/signupXgenMail.jsp";


            JSONObject jsonObject = new JSONObject();
            jsonObject.put("flag", flg);
            jsonObject.put("eid", eid);
            jsonObject.put("mn", mn);
            jsonObject.put("key", key);
            jsonObject.put("source", source);


            System.out.println("Paramas >> " + jsonObject);
            // The request body holds flag, eid, mn, key and source.
            String response = Webservice.getResponse(url, jsonObject.toString());
            Log.e("Response", response);


            JSONObject jsonResponse = new JSONObject(response);
            if (jsonResponse.getBoolean("status")) {
                strArr[0] = "1";
                // optString yields "" for a missing message, so a success reply without one still
                // returns "1" with an empty slot 1.
                strArr[1] = jsonResponse.optString("message");

            } else {
                strArr[0] = "0";
                strArr[1] = jsonResponse.optString("message");
            }
        } catch (JSONException e) {
            strArr[0] = "0";
            strArr[1] = "s";
            strArr[2] = "1013";
            e.printStackTrace();
        } catch (UnknownHostException e) {
            strArr[0] = "0";
            strArr[1] = "u";
            strArr[2] = "1014";
            e.printStackTrace();
        } catch (SSLHandshakeException e) {
            strArr[0] = "0";
            strArr[1] = "u";
            strArr[2] = "1015";
            e.printStackTrace();
        } catch (IOException e) {
            strArr[0] = "0";
            strArr[1] = "u";
            strArr[2] = "1011";
            e.printStackTrace();
        } catch (Exception e) {
            strArr[0] = "0";
            strArr[1] = "u";
            strArr[2] = "1002";
            e.printStackTrace();
        }

        return strArr;
    }

    /**
     * Builds the same five-field request as getAllGroup, so the flag passed in is the only thing
     * that tells the server which list to return. The reply handling is identical.
     */
    public static String[] getAllJoinGroup(final String weburl, String flg, String eid, String mn,String key,String source) {
        String[] strArr = new String[3];
        try {
            String baseUrl = "";

            baseUrl = weburl;
            if (!baseUrl.endsWith("/"))
                baseUrl = baseUrl + "/";
            String url = baseUrl + "webapi/createuser/signupXgenMail.jsp";


            JSONObject jsonObject = new JSONObject();
            jsonObject.put("flag", flg);
            jsonObject.put("eid", eid);
            jsonObject.put("mn", mn);
            jsonObject.put("key", key);
            jsonObject.put("source", source);


            System.out.println("Paramas >> " + jsonObject);
            String response = Webservice.getResponse(url, jsonObject.toString());
            Log.e("Response", response);


            JSONObject jsonResponse = new JSONObject(response);
            if (jsonResponse.getBoolean("status")) {
                strArr[0] = "1";
                // Slot 1 carries the raw message text; slot 2 stays null on both server outcomes.
                strArr[1] = jsonResponse.optString("message");

            } else {
                strArr[0] = "0";
                strArr[1] = jsonResponse.optString("message");
            }
        } catch (JSONException e) {
            strArr[0] = "0";
            strArr[1] = "s";
            strArr[2] = "1013";
            e.printStackTrace();
        } catch (UnknownHostException e) {
            strArr[0] = "0";
            strArr[1] = "u";
            strArr[2] = "1014";
            e.printStackTrace();
        } catch (SSLHandshakeException e) {
            strArr[0] = "0";
            strArr[1] = "u";
            strArr[2] = "1015";
            e.printStackTrace();
        } catch (IOException e) {
            strArr[0] = "0";
            strArr[1] = "u";
            strArr[2] = "1011";
            e.printStackTrace();
        } catch (Exception e) {
            strArr[0] = "0";
            strArr[1] = "u";
            strArr[2] = "1002";
            e.printStackTrace();
        }

        return strArr;
    }

    /**
     * Removes members ugrp from group grpnm. On success slot 2 echoes the caller's pos, so the
     * caller can find which entry to update. Slot 2 also carries error codes, so it must only be
     * read as a position when slot 0 is "1".
     */
    public static String[] removeUserinGroup(final String weburl, String flg, String eid, String mn, String grpnm,String ugrp,String key,String source,int pos) {
        String[] strArr = new String[3];
        try {
            String baseUrl = "";

            baseUrl = weburl;
            if (!baseUrl.endsWith("/"))
                baseUrl = baseUrl + "/";
            String url = baseUrl + "webapi/createuser/signupXgenMail.jsp";


            JSONObject jsonObject = new JSONObject();
            jsonObject.put("flag", flg);
            jsonObject.put("eid",eid);
            jsonObject.put("mn", mn);
            jsonObject.put("grpnm", grpnm);
            jsonObject.put("ugrp", ugrp);
            jsonObject.put("key", key);
            jsonObject.put("source", source);

            System.out.println("Paramas >> " + jsonObject);
            String response = Webservice.getResponse(url, jsonObject.toString());
            Log.e("Response", response);


            JSONObject jsonResponse = new JSONObject(response);
            if (jsonResponse.getBoolean("status")) {
                strArr[0] = "1";
                strArr[1] = jsonResponse.optString("message");

                // pos becomes its decimal string: pos 3 gives "3" and pos -1 gives "-1".
                strArr[2] = ""+pos;

            } else {
                strArr[0] = "0";
                strArr[1] = jsonResponse.optString("message");
            }
        } catch (JSONException e) {
            strArr[0] = "0";
            strArr[1] = "s";
            strArr[2] = "1013";
            e.printStackTrace();
        } catch (UnknownHostException e) {
            strArr[0] = "0";
            strArr[1] = "u";
            strArr[2] = "1014";
            e.printStackTrace();
        } catch (SSLHandshakeException e) {
            strArr[0] = "0";
            strArr[1] = "u";
            strArr[2] = "1015";
            e.printStackTrace();
        } catch (IOException e) {
            strArr[0] = "0";
            strArr[1] = "u";
            strArr[2] = "1011";
            e.printStackTrace();
        } catch (Exception e) {
            strArr[0] = "0";
            strArr[1] = "u";
            strArr[2] = "1002";
            e.printStackTrace();
        }

        return strArr;
    }
    /**
     * Adds members ugrp to group grpnm. The request has the same fields as removeUserinGroup, and
     * only the flag distinguishes the two actions. No position is echoed back.
     */
    public static String[] addUserinGroup(final String weburl, String flg, String eid, String mn, String grpnm,String ugrp,String key,String source) {
        String[] strArr = new String[3];
        try {
            String baseUrl = "";

            baseUrl = weburl;
            if (!baseUrl.endsWith("/"))
                baseUrl = baseUrl + "/";
            String url = baseUrl + "webapi/createuser/signupXgenMail.jsp";


            JSONObject jsonObject = new JSONObject();
            jsonObject.put("flag", flg);
            jsonObject.put("eid",eid);
            jsonObject.put("mn", mn);
            jsonObject.put("grpnm", grpnm);
            jsonObject.put("ugrp", ugrp);
            jsonObject.put("key", key);
            jsonObject.put("source", source);

            System.out.println("Paramas >> " + jsonObject);
            String response = Webservice.getResponse(url, jsonObject.toString());
            Log.e("Response", response);


            JSONObject jsonResponse = new JSONObject(response);
            if (jsonResponse.getBoolean("status")) {
                strArr[0] = "1";
                // Both branches use optString, so a missing message yields "" without changing
                // slot 0.
                strArr[1] = jsonResponse.optString("message");

            } else {
                strArr[0] = "0";
                strArr[1] = jsonResponse.optString("message");
            }
        } catch (JSONException e) {
            strArr[0] = "0";
            strArr[1] = "s";
            strArr[2] = "1013";
            e.printStackTrace();
        } catch (UnknownHostException e) {
            strArr[0] = "0";
            strArr[1] = "u";
            strArr[2] = "1014";
            e.printStackTrace();
        } catch (SSLHandshakeException e) {
            strArr[0] = "0";
            strArr[1] = "u";
            strArr[2] = "1015";
            e.printStackTrace();
        } catch (IOException e) {
            strArr[0] = "0";
            strArr[1] = "u";
            strArr[2] = "1011";
            e.printStackTrace();
        } catch (Exception e) {
            strArr[0] = "0";
            strArr[1] = "u";
            strArr[2] = "1002";
            e.printStackTrace();
        }

        return strArr;
    }

    /**
     * Queries push-notification status for group grpnm on the given date string, sent unchanged as
     * "dt". The reply is not logged, unlike most calls here, and the status/message handling
     * matches the group calls.
     */
    public static String[] checkPNStatus(final String weburl, String flg, String eid, String date, String grpnm,String key,String source) {
        String[] strArr = new String[3];
        try {
            String baseUrl = "";

            baseUrl = weburl;
            if (!baseUrl.endsWith("/"))
                baseUrl = baseUrl + "/";
            String url = baseUrl + "webapi/createuser/signupXgenMail.jsp";


            JSONObject jsonObject = new JSONObject();
            jsonObject.put("flag", flg);
            jsonObject.put("eid",eid);
            jsonObject.put("grpnm", grpnm);
            // The date is sent exactly as the caller formats it; this method does not check or
            // reformat it.
            jsonObject.put("dt", date);
            jsonObject.put("key", key);
            jsonObject.put("source", source);

            System.out.println("Paramas >> " + jsonObject);
            String response = Webservice.getResponse(url, jsonObject.toString());

            JSONObject jsonResponse = new JSONObject(response);
            if (jsonResponse.getBoolean("status")) {
                strArr[0] = "1";
                strArr[1] = jsonResponse.optString("message");

            } else {
                strArr[0] = "0";
                strArr[1] = jsonResponse.optString("message");
            }
        } catch (JSONException e) {
            strArr[0] = "0";
            strArr[1] = "s";
            strArr[2] = "1013";
            e.printStackTrace();
        } catch (UnknownHostException e) {
            strArr[0] = "0";
            strArr[1] = "u";
            strArr[2] = "1014";
            e.printStackTrace();
        } catch (SSLHandshakeException e) {
            strArr[0] = "0";
            strArr[1] = "u";
            strArr[2] = "1015";
            e.printStackTrace();
        } catch (IOException e) {
            strArr[0] = "0";
            strArr[1] = "u";
            strArr[2] = "1011";
            e.printStackTrace();
        } catch (Exception e) {
            strArr[0] = "0";
            strArr[1] = "u";
            strArr[2] = "1002";
            e.printStackTrace();
        }

        return strArr;
    }


    /**
     * Posts eid, source, flag and key as a JSON string entity to the alias endpoint through Apache
     * DefaultHttpClient. It returns the raw body without parsing it, or null after any exception.
     */
    public static String getUserAliases(String webUrl,String eid,String  flag,String source,String key){

        String resp=null;
        try {
            HttpClient httpclient = new DefaultHttpClient();

            String url=webUrl;
            if(!url.endsWith("/")){
                url=url+"/";
            }
            // The path suffix comes from Constants.API_GET_ALIAS and is appended after the slash
            // normalisation.
            url=url+ Constants.API_GET_ALIAS;

            HttpPost httppost = new HttpPost(url);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("eid",eid);
            jsonObject.put("source",source);
            jsonObject.put("flag",flag);
            jsonObject.put("key",key);

            // The entity is UTF-8 text; no JSON content type is set on this request.
            httppost.setEntity(new StringEntity(jsonObject.toString(), "UTF-8"));

            HttpResponse response = httpclient.execute(httppost);
            // The body is returned whatever the HTTP status, so an error page reaches the caller
            // as if it were a normal reply.
            String responseBody = EntityUtils.toString(response.getEntity());

            resp=responseBody;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return resp;
    }



    /**
     * Fetches the account's domain alias list and returns it decrypted in slot 1. The array has
     * five slots, but only indexes 0 to 2 are written on any path.
     */
    public static String[] getDomainListAlias(final String weburl, String flg, String eid,String key) {
        String[] strArr = new String[5];
        try {
            String baseUrl = "";

            baseUrl = weburl;
            if (!baseUrl.endsWith("/"))
                baseUrl = baseUrl + "/";
            String url = baseUrl + "webapi/createuser/signupXgenMail.jsp";

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("flag", flg);
            // The source is fixed to "mo" here instead of coming from the caller.
            jsonObject.put("source","mo");
            jsonObject.put("eid",eid);
            jsonObject.put("key", key);
            jsonObject.put("encr", true);


            System.out.println("Paramas >> " + jsonObject);

            String response = Webservice.getResponse(url, jsonObject.toString());
            Log.e("Response", response);


            JSONObject jsonResponse = new JSONObject(response);
            if (jsonResponse.getBoolean("status")) {
                strArr[0] = "1";
                // A success reply without "domainAlias" leaves slot 1 null while slot 0 is "1".
                // Unlike loginOrSignup, the value is returned to the caller and not stored in
                // preferences.
                if(jsonResponse.has("domainAlias")){
                    strArr[1] =Crypto.decrypt(jsonResponse.getString("domainAlias"));
                    // Logs the decrypted alias list at debug level.
                    Log.d("domainAlias",strArr[1]);
                }
            } else {
                strArr[0] = "0";
                strArr[1] = jsonResponse.getString("message");
            }
        } catch (JSONException e) {
            strArr[0] = "0";
            strArr[1] = "s";
            strArr[2] = "1013";
            e.printStackTrace();
        } catch (UnknownHostException e) {
            strArr[0] = "0";
            strArr[1] = "u";
            strArr[2] = "1014";
            e.printStackTrace();
        } catch (SSLHandshakeException e) {
            strArr[0] = "0";
            strArr[1] = "u";
            strArr[2] = "1015";
            e.printStackTrace();
        } catch (IOException e) {
            strArr[0] = "0";
            strArr[1] = "u";
            strArr[2] = "1011";
            e.printStackTrace();
        } catch (Exception e) {
            strArr[0] = "0";
            strArr[1] = "u";
            strArr[2] = "1002";
            e.printStackTrace();
        }

        return strArr;
    }


    /**
     * Requests a new email alias for account eid, with source fixed to "mo" and encr set. Slot 1
     * carries the server message on both outcomes; a missing message throws and is reported as
     * "s"/"1013".
     */
    public static String[] createAlias(final String weburl, String flg, String eid,String key,String emailAlias) {
        String[] strArr = new String[5];
        try {
            String baseUrl = "";


            baseUrl = weburl;
            if (!baseUrl.endsWith("/"))
                baseUrl = baseUrl + "/";
            String url = baseUrl + "webapi/createuser/signupXgenMail.jsp";

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("flag", flg);
            jsonObject.put("source","mo");
            jsonObject.put("emailAlias", emailAlias);
            jsonObject.put("eid",eid);
            jsonObject.put("key", key);
            jsonObject.put("encr", true);

            System.out.println("Paramas >> " + jsonObject);

            // Network failures propagate from the JSON overload to the catch branches below.
            String response = Webservice.getResponse(url, jsonObject.toString());
            Log.e("Response", response);


            JSONObject jsonResponse = new JSONObject(response);
            if (jsonResponse.getBoolean("status")) {
                strArr[0] = "1";
                strArr[1] =jsonResponse.getString("message");
            } else {
                strArr[0] = "0";
                strArr[1] = jsonResponse.getString("message");
            }
        } catch (JSONException e) {
            strArr[0] = "0";
            strArr[1] = "s";
            strArr[2] = "1013";
            e.printStackTrace();
        } catch (UnknownHostException e) {
            strArr[0] = "0";
            strArr[1] = "u";
            strArr[2] = "1014";
            e.printStackTrace();
        } catch (SSLHandshakeException e) {
            strArr[0] = "0";
            strArr[1] = "u";
            strArr[2] = "1015";
            e.printStackTrace();
        } catch (IOException e) {
            strArr[0] = "0";
            strArr[1] = "u";
            strArr[2] = "1011";
            e.printStackTrace();
        } catch (Exception e) {
            strArr[0] = "0";
            strArr[1] = "u";
            strArr[2] = "1002";
            e.printStackTrace();
        }

        return strArr;
    }

    /**
     * Saves notification settings pnt and pns for account eid. It returns the raw reply string, or
     * null when the request fails or the body is empty. The tkn argument is not put into the
     * request body.
     */
    public static String saveNotificationSetting(String webUrl,String flag,String source,String eid,String key,String pnt,String pns, String tkn){
        String resp=null;
        try {
            String url=webUrl;
            if(!url.endsWith("/")){
                url=url+"/";
            }
            url=url+ "webapi/createuser/signupXgenMail.jsp";

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("flag",flag);
            jsonObject.put("source",source);
            jsonObject.put("eid",eid);
            jsonObject.put("key",key);
            jsonObject.put("pnt",pnt);
            jsonObject.put("pns",pns);
            jsonObject.put("encr",true);

            System.out.println("Paramas >> "+jsonObject);

            // The JSON overload rethrows network errors; the catch below absorbs them all and
            // leaves resp null.
            String response = Webservice.getResponse(url, jsonObject.toString());
            resp=response;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return resp;
    }

    /**
     * Reads the notification settings for eid with flag "pns" and source "mo" fixed. It returns
     * the raw reply, or null on any failure, so the caller does all the parsing.
     */
    public static String getNotificationSetting(String webUrl,String eid,String key){
        String resp=null;
        try {
            String url=webUrl;
            if(!url.endsWith("/")){
                url=url+"/";
            }
            url=url+ "webapi/createuser/signupXgenMail.jsp";

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("flag","pns");
            jsonObject.put("source","mo");
            jsonObject.put("eid",eid);
            jsonObject.put("key",key);
            jsonObject.put("encr",true);

            System.out.println("Paramas >> "+jsonObject);

            String response = Webservice.getResponse(url, jsonObject.toString());
            resp=response;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return resp;
    }

    /**
     * Asks the server whether the account's data should be wiped. It returns an int pair: slot 0
     * is the HTTP status, or 400 for an unknown host and 100 for any other exception. Slot 1 is 1
     * only when the status was 200 and the reply's "response", trimmed, equals "1". For example, a
     * 503 reply gives {503, 0}.
     */
    public static int[] shouldWipeData(String emailId, String webUrl)
    {
        int [] res = new int[2];

        try {
            String url = "";
            HttpClient httpclient = null;
            HttpPost httppost = null;
            HttpResponse response = null;

            String baseUrl = webUrl;
            if (!baseUrl.endsWith("/")) {
                baseUrl = baseUrl + "/";
            }

            url = baseUrl + "/webapi/user/chkWipe.jsp";

            httpclient = new DefaultHttpClient();
            httppost = new HttpPost(url);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

            nameValuePairs.add(new BasicNameValuePair("p", emailId));
            // The email id is sent as form field p, URL-encoded as UTF-8 by UrlEncodedFormEntity.
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

            response = httpclient.execute(httppost);

            StatusLine statusLine = response.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            // The body is parsed only for status 200; for other statuses it is never read.
            if (statusCode == 200) {


                // Slot 0 is set before parsing, but a JSON failure afterwards reaches the generic
                // catch, which overwrites it with 100.
                res[0] = 200;
                String responseBody = EntityUtils.toString(response.getEntity());
                JSONObject jsonResponse = new JSONObject(responseBody);
                String respCode = jsonResponse.getString("response");
                // Any value other than "1" after trimming, such as "0" or "yes", means no wipe.
                if (respCode.trim().equals("1")) {
                    res[1] = 1;
                }else{
                    res[1] = 0;
                }
            } else {

                // A non-200 status is passed through as is, and slot 1 is set to 0 so no wipe is
                // signalled.
                res[0] = response.getStatusLine().getStatusCode();
                res[1] = 0;
            }

        }catch(UnknownHostException e) {
            // UnknownHostException is caught before the generic catch so a DNS failure is reported
            // as 400 rather than 100.
            res[0] = 400;
            res[1] = 0;

        } catch (Exception e) {
            // Every other exception, including malformed JSON after a 200, gives {100, 0}.
            res[0] = 100;
            res[1] = 0;
        }

        return res;
    }


   /**
    * Looks up a domain's web, IMAP, POP and SMTP server settings from a fixed external directory
    * service and returns them in a GetDomainDetailBean. Bean status 1 means every data field was
    * filled, and status 2 means a parse or connection failure with a message set.
    */
   public static GetDomainDetailBean whichServerBelongsToDomain(String domain)
    {
        GetDomainDetailBean gdb = new GetDomainDetailBean();
       try {
           URL url = new URL("https://www.domain-directory.example/api/domain_get.php");
           HttpsURLConnection conn = (HttpsURLConnection)
                   url.openConnection();
           conn.setRequestMethod("POST");
           conn.setDoInput(true);
           // Both input and output are enabled so the form body can be written and the reply read
           // on the same connection.
           conn.setDoOutput(true);

           List<NameValuePair> params = new ArrayList<NameValuePair>();

           params.add(new BasicNameValuePair("domain_name", domain));

           OutputStream os = conn.getOutputStream();
           BufferedWriter writer = new BufferedWriter(
                   new OutputStreamWriter(os, "UTF-8"));
           // The domain goes out as a single form pair, domain_name, encoded by getQuery.
           writer.write(getQuery(params));
           writer.flush();
           writer.close();
           os.close();

           String sUrlResult = "";
           String sLineRead = "";
           // For a non-200 status the body is never read and sUrlResult stays "", so the
           // JSONObject constructor below throws and the bean ends with status 2, "Server Response
           // Error!".
           if (conn.getResponseCode() == 200) {
               BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
               // only the last line of the response is kept
               while ((sLineRead = br.readLine()) != null) {
                   sUrlResult = sLineRead.trim();
               }
           }

           Log.e("Response", sUrlResult);



           JSONObject jsonResponse = new JSONObject(sUrlResult);
           // The status is stored before the branch, so if a data field is missing later, the
           // catch changes it to 2 while the fields already set remain.
           gdb.setStatus(jsonResponse.getInt("status"));

           // The status is read again here; only 1 fills the data fields, and any other number
           // keeps that number as the bean's status.
           if (jsonResponse.getInt("status")== 1) {

               JSONObject dObj=jsonResponse.getJSONObject("data");
               // Each data key is read with getString, so one missing key throws JSONException and
               // marks the lookup as failed.
               gdb.setDomainName(dObj.getString("domain_name"));
               gdb.setWebUrl(dObj.getString("web_url"));
               gdb.setWebSsl(dObj.getString("web_ssl"));
               gdb.setWebPort(dObj.getString("web_port"));
               gdb.setImapUrl(dObj.getString("imap_url"));
               gdb.setImapPort(dObj.getString("imap_port"));
               gdb.setImapSsl(dObj.getString("imap_ssl"));
               gdb.setPopUrl(dObj.getString("pop_url"));
               gdb.setPopPort(dObj.getString("pop_port"));
               gdb.setPopSsl(dObj.getString("pop_ssl"));
               gdb.setSmtpUrl(dObj.getString("smtp_url"));
               gdb.setSmtpPort(dObj.getString("smtp_port"));
               gdb.setSmtpSsl(dObj.getString("smtp_ssl"));

           } else {
               gdb.setMsg("msg");
           }
       } catch (JSONException e) {
           // Status 2 covers both malformed replies and missing data keys.
           gdb.setStatus(2);
           gdb.setMsg("Server Response Error!");
           e.printStackTrace();
       } catch (Exception e) {
           // Connection and I/O failures, including the https cast, land here with status 2 and a
           // connection message.
           gdb.setStatus(2);
           gdb.setMsg("Unable to connect to server!");
           e.printStackTrace();
       }
       return gdb;
   }



   /**
    * Posts email, di, pw and key as JSON to webapi/rea/ac.jsp on the given domain and fills a
    * READataBean. The bean holds the reply code, description, an optional key, the password and
    * per-protocol host, port and SSL maps. Respcode 0 with a description marks a client-side
    * failure.
    */
   public static READataBean getREADetails(String domain,String emailId,String password,String di,String key) {
       READataBean rb=new READataBean();

       try {
            HttpClient httpclient = new DefaultHttpClient();
           String url=domain;

           if(!url.endsWith("/")){
              url=url+"/";
           }
           url=url+"/webapi/rea/ac.jsp";

           HttpPost httppost = new HttpPost(url);

           JSONObject jsonObject = new JSONObject();
           jsonObject.put("email", emailId);
           jsonObject.put("di", di);
           jsonObject.put("pw", password);
           jsonObject.put("key", key);

           httppost.setEntity(new StringEntity(jsonObject.toString(), "UTF-8"));

           // Executed through Apache DefaultHttpClient; the body is read and parsed whatever the
           // HTTP status.
           HttpResponse response = httpclient.execute(httppost);
           String responseBody = EntityUtils.toString(response.getEntity());

           JSONObject jsonResponse = new JSONObject(responseBody);
           // "resp" must be an int and "desc" must be present; if either is missing, JSONException
           // sets respCode 0.
           rb.setRespCode(jsonResponse.getInt("resp"));
           rb.setDesc(jsonResponse.getString("desc"));
           // The key is optional; when absent, setKey is not called and the bean keeps whatever
           // default it has.
           if(jsonResponse.has("key")){
            rb.setKey(jsonResponse.getString("key"));
           }

           if(jsonResponse.has("data")==true){

               JSONObject dObj=jsonResponse.getJSONObject("data");
               // "p" is required whenever "data" exists; if it is missing, the outer catch resets
               // respCode to 0 even though a code was already stored.
               rb.setPassword(dObj.getString("p"));

               // Each protocol block has its own try, so a missing or incomplete section nulls
               // only that map. For example, data with imap and smtp but no pop gives a null pop
               // map and filled imap and smtp maps.
               try {
               JSONObject popObj=dObj.getJSONObject("pop");
                HashMap<String, String> popMap=new HashMap<String, String>();
                   // The map keys "Host", "Port" and "SSL" are copied from the reply with the same
                   // capitalisation, so readers of the map must use these exact keys.
                   popMap.put("Host",popObj.getString("Host"));
                   popMap.put("Port",popObj.getString("Port"));
                   popMap.put("SSL",popObj.getString("SSL"));
               rb.setPopHash(popMap);
               } catch (Exception e) {
                   rb.setPopHash(null);
                   e.printStackTrace();
               }


               try {
                   JSONObject imapObj=dObj.getJSONObject("imap");
                   HashMap<String, String> imapMap=new HashMap<String, String>();
                   imapMap.put("Host",imapObj.getString("Host"));
                   imapMap.put("Port",imapObj.getString("Port"));
                   imapMap.put("SSL",imapObj.getString("SSL"));
                   rb.setImapHash(imapMap);
               } catch (Exception e) {
                   // A failed imap section sets the map to null rather than leaving a partial map.
                   rb.setImapHash(null);
                   e.printStackTrace();
               }


               try {
                   JSONObject smtpObj=dObj.getJSONObject("smtp");
                   HashMap<String, String> smtpMap=new HashMap<String, String>();
                   smtpMap.put("Host",smtpObj.getString("Host"));
                   smtpMap.put("Port",smtpObj.getString("Port"));
                   smtpMap.put("SSL",smtpObj.getString("SSL"));
                   rb.setSmtpHash(smtpMap);
               } catch (Exception e) {
                   // Same rule for smtp: any missing key in the block gives a null map.
                   rb.setSmtpHash(null);
                   e.printStackTrace();
               }



           }

       } catch (JSONException e) {
           // Reached only for JSON errors outside the three protocol blocks, which handle their
           // own failures.
           rb.setRespCode(0);
           rb.setDesc("Server response error!");
           e.printStackTrace();
       } catch (Exception e) {
           // Network failures and any other exception outside the protocol blocks set respCode 0
           // with a connection message.
           rb.setRespCode(0);
           rb.setDesc("Unable to connect to server!");
           e.printStackTrace();
       }
       return rb;
   }


    /**
     * A callback pair: onSuccess receives an email id and onError receives an error message
     * string.
     */
    public interface RegistrationListener {
        void onSuccess(String emailId);

        void onError(String errMsg);
    }

}
