/*
 * Drives the violation, report and order screens under Robolectric and checks them against the
 * records in the test server's store. Most tests enter from a home menu path; one starts from a
 * vehicle's detail menu and one from the user tab list after seeding the store directly. Expected
 * totals are often recomputed from stored records, such as oil cost, scheduled tasks and this
 * month's bills, rather than written as fixed numbers. Report screens share a header row reached
 * through header, and pickRange and pickType first wait in settle until the screen shows no dialog
 * before clicking, then call idle after the choice.
 */
package com.pingan.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.pingan.admin.activity.FloatToolbarActivity;
import com.pingan.admin.activity.MainActivity;
import com.pingan.admin.activity.OBDReportActivity;
import com.pingan.admin.activity.OBDReportDetailActivity;
import com.pingan.admin.activity.OBDReportDetailListActivity;
import com.pingan.admin.activity.SchOrderActivity;
import com.pingan.admin.activity.SchedulingReportActivity;
import com.pingan.admin.activity.TravelListActivity;
import com.pingan.admin.activity.TravelReportActivity;
import com.pingan.admin.activity.UserViolationActivity;
import com.pingan.admin.activity.VehicleActivity;
import com.pingan.admin.activity.VehicleDetailActivity;
import com.pingan.admin.activity.ViolationActivity;
import com.pingan.admin.activity.ViolationDetailActivity;
import com.pingan.admin.activity.ViolationHighActivity;
import com.pingan.admin.activity.ViolationReportActivity;
import com.work.api.open.model.client.OpenGroupViolation;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Violations and reports, from the home menu, the user tab and the vehicle detail menu.
 */
public class ReportTest extends AppTestBase {

    // ---- violations by plate ----

    @Test
    public void violationSearchAsksForPlateThenForOneCompleteVehicleAndQueriesIt() {
        ViolationActivity violation = open(ViolationActivity.class, fromHome(signIn(DEMO_PHONE), "fleet/violation", ViolationActivity.class));
        EditText search = violation.findViewById(R.id.search);
        // With an empty search, query shows the search field's hint as a toast.
        violation.findViewById(R.id.query).performClick();
        assertEquals(hintOf(violation, R.id.search), ShadowToast.getTextOfLatestToast());

        // Focus and a partial plate fill the vehicle suggestion list, which must show 粤B88888.
        search.requestFocus();
        search.setText("粤B");
        RecyclerView suggestions = violation.findViewById(R.id.vehicle_view);
        row(suggestions, "粤B88888");
        // A partial plate alone is not enough; query asks for a vehicle to be selected.
        violation.findViewById(R.id.query).performClick();
        assertEquals(violation.getString(R.string.toast_violation_selected), ShadowToast.getTextOfLatestToast());
        // 粤B88888 lacks identity data, so choosing it opens the "update" dialog, whose text names
        // the vehicle identity as missing.
        row(suggestions, "粤B88888").performClick();
        TextView missing = dialog(violation, "update").requireView().findViewById(R.id.content);
        assertTrue(missing.getText().toString().contains(violation.getString(R.string.label_vehicle_identity)));

        // 粤B12345 has its details, so selecting it queries at once and lists three violations.
        row(suggestions, "粤B12345").performClick();
        RecyclerView found = violation.findViewById(R.id.recycler_view);
        waitFor(() -> adapter(found).getData().size() == 3);
        ObjectNode bill = last("wzBill");
        assertEquals("粤B12345", bill.path("plateNo").asText());
        // Each query writes a wzBill record for the plate; this one carries balance "49".
        assertEquals("49", bill.path("balance").asText());
        // The first result row's history_flow holds one child view.
        assertEquals(1, ((ViewGroup) row(found, 0).findViewById(R.id.history_flow)).getChildCount());
    }

    @Test
    public void unknownPlateIsQueriedWithTheDetailsOfTheViolationDialog() {
        // 粤A11111 matches no vehicle, so query opens the "vehicle" dialog; cancelling it leads to
        // the "temp" form, which carries the typed plate.
        ViolationActivity violation = open(ViolationActivity.class, fromHome(signIn(DEMO_PHONE), "fleet/violation", ViolationActivity.class));
        ((EditText) violation.findViewById(R.id.search)).setText("粤A11111");
        violation.findViewById(R.id.query).performClick();
        waitFor(() -> violation.getSupportFragmentManager().findFragmentByTag("vehicle") != null);
        dialog(violation, "vehicle").requireView().findViewById(R.id.cancel).performClick();
        View form = dialog(violation, "temp").requireView();
        assertEquals("粤A11111", ((TextView) form.findViewById(R.id.plate_no)).getText().toString());
        ((EditText) form.findViewById(R.id.vehicle_identity)).setText("LSVAA4180E2123456");
        ((EditText) form.findViewById(R.id.engine_no)).setText("E123456");
        form.findViewById(R.id.confirm).performClick();
        // Without a vehicle type, confirm shows the vio field's hint as a toast.
        assertEquals(String.valueOf(((TextView) form.findViewById(R.id.vio)).getHint()), ShadowToast.getTextOfLatestToast());

        // The vio field opens a menu of vehicle types; picking one lets confirm run the query.
        form.findViewById(R.id.vio).performClick();
        tapMenu(violation.getString(R.string.label_vehicle_type_02));
        form.findViewById(R.id.confirm).performClick();
        RecyclerView found = violation.findViewById(R.id.recycler_view);
        waitFor(() -> adapter(found).getData().size() == 1);
        assertEquals("粤A11111", last("wzBill").path("plateNo").asText());
    }

    @Test
    public void vehicleDetailMenuOpensQueryFormThatNeedsAllFourFields() {
        // The query form from a vehicle's detail menu comes prefilled from that vehicle and
        // insists on all four fields.
        VehicleActivity vehicles = open(VehicleActivity.class, fromHome(signIn(DEMO_PHONE), "fleet/car", VehicleActivity.class));
        row(vehicles.getRecyclerView(), "粤B67890");
        row(vehicles.getRecyclerView(), "粤B67890").performClick();
        VehicleDetailActivity detail = open(VehicleDetailActivity.class, waitForStarted(vehicles, VehicleDetailActivity.class));
        waitFor(() -> text(detail, R.id.plate_no).contains("粤B67890"));
        tapTitleRight(detail);
        tapMenu(detail.getString(R.string.label_user_violation));
        ViolationHighActivity form = open(ViolationHighActivity.class, waitForStarted(detail, ViolationHighActivity.class));
        // The form starts with the vehicle type label_vehicle_type_02; the engine number is then
        // cleared to show it is required.
        assertEquals(form.getString(R.string.label_vehicle_type_02), text(form, R.id.vio));
        ((EditText) form.findViewById(R.id.engine_no)).setText("");
        form.findViewById(R.id.submit).performClick();
        assertEquals(hintOf(form, R.id.engine_no), ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.engine_no)).setText("K24W567890");
        form.findViewById(R.id.submit).performClick();
        // A complete form starts the result screen, which lists one violation and writes a wzBill
        // for 粤B67890.
        ViolationDetailActivity result = open(ViolationDetailActivity.class, waitForStarted(form, ViolationDetailActivity.class));
        waitFor(() -> adapter(result.getRecyclerView()).getData().size() == 1);
        assertEquals("粤B67890", last("wzBill").path("plateNo").asText());
    }

    // ---- violation report and my violation queries ----

    @Test
    public void violationReportTotalsVehiclesExpandsOneAndFiltersHandled() {
        // The report groups violations by plate: two groups holding four violations, two of them
        // handled.
        ViolationReportActivity report = open(ViolationReportActivity.class, fromHome(signIn(DEMO_PHONE), "report/violation", ViolationReportActivity.class));
        RecyclerView list = report.getRecyclerView();
        waitFor(() -> adapter(list).getData().size() == 2);
        assertEquals("4", text(report, R.id.total));
        assertEquals("2", text(report, R.id.handled));
        row(list, "粤B12345").performClick();
        // Expanding a row fills that group's violation list asynchronously, so the test polls the
        // model until it is set, then expects three entries.
        OpenGroupViolation group = (OpenGroupViolation) adapter(list).getData().stream()
                .filter(row -> "粤B12345".equals(((OpenGroupViolation) row).getPlateNo())).findFirst().get();
        waitFor(() -> group.getViolations() != null);
        assertEquals(3, group.getViolations().size());

        // The report type at index 1 leaves one group with a total of 2.
        pickType(report, 1);
        waitFor(() -> "2".equals(text(report, R.id.total)) && adapter(list).getData().size() == 1);
    }

    @Test
    public void userTabViolationQueriesShowBalanceAndThisMonthsBillsAPageAtATime() {
        // Forty extra bills dated today are added under the demo user's company while holding the
        // store's lock.
        String companyId = server.getStore().userByPhone(DEMO_PHONE).path("companyId").asText();
        synchronized (server.getStore()) {
            for (int i = 0; i < 40; i++) {
                server.getStore().add(server.getStore().collection(companyId, "wzBill"), new ObjectNode(JsonNodeFactory.instance)
                        .put("billingType", "2").put("num", "1").put("gmtCreated", String.format("%tF 08:00:00", daysAgo(0))));
            }
        }
        MainActivity main = signIn(DEMO_PHONE);
        waitFor(() -> main.findViewById(R.id.user_list) != null);
        // The row at index 1 of the user tab list opens the user's violation queries.
        dataRow(main.findViewById(R.id.user_list), 1).performClick();
        UserViolationActivity mine = open(UserViolationActivity.class, waitForStarted(main, UserViolationActivity.class));
        // Bills from the first of this month on are counted by string comparison, which works
        // because gmtCreated begins with yyyy-MM-dd; any day of the month compares at or after
        // yyyy-MM-01.
        String firstOfMonth = String.format("%tY-%<tm-01", Calendar.getInstance());
        long bills = records("wzBill").stream()
                .filter(bill -> bill.path("gmtCreated").asText().compareTo(firstOfMonth) >= 0).count();
        RecyclerView list = mine.getRecyclerView();
        // The first page holds 40 rows even though more bills exist.
        waitFor(() -> adapter(list).getData().size() == 40);
        // The total shows 50 while the count line reads 0.
        waitFor(() -> "50".equals(text(mine, R.id.total)));
        assertEquals(mine.getString(R.string.text_violation_total_number, "0"), text(mine, R.id.total_num));
        row(list, 0);
        // Scrolling far down loads further pages until every bill of this month is listed.
        list.scrollBy(0, 100000);
        waitFor(() -> adapter(list).getData().size() == bills);
        // A range picked after paging shows its first page.
        pickRange(mine, 1, 0);
        waitFor(() -> adapter(list).getData().size() == 40);
    }

    // ---- OBD and travel ----

    @Test
    public void obdReportByDayOpensTripsAndTripDetail() {
        OBDReportActivity report = open(OBDReportActivity.class, fromHome(signIn(DEMO_PHONE), "report/obd", OBDReportActivity.class));
        // pickRange(report, 1, 0) selects yesterday through today.
        pickRange(report, 1, 0);
        RecyclerView list = report.getRecyclerView();
        waitFor(() -> adapter(list).getData().size() == 2);
        // The header total must equal the sum of totalTravelOilCost over every stored trip, with
        // two decimals.
        double oil = records("obdTravel").stream()
                .mapToDouble(trip -> Double.parseDouble(trip.path("totalTravelOilCost").asText())).sum();
        assertEquals(String.format("%.2f", oil), text(report, R.id.total_cost));
        // The first day row opens that day's two trips, and the first trip opens its detail,
        // identified by the VIN.
        dataRow(list, 0).performClick();
        OBDReportDetailListActivity trips = open(OBDReportDetailListActivity.class,
                waitForStarted(report, OBDReportDetailListActivity.class));
        assertEquals(2, adapter(trips.getRecyclerView()).getData().size());
        dataRow(trips.getRecyclerView(), 0).performClick();
        OBDReportDetailActivity trip = open(OBDReportDetailActivity.class, waitForStarted(trips, OBDReportDetailActivity.class));
        waitFor(() -> "LVGBE40K8GP012345".equals(text(trip, R.id.vin)));

        // Report type 2 groups by vehicle, leaving one row, for 粤B12345.
        pickType(report, 2);
        waitFor(() -> adapter(list).getData().size() == 1 && row(list, "粤B12345") != null);
    }

    @Test
    public void travelReportByVehicleAndDetailListRestartingAtNewDatesAndVehicle() {
        TravelReportActivity report = open(TravelReportActivity.class, fromHome(signIn(DEMO_PHONE), "report/travel", TravelReportActivity.class));
        // By vehicle over yesterday and today; the right title then opens the detail list.
        pickType(report, 2);
        pickRange(report, 1, 0);
        row(report.getRecyclerView(), "粤B12345");
        report.findViewById(R.id.right_title).performClick();
        TravelListActivity travel = open(TravelListActivity.class, waitForStarted(report, TravelListActivity.class));
        RecyclerView list = travel.getRecyclerView();
        waitFor(() -> !adapter(list).getData().isEmpty());
        // Paging to the end first makes sure the later date and vehicle changes load from the
        // first page again.
        loadPastEnd(travel);
        header(travel).findViewById(R.id.date_layout).performClick();
        // Confirming with only a start day chosen toasts that the end date is missing.
        tapDay(travel, "calendar", daysAgo(1));
        View done = dialog(travel, "calendar").requireView().findViewById(R.id.checked);
        done.performClick();
        assertEquals(travel.getString(R.string.toast_select_e_date_empty), ShadowToast.getTextOfLatestToast());
        tapDay(travel, "calendar", daysAgo(0));
        done.performClick();
        // A new range starts again at the first page.
        waitFor(() -> adapter(list).getData().size() > 7);
        loadPastEnd(travel);
        header(travel).findViewById(R.id.select_vehicle).performClick();
        pick(travel, VehicleActivity.class, "粤B12345");
        // Two days of one vehicle: four drives and the three stops between them.
        waitFor(() -> adapter(list).getData().size() == 7);
    }

    // ---- scheduling report and orders ----

    @Test
    public void schedulingReportShowsExecutionThenTasksByDay() {
        SchedulingReportActivity report = open(SchedulingReportActivity.class, fromHome(signIn(DEMO_PHONE), "report/scheduling", SchedulingReportActivity.class));
        pickRange(report, 1, 0);
        String from = String.format("%tF", daysAgo(1));
        String to = String.format("%tF", daysAgo(0));
        // Tasks with approvalStatus 8 are left out; the rest count when their startDate lies from
        // yesterday to today, both days included.
        List<ObjectNode> tasks = records("scheduling").stream().filter(task -> task.path("approvalStatus").asInt() != 8
                && task.path("startDate").asText().compareTo(from) >= 0 && task.path("startDate").asText().compareTo(to) <= 0)
                .collect(Collectors.toList());
        String total = String.valueOf(tasks.size());
        // A task counts as executed when its schedulingStatus is 8 or higher.
        long executed = tasks.stream().filter(task -> task.path("schedulingStatus").asInt() >= 8).count();
        // Each distinct start day gives one row of the day-by-day list checked below.
        long days = tasks.stream().map(task -> task.path("startDate").asText()).distinct().count();
        // Under the first report type the total appears in the no_driver field.
        waitFor(() -> total.equals(text(report, R.id.no_driver)));
        assertEquals(String.valueOf(executed), text(report, R.id.executed));
        assertEquals(report.getString(R.string.label_percentage), text(report, R.id.label_scheduling));

        // Report type 2 moves the total into the scheduling field and lists one row per day.
        pickType(report, 2);
        waitFor(() -> total.equals(text(report, R.id.scheduling)));
        assertEquals(days, adapter(report.getRecyclerView()).getData().size());
    }

    @Test
    public void schOrdersWithdrawOnlySelectedPayableOrders() {
        SchOrderActivity orders = open(SchOrderActivity.class, fromHome(signIn(DEMO_PHONE), "report/sch_order", SchOrderActivity.class));
        RecyclerView list = orders.getRecyclerView();
        row(list, "DD2401701");
        View withdraw = orders.findViewById(R.id.sch_order_embody);
        // Order DD2401702 alone leaves withdraw disabled, while DD2401701 enables it.
        row(list, "DD2401702").findViewById(R.id.order_no).performClick();
        assertFalse(withdraw.isEnabled());
        row(list, "DD2401701").findViewById(R.id.order_no).performClick();
        assertTrue(withdraw.isEnabled());
        withdraw.performClick();
        clickInDialog(orders, "embody", R.id.confirm);
        // Only record 731, the selected order, moves to status 8; 732 stays at 1.
        waitFor(() -> record("productOrder", "731").path("orderStatus").asInt() == 8);
        assertEquals(1, record("productOrder", "732").path("orderStatus").asInt());
        waitFor(() -> orders.getString(R.string.toast_embody_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---- helpers ----

    static Calendar daysAgo(int days) {
        Calendar day = Calendar.getInstance();
        // Adding a negative day count steps back across month and year boundaries; daysAgo(0) is
        // the current moment.
        day.add(Calendar.DAY_OF_MONTH, -days);
        return day;
    }

    /** The report's header row: date range, report type and totals. */
    static View header(FloatToolbarActivity<?> report) {
        return row(report.getRecyclerView(), 0);
    }

    /** Picks the date range (days before today) in the report's calendar. */
    static void pickRange(FloatToolbarActivity<?> report, int from, int to) {
        // Waiting first keeps the click from landing while a request's progress dialog is still
        // up.
        settle(report);
        header(report).findViewById(R.id.date_layout).performClick();
        // The first tap sets the start and the second the end; (1, 0) gives yesterday then today.
        tapDay(report, "calendar", daysAgo(from));
        tapDay(report, "calendar", daysAgo(to));
        dialog(report, "calendar").requireView().findViewById(R.id.checked).performClick();
        idle();
    }

    /** Picks the report type at that row of the type dialog. */
    static void pickType(FloatToolbarActivity<?> report, int index) {
        settle(report);
        header(report).findViewById(R.id.report_type).performClick();
        // The index counts data rows in the list of the dialog tagged "report".
        dataRow(dialog(report, "report").requireView().findViewById(R.id.recycler_view), index).performClick();
        idle();
    }

    /** Waits until the screen shows no dialog (the progress one included), i.e. the screen's requests are answered. */
    static void settle(Activity screen) {
        // Dialogs owned by other activities are ignored, so an earlier screen's open dialog does
        // not block this wait.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && d.getOwnerActivity() == screen));
    }

    /** Scrolls the list past its end, which loads the next page, and waits for that empty page. */
    static void loadPastEnd(FloatToolbarActivity<?> report) {
        RecyclerView list = report.getRecyclerView();
        // The row count is taken before scrolling; the refresh must start, finish and leave the
        // count unchanged.
        int rows = adapter(list).getData().size();
        row(list, 0);
        list.scrollBy(0, 100000);
        assertTrue(report.getPullToRefreshBase().isRefreshing());
        waitFor(() -> !report.getPullToRefreshBase().isRefreshing());
        assertEquals(rows, adapter(list).getData().size());
    }
}
