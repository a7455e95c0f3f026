/*
 * Covers the vehicle screens reached from the home menu's "fleet/car" entry: list, search, add and
 * edit form, detail, photos, groups and the IMEI scan, all checked against server records. The
 * tests chain activities by opening each started intent and then passing the result back to the
 * screen that started it. Native graphics mode is needed because one test draws the photo list
 * into a bitmap and looks for real black pixels.
 */
package com.pingan.admin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.pingan.admin.activity.DriverActivity;
import com.pingan.admin.activity.GroupActivity;
import com.pingan.admin.activity.ImageActivity;
import com.pingan.admin.activity.ScanQRCodeActivity;
import com.pingan.admin.activity.VehicleActivity;
import com.pingan.admin.activity.VehicleAddActivity;
import com.pingan.admin.activity.VehicleDetailActivity;
import com.pingan.admin.activity.ViolationHighActivity;
import com.work.api.open.model.client.OpenCountry;
import com.work.api.open.model.client.OpenDriver;
import com.work.api.open.model.client.OpenVehicle;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.stream.IntStream;

/**
 * Vehicles, vehicle groups, photos and the IMEI scan, from the home menu's vehicle entry.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VehicleTest extends AppTestBase {

    @Test
    public void vehicleListCountsRowsSearchesAndOpensDetail() {
        VehicleActivity list = open(VehicleActivity.class, fromHome(signIn(DEMO_PHONE), "fleet/car", VehicleActivity.class));
        // The demo company is seeded with three vehicles.
        waitFor(() -> data(list).size() == 3);
        // The header formats the row count into the text_vehicle_count string, so 3 here.
        assertEquals(list.getString(R.string.text_vehicle_count, 3), text(list, R.id.header_count));
        ((EditText) list.findViewById(R.id.search)).setText("货车");
        waitFor(() -> data(list).size() == 1);
        clickRow(list.getRecyclerView(), 0);
        // A single match remains, and its id "103" is passed as the extra keyed by the activity's
        // name.
        assertEquals("103", waitForStarted(list, VehicleDetailActivity.class).getStringExtra("VehicleDetailActivity"));
        // Blanks search nothing: all vehicles again.
        ((EditText) list.findViewById(R.id.search)).setText(" ");
        waitFor(() -> data(list).size() == 3);
    }

    @Test
    public void addVehicleUploadsLicenceScansImeiAndPicksDriverIconCountry() throws Exception {
        VehicleActivity list = open(VehicleActivity.class, fromHome(signIn(DEMO_PHONE), "fleet/car", VehicleActivity.class));
        waitFor(() -> data(list).size() == 3);
        tapTitleRight(list);
        Intent addIntent = waitForStarted(list, VehicleAddActivity.class);
        VehicleAddActivity add = open(VehicleAddActivity.class, addIntent);
        EditText plate = add.findViewById(R.id.plate_no);
        add.findViewById(R.id.submit).performClick();
        // An empty plate is refused with the plate field's hint as the toast.
        assertEquals(plate.getHint().toString(), ShadowToast.getTextOfLatestToast());
        plate.setText("京a12345");
        // Only the displayed text is upper-cased by the field's transformation, and the record
        // found below is stored as "京A12345".
        assertEquals("京A12345", plate.getTransformationMethod().getTransformation(plate.getText(), plate).toString());

        // One image serves as the licence and, through the scanner, as the source of the IMEI it
        // encodes.
        File png = qrPng("860000000000999");
        add.findViewById(R.id.driving_license).performClick();
        answerPicker(add, Intent.ACTION_GET_CONTENT, png);
        add.findViewById(R.id.vehicle_icon_layout).performClick();
        // Icon row 1 is stored as vehicleIcon "2", one more than the row position.
        clickRow(dialog(add, "vehicle_icon").requireView().findViewById(R.id.recycler_view), 1);

        add.findViewById(R.id.select_driver).performClick();
        Intent driverIntent = waitForStarted(add, DriverActivity.class);
        DriverActivity drivers = open(DriverActivity.class, driverIntent);
        waitFor(() -> data(drivers).size() == 3);
        // The row is found by name because list order is not fixed; the chosen driver's phone then
        // fills the form.
        clickRow(drivers.getRecyclerView(), indexOf(data(drivers), d -> "赵师傅".equals(((OpenDriver) d).getUserName())));
        handBack(add, driverIntent, drivers);
        assertEquals("13900000003", text(add, R.id.phone));

        add.findViewById(R.id.country_change).performClick();
        RecyclerView countries = dialog(add, "country").requireView().findViewById(R.id.recycler_view);
        // The country list loads after the dialog opens, so this waits for more than the first
        // row.
        waitFor(() -> countries.getAdapter().getItemCount() > 1);
        clickRow(countries, indexOf(((BaseQuickAdapter<?, ?>) countries.getAdapter()).getData(),
                c -> "HKG".equals(((OpenCountry) c).getCode())));

        add.findViewById(R.id.scan_code).performClick();
        Intent scanIntent = waitForStarted(add, ScanQRCodeActivity.class);
        ScanQRCodeActivity scan = open(ScanQRCodeActivity.class, scanIntent);
        tapTitleRight(scan);
        // The scanner's title button picks an image through a chooser and decodes the code from
        // it.
        answerPicker(scan, Intent.ACTION_CHOOSER, png);
        handBack(add, scanIntent, scan);
        assertEquals("860000000000999", text(add, R.id.imei));

        submitWithFailedUpload(add, png);
        add.findViewById(R.id.submit).performClick();
        waitFor(add::isFinishing);
        ObjectNode vehicle = record("vehicle", "plateNo", "京A12345");
        assertEquals("2", vehicle.path("vehicleIcon").asText());
        assertEquals("HKG", vehicle.path("countryCode").asText());
        assertEquals("13900000003", vehicle.path("driverPhone").asText());
        assertEquals("860000000000999", vehicle.path("imei").asText());
        try (InputStream in = new URL(vehicle.path("drivingLicense").asText()).openStream()) {
            assertArrayEquals(Files.readAllBytes(png.toPath()), in.readAllBytes());
        }
        handBack(list, addIntent, add);
        waitFor(() -> data(list).size() == 4);
        // The new vehicle comes back first in the refreshed list, which now has four rows.
        assertEquals("京A12345", ((OpenVehicle) data(list).get(0)).getPlateNo());
    }

    @Test
    public void vehicleDetailEditsWithExtraPhotoShowsAndDownloadsItThenDeletes() throws Exception {
        VehicleActivity list = open(VehicleActivity.class, fromHome(signIn(DEMO_PHONE), "fleet/car", VehicleActivity.class));
        waitFor(() -> data(list).size() == 3);
        clickRow(list.getRecyclerView(), indexOf(data(list), v -> "101".equals(((OpenVehicle) v).getId())));
        Intent detailIntent = waitForStarted(list, VehicleDetailActivity.class);
        VehicleDetailActivity detail = open(VehicleDetailActivity.class, detailIntent);
        // The plate appears only after the detail loads.
        waitFor(() -> "粤B12345".equals(text(detail, R.id.plate_no)));
        // The seed's validity is 60 days away: within 90 days the renewal shows.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.validity_date).getVisibility());
        assertEquals(detail.getString(R.string.label_renew), text(detail, R.id.shopping));
        // The violation menu item opens ViolationHighActivity.
        menu(detail, R.id.violation);
        waitForStarted(detail, ViolationHighActivity.class);

        menu(detail, R.id.editor);
        Intent editIntent = waitForStarted(detail, VehicleAddActivity.class);
        VehicleAddActivity edit = open(VehicleAddActivity.class, editIntent);
        waitFor(() -> "粤B12345".equals(text(edit, R.id.plate_no)));
        File png = qrPng("extra");
        // Row 0 of the other-photos list is the add slot, answered with the picked image.
        clickRow(edit.findViewById(R.id.other_recycler_view), 0);
        answerPicker(edit, Intent.ACTION_GET_CONTENT, png);
        edit.findViewById(R.id.submit).performClick();
        waitFor(edit::isFinishing);
        handBack(detail, editIntent, edit);
        RecyclerView photos = detail.findViewById(R.id.other_recycler_view);
        // The adapter can be missing until the detail reloads, so both parts are checked.
        waitFor(() -> photos.getAdapter() != null && photos.getAdapter().getItemCount() == 1);
        // The photo draws: the QR code's black shows in the list.
        waitFor(() -> {
            // A new snapshot is taken on each poll, because the image may still be loading when a
            // poll runs.
            Bitmap shot = Bitmap.createBitmap(photos.getWidth(), photos.getHeight(), Bitmap.Config.ARGB_8888);
            photos.draw(new Canvas(shot));
            int[] pixels = new int[shot.getWidth() * shot.getHeight()];
            shot.getPixels(pixels, 0, shot.getWidth(), 0, 0, shot.getWidth(), shot.getHeight());
            return IntStream.of(pixels).anyMatch(p -> p == Color.BLACK);
        });
        clickRow(photos, 0);
        Intent imageIntent = waitForStarted(detail, ImageActivity.class);
        ImageActivity image = open(ImageActivity.class, imageIntent);
        image.findViewById(R.id.down_img).performClick();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存到"));
        // The saved path is whatever follows the toast's fixed prefix.
        File saved = new File(ShadowToast.getTextOfLatestToast().substring("图片已保存到".length()));
        assertArrayEquals(Files.readAllBytes(png.toPath()), Files.readAllBytes(saved.toPath()));

        // The record must be gone from the server, and the list then shows two rows.
        deleteByMenu(detail);
        assertNull(record("vehicle", "id", "101"));
        handBack(list, detailIntent, detail);
        waitFor(() -> data(list).size() == 2);
    }

    @Test
    public void groupsPickedOnTheFormAreStoredAsOneMaskAndShownByIt() {
        VehicleActivity list = open(VehicleActivity.class, fromHome(signIn(DEMO_PHONE), "fleet/car", VehicleActivity.class));
        waitFor(() -> data(list).size() == 3);
        tapTitleRight(list);
        Intent addIntent = waitForStarted(list, VehicleAddActivity.class);
        VehicleAddActivity add = open(VehicleAddActivity.class, addIntent);
        add.findViewById(R.id.select_group).performClick();
        Intent groupIntent = waitForStarted(add, GroupActivity.class);
        GroupActivity groups = open(GroupActivity.class, groupIntent);
        // Four groups are listed for the demo company.
        waitFor(() -> groups.getRecyclerView().getAdapter().getItemCount() == 4);
        // Confirming with no group picked gives an error toast and keeps the screen open.
        tapTitleRight(groups);
        assertEquals(groups.getString(R.string.toast_group_error), ShadowToast.getTextOfLatestToast());
        assertFalse(groups.isFinishing());
        clickRow(groups.getRecyclerView(), 0);
        // Rows 0 and 2 are picked, and each row sets one bit at its position: 1 and 4.
        clickRow(groups.getRecyclerView(), 2);
        tapTitleRight(groups);
        handBack(add, groupIntent, groups);
        ((EditText) add.findViewById(R.id.plate_no)).setText("粤b12345");
        add.findViewById(R.id.submit).performClick();
        waitFor(() -> "车牌号已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
        ((EditText) add.findViewById(R.id.plate_no)).setText("粤B55555");
        add.findViewById(R.id.submit).performClick();
        waitFor(add::isFinishing);
        ObjectNode vehicle = record("vehicle", "plateNo", "粤B55555");
        // The two picks are stored as one mask: 1 | 4 = 5.
        assertEquals(1 | 4, vehicle.path("groupCode").asLong());

        handBack(list, addIntent, add);
        waitFor(() -> data(list).size() == 4);
        clickRow(list.getRecyclerView(), indexOf(data(list), v -> "粤B55555".equals(((OpenVehicle) v).getPlateNo())));
        VehicleDetailActivity detail = open(VehicleDetailActivity.class, waitForStarted(list, VehicleDetailActivity.class));
        RecyclerView tags = detail.findViewById(R.id.group_view);
        // The detail turns the mask back into two group tags, one per set bit.
        waitFor(() -> tags.getAdapter().getItemCount() == 2);
    }
}
