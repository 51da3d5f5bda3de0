/*
 * Exercises PhotoAct in its two modes, rotate and crop, on a real picture file. setUp writes a 300
 * by 200 PNG into the app cache, and open passes its path and the mode as intent extras. The
 * rotate test presses the turn buttons and reads the degree returned with RESULT_OK. The crop test
 * waits for the crop frame to appear and confirms. It then follows the next intent to
 * PersonDetailActivity, decodes the cropped file from FileCache and checks that the detail screen
 * shows the same 100 pixel image.
 */
package com.welronia.smartestate.android.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.utils.FileCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.Device;

@RunWith(RobolectricTestRunner.class)

public class PhotoActTest {

    private String picture;

    @Before
    public void setUp() throws Exception {
        Device.reset();
        // A real PNG on disk is needed because PhotoAct reads the picture by path from the
        // fileName extra.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        picture = file.getPath();
    }

    /**
     * The type extra selects the mode, TYPE_ROTATE or TYPE_CROP; fileName is the cached picture's
     * path.
     */
    private PhotoAct open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoAct.class)
                .putExtra("fileName", picture).putExtra("type", type);
        return Robolectric.buildActivity(PhotoAct.class, intent).setup().get();
    }

    @Test
    public void rotatingReturnsTheDegree() {
        PhotoAct photo = open(PhotoAct.TYPE_ROTATE);
        // Two right turns and one left leave a net single right turn: 90 + 90 − 90 = 90, the
        // degree expected back.
        photo.findViewById(R.id.right).performClick();
        photo.findViewById(R.id.right).performClick();
        photo.findViewById(R.id.left).performClick();
        photo.findViewById(R.id.confirm).performClick();
        assertTrue(photo.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(photo).getResultCode());
        assertEquals(90, shadowOf(photo).getResultIntent().getIntExtra("degree", 0));
    }

    @Test
    public void croppingWritesA100PixelSquareAndHandsItOn() {
        PhotoAct photo = open(PhotoAct.TYPE_CROP);
        // The crop frame is shown only once the picture has loaded, so the clicks wait for it to
        // become visible.
        Device.waitUntil("the crop frame", () -> photo.findViewById(R.id.crop).getVisibility() == View.VISIBLE);
        photo.findViewById(R.id.right).performClick();
        photo.findViewById(R.id.confirm).performClick();
        Intent next = shadowOf(photo).getNextStartedActivity();
        assertEquals(PersonDetailActivity.class.getName(), next.getComponent().getClassName());
        // The next screen gets only a file name, so the file is resolved in the same FileCache
        // folder the crop was written to.
        File cropped = FileCache.getInstanceFileUtil("welronia/cache/xms/main").getFile(next.getStringExtra("fileName"));
        Bitmap square = BitmapFactory.decodeFile(cropped.getPath());
        // The crop comes out as a 100 by 100 square although the source is 300 by 200.
        assertEquals(100, square.getWidth());
        assertEquals(100, square.getHeight());

        // Building the detail screen from the same intent shows that it loads the cropped file for
        // the head image.
        PersonDetailActivity detail = Robolectric.buildActivity(PersonDetailActivity.class, next).setup().get();
        assertEquals(100, ((BitmapDrawable) ((ImageView) detail.findViewById(R.id.person_head_img)).getDrawable()).getBitmap().getWidth());
    }
}
