// Does the device's part for the tests and the start commands (not a test itself): one stand-in
// server per run with the app's base URLs pointed at it, waiting for the app's background work,
// reading the screen's texts and writing a PNG of it.
package stubserver;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welronia.common.config.AppConfig;
import com.welronia.common.retrofit.client.RetrofitClient;
import com.welronia.smartestate.android.base.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

public class Device {

    private static StubServer server;

    /** The stand-in server, started on first use; the app's base URLs point at it. */
    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = StubServer.start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        Config.Uri.BASE_URIS[0] = server.url();
        // crash reports: no mail server here unless a test starts one (port 9 refuses at once)
        Config.Uri.CRASH_MAIL_SERVER[0] = "127.0.0.1";
        Config.Uri.CRASH_MAIL_SERVER[1] = "9";
        Config.Uri.CONSULT_URIS[0] = server.url();
        RetrofitClient.getInstance().setBaseUrl(server.url());
        AppConfig.setWebBaseUrl(server.url());
        AppConfig.IMAGE_HOST = server.url() + "img";
        return server;
    }

    /**
     * Forgets the app's singletons of an earlier test (they hold that test's Application), and the
     * answers of its background tasks that arrive after it ended.
     */
    public static void reset() {
        // the app's crash handler would end the whole test run on a background failure
        Thread.setDefaultUncaughtExceptionHandler(null);
        // an earlier test's NEW requests still on their way: let them end before the data and the
        // session go back to the seed (a late answer to an old token would sign the next test out)
        try {
            settle();
        } catch (RuntimeException | AssertionError staleScreenFailure) {
            // what an earlier test's screens do with a late answer is not this test's concern
        }
        long end = System.nanoTime() / 1000000 + 5000;
        while (asyncTasksRunning() && System.nanoTime() / 1000000 < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        try {
            Field handler = android.os.AsyncTask.class.getDeclaredField("sHandler");
            handler.setAccessible(true);
            if (handler.get(null) != null) {
                ((android.os.Handler) handler.get(null)).removeCallbacksAndMessages(null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (server != null) {
            try {
                server.data.reset();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        clear("com.welronia.smartestate.android.api.ApiManager", "mInstance");
        clear("com.welronia.smartestate.android.preference.LoginPreference", "mInstance");
        clear("com.welronia.smartestate.android.preference.ConfigPreference", "mInstance");
        clear("com.welronia.smartestate.android.data.ApiPreference", "mInstance");
        clear("de.greenrobot.event.EventBus", "defaultInstance");
        clear("org.greenrobot.eventbus.EventBus", "defaultInstance");
        set("com.welronia.smartestate.android.utils.ToastTools", "time", 0L);
        clear("com.welronia.common.retrofit.client.RetrofitClient", "instance");
        clear("com.welronia.common.retrofit.api.ApiClient", "instance");
        clear("com.welronia.common.session.UserManager", "instance");
        clear("com.welronia.common.session.SharedPrefs", "user");
        clear("com.welronia.common.location.LocationHelper", "instance");
        clear("com.welronia.common.NotificationCenter", "instance");
        clear("com.hyphenate.chat.EMClient", "instance");
        set("com.welronia.smartestate.android.module.message.ChatNotifyReceiver", "listeners", new java.util.ArrayList<Object>());
        clear("com.welronia.ui.manager.ComponentsManager", "instance");
        clear("com.welronia.smartestate.android.module.message.MultiImageSelectorFragment", "instance");
        clear("com.welronia.smartestate.android.webview.WebViewHelper", "appHelper");
        set("com.welronia.common.utils.ClickUtils", "lastClick", 0L);
        // ButterKnife drops clicks until its posted re-enable runs; an earlier test's post is gone
        set("butterknife.internal.DebouncingOnClickListener", "enabled", true);
        set("com.alipay.sdk.app.PayTask", "approveNext", false);
        // the city an earlier test switched to: back to the app's default (the seed data's city)
        set("com.welronia.smartestate.android.base.HouseApplication", "mCurrentCityArea", "350200");
        set("com.welronia.smartestate.android.base.HouseApplication", "mCurrentCityName", "厦门");
        set("com.welronia.smartestate.android.EntryActivity", "mIsEngineInitSuccess", false);
        // the special-room filter sheet keeps its choices and the city's areas in static fields
        String filter = "com.welronia.smartestate.android.activity.comments.FilterAndSortActivity";
        for (String field : new String[]{"chooseRommList", "chooseRenovationList", "mAreaParentsList", "mAreaParentsKeyList"}) {
            set(filter, field, new ArrayList<String>());
        }
        set(filter, "maps", new java.util.HashMap<String, ArrayList<String>>());
        set(filter, "childMaps", new java.util.HashMap<String, ArrayList<String>>());
        for (String field : new String[]{"mCantonKey", "mCircleKey", "mRoomType", "mDecorType", "mSortType",
                "mLowArea", "mHighArea", "mLowPrice", "mHighPrice", "currentArea"}) {
            set(filter, field, "");
        }
    }

    /** AsyncTasks still queued (one after another on the serial executor) or running. */
    private static boolean asyncTasksRunning() {
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        try {
            Object serial = android.os.AsyncTask.SERIAL_EXECUTOR;
            Field tasks = serial.getClass().getDeclaredField("mTasks");
            Field active = serial.getClass().getDeclaredField("mActive");
            tasks.setAccessible(true);
            active.setAccessible(true);
            synchronized (serial) {
                return pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()
                        || !((java.util.Collection<?>) tasks.get(serial)).isEmpty() || active.get(serial) != null;
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void clear(String className, String field) {
        set(className, field, null);
    }

    /** Sets a static field of the app, e.g. ToastTools' throttle before each toast a test reads. */
    public static void set(String className, String field, Object value) {
        try {
            Field f = Class.forName(className).getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ClassNotFoundException e) {
            // not in the build
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits until the NEW client's requests have been answered, then runs what that queued. */
    public static void settle() {
        try {
            Field client = com.welronia.common.retrofit.client.RetrofitClient.class.getDeclaredField("httpClient");
            client.setAccessible(true);
            okhttp3.Dispatcher dispatcher = ((okhttp3.OkHttpClient) client.get(
                    com.welronia.common.retrofit.client.RetrofitClient.getInstance())).dispatcher();
            waitUntil("the requests", () -> dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        idle();
    }

    /** Runs what the main looper has queued (clicks on dialog buttons, posted work). */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper, moving its clock on 20 ms at a time (animations, delayed messages),
     * until the condition holds; background threads run on their own. At most 10 s of real time.
     */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.nanoTime() / 1000000 + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() / 1000000 > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The page the WebView was last told to load, fetched as a browser fetches it: the URL as given
     * (characters outside ASCII percent-encoded as UTF-8) with the extra headers passed to loadUrl.
     * Under Robolectric a WebView loads nothing itself.
     */
    public static String page(android.webkit.WebView web) {
        return fetch(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastAdditionalHttpHeaders());
    }

    /** The body of a GET of the URL with the headers; anything but 200 fails. */
    public static String fetch(String url, java.util.Map<String, String> headers) {
        try {
            java.net.HttpURLConnection http = (java.net.HttpURLConnection)
                    new java.net.URL(new java.net.URI(url).toASCIIString()).openConnection();
            if (headers != null) {
                for (java.util.Map.Entry<String, String> header : headers.entrySet()) {
                    http.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            int status = http.getResponseCode();
            java.io.InputStream in = status < 400 ? http.getInputStream() : http.getErrorStream();
            java.util.Scanner scanner = new java.util.Scanner(in == null ? new java.io.ByteArrayInputStream(new byte[0]) : in, "UTF-8")
                    .useDelimiter("\\A");
            String body = scanner.hasNext() ? scanner.next() : "";
            scanner.close();
            if (status != 200) {
                throw new AssertionError(status + " for " + url + ": " + body);
            }
            return body;
        } catch (IOException | java.net.URISyntaxException e) {
            throw new AssertionError(url, e);
        }
    }

    /** The targets of the page's links (href of each a), in order, as a WebView hands them on. */
    public static List<String> links(String html) {
        List<String> out = new ArrayList<>();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("<a\\s[^>]*href=\"([^\"]*)\"").matcher(html);
        while (m.find()) {
            out.add(m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                    .replace("&#39;", "'").replace("&amp;", "&"));
        }
        return out;
    }

    /** The page's first link that contains the text. */
    public static String link(String html, String part) {
        for (String link : links(html)) {
            if (link.contains(part)) {
                return link;
            }
        }
        throw new AssertionError("no link with " + part + " in " + html);
    }

    /** The texts of the visible TextViews under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window into target/&lt;name&gt;.png. */
    public static File screenshot(Activity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
