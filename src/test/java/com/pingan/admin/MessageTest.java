/*
 * Drives the message, broadcast-SMS, template, notice and SMS-account screens against the test
 * server. Records are seeded into its store with add and records(...) before signIn. The screens
 * are then reached from MainActivity or started with an Intent, and driven through clicks, pull-up
 * paging and dialogs found by tag. Picker results go back to the calling screen through handBack
 * or shadowOf(...).receiveResult. The tests then compare adapter data, view text and store
 * records, and the helpers unread and inMonth count the rows a list should hold.
 */
package com.pingan.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.material.tabs.TabLayout;
import com.pingan.admin.activity.BroadcastSmsActivity;
import com.pingan.admin.activity.BroadcastSmsAddActivity;
import com.pingan.admin.activity.BroadcastSmsTemplateActivity;
import com.pingan.admin.activity.BroadcastSmsTemplateAddActivity;
import com.pingan.admin.activity.DriverMultiSelectActivity;
import com.pingan.admin.activity.MainActivity;
import com.pingan.admin.activity.MessageActivity;
import com.pingan.admin.activity.MessageDetailActivity;
import com.pingan.admin.activity.SchedulingTaskAddActivity;
import com.pingan.admin.activity.ShoppingWebActivity;
import com.pingan.admin.activity.SmsModalActivity;
import com.pingan.admin.activity.UmengPushOutlineActivity;
import com.pingan.admin.activity.UserSmsActivity;
import com.pingan.admin.factory.PopMenuHelper;
import com.pingan.admin.utils.Constants;
import com.pingan.admin.utils.DateUtil;
import com.work.api.open.model.client.OpenDriver;
import com.work.api.open.model.client.OpenMessage;
import com.work.api.open.model.client.OpenSmsWz;
import com.work.api.open.model.client.OpenTemplate;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages, broadcast SMS tasks and templates, notices and my SMS, from sign-in.
 */
public class MessageTest extends AppTestBase {

    @Test
    public void messagesListByTabTwentyAPageAndOpeningAnUnreadOneMarksItReadAndLinksItsNumbers() {
        // Twenty extra messages, each with hasRead 1, the value that unread counts.
        for (int i = 0; i < 20; i++) {
            server.getStore().add(records("message"), JSON.createObjectNode().put("msgType", "提醒消息")
                    .put("title", "提醒" + i).put("content", "x").put("hasRead", 1).put("gmtCreated", "2024-01-01 08:00:00"));
        }
        MainActivity main = signIn(DEMO_PHONE);
        main.findViewById(R.id.message).performClick();
        MessageActivity messages = open(MessageActivity.class, waitForStarted(main, MessageActivity.class));
        BaseQuickAdapter<?, ?> list = adapter(messages.getRecyclerView());
        // The first tab shows one page of twenty.
        waitFor(() -> list.getData().size() == 20);
        TabLayout tabs = messages.findViewById(R.id.tab_layout);
        tabs.getTabAt(1).select();
        // Tab 1 also shows twenty, and every one of them has hasRead 1.
        waitFor(() -> list.getData().size() == 20 && unread(list) == 20);
        messages.onPullUpToRefresh(messages.getPullToRefreshBase());
        // Pulling up adds a second page. Reaching 22 means the store holds two more matching
        // messages beyond the twenty seeded, and all 22 have hasRead 1.
        waitFor(() -> list.getData().size() == 22);
        assertEquals(22, unread(list));

        // Row 0 is not a seeded message: it is the welcome message with the expected title.
        OpenMessage welcome = (OpenMessage) list.getItem(0);
        assertEquals("欢迎使用车队管家", welcome.getTitle());
        dataRow(messages.getRecyclerView(), 0).performClick();
        Intent detail = waitForStarted(messages, MessageDetailActivity.class);
        // Opening the row sets hasRead to 2 on the server by the time the detail screen is
        // started.
        assertEquals(2, record("message", welcome.getId()).path("hasRead").asInt());

        MessageDetailActivity page = open(MessageDetailActivity.class, detail);
        TextView content = page.findViewById(R.id.content);
        waitFor(() -> content.getText().length() > 0);
        assertEquals(welcome.getTitle(), ((TextView) page.findViewById(R.id.title)).getText().toString());
        Spanned text = (Spanned) content.getText();
        List<String> linked = new ArrayList<>();
        // Collects the text under each ClickableSpan; only links starting with "http" are clicked,
        // so the dial link starts nothing.
        for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class)) {
            linked.add(text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
            if (linked.get(linked.size() - 1).startsWith("http")) link.onClick(content);
        }
        // Comparing TreeSets ignores the order in which spans are returned: the number and the
        // help URL are exactly the linked pieces.
        assertEquals(new java.util.TreeSet<>(java.util.Arrays.asList("4000000000", "https://help.example.com/cheoa")),
                new java.util.TreeSet<>(linked));
        // Clicking the web link starts ACTION_VIEW with that URL.
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://help.example.com/cheoa", browser.getDataString());
    }

    /**
     * Counts the adapter items whose getHasRead() is 1; every item must be an OpenMessage or the
     * cast fails.
     */
    private static int unread(BaseQuickAdapter<?, ?> list) {
        int n = 0;
        for (Object message : list.getData()) {
            if (((OpenMessage) message).getHasRead() == 1) n++;
        }
        return n;
    }

    @Test
    public void pushMessageOpensTheScreenItNamesWithItsExtras() {
        // The "body" extra is JSON whose body.activity names the target class and whose extra
        // object carries the values to pass on.
        Intent push = new Intent().putExtra("body", "{\"body\":{\"activity\":\"" + MessageActivity.class.getName()
                + "\"},\"extra\":{\"id\":\"5\"}}");
        // Only create() runs, so the target screen is started and the outline screen finished
        // within onCreate; id "5" arrives as a string extra.
        UmengPushOutlineActivity outline = Robolectric.buildActivity(UmengPushOutlineActivity.class, push).create().get();
        Intent started = shadowOf(outline).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("5", started.getStringExtra("id"));
        assertTrue(outline.isFinishing());
    }

    @Test
    public void broadcastTasksListFortyAPageAndFilterByKeyword() {
        for (int i = 0; i < 40; i++) {
            server.getStore().add(records("task"), JSON.createObjectNode().put("name", "通知" + i)
                    .put("templateName", "出车通知").put("content", "c").put("receiverCount", "1"));
        }
        MainActivity main = signIn(DEMO_PHONE);
        BroadcastSmsActivity tasks = open(BroadcastSmsActivity.class, fromHome(main, "service/broadcast_sms", BroadcastSmsActivity.class));
        BaseQuickAdapter<?, ?> list = adapter(tasks.getRecyclerView());
        // Forty seeded tasks fill the first page exactly.
        waitFor(() -> list.getData().size() == 40);
        tasks.onPullUpToRefresh(tasks.getPullToRefreshBase());
        // The next page brings the one remaining task in the store, for 41 in total.
        waitFor(() -> list.getData().size() == 41);
        assertEquals(View.VISIBLE, tasks.findViewById(R.id.temp_view).getVisibility());

        EditText search = tasks.findViewById(R.id.search);
        search.setText("周末");
        // Typing alone starts the filter; the keyword matches a single stored task.
        waitFor(() -> list.getData().size() == 1);
        assertEquals("周末放假通知", ((com.work.api.open.model.client.OpenTask) list.getItem(0)).getName());
        // Blanks are no keyword: the whole first page again.
        search.setText("   ");
        waitFor(() -> list.getData().size() == 40);
    }

    @Test
    public void createBroadcastChecksItsInputCountsTheSmsThenSendsToThePickedDrivers() {
        MainActivity main = signIn(DEMO_PHONE);
        BroadcastSmsActivity tasks = open(BroadcastSmsActivity.class, fromHome(main, "service/broadcast_sms", BroadcastSmsActivity.class));
        // The demo company starts with one task, and the count of 2 at the end shows that the new
        // task was added.
        waitFor(() -> adapter(tasks.getRecyclerView()).getData().size() == 1);
        tapTitleRight(tasks);
        Intent addIntent = waitForStarted(tasks, BroadcastSmsAddActivity.class);
        BroadcastSmsAddActivity add = open(BroadcastSmsAddActivity.class, addIntent);
        View submit = add.findViewById(R.id.submit);
        EditText name = add.findViewById(R.id.name);
        submit.performClick();
        // Validation runs in order, name then template, and each empty-field toast equals that
        // field's hint.
        assertEquals(name.getHint().toString(), toast());
        name.setText("明日出车");
        submit.performClick();
        assertEquals(((EditText) add.findViewById(R.id.template)).getHint().toString(), toast());

        // Template: a platform one, its two fields filled in.
        add.findViewById(R.id.template).performClick();
        Intent pick = waitForStarted(add, BroadcastSmsTemplateActivity.class);
        BroadcastSmsTemplateActivity templates = open(BroadcastSmsTemplateActivity.class, pick);
        waitFor(() -> adapter(templates.getRecyclerView()).getData().size() == 2);
        dataRow(templates.getRecyclerView(), 0).performClick();
        // The template picker returns the chosen OpenTemplate as a Serializable extra keyed by its
        // simple class name.
        assertEquals("出车通知", ((OpenTemplate) shadowOf(templates).getResultIntent()
                .getSerializableExtra(BroadcastSmsTemplateActivity.class.getSimpleName())).getName());
        handBack(add, pick, templates);
        LinearLayout params = add.findViewById(R.id.params_layout);
        // The chosen template has two parameters, so two editors are added; the filled values are
        // substituted into the preview shown in content.
        assertEquals(2, params.getChildCount());
        ((EditText) params.getChildAt(0).findViewById(R.id.customize_editor)).setText("明早8点");
        ((EditText) params.getChildAt(1).findViewById(R.id.customize_editor)).setText("公司");
        assertEquals("您好，您有新的出车任务，请于明早8点前到公司报到。", ((TextView) add.findViewById(R.id.content)).getText().toString());
        submit.performClick();
        // With no receivers chosen, submit only shows the empty-selection toast.
        assertEquals(add.getString(R.string.toast_broadcast_select_empty), toast());

        // More than 1000 receivers are refused before asking the server.
        add.findViewById(R.id.all_driver).performClick();
        Intent drivers = waitForStarted(add, DriverMultiSelectActivity.class);
        ArrayList<OpenDriver> many = new ArrayList<>();
        // 1001 blank drivers are handed back directly, one over the 1000 limit, and submit refuses
        // them with a toast before any request.
        for (int i = 0; i < 1001; i++) many.add(new OpenDriver());
        shadowOf(add).receiveResult(drivers, Activity.RESULT_OK,
                new Intent().putExtra(DriverMultiSelectActivity.class.getSimpleName(), many));
        submit.performClick();
        assertEquals(add.getString(R.string.toast_broadcast_select_max), toast());

        // All three drivers from the picker.
        add.findViewById(R.id.all_driver).performClick();
        drivers = waitForStarted(add, DriverMultiSelectActivity.class);
        DriverMultiSelectActivity picker = open(DriverMultiSelectActivity.class, drivers);
        waitFor(() -> adapter(picker.getRecyclerView()).getData().size() == 3);
        // checked_all selects all three drivers of the picker, and the title button returns them.
        picker.findViewById(R.id.checked_all).performClick();
        tapTitleRight(picker);
        handBack(add, drivers, picker);
        submit.performClick();
        DialogFragment confirm = dialog(add, "count_sms");
        // The confirm dialog tagged "count_sms" mentions the three receivers before anything is
        // sent.
        assertTrue(((TextView) confirm.getView().findViewById(R.id.content)).getText().toString().contains("3"));
        confirm.getView().findViewById(R.id.confirm).performClick();
        waitFor(add::isFinishing);
        // Confirming finishes the form with Constants.ReloadCode, which the task list uses to
        // reload.
        assertEquals(Constants.ReloadCode, shadowOf(add).getResultCode());

        ObjectNode task = records("task").get(records("task").size() - 1);
        assertEquals("明日出车", task.path("name").asText());
        assertEquals("您好，您有新的出车任务，请于明早8点前到公司报到。", task.path("content").asText());
        // The stored task keeps the name, the substituted content and a receiverCount of "3".
        assertEquals("3", task.path("receiverCount").asText());
        // After the send, the company's smsBalance in the store reads 197.
        assertEquals("197", server.getStore().company(server.getStore().userByPhone(DEMO_PHONE).path("companyId").asText())
                .path("smsBalance").asText());
        handBack(tasks, addIntent, add);
        waitFor(() -> adapter(tasks.getRecyclerView()).getData().size() == 2);
    }

    @Test
    public void ownTemplatesOnlyApprovedOnesArePickedAddedOnesReloadOnceAndDeleteRemoves() throws Exception {
        MainActivity main = signIn(DEMO_PHONE);
        BroadcastSmsTemplateActivity templates = open(BroadcastSmsTemplateActivity.class,
                new Intent(main, BroadcastSmsTemplateActivity.class));
        BaseQuickAdapter<?, ?> list = adapter(templates.getRecyclerView());
        // The first tab lists two templates, the same two offered in the broadcast form.
        waitFor(() -> list.getData().size() == 2);
        ((TabLayout) templates.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // Tab 1 lists the company's own two templates, with this one first; it is still under
        // review.
        waitFor(() -> list.getData().size() == 2 && "促销活动".equals(((OpenTemplate) list.getItem(0)).getName()));
        // Still under review: a note, no pick.
        dataRow(templates.getRecyclerView(), 0).performClick();
        // Picking a template under review only opens the "sms_1" dialog; the screen does not
        // finish with a result.
        dialog(templates, "sms_1");
        assertFalse(templates.isFinishing());

        tapTitleRight(templates);
        // The private mMenu field is read by reflection, and its add_template item is performed
        // directly; renaming that field breaks this test.
        java.lang.reflect.Field menu = BroadcastSmsTemplateActivity.class.getDeclaredField("mMenu");
        menu.setAccessible(true);
        ((PopMenuHelper) menu.get(templates)).getMenu().getMenu().performIdentifierAction(R.id.add_template, 0);
        Intent addIntent = waitForStarted(templates, BroadcastSmsTemplateAddActivity.class);
        BroadcastSmsTemplateAddActivity add = open(BroadcastSmsTemplateAddActivity.class, addIntent);
        EditText name = add.findViewById(R.id.name);
        EditText content = add.findViewById(R.id.content);
        add.findViewById(R.id.submit).performClick();
        assertEquals(name.getHint().toString(), toast());
        name.setText("到站提醒");
        add.findViewById(R.id.submit).performClick();
        // Validation order is name then content, and each toast equals the field's hint.
        assertEquals(content.getHint().toString(), toast());
        content.setText("车辆已到");
        add.findViewById(R.id.params).performClick();
        // The params button appends the next placeholder, ${params1}, to the end of the content.
        assertEquals("车辆已到${params1}", content.getText().toString());
        add.findViewById(R.id.submit).performClick();
        // Dismissing the "add_template" dialog is what lets the form finish after a successful
        // submit.
        dialog(add, "add_template").dismiss();
        waitFor(add::isFinishing);
        ObjectNode stored = records("template").get(records("template").size() - 1);
        assertEquals("车辆已到${params1}", stored.path("content").asText());
        // The new template is stored with checkStatus 1 and its placeholder intact.
        assertEquals(1, stored.path("checkStatus").asInt());

        handBack(templates, addIntent, add);
        waitFor(() -> list.getData().size() >= 3);
        // Waiting for at least 3 and then asserting exactly 3 means a second append of the same
        // reload would show up as 4.
        assertEquals(3, list.getData().size());
        assertEquals("到站提醒", ((OpenTemplate) list.getItem(0)).getName());

        dataRow(templates.getRecyclerView(), 0).findViewById(R.id.delete).performClick();
        // Deletion goes through the row's delete button and the "delete_template" confirm, and the
        // record leaves the store.
        dialog(templates, "delete_template").getView().findViewById(R.id.confirm).performClick();
        waitFor(() -> list.getData().size() == 2);
        assertNull(record("template", stored.path("id").asText()));
    }

    @Test
    public void noticePickedInTheTaskFormReplacesTheDefaultOne() {
        MainActivity main = signIn(DEMO_PHONE);
        SchedulingTaskAddActivity form = open(SchedulingTaskAddActivity.class, new Intent(main, SchedulingTaskAddActivity.class));
        TextView notice = form.findViewById(R.id.sms_modal);
        // Before any pick, the form shows the default notice text loaded from the server.
        waitFor(() -> notice.getText().toString().equals("【车队】您有新的用车任务，请查看App。"));
        notice.performClick();
        Intent pick = waitForStarted(form, SmsModalActivity.class);
        SmsModalActivity notices = open(SmsModalActivity.class, pick);
        waitFor(() -> adapter(notices.getRecyclerView()).getData().size() == 3);
        // Of the three notices, only the default one, in row 0, shows the default_modal marker.
        assertEquals(View.VISIBLE, dataRow(notices.getRecyclerView(), 0).findViewById(R.id.default_modal).getVisibility());
        assertEquals(View.GONE, dataRow(notices.getRecyclerView(), 1).findViewById(R.id.default_modal).getVisibility());
        dataRow(notices.getRecyclerView(), 1).performClick();
        handBack(form, pick, notices);
        // The picked notice, row 1, replaces the default text once the result is handed back.
        assertEquals("【车队】任务已变更，请留意出发时间。", notice.getText().toString());
    }

    @Test
    public void mySmsShowsBalanceAndEachKindOfRecordInTheMonthAndTopUpOpensTheShop() {
        // One call and one SMS today, so this month has some of each whatever the day.
        String now = DateUtil.getYYYY_MM_DD(System.currentTimeMillis()) + " 00:00:01";
        server.getStore().add(records("sendTts"), JSON.createObjectNode().put("phone", "13900000002")
                .put("status", "呼叫成功").put("startTime", now).put("fee", "1"));
        server.getStore().add(records("sendSms"), JSON.createObjectNode().put("phone", "13900000002")
                .put("status", "发送成功").put("sendTime", now).put("count", "1").put("fee", "1"));
        MainActivity main = signIn(DEMO_PHONE);
        ((com.ashokvarma.bottomnavigation.BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(2);
        row((RecyclerView) main.findViewById(R.id.user_list), 0).performClick();
        // The balance changed since sign-in: the header follows the server.
        server.getStore().company(server.getStore().userByPhone(DEMO_PHONE).path("companyId").asText()).put("smsBalance", "150");
        UserSmsActivity sms = open(UserSmsActivity.class, waitForStarted(main, UserSmsActivity.class));
        TextView total = sms.findViewById(R.id.total);
        waitFor(() -> "150".equals(total.getText().toString()));
        BaseQuickAdapter<?, ?> list = sms.getAdapter();
        // The first list holds this month's "billing" records, counted by their "date" field.
        waitFor(() -> !list.getData().isEmpty() && list.getData().size() == inMonth("billing", "date"));
        // Rows of this first list carry an SMS number.
        assertTrue(((OpenSmsWz) list.getItem(0)).getSmsNo() != null);

        // Each entry gives the menu position plus one, the collection to count and its date field.
        // For example, {"4","sendTts","startTime"} clicks row 3 and expects this month's sendTts
        // count. "2" has no collection because it lists usage per day.
        String[][] kinds = {{"4", "sendTts", "startTime"}, {"3", "sendSms", "sendTime"}, {"2", null, null}};
        for (String[] kind : kinds) {
            sms.findViewById(R.id.report_type).performClick();
            DialogFragment menu = dialog(sms, "report");
            row((RecyclerView) menu.getView().findViewById(R.id.recycler_view), Integer.parseInt(kind[0]) - 1).performClick();
            if (kind[1] != null) {
                waitFor(() -> !list.getData().isEmpty() && list.getData().size() == inMonth(kind[1], kind[2]));
                assertTrue(((OpenSmsWz) list.getItem(0)).getFee() != null);
            } else {
                // Use per day, newest first: today had one call.
                waitFor(() -> !list.getData().isEmpty() && ((OpenSmsWz) list.getItem(0)).getSendTtl() != null);
                // Per-day rows are newest first, so row 0 is today, which has the seeded call.
                assertEquals(DateUtil.getYYYY_MM_DD(System.currentTimeMillis()), ((OpenSmsWz) list.getItem(0)).getDate());
            }
        }

        sms.findViewById(R.id.date_layout).performClick();
        dialog(sms, "calendar").getView().findViewById(R.id.checked).performClick();
        // Confirming the calendar with no start date only shows the toast.
        assertEquals(sms.getString(R.string.toast_select_s_date_empty), toast());

        sms.findViewById(R.id.right_title).performClick();
        // The right title button opens the shop with GoodsType "SMS".
        assertEquals("SMS", waitForStarted(sms, ShoppingWebActivity.class).getStringExtra("GoodsType"));
    }

    /** The records of the collection whose day falls in this month up to today. */
    private int inMonth(String collection, String dateField) {
        // today is the date formatted as yyyy-MM-dd.
        String today = DateUtil.getYYYY_MM_DD(System.currentTimeMillis());
        int n = 0;
        for (ObjectNode record : records(collection)) {
            String day = record.path(dateField).asText();
            // The first eight characters of today (year, dash, month, dash) plus "01" give the
            // first of the month. Records whose first ten characters sort between that and today
            // are counted, and values shorter than ten characters are skipped. Plain string
            // comparison works because every part is zero-padded and in year-month-day order.
            if (day.length() >= 10 && day.substring(0, 10).compareTo(today.substring(0, 8) + "01") >= 0
                    && day.substring(0, 10).compareTo(today) <= 0) n++;
        }
        return n;
    }
}
