package com.quavaren;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.test.core.app.ApplicationProvider;
import androidx.lifecycle.Observer;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavaren.push.Jacapush;
import com.quavaren.wallaby.MainCommonActivity;
import com.quavaren.wallaby.StreamPlayer;
import com.quavaren.wallaby.WallabyCommonApplication;
import com.quavaren.wallaby.data.AppConfig;
import com.sagacom.theriver981.R;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Helpers of the tests: a fresh Jacapush on a test WorkManager, waiting for background work, and
 * running enqueued work.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * The app's singletons outlive a test in Robolectric: each test starts them anew.
     */
    public static Jacapush startPush(Context context, String hubUrl) throws Exception {
        // A single-thread executor runs work off the main thread, one request at a time.
        // PRESERVE_EXECUTORS keeps it rather than running work synchronously. This must come
        // before Jacapush.initialize so the new instance gets this WorkManager.
        WorkManagerTestInitHelper.initializeTestWorkManager(context,
                new Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build(),
                WorkManagerTestInitHelper.ExecutorsMode.PRESERVE_EXECUTORS);
        // Clears the singleton left by an earlier test, so initialize builds a new instance.
        setStatic(Jacapush.class, "__instance", null);
        Jacapush.initialize(new Jacapush.Builder(context).baseUrl(hubUrl));
        return Jacapush.getInstance();
    }

    /**
     * The app's config as it ships, to change before the app gets it; without its splash ad, which
     * SplashAdTest gives its own.
     */
    public static JsonObject readConfig(Context context) throws Exception {
        try (Reader reader = new InputStreamReader(context.getResources().openRawResource(R.raw.app_config), StandardCharsets.UTF_8)) {
            final JsonObject config = JsonParser.parseReader(reader).getAsJsonObject();
            config.remove("splash");
            return config;
        }
    }

    /**
     * Points an API of the config at a stand-in.
     */
    public static void setApiUrl(JsonObject config, String type, String url) {
        // Every API of that type gets the URL. The config must have an "apis" array.
        for (JsonElement api : config.getAsJsonArray("apis")) {
            if (api.getAsJsonObject().get("type").getAsString().equals(type)) {
                api.getAsJsonObject().getAsJsonObject("settings").addProperty("base_url", url);
            }
        }
    }

    /**
     * Gives the app this config and launches its launcher activity as Android does, through the
     * MAIN/LAUNCHER intent.
     */
    public static MainCommonActivity launch(JsonObject config) throws Exception {
        final WallabyCommonApplication application = ApplicationProvider.getApplicationContext();
        application.setAppConfig(new AppConfig(config));
        return (MainCommonActivity) AppStart.launch();
    }

    public static void resetPlayer() throws Exception {
        // Reads the field so that only a player that already exists is stopped.
        if (readStatic(StreamPlayer.class, "instance") != null) {
            StreamPlayer.getInstance().stop();
        }
        setStatic(StreamPlayer.class, "instance", null);
    }

    public static void setStatic(Class<?> type, String name, Object value) throws Exception {
        // getDeclaredField finds only fields declared on that class. The null target works because
        // the field is static.
        final Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    public static Object readStatic(Class<?> type, String name) throws Exception {
        final Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    /**
     * Runs the main looper until the condition holds, for up to five seconds.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // 250 rounds of 20 ms gives about five seconds. Idling the main looper delivers posted
        // tasks, such as LiveData values, before each check.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met");
    }

    /**
     * Observes the LiveData until it holds a value that meets the condition.
     */
    public static <T> T awaitValue(LiveData<T> data, java.util.function.Predicate<T> condition) throws InterruptedException {
        // The empty observer keeps the LiveData active, so it is updated while the test waits. It
        // is removed in finally, also on timeout.
        final Observer<T> observer = value -> { };
        data.observeForever(observer);
        try {
            await(() -> data.getValue() != null && condition.test(data.getValue()));
            return data.getValue();
        } finally {
            data.removeObserver(observer);
        }
    }

    /**
     * Meets the constraints of the unique work's requests and waits until each has run once more.
     */
    public static List<WorkInfo> runWork(Context context, String uniqueWorkName) throws Exception {
        final WorkManager workManager = WorkManager.getInstance(context);
        // Enqueueing can lag behind the call that asks for it, so this waits until the unique work
        // exists.
        await(() -> !getWork(workManager, uniqueWorkName).isEmpty());
        // Holds each request's run count from before, so a retried request counts as having run
        // once more.
        final Map<UUID, Integer> attempts = new HashMap<>();
        for (WorkInfo info : getWork(workManager, uniqueWorkName)) {
            if (!info.getState().isFinished()) {
                attempts.put(info.getId(), info.getRunAttemptCount());
                WorkManagerTestInitHelper.getTestDriver(context).setAllConstraintsMet(info.getId());
            }
        }
        await(() -> getWork(workManager, uniqueWorkName).stream().allMatch(info -> info.getState().isFinished()
                || info.getState() == WorkInfo.State.ENQUEUED && info.getRunAttemptCount() > attempts.getOrDefault(info.getId(), 0)));
        return getWork(workManager, uniqueWorkName);
    }

    public static List<WorkInfo> getWork(WorkManager workManager, String uniqueWorkName) {
        try {
            // get blocks until WorkManager answers. Its checked exceptions are rethrown unchecked.
            return workManager.getWorkInfosForUniqueWork(uniqueWorkName).get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
