/*
 * Starts the app as the launcher intent does and writes a screenshot of its first screen, using
 * native graphics and a 360x640dp xhdpi screen. The activity class is resolved from the launcher
 * intent, so whatever the manifest declares is what gets started. Once the first page's list has
 * rows, the window's decor view is drawn into a bitmap and saved as PNG, and the started class,
 * server URL and file path are printed.
 */
package com.ralveren.shs.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.ralveren.shs.R;
import com.ralveren.shs.testing.ServerRule;
import com.ralveren.shs.testing.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start command (README; it is no test): starts the replacement server and the app under
 * Robolectric as the launcher intent does, waits for the first screen's list, and writes a
 * screenshot of it to the PNG file named by -Dscreenshot (target/home.png by default).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the launcher component is not an Activity.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // The list loads from the server, so drawing waits until the current page's list view has
        // at least one child.
        TestServer.await(() -> {
            View page = ((MainActivity.MainPagerAdapter) pager.getAdapter()).getCurrentFragment().getView();
            return ((ViewGroup) page.findViewById(R.id.list_view)).getChildCount() > 0;
        });
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and drawing into it renders real pixels
        // only because the class uses native graphics mode.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // A relative path resolves against the working directory; FileOutputStream throws if the
        // parent directory does not exist.
        File file = new File(System.getProperty("screenshot", "target/home.png")).getAbsoluteFile();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + launcher.getComponent().getClassName() + " against " + server.getUrl()
                + "; screenshot of the first screen: " + file);
    }
}
