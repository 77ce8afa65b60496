package blend.androidapp.com.blend;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The app's start command (see README): Robolectric is the app's host here. Starts the backend
 * replacement, then LauncherActivity with the real BlendApplication from the manifest, follows the
 * screens the app opens, prints the visible text of the screen it reaches and writes a PNG of it to
 * target/screens/. {@code -Dsteps=a,b=text,...} then taps the view with id name a, types text into the
 * field with id name b, and so on, printing and drawing the screen after each step.
 * Not a test: surefire runs it only when asked for with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("backend: " + AppDriver.backend());
        Intent launcher = new Intent(Intent.ACTION_MAIN).setClassName("blend.androidapp.com.blend", LauncherActivity.class.getName());
        Activity screen = AppDriver.follow(AppDriver.start(launcher), 4000);
        show(screen, 0);

        String steps = System.getProperty("steps", "");
        int n = 0;
        for (String step : steps.split(",")) {
            if (step.trim().isEmpty()) {
                continue;
            }
            n++;
            int eq = step.indexOf('=');
            if (eq > 0) {
                AppDriver.type(screen, step.substring(0, eq).trim(), step.substring(eq + 1));
            } else {
                AppDriver.tap(screen, step.trim());
            }
            screen = AppDriver.follow(screen, 3000);
            show(screen, n);
        }
    }

    private static void show(Activity screen, int step) throws Exception {
        File png = new File("target/screens/" + step + "-" + screen.getClass().getSimpleName() + ".png");
        AppDriver.screenshot(screen, png);
        System.out.println("=== " + step + ": " + screen.getClass().getName() + " (" + png + ")");
        for (String line : AppDriver.visibleText(screen)) {
            System.out.println("  " + line);
        }
    }
}
