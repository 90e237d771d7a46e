/*
 * Launches the app from the package manager's launch intent, as the launcher would. If an activity
 * finishes during onCreate and starts another, it follows, for up to three hops. It then idles the
 * main looper for run.seconds (default 20) and prints the visible text of the final activity's
 * views. Last, it draws the decor view into target/screen.png. Native graphics mode makes the
 * drawn bitmap a real rendering of the views.
 */
package com.jaldaren.app.run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part of `scripts/run.sh`: starts the app from its launcher activity as Android would
 * (the manifest's Application and launcher), follows the screens it opens, lets the background
 * work finish, then prints the texts on screen and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenRun {

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = start(launch);
        // Follows only while the current activity is finishing; it stops after three hops or when
        // nothing more was started.
        for (int i = 0; i < 3 && activity.isFinishing(); i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) break;
            activity = start(next);
        }
        // The wait can be changed with the system property, for example -Drun.seconds=5.
        settle(Long.getLong("run.seconds", 20));
        View root = activity.getWindow().getDecorView();
        System.out.println("=== " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
        print(root);
        // Each side is at least 1 pixel, because createBitmap rejects a zero width or height, as
        // with a root that was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screen.png");
        // try-with-resources closes the file even when compress throws.
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("=== screenshot: " + out.getAbsolutePath());
    }

    /** As Android does: an activity that finishes in onCreate is never resumed. */
    private static Activity start(Intent intent) throws ClassNotFoundException {
        // The class is taken from the intent's component, so the intent must name an explicit
        // activity class.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
        if (!controller.get().isFinishing()) controller.start().postCreate(null).resume().visible();
        return controller.get();
    }

    private static void settle(long seconds) throws InterruptedException {
        // A wall-clock deadline. Every 200 ms the loop runs the queued main-thread work, so
        // results posted from background threads get applied.
        long end = System.currentTimeMillis() + seconds * 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(200);
        }
        // A last idle runs anything posted during the final sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void print(View view) {
        // Returning here also skips the whole subtree under a hidden view.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) System.out.println(text);
        }
        // Children are visited depth-first after the view's own text, so output follows the view
        // tree's order.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
        }
    }
}
