package com.pingan.admin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pingan.admin.activity.DriverActivity;
import com.pingan.admin.activity.GroupActivity;
import com.pingan.admin.activity.ImageActivity;
import com.pingan.admin.activity.MainActivity;
import com.pingan.admin.activity.ScanQRCodeActivity;
import com.pingan.admin.activity.VehicleActivity;
import com.pingan.admin.activity.VehicleAddActivity;
import com.pingan.admin.activity.VehicleDetailActivity;
import com.pingan.admin.activity.ViolationHighActivity;
import com.pingan.admin.server.FleetServer;
import com.pingan.admin.server.FleetStore;
import com.work.api.open.model.client.OpenCountry;
import com.work.api.open.model.client.OpenDriver;
import com.work.api.open.model.client.OpenMenu;
import com.work.api.open.model.client.OpenVehicle;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.IntStream;

/**
 * Vehicles, vehicle groups, photos and the IMEI scan, from the home menu's vehicle entry.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VehicleTest extends AppTestBase {

    @Test
    public void vehicleListCountsRowsSearchesAndOpensDetail() {
        VehicleActivity list = open(VehicleActivity.class, fromHome(signIn(DEMO_PHONE), "fleet/car"));
        waitFor(() -> rows(list).size() == 3);
        assertEquals(list.getString(R.string.text_vehicle_count, 3), text(list, R.id.header_count));
        ((EditText) list.findViewById(R.id.search)).setText("货车");
        waitFor(() -> rows(list).size() == 1);
        clickRow(list.getRecyclerView(), 0);
        assertEquals("103", waitForStarted(list, VehicleDetailActivity.class).getStringExtra("VehicleDetailActivity"));
        // Blanks search nothing: all vehicles again.
        ((EditText) list.findViewById(R.id.search)).setText(" ");
        waitFor(() -> rows(list).size() == 3);
    }

    @Test
    public void addVehicleUploadsLicenceScansImeiAndPicksDriverIconCountry() throws Exception {
        VehicleActivity list = open(VehicleActivity.class, fromHome(signIn(DEMO_PHONE), "fleet/car"));
        waitFor(() -> rows(list).size() == 3);
        tapTitleRight(list);
        Intent addIntent = waitForStarted(list, VehicleAddActivity.class);
        VehicleAddActivity add = open(VehicleAddActivity.class, addIntent);
        EditText plate = add.findViewById(R.id.plate_no);
        add.findViewById(R.id.submit).performClick();
        assertEquals(plate.getHint().toString(), ShadowToast.getTextOfLatestToast());
        plate.setText("京a12345");
        assertEquals("京A12345", plate.getTransformationMethod().getTransformation(plate.getText(), plate).toString());

        File png = qrPng("860000000000999");
        add.findViewById(R.id.driving_license).performClick();
        pick(add, Intent.ACTION_GET_CONTENT, png);
        add.findViewById(R.id.vehicle_icon_layout).performClick();
        clickRow(dialogView(add, "vehicle_icon").findViewById(R.id.recycler_view), 1);

        add.findViewById(R.id.select_driver).performClick();
        Intent driverIntent = waitForStarted(add, DriverActivity.class);
        DriverActivity drivers = open(DriverActivity.class, driverIntent);
        waitFor(() -> rows(drivers).size() == 3);
        clickRow(drivers.getRecyclerView(), indexOf(rows(drivers), d -> "赵师傅".equals(((OpenDriver) d).getUserName())));
        giveBack(drivers, add, driverIntent);
        assertEquals("13900000003", text(add, R.id.phone));

        add.findViewById(R.id.country_change).performClick();
        RecyclerView countries = dialogView(add, "country").findViewById(R.id.recycler_view);
        waitFor(() -> countries.getAdapter().getItemCount() > 1);
        clickRow(countries, indexOf(((BaseQuickAdapter<?, ?>) countries.getAdapter()).getData(),
                c -> "HKG".equals(((OpenCountry) c).getCode())));

        add.findViewById(R.id.scan_code).performClick();
        Intent scanIntent = waitForStarted(add, ScanQRCodeActivity.class);
        ScanQRCodeActivity scan = open(ScanQRCodeActivity.class, scanIntent);
        tapTitleRight(scan);
        pick(scan, Intent.ACTION_CHOOSER, png);
        giveBack(scan, add, scanIntent);
        assertEquals("860000000000999", text(add, R.id.imei));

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
        giveBack(add, list, addIntent);
        waitFor(() -> rows(list).size() == 4);
        assertEquals("京A12345", ((OpenVehicle) rows(list).get(0)).getPlateNo());
    }

    @Test
    public void vehicleDetailEditsWithExtraPhotoShowsAndDownloadsItThenDeletes() throws Exception {
        VehicleActivity list = open(VehicleActivity.class, fromHome(signIn(DEMO_PHONE), "fleet/car"));
        waitFor(() -> rows(list).size() == 3);
        clickRow(list.getRecyclerView(), indexOf(rows(list), v -> "101".equals(((OpenVehicle) v).getId())));
        Intent detailIntent = waitForStarted(list, VehicleDetailActivity.class);
        VehicleDetailActivity detail = open(VehicleDetailActivity.class, detailIntent);
        waitFor(() -> "粤B12345".equals(text(detail, R.id.plate_no)));
        // The seed's validity is 60 days away: within 90 days the renewal shows.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.validity_date).getVisibility());
        assertEquals(detail.getString(R.string.label_renew), text(detail, R.id.shopping));
        tapTitleRight(detail);
        pickMenu(R.id.violation);
        waitForStarted(detail, ViolationHighActivity.class);

        tapTitleRight(detail);
        pickMenu(R.id.editor);
        Intent editIntent = waitForStarted(detail, VehicleAddActivity.class);
        VehicleAddActivity edit = open(VehicleAddActivity.class, editIntent);
        waitFor(() -> "粤B12345".equals(text(edit, R.id.plate_no)));
        File png = qrPng("extra");
        clickRow(edit.findViewById(R.id.other_recycler_view), 0);
        pick(edit, Intent.ACTION_GET_CONTENT, png);
        edit.findViewById(R.id.submit).performClick();
        waitFor(edit::isFinishing);
        giveBack(edit, detail, editIntent);
        RecyclerView photos = detail.findViewById(R.id.other_recycler_view);
        waitFor(() -> photos.getAdapter() != null && photos.getAdapter().getItemCount() == 1);
        // The photo draws: the QR code's black shows in the list.
        waitFor(() -> {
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
        File saved = new File(ShadowToast.getTextOfLatestToast().substring("图片已保存到".length()));
        assertArrayEquals(Files.readAllBytes(png.toPath()), Files.readAllBytes(saved.toPath()));

        deleteByMenu(detail);
        assertNull(record("vehicle", "id", "101"));
        giveBack(detail, list, detailIntent);
        waitFor(() -> rows(list).size() == 2);
    }

    @Test
    public void groupsPickedOnTheFormAreStoredAsOneMaskAndShownByIt() {
        VehicleActivity list = open(VehicleActivity.class, fromHome(signIn(DEMO_PHONE), "fleet/car"));
        waitFor(() -> rows(list).size() == 3);
        tapTitleRight(list);
        Intent addIntent = waitForStarted(list, VehicleAddActivity.class);
        VehicleAddActivity add = open(VehicleAddActivity.class, addIntent);
        add.findViewById(R.id.select_group).performClick();
        Intent groupIntent = waitForStarted(add, GroupActivity.class);
        GroupActivity groups = open(GroupActivity.class, groupIntent);
        waitFor(() -> groups.getRecyclerView().getAdapter().getItemCount() == 4);
        tapTitleRight(groups);
        assertEquals(groups.getString(R.string.toast_group_error), ShadowToast.getTextOfLatestToast());
        assertFalse(groups.isFinishing());
        clickRow(groups.getRecyclerView(), 0);
        clickRow(groups.getRecyclerView(), 2);
        tapTitleRight(groups);
        giveBack(groups, add, groupIntent);
        ((EditText) add.findViewById(R.id.plate_no)).setText("粤b12345");
        add.findViewById(R.id.submit).performClick();
        waitFor(() -> "车牌号已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
        ((EditText) add.findViewById(R.id.plate_no)).setText("粤B55555");
        add.findViewById(R.id.submit).performClick();
        waitFor(add::isFinishing);
        ObjectNode vehicle = record("vehicle", "plateNo", "粤B55555");
        assertEquals(1 | 4, vehicle.path("groupCode").asLong());

        giveBack(add, list, addIntent);
        waitFor(() -> rows(list).size() == 4);
        clickRow(list.getRecyclerView(), indexOf(rows(list), v -> "粤B55555".equals(((OpenVehicle) v).getPlateNo())));
        VehicleDetailActivity detail = open(VehicleDetailActivity.class, waitForStarted(list, VehicleDetailActivity.class));
        RecyclerView tags = detail.findViewById(R.id.group_view);
        waitFor(() -> tags.getAdapter().getItemCount() == 2);
    }

    // ---- helpers, also used by ContactTest ----

    /** Taps the home menu entry of that url and returns the intent it starts. */
    static Intent fromHome(MainActivity main, String url) {
        View root = main.getWindow().getDecorView();
        RecyclerView[] grid = new RecyclerView[1];
        int[] position = new int[1];
        waitFor(() -> (grid[0] = menuGrid(root, url, position)) != null);
        grid[0].findViewHolderForAdapterPosition(position[0]).itemView.performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private static RecyclerView menuGrid(View view, String url, int[] position) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof BaseQuickAdapter) {
            List<?> data = ((BaseQuickAdapter<?, ?>) ((RecyclerView) view).getAdapter()).getData();
            for (int i = 0; i < data.size(); i++) {
                if (!(data.get(i) instanceof OpenMenu)) continue;
                OpenMenu menu = (OpenMenu) data.get(i);
                if (url.equals(menu.getUrl()) && ((RecyclerView) view).findViewHolderForAdapterPosition(i) != null) {
                    position[0] = i;
                    return (RecyclerView) view;
                }
                // The group holding the entry is scrolled into view.
                for (int j = 0; menu.getSubMenus() != null && j < menu.getSubMenus().size(); j++) {
                    if (url.equals(menu.getSubMenus().get(j).getUrl())) {
                        ((RecyclerView) view).scrollToPosition(i + ((BaseQuickAdapter<?, ?>) ((RecyclerView) view).getAdapter()).getHeaderLayoutCount());
                    }
                }
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = menuGrid(((ViewGroup) view).getChildAt(i), url, position);
            if (found != null) return found;
        }
        return null;
    }

    /** The rows of a list screen. */
    static List<?> rows(Activity list) {
        RecyclerView view = ((com.workstation.android.TakePhotoActivity) list).getRecyclerView();
        return ((BaseQuickAdapter<?, ?>) view.getAdapter()).getData();
    }

    static int indexOf(List<?> rows, Predicate<Object> match) {
        for (int i = 0; i < rows.size(); i++) {
            if (match.test(rows.get(i))) return i;
        }
        fail("no such row");
        return -1;
    }

    /** Taps the row at that adapter position once it is laid out. */
    static void clickRow(RecyclerView list, int position) {
        waitFor(() -> {
            list.scrollToPosition(position);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        View image = row.findViewById(R.id.image);
        (row.hasOnClickListeners() || image == null ? row : image).performClick();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the view on the right of the screen's title bar. */
    static void tapTitleRight(Activity activity) {
        ArrayList<View> back = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(back, "返回", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        ViewGroup bar = (ViewGroup) back.get(0).getParent();
        bar.getChildAt(bar.getChildCount() - 1).performClick();
    }

    /** Taps the item of the popup menu just shown. */
    static void pickMenu(int id) {
        ListView list = find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class);
        for (int i = 0; i < list.getCount(); i++) {
            if (((MenuItem) list.getItemAtPosition(i)).getItemId() == id) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        fail("no such menu item");
    }

    /** Deletes the shown record by the title bar menu and its confirmation. */
    static void deleteByMenu(FragmentActivity detail) {
        tapTitleRight(detail);
        pickMenu(R.id.delete);
        dialogView(detail, "delete").findViewById(R.id.confirm).performClick();
        waitFor(detail::isFinishing);
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** The content of the dialog shown under that tag. */
    static View dialogView(FragmentActivity activity, String tag) {
        waitFor(() -> {
            Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag(tag);
            return dialog != null && dialog.getView() != null;
        });
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** Hands the finished screen's result back to the screen that started it. */
    static void giveBack(Activity child, Activity parent, Intent started) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Answers the picker the screen opened (by its action) with the file. */
    static void pick(Activity activity, String action, File file) {
        Intent[] picker = new Intent[1];
        waitFor(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && action.equals(next.getAction())) picker[0] = next;
            return picker[0] != null;
        });
        shadowOf(activity).receiveResult(picker[0], Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** A PNG file holding the text as a QR code. */
    static File qrPng(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        File file = File.createTempFile("photo", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The stored record of the demo company whose field has that value, or null. */
    static ObjectNode record(String collection, String field, String value) {
        FleetStore store = FleetServer.get().getStore();
        synchronized (store) {
            for (ObjectNode record : store.collection(store.userByPhone(DEMO_PHONE).path("companyId").asText(), collection)) {
                if (value.equals(record.path(field).asText())) return record;
            }
        }
        return null;
    }
}
