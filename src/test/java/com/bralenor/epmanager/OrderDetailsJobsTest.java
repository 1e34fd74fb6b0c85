/*
 * Covers the order-detail screen and the screens it leads to, namely big pictures, the client map,
 * nearby collectors, the modify and finish forms and category picking, plus the rules they
 * enforce. It builds on helpers statically imported from OrderJobsTest (login, launch, main,
 * rowOf, until, titleRight, texts, toast) together with AppHost. Screens are reached by taking the
 * Intent a click started and building that activity, so navigation order matters: each next()
 * consumes the Intent the previous step started. Forms are submitted to the local API host, and
 * their effect is checked by reopening the details with the same Intent, which fetches the order
 * again.
 */
package com.bralenor.epmanager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.bralenor.epmanager.ui.AccomplishOrder;
import com.bralenor.epmanager.ui.AppointmentDetails;
import com.bralenor.epmanager.ui.ClassifyList;
import com.bralenor.epmanager.ui.ModificationOrder;
import com.bralenor.epmanager.ui.NearRecyclePersonnel;
import com.bralenor.epmanager.ui.RecyclePersonnelDetails;
import com.bralenor.epmanager.ui.ShowBigPictrue;
import com.bralenor.epmanager.ui.TaskDetails;
import com.bralenor.epmanager.utils.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static com.bralenor.epmanager.OrderJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 订单详情、附近回收员、修改订单、完成订单
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailsJobsTest {

    @Before
    public void setUp() {
        AppHost.startHost();
    }

    @After
    public void tearDown() {
        // Drains main-thread work a test left queued so it does not run into the next test's fresh
        // host.
        AppHost.idle();
    }

    /** 打开订单详情，等数据到 */
    static AppointmentDetails details(Intent in) {
        AppointmentDetails d = Robolectric.buildActivity(AppointmentDetails.class, in).setup().get();
        final TextView name = (TextView) d.findViewById(R.id.tv_ClientName);
        // Details load from the network; the client name being filled marks the data as arrived.
        until(new Callable<Boolean>() {
            public Boolean call() {
                return name.length() > 0;
            }
        });
        return d;
    }

    /** 在待抢列表点 1001 */
    static AppointmentDetails await1001() {
        ListView lv = launch();
        // rowOf's index is shifted by one to get the item-click position the list uses.
        lv.performItemClick(null, rowOf(lv, "1001") + 1, 0);
        // main is the main activity that launch() opened; the click is checked through the Intent
        // it started.
        return details(shadowOf(main).getNextStartedActivity());
    }

    /** 在已接单列表点订单 oid，返回打开详情的 Intent */
    static Intent mine(final String oid) {
        // Switches to the accepted-orders tab, which loads its list after the switch.
        main.findViewById(R.id.ll_Already).performClick();
        final ListView lv = (ListView) main.findViewById(R.id.lv_Already);
        until(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for both an adapter and the wanted order, because the list is filled
                // asynchronously and may first show without it.
                return lv.getAdapter() != null && rowOf(lv, oid) >= 0;
            }
        });
        lv.performItemClick(null, rowOf(lv, oid) + 1, 0);
        // Returns the Intent rather than the screen, so a test can reopen the same order later to
        // see what the server now holds.
        return shadowOf(main).getNextStartedActivity();
    }

    static View popup() {
        // The title menu is a PopupWindow, which the application shadow tracks as the latest one
        // shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static void menu(Activity d, String item) {
        titleRight(d.getWindow().getDecorView());
        click(popup(), item);
    }

    static <T extends Activity> T next(Activity from, Class<T> c) {
        // Consumes the next started Intent; if nothing was started it is null and the build fails.
        return Robolectric.buildActivity(c, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    static void dialed(Activity from, String phone) {
        Intent call = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + phone, call.getDataString());
    }

    /** 分类列表里点第 i 行，结果交回 from；返回列表里的名称 */
    static List<String> pick(final Activity from, int i) {
        until(new Callable<Boolean>() {
            public Boolean call() {
                // Peeks without consuming, so the Intent is still there for getNextStartedActivity
                // below.
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        Intent in = shadowOf(from).getNextStartedActivity();
        ClassifyList c = Robolectric.buildActivity(ClassifyList.class, in).setup().get();
        ((ListView) c.findViewById(R.id.lv_classify)).performItemClick(null, i, 0);
        // Hands the picker's result code and Intent back to the opener, the same way the system
        // returns an activity result.
        shadowOf(from).receiveResult(in, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        // Returns the choices the opener passed in, so a test can check which categories were
        // offered.
        return in.getStringArrayListExtra("list");
    }

    /** 加号 → 从相册选择 → 相册交回一张图片 */
    static void addPhoto(Activity a) throws Exception {
        File png = new File(a.getCacheDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(png);
        // Writes a real 40×30 PNG so the screen can decode the returned file like a gallery image.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        GridView g = (GridView) a.findViewById(R.id.grid_photo);
        // The last grid cell is the add tile; its view is built from the adapter and clicked
        // directly.
        g.getAdapter().getView(g.getAdapter().getCount() - 1, null, g).findViewById(R.id.gridImage).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
        // Answers the gallery request with RESULT_OK and a file Uri, standing in for the picker
        // app.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png)));
    }

    /** 按住录音 secs 秒再松开；麦克风录下的内容由这里写进文件 */
    static void record(Activity a, int secs) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), "recording.mp3");
        FileOutputStream out = new FileOutputStream(f);
        // The shadow recorder produces no audio, so the file the screen expects is written in
        // advance.
        out.write(new byte[]{1, 2, 3, 4});
        out.close();
        View b = a.findViewById(R.id.recordButton);
        b.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Holding the button is simulated by advancing the main looper's clock; 3 seconds here
        // shows as 3" on the form.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(secs));
        b.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** 准时、操作规范、服务态度的星数 */
    static void stars(Activity a, float p, float o, float s) {
        // Compares all three ratings at once, so a failure shows every value.
        assertEquals(Arrays.asList(p, o, s), Arrays.asList(((RatingBar) a.findViewById(R.id.rb_Punctuality)).getRating(),
                ((RatingBar) a.findViewById(R.id.rb_Operation)).getRating(), ((RatingBar) a.findViewById(R.id.rb_Service)).getRating()));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void detailsShowOrderPartsAndActions() {
        login("collector1");
        AppointmentDetails d = await1001();
        assertTrue(texts(d.findViewById(R.id.mScroll)).containsAll(Arrays.asList("陈女士", "13910000001",
                "北京市-北京市-东城区   和平里小区", "1楼1门101", "请提前电话联系", "待回收", "2025-05-01 08:10:00",
                "2025-05-10  上午", "已读", "纸类", "报纸", "5")));
        // A pending order has no donation, quote, third photo, feedback or complaint sections.
        for (int id : new int[]{R.id.ll_Donate, R.id.ll_Askedprice, R.id.iv_Photo3, R.id.ll_FeedBack, R.id.ll_Complain}) {
            assertFalse(d.findViewById(id).isShown());
        }
        d.findViewById(R.id.iv_Photo2).performClick();
        ViewPager vp = (ViewPager) next(d, ShowBigPictrue.class).findViewById(R.id.vp_BigPictrue);
        assertEquals(2, vp.getAdapter().getCount());
        // Photo 2 of the two shown opens the pager at index 1.
        assertEquals(1, vp.getCurrentItem());
        // Registers the remote voice file with a 1000 ms length and a 500 ms prepare delay, so
        // preparation is asynchronous.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Constant.Url + "upload/order1001_voice.wav"),
                new ShadowMediaPlayer.MediaInfo(1000, 500));
        d.findViewById(R.id.iv_Voice).performClick();
        // 远程录音在后台准备（要 0.5 秒），点击不等它
        assertEquals(ShadowMediaPlayer.State.PREPARING, shadowOf(d.mediaPlayer).getState());
        // Advancing the clock by exactly the prepare delay completes preparation, and playback
        // then starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(d.mediaPlayer).getState());
        d.findViewById(R.id.tv_ClientPhone).performClick();
        dialed(d, "13910000001");
        titleRight(d.getWindow().getDecorView());
        assertEquals(Arrays.asList("完成订单", "修改订单", "附近回收员"), texts(popup()));
        // 客户位置：地图以客户为中心
        d.findViewById(R.id.ll_Client).performClick();
        TaskDetails map = next(d, TaskDetails.class);
        // The map is centred on the client's stored coordinates.
        LatLng c = ((MapView) map.findViewById(R.id.bmapView)).getMap().getMapStatus().target;
        assertEquals(39.916, c.latitude, 1e-6);
        assertEquals(116.406, c.longitude, 1e-6);

        // 已完成的订单：回收员、核定价、反馈、投诉、评价
        d = details(mine("1021"));
        assertTrue(texts(d.findViewById(R.id.mScroll)).containsAll(Arrays.asList("已完成", "张师傅", "13800000001",
                "27.0", "2025-04-10 10:05:00", "　　已按实际重量完成回收", "　　回收员迟到了半小时",
                "　　已提醒回收员注意准时，感谢反馈")));
        // The completed order shows its own ratings of 4, 5 and 4.5 stars.
        stars(d, 4, 5, 4.5f);
        row((ListView) d.findViewById(R.id.lv_FeedBack), 0).findViewById(R.id.iv_Photo1).performClick();
        assertEquals(Arrays.asList(Constant.Url + "upload/feedback1021_1.png"),
                shadowOf(d).getNextStartedActivity().getSerializableExtra("list_img"));
        d.findViewById(R.id.tv_CollectorPhone).performClick();
        dialed(d, "13800000001");

        // 没有位置的订单（1017）：点客户地址不开地图
        d = details(new Intent(main, AppointmentDetails.class).putExtra("oid", "1017"));
        d.findViewById(R.id.ll_Client).performClick();
        assertNull(shadowOf(d).getNextStartedActivity());
    }

    /** 第一张图为空的订单（1003）：点哪张图，大图就从那张开始 */
    @Test
    public void photoClickOpensItsOwnImage() {
        login("collector1");
        ListView lv = launch();
        lv.performItemClick(null, rowOf(lv, "1003") + 1, 0);
        AppointmentDetails d = details(shadowOf(main).getNextStartedActivity());
        // Order 1003 has an empty first picture, so its slot is hidden and the pager holds only
        // the remaining two.
        assertFalse(d.findViewById(R.id.iv_Photo1).isShown());
        d.findViewById(R.id.iv_Photo2).performClick();
        ViewPager vp = (ViewPager) next(d, ShowBigPictrue.class).findViewById(R.id.vp_BigPictrue);
        assertEquals(2, vp.getAdapter().getCount());
        assertEquals(0, vp.getCurrentItem());
        // Lets the click guard from the first tap reset, so the second tap is not swallowed.
        AppHost.idle();
        d.findViewById(R.id.iv_Photo3).performClick();
        assertEquals(1, ((ViewPager) next(d, ShowBigPictrue.class).findViewById(R.id.vp_BigPictrue)).getCurrentItem());
    }

    @Test
    public void nearbyCollectorsListDetailsAndDial() {
        login("collector1");
        AppointmentDetails d = await1001();
        menu(d, "附近回收员");
        NearRecyclePersonnel n = next(d, NearRecyclePersonnel.class);
        ListView nl = (ListView) n.findViewById(R.id.lv_near_recycler);
        until(rows(nl, 3));
        assertTrue(texts(row(nl, 0)).containsAll(Arrays.asList("张师傅", "距离0.2千米", "13800000001")));
        row(nl, 2).findViewById(R.id.tv_PhoneNumber).performClick();
        dialed(n, "13800000002");
        // This list has no header, so item position 2 is the third row, the same row whose phone
        // was dialled.
        nl.performItemClick(null, 2, 0);
        RecyclePersonnelDetails r = next(n, RecyclePersonnelDetails.class);
        assertEquals(Arrays.asList("李师傅", "13800000002", "1", "否", "是"), Arrays.asList(text(r, R.id.tv_RPName),
                text(r, R.id.tv_RPPhone), text(r, R.id.tv_RPNumber), text(r, R.id.tv_Authentication), text(r, R.id.tv_Company)));
        nl.performItemClick(null, 0, 0);
        r = next(n, RecyclePersonnelDetails.class);
        // 10 分制减半，保留半星：8、10、9 → 4、5、4.5 星
        stars(r, 4, 5, 4.5f);
        r.findViewById(R.id.ll_RPPhone).performClick();
        dialed(r, "13800000001");
    }

    @Test
    public void modifyOrderSendsAllAndDetailsShowIt() throws Exception {
        login("collector1");
        launch();
        Intent open = mine("1020");
        AppointmentDetails d = details(open);
        menu(d, "修改订单");
        final ModificationOrder m = next(d, ModificationOrder.class);
        assertEquals("议价中", text(m, R.id.tv_status));
        m.findViewById(R.id.ll_status).performClick();
        // Picks the new status from the dialog by its text.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "接受议价");
        assertEquals("接受议价", text(m, R.id.tv_status));
        ((EditText) m.findViewById(R.id.et_ReplyPrice)).setText("12.5");
        ((EditText) m.findViewById(R.id.et_Remarks)).setText("上门议价");
        for (int i = 0; i < 3; i++) addPhoto(m);
        GridView g = (GridView) m.findViewById(R.id.grid_photo);
        assertEquals(3, g.getAdapter().getCount());
        // 删除前先问
        g.getAdapter().getView(0, null, g).findViewById(R.id.tv_delete).performClick();
        // Deleting asks first; the count stays 3 until the dialog is confirmed.
        assertEquals("3", text(m, R.id.tv_photoSize));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        assertEquals("2", text(m, R.id.tv_photoSize));
        // 语音：录、放、删，再录一段
        record(m, 3);
        assertTrue(m.findViewById(R.id.ll_voice).isShown());
        assertEquals("3\"", text(m, R.id.recorder_time));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Environment.getExternalStorageDirectory() + "/recording.mp3"),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        m.findViewById(R.id.recorder_length).performClick();
        assertTrue(m.findViewById(R.id.id_recorder_anim).getBackground() instanceof AnimationDrawable);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(m.findViewById(R.id.id_recorder_anim).getBackground() instanceof AnimationDrawable);
        ((View) m.findViewById(R.id.ll_voice).getParent()).findViewById(R.id.tv_delete).performClick();
        // Deleting the recording brings back the hint, so a second recording can be made.
        assertTrue(m.findViewById(R.id.tv_HintVoice).isShown());
        record(m, 2);
        m.findViewById(R.id.btn_commit).performClick();
        until(toast("提交成功"));
        assertTrue(m.isFinishing());

        d = details(open);
        // Reloaded details show the new status, the unchanged original price 50.0, the reply price
        // and the remark; remarks are shown indented with full-width spaces.
        assertTrue(texts(d.findViewById(R.id.mScroll)).containsAll(Arrays.asList("接受议价", "50.0", "12.5", "　　上门议价")));
        View fb = row((ListView) d.findViewById(R.id.lv_FeedBack), 0);
        // Two photos remained after one delete, so the second slot is filled and the third is
        // gone.
        assertEquals(View.VISIBLE, fb.findViewById(R.id.iv_Photo2).getVisibility());
        assertEquals(View.GONE, fb.findViewById(R.id.iv_Photo3).getVisibility());
        assertEquals(View.VISIBLE, fb.findViewById(R.id.ll_Voice).getVisibility());
    }

    @Test
    public void finishOrderPicksClassesAndIsKept() throws Exception {
        login("collector1");
        launch();
        Intent open = mine("1019");
        AppointmentDetails d = details(open);
        menu(d, "完成订单");
        // Keeps the request Intent without consuming it, because the result must later be routed
        // back with it.
        Intent in = shadowOf(d).peekNextStartedActivity();
        AccomplishOrder a = next(d, AccomplishOrder.class);
        ListView gl = (ListView) a.findViewById(R.id.lv_AccomplishGoods);
        until(rows(gl, 2));
        // The starting total 17.0 is the two rows' subtotals added: 9.0 and 8.0.
        assertEquals("17.0", text(a, R.id.et_PayAll));
        // 第 2 行：一级选金属，二级清空；二级从接口来，选废铁，单价跟着变
        row(gl, 1).findViewById(R.id.tv_AffirmGoodsClassify).performClick();
        assertEquals(Arrays.asList("纸类", "塑料", "金属", "家电"), pick(a, 2));
        // Picking a first-level category clears the second level and resets unit price and
        // subtotal to 0.0 while the quantity 10 stays.
        assertEquals(Arrays.asList("一级分类：", "金属", "二级分类：", "数量：", "10", "单价：", "0.0", "小计：", "0.0"),
                texts(row(gl, 1)));
        row(gl, 1).findViewById(R.id.ll_AffirmGoodsName).performClick();
        assertEquals(Arrays.asList("易拉罐", "废铁", "废铜"), pick(a, 1));
        // Scrap iron at 2.0 gives 10 × 2.0 = 20.0, and the total becomes 9.0 + 20.0 = 29.0.
        assertTrue(texts(row(gl, 1)).containsAll(Arrays.asList("废铁", "2.0", "20.0")));
        assertEquals("29.0", text(a, R.id.et_PayAll));
        addPhoto(a);
        record(a, 2);
        a.findViewById(R.id.btn_commit).performClick();
        until(toast("订单已完成"));
        assertTrue(a.isFinishing());
        // Passing the form's result back makes the details screen finish, because the order it
        // shows is now complete.
        shadowOf(d).receiveResult(in, shadowOf(a).getResultCode(), null);
        assertTrue(d.isFinishing());

        d = details(open);
        assertTrue(texts(d.findViewById(R.id.mScroll)).containsAll(Arrays.asList("已完成", "29.0", "金属", "废铁")));
        View fb = row((ListView) d.findViewById(R.id.lv_FeedBack), 0);
        assertEquals(View.VISIBLE, fb.findViewById(R.id.iv_Photo1).getVisibility());
        assertEquals(View.VISIBLE, fb.findViewById(R.id.ll_Voice).getVisibility());
    }

    /* ---------- 规则 ---------- */

    @Test
    public void finishCountEditRecomputesAndRowWithoutLevel2Stops() throws Exception {
        login("collector1");
        launch();
        AppointmentDetails d = details(mine("1019"));
        menu(d, "完成订单");
        AccomplishOrder a = next(d, AccomplishOrder.class);
        ListView gl = (ListView) a.findViewById(R.id.lv_AccomplishGoods);
        until(rows(gl, 2));
        // 总价清空：提示补全，不提交
        ((EditText) a.findViewById(R.id.et_PayAll)).setText("");
        a.findViewById(R.id.btn_commit).performClick();
        assertTrue(toast("请将信息补充完整").call());
        ShadowToast.reset();
        View r0 = row(gl, 0);
        ((EditText) r0.findViewById(R.id.et_RealCount)).setText(".");   // 先敲小数点
        assertEquals("0", ((TextView) r0.findViewById(R.id.tv_AllPrice)).getText().toString());
        ((EditText) r0.findViewById(R.id.et_RealCount)).setText("4");
        // Quantity 4 at row 0's unit price 1.5 gives 6.0, and the total becomes 6.0 + 8.0 = 14.0.
        assertEquals("6.0", ((TextView) r0.findViewById(R.id.tv_AllPrice)).getText().toString());
        assertEquals("14.0", text(a, R.id.et_PayAll));
        row(gl, 1).findViewById(R.id.tv_AffirmGoodsClassify).performClick();
        // Choosing the first category leaves row 1 without a second level, which must block
        // submission.
        pick(a, 0);
        a.findViewById(R.id.btn_commit).performClick();
        assertTrue(toast("请将信息补充完整").call());
        assertFalse(a.isFinishing());
    }

    @Test
    public void finishAfterDeletingVoiceSendsNoVoice() throws Exception {
        login("collector1");
        launch();
        Intent open = mine("1019");
        AppointmentDetails d = details(open);
        menu(d, "完成订单");
        AccomplishOrder a = next(d, AccomplishOrder.class);
        until(rows((ListView) a.findViewById(R.id.lv_AccomplishGoods), 2));
        record(a, 2);
        ((View) a.findViewById(R.id.ll_voice).getParent()).findViewById(R.id.tv_delete).performClick();
        assertTrue(a.findViewById(R.id.tv_HintVoice).isShown());
        // Lets the delete's queued work finish before submitting.
        AppHost.idle();
        a.findViewById(R.id.btn_commit).performClick();
        until(toast("订单已完成"));
        View fb = row((ListView) details(open).findViewById(R.id.lv_FeedBack), 0);
        assertEquals(View.GONE, fb.findViewById(R.id.ll_Voice).getVisibility());
    }

    @Test
    public void modifyStatusAloneKeepsPrice() throws Exception {
        login("collector1");
        launch();
        Intent open = mine("1020");
        AppointmentDetails d = details(open);
        menu(d, "修改订单");
        Intent in = shadowOf(d).peekNextStartedActivity();
        ModificationOrder m = next(d, ModificationOrder.class);
        m.findViewById(R.id.ll_status).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拒绝议价");
        // The price fields are left empty, so only the status changes and the stored 50.0 and 30.0
        // stay.
        m.findViewById(R.id.btn_commit).performClick();   // 价格留空
        until(toast("提交成功"));
        assertTrue(texts(details(open).findViewById(R.id.mScroll)).containsAll(Arrays.asList("拒绝议价", "50.0", "30.0")));
        // 回到原来的详情：重新取，再改一次时从新状态开始
        shadowOf(d).receiveResult(in, shadowOf(m).getResultCode(), null);
        final AppointmentDetails back = d;
        until(new Callable<Boolean>() {
            public Boolean call() {
                return texts(back.findViewById(R.id.mScroll)).contains("拒绝议价");
            }
        });
        menu(d, "修改订单");
        // A second edit starts from the status now stored, not from the one first shown.
        assertEquals("拒绝议价", text(next(d, ModificationOrder.class), R.id.tv_status));
    }

    @Test
    public void leavingDuringUploadDropsItsReply() throws Exception {
        login("collector1");
        launch();
        AppointmentDetails d = details(mine("1019"));
        menu(d, "完成订单");
        ActivityController<AccomplishOrder> c = Robolectric.buildActivity(AccomplishOrder.class,
                shadowOf(d).getNextStartedActivity()).setup();
        until(rows((ListView) c.get().findViewById(R.id.lv_AccomplishGoods), 2));
        c.get().findViewById(R.id.btn_commit).performClick();
        // The screen is torn down straight after submitting, before any reply is handled.
        c.pause().stop().destroy();   // 上传中离开：进度框关掉，回复不再交给已关的页面
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Gives the local server time to reply if the request went out, so a reply delivered late
        // would show up.
        Thread.sleep(1000);   // 本机的接口服务早已回复（若请求已发出）
        AppHost.idle();
        // No success toast appears, so a reply arriving after the screen is gone is dropped.
        assertFalse(toast("订单已完成").call());
    }

    @Test
    public void cleanerOpensNoDetailsFromAwaitAndSeesFewerParts() {
        login("cleaner3");
        ListView lv = launch();
        // For this account, tapping a pending order opens nothing; only the grab button acts.
        lv.performItemClick(null, 1, 0);
        assertNull(shadowOf(main).getNextStartedActivity());
        row(lv, rowOf(lv, "1001")).findViewById(R.id.btn_Status).performClick();
        until(toast("抢单成功"));
        AppointmentDetails d = details(mine("1001"));
        // The read state and the three rating rows are hidden for this account.
        for (int id : new int[]{R.id.ll_Read, R.id.ll_Punctuality, R.id.ll_Operation, R.id.ll_Service}) {
            assertFalse(d.findViewById(id).isShown());
        }
        titleRight(d.getWindow().getDecorView());
        assertEquals(Arrays.asList("完成订单"), texts(popup()));
    }
}
