/*
 * Exercises the notices list, the income screen with its date-filter drawer, and the cached
 * content screens show once the network is gone, using the login and view helpers from
 * MainJobsTest. Each test gets a fresh ApiServer from AppHost, logs in through loginMain, and
 * opens child screens by taking the Intent the parent started and building it with open.
 * Conditions are polled with waitFor because replies come from background threads. The drawer and
 * the collapsing card are moved forward with idleFor on the main looper. The offline test first
 * visits every screen online so their replies get cached, then stops the server and sends a
 * connectivity broadcast before reopening them.
 */
package com.bralenor.epmanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bralenor.epmanager.ui.AccomplishOrder;
import com.bralenor.epmanager.ui.AppointmentDetails;
import com.bralenor.epmanager.ui.ClassifyList;
import com.bralenor.epmanager.ui.MainActivity;
import com.bralenor.epmanager.ui.center.IncomeActivity;
import com.bralenor.epmanager.ui.center.NewsDetails;
import com.bralenor.epmanager.ui.center.NewsListActivity;
import com.bralenor.epmanager.utils.Constant;
import com.bralenor.epmanager.utils.Variable;
import com.bralenor.epmanager.widegt.CustomTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static com.bralenor.epmanager.MainJobsTest.click;
import static com.bralenor.epmanager.MainJobsTest.hasBadge;
import static com.bralenor.epmanager.MainJobsTest.loginMain;
import static com.bralenor.epmanager.MainJobsTest.open;
import static com.bralenor.epmanager.MainJobsTest.row;
import static com.bralenor.epmanager.MainJobsTest.rowText;
import static com.bralenor.epmanager.MainJobsTest.rows;
import static com.bralenor.epmanager.MainJobsTest.toast;
import static com.bralenor.epmanager.MainJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 通知、收入、断网时的缓存
 */
@RunWith(RobolectricTestRunner.class)
public class CenterJobsTest {

    @Before
    public void setUp() {
        AppHost.startHost();
    }

    // ---------- 工具 ----------

    static Callable<Boolean> rowsAre(final ListView lv, final int n) {
        // A condition that waitFor checks on every poll; it is true only when the count is exactly
        // n, so a count that overshoots never matches.
        return new Callable<Boolean>() {
            public Boolean call() {
                return rows(lv) == n;
            }
        };
    }

    static Callable<Boolean> textIs(final Activity a, final int id, final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // Exact string match. If id is not a TextView in a, the call throws, and waitFor
                // rethrows the error.
                return text.equals(text(a, id));
            }
        };
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** 点列表底部的“查看更多” */
    static void loadMore(ListView lv) {
        // Treats the adapter's last item as the footer, builds a view for it with getView, and
        // clicks that view's first child.
        ViewGroup footer = (ViewGroup) lv.getAdapter().getView(lv.getCount() - 1, null, lv);
        click(footer.getChildAt(0));
    }

    /** 在列表顶上往下拉再松手 */
    static void pullDown(ListView lv) {
        // A synthetic drag: down near the top, moves to y 20, 120, 220 and 320 with event times
        // spaced by y, then up at 320, so the list sees a pull of about 300 px from the top.
        long t = SystemClock.uptimeMillis();
        lv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (int y = 20; y <= 320; y += 100) {
            lv.onTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        lv.onTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 50, 320, 0));
        AppHost.idle();
    }

    static void clickRow(ListView lv, int position) {
        // The position is also passed as the id; row comes from MainJobsTest.
        lv.performItemClick(row(lv, position), position, position);
        AppHost.idle();
    }

    /** 我的页签上点一行，进它打开的页面 */
    static <T extends Activity> T fromMine(MainActivity main, int row, Class<T> cls) {
        click(main, R.id.ll_Mine);
        click(main, row);
        // getNextStartedActivity takes the Intent that MainActivity queued for this row, and open
        // builds the screen from it.
        return open(cls, shadowOf(main).getNextStartedActivity());
    }

    /** 点日期框，在底部弹出的日期选择里选一天 */
    static void pickDate(Activity a, int id, int year, int month, int day) {
        click(a, id);
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((DatePicker) pop.findViewById(R.id.widget_date_picker)).updateDate(year, month - 1, day);
        click(pop.findViewById(R.id.widget_date_ok));
    }

    static void openDrawer(IncomeActivity income) {
        click(income, R.id.tv_Filtrate);
        // Advancing the looper clock by one second lets the drawer's open animation run;
        // computeScroll then settles the scroller before the final idle.
        shadowOf(income.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((DrawerLayout) income.findViewById(R.id.drawer_layout)).computeScroll();
        AppHost.idle();
    }

    static boolean drawerOpen(IncomeActivity income) {
        return ((DrawerLayout) income.findViewById(R.id.drawer_layout)).isDrawerOpen(income.findViewById(R.id.right_drawer_layout));
    }

    // ---------- 任务 ----------

    @Test
    public void noticesListRefreshMoreAndReadFlag() {
        MainActivity main = loginMain();
        final NewsListActivity news = fromMine(main, R.id.ct_inform, NewsListActivity.class);
        final ListView lv = (ListView) news.findViewById(R.id.lv_News);
        // The first page holds 10 notices, and the search bar stays hidden on this list.
        waitFor("通知列表", rowsAre(lv, 10));
        assertFalse(news.findViewById(R.id.ll_SearchLayout).isShown());
        assertEquals("回收价格周报", rowText(lv, 1, R.id.tv_News_Title));
        assertEquals("投诉处理流程说明", rowText(lv, 2, R.id.tv_News_Title));
        assertFalse(hasBadge(row(lv, 1)));
        assertTrue(hasBadge(row(lv, 2)));
        assertTrue(hasBadge(row(lv, 3)));   // 下一行已读，不能把这行的角标也去掉
        assertFalse(hasBadge(row(lv, 4)));
        // Load more adds 2 rows. A pull-down refresh goes back to the first page of 10, and a
        // second load more then pages on from that refreshed state.
        loadMore(lv);
        waitFor("加载更多", rowsAre(lv, 12));
        pullDown(lv);
        waitFor("刷新", rowsAre(lv, 10));
        loadMore(lv);
        waitFor("再加载更多", rowsAre(lv, 12));
        // 点未读的一行：打开 news.php?id=…&uid=…
        clickRow(lv, 2);
        // The request Intent is kept because it is needed later to route the details page's result
        // back to news.
        Intent request = shadowOf(news).getNextStartedActivity();
        NewsDetails details = open(NewsDetails.class, request);
        String url = shadowOf((WebView) details.findViewById(R.id.wv_News)).getLastLoadedUrl();
        assertEquals(Constant.Url + "webapp/news.php?id=18&uid=1", url);
        MainJobsTest.post(url.substring(Constant.Url.length()), null);   // 设备上的 WebView 加载这个页面
        // Back finishes the details page; its result code is handed to news by hand, which starts
        // the reload that clears the badge.
        details.onBackPressed();
        shadowOf(news).receiveResult(request, shadowOf(details).getResultCode(), null);
        waitFor("回来后已读", new Callable<Boolean>() {
            public Boolean call() {
                return !hasBadge(row(lv, 2));
            }
        });
        assertEquals(10, rows(lv));   // 从第一页重新取，不把当前页再接一遍
        assertEquals("投诉处理流程说明", rowText(lv, 2, R.id.tv_News_Title));
    }

    @Test
    public void incomeTotalPagesFilterAndCollapse() {
        MainActivity main = loginMain();
        final IncomeActivity income = fromMine(main, R.id.ct_Income, IncomeActivity.class);
        final ListView lv = (ListView) income.findViewById(R.id.lv_Details);
        // The full total over all records; the wait ends only on this exact string, so a different
        // number format would time out.
        waitFor("收入", textIs(income, R.id.tv_Total_Income, "411.4"));
        assertEquals("2025-01-03－2025-04-10", text(income, R.id.tv_Time));
        assertEquals(10, rows(lv));
        assertEquals("C10004", rowText(lv, 1, R.id.tv_CardNumber));
        assertEquals("30.5元", rowText(lv, 1, R.id.tv_GoodsPrice));
        loadMore(lv);
        // The next page adds 4 rows, for 14 in all.
        waitFor("下一页", rowsAre(lv, 14));
        // 筛选：二月
        openDrawer(income);
        assertTrue(drawerOpen(income));
        // Dates are set through the popup pickers, and each field then shows its date formatted as
        // year-month-day.
        pickDate(income, R.id.et_minimum, 2025, 2, 1);
        pickDate(income, R.id.et_maxmum, 2025, 2, 28);
        assertEquals("2025-02-01", text(income, R.id.et_minimum));
        assertEquals("2025-02-28", text(income, R.id.et_maxmum));
        click(income, R.id.tv_confirm);
        // Confirming queries with the range, replaces the list with 4 rows and marks the filter
        // tab as selected.
        waitFor("二月的收入", textIs(income, R.id.tv_Total_Income, "146.5"));
        assertEquals("2025-02-01－2025-02-28", text(income, R.id.tv_Time));
        assertEquals(4, rows(lv));
        assertTrue(income.findViewById(R.id.tv_Filtrate).isSelected());
        // 列表标题：收起卡片，再恢复
        final View card = income.findViewById(R.id.cd_view);
        // The height is captured before collapsing, so the restored card can be compared with it.
        final int height = card.getHeight();
        CustomTextView title = (CustomTextView) income.findViewById(R.id.ct_listTitle);
        click(title);
        assertEquals("恢复列表", ((TextView) title.getChildAt(2)).getText().toString());
        // One second of looper time completes the collapse to height 0; the caption at child index
        // 2 switches between its two labels.
        shadowOf(income.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, card.getHeight());
        click(title);
        assertEquals("列表最大化", ((TextView) title.getChildAt(2)).getText().toString());
        shadowOf(income.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(height, card.getHeight());
    }

    @Test
    public void offlineScreensShowCachedReplies() {
        MainActivity main = loginMain();
        // 联网时走一遍：订单详情、完成订单（分类）、通知、收入、回收箱
        click(main, R.id.ll_Already);
        final ListView mine = (ListView) main.findViewById(R.id.lv_Already);
        waitFor("已接单", rowsAre(mine, 7));
        clickRow(mine, 1);
        Intent detailsIntent = shadowOf(main).getNextStartedActivity();
        final AppointmentDetails details = open(AppointmentDetails.class, detailsIntent);
        waitFor("订单详情", new Callable<Boolean>() {
            public Boolean call() {
                return text(details, R.id.tv_ClientName).length() > 0;
            }
        });
        String client = text(details, R.id.tv_ClientName);
        CustomTextView title = (CustomTextView) details.findViewById(R.id.Title);
        // The title's third child opens the popup menu, and tv_Accomplish in that menu starts
        // AccomplishOrder.
        click(title.getChildAt(2));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_Accomplish));
        Intent accomplishIntent = shadowOf(details).getNextStartedActivity();
        open(AccomplishOrder.class, accomplishIntent);
        Intent newsIntent = fromMine(main, R.id.ct_inform, NewsListActivity.class).getIntent();
        Intent incomeIntent = fromMine(main, R.id.ct_Income, IncomeActivity.class).getIntent();
        MainActivity restarted = AppHost.launch().get();
        click(restarted, R.id.ll_Box);
        waitFor("回收箱", rowsAre((ListView) restarted.findViewById(R.id.lv_Box), 2));
        // 网络变化广播记下有没有网络；断网时接口服务也连不上
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppHost.idle();
        assertTrue(Variable.Net);
        AppHost.server.stop();
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppHost.idle();
        assertFalse(Variable.Net);
        // 再打开这些页面：显示上次缓存的内容
        final AppointmentDetails offline = open(AppointmentDetails.class, detailsIntent);
        waitFor("缓存的订单详情", textIs(offline, R.id.tv_ClientName, client));
        // 没缓存过的订单：详情取不到，点电话、菜单里的完成订单都不打开什么（也不崩）
        final AppointmentDetails none = open(AppointmentDetails.class, new Intent(main, AppointmentDetails.class).putExtra("oid", "1002"));
        waitFor("取详情失败", new Callable<Boolean>() {
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        click(none, R.id.tv_ClientPhone);
        click(((CustomTextView) none.findViewById(R.id.Title)).getChildAt(2));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_Accomplish));
        // With no details loaded, neither the phone tap nor the menu item starts any screen.
        assertNull(shadowOf(none).getNextStartedActivity());
        final AccomplishOrder accomplish = open(AccomplishOrder.class, accomplishIntent);
        final ListView goods = (ListView) accomplish.findViewById(R.id.lv_AccomplishGoods);
        waitFor("缓存的分类", new Callable<Boolean>() {
            public Boolean call() {
                return rows(goods) > 0;
            }
        });
        // Tapping a goods row's category opens ClassifyList with the cached category names in the
        // list extra, in that order.
        click(row(goods, 0).findViewById(R.id.tv_AffirmGoodsClassify));
        Intent classify = shadowOf(accomplish).getNextStartedActivity();
        assertEquals(ClassifyList.class.getName(), classify.getComponent().getClassName());
        assertEquals(Arrays.asList("纸类", "塑料", "金属", "家电"), classify.getStringArrayListExtra("list"));
        NewsListActivity news = open(NewsListActivity.class, newsIntent);
        waitFor("缓存的通知", rowsAre((ListView) news.findViewById(R.id.lv_News), 10));
        IncomeActivity income = open(IncomeActivity.class, incomeIntent);
        waitFor("缓存的收入", textIs(income, R.id.tv_Total_Income, "411.4"));
        // A fresh MainActivity shows the 2 boxes from the cache, with the first one's name intact.
        final MainActivity again = AppHost.launch().get();
        click(again, R.id.ll_Box);
        waitFor("缓存的回收箱", rowsAre((ListView) again.findViewById(R.id.lv_Box), 2));
        assertEquals("智能回收箱A001", rowText((ListView) again.findViewById(R.id.lv_Box), 0, R.id.tv_Box_Name));
    }

    // ---------- 规则 ----------

    @Test
    public void newsSearchBarKeywordAndOwnUrl() {
        MainActivity main = loginMain();
        // type 1 with a title gives a list that shows the search bar, unlike the notices list.
        Intent intent = new Intent(main, NewsListActivity.class).putExtra("title", "新闻").putExtra("type", "1");
        NewsListActivity news = open(NewsListActivity.class, intent);
        ListView lv = (ListView) news.findViewById(R.id.lv_News);
        waitFor("新闻", rowsAre(lv, 6));
        assertTrue(news.findViewById(R.id.ll_SearchLayout).isShown());
        ((EditText) news.findViewById(R.id.et_Search)).setText("纸类");
        click(news, R.id.tv_Search);
        // The keyword narrows the list to a single matching row.
        waitFor("搜索", rowsAre(lv, 1));
        assertEquals("纸类回收价格说明", rowText(lv, 1, R.id.tv_News_Title));
        clickRow(lv, 1);
        Intent details = shadowOf(news).getNextStartedActivity();
        // This row's Intent carries the service page URL and the row title as extras.
        assertEquals(Constant.Url + "webapp/custphone.php", details.getStringExtra("url"));
        assertEquals("纸类回收价格说明", details.getStringExtra("name"));
    }

    @Test
    public void incomeWrongDateOrderAndReset() {
        MainActivity main = loginMain();
        final IncomeActivity income = fromMine(main, R.id.ct_Income, IncomeActivity.class);
        final ListView lv = (ListView) income.findViewById(R.id.lv_Details);
        waitFor("收入", textIs(income, R.id.tv_Total_Income, "411.4"));
        // 只填开始日期
        openDrawer(income);
        // With only a start date, the query uses it as a lower bound and leaves 2 rows.
        pickDate(income, R.id.et_minimum, 2025, 4, 1);
        click(income, R.id.tv_confirm);
        waitFor("四月起", textIs(income, R.id.tv_Total_Income, "50.3"));
        assertEquals(2, rows(lv));
        // 结束早于开始：提示，不查询，抽屉不关
        openDrawer(income);
        pickDate(income, R.id.et_maxmum, 2025, 3, 1);
        click(income, R.id.tv_confirm);
        // The confirm is rejected before any query, so the drawer remains open.
        assertEquals("请正确输入日期", toast());
        assertTrue(drawerOpen(income));
        // 重置：清空日期，按全部时间重新查询
        click(income, R.id.tv_reset);
        assertEquals("", text(income, R.id.et_minimum));
        assertEquals("", text(income, R.id.et_maxmum));
        assertFalse(income.findViewById(R.id.tv_Filtrate).isSelected());
        // Reset queries with no bounds, which restores the full total, 10 rows and the full range
        // label.
        waitFor("全部收入", textIs(income, R.id.tv_Total_Income, "411.4"));
        assertEquals(10, rows(lv));
        assertEquals("2025-01-03－2025-04-10", text(income, R.id.tv_Time));
    }
}
