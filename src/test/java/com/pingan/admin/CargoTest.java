/*
 * Robolectric UI tests for cargo scheduling, opened from the home tasks tile, covering three tabs
 * picked with radio buttons: task, goods and order. The cargo field holds the scheduling screen
 * that show opens; ids reads the scheduling ids of the rows it shows. Tests add, edit, split,
 * assign and delete orders and goods through pickers and dialogs, then check the server's "goods"
 * and "goodsTask" records. pickStop and pickType pair a field click with picking the matching row
 * on the stop or order-type picker screen.
 */
package com.pingan.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.pingan.admin.activity.*;
import com.pingan.admin.adapter.SchedulingTaskAdapter;
import com.work.api.open.model.client.*;

import org.junit.Test;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Cargo scheduling, from the home "tasks" tile. */
public class CargoTest extends AppTestBase {

    /**
     * The scheduling screen under test, set by show and read by ids; show must run before ids.
     */
    private SchedulingCargoActivity cargo;

    /** Opens cargo scheduling from the tile on the list of that radio button. */
    private void show(int tab) {
        // rows is called before the radio button is checked, and only then does the test switch to
        // the tab it needs.
        cargo = open(SchedulingCargoActivity.class, tasksTile(1));
        rows(cargo);
        ((RadioButton) cargo.findViewById(tab)).setChecked(true);
    }

    /** The ids of the rows the cargo list shows. */
    private List<String> ids() {
        List<String> ids = new ArrayList<>();
        for (Object item : data(cargo)) {
            // Every list item is cast to OpenScheduling, so ids holds the list's ids in display
            // order.
            ids.add(((OpenScheduling) item).getId());
        }
        return ids;
    }

    private static void pickStop(Activity screen, View button, String name) {
        button.performClick();
        // Picks the stop row whose name equals the one given.
        pickOn(screen, ListStopActivity.class, s -> pickRow(s, (OpenStop p) -> name.equals(p.getStopName())));
    }

    private static void pickType(Activity screen, View field, String name) {
        field.performClick();
        // Picks the order-type row whose type name equals the one given.
        pickOn(screen, SchedulingOrderTypeActivity.class, s -> pickRow(s, (OpenOrderType t) -> name.equals(t.getTypeName())));
    }

    @Test
    public void browseTasksGoodsAndOrdersWithStatusMenu() {
        show(R.id.scheduling_cargo);
        // The task tab lists only 813, the goods tab lists 821 and 822, and the order tab lists
        // only 811.
        waitFor(() -> ids().equals(List.of("813")));
        ((RadioButton) cargo.findViewById(R.id.scheduling_goods)).setChecked(true);
        waitFor(() -> ids().equals(List.of("821", "822")));
        cargo.findViewById(R.id.scheduling_status_value).performClick();
        // Row 1 of the status dialog filters the goods tab down to 822.
        clickRow(find(dialog(cargo, "status").requireView(), RecyclerView.class), 1);
        waitFor(() -> ids().equals(List.of("822")));
        ((RadioButton) cargo.findViewById(R.id.scheduling_order)).setChecked(true);
        waitFor(() -> ids().equals(List.of("811")));
    }

    @Test
    public void createOrderWithTwoGoodsRows() {
        show(R.id.scheduling_cargo);
        menu(cargo, R.id.add);
        Intent addIntent = waitForStarted(cargo, SchedulingCargoAddActivity.class);
        SchedulingCargoAddActivity add = open(SchedulingCargoAddActivity.class, addIntent);
        ViewGroup goods = add.findViewById(R.id.goods_layout_view);
        // A new order starts with one empty goods row.
        waitFor(() -> goods.getChildCount() == 1);
        add.findViewById(R.id.submit).performClick();
        // The first missing field is the contact, and the toast repeats that field's hint.
        assertEquals(((EditText) add.findViewById(R.id.contacts_name)).getHint().toString(), toast());
        add.findViewById(R.id.contacts_name).performClick();
        pickOn(add, CustomerActivity.class, s -> pickRow(s, (OpenContacts c) -> "刘女士".equals(c.getContactsName())));
        // Deleting the only goods row and submitting gives the no-goods toast.
        goods.getChildAt(0).findViewById(R.id.delete_layout).performClick();
        add.findViewById(R.id.submit).performClick();
        assertEquals(add.getString(R.string.toast_goods_error), toast());
        add.findViewById(R.id.add_driver_vehicle_layout).performClick();
        // Adding two empty rows and submitting gives the failed-row toast, formatted with 1.
        add.findViewById(R.id.add_driver_vehicle_layout).performClick();
        add.findViewById(R.id.submit).performClick();
        assertEquals(add.getString(R.string.toast_goods_error_fail, 1), toast());

        String[][] rows = {{"床垫", "整车运输", "宝安西乡", "罗湖国贸"}, {"沙发", "零担运输", "南山科技园", "深圳北站"}};
        for (int i = 0; i < 2; i++) {
            View row = goods.getChildAt(i);
            ((EditText) row.findViewById(R.id.goods_name)).setText(rows[i][0]);
            ((EditText) row.findViewById(R.id.goods_spec)).setText("1箱");
            ((EditText) row.findViewById(R.id.goods_quantity)).setText("2");
            // pickValue is given the row, the label 包装方式 and the choice i + 1.
            pickValue(add, row, "包装方式", i + 1);
            pickType(add, row.findViewById(R.id.order_type), rows[i][1]);
            pickStop(add, row.findViewById(R.id.select_stop_start), rows[i][2]);
            pickStop(add, row.findViewById(R.id.select_stop_end), rows[i][3]);
        }
        add.findViewById(R.id.submit).performClick();
        waitFor(add::isFinishing);
        // The new order is the last goodsTask, and its goods are found through contactsTaskId.
        String order = last("goodsTask").path("id").asText();
        List<String> saved = new ArrayList<>();
        for (ObjectNode item : records("goods")) {
            if (order.equals(item.path("contactsTaskId").asText())) {
                // Joins name, order type, first customize value and start and end latitudes, so
                // one string checks what each picker wrote.
                saved.add(String.join(" ", item.path("goodsName").asText(), item.path("orderType").asText(),
                        item.path("extend").path("customize").get(0).path("value").asText(), item.path("startLat").asText(), item.path("endLat").asText()));
            }
        }
        assertEquals(List.of("床垫 整车运输 木箱 22.5760 22.5393", "沙发 零担运输 托盘 22.5333 22.6093"), saved);
        // The add screen's result is handed to the cargo screen by hand; after it the cargo screen
        // switches to the order tab and lists the new order.
        shadowOf(cargo).receiveResult(addIntent, shadowOf(add).getResultCode(), null);
        waitFor(() -> ((RadioButton) cargo.findViewById(R.id.scheduling_order)).isChecked() && ids().contains(order));
    }

    @Test
    public void editGoodsRowSendsTypeStopsAndScannedCode() throws Exception {
        show(R.id.scheduling_goods);
        waitFor(() -> ids().contains("822"));
        // Rows are clicked by their position in ids, which matches the adapter's order.
        clickRow(cargo.getRecyclerView(), ids().indexOf("822"));
        SchedulingCargoGoodsDetailActivity detail = open(SchedulingCargoGoodsDetailActivity.class,
                waitForStarted(cargo, SchedulingCargoGoodsDetailActivity.class));
        waitFor(() -> text(detail, R.id.goods_name).length() > 0);
        menu(detail, R.id.editor);
        SchedulingCargoGoodsEditorActivity editor = open(SchedulingCargoGoodsEditorActivity.class,
                waitForStarted(detail, SchedulingCargoGoodsEditorActivity.class));
        EditText name = editor.findViewById(R.id.goods_name);
        waitFor(() -> name.length() > 0);
        name.setText("");
        editor.findViewById(R.id.submit).performClick();
        // An empty name gives the single-goods error toast.
        assertEquals(editor.getString(R.string.toast_goods_error_fail_single), toast());
        name.setText("显示屏B");
        pickType(editor, editor.findViewById(R.id.order_type), "整车运输");
        pickStop(editor, editor.findViewById(R.id.select_stop_start), "深圳北站");
        // qrPng creates an image of a QR code holding XS-9001, and the scan screen is given it
        // through a chooser answer.
        File code = qrPng("XS-9001");
        editor.findViewById(R.id.scan_code).performClick();
        pickOn(editor, ScanQRCodeActivity.class, scan -> {
            tapTitleRight(scan);
            answerPicker(scan, Intent.ACTION_CHOOSER, code);
        });
        editor.findViewById(R.id.submit).performClick();
        waitFor(editor::isFinishing);
        ObjectNode goods = record("goods", "822");
        // The stored goods holds the new name, type, start latitude from the picked stop, and the
        // scanned code.
        assertEquals("显示屏B 整车运输 22.6093 XS-9001", String.join(" ", goods.path("goodsName").asText(),
                goods.path("orderType").asText(), goods.path("startLat").asText(), goods.path("goodsCode").asText()));
    }

    @Test
    public void assignDriverToSelectedGoodsNotifyAndEditTheTask() {
        show(R.id.scheduling_goods);
        waitFor(() -> ids().contains("822"));
        // The driver menu item turns on row selection in the goods list.
        menu(cargo, R.id.driver);
        dataRow(cargo.getRecyclerView(), ids().indexOf("822")).findViewById(R.id.checked).performClick();
        // The selection is copied before confirm.
        List<OpenScheduling> chosen = new ArrayList<>(((SchedulingTaskAdapter) cargo.getRecyclerView().getAdapter()).getSelectData());
        cargo.findViewById(R.id.confirm).performClick();
        // Android copies the extras as the screen starts; Robolectric hands on the list the screen then clears.
        Intent started = waitForStarted(cargo, SchedulingCargoDriverActivity.class)
                .putExtra(SchedulingCargoDriverActivity.class.getSimpleName(), (Serializable) chosen);
        SchedulingCargoDriverActivity driver = open(SchedulingCargoDriverActivity.class, started);
        driver.findViewById(R.id.submit).performClick();
        assertEquals(driver.getString(R.string.toast_goods_select_driver), toast());
        // layoutTall lays out the driver list so its add row can be found and clicked.
        layoutTall((RecyclerView) driver.findViewById(R.id.driver_vehicle_view)).findViewById(R.id.add_driver_vehicle_layout).performClick();
        pickDriver(driver, "王师傅");
        ((EditText) driver.findViewById(R.id.remark)).setText("下午送达");
        driver.findViewById(R.id.submit).performClick();
        waitFor(driver::isFinishing);
        // Assigning a driver links the goods to a new task through driverTaskId; that task holds
        // driverId 202 and the goods' goodsStatus becomes 2.
        String task = record("goods", "822").path("driverTaskId").asText();
        assertEquals("202", record("goodsTask", task).path("driverId").asText());
        assertEquals(2, record("goods", "822").path("goodsStatus").asInt());

        ((RadioButton) cargo.findViewById(R.id.scheduling_cargo)).setChecked(true);
        waitFor(() -> ids().contains(task));
        clickRow(cargo.getRecyclerView(), ids().indexOf(task));
        SchedulingCargoGoodsListActivity list = open(SchedulingCargoGoodsListActivity.class, waitForStarted(cargo, SchedulingCargoGoodsListActivity.class));
        menu(list, R.id.driver);
        // Confirming the update_task dialog from the driver menu sets the task's taskStatus to 2.
        clickInDialog(list, "update_task", R.id.confirm);
        waitFor(() -> record("goodsTask", task).path("taskStatus").asInt() == 2);
        menu(list, R.id.editor);
        SchedulingCargoDriverActivity edit = open(SchedulingCargoDriverActivity.class, waitForStarted(list, SchedulingCargoDriverActivity.class));
        EditText remark = edit.findViewById(R.id.remark);
        // The edit screen loads the remark saved with the assignment.
        waitFor(() -> "下午送达".equals(remark.getText().toString()));
        remark.setText("改为明早");
        edit.findViewById(R.id.submit).performClick();
        waitFor(edit::isFinishing);
        assertEquals("改为明早", record("goodsTask", task).path("remark").asText());
    }

    @Test
    public void orderAndTaskDetailCompleteRemoveAndDelete() {
        show(R.id.scheduling_cargo);
        waitFor(() -> ids().contains("813"));
        // Row 0 of the task tab is task 813, the only one shown.
        clickRow(cargo.getRecyclerView(), 0);
        SchedulingCargoGoodsListActivity task = open(SchedulingCargoGoodsListActivity.class, waitForStarted(cargo, SchedulingCargoGoodsListActivity.class));
        menu(task, R.id.complete);
        clickInDialog(task, "update_task", R.id.confirm);
        // Completing the task sets goods 821 to goodsStatus 16.
        waitFor(() -> record("goods", "821").path("goodsStatus").asInt() == 16);
        menu(task, R.id.delete);
        clickInDialog(task, "delete", R.id.confirm);
        waitFor(task::isFinishing);
        // Deleting the task removes goodsTask 813 from the server.
        assertNull(record("goodsTask", "813"));

        ((RadioButton) cargo.findViewById(R.id.scheduling_goods)).setChecked(true);
        waitFor(() -> ids().contains("822"));
        clickRow(cargo.getRecyclerView(), ids().indexOf("822"));
        SchedulingCargoGoodsDetailActivity goods = open(SchedulingCargoGoodsDetailActivity.class,
                waitForStarted(cargo, SchedulingCargoGoodsDetailActivity.class));
        menu(goods, R.id.delete);
        // Removing a goods row goes through the "remove" dialog and deletes goods 822.
        clickInDialog(goods, "remove", R.id.confirm);
        waitFor(goods::isFinishing);
        assertNull(record("goods", "822"));
    }

    @Test
    public void splitGoodsChecksTheCount() {
        show(R.id.scheduling_goods);
        waitFor(() -> ids().contains("822"));
        dataRow(cargo.getRecyclerView(), ids().indexOf("822")).findViewById(R.id.btn_s_layout).performClick();
        // The dialog tag includes the single quotes. getView may return null, unlike the
        // requireView used elsewhere.
        View dialog = dialog(cargo, "'splice'").getView();
        EditText number = dialog.findViewById(R.id.number);
        // An empty count toasts the field's hint, 0 toasts the minimum message and 4 toasts the
        // count message.
        String[][] mistakes = {{"", number.getHint().toString()}, {"0", cargo.getString(R.string.toast_splice_goods_number_min)},
                {"4", cargo.getString(R.string.toast_splice_goods_number)}};
        for (String[] mistake : mistakes) {
            number.setText(mistake[0]);
            dialog.findViewById(R.id.confirm).performClick();
            assertEquals(mistake[1], toast());
        }
        number.setText("1");
        dialog.findViewById(R.id.confirm).performClick();
        // A valid split of 1 adds a row, bringing the list to three.
        waitFor(() -> ids().size() == 3);
        // Goods 822 is left with quantity 2 and weight 30kg after the split.
        assertEquals("2 30kg", record("goods", "822").path("quantity").asText() + " " + record("goods", "822").path("weight").asText());
    }
}
