package com.quavaren.wallaby;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startsAndListsFeatures() {
        ActivityController<MainCommonActivity> controller = Robolectric.buildActivity(MainCommonActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        MainCommonActivity activity = controller.get();
        assertEquals(7, activity.binding.leftDrawer.getAdapter().getCount());
    }
}
