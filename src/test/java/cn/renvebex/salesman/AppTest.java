package cn.renvebex.salesman;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.renvebex.salesman.activity.login.LoginActivity;
import cn.renvebex.salesman.widget.RefreshListView;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import stubs.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the stand-in server on loopback, the phone's permissions, and helpers
 * that wait for xUtils' answers on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
// the JDK's own TLS on both ends of the stand-in's https (Conscrypt's provider breaks the JDK's TLS)
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class AppTest {

    protected static StandInServer server;
    protected Application app;
    private String proxyPort;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void phone() throws Exception {
        java.lang.reflect.Field field = org.xutils.x.Ext.class.getDeclaredField("app");
        field.setAccessible(true);
        field.set(null, null);
        proxyPort = System.getProperty("http.proxyPort");
        app = RuntimeEnvironment.getApplication();
        app.onCreate();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** The phone loses its connection: every request fails until {@link #online()}. */
    protected static void offline() {
        System.setProperty("http.proxyPort", "1");
        System.setProperty("https.proxyPort", "1");
    }

    @After
    public void online() {
        System.setProperty("http.proxyPort", proxyPort);
        System.setProperty("https.proxyPort", proxyPort);
        assertEquals("calls sent in the clear", "[]", String.valueOf(server.plain));
    }

    /** The list knows of every change of its rows, as its next layout needs. */
    protected static void assertToldOfItsRows(ListView list) {
        assertEquals(list.getAdapter().getCount(), list.getCount());
    }

    /** Idles the main looper until the condition holds, as answers come back from the stand-in. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** The intent the activity started last, checked to open the given screen. */
    protected static Intent next(Activity activity, Class<?> type) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (type != null) {
            assertTrue(intent.toString(), intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName()));
        }
        return intent;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(View root, int id) {
        assertTrue(root.findViewById(id).performClick());
    }

    /** The user pulls the list down from its top. */
    protected static void pull(RefreshListView list) {
        waitFor(() -> {
            list.scrollListBy(-list.getHeight() / 2);
            return list.getFirstVisiblePosition() == 0;
        });
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 50, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 400, 0));
    }

    /** The user scrolls the list to its end and lets go. */
    protected static void scrollToEnd(RefreshListView list) {
        waitFor(() -> {
            list.scrollListBy(list.getHeight() / 2);
            return list.getLastVisiblePosition() == list.getCount() - 1;
        });
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** The phone's GPS: enabled, and a fix at that point given every time the test waits for an answer. */
    protected static void gpsAt(double longitude, double latitude, BooleanSupplier until) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        waitFor(() -> {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLongitude(longitude);
            fix.setLatitude(latitude);
            fix.setAccuracy(10);
            fix.setSpeed(1);
            fix.setTime(System.currentTimeMillis());
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
            Bundle extras = new Bundle();
            extras.putInt("satellites", 8);
            fix.setExtras(extras);
            shadowOf(manager).simulateLocation(fix);
            return until.getAsBoolean();
        });
    }

    /** Logs in through the login screen with the seeded salesman and opens the main screen. */
    protected MainActivity login() {
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.username, "13800138000");
        type(login, R.id.password, "abc123");
        click(login.getWindow().getDecorView(), R.id.btn_login);
        return start(MainActivity.class, next(login, MainActivity.class));
    }
}
