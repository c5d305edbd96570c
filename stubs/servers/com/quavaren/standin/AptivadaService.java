package com.quavaren.standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Aptivada's registration service, a sign-in service that is not rebuilt. GET /register
 * (account_id, api_key, the app's attribute and return_url) serves a form for a name and an e-mail;
 * the form's GET /submit keeps the registration in memory and redirects to the return link with
 * registration_id, name and email.
 *
 * Run: AptivadaService port
 */
public class AptivadaService extends StandIn {

    public final Map<String, Map<String, String>> registrations = new LinkedHashMap<>();

    private static String escape(String value) {
        return value == null ? "" : value.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }

    private static String encode(String value) {
        return URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8).replace("+", "%20");
    }

    @Override
    protected void handle(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
        if (path.equals("/register")) {
            final StringBuilder hidden = new StringBuilder();
            for (Map.Entry<String, String> entry : query.entrySet()) {
                hidden.append("<input type=\"hidden\" name=\"").append(escape(entry.getKey()))
                        .append("\" value=\"").append(escape(entry.getValue())).append("\">");
            }
            send(exchange, 200, "text/html", "<html><body><h1>Contest sign-up</h1><form action=\"/submit\">" + hidden
                    + "<input name=\"name\" placeholder=\"Name\"><input name=\"email\" placeholder=\"E-mail\">"
                    + "<button type=\"submit\">Register</button></form></body></html>");
        } else if (path.equals("/submit") && query.get("return_url") != null) {
            final String id = UUID.randomUUID().toString();
            synchronized (this) {
                registrations.put(id, query);
            }
            exchange.getResponseHeaders().set("Location", query.get("return_url") + "?registration_id=" + id
                    + "&name=" + encode(query.get("name")) + "&email=" + encode(query.get("email")));
            send(exchange, 302, "text/plain", "");
        } else {
            send(exchange, 404, "text/plain", "not found");
        }
    }

    public static void main(String[] args) throws IOException {
        new AptivadaService().start(Integer.parseInt(args[0]));
    }
}
