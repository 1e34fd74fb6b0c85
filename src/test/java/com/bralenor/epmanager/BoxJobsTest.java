/*
 * Drives the recycling-box and clearing screens end to end against the ApiServer that AppHost
 * starts before each test, on a fixed phone-sized screen. The system does not really launch
 * screens here. follow takes the Intent that a screen has just started and builds the target
 * activity from it, and back hands a finished child's OK result to its parent by hand, so a chain
 * of screens is unwound one level at a time. The helpers find and click views by their visible
 * label, waitText and waitFollow poll through AppHost.waitFor, and post asks the server directly
 * what the app stored.
 */
package com.bralenor.epmanager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bralenor.epmanager.ui.AccomplishOrder;
import com.bralenor.epmanager.ui.BoxDetails;
import com.bralenor.epmanager.ui.ClearOrderList;
import com.bralenor.epmanager.ui.MainActivity;
import com.bralenor.epmanager.ui.ManualClear;
import com.bralenor.epmanager.ui.QRCodeClear;
import com.bralenor.epmanager.utils.Constant;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 回收箱与清理：回收箱标签、箱子详情、开始清理、扫码、手动输入，连到完成订单再逐层关闭（屏幕按常见手机大小） */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class BoxJobsTest {

    /**
     * Set only by openBoxTab; no other test reads it.
     */
    private MainActivity mMain;

    @Before
    public void setUp() {
        // Each test starts with a fresh server, logged-out statics and granted permissions.
        AppHost.startHost();
    }

    /** 1. 回收箱标签：回收员类型（1）可见的箱子，每行地址、小区、清理时间、总量、名称 */
    @Test
    public void boxTabListsBoxesOfCollectorType() {
        // texts joins the visible strings with '|', so one contains check can cover several
        // fields. Only boxes for collector type 1 must appear, and a seeded item that is not a box
        // of that type must be absent.
        String rows = texts(openBoxTab());
        assertTrue(rows, rows.contains("智能回收箱A001") && rows.contains("智能回收箱A002"));
        assertTrue(rows, rows.contains("现总量11") && rows.contains("现总量9"));
        assertTrue(rows, rows.contains("和平里小区") && rows.contains("安贞小区") && rows.contains("北京市-北京市-东城区"));
        assertTrue(rows, rows.contains("2025-05-01 08:00:00") && rows.contains("2025-05-02 08:30:00"));
        assertFalse(rows, rows.contains("社区回收站"));
    }

    /** 2. 点一行进入箱子详情：箱子的字段与箱内物品合计 */
    @Test
    public void boxRowOpensDetailsWithGoodsTotals() {
        ListView list = openBoxTab();
        // Clicks the first visible row; getChildAt counts on-screen children, which here begin at
        // adapter position 0.
        list.performItemClick(list.getChildAt(0), 0, 0);
        BoxDetails details = follow(mMain, BoxDetails.class);
        waitText(details, "和平里东街11号院南门");
        String s = texts(details);
        // Labels and values appear in visit order, so each joined substring also checks that the
        // fields sit next to each other in that order.
        assertTrue(s, s.contains("智能回收箱|编号：|A001|地区：|北京市-北京市-东城区"));
        assertTrue(s, s.contains("负责人：|王师傅|清理时间：|2025-05-01 08:00:00"));
        assertTrue(s, s.contains("报纸|3|塑料瓶|1|易拉罐|2|纸板箱|5"));
    }

    /** 3. 开始清理：当天第一次先确认，确认后上传清理时间、记下今天、打开扫码页面 */
    @Test
    public void startClearingAsksOnceThenOpensScan() {
        // 上个月的同一天开始过清理（那时记下的是几号）：今天仍要先确认
        RuntimeEnvironment.getApplication().getSharedPreferences(Constant.UserInfo, 0).edit()
                .putString(Constant.Day, String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH))).commit();
        // The preset Day holds only today's day of month. openScan still requires the confirm
        // dialog, which shows that a bare day number is not taken as today; the value is then
        // replaced by the full yyyyMMdd date.
        BoxDetails details = openDetails();
        QRCodeClear scan = openScan(details);
        assertFalse(scan.isFinishing());
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        assertEquals(today, details.getSharedPreferences(Constant.UserInfo, 0).getString(Constant.Day, ""));
        // Reads box B1 back from the server to check that the clearing time uploaded on confirm
        // starts with today's date.
        String stored = post("order/getboxdetail.php", "{\"boxid\":\"B1\"}");
        assertTrue(stored, stored.contains("\"collecttime\":\"" + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date())));
    }

    /** 4. 扫码：查到订单进入完成订单，提交后扫码页面以 OK 关闭，回到箱子详情 */
    @Test
    public void scanFindsOrderAndFinishingClosesBackToDetails() {
        BoxDetails details = openDetails();
        QRCodeClear scan = openScan(details);
        // Feeds a generated QR image straight into the scanner view, as if the camera had captured
        // that frame.
        scan.mScannerView.onPreviewFrame(qr("QR2003"));
        AccomplishOrder order = waitFollow(scan, AccomplishOrder.class);
        waitText(order, "纸板箱");
        // Submitting closes AccomplishOrder with OK. finishOrder passes that result to scan, which
        // must then finish with OK itself while details stays open.
        finishOrder(order, scan);
        assertTrue(scan.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertFalse(details.isFinishing());
        // After completion, the server's record of the box no longer lists that order's goods.
        assertFalse(post("order/getboxdetail.php", "{\"boxid\":\"B1\"}").contains("纸板箱"));
    }

    /** 5. 手动输入：卡号查到多个订单时先选订单，完成后逐层关闭，回到箱子详情 */
    @Test
    public void manualCardPicksOrderAndFinishingClosesChain() {
        BoxDetails details = openDetails();
        QRCodeClear scan = openScan(details);
        click(scan, "手动输入");
        ManualClear manual = follow(scan, ManualClear.class);
        ((EditText) manual.findViewById(R.id.et_CardNumber)).setText("C10001");
        manual.findViewById(R.id.btn_commit).performClick();
        // This card number matches several orders, so the manual page opens the order picker
        // rather than the completion page.
        ClearOrderList picker = waitFollow(manual, ClearOrderList.class);
        ListView list = (ListView) picker.findViewById(R.id.lv_ClearOrder);
        waitText(picker, "2002");
        String rows = texts(list);
        assertTrue(rows, rows.contains("2001") && rows.contains("周先生  13720000001") && rows.contains("纸类-报纸、塑料-塑料瓶"));
        // Chooses the second row and passes 1 as both position and id.
        list.performItemClick(list.getChildAt(1), 1, 1);
        AccomplishOrder order = follow(picker, AccomplishOrder.class);
        waitText(order, "易拉罐");
        finishOrder(order, picker);
        // Unwinds the chain by hand: each level must have finished with OK once its child's OK
        // result arrived.
        back(picker, manual);
        back(manual, scan);
        assertTrue(scan.isFinishing());
        assertFalse(details.isFinishing());
        String box = post("order/getboxdetail.php", "{\"boxid\":\"B1\"}");
        // Only the chosen order's goods leave the box; goods from another order on the same card
        // remain.
        assertFalse(box, box.contains("易拉罐"));
        assertTrue(box, box.contains("报纸"));
    }

    /** 规则：当天再点开始清理直接打开扫码（请求码 900）；画面里没有码时提示“未发现二维码”并关闭 */
    @Test
    public void scanRules() {
        BoxDetails details = openDetails();
        openScan(details);
        // openScan already stored today's date, so a second tap must skip the dialog, and the
        // count of shown dialogs stays the same.
        int dialogs = ShadowDialog.getShownDialogs().size();
        click(details, "开始清理");
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // peek leaves the Intent queued, so follow can still take it on the next line.
        assertEquals(900, shadowOf(details).peekNextStartedActivityForResult().requestCode);
        QRCodeClear again = follow(details, QRCodeClear.class);
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // A plain white frame contains no code to decode.
        blank.eraseColor(Color.WHITE);
        again.mScannerView.onPreviewFrame(blank);
        assertEquals("未发现二维码", ShadowToast.getTextOfLatestToast());
        assertTrue(again.isFinishing());
        // After the failed scan the page has started nothing.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    /** 规则：扫到没有订单的码，返回键重新扫描，再扫对的码进入完成订单；没扫到码时返回键关闭页面 */
    @Test
    public void backAfterUnknownCodeRestartsScan() {
        QRCodeClear scan = openScan(openDetails());
        // No order matches this code; waitFor polls until the toast is shown.
        scan.mScannerView.onPreviewFrame(qr("QR9999"));
        assertTrue(AppHost.waitFor(OrderJobsTest.toast("未找到相关订单")));
        // Back after an unmatched code restarts scanning rather than closing, so the next frame is
        // still decoded.
        pressBack(scan);
        assertFalse(scan.isFinishing());
        scan.mScannerView.onPreviewFrame(qr("QR2003"));
        waitText(waitFollow(scan, AccomplishOrder.class), "纸板箱");
        // A newly built scan page that has seen no code closes on back.
        QRCodeClear fresh = Robolectric.buildActivity(QRCodeClear.class).setup().get();
        pressBack(fresh);
        assertTrue(fresh.isFinishing());
    }

    /** 规则：两项都空提示“请填写信息”；都填时以设备码为准；只查到一个订单时直接进入完成订单 */
    @Test
    public void manualClearRules() {
        ManualClear manual = Robolectric.buildActivity(ManualClear.class).setup().get();
        EditText code = (EditText) manual.findViewById(R.id.et_EQCode);
        EditText card = (EditText) manual.findViewById(R.id.et_CardNumber);
        // Both fields are empty: a toast appears and no screen is started; the idle lets the toast
        // post.
        manual.findViewById(R.id.btn_commit).performClick();
        AppHost.idle();
        assertEquals("请填写信息", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(manual).getNextStartedActivity());

        // With both fields filled, the lookup follows the device code rather than the card, which
        // shows up as the picker listing 3 orders.
        code.setText("A001");
        card.setText("C10002");
        manual.findViewById(R.id.btn_commit).performClick();
        ClearOrderList picker = waitFollow(manual, ClearOrderList.class);
        assertEquals(3, ((ListView) picker.findViewById(R.id.lv_ClearOrder)).getAdapter().getCount());

        // The card alone matches a single order, which opens the completion page directly without
        // a picker.
        code.setText("");
        manual.findViewById(R.id.btn_commit).performClick();
        AccomplishOrder order = waitFollow(manual, AccomplishOrder.class);
        waitText(order, "纸板箱");
    }

    // ---------------- 帮助方法 ----------------

    /** 像登录过的设备一样（collector1，类型 1）启动，点回收箱标签，等列表出来 */
    private ListView openBoxTab() {
        // Writes the stored user id and type 1 before launch, so MainActivity starts as a
        // logged-in collector.
        RuntimeEnvironment.getApplication().getSharedPreferences(Constant.UserInfo, 0).edit()
                .putString(Constant.UserId, "1").putString(Constant.WType, "1").commit();
        mMain = AppHost.launch().get();
        // Waiting for the second box name makes sure the whole list has loaded, not just its first
        // row.
        mMain.findViewById(R.id.ll_Box).performClick();
        final ListView list = (ListView) mMain.findViewById(R.id.lv_Box);
        waitText(mMain, "智能回收箱A002");
        return list;
    }

    /** 箱子 B1 的详情页面，如同从回收箱列表点进来（以回收员 collector1 的身份） */
    private BoxDetails openDetails() {
        // details is built directly rather than through MainActivity, so the statics that
        // startHost reset to 0 are set here by hand.
        Constant.userID = "1";
        Constant.type = "1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BoxDetails.class).putExtra("bid", "B1");
        BoxDetails details = Robolectric.buildActivity(BoxDetails.class, intent).setup().get();
        // The box number on screen means the detail reply has arrived.
        waitText(details, "A001");
        return details;
    }

    /** 当天第一次：点开始清理，确认，等扫码页面打开 */
    private QRCodeClear openScan(BoxDetails details) {
        click(details, "开始清理");
        // Takes the latest dialog as the confirmation. If none appeared, an older dialog or null
        // comes back and the following lines fail.
        Dialog dialog = ShadowDialog.getLatestDialog();
        String asked = texts(dialog.getWindow().getDecorView());
        assertTrue(asked, asked.contains("是否确认开始清理"));
        click(dialog.getWindow().getDecorView(), "确认");
        return waitFollow(details, QRCodeClear.class);
    }

    /** 完成订单页面点提交，等它以 OK 关闭，把结果交回 parent */
    private void finishOrder(AccomplishOrder order, Activity parent) {
        order.findViewById(R.id.btn_commit).performClick();
        final Activity o = order;
        // Waits for the submit reply to make the page finish; the assert fails if that takes more
        // than 10 seconds.
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return o.isFinishing();
            }
        }));
        back(order, parent);
    }

    /** 按下再松开返回键 */
    private static void pressBack(Activity activity) {
        // Both down and up are sent, because an Activity calls onBackPressed only on the up event
        // that follows a tracked down.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppHost.idle();
    }

    /** 子页面以 OK 关闭，结果交回启动它的页面（系统的做法） */
    private void back(Activity child, Activity parent) {
        assertTrue(child.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(child).getResultCode());
        // Delivers onActivityResult to the parent, passing the child's Intent as the request so
        // the shadow can match it to the request code the parent used.
        shadowOf(parent).receiveResult(child.getIntent(), Activity.RESULT_OK, shadowOf(child).getResultIntent());
        AppHost.idle();
    }

    /** from 刚启动的页面，照它的 Intent 创建出来 */
    private <A extends Activity> A follow(Activity from, Class<A> cls) {
        AppHost.idle();
        // getNextStartedActivity removes the Intent from the queue, so each start can be followed
        // only once. Null means nothing was started, and the class-name check catches the wrong
        // target.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("没有启动 " + cls.getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * The waitFor result is ignored; if nothing starts in time, the null assert in follow reports
     * it.
     */
    private <A extends Activity> A waitFollow(final Activity from, Class<A> cls) {
        AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        return follow(from, cls);
    }

    private void waitText(final Activity activity, final String text) {
        assertTrue(text, AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Matches against the joined string, so text may also match part of a longer label
                // or span two neighbouring ones.
                return texts(activity).contains(text);
            }
        }));
    }

    private static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static String texts(View view) {
        StringBuilder s = new StringBuilder();
        for (String t : AppHost.visibleTexts(view)) {
            // Each text is followed by '|', including the last one.
            s.append(t).append('|');
        }
        return s.toString();
    }

    private static void click(Activity activity, String text) {
        click(activity.getWindow().getDecorView(), text);
    }

    /** 点屏幕上写着 text 的那个控件 */
    private static void click(View view, String text) {
        View found = find(view, text);
        assertNotNull("找不到 " + text, found);
        found.performClick();
        AppHost.idle();
    }

    private static View find(View view, String text) {
        // Matches the whole text exactly, and the first visible match in depth-first order wins.
        // Unlike collect, this walk does not stop at hidden parents, but isShown still rejects any
        // view inside them.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** 相机拍到的一帧：写着 text 的二维码 */
    private static Bitmap qr(String text) {
        try {
            // Encodes text into a 240 by 240 matrix and copies it pixel by pixel, black where a
            // bit is set, so the scanner gets a clean frame.
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            Bitmap bitmap = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) {
                    bitmap.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            return bitmap;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** 直接问接口服务它存了什么 */
    private static String post(String path, String json) {
        try {
            // POSTs the JSON body to the current server; an error status makes getInputStream
            // throw, and the exception is rethrown unchecked.
            HttpURLConnection c = (HttpURLConnection) new URL(Constant.Url + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            OutputStream out = c.getOutputStream();
            out.write(json.getBytes("UTF-8"));
            out.close();
            InputStream in = c.getInputStream();
            // The \A delimiter makes next return the whole body as one token; an empty body would
            // throw NoSuchElementException.
            String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            in.close();
            return body;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
