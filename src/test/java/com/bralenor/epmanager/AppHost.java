/*
 * Runs the app inside Robolectric as if on a device and provides the helpers that the other tests
 * in the package call. startHost must run first in each test: it replaces any previous ApiServer,
 * resets the login and location statics, points the Constant URLs at the new server and grants
 * permissions. launch builds MainActivity, feedLocation pushes a location through the shadow
 * LocationManager, and idle and waitFor drive the paused main looper, because server replies
 * arrive on background threads. The start test chains these steps, prints every visible text and
 * saves a PNG of the decor view.
 */
package com.bralenor.epmanager;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralenor.epmanager.ui.MainActivity;
import com.bralenor.epmanager.utils.Constant;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import apiserver.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * 启动类：Robolectric 在这里充当设备与宿主。启动 stubs/ 的接口服务（127.0.0.1），把 Constant 的地址指向它，
 * 授予清单中的权限，像设备一样送一次定位（坐标取自 -Dloc.lon / -Dloc.lat），启动 MainActivity，并打印屏幕内容。
 * 运行：mvn -B test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    /**
     * Static so that helper methods and other test classes share it; CenterJobsTest stops it to
     * cut the app off from the server. It stays null until the first startHost call.
     */
    public static ApiServer server;

    /** 启动接口服务（每次一个新的，状态取自种子数据）并指向它；授予权限 */
    public static void startHost() {
        // Stopping the previous server first means each test gets a fresh one whose state comes
        // from seed data, so writes from an earlier test do not leak into the next.
        if (server != null) {
            server.stop();
        }
        // The port comes from the api.port system property; when the property is unset, 0 is
        // passed to ApiServer.start as is.
        server = ApiServer.start(Integer.getInteger("api.port", 0));
        // 像新进程一样：未登录，未定位
        Constant.userID = "0";
        Constant.type = "0";
        MyApplication.lon = 0;
        MyApplication.lat = 0;
        // ButterKnife 重新允许点击的消息投递在主线程，上一个测试结束时可能已被丢弃
        try {
            // The static field enabled is set back to true by reflection; if a test ended while it
            // was false, the first click of the next test would be swallowed.
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        // Set only after the server is up, because getUrl is known only then. The agreement and
        // service page URLs are built from it, so all three are reassigned together.
        Constant.Url = server.getUrl();
        Constant.AgreeMentUrl = Constant.Url + "webapp/news.php?id=7";
        Constant.ServiceUrl = Constant.Url + "webapp/custphone.php";
        Application app = RuntimeEnvironment.getApplication();
        // Grants these permissions on the shadow application so that permission checks in the app
        // see them as granted and no request is needed.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** 像设备一样送一次定位 */
    public static void feedLocation(double lon, double lat) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // A GPS-provider location stamped with the current time; simulateLocation hands it to
        // registered listeners, and idle then runs whatever those listeners posted to the main
        // looper.
        Location loc = new Location(LocationManager.GPS_PROVIDER);
        loc.setLongitude(lon);
        loc.setLatitude(lat);
        loc.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(loc);
        idle();
    }

    /**
     * Reads the loc.lon and loc.lat system properties with fixed defaults; parseDouble throws
     * NumberFormatException if a property is not a number.
     */
    public static void feedLocation() {
        feedLocation(Double.parseDouble(System.getProperty("loc.lon", "116.404")),
                Double.parseDouble(System.getProperty("loc.lat", "39.915")));
    }

    public static ActivityController<MainActivity> launch() {
        // setup drives the activity through create, start, resume and visible; the idle afterwards
        // runs messages posted during those callbacks before the caller inspects the screen.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    /** 主线程消息循环跑空 */
    public static void idle() {
        // Runs every message already due on the paused main looper; messages delayed into the
        // future are not advanced.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 让主线程循环，直到条件成立（网络请求在后台线程） */
    public static boolean waitFor(Callable<Boolean> condition) {
        // Polls for up to 10 seconds of wall time and runs the looper before each check, so
        // results posted from background threads get delivered. It returns false on timeout rather
        // than failing; callers decide whether to assert. Any exception from the condition, or an
        // interrupt during the sleep, is rethrown unchecked.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                idle();
                if (condition.call()) return true;
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return false;
    }

    /** 屏幕上可见的文字 */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped whole. Empty TextViews are ignored, and children are visited in index order,
        // which gives a depth-first list.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    @Test
    public void start() throws Exception {
        startHost();
        System.out.println("接口服务：" + Constant.Url);
        final Activity activity = launch().get();
        feedLocation();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // More than 8 visible texts counts as the main screen having filled in. The
                // waitFor result is ignored, so after a timeout the test still prints whatever is
                // shown.
                return visibleTexts(activity.getWindow().getDecorView()).size() > 8;
            }
        });
        // Half a second of wall time and one more idle let trailing replies land before the texts
        // are printed and the screen is drawn.
        Thread.sleep(500);
        idle();
        View decor = activity.getWindow().getDecorView();
        System.out.println("屏幕：" + activity.getClass().getSimpleName());
        for (String text : visibleTexts(decor)) System.out.println("  " + text);
        // Draws the decor view at its laid-out size into an ARGB bitmap and writes it as a PNG
        // under target; createBitmap throws if the width or height is 0.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("截图：" + png.getAbsolutePath());
    }
}
