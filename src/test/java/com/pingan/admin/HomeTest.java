/*
 * Exercises MainActivity and its home tab after sign-in: the update offer, the push alias, back
 * presses across tabs, the server's menu grid with its pending counts, the two text tickers and
 * the header tiles. Tests seed or change records in the server store, sign in, then poll with
 * waitFor until the screens reflect them. A started screen is read either with nextScreen, which
 * can return null, or with waitForStarted for a known target class. Menu checks compare each
 * entry's count with store records of a matching kind.
 */
package com.pingan.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.pingan.admin.activity.ApprovalActivity;
import com.pingan.admin.activity.BroadcastSmsActivity;
import com.pingan.admin.activity.ComeOnActivity;
import com.pingan.admin.activity.CustomerActivity;
import com.pingan.admin.activity.CustomerHighActivity;
import com.pingan.admin.activity.DriverActivity;
import com.pingan.admin.activity.ExpenseActivity;
import com.pingan.admin.activity.ExpenseReportActivity;
import com.pingan.admin.activity.LeaveReportActivity;
import com.pingan.admin.activity.MainActivity;
import com.pingan.admin.activity.MaintenanceReportActivity;
import com.pingan.admin.activity.MessageActivity;
import com.pingan.admin.activity.OBDReportActivity;
import com.pingan.admin.activity.OilCardActivity;
import com.pingan.admin.activity.RemindActivity;
import com.pingan.admin.activity.SchOrderActivity;
import com.pingan.admin.activity.SchedulingCargoActivity;
import com.pingan.admin.activity.SchedulingReportActivity;
import com.pingan.admin.activity.SchedulingTaskActivity;
import com.pingan.admin.activity.ServiceWebActivity;
import com.pingan.admin.activity.ShareWxAppActivity;
import com.pingan.admin.activity.ShoppingWebActivity;
import com.pingan.admin.activity.TravelReportActivity;
import com.pingan.admin.activity.VehicleActivity;
import com.pingan.admin.activity.ViolationActivity;
import com.pingan.admin.activity.ViolationReportActivity;
import com.pingan.admin.activity.WebActivity;
import com.pingan.admin.adapter.HomeHighAdapter;
import com.pingan.admin.adapter.TabPageAdapter;
import com.pingan.admin.fragment.ApprovalLeaveFragment;
import com.pingan.admin.fragment.HomeFragment;
import com.umeng.message.PushAgent;
import com.work.api.open.model.client.OpenBroadcast;
import com.work.api.open.model.client.OpenMenu;
import com.workstation.db.GreenDao;
import com.workstation.db.model.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * The main screen and the home tab: update offer, push alias, back presses, the server's menus and
 * their badges, the tickers and the header tiles; from sign-in against the server stand-in.
 */
public class HomeTest extends AppTestBase {

    /** The next screen the activity started, passing over the permission requests of the map tab. */
    static Intent nextScreen(Activity from) {
        // Drains the started-activity queue until it finds an Intent naming a component. It
        // returns null once the queue is empty, which the unknown-menu case depends on.
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    /** The home menu once the server's menus arrived. */
    private static HomeHighAdapter menus(MainActivity main) {
        // The home fragment's recycler adapter is read, and waitFor then blocks until at least one
        // menu group has arrived from the server.
        HomeHighAdapter adapter = (HomeHighAdapter) ((HomeFragment) main.getCurrentFragment()).getRecyclerView().getAdapter();
        waitFor(() -> adapter.getData().size() > 0);
        return adapter;
    }

    /**
     * Returns the first sub-menu, across all groups, whose URL equals the given one, or null if
     * there is none.
     */
    private static OpenMenu subMenu(HomeHighAdapter menus, String url) {
        for (OpenMenu group : menus.getData()) {
            for (OpenMenu sub : group.getSubMenus()) {
                if (url.equals(sub.getUrl())) return sub;
            }
        }
        return null;
    }

    /**
     * Counts the store records of a kind whose approvalStatus is 1. asInt reads a missing field as
     * 0, so such a record is not counted.
     */
    private int pending(String kind) {
        int n = 0;
        for (ObjectNode r : records(kind)) {
            if (r.path("approvalStatus").asInt() == 1) n++;
        }
        return n;
    }

    @Test
    public void mainScreenOffersUpdateBindsPushAliasAndBackReturnsHomeThenLeavesOnSecondPress() {
        // The update entry is seeded before sign-in, so the startup check finds it and shows the
        // fragment tagged "update_app".
        server.getStore().collection(null, "latestApp").add(JSON.createObjectNode()
                .put("code", 2).put("version", "1.1.0").put("content", "新版本").put("url", "app/a.apk"));
        MainActivity main = signIn(DEMO_PHONE);
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("update_app") != null);
        waitFor(() -> PushAgent.getInstance(main).getAlias("Cheoa") != null);
        // The alias bound under "Cheoa" must equal the token of the first user row saved locally.
        assertEquals(GreenDao.getSession().getUserDao().queryBuilder().list().get(0).getToken(),
                PushAgent.getInstance(main).getAlias("Cheoa"));

        ViewPager pager = main.findViewById(R.id.pager);
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(2);
        // Selecting bottom tab 2 also moves the pager. The first back press returns to page 0, the
        // second keeps the activity open, and only the third finishes it.
        assertEquals(2, pager.getCurrentItem());
        main.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void everyHomeMenuEntryOpensItsScreenAndAnUnknownOneOnlyTellsSo() {
        ObjectNode unknown = JSON.createObjectNode().put("name", "未知").put("url", "x/none");
        ((ArrayNode) server.getStore().collection(null, "userMenu").get(0).get("subMenus")).add(unknown);
        MainActivity main = signIn(DEMO_PHONE);
        HomeHighAdapter menus = menus(main);
        assertEquals(4, menus.getData().size());
        RecyclerView home = ((HomeFragment) main.getCurrentFragment()).getRecyclerView();
        Set<String> opened = new TreeSet<>();
        for (int g = 0; g < menus.getData().size(); g++) {
            List<OpenMenu> subs = menus.getData().get(g).getSubMenus();
            // Adapter rows begin with header views, so group g is at row g plus the header count.
            RecyclerView grid = row(home, g + menus.getHeaderLayoutCount()).findViewById(R.id.recycler_view);
            for (int s = 0; s < subs.size(); s++) {
                row(grid, s).performClick();
                Intent started = nextScreen(main);
                if ("x/none".equals(subs.get(s).getUrl())) {
                    // An unknown URL starts nothing and only shows toast_menu_not_open.
                    assertNull(started);
                    assertEquals(main.getString(R.string.toast_menu_not_open), ShadowToast.getTextOfLatestToast());
                    continue;
                }
                // resolveActivity checks that the started screen is declared in the manifest; the
                // menu URL is the failure message.
                assertNotNull(subs.get(s).getUrl(), main.getPackageManager().resolveActivity(started, 0));
                String name = started.getComponent().getShortClassName();
                // An approval entry carries its kind in an extra keyed by ApprovalActivity's
                // simple name. Its URL must be "approval/" plus that kind, and appending the kind
                // keeps the four approval entries apart in the set.
                if (started.hasExtra(ApprovalActivity.class.getSimpleName())) {
                    String kind = started.getStringExtra(ApprovalActivity.class.getSimpleName());
                    assertEquals("approval/" + kind, subs.get(s).getUrl());
                    name += "/" + kind;
                }
                // Keeps only the text after the last dot, e.g. ".activity.VehicleActivity" becomes
                // "VehicleActivity".
                opened.add(name.substring(name.lastIndexOf('.') + 1));
            }
        }
        Set<String> expected = new TreeSet<>(Arrays.asList("ApprovalActivity/vehicle", "ApprovalActivity/leave",
                "ApprovalActivity/maintenance", "ApprovalActivity/cost"));
        for (Class<?> screen : Arrays.asList(CustomerActivity.class, CustomerHighActivity.class, VehicleActivity.class,
                DriverActivity.class, OilCardActivity.class, RemindActivity.class, ViolationActivity.class,
                BroadcastSmsActivity.class, ComeOnActivity.class, ShareWxAppActivity.class, ExpenseReportActivity.class,
                LeaveReportActivity.class, MaintenanceReportActivity.class, OBDReportActivity.class,
                TravelReportActivity.class, SchedulingReportActivity.class, ViolationReportActivity.class, SchOrderActivity.class)) {
            expected.add(screen.getSimpleName());
        }
        // Set equality means every expected screen was opened and nothing else was.
        assertEquals(expected, opened);

        // The approval host shows the kind's pending and handled lists.
        ApprovalActivity approval = open(ApprovalActivity.class, ApprovalActivity.intentOf(main, ApprovalActivity.LEAVE));
        ViewPager pager = approval.findViewById(R.id.pager);
        // The approval screen for LEAVE has two pages, and page 1 is the leave fragment.
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(((TabPageAdapter) pager.getAdapter()).getItem(1) instanceof ApprovalLeaveFragment);
    }

    @Test
    public void homeShowsUnreadBadgeAndPendingCountsAndFollowsTheServerOnResume() {
        MainActivity main = signIn(DEMO_PHONE);
        HomeHighAdapter menus = menus(main);
        View badge = main.findViewById(R.id.badge);
        // The badge becomes visible once unread messages are loaded.
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        String[][] kinds = {{"approval/leave", "leave"}, {"approval/maintenance", "maintenance"},
                {"approval/cost", "expense"}, {"approval/vehicle", "scheduling"}};
        for (String[] kind : kinds) {
            // Each approval menu's count must match the pending records of its store kind; for
            // example "approval/cost" counts "expense" records and "approval/vehicle" counts
            // "scheduling" ones.
            assertEquals(kind[0], pending(kind[1]), subMenu(menus, kind[0]).getCount());
        }
        RecyclerView grid = row(((HomeFragment) main.getCurrentFragment()).getRecyclerView(), menus.getHeaderLayoutCount())
                .findViewById(R.id.recycler_view);
        // Grid row 1 of the first group carries the leave count shown as text.
        TextView count = row(grid, 1).findViewById(R.id.count);
        assertEquals(String.valueOf(pending("leave")), count.getText().toString());

        // Messages read and one leave approved elsewhere: the next resume shows it.
        for (ObjectNode message : records("message")) message.put("hasRead", 2);
        // Only the first pending leave is set to status 4, so the pending count drops by exactly
        // one.
        for (ObjectNode leave : records("leave")) {
            if (leave.path("approvalStatus").asInt() == 1) {
                leave.put("approvalStatus", 4);
                break;
            }
        }
        int left = pending("leave");
        // Calling the fragment's onResume directly triggers the reload. With every message at
        // hasRead 2, the badge then hides.
        main.getCurrentFragment().onResume();
        waitFor(() -> badge.getVisibility() == View.GONE);
        assertEquals(left, subMenu(menus, "approval/leave").getCount());
    }

    @Test
    public void tickersStepThroughTodaysBroadcastsAndDealsTapOpensThePageDeleteHidesIt() {
        MainActivity main = signIn(DEMO_PHONE);
        TextSwitcher broadcast = main.findViewById(R.id.broadcast_text);
        TextSwitcher deals = main.findViewById(R.id.shopping_text_switcher);
        View broadcastView = main.findViewById(R.id.broadcast_view);
        // Both tickers appear only after their data has loaded.
        waitFor(() -> broadcastView.getVisibility() == View.VISIBLE && deals.getVisibility() == View.VISIBLE);
        // The first reply starts the ticker; when the deals came first the broadcasts show from
        // the next step on. Each step (5 s) shows the next of each list.
        // (Robolectric's ViewAnimator keeps its own displayed child, so the shown item is read
        // from the tag run() sets and from the switcher's texts.)
        if (broadcast.getTag() == null) idleFor(5);
        // Deals are gathered over three steps because which deal shows first is not fixed; both
        // must appear among them.
        StringBuilder dealsShown = new StringBuilder(shown(deals));
        assertTrue(shown(broadcast).startsWith("系统升级通知"));
        idleFor(5);
        dealsShown.append(shown(deals));
        assertTrue(shown(broadcast).startsWith("短信群发新增语音通知"));
        // Only two showing today: the one that ended before today is not among them.
        idleFor(5);
        dealsShown.append(shown(deals));
        assertTrue(shown(broadcast).startsWith("系统升级通知"));
        assertTrue(dealsShown.toString(), dealsShown.toString().contains("深圳某物流公司购买了短信包1000条")
                && dealsShown.toString().contains("广州某车队购买了GPS定位器5台"));

        // Tapping the broadcast opens WebActivity on a URL under the server's "broadcast/" path.
        broadcastView.performClick();
        Intent web = waitForStarted(main, WebActivity.class);
        assertTrue(web.getStringExtra("url").startsWith(server.getBaseUrl() + "broadcast/"));
        main.findViewById(R.id.broadcast_delete).performClick();
        // The delete button hides the broadcast view at once.
        assertEquals(View.GONE, broadcastView.getVisibility());
    }

    /** The broadcast run() showed last, else the texts of both views of the switcher. */
    private static String shown(TextSwitcher switcher) {
        if (switcher.getTag() != null) {
            // The tag holds the broadcast last shown, and its HTML content is converted to plain
            // text for comparison.
            return Html.fromHtml(((OpenBroadcast) switcher.getTag()).getHtmlContent()).toString();
        }
        // Without a tag, the texts of both children are joined with "|".
        return ((TextView) switcher.getChildAt(0)).getText() + "|" + ((TextView) switcher.getChildAt(1)).getText();
    }

    @Test
    public void headerTilesOpenTheirScreensAndTasksFollowTheUsersModules() {
        MainActivity main = signIn(DEMO_PHONE);
        menus(main);
        // Each header tile starts its own screen; the menus are awaited first.
        main.findViewById(R.id.message).performClick();
        waitForStarted(main, MessageActivity.class);
        main.findViewById(R.id.finance_layout).performClick();
        waitForStarted(main, ExpenseActivity.class);
        main.findViewById(R.id.shopping_layout).performClick();
        waitForStarted(main, ShoppingWebActivity.class);
        main.findViewById(R.id.logo).performClick();
        waitForStarted(main, ServiceWebActivity.class);

        // The demo manager may schedule both tasks and cargo (0x10001): a picker asks which.
        main.findViewById(R.id.task_layout).performClick();
        // The picker is a ListView inside the latest dialog; its item 1 starts
        // SchedulingCargoActivity.
        ListView picker = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        shadowOf(picker).performItemClick(1);
        waitForStarted(main, SchedulingCargoActivity.class);
        // Only tasks (bit 0x1): straight to task scheduling.
        User user = GreenDao.getSession().getUserDao().queryBuilder().list().get(0);
        user.setModuleRead("1");
        // The change is written back through the DAO, so the next tap reads the new modules and
        // opens task scheduling without a picker.
        GreenDao.getSession().getUserDao().update(user);
        main.findViewById(R.id.task_layout).performClick();
        waitForStarted(main, SchedulingTaskActivity.class);
    }
}
