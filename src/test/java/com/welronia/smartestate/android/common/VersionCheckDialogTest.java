/*
 * Shows VersionCheckDialog in a FragmentActivity for an UpdateBean whose only varying field is the
 * enforcement flag, and records every which value its click listener hears. The optional case
 * checks the content text built from version, size and notes, and the cancel label. It also checks
 * that submit dismisses the dialog, enqueues a DownloadManager request for the APK URL and reports
 * 2 then BUTTON_POSITIVE. The forced cases check the exit label, that submit reports 1 first, and
 * that cancel reports 3 and dismisses.
 */
package com.welronia.smartestate.android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.entry.UpdateBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Device;

/** The update prompt: version, size and notes; 退出 for a forced update; the choice reaches the listener. */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckDialogTest {

    private FragmentActivity host;
    /**
     * Shared by all show calls, so the test clears it between cases.
     */
    private final List<Integer> heard = new ArrayList<>();

    @Before
    public void setUp() {
        Device.reset();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private VersionCheckDialog show(String enforcement) {
        // The content text is built from these fields: version 2.1.0, then the size 12.5M, then
        // the notes on their own line; the enforcement string decides the cancel label.
        UpdateBean update = new UpdateBean("2.1.0", "修复已知问题", enforcement, "http://127.0.0.1/app/smartestate-2.1.0.apk", "true", "12.5M");
        VersionCheckDialog dialog = VersionCheckDialog.newInstance(update).setClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                heard.add(which);
            }
        });
        dialog.show(host.getSupportFragmentManager(), "update");
        // Runs the show transaction now, so getDialog() and its views exist when show returns.
        host.getSupportFragmentManager().executePendingTransactions();
        return dialog;
    }

    private static TextView view(VersionCheckDialog dialog, int id) {
        // Looks the view up on the Dialog the fragment shows.
        return (TextView) dialog.getDialog().findViewById(id);
    }

    @Test
    public void showsTheVersionAndReportsUpdateForcedUpdateOrCancel() {
        VersionCheckDialog optional = show("false");
        assertEquals("最新版本：2.1.0\n版本大小：12.5M\n更新内容：\n修复已知问题",
                view(optional, R.id.dialog_common_alter_version_content).getText().toString());
        assertEquals("取消", view(optional, R.id.dialog_common_alter_version_cancel).getText().toString());
        view(optional, R.id.dialog_common_alter_version_submit).performClick();
        Device.idle();
        assertNull(host.getSupportFragmentManager().findFragmentByTag("update"));
        DownloadManager downloads = (DownloadManager) host.getSystemService(Context.DOWNLOAD_SERVICE);
        // getRequest(0) is the first request the shadow DownloadManager saw, so the optional
        // submit enqueued the APK download first.
        assertEquals("http://127.0.0.1/app/smartestate-2.1.0.apk", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
        // One submit makes the listener hear two values: 2, then BUTTON_POSITIVE (-1).
        assertEquals(Arrays.asList(2, DialogInterface.BUTTON_POSITIVE), heard);

        heard.clear();
        VersionCheckDialog forced = show("true");
        assertEquals("退出", view(forced, R.id.dialog_common_alter_version_cancel).getText().toString());
        view(forced, R.id.dialog_common_alter_version_submit).performClick();
        Device.idle();
        // For a forced update only the first value is checked: 1.
        assertEquals(1, (int) heard.get(0));

        heard.clear();
        // A new forced dialog, shown under the same tag, is used for the cancel case.
        view(show("true"), R.id.dialog_common_alter_version_cancel).performClick();
        Device.idle();
        assertEquals(Arrays.asList(3), heard);
        assertNull(host.getSupportFragmentManager().findFragmentByTag("update"));
    }
}
