package com.valmemex.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * STAND-IN for the mail provider's web API, which can't be had here. It keeps its users and
 * channels in memory, seeded from stubs/seed.txt, and answers from that state and the request.
 * Served: webapi/createuser/signupXgenMail.jsp with the flags allGrp, joinGrp, addUsersInGrp,
 * removeUsersInGrp, cns, addAlias, pn and pns (every request's key is checked against the SHA-256 of
 * its fields in the order the client signs them), and the multipart broadcast bn, whose push
 * payloads wait in a queue per push token (takePushes; channel and new-mail pushes only for users whose
 * notification settings 4 and 1 are on) and whose files are served under /files/;
 * the store page's app version; webapi/push/pn.jsp (push tokens) and
 * webapi/user/chkWipe.jsp (blocked users); webapi/alias/getAlias.jsp (Constants.API_GET_ALIAS); webapi/rea/ac.jsp (the login check, with the mail
 * servers of the user's domain); webapi/mail/sendmail.jsp, which sends through the mail stand-in
 * (GreenMail, with the seed's users, on 127.0.0.1:25, 143, 110 and SSL 465, 993, 995), where each
 * mail delivered to a user's inbox queues a new-mail push for the user's push token; and, over TLS, the domain directory api/domain_get.php.
 */
public class Backend {
    final Map<String, String> passwords = new LinkedHashMap<>();
    /** channel name → owner */
    final Map<String, String> owners = new LinkedHashMap<>();
    /** channel name → members */
    final Map<String, Set<String>> members = new LinkedHashMap<>();
    final Set<String> blocked = new LinkedHashSet<>();
    /** email → alias domains; email → aliases made */
    final Map<String, Set<String>> aliasDomains = new LinkedHashMap<>();
    final Map<String, Set<String>> aliases = new LinkedHashMap<>();
    /** email → notification settings "1".."5" → "1"/"0" */
    final Map<String, Map<String, String>> settings = new LinkedHashMap<>();
    /** email → push token */
    final Map<String, String> tokens = new LinkedHashMap<>();
    /** domain → imap, pop, smtp as {host, port, ssl} */
    final Map<String, String[][]> domains = new LinkedHashMap<>();
    final Set<String> restricted = new LinkedHashSet<>();
    /** channel name → its broadcasts (sent time, subject, text or file URL) */
    final Map<String, java.util.List<String[]>> broadcasts = new LinkedHashMap<>();
    /** push token → payloads waiting for delivery */
    final Map<String, java.util.List<String>> pushQueue = new LinkedHashMap<>();
    /** path under /files/ → stored file */
    final Map<String, byte[]> files = new LinkedHashMap<>();
    /** the app version the store page shows */
    String storeVersion = "";
    private HttpServer server;
    private com.icegreen.greenmail.util.GreenMail mail;
    private HttpServer tlsServer;

    public Backend(Path seed) throws IOException {
        for (String line : Files.readAllLines(seed, StandardCharsets.UTF_8)) {
            String[] f = line.trim().split("\\s+");
            if (f[0].equals("user")) {
                passwords.put(f[1], f[2]);
                aliasDomains.put(f[1], new LinkedHashSet<>());
                aliases.put(f[1], new LinkedHashSet<>());
                settings.put(f[1], new LinkedHashMap<>());
                for (int i = 1; i <= 5; i++) {
                    settings.get(f[1]).put("" + i, "1");
                }
            } else if (f[0].equals("domain")) {
                domains.put(f[1], new String[][] {{f[2], f[3], f[4]}, {f[5], f[6], f[7]}, {f[8], f[9], f[10]}});
            } else if (f[0].equals("restricted")) {
                restricted.add(f[1]);
            } else if (f[0].equals("blocked")) {
                blocked.add(f[1]);
            } else if (f[0].equals("aliasdomain")) {
                aliasDomains.get(f[1]).add(f[2]);
            } else if (f[0].equals("channel")) {
                owners.put(f[1], f[2]);
                members.put(f[1], new LinkedHashSet<>());
            } else if (f[0].equals("member")) {
                members.get(f[1]).add(f[2]);
            } else if (f[0].equals("storeversion")) {
                storeVersion = f[1];
            } else if (f[0].equals("tone")) {
                files.put(f[1], tone(Integer.parseInt(f[2])));
            }
        }
    }

    /** GreenMail on the plain and SSL mail ports (SSL with GreenMail's own certificate), with a mailbox for each user of the seed. */
    public synchronized com.icegreen.greenmail.util.GreenMail startMail() {
        mail = new com.icegreen.greenmail.util.GreenMail(new com.icegreen.greenmail.util.ServerSetup[] {
                new com.icegreen.greenmail.util.ServerSetup(25, "127.0.0.1", "smtp"),
                new com.icegreen.greenmail.util.ServerSetup(143, "127.0.0.1", "imap"),
                new com.icegreen.greenmail.util.ServerSetup(110, "127.0.0.1", "pop3"),
                new com.icegreen.greenmail.util.ServerSetup(465, "127.0.0.1", "smtps"),
                new com.icegreen.greenmail.util.ServerSetup(993, "127.0.0.1", "imaps"),
                new com.icegreen.greenmail.util.ServerSetup(995, "127.0.0.1", "pop3s")});
        mail.start();
        for (Map.Entry<String, String> user : passwords.entrySet()) {
            String to = user.getKey();
            try {
                // every delivery to the user's inbox, whoever sent it, gives the new-mail push
                com.icegreen.greenmail.store.MailFolder inbox = mail.getManagers().getImapHostManager()
                        .getInbox(mail.setUser(to, to, user.getValue()));
                inbox.addListener(new com.icegreen.greenmail.store.FolderListener() {
                    public void added(int msn) {
                        try {
                            jakarta.mail.internet.MimeMessage m = inbox.getMessages().get(msn - 1).getMimeMessage();
                            queueNewMail(to, ((jakarta.mail.internet.InternetAddress) m.getFrom()[0]).getAddress(),
                                    m.getSubject());
                        } catch (Exception e) {
                            throw new IllegalStateException(e);
                        }
                    }

                    public void expunged(int msn) {
                    }

                    public void flagsUpdated(int msn, jakarta.mail.Flags flags, Long uid) {
                    }

                    public void mailboxDeleted() {
                    }
                });
            } catch (com.icegreen.greenmail.store.FolderException e) {
                throw new IllegalStateException(e);
            }
        }
        return mail;
    }

    public synchronized void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The https side, with the build's certificate (target/stubs.p12). */
    public synchronized void startTls(int port, Path keystore) throws Exception {
        java.security.KeyStore ks = java.security.KeyStore.getInstance("PKCS12");
        ks.load(Files.newInputStream(keystore), "changeit".toCharArray());
        javax.net.ssl.KeyManagerFactory kmf = javax.net.ssl.KeyManagerFactory.getInstance("SunX509");
        kmf.init(ks, "changeit".toCharArray());
        javax.net.ssl.SSLContext ssl = javax.net.ssl.SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        com.sun.net.httpserver.HttpsServer https = com.sun.net.httpserver.HttpsServer
                .create(new InetSocketAddress("127.0.0.1", port), 0);
        https.setHttpsConfigurator(new com.sun.net.httpserver.HttpsConfigurator(ssl));
        https.createContext("/", this::handle);
        https.start();
        tlsServer = https;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
        }
        if (tlsServer != null) {
            tlsServer.stop(0);
        }
        if (mail != null) {
            mail.stop();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().toString().replaceAll("[?].*", "").replaceAll("/+", "/");
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(raw);
        String body = raw.toString(StandardCharsets.UTF_8);
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String reply;
        byte[] bytes = null;
        int code = 200;
        try {
            JSONObject answer;
            if (path.startsWith("/files/")) {
                bytes = file(path);
                answer = bytes == null ? null : new JSONObject();
            } else if (path.equals("/store/apps/details")) {
                bytes = ("<html><body><div itemprop=\"softwareVersion\"> " + storeVersion + " </div></body></html>")
                        .getBytes(StandardCharsets.UTF_8);
                answer = new JSONObject();
            } else if (type.startsWith("multipart/form-data")) {
                answer = broadcast(new jakarta.mail.internet.MimeMultipart(
                        new jakarta.mail.util.ByteArrayDataSource(raw.toByteArray(), type)),
                        "http://" + exchange.getRequestHeaders().getFirst("Host"));
            } else {
                answer = answer(path, body);
            }
            if (answer == null) {
                code = 404;
                reply = "not found";
            } else {
                reply = answer.toString();
            }
        } catch (Exception e) {
            code = 500;
            reply = String.valueOf(e);
        }
        if (bytes == null || code != 200) {
            bytes = reply.getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The reply to a request on this path, or null for an unknown path. */
    private JSONObject answer(String path, String body) throws Exception {
        switch (path) {
            case "/webapi/createuser/signupXgenMail.jsp":
                return signup(new JSONObject(body));
            case "/webapi/mail/sendmail.jsp":
                return sendmail(form(body));
            case "/webapi/alias/getAlias.jsp":
                return aliasList(new JSONObject(body));
            case "/webapi/rea/ac.jsp":
                return rea(new JSONObject(body));
            case "/parabola/transliterateSimpleJSON":
                return LanguageApi.transliterate(new JSONObject(body));
            case "/parabola/transliterateSimpleSuggestJSON":
                return LanguageApi.suggest(new JSONObject(body));
            case "/localization/localizeJSON":
                return LanguageApi.localize(new JSONObject(body));
            case "/api/domain_get.php":
                return directory(form(body).get("domain_name"));
            case "/webapi/push/pn.jsp":
                return push(form(body).get("p"));
            case "/webapi/user/chkWipe.jsp":
                return new JSONObject().put("response", blocked.contains(form(body).get("p")) ? "1" : "0");
            default:
                return null;
        }
    }

    synchronized JSONObject signup(JSONObject req) throws Exception {
        String flag = req.getString("flag");
        String eid = req.optString("eid");
        String mn = req.optString("mn");
        String grp = req.optString("grpnm");
        String signed;
        switch (flag) {
            case "allGrp":
            case "joinGrp":
                signed = flag + eid + mn;
                break;
            case "addUsersInGrp":
            case "removeUsersInGrp":
                signed = flag + eid + mn + grp + req.optString("ugrp");
                break;
            case "cns":
                signed = flag + eid + grp + req.optString("dt");
                break;
            case "addAlias":
                signed = flag + eid + req.optString("emailAlias");
                break;
            case "pn":
                signed = flag + eid + req.optString("pnt") + req.optString("pns");
                break;
            case "pns":
                signed = flag + eid;
                break;
            default:
                return result(false, "unknown flag " + flag);
        }
        if (!sha256(signed).equals(req.optString("key"))) {
            return result(false, "Invalid key");
        }
        if (!passwords.containsKey(eid)) {
            return result(false, "Unknown user " + eid);
        }
        switch (flag) {
            case "allGrp": {
                JSONArray list = new JSONArray();
                for (Map.Entry<String, String> e : owners.entrySet()) {
                    if (e.getValue().equals(eid)) {
                        list.put(new JSONObject().put("group_name", e.getKey())
                                .put("noofuser", members.get(e.getKey()).size()));
                    }
                }
                return result(true, list.toString());
            }
            case "joinGrp": {
                JSONArray list = new JSONArray();
                for (Map.Entry<String, Set<String>> e : members.entrySet()) {
                    if (e.getValue().contains(eid)) {
                        list.put(new JSONObject().put("group_name", e.getKey()));
                    }
                }
                return result(true, list.toString());
            }
            case "addAlias": {
                String alias = req.getString("emailAlias");
                String domain = alias.substring(alias.indexOf('@') + 1);
                if (!alias.matches("[^@\\s]+@[^@\\s]+") || !aliasDomains.get(eid).contains(domain)) {
                    return result(false, domain + " is not one of your alias domains");
                }
                return aliases.get(eid).add(alias) ? result(true, "Alias " + alias + " created")
                        : result(false, "Alias " + alias + " exists already");
            }
            case "pn": {
                String pnt = req.getString("pnt");
                if (!settings.get(eid).containsKey(pnt)) {
                    return result(false, "Unknown setting " + pnt);
                }
                settings.get(eid).put(pnt, req.getString("pns"));
                return result(true, "Setting saved");
            }
            case "pns": {
                JSONObject reply = result(true, "");
                for (Map.Entry<String, String> e : settings.get(eid).entrySet()) {
                    reply.put(e.getKey(), Integer.parseInt(e.getValue()));
                }
                return reply;
            }
            case "cns": {
                String since = req.getString("dt");
                for (String[] b : broadcasts.getOrDefault(grp, java.util.List.of())) {
                    if (b[0].compareTo(since) > 0) {
                        return result(true, "New messages on " + grp + " since " + since);
                    }
                }
                return result(false, "No new messages on " + grp);
            }
            case "addUsersInGrp":
                if (!members.containsKey(grp)) {
                    return result(false, "No channel named " + grp);
                }
                return members.get(grp).add(req.getString("ugrp"))
                        ? result(true, "You joined " + grp)
                        : result(false, "You already joined " + grp);
            default:
                return members.containsKey(grp) && members.get(grp).remove(req.getString("ugrp"))
                        ? result(true, "You left " + grp)
                        : result(false, "You are not in " + grp);
        }
    }

    /**
     * flag bn, multipart: stores a channel's broadcast (the Base64 text msg, or the uploaded file
     * fname, then served under /files/) and queues its push payload for each member's token.
     */
    synchronized JSONObject broadcast(jakarta.mail.internet.MimeMultipart form, String base) throws Exception {
        Map<String, String> f = new LinkedHashMap<>();
        String url = null;
        for (int i = 0; i < form.getCount(); i++) {
            jakarta.mail.BodyPart part = form.getBodyPart(i);
            String name = new jakarta.mail.internet.ContentDisposition(part.getHeader("Content-Disposition")[0])
                    .getParameter("name");
            if (part.getFileName() != null) {
                String path = "/files/" + files.size() + "_" + part.getFileName();
                files.put(path, part.getInputStream().readAllBytes());
                url = base + path;
            } else {
                f.put(name, new String(part.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        String eid = plain(f.get("eid"));
        String grp = plain(f.get("grpnm"));
        String subject = plain(f.get("subject"));
        String msg = f.containsKey("msg") ? plain(f.get("msg")) : "";
        if (!"bn".equals(f.get("flag"))
                || !sha256("bn" + eid + grp + subject + msg + f.get("source")).equals(f.get("key"))) {
            return new JSONObject().put("status", "failed").put("message", "Invalid key");
        }
        if (!eid.equals(owners.get(grp))) {
            return new JSONObject().put("status", "failed").put("message", "Not your channel " + grp);
        }
        String content = url != null ? url : msg;
        broadcasts.computeIfAbsent(grp, k -> new java.util.ArrayList<>()).add(new String[] {
                new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()), subject, content});
        JSONObject payload = new JSONObject().put("Type", 3).put("GroupName", grp).put("Subject", subject)
                .put("ReplyType", f.get("rt")).put("ReplyEmail", eid);
        if (content.endsWith(".jpg")) {
            payload.put("Image", content).put("Msg", "");
        } else {
            payload.put("Msg", content);
        }
        for (String member : members.get(grp)) {
            queuePush(member, "4", payload.toString());
        }
        return new JSONObject().put("status", "success");
    }

    /** Queues a push for the user's device, when it registered one and this notification setting is on. */
    private synchronized void queuePush(String email, String setting, String payload) {
        if (tokens.containsKey(email) && "1".equals(settings.get(email).get(setting))) {
            pushQueue.computeIfAbsent(tokens.get(email), k -> new java.util.ArrayList<>()).add(payload);
        }
    }

    /** A new-mail push (setting 1) for the recipient's device. */
    private void queueNewMail(String to, String from, String subject) throws Exception {
        queuePush(to, "1", new JSONObject().put("Type", 2).put("Msg", "New mail from " + from + ": " + subject).toString());
    }

    /** The push payloads queued for a token, taken off the queue (the push service's delivery). */
    public synchronized java.util.List<String> takePushes(String token) {
        java.util.List<String> queued = pushQueue.remove(token);
        return queued == null ? java.util.List.of() : queued;
    }

    /** The broadcasts stored for a channel: sent time, subject, text or file URL. */
    public synchronized java.util.List<String[]> broadcastsOf(String channel) {
        return broadcasts.getOrDefault(channel, java.util.List.of());
    }

    synchronized byte[] file(String path) {
        return files.get(path);
    }

    private static String plain(String base64) {
        return base64 == null ? "" : new String(java.util.Base64.getMimeDecoder().decode(base64), StandardCharsets.UTF_8);
    }

    /** A mono 8 kHz 16-bit WAV of a 440 Hz tone, so many milliseconds long. */
    static byte[] tone(int millis) {
        int samples = 8 * millis;
        java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + 2 * samples).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + 2 * samples)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(2 * samples);
        for (int i = 0; i < samples; i++) {
            wav.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / 8000)));
        }
        return wav.array();
    }

    /** Sends the mail through the SMTP stand-in, logged in as the sender. */
    JSONObject sendmail(Map<String, String> f) throws Exception {
        java.util.Properties props = new java.util.Properties();
        props.put("mail.smtp.host", "127.0.0.1");
        props.put("mail.smtp.port", "25");
        props.put("mail.smtp.auth", "true");
        try {
            jakarta.mail.Session session = jakarta.mail.Session.getInstance(props);
            jakarta.mail.internet.MimeMessage message = new jakarta.mail.internet.MimeMessage(session);
            message.setFrom(f.get("from"));
            message.setRecipients(jakarta.mail.Message.RecipientType.TO, f.get("to"));
            message.setSubject(f.get("sub"), "UTF-8");
            message.setText(f.get("body"), "UTF-8");
            jakarta.mail.Transport.send(message, f.get("from"), f.get("pass"));
            return new JSONObject().put("response", "SUCCESS").put("message", "Your mail has been sent");
        } catch (jakarta.mail.MessagingException e) {
            return new JSONObject().put("response", "FAILED").put("D", "Mail not sent: " + e.getMessage());
        }
    }

    /** The user's own address (the default) and the aliases made, and the alias domains. */
    synchronized JSONObject aliasList(JSONObject req) throws Exception {
        String eid = req.getString("eid");
        if (!sha256("getAlias" + eid + req.getString("source")).equals(req.getString("key"))
                || !passwords.containsKey(eid)) {
            return result(false, "Invalid key or user");
        }
        JSONArray list = new JSONArray().put(new JSONObject().put("aliasEmail", eid).put("defaultalias", "1"));
        for (String alias : aliases.get(eid)) {
            list.put(new JSONObject().put("aliasEmail", alias).put("defaultalias", "0"));
        }
        return result(true, "").put("aliasList", list).put("aliasDomainList", String.join(",", aliasDomains.get(eid)));
    }

    /** The domain directory: its web and mail servers, status 0 for a domain it does not know. */
    synchronized JSONObject directory(String domain) throws Exception {
        String[][] servers = domains.get(domain);
        if (servers == null) {
            return new JSONObject().put("status", 0);
        }
        JSONObject data = new JSONObject().put("domain_name", domain).put("web_url", "mail." + domain)
                .put("web_ssl", "No").put("web_port", "80");
        String[] names = {"imap", "pop", "smtp"};
        for (int i = 0; i < names.length; i++) {
            data.put(names[i] + "_url", servers[i][0]).put(names[i] + "_port", servers[i][1])
                    .put(names[i] + "_ssl", servers[i][2]);
        }
        return new JSONObject().put("status", 1).put("data", data);
    }

    /** The primary login check: 250 with the servers, 432 unknown domain, 454 device restriction. */
    synchronized JSONObject rea(JSONObject req) throws Exception {
        String email = req.getString("email");
        if (!sha256(email + req.getString("di")).equals(req.getString("key"))) {
            return new JSONObject().put("resp", 403).put("desc", "Invalid key");
        }
        String[][] servers = domains.get(email.substring(email.indexOf('@') + 1));
        if (servers == null) {
            return new JSONObject().put("resp", 432).put("desc", "Domain not served here");
        }
        if (restricted.contains(email)) {
            return new JSONObject().put("resp", 454).put("desc", "Device restriction active");
        }
        String password = new String(java.util.Base64.getDecoder().decode(req.getString("pw")), StandardCharsets.UTF_8);
        if (!password.equals(passwords.get(email))) {
            return new JSONObject().put("resp", 401).put("desc", "Wrong e-mail address or password");
        }
        JSONObject data = new JSONObject().put("p", req.getString("pw"));
        String[] names = {"imap", "pop", "smtp"};
        for (int i = 0; i < names.length; i++) {
            data.put(names[i], new JSONObject().put("Host", servers[i][0]).put("Port", servers[i][1])
                    .put("SSL", servers[i][2]));
        }
        return new JSONObject().put("resp", 250).put("desc", "OK").put("data", data);
    }

    /** p = Base64(token|Android|email|local part|mode|osType|imei|package|version) */
    synchronized JSONObject push(String p) throws Exception {
        String[] f = new String(java.util.Base64.getDecoder().decode(p), StandardCharsets.UTF_8).split("\\|");
        if (!passwords.containsKey(f[2])) {
            return new JSONObject().put("code", "104");
        }
        if (f[4].equals("1")) {
            tokens.put(f[2], f[0]);
            return new JSONObject().put("code", "100");
        }
        tokens.remove(f[2]);
        return new JSONObject().put("code", "107");
    }

    public synchronized String tokenOf(String email) {
        return tokens.get(email);
    }

    public synchronized boolean hasAlias(String email, String alias) {
        return aliases.get(email).contains(alias);
    }

    private static Map<String, String> form(String body) throws Exception {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(java.net.URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    private static JSONObject result(boolean status, String message) throws Exception {
        return new JSONObject().put("status", status).put("message", message);
    }

    static String sha256(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

}
