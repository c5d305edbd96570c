/*
 * Reads a directory of places from a "location_directory" feature's "places" setting, which
 * Feature.create builds as this class; getPlaces turns each array entry into a Place holding final
 * fields.
 */
package com.quavaren.wallaby.feature;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A directory of places ("places": name, address, latitude and longitude).
 */
public class LocationDirectory extends Feature {
    public static final String TYPE = "location_directory";

    public LocationDirectory(JsonObject json) {
        super(json);
    }

    public List<Place> getPlaces() {
        final List<Place> places = new ArrayList<>();
        // Without a "places" key the list is empty, and each call builds a new list.
        if (settings.has("places")) {
            for (JsonElement element : settings.getAsJsonArray("places")) {
                final JsonObject place = element.getAsJsonObject();
                // Name and address go through getSettingString, so a missing one gives null;
                // latitude and longitude use Gson's getAsDouble, which also accepts a numeric
                // string.
                places.add(new Place(getSettingString("name", place), getSettingString("address", place),
                        place.get("latitude").getAsDouble(), place.get("longitude").getAsDouble()));
            }
        }
        return places;
    }

    public static class Place {
        public final String name;
        public final String address;
        public final double latitude;
        public final double longitude;

        public Place(String name, String address, double latitude, double longitude) {
            this.name = name;
            this.address = address;
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }
}
