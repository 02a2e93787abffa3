package com.valmemex.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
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
 * Served: webapi/createuser/signupXgenMail.jsp with the channel flags allGrp, joinGrp,
 * addUsersInGrp and removeUsersInGrp; every request's key is checked against the SHA-256 of its
 * fields in the order the client signs them.
 */
public class Backend {
    final Map<String, String> passwords = new LinkedHashMap<>();
    /** channel name → owner */
    final Map<String, String> owners = new LinkedHashMap<>();
    /** channel name → members */
    final Map<String, Set<String>> members = new LinkedHashMap<>();
    private HttpServer server;

    public Backend(Path seed) throws IOException {
        for (String line : Files.readAllLines(seed, StandardCharsets.UTF_8)) {
            String[] f = line.trim().split("\\s+");
            if (f[0].equals("user")) {
                passwords.put(f[1], f[2]);
            } else if (f[0].equals("channel")) {
                owners.put(f[1], f[2]);
                members.put(f[1], new LinkedHashSet<>());
            } else if (f[0].equals("member")) {
                members.get(f[1]).add(f[2]);
            }
        }
    }

    public synchronized void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public synchronized void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        byte[] reply;
        int code = 200;
        try {
            if (path.equals("/webapi/createuser/signupXgenMail.jsp")) {
                reply = signup(new JSONObject(read(exchange.getRequestBody()))).toString()
                        .getBytes(StandardCharsets.UTF_8);
            } else {
                code = 404;
                reply = "not found".getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            code = 500;
            reply = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(code, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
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

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }
}
