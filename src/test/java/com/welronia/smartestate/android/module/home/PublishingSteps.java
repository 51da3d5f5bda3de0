/*
 * Gathers the steps the publishing tests share: logging in, typing and reading views, tapping list
 * rows, answering list and number-picker dialogs, and walking the building-number, label and
 * picture screens. Screens started by a form are built by hand from the intent the form last
 * started. Results are handed back through receiveResult, because activities built separately do
 * not pass results to each other. Intents go through a parcel first, as they would between screens
 * on a device. Most steps wait or idle through Device, so a caller sees the state after the tap.
 */
package com.welronia.smartestate.android.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Parcel;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.welronia.common.retrofit.api.Answer;
import com.welronia.common.retrofit.api.ApiClient;
import com.welronia.common.session.SharedPrefs;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.entry.MyPropertyBean;
import com.welronia.smartestate.android.entry.UserInfo;
import com.welronia.smartestate.android.module.message.MultiImageSelectorActivity;
import com.welronia.smartestate.android.module.mine.LabelImageSelectorActivity;
import com.welronia.smartestate.android.module.mine.MyProperty3Activity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import stubserver.Device;

/** What the publishing tests do on the device: log in, type, answer the pickers, pick photos the test wrote. */
public class PublishingSteps {

    /** 张三 (13900000001) logs in. */
    public static void logIn() {
        // Logs in through the API client rather than through the login screen, then stores the
        // user so that later requests carry that session.
        UserInfo user = Answer.of(ApiClient.getInstance().login("13900000001", "abc123", false)).ok();
        assertTrue(SharedPrefs.saveUser(user));
    }

    /** A second without input: a screen searching as typed skips the text it starts with, a second tap on submit counts after 0.8 s. */
    public static void quietSecond() {
        // 1100 ms covers the 0.8 s gap with 0.3 s to spare; Device.waitUntil is polled until the
        // clock passes end.
        long end = System.currentTimeMillis() + 1100;
        Device.waitUntil("a quiet second", () -> System.currentTimeMillis() > end);
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the row of the list showing this text, once it shows. */
    public static void tapRow(RecyclerView list, String text) {
        // Rows arrive asynchronously, so this waits first; the row is looked up again afterwards
        // because the view found during the wait is not kept.
        Device.waitUntil("a row " + text, () -> row(list, text) != null);
        row(list, text).performClick();
        // Idles after the click so the caller sees what the click caused.
        Device.idle();
    }

    /** The row of the list showing this text, null when none shows it. */
    public static View row(RecyclerView list, String text) {
        // Only children that are currently attached are searched, so a row scrolled out of view
        // gives null.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Device.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps the view (null: none), then these items of the latest list dialog, then its "确定" when it has one. */
    public static void choose(View view, String... items) {
        // A null view means the dialog is already open, so only its items are tapped.
        if (view != null) {
            view.performClick();
        }
        Device.idle();
        // Takes the most recently shown dialog, so the tap above (or the caller) must have just
        // opened it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Adapter adapter = shadowOf(dialog).getAdapter();
        for (String item : items) {
            int at = -1;
            // The loop always runs to the end, so when several items share a text the last index
            // wins; at stays -1 when none matches, and the assertion fails with the item as its
            // message.
            for (int i = 0; i < adapter.getCount(); i++) {
                at = item.equals(String.valueOf(adapter.getItem(i))) ? i : at;
            }
            assertTrue(item, at >= 0);
            shadowOf(dialog).clickOnItem(at);
        }
        // confirm skips the button when an item click has already closed the dialog.
        confirm(dialog);
    }

    /** Taps the view, sets the number pickers of the dialog it opens and confirms. */
    public static void count(View view, int... values) {
        view.performClick();
        Device.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup row = (ViewGroup) shadowOf(dialog).getView();
        // i walks every child of the dialog's view while n advances only on number pickers, so
        // values go to the pickers in layout order; fewer values than pickers throws an index
        // exception.
        for (int i = 0, n = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof NumberPicker) {
                ((NumberPicker) row.getChildAt(i)).setValue(values[n++]);
            }
        }
        confirm(dialog);
    }

    private static void confirm(AlertDialog dialog) {
        // A dialog already dismissed, or one with no positive button, is left alone.
        if (dialog.isShowing() && dialog.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        Device.idle();
    }

    /** The building-number picker the form opened: building, unit, then the room of a floor. */
    public static void pickBuildingNo(Activity form, String building, String unit, String floor, String room) {
        // Built from the intent the form last started, so the form must already have been tapped
        // to open the picker; getNextStartedActivity consumes that intent.
        SelectBuildingNoActivity picker = Robolectric.buildActivity(SelectBuildingNoActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
        RecyclerView list = picker.findViewById(R.id.list_view);
        tapRow(list, building);
        tapRow(list, unit);
        // Floor rows appear after the unit is tapped, and each floor row holds its own nested room
        // list, where the room is tapped.
        Device.waitUntil("the floors", () -> row(list, floor) != null);
        tapRow(row(list, floor).findViewById(R.id.room_recycler), room);
        // Choosing a room must finish the picker; its result is not delivered to the form here.
        assertTrue(picker.isFinishing());
    }

    /** Small pictures the test writes; the device's media store lists them, first name newest. */
    public static List<String> photosOnDevice(String... names) throws IOException {
        final List<String> paths = new ArrayList<>();
        for (String name : names) {
            File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
            // Writes an 8x8 RGB PNG with the JDK's ImageIO, which gives a real, readable image
            // file.
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", file);
            paths.add(file.getAbsolutePath());
        }
        // Stands in for the media store: every query returns the written paths in the given order
        // in one DATA column, and projection, selection and order are ignored.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
                for (String path : paths) {
                    cursor.addRow(new Object[]{path});
                }
                return cursor;
            }

            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public String getType(Uri uri) {
                return "image/png";
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                // Inserts, deletes and updates change nothing.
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
        });
        // The list order matches the cursor order, which addPictures turns into grid positions.
        return paths;
    }

    /** The intent as another screen gets it on a device: a copy through a parcel. */
    public static Intent parcelled(Intent intent) {
        // A pooled parcel must be recycled, hence the finally block.
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            // Rewinds to the start, otherwise reading would begin at the end of what was written.
            parcel.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(parcel);
            // Makes the test's class loader the one used when the copy's extras are read, so that
            // the app's own classes in them can be found.
            copy.setExtrasClassLoader(PublishingSteps.class.getClassLoader());
            return copy;
        } finally {
            parcel.recycle();
        }
    }

    /** Taps the form's photo view: the label screen opens with the form's pictures. */
    public static LabelImageSelectorActivity labelScreen(Activity form, int photoView) {
        form.findViewById(photoView).performClick();
        // The tap must start the label screen for a result with its request code; reading the
        // intent consumes it.
        ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(LabelImageSelectorActivity.REQUEST_CODE, started.requestCode);
        // The label screen gets a parcelled copy, so any extra that cannot survive a parcel fails
        // here as it would on a device.
        LabelImageSelectorActivity labels = Robolectric.buildActivity(LabelImageSelectorActivity.class, parcelled(started.intent)).setup().get();
        Device.idle();
        return labels;
    }

    /** The pictures row of the label at this position. */
    public static RecyclerView pictures(LabelImageSelectorActivity labels, int label) {
        RecyclerView list = labels.findViewById(R.id.act_label_image_recycler);
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so this
        // waits until the label's row is bound.
        Device.waitUntil("the label's row", () -> list.findViewHolderForAdapterPosition(label) != null);
        RecyclerView row = list.findViewHolderForAdapterPosition(label).itemView.findViewById(R.id.item_image_label_recycler);
        Device.idle();
        return row;
    }

    /** The label's "add" cell opens the picture picker; these pictures are ticked and taken. */
    public static void addPictures(LabelImageSelectorActivity labels, int label, List<String> onDevice, String... paths) {
        RecyclerView row = pictures(labels, label);
        // The add cell is the row's last item, at position item count minus one; for example,
        // three pictures plus the add cell puts it at 3.
        row.findViewHolderForAdapterPosition(row.getAdapter().getItemCount() - 1).itemView
                .findViewById(R.id.pic_recycler_img).performClick();
        Intent request = shadowOf(labels).getNextStartedActivityForResult().intent;
        MultiImageSelectorActivity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, parcelled(request)).setup().get();
        Device.idle();
        // The picture grid is the first child of the image_grid view.
        RecyclerView grid = (RecyclerView) ((ViewGroup) picker.findViewById(R.id.image_grid)).getChildAt(0);
        for (String path : paths) {
            // Pictures sit one place after their index in onDevice, so position 0 is another cell;
            // a path not in onDevice gives -1 + 1 = 0 and taps that cell.
            int at = onDevice.indexOf(path) + 1;
            Device.waitUntil("the picture " + path, () -> grid.findViewHolderForAdapterPosition(at) != null);
            grid.findViewHolderForAdapterPosition(at).itemView.performClick();
        }
        // The title bar's right button takes the ticked pictures, and the picker must answer
        // RESULT_OK.
        picker.findViewById(R.id.layout_titlebar_base_right).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Hands the picker's result to the label screen by hand, as a parcelled copy of it.
        shadowOf(labels).receiveResult(request, Activity.RESULT_OK, parcelled(shadowOf(picker).getResultIntent()));
        Device.idle();
    }

    /** "完成" on the label screen hands its pictures to the form. */
    public static void labelsDone(LabelImageSelectorActivity labels, Activity form) {
        labels.findViewById(R.id.layout_titlebar_base_right).performClick();
        // Passes the label screen's result code and a parcelled copy of its result intent to the
        // form.
        shadowOf(form).receiveResult(labels.getIntent(), shadowOf(labels).getResultCode(), parcelled(shadowOf(labels).getResultIntent()));
        Device.idle();
    }

    /** The form publishes: after its toast it opens my properties, which lists the house of that name. */
    public static void publishedAs(Activity form, int submit, String houseName) {
        form.findViewById(submit).performClick();
        // The form finishes after its toast, so this waits for finishing rather than checking it
        // at once.
        Device.waitUntil("the form to close", form::isFinishing);
        Intent next = shadowOf(form).getNextStartedActivity();
        // Closing the form must start the my-properties screen.
        assertEquals(MyProperty3Activity.class.getName(), next.getComponent().getClassName());
        MyProperty3Activity mine = Robolectric.buildActivity(MyProperty3Activity.class, next).setup().get();
        // That list loads from the server, so this waits until the house name is among the
        // window's texts.
        Device.waitUntil(houseName + " among my properties", () -> Device.texts(mine.getWindow().getDecorView()).contains(houseName));
    }

    /** The newest of my properties of that kind (NEWHOUSE, SECONDHANDHOUSE, RENTALHOUSE). */
    public static MyPropertyBean.Val newest(String kind) {
        // Takes entry 0 of the first page of up to 10 as the newest; an empty page throws.
        return Answer.of(ApiClient.getInstance().getMyProperties("1", "10", kind)).ok().val.get(0);
    }
}
