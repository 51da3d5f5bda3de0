// The start commands (README): each starts the stand-in server, launches one of the app's launchers
// under Robolectric with the app's real Application, prints the activity shown and its visible texts,
// and writes a PNG of the screen under target/. It does the device's part; it is not a test.
package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.welronia.smartestate.android.EntryActivity;
import com.welronia.smartestate.android.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class Start {

    /** The OLD start: SplashActivity, until EntryActivity shows with its home tab. */
    @Test
    public void splash() throws Exception {
        Device.server();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(splash, "start-splash");
        Device.waitUntil("the entry screen", () -> splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class, next).setup().get();
        show(entry, "start-entry");
        // Robolectric's TabHost records the tab instead of starting it: start the shown tab here.
        Intent tab = shadowOf(shadowOf(entry.mTabHost).getCurrentTabSpec()).getContentAsIntent();
        Activity home = Robolectric.buildActivity(Class.forName(tab.getComponent().getClassName()).asSubclass(Activity.class), tab).setup().get();
        Device.waitUntil("the home tab", () -> true);
        show(home, "start-splash-home");
    }

    /**
     * The NEW start: MainActivity, until its home tab shows the city the server answers (the class
     * is named, not imported, so this file compiles while the NEW block is out of the build).
     */
    @Test
    public void main() throws Exception {
        Device.server();
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Class<? extends Activity> shell = Class.forName("com.welronia.smartestate.android.MainActivity").asSubclass(Activity.class);
        Activity main = Robolectric.buildActivity(shell).setup().get();
        Device.waitUntil("the home tab with the server's data", () -> Device.texts(main.getWindow().getDecorView()).contains("长春"));
        show(main, "start-main");
    }

    static void show(Activity activity, String png) throws Exception {
        System.out.println("showing: " + activity.getClass().getName());
        System.out.println("texts:   " + Device.texts(activity.getWindow().getDecorView()));
        System.out.println("screen:  " + Device.screenshot(activity, png).getAbsolutePath());
    }
}
