/*
 * Drives the reminder and oil-card screens end to end under Robolectric: each test signs in with
 * the demo phone, opens a screen through a home menu path, works its views, then checks what the
 * screen shows and the stored records read back through record, last and records. A child screen
 * is opened from the intent its parent started. Where the parent must refresh, the child's result
 * code is passed back through receiveResult so the parent reloads its list. Required fields are
 * checked by submitting with one left blank, comparing the latest toast with that field's hint or
 * a hint string, then filling it and submitting again.
 */
package com.pingan.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.pingan.admin.activity.OilCardActivity;
import com.pingan.admin.activity.OilCardAddActivity;
import com.pingan.admin.activity.OilCardAddDetailActivity;
import com.pingan.admin.activity.OilCardDetailActivity;
import com.pingan.admin.activity.RemindActivity;
import com.pingan.admin.activity.RemindAddActivity;
import com.pingan.admin.activity.RemindDetailActivity;
import com.pingan.admin.activity.RemindTypeActivity;
import com.pingan.admin.activity.VehicleActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/**
 * Reminders and oil cards, from the home menu.
 */
public class RemindTest extends AppTestBase {

    // ---- reminders ----

    @Test
    public void listSearchesAndRowMarksMileageReminderDone() {
        // The seeded list holds three reminders; the search text below narrows it to the single
        // reminder whose content matches, which is record 922.
        RemindActivity remind = open(RemindActivity.class, fromHome(signIn(DEMO_PHONE), "fleet/remind", RemindActivity.class));
        RecyclerView list = remind.getRecyclerView();
        // The list loads asynchronously, so its size is polled rather than asserted at once.
        waitFor(() -> adapter(list).getData().size() == 3);
        ((EditText) remind.findViewById(R.id.search)).setText("保养");
        waitFor(() -> adapter(list).getData().size() == 1);
        // An open reminder's complete button is enabled; clicking it only opens the confirmation
        // dialog tagged "complete", and its confirm button sends the request.
        View done = dataRow(list, 0).findViewById(R.id.complete);
        assertTrue(done.isEnabled());
        done.performClick();
        clickInDialog(remind, "complete", R.id.confirm);
        // Done moves the next reminder an interval past the vehicle's travel: 52300 + 5000.
        waitFor(() -> record("remind", "922").path("mileage").asLong() == 57300);
        // After the refresh the same row's button is disabled, so a completed reminder cannot be
        // completed a second time from the list.
        waitFor(() -> !dataRow(list, 0).findViewById(R.id.complete).isEnabled());
    }

    @Test
    public void addsDateReminderWithPickedTypeAndVehicleOnceDateConfigIsChosen() {
        // Adding a date reminder needs a type, a vehicle, a next date, a period and a date
        // configuration; the first submit leaves the configuration out on purpose.
        RemindActivity remind = open(RemindActivity.class, fromHome(signIn(DEMO_PHONE), "fleet/remind", RemindActivity.class));
        tapTitleRight(remind);
        // The intent is kept so the add screen's result can be handed back to this list later.
        Intent started = waitForStarted(remind, RemindAddActivity.class);
        RemindAddActivity add = open(RemindAddActivity.class, started);
        add.findViewById(R.id.select_content).performClick();
        pick(add, RemindTypeActivity.class, "车辆年检");
        add.findViewById(R.id.plate_no).performClick();
        pick(add, VehicleActivity.class, "粤B88888");
        // The next date is ten days ahead of now, picked through the dialog tagged "calendar".
        add.findViewById(R.id.next_date).performClick();
        Calendar next = Calendar.getInstance();
        next.add(Calendar.DAY_OF_MONTH, 10);
        tapDay(add, "calendar", next);
        ((EditText) add.findViewById(R.id.period)).setText("180");
        // With no date configuration chosen, submit shows the date-config hint as a toast and
        // saves nothing.
        add.findViewById(R.id.submit).performClick();
        assertEquals(add.getString(R.string.hint_remind_date_config), ShadowToast.getTextOfLatestToast());

        // Choosing the row at index 2 of the date configuration list is stored as dateConfig 4, as
        // checked below.
        dataRow(add.findViewById(R.id.date_config_view), 2).findViewById(R.id.select_date).performClick();
        add.findViewById(R.id.submit).performClick();
        waitFor(add::isFinishing);
        ObjectNode saved = last("remind");
        assertEquals("车辆年检", saved.path("content").asText());
        // Picking 粤B88888 stores that vehicle's id, 103, rather than its plate.
        assertEquals("103", saved.path("vehicleId").asText());
        // %tF renders the calendar as yyyy-MM-dd, the form the stored nextDate must have.
        assertEquals(String.format("%tF", next), saved.path("nextDate").asText());
        assertEquals(4, saved.path("dateConfig").asInt());
        // Returning the add screen's result makes the list reload, so it grows from three rows to
        // four.
        shadowOf(remind).receiveResult(started, shadowOf(add).getResultCode(), null);
        waitFor(() -> adapter(remind.getRecyclerView()).getData().size() == 4);
    }

    @Test
    public void addsMileageReminderOnceCurrentMileageIsGiven() {
        // A mileage reminder needs the current mileage besides content, vehicle and interval; the
        // first submit leaves the mileage blank.
        RemindActivity remind = open(RemindActivity.class, fromHome(signIn(DEMO_PHONE), "fleet/remind", RemindActivity.class));
        tapTitleRight(remind);
        RemindAddActivity add = open(RemindAddActivity.class, waitForStarted(remind, RemindAddActivity.class));
        // The second type button switches the form to a mileage reminder, saved as type 2, whose
        // content is typed rather than picked.
        add.findViewById(R.id.select_remind_type_2).performClick();
        ((EditText) add.findViewById(R.id.content)).setText("更换轮胎");
        add.findViewById(R.id.plate_no).performClick();
        pick(add, VehicleActivity.class, "粤B12345");
        ((EditText) add.findViewById(R.id.interval_mileage)).setText("20000");
        add.findViewById(R.id.submit).performClick();
        // The missing mileage is reported with that field's own hint text.
        assertEquals(hintOf(add, R.id.mileage), ShadowToast.getTextOfLatestToast());

        ((EditText) add.findViewById(R.id.mileage)).setText("60000");
        add.findViewById(R.id.submit).performClick();
        waitFor(add::isFinishing);
        ObjectNode saved = last("remind");
        assertEquals(2, saved.path("type").asInt());
        assertEquals("粤B12345", saved.path("plateNo").asText());
        // Both mileage figures are stored as typed: 60000 current and 20000 interval.
        assertEquals(60000, saved.path("mileage").asLong());
        assertEquals(20000, saved.path("intervalMileage").asLong());
    }

    @Test
    public void detailEditsDriverReminderThenDeletesIt() {
        // A driver reminder shows the driver in place of a vehicle, edits through the add screen
        // and is deleted from the detail menu.
        RemindActivity remind = open(RemindActivity.class, fromHome(signIn(DEMO_PHONE), "fleet/remind", RemindActivity.class));
        RecyclerView list = remind.getRecyclerView();
        waitFor(() -> adapter(list).getData().size() == 3);
        row(list, "驾驶证审验").performClick();
        Intent shown = waitForStarted(remind, RemindDetailActivity.class);
        RemindDetailActivity detail = open(RemindDetailActivity.class, shown);
        // For a driver reminder the plate field holds the driver's name and its label is switched
        // to the driver label.
        waitFor(() -> "李师傅".equals(text(detail, R.id.plate_no)));
        assertEquals(detail.getString(R.string.label_driver), text(detail, R.id.plate_no_label));

        // The title's right button opens a menu; its editor entry starts the add screen prefilled
        // with this reminder.
        tapTitleRight(detail);
        tapMenu(detail.getString(R.string.text_scheduling_editor));
        Intent editing = waitForStarted(detail, RemindAddActivity.class);
        RemindAddActivity edit = open(RemindAddActivity.class, editing);
        waitFor(() -> "李师傅".equals(text(edit, R.id.plate_no)));
        ((EditText) edit.findViewById(R.id.period)).setText("365");
        edit.findViewById(R.id.submit).performClick();
        waitFor(edit::isFinishing);
        // The edit screen's result makes the detail reload, which is how the new period 365
        // reaches the screen.
        shadowOf(detail).receiveResult(editing, shadowOf(edit).getResultCode(), null);
        waitFor(() -> "365".equals(text(detail, R.id.period)));
        // Saving the edit keeps the reminder bound to driver 201.
        assertEquals("201", record("remind", "923").path("driverId").asText());

        // Delete is a second entry of the same menu and needs the "delete" dialog's confirmation
        // before the record goes away.
        tapTitleRight(detail);
        tapMenu(detail.getString(R.string.label_delete));
        clickInDialog(detail, "delete", R.id.confirm);
        waitFor(detail::isFinishing);
        assertNull(record("remind", "923"));
    }

    // ---- oil cards ----

    @Test
    public void addsCardBoundToVehicleOnceMoneyIsGiven() {
        // Two cards are seeded, so a successful add shows three.
        OilCardActivity cards = open(OilCardActivity.class, fromHome(signIn(DEMO_PHONE), "fleet/oil_card", OilCardActivity.class));
        waitFor(() -> adapter(cards.getRecyclerView()).getData().size() == 2);
        tapTitleRight(cards);
        Intent started = waitForStarted(cards, OilCardAddActivity.class);
        OilCardAddActivity add = open(OilCardAddActivity.class, started);
        // The second card type button is saved as cardType "2".
        add.findViewById(R.id.oil_card_type_2).performClick();
        ((EditText) add.findViewById(R.id.card_number)).setText("9030000099990000");
        ((EditText) add.findViewById(R.id.card_holder)).setText("赵师傅");
        // The second binding type binds the card to a vehicle, so the picker below is the vehicle
        // list and bindingObject becomes the plate.
        add.findViewById(R.id.oil_binding_type_2).performClick();
        add.findViewById(R.id.driver_name_plate_no).performClick();
        pick(add, VehicleActivity.class, "粤B88888");
        add.findViewById(R.id.submit).performClick();
        // The missing starting money is reported with the card_money hint.
        assertEquals(hintOf(add, R.id.card_money), ShadowToast.getTextOfLatestToast());

        ((EditText) add.findViewById(R.id.card_money)).setText("800");
        add.findViewById(R.id.submit).performClick();
        waitFor(add::isFinishing);
        ObjectNode card = last("oilCard");
        assertEquals("2", card.path("cardType").asText());
        assertEquals("粤B88888", card.path("bindingObject").asText());
        // Money is stored with two decimals: 800 becomes "800.00".
        assertEquals("800.00", card.path("curMoney").asText());
        // Passing the result back reloads the card list from two rows to three.
        shadowOf(cards).receiveResult(started, shadowOf(add).getResultCode(), null);
        waitFor(() -> adapter(cards.getRecyclerView()).getData().size() == 3);
    }

    @Test
    public void editsCardFromRowMenuKeepingItsDriver() {
        OilCardActivity cards = open(OilCardActivity.class, fromHome(signIn(DEMO_PHONE), "fleet/oil_card", OilCardActivity.class));
        waitFor(() -> adapter(cards.getRecyclerView()).getData().size() == 2);
        // The btn_s_layout button of card 1000113300012345678 (record 801) opens that row's menu.
        row(cards.getRecyclerView(), "1000113300012345678").findViewById(R.id.btn_s_layout).performClick();
        tapMenu(cards.getString(R.string.text_scheduling_editor));
        OilCardAddActivity edit = open(OilCardAddActivity.class, waitForStarted(cards, OilCardAddActivity.class));
        // The form opens prefilled with the bound driver's name, so only the phone is changed
        // below.
        waitFor(() -> "李师傅".equals(text(edit, R.id.driver_name_plate_no)));
        ((EditText) edit.findViewById(R.id.card_phone)).setText("13911112222");
        edit.findViewById(R.id.submit).performClick();
        waitFor(edit::isFinishing);
        ObjectNode card = record("oilCard", "801");
        assertEquals("13911112222", card.path("carderPhone").asText());
        assertEquals("201", card.path("bindingId").asText());
        // Changing just the phone leaves the binding at driver 201 and the balance at 1200.00.
        assertEquals("1200.00", card.path("curMoney").asText());
    }

    @Test
    public void refuelsOnceAmountIsGivenThenDeletesItFromTransactions() {
        // Card 801 starts with 1200.00; a refuel of 200 lowers it, and deleting that transaction
        // puts the money back.
        OilCardActivity cards = open(OilCardActivity.class, fromHome(signIn(DEMO_PHONE), "fleet/oil_card", OilCardActivity.class));
        waitFor(() -> adapter(cards.getRecyclerView()).getData().size() == 2);
        // The btn_r_layout button starts the refuel screen for this card.
        row(cards.getRecyclerView(), "1000113300012345678").findViewById(R.id.btn_r_layout).performClick();
        Intent started = waitForStarted(cards, OilCardAddDetailActivity.class);
        OilCardAddDetailActivity refuel = open(OilCardAddDetailActivity.class, started);
        // The volume field is shown for this card, so both amount and volume are filled.
        assertEquals(View.VISIBLE, refuel.findViewById(R.id.volume).getVisibility());
        refuel.findViewById(R.id.submit).performClick();
        assertEquals(hintOf(refuel, R.id.amount), ShadowToast.getTextOfLatestToast());

        ((EditText) refuel.findViewById(R.id.amount)).setText("200");
        ((EditText) refuel.findViewById(R.id.volume)).setText("28");
        refuel.findViewById(R.id.submit).performClick();
        waitFor(refuel::isFinishing);
        // The 200 refuel takes the balance from 1200.00 to 1000.00.
        assertEquals("1000.00", record("oilCard", "801").path("curMoney").asText());
        shadowOf(cards).receiveResult(started, shadowOf(refuel).getResultCode(), null);
        // Finding a row that shows 1000.00 checks that the returned result reloaded the list.
        row(cards.getRecyclerView(), "1000.00");

        row(cards.getRecyclerView(), "1000113300012345678").findViewById(R.id.btn_s_layout).performClick();
        tapMenu(cards.getString(R.string.activity_oilcardadddetail2));
        OilCardDetailActivity history = open(OilCardDetailActivity.class, waitForStarted(cards, OilCardDetailActivity.class));
        RecyclerView rows = history.getRecyclerView();
        // The history has three rows, among them the new 28-litre refuel, found by its "28.00L"
        // text.
        waitFor(() -> adapter(rows).getData().size() == 3);
        row(rows, "28.00L").findViewById(R.id.delete).performClick();
        clickInDialog(history, "delete", R.id.confirm);
        // Deleting that transaction removes one row and puts its 200 back, restoring 1200.00.
        waitFor(() -> adapter(rows).getData().size() == 2);
        assertEquals("1200.00", record("oilCard", "801").path("curMoney").asText());
    }

    @Test
    public void deletesCardWithItsTransactionsFromRowMenu() {
        // Deleting a card goes through the row menu and the "delete" dialog.
        OilCardActivity cards = open(OilCardActivity.class, fromHome(signIn(DEMO_PHONE), "fleet/oil_card", OilCardActivity.class));
        waitFor(() -> adapter(cards.getRecyclerView()).getData().size() == 2);
        row(cards.getRecyclerView(), "1000113300012345678").findViewById(R.id.btn_s_layout).performClick();
        tapMenu(cards.getString(R.string.label_delete));
        clickInDialog(cards, "delete", R.id.confirm);
        waitFor(() -> adapter(cards.getRecyclerView()).getData().size() == 1);
        assertNull(record("oilCard", "801"));
        // The check expects no transaction records at all afterwards, so every stored transaction
        // goes with card 801.
        assertTrue(records("oilCardDetail").isEmpty());
    }
}
