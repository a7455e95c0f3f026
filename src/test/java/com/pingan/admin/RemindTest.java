package com.pingan.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.andexert.calendarlistview.library.DayPickerView;
import com.andexert.calendarlistview.library.SimpleMonthAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.pingan.admin.activity.BaseActivity;
import com.pingan.admin.activity.ExpenseActivity;
import com.pingan.admin.activity.ExpenseAddActivity;
import com.pingan.admin.activity.MainActivity;
import com.pingan.admin.activity.OilCardActivity;
import com.pingan.admin.activity.OilCardAddActivity;
import com.pingan.admin.activity.OilCardAddDetailActivity;
import com.pingan.admin.activity.OilCardDetailActivity;
import com.pingan.admin.activity.RemindActivity;
import com.pingan.admin.activity.RemindAddActivity;
import com.pingan.admin.activity.RemindDetailActivity;
import com.pingan.admin.activity.RemindTypeActivity;
import com.pingan.admin.activity.VehicleActivity;
import com.pingan.admin.adapter.HomeHighAdapter;
import com.pingan.admin.server.FleetServer;
import com.pingan.admin.server.FleetStore;
import com.work.api.open.model.client.OpenMenu;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.Predicate;

/**
 * Reminders and oil cards (issue 13), from the home menu. The static helpers that tap through
 * screens are shared with {@link ReportTest}.
 */
public class RemindTest extends AppTestBase {

    // ---- reminders ----

    @Test
    public void listSearchesAndRowMarksMileageReminderDone() {
        RemindActivity remind = fromHome(signIn(DEMO_PHONE), "fleet/remind", RemindActivity.class);
        RecyclerView list = remind.getRecyclerView();
        waitFor(() -> adapter(list).getData().size() == 3);
        ((EditText) remind.findViewById(R.id.search)).setText("保养");
        waitFor(() -> adapter(list).getData().size() == 1);
        View done = dataRow(list, 0).findViewById(R.id.complete);
        assertTrue(done.isEnabled());
        done.performClick();
        confirm(remind, "complete");
        // Done moves the next reminder an interval past the vehicle's travel: 52300 + 5000.
        waitFor(() -> record(server, "remind", "922").path("mileage").asLong() == 57300);
        waitFor(() -> !dataRow(list, 0).findViewById(R.id.complete).isEnabled());
    }

    @Test
    public void addsDateReminderWithPickedTypeAndVehicleOnceDateConfigIsChosen() {
        RemindActivity remind = fromHome(signIn(DEMO_PHONE), "fleet/remind", RemindActivity.class);
        tapTitleRight(remind);
        Intent started = waitForStarted(remind, RemindAddActivity.class);
        RemindAddActivity add = open(RemindAddActivity.class, started);
        add.findViewById(R.id.select_content).performClick();
        pick(add, RemindTypeActivity.class, "车辆年检");
        add.findViewById(R.id.plate_no).performClick();
        pick(add, VehicleActivity.class, "粤B88888");
        add.findViewById(R.id.next_date).performClick();
        Calendar next = Calendar.getInstance();
        next.add(Calendar.DAY_OF_MONTH, 10);
        tapDay(add, "calendar", next);
        ((EditText) add.findViewById(R.id.period)).setText("180");
        add.findViewById(R.id.submit).performClick();
        assertEquals(add.getString(R.string.hint_remind_date_config), ShadowToast.getTextOfLatestToast());

        dataRow(add.findViewById(R.id.date_config_view), 2).findViewById(R.id.select_date).performClick();
        add.findViewById(R.id.submit).performClick();
        waitFor(add::isFinishing);
        ObjectNode saved = last(records(server, "remind"));
        assertEquals("车辆年检", saved.path("content").asText());
        assertEquals("103", saved.path("vehicleId").asText());
        assertEquals(String.format("%tF", next), saved.path("nextDate").asText());
        assertEquals(4, saved.path("dateConfig").asInt());
        shadowOf(remind).receiveResult(started, shadowOf(add).getResultCode(), null);
        waitFor(() -> adapter(remind.getRecyclerView()).getData().size() == 4);
    }

    @Test
    public void addsMileageReminderOnceCurrentMileageIsGiven() {
        RemindActivity remind = fromHome(signIn(DEMO_PHONE), "fleet/remind", RemindActivity.class);
        tapTitleRight(remind);
        RemindAddActivity add = open(RemindAddActivity.class, waitForStarted(remind, RemindAddActivity.class));
        add.findViewById(R.id.select_remind_type_2).performClick();
        ((EditText) add.findViewById(R.id.content)).setText("更换轮胎");
        add.findViewById(R.id.plate_no).performClick();
        pick(add, VehicleActivity.class, "粤B12345");
        ((EditText) add.findViewById(R.id.interval_mileage)).setText("20000");
        add.findViewById(R.id.submit).performClick();
        assertEquals(hintOf(add, R.id.mileage), ShadowToast.getTextOfLatestToast());

        ((EditText) add.findViewById(R.id.mileage)).setText("60000");
        add.findViewById(R.id.submit).performClick();
        waitFor(add::isFinishing);
        ObjectNode saved = last(records(server, "remind"));
        assertEquals(2, saved.path("type").asInt());
        assertEquals("粤B12345", saved.path("plateNo").asText());
        assertEquals(60000, saved.path("mileage").asLong());
        assertEquals(20000, saved.path("intervalMileage").asLong());
    }

    @Test
    public void detailEditsDriverReminderThenDeletesIt() {
        RemindActivity remind = fromHome(signIn(DEMO_PHONE), "fleet/remind", RemindActivity.class);
        RecyclerView list = remind.getRecyclerView();
        waitFor(() -> adapter(list).getData().size() == 3);
        rowWith(list, "驾驶证审验").performClick();
        Intent shown = waitForStarted(remind, RemindDetailActivity.class);
        RemindDetailActivity detail = open(RemindDetailActivity.class, shown);
        waitFor(() -> "李师傅".equals(text(detail, R.id.plate_no)));
        assertEquals(detail.getString(R.string.label_driver), text(detail, R.id.plate_no_label));

        tapTitleRight(detail);
        tapMenu(detail.getString(R.string.text_scheduling_editor));
        Intent editing = waitForStarted(detail, RemindAddActivity.class);
        RemindAddActivity edit = open(RemindAddActivity.class, editing);
        waitFor(() -> "李师傅".equals(text(edit, R.id.plate_no)));
        ((EditText) edit.findViewById(R.id.period)).setText("365");
        edit.findViewById(R.id.submit).performClick();
        waitFor(edit::isFinishing);
        shadowOf(detail).receiveResult(editing, shadowOf(edit).getResultCode(), null);
        waitFor(() -> "365".equals(text(detail, R.id.period)));
        assertEquals("201", record(server, "remind", "923").path("driverId").asText());

        tapTitleRight(detail);
        tapMenu(detail.getString(R.string.label_delete));
        confirm(detail, "delete");
        waitFor(detail::isFinishing);
        assertNull(record(server, "remind", "923"));
    }

    // ---- oil cards ----

    @Test
    public void addsCardBoundToVehicleOnceMoneyIsGiven() {
        OilCardActivity cards = fromHome(signIn(DEMO_PHONE), "fleet/oil_card", OilCardActivity.class);
        waitFor(() -> adapter(cards.getRecyclerView()).getData().size() == 2);
        tapTitleRight(cards);
        Intent started = waitForStarted(cards, OilCardAddActivity.class);
        OilCardAddActivity add = open(OilCardAddActivity.class, started);
        add.findViewById(R.id.oil_card_type_2).performClick();
        ((EditText) add.findViewById(R.id.card_number)).setText("9030000099990000");
        ((EditText) add.findViewById(R.id.card_holder)).setText("赵师傅");
        add.findViewById(R.id.oil_binding_type_2).performClick();
        add.findViewById(R.id.driver_name_plate_no).performClick();
        pick(add, VehicleActivity.class, "粤B88888");
        add.findViewById(R.id.submit).performClick();
        assertEquals(hintOf(add, R.id.card_money), ShadowToast.getTextOfLatestToast());

        ((EditText) add.findViewById(R.id.card_money)).setText("800");
        add.findViewById(R.id.submit).performClick();
        waitFor(add::isFinishing);
        ObjectNode card = last(records(server, "oilCard"));
        assertEquals("2", card.path("cardType").asText());
        assertEquals("粤B88888", card.path("bindingObject").asText());
        assertEquals("800.00", card.path("curMoney").asText());
        shadowOf(cards).receiveResult(started, shadowOf(add).getResultCode(), null);
        waitFor(() -> adapter(cards.getRecyclerView()).getData().size() == 3);
    }

    @Test
    public void editsCardFromRowMenuKeepingItsDriver() {
        OilCardActivity cards = fromHome(signIn(DEMO_PHONE), "fleet/oil_card", OilCardActivity.class);
        waitFor(() -> adapter(cards.getRecyclerView()).getData().size() == 2);
        rowWith(cards.getRecyclerView(), "1000113300012345678").findViewById(R.id.btn_s_layout).performClick();
        tapMenu(cards.getString(R.string.text_scheduling_editor));
        OilCardAddActivity edit = open(OilCardAddActivity.class, waitForStarted(cards, OilCardAddActivity.class));
        waitFor(() -> "李师傅".equals(text(edit, R.id.driver_name_plate_no)));
        ((EditText) edit.findViewById(R.id.card_phone)).setText("13911112222");
        edit.findViewById(R.id.submit).performClick();
        waitFor(edit::isFinishing);
        ObjectNode card = record(server, "oilCard", "801");
        assertEquals("13911112222", card.path("carderPhone").asText());
        assertEquals("201", card.path("bindingId").asText());
        assertEquals("1200.00", card.path("curMoney").asText());
    }

    @Test
    public void refuelsOnceAmountIsGivenThenDeletesItFromTransactions() {
        OilCardActivity cards = fromHome(signIn(DEMO_PHONE), "fleet/oil_card", OilCardActivity.class);
        waitFor(() -> adapter(cards.getRecyclerView()).getData().size() == 2);
        rowWith(cards.getRecyclerView(), "1000113300012345678").findViewById(R.id.btn_r_layout).performClick();
        Intent started = waitForStarted(cards, OilCardAddDetailActivity.class);
        OilCardAddDetailActivity refuel = open(OilCardAddDetailActivity.class, started);
        assertEquals(View.VISIBLE, refuel.findViewById(R.id.volume).getVisibility());
        refuel.findViewById(R.id.submit).performClick();
        assertEquals(hintOf(refuel, R.id.amount), ShadowToast.getTextOfLatestToast());

        ((EditText) refuel.findViewById(R.id.amount)).setText("200");
        ((EditText) refuel.findViewById(R.id.volume)).setText("28");
        refuel.findViewById(R.id.submit).performClick();
        waitFor(refuel::isFinishing);
        assertEquals("1000.00", record(server, "oilCard", "801").path("curMoney").asText());
        shadowOf(cards).receiveResult(started, shadowOf(refuel).getResultCode(), null);
        waitFor(() -> rowWith(cards.getRecyclerView(), "1000.00") != null);

        rowWith(cards.getRecyclerView(), "1000113300012345678").findViewById(R.id.btn_s_layout).performClick();
        tapMenu(cards.getString(R.string.activity_oilcardadddetail2));
        OilCardDetailActivity history = open(OilCardDetailActivity.class, waitForStarted(cards, OilCardDetailActivity.class));
        RecyclerView rows = history.getRecyclerView();
        waitFor(() -> adapter(rows).getData().size() == 3);
        rowWith(rows, "28.00L").findViewById(R.id.delete).performClick();
        confirm(history, "delete");
        waitFor(() -> adapter(rows).getData().size() == 2);
        assertEquals("1200.00", record(server, "oilCard", "801").path("curMoney").asText());
    }

    @Test
    public void deletesCardWithItsTransactionsFromRowMenu() {
        OilCardActivity cards = fromHome(signIn(DEMO_PHONE), "fleet/oil_card", OilCardActivity.class);
        waitFor(() -> adapter(cards.getRecyclerView()).getData().size() == 2);
        rowWith(cards.getRecyclerView(), "1000113300012345678").findViewById(R.id.btn_s_layout).performClick();
        tapMenu(cards.getString(R.string.label_delete));
        confirm(cards, "delete");
        waitFor(() -> adapter(cards.getRecyclerView()).getData().size() == 1);
        assertNull(record(server, "oilCard", "801"));
        assertTrue(records(server, "oilCardDetail").isEmpty());
    }

    @Test
    public void expenseFormPicksOilCardFromCardList() {
        MainActivity main = signIn(DEMO_PHONE);
        waitFor(() -> main.findViewById(R.id.finance_layout) != null);
        main.findViewById(R.id.finance_layout).performClick();
        ExpenseActivity expenses = open(ExpenseActivity.class, waitForStarted(main, ExpenseActivity.class));
        expenses.findViewById(R.id.add_finance).performClick();
        ExpenseAddActivity add = open(ExpenseAddActivity.class, waitForStarted(expenses, ExpenseAddActivity.class));
        add.findViewById(R.id.oil_card).performClick();
        pick(add, OilCardActivity.class, "9030000012345678");
        assertEquals("9030000012345678", text(add, R.id.oil_card));
    }

    // ---- helpers, shared with ReportTest ----

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static BaseQuickAdapter<?, ?> adapter(RecyclerView list) {
        return (BaseQuickAdapter<?, ?>) list.getAdapter();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String hintOf(Activity activity, int id) {
        return String.valueOf(((TextView) activity.findViewById(id)).getHint());
    }

    /** The first view of that type under the root that passes the test, or null. */
    static <V extends View> V find(View root, Class<V> type, Predicate<V> test) {
        if (type.isInstance(root) && test.test(type.cast(root))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                V found = find(group.getChildAt(i), type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list's row at that adapter position (headers count), scrolled into view and laid out. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        View root = list.getRootView();
        int width = root.getResources().getDisplayMetrics().widthPixels;
        int height = root.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The row of the index-th data item, after the adapter's headers. */
    static View dataRow(View list, int index) {
        RecyclerView recycler = (RecyclerView) list;
        return row(recycler, index + adapter(recycler).getHeaderLayoutCount());
    }

    /** The first data row showing the text, or null (also while the list is not laid out). */
    static View rowWith(RecyclerView list, String text) {
        for (int i = 0; i < adapter(list).getData().size(); i++) {
            View row = dataRow(list, i);
            ArrayList<View> found = new ArrayList<>();
            if (row != null) {
                row.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            }
            if (!found.isEmpty()) {
                return row;
            }
        }
        return null;
    }

    /** Signs-in screen's home tab: taps the menu entry with that url and opens the screen it starts. */
    static <T extends Activity> T fromHome(MainActivity main, String url, Class<T> screen) {
        RecyclerView[] home = new RecyclerView[1];
        waitFor(() -> (home[0] = find(main.getWindow().getDecorView(), RecyclerView.class,
                list -> list.getAdapter() instanceof HomeHighAdapter)) != null && !adapter(home[0]).getData().isEmpty());
        List<?> groups = adapter(home[0]).getData();
        for (int g = 0; g < groups.size(); g++) {
            List<OpenMenu> menus = ((OpenMenu) groups.get(g)).getSubMenus();
            for (int m = 0; m < menus.size(); m++) {
                if (url.equals(menus.get(m).getUrl())) {
                    dataRow(dataRow(home[0], g).findViewById(R.id.recycler_view), m).performClick();
                    return open(screen, waitForStarted(main, screen));
                }
            }
        }
        throw new AssertionError("no home menu " + url);
    }

    /** Taps the view on the right of the title bar. */
    static void tapTitleRight(Activity activity) {
        ArrayList<View> back = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(back, "返回", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        ViewGroup bar = (ViewGroup) back.get(0).getParent();
        bar.getChildAt(bar.getChildCount() - 1).performClick();
    }

    /** Taps the item with that title in the popup menu on show. */
    static void tapMenu(String title) {
        idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = find(popup.getContentView(), ListView.class, list -> true);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (title.equals(((MenuItem) items.getAdapter().getItem(i)).getTitle().toString())) {
                items.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    static DialogFragment dialog(AppCompatActivity activity, String tag) {
        idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Taps the confirm button of the dialog shown under the tag. */
    static void confirm(AppCompatActivity activity, String tag) {
        dialog(activity, tag).requireView().findViewById(R.id.confirm).performClick();
    }

    /** Taps that day in the calendar dialog shown under the tag. */
    static void tapDay(AppCompatActivity activity, String tag, Calendar day) {
        DayPickerView days = dialog(activity, tag).requireView().findViewById(R.id.day_picker);
        SimpleMonthAdapter months = days.getSimpleAdapter();
        int at = 0;
        while (months.getItemYear(at) != day.get(Calendar.YEAR) || months.getItemMonth(at) != day.get(Calendar.MONTH)) {
            at++;
        }
        SimpleMonthAdapter.CalendarDay wanted = new SimpleMonthAdapter.CalendarDay(day);
        find(row(days, at), TextView.class, cell -> wanted.equals(cell.getTag())).performClick();
        idle();
    }

    /** Opens the picker the caller started, taps the row showing the text and hands the pick back. */
    static void pick(Activity caller, Class<? extends BaseActivity> picker, String text) {
        Intent started = waitForStarted(caller, picker);
        BaseActivity screen = open(picker, started);
        waitFor(() -> screen.getRecyclerView() != null && rowWith(screen.getRecyclerView(), text) != null);
        rowWith(screen.getRecyclerView(), text).performClick();
        assertTrue(screen.isFinishing());
        shadowOf(caller).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** The stand-in's records of that collection in the demo company. */
    static List<ObjectNode> records(FleetServer server, String name) {
        FleetStore store = server.getStore();
        synchronized (store) {
            return new ArrayList<>(store.collection(store.userByPhone(DEMO_PHONE).path("companyId").asText(), name));
        }
    }

    static ObjectNode record(FleetServer server, String name, String id) {
        return FleetStore.find(records(server, name), id);
    }

    static ObjectNode last(List<ObjectNode> records) {
        return records.get(records.size() - 1);
    }
}
