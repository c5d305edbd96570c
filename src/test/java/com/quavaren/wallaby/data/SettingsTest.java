/*
 * Robolectric tests of two settings classes. The first reads SplashAdSettings from JSON with Gson
 * and sends it through a Parcel. The second builds InstreamaticSettings from one JsonObject, with
 * and without an explicit limit.
 */
package com.quavaren.wallaby.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void splashAdSettingsSurviveAParcelAndGsonReadsWifiOnly() {
        SplashAdSettings settings = new Gson().fromJson("{\"type\": 3, \"limitHours\": 4, \"wifionly\": true, "
                + "\"settings\": {\"imageLink\": \"http://localhost/ad.png\", \"timeout\": 5, \"link\": \"l\"}}", SplashAdSettings.class);
        // Both flags come from the raw JSON keys wifionly and type. The nested settings object
        // supplies the timeout and image link checked on the copy.
        assertTrue(settings.isWifiOnly());
        assertTrue(settings.isQuavaren());
        Parcel parcel = Parcel.obtain();
        settings.writeToParcel(parcel, 0);
        // Writing leaves the parcel's position at its end, so the position is rewound before the
        // copy is read.
        parcel.setDataPosition(0);
        SplashAdSettings copy = SplashAdSettings.CREATOR.createFromParcel(parcel);
        assertEquals(settings, copy);
        assertEquals(5, copy.getTimeout());
        assertEquals("http://localhost/ad.png", copy.getImageLink());
    }

    @Test
    public void instreamaticSettingsReadTheirLimitUnlessGivenOne() {
        JsonObject json = JsonParser.parseString("{\"siteID\": \"s1\", \"playerID\": \"p1\", \"region\": \"ca\", "
                + "\"adtype\": \"audio\", \"limit\": \"3\"}").getAsJsonObject();
        InstreamaticSettings fromSettings = new InstreamaticSettings(json);
        InstreamaticSettings explicit = new InstreamaticSettings(json, 7);
        assertEquals("s1", fromSettings.siteId);
        assertEquals("audio", fromSettings.adType);
        // The limit is the string "3" in JSON, yet it reads as the int 3.
        assertEquals(3, fromSettings.limit);
        assertEquals(7, explicit.limit);
        // A limit of 3 and a limit of 7 still compare equal with equal hashes, so limit takes no
        // part in equality.
        assertEquals(fromSettings, explicit);
        assertEquals(fromSettings.hashCode(), explicit.hashCode());
        // Changing region after both objects were built must leave them unchanged. So they hold
        // their own values, and region does take part in equality.
        json.addProperty("region", "us");
        assertNotEquals(fromSettings, new InstreamaticSettings(json));
    }
}
