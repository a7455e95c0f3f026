package com.pingan.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andexert.calendarlistview.library.DayPickerView;
import com.andexert.calendarlistview.library.SimpleMonthAdapter.CalendarDay;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.pingan.admin.activity.DriverActivity;
import com.pingan.admin.activity.ExpenseActivity;
import com.pingan.admin.activity.ExpenseAddActivity;
import com.pingan.admin.activity.ExpenseDetailActivity;
import com.pingan.admin.activity.ExpenseReportActivity;
import com.pingan.admin.activity.ExpenseSynthesizeReportActivity;
import com.pingan.admin.activity.ExpenseTypeActivity;
import com.pingan.admin.activity.ExpenseTypeAddActivity;
import com.pingan.admin.activity.ExpenseTypeDetailActivity;
import com.pingan.admin.activity.MainActivity;
import com.pingan.admin.activity.OilCardActivity;
import com.pingan.admin.activity.SchedulingTaskDetailActivity;
import com.pingan.admin.adapter.HomeHighAdapter;
import com.pingan.admin.dialog.CalendarDialog;
import com.pingan.admin.factory.PopMenuHelper;
import com.pingan.admin.fragment.HomeFragment;
import com.pingan.admin.server.FleetServer;
import com.pingan.admin.utils.Constants;
import com.work.api.open.model.client.OpenMenu;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;

/**
 * Expenses, expense types and expense reports (issue 11), from the home "finance" tile and menu.
 */
public class ExpenseTest extends AppTestBase {

    // ---- screen helpers, also used by ApprovalTest ----

    /** Taps the home menu entry of that url; returns the intent it started. */
    static Intent menu(MainActivity main, String url) {
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
        RecyclerView groups = home.getRecyclerView();
        HomeHighAdapter adapter = (HomeHighAdapter) groups.getAdapter();
        waitFor(() -> adapter.getData().size() > 0);
        for (int g = 0; g < adapter.getData().size(); g++) {
            List<OpenMenu> subs = adapter.getData().get(g).getSubMenus();
            for (int i = 0; i < subs.size(); i++) {
                if (url.equals(subs.get(i).getUrl())) {
                    int at = g + adapter.getHeaderLayoutCount();
                    groups.scrollToPosition(at);
                    idle();
                    RecyclerView grid = groups.findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.recycler_view);
                    grid.findViewHolderForAdapterPosition(i).itemView.performClick();
                    return shadowOf(main).getNextStartedActivity();
                }
            }
        }
        throw new AssertionError("no menu " + url);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the list row showing that text and returns it. */
    static View row(ViewGroup list, String text) {
        View[] found = new View[1];
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount() && found[0] == null; i++) {
                if (shows(list.getChildAt(i), text)) found[0] = list.getChildAt(i);
            }
            return found[0] != null;
        });
        return found[0];
    }

    static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The rows of a list's adapter, headers left out. */
    static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    /** The dialog shown under that tag by the activity or one of its fragments. */
    static View dialog(FragmentActivity activity, String tag) {
        Fragment[] found = new Fragment[1];
        waitFor(() -> (found[0] = find(activity.getSupportFragmentManager(), tag)) != null && found[0].getView() != null);
        return found[0].getView();
    }

    private static Fragment find(FragmentManager manager, String tag) {
        Fragment own = manager.findFragmentByTag(tag);
        if (own instanceof DialogFragment && own.isAdded()) return own;
        for (Fragment f : manager.getFragments()) {
            Fragment child = f.isAdded() ? find(f.getChildFragmentManager(), tag) : null;
            if (child != null) return child;
        }
        return null;
    }

    /** Picks the item from the menu the activity keeps in its PopMenuHelper. */
    static void menuItem(Activity activity, int id) throws Exception {
        Field field = activity.getClass().getDeclaredField("mMenu");
        field.setAccessible(true);
        waitFor(() -> {
            try {
                PopMenuHelper menu = (PopMenuHelper) field.get(activity);
                return menu != null && menu.getMenu().getMenu().findItem(id) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        ((PopMenuHelper) field.get(activity)).getMenu().getMenu().performIdentifierAction(id, 0);
    }

    /** Taps the right-hand view of the activity's title bar. */
    static void titleRight(Activity activity) {
        java.util.ArrayList<View> back = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(back, "返回", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        ViewGroup bar = (ViewGroup) back.get(0).getParent();
        bar.getChildAt(bar.getChildCount() - 1).performClick();
    }

    /** The caller started the picker: opens it, taps the row showing text, hands its answer back. */
    static void pick(Activity caller, Class<? extends Activity> picker, String text) {
        Intent started = waitForStarted(caller, picker);
        Activity screen = open(picker, started);
        row(((com.workstation.android.TakePhotoActivity) screen).getRecyclerView(), text).performClick();
        answer(caller, started, screen);
    }

    /** Hands the finished screen's result to the screen that started it. */
    static void answer(Activity caller, Intent started, Activity screen) {
        waitFor(screen::isFinishing);
        shadowOf(caller).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Taps the photo list's add tile and answers the picker with a new image file. */
    static void addPhoto(Activity activity, RecyclerView photos) throws Exception {
        File image = File.createTempFile("photo", ".png");
        Files.write(image.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        idle();
        photos.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
    }

    /** Chooses the range from daysAgo to today in the screen's calendar (its date_layout). */
    static void range(FragmentActivity screen, int daysAgo) {
        waitFor(() -> screen.findViewById(R.id.date_layout) != null);
        screen.findViewById(R.id.date_layout).performClick();
        View calendar = dialog(screen, "calendar");
        CalendarDialog dialog = (CalendarDialog) screen.getSupportFragmentManager().findFragmentByTag("calendar");
        DayPickerView days = calendar.findViewById(R.id.day_picker);
        Calendar from = Calendar.getInstance();
        from.add(Calendar.DAY_OF_MONTH, -daysAgo);
        days.getSelectedDays().setFirst(new CalendarDay(from));
        days.getSelectedDays().setLast(new CalendarDay(Calendar.getInstance()));
        dialog.onDateRangeSelected(days.getSelectedDays());
        calendar.findViewById(R.id.checked).performClick();
    }

    static String toast() {
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** The demo company's records of that collection on the server. */
    static List<ObjectNode> stored(FleetServer server, String collection) {
        String company = server.getStore().userByPhone(DEMO_PHONE).path("companyId").asText();
        return server.getStore().collection(company, collection);
    }

    static ObjectNode stored(FleetServer server, String collection, String id) {
        return stored(server, collection).stream().filter(r -> r.path("id").asText().equals(id)).findFirst().orElse(null);
    }

    private ExpenseActivity openExpenses() {
        MainActivity main = signIn(DEMO_PHONE);
        waitFor(() -> main.findViewById(R.id.finance_layout) != null);
        main.findViewById(R.id.finance_layout).performClick();
        return open(ExpenseActivity.class, waitForStarted(main, ExpenseActivity.class));
    }

    // ---- jobs ----

    @Test
    public void listFiltersByRangeInOutKeywordAndSettledAndPages() {
        for (int i = 0; i < 20; i++) {
            server.getStore().add(stored(server, "expense"), stored(server, "expense", "502").deepCopy());
        }
        ExpenseActivity list = openExpenses();
        RecyclerView rows = list.getRecyclerView();
        waitFor(() -> list.findViewById(R.id.date_layout) != null);
        list.findViewById(R.id.date_layout).performClick();
        dialog(list, "calendar").findViewById(R.id.checked).performClick();
        assertEquals("请选择开始日期", toast());

        range(list, 1);
        waitFor(() -> rows(rows) == 20);
        TextView in = list.findViewById(R.id.add_number);
        TextView out = list.findViewById(R.id.subtract_number);
        waitFor(() -> "1700.0".equals(in.getText().toString()));
        assertEquals("2120.0", out.getText().toString());
        rows.scrollBy(0, 100000);
        waitFor(() -> rows(rows) == 26);
        rows.scrollToPosition(0);
        waitFor(() -> list.findViewById(R.id.expense_in_out) != null);

        list.findViewById(R.id.expense_in_out).performClick();
        row(dialog(list, "inout").findViewById(R.id.recycler_view), "其他支出").performClick();
        waitFor(() -> rows(rows) == 3 && "335.0".equals(out.getText().toString()));
        assertEquals("0.0", in.getText().toString());

        EditText search = list.findViewById(R.id.search);
        search.setText("停车");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> rows(rows) == 2);

        list.findViewById(R.id.expense_settled).performClick();
        row(dialog(list, "settled").findViewById(R.id.recycler_view), "已结清").performClick();
        waitFor(() -> rows(rows) == 0 && "0.0".equals(out.getText().toString()));
    }

    @Test
    public void addsAnOilExpenseWithCardDriverAndPhoto() throws Exception {
        ExpenseActivity list = openExpenses();
        list.findViewById(R.id.add_finance).performClick();
        Intent toAdd = waitForStarted(list, ExpenseAddActivity.class);
        ExpenseAddActivity add = open(ExpenseAddActivity.class, toAdd);
        addPhoto(add, add.findViewById(R.id.other_recycler_view));
        add.findViewById(R.id.submit).performClick();
        assertEquals("请选择费用类型", toast());

        add.findViewById(R.id.expense_type).performClick();
        pick(add, ExpenseTypeActivity.class, "油费");
        assertEquals(View.VISIBLE, add.findViewById(R.id.oil_card).getVisibility());
        add.findViewById(R.id.oil_card).performClick();
        pick(add, OilCardActivity.class, "1000113300012345678");
        add.findViewById(R.id.driver).performClick();
        pick(add, DriverActivity.class, "李师傅");
        assertEquals("粤B12345", ((TextView) add.findViewById(R.id.vehicle)).getText().toString());
        EditText amount = add.findViewById(R.id.amount);
        amount.setText("8x");
        add.findViewById(R.id.submit).performClick();
        assertEquals("请输入金额", toast());
        amount.setText("260.5");
        add.findViewById(R.id.submit).performClick();

        answer(list, toAdd, add);
        ObjectNode saved = stored(server, "expense").get(stored(server, "expense").size() - 1);
        assertEquals("油费", saved.path("typeName").asText());
        assertEquals(260.5, saved.path("amount").asDouble(), 0);
        assertEquals("801", saved.path("oilCardId").asText());
        assertEquals("李师傅", saved.path("driverName").asText());
        assertEquals("101", saved.path("vehicleId").asText());
        assertTrue(saved.path("pic1").asText().startsWith(server.getBaseUrl()));
        assertEquals(1, saved.path("approvalStatus").asInt());
        row(list.getRecyclerView(), "260.5");
    }

    @Test
    public void detailOpensOrderSettlesResetsEditsAndDeletes() throws Exception {
        ExpenseActivity list = openExpenses();
        row(list.getRecyclerView(), "整车运输").performClick();
        Intent toDetail = waitForStarted(list, ExpenseDetailActivity.class);
        ExpenseDetailActivity detail = open(ExpenseDetailActivity.class, toDetail);
        TextView settled = detail.findViewById(R.id.settled);
        waitFor(() -> "已结清".equals(settled.getText().toString()));

        menuItem(detail, R.id.detail);
        assertEquals("601", waitForStarted(detail, SchedulingTaskDetailActivity.class)
                .getStringExtra(SchedulingTaskDetailActivity.class.getSimpleName()));
        menuItem(detail, R.id.refresh);
        dialog(detail, "update_expense_settlement_1").findViewById(R.id.confirm).performClick();
        waitFor(() -> "未结清".equals(settled.getText().toString()));
        assertEquals(1, stored(server, "expense", "501").path("isSettled").asInt());
        menuItem(detail, R.id.settled);
        dialog(detail, "update_expense_settlement_1").findViewById(R.id.confirm).performClick();
        waitFor(() -> stored(server, "expense", "501").path("isSettled").asInt() == 2);

        menuItem(detail, R.id.editor);
        Intent toEdit = waitForStarted(detail, ExpenseAddActivity.class);
        ExpenseAddActivity edit = open(ExpenseAddActivity.class, toEdit);
        EditText amount = edit.findViewById(R.id.amount);
        waitFor(() -> "1200.0".equals(amount.getText().toString()));
        amount.setText("1250");
        edit.findViewById(R.id.submit).performClick();
        answer(detail, toEdit, edit);
        waitFor(() -> "1250.0".equals(((TextView) detail.findViewById(R.id.amount)).getText().toString()));
        assertEquals(1, stored(server, "expense", "501").path("inOut").asInt());

        menuItem(detail, R.id.delete);
        dialog(detail, "delete").findViewById(R.id.confirm).performClick();
        answer(list, toDetail, detail);
        assertEquals(Constants.ReloadCode, shadowOf(detail).getResultCode());
        assertNull(stored(server, "expense", "501"));
        waitFor(() -> rows(list.getRecyclerView()) > 0 && !shows(list.getRecyclerView(), "整车运输"));
    }

    @Test
    public void addsAnExpenseTypeThenShowsAndDeletesItFromTheTypeList() throws Exception {
        ExpenseActivity list = openExpenses();
        list.findViewById(R.id.add_finance).performClick();
        ExpenseAddActivity add = open(ExpenseAddActivity.class, waitForStarted(list, ExpenseAddActivity.class));
        add.findViewById(R.id.expense_type).performClick();
        ExpenseTypeActivity types = open(ExpenseTypeActivity.class, waitForStarted(add, ExpenseTypeActivity.class));
        row(types.getRecyclerView(), "停车费");

        titleRight(types);
        Intent toNew = waitForStarted(types, ExpenseTypeAddActivity.class);
        ExpenseTypeAddActivity typeAdd = open(ExpenseTypeAddActivity.class, toNew);
        typeAdd.findViewById(R.id.submit).performClick();
        assertEquals(((EditText) typeAdd.findViewById(R.id.type_name)).getHint().toString(), toast());
        ((EditText) typeAdd.findViewById(R.id.type_name)).setText("押车费");
        typeAdd.findViewById(R.id.select_type_4).performClick();
        typeAdd.findViewById(R.id.submit).performClick();
        answer(types, toNew, typeAdd);
        assertEquals(4, stored(server, "expenseType").get(stored(server, "expenseType").size() - 1).path("inOut").asInt());

        row(types.getRecyclerView(), "押车费").performLongClick();
        Intent toDetail = waitForStarted(types, ExpenseTypeDetailActivity.class);
        ExpenseTypeDetailActivity detail = open(ExpenseTypeDetailActivity.class, toDetail);
        waitFor(() -> "押车费".equals(((TextView) detail.findViewById(R.id.type_name)).getText().toString()));
        assertEquals("收入", ((TextView) detail.findViewById(R.id.type_group)).getText().toString());
        titleRight(detail);
        menuItem(detail, R.id.delete);
        dialog(detail, "delete").findViewById(R.id.confirm).performClick();
        answer(types, toDetail, detail);
        waitFor(() -> rows(types.getRecyclerView()) == 4);
        assertFalse(shows(types.getRecyclerView(), "押车费"));
    }

    @Test
    public void reportSumsExpensesPerDateAndTypeSynthesizesAndToastsAFailure() {
        MainActivity main = signIn(DEMO_PHONE);
        ExpenseReportActivity report = open(ExpenseReportActivity.class, menu(main, "report/expense"));
        range(report, 1);
        TextView profit = report.findViewById(R.id.money);
        waitFor(() -> "1295.00".equals(profit.getText().toString()));
        assertEquals(2, rows(report.getRecyclerView()));
        assertTrue(shows(report.findViewById(R.id.header_recycler_view), "405.00"));

        report.findViewById(R.id.report_type).performClick();
        row(dialog(report, "report").findViewById(R.id.recycler_view), "按类型").performClick();
        row(report.getRecyclerView(), "过路费");
        assertEquals(4, rows(report.getRecyclerView()));

        report.findViewById(R.id.right_title).performClick();
        ExpenseSynthesizeReportActivity synth = open(ExpenseSynthesizeReportActivity.class,
                waitForStarted(report, ExpenseSynthesizeReportActivity.class));
        range(synth, 1);
        waitFor(() -> "1295.00".equals(((TextView) synth.findViewById(R.id.money)).getText().toString()));
        assertEquals(3, rows(synth.getRecyclerView()));

        FleetServer.stop();
        ShadowToast.reset();
        report.findViewById(R.id.report_type).performClick();
        row(dialog(report, "report").findViewById(R.id.recycler_view), "按司机").performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }
}
