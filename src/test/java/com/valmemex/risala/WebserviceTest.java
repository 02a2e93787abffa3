/*
 * Calls Webservice's static methods against the local backend on port 80, and against its https
 * side for the domain directory. Each answer is checked against the seeded state. Each request
 * carries a key that the test computes with Crypter.getSHA256 over the same fields, joined in the
 * order the backend hashes them for that flag. A fresh backend and mail server start before each
 * test and stop after it, so no test sees another's changes.
 */
package com.valmemex.risala;

import static org.junit.Assert.*;

import com.valmemex.stub.Backend;


import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebserviceTest {
    private static final String WEB = "http://mail.mailservice.example/";
    private static final String SARA = "sara@mailservice.example";
    private static final String MN = "9990002222";
    private Backend backend;
    private com.icegreen.greenmail.util.GreenMail mail;

    @Before
    public void start() throws Exception {
        backend = StandIns.start();
        mail = backend.startMail();
        // The query recipient is not among the seed's users, for whom startMail creates mailboxes,
        // so it gets its own mailbox here for userQueryArrivesAsMail.
        mail.setUser("support@mailhost.example", "support@mailhost.example", "supportpass");
    }

    @After
    public void stop() {
        backend.stop();
    }

    private static String joined() throws Exception {
        // Lists the channels that sara is a member of, as the JSON text in r[1].
        String[] r = Webservice.getAllJoinGroup(WEB, "joinGrp", SARA, MN,
                Crypter.getSHA256("joinGrp" + SARA + MN), "mo");
        assertEquals("1", r[0]);
        return r[1];
    }

    @Test
    public void channelsJoinAndLeaveRoundTrip() throws Exception {
        String[] created = Webservice.getAllGroup(WEB, "allGrp", SARA, MN,
                Crypter.getSHA256("allGrp" + SARA + MN), "mo");
        // The seed must leave sara owning exactly one channel, sports, with no members, while she
        // is already a member of news.
        assertEquals("1", created[0]);
        JSONArray mine = new JSONArray(created[1]);
        assertEquals(1, mine.length());
        assertEquals("sports", mine.getJSONObject(0).getString("group_name"));
        assertEquals(0, mine.getJSONObject(0).getInt("noofuser"));
        assertTrue(joined().contains("news"));

        // The test expects the 3 passed last to come back unchanged as left[2].
        String[] left = Webservice.removeUserinGroup(WEB, "removeUsersInGrp", SARA, MN, "news", SARA,
                Crypter.getSHA256("removeUsersInGrp" + SARA + MN + "news" + SARA), "mo", 3);
        assertEquals("1", left[0]);
        assertEquals("3", left[2]);
        assertFalse(joined().contains("news"));

        String[] join = Webservice.addUserinGroup(WEB, "addUsersInGrp", SARA, MN, "news", SARA,
                Crypter.getSHA256("addUsersInGrp" + SARA + MN + "news" + SARA), "mo");
        assertEquals("1", join[0]);
        assertTrue(joined().contains("news"));

        String[] unknown = Webservice.addUserinGroup(WEB, "addUsersInGrp", SARA, MN, "nochannel", SARA,
                Crypter.getSHA256("addUsersInGrp" + SARA + MN + "nochannel" + SARA), "mo");
        // An unknown channel fails, and the backend's own message is passed through in unknown[1].
        assertEquals("0", unknown[0]);
        assertEquals("No channel named nochannel", unknown[1]);
    }

    @Test
    public void wrongKeyIsRefused() {
        // The key leaves out MN, so it differs from the backend's hash of allGrp + eid + mn.
        String[] r = Webservice.getAllGroup(WEB, "allGrp", SARA, MN, Crypter.getSHA256("allGrp" + SARA), "mo");
        assertEquals("0", r[0]);
        assertEquals("Invalid key", r[1]);
    }

    @Test
    public void pushTokenBlockedCheckAliasAndSettings() throws Exception {
        String[] reg = Webservice.registerDeviceForPN(WEB, SARA, "token-1", "imei", "com.valmemex.risala", "1.0");
        assertEquals("1", reg[0]);
        assertEquals("token-1", backend.tokenOf(SARA));

        // The second element is 1 only for the seed's blocked address. The first element is 200 in
        // both cases.
        assertArrayEquals(new int[] {200, 1}, Webservice.shouldWipeData("blocked@mailservice.example", WEB));
        assertArrayEquals(new int[] {200, 0}, Webservice.shouldWipeData(SARA, WEB));

        String ali = "ali@mailservice.example";
        String alias = "info@mailservice.example";
        assertEquals("1", Webservice.createAlias(WEB, "addAlias", ali, Crypter.getSHA256("addAlias" + ali + alias), alias)[0]);
        assertTrue(backend.hasAlias(ali, alias));
        JSONObject list = new JSONObject(Webservice.getUserAliases(WEB, ali, "getAlias", "mo", Crypter.getSHA256("getAlias" + ali + "mo")));
        assertEquals("mailservice.example", list.getString("aliasDomainList"));
        // Index 0 of aliasList is ali's own address, marked as the default, so the alias just made
        // is at index 1. An address outside ali's alias domains is refused.
        assertEquals(alias, list.getJSONArray("aliasList").getJSONObject(1).getString("aliasEmail"));
        String other = "info@other.example";
        assertEquals("0", Webservice.createAlias(WEB, "addAlias", ali, Crypter.getSHA256("addAlias" + ali + other), other)[0]);

        // Turns setting 2 off. Its answer is not checked; the read-back below shows the change,
        // and setting 1 keeps the 1 that every setting is seeded with.
        Webservice.saveNotificationSetting(WEB, "pn", "mo", SARA, Crypter.getSHA256("pn" + SARA + "2" + "0"), "2", "0", null);
        JSONObject stored = new JSONObject(Webservice.getNotificationSetting(WEB, SARA, Crypter.getSHA256("pns" + SARA)));
        assertEquals(0, stored.getInt("2"));
        assertEquals(1, stored.getInt("1"));
    }

    @Test
    public void primaryLoginCheckAnswersByUserAndDomain() {
        // The key signs the address followed by this device string. The password travels
        // Base64-encoded and comes back the same way.
        String di = "Robolectric,robolectric,15";
        READataBean ok = Webservice.getREADetails(WEB, SARA, Base64.encode("sarapass"), di, Crypter.getSHA256(SARA + di));
        assertEquals(250, ok.getRespCode());
        assertEquals("sarapass", new String(Base64.decode(ok.getPassword())));
        assertEquals("imap.mailservice.example", ok.getImapHash().get("Host"));
        assertEquals("25", ok.getSmtpHash().get("Port"));

        assertEquals(401, Webservice.getREADetails(WEB, SARA, Base64.encode("nope"), di, Crypter.getSHA256(SARA + di)).getRespCode());
        String stranger = "x@unknown.example";
        assertEquals(432, Webservice.getREADetails(WEB, stranger, Base64.encode("p"), di, Crypter.getSHA256(stranger + di)).getRespCode());
        String locked = "locked@mailservice.example";
        // The backend checks the domain and then the device restriction before the password. So
        // the stranger gets 432, and the locked user gets 454 even with its right password.
        assertEquals(454, Webservice.getREADetails(WEB, locked, Base64.encode("lockedpass"), di, Crypter.getSHA256(locked + di)).getRespCode());
    }

    @Test
    public void domainDirectoryOverTls() {
        // No web URL is passed, because the lookup goes over https to the directory. The directory
        // knows only the seeded domains and answers status 0 for any other.
        GetDomainDetailBean known = Webservice.whichServerBelongsToDomain("mailservice.example");
        assertEquals(1, known.getStatus());
        assertEquals("mail.mailservice.example", known.getWebUrl());
        assertEquals("imap.mailservice.example", known.getImapUrl());
        assertEquals("110", known.getPopPort());
        assertEquals(0, Webservice.whichServerBelongsToDomain("unknown.example").getStatus());
    }

    @Test
    public void userQueryArrivesAsMail() throws Exception {
        String[] sent = Webservice.sendUserQuery(WEB, SARA, "support@mailhost.example", "sarapass", "Help me", null);
        assertEquals("1", sent[0]);
        jakarta.mail.internet.MimeMessage[] got = mail.getReceivedMessagesForDomain("mailhost.example");
        assertEquals(1, got.length);
        assertEquals("Query", got[0].getSubject());
        assertEquals(SARA, got[0].getFrom()[0].toString());
        assertTrue(com.icegreen.greenmail.util.GreenMailUtil.getBody(got[0]).contains("Help me"));

        // The backend sends through SMTP logged in as the sender, so a wrong password makes the
        // send fail and the result "0".
        String[] refused = Webservice.sendUserQuery(WEB, SARA, "support@mailhost.example", "wrong", "Help", "Hi");
        assertEquals("0", refused[0]);
    }
}
