/*
 * Robolectric tests drive the admin app's map screens against the server store owned by the test
 * base. Each test seeds or edits store records under the store's lock, signs in, taps views and
 * runs the looper clock forward. It then checks the map's markers, clusters, polylines and
 * circles, the toasts, the intents started and the records the app wrote back. The helpers near
 * the top write tracker points and read where the map places each plate. Screens are opened by
 * hand from started intents, and results are fed back with receiveResult. The @Before step clears
 * a static handler so that no poll loop carries over between tests.
 */
package com.pingan.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.material.tabs.TabLayout;
import com.pingan.admin.activity.FenceActivity;
import com.pingan.admin.activity.FenceAddActivity;
import com.pingan.admin.activity.FenceDetailActivity;
import com.pingan.admin.activity.ListStopActivity;
import com.pingan.admin.activity.ListStopMapActivity;
import com.pingan.admin.activity.MainActivity;
import com.pingan.admin.activity.MapVideoActivity;
import com.pingan.admin.activity.RangeLngLatActivity;
import com.pingan.admin.activity.SchedulingTaskAddActivity;
import com.pingan.admin.activity.SchedulingTaskDetailActivity;
import com.pingan.admin.fragment.MapManagerFragment;
import com.pingan.admin.overlay.Cluster;
import com.pingan.admin.overlay.ClusterItem;
import com.pingan.admin.server.FleetStore;
import com.pingan.admin.utils.Constants;
import com.work.api.open.model.client.OpenDriver;
import com.work.api.open.model.client.OpenStop;
import com.work.api.open.model.client.OpenVehicle;
import com.work.util.SharedUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The live vehicle map, map groups, the vehicle sheet, track playback, stops and fences.
 */
public class MapTest extends AppTestBase {

    /**
     * Each test is a new start of the app: the map's shared poll handler, left by an earlier
     * test's screen that was never destroyed, goes as that screen's onDestroyView would drop it.
     */
    @Before
    public void dropMapHandler() throws Exception {
        // Reads the private field by reflection. If it is renamed, getDeclaredField throws
        // NoSuchFieldException and every test in the class fails before it starts.
        Field handler = MapManagerFragment.class.getDeclaredField("mHandler");
        handler.setAccessible(true);
        // The null receiver works only because the field is static. Clearing it keeps an earlier
        // test's poll loop from feeding this test's map.
        handler.set(null, null);
    }

    // ---- the stand-in's records ----

    /** The vehicle's tracker reports the place secondsAgo, at that speed. */
    void point(String vehicleId, long secondsAgo, double lat, double lng, int speed) {
        // Formats in the default time zone, the same zone parse reads with, so the two helpers
        // round-trip. A negative secondsAgo gives a time in the future: -240 is four minutes
        // ahead.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT)
                .format(new Date(System.currentTimeMillis() - secondsAgo * 1000));
        // The point is added while holding the store's monitor, the same one the other store edits
        // in this class take.
        synchronized (server.getStore()) {
            records("point").add(new ObjectMapper().createObjectNode()
                    .put("vehicleId", vehicleId).put("time", time).put("lat", lat).put("lng", lng).put("speed", speed));
        }
    }

    /** The vehicle's tracker reports the place at that time ("yyyy-MM-dd HH:mm:ss"). */
    void pointAt(String vehicleId, String time, double lat, double lng, int speed) {
        // Turns an absolute time into seconds before now. The integer division drops up to a
        // second, so the stored time can differ from the requested one by less than a second.
        point(vehicleId, (System.currentTimeMillis() - parse(time)) / 1000, lat, lng, speed);
    }

    /** Every tracked vehicle stands at a known place since an hour ago. */
    void standAll() {
        synchronized (server.getStore()) {
            // Drops every seeded point, so the three below are the only positions. Vehicle 101
            // shows as plate 粤B12345 and 103 as 粤B88888, and speed 0 means each one is standing.
            records("point").clear();
        }
        point("101", 3600, 22.40, 113.80, 0);
        point("102", 3600, 22.70, 114.00, 0);
        point("103", 3600, 22.50, 114.30, 0);
    }

    // ---- screens ----

    /** Taps the bottom bar's tab at that index. */
    static void tab(MainActivity main, int index) {
        // The predicate adds each tab it meets and returns !true, which is false. find therefore
        // never stops at a match, and it collects every tab in traversal order; index picks from
        // that order.
        List<View> tabs = new ArrayList<>();
        find(main.findViewById(R.id.bottom_navigation_bar), View.class,
                t -> t.getClass().getSimpleName().endsWith("BottomNavigationTab") && !tabs.add(t));
        tabs.get(index).performClick();
    }

    static MapManagerFragment mapTab(MainActivity main) {
        // Index 1 is the tab that holds the map fragment; mapFragment fails if it is not present.
        tab(main, 1);
        return mapFragment(main);
    }

    static MapManagerFragment mapFragment(MainActivity main) {
        // Searches only the activity's top-level fragments, not child fragments.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MapManagerFragment) return (MapManagerFragment) f;
        }
        throw new AssertionError("no map tab");
    }

    static AMap amap(View root) {
        // Takes the first MapView under root. find returns null when there is none, so a root
        // without an AMap view makes getMap throw.
        return find(root, MapView.class, v -> true).getMap();
    }

    /** Where the map shows each vehicle (by plate): its newest marker or cluster item. */
    static Map<String, LatLng> shown(AMap map) {
        // A ConcurrentModificationException from a cluster being rebuilt during the read makes the
        // method recurse until one read finishes cleanly.
        try {
            return shownNow(map);
        } catch (java.util.ConcurrentModificationException e) {
            return shown(map); // a cluster changed while read: read again
        }
    }

    private static Map<String, LatLng> shownNow(AMap map) {
        Map<String, LatLng> shown = new HashMap<>();
        for (Marker marker : map.getMarkers()) {
            // Cluster markers carry a Cluster as their object, and every item in one counts
            // whatever the marker's visibility. A plain vehicle marker counts only while visible,
            // so hidden per-vehicle markers never report a place. When a plate appears twice, the
            // later marker in getMarkers order wins.
            if (marker.getObject() instanceof Cluster) {
                for (ClusterItem item : ((Cluster) marker.getObject()).getClusterItems()) {
                    shown.put(item.getVehicle().getPlateNo(), item.getLatLng());
                }
            } else if (marker.getObject() instanceof OpenVehicle && marker.isVisible()) {
                shown.put(((OpenVehicle) marker.getObject()).getPlateNo(), marker.getPosition());
            }
        }
        return shown;
    }

    // ---- 1. the live map ----

    @Test
    public void mapTabPollsPositionsAtTheSetIntervalOnlyWhileItShows() {
        standAll();
        MainActivity main = signIn(DEMO_PHONE);
        MapManagerFragment map = mapFragment(main);
        AMap amap = amap(map.getView());
        // Waiting for three plates means the first poll has answered and drawn every vehicle.
        waitFor(() -> shown(amap).size() == 3);
        assertEquals(new LatLng(22.50, 114.30), shown(amap).get("粤B88888"));
        // The camera frames all vehicles: 22.70,114.00 is vehicle 102's place and must lie inside
        // the visible bounds.
        assertTrue(amap.getProjection().getVisibleRegion().latLngBounds.contains(new LatLng(22.70, 114.00)));

        // the tab asks at once, then every 5 s
        moveAndWait(amap, 22.51, 114.31, () -> tab(main, 1));
        // Five seconds on the clock lets the default timer fire once.
        moveAndWait(amap, 22.52, 114.32, () -> idleFor(5));

        // the interval: under 2 s is refused, 3 s counts from the next poll
        map.getView().findViewById(R.id.setting).performClick();
        tapMenu(main.getString(R.string.text_map_refresh_timer));
        // A 1-second interval is below the 2-second minimum; the dialog refuses it and shows the
        // minimum-time toast.
        enter(dialog(main, "refresh"), R.id.editor, "1");
        assertEquals(main.getString(R.string.toast_map_editor_min_time), toast());
        enter(dialog(main, "refresh"), R.id.editor, "3");
        // The poll already scheduled at 5 s still fires first. Only after it does the 3-second
        // interval apply, as the next step checks.
        moveAndWait(amap, 22.53, 114.33, () -> idleFor(5));
        moveAndWait(amap, 22.54, 114.34, () -> idleFor(3));

        // split clusters: one marker per vehicle, still following its points
        map.getView().findViewById(R.id.setting).performClick();
        tapMenu(main.getString(R.string.label_cluster_split));
        // After the split, markers hold OpenVehicle objects rather than Cluster objects, and there
        // is one per vehicle.
        waitFor(() -> amap.getMarkers().size() == 3 && amap.getMarkers().get(0).getObject() instanceof OpenVehicle);
        moveAndWait(amap, 22.55, 114.35, () -> idleFor(3));

        // another tab stops it
        tab(main, 0);
        // A new point for 粤B88888 after leaving the tab must not reach the map.
        point("103", 1, 22.56, 114.36, 0);
        idleFor(10);
        // An always-true waitFor only flushes pending work, so the read below sees anything a
        // stray poll would have drawn.
        waitFor(() -> true);
        assertEquals(new LatLng(22.55, 114.35), shown(amap).get("粤B88888"));
    }

    /** Moves 粤B88888 there, does the step and waits until the map shows it there. */
    void moveAndWait(AMap amap, double lat, double lng, Runnable step) {
        // Each move writes a point one second old, so it is the newest position for vehicle 103.
        point("103", 1, lat, lng, 0);
        step.run();
        waitFor(() -> new LatLng(lat, lng).equals(shown(amap).get("粤B88888")));
    }

    @Test
    public void mapChoiceSwitchesToGoogleMapsAndBack() {
        MainActivity main = signIn(DEMO_PHONE);
        MapManagerFragment map = mapTab(main);
        ViewGroup layout = map.getView().findViewById(R.id.map_layout);
        waitFor(() -> shown(amap(layout)).size() == 3);
        map.getView().findViewById(R.id.setting).performClick();
        tapMenu(main.getString(R.string.label_map_google));
        idleFor(1);
        assertTrue(layout.getChildAt(0) instanceof com.google.android.gms.maps.MapView);
        assertTrue(find(layout, MapView.class, v -> true) == null);
        // The default of true makes this pass only if the choice was written as false.
        assertEquals(false, SharedUtils.getBoolean(MapManagerFragment.DEFAULT_AMAP, true));

        map.getView().findViewById(R.id.setting).performClick();
        tapMenu(main.getString(R.string.label_map_amap));
        idleFor(5);
        waitFor(() -> shown(amap(layout)).size() == 3);
        // Here the default is false, so the assertion needs the AMap choice written back as true.
        assertTrue(SharedUtils.getBoolean(MapManagerFragment.DEFAULT_AMAP, false));
    }

    @Test
    public void companyWithoutTrackersSeesTheDemoFleet() {
        synchronized (server.getStore()) {
            // Every vehicle gets an empty imei, so no vehicle has a tracker. The map then shows
            // the demo vehicle 粤B演示1 and makes the gps layout visible.
            records("vehicle").forEach(v -> v.put("imei", ""));
        }
        MainActivity main = signIn(DEMO_PHONE);
        MapManagerFragment map = mapFragment(main);
        AMap amap = amap(map.getView());
        waitFor(() -> shown(amap).containsKey("粤B演示1"));
        assertEquals(View.VISIBLE, map.getView().findViewById(R.id.map_gps_layout).getVisibility());
        LatLng first = shown(amap).get("粤B演示1");
        tab(main, 1);
        // Each check of moved advances the clock one second, so waitFor drives the polls until the
        // demo vehicle's place changes. The check is done twice, so the vehicle must move at least
        // twice.
        waitFor(() -> moved(amap, first));
        LatLng second = shown(amap).get("粤B演示1");
        waitFor(() -> moved(amap, second));
    }

    /** Lets the poll clock run a second at a time until the demo vehicle has left the position. */
    static boolean moved(AMap amap, LatLng from) {
        // Advances the clock before reading, so a waitFor loop over this call keeps the clock
        // moving.
        idleFor(1);
        return !from.equals(shown(amap).get("粤B演示1"));
    }

    @Test
    public void drawerTreeHidesUncheckedVehiclesAndFiltersByStatus() {
        standAll();
        // Vehicle 103 gets a 40 km/h point a minute ago and another four minutes in the future.
        // Its newest point is therefore moving, which places it in the driving tab later.
        point("103", 60, 22.50, 114.20, 40);
        point("103", -240, 22.52, 114.22, 40);
        MainActivity main = signIn(DEMO_PHONE);
        MapManagerFragment map = mapTab(main);
        AMap amap = amap(map.getView());
        waitFor(() -> shown(amap).size() == 3);
        map.getView().findViewById(R.id.vehicle_all_lnglats).performClick();
        LinearLayout menu = map.getView().findViewById(R.id.drawer_menu_layout);
        // Group labels carry their vehicle count in brackets.
        assertTrue(withText(menu, "市区车队(2)") != null && withText(menu, "南山分队(1)") != null);

        // unchecked vehicles leave the map, each one staying off
        checkBox(menu, "粤B12345").performClick();
        // Unchecking removes only that plate. The second uncheck must also keep the first one off
        // the map.
        waitFor(() -> shown(amap).size() == 2 && !shown(amap).containsKey("粤B12345"));
        checkBox(menu, "粤B67890").performClick();
        waitFor(() -> shown(amap).keySet().equals(Collections.singleton("粤B88888")));

        // refreshing rebuilds the one tree
        View tree = find(menu, ScrollView.class, t -> true);
        map.getView().findViewById(R.id.refresh).performClick();
        // A refresh replaces the ScrollView instance. The child count below checks that it is
        // swapped in rather than added beside the old tree.
        waitFor(() -> find(menu, ScrollView.class, t -> t != tree) != null);
        assertEquals(3, menu.getChildCount());

        // a vehicle fitted with a tracker meanwhile joins the tree at the next poll
        synchronized (server.getStore()) {
            // Copies vehicle 103's record, then gives it a new id, plate and imei, so the new
            // vehicle has its own tracker.
            records("vehicle").add(record("vehicle", "id", "103").deepCopy()
                    .put("id", "104").put("plateNo", "粤B00001").put("imei", "860000000000104"));
        }
        point("104", 60, 22.60, 114.10, 0);
        // No tap is needed: the timer's next poll, five seconds on, picks up the new vehicle.
        idleFor(5);
        waitFor(() -> withText(menu, "粤B00001") != null);

        // the "driving" tab lists the driving vehicles; a tap opens the vehicle's sheet
        ((TabLayout) menu.findViewById(R.id.tab_layout)).getTabAt(1).select();
        waitFor(() -> withText(menu, "粤B12345") == null && withText(menu, "粤B88888") != null);
        tapText(menu, "粤B88888");
        waitFor(() -> map.getChildFragmentManager().findFragmentByTag("vehicle_info") != null);
    }

    /** The check box beside the text. */
    static View checkBox(View root, String text) {
        // Climbs from the text's view through its parents until one contains a CheckBox, then
        // returns that box.
        View row = withText(root, text);
        while (find(row, CheckBox.class, c -> true) == null) row = (View) row.getParent();
        return find(row, CheckBox.class, c -> true);
    }

    /** Taps the "more" button beside the group's name and the item of its menu. */
    static void groupMenu(View root, String group, String item) {
        // Climbs the same way until a parent holds the more button, so that the row's own button
        // is clicked.
        View row = withText(root, group);
        while (row.findViewById(R.id.more) == null) row = (View) row.getParent();
        row.findViewById(R.id.more).performClick();
        tapMenu(item);
    }

    ObjectNode group(List<ObjectNode> groups, String name) {
        synchronized (server.getStore()) {
            // Reads the live group list under the store's lock. The result is null when no group
            // has that name, which the delete check relies on.
            return groups.stream().filter(g -> name.equals(g.path("name").asText())).findFirst().orElse(null);
        }
    }

    // ---- 2. map groups ----

    @Test
    public void drawerAddsRenamesBindsAndDeletesAGroup() {
        standAll();
        MainActivity main = signIn(DEMO_PHONE);
        MapManagerFragment map = mapTab(main);
        waitFor(() -> shown(amap(map.getView())).size() == 3);
        map.getView().findViewById(R.id.vehicle_all_lnglats).performClick();
        View menu = map.getView().findViewById(R.id.drawer_menu_layout);
        List<ObjectNode> groups = records("vehicleGroup");

        menu.findViewById(R.id.add_group_).performClick();
        // A name of a single space is refused with a toast, which shows that blank names are
        // checked after trimming.
        enter(dialog(map.getChildFragmentManager(), "add_update_group"), R.id.name, " ");
        assertEquals("请输入分组名称", toast());
        enter(dialog(map.getChildFragmentManager(), "add_update_group"), R.id.name, "郊区车队");
        waitFor(() -> withText(menu, "郊区车队(0)") != null);
        // A group added from the top of the drawer is stored with an empty parentId.
        assertEquals("", group(groups, "郊区车队").path("parentId").asText());

        groupMenu(menu, "郊区车队(0)", "分配车辆");
        DialogFragment bind = dialog(map.getChildFragmentManager(), "bind_vehicle_group");
        // Laying out the sheet first makes its list create rows, so checkBox can find the plate's
        // text.
        layout(bind.requireView());
        checkBox(bind.requireView(), "粤B88888").performClick();
        bind.requireView().findViewById(R.id.confirm).performClick();
        waitFor(() -> withText(menu, "郊区车队(1)") != null);
        // Binding stores the chosen vehicle ids as a JSON array; 103 is 粤B88888.
        assertEquals("[\"103\"]", group(groups, "郊区车队").path("vehicleIds").toString());

        groupMenu(menu, "郊区车队(1)", main.getString(R.string.text_scheduling_editor));
        enter(dialog(map.getChildFragmentManager(), "add_update_group"), R.id.name, "远郊车队");
        waitFor(() -> withText(menu, "远郊车队(1)") != null);

        groupMenu(menu, "远郊车队(1)", main.getString(R.string.label_delete));
        // After deletion, the group leaves the store and the tree, and its vehicle 粤B88888 still
        // shows in the tree.
        dialog(map.getChildFragmentManager(), "delete_group").requireView().findViewById(R.id.confirm).performClick();
        waitFor(() -> group(groups, "远郊车队") == null && withText(menu, "远郊车队(1)") == null
                && withText(menu, "粤B88888") != null);
    }

    // ---- 3. the vehicle sheet ----

    @Test
    public void vehicleSheetCutsOilSharesAndOpensTaskAndVideo() {
        standAll();
        MainActivity main = signIn(DEMO_PHONE);
        MapManagerFragment map = mapTab(main);
        AMap amap = amap(map.getView());
        waitFor(() -> shown(amap).size() == 3);
        // 22.40,113.80 is vehicle 101's place, so its marker opens the sheet for 粤B12345. The
        // camera also centres on that place.
        tapMarker(map.getView(), new LatLng(22.40, 113.80));
        DialogFragment sheet = dialog(map.getChildFragmentManager(), "vehicle_info");
        View view = sheet.requireView();
        assertTrue(((TextView) view.findViewById(R.id.vehicle_info)).getText().toString().startsWith("粤B12345-"));
        assertEquals(new LatLng(22.40, 113.80), amap.getCameraPosition().target);

        view.findViewById(R.id.oil).performClick();
        dialog(sheet.getChildFragmentManager(), "oil").requireView().findViewById(R.id.confirm).performClick();
        waitFor(() -> main.getString(R.string.toast_oil_success).equals(toast()));
        // Cutting the oil leaves vehicle 101's oilStatus at 2 in the store.
        assertEquals(2, FleetStore.find(records("vehicle"), "101").path("oilStatus").asInt());

        view.findViewById(R.id.share_location).performClick();
        // An empty hour count is refused with a toast, and no share is written.
        enter(dialog(sheet.getChildFragmentManager(), "share_location"), R.id.editor, "");
        assertEquals(main.getString(R.string.toast_map_share_location), toast());
        List<ObjectNode> shares = server.getStore().collection(null, "share");
        enter(dialog(sheet.getChildFragmentManager(), "share_location"), R.id.editor, "2");
        waitFor(() -> shares.size() == 1);
        long end = parse(shares.get(0).path("endTime").asText());
        // A share of 2 hours ends 7,200,000 ms after now. The check allows 60 s of slack for the
        // request and for seconds dropped by the stored time format.
        assertTrue(Math.abs(end - System.currentTimeMillis() - 7_200_000) < 60_000);

        view.findViewById(R.id.allot_task).performClick();
        Intent task = waitForStarted(main, SchedulingTaskAddActivity.class);
        assertEquals("粤B12345", ((OpenDriver) task.getSerializableExtra("driver")).getPlateNo());
        view.findViewById(R.id.doing).performClick();
        // The task id reaches the detail screen as an extra keyed by that screen's simple class
        // name.
        assertEquals("702", waitForStarted(main, SchedulingTaskDetailActivity.class)
                .getStringExtra(SchedulingTaskDetailActivity.class.getSimpleName()));

        view.findViewById(R.id.video).performClick();
        // The started intent is used to build the video screen by hand, so its WebView can be
        // read.
        ActivityController<MapVideoActivity> video = Robolectric.buildActivity(MapVideoActivity.class,
                waitForStarted(main, MapVideoActivity.class)).setup();
        WebView web = video.get().findViewById(R.id.webview);
        // The video page's URL ends with vehicle 101's imei.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("&imei=860000000000101"));
        // Destroying the screen sends the close request, which marks the company record with
        // videoClosed.
        video.pause().stop().destroy();
        String company = server.getStore().userByPhone(DEMO_PHONE).path("companyId").asText();
        waitFor(() -> server.getStore().company(company).has("videoClosed"));
    }

    static long parse(String time) {
        try {
            // Uses the same pattern and default zone as point, so times written there parse back
            // to the same instant.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(time).getTime();
        } catch (java.text.ParseException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the map just above that place, on the marker standing there. */
    static void tapMarker(View root, LatLng place) {
        MapView view = find(root, MapView.class, v -> true);
        // Projects the place to screen pixels on the map's current camera.
        android.graphics.Point at = view.getMap().getProjection().toScreenLocation(place);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Taps 5 pixels above the projected point, where the marker stands over its place.
            // Both events use time 0 and metaState 0.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at.x, at.y - 5, 0));
        }
        // Idles the looper so the tap's click handling and the sheet it opens are done before
        // returning.
        idle();
    }

    // ---- 4. track playback ----

    @Test
    public void trackOfTheDayIsDrawnMeasuredPlayedAndShared() {
        MainActivity main = signIn(DEMO_PHONE);
        MapManagerFragment map = mapTab(main);
        waitFor(() -> shown(amap(map.getView())).size() == 3);
        ((EditText) map.getView().findViewById(R.id.search)).setText("12345");
        RecyclerView results = map.getView().findViewById(R.id.recycler_view);
        waitFor(() -> results.getAdapter().getItemCount() == 1);
        // Laying out the list makes it create the row holder that is clicked next.
        layout(results);
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        dialog(map.getChildFragmentManager(), "vehicle_info").requireView().findViewById(R.id.range).performClick();
        RangeLngLatActivity range = open(RangeLngLatActivity.class, waitForStarted(main, RangeLngLatActivity.class));
        AMap amap = amap(range.getWindow().getDecorView());
        waitFor(() -> amap.getPolylines().size() == 1);

        // 14 points and a stop; two 36-minute drives
        assertEquals(15, amap.getPolylines().get(0).getPoints().size());
        assertEquals("最高速度：60km/h", text(range, R.id.max_speed));
        assertEquals("行驶时长：1小时12分钟", text(range, R.id.run_time));
        assertEquals("平均速度：22.0km/h", text(range, R.id.avg_speed));
        assertEquals("行驶里程：26km", text(range, R.id.run_mileage));
        Marker stop = amap.getMarkers().stream().filter(m -> m.getSnippet() != null && m.getSnippet().contains("科技园")
                && m.getTitle().contains("08:26")).findFirst().orElse(null);
        assertTrue(stop != null && new LatLng(22.5333, 113.9305).equals(stop.getPosition()));

        // play, pause, play to the end (26 s for 26 km)
        TextView play = range.findViewById(R.id.play_back);
        play.performClick();
        idleFor(5);
        // The moving car is the last marker added, after the track and stop markers.
        Marker car = amap.getMarkers().get(amap.getMarkers().size() - 1);
        assertTrue(car.isVisible() && car.getTitle().startsWith("速度："));
        play.performClick();
        // Tapping while playing pauses, and the label goes back to the play text.
        assertEquals("回放", play.getText().toString());
        LatLng paused = car.getPosition();
        idleFor(5);
        assertEquals(paused, car.getPosition());
        play.performClick();
        // The earlier 5 s plus these 25 s exceed the 26 s the track takes. Playback has therefore
        // ended, with the car on the last point.
        idleFor(25);
        assertEquals("回放", play.getText().toString());
        assertEquals(new LatLng(22.5431, 114.0579), car.getPosition());

        // the share covers the day shown
        tapTitleRight(range);
        tapMenu("分享轨迹");
        enter(dialog(range, "share_location"), R.id.editor, "2");
        List<ObjectNode> shares = server.getStore().collection(null, "share");
        waitFor(() -> shares.size() == 1);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
        // A track share covers the whole day shown, from midnight to 23:59:00.
        assertEquals(today + " 00:00:00", shares.get(0).path("fromTime").asText());
        assertEquals(today + " 23:59:00", shares.get(0).path("toTime").asText());
    }

    @Test
    public void finishedTaskPlaysItsShortTravelTrack() {
        // task 701 ran yesterday 12:00-12:30 and drove 0.6 km
        String yesterday = LocalDate.now().minusDays(1).toString();
        synchronized (server.getStore()) {
            // Moves task 701 to yesterday between 12:00 and 12:30, so only points inside that
            // window belong to its track.
            FleetStore.find(records("scheduling"), "701").put("startTime", "12:00").put("endTime", "12:30");
        }
        // The two points are 4 minutes apart and about 0.59 km apart. That is roughly 0.59 /
        // (4/60) ≈ 8.9 km/h, the average asserted below.
        pointAt("101", yesterday + " 12:10:00", 22.540, 114.050, 30);
        pointAt("101", yesterday + " 12:14:00", 22.545, 114.052, 30);
        signIn(DEMO_PHONE);
        SchedulingTaskDetailActivity detail = open(SchedulingTaskDetailActivity.class,
                new Intent().putExtra(SchedulingTaskDetailActivity.class.getSimpleName(), "701"));
        waitFor(() -> withText(detail.getWindow().getDecorView(), "南山科技园") != null);
        tapTitleRight(detail);
        tapMenu("查看轨迹");
        RangeLngLatActivity range = open(RangeLngLatActivity.class, waitForStarted(detail, RangeLngLatActivity.class));
        AMap amap = amap(range.getWindow().getDecorView());
        waitFor(() -> amap.getPolylines().size() == 1);
        assertEquals(2, amap.getPolylines().get(0).getPoints().size());
        assertEquals("平均速度：8.9km/h", text(range, R.id.avg_speed));

        TextView play = range.findViewById(R.id.play_back);
        play.performClick();
        idle();
        // The label switches to the pause text as soon as playback starts.
        assertEquals("暂停", play.getText().toString());
        idleFor(2);
        // A two-point track plays out within two seconds, and the label goes back to the play
        // text.
        assertEquals("回放", play.getText().toString());
    }

    // ---- 5. stops ----

    @Test
    public void taskFormPicksStopsFromTheListAndOnTheMap() {
        signIn(DEMO_PHONE);
        SchedulingTaskAddActivity form = open(SchedulingTaskAddActivity.class, new Intent());
        form.findViewById(R.id.select_stop_start).performClick();
        Intent started = waitForStarted(form, ListStopActivity.class);
        ListStopActivity stops = open(ListStopActivity.class, started);
        RecyclerView list = stops.getRecyclerView();
        // The seed data holds six stops, and the search below narrows them to the two whose names
        // match.
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        ((EditText) stops.findViewById(R.id.search)).setText("宝安");
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        layout(list);
        tapText(list, "宝安西乡");
        // Robolectric does not deliver activity results by itself. The picked stop is fed back to
        // the form by hand.
        shadowOf(form).receiveResult(started, shadowOf(stops).getResultCode(), shadowOf(stops).getResultIntent());
        assertEquals("宝安西乡", ((TextView) form.findViewById(R.id.start_point)).getText().toString());

        // a point picked on the map, named by hand
        form.findViewById(R.id.select_stop_end).performClick();
        started = waitForStarted(form, ListStopActivity.class);
        ListStopActivity stops2 = open(ListStopActivity.class, started);
        stops2.findViewById(R.id.query).performClick();
        Intent mapIntent = waitForStarted(stops2, ListStopMapActivity.class);
        ListStopMapActivity picker = open(ListStopMapActivity.class, mapIntent);
        MapView mapView = find(picker.getWindow().getDecorView(), MapView.class, v -> true);
        LatLng before = mapView.getMap().getCameraPosition().target;
        // Dragging the content down and to the right moves the camera north-west. Latitude rises
        // and longitude falls, as asserted below.
        drag(mapView, 100, 100);
        LatLng picked = mapView.getMap().getCameraPosition().target;
        assertTrue(picked.latitude > before.latitude && picked.longitude < before.longitude);
        tapTitleRight(picker);
        enter(dialog(picker, "stop_name"), R.id.editor, "");
        assertEquals("请输入站点名称", toast());
        enter(dialog(picker, "stop_name"), R.id.editor, "新仓库");
        shadowOf(stops2).receiveResult(mapIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The stop comes back under the extra key StickyRecyclerActivity. Its latitude is the
        // picked camera target, stored as a string.
        OpenStop stop = (OpenStop) shadowOf(stops2).getResultIntent().getSerializableExtra("StickyRecyclerActivity");
        assertEquals(String.valueOf(picked.latitude), stop.getLat());
        shadowOf(form).receiveResult(started, shadowOf(stops2).getResultCode(), shadowOf(stops2).getResultIntent());
        assertEquals("新仓库", ((TextView) form.findViewById(R.id.end_point)).getText().toString());
    }

    /** Drags the map by (dx, dy) pixels from its middle. */
    static void drag(MapView view, float dx, float dy) {
        // Starts from the view's centre, so both the start and end of the drag stay within the
        // map.
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // The event times 0, 10 and 20 ms keep the move and up in order after the down.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        idle();
    }

    // ---- 6. fences ----

    @Test
    public void fenceIsDrawnAtTheDeviceLocationAndSaved() {
        // Granting location permission lets the add screen ask the LocationManager for a position.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = signIn(DEMO_PHONE);
        MapManagerFragment map = mapTab(main);
        map.getView().findViewById(R.id.setting).performClick();
        tapMenu("电子围栏");
        FenceActivity fences = open(FenceActivity.class, waitForStarted(main, FenceActivity.class));
        RecyclerView list = fences.getRecyclerView();
        // The seed data holds one fence with a 3000 m radius.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        layout(list);
        assertTrue(withText(list, "3000米") != null && withText(list, "进出围栏报警") != null);

        tapTitleRight(fences);
        Intent started = waitForStarted(fences, FenceAddActivity.class);
        FenceAddActivity add = open(FenceAddActivity.class, started);
        AMap amap = amap(add.getWindow().getDecorView());
        tapTitleRight(add);
        // Saving before any location has arrived is refused with the gps error toast.
        assertEquals(add.getString(R.string.text_gps_add_error), toast());

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.55);
        here.setLongitude(114.10);
        here.setTime(System.currentTimeMillis());
        // The simulated fix centres the new fence's circle on 22.55,114.10.
        shadowOf((LocationManager) add.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        waitFor(() -> amap.getCircles().size() == 1);
        idleFor(1);
        assertEquals(new LatLng(22.55, 114.10), amap.getCircles().get(0).getCenter());

        tapTitleRight(add);
        DialogFragment form = dialog(add, "add_fence");
        // The form fills in the group name after loading, so this waits for it first.
        waitFor(() -> "深圳车队".contentEquals(((TextView) form.requireView().findViewById(R.id.group_name)).getText()));
        ((SeekBar) form.requireView().findViewById(R.id.fence_seek_bar)).setProgress(1500);
        // The seek bar's progress is the radius in metres, and the circle on the map follows it at
        // once.
        assertEquals(1500, amap.getCircles().get(0).getRadius(), 0);
        enter(form, R.id.fence_name, "");
        // showedToast searches every toast shown, not only the latest one.
        assertTrue(ShadowToast.showedToast("请输入围栏名称"));
        enter(form, R.id.fence_name, "科技园");
        assertEquals("请选择报警方式", toast());
        ((CheckBox) form.requireView().findViewById(R.id.fence_alarm_2)).setChecked(true);
        form.requireView().findViewById(R.id.confirm).performClick();
        waitFor(add::isFinishing);
        // The new fence is appended after the seeded one, so it sits at index 1.
        ObjectNode saved = records("fence").get(1);
        // Joins the stored fields into one string: name, radius, alarm type 2 from the second
        // alarm box, and group code 1.
        assertEquals("科技园|1500|2|1", saved.path("fenceName").asText() + "|" + saved.path("radius").asText()
                + "|" + saved.path("alarm").asText() + "|" + saved.path("groupCode").asText());
        assertEquals(22.55, saved.path("lat").asDouble(), 0.001);
        assertEquals(114.10, saved.path("lng").asDouble(), 0.001);
        // Feeding the add screen's result back makes the list reload with both fences.
        shadowOf(fences).receiveResult(started, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        waitFor(() -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void fenceDetailAssignsVehiclesEditsAndDeletes() {
        signIn(DEMO_PHONE);
        FenceActivity fences = open(FenceActivity.class, new Intent());
        RecyclerView list = fences.getRecyclerView();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        layout(list);
        tapText(list, "福田中心区");
        Intent started = waitForStarted(fences, FenceDetailActivity.class);
        FenceDetailActivity detail = open(FenceDetailActivity.class, started);
        RecyclerView vehicles = detail.findViewById(R.id.recycler_view);
        // The adapter is set only after the vehicles load, so it is checked for null first.
        waitFor(() -> vehicles.getAdapter() != null && vehicles.getAdapter().getItemCount() == 3);
        layout(vehicles);
        // Vehicle 101 already belongs to the fence and starts checked.
        assertTrue(((CheckBox) checkBox(vehicles, "粤B12345")).isChecked());
        checkBox(vehicles, "粤B88888").performClick();
        detail.findViewById(R.id.save).performClick();
        waitFor(() -> detail.getString(R.string.toast_handle_success).equals(toast()));
        // After 粤B88888 is ticked and saved, the fence holds vehicles 101 and 103; the ids are
        // sorted so the order of storage does not matter.
        assertEquals("101,103", records("fenceVehicle").stream().map(r -> r.path("vehicleId").asText())
                .sorted().collect(Collectors.joining(",")));

        tapTitleRight(detail);
        tapMenu("编辑");
        Intent edit = waitForStarted(detail, FenceAddActivity.class);
        FenceAddActivity editor = open(FenceAddActivity.class, edit);
        DialogFragment form = dialog(editor, "add_fence");
        AMap amap = amap(editor.getWindow().getDecorView());
        // The editor opens with the fence's stored radius of 3000 m.
        assertEquals(3000, amap.getCircles().get(0).getRadius(), 0);
        enter(form, R.id.fence_name, "福田CBD");
        // Entering the new name saves the form and finishes the editor.
        waitFor(editor::isFinishing);
        shadowOf(detail).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        waitFor(() -> "福田CBD".contentEquals(((TextView) detail.findViewById(R.id.name)).getText()));

        tapTitleRight(detail);
        tapMenu("删除");
        dialog(detail, "delete").requireView().findViewById(R.id.confirm).performClick();
        waitFor(detail::isFinishing);
        // Deleting returns ReloadCode to the caller and removes the fence along with its vehicle
        // links.
        assertEquals(Constants.ReloadCode, shadowOf(detail).getResultCode());
        assertTrue(records("fence").isEmpty() && records("fenceVehicle").isEmpty());
    }
}
