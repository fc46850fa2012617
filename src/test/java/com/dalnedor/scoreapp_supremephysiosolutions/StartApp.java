/*
 * Starts whichever activity the manifest declares as launcher. When the email and password system
 * properties are given, it logs in and starts the screen Login opens. It then draws the window
 * into a bitmap and writes it as a PNG. await, which AppTest also uses, lets the main looper
 * deliver network answers while a test waits.
 */
package com.dalnedor.scoreapp_supremephysiosolutions;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start in its host: launches the manifest's launcher activity and saves its screen to
 * target/start.png. With -Demail and -Dpassword it logs in first and saves the screen that opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Resolved from the manifest, so the test follows whatever activity is declared there as
        // launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        if (System.getProperty("email") != null) {
            ((EditText) screen.findViewById(R.id.et_email)).setText(System.getProperty("email"));
            ((EditText) screen.findViewById(R.id.et_password)).setText(System.getProperty("password"));
            screen.findViewById(R.id.btn_login).performClick();
            // A final copy of screen, because the lambda below cannot capture the reassigned
            // variable.
            Activity login = screen;
            await(() -> shadowOf(login).peekNextStartedActivity() != null);
            Intent next = shadowOf(login).getNextStartedActivity();
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        }
        View root = screen.getWindow().getDecorView();
        // The bitmap takes its size from the decor view as setup laid it out.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // FileOutputStream throws if the target directory does not exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Runs the main looper, where the app's answers arrive, until done holds or 5 s have passed. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds of 50 ms, 5 s in all. done is checked before each round. On timeout
        // the method returns without failing, so the caller's own assertions report the miss.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            // idle runs every task already posted to the main thread; without it no callback would
            // run while this thread sleeps.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
