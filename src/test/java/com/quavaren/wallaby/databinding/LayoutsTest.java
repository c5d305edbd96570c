/*
 * Inflates each generated view binding once under the app theme and checks one view from each. A
 * layout that loses a view the binding expects fails here. Most bindings use inflate with a null
 * parent and attach set to false. Two layouts are inflated by id and passed to bind. A few views
 * are found by id under the root instead of through a field.
 */
package com.quavaren.wallaby.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import androidx.test.core.app.ApplicationProvider;

import com.sagacom.theriver981.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    /**
     * Each binding throws when its layout lacks one of its views or has another root type.
     */
    @Test
    public void everyLayoutInflatesThroughItsBinding() {
        // Wrapping the application context in AppTheme makes theme attributes in the layouts
        // resolve against that theme.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme));
        assertNotNull(ActivityMainBinding.inflate(inflater).nowPlayingSleepTimer);
        ActivityMainFullMenuBinding fullMenu = ActivityMainFullMenuBinding.inflate(inflater);
        // The full menu layout's root view is itself the drawer layout, so getRoot and
        // drawerLayout are the same object.
        assertEquals(fullMenu.getRoot(), fullMenu.drawerLayout);
        // findViewById searches every descendant of the root, so the button passes at any depth.
        assertNotNull(fullMenu.getRoot().findViewById(R.id.button_full_menu_close));
        assertNotNull(ActivityVideoBinding.inflate(inflater, null, false).videoYTPlayer);
        assertNotNull(FeedTitleImageCenterBinding.inflate(inflater, null, false).rssFeedTitleImage);
        assertNotNull(FeedTitleImageEndBinding.inflate(inflater, null, false).rssFeedTitle);
        assertNotNull(FeedTitleImageStartBinding.inflate(inflater, null, false).rssFeedTitle);
        assertNotNull(FragmentAlarmBinding.inflate(inflater, null, false).getRoot().findViewById(R.id.alarmOnOffContainer));
        assertNotNull(FragmentAppSettingsBinding.inflate(inflater, null, false).appSettingsList);
        assertNotNull(FragmentAudioFeedScrollerBinding.inflate(inflater, null, false).audioFullScroller);
        assertNotNull(FragmentEmptyFeatureBinding.inflate(inflater, null, false).emptyFeatureName);
        assertNotNull(FragmentFormToEmailBinding.inflate(inflater, null, false).listFormToEmail);
        assertNotNull(FragmentOauthLoyaltyBinding.inflate(inflater, null, false).containerOauthLoyaltyLoading);
        assertNotNull(FragmentRecordMediaV5Binding.inflate(inflater, null, false).recordMediaList);
        // The layout is inflated first and then handed to bind, which looks up its views in that
        // tree.
        assertNotNull(FragmentRssFeedBinding.bind(inflater.inflate(R.layout.fragment_rss_feed, null)).rssFeedButton3);
        assertNotNull(FragmentScrollingContainerBinding.inflate(inflater, null, false).scrollingContainerScroller);
        // tabContainerButton5 is itself a binding, of an included layout, so its text view is
        // reached one level further down.
        assertNotNull(FragmentTabContainerBinding.inflate(inflater, null, false).tabContainerButton5.tabButtonText);
        assertNotNull(FragmentTwitterPostListBinding.bind(inflater.inflate(R.layout.fragment_twitter_post_list, null)).twitterPostsButton);
        assertNotNull(FragmentWebLinkBinding.inflate(inflater, null, false).webLinkWebView);
        assertNotNull(ItemFormToEmailHeadingBinding.inflate(inflater, null, false).textFormToEmailHeading);
        assertNotNull(ItemFormToEmailInputLongBinding.inflate(inflater, null, false).inputFormToEmailLongModern);
        assertNotNull(ItemFormToEmailInputShortBinding.inflate(inflater, null, false).inputLayoutFormToEmailShort);
        assertNotNull(ItemFormToEmailInputYesNoBinding.inflate(inflater, null, false).radioFormToEmailItemNo);
        assertNotNull(ItemFormToEmailSpaceBinding.inflate(inflater, null, false).spaceFormToEmailModern);
        assertNotNull(ItemFormToEmailSubmitClassicBinding.inflate(inflater, null, false).buttonFormToEmailItemClassic);
        // Only the root is checked for the modern submit item.
        assertNotNull(ItemFormToEmailSubmitModernBinding.inflate(inflater, null, false).getRoot());
    }
}
