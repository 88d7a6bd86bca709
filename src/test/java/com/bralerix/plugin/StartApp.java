package com.bralerix.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.service.ApiStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not part of the test run): starts the content API's stand-in, then
 * the app as a launcher would, in Robolectric, follows each activity that it opens, prints each screen's texts and saves a
 * screenshot of each under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void run() throws Exception {
        // The content API's stand-in (stubs/); the app's hosts point at it.
        System.out.println("API stand-in: " + ApiStandIn.start());
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // Limiting the launcher intent to the app's own package makes resolveActivity find only
        // this app's launcher activity.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launch, 0);
        // setClassName changes launch itself and returns it, so the first screen is built with the
        // launcher action and category.
        Intent next = launch.setClassName(app, info.activityInfo.name);
        File dir = new File("target/screens");
        dir.mkdirs();
        // At most five screens are followed. The walk ends early when a screen starts nothing
        // within 15 seconds, or starts an intent without a component.
        for (int screen = 1; next != null && screen <= 5; screen++) {
            Activity activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Images load on Glide's own threads: a little real time for them to arrive.
            for (int i = 0; i < 10; i++) {
                // This is a real sleep, not clock time. idle() then runs whatever the background
                // threads posted, without moving the clock.
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // ...and clock time for their cross-fade.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            StringBuilder texts = new StringBuilder();
            collectTexts(activity.getWindow().getDecorView(), texts);
            System.out.println("SCREEN " + screen + ": " + activity.getClass().getName() + texts);
            save(activity.getWindow().getDecorView(), new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png"));
            // Cleared so that the wait below runs. A value left from the last screen would end it
            // at once.
            next = null;
            // Runs the main looper (the splash's ad chain and timeout) until the screen opens another.
            for (int second = 0; second < 15 && next == null; second++) {
                // getNextStartedActivity removes the intent it returns, so each start is seen
                // once.
                next = shadowOf(app).getNextStartedActivity();
                if (next == null) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                }
            }
            // An intent with no component cannot be built as an activity here, so it is printed
            // and the walk stops.
            if (next != null && next.getComponent() == null) {
                System.out.println("OPENS " + next);
                next = null;
            }
        }
    }

    private static void collectTexts(View view, StringBuilder out) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n  text: ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void save(View view, File file) throws Exception {
        // createBitmap rejects a width or height of 0, which a decor view that was never laid out
        // would give.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot: " + file);
    }
}
