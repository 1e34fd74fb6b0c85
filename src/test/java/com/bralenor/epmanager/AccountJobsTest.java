/*
 * Drives the app's account screens through Robolectric the way a user would: clicks and typed text
 * go into real activities, results are handed back between screens, and server replies come from
 * the host that AppHost starts. Helpers run the looper after each click, and asynchronous outcomes
 * are checked by passing Callable conditions to AppHost.waitFor. The started-activity queue links
 * the steps: each click that opens a screen is followed by taking its intent and building that
 * activity. Two fields carry state between steps: mProfileIntent, set when the profile is opened,
 * and sScanned, set when the app asks the fake media provider to scan a camera file.
 */
package com.bralenor.epmanager;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bralenor.epmanager.ui.MainActivity;
import com.bralenor.epmanager.ui.base.LoginAty;
import com.bralenor.epmanager.ui.base.RegisterAty;
import com.bralenor.epmanager.ui.center.AuthenticationActivity;
import com.bralenor.epmanager.ui.center.ModificationUserInfo;
import com.bralenor.epmanager.ui.center.ModificationUserPass;
import com.bralenor.epmanager.ui.center.NewsDetails;
import com.bralenor.epmanager.ui.center.UserInfoActivity;
import com.bralenor.epmanager.utils.Code;
import com.bralenor.epmanager.utils.Constant;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 账号功能：登录、注册、网页、个人资料、修改密码、实名认证、退出登录，
 * 都从应用自己的界面走，接口是 stubs/ 的服务。
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Kept so logOut can pause and resume the main screen as if another screen covered it.
     */
    private ActivityController<MainActivity> mController;
    private MainActivity mMain;
    /** 从“我的”打开个人资料的 intent（结果要交回 MainActivity） */
    private Intent mProfileIntent;
    /** 媒体库最近扫描的文件（相机照片写到这里） */
    private static File sScanned;

    /**
     * Order matters: the host starts before the app launches, and the provider is registered under
     * MediaStore.AUTHORITY so the app's media-store calls reach MediaProvider below.
     */
    @Before
    public void setUp() {
        AppHost.startHost();
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        mController = AppHost.launch();
        mMain = mController.get();
    }

    /** 1. 未登录点标签 → 登录页；验证码与账号密码正确 → 资料存入 UserInfo，页面关闭，标签直接切换 */
    @Test
    public void logIn() {
        // Code.getInstance().getCode() reads the captcha the login page is showing, so it passes
        // the local check.
        LoginAty login = loginFromTabs();
        submitLogin(login, "collector1", "123456", Code.getInstance().getCode());
        // The login page finishes only after the server replies, so this uses waitFor rather than
        // an immediate check.
        assertTrue(AppHost.waitFor(finished(login)));
        SharedPreferences sp = prefs();
        assertEquals("1", sp.getString(Constant.UserId, ""));
        assertEquals("collector1", sp.getString(Constant.LoginName, ""));
        assertEquals("123456", sp.getString(Constant.LoginPass, ""));
        assertEquals("张师傅", sp.getString(Constant.Call, ""));
        assertEquals("13800000001", sp.getString(Constant.Phone, ""));
        assertEquals("1", sp.getString(Constant.WType, ""));
        assertEquals("东城区", sp.getString(Constant.Area, ""));
        assertEquals("东华门大街1号", sp.getString(Constant.Address, ""));
        assertEquals("1", sp.getString(Constant.Authflag, ""));
        assertEquals("1", Constant.userID);
        click(mMain, R.id.ll_Mine);
        // Once logged in, tapping the tab opens no screen, so the next started intent is null.
        assertNull(shadowOf(mMain).getNextStartedActivity());
        // The income text comes from the server's data for this user, with two spaces inside.
        assertTrue(AppHost.waitFor(shows(mMain, "411.4  总收入")));
        assertTrue(texts(mMain).contains("张师傅"));
    }

    /** 2. 登录页 → 注册：获取验证码并倒计时，正确验证码注册，回到登录页后新账号登录 */
    @Test
    public void register() {
        LoginAty login = loginFromTabs();
        click(login, R.id.tv_Register);
        Intent started = shadowOf(login).getNextStartedActivity();
        RegisterAty reg = Robolectric.buildActivity(RegisterAty.class, started).setup().get();
        type(reg, R.id.et_Phone, "13912345678");
        click(reg, R.id.tv_Code);
        TextView code = (TextView) reg.findViewById(R.id.tv_Code);
        // The progress dialog closing marks the reply to the code request; only then has the
        // countdown started.
        assertTrue(AppHost.waitFor(dialogClosed()));
        assertFalse(code.isEnabled());
        assertEquals("120秒后重试", code.getText().toString());
        // Advancing the main looper's clock by one second moves the countdown from 120 to 119.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("119秒后重试", code.getText().toString());
        // 短信里的验证码：只发到手机上，接口的回复里不带
        assertNull(ReflectionHelpers.getField(reg, "msgCode"));
        // The code is read from the server's store, because the app never receives it.
        type(reg, R.id.et_Register_Verification, sentCode("13912345678"));
        type(reg, R.id.et_PassWord, "pw2025");
        click(reg, R.id.btn_Register);
        assertTrue(AppHost.waitFor(finished(reg)));
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // Hands the register page's result to the login page, which then logs in with the new
        // account; user id 5 is the id the server assigns it.
        backTo(login, started, reg);
        assertTrue(AppHost.waitFor(finished(login)));
        assertEquals("5", prefs().getString(Constant.UserId, ""));
        assertEquals("13912345678", prefs().getString(Constant.LoginName, ""));
        assertEquals("pw2025", prefs().getString(Constant.LoginPass, ""));
    }

    /** 3. 用户协议（注册页）、客服（登录页的找回密码、个人资料的标题右侧）打开 NewsDetails */
    @Test
    public void webPages() {
        LoginAty login = loginFromTabs();
        click(login, R.id.RetrievePassword);
        // Each open() takes the next started intent, so every click that opens a page is checked
        // before the next click.
        assertPage(login, Constant.ServiceUrl, "客服");
        click(login, R.id.tv_Register);
        RegisterAty reg = open(login, RegisterAty.class);
        click(reg, R.id.tv_Agreement);
        assertPage(reg, Constant.AgreeMentUrl, "用户协议");
        // profile() logs in from the same main screen, then opens the profile page.
        UserInfoActivity info = profile();
        clickTitleRight(info);
        assertPage(info, Constant.ServiceUrl, "客服");
    }

    /** 4. 个人资料：显示已存资料；称呼、小区/大厦、地址、类型、地区的修改到达服务端并显示、保存；头像 */
    @Test
    public void profileEdits() throws Exception {
        UserInfoActivity info = profile();
        // The stored login data is shown as loaded: login name, call, type, region as
        // province-city-area, building, address and auth state.
        assertTrue(texts(info).containsAll(Arrays.asList("collector1", "张师傅", "个人", "北京市-北京市-东城区",
                "东华门小区", "东华门大街1号", "已认证")));
        edit(info, R.id.ct_Name, "张大伟");
        edit(info, R.id.ct_Mansion, "银河大厦");
        edit(info, R.id.ct_Address, "长安街2号");
        click(info, R.id.ct_Type);
        // Choosing 公司 sets user type 1 locally and corpflag 1 on the server, as checked below.
        clickText(ShadowDialog.getLatestDialog(), "公司");
        assertTrue(AppHost.waitFor(shows(info, "公司")));
        click(info, R.id.ct_City);
        Dialog picker = ShadowDialog.getLatestDialog();
        // Columns are found by content description, so the picker's lists must carry 省, 市 and 区.
        pick(picker, "省", "广东省");
        pick(picker, "市", "深圳市");
        pick(picker, "区", "南山区");
        clickText(picker, "确定");
        assertTrue(AppHost.waitFor(shows(info, "广东省-深圳市-南山区")));

        SharedPreferences sp = prefs();
        assertEquals("张大伟", sp.getString(Constant.Call, ""));
        assertEquals("银河大厦", sp.getString(Constant.District, ""));
        assertEquals("长安街2号", sp.getString(Constant.Address, ""));
        assertEquals("1", sp.getString(Constant.UserType, ""));
        assertEquals("深圳市", sp.getString(Constant.City, ""));
        // Reads the record back through login.php, showing the edits reached the server and not
        // only local storage.
        JsonObject m = member("collector1", "123456");
        assertEquals("张大伟", m.get("wname").getAsString());
        assertEquals("银河大厦", m.get("district").getAsString());
        assertEquals("长安街2号", m.get("addr").getAsString());
        assertEquals("1", m.get("corpflag").getAsString());
        assertEquals("广东省 深圳市 南山区", m.get("province").getAsString() + " " + m.get("city").getAsString()
                + " " + m.get("area").getAsString());

        // 头像：拍照（相机写进媒体库给的地址，即拍照文件）
        click(info, R.id.ll_UserAvatar);
        clickText(ShadowDialog.getLatestDialog(), "拍照");
        Intent camera = shadowOf(info).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Writes the photo where the camera would: the file path the app passed to the media
        // provider, recorded in sScanned.
        FileOutputStream out = new FileOutputStream(sScanned);
        out.write(png());
        out.close();
        // The camera result carries no data intent, so the app has to use the path it chose before
        // starting the camera.
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(sScanned.getAbsolutePath(), prefs().getString(Constant.UserAvatar, ""));
        // The avatar view's mBitmap field is read by reflection to check that an image was set.
        assertNotNull(ReflectionHelpers.getField(info.findViewById(R.id.iv_UserAvatar), "mBitmap"));
        // 头像：从相册选
        click(info, R.id.ll_UserAvatar);
        clickText(ShadowDialog.getLatestDialog(), "从相册选择");
        Intent album = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // Id 7 registers a content uri whose stream is a PNG.
        shadowOf(info).receiveResult(album, Activity.RESULT_OK, picked(info, 7));
        File avatar = new File(prefs().getString(Constant.UserAvatar, ""));
        // The picked image ends up in a different file with the same byte count as the PNG, so the
        // app stored its own copy instead of reusing the camera file.
        assertFalse(avatar.equals(sScanned));
        assertEquals(png().length, avatar.length());
    }

    /** 5. 个人资料 → 修改密码：新密码存下，下次登录要用新密码 */
    @Test
    public void changePassword() {
        ModificationUserPass page = passwordPage(profile());
        savePassword(page, "123456", "abc789", "abc789");
        assertTrue(AppHost.waitFor(finished(page)));
        assertEquals("abc789", prefs().getString(Constant.LoginPass, ""));
        // A fresh login page built directly, not reached from the tabs.
        LoginAty login = Robolectric.buildActivity(LoginAty.class).setup().get();
        submitLogin(login, "collector1", "123456", Code.getInstance().getCode());
        // The old password now fails with the server's message.
        assertTrue(AppHost.waitFor(toast("密码错误")));
        submitLogin(login, "collector1", "abc789", Code.getInstance().getCode());
        assertTrue(AppHost.waitFor(finished(login)));
    }

    /** 6. 个人资料 → 实名认证：四张图以 multipart 传到 auth.php；RESULT_OK 时个人资料也关闭 */
    @Test
    public void authentication() throws Exception {
        UserInfoActivity info = profile();
        click(info, R.id.ct_Authentication);
        Intent started = shadowOf(info).getNextStartedActivity();
        AuthenticationActivity auth = Robolectric.buildActivity(AuthenticationActivity.class, started).setup().get();
        // images[i] opens the chooser for slot i, and buttons[i] must become enabled once that
        // slot has a picture.
        int[] images = {R.id.iv_IDCardFront, R.id.iv_IDCardBack, R.id.iv_IDCard, R.id.iv_License};
        int[] buttons = {R.id.btn_IDCardFront, R.id.btn_IDCardBack, R.id.btn_IDCard, R.id.btn_License};
        for (int i = 0; i < 4; i++) {
            click(auth, images[i]);
            clickText(ShadowDialog.getLatestDialog(), "从相册选择");
            // Ids 10 to 13 give each slot its own content uri.
            shadowOf(auth).receiveResult(shadowOf(auth).getNextStartedActivity(), Activity.RESULT_OK, picked(auth, 10 + i));
            assertTrue(auth.findViewById(buttons[i]).isEnabled());
        }
        // The title's right text submits all four images.
        clickTitleRight(auth);
        assertTrue(AppHost.waitFor(finished(auth)));
        // Delivering the auth page's RESULT_OK to the profile page makes that page finish too.
        backTo(info, started, auth);
        assertTrue(info.isFinishing());
        JsonObject m = member("collector1", "123456");
        for (String key : new String[]{"idcardimg", "idcardimgback", "personimg", "corpcardimg"}) {
            // Each server field must now hold a path under /upload/, meaning the file was stored
            // by the server.
            assertTrue(key, m.get(key).getAsString().contains("/upload/"));
        }
    }

    /** 7. 个人资料 → 退出登录：清空资料和用户 id，再切标签要求登录；再登录后“我的”照常显示 */
    @Test
    public void logOut() throws Exception {
        // The avatar file and pref are set before login, so the Mine tab loads this image the
        // first time it shows.
        File avatar = new File(mMain.getFilesDir(), "avatar.png");
        FileOutputStream out = new FileOutputStream(avatar);
        out.write(png());
        out.close();
        prefs().edit().putString(Constant.UserAvatar, avatar.getPath()).commit();
        UserInfoActivity info = profile();   // 登录后第一次进“我的”：显示头像并刷新
        assertTrue(AppHost.waitFor(shows(mMain, "411.4  总收入")));
        mController.pause();            // 打开个人资料
        click(info, R.id.btn_exit);
        assertTrue(info.isFinishing());
        // Logging out clears every key in the shared prefs, not only the user fields.
        assertTrue(prefs().getAll().isEmpty());
        assertEquals("0", Constant.userID);
        // The profile page's result reaches main through the intent it was started with; main then
        // selects the Await tab.
        backTo(mMain, mProfileIntent, info);
        assertTrue(mMain.findViewById(R.id.ll_Await).isSelected());
        mController.resume();
        LoginAty login = loginFromTabs();
        submitLogin(login, "collector1", "123456", Code.getInstance().getCode());
        assertTrue(AppHost.waitFor(finished(login)));
        // A second pause and resume after the new login, so Mine is shown again from a resumed
        // state.
        mController.pause().resume();
        click(mMain, R.id.ll_Mine);
        // 头像已清掉：“我的”上不能还挂着暂停时回收掉的图（设备上一画就崩）
        Drawable shown = ((ImageView) mMain.findViewById(R.id.iv_Avatar)).getDrawable();
        // Null is allowed because the avatar pref was cleared; a drawable, if present, must wrap a
        // bitmap that is still live.
        assertTrue(shown == null || !((BitmapDrawable) shown).getBitmap().isRecycled());
    }

    /** 登录的规则：空用户名/密码、验证码错误、服务端的错误信息 */
    @Test
    public void loginRules() {
        LoginAty login = loginFromTabs();
        // Empty fields and a wrong captcha are rejected locally, so the toast is checked at once
        // without waitFor.
        submitLogin(login, "", "123456", Code.getInstance().getCode());
        assertEquals("用户名密码不能为空", ShadowToast.getTextOfLatestToast());
        submitLogin(login, "collector1", "", Code.getInstance().getCode());
        assertEquals("用户名密码不能为空", ShadowToast.getTextOfLatestToast());
        submitLogin(login, "collector1", "123456", "0000");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A wrong password goes to the server, and its message arrives later, so waitFor is used.
        submitLogin(login, "collector1", "654321", Code.getInstance().getCode());
        assertTrue(AppHost.waitFor(toast("密码错误")));
        assertFalse(login.isFinishing());
        // Failed logins leave the user id at 0.
        assertEquals("0", Constant.userID);
    }

    /** 注册的规则：手机号格式（17 开头的也行）、信息不全、验证码（已发送）填错由服务端核对 */
    @Test
    public void registerRules() {
        LoginAty login = loginFromTabs();
        click(login, R.id.tv_Register);
        RegisterAty reg = open(login, RegisterAty.class);
        // Seven digits fail the phone format check before any request is sent, and the code button
        // stays enabled.
        type(reg, R.id.et_Phone, "1391234");
        click(reg, R.id.tv_Code);
        assertEquals("请正确输入手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(reg.findViewById(R.id.tv_Code).isEnabled());
        // A number starting with 177 passes the format check.
        type(reg, R.id.et_Phone, "17712345678");
        click(reg, R.id.tv_Code);
        assertTrue(AppHost.waitFor(dialogClosed()));
        assertFalse(reg.findViewById(R.id.tv_Code).isEnabled());
        // Password and code are still empty, so the form counts as incomplete.
        click(reg, R.id.btn_Register);
        assertEquals("请将信息补充完整", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.et_PassWord, "pw2025");
        // A wrong code is checked only by the server, which answers with 验证码错误.
        type(reg, R.id.et_Register_Verification, "000000");
        click(reg, R.id.btn_Register);
        assertTrue(AppHost.waitFor(toast("验证码错误")));
        assertFalse(reg.isFinishing());
    }

    /** 修改密码的规则：旧密码为空、两次新密码不一样、旧密码错误（服务端的信息） */
    @Test
    public void passwordRules() {
        ModificationUserPass page = passwordPage(profile());
        // An empty old password and mismatched new passwords fail locally; a wrong old password
        // needs the server.
        savePassword(page, "", "abc789", "abc789");
        assertEquals("请将信息补充完整", ShadowToast.getTextOfLatestToast());
        savePassword(page, "123456", "abc789", "abc788");
        assertEquals("两次密码输入不一样", ShadowToast.getTextOfLatestToast());
        savePassword(page, "654321", "abc789", "abc789");
        assertTrue(AppHost.waitFor(toast("原密码错误")));
        assertFalse(page.isFinishing());
        // A rejected change leaves the stored password as it was.
        assertEquals("123456", prefs().getString(Constant.LoginPass, ""));
    }

    // ---- 界面操作 ----

    private LoginAty loginFromTabs() {
        // Works only while logged out; otherwise no screen starts and open() fails on the missing
        // intent.
        click(mMain, R.id.ll_Mine);
        return open(mMain, LoginAty.class);
    }

    /** 登录 collector1，再从“我的”打开个人资料 */
    private UserInfoActivity profile() {
        LoginAty login = loginFromTabs();
        submitLogin(login, "collector1", "123456", Code.getInstance().getCode());
        assertTrue(AppHost.waitFor(finished(login)));
        click(mMain, R.id.ll_Mine);
        click(mMain, R.id.ll_UserInfo);
        // Saved so logOut can return the profile page's result to main.
        mProfileIntent = shadowOf(mMain).getNextStartedActivity();
        return Robolectric.buildActivity(UserInfoActivity.class, mProfileIntent).setup().get();
    }

    private ModificationUserPass passwordPage(UserInfoActivity info) {
        click(info, R.id.ct_UserPass);
        return open(info, ModificationUserPass.class);
    }

    private void submitLogin(LoginAty login, String name, String pass, String captcha) {
        // All three fields are filled before the click, since the login button reads them only
        // when clicked.
        type(login, R.id.et_LUserName, name);
        type(login, R.id.et_LPassWord, pass);
        type(login, R.id.et_Verification, captcha);
        click(login, R.id.btn_Login);
    }

    private void savePassword(ModificationUserPass page, String old, String pass, String again) {
        // et_info, et_info2 and et_info3 hold the old, new and repeated new password; the title's
        // right text saves them.
        type(page, R.id.et_info, old);
        type(page, R.id.et_info2, pass);
        type(page, R.id.et_info3, again);
        clickTitleRight(page);
    }

    /** 点资料行，在 ModificationUserInfo 里改成 text 并保存，结果交回个人资料 */
    private void edit(UserInfoActivity info, int row, String text) {
        click(info, row);
        Intent started = shadowOf(info).getNextStartedActivity();
        ModificationUserInfo page = Robolectric.buildActivity(ModificationUserInfo.class, started).setup().get();
        type(page, R.id.et_info, text);
        clickTitleRight(page);
        assertTrue(AppHost.waitFor(finished(page)));
        backTo(info, started, page);
        // After the result is back, the profile row must show the new text.
        assertTrue(texts(info).contains(text));
    }

    private void assertPage(Activity from, String url, String title) {
        NewsDetails page = open(from, NewsDetails.class);
        // Checks the URL the WebView last loaded and the page's title text.
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.wv_News)).getLastLoadedUrl());
        assertTrue(texts(page).contains(title));
    }

    private <T extends Activity> T open(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails if the next started screen is not the expected one, which catches wrong or
        // out-of-order navigation.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** 子页面关闭后，把它的结果交给打开它的页面 */
    private static void backTo(Activity parent, Intent started, Activity child) {
        // Passes on whatever code and data the child set, then runs the looper so the parent's
        // result handling finishes.
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        AppHost.idle();
    }

    private static void click(Activity activity, int id) {
        // Runs the looper after each click so posted work and any immediate replies are handled
        // before the next step.
        activity.findViewById(id).performClick();
        AppHost.idle();
    }

    /** 标题栏（CustomTextView）的右侧文字 */
    private static void clickTitleRight(Activity activity) {
        ((ViewGroup) activity.findViewById(R.id.Title)).getChildAt(2).performClick();
        // The child clicked here, index 2, is CustomTextView's right text, because that view adds
        // its left group, center text and right text in that order.
        AppHost.idle();
    }

    /**
     * Only sets the text; nothing reads it until a later click.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void clickText(Dialog dialog, String text) {
        // Searches the dialog's whole view tree for an exact text match; the assert message names
        // the text that was not found.
        View view = find(dialog.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        view.performClick();
        AppHost.idle();
    }

    /**
     * Depth-first in child order; returns the first TextView whose full text equals text, or null.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** 地区选择框里，在内容描述为 column 的列表中点 name */
    private static void pick(Dialog dialog, String column, String name) {
        ArrayList<View> lists = new ArrayList<>();
        // The content description marks which list is which column; the first match is used.
        dialog.getWindow().getDecorView().findViewsWithText(lists, column, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        ListView list = (ListView) lists.get(0);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Adapter items are compared to name with equals, so they must be plain strings.
            if (name.equals(adapter.getItem(i))) {
                // Clicks the row view at position i as a tap would, then idles so the picker's
                // reaction runs before the next pick.
                list.performItemClick(adapter.getView(i, null, list), i, i);
                AppHost.idle();
                return;
            }
        }
        // A name missing from the column fails the test with that name.
        throw new AssertionError(name);
    }

    private static List<String> texts(Activity activity) {
        return AppHost.visibleTexts(activity.getWindow().getDecorView());
    }

    private static SharedPreferences prefs() {
        // The same preferences file the app uses for the login data.
        return org.robolectric.RuntimeEnvironment.getApplication()
                .getSharedPreferences(Constant.UserInfo, Context.MODE_PRIVATE);
    }

    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank 40x30 bitmap; every call encodes the same image, which the length check in
        // profileEdits relies on.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** 相册选图的结果：媒体库的 content:// 地址，内容是一张 PNG */
    private static Intent picked(Activity activity, int id) {
        Uri uri = Uri.parse("content://media/external/images/media/" + id);
        // Each open of the uri gets a new stream, so the app can read it more than once.
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(uri, new Supplier<InputStream>() {
            public InputStream get() {
                return new ByteArrayInputStream(png());
            }
        });
        return new Intent().setData(uri);
    }

    /** 设备的媒体库：targetSdk 23 的应用给相机的 file:// 地址，系统先交媒体库扫描换成 content:// */
    public static class MediaProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // arg is the file path the app asks to have scanned, where the camera would write; it
            // is kept for the test to fill.
            sScanned = new File(arg);
            Bundle out = new Bundle();
            // Always answers with the same content uri, whatever the file.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        /**
         * Only call is used; the other methods return nothing useful.
         */
        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            return null;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String s, String[] a) {
            return 0;
        }
    }

    /** 接口服务发到这个手机号的短信验证码 */
    @SuppressWarnings("unchecked")
    private static String sentCode(String phone) {
        // Reads the server's code store by reflection: server.mStore.mCodes maps a phone to the
        // code sent to it, and gives null if none was sent.
        Object store = ReflectionHelpers.getField(AppHost.server, "mStore");
        return ((Map<String, String>) ReflectionHelpers.getField(store, "mCodes")).get(phone);
    }

    /** 服务端存的资料：用账号密码调 login.php 取 member[0] */
    private static JsonObject member(String name, String pass) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(Constant.Url + "worker/login.php").openConnection();
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/json");
        OutputStream out = conn.getOutputStream();
        // Name and password are inserted without escaping, so they must not contain quotes or
        // backslashes.
        out.write(("{\"loginname\":\"" + name + "\",\"password\":\"" + pass + "\"}").getBytes("UTF-8"));
        out.close();
        JsonObject reply = JsonParser.parseReader(new InputStreamReader(conn.getInputStream(), "UTF-8")).getAsJsonObject();
        // Takes the first member entry; a reply without one fails the test.
        return reply.getAsJsonArray("member").get(0).getAsJsonObject();
    }

    private static Callable<Boolean> finished(final Activity activity) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        };
    }

    /** 请求的进度框关上了：回复已到 */
    private static Callable<Boolean> dialogClosed() {
        return new Callable<Boolean>() {
            public Boolean call() {
                // Assumes a dialog has already been shown; the latest one closing means the reply
                // has arrived.
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        };
    }

    private static Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // Compares only the latest toast, so an older matching toast does not count.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    private static Callable<Boolean> shows(final Activity activity, final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // Re-reads the visible texts on each check, so text that appears later is still
                // seen.
                return texts(activity).contains(text);
            }
        };
    }
}
