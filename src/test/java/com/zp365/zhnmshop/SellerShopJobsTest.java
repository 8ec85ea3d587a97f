/*
 * Exercises the seller's side through real screens under Robolectric while the shop server runs:
 * reaching the shop from the tab screen, the shop application form, the seller's menus, shop
 * settings, certification pictures and custom categories. Most tests log a member in, open a
 * screen, drive its views and popups, and wait for workers that report through the main looper.
 * Each result is then read back through the business-layer classes or by fetching pictures over
 * HTTP. The picture, popup and region helpers keep the order a screen needs: a popup must be
 * showing, and a level's list must have arrived, before anything is picked from it.
 */
package com.zp365.zhnmshop;

import static com.zp365.zhnmshop.TestKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zp365.zhnmshop.activity.BaseActivity;
import com.zp365.zhnmshop.activity.ShopAuthenticationActivity;
import com.zp365.zhnmshop.activity.ShopManagerBaseActivity;
import com.zp365.zhnmshop.activity.ShopManagerClassifyManageActivity;
import com.zp365.zhnmshop.activity.ShopManagerGoodsActivity;
import com.zp365.zhnmshop.activity.ShopManagerGoodsOffShelf;
import com.zp365.zhnmshop.activity.ShopManagerGoodsPublish;
import com.zp365.zhnmshop.activity.ShopManagerGoodsSales;
import com.zp365.zhnmshop.activity.ShopManagerShopActivity;
import com.zp365.zhnmshop.activity.ShopManagerShopAuthenticationSetting;
import com.zp365.zhnmshop.activity.ShopManagerShopBaseSetting;
import com.zp365.zhnmshop.activity.ShopOderTabActivity;
import com.zp365.zhnmshop.activity.TapActivity;
import com.zp365.zhnmshop.application.MyApplication;
import com.zp365.zhnmshop.bll.HomeBll;
import com.zp365.zhnmshop.bll.ShopManageBll;
import com.zp365.zhnmshop.model.ClassifyManageSlidModel;
import com.zp365.zhnmshop.model.DianPuListModel;
import com.zp365.zhnmshop.model.ShopAuthenticationModel;
import com.zp365.zhnmshop.model.ShopMessegeModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Becoming a seller, the seller home, shop settings and the shop's own categories, from their screens. */
@RunWith(RobolectricTestRunner.class)
public class SellerShopJobsTest {
    /**
     * A fresh server store for each test, so applications, settings and categories changed by one
     * test do not leak into the next.
     */
    @Rule
    public ShopServerRule server = new ShopServerRule();

    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    @Test
    public void shopEntryFollowsTheApplicationState() {
        logIn("13800138000");
        TapActivity tap = Robolectric.setupActivity(TapActivity.class);
        // Drains the picker's intent so that the next intent read is the one the shop entry
        // starts.
        shadowOf(tap).getNextStartedActivity(); // no market chosen yet: the home tab opened the market picker
        // 13800138000 has no shop yet, so the entry leads to the application form.
        assertEquals(ShopAuthenticationActivity.class.getName(), openShopEntry(tap).getComponent().getClassName());

        ShopAuthenticationModel apply = new ShopAuthenticationModel();
        apply.setMemberID("1001");
        apply.setFarmerID(1);
        apply.setCatID(2);
        apply.setShopName("张三菜档");
        apply.setTel("13800138000");
        // Files an application for member 1001 directly through the business layer, which puts the
        // member under review.
        assertEquals(0, new ShopManageBll(app).ShopAuthenticationApply(apply));
        tap.findViewById(R.id.shopmanager).performClick();
        waitToast("店铺申请正在审核中...");
        // While the application is under review, the entry only shows the toast and starts
        // nothing.
        assertEquals(null, shadowOf(tap).getNextStartedActivity());

        // The same tap screen reads the newly logged-in member, who already has a shop, at click
        // time.
        logIn("13900139000");
        assertEquals(ShopManagerBaseActivity.class.getName(), openShopEntry(tap).getComponent().getClassName());
    }

    @Test
    public void applicationIsHeldForTheMemberUnderReview() throws Exception {
        logIn("13800138000");
        // Chooses a market before the form opens, as the app has done by the time a member reaches
        // the form.
        chooseMarket(app);
        ShopAuthenticationActivity a = Robolectric.setupActivity(ShopAuthenticationActivity.class);

        // Each refusal names the first missing field; filling that field moves the next save on to
        // the following check, in the order market, shop type, region, name, phone.
        refuses(a, "请选择市场！");
        pick(a, R.id.selet_nongmaoshic, 0);
        refuses(a, "请选择店铺类型！");
        pick(a, R.id.selet_dianpuleibie, 1);
        refuses(a, "请选择地区！");
        a.findViewById(R.id.selet_diqu).performClick();
        // Province, city and district are picked in turn, and the area text shows them joined
        // without separators.
        pickRegion(a, "广东省", "广州市", "越秀区");
        assertEquals("广东省广州市越秀区", text(a, R.id.text_suozaidiqu));
        refuses(a, "请填写店铺名称！");
        type(a, R.id.edit_shopname, "张三菜档");
        // The detail address has no refusal of its own in this sequence.
        type(a, R.id.edit_detailaddr, "福田农批市场C08");
        // Ten digits are refused as a phone number; the eleven-digit number below passes.
        type(a, R.id.edit_num, "1380013800");
        refuses(a, "请正确填写手机号码！");
        type(a, R.id.edit_num, "13800138000");
        a.findViewById(R.id.account_save).performClick();
        // Saving goes through a worker, and the screen closes only after the server has accepted
        // the form.
        waitFor(a::isFinishing);
        assertEquals("保存成功，审核通过后可使用店铺功能！", ShadowToast.getTextOfLatestToast());

        ShopManageBll bll = new ShopManageBll(app);
        // After the submission the status query succeeds and leaves "0" as the application's HTTP
        // result.
        assertEquals(0, bll.ShopAuthentication("1001"));
        assertEquals("0", app.getHttpResult());
    }

    @Test
    public void sellerHomeMenusOpenTheirScreens() {
        logIn("13900139000");
        // Makes starting an activity that the manifest does not declare fail, so each target below
        // must be a registered screen.
        shadowOf(app).checkActivities(true);
        opens(ShopManagerBaseActivity.class, R.id.dingdanguanli, ShopOderTabActivity.class);
        opens(ShopManagerBaseActivity.class, R.id.shangpinguanli, ShopManagerGoodsActivity.class);
        opens(ShopManagerBaseActivity.class, R.id.dianpuguanli, ShopManagerShopActivity.class);
        opens(ShopManagerGoodsActivity.class, R.id.fabushangpin, ShopManagerGoodsPublish.class);
        opens(ShopManagerGoodsActivity.class, R.id.chushouzhong, ShopManagerGoodsSales.class);
        opens(ShopManagerGoodsActivity.class, R.id.daishangjia, ShopManagerGoodsOffShelf.class);
        opens(ShopManagerGoodsActivity.class, R.id.fenleiguanli, ShopManagerClassifyManageActivity.class);
        opens(ShopManagerShopActivity.class, R.id.jibenxinxi_setting, ShopManagerShopBaseSetting.class);
        opens(ShopManagerShopActivity.class, R.id.renzhengxinxi_setting, ShopManagerShopAuthenticationSetting.class);
    }

    @Test
    public void shopSettingsAreSavedAndReachTheBuyer() throws Exception {
        logIn("13900139000");
        ShopManagerShopBaseSetting a = Robolectric.setupActivity(ShopManagerShopBaseSetting.class);
        // The shop's current settings load through a worker; the form is filled once the name
        // appears.
        waitFor(() -> "李四鲜果铺".equals(text(a, R.id.edit_shopname)));
        assertEquals("水果", text(a, R.id.edit_goodshoptype));
        assertEquals("广东省广州市天河区", text(a, R.id.text_areaType));
        // Needed before the logo's camera option, which uses external storage and the media
        // provider.
        cameraReady();
        a.findViewById(R.id.btn_uploadlogo).performClick();
        // A 300-pixel square from the camera becomes the new logo.
        pickPicture(a, 300, true);
        a.findViewById(R.id.text_areaType).performClick();
        pickRegion(a, "山东省", "烟台市", "芝罘区");
        type(a, R.id.edit_shopname, "李四果园");
        type(a, R.id.edit_shopnotice, "周末八折");
        // An empty phone is refused during the click, before any request is made, so the toast is
        // read without waiting.
        type(a, R.id.edit_telnum, "");
        a.findViewById(R.id.btn_tijiao).performClick();
        assertEquals("请填写联系电话", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edit_telnum, "13900139001");
        // A single space passes the local check and reaches the server.
        type(a, R.id.edit_shopname, " ");
        a.findViewById(R.id.btn_tijiao).performClick();
        waitToast("提交失败");                                  // the server refuses a blank name
        // A refused submission keeps the screen open for another try.
        assertFalse(a.isFinishing());
        type(a, R.id.edit_shopname, "李四果园");
        a.findViewById(R.id.btn_tijiao).performClick();
        waitFor(a::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        ShopMessegeModel saved = new ShopMessegeModel();
        assertEquals(0, new ShopManageBll(app).GetSellerShopInfo("1002", saved));
        assertEquals("周末八折", saved.getBulletin());
        assertEquals("13900139001", saved.getTel());
        assertEquals("山东省烟台市芝罘区", saved.getArea());
        assertEquals(370602, saved.getRegion_AreaID());
        // The request goes through the http.proxyHost the rule set, so the server answers for this
        // host; a width of 300 shows that the stored logo is the one uploaded.
        assertEquals(300, picture("http://image.shop.example" + saved.getPic()).getWidth());
        ArrayList<DianPuListModel> shops = new ArrayList<>();
        assertEquals(0, new HomeBll(app).getShopList(1, 1, 10, 0, 0, shops));
        // The buyer's shop list for market 1 shows the new name in its type field and the new logo
        // path.
        assertEquals("李四果园", shops.get(0).getType());
        assertEquals(saved.getPic(), shops.get(0).getImagePath());
    }

    @Test
    public void certificationPicturesAreReplacedBesideTheCurrentOnes() throws Exception {
        logIn("13700137000");
        // For this member the screen opens with no picture to send, so submitting is refused
        // during the click.
        ShopManagerShopAuthenticationSetting empty = Robolectric.setupActivity(ShopManagerShopAuthenticationSetting.class);
        empty.findViewById(R.id.btn_tijiao).performClick();
        assertEquals("请先添加图片再上传", ShadowToast.getTextOfLatestToast());

        logIn("13900139000");
        ShopManagerShopAuthenticationSetting a = Robolectric.setupActivity(ShopManagerShopAuthenticationSetting.class);
        a.findViewById(R.id.btn_uploadshenfen).performClick();
        // The gallery option returns a 400-pixel ID picture.
        pickPicture(a, 400, false);
        // the current licence, fetched when the screen opened, goes up again beside the new ID picture
        waitFor(() -> {
            // Each try is either refused or sends both pictures; waitFor idles the looper between
            // tries until the screen finishes.
            a.findViewById(R.id.btn_tijiao).performClick();
            return a.isFinishing();
        });
        assertEquals("上传成功！", ShadowToast.getTextOfLatestToast());
        ArrayList<String> paths = new ArrayList<>();
        assertEquals(0, new ShopManageBll(app).GetShopCertificationImages("1002", paths));
        // Position 0 is the new ID picture; position 1 matches the width of the seeded shop
        // picture, so the licence sent again is the current one.
        assertEquals(400, picture("http://image.storefront.example" + paths.get(0)).getWidth());
        assertEquals(picture("http://image.storefront.example/img/shop.png").getWidth(),
                picture("http://image.storefront.example" + paths.get(1)).getWidth());
    }

    @Test
    public void ownCategoriesAreListedAddedRenamedAndDeleted() {
        logIn("13900139000");
        ShopManagerClassifyManageActivity a = Robolectric.setupActivity(ShopManagerClassifyManageActivity.class);
        ListView list = a.findViewById(R.id.fenlei_slidingView);
        // The seller's shop starts with one custom category.
        waitFor(() -> "[当季推荐]".equals(names(list)));

        a.findViewById(R.id.add_btn).performClick();
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.btn_queding).performClick();
        // An empty name is refused before any request is made.
        assertEquals("请填写分类", ShadowToast.getTextOfLatestToast());
        ((EditText) popup.findViewById(R.id.edit_goodclass)).setText("有机水果");
        popup.findViewById(R.id.btn_queding).performClick();
        waitFor(() -> "[当季推荐, 有机水果]".equals(names(list)));
        assertEquals("分类添加成功", ShadowToast.getTextOfLatestToast());

        // Position 2 is the second category, because the list's header sits at position 0; tapping
        // it opens the rename popup.
        list.performItemClick(row(list, 2), 2, 2);
        popup = shadowOf(app).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.edit_goodclass)).setText("进口水果");
        popup.findViewById(R.id.btn_queding).performClick();
        waitFor(() -> "[当季推荐, 进口水果]".equals(names(list)));
        assertEquals("分类更新成功", ShadowToast.getTextOfLatestToast());

        // Row 1 is the first category, 当季推荐, which is deleted with its own button.
        row(list, 1).findViewById(R.id.btn_shanchu).performClick();
        waitFor(() -> "[进口水果]".equals(names(list)));
        assertEquals("分类删除成功", ShadowToast.getTextOfLatestToast());
    }

    // ------------------------------------------------------------------ helpers

    private Intent openShopEntry(Activity tap) {
        tap.findViewById(R.id.shopmanager).performClick();
        // A one-slot array lets the lambda hand out the intent it found; retrying covers an entry
        // that decides only after a worker reply.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(tap).getNextStartedActivity()) != null);
        return next[0];
    }

    private void opens(Class<? extends Activity> screen, int entry, Class<? extends Activity> target) {
        // Each call opens a fresh screen, so one menu's intent cannot be mistaken for another's.
        Activity a = Robolectric.setupActivity(screen);
        a.findViewById(entry).performClick();
        assertEquals(target.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    private void refuses(Activity a, String message) {
        // The toast is read straight after the click, so only a refusal made during the click
        // itself passes.
        a.findViewById(R.id.account_save).performClick();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    /** The laid-out row at a list position (the list's header is position 0). */
    private static View row(ListView list, int position) {
        // Waits until enough rows are laid out; subtracting the first visible position turns the
        // list position into a child index.
        waitFor(() -> list.getChildCount() > position);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static String names(ListView list) {
        ArrayList<String> names = new ArrayList<>();
        // Keeps only category items, so the header and other row types are skipped; toString
        // yields the bracketed, comma-separated form the tests compare against.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ClassifyManageSlidModel) names.add(((ClassifyManageSlidModel) item).getCustomCatName());
        }
        return names.toString();
    }

    /**
     * Chooses "拍照获取" (camera) or "相册获取" (gallery) in the open picture popup and answers with a new
     * square picture: the camera writes the file the screen named, the gallery returns a file's uri.
     */
    private void pickPicture(Activity a, int size, boolean camera) throws Exception {
        // Popup row 0 is the camera and row 1 the gallery; the clicked view is not needed.
        popupList().performItemClick(null, camera ? 0 : 1, 0);
        Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(camera ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_PICK, asked.getAction());
        // The camera file must be the one the screen asked the camera to write; the gallery file
        // can be anywhere, since its uri is sent back.
        File f = camera ? new File(Environment.getExternalStorageDirectory(), "image.jpg") : new File(a.getCacheDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(f);
        Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // The camera reply carries no data, because the screen reads its own file.
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, camera ? new Intent() : new Intent().setData(Uri.fromFile(f)));
    }

    private static Bitmap picture(String url) throws Exception {
        // Fetched over HTTP through the proxy that the server rule set.
        InputStream in = new URL(url).openStream();
        Bitmap b = BitmapFactory.decodeStream(in);
        in.close();
        return b;
    }

    private ListView popupList() {
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        // Null when no popup was shown or the latest one was dismissed; pick relies on this to
        // retry.
        return popup == null || !popup.isShowing() ? null : (ListView) popup.getContentView().findViewById(R.id.selet_listview);
    }

    /** Opens a list popup (again until its list has arrived) and picks the row at position. */
    private void pick(Activity a, int trigger, int position) {
        // A click may open the popup before its list has loaded; a list that is too short is
        // dismissed so the next click opens a new popup.
        waitFor(() -> {
            a.findViewById(trigger).performClick();
            ListView list = popupList();
            if (list != null && list.getAdapter().getCount() > position) return true;
            if (list != null) shadowOf(app).getLatestPopupWindow().dismiss();
            return false;
        });
        ListView list = popupList();
        list.performItemClick(null, position, position);
    }

    /**
     * Picks province, city and district by name in the open region popup, each once its level has loaded;
     * until the next level's reply is handled on the UI thread, the popup still shows the picked one's level.
     */
    private void pickRegion(Activity a, String... names) throws Exception {
        // The same list is used for every level, and its contents change as each level loads.
        ListView list = popupList();
        for (int level = 1; level <= names.length; level++) {
            String name = names[level - 1];
            // A copy of level, because the lambda needs an effectively final value.
            int wanted = level;
            waitFor(() -> level(a) == wanted && indexOf(list, name) >= 0);
            int i = indexOf(list, name);
            list.performItemClick(null, i, i);
            if (level < names.length) {
                // Keeps the next level's reply queued but unhandled, so the check below sees the
                // list as it was when the pick was made.
                awaitQueued(((BaseActivity) a).mHandler, 99);
                assertEquals("the list changes on the UI thread alone", i, indexOf(list, name));
            }
        }
        // Runs whatever the last pick queued, so the screen is settled when the caller continues.
        idle();
    }

    /** The region level the screen's popup is at (its public diqu_arg). */
    private static int level(Activity a) {
        try {
            // getField finds only public fields, so the screen must keep diqu_arg public; a
            // missing field fails the test.
            return a.getClass().getField("diqu_arg").getInt(a);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
