/*
 * Drives the app end to end instead of asserting anything. Because the class does not extend
 * AgainstBackend, it starts its own backend. It then resolves the launcher activity from the
 * package manager, waits for the hospital spinner to fill, and saves a PNG. Next it opens the
 * appointments screen for the chosen doctor, waits until every list fragment has hidden its
 * loading card, and saves a second PNG. If loading never finishes, runUntil gives up after ten
 * seconds and the screen is saved as it stands.
 */
package com.lorretec.trakkerappt;

import static com.lorretec.trakkerappt.AgainstBackend.runUntil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorretec.trakkerappt.appointment.view.AppointmentActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import backend.Backend;

/**
 * Runs the app in its host, Robolectric, against the backend of stubs/: opens the launcher
 * activity, then the appointments of the doctor given as -Ddoctor (1 when none is given), and saves
 * each screen as a PNG under target/screens. Started by the README's command, not with the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h900dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        HttpServer backend = Backend.start();
        Context context = RuntimeEnvironment.getApplication();
        // Going through the launch intent, rather than naming a class, opens whichever activity
        // the manifest marks as the launcher.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity signUp = Robolectric.buildActivity(launcher, launch).setup().get();
        Spinner hospitals = signUp.findViewById(R.id.hospitalNameSpinner);
        // The spinner fills only once the hospital answer is delivered on the main looper, which
        // runUntil advances.
        runUntil(() -> hospitals.getCount() > 0);
        save(signUp, "sign-up.png");

        Intent appointments = new Intent(context, AppointmentActivity.class)
                .putExtra("doctorId", System.getProperty("doctor", "1"));
        // setup() drives create, start, resume and visible, so the layout's fragments exist and
        // have sent their requests.
        FragmentActivity host = Robolectric.buildActivity(AppointmentActivity.class, appointments).setup().get();
        runUntil(() -> loaded(host));
        save(host, "appointments.png");
        backend.stop(0);
    }

    /** Whether every list has hidden its loading card. */
    private static boolean loaded(FragmentActivity host) {
        for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            // Any fragment still showing its card keeps the wait going. The error path also hides
            // the card, so an error screen counts as loaded.
            if (fragment.getView().findViewById(R.id.cardView).getVisibility() == View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    private static void save(Activity activity, String name) throws Exception {
        View view = activity.getWindow().getDecorView();
        // The decor view has been laid out at the w400dp-h900dp size from @Config, which gives it
        // a non-zero size to draw into; ARGB_8888 keeps full colour.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so a run from the project root writes to
        // target/screens there.
        File file = new File("target/screens", name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file.getAbsolutePath());
    }
}
