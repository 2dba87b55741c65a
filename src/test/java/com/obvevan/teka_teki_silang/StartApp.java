/*
 * Finds launcher entries through the package manager the way a launcher does, so the manifest
 * decides which activities start. MainMenuActivity is expected to queue an intent at once.
 * Robolectric does not follow that intent, so the test builds MainActivityGame2 from it. For each
 * of the two tabs it prints the visible texts, then draws the window into a PNG. NATIVE graphics
 * mode lets draw produce real pixels, and the fixed 360x640 dp qualifier keeps the picture size
 * the same on every run.
 */
package com.obvevan.teka_teki_silang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app's two launcher entries as the launcher does (mvn -q test -Dtest=StartApp): prints
 * what the level menu and the mode screen show and saves their pictures as target/start.png and
 * target/start-modes.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity launcher = launch("MainMenuActivity");
        // Returns the intent MainMenuActivity queued during setup; nothing was started from it
        // yet.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(MainActivityGame2.class, next).setup().visible().get();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        View root = screen.getWindow().getDecorView();
        // Tab 0 and then tab 1 are selected, so the saved picture shows tab 1, the last one
        // selected. Idling after each selection lets the page lay out before its texts are read.
        for (int tab = 0; tab < 2; tab++) {
            ((MainActivityGame2) screen).selectPage(tab);
            shadowOf(Looper.getMainLooper()).idle();
            StringBuilder texts = new StringBuilder("Tab " + tab + ":");
            collectTexts(root, texts);
            System.out.println(texts);
        }
        save(root, "target/start.png");

        Activity modes = launch("GameModeSelectActivity");
        System.out.println("Screen: " + modes.getClass().getSimpleName());
        StringBuilder texts = new StringBuilder("List:");
        collectTexts(modes.getWindow().getDecorView(), texts);
        System.out.println(texts);
        save(modes.getWindow().getDecorView(), "target/start-modes.png");
    }

    /** Starts the package's launcher entry whose activity name ends with this name. */
    private static Activity launch(String name) throws Exception {
        // ACTION_MAIN with CATEGORY_LAUNCHER, limited to this package, matches only the manifest
        // entries a launcher would show.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Context app = RuntimeEnvironment.getApplication();
        for (ResolveInfo entry : app.getPackageManager().queryIntentActivities(launch.setPackage(app.getPackageName()), 0)) {
            // Matching on "." + name keeps a class such as XMainMenuActivity from matching
            // "MainMenuActivity". The first match in query order is the one started.
            if (entry.activityInfo.name.endsWith("." + name)) {
                // Makes the intent explicit, as a launcher's is, before the activity is built with
                // it.
                launch.setClassName(app, entry.activityInfo.name);
                Class<? extends Activity> screen = Class.forName(entry.activityInfo.name).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(screen, launch).setup().visible().get();
                shadowOf(Looper.getMainLooper()).idle();
                return activity;
            }
        }
        throw new IllegalStateException("No launcher entry for " + name);
    }

    private static void save(View root, String file) throws Exception {
        // Uses the laid-out size of the view, so the view must have been made visible first. A
        // width or height of 0 makes createBitmap throw IllegalArgumentException.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The path is relative to the working directory and is written over on each run.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 is ignored.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + file);
    }

    /**
     * Walks depth-first in child order and appends each non-empty text as " [text]", giving output
     * such as "Tab 0: [A] [B]". A view that is not VISIBLE is skipped together with all its
     * children.
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
