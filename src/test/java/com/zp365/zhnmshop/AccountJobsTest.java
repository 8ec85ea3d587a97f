/*
 * Drives the account screens through Robolectric against the shop server that ShopServerRule runs
 * for each test. It checks both what the user sees (toasts, labels, started intents) and what the
 * app keeps (the ZHNM shared preferences and app.userInfo). The private helpers read the toast an
 * action produces, click views by id and find the MineTabFragment inside TapActivity. type, text,
 * logIn, waitFor and confirmDialog come from TestKit. The login and registration tests start
 * logged out and reach the logged-in state through the screens; the profile, settings and logout
 * tests call logIn first so their screens open as a member.
 */
package com.zp365.zhnmshop;

import static com.zp365.zhnmshop.TestKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.zp365.zhnmshop.activity.AcountInfoActivity;
import com.zp365.zhnmshop.activity.FeedBackActivity;
import com.zp365.zhnmshop.activity.LoginActivity;
import com.zp365.zhnmshop.activity.MineInfoChangeAcitivty;
import com.zp365.zhnmshop.activity.MoreSettingActivity;
import com.zp365.zhnmshop.activity.RegisterActivity;
import com.zp365.zhnmshop.activity.TapActivity;
import com.zp365.zhnmshop.application.MyApplication;
import com.zp365.zhnmshop.bll.LoginBll;
import com.zp365.zhnmshop.fragment.MineTabFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The account jobs from their screens, through the bll classes, against the shop server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    @Rule
    public ShopServerRule server = new ShopServerRule();

    /**
     * The Robolectric application, cast to the app's own class so tests can read userInfo,
     * isLogined and its shared preferences directly.
     */
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    /**
     * Resets the recorded toasts before the action, so a toast from an earlier step cannot satisfy
     * the wait. It then polls until some toast exists, which covers toasts shown only after a
     * background request returns, and returns that toast's text.
     */
    private static String toastAfter(Runnable action) throws Exception {
        ShadowToast.reset();
        action.run();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * Scans the fragments held by TapActivity's support fragment manager and returns the first
     * MineTabFragment; the test fails with an AssertionError if the tab was never added.
     */
    private static MineTabFragment mineTab(TapActivity tap) {
        for (Fragment f : tap.getSupportFragmentManager().getFragments())
            if (f instanceof MineTabFragment) return (MineTabFragment) f;
        throw new AssertionError("no mine tab");
    }

    /**
     * Looks the id up inside the mine tab's own view, so a view with the same id in another tab
     * cannot be matched.
     */
    private static String mineText(TapActivity tap, int id) {
        return ((TextView) mineTab(tap).getView().findViewById(id)).getText().toString();
    }

    @Test
    public void loginKeepsTheTokenAndTheMineTabShowsThePhone() throws Exception {
        // The tab screen is built before logging in, so it must first show the logged-out label
        // and later refresh itself.
        ActivityController<TapActivity> tap = Robolectric.buildActivity(TapActivity.class).setup();
        assertEquals("未登录", mineText(tap.get(), R.id.login_name));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The empty form is refused before any request. A wrong password is refused and leaves the
        // app logged out.
        assertEquals("账户或密码不能为空", toastAfter(() -> click(login, R.id.login_btn)));
        type(login, R.id.edit_olduser_username, "13800138000");
        type(login, R.id.edit_olduser_password, "654321");
        assertEquals("手机号或密码错误", toastAfter(() -> click(login, R.id.login_btn)));
        assertFalse(app.isLogined());

        type(login, R.id.edit_olduser_password, "123456");
        assertEquals("登录成功!", toastAfter(() -> click(login, R.id.login_btn)));
        assertTrue(login.isFinishing());
        // The token must be both persisted and held in memory; a missing key yields the empty
        // default and fails the next assertion.
        String token = app.getSharedPreferences("ZHNM", Context.MODE_PRIVATE).getString("TOKEN", "");
        assertFalse(token.isEmpty());
        assertEquals(token, app.userInfo.getToken());

        // Cycles the already-built tab screen back to the front, the way a user returns to it
        // after logging in; its labels must then show the logged-in state and the phone.
        tap.pause().stop().restart().resume();
        assertEquals("已登录", mineText(tap.get(), R.id.login_name));
        assertEquals("13800138000", mineText(tap.get(), R.id.login_phone));
    }

    @Test
    public void registerWithTheSmsCodeThenOpensLogin() throws Exception {
        // Registration checks the phone format before asking for a code. It refuses without the
        // agreement ticked and on mismatched passwords, and on success opens the login screen.
        String phone = "13512345678";
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(reg, R.id.edit_register_passport, "2351234");
        assertEquals("请输入正确的手机号", toastAfter(() -> click(reg, R.id.button_register_getcode)));
        type(reg, R.id.edit_register_passport, phone);
        assertEquals(reg.getString(R.string.login_confirm_msg), toastAfter(() -> click(reg, R.id.button_register_getcode)));

        // The code the server issued for this phone is read back from the rule, as a user would
        // read it from the SMS.
        type(reg, R.id.edit_register_code, server.smsCode(phone));
        type(reg, R.id.edit_register_password, "secret1");
        type(reg, R.id.edit_register_password2, "secret1");
        assertEquals("请您勾选同意智慧农贸商城服务协议!", toastAfter(() -> click(reg, R.id.register_btn)));
        // Ticks the agreement, then changes the second password right away, so the next refusal
        // must be the mismatch and not the agreement.
        click(reg, R.id.img_agreement);
        type(reg, R.id.edit_register_password2, "secret2");
        assertEquals("您输入的两次密码不一致，请更正密码！", toastAfter(() -> click(reg, R.id.register_btn)));
        // A mismatch also clears the first password field, which is why both fields are typed
        // again before the successful attempt.
        assertEquals("", text(reg, R.id.edit_register_password));

        type(reg, R.id.edit_register_password, "secret1");
        type(reg, R.id.edit_register_password2, "secret1");
        assertEquals("您已经成功注册！", toastAfter(() -> click(reg, R.id.register_btn)));
        Intent next = shadowOf(reg).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Logging in through LoginBll with the new phone and password returns 0, showing the
        // server stored the account.
        assertEquals(0, new LoginBll(app).getLogin(phone, "secret1"));
    }

    @Test
    public void aLoggedOutEntryOfTheMineTabOpensTheLoginScreen() throws Exception {
        TapActivity tap = Robolectric.buildActivity(TapActivity.class).setup().get();
        // Tapping the account area while logged out gives the re-login toast and starts
        // LoginActivity through the application context, so the started intent is read from the
        // application's shadow.
        assertEquals("请重新登录", toastAfter(() -> mineTab(tap).getView().findViewById(R.id.account_layout).performClick()));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void profileSavesNameSexAndAvatarPickedFromTheGallery() throws Exception {
        logIn("13800138000");
        // The profile edits go through MineInfoChangeAcitivty, and its result is passed back with
        // receiveResult because each activity is built on its own.
        ActivityController<AcountInfoActivity> ctl = Robolectric.buildActivity(AcountInfoActivity.class).setup();
        AcountInfoActivity info = ctl.get();
        assertEquals("张三", text(info, R.id.text_name));

        click(info, R.id.xingbie);
        Intent edit = shadowOf(info).getNextStartedActivity();
        MineInfoChangeAcitivty change = Robolectric.buildActivity(MineInfoChangeAcitivty.class, edit).setup().get();
        assertEquals("男", text(change, R.id.contract));
        type(change, R.id.contract, "man");
        // The sex field accepts only the two allowed values; other text is refused with a toast.
        assertEquals("填写错误，请填写 男 或 女 ", toastAfter(() -> click(change, R.id.tijiao)));
        type(change, R.id.contract, "女");
        click(change, R.id.tijiao);
        shadowOf(info).receiveResult(edit, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());

        click(info, R.id.xingming);
        edit = shadowOf(info).getNextStartedActivity();
        MineInfoChangeAcitivty name = Robolectric.buildActivity(MineInfoChangeAcitivty.class, edit).setup().get();
        type(name, R.id.contract, "张小三");
        click(name, R.id.tijiao);
        shadowOf(info).receiveResult(edit, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        assertEquals("张小三", text(info, R.id.text_name));
        assertEquals("女", text(info, R.id.text_xingbie));

        // A 40x30 PNG written to the files directory serves as the gallery pick; its width is
        // checked again after the upload.
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // The screen stores the avatar it downloads under external storage, named after the
        // geren_icon view id; the wait orders that download before the gallery result.
        File saved = new File(Environment.getExternalStorageDirectory(), "ZHNMPICLOGO/" + R.id.geren_icon + ".jpg");
        waitFor(() -> saved.length() > 0); // the current avatar, fetched when the screen opened
        click(info, R.id.touxiang);
        // Item 1 of the popup's list starts an ACTION_PICK intent, which is answered with the
        // PNG's file URI.
        ListView choices = (ListView) info.popupWindow.getContentView().findViewById(R.id.selet_listview);
        shadowOf(choices).performItemClick(1);
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // Saving must change the stored image path, which shows the picked file replaced the old
        // avatar.
        String oldHead = app.userInfo.getImageUriPath();
        assertEquals("保存成功", toastAfter(() -> click(info, R.id.account_save)));
        assertTrue(info.isFinishing());
        String head = app.userInfo.getImageUriPath();
        assertNotEquals(oldHead, head);

        // After a second logIn, the name, sex and image path are checked in userInfo, the uploaded
        // image is fetched by that path, and a fresh profile screen shows the new values.
        logIn("13800138000");
        assertEquals("张小三", app.userInfo.getUserName());
        assertEquals("女", app.userInfo.getSex());
        assertEquals(head, app.userInfo.getImageUriPath());
        InputStream in = new URL("http://image.shop.example" + head).openStream();
        Bitmap uploaded = BitmapFactory.decodeStream(in);
        in.close();
        assertEquals(40, uploaded.getWidth());
        AcountInfoActivity again = Robolectric.buildActivity(AcountInfoActivity.class).setup().get();
        assertEquals("张小三", text(again, R.id.text_name));
        assertEquals("女", text(again, R.id.text_xingbie));
    }

    @Test
    public void settingsShowAndClearTheCacheAndOpenProfileAndFeedback() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File cached = new File(app.getCacheDir(), "img/a.jpg");
        cached.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(cached);
        out.write(new byte[3072]);
        out.close();
        logIn("13800138000");
        MoreSettingActivity set = Robolectric.buildActivity(MoreSettingActivity.class).setup().get();
        assertEquals("3.00K", text(set, R.id.cache_text));
        click(set, R.id.qingli_btn);
        confirmDialog();
        assertEquals("0", text(set, R.id.cache_text));
        assertEquals(0, app.getCacheDir().list().length);

        // The settings buttons open the profile and feedback screens; feedback refuses empty text
        // and finishes after a successful submission.
        click(set, R.id.geren_btn);
        assertEquals(AcountInfoActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
        click(set, R.id.fankui_btn);
        Intent fb = shadowOf(set).getNextStartedActivity();
        assertEquals(FeedBackActivity.class.getName(), fb.getComponent().getClassName());
        FeedBackActivity feed = Robolectric.buildActivity(FeedBackActivity.class, fb).setup().get();
        assertEquals("请填写反馈意见!", toastAfter(() -> click(feed, R.id.tijiao)));
        type(feed, R.id.feedback, "送货很快");
        assertEquals("反馈提交成功!", toastAfter(() -> click(feed, R.id.tijiao)));
        assertTrue(feed.isFinishing());
    }

    @Test
    public void logoutFromTheMineTabClearsTheSavedUser() throws Exception {
        logIn("13800138000");
        TapActivity tap = Robolectric.buildActivity(TapActivity.class).setup().get();
        assertEquals("13800138000", mineText(tap, R.id.login_phone));
        mineTab(tap).getView().findViewById(R.id.titleleft_layout).performClick();
        confirmDialog();
        assertEquals("未登录", mineText(tap, R.id.login_name));
        assertFalse(app.isLogined());
        // The default "x" would come back for a removed key, so these asserts require TOKEN and
        // UID to be present and set to empty strings.
        assertEquals("", app.getSharedPreferences("ZHNM", Context.MODE_PRIVATE).getString("TOKEN", "x"));
        assertEquals("", app.getSharedPreferences("ZHNM", Context.MODE_PRIVATE).getString("UID", "x"));
    }
}
