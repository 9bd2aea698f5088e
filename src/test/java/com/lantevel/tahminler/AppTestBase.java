package com.lantevel.tahminler;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import feed.FeedServer;

/**
 * Runs each test against the feed server stand-in with its sample data, the app pointed at it by
 * the tahminler.feed setting. AsyncTasks run as soon as they are executed; Volley keeps its threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    final Application app = RuntimeEnvironment.getApplication();
    final Locale locale = Locale.getDefault();
    FeedServer server;
    ActivityController<Home> homeController;

    @Before
    public void startFeedServer() throws Exception {
        server = new FeedServer(Paths.get("stubs/feed.json"));
        System.setProperty("tahminler.feed", server.url());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopFeedServer() {
        System.clearProperty("tahminler.feed");
        server.stop();
        Locale.setDefault(locale);
    }

    /** Runs the main looper until done holds, leaving Volley's threads time to answer. */
    static void until(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Loads the live games as the splash does, then opens Home. */
    Home startHome() throws InterruptedException {
        Livescore.sontamamlandi = false;
        new Livescore(app).loadv2main();
        until(() -> Livescore.sontamamlandi);
        homeController = Robolectric.buildActivity(Home.class).setup();
        return homeController.get();
    }

    Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    JSONObject game(int index) throws Exception {
        return server.data.getJSONArray("live").getJSONObject(index);
    }

    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
