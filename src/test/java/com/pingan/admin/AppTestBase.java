package com.pingan.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andexert.calendarlistview.library.DayPickerView;
import com.andexert.calendarlistview.library.SimpleMonthAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pingan.admin.activity.LoginActivity;
import com.pingan.admin.activity.MainActivity;
import com.pingan.admin.activity.SchedulingCargoActivity;
import com.pingan.admin.activity.SchedulingDriverActivity;
import com.pingan.admin.activity.SchedulingTaskActivity;
import com.pingan.admin.adapter.HomeHighAdapter;
import com.pingan.admin.dialog.CalendarDialog;
import com.pingan.admin.dialog.CustomizeValueDialog;
import com.pingan.admin.view.MaterialEditTextClear;
import com.pingan.admin.server.FleetServer;
import com.pingan.admin.server.FleetStore;
import com.work.api.open.model.client.OpenDriver;
import com.work.api.open.model.client.OpenMenu;
import com.workstation.android.TakePhotoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * Starts the fleet server stand-in on a free port for each test and points the app at it; helpers
 * wait for replies by idling the main looper, sign in through the login screen, find and tap the
 * views of the screens, and read the server's records.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {

    /** The demo company's manager, from the server's seed data. */
    public static final String DEMO_PHONE = "13800138000";

    static final ObjectMapper JSON = new ObjectMapper();

    protected FleetServer server;

    @Before
    public void startServer() throws Exception {
        server = FleetServer.start(0);
        System.setProperty("cheoa.server", server.getBaseUrl());
    }

    @After
    public void stopServer() {
        FleetServer.stop();
    }

    /** Idles the main looper until the condition holds, or fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting");
    }

    /** Starts the launcher activity as the launcher intent would. */
    public static ActivityController<LoginActivity> launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.pingan.admin", LoginActivity.class.getName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup();
    }

    /** Signs in as the given phone on the login screen with the code the server made; returns the main screen. */
    public MainActivity signIn(String phone) {
        LoginActivity login = launch().get();
        EditText phoneField = login.findViewById(R.id.phone);
        phoneField.setText(phone);
        login.findViewById(R.id.send).performClick();
        waitFor(() -> server.getLastSmsCode(phone) != null);
        ((EditText) login.findViewById(R.id.sms_code)).setText(server.getLastSmsCode(phone));
        View submit = login.findViewById(R.id.submit);
        waitFor(submit::isEnabled);
        submit.performClick();
        Intent next = waitForStarted(login, MainActivity.class);
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** Waits until the activity starts the given screen, and returns the intent it started. */
    public static Intent waitForStarted(Activity from, Class<? extends Activity> screen) {
        Intent[] started = new Intent[1];
        waitFor(() -> {
            Intent intent = shadowOf(from).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null
                    && intent.getComponent().getClassName().equals(screen.getName())) {
                started[0] = intent;
            }
            return started[0] != null;
        });
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /** Starts a screen from the intent another screen started. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Signs in as the demo manager, taps the tasks tile and picks row 0 (tasks) or 1 (cargo); returns the screen's intent. */
    public Intent tasksTile(int row) {
        MainActivity main = signIn(DEMO_PHONE);
        main.findViewById(R.id.task_layout).performClick();
        ListView rows = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        rows.performItemClick(rows.getChildAt(row), row, row);
        return waitForStarted(main, row == 0 ? SchedulingTaskActivity.class : SchedulingCargoActivity.class);
    }

    /** Taps the home menu entry of the url and returns the intent of the screen it started. */
    public static Intent fromHome(MainActivity main, String url, Class<? extends Activity> screen) {
        RecyclerView[] home = new RecyclerView[1];
        waitFor(() -> (home[0] = find(main.getWindow().getDecorView(), RecyclerView.class,
                list -> list.getAdapter() instanceof HomeHighAdapter)) != null && !data(home[0]).isEmpty());
        List<OpenMenu> groups = data(home[0]);
        for (int g = 0; g < groups.size(); g++) {
            List<OpenMenu> menus = groups.get(g).getSubMenus();
            for (int m = 0; m < menus.size(); m++) {
                if (url.equals(menus.get(m).getUrl())) {
                    row(dataRow(home[0], g).findViewById(R.id.recycler_view), m).performClick();
                    return waitForStarted(main, screen);
                }
            }
        }
        throw new AssertionError("no home menu " + url);
    }

    // ---- the looper ----

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper's clock run that many seconds. */
    public static void idleFor(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    // ---- views ----

    /** The first view of that type under the root that passes the test, or null. */
    public static <T extends View> T find(View root, Class<T> type, Predicate<T> test) {
        if (type.isInstance(root) && test.test(type.cast(root))) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type, test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first view of that type under the root, or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        return find(root, type, v -> true);
    }

    /** Every view of that type under the root. */
    public static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        find(root, type, v -> !found.add(v));
        return found;
    }

    /** The text view under the root that shows just that text, or null. */
    public static View withText(View root, String text) {
        return find(root, TextView.class, v -> text.contentEquals(v.getText()));
    }

    /** Whether a text view under the view shows the text (or a text holding it). */
    public static boolean shows(View view, String text) {
        return find(view, TextView.class, v -> v.getText().toString().contains(text)) != null;
    }

    /** The screen's web view. */
    public static WebView findWeb(Activity activity) {
        return find(activity.getWindow().getDecorView(), WebView.class);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String hintOf(Activity activity, int id) {
        return String.valueOf(((TextView) activity.findViewById(id)).getHint());
    }

    /** The latest toast's text, once the looper is idle; null when none was shown. */
    public static String toast() {
        idle();
        CharSequence text = ShadowToast.getTextOfLatestToast();
        return text == null ? null : text.toString();
    }

    /**
     * Taps the view showing the text (the nearest one that takes taps: it or a parent), scrolling
     * the first list under the root down until the text shows.
     */
    public static void tapText(View root, String text) {
        View[] found = new View[1];
        waitFor(() -> {
            found[0] = withText(root, text);
            if (found[0] == null) {
                find(root, RecyclerView.class).scrollBy(0, 200);
            }
            return found[0] != null;
        });
        View view = found[0];
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /** Lays the window of the view out at screen size, so its lists bind their rows. */
    public static void layout(View view) {
        View root = view.getRootView();
        int width = root.getResources().getDisplayMetrics().widthPixels;
        int height = root.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
    }

    /** Lays the list out tall enough to hold all its rows. */
    public static RecyclerView layoutTall(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        return list;
    }

    /** Taps the view on the right of the screen's title bar. */
    public static void tapTitleRight(Activity activity) {
        ArrayList<View> back = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(back, "返回", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        ViewGroup bar = (ViewGroup) back.get(0).getParent();
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        idle();
    }

    // ---- popup menus ----

    /** Taps the item with that title in the popup menu on show. */
    public static void tapMenu(String title) {
        waitFor(() -> tapMenuItem(item -> title.equals(item.getTitle().toString())));
    }

    /** Taps the item with that id in the popup menu on show. */
    public static void tapMenu(int itemId) {
        waitFor(() -> tapMenuItem(item -> item.getItemId() == itemId));
    }

    /** Opens the screen's title menu and taps the item, once the menu holds it. */
    public static void menu(Activity screen, int itemId) {
        waitFor(() -> {
            tapTitleRight(screen);
            return tapMenuItem(item -> item.getItemId() == itemId);
        });
    }

    private static boolean tapMenuItem(Predicate<MenuItem> test) {
        idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = popup == null ? null : find(popup.getContentView(), ListView.class);
        for (int i = 0; items != null && i < items.getAdapter().getCount(); i++) {
            if (test.test((MenuItem) items.getAdapter().getItem(i))) {
                items.performItemClick(null, i, i);
                idle();
                return true;
            }
        }
        return false;
    }

    // ---- lists ----

    public static BaseQuickAdapter<?, ?> adapter(RecyclerView list) {
        return (BaseQuickAdapter<?, ?>) list.getAdapter();
    }

    /** The items the list's adapter holds now (none while it has none). */
    @SuppressWarnings("unchecked")
    public static <T> List<T> data(RecyclerView list) {
        return list.getAdapter() instanceof BaseQuickAdapter ? (List<T>) adapter(list).getData() : new ArrayList<>();
    }

    /** The items the screen's list shows now. */
    public static <T> List<T> data(TakePhotoActivity screen) {
        return data(screen.getRecyclerView());
    }

    /** Waits for the screen's list to hold items; returns them. */
    public static <T> List<T> rows(TakePhotoActivity screen) {
        waitFor(() -> data(screen).size() > 0);
        return data(screen);
    }

    public static int indexOf(List<?> items, Predicate<Object> match) {
        for (int i = 0; i < items.size(); i++) {
            if (match.test(items.get(i))) {
                return i;
            }
        }
        throw new AssertionError("no such row");
    }

    /** The row view at that adapter position (headers count), scrolled into view and laid out. */
    public static View row(RecyclerView list, int position) {
        waitFor(() -> {
            list.scrollToPosition(position);
            layout(list);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row view of the list's item at that index (headers skipped). */
    public static View dataRow(RecyclerView list, int index) {
        waitFor(() -> list.getAdapter() != null);
        return row(list, index + (list.getAdapter() instanceof BaseQuickAdapter ? adapter(list).getHeaderLayoutCount() : 0));
    }

    /** Waits for the list's row (a child, or an adapter's row) showing the text and returns it. */
    public static View row(ViewGroup list, String text) {
        View[] found = new View[1];
        waitFor(() -> {
            RecyclerView.Adapter<?> adapter = list instanceof RecyclerView ? ((RecyclerView) list).getAdapter() : null;
            int count = list instanceof RecyclerView ? (adapter == null ? 0 : adapter.getItemCount()) : list.getChildCount();
            for (int i = 0; i < count && found[0] == null; i++) {
                View row = list instanceof RecyclerView ? row((RecyclerView) list, i) : list.getChildAt(i);
                found[0] = shows(row, text) ? row : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Taps the row of the list's item at that index (its image where the row itself takes no tap). */
    public static void clickRow(RecyclerView list, int index) {
        View row = dataRow(list, index);
        View image = row.findViewById(R.id.image);
        (row.hasOnClickListeners() || image == null ? row : image).performClick();
        idle();
    }

    /** The caller started the driver picker: picks the driver there and confirms the vehicle. */
    public static void pickDriver(Activity caller, String name) {
        pickOn(caller, SchedulingDriverActivity.class, s -> {
            pickRow(s, (OpenDriver d) -> name.equals(d.getDriverName()));
            clickInDialog(s, "select_vehicle", R.id.confirm);
        });
    }

    /** Taps the first row of the screen's list whose item passes the test. */
    public static <T> void pickRow(TakePhotoActivity screen, Predicate<T> test) {
        List<T> items = rows(screen);
        for (int i = 0; i < items.size(); i++) {
            if (test.test(items.get(i))) {
                clickRow(screen.getRecyclerView(), i);
                return;
            }
        }
        throw new AssertionError("no such row in " + items);
    }

    // ---- dialogs ----

    /** The dialog shown by the manager or one of its fragments that passes the test, once its view is built. */
    @SuppressWarnings("unchecked")
    public static <D extends DialogFragment> D dialog(FragmentManager manager, Predicate<Fragment> test) {
        Fragment[] found = new Fragment[1];
        waitFor(() -> (found[0] = findDialog(manager, test)) != null && found[0].getView() != null);
        idle();
        return (D) found[0];
    }

    /** The dialog shown under that tag by the manager or one of its fragments, once its view is built. */
    public static <D extends DialogFragment> D dialog(FragmentManager manager, String tag) {
        return dialog(manager, f -> tag.equals(f.getTag()));
    }

    /** The dialog shown under that tag by the screen or one of its fragments, once its view is built. */
    public static <D extends DialogFragment> D dialog(FragmentActivity screen, String tag) {
        return dialog(screen.getSupportFragmentManager(), tag);
    }

    private static Fragment findDialog(FragmentManager manager, Predicate<Fragment> test) {
        for (Fragment f : manager.getFragments()) {
            if (f instanceof DialogFragment && f.isAdded() && test.test(f)) {
                return f;
            }
        }
        for (Fragment f : manager.getFragments()) {
            Fragment child = f.isAdded() ? findDialog(f.getChildFragmentManager(), test) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** Taps the view of that id in the dialog shown under the tag. */
    public static void clickInDialog(FragmentActivity screen, String tag, int id) {
        dialog(screen, tag).requireView().findViewById(id).performClick();
        idle();
    }

    /** The custom field editor with that floating label. */
    public static MaterialEditTextClear customField(View root, String name) {
        return find(root, MaterialEditTextClear.class, editor -> name.equals(String.valueOf(editor.getFloatingLabelText())));
    }

    /** Picks the choice at index of the custom field of choices (type 6). */
    public static void pickValue(FragmentActivity screen, View root, String field, int index) {
        customField(root, field).performClick();
        DialogFragment values = dialog(screen.getSupportFragmentManager(), f -> f instanceof CustomizeValueDialog);
        clickRow(find(values.requireView(), RecyclerView.class), index);
    }

    /** Types the text into the dialog's editor and taps its confirm button. */
    public static void enter(DialogFragment dialog, int editor, String text) {
        ((EditText) dialog.requireView().findViewById(editor)).setText(text);
        dialog.requireView().findViewById(R.id.confirm).performClick();
        idle();
    }

    /** Taps that day in the calendar dialog shown under the tag. */
    public static void tapDay(FragmentActivity activity, String tag, Calendar day) {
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

    /** Chooses the range from daysAgo to today in the screen's calendar (its date_layout). */
    public static void range(FragmentActivity screen, int daysAgo) {
        waitFor(() -> screen.findViewById(R.id.date_layout) != null);
        screen.findViewById(R.id.date_layout).performClick();
        CalendarDialog dialog = dialog(screen, "calendar");
        DayPickerView days = dialog.requireView().findViewById(R.id.day_picker);
        Calendar from = Calendar.getInstance();
        from.add(Calendar.DAY_OF_MONTH, -daysAgo);
        days.getSelectedDays().setFirst(new SimpleMonthAdapter.CalendarDay(from));
        days.getSelectedDays().setLast(new SimpleMonthAdapter.CalendarDay(Calendar.getInstance()));
        dialog.onDateRangeSelected(days.getSelectedDays());
        dialog.requireView().findViewById(R.id.checked).performClick();
    }

    /** Deletes the shown record by the title bar menu and its confirmation. */
    public static void deleteByMenu(FragmentActivity detail) {
        menu(detail, R.id.delete);
        clickInDialog(detail, "delete", R.id.confirm);
        waitFor(detail::isFinishing);
    }

    // ---- screens that answer ----

    /** Hands the finished screen's result to the screen that started it. */
    public static void handBack(Activity caller, Intent started, Activity screen) {
        waitFor(screen::isFinishing);
        shadowOf(caller).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }

    /** Waits for the caller to start the screen, opens it, lets the action pick there and hands the result back. */
    public static <T extends Activity> void pickOn(Activity caller, Class<T> screen, Consumer<T> action) {
        Intent started = waitForStarted(caller, screen);
        T picked = open(screen, started);
        action.accept(picked);
        handBack(caller, started, picked);
    }

    /** The caller started the picker: opens it, taps the row showing the text, hands the pick back. */
    public static void pick(Activity caller, Class<? extends TakePhotoActivity> picker, String text) {
        pickOn(caller, picker, screen -> row(screen.getRecyclerView(), text).performClick());
    }

    /** Answers the system picker the screen opened (by its action) with the file. */
    public static void answerPicker(Activity activity, String action, File file) {
        Intent[] picker = new Intent[1];
        waitFor(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && action.equals(next.getAction())) picker[0] = next;
            return picker[0] != null;
        });
        shadowOf(activity).receiveResult(picker[0], Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Taps the photo list's add tile and answers the picker with a new image file. */
    public static File addPhoto(Activity activity, RecyclerView photos) throws Exception {
        File image = File.createTempFile("photo", ".png");
        Files.write(image.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        row(photos, 0).performClick();
        answerPicker(activity, Intent.ACTION_GET_CONTENT, image);
        return image;
    }

    /**
     * Submits the form while its photo's file is gone: the upload fails, the form says so and
     * takes taps again (no progress left up). The file is then put back.
     */
    public static void submitWithFailedUpload(Activity form, File photo) throws Exception {
        byte[] bytes = Files.readAllBytes(photo.toPath());
        Files.delete(photo.toPath());
        form.findViewById(R.id.submit).performClick();
        waitFor(() -> form.getString(R.string.toast_file_upload_error).equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Files.write(photo.toPath(), bytes);
    }

    /** A PNG file holding the text as a QR code. */
    public static File qrPng(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        File file = File.createTempFile("qrcode", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    // ---- the server's records ----

    /** The demo company's records of that collection on the server (the stored list itself). */
    public static List<ObjectNode> records(String collection) {
        FleetStore store = FleetServer.get().getStore();
        synchronized (store) {
            return store.collection(store.userByPhone(DEMO_PHONE).path("companyId").asText(), collection);
        }
    }

    /** The demo company's record of that collection whose field has that value, or null. */
    public static ObjectNode record(String collection, String field, String value) {
        synchronized (FleetServer.get().getStore()) {
            for (ObjectNode record : records(collection)) {
                if (value.equals(record.path(field).asText())) {
                    return record;
                }
            }
        }
        return null;
    }

    public static ObjectNode record(String collection, String id) {
        return record(collection, "id", id);
    }

    public static ObjectNode last(String collection) {
        List<ObjectNode> records = records(collection);
        return records.get(records.size() - 1);
    }
}
