package com.example.yunshangqing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.yunshangqing.hz.utils.Config;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.backend.BackendServer;

/** Runs the app in Robolectric against the backend stand-in, started once on this machine. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static BackendServer server;
    protected static PopupWindow lastPopup;
    private static int phoneSeq = (int) (System.nanoTime() % 100000);

    static {
        try {
            if (System.getProperty("yunshangqing.server") == null) {
                int port;
                try (ServerSocket s = new ServerSocket(0)) {
                    port = s.getLocalPort();
                }
                System.setProperty("yunshangqing.server", "http://127.0.0.1:" + port);
                System.setProperty("yunshangqing.version", "http://127.0.0.1:" + port + "/version.txt");
            }
            String address = System.getProperty("yunshangqing.server");
            server = BackendServer.start(Integer.parseInt(address.substring(address.lastIndexOf(':') + 1)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void resetSession() {
        Config.initInfor();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE,
                android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A fresh mobile number for each registration. */
    protected static String newPhone() {
        return "139" + String.format("%08d", phoneSeq++);
    }

    /** Idles the main looper until the condition holds (Volley answers on the main thread). */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Idles until the activity has started another one, and returns that intent. */
    protected static Intent waitForStarted(final Activity from) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** Builds and shows the activity the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
            shadowOf(Looper.getMainLooper()).idle();
            T a = c.get();
            if (a instanceof com.example.yunshangqing.hz.activity.MainActivity
                    || a instanceof com.example.yunshangqing.zx.activity.MainActivityZXD) {
                // a home is ready once its login reply has shown tab 1; a tab tapped before would be switched back
                waitFor(() -> a.isFinishing() || a.findViewById(R.id.tv_transport_search) != null);
            }
            return a;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    protected static <T extends Activity> T open(Class<T> type) {
        return open(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Taps row `position` of the list `listId` in the newest popup window, once it has that many rows. */
    protected static void pickInPopup(int listId, int position) {
        waitFor(() -> {
            PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return w != null && w != lastPopup && w.isShowing() && ((ListView) w.getContentView().findViewById(listId)).getCount() > position;
        });
        lastPopup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) lastPopup.getContentView().findViewById(listId);
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the steps while the stand-in answers that call with a server error; returns how often it was called. */
    protected static int failing(String moduleAction, Runnable steps) {
        AtomicInteger calls = new AtomicInteger();
        answering(moduleAction, c -> {
            calls.incrementAndGet();
            throw new IllegalStateException("a server error on purpose");
        }, steps);
        return calls.get();
    }

    /** Runs the steps while the device has no active network. */
    protected static void offline(Runnable steps) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo before = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        try {
            steps.run();
        } finally {
            shadowOf(cm).setActiveNetworkInfo(before);
        }
    }

    /** Runs the steps while the stand-in answers that call with the given action instead. */
    protected static void answering(String moduleAction, BackendServer.Action instead, Runnable steps) {
        BackendServer.Action real = server.action(moduleAction);
        server.on(moduleAction, instead);
        try {
            steps.run();
        } finally {
            server.on(moduleAction, real);
        }
    }

    /** Holds the stand-in's answer to that call until the steps have run, then idles until the app has had it. */
    protected static void answeredAfter(String moduleAction, Runnable steps) {
        BackendServer.Action real = server.action(moduleAction);
        CountDownLatch stepsDone = new CountDownLatch(1);
        AtomicInteger answered = new AtomicInteger();
        answering(moduleAction, c -> {
            stepsDone.await(15, TimeUnit.SECONDS);
            try {
                return real.run(c);
            } finally {
                answered.incrementAndGet();
            }
        }, () -> {
            try {
                steps.run();
            } finally {
                stepsDone.countDown();
            }
            waitFor(() -> answered.get() > 0);
        });
        idleFor(500);
    }

    /** Lays out the pull-to-refresh layout and drags it from one height to another. */
    protected static void drag(View pull, float fromY, float toY) {
        pull.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pull.layout(0, 0, 480, 800);
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, toY, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    /** Idles the main looper for that many real milliseconds. */
    protected static void idleFor(long millis) {
        long until = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > until);
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Fills RegisterActivity for the phone as a person would: number, SMS code sent, first city picked, password. */
    protected static com.example.yunshangqing.hz.activity.RegisterActivity fillRegistration(String phone, String pwd) {
        com.example.yunshangqing.hz.activity.RegisterActivity reg = open(com.example.yunshangqing.hz.activity.RegisterActivity.class);
        ((TextView) reg.findViewById(R.id.et_register_phone)).setText(phone);
        reg.findViewById(R.id.tv_register_code).performClick();
        waitFor(() -> server.find("smscodes", "phone", phone) != null);
        reg.findViewById(R.id.tv_register_city).performClick();
        pickInPopup(R.id.lv_choice_city_item, 0);
        pickInPopup(R.id.lv_choice_city_item, 0);
        waitFor(() -> !text(reg.getWindow().getDecorView(), R.id.tv_register_city).isEmpty());
        ((TextView) reg.findViewById(R.id.et_register_password)).setText(pwd);
        return reg;
    }

    /** Registers a new shipper with the SMS code the stand-in kept; returns the home intent it opens (Config holds its session). */
    protected static Intent registerShipper(String phone, String pwd) {
        Activity reg = fillRegistration(phone, pwd);
        ((TextView) reg.findViewById(R.id.et_register_code)).setText(String.valueOf(server.find("smscodes", "phone", phone).get("code")));
        reg.findViewById(R.id.btn_register_ok).performClick();
        return waitForStarted(reg);
    }

    /** Logs in through LoginActivity as the program does and returns the intent of the home it opens. */
    protected static Intent login(String phone, String pwd) {
        Activity login = open(com.example.yunshangqing.hz.activity.LoginActivity.class);
        ((TextView) login.findViewById(R.id.et_login_phone)).setText(phone);
        ((TextView) login.findViewById(R.id.et_login_password)).setText(pwd);
        login.findViewById(R.id.btn_login).performClick();
        return waitForStarted(login);
    }

    protected static void saveAccount(String phone, String pwd, String mark) {
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
                .putString("USER_NAME", phone).putString("PASSWORD", pwd).putString("MARK", mark).commit();
    }
}
