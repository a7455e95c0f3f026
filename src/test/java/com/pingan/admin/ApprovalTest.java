/*
 * Robolectric UI tests for the approval screens and the leave and maintenance report screens,
 * driven from the home menu entries against the test server. Each test signs in with the demo
 * phone and moves through screens by clicking views. It waits for asynchronous list loads and
 * started intents, then checks both what the screens show and the JSON records the server stores,
 * read through records, record and last. Approving or vetoing goes through one shared dialog,
 * tagged "editor", and list sizes are compared with the server's pending counts.
 */
package com.pingan.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.pingan.admin.activity.ApprovalActivity;
import com.pingan.admin.activity.ApprovalCostDetailActivity;
import com.pingan.admin.activity.ApprovalLeaveDetailActivity;
import com.pingan.admin.activity.ApprovalMaintenanceDetailActivity;
import com.pingan.admin.activity.ApprovalVehicleDetailActivity;
import com.pingan.admin.activity.DriverActivity;
import com.pingan.admin.activity.LeaveAddActivity;
import com.pingan.admin.activity.LeaveReportActivity;
import com.pingan.admin.activity.LeaveTypeActivity;
import com.pingan.admin.activity.MainActivity;
import com.pingan.admin.activity.MaintenanceAddActivity;
import com.pingan.admin.activity.MaintenanceReportActivity;
import com.pingan.admin.activity.VehicleActivity;
import com.pingan.admin.adapter.OtherImageAdapter;
import com.pingan.admin.fragment.ApprovalBaseFragment;
import com.pingan.admin.utils.Constants;

import org.junit.Test;

import java.io.File;
import java.util.List;

/**
 * Approvals, leave and maintenance, from the home menu's approval and report entries.
 */
public class ApprovalTest extends AppTestBase {

    /** The list of the approval screen's tab of that status (1 pending, 12 handled). */
    private static RecyclerView tab(ApprovalActivity screen, int status) {
        // Tabs are attached asynchronously, so this waits until the manager holds exactly two
        // fragments. Every fragment there is cast to ApprovalBaseFragment, so any other kind of
        // fragment would make this throw ClassCastException.
        waitFor(() -> screen.getSupportFragmentManager().getFragments().size() == 2);
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // The status requested picks the tab: 1 returns the pending list, 12 returns the
            // handled list.
            if (((ApprovalBaseFragment) f).getStatus() == status) return ((ApprovalBaseFragment) f).getRecyclerView();
        }
        // Reached only when neither tab carries that status, which fails the calling test at once
        // instead of letting it time out in a later wait.
        throw new AssertionError("no tab " + status);
    }

    private long pending(String collection) {
        // Counts the records with approvalStatus 1 in that server collection; this is the row
        // count the pending tab must reach.
        return records(collection).stream().filter(r -> r.path("approvalStatus").asInt() == 1).count();
    }

    /** Confirms the approve/veto dialog with that remark. */
    private static void decide(FragmentActivity screen, String remark) {
        // requireView throws if the dialog has no view yet. An empty remark is accepted, as the
        // veto in the first test shows.
        View editor = dialog(screen, "editor").requireView();
        ((EditText) editor.findViewById(R.id.editor)).setText(remark);
        editor.findViewById(R.id.confirm).performClick();
    }

    @Test
    public void listsShowPendingRequestsAndRowsApproveOrVeto() {
        MainActivity main = signIn(DEMO_PHONE);
        // Each pair maps a home menu entry to the server collection whose pending records that
        // entry's list must match.
        String[][] kinds = {{"approval/vehicle", "scheduling"}, {"approval/cost", "expense"},
                {"approval/maintenance", "maintenance"}};
        for (String[] kind : kinds) {
            RecyclerView list = tab(open(ApprovalActivity.class, fromHome(main, kind[0], ApprovalActivity.class)), 1);
            // The size check alone would pass on an empty list against zero pending records, so
            // the list must also be non-empty.
            waitFor(() -> data(list).size() == pending(kind[1]) && data(list).size() > 0);
        }
        ApprovalActivity leave = open(ApprovalActivity.class, fromHome(main, "approval/leave", ApprovalActivity.class));
        RecyclerView list = tab(leave, 1);
        // Approves a leave request straight from its row, without opening the detail screen.
        row(list, "李师傅").findViewById(R.id.agree).performClick();
        decide(leave, "路上小心");
        // The approved request leaves the pending tab, so the list drops to one row.
        waitFor(() -> data(list).size() == 1);
        // After approval, leave 901 is stored with approvalStatus 4.
        assertEquals(4, record("leave", "901").path("approvalStatus").asInt());
        // The approval record written last links to the leave through typeId and keeps the remark
        // typed in the dialog.
        ObjectNode record = last("approval");
        assertEquals("901", record.path("typeId").asText());
        assertEquals("路上小心", record.path("remark").asText());

        // Vetoes the remaining request with an empty remark.
        row(list, "赵师傅").findViewById(R.id.veto).performClick();
        decide(leave, "");
        waitFor(() -> data(list).size() == 0);
        // A vetoed leave is stored with approvalStatus 8, unlike the 4 written on approval.
        assertEquals(8, record("leave", "903").path("approvalStatus").asInt());
        ((ViewPager) leave.findViewById(R.id.pager)).setCurrentItem(1);
        // The handled tab is only looked up after the pager moves to page 1; it then lists three
        // requests, including the two just decided.
        RecyclerView handled = tab(leave, 12);
        waitFor(() -> data(handled).size() == 3);
        // The vetoed row's status label reads 已否决.
        assertEquals("已否决", ((TextView) row(handled, "赵师傅").findViewById(R.id.status)).getText().toString());
    }

    @Test
    public void detailsShowTheRequestAndItsApproversAndDecide() {
        MainActivity main = signIn(DEMO_PHONE);
        ApprovalActivity cost = open(ApprovalActivity.class, fromHome(main, "approval/cost", ApprovalActivity.class));
        RecyclerView list = tab(cost, 1);
        row(list, "停车费").performClick();
        // The intent is kept so handBack can return the detail screen's result to the cost list
        // later.
        Intent toDetail = waitForStarted(cost, ApprovalCostDetailActivity.class);
        ApprovalCostDetailActivity detail = open(ApprovalCostDetailActivity.class, toDetail);
        // The amount shows with a minus sign and a currency sign, here -￥20.0.
        waitFor(() -> "-￥20.0".equals(text(detail, R.id.amount)));
        assertEquals("李师傅", text(detail, R.id.driver));
        // The approver row is found inside the approvers layout; its value label shows 待审批 while
        // the request is undecided.
        View approver = row(detail.findViewById(R.id.approval_people_layout), "张经理");
        assertEquals("待审批", ((TextView) approver.findViewById(R.id.value)).getText().toString());
        detail.findViewById(R.id.agree).performClick();
        decide(detail, "");
        // Once the detail screen hands back, the cost list reloads and drops the approved request,
        // leaving one row.
        handBack(cost, toDetail, detail);
        waitFor(() -> data(list).size() == 1);
        assertEquals(4, record("expense", "504").path("approvalStatus").asInt());

        ApprovalActivity vehicle = open(ApprovalActivity.class, fromHome(main, "approval/vehicle", ApprovalActivity.class));
        RecyclerView orders = tab(vehicle, 1);
        row(orders, "陈先生").performClick();
        ApprovalVehicleDetailActivity order = open(ApprovalVehicleDetailActivity.class,
                waitForStarted(vehicle, ApprovalVehicleDetailActivity.class));
        // Called only for its lookup of the approver row; the returned view is not used.
        row(order.findViewById(R.id.approval_people_layout), "张经理");
        order.findViewById(R.id.veto).performClick();
        decide(order, "车辆不足");
        // Vetoing on the vehicle detail screen finishes that screen by itself, so no handBack is
        // needed here.
        waitFor(order::isFinishing);
        // The scheduling record 601 behind the vehicle request ends with approvalStatus 8.
        assertEquals(8, record("scheduling", "601").path("approvalStatus").asInt());
    }

    @Test
    public void leaveEditKeepsDriverAndPhotosReloadsTheListAndDeletes() throws Exception {
        ObjectNode leave = record("leave", "901");
        // Fills pic1 to pic5 on the stored leave before sign-in, so the detail and edit screens
        // load five photo URLs from the server.
        for (int i = 1; i <= 5; i++) leave.put("pic" + i, server.getBaseUrl() + "cheoa/p" + i + ".png");
        MainActivity main = signIn(DEMO_PHONE);
        LeaveReportActivity report = open(LeaveReportActivity.class, fromHome(main, "report/absence", LeaveReportActivity.class));
        range(report, 1);
        // The report must show three rows and a total label of "3" before any row is opened.
        waitFor(() -> data(report.getRecyclerView()).size() == 3 && "3".equals(text(report, R.id.total)));
        row(report.getRecyclerView(), "家中有事").performClick();
        Intent toDetail = waitForStarted(report, ApprovalLeaveDetailActivity.class);
        ApprovalLeaveDetailActivity detail = open(ApprovalLeaveDetailActivity.class, toDetail);
        waitFor(() -> "事假".equals(text(detail, R.id.type_name)));

        menu(detail, R.id.editor);
        Intent toEdit = waitForStarted(detail, LeaveAddActivity.class);
        LeaveAddActivity edit = open(LeaveAddActivity.class, toEdit);
        EditText days = edit.findViewById(R.id.leave_days);
        // The editor fills its fields asynchronously; "2" is the stored number of leave days.
        waitFor(() -> "2".equals(days.getText().toString()));
        OtherImageAdapter photos = (OtherImageAdapter) ((RecyclerView) edit.findViewById(R.id.other_recycler_view)).getAdapter();
        // The fifth photo keeps its server URL in the editor's adapter.
        assertEquals(server.getBaseUrl() + "cheoa/p5.png", photos.getData().get(4).getPhotoPath());
        days.setText("2.5");
        edit.findViewById(R.id.submit).performClick();
        handBack(detail, toEdit, edit);
        // The detail screen sets ReloadCode as its result so the report that opened it reloads.
        assertEquals(Constants.ReloadCode, shadowOf(detail).getResultCode());
        // The detail screen reloads after the edit and shows the new 2.5 days.
        waitFor(() -> "2.5".equals(text(detail, R.id.days)));
        // The edit changed only the days: the stored leave keeps its userId and its pic4 URL.
        assertEquals("201", leave.path("userId").asText());
        assertEquals(server.getBaseUrl() + "cheoa/p4.png", leave.path("pic4").asText());

        menu(detail, R.id.delete);
        // The delete confirmation is a separate dialog, tagged "delete".
        dialog(detail, "delete").requireView().findViewById(R.id.confirm).performClick();
        handBack(report, toDetail, detail);
        assertNull(record("leave", "901"));
        // After the deletion the report drops from three rows to two, and the total label follows.
        waitFor(() -> data(report.getRecyclerView()).size() == 2 && "2".equals(text(report, R.id.total)));
    }

    @Test
    public void leaveAddWithPhotoThenPerDriverReport() throws Exception {
        MainActivity main = signIn(DEMO_PHONE);
        LeaveReportActivity report = open(LeaveReportActivity.class, fromHome(main, "report/absence", LeaveReportActivity.class));
        range(report, 1);
        waitFor(() -> data(report.getRecyclerView()).size() == 3);
        report.findViewById(R.id.right_title).performClick();
        Intent toAdd = waitForStarted(report, LeaveAddActivity.class);
        LeaveAddActivity add = open(LeaveAddActivity.class, toAdd);
        File photo = addPhoto(add, add.findViewById(R.id.other_recycler_view));
        add.findViewById(R.id.submit).performClick();
        // Submitting with only a photo fails first on the missing leave type.
        assertEquals("请选择请假类型", toast());
        add.findViewById(R.id.leave_type).performClick();
        pick(add, LeaveTypeActivity.class, "年假");
        add.findViewById(R.id.driver).performClick();
        pick(add, DriverActivity.class, "王师傅");
        ((EditText) add.findViewById(R.id.leave_days)).setText("1.5");
        // submitWithFailedUpload runs with the photo first; the plain submit after it is the one
        // that saves.
        submitWithFailedUpload(add, photo);
        add.findViewById(R.id.submit).performClick();
        handBack(report, toAdd, add);
        List<ObjectNode> leaves = records("leave");
        // The new leave is the last record in the collection.
        ObjectNode saved = leaves.get(leaves.size() - 1);
        // userId 202 comes from the driver picked above.
        assertEquals("202", saved.path("userId").asText());
        assertEquals("年假", saved.path("leaveTypeName").asText());
        // A new leave is stored with approvalStatus 1, the pending value counted by pending.
        assertEquals(1, saved.path("approvalStatus").asInt());
        assertTrue(saved.path("pic1").asText().startsWith(server.getBaseUrl()));
        // The report reloads from three rows to four once the editor hands back.
        waitFor(() -> data(report.getRecyclerView()).size() == 4);

        report.findViewById(R.id.report_type).performClick();
        row(dialog(report, "report").requireView().findViewById(R.id.recycler_view), "按司机").performClick();
        // In the per-driver view the total becomes 7.5, spread over three driver rows.
        waitFor(() -> "7.5".equals(text(report, R.id.total)));
        assertEquals(3, data(report.getRecyclerView()).size());
        row(report.getRecyclerView(), "王师傅");
        // Some row in the per-driver list shows 2.5.
        assertTrue(shows(report.getRecyclerView(), "2.5"));
    }

    @Test
    public void maintenanceAddWithRepairAndWorkRowsThenPerVehicleSummary() throws Exception {
        MainActivity main = signIn(DEMO_PHONE);
        MaintenanceReportActivity report = open(MaintenanceReportActivity.class, fromHome(main, "report/repair", MaintenanceReportActivity.class));
        range(report, 4);
        // The maintenance report starts with three rows and a total of "3" for this range.
        waitFor(() -> data(report.getRecyclerView()).size() == 3 && "3".equals(text(report, R.id.total)));
        report.findViewById(R.id.right_title).performClick();
        Intent toAdd = waitForStarted(report, MaintenanceAddActivity.class);
        MaintenanceAddActivity add = open(MaintenanceAddActivity.class, toAdd);
        File photo = addPhoto(add, add.findViewById(R.id.other_recycler_view));
        add.findViewById(R.id.submit).performClick();
        // The first check on submit is the maintenance type.
        assertEquals("请选择维保类型", toast());
        add.findViewById(R.id.maintenance_type).performClick();
        // The type comes from a popup menu item, which is stored as maintenanceType 2.
        tapMenu(R.id.maintenance_2);
        add.findViewById(R.id.vehicle).performClick();
        pick(add, VehicleActivity.class, "粤B88888");
        ((EditText) add.findViewById(R.id.reason)).setText("更换轮胎");

        add.findViewById(R.id.add_repairer).performClick();
        View repair = dialog(add, "repairer").requireView();
        ((EditText) repair.findViewById(R.id.name)).setText("轮胎");
        ((EditText) repair.findViewById(R.id.model)).setText("205/55R16");
        ((EditText) repair.findViewById(R.id.price)).setText("300");
        ((EditText) repair.findViewById(R.id.quantity)).setText("2");
        ((EditText) repair.findViewById(R.id.work_fee)).setText("50");
        // The repair amount is price × quantity + work fee, 300 × 2 + 50 = 650, shown with two
        // decimals.
        assertEquals("650.00", ((TextView) repair.findViewById(R.id.amount)).getText().toString());
        repair.findViewById(R.id.confirm).performClick();
        add.findViewById(R.id.add_works).performClick();
        View work = dialog(add, "work").requireView();
        ((EditText) work.findViewById(R.id.name)).setText("动平衡");
        ((EditText) work.findViewById(R.id.amount)).setText("80");
        work.findViewById(R.id.confirm).performClick();
        // The form total adds the 80 work row to the 650 repair row, 730, shown on screen with one
        // decimal.
        waitFor(() -> "730.0".equals(text(add, R.id.amount)));
        submitWithFailedUpload(add, photo);
        add.findViewById(R.id.submit).performClick();
        handBack(report, toAdd, add);

        List<ObjectNode> all = records("maintenance");
        ObjectNode saved = all.get(all.size() - 1);
        assertEquals(2, saved.path("maintenanceType").asInt());
        assertEquals("粤B88888", saved.path("plateNo").asText());
        // The saved amount is the string "730.00" with two decimals, unlike the "730.0" on the
        // form.
        assertEquals("730.00", saved.path("amount").asText());
        // The repair and work rows are stored as the arrays repairs and works, each row under its
        // own name field.
        assertEquals("轮胎", saved.path("repairs").get(0).path("repairName").asText());
        assertEquals("动平衡", saved.path("works").get(0).path("workName").asText());
        assertTrue(saved.path("pic1").asText().startsWith(server.getBaseUrl()));
        waitFor(() -> data(report.getRecyclerView()).size() == 4);

        report.findViewById(R.id.report_type).performClick();
        row(dialog(report, "report").requireView().findViewById(R.id.recycler_view), "按车辆").performClick();
        // In the per-vehicle view the total is "6" over three vehicle rows, and the vehicle just
        // serviced sums to 1180.00.
        waitFor(() -> "6".equals(text(report, R.id.total)));
        assertEquals(3, data(report.getRecyclerView()).size());
        assertTrue(shows(row(report.getRecyclerView(), "粤B88888"), "1180.00"));
    }

    @Test
    public void maintenanceDetailShowsRowsEditReloadsAndDeletes() throws Exception {
        MainActivity main = signIn(DEMO_PHONE);
        MaintenanceReportActivity report = open(MaintenanceReportActivity.class, fromHome(main, "report/repair", MaintenanceReportActivity.class));
        // The default range already lists this record, so no range is picked before opening its
        // detail.
        row(report.getRecyclerView(), "5000公里").performClick();
        Intent toDetail = waitForStarted(report, ApprovalMaintenanceDetailActivity.class);
        ApprovalMaintenanceDetailActivity detail = open(ApprovalMaintenanceDetailActivity.class, toDetail);
        // The detail screen lists the repair rows and the two work rows separately.
        row(detail.findViewById(R.id.repairer_list), "机滤");
        waitFor(() -> data(detail.findViewById(R.id.works_list)).size() == 2);
        waitFor(() -> "保养".equals(text(detail, R.id.type_name)));

        menu(detail, R.id.editor);
        Intent toEdit = waitForStarted(detail, MaintenanceAddActivity.class);
        MaintenanceAddActivity edit = open(MaintenanceAddActivity.class, toEdit);
        RecyclerView repairs = edit.findViewById(R.id.repairer_list);
        // The editor loads its repair rows, type and reason asynchronously; editing the reason
        // before they arrive could be overwritten by the load.
        waitFor(() -> data(repairs).size() == 3 && !text(edit, R.id.maintenance_type).isEmpty()
                && !text(edit, R.id.reason).isEmpty());
        ((EditText) edit.findViewById(R.id.reason)).setText("7500公里保养");
        edit.findViewById(R.id.submit).performClick();
        handBack(detail, toEdit, edit);
        // As with leave, an edited detail screen sets ReloadCode for its caller.
        assertEquals(Constants.ReloadCode, shadowOf(detail).getResultCode());
        waitFor(() -> "7500公里保养".equals(text(detail, R.id.reason)));
        assertEquals(2, record("maintenance", "911").path("repairs").size());

        menu(detail, R.id.delete);
        dialog(detail, "delete").requireView().findViewById(R.id.confirm).performClick();
        handBack(report, toDetail, detail);
        assertNull(record("maintenance", "911"));
        // The list must have reloaded and be non-empty, with no row still showing the deleted
        // record's reason.
        waitFor(() -> data(report.getRecyclerView()).size() > 0 && !shows(report.getRecyclerView(), "7500公里"));
    }
}
