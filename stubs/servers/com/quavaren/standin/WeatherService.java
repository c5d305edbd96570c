package com.quavaren.standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

/**
 * Stand-in for the weather service of the menu's weather panel, an outside server that can't be
 * had here. GET /current?place=NAME answers the place's conditions from a data file
 * ({"NAME": {"temperature": -3, "conditions": "Light snow"}}), or 404 for a place it doesn't hold.
 *
 * Run: WeatherService port data-file
 */
public class WeatherService extends StandIn {

    public final JsonObject places;

    public WeatherService(Path dataFile) throws IOException {
        places = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
    }

    @Override
    protected void handle(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
        final String place = query.get("place");
        if (!path.equals("/current") || place == null || !places.has(place)) {
            sendJson(exchange, 404, new JsonObject());
            return;
        }
        final JsonObject conditions = places.getAsJsonObject(place).deepCopy();
        conditions.addProperty("place", place);
        sendJson(exchange, 200, conditions);
    }

    public static void main(String[] args) throws IOException {
        new WeatherService(Path.of(args[1])).start(Integer.parseInt(args[0]));
    }
}
