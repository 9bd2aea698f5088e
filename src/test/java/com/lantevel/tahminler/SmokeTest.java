package com.lantevel.tahminler;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Paths;
import java.time.Duration;

import feed.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void splash() throws Exception {
        FeedServer server = new FeedServer(Paths.get("stubs/feed.json"));
        System.setProperty("tahminler.feed", server.url());
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        long end = System.currentTimeMillis() + 10000;
        while (MainActivity.reklam1_a == null || !Livescore.sontamamlandi) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            assertTrue(System.currentTimeMillis() < end);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        Intent next = shadowOf(c.get()).getNextStartedActivity();
        System.out.println("NEXT " + next + " " + Livescore.hometeam + " " + server.requests);
        Home home = Robolectric.buildActivity(Home.class, next).setup().get();
        System.out.println("rows " + home.list.getAdapter().getCount());
    }
}
