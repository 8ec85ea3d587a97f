/*
 * Covers choosing a market from the device location: a simulated GPS report makes the location
 * screen fetch nearby markets, sorted by distance, and a pull to refresh locates again. A tap on a
 * market stores it in the application and opens the main screen, whose home, shop and cart tabs
 * then show that market's data. The map screen gets the markets from the location screen and must
 * show one marker for the buyer and one per market. The helpers split a location report into the
 * delivery alone (locate) or the delivery plus everything it starts (fix).
 */
package com.zp365.zhnmshop;

import static com.zp365.zhnmshop.TestKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.gartetix.FarmerMapLocationActivity;
import com.gartetix.LocationActivity;
import com.zp365.zhnmshop.activity.TapActivity;
import com.zp365.zhnmshop.application.MyApplication;
import com.zp365.zhnmshop.bll.ShoppingCart;
import com.zp365.zhnmshop.model.FarmerListModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers;

/** Finding and choosing a market: the device's location, the markets near it, the map. */
@RunWith(RobolectricTestRunner.class)
public class MarketJobsTest {
    @Rule
    public ShopServerRule server = new ShopServerRule();

    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
    /**
     * Shadow of the system location service, through which the tests push GPS reports.
     */
    private ShadowLocationManager device;

    @Before
    public void grantLocation() {
        // Without the granted permissions the screen would not ask for location updates.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        device = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        device.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /**
     * Delivers a location report, then runs the replies it starts until the looper is idle.
     */
    private void fix(double lat, double lng) {
        locate(lat, lng);
        idle();
    }

    /** Reports a fix and runs its delivery alone on the main looper, not the replies it starts. */
    private void locate(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        // A current time and elapsed time make the report count as fresh.
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        device.simulateLocation(l);
        // Runs only the delivery task, so any reply the report starts stays queued.
        shadowOf(Looper.getMainLooper()).runOneTask();
    }

    /** The text of each market row (name, distance) shown by the list. */
    private static List<String> rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Children without a market name, such as any header or footer, are skipped.
            TextView name = list.getChildAt(i).findViewById(R.id.caishi_name);
            if (name != null) {
                TextView far = list.getChildAt(i).findViewById(R.id.textjuli);
                out.add(name.getText() + " " + far.getText());
            }
        }
        return out;
    }

    /** All text shown under a view, one string. */
    private static String texts(View v) {
        // Each text ends with a bar, so adjacent texts stay apart in the joined string.
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    @Test
    public void nearbyMarketsFromTheDeviceLocationThenChoosingOneOpensItsMainScreen() throws Exception {
        logIn("13800138000");
        // A cart line in market 1, to be seen later on the cart tab of the chosen market.
        assertEquals(0, new ShoppingCart(app).addToMyShoppingCart("1", "1", "1001", "2", 2));
        LocationActivity screen = Robolectric.buildActivity(LocationActivity.class).setup().get();
        final RecyclerView list = screen.findViewById(R.id.location_recyclerview);

        fix(22.5400, 114.0500); // Futian, Shenzhen
        waitFor(() -> rows(list).size() == 2);
        List<String> near = rows(list);
        // Near Futian that market is under 1 km away, so it lists first with a 0.xx km distance.
        assertTrue(near.toString(), near.get(0).matches("福田农批市场 0\\.\\d\\d km"));
        assertTrue(near.get(1).startsWith("天河农贸市场 "));

        // pull to refresh locates again: from a street in Tianhe, Guangzhou, that market comes first
        pull(list);
        idle();
        locate(23.1300, 113.3200);
        // The new location's reply is queued but not handled yet.
        awaitQueued(screen.mHandler, 99);
        ArrayList<FarmerListModel> shown = ReflectionHelpers.getField(screen, "listData");
        // The list still holds the earlier order: the data changes only when the reply runs on the
        // UI thread.
        assertEquals("the list changes on the UI thread alone", "福田农批市场", shown.get(0).getFarmerName());
        // From Tianhe, that market is 1.xx km away and now lists first.
        waitFor(() -> rows(list).get(0).matches("天河农贸市场 1\\.\\d\\d km"));
        assertEquals(2, rows(list).size());

        // a tap on the first row chooses it: it is saved and the main screen opens on it
        list.getChildAt(1).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(TapActivity.class.getName(), next.getComponent().getClassName());
        // Replacing the field and reading back proves the choice was saved, not just kept in
        // memory.
        app.farmerInfo = new FarmerListModel();
        app.getFarmerInfo();
        assertEquals(1, app.farmerInfo.getFarmerID());
        assertEquals("陈经理", app.farmerInfo.getManager());

        TapActivity main = Robolectric.buildActivity(TapActivity.class, next).setup().get();
        final View home = main.findViewById(R.id.recyclerview);
        waitFor(() -> texts(home).contains("烟台红富士苹果"));
        // The home header shows the chosen market's name, description, phone and address as
        // adjacent texts.
        assertTrue(texts(home).contains("天河农贸市场|天河区综合农贸市场|020-38880001|广州市天河区天河路88号|"));
        assertTrue(texts(home).contains("菜心")); // both shops of this market
        TabLayout tabs = main.findViewById(R.id.id_tablayout);
        tabs.getTabAt(1).select();
        final View shops = main.findViewById(R.id.dianpu_recyclerview);
        // The shop tab lists both shops of the chosen market.
        waitFor(() -> texts(shops).contains("李四鲜果铺") && texts(shops).contains("王五蔬菜档"));
        tabs.getTabAt(2).select();
        final View cart = main.findViewById(R.id.shopping_recyclerview);
        // The cart tab shows the line added above for this market.
        waitFor(() -> texts(cart).contains("烟台红富士苹果"));
    }

    @Test
    public void theMapShowsMeAndOneMarkerPerMarketAndATapNamesIt() throws Exception {
        LocationActivity screen = Robolectric.buildActivity(LocationActivity.class).setup().get();
        final RecyclerView list = screen.findViewById(R.id.location_recyclerview);
        fix(23.1300, 113.3200);
        waitFor(() -> rows(list).size() == 2);
        // A second fetch replaces the market list; it must not add the markets twice.
        pull(list); // a second fetch must not add the markets again
        fix(23.1310, 113.3210);
        // The progress dialog closes once the second fetch has been handled.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        screen.findViewById(R.id.queding_farmer).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(FarmerMapLocationActivity.class.getName(), next.getComponent().getClassName());

        FarmerMapLocationActivity map = Robolectric.buildActivity(FarmerMapLocationActivity.class, next).setup().get();
        BaiduMap baidu = ((MapView) map.findViewById(R.id.bmapView)).getMap();
        List<String> markers = new ArrayList<>();
        for (Marker m : baidu.getMarkers()) markers.add(m.getTitle() + " " + m.getPosition().latitude + "," + m.getPosition().longitude);
        // The buyer's marker comes first at the last reported location, then one marker per market
        // in list order.
        assertEquals("[我的位置 23.131,113.321, 天河农贸市场 23.1372,113.329, 福田农批市场 22.5431,114.0579]", markers.toString());
        // The map centres on the buyer's position.
        assertEquals(23.131, baidu.getMapStatus().target.latitude, 1e-9);

        // Index 2 is the second market's marker; a click on it opens an info window with that
        // market's name.
        assertTrue(baidu.performMarkerClick(baidu.getMarkers().get(2)));
        assertEquals("福田农批市场", ((TextView) baidu.getInfoWindow().getView()).getText().toString());
    }
}
