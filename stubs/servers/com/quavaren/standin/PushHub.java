/*
 * Keeps devices, subscriptions and the log of updates in memory under one lock on the hub, so a
 * restart loses them. Topic lists come from the data file, and each reply marks which topics the
 * asking device holds.
 */
package com.quavaren.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Jacapush push hub, the project's own server, which can't be had here. It keeps
 * devices and subscriptions in memory, loads each package's topics from a data file
 * ({"package name": [{"topicId", "displayName"}, ...]}) and answers the app's PushApi:
 * POST /devices, GET /topics?package=&device=, POST /subscriptions.
 *
 * Run: PushHub port data-file
 */
public class PushHub extends StandIn {

    public final JsonObject topics;
    public final Map<String, JsonObject> devices = new HashMap<>();
    public final Map<String, Set<String>> subscriptions = new HashMap<>();
    /** The subscription updates received, oldest first. */
    public final List<JsonObject> updates = new ArrayList<>();

    public PushHub(Path dataFile) throws IOException {
        topics = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
    }

    @Override
    protected void handle(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
        synchronized (this) {
            if (path.equals("/devices") && exchange.getRequestMethod().equals("POST")) {
                final JsonObject device = readJson(exchange, JsonObject.class);
                devices.put(device.get("deviceId").getAsString(), device);
                sendJson(exchange, 200, new JsonObject());
            } else if (path.equals("/topics")) {
                final JsonArray list = topics.getAsJsonArray(query.get("package"));
                if (list == null) {
                    sendJson(exchange, 404, new JsonObject());
                    return;
                }
                final Set<String> subscribed = subscriptions.getOrDefault(query.get("device"), new HashSet<>());
                final JsonArray answer = new JsonArray();
                for (JsonElement element : list) {
                    final JsonObject topic = element.getAsJsonObject().deepCopy();
                    topic.addProperty("subscribed", subscribed.contains(topic.get("topicId").getAsString()));
                    answer.add(topic);
                }
                sendJson(exchange, 200, answer);
            } else if (path.equals("/subscriptions") && exchange.getRequestMethod().equals("POST")) {
                final JsonObject update = readJson(exchange, JsonObject.class);
                updates.add(update);
                final Set<String> subscribed = subscriptions.computeIfAbsent(update.get("deviceId").getAsString(), id -> new HashSet<>());
                for (JsonElement element : update.getAsJsonArray("subscriptions")) {
                    final JsonObject subscription = element.getAsJsonObject();
                    if (subscription.get("subscribed").getAsBoolean()) {
                        subscribed.add(subscription.get("topicId").getAsString());
                    } else {
                        subscribed.remove(subscription.get("topicId").getAsString());
                    }
                }
                final List<JsonObject> answer = new ArrayList<>();
                for (String topicId : subscribed) {
                    final JsonObject subscription = new JsonObject();
                    subscription.addProperty("topicId", topicId);
                    subscription.addProperty("subscribed", true);
                    answer.add(subscription);
                }
                for (JsonElement element : update.getAsJsonArray("subscriptions")) {
                    if (!element.getAsJsonObject().get("subscribed").getAsBoolean()) {
                        answer.add(element.getAsJsonObject());
                    }
                }
                sendJson(exchange, 200, answer);
            } else {
                sendJson(exchange, 404, new JsonObject());
            }
        }
    }

    public static void main(String[] args) throws IOException {
        new PushHub(Path.of(args[1])).start(Integer.parseInt(args[0]));
    }
}
