package com.garsabex.decoration_worker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import java.time.Duration;

import standin.StandInServer;

/**
 * The start, not a test: the server stand-in on 127.0.0.1, then the launcher activity that the
 * manifest names, as Android would start it; its screen goes to target/start/&lt;screen&gt;.png and
 * its visible texts are printed. Run: mvn -q -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // The server is fetched before the screen is built, and its address is printed to make the
        // run's output readable.
        System.out.println("server stand-in: " + StandInServer.get().address());
        Application app = RuntimeEnvironment.getApplication();
        // Android marks this intent's target as the launcher in the manifest. Building the screen
        // from the intent itself, not just its class, keeps the extras and flags Android would
        // pass.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
        // Twenty rounds of 50 ms move the looper clock one second. The 10 ms real sleeps, 200 ms
        // in all, give network threads time to post their replies.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        View root = activity.getWindow().getDecorView();
        // The decor view spans the window. At 360×640 dp and xhdpi (2 px per dp), that is about
        // 720×1280 px.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // The canvas holds real pixels only because the class runs in native graphics mode.
        root.draw(new Canvas(bitmap));
        File png = new File("target/start", screen.getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(screen.getSimpleName() + " rendered to " + png.getAbsolutePath());
        System.out.println("visible texts:");
        if (printTexts(root) == 0) {
            System.out.println("  (none: this screen shows only pictures)");
        }
    }

    /**
     * Prints each shown, non-empty TextView depth first and returns how many it printed. A hidden
     * group skips its whole subtree.
     */
    private static int printTexts(View view) {
        int count = 0;
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
            count++;
        }
        if (view.isShown() && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
        return count;
    }
}
