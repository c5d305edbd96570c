/*
 * Answers three account calls from a JSON file read once in the constructor. Registration states
 * never change here, so a pending regToken gets 206001 on every call.
 */
package com.quavaren.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Gigya's account service, a sign-in service that is not rebuilt. It holds accounts and
 * registrations from a data file and answers, in JSON with an errorCode, accounts.resetPassword
 * (loginID), accounts.finalizeRegistration (regToken: 206001 while the registration is pending,
 * 206002 while it awaits verification) and accounts.getAccountInfo (regToken). Every call needs the
 * data file's apiKey. The e-mail addresses asked to reset are kept in resets.
 *
 * Run: GigyaService port data-file
 */
public class GigyaService extends StandIn {

    public final JsonObject data;
    public final List<String> resets = new ArrayList<>();

    public GigyaService(Path dataFile) throws IOException {
        data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
    }

    private static JsonObject error(int code, String message) {
        final JsonObject reply = new JsonObject();
        reply.addProperty("errorCode", code);
        reply.addProperty("errorMessage", message);
        return reply;
    }

    private JsonObject find(String list, String key, String value) {
        for (JsonElement element : data.getAsJsonArray(list)) {
            final JsonObject item = element.getAsJsonObject();
            if (item.has(key) && item.get(key).getAsString().equalsIgnoreCase(value)) {
                return item;
            }
            if (item.getAsJsonObject("profile").get(key) != null
                    && item.getAsJsonObject("profile").get(key).getAsString().equalsIgnoreCase(value)) {
                return item;
            }
        }
        return null;
    }

    private static JsonObject account(JsonObject item) {
        final JsonObject reply = error(0, "OK");
        reply.add("UID", item.get("UID"));
        reply.add("profile", item.get("profile"));
        return reply;
    }

    @Override
    protected synchronized void handle(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
        final JsonObject reply;
        final String regToken = query.getOrDefault("regToken", "");
        final JsonObject registration = find("registrations", "regToken", regToken);
        if (!data.get("apiKey").getAsString().equals(query.get("apiKey"))) {
            reply = error(403, "Invalid API key");
        } else if (path.equals("/accounts.resetPassword")) {
            // Only records the loginID. Unlike the live accounts.resetPassword, which e-mails a
            // reset link, no mail is sent.
            resets.add(query.get("loginID"));
            reply = find("accounts", "email", query.getOrDefault("loginID", "")) != null ? error(0, "OK")
                    : error(404, "There is no account with that e-mail address.");
        } else if (registration == null) {
            reply = error(400, "Unknown registration token");
        } else if (path.equals("/accounts.finalizeRegistration")) {
            final String state = registration.get("state").getAsString();
            if (state.equals("pending")) {
                reply = error(206001, "Account Pending Registration");
                reply.addProperty("regToken", regToken);
            } else if (state.equals("verification")) {
                reply = error(206002, "Account Pending Verification");
            } else {
                reply = account(registration);
            }
        } else if (path.equals("/accounts.getAccountInfo")) {
            reply = account(registration);
        } else {
            reply = error(404, "Unknown method");
        }
        sendJson(exchange, 200, reply);
    }

    public static void main(String[] args) throws IOException {
        new GigyaService(Path.of(args[1])).start(Integer.parseInt(args[0]));
    }
}
