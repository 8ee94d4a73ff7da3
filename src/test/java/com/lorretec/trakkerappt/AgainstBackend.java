package com.lorretec.trakkerappt;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * What the screen tests share: the backend of stubs/ running for each test class, and the paused
 * main looper, where Volley delivers its answers, run until they have come.
 */
public abstract class AgainstBackend {
    private static HttpServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop(0);
    }

    /** Runs the main looper until the condition holds or ten seconds have passed. */
    public static void runUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            settle();
        }
        settle();
    }

    /** Runs what is due on the main looper within the next frames: layout, selection callbacks. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
