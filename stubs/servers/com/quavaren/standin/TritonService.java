package com.quavaren.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for Triton's account service, a sign-in service that is not rebuilt. It holds the
 * e-mail addresses of accounts and the app's secret from a data file, and answers
 * GET /RecoverCredentials/ (email, siteID, partnerName, token) in XML with a status and a message.
 * The token must be the HMAC-SHA256, in hex, of the e-mail followed by the site id, with the secret.
 *
 * Run: TritonService port data-file
 */
public class TritonService extends StandIn {

    public final JsonObject data;

    public TritonService(Path dataFile) throws IOException {
        data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
    }

    private String token(String value) {
        try {
            final Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(data.get("secret").getAsString().getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            final StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(value.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void handle(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
        if (!path.equals("/RecoverCredentials/")) {
            send(exchange, 404, "text/plain", "not found");
            return;
        }
        final String email = query.getOrDefault("email", "");
        final String status;
        final String message;
        if (!token(email + query.get("siteID")).equals(query.get("token"))) {
            status = "failure";
            message = "The request could not be verified.";
        } else if (!contains(email)) {
            status = "failure";
            message = "There is no account with that e-mail address.";
        } else {
            status = "success";
            message = "An e-mail is on its way.";
        }
        send(exchange, 200, "text/xml", "<?xml version=\"1.0\"?><response><status>" + status + "</status><message>"
                + message + "</message></response>");
    }

    private boolean contains(String email) {
        for (JsonElement known : data.getAsJsonArray("emails")) {
            if (known.getAsString().equalsIgnoreCase(email)) {
                return true;
            }
        }
        return false;
    }

    public static void main(String[] args) throws IOException {
        new TritonService(Path.of(args[1])).start(Integer.parseInt(args[0]));
    }
}
