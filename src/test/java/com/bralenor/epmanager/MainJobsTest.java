/*
 * Drives the main screen, the "Mine" tab and the automatic location upload end to end under
 * Robolectric against the local API host that AppHost starts. Static helpers wrap clicking,
 * opening the activity a captured Intent names, list-row lookup and login, and later test classes
 * reuse them. Most steps drain the main looper through AppHost.idle or poll with AppHost.waitFor,
 * because screens fill their lists and toasts after network replies. zhangTo1001 queries the API
 * directly, without the app, so a test can compare the server's recorded state before and after
 * the app uploads a location.
 */
package com.bralenor.epmanager;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bralenor.epmanager.service.LocationService;
import com.bralenor.epmanager.ui.MainActivity;
import com.bralenor.epmanager.ui.base.LoginAty;
import com.bralenor.epmanager.ui.center.AutoLocationActivity;
import com.bralenor.epmanager.utils.Code;
import com.bralenor.epmanager.utils.Constant;
import com.bralenor.epmanager.widegt.BadgeView;
import com.bralenor.epmanager.widegt.CustomTextView;
import com.bralenor.epmanager.widegt.SwitchButton;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 主页面、我的页签、自动上传位置
 */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {

    @Before
    public void setUp() {
        // Each test starts its own host, so server-side changes such as uploaded positions do not
        // carry over between tests.
        AppHost.startHost();
    }

    // ---------- 工具 ----------

    /** 点一下并让主线程跑完（ButterKnife 的防连点要等下一轮消息） */
    static void click(View v) {
        v.performClick();
        AppHost.idle();
    }

    static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    static void waitFor(String what, Callable<Boolean> c) {
        assertTrue(what, AppHost.waitFor(c));
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // Checks that the captured Intent really targets the expected activity before building it,
        // so a wrong navigation fails here and not as a cast or layout error.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume; the idle after it lets any load the activity
        // posted finish before the caller inspects views.
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        AppHost.idle();
        return a;
    }

    static boolean shown(Activity a, int id) {
        View v = a.findViewById(id);
        // isShown also requires every ancestor to be visible, so a list inside a hidden tab counts
        // as not shown even if its own visibility is VISIBLE.
        return v != null && v.isShown();
    }

    static int rows(ListView lv) {
        // Counts only data rows: with one header and eight adapter items, getCount is 8 and the
        // result is 7; a list with no adapter yet counts as 0.
        return lv.getAdapter() == null ? 0 : lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    /** 列表第 position 行（含头部的位置）上某个 TextView 的文字 */
    static String rowText(ListView lv, int position, int id) {
        View row = row(lv, position);
        return row == null ? null : ((TextView) row.findViewById(id)).getText().toString();
    }

    static View row(ListView lv, int position) {
        // Child views exist only for visible rows, so the position is shifted by the first visible
        // one; a row scrolled off screen gives null, and rowText then returns null.
        return lv.getChildAt(position - lv.getFirstVisiblePosition());
    }

    static boolean hasBadge(View v) {
        // A BadgeView answers with its own visibility and is not searched further; any other
        // container is searched depth-first and stops at the first shown badge.
        if (v instanceof BadgeView) return v.isShown();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasBadge(((ViewGroup) v).getChildAt(i))) return true;
            }
        }
        return false;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** 启动主页面，定位，点“我的”页签进登录页，登录 collector1 */
    static MainActivity loginMain() {
        MainActivity main = AppHost.launch().get();
        // A location fix is fed before any tab click because the order lists and distances depend
        // on it.
        AppHost.feedLocation();
        // While logged out, tapping "Mine" starts the login screen; its Intent is consumed on the
        // next line.
        click(main, R.id.ll_Mine);
        login(shadowOf(main).getNextStartedActivity());
        return main;
    }

    static void login(Intent intent) {
        final LoginAty login = open(LoginAty.class, intent);
        ((EditText) login.findViewById(R.id.et_LUserName)).setText("collector1");
        ((EditText) login.findViewById(R.id.et_LPassWord)).setText("123456");
        ((EditText) login.findViewById(R.id.et_Verification)).setText(Code.getInstance().getCode());
        click(login, R.id.btn_Login);
        // Login is asynchronous; the screen finishes only after a successful reply, so finishing
        // is the success signal.
        waitFor("登录", new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
        assertEquals("1", Constant.userID);
    }

    /** 直接问接口服务（不经过 app） */
    static String post(String path, String json) {
        try {
            // Without a body no output stream is opened, so the request goes out as a plain GET;
            // with one it is sent as a UTF-8 JSON POST.
            HttpURLConnection c = (HttpURLConnection) new URL(Constant.Url + path).openConnection();
            if (json != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                OutputStream out = c.getOutputStream();
                out.write(json.getBytes("UTF-8"));
                out.close();
            }
            // The "\\A" delimiter makes the whole response a single token; an empty body makes
            // next() throw, which is wrapped below like every other failure.
            return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** 服务器记下的张师傅（collector1）离订单 1001 的距离 */
    static String zhangTo1001() {
        JsonObject r = new Gson().fromJson(post("order/nearworker.php", "{\"oid\":\"1001\"}"), JsonObject.class);
        // Scans the "wokers" array for the collector1 worker's entry and returns its distance as a
        // string, or null if the worker is absent.
        for (JsonElement w : r.getAsJsonArray("wokers")) {
            if (w.getAsJsonObject().get("wname").getAsString().equals("张师傅")) {
                return w.getAsJsonObject().get("distance").getAsString();
            }
        }
        return null;
    }

    static Callable<Boolean> zhangAt1001() {
        return new Callable<Boolean>() {
            public Boolean call() {
                // The constant comes first, so a null from a missing worker reads as false and
                // polling continues.
                return "0.000".equals(zhangTo1001());
            }
        };
    }

    // ---------- 任务 ----------

    @Test
    public void mainTabsLoginGateLocBroadcastAndBackTwice() {
        final MainActivity m = AppHost.launch().get();
        AppHost.feedLocation();
        // 未登录时切换页签：打开登录页，仍停在待接单
        click(m, R.id.ll_Box);
        Intent login = shadowOf(m).getNextStartedActivity();
        assertTrue(m.findViewById(R.id.ll_Await).isSelected());
        assertTrue(shown(m, R.id.lv_Await));
        assertFalse(shown(m, R.id.lv_Box));
        login(login);
        // 定位广播：移动后的定位让两个订单页签都重新加载
        final ListView await = (ListView) m.findViewById(R.id.lv_Await);
        final ListView already = (ListView) m.findViewById(R.id.lv_Already);
        final String distance = rowText(await, 1, R.id.tv_Distance);
        assertEquals(0, rows(already));
        // Moves the device; both order lists must reload from this fix, which shows as the
        // accepted list reaching 7 rows and the first pending row's distance changing.
        AppHost.feedLocation(116.366, 39.912);
        waitFor("两个列表重新加载", new Callable<Boolean>() {
            public Boolean call() {
                String now = rowText(await, 1, R.id.tv_Distance);
                return rows(already) == 7 && now != null && !now.equals(distance);
            }
        });
        // 登录后四个页签都能切换
        int[] tabs = {R.id.ll_Already, R.id.ll_Box, R.id.ll_Mine, R.id.ll_Await};
        // ct_Income stands for the "Mine" page, which has no list; each tab index pairs with the
        // view that must be visible only while that tab is selected.
        int[] lists = {R.id.lv_Already, R.id.lv_Box, R.id.ct_Income, R.id.lv_Await};
        for (int i = 0; i < tabs.length; i++) {
            click(m, tabs[i]);
            for (int j = 0; j < tabs.length; j++) {
                assertEquals(i == j, m.findViewById(tabs[j]).isSelected());
                assertEquals(i == j, shown(m, lists[j]));
            }
        }
        // After login no tab switch may start another activity.
        assertEquals(null, shadowOf(m).getNextStartedActivity());
        // 返回：第一次提示，2 秒内再按退出
        m.onBackPressed();
        assertEquals("再按一次退出程序", toast());
        assertFalse(m.isFinishing());
        m.onBackPressed();
        assertTrue(m.isFinishing());
    }

    @Test
    public void mineTabProfileIncomeBadgeAndLocationUpload() {
        MainActivity main = loginMain();
        click(main, R.id.ll_Mine);
        // The badge is searched from the icon's parent, because the badge view is attached beside
        // the icon and not inside it.
        final View badgeHost = (View) main.findViewById(R.id.iv_inform).getParent();
        waitFor("登录刷新", new Callable<Boolean>() {
            public Boolean call() {
                return hasBadge(badgeHost);
            }
        });
        assertTrue(AppHost.visibleTexts(badgeHost).contains("5"));
        assertEquals("collector1", ((TextView) main.findViewById(R.id.tv_Name)).getText().toString());
        assertEquals("张师傅", ((TextView) main.findViewById(R.id.tv_Name2)).getText().toString());
        CustomTextView income = (CustomTextView) main.findViewById(R.id.ct_Income);
        // The second child of the first row inside CustomTextView holds the income text, built as
        // one spanned string of amount and label.
        CharSequence text = ((TextView) ((ViewGroup) income.getChildAt(0)).getChildAt(1)).getText();
        assertEquals("411.4  总收入", text.toString());
        TextAppearanceSpan[] spans = ((Spanned) text).getSpans(0, text.length(), TextAppearanceSpan.class);
        assertEquals(2, spans.length);
        assertEquals(22, spans[0].getTextSize());   // text_style1：金额
        assertEquals(13, spans[1].getTextSize());   // text_style2：“总收入”
        // 上传当前位置：站到订单 1001 的位置再点
        assertFalse("0.000".equals(zhangTo1001()));
        // These coordinates match order 1001's client location used in the details tests, so a
        // successful upload makes the server distance 0.000.
        AppHost.feedLocation(116.406, 39.916);
        click(main, R.id.ct_Merchant);
        waitFor("位置上传成功", new Callable<Boolean>() {
            public Boolean call() {
                return "位置上传成功".equals(toast());
            }
        });
        assertEquals("0.000", zhangTo1001());
    }

    @Test
    public void autoLocationSwitchStartsAndStopsUploads() {
        MainActivity main = loginMain();
        click(main, R.id.ll_Mine);
        click(main, R.id.ct_Consult);
        Intent intent = shadowOf(main).getNextStartedActivity();
        AutoLocationActivity auto = open(AutoLocationActivity.class, intent);
        SwitchButton sw = (SwitchButton) auto.findViewById(R.id.sw_Location);
        // The switch starts off because no running LocationService has been reported to the
        // ActivityManager yet.
        assertFalse(sw.isChecked());
        click(sw);
        assertEquals("开启自动上传", toast());
        Intent start = shadowOf(auto).getNextStartedService();
        assertEquals(LocationService.class.getName(), start.getComponent().getClassName());
        // 系统启动服务，并在运行中的服务里报告它
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class, start).create().startCommand(0, 1);
        // The reopened activity decides the switch state from the running-service list, so the
        // list is set to match the now running service.
        reportRunning(true);
        AppHost.feedLocation(116.406, 39.916);
        waitFor("服务上传位置", zhangAt1001());
        // 再进来开关是开的；关掉停止服务
        auto = open(AutoLocationActivity.class, intent);
        sw = (SwitchButton) auto.findViewById(R.id.sw_Location);
        // Checked now because reportRunning(true) put the service in the list; the switch follows
        // that list, not any stored setting.
        assertTrue(sw.isChecked());
        click(sw);
        assertEquals("已停止", toast());
        assertEquals(LocationService.class.getName(), shadowOf(auto).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        // Clears the list so the final reopen reads the service as stopped and the switch comes up
        // off.
        reportRunning(false);
        assertFalse(((SwitchButton) open(AutoLocationActivity.class, intent).findViewById(R.id.sw_Location)).isChecked());
    }

    /** 像系统一样报告正在运行的服务 */
    private static void reportRunning(boolean running) {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ArrayList<ActivityManager.RunningServiceInfo> list = new ArrayList<>();
        // Passing false leaves an empty list, which reads as no service running.
        if (running) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app, LocationService.class);
            list.add(info);
        }
        shadowOf(am).setServices(list);
    }

    // ---------- 规则 ----------

    @Test
    public void mainRulesSameTabAndSlowBack() throws Exception {
        MainActivity main = AppHost.launch().get();
        // 未登录时点当前页签不打开登录页
        click(main, R.id.ll_Await);
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        // 两次返回相隔超过 2 秒：再次提示，不退出
        main.onBackPressed();
        // Waits past the two-second window so the second press counts as a new first press.
        Thread.sleep(2100);
        // Clears the first toast, so the assertion below can only see a toast raised by the second
        // press.
        ShadowToast.reset();
        main.onBackPressed();
        assertEquals("再按一次退出程序", toast());
        assertFalse(main.isFinishing());
    }
}
