/*
 * Opens the label picker with two photo paths and steps through them with the next button. Labels
 * load from the stub server into a RecyclerView. Pressing next without a label shows a toast and
 * stays on the same photo. On the last photo the counter reads 2/2 and the button turns into the
 * finish action. Finishing returns RESULT_OK with one label id per photo, in photo order.
 */
package com.welronia.smartestate.android.module.message;

import static com.welronia.smartestate.android.module.home.PublishingSteps.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.module.home.FileImageDecoderShadow;
import com.welronia.smartestate.android.module.home.PublishingSteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import stubserver.Device;

/** Photos shown one by one, each given one of the server's labels. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FileImageDecoderShadow.class)
public class ImageSelectLabelActivityTest {

    @Before
    public void setUp() {
        Device.reset();
        Device.server();
    }

    @Test
    public void eachPhotoGetsOneOfTheServersLabels() throws Exception {
        // The list is copied into an ArrayList because putStringArrayListExtra accepts only
        // ArrayList.
        ArrayList<String> photos = new ArrayList<>(PublishingSteps.photosOnDevice("a.png", "b.png"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageSelectLabelActivity.class).putStringArrayListExtra("IMAGE_LIST", photos);
        ImageSelectLabelActivity screen = Robolectric.buildActivity(ImageSelectLabelActivity.class, intent).setup().get();
        RecyclerView labels = screen.findViewById(R.id.label_recycler);
        // Tapping a label before the server's labels show would find no row, so the test waits for
        // one of them.
        Device.waitUntil("the server's labels", () -> Device.texts(labels).contains("户型图"));
        screen.findViewById(R.id.next_image_tv).performClick();
        // With no label chosen, next shows this toast and the screen stays on the first photo.
        assertEquals("请为图片选择标签", ShadowToast.getTextOfLatestToast());

        PublishingSteps.tapRow(labels, "阳台");
        screen.findViewById(R.id.next_image_tv).performClick();
        // After the first photo gets its label, the counter moves to the second of two and the
        // next button's text changes to mark the last step.
        assertEquals("编辑(2/2) 完成", text(screen, R.id.edit_num_tv) + " " + text(screen, R.id.next_image_tv));
        PublishingSteps.tapRow(labels, "户型图");
        screen.findViewById(R.id.next_image_tv).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The result holds the ids of the two chosen labels, in the order the photos were
        // labelled, as strings.
        assertEquals(Arrays.asList("5", "6"), shadowOf(screen).getResultIntent().getStringArrayListExtra("LABEL_LIST"));
    }
}
