/*
 * Drives the signed-in app's user tab and the screens it leads to, checking each against the test
 * server's store. Each test signs in as the demo user, then clicks rows, dialog buttons or web
 * bridges and waits for the started intent or the shown view. Store edits are made inside a block
 * synchronized on the store, because the store is also read while the app is running. The private
 * helpers fetch the demo company, select the user tab and read its rows, and they assume the tab
 * has already been laid out.
 */
package com.pingan.admin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.pingan.admin.activity.ComeOnActivity;
import com.pingan.admin.activity.FeedbackActivity;
import com.pingan.admin.activity.LoginActivity;
import com.pingan.admin.activity.MainActivity;
import com.pingan.admin.activity.ReferralActivity;
import com.pingan.admin.activity.ServiceWebActivity;
import com.pingan.admin.activity.SettingActivity;
import com.pingan.admin.activity.ShareWxAppActivity;
import com.pingan.admin.activity.ShoppingWebActivity;
import com.pingan.admin.activity.UserSmsActivity;
import com.pingan.admin.activity.UserViolationActivity;
import com.pingan.admin.activity.WebActivity;
import com.pingan.admin.fragment.UserFragment;
import com.workstation.db.GreenDao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

/**
 * The user tab, settings, logout, feedback, referral, sharing and the web pages; each from the
 * sign-in.
 */
public class UserTest extends AppTestBase {

    /**
     * Resolves the demo user's companyId, then returns that company's node; tests put balance or
     * code fields on it before the app next asks for them.
     */
    private ObjectNode demoCompany() {
        // The chained get assumes the demo user exists and has a companyId; otherwise this throws
        // rather than returning null.
        return server.getStore().company(server.getStore().userByPhone(DEMO_PHONE).get("companyId").asText());
    }

    /** Selects the user tab and returns its rows once laid out. */
    private static RecyclerView userRows(MainActivity main) {
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(2);
        // Index 2 of the bottom bar is the user tab, so the fragment is looked up only after
        // selecting it.
        RecyclerView rows = userTab(main).findViewById(R.id.user_list);
        // Rows are filled asynchronously, and six is the full list: 0 SMS balance, 1 violation
        // balance, 2 help page, 3 referral, 4 share and 5 settings, as the tests below click them.
        waitFor(() -> rows.getChildCount() == 6);
        return rows;
    }

    private static UserFragment userTab(MainActivity main) {
        // Scans every attached fragment instead of using a tag, so the first UserFragment found is
        // returned.
        for (androidx.fragment.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof UserFragment) {
                return (UserFragment) fragment;
            }
        }
        // Fails the test directly, because a null here would only surface later as a confusing
        // NullPointerException.
        throw new AssertionError("no user tab");
    }

    private static String rowValue(RecyclerView rows, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so call
        // this only on rows returned by userRows.
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.value)).getText().toString();
    }

    private SettingActivity openSettings(MainActivity main) {
        // Row 5 is the settings row in the six-row layout described in userRows.
        clickRow(userRows(main), 5);
        return open(SettingActivity.class, waitForStarted(main, SettingActivity.class));
    }

    private static void clickSettingRow(SettingActivity settings, int position) {
        // Same null rule as rowValue: the settings list must already show this position.
        settings.getRecyclerView().findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void userTabRefreshesBalancesOnEveryResumeAndRowsOpenTheirScreens() {
        signIn(DEMO_PHONE);
        // The balance is seeded before MainActivity is built, so the first load already reads 180.
        synchronized (server.getStore()) {
            demoCompany().put("smsBalance", "180");
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        RecyclerView rows = userRows(main);
        // Balances arrive after the screen is shown, so this polls; the row adds a unit suffix to
        // the stored number, turning "180" into "180条".
        waitFor(() -> "180条".equals(rowValue(rows, 0)));
        assertEquals("50次", rowValue(rows, 1));
        assertEquals("张经理", ((TextView) main.findViewById(R.id.nickname)).getText().toString());
        assertEquals("平安演示车队", ((TextView) main.findViewById(R.id.company)).getText().toString());
        synchronized (server.getStore()) {
            // This change is made after the first load, so it can only appear through a fresh
            // request.
            demoCompany().put("wzBalance", "45");
        }
        // A pause and resume is enough to refetch, which is what shows the balances are reloaded
        // on every resume and not only on create.
        controller.pause().resume();
        waitFor(() -> "45次".equals(rowValue(rows, 1)));

        // Each click starts its screen from main, and waitForStarted picks up the intents in click
        // order.
        clickRow(rows, 0);
        waitForStarted(main, UserSmsActivity.class);
        clickRow(rows, 1);
        waitForStarted(main, UserViolationActivity.class);
        clickRow(rows, 5);
        waitForStarted(main, SettingActivity.class);
    }

    @Test
    public void referralRowShowsCompanyCodeCopiesItAndListsReferredCompanies() {
        // Looked up before signing in because the referral list is keyed by this company id.
        String companyId = server.getStore().userByPhone(DEMO_PHONE).get("companyId").asText();
        synchronized (server.getStore()) {
            // Adds one referred company, which makes the referral list below expect exactly one
            // row.
            server.getStore().add(server.getStore().collection(companyId, "referral"), new ObjectNode(
                    com.fasterxml.jackson.databind.node.JsonNodeFactory.instance)
                    .put("nickname", "赵六").put("phone", "13700000000").put("referName", "安达货运"));
        }
        MainActivity main = signIn(DEMO_PHONE);
        clickRow(userRows(main), 3);
        UserFragment tab = userTab(main);
        DialogFragment referral = dialog(tab.getChildFragmentManager(), "referral");
        // The shown referral code is the company id with the prefix "PA".
        assertEquals("PA" + companyId, ((TextView) referral.getView().findViewById(R.id.referral)).getText().toString());
        referral.getView().findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy must put exactly the shown code on the clipboard as its first item.
        assertEquals("PA" + companyId, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The dialog's list button leads to ReferralActivity, which loads the seeded referral.
        referral.getView().findViewById(R.id.list).performClick();
        ReferralActivity list = open(ReferralActivity.class, waitForStarted(main, ReferralActivity.class));
        waitFor(() -> list.getRecyclerView().getChildCount() == 1);
        assertNotNull(withText(list.getRecyclerView(), "安达货运"));
    }

    @Test
    public void shareRowOpensShareAppWhichHandsOnToWeChat() {
        MainActivity main = signIn(DEMO_PHONE);
        clickRow(userRows(main), 4);
        UserFragment tab = userTab(main);
        DialogFragment share = dialog(tab.getChildFragmentManager(), "share_app");
        share.getView().findViewById(R.id.share_driver).performClick();
        // No WeChat app is installed under Robolectric, so the hand-off ends in the not-installed
        // toast instead of a share.
        assertEquals(main.getString(R.string.toast_wx_not_installed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void versionRowSaysUpToDateOrOffersTheNewerVersionsDownload() {
        SettingActivity settings = openSettings(signIn(DEMO_PHONE));
        clickSettingRow(settings, 1);
        // With no release stored, the version check reports up to date; the toast comes after a
        // request, so this polls.
        waitFor(() -> settings.getString(R.string.toast_app_version_up).equals(ShadowToast.getTextOfLatestToast()));

        synchronized (server.getStore()) {
            // A null company id stands for the app-wide collection; a release with code 2 and a
            // relative url makes the next check offer an update.
            server.getStore().collection(null, "latestApp").add(new ObjectNode(com.fasterxml.jackson.databind.node.JsonNodeFactory.instance)
                    .put("code", 2).put("version", "1.1.0").put("content", "新增语音通知").put("url", "app/cheoa-admin-1.1.0.apk"));
        }
        clickSettingRow(settings, 1);
        // This time a dialog is expected instead of a toast.
        DialogFragment update = dialog(settings.getSupportFragmentManager(), "update_app");
        assertEquals("v1.1.0", ((TextView) update.getView().findViewById(R.id.version)).getText().toString());
        assertEquals("新增语音通知", ((TextView) update.getView().findViewById(R.id.content)).getText().toString());
        update.getView().findViewById(R.id.confirm).performClick();
        Intent download = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The relative url is resolved against the server base, so "app/cheoa-admin-1.1.0.apk"
        // becomes base plus that path, and it opens as a VIEW intent.
        assertEquals(server.getBaseUrl() + "app/cheoa-admin-1.1.0.apk", download.getDataString());
    }

    @Test
    public void logoutFromSettingsEndsTheSessionAndReturnsToLogin() {
        SettingActivity settings = openSettings(signIn(DEMO_PHONE));
        // The token is read before logout because logout empties the local user table.
        String token = GreenDao.getSession().getUserDao().loadAll().get(0).getToken();
        settings.findViewById(R.id.logout).performClick();
        DialogFragment logout = dialog(settings.getSupportFragmentManager(), "logout_app");
        logout.getView().findViewById(R.id.confirm).performClick();

        waitForStarted(settings, LoginActivity.class);
        // The local session is cleared by the time the login screen has started.
        assertTrue(GreenDao.getSession().getUserDao().loadAll().isEmpty());
        // The server drops the token asynchronously, so this polls under the store's lock until
        // the lookup finds no user.
        waitFor(() -> {
            synchronized (server.getStore()) {
                return server.getStore().userByToken(token) == null;
            }
        });
    }

    @Test
    public void feedbackUploadsThePictureToStorageThenKeepsTheFeedback() throws Exception {
        SettingActivity settings = openSettings(signIn(DEMO_PHONE));
        clickSettingRow(settings, 0);
        FeedbackActivity feedback = open(FeedbackActivity.class, waitForStarted(settings, FeedbackActivity.class));
        RecyclerView pictures = feedback.findViewById(R.id.recycler_view);
        // An empty form shows a single add-picture slot.
        waitFor(() -> pictures.getChildCount() == 1);
        pictures.getChildAt(0).performClick();
        // Clicking the slot starts a picker for result, and its intent is answered directly below.
        ShadowActivity.IntentForResult pick = shadowOf(feedback).getNextStartedActivityForResult();
        File photo = File.createTempFile("photo", ".png");
        // The first byte and the three letters form the PNG signature; the trailing bytes make the
        // content unique for the byte-for-byte check.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Files.write(photo.toPath(), bytes);
        // A file Uri is returned as the picked image, as the gallery would do.
        shadowOf(feedback).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        ((EditText) feedback.findViewById(R.id.content)).setText("定位偶尔延迟");
        // The second type button stores type "2".
        feedback.findViewById(R.id.select_type_2).performClick();
        // Runs before the real submit, which is the one that goes through.
        submitWithFailedUpload(feedback, photo);
        feedback.findViewById(R.id.submit).performClick();
        String companyId = server.getStore().userByPhone(DEMO_PHONE).get("companyId").asText();
        List<ObjectNode> kept = server.getStore().collection(companyId, "feedback");
        // Waits for the screen to finish before reading the first stored feedback.
        waitFor(feedback::isFinishing);
        ObjectNode stored = kept.get(0);
        assertEquals("2", stored.get("type").asText());
        assertEquals("定位偶尔延迟", stored.get("content").asText());
        // Only one picture was picked, so the second picture field is an empty string.
        assertEquals("", stored.get("pic2").asText());
        // pic1 holds a URL the server serves back, so the upload is proven by fetching it and
        // comparing bytes.
        try (InputStream in = new URL(stored.get("pic1").asText()).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
        assertEquals(feedback.getString(R.string.toast_feedback_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackWithoutContentShowsTheHint() {
        SettingActivity settings = openSettings(signIn(DEMO_PHONE));
        clickSettingRow(settings, 0);
        FeedbackActivity feedback = open(FeedbackActivity.class, waitForStarted(settings, FeedbackActivity.class));
        feedback.findViewById(R.id.submit).performClick();
        // An empty description is refused with this hint toast, and the screen stays open.
        assertEquals("请描述您遇到的问题或建议", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void shareAppletWithoutCodeOffersTheShopAndWithCodeHandsOnToWeChat() {
        MainActivity main = signIn(DEMO_PHONE);
        tapText(main.getWindow().getDecorView(), "分享小程序");
        ActivityController<ShareWxAppActivity> controller = Robolectric.buildActivity(ShareWxAppActivity.class,
                waitForStarted(main, ShareWxAppActivity.class)).setup();
        ShareWxAppActivity share = controller.get();
        // Without a stored mini-program code, the label shows and the open button is hidden.
        waitFor(() -> share.findViewById(R.id.label1).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, share.findViewById(R.id.open_wx_app).getVisibility());
        share.findViewById(R.id.share_friends).performClick();
        // Sharing without a code offers the shop through the buy_shop dialog.
        dialog(share.getSupportFragmentManager(), "buy_shop").getView().findViewById(R.id.confirm).performClick();
        ShoppingWebActivity shop = open(ShoppingWebActivity.class, waitForStarted(share, ShoppingWebActivity.class));
        assertFalse(shop.isFinishing());
        String token = GreenDao.getSession().getUserDao().loadAll().get(0).getToken();
        // The shop page gets the session token, version 1 and goodsType APPLET in its query.
        assertEquals("https://mall.example/shop?token=" + token + "&version=1&goodsType=APPLET",
                shadowOf(findWeb(shop)).getLastLoadedUrl());

        synchronized (server.getStore()) {
            // Giving the company a code image url switches the screen to its with-code state on
            // the next resume.
            demoCompany().put("wxcode", server.getBaseUrl() + "cheoa/wxcode.png");
        }
        // The activity is re-resumed through its own controller so it re-reads the company.
        controller.pause().resume();
        waitFor(() -> share.findViewById(R.id.open_wx_app).getVisibility() == View.VISIBLE);
        share.findViewById(R.id.open_wx_app).performClick();
        // With a code, opening the mini-program hands on to WeChat, which again ends in the
        // not-installed toast.
        assertEquals(share.getString(R.string.toast_wx_not_installed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webPagesOpenFromTheUserTabAndHome() {
        MainActivity main = signIn(DEMO_PHONE);
        main.findViewById(R.id.logo).performClick();
        ServiceWebActivity service = open(ServiceWebActivity.class, waitForStarted(main, ServiceWebActivity.class));
        // The service page url carries the signed-in phone as the cp parameter.
        assertTrue(shadowOf(findWeb(service)).getLastLoadedUrl().contains("cp=" + DEMO_PHONE));
        service.onBackPressed();
        // Back does not finish at once; it asks first through the back dialog.
        dialog(service.getSupportFragmentManager(), "back").getView().findViewById(R.id.confirm).performClick();
        assertTrue(service.isFinishing());

        // Row 2 is the help row, which loads the fixed help url from resources.
        clickRow(userRows(main), 2);
        WebActivity help = open(WebActivity.class, waitForStarted(main, WebActivity.class));
        assertEquals(main.getString(R.string.cheoa_help_web), shadowOf(findWeb(help)).getLastLoadedUrl());
    }

    @Test
    public void comeOnPageNavigatesThroughItsCzbBridge() throws Exception {
        MainActivity main = signIn(DEMO_PHONE);
        tapText(main.getWindow().getDecorView(), "加油");
        ComeOnActivity comeOn = open(ComeOnActivity.class, waitForStarted(main, ComeOnActivity.class));
        // The bridge is reached as a plain Object from the WebView shadow, so its method is found
        // by name and parameter types.
        Object czb = shadowOf(findWeb(comeOn)).getJavascriptInterface("czb");
        Method navigate = czb.getClass().getMethod("startNavigate", String.class, String.class, String.class, String.class);
        // Empty coordinates bring up the error dialog instead of the navigation prompt.
        navigate.invoke(czb, "中石化", "加油站", "", "");
        assertNotNull(dialog(comeOn.getSupportFragmentManager(), "nav_come_on_error"));
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        // Installing this package gives the app a map app it can offer for routing.
        shadowOf(comeOn.getPackageManager()).installPackage(amap);
        navigate.invoke(czb, "中石化", "加油站", "22.54", "114.05");
        dialog(comeOn.getSupportFragmentManager(), "nav_come_on").getView().findViewById(R.id.confirm).performClick();
        ListView maps = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // Picks the first entry of the map chooser dialog's list.
        maps.performItemClick(null, 0, 0);
        Intent route = shadowOf(comeOn).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", route.getPackage());
        // The route intent targets the installed package and carries the latitude passed to the
        // bridge.
        assertTrue(route.getDataString().contains("22.54"));
    }
}
