/*
 * Drives the app's driver, customer, customer-group, contact and phone-book screens end to end
 * under Robolectric. Each flow starts from a signed-in home screen and moves between screens the
 * same way: catch the Intent a screen started, open the target activity from it, then hand that
 * activity's result back to the caller. Assertions check both what each screen shows and the
 * records written to the store, read through record(...). The shared steps come from AppTestBase;
 * this file adds lookups for tabs and group-tree rows, and a PhoneBook content provider registered
 * under the contacts authority for the import test.
 */
package com.pingan.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.material.tabs.TabLayout;
import com.pingan.admin.activity.BroadcastSmsActivity;
import com.pingan.admin.activity.BroadcastSmsAddActivity;
import com.pingan.admin.activity.ContactAddActivity;
import com.pingan.admin.activity.ContactDetailActivity;
import com.pingan.admin.activity.CustomerActivity;
import com.pingan.admin.activity.CustomerAddActivity;
import com.pingan.admin.activity.CustomerDetailActivity;
import com.pingan.admin.activity.CustomerHighActivity;
import com.pingan.admin.activity.CustomerMultiSelectActivity;
import com.pingan.admin.activity.DriverActivity;
import com.pingan.admin.activity.DriverAddActivity;
import com.pingan.admin.activity.DriverDetailActivity;
import com.pingan.admin.activity.MainActivity;
import com.pingan.admin.activity.SystemContactActivity;
import com.pingan.admin.activity.VehicleActivity;
import com.work.api.open.model.client.OpenContacts;
import com.work.api.open.model.client.OpenDriver;
import com.work.api.open.model.client.OpenVehicle;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Drivers, customers and their contacts, the phone-book import and the city list.
 */
public class ContactTest extends AppTestBase {

    /**
     * Opens the driver list from the home menu's "fleet/driver" entry, adds a driver through every
     * picker on the form, then checks both the stored record and that the list grows from three to
     * four.
     */
    @Test
    public void driverListSearchesAndAddsADriverWithVehicleAndCountry() {
        DriverActivity list = open(DriverActivity.class, fromHome(signIn(DEMO_PHONE), "fleet/driver", DriverActivity.class));
        // The list loads asynchronously, so the header check only holds once waitFor has seen all
        // three rows.
        waitFor(() -> data(list).size() == 3);
        assertEquals(list.getString(R.string.text_driver_count, 3), text(list, R.id.header_count));
        ((EditText) list.findViewById(R.id.search)).setText("王");
        // Setting the search text alone narrows the list to one row; no submit action is needed.
        waitFor(() -> data(list).size() == 1);
        // The add form's Intent is kept because it is needed at the end to hand the form's result
        // back to this list.
        tapTitleRight(list);
        Intent addIntent = waitForStarted(list, DriverAddActivity.class);
        DriverAddActivity add = open(DriverAddActivity.class, addIntent);
        EditText name = add.findViewById(R.id.username);
        EditText phone = add.findViewById(R.id.phone);
        // With both fields empty, the toast shows the name field's hint. After the name is filled,
        // it shows the phone field's hint, so name is validated before phone.
        add.findViewById(R.id.submit).performClick();
        assertEquals(name.getHint().toString(), ShadowToast.getTextOfLatestToast());
        name.setText("孙师傅");
        add.findViewById(R.id.submit).performClick();
        assertEquals(phone.getHint().toString(), ShadowToast.getTextOfLatestToast());
        phone.setText("91234567");
        // The country list opens in a dialog fragment tagged "country" and fills asynchronously.
        // Row 1 is picked once more than one row exists, and the saved record then carries
        // countryCode "HKG".
        add.findViewById(R.id.country_change).performClick();
        RecyclerView countries = dialog(add, "country").requireView().findViewById(R.id.recycler_view);
        waitFor(() -> countries.getAdapter().getItemCount() > 1);
        clickRow(countries, 1);
        // These two choices end up as userType "4" and userStatus "2" in the saved record.
        add.findViewById(R.id.select_type_4).performClick();
        add.findViewById(R.id.select_state_2).performClick();
        add.findViewById(R.id.select_vehicle).performClick();
        Intent pickIntent = waitForStarted(add, VehicleActivity.class);
        VehicleActivity vehicles = open(VehicleActivity.class, pickIntent);
        waitFor(() -> data(vehicles).size() == 3);
        // The vehicle row is found by id 103 rather than by a fixed position, because the list
        // order is not asserted.
        clickRow(vehicles.getRecyclerView(), indexOf(data(vehicles), v -> "103".equals(((OpenVehicle) v).getId())));
        // Handing the picker's result back to the form is what fills in the picked vehicle's plate
        // shown next.
        handBack(add, pickIntent, vehicles);
        assertEquals("粤B88888", text(add, R.id.plate_no));
        ((EditText) add.findViewById(R.id.license_no)).setText("L-1");
        ((EditText) add.findViewById(R.id.emergency_contact)).setText("孙太太");
        ((EditText) add.findViewById(R.id.remark)).setText("新人");
        add.findViewById(R.id.submit).performClick();
        // The form finishes only after a successful save, so the store checks below wait on
        // isFinishing.
        waitFor(add::isFinishing);
        ObjectNode driver = record("driver", "phone", "91234567");
        assertEquals("孙师傅", driver.path("userName").asText());
        assertEquals("HKG", driver.path("countryCode").asText());
        assertEquals("4", driver.path("userType").asText());
        assertEquals("2", driver.path("userStatus").asText());
        assertEquals("L-1", driver.path("licenseNo").asText());
        assertEquals("孙太太", driver.path("emergencyContact").asText());
        // Saving a driver with a vehicle also links them: vehicle 103's driverId becomes the new
        // driver's id.
        assertEquals(driver.path("id").asText(), record("vehicle", "id", "103").path("driverId").asText());
        handBack(list, addIntent, add);
        // The list reloads only after the form's result is handed back to it.
        waitFor(() -> data(list).size() == 4);
    }

    /**
     * Edits driver 201 from its detail screen, checks that the phone cannot be changed and stays
     * stored as before, then deletes the driver and sees the list drop to two.
     */
    @Test
    public void driverDetailEditsKeepingThePhoneThenDeletes() {
        DriverActivity list = open(DriverActivity.class, fromHome(signIn(DEMO_PHONE), "fleet/driver", DriverActivity.class));
        waitFor(() -> data(list).size() == 3);
        clickRow(list.getRecyclerView(), indexOf(data(list), d -> "201".equals(((OpenDriver) d).getId())));
        Intent detailIntent = waitForStarted(list, DriverDetailActivity.class);
        DriverDetailActivity detail = open(DriverDetailActivity.class, detailIntent);
        waitFor(() -> "李师傅".equals(text(detail, R.id.username)));
        menu(detail, R.id.editor);
        Intent editIntent = waitForStarted(detail, DriverAddActivity.class);
        DriverAddActivity edit = open(DriverAddActivity.class, editIntent);
        waitFor(() -> "李师傅".equals(text(edit, R.id.username)));
        // The phone field is disabled when an existing driver is edited, which is why the stored
        // phone is unchanged afterwards.
        assertFalse(edit.findViewById(R.id.phone).isEnabled());
        ((EditText) edit.findViewById(R.id.remark)).setText("夜班");
        edit.findViewById(R.id.submit).performClick();
        waitFor(edit::isFinishing);
        handBack(detail, editIntent, edit);
        // The detail screen refreshes its fields only once the edit form's result is handed back.
        waitFor(() -> "夜班".equals(text(detail, R.id.remark)));
        assertEquals("13900000001", record("driver", "id", "201").path("phone").asText());
        // Deleting through the detail menu removes the driver from the store before the list is
        // told.
        deleteByMenu(detail);
        assertNull(record("driver", "id", "201"));
        handBack(list, detailIntent, detail);
        waitFor(() -> data(list).size() == 2);
    }

    /**
     * Opens the broadcast SMS form, picks one contact in the multi-select screen, and checks that
     * the form's button shows a count of 1.
     */
    @Test
    public void contactPickerOfTheBroadcastFormReturnsTheChosenContacts() {
        MainActivity main = signIn(DEMO_PHONE);
        BroadcastSmsActivity sms = open(BroadcastSmsActivity.class, fromHome(main, "service/broadcast_sms", BroadcastSmsActivity.class));
        tapTitleRight(sms);
        BroadcastSmsAddActivity form = open(BroadcastSmsAddActivity.class, waitForStarted(sms, BroadcastSmsAddActivity.class));
        form.findViewById(R.id.all_contacts).performClick();
        Intent contactsIntent = waitForStarted(form, CustomerMultiSelectActivity.class);
        CustomerMultiSelectActivity contacts = open(CustomerMultiSelectActivity.class, contactsIntent);
        waitFor(() -> data(contacts).size() == 4);
        // Selection is toggled by clicking the row's content_layout view, not the row itself. The
        // title bar's right action then confirms the choice.
        row(contacts.getRecyclerView(), 1).findViewById(R.id.content_layout).performClick();
        tapTitleRight(contacts);
        handBack(form, contactsIntent, contacts);
        // The chosen count comes back through handBack; the form formats it into
        // text_broadcast_all_contacts.
        assertEquals(form.getString(R.string.text_broadcast_all_contacts, 1), text(form, R.id.all_contacts));
    }

    /**
     * The people tab and the unit tab each show their own count string. A search on the unit tab
     * narrows it from four units to three.
     */
    @Test
    public void customerTabsCountTheirRowsAndSearch() {
        CustomerActivity customers = open(CustomerActivity.class, fromHome(signIn(DEMO_PHONE), "fleet/customer", CustomerActivity.class));
        // Data size and header text are awaited together, so a header left over from the other tab
        // cannot pass the check.
        waitFor(() -> data(customers).size() == 4
                && customers.getString(R.string.text_customer_people_count, 4).equals(text(customers, R.id.header_count)));
        tab(customers, 1);
        waitFor(() -> data(customers).size() == 4
                && customers.getString(R.string.text_customer_unit_count, 4).equals(text(customers, R.id.header_count)));
        ((EditText) customers.findViewById(R.id.search)).setText("华南");
        waitFor(() -> data(customers).size() == 3
                && customers.getString(R.string.text_customer_unit_count, 3).equals(text(customers, R.id.header_count)));
    }

    /**
     * Drives the customer group tree: picking a node filters its contacts, and the node's "more"
     * menu adds, renames and deletes subgroups. Deleting the parent node takes its whole subtree
     * out of the store.
     */
    @Test
    public void customerTreeFiltersContactsByNodeAndAddsEditsDeletesSubgroups() {
        CustomerHighActivity high = open(CustomerHighActivity.class, fromHome(signIn(DEMO_PHONE), "fleet/customer_group", CustomerHighActivity.class));
        // Before any node is picked, the title reads "全部客户" and all four contacts show.
        waitFor(() -> data(high).size() == 4 && "全部客户".equals(text(high, R.id.title)));
        // Clicking a group's tree row narrows the contact list to that group's two contacts and
        // updates the people count.
        treeRow(high, "深圳华南电子有限公司").performClick();
        waitFor(() -> data(high).size() == 2
                && high.getString(R.string.text_customer_people_count, 2).equals(text(high, R.id.header_count)));

        treeRow(high, "深圳华南电子有限公司").findViewById(R.id.more).performClick();
        // tapMenu acts on the popup opened by the row's "more" button; add_group opens the
        // customer form preset with that node as parent.
        tapMenu(R.id.add_group);
        Intent addIntent = waitForStarted(high, CustomerAddActivity.class);
        CustomerAddActivity add = open(CustomerAddActivity.class, addIntent);
        assertEquals("深圳华南电子有限公司", text(add, R.id.parent_name));
        ((EditText) add.findViewById(R.id.customer_name)).setText("华南电子售后部");
        add.findViewById(R.id.submit).performClick();
        waitFor(add::isFinishing);
        // The new subgroup is stored under parent 301, the node whose menu was used.
        assertEquals("301", record("customer", "customerName", "华南电子售后部").path("parentId").asText());
        handBack(high, addIntent, add);

        // The tree reloads asynchronously after the result is handed back, so the test polls until
        // the new row appears.
        waitFor(() -> treeRowOrNull(high, "华南电子售后部") != null);
        treeRow(high, "华南电子售后部").findViewById(R.id.more).performClick();
        tapMenu(R.id.editor);
        Intent editIntent = waitForStarted(high, CustomerAddActivity.class);
        CustomerAddActivity edit = open(CustomerAddActivity.class, editIntent);
        waitFor(() -> "华南电子售后部".equals(text(edit, R.id.customer_name)));
        ((EditText) edit.findViewById(R.id.customer_name)).setText("华南电子服务部");
        edit.findViewById(R.id.submit).performClick();
        waitFor(edit::isFinishing);
        // Renaming keeps the parentId, so the subgroup stays under node 301.
        assertEquals("301", record("customer", "customerName", "华南电子服务部").path("parentId").asText());
        handBack(high, editIntent, edit);

        waitFor(() -> treeRowOrNull(high, "华南电子服务部") != null);
        treeRow(high, "深圳华南电子有限公司").findViewById(R.id.more).performClick();
        tapMenu(R.id.delete);
        // Deletion only happens after the confirm button in the dialog tagged "delete" is clicked.
        dialog(high, "delete").requireView().findViewById(R.id.confirm).performClick();
        // Once its selected node is gone, the screen falls back to the "全部客户" title.
        waitFor(() -> "全部客户".equals(text(high, R.id.title)) && treeRowOrNull(high, "华南电子服务部") == null);
        assertNull(record("customer", "id", "301"));
        // Node 303 goes along with 301, and so does the renamed subgroup. Deleting a group
        // therefore removes its descendants as well.
        assertNull(record("customer", "id", "303"));
        assertNull(record("customer", "customerName", "华南电子服务部"));
    }

    /**
     * Adds a customer unit from the list menu, with the name required. It then opens the unit's
     * detail, edits its address there, and deletes it.
     */
    @Test
    public void customerUnitAddedFromTheMenuShowsEditsAndDeletes() {
        CustomerActivity customers = open(CustomerActivity.class, fromHome(signIn(DEMO_PHONE), "fleet/customer", CustomerActivity.class));
        waitFor(() -> data(customers).size() == 4);
        menu(customers, R.id.new_customer);
        Intent addIntent = waitForStarted(customers, CustomerAddActivity.class);
        CustomerAddActivity add = open(CustomerAddActivity.class, addIntent);
        EditText name = add.findViewById(R.id.customer_name);
        add.findViewById(R.id.submit).performClick();
        // An empty submit shows the name field's hint as a toast and does not finish the form.
        assertEquals(name.getHint().toString(), ShadowToast.getTextOfLatestToast());
        name.setText("东莞新客户");
        ((EditText) add.findViewById(R.id.customer_address)).setText("东莞市");
        add.findViewById(R.id.submit).performClick();
        waitFor(add::isFinishing);
        handBack(customers, addIntent, add);
        waitFor(() -> data(customers).size() == 5);
        // The new unit is located by name because its position in the reloaded list is not fixed.
        clickRow(customers.getRecyclerView(), indexOf(data(customers), c -> "东莞新客户".equals(((OpenContacts) c).getCustomerName())));
        Intent detailIntent = waitForStarted(customers, CustomerDetailActivity.class);
        CustomerDetailActivity detail = open(CustomerDetailActivity.class, detailIntent);
        waitFor(() -> "东莞市".equals(text(detail, R.id.customer_address)));
        menu(detail, R.id.editor);
        Intent editIntent = waitForStarted(detail, CustomerAddActivity.class);
        CustomerAddActivity edit = open(CustomerAddActivity.class, editIntent);
        // The edit form fills its fields asynchronously from the unit's data, so the test waits
        // for the stored address before changing it.
        waitFor(() -> "东莞市".equals(text(edit, R.id.customer_address)));
        ((EditText) edit.findViewById(R.id.customer_address)).setText("东莞市南城区");
        edit.findViewById(R.id.submit).performClick();
        waitFor(edit::isFinishing);
        handBack(detail, editIntent, edit);
        waitFor(() -> "东莞市南城区".equals(text(detail, R.id.customer_address)));
        deleteByMenu(detail);
        assertNull(record("customer", "customerName", "东莞新客户"));
    }

    /**
     * Adds a contact whose unit is chosen in the customer list opened as a picker, with approval
     * allowed. It then checks the stored fields and the detail screen, edits the remark, and
     * deletes the contact.
     */
    @Test
    public void contactAddedWithAPickedUnitShowsEditsAndDeletes() {
        CustomerActivity customers = open(CustomerActivity.class, fromHome(signIn(DEMO_PHONE), "fleet/customer", CustomerActivity.class));
        waitFor(() -> data(customers).size() == 4);
        menu(customers, R.id.new_contact);
        Intent addIntent = waitForStarted(customers, ContactAddActivity.class);
        ContactAddActivity add = open(ContactAddActivity.class, addIntent);
        EditText name = add.findViewById(R.id.username);
        EditText phone = add.findViewById(R.id.phone);
        add.findViewById(R.id.submit).performClick();
        assertEquals(name.getHint().toString(), ShadowToast.getTextOfLatestToast());
        name.setText("郑先生");
        add.findViewById(R.id.submit).performClick();
        assertEquals(phone.getHint().toString(), ShadowToast.getTextOfLatestToast());
        phone.setText("13700000009");
        add.findViewById(R.id.select_customer).performClick();
        // Started from the form, CustomerActivity acts as a picker: clicking a row returns that
        // unit instead of opening its detail.
        Intent pickIntent = waitForStarted(add, CustomerActivity.class);
        CustomerActivity units = open(CustomerActivity.class, pickIntent);
        waitFor(() -> data(units).size() == 4);
        clickRow(units.getRecyclerView(), indexOf(data(units), c -> "302".equals(((OpenContacts) c).getId())));
        handBack(add, pickIntent, units);
        assertEquals("广州粤海贸易公司", text(add, R.id.customer_name));
        // approval_1 is stored as canApprove "1", and the detail screen shows it as text_allow.
        add.findViewById(R.id.approval_1).performClick();
        add.findViewById(R.id.submit).performClick();
        waitFor(add::isFinishing);
        ObjectNode contact = record("contacts", "phone", "13700000009");
        assertEquals("302", contact.path("customerId").asText());
        assertEquals("1", contact.path("canApprove").asText());
        handBack(customers, addIntent, add);
        waitFor(() -> data(customers).size() == 5);

        // The list mixes units and contacts; a contact row opens ContactDetailActivity, whereas a
        // unit row opens CustomerDetailActivity.
        clickRow(customers.getRecyclerView(), indexOf(data(customers), c -> "郑先生".equals(((OpenContacts) c).getContactsName())));
        Intent detailIntent = waitForStarted(customers, ContactDetailActivity.class);
        ContactDetailActivity detail = open(ContactDetailActivity.class, detailIntent);
        waitFor(() -> "郑先生".equals(text(detail, R.id.username)));
        assertEquals(detail.getString(R.string.text_allow), text(detail, R.id.approval_group));
        menu(detail, R.id.editor);
        Intent editIntent = waitForStarted(detail, ContactAddActivity.class);
        ContactAddActivity edit = open(ContactAddActivity.class, editIntent);
        waitFor(() -> "郑先生".equals(text(edit, R.id.username)));
        ((EditText) edit.findViewById(R.id.remark)).setText("常客");
        edit.findViewById(R.id.submit).performClick();
        waitFor(edit::isFinishing);
        handBack(detail, editIntent, edit);
        waitFor(() -> "常客".equals(text(detail, R.id.remark)));
        // The remark edit leaves the stored phone as it was.
        assertEquals("13700000009", record("contacts", "remark", "常客").path("phone").asText());
        deleteByMenu(detail);
        assertNull(record("contacts", "phone", "13700000009"));
    }

    /**
     * Imports all three phone-book entries through the address-book screen and checks that the
     * import reaches the store. The entry whose number contains spaces is stored without them.
     */
    @Test
    public void phoneBookImportPostsTheSelectedContacts() {
        // Registering the provider under ContactsContract.AUTHORITY routes the app's Phone queries
        // to PhoneBook. This has to happen before insertPhone, which goes through the same
        // resolver.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        // This number is stored as "13800001111" after the import, so spaces are dropped on the
        // way.
        insertPhone("张三", "138 0000 1111");
        insertPhone("李四", "13700000001");
        insertPhone("王五", "13800002222");
        // READ_CONTACTS is granted before the screen opens, so the screen has the permission it
        // needs to read the phone book.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        CustomerActivity customers = open(CustomerActivity.class, fromHome(signIn(DEMO_PHONE), "fleet/customer", CustomerActivity.class));
        waitFor(() -> data(customers).size() == 4);
        menu(customers, R.id.address_book);
        Intent bookIntent = waitForStarted(customers, SystemContactActivity.class);
        SystemContactActivity book = open(SystemContactActivity.class, bookIntent);
        waitFor(() -> data(book).size() == 3);
        // Confirming with nothing checked only shows toast_select_system_contact; the screen stays
        // open.
        tapTitleRight(book);
        assertEquals(book.getString(R.string.toast_select_system_contact), ShadowToast.getTextOfLatestToast());
        EditText search = book.findViewById(R.id.search);
        // PhoneBook.query ignores the selection, so this filtering to one row is done by the
        // screen itself.
        search.setText("王");
        waitFor(() -> data(book).size() == 1);
        search.setText("");
        waitFor(() -> data(book).size() == 3);
        // checked_all selects every row shown. Confirming then posts them all and finishes the
        // screen.
        book.findViewById(R.id.checked_all).performClick();
        tapTitleRight(book);
        waitFor(book::isFinishing);
        assertNotNull(record("contacts", "phone", "13800001111"));
        assertEquals("王五", record("contacts", "phone", "13800002222").path("userName").asText());
        handBack(customers, bookIntent, book);
        waitFor(() -> data(customers).size() == 6);
    }

    // ---- helpers ----

    /** Taps the tab at that position. */
    private static void tab(CustomerActivity customers, int position) {
        // find returns a TabLayout from the decor view. Tab views are the children of its first
        // child, so position indexes the tabs directly.
        TabLayout tabs = find(customers.getWindow().getDecorView(), TabLayout.class);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(position).performClick();
    }

    /** The tree row showing that group's name. */
    private static View treeRow(CustomerHighActivity high, String name) {
        View row = treeRowOrNull(high, name);
        // The group name is the failure message, so a missing row names itself.
        assertNotNull(name, row);
        return row;
    }

    /**
     * Returns the tree row of the group whose name matches exactly, or null when none is shown.
     * findViewsWithText also matches names that only contain the text, so only the R.id.name
     * TextView with an equal string is accepted. Its parent is returned because that row holds the
     * "more" button the tests click.
     */
    private static View treeRowOrNull(CustomerHighActivity high, String name) {
        ArrayList<View> found = new ArrayList<>();
        high.findViewById(R.id.drawer_menu_layout).findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view.getId() == R.id.name && name.equals(((TextView) view).getText().toString())) {
                return (View) view.getParent();
            }
        }
        return null;
    }

    private static void insertPhone(String name, String number) {
        ContentValues values = new ContentValues();
        values.put(Phone.DISPLAY_NAME, name);
        values.put(Phone.NUMBER, number);
        // The insert goes through the content resolver and lands in PhoneBook once
        // setupContentProvider has registered it.
        RuntimeEnvironment.getApplication().getContentResolver().insert(Phone.CONTENT_URI, values);
    }

    /** The phone's contacts: the rows inserted, read back with their name and number. */
    public static class PhoneBook extends ContentProvider {
        /**
         * The rows of this provider instance, in insertion order, each as display name then
         * number.
         */
        private final List<Object[]> mRows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{Phone.DISPLAY_NAME, Phone.NUMBER});
            mRows.forEach(cursor::addRow);
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The returned URI ends in the new row count; the third insert, for example, yields
            // the given URI plus "/3".
            mRows.add(new Object[]{values.getAsString(Phone.DISPLAY_NAME), values.getAsString(Phone.NUMBER)});
            return Uri.withAppendedPath(uri, String.valueOf(mRows.size()));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
