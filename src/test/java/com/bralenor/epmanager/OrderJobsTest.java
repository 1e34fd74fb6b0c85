/*
 * Robolectric tests that drive the app's order screens against the server AppHost runs: paging and
 * refreshing the awaiting-orders list, grabbing an order from a row or from the map, the status
 * labels in the accepted list, and the login that a grab requires. Each test first runs setUp. It
 * then optionally logs in and calls launch, which stores the MainActivity in main and waits for
 * the first page. Every wait goes through until, which polls a Callable via AppHost.waitFor. Rows
 * are always built fresh from the unwrapped adapter, so checks read the adapter's current data
 * rather than what is on screen.
 */
package com.bralenor.epmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.bralenor.epmanager.ui.MainActivity;
import com.bralenor.epmanager.ui.TaskDetails;
import com.bralenor.epmanager.ui.base.LoginAty;
import com.bralenor.epmanager.utils.Code;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 订单：待抢列表翻页、抢单、已接单列表、地图
 */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    /**
     * Set only by launch; status, the map test and the grab tests read it, so launch must run
     * first in the same test.
     */
    static MainActivity main;

    @Before
    public void setUp() {
        AppHost.startHost();
    }

    /** ButterKnife 的点击去抖要靠消息循环恢复，留着没跑会挡住下一个测试的点击 */
    @After
    public void tearDown() {
        AppHost.idle();
    }

    /* ---------- 小工具（OrderDetailsJobsTest 也用） ---------- */

    static void until(Callable<Boolean> c) {
        // On a failed wait the message carries the latest toast text, which usually says what the
        // app reported instead.
        assertTrue("toast: " + ShadowToast.getTextOfLatestToast(), AppHost.waitFor(c));
    }

    static Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // Comparing from the expected text keeps the check false, not throwing, while no
                // toast has been shown yet.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    static Callable<Boolean> rows(final ListView lv, final int n) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // False until the list has an adapter; counts only order rows, because adapter()
                // strips the footer.
                return lv.getAdapter() != null && adapter(lv).getCount() == n;
            }
        };
    }

    static Callable<Boolean> finishing(final Activity a) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return a.isFinishing();
            }
        };
    }

    static ListAdapter adapter(ListView lv) {
        ListAdapter ad = lv.getAdapter();
        // Once a footer is added the ListView wraps its adapter, so 15 orders give 16 items
        // outside but 15 here; positions from rowOf and row use this unwrapped count.
        return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
    }

    static View row(ListView lv, int i) {
        // Passing no convertView inflates a new row each call, so its texts and its button
        // listener come from the adapter's current data.
        return adapter(lv).getView(i, null, lv);
    }

    /** 文字里含 key 的那一行的序号 */
    static int rowOf(ListView lv, String key) {
        for (int i = 0; i < adapter(lv).getCount(); i++) {
            // List.contains matches one TextView's whole text, not a substring, so "1001" does not
            // match "10010".
            if (texts(row(lv, i)).contains(key)) return i;
        }
        return -1;
    }

    /** 可见的文字 */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A hidden or gone view drops its whole subtree, so only text a user could see is
        // collected.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** 点 root 里文字为 text 的控件 */
    static void click(View root, String text) {
        // Depth-first, first match in child order, whole-text equality; unlike collect it does not
        // skip hidden views.
        View v = find(root, text);
        assertTrue(text, v != null);
        v.performClick();
        AppHost.idle();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** 输入账号、密码和图上的验证码，点登录 */
    static void login(LoginAty a, String name) {
        ((EditText) a.findViewById(R.id.et_LUserName)).setText(name);
        ((EditText) a.findViewById(R.id.et_LPassWord)).setText("123456");
        ((EditText) a.findViewById(R.id.et_Verification)).setText(Code.getInstance().getCode());
        // Only the user name varies; the captcha is read back from the Code singleton, so it
        // matches whatever the image showed.
        a.findViewById(R.id.btn_Login).performClick();
        // LoginAty finishing is taken as a successful login; a failure leaves it open and until
        // fails with the toast.
        until(finishing(a));
    }

    static void login(String name) {
        login(Robolectric.buildActivity(LoginAty.class).setup().get(), name);
    }

    /** 打开主页，定位后待抢列表第一页到了 */
    static ListView launch() {
        // Stored in the static field so helpers such as status can reach the activity.
        main = AppHost.launch().get();
        AppHost.feedLocation();
        ListView lv = (ListView) main.findViewById(R.id.lv_Await);
        // A full first page of the seed data is 15 rows; the tests count later pages from this.
        until(rows(lv, 15));
        return lv;
    }

    /** 点标题栏右边的文字 */
    static void titleRight(View root) {
        ((ViewGroup) root.findViewById(R.id.Title)).getChildAt(2).performClick();
        AppHost.idle();
    }

    /** 列表底部的“查看更多” */
    static TextView footer(ListView lv) {
        // Uses the wrapped adapter, whose last item is the footer; with 18 orders that is position
        // 18, and its first child holds the text.
        return (TextView) ((ViewGroup) lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv)).getChildAt(0);
    }

    static void loadMore(ListView lv) {
        // Does not idle or wait; callers follow with until.
        footer(lv).performClick();
    }

    /** 在列表顶上往下拉再松手 */
    static void pull(ListView lv) {
        long t = SystemClock.uptimeMillis();
        // All events share down time t; the finger starts at y=10, the top of the list, and is
        // dragged down 300 px in two 150 px moves over 150 ms before release.
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 160, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 310, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, 310, 0));
    }

    /* ---------- 工作 ---------- */

    @Test
    public void awaitTabPagesRefreshesAndKeepsListOnEmptyPage() {
        final ListView lv = launch();
        assertTrue(texts(row(lv, 0)).containsAll(Arrays.asList("1001", "和平里小区", "北京市-北京市-东城区",
                "2025-05-10  上午", "纸类-报纸", "0.8元/公斤", "距离0.2千米", "抢单")));
        assertTrue(texts(row(lv, 1)).contains("2025-05-11  下午"));
        // The next page adds 3 orders, 15 + 3 = 18.
        loadMore(lv);
        until(rows(lv, 18));
        // 1018 at position 17 shows the page was appended, not swapped in.
        assertEquals(17, rowOf(lv, "1018"));
        // 第 2 页是空的：列表不变，底部提示没有更多
        loadMore(lv);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return footer(lv).getText().toString().equals("没有更多数据了");
            }
        });
        // The empty page changed only the footer text; the 18 rows stay.
        assertEquals(18, adapter(lv).getCount());
        pull(lv);
        // Pull-to-refresh reloads from the first page, back to 15 rows, and resets the footer.
        until(rows(lv, 15));
        assertEquals("查看更多", footer(lv).getText().toString());
    }

    @Test
    public void grabFromRowShowsMessageAndAlreadyTab() {
        // Without a login, the grab opens LoginAty instead, as the last test shows.
        login("collector1");
        ListView lv = launch();
        row(lv, rowOf(lv, "1001")).findViewById(R.id.btn_Status).performClick();
        until(toast("抢单成功"));
        ListView already = (ListView) main.findViewById(R.id.lv_Already);
        // The accepted list has 7 orders in alternativeTabShows… seed, so 8 means 1001 was added;
        // the grab also switches tabs.
        until(rows(already, 8));
        assertTrue(already.isShown());
        assertFalse(lv.isShown());
        assertTrue(rowOf(already, "1001") >= 0);
    }

    @Test
    public void alreadyTabShowsStatusLabelsAndColours() {
        login("collector1");
        launch();
        // Tapping the tab header loads the accepted list for the logged-in worker.
        main.findViewById(R.id.ll_Already).performClick();
        ListView lv = (ListView) main.findViewById(R.id.lv_Already);
        until(rows(lv, 7));
        assertTrue(lv.isShown());
        status(lv, "1021", "已完成", R.color.green);
        status(lv, "1019", "待评估", R.color.status);
        status(lv, "1020", "议价中", R.color.status);
        status(lv, "1024", "平台取消", R.color.status);
    }

    void status(ListView lv, String oid, String label, int color) {
        TextView tv = (TextView) row(lv, rowOf(lv, oid)).findViewById(R.id.tv_Success_Status);
        assertEquals(label, tv.getText().toString());
        // Compares the resolved colour value, since the TextView holds the colour, not the
        // resource id.
        assertEquals(main.getResources().getColor(color), tv.getCurrentTextColor());
    }

    @Test
    public void mapShowsMarkersPanelAndGrabs() {
        login("collector1");
        final ListView lv = launch();
        loadMore(lv);
        until(rows(lv, 18));
        // 再往后是空页：列表仍是 18 个订单，地图也要拿到这 18 个
        loadMore(lv);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return footer(lv).getText().toString().equals("没有更多数据了");
            }
        });
        // The first fragment's title bar holds the right-hand text that opens the map.
        titleRight(main.getSupportFragmentManager().getFragments().get(0).getView());
        Intent in = shadowOf(main).getNextStartedActivity();
        // All 18 orders travel to the map in the "data" extra.
        assertEquals(18, in.getParcelableArrayListExtra("data").size());
        TaskDetails map = Robolectric.buildActivity(TaskDetails.class, in).setup().get();
        BaiduMap bm = ((MapView) map.findViewById(R.id.bmapView)).getMap();
        // 1001–1016 有坐标，1017、1018 没有；另一个是自己的位置
        assertEquals(17, bm.getMarkers().size());
        Marker m = null;
        for (Marker each : bm.getMarkers()) {
            // Exact equality is enough because the latitude comes unchanged from the seed data; it
            // selects order 1016.
            if (each.getPosition().latitude == 39.965) m = each;
        }
        bm.performMarkerClick(m);
        View panel = map.findViewById(R.id.ll_MarkLayout);
        assertTrue(texts(panel).containsAll(Arrays.asList("1016", "国贸大厦", "北京市-北京市-海淀区", "金属-废铁",
                "距离9.13千米", "2.0元/公斤", "2025-05-10")));
        // Clicking a marker also centres the map on it.
        assertEquals(39.965, bm.getMapStatus().target.latitude, 1e-6);
        assertEquals(116.489, bm.getMapStatus().target.longitude, 1e-6);
        // A click on the map itself hides the panel.
        bm.performMapClick(m.getPosition());
        assertFalse(panel.isShown());
        // The panel with btn_Status must be open again before grabbing from the map.
        bm.performMarkerClick(m);
        map.findViewById(R.id.btn_Status).performClick();
        until(toast("抢单成功"));
        assertTrue(map.isFinishing());
        // Robolectric does not pass the result between separately built activities, so it is
        // handed to main by hand; the accepted list then reloads to 8.
        shadowOf(main).receiveResult(in, shadowOf(map).getResultCode(), null);
        ListView already = (ListView) main.findViewById(R.id.lv_Already);
        until(rows(already, 8));
        assertTrue(already.isShown() && rowOf(already, "1016") >= 0);
    }

    /* ---------- 规则 ---------- */

    @Test
    public void grabNeedsLoginAndShowsServerMessageWhenTaken() throws Exception {
        ListView lv = launch();
        row(lv, 0).findViewById(R.id.btn_Status).performClick();
        Intent in = shadowOf(main).getNextStartedActivity();
        // With no login, a grab starts LoginAty rather than calling the server.
        assertEquals(LoginAty.class.getName(), in.getComponent().getClassName());
        // LoginAty is built from the started intent, so it sees the same extras the app gave it.
        login(Robolectric.buildActivity(LoginAty.class, in).setup().get(), "collector1");
        // 另一个回收员先抢到了 1001
        HttpURLConnection c = (HttpURLConnection) new URL(AppHost.server.getUrl() + "order/rushorder.php").openConnection();
        c.setDoOutput(true);
        OutputStream out = c.getOutputStream();
        out.write("{\"wid\":\"2\",\"oid\":\"1001\"}".getBytes("UTF-8"));
        out.close();
        // 200 shows only that the request was served; the later toast shows the order was taken.
        assertEquals(200, c.getResponseCode());
        row(lv, rowOf(lv, "1001")).findViewById(R.id.btn_Status).performClick();
        until(toast("手慢了，该订单已被其他回收员抢走"));
        // A refused grab does not switch to the accepted tab.
        assertTrue(lv.isShown());
    }
}
