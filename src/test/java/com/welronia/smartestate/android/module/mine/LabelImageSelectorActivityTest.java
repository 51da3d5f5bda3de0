/*
 * Drives the second-hand-house publishing form for house 401 through its label picture screen,
 * then checks what the server stores once the house is published. The test deletes the one
 * existing living-room picture and adds three device photos in two overlapping batches. It then
 * hands the labels back to the form, publishes, and reads the house back through the API client.
 * Every run starts from the device state reset in setUp, with FileImageDecoderShadow configured on
 * the class.
 */
package com.welronia.smartestate.android.module.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.welronia.common.retrofit.api.Answer;
import com.welronia.common.retrofit.api.ApiClient;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.entry.HousePicBean;
import com.welronia.smartestate.android.module.home.FileImageDecoderShadow;
import com.welronia.smartestate.android.module.home.PublishSecondHouseActivity;
import com.welronia.smartestate.android.module.home.PublishingSteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import stubserver.Device;

/** A published house's photos sorted under labels: one deleted, pictures of the device added once each. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FileImageDecoderShadow.class)
public class LabelImageSelectorActivityTest {

    @Before
    public void setUp() {
        // The order matters: the device is reset before the server is fetched and before the login
        // is made.
        Device.reset();
        Device.server();
        PublishingSteps.logIn();
    }

    @Test
    public void photosAreAddedAndDeletedUnderTheirLabels() throws Exception {
        List<String> photos = PublishingSteps.photosOnDevice("a.png", "b.png", "c.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishSecondHouseActivity.class).putExtra("SECOND_HOUSE_ID", "401");
        PublishSecondHouseActivity form = Robolectric.buildActivity(PublishSecondHouseActivity.class, intent).setup().get();
        // The form fills itself from the server, so the photo entry is tapped only once it is
        // shown.
        Device.waitUntil("the house's photo", () -> form.findViewById(R.id.pub_edit_image_tv).isShown());

        LabelImageSelectorActivity labels = PublishingSteps.labelScreen(form, R.id.pub_edit_image_tv);
        assertTrue(Device.texts(labels.getWindow().getDecorView()).contains("客厅（1）"));
        RecyclerView living = PublishingSteps.pictures(labels, 0);
        // Position 0 of label 0 is the house's only picture, so deleting it and idling leaves the
        // living room at 0 before anything is added.
        living.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.pic_recycler_delete).performClick();
        Device.idle();
        // The second batch repeats b.png, so the label count goes 0, then 2, then 3 rather than 4,
        // because a photo already under the label is added only once.
        PublishingSteps.addPictures(labels, 0, photos, photos.get(0), photos.get(1));
        PublishingSteps.addPictures(labels, 0, photos, photos.get(1), photos.get(2));
        assertTrue(Device.texts(labels.getWindow().getDecorView()).contains("客厅（3）"));
        PublishingSteps.labelsDone(labels, form);

        PublishingSteps.publishedAs(form, R.id.pub_submit_btn, "南湖花园精装两室");
        // All three pictures come back, none carries the deleted id 901, and each keeps sortType 1
        // of the first label.
        List<HousePicBean> pics = Answer.of(ApiClient.getInstance().getHouseDetail("401")).ok().housePic;
        assertEquals(3, pics.size());
        for (HousePicBean pic : pics) {
            assertTrue(pic.id != 901 && pic.sortType == 1);
        }
    }
}
