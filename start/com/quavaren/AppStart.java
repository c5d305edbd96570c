/*
 * Runs the app's launcher activity under Robolectric on a 360x640 dp xhdpi screen with native
 * graphics. Six local HTTP servers run on fixed ports 8181 to 8186 and read their data under
 * stubs/data. The single test launches the app, lets the main looper and background loads run for
 * about two seconds, prints the visible texts of every window and draws all windows into one PNG.
 * The servers are started once for the class and stopped after it.
 */
package com.quavaren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.quavaren.standin.AptivadaService;
import com.quavaren.standin.GigyaService;
import com.quavaren.standin.MediaServer;
import com.quavaren.standin.PushHub;
import com.quavaren.standin.StandIn;
import com.quavaren.standin.TritonService;
import com.quavaren.standin.WeatherService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app in Robolectric, its host here: starts the stand-in servers at the addresses of the
 * app's config, launches the launcher activity through the MAIN/LAUNCHER intent, prints the texts of
 * the first screen and saves a screenshot of it (target/screenshot.png, or -Dscreenshot=FILE).
 *
 *     mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    private static final List<StandIn> standIns = new ArrayList<>();

    @BeforeClass
    public static void startStandIns() throws Exception {
        // The ports are fixed and must match the app's config. A port already in use makes start
        // throw, which fails the class before any test runs.
        standIns.add(new PushHub(Path.of("stubs/data/push-topics.json")).start(8181));
        standIns.add(new WeatherService(Path.of("stubs/data/weather.json")).start(8182));
        standIns.add(new MediaServer(Path.of("stubs/data/media")).start(8183));
        standIns.add(new GigyaService(Path.of("stubs/data/gigya-accounts.json")).start(8184));
        standIns.add(new TritonService(Path.of("stubs/data/triton-accounts.json")).start(8185));
        standIns.add(new AptivadaService().start(8186));
    }

    @AfterClass
    public static void stopStandIns() {
        // JUnit runs this even when startStandIns threw partway. Only the servers added before the
        // failure are in the list, and those are the ones stopped.
        standIns.forEach(StandIn::stop);
    }

    @Test
    public void start() throws Exception {
        final Activity activity = launch();
        // Images load in the background: give them two seconds, well within the splash ad's time.
        for (int i = 0; i < 40; i++) {
            // Each round advances the main looper's clock by 50 ms and then sleeps 50 ms of real
            // time. Delayed posts and background threads both progress this way, and 40 rounds
            // make 2 seconds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }

        // The screen is the activity's window and the windows above it, such as the splash ad's.
        final View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size in pixels. At xhdpi's factor of 2, a view filling
        // the 360x640 dp screen is 720x1280.
        final Bitmap screenshot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(screenshot);
        System.out.println("Launched " + activity.getClass().getName() + "; texts on the first screen:");
        final List<View> screen = new ArrayList<>();
        screen.add(root);
        // The global window manager lists the root view of every window that was added, dialogs
        // and popups included.
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            final View window = WindowManagerGlobal.getInstance().getRootView(name);
            // The activity's own decor view is skipped here because it was added first, so it is
            // printed and drawn once, beneath the others.
            if (window != root) {
                screen.add(window);
            }
        }
        for (View window : screen) {
            printTexts(window);
            final int[] location = new int[2];
            // Each window is drawn at its own screen offset. save and restore stop one window's
            // translation from carrying into the next.
            window.getLocationOnScreen(location);
            canvas.save();
            canvas.translate(location[0], location[1]);
            window.draw(canvas);
            canvas.restore();
        }
        // The system property screenshot overrides the default path. The folder must exist, or
        // FileOutputStream throws.
        final String file = System.getProperty("screenshot", "target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file + " (" + root.getWidth() + "x" + root.getHeight() + ")");
    }

    /**
     * Launches the manifest's launcher activity as Android does, through the MAIN/LAUNCHER intent.
     */
    public static Activity launch() throws ClassNotFoundException {
        final android.app.Application application = ApplicationProvider.getApplicationContext();
        final Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(application.getPackageName());
        // Setting the package limits matches to this app's own activities. The first match is
        // taken, and with none, get(0) throws IndexOutOfBoundsException.
        final ResolveInfo launcher = application.getPackageManager().queryIntentActivities(main, 0).get(0);
        main.setClassName(application, launcher.activityInfo.name);
        // The class is loaded by the name the manifest gives. setup() resumes the activity and
        // makes it visible, so its views are laid out before the test draws them.
        return Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
    }

    private static void printTexts(View view) {
        // A view that is hidden or clipped entirely off screen prints nothing, and its children
        // are not visited.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Empty texts are skipped. Buttons and edit fields extend TextView, so their texts print
        // too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
