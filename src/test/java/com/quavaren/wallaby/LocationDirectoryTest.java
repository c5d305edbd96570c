/*
 * Robolectric tests of the location directory, reached through menu position 4 after launch.
 * Instead of a real provider, they hand location results and finished location-settings tasks
 * straight to the fragment's callbacks. They then check the list order, the resolution flags, the
 * started resolution activity and the progress view.
 */
package com.quavaren.wallaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.Tasks;
import com.quavaren.TestSupport;
import com.sagacom.theriver981.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LocationDirectoryTest {

    private MainCommonActivity activity;
    private LocationDirectoryFragment directory;

    @Before
    public void setUp() throws Exception {
        TestSupport.startPush(ApplicationProvider.getApplicationContext(), "http://localhost:1/");
        activity = TestSupport.launch(TestSupport.readConfig(ApplicationProvider.getApplicationContext()));
        // Position 4 opens the directory; the fragment is only found once the looper has run the
        // transaction.
        activity.onMenuItemClick(4);
        shadowOf(Looper.getMainLooper()).idle();
        directory = (LocationDirectoryFragment) activity.getSupportFragmentManager().findFragmentById(R.id.mainFullscreenContent);
    }

    /**
     * Each adapter item starts with the place name on its own line, and first() returns the name
     * of the top entry.
     */
    private String first() {
        return directory._adapter.getItem(0).split("\n")[0];
    }

    @Test
    public void thePlacesAreListedNearestFirstOnceALocationIsKnown() {
        // Before any location is known, the three places keep their default order with Lansdowne
        // Park first.
        assertEquals(3, directory._adapter.getCount());
        assertEquals("Lansdowne Park", first());
        assertEquals(null, directory._googleMap);

        // A point at 45.30, -75.90 puts Kanata Centrum first and ByWard Market at index 2, the
        // last of three, so it is the farthest away.
        final Location kanata = new Location("test");
        kanata.setLatitude(45.30);
        kanata.setLongitude(-75.90);
        // The callback is invoked directly with a one-location result, so the list is re-sorted at
        // once without idling the looper.
        directory.locationCallback.onLocationResult(LocationResult.create(Collections.singletonList(kanata)));
        assertEquals("Kanata Centrum", first());
        assertEquals("ByWard Market", directory._adapter.getItem(2).split("\n")[0]);
        // Once a location is known, each entry is expected to end with its distance in kilometres.
        assertTrue(directory._adapter.getItem(0).endsWith(" km"));
    }

    @Test
    public void aResolvableSettingsProblemAsksTheActivityToResolveIt() {
        directory._updateOnMyLocationChange = true;
        // FLAG_IMMUTABLE is required for PendingIntents on recent platform levels. The "resolve"
        // action lets the started activity be recognised below.
        final PendingIntent resolution = PendingIntent.getActivity(activity, 0, new Intent("resolve"), PendingIntent.FLAG_IMMUTABLE);
        // FeatureCallbacks with index 2 delivers the failed task. A ResolvableApiException with
        // status 6 should start its resolution for a result, set both flags and hide the progress
        // view.
        new FeatureCallbacks(directory, 2).onComplete(
                Tasks.forException(new ResolvableApiException(new Status(6, "location off", resolution))));
        assertTrue(directory._isResolvingError);
        assertTrue(directory._wasLocationServicesDisabled);
        assertEquals("resolve", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        assertEquals(View.GONE, directory._progress.getVisibility());

        // A cancelled result for REQUEST_RESOLUTION, routed through the activity, clears the
        // resolving flag.
        activity.onActivityResult(LocationDirectoryFragment.REQUEST_RESOLUTION, Activity.RESULT_CANCELED, null);
        assertFalse(directory._isResolvingError);
    }

    @Test
    public void anUnresolvableProblemListsThePlacesWithoutALocation() {
        directory._updateOnMyLocationChange = true;
        // A plain ApiException with status 8 has no resolution. Services are still marked
        // disabled, and the places stay in default order.
        new FeatureCallbacks(directory, 2).onComplete(
                Tasks.forException(new ApiException(new Status(8, "internal error"))));
        assertFalse(directory._isResolvingError);
        assertTrue(directory._wasLocationServicesDisabled);
        assertEquals("Lansdowne Park", first());

        // A successful task with a null result clears the disabled flag and shows the progress
        // view again.
        new FeatureCallbacks(directory, 2).onComplete(Tasks.forResult(null));
        assertFalse(directory._wasLocationServicesDisabled);
        assertEquals(View.VISIBLE, directory._progress.getVisibility());
    }
}
