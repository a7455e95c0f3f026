/*
 * Drives the sign-in, registration, country, session-end, agreement, service-call and WeChat flows
 * through real activities under Robolectric, checking them against the test server in the
 * inherited server field. Each test starts LoginActivity with launch(), fills views and clicks. It
 * then checks the UI, the server store or the local GreenDao user table. Replies that arrive later
 * are awaited with waitFor on a condition, and idleFor moves time on for the SMS countdown.
 * waitForStarted returns the Intent a screen started, and open turns that Intent into a live
 * activity when the test must keep driving it.
 */
package com.pingan.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.pingan.admin.activity.LoginActivity;
import com.pingan.admin.activity.MainActivity;
import com.pingan.admin.activity.RegisterActivity;
import com.pingan.admin.activity.WebActivity;
import com.pingan.admin.dialog.CountryDialog;
import com.pingan.admin.server.FleetServer;
import com.pingan.admin.wxapi.WXEntryActivity;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.work.util.SharedUtils;
import com.workstation.db.GreenDao;
import com.workstation.db.model.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Log in by SMS code, register, pick a country, session end, the agreement pages, service call
 * and WeChat; each from the launcher.
 */
public class LoginTest extends AppTestBase {

    /**
     * Loads every local User row; the tests read a row with a non-null token as a kept sign-in,
     * and an empty or token-less table as signed out.
     */
    private static List<User> storedUsers() {
        return GreenDao.getSession().getUserDao().loadAll();
    }

    @Test
    public void smsLoginStoresUserOpensMainAndReopeningSkipsLoginWithPhonePrefilled() {
        LoginActivity login = launch().get();
        TextView send = login.findViewById(R.id.send);
        ((EditText) login.findViewById(R.id.phone)).setText(DEMO_PHONE);
        // With only the phone typed and no code yet, submit must still be disabled.
        assertFalse(login.findViewById(R.id.submit).isEnabled());
        send.performClick();
        // The send button disables itself as soon as it is clicked, before the reply arrives.
        assertFalse(send.isEnabled());
        waitFor(() -> login.getString(R.string.text_send_success).equals(send.getText().toString()));
        // One idle second after the success text, the label must be text_sms_timer formatted with
        // 59.
        idleFor(1);
        assertEquals(login.getString(R.string.text_sms_timer, 59), send.getText().toString());

        ((EditText) login.findViewById(R.id.sms_code)).setText(server.getLastSmsCode(DEMO_PHONE));
        // The code typed above is read back from the server store, so no real SMS is involved.
        login.findViewById(R.id.submit).performClick();
        Intent main = waitForStarted(login, MainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TASK empties the task, so back from the main screen cannot return to
        // login.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        List<User> users = storedUsers();
        assertEquals(1, users.size());
        // The single stored row's token must resolve on the server to the demo phone, which ties
        // the local session to the server account.
        assertEquals(DEMO_PHONE, server.getStore().userByToken(users.get(0).getToken()).get("phone").asText());
        open(MainActivity.class, main);

        // A second launch with a stored user goes straight on to MainActivity, and it still
        // pre-fills the phone field from the earlier sign-in.
        LoginActivity again = launch().get();
        waitForStarted(again, MainActivity.class);
        assertEquals(DEMO_PHONE, ((EditText) again.findViewById(R.id.phone)).getText().toString());
    }

    @Test
    public void sendWithEmptyPhoneShowsTheFieldHint() {
        LoginActivity login = launch().get();
        // With an empty phone, only the hint toast appears and the button stays enabled, so no
        // request or countdown starts.
        login.findViewById(R.id.send).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(login.findViewById(R.id.send).isEnabled());
    }

    @Test
    public void askingAgainWithinTheMinuteGivesServerInfoAndRestoresSendButton() {
        LoginActivity first = launch().get();
        ((EditText) first.findViewById(R.id.phone)).setText(DEMO_PHONE);
        first.findViewById(R.id.send).performClick();
        // Waiting for the first code makes the second screen's request arrive strictly after it
        // for the same phone.
        waitFor(() -> server.getLastSmsCode(DEMO_PHONE) != null);

        LoginActivity second = launch().get();
        ((EditText) second.findViewById(R.id.phone)).setText(DEMO_PHONE);
        TextView send = second.findViewById(R.id.send);
        send.performClick();
        // The refused second request must hand the button back in its initial state, with the
        // get-code label and no countdown, while the server's message is shown as a toast.
        waitFor(send::isEnabled);
        assertEquals(second.getString(R.string.text_get_sms_code), send.getText().toString());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("验证码已发送"));
    }

    @Test
    public void failedSendShowsFailTextThenAllowsRetry() {
        LoginActivity login = launch().get();
        ((EditText) login.findViewById(R.id.phone)).setText(DEMO_PHONE);
        // Stopping the server before the click makes the send request fail.
        FleetServer.stop();
        TextView send = login.findViewById(R.id.send);
        send.performClick();
        waitFor(() -> login.getString(R.string.text_send_fail).equals(send.getText().toString()));
        // After a failure the button stays disabled briefly, then one idle second later it comes
        // back with the retry label.
        assertFalse(send.isEnabled());
        idleFor(1);
        assertTrue(send.isEnabled());
        assertEquals(login.getString(R.string.text_retry_sms), send.getText().toString());
    }

    @Test
    public void wrongCodeShowsServerMessageAndKeepsLoginOpen() {
        LoginActivity login = launch().get();
        ((EditText) login.findViewById(R.id.phone)).setText(DEMO_PHONE);
        login.findViewById(R.id.send).performClick();
        waitFor(() -> server.getLastSmsCode(DEMO_PHONE) != null);
        // Picks a code that differs from the real one: 000000, or 111111 when the real code
        // happens to be 000000.
        String wrong = server.getLastSmsCode(DEMO_PHONE).equals("000000") ? "111111" : "000000";
        ((EditText) login.findViewById(R.id.sms_code)).setText(wrong);
        View submit = login.findViewById(R.id.submit);
        submit.performClick();
        // Submit is disabled while the check is in flight and is enabled again once the error
        // comes back.
        assertFalse(submit.isEnabled());
        waitFor(submit::isEnabled);
        assertEquals("验证码错误或已过期", ShadowToast.getTextOfLatestToast());
        // allMatch is also true for an empty table, so this accepts either no rows or rows without
        // a token.
        assertTrue(storedUsers().stream().allMatch(u -> u.getToken() == null));
    }

    @Test
    public void registerWithVoiceCodeAndReferralSignsInAsNewManager() {
        LoginActivity login = launch().get();
        login.findViewById(R.id.register).performClick();
        RegisterActivity register = open(RegisterActivity.class, waitForStarted(login, RegisterActivity.class));
        // This phone differs from DEMO_PHONE, so it registers as a new account.
        String phone = "13900001111";
        // The demo user's company id is used below to build the referral value "PA" + id.
        String demoCompany = server.getStore().userByPhone(DEMO_PHONE).get("companyId").asText();
        ((EditText) register.findViewById(R.id.company)).setText("顺达物流");
        ((EditText) register.findViewById(R.id.nickname)).setText("李经理");
        ((EditText) register.findViewById(R.id.phone)).setText(phone);
        register.findViewById(R.id.voice_sms).performClick();
        // The register screen's requests are stored under kind "1" for both the voice button and
        // the plain send (see the next test), while the WeChat bind screen's use kind "0".
        waitFor(() -> server.getStore().sms(phone, "1") != null);
        ((EditText) register.findViewById(R.id.sms_code)).setText(server.getLastSmsCode(phone));
        register.findViewById(R.id.my_referral).performClick();
        ((EditText) register.findViewById(R.id.referral)).setText("PA" + demoCompany);
        register.findViewById(R.id.submit).performClick();

        waitForStarted(register, MainActivity.class);
        ObjectNode manager = server.getStore().userByPhone(phone);
        // Registration creates a new company named as typed, links the new manager to it, and
        // stores the new phone locally.
        assertEquals("顺达物流", server.getStore().company(manager.get("companyId").asText()).get("company").asText());
        assertEquals(phone, storedUsers().get(0).getPhone());
        // The referring company's referral collection gains an entry whose referName is the new
        // company.
        assertEquals("顺达物流", server.getStore().collection(demoCompany, "referral").get(0).get("referName").asText());
    }

    @Test
    public void registerNeedsPhoneAndAllFieldsAndRefusesARegisteredPhone() {
        LoginActivity login = launch().get();
        login.findViewById(R.id.register).performClick();
        RegisterActivity register = open(RegisterActivity.class, waitForStarted(login, RegisterActivity.class));
        View submit = register.findViewById(R.id.submit);
        // Send on the register screen also checks for an empty phone first.
        register.findViewById(R.id.send).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        ((EditText) register.findViewById(R.id.phone)).setText(DEMO_PHONE);
        register.findViewById(R.id.send).performClick();
        waitFor(() -> server.getStore().sms(DEMO_PHONE, "1") != null);
        ((EditText) register.findViewById(R.id.sms_code)).setText(server.getLastSmsCode(DEMO_PHONE));
        ((EditText) register.findViewById(R.id.company)).setText("重复公司");
        // Submit stays disabled with phone, code and company filled; it enables only once the
        // nickname is also present.
        assertFalse(submit.isEnabled());
        ((EditText) register.findViewById(R.id.nickname)).setText("王五");
        assertTrue(submit.isEnabled());
        submit.performClick();
        waitFor(submit::isEnabled);
        // The server refuses a phone that already has an account, and no session is stored.
        assertEquals("该手机号已注册，请直接登录", ShadowToast.getTextOfLatestToast());
        assertTrue(storedUsers().stream().allMatch(u -> u.getToken() == null));
    }

    @Test
    public void countryPickerFiltersAsYouTypeAndKeepsTheChoice() {
        LoginActivity login = launch().get();
        MaterialEditText phone = login.findViewById(R.id.phone);
        // Before any choice, the phone field's floating label shows the default country and code.
        assertEquals("中国(+86)", phone.getFloatingLabelText().toString());
        login.findViewById(R.id.country_change).performClick();
        waitFor(() -> login.getSupportFragmentManager().findFragmentByTag("country") != null);
        CountryDialog dialog = (CountryDialog) login.getSupportFragmentManager().findFragmentByTag("country");
        RecyclerView list = dialog.findViewById(R.id.recycler_view);
        // The dialog's list is loaded asynchronously; six countries make up the unfiltered list.
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        ((EditText) dialog.findViewById(R.id.search)).setText("香港");
        // Both the adapter count and the laid-out children must reach 1, so that getChildAt(0) is
        // the filtered row when it is clicked.
        waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        list.getChildAt(0).performClick();

        assertEquals("中国香港(+852)", phone.getFloatingLabelText().toString());
        // The choice is saved under "country_code" in SharedUtils, which is why a fresh launch
        // shows the same label.
        assertTrue(SharedUtils.getString("country_code").contains("HKG"));
        LoginActivity again = launch().get();
        assertEquals("中国香港(+852)", ((MaterialEditText) again.findViewById(R.id.phone)).getFloatingLabelText().toString());
    }

    @Test
    public void expiredSessionSignsOutAndReturnsToLogin() {
        signIn(DEMO_PHONE);
        String token = storedUsers().get(0).getToken();
        // Ending the session only on the server leaves the local row still holding the now-invalid
        // token.
        server.getStore().signOut(token);

        LoginActivity reopened = launch().get();
        // The launcher still trusts the local row and opens the main screen; only the main
        // screen's own request finds the token invalid.
        MainActivity main = open(MainActivity.class, waitForStarted(reopened, MainActivity.class));
        Intent back = waitForStarted(main, LoginActivity.class);
        // The return to login clears the task, shows the expired-session toast and removes the
        // local token.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(storedUsers().stream().allMatch(u -> u.getToken() == null));
    }

    @Test
    public void agreementAndPrivacyOpenTheirPagesAndServiceDials() {
        LoginActivity login = launch().get();
        login.findViewById(R.id.agreement).performClick();
        WebActivity agreement = open(WebActivity.class, waitForStarted(login, WebActivity.class));
        // Each page loads the URL kept in its string resource; findWeb locates the WebView whose
        // last load is checked.
        assertEquals(login.getString(R.string.user_agreement), shadowOf(findWeb(agreement)).getLastLoadedUrl());
        login.findViewById(R.id.conceal).performClick();
        WebActivity conceal = open(WebActivity.class, waitForStarted(login, WebActivity.class));
        assertEquals(login.getString(R.string.user_conceal), shadowOf(findWeb(conceal)).getLastLoadedUrl());

        login.findViewById(R.id.contact_service).performClick();
        // The service button starts an ACTION_DIAL intent, which only opens the dialer with a tel:
        // URI of the service number and places no call.
        Intent dial = shadowOf(login).getNextStartedActivity();
        assertNotNull(dial);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + login.getString(R.string.text_contact_service_phone), dial.getDataString());
    }

    @Test
    public void weChatSignInBindsAPhoneOnceThenSignsStraightIn() {
        LoginActivity login = launch().get();
        login.findViewById(R.id.wx_login).performClick();
        // WeChat is not installed in the test environment, so the button only shows the
        // not-installed toast.
        assertEquals(login.getString(R.string.toast_wx_not_installed), ShadowToast.getTextOfLatestToast());
        // WeChat's part: it answers the callback screen, whose SDK hands the answer on.
        WXEntryActivity cancelled = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        cancelled.onResp(answer);
        // A cancelled answer only finishes the callback screen and starts nothing.
        assertTrue(cancelled.isFinishing());

        // The same response object is reused, now with success and an account code.
        answer.errCode = BaseResp.ErrCode.ERR_OK;
        answer.code = "wx-account-1";
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        entry.onResp(answer);
        // A code with no bound phone leads to RegisterActivity so that a phone can be bound.
        RegisterActivity bind = open(RegisterActivity.class, waitForStarted(entry, RegisterActivity.class));
        String phone = "13900002222";
        ((EditText) bind.findViewById(R.id.phone)).setText(phone);
        bind.findViewById(R.id.send).performClick();
        // The bind screen's request is stored under kind "0".
        waitFor(() -> server.getStore().sms(phone, "0") != null);
        ((EditText) bind.findViewById(R.id.sms_code)).setText(server.getLastSmsCode(phone));
        bind.findViewById(R.id.submit).performClick();
        waitForStarted(bind, MainActivity.class);
        assertNotNull(server.getStore().userByPhone(phone));

        // Clearing the local table makes the next answer sign in through the server instead of a
        // stored row.
        GreenDao.getSession().getUserDao().deleteAll();
        WXEntryActivity again = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // The same code, now bound to a phone, goes straight to MainActivity and stores that phone
        // locally.
        again.onResp(answer);
        waitForStarted(again, MainActivity.class);
        assertEquals(phone, storedUsers().get(0).getPhone());
    }
}
