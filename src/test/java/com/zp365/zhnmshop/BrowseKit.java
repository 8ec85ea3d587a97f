package com.zp365.zhnmshop;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zp365.zhnmshop.application.MyApplication;
import com.zp365.zhnmshop.bll.FarmerBll;
import com.zp365.zhnmshop.model.FarmerListModel;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** Helpers for the browsing tests: waiting on the app's workers, a chosen market, a larger store. */
final class BrowseKit {
    private BrowseKit() {
    }

    /** Idles the main looper until the condition holds (the app's workers report through it), within 20 s. */
    static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            assertTrue("timed out; last toast: " + ShadowToast.getTextOfLatestToast(), System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    static void awaitToast(final String text) throws Exception {
        await(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /** Picks the nearest market as the market picker does when a row is tapped. */
    static void chooseMarket(MyApplication app) {
        ArrayList<FarmerListModel> markets = new ArrayList<>();
        new FarmerBll(app).getShopList(23.1372, 113.3290, markets);
        app.farmerInfo = markets.get(0);
        app.saveFarmerInfo(markets.get(0));
        app.getFarmerInfo();
    }

    /** Reloads the server's store from its seed plus the given rows (to have more than a page). */
    static void seedWith(String... rows) throws Exception {
        File dir = Files.createTempDirectory("seed").toFile();
        StringBuilder sb = new StringBuilder(new String(Files.readAllBytes(new File("stubs/shopserver/seed.txt").toPath()), StandardCharsets.UTF_8));
        for (String r : rows) sb.append('\n').append(r);
        Files.write(new File(dir, "seed.txt").toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("shopserver.dir", dir.getPath());
        try {
            ShopServer.reset();
        } finally {
            System.clearProperty("shopserver.dir");
        }
    }

    /** Ten more apples in shop 1 (sold 41..50, price 21..30, listed 04-19 down to 04-10) and nine more recipes. */
    static void moreGoodsAndRecipes() throws Exception {
        String[] rows = new String[19];
        for (int i = 1; i <= 10; i++)
            rows[i - 1] = "product|id=" + (30 + i) + "|shop=1|class=11|name=富士苹果" + i + "|market=40|price=" + (20 + i) + "|stock=50|sold=" + (40 + i)
                    + "|state=1|pic=/img/goods.png|rec=0|freight=0|info=<p>苹果</p>|created=2024-04-" + (20 - i) + " 10:00:00";
        for (int i = 1; i <= 9; i++) rows[9 + i] = "news|id=" + (10 + i) + "|type=5|title=菜谱" + i + "|img=/img/news.png|content=<p>做法" + i + "</p>";
        seedWith(rows);
    }

    /** The text of a view in the row at an adapter position. */
    static String rowText(RecyclerView rv, int position, int id) throws Exception {
        rv.scrollToPosition(position);
        await(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** Taps the row at an adapter position (XRecyclerView: refresh header 0, then header views, then items). */
    static void tapRow(RecyclerView rv, int position) throws Exception {
        rv.scrollToPosition(position);
        await(() -> rv.findViewHolderForAdapterPosition(position) != null);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Scrolls to the end and comes to rest there, which is how the list asks for more. */
    static void loadMore(RecyclerView rv) throws Exception {
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        rv.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    static Intent next(ShadowActivity a) {
        return a.getNextStartedActivity();
    }

    static void click(View v) {
        assertTrue(v.performClick());
    }
}
