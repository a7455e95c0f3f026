/*
 * Drives the task-scheduling screens end to end under Robolectric, against the FleetStore behind
 * `server`. It covers listing and filtering today's tasks, searching, creating a task through each
 * picker, and editing one. It also walks a task through grab, notify, complete, knock-off and
 * history, assigns drivers, deletes a task, and reloads cargo order types. Each test opens the
 * task list from the home tile. It then catches the intents each screen starts and opens those
 * activities itself. Results are checked both on screen and in the records the store holds. Most
 * checks poll through waitFor, because lists, toasts and saves appear only after the click
 * returns.
 */
package com.pingan.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.andexert.calendarlistview.library.SimpleMonthAdapter.CalendarDay;
import com.andexert.calendarlistview.library.SimpleMonthAdapter.SelectedDays;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.pingan.admin.activity.*;
import com.pingan.admin.adapter.SchedulingTaskAdapterDriverAdapter;
import com.pingan.admin.dialog.CalendarDialog;
import com.pingan.admin.dialog.RouteMapDialog;
import com.pingan.admin.server.FleetStore;
import com.work.api.open.model.client.*;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** Task scheduling, from the home "tasks" tile. */
public class SchedulingTest extends AppTestBase {

    /**
     * Four tasks show at first. Row 3 of the status dialog narrows them to the one for 刘女士. Driver
     * and vehicle grouping then turn each row into a driver or a vehicle, whose getSchedulings
     * maps a LocalDate.toString key to that day's tasks.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void dayListsByTaskDriverAndVehicleWithStatusAndCount() {
        SchedulingTaskActivity tasks = tasks();
        assertEquals(4, rows(tasks).size());
        waitFor(() -> text(tasks, R.id.task_count).contains("4"));
        // A one-element array lets the waitFor lambdas keep the latest list, since a local
        // variable assigned inside a lambda must be effectively final.
        List<OpenScheduling>[] list = new List[1];

        tasks.findViewById(R.id.scheduling_status_value).performClick();
        clickRow(find(dialog(tasks, "status").requireView(), RecyclerView.class), 3);
        waitFor(() -> (list[0] = data(tasks)).size() == 1 && "刘女士".equals(list[0].get(0).getContactsName()) && text(tasks, R.id.task_count).contains("1"));

        tasks.findViewById(R.id.scheduling_status_value).performClick();
        clickRow(find(dialog(tasks, "status").requireView(), RecyclerView.class), 0);
        ((RadioButton) tasks.findViewById(R.id.scheduling_driver)).setChecked(true);
        // The wait also needs getSchedulings to be non-null, so it ends only once rows of the
        // grouped kind are shown.
        waitFor(() -> (list[0] = data(tasks)).size() > 0 && list[0].get(0).getSchedulings() != null);
        assertEquals("李师傅", list[0].get(0).getDriverName());
        // 李师傅 must hold two of today's tasks.
        assertEquals(2, ((List<?>) list[0].get(0).getSchedulings().get(LocalDate.now().toString())).size());

        ((RadioButton) tasks.findViewById(R.id.scheduling_vehicle)).setChecked(true);
        // In vehicle grouping the second row must be 粤B67890, which has one task today.
        waitFor(() -> (list[0] = data(tasks)).size() > 1 && "粤B67890".equals(list[0].get(1).getPlateNo()));
        assertEquals(1, ((List<?>) list[0].get(1).getSchedulings().get(LocalDate.now().toString())).size());
    }

    @Test
    public void searchByKeywordAndDateRange() {
        SchedulingTaskActivity tasks = tasks();
        rows(tasks);
        tasks.findViewById(R.id.search).performClick();
        SchedulingTaskSearchActivity search = open(SchedulingTaskSearchActivity.class, waitForStarted(tasks, SchedulingTaskSearchActivity.class));
        EditText keyword = search.findViewById(R.id.search);
        keyword.setText("  ");
        // A keyword of only spaces must list nothing. The wait gives the text change a turn before
        // the count is read.
        waitFor(() -> true);
        assertEquals(0, search.getRecyclerView().getAdapter().getItemCount());

        keyword.setText("刘女士");
        List<OpenScheduling> found = rows(search);
        assertEquals(1, found.size());
        assertEquals("刘女士", found.get(0).getContactsName());

        search.findViewById(R.id.select_date_layout).performClick();
        CalendarDialog calendar = dialog(search, "calendar");
        LocalDate from = LocalDate.now().plusDays(1);
        SelectedDays<CalendarDay> days = new SelectedDays<>();
        // CalendarDay takes a zero-based month, hence getMonthValue() - 1; a date in March passes
        // 2.
        days.setFirst(new CalendarDay(from.getYear(), from.getMonthValue() - 1, from.getDayOfMonth()));
        days.setLast(new CalendarDay(from.getYear(), from.getMonthValue() - 1, from.getDayOfMonth() + 1));
        // The range goes straight to the dialog's callback instead of being tapped on the
        // calendar, and the dialog's checked button then applies it.
        calendar.onDateRangeSelected(days);
        calendar.getView().findViewById(R.id.checked).performClick();
        // The keyword 刘女士 is still set, so the one result must match both the keyword and a start
        // of tomorrow.
        waitFor(() -> data(search).size() == 1 && ((OpenScheduling) data(search).get(0)).getStartDate().equals(from.toString()));
    }

    @Test
    public void createTaskThroughEveryPickerAndSave() {
        SchedulingTaskActivity tasks = tasks();
        rows(tasks);
        tapTitleRight(tasks);
        Intent addIntent = waitForStarted(tasks, SchedulingTaskAddActivity.class);
        SchedulingTaskAddActivity add = open(SchedulingTaskAddActivity.class, addIntent);
        View form = add.getWindow().getDecorView();
        // The custom fields and the default SMS template load after the screen opens. The checks
        // below need both in place.
        waitFor(() -> ((ViewGroup) add.findViewById(R.id.custom_layout)).getChildCount() > 0 && text(add, R.id.sms_modal).length() > 0);
        add.findViewById(R.id.submit).performClick();
        // An empty form is refused, and the toast is the contact-name field's hint.
        assertEquals(((TextView) add.findViewById(R.id.contacts_name)).getHint().toString(), toast());

        add.findViewById(R.id.select_contact_name).performClick();
        // Picking 陈先生 also fills the contact phone, checked on the next line.
        pickOn(add, CustomerActivity.class, s -> pickRow(s, (OpenContacts c) -> "陈先生".equals(c.getContactsName())));
        assertEquals("13700000001", text(add, R.id.contact_phone));
        add.findViewById(R.id.country_change).performClick();
        clickRow(find(dialog(add, "country").requireView(), RecyclerView.class), 0);
        add.findViewById(R.id.order_type).performClick();
        pickOn(add, SchedulingOrderTypeActivity.class, s -> pickRow(s, (OpenOrderType t) -> "市内用车".equals(t.getTypeName())));
        add.findViewById(R.id.city_name).performClick();
        pickOn(add, CityListActivity.class, s -> pickRow(s, (OpenOrderType c) -> "深圳".equals(c.getCityName())));
        add.findViewById(R.id.sch_assign_type).performClick();
        // Assign type value 1 is stored under the name 指派, as the final record check shows.
        pickOn(add, SchedulingAssignTypeActivity.class, s -> pickRow(s, (OpenOrderType t) -> "1".equals(t.getValue())));

        add.findViewById(R.id.s_date).performClick();
        LocalDate day = LocalDate.now().plusDays(3);
        ((CalendarDialog) dialog(add, "s_date")).onDayOfMonthSelected(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        add.findViewById(R.id.s_time).performClick();
        // The time picker comes up as a plain dialog, so it is taken as the latest dialog and its
        // 确定 button is found by text.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        all(picker, TimePicker.class).get(0).setHour(9);
        all(picker, TimePicker.class).get(0).setMinute(30);
        ArrayList<View> ok = new ArrayList<>();
        picker.findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();

        // Each pair is the id name of a stop button and the stop to pick. The id is resolved by
        // name at run time with getIdentifier.
        String[][] stops = {{"select_stop_start", "南山科技园"}, {"select_stop_end", "深圳宝安国际机场T3"}};
        for (String[] stop : stops) {
            add.findViewById(add.getResources().getIdentifier(stop[0], "id", add.getPackageName())).performClick();
            pickOn(add, ListStopActivity.class, s -> {
                rows(s);
                EditText keyword = s.findViewById(R.id.search);
                keyword.setText(stop[1]);
                // Typing narrows the list to one stop. The IME search action then shows a dialog,
                // and once that closes the list must still hold the same single stop.
                waitFor(() -> data(s).size() == 1);
                keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
                waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
                assertEquals(1, data(s).size());
                pickRow(s, (OpenStop p) -> stop[1].equals(p.getStopName()));
            });
        }
        // The distance fills in once both ends are set. It is kept so the change after adding a
        // waypoint can be seen.
        waitFor(() -> text(add, R.id.distance).length() > 0);
        String direct = text(add, R.id.distance);
        add.findViewById(R.id.add_ways).performClick();
        // A second tap must be refused with toast_ways_error, and the form keeps a single waypoint
        // row.
        add.findViewById(R.id.add_ways).performClick();
        assertEquals(add.getString(R.string.toast_ways_error), toast());
        ViewGroup ways = add.findViewById(R.id.ways_layout);
        assertEquals(1, ways.getChildCount());
        ways.getChildAt(0).findViewById(R.id.select_stop_ways).performClick();
        pickOn(add, ListStopActivity.class, s -> pickRow(s, (OpenStop p) -> "宝安西乡".equals(p.getStopName())));
        // Adding 宝安西乡 must change the distance and reveal the route fee.
        waitFor(() -> add.findViewById(R.id.route_fee).isShown() && !direct.equals(text(add, R.id.distance)));
        add.findViewById(R.id.route_layout_path).performClick();
        RouteMapDialog map = dialog(add, "route_map");
        // The route map dialog must repeat the form's distance and duration.
        assertEquals(text(add, R.id.distance), ((TextView) map.getView().findViewById(R.id.distance)).getText().toString());
        assertEquals(text(add, R.id.duration), ((TextView) map.getView().findViewById(R.id.duration)).getText().toString());
        map.dismiss();

        // The spaces and quotes check that the text survives into the stored extend, where the
        // quotes appear backslash-escaped in its JSON text.
        customField(form, "航班号").setText("CZ3101 \"经停\"");
        // Option 1 of 用车性质 shows up in extend as 商务接待.
        pickValue(add, form, "用车性质", 1);
        // The same driver is added twice. The second attempt must be refused with
        // text_select_scheduling_driver_already.
        for (int i = 0; i < 2; i++) {
            layoutTall((RecyclerView) add.findViewById(R.id.driver_vehicle_view)).findViewById(R.id.add_driver_vehicle_layout).performClick();
            pickDriver(add, "王师傅");
        }
        assertEquals(add.getString(R.string.text_select_scheduling_driver_already), toast());
        add.findViewById(R.id.sms_modal).performClick();
        // A template whose name contains 变更 is chosen, and the saved noticeName is checked for it.
        pickOn(add, SmsModalActivity.class, s -> pickRow(s, (OpenNotice n) -> n.getNoticeName().contains("变更")));

        add.findViewById(R.id.submit).performClick();
        waitFor(add::isFinishing);
        ObjectNode task = last("scheduling");
        // One joined string compares eight fields at once: contact, order type, city, assign type
        // name, date, time 09:30, driver id 202 and vehicle id 102.
        assertEquals("陈先生 市内用车 深圳 指派 " + day + " 09:30 202 102", String.join(" ", task.path("contactsName").asText(),
                task.path("orderType").asText(), task.path("cityName").asText(), task.path("schAssignTypeName").asText(),
                task.path("startDate").asText(), task.path("startTime").asText(), task.path("driverId").asText(), task.path("vehicleId").asText()));
        assertEquals("[\"宝安西乡\"]", task.path("routeDetail").path("waysNames").toString());
        // The fee label must contain the route price that was stored, and the only waypoint name
        // must be 宝安西乡.
        assertTrue(text(add, R.id.route_fee).contains(task.path("routeDetail").path("price").asText()));
        assertTrue(task.path("noticeName").asText().contains("变更"));
        assertTrue(task.path("extend").toString().contains("商务接待") && task.path("extend").toString().contains("CZ3101 \\\"经停\\\""));

        // The add screen was opened apart from the list, so its result is handed back by hand. The
        // list must then reload and show the new task first.
        shadowOf(tasks).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        waitFor(() -> !data(tasks).isEmpty() && day.toString().equals(((OpenScheduling) data(tasks).get(0)).getStartDate()));
    }

    @Test
    public void editTaskKeepsItsRouteAndSavesChanges() {
        // Task 703 is the one for 刘女士. Its route must load into the edit form before the checks
        // run.
        SchedulingTaskDetailActivity detail = detail(tasks(), "703");
        menu(detail, R.id.editor);
        SchedulingTaskAddActivity edit = open(SchedulingTaskAddActivity.class, waitForStarted(detail, SchedulingTaskAddActivity.class));
        waitFor(() -> text(edit, R.id.distance).length() > 0);
        assertEquals("刘女士", text(edit, R.id.contacts_name));
        edit.findViewById(R.id.route_layout_path).performClick();
        assertEquals(text(edit, R.id.distance), ((TextView) dialog(edit, "route_map").getView().findViewById(R.id.distance)).getText().toString());
        EditText end = edit.findViewById(R.id.end_point);
        // An empty end point must block saving, with its hint as the toast.
        end.setText("");
        edit.findViewById(R.id.submit).performClick();
        assertEquals(end.getHint().toString(), toast());
        end.setText("深圳北站");
        ((EditText) edit.findViewById(R.id.remark)).setText("改送北站");
        edit.findViewById(R.id.submit).performClick();
        waitFor(edit::isFinishing);
        ObjectNode task = record("scheduling", "703");
        // The driver is still 202, so editing keeps the assignment along with the new end point
        // and remark.
        assertEquals("深圳北站 改送北站 202", task.path("endName").asText() + " " + task.path("remark").asText() + " " + task.path("driverId").asText());
    }

    @Test
    public void detailOpensForGrabbingNotifiesCustomerCompletesKnocksOffAndTracks() {
        SchedulingTaskActivity tasks = tasks();
        // In the default company setup, the driver menu item on task 704 opens a grab dialog.
        // Confirming it sets isGrab to 4.
        SchedulingTaskDetailActivity grab = detail(tasks, "704");
        menu(grab, R.id.driver);
        clickInDialog(grab, "grab", R.id.confirm);
        waitFor(() -> record("scheduling", "704").path("isGrab").asInt() == 4);

        SchedulingTaskDetailActivity detail = detail(tasks, "702");
        // On task 702, notifying the customer and completing are each confirmed, then checked by
        // the status text for codes 32 and 64.
        step(detail, R.id.customer_name, "customer", 32);
        step(detail, R.id.complete, "complete", 64);
        menu(detail, R.id.close);
        SchedulingKnockOffActivity close = open(SchedulingKnockOffActivity.class, waitForStarted(detail, SchedulingKnockOffActivity.class));
        EditText start = close.findViewById(R.id.start_point);
        waitFor(() -> start.length() > 0);
        // The start point comes prefilled. Clearing it must block the knock-off, with its hint as
        // the toast.
        start.setText("");
        close.findViewById(R.id.submit).performClick();
        assertEquals(start.getHint().toString(), toast());
        start.setText("南山科技园");
        ((EditText) close.findViewById(R.id.mileage)).setText("18.5");
        ((EditText) close.findViewById(R.id.job_fee)).setText("300");
        close.findViewById(R.id.submit).performClick();
        waitFor(close::isFinishing);
        assertEquals("18.5", record("scheduling", "702").path("mileage").asText());
        menu(detail, R.id.range);
        // The track screen is started with the task id under the extra key RangeLngLatActivity.
        assertEquals("702", waitForStarted(detail, RangeLngLatActivity.class).getStringExtra("RangeLngLatActivity"));

        menu(detail, R.id.executed);
        List<OpenHistory> history = rows(open(SchedulingOperationsHistoryActivity.class, waitForStarted(detail, SchedulingOperationsHistoryActivity.class)));
        List<String> entries = new ArrayList<>();
        // Only the last three entries are compared, so earlier history does not matter; at least
        // three entries must exist. The driver amount of 90.00 is 30% of the 300 job fee.
        history.subList(history.size() - 3, history.size()).forEach(entry -> entries.add(entry.getContent()));
        assertEquals(List.of("通知客户：陈先生 13700000001", "完成了任务", "收车：里程18.5公里，任务金额300元，司机金额90.00元"), entries);
    }

    @Test
    public void detailAssignsDriversNotifiesThemSharesAndDeletes() {
        FleetStore store = server.getStore();
        // With the company's useGrab set to 2, the same driver menu item opens driver assignment
        // instead of the grab dialog used in the previous test.
        store.company(store.userByPhone(DEMO_PHONE).path("companyId").asText()).put("useGrab", "2");
        SchedulingTaskDetailActivity detail = detail(tasks(), "704");
        menu(detail, R.id.driver);
        Intent assignIntent = waitForStarted(detail, SchedulingAssignDriverActivity.class);
        SchedulingAssignDriverActivity assign = open(SchedulingAssignDriverActivity.class, assignIntent);
        tapTitleRight(assign);
        // Saving with no driver chosen must leave the screen open.
        assertFalse(assign.isFinishing());
        layoutTall(assign.getRecyclerView()).findViewById(R.id.add_driver_vehicle_layout).performClick();
        pickDriver(assign, "李师傅");
        tapTitleRight(assign);
        waitFor(assign::isFinishing);
        assertEquals("201", record("scheduling", "704").path("driverId").asText());
        // After assignment, 704 must be stored with driver 201 and isGrab 8.
        assertEquals(8, record("scheduling", "704").path("isGrab").asInt());

        // The result is handed back by hand so the detail refreshes. The wait lets its latest
        // dialog close before the next step.
        shadowOf(detail).receiveResult(assignIntent, shadowOf(assign).getResultCode(), shadowOf(assign).getResultIntent());
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Notifying the driver must show the label for status code 4.
        step(detail, R.id.driver, "driver", 4);
        menu(detail, R.id.share_friends);
        waitFor(() -> detail.getString(R.string.toast_wx_not_installed).equals(toast()));
        menu(detail, R.id.delete);
        clickInDialog(detail, "remove", R.id.confirm);
        // Deleting must close the detail and remove record 704 from the store.
        waitFor(() -> detail.isFinishing() && record("scheduling", "704") == null);
    }

    @Test
    public void orderTypesKeepTheCargoUseTypeOnRefresh() {
        // Tile 1 opens the cargo list, whereas tasks() opens tile 0.
        SchedulingCargoActivity cargo = open(SchedulingCargoActivity.class, tasksTile(1));
        menu(cargo, R.id.add);
        SchedulingCargoAddActivity add = open(SchedulingCargoAddActivity.class, waitForStarted(cargo, SchedulingCargoAddActivity.class));
        ViewGroup goods = add.findViewById(R.id.goods_layout_view);
        waitFor(() -> goods.getChildCount() == 1);
        goods.getChildAt(0).findViewById(R.id.order_type).performClick();
        SchedulingOrderTypeActivity types = open(SchedulingOrderTypeActivity.class, waitForStarted(add, SchedulingOrderTypeActivity.class));
        // The loaded list is cleared, then a pull-to-refresh must reload exactly the two cargo
        // types, 整车运输 first and 零担运输 last.
        rows(types).clear();
        types.getPullToRefreshBase().doPullRefreshing(0);
        List<OpenOrderType> list = rows(types);
        assertEquals("整车运输 零担运输", list.get(0).getTypeName() + " " + list.get(list.size() - 1).getTypeName());
        assertEquals(2, list.size());
    }

    private SchedulingTaskActivity tasks() {
        return open(SchedulingTaskActivity.class, tasksTile(0));
    }

    /** Taps the task's row in today's list and opens the detail it starts. */
    private static SchedulingTaskDetailActivity detail(SchedulingTaskActivity tasks, String id) {
        pickRow(tasks, (OpenScheduling s) -> id.equals(s.getId()));
        SchedulingTaskDetailActivity detail = open(SchedulingTaskDetailActivity.class, waitForStarted(tasks, SchedulingTaskDetailActivity.class));
        // The status label is filled only once the task has loaded, so callers get a loaded
        // detail.
        waitFor(() -> text(detail, R.id.scheduling_status).length() > 0);
        return detail;
    }

    /** Picks the menu item, confirms and waits for the detail to show the new status. */
    private static void step(SchedulingTaskDetailActivity detail, int item, String tag, int status) {
        menu(detail, item);
        clickInDialog(detail, tag, R.id.confirm);
        // getStatus maps a status code to a string resource id, so the expected label is the app's
        // own text for that code.
        String shown = detail.getString(SchedulingTaskAdapterDriverAdapter.getStatus(status));
        waitFor(() -> shown.equals(text(detail, R.id.scheduling_status)));
    }
}
