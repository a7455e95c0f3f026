/*
 * Robolectric UI tests for expenses, opened from the home finance tile, and for expense types and
 * the expense reports from the home menu. openExpenses signs in and opens the expense list; the
 * tests then filter and page that list, add and edit expenses, settle them and manage expense
 * types. They check the in and out sums, row counts, toasts and the server's "expense" and
 * "expenseType" records. The last test stops the server to check that a failed report request
 * shows a toast.
 */
package com.pingan.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import com.pingan.admin.server.FleetServer;
import com.pingan.admin.utils.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Expenses, expense types and expense reports, from the home "finance" tile and menu.
 */
public class ExpenseTest extends AppTestBase {

    private ExpenseActivity openExpenses() {
        MainActivity main = signIn(DEMO_PHONE);
        // The finance tile is looked up only after the home screen has it.
        waitFor(() -> main.findViewById(R.id.finance_layout) != null);
        main.findViewById(R.id.finance_layout).performClick();
        return open(ExpenseActivity.class, waitForStarted(main, ExpenseActivity.class));
    }

    // ---- jobs ----

    @Test
    public void listFiltersByRangeInOutKeywordAndSettledAndPages() {
        for (int i = 0; i < 20; i++) {
            // Adds 20 copies of expense 502 so the filtered list needs a second page.
            server.getStore().add(records("expense"), record("expense", "502").deepCopy());
        }
        ExpenseActivity list = openExpenses();
        RecyclerView rows = list.getRecyclerView();
        waitFor(() -> list.findViewById(R.id.date_layout) != null);
        list.findViewById(R.id.date_layout).performClick();
        dialog(list, "calendar").requireView().findViewById(R.id.checked).performClick();
        // Confirming the calendar before a start date is chosen gives a toast.
        assertEquals("请选择开始日期", toast());

        range(list, 1);
        // The first page holds 20 rows; the totals for the range are 1700.0 in and 2120.0 out.
        waitFor(() -> data(rows).size() == 20);
        TextView in = list.findViewById(R.id.add_number);
        TextView out = list.findViewById(R.id.subtract_number);
        waitFor(() -> "1700.0".equals(in.getText().toString()));
        assertEquals("2120.0", out.getText().toString());
        // Scrolling far past the end loads the next page, bringing the list to 26 rows.
        rows.scrollBy(0, 100000);
        waitFor(() -> data(rows).size() == 26);
        // Scrolls back to the top and waits for the in/out filter view before clicking it.
        rows.scrollToPosition(0);
        waitFor(() -> list.findViewById(R.id.expense_in_out) != null);

        list.findViewById(R.id.expense_in_out).performClick();
        row(dialog(list, "inout").requireView().findViewById(R.id.recycler_view), "其他支出").performClick();
        // Filtering to 其他支出 leaves three rows, 335.0 out and 0.0 in.
        waitFor(() -> data(rows).size() == 3 && "335.0".equals(out.getText().toString()));
        assertEquals("0.0", in.getText().toString());

        EditText search = list.findViewById(R.id.search);
        search.setText("停车");
        // The search runs through the keyboard's search action, not a button.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> data(rows).size() == 2);

        list.findViewById(R.id.expense_settled).performClick();
        row(dialog(list, "settled").requireView().findViewById(R.id.recycler_view), "已结清").performClick();
        // Adding the 已结清 filter leaves no rows, and the out sum falls to 0.0.
        waitFor(() -> data(rows).size() == 0 && "0.0".equals(out.getText().toString()));
    }

    @Test
    public void addsAnOilExpenseWithCardDriverAndPhoto() throws Exception {
        ExpenseActivity list = openExpenses();
        list.findViewById(R.id.add_finance).performClick();
        Intent toAdd = waitForStarted(list, ExpenseAddActivity.class);
        ExpenseAddActivity add = open(ExpenseAddActivity.class, toAdd);
        File photo = addPhoto(add, add.findViewById(R.id.other_recycler_view));
        add.findViewById(R.id.submit).performClick();
        // Submitting with only a photo fails first on the missing expense type.
        assertEquals("请选择费用类型", toast());

        add.findViewById(R.id.expense_type).performClick();
        pick(add, ExpenseTypeActivity.class, "油费");
        // The oil card field is visible once the 油费 type is chosen.
        assertEquals(View.VISIBLE, add.findViewById(R.id.oil_card).getVisibility());
        add.findViewById(R.id.oil_card).performClick();
        pick(add, OilCardActivity.class, "1000113300012345678");
        add.findViewById(R.id.driver).performClick();
        pick(add, DriverActivity.class, "李师傅");
        // Picking the driver fills the vehicle field too.
        assertEquals("粤B12345", ((TextView) add.findViewById(R.id.vehicle)).getText().toString());
        EditText amount = add.findViewById(R.id.amount);
        amount.setText("8x");
        add.findViewById(R.id.submit).performClick();
        // "8x" does not parse as an amount, so submit toasts 请输入金额.
        assertEquals("请输入金额", toast());
        amount.setText("100");
        // Replaces "100" in the Editable: characters 0 to 3 become "260.5".
        amount.getText().replace(0, 3, "260.5");
        submitWithFailedUpload(add, photo);
        add.findViewById(R.id.submit).performClick();

        handBack(list, toAdd, add);
        ObjectNode saved = last("expense");
        assertEquals("油费", saved.path("typeName").asText());
        assertEquals(260.5, saved.path("amount").asDouble(), 0);
        // The oil card and vehicle ids come from the picked card and driver.
        assertEquals("801", saved.path("oilCardId").asText());
        assertEquals("李师傅", saved.path("driverName").asText());
        assertEquals("101", saved.path("vehicleId").asText());
        assertTrue(saved.path("pic1").asText().startsWith(server.getBaseUrl()));
        // A new expense is stored with approvalStatus 1.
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

        menu(detail, R.id.detail);
        // The detail menu opens the linked task detail; its extra, keyed by the class's simple
        // name, is 601.
        assertEquals("601", waitForStarted(detail, SchedulingTaskDetailActivity.class)
                .getStringExtra(SchedulingTaskDetailActivity.class.getSimpleName()));
        menu(detail, R.id.refresh);
        // Both the refresh and settle menus use the same dialog tag.
        dialog(detail, "update_expense_settlement_1").requireView().findViewById(R.id.confirm).performClick();
        waitFor(() -> "未结清".equals(settled.getText().toString()));
        // Resetting shows 未结清 and stores isSettled 1; settling stores 2.
        assertEquals(1, record("expense", "501").path("isSettled").asInt());
        menu(detail, R.id.settled);
        dialog(detail, "update_expense_settlement_1").requireView().findViewById(R.id.confirm).performClick();
        waitFor(() -> record("expense", "501").path("isSettled").asInt() == 2);

        menu(detail, R.id.editor);
        Intent toEdit = waitForStarted(detail, ExpenseAddActivity.class);
        ExpenseAddActivity edit = open(ExpenseAddActivity.class, toEdit);
        EditText amount = edit.findViewById(R.id.amount);
        // The editor loads the stored 1200.0 amount.
        waitFor(() -> "1200.0".equals(amount.getText().toString()));
        amount.setText("1250");
        edit.findViewById(R.id.submit).performClick();
        handBack(detail, toEdit, edit);
        waitFor(() -> "1250.0".equals(((TextView) detail.findViewById(R.id.amount)).getText().toString()));
        // inOut stays 1 after editing the amount.
        assertEquals(1, record("expense", "501").path("inOut").asInt());

        menu(detail, R.id.delete);
        dialog(detail, "delete").requireView().findViewById(R.id.confirm).performClick();
        handBack(list, toDetail, detail);
        // The detail screen returns ReloadCode after deleting.
        assertEquals(Constants.ReloadCode, shadowOf(detail).getResultCode());
        assertNull(record("expense", "501"));
        // The list must have reloaded and be non-empty, with no row still showing the deleted
        // expense's type.
        waitFor(() -> data(list.getRecyclerView()).size() > 0 && !shows(list.getRecyclerView(), "整车运输"));
    }

    @Test
    public void addsAnExpenseTypeThenShowsAndDeletesItFromTheTypeList() throws Exception {
        ExpenseActivity list = openExpenses();
        list.findViewById(R.id.add_finance).performClick();
        ExpenseAddActivity add = open(ExpenseAddActivity.class, waitForStarted(list, ExpenseAddActivity.class));
        add.findViewById(R.id.expense_type).performClick();
        ExpenseTypeActivity types = open(ExpenseTypeActivity.class, waitForStarted(add, ExpenseTypeActivity.class));
        // The type list already contains 停车费 before anything is added.
        row(types.getRecyclerView(), "停车费");

        tapTitleRight(types);
        Intent toNew = waitForStarted(types, ExpenseTypeAddActivity.class);
        ExpenseTypeAddActivity typeAdd = open(ExpenseTypeAddActivity.class, toNew);
        typeAdd.findViewById(R.id.submit).performClick();
        // An empty name toasts the name field's hint.
        assertEquals(((EditText) typeAdd.findViewById(R.id.type_name)).getHint().toString(), toast());
        ((EditText) typeAdd.findViewById(R.id.type_name)).setText("押车费");
        typeAdd.findViewById(R.id.select_type_4).performClick();
        typeAdd.findViewById(R.id.submit).performClick();
        handBack(types, toNew, typeAdd);
        // Choosing select_type_4 stores inOut 4, which the detail screen later shows as 收入.
        assertEquals(4, last("expenseType").path("inOut").asInt());

        // A long press opens a type's detail, not a plain click.
        row(types.getRecyclerView(), "押车费").performLongClick();
        Intent toDetail = waitForStarted(types, ExpenseTypeDetailActivity.class);
        ExpenseTypeDetailActivity detail = open(ExpenseTypeDetailActivity.class, toDetail);
        waitFor(() -> "押车费".equals(((TextView) detail.findViewById(R.id.type_name)).getText().toString()));
        assertEquals("收入", ((TextView) detail.findViewById(R.id.type_group)).getText().toString());
        menu(detail, R.id.delete);
        dialog(detail, "delete").requireView().findViewById(R.id.confirm).performClick();
        handBack(types, toDetail, detail);
        // The list drops to four types once the new type is deleted.
        waitFor(() -> data(types.getRecyclerView()).size() == 4);
        assertFalse(shows(types.getRecyclerView(), "押车费"));
    }

    @Test
    public void reportSumsExpensesPerDateAndTypeSynthesizesAndToastsAFailure() {
        MainActivity main = signIn(DEMO_PHONE);
        ExpenseReportActivity report = open(ExpenseReportActivity.class, fromHome(main, "report/expense", ExpenseReportActivity.class));
        range(report, 1);
        TextView profit = report.findViewById(R.id.money);
        // The per-date view shows a 1295.00 total over two rows, and the header list shows 405.00.
        waitFor(() -> "1295.00".equals(profit.getText().toString()));
        assertEquals(2, data(report.getRecyclerView()).size());
        assertTrue(shows(report.findViewById(R.id.header_recycler_view), "405.00"));

        report.findViewById(R.id.report_type).performClick();
        row(dialog(report, "report").requireView().findViewById(R.id.recycler_view), "按类型").performClick();
        row(report.getRecyclerView(), "过路费");
        // By type there are four rows, 过路费 among them.
        assertEquals(4, data(report.getRecyclerView()).size());

        report.findViewById(R.id.right_title).performClick();
        ExpenseSynthesizeReportActivity synth = open(ExpenseSynthesizeReportActivity.class,
                waitForStarted(report, ExpenseSynthesizeReportActivity.class));
        range(synth, 1);
        waitFor(() -> "1295.00".equals(((TextView) synth.findViewById(R.id.money)).getText().toString()));
        // The synthesized report shows the same 1295.00 total, over three rows.
        assertEquals(3, data(synth.getRecyclerView()).size());

        // Stops the server and clears earlier toasts, so the wait below passes only on a toast
        // raised after the next report request.
        FleetServer.stop();
        ShadowToast.reset();
        report.findViewById(R.id.report_type).performClick();
        row(dialog(report, "report").requireView().findViewById(R.id.recycler_view), "按司机").performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }
}
