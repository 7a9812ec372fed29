/*
 * Runs the Screen test through JUnit from a plain main, because Robolectric only gives its Android
 * environment to tests under its runner. launch starts the test backend, opens DashBoardTabScreen,
 * waits for its data, draws the decor view into a PNG and prints each visible text. The exit code
 * reports whether launch passed.
 */
package home;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalridex.hlvt.Modules.home.DashBoardTabScreen;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import testsupport.Await;
import testsupport.TestBackend;

/**
 * The README's start command (a main, not one of the tests):
 * {@code mvn -B -o -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=home.StartApp}
 * starts the backend stand-in on 127.0.0.1, launches the launcher (DashBoardTabScreen) under
 * Robolectric, saves a PNG of its screen (-Dstart.png=FILE, default target/launcher.png) and
 * prints the texts on the screen.
 */
public class StartApp {

    public static void main(String[] args) {
        // Set before JUnitCore builds the Robolectric runner, so the run sees it.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // A path given with -Dstart.png is kept; only an unset one gets the default.
        if (System.getProperty("start.png") == null) {
            System.setProperty("start.png", "target/launcher.png");
        }
        Result result = new JUnitCore().run(Screen.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        // 0 only when launch passed; any failure's trace has already gone to stderr.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Screen {

        @Test
        public void launch() throws Exception {
            TestBackend.start();
            System.out.println("backend stand-in on " + System.getProperty("api.base.url"));
            DashBoardTabScreen activity = HomeTestSupport.launch();
            // Without this wait the PNG and the texts would show the screen before coronaData
            // arrives.
            Await.until(() -> activity.coronaData != null);
            View screen = activity.getWindow().getDecorView();
            // Sized to the decor view; at w360dp-h640dp-xhdpi, where one dp is two pixels, that is
            // about 720 by 1280.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File png = new File(System.getProperty("start.png")).getAbsoluteFile();
            // Creates target/ or any other missing parent, so the default path also works when the
            // directory does not exist yet.
            png.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png);
            System.out.println("texts on the screen:");
            printTexts(screen);
        }

        /**
         * Walks the tree depth first in child order and prints only shown TextViews with text; a
         * TextView is not a ViewGroup, so an empty or hidden one prints nothing and is not
         * entered.
         */
        private static void printTexts(View view) {
            if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
                System.out.println("  " + ((TextView) view).getText());
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    printTexts(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
