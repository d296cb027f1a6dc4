/*
 * Finds the launcher activity through the package manager rather than naming a class, so the run
 * follows the manifest. It settles the main looper for 100 ms before reading any views. Each
 * drawer row is printed under its caption name if it is a caption row, and under its category name
 * otherwise. NATIVE graphics mode makes draw produce real pixels for the screenshot.
 */
package com.lorrolio.shooting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the host's part, launching the activity that the manifest names as launcher, then
 * prints the action-bar title, the options menu and the drawer, and saves a screenshot to
 * target/start.png. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // This is the intent a home screen would use, and passing it to buildActivity gives the
        // activity the same intent.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Lets posted work, such as setting up the menu, run before the toolbar is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        Toolbar bar = (Toolbar) activity.findViewById(R.id.action_bar);
        System.out.println("Title: " + bar.getTitle());
        Menu menu = bar.getMenu();
        for (int i = 0; i < menu.size(); i++) System.out.println("Menu: " + menu.getItem(i).getTitle());
        ListView rows = (ListView) activity.findViewById(R.id.drawerCategoryList);
        System.out.println("Drawer: " + ((Button) activity.findViewById(R.id.draweHomeButton)).getText()
                + " button, " + rows.getCount() + " rows");
        for (int i = 0; i < rows.getCount(); i++) {
            Category row = (Category) rows.getItemAtPosition(i);
            System.out.println("Drawer row: " + (row.isCaption() ? row.captionName : row.name));
        }

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size after setup; ARGB_8888 keeps full colour
        // and alpha.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws; try-with-resources
        // closes the file even if compress fails.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
