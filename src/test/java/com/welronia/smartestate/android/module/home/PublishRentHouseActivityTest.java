/*
 * Rents a house out through the form as a user would, using PublishingSteps to type, choose, tap
 * rows and add labelled photos. After publishing, the test reads the saved house back from the
 * stub server through the app's ApiClient, so the checks cover what the form actually sent. setUp
 * resets the device, makes sure the server exists and logs in before any form opens.
 * FileImageDecoderShadow is installed for the whole class.
 */
package com.welronia.smartestate.android.module.home;

import static com.welronia.smartestate.android.module.home.PublishingSteps.choose;
import static com.welronia.smartestate.android.module.home.PublishingSteps.text;
import static com.welronia.smartestate.android.module.home.PublishingSteps.type;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.welronia.common.retrofit.api.Answer;
import com.welronia.common.retrofit.api.ApiClient;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.entry.HouseConfigItem;
import com.welronia.smartestate.android.entry.HouseDetailBean;
import com.welronia.smartestate.android.module.mine.LabelImageSelectorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Device;

/** Renting a house out: the form with its equipment grid and photos, publishing, editing. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FileImageDecoderShadow.class)
public class PublishRentHouseActivityTest {

    @Before
    public void setUp() {
        Device.reset();
        Device.server();
        PublishingSteps.logIn();
    }

    /** As PublishRentHouseActivity.start(activity, houseId) starts it. */
    private PublishRentHouseActivity open(String houseId) {
        // "" opens an empty form for a new listing; an existing id opens that listing for editing.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishRentHouseActivity.class).putExtra("RENT_HOUSE_ID", houseId);
        return Robolectric.buildActivity(PublishRentHouseActivity.class, intent).setup().get();
    }

    /**
     * Keeps the house's order of keys, so the assertions check both which equipment was saved and
     * in what order.
     */
    private static List<String> configs(HouseDetailBean house) {
        List<String> keys = new ArrayList<>();
        for (HouseConfigItem config : house.houseConfigs) {
            keys.add(config.key);
        }
        return keys;
    }

    @Test
    public void rentsOutAHouseWithItsEquipmentAndPhotos() throws Exception {
        List<String> photos = PublishingSteps.photosOnDevice("bedroom.png");
        PublishRentHouseActivity form = open("");
        type(form, R.id.pub_rent_community_name_et, "南湖");
        PublishingSteps.tapRow(form.findViewById(R.id.pub_rent_search_area_recycler), "南湖花园");
        type(form, R.id.pub_rent_source_title_et, "南湖花园次卧");
        type(form, R.id.pub_rent_area_et, "18");
        // The first count, 3, is what comes back as houseTypeRoom in the joined check below.
        PublishingSteps.count(form.findViewById(R.id.pub_rent_model_tv), 3, 1, 1);
        type(form, R.id.pub_rent_floor1_et, "4");
        type(form, R.id.pub_rent_floor2_et, "18");
        choose(form.findViewById(R.id.pub_rent_decorate_tv), "简装");
        choose(form.findViewById(R.id.pub_rent_toward_tv), "南");
        type(form, R.id.pub_rent_money_et, "900");
        choose(form.findViewById(R.id.pub_rent_payment_tv), "押一付三");
        choose(form.findViewById(R.id.pub_rent_lease_tv), "合租");
        type(form, R.id.pub_rent_describe_et, "朝南次卧");
        RecyclerView equipment = form.findViewById(R.id.pub_rent_equipment_recycler);
        // Tapping the conditioner and then the broadband cell gives the keys AIRCON then WIFI in
        // the saved list.
        PublishingSteps.tapRow(equipment, "空调");
        PublishingSteps.tapRow(equipment, "宽带");
        LabelImageSelectorActivity labels = PublishingSteps.labelScreen(form, R.id.pub_rent_select_image);
        PublishingSteps.addPictures(labels, 1, photos, photos.get(0));
        PublishingSteps.labelsDone(labels, form);

        PublishingSteps.publishedAs(form, R.id.pub_rent_submit_btn, "南湖花园次卧");
        // The newest rental listing is the one just published. Its id is used to fetch the saved
        // details.
        int id = PublishingSteps.newest("RENTALHOUSE").id;
        // ok() unwraps the stub server's answer to the HouseDetailBean it carries.
        HouseDetailBean house = Answer.of(ApiClient.getInstance().getRentHouseDetail("" + id)).ok();
        assertEquals(301, house.buildingId);
        // The five fields are joined with "/" so one assertion shows them all on failure, as in
        // 3/SIMPLE/SOUTH/2/SHARED.
        assertEquals("3/SIMPLE/SOUTH/2/SHARED", house.houseTypeRoom + "/" + house.fitment + "/" + house.orientation + "/" + house.payMode + "/" + house.rentalMode);
        assertEquals(Arrays.asList("AIRCON", "WIFI"), configs(house));
        // The first saved picture must carry sortType 2.
        assertEquals(2, house.housePics.get(0).sortType);
    }

    @Test
    public void editsARentalListingEachEquipmentOnce() {
        PublishRentHouseActivity form = open("501");
        // The submit button takes its edit label only after the house's details have loaded, so
        // the test waits for that label first.
        Device.waitUntil("the house's details", () -> "完成".equals(text(form, R.id.pub_rent_submit_btn)));
        assertEquals("编辑出租房", text(form, R.id.layout_titlebar_base_title));
        RecyclerView equipment = form.findViewById(R.id.pub_rent_equipment_recycler);
        // Taps wait until all four equipment cells are there, or a tap could miss a list that is
        // still filling.
        Device.waitUntil("the equipment", () -> equipment.getAdapter().getItemCount() == 4);
        // The listing already has BED and WASHER. One tap on the conditioner adds AIRCON once,
        // after them.
        PublishingSteps.tapRow(equipment, "空调");

        PublishingSteps.publishedAs(form, R.id.pub_rent_submit_btn, "南湖花园整租一室");
        HouseDetailBean house = Answer.of(ApiClient.getInstance().getRentHouseDetail("501")).ok();
        assertEquals(Arrays.asList("BED", "WASHER", "AIRCON"), configs(house));
    }
}
