package blend.androidapp.com.blend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;

import org.robolectric.Robolectric;

import backend.BackendServer;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.ServerSettings;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Drives the app under Robolectric the way a user does: starts activities, lets the main looper and
 * the network run, follows the activities the app starts, reads the visible text, types and taps views
 * by their id names, and draws the screen to a PNG.
 */
public final class AppDriver {

    static {
        // Robolectric stands in for the device: there the VM is Dalvik, and Retrofit then hands its
        // callbacks to the main thread, as the app's repositories expect.
        System.setProperty("java.vm.name", "Dalvik");
    }

    private AppDriver() {
    }

    /**
     * This sandbox's backend. Each Robolectric sandbox (tests with native graphics get their own) has
     * its own copy of the backend's classes, so a server started in another one keeps its codes
     * (Auth.lastCode) where this sandbox's tests cannot see them.
     */
    private static String started;

    /**
     * Starts the backend replacement once per Robolectric sandbox (see started), on a free port of
     * 127.0.0.1, and points the app's server setting at it; returns its address. Also forgets the app's lazily made
     * singletons (repositories, preferences, helpers), which would otherwise keep the Application
     * and database of an earlier test: Robolectric makes a new Application for each test. And makes
     * the default FirebaseApp and starts WorkManager, as the manifest's providers do on a device, and
     * puts the app's simple static state back as it was at the run's start (resetProcessState).
     */
    public static synchronized String backend() {
        dismissLeftovers();
        resetSingletons();
        resetProcessState();
        // The host's part: on a device FirebaseInitProvider makes the default FirebaseApp before the
        // app starts; Robolectric runs no content provider by itself.
        FirebaseApp.clearInstancesForTest();
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        // Likewise the manifest's InitializationProvider (WorkManagerInitializer) starts WorkManager
        // for the application on a device; here each test's new application gets its own.
        androidx.work.impl.WorkManagerImpl.setDelegate(null);
        androidx.work.WorkManager.initialize(RuntimeEnvironment.getApplication(), new androidx.work.Configuration.Builder().build());
        if (started == null) {
            try {
                started = BackendServer.start(0).baseUrl();
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty(ServerSettings.PROPERTY_SERVER_URL, started);
        // The app's repositories, made now for this test's application: work an earlier test left
        // running could otherwise make them first, for its own application and database.
        blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Repository.getInstance(RuntimeEnvironment.getApplication());
        return started;
    }

    /**
     * Closes the popup windows, dialogs and activity windows a test left showing. A popup keeps a
     * layout listener on its anchor's window, which would otherwise still run (and crash, with no
     * application yet) when the next test's setup lets the looper run: call it in an @After as well.
     */
    public static void dismissLeftovers() {
        try {
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            Field views = global.getClass().getDeclaredField("mViews");
            views.setAccessible(true);
            for (Object view : new ArrayList<>((List<?>) views.get(global))) {
                if (view.getClass().getName().startsWith("android.widget.PopupWindow$")) {
                    Field outer = view.getClass().getDeclaredField("this$0");
                    outer.setAccessible(true);
                    ((android.widget.PopupWindow) outer.get(view)).dismiss();
                }
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            // nothing we can close this way
        }
        android.widget.PopupWindow latest = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (latest != null && latest.isShowing()) latest.dismiss();
        for (android.app.Dialog dialog : new ArrayList<>(org.robolectric.shadows.ShadowDialog.getShownDialogs())) {
            if (dialog.isShowing()) dialog.dismiss();
        }
        // An earlier test's activities keep their windows too: a late callback of theirs would lay
        // them out again (binding rows against this test's database).
        try {
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            Field views = global.getClass().getDeclaredField("mViews");
            views.setAccessible(true);
            java.lang.reflect.Method remove = global.getClass().getMethod("removeView", android.view.View.class, boolean.class);
            for (Object view : new ArrayList<>((List<?>) views.get(global))) {
                try {
                    remove.invoke(global, view, true);
                } catch (ReflectiveOperationException | RuntimeException e) {
                    // already gone
                }
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            // nothing we can close this way
        }
    }

    /**
     * The backend's address for a test's own calls in the middle of a test: unlike backend(), it
     * leaves the app's state alone (it starts the backend only if no test in this sandbox has yet).
     */
    public static String url() {
        return started != null ? started : backend();
    }

    private static final Pattern SINGLETON = Pattern.compile(
            "private static (?:volatile )?[A-Z]\\w* (INSTANCE|instance|sInstance|mInstance)\\b");

    private static void resetSingletons() {
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".java"))::iterator) {
                String source = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
                Matcher m = SINGLETON.matcher(source);
                if (!m.find() || !source.contains(m.group(1) + " == null")) {
                    continue;
                }
                String name = Paths.get("src/main/java").relativize(file).toString()
                        .replace(".java", "").replace('/', '.');
                Field field = Class.forName(name).getDeclaredField(m.group(1));
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Simple static state of the app's classes (flags, counters, cached strings such as Cache's
     * country code, enum settings, and fields still null at the start, e.g. a remembered view),
     * with the process locale and time zone, as they were at this run's first call. Robolectric
     * keeps the app's classes for the whole run, while a device starts each launch in a new
     * process, so without this one test's leftovers (a phone number from a referrer, a "chat is
     * open" flag) would steer the next.
     */
    private static Map<Field, Object> initialStatics;
    private static Locale initialLocale;
    private static TimeZone initialTimeZone;

    private static final Pattern STATIC_FIELD = Pattern.compile(
            "^\\s*(?:(?:public|private|protected)\\s+)?(?:volatile\\s+)?static\\s+(?!final\\b|class\\b|interface\\b|enum\\b|abstract\\b)[\\w.<>\\[\\], ?]+\\s+\\w+\\s*[=;,]",
            Pattern.MULTILINE);

    private static void resetProcessState() {
        if (initialStatics != null) {
            Locale.setDefault(initialLocale);
            TimeZone.setDefault(initialTimeZone);
            for (Map.Entry<Field, Object> e : initialStatics.entrySet()) {
                try {
                    e.getKey().set(null, e.getValue());
                } catch (IllegalAccessException ex) {
                    throw new IllegalStateException(ex);
                }
            }
            return;
        }
        initialLocale = Locale.getDefault();
        initialTimeZone = TimeZone.getDefault();
        Map<Field, Object> found = new LinkedHashMap<>();
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".java"))::iterator) {
                if (!STATIC_FIELD.matcher(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).find()) {
                    continue;
                }
                String name = Paths.get("src/main/java").relativize(file).toString()
                        .replace(".java", "").replace('/', '.');
                remember(Class.forName(name), found);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        initialStatics = found;
    }

    private static void remember(Class<?> cls, Map<Field, Object> found) throws IllegalAccessException {
        for (Field field : cls.getDeclaredFields()) {
            int mod = field.getModifiers();
            if (!Modifier.isStatic(mod) || Modifier.isFinal(mod) || field.isSynthetic()) {
                continue;
            }
            field.setAccessible(true);
            Object value = field.get(null);
            Class<?> type = field.getType();
            // values that hold no application or view: restoring them is safe in any test
            if (value == null || type.isPrimitive() || type.isEnum() || type == String.class
                    || Number.class.isAssignableFrom(type) || type == Boolean.class || type == Class.class) {
                found.put(field, value);
            }
        }
        for (Class<?> inner : cls.getDeclaredClasses()) {
            remember(inner, found);
        }
    }

    /**
     * Lets the main looper run, with the network, until the condition holds or the time is up. The
     * looper's clock moves on with the time waited, so delayed messages run too.
     */
    public static boolean idleUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    public static void idle(long millis) {
        idleUntil(() -> false, millis);
    }

    /** Starts an activity as the system would, from an intent. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lets the app run for up to {@code millis}, and starts each activity it asks for; returns the one
     * in front at the end.
     */
    public static Activity follow(Activity current, long millis) {
        long end = System.currentTimeMillis() + millis;
        Activity front = current;
        while (System.currentTimeMillis() < end) {
            idle(100);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                front = start(next);
                end = Math.max(end, System.currentTimeMillis() + 1000);
            }
        }
        return front;
    }

    public static View find(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = id == 0 ? null : activity.getWindow().getDecorView().findViewById(id);
        if (view == null) {
            throw new IllegalArgumentException("no view with id " + idName + " on " + activity.getClass().getSimpleName());
        }
        return view;
    }

    public static void tap(Activity activity, String idName) {
        find(activity, idName).performClick();
    }

    public static void type(Activity activity, String idName, String text) {
        ((EditText) find(activity, idName)).setText(text);
    }

    /** The text a user sees, one line a view, with the view's id name where it has one. */
    public static List<String> visibleText(Activity activity) {
        List<TextView> shown = new ArrayList<>();
        shownTexts(activity.getWindow().getDecorView(), shown);
        List<String> lines = new ArrayList<>();
        for (TextView textView : shown) {
            CharSequence text = textView.getText();
            if ((text == null || text.length() == 0) && textView instanceof EditText) {
                text = textView.getHint();
            }
            if (text != null && text.length() > 0) {
                String id = "";
                if (textView.getId() != View.NO_ID) {
                    try {
                        id = "[" + textView.getResources().getResourceEntryName(textView.getId()) + "] ";
                    } catch (RuntimeException ignored) {
                        // an id made in code has no name
                    }
                }
                lines.add(id + text);
            }
        }
        return lines;
    }

    /** Fails when two texts shown under root are drawn over each other (a view is laid out first). */
    public static void assertNoTextOverlap(View root) {
        List<TextView> texts = new ArrayList<>();
        shownTexts(root, texts);
        texts.removeIf(t -> t.getText().length() == 0);
        for (int i = 0; i < texts.size(); i++) {
            for (int j = i + 1; j < texts.size(); j++) {
                android.graphics.Rect a = bounds(texts.get(i));
                android.graphics.Rect b = bounds(texts.get(j));
                if (android.graphics.Rect.intersects(a, b)) {
                    throw new AssertionError("\"" + texts.get(i).getText() + "\" " + a + " is drawn over \""
                            + texts.get(j).getText() + "\" " + b);
                }
            }
        }
    }

    /** The text views shown under view, in drawing order. */
    private static void shownTexts(View view, List<TextView> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            out.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shownTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static android.graphics.Rect bounds(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new android.graphics.Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /**
     * Fails unless the view, pressed and released without a click and drawn alone, shows mostly the
     * colour colourRes (a button's fill, not its text). Needs native graphics.
     */
    public static void assertColourAfterPress(View view, int colourRes) {
        view.setPressed(true);
        view.setPressed(false);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        Map<Integer, Integer> counts = new LinkedHashMap<>();
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (android.graphics.Color.alpha(bitmap.getPixel(x, y)) == 255) {
                    counts.merge(bitmap.getPixel(x, y), 1, Integer::sum);
                }
            }
        }
        int drawn = counts.entrySet().stream().max(Map.Entry.comparingByValue()).map(Map.Entry::getKey).orElse(0);
        int expected = view.getContext().getColor(colourRes);
        if (drawn != expected) {
            throw new AssertionError(String.format("%s is drawn #%08X after a press, not #%08X",
                    view.getResources().getResourceEntryName(view.getId()), drawn, expected));
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
