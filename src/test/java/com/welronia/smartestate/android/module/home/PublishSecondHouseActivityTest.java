/*
 * Drives the second-hand sell form, its pickers and the step-by-step building-number picker
 * against the stub server. Listings are published through PublishingSteps and read back with
 * ApiClient.getHouseDetail. open builds the intent the app would; for an existing id it also waits
 * until the details have loaded and the submit button shows its edit label. The tests cover a full
 * new listing with an unchanged re-save, an edit that keeps only the checked feature, and the
 * picker filling in a door's facts. They also cover a unit with no doors and publishing unverified
 * after the certificate check is refused.
 */
package com.welronia.smartestate.android.module.home;

import static com.welronia.smartestate.android.module.home.PublishingSteps.choose;
import static com.welronia.smartestate.android.module.home.PublishingSteps.count;
import static com.welronia.smartestate.android.module.home.PublishingSteps.text;
import static com.welronia.smartestate.android.module.home.PublishingSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.welronia.common.retrofit.api.Answer;
import com.welronia.common.retrofit.api.ApiClient;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.entry.SecondHouseDetail;
import com.welronia.smartestate.android.module.mine.LabelImageSelectorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import stubserver.Device;

/** Selling a second-hand house oneself: the form, its pickers and photos, publishing, editing. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FileImageDecoderShadow.class)
public class PublishSecondHouseActivityTest {

    @Before
    public void setUp() {
        Device.reset();
        Device.server();
        PublishingSteps.logIn();
    }

    /** As PublishSecondHouseActivity.start(context, houseId) starts it ("" publishes a new house). */
    private PublishSecondHouseActivity open(String houseId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishSecondHouseActivity.class).putExtra("SECOND_HOUSE_ID", houseId);
        PublishSecondHouseActivity form = Robolectric.buildActivity(PublishSecondHouseActivity.class, intent).setup().get();
        // Only an existing id loads details. Waiting here means later typing and checks work on
        // the loaded form.
        if (!houseId.isEmpty()) {
            Device.waitUntil("the house's details", () -> "完成".equals(text(form, R.id.pub_submit_btn)));
        }
        return form;
    }

    @Test
    public void publishesAHouseAndListsItAmongMyProperties() throws Exception {
        List<String> photos = PublishingSteps.photosOnDevice("living.png");
        PublishSecondHouseActivity form = open("");
        PublishingSteps.quietSecond();
        type(form, R.id.pub_community_name_et, "南湖");
        PublishingSteps.tapRow(form.findViewById(R.id.pub_search_area_recycler), "南湖花园");
        type(form, R.id.pub_building1_et, "2");
        type(form, R.id.pub_building2_et, "1");
        type(form, R.id.pub_building3_et, "301");
        type(form, R.id.pub_source_title_et, "南湖花园三楼两室");
        type(form, R.id.pub_price_et, "98");
        // The feature field can only be chosen once form.features has arrived from the server.
        Device.waitUntil("the features", () -> form.features != null);
        // Both labels are chosen in one call to the same multi-choice picker.
        choose(form.findViewById(R.id.pub_zhenfangyuan_tv), "真实存在", "真实图片");
        choose(form.findViewById(R.id.pub_biaoqiantezheng_tv), "近地铁");
        count(form.findViewById(R.id.pub_model_tv), 2, 1, 1, 1, 1);
        choose(form.findViewById(R.id.pub_zengsong_tv), "无");
        choose(form.findViewById(R.id.pub_toward_tv), "南北");
        // The floor count 3 of 18 comes back as currentFloor/totalFloor "3/18" below.
        count(form.findViewById(R.id.pub_louceng_tv), 3, 18);
        choose(form.findViewById(R.id.pub_decorate_tv), "精装");
        choose(form.findViewById(R.id.pub_property_tv), "70年");
        choose(form.findViewById(R.id.pub_dixiashi_tv), "有");
        form.findViewById(R.id.pub_building_time_tv).performClick();
        DatePickerDialog year = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so this is 1 January 2012. The form shows only the year,
        // as the edit check below reads "2012".
        year.updateDate(2012, 0, 1);
        year.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The region field gets its click listener only once the regions have loaded.
        Device.waitUntil("the regions", () -> form.findViewById(R.id.pub_suozaidiqu_tv).hasOnClickListeners());
        choose(form.findViewById(R.id.pub_suozaidiqu_tv), "吉林省");
        // null means "choose in the picker already showing", which is the second level opened by
        // the province choice.
        choose(null, "四平市");
        assertEquals("吉林省四平市", text(form, R.id.pub_suozaidiqu_tv));
        type(form, R.id.pub_user_et, "张三");
        choose(form.findViewById(R.id.second_chanquan_type_layout), "不动产权证书");
        choose(form.findViewById(R.id.second_chanquan_cardType_layout), "身份证");
        type(form, R.id.second_chanquan_num_et, "吉2012000101");
        type(form, R.id.second_chanquan_CardNum_et, "220100198001010011");
        type(form, R.id.second_chanquan_name_et, "张三");
        LabelImageSelectorActivity labels = PublishingSteps.labelScreen(form, R.id.pub_select_image);
        PublishingSteps.addPictures(labels, 0, photos, photos.get(0));
        PublishingSteps.labelsDone(labels, form);

        PublishingSteps.publishedAs(form, R.id.pub_submit_btn, "南湖花园三楼两室");
        int id = PublishingSteps.newest("SECONDHANDHOUSE").id;
        SecondHouseDetail.BaseHouseInfo house = Answer.of(ApiClient.getInstance().getHouseDetail("" + id)).ok().baseHouseInfo;
        // 301 is the building of the community row tapped at the start.
        assertEquals(301, house.buildingId);
        assertEquals("2/1/301", house.buildingNo + "/" + house.unit + "/" + house.doorNo);
        assertEquals("22#2203", house.adressCode);
        assertEquals("3/18", house.currentFloor + "/" + house.totalFloor);
        // The certificate fields were accepted, so the house is saved as verified.
        assertTrue(house.isVerifyStatus());

        // editing shows what was published, and a save that leaves it untouched keeps it
        PublishSecondHouseActivity edit = open("" + id);
        assertEquals("南北/精装/2012/有", text(edit, R.id.pub_toward_tv) + "/" + text(edit, R.id.pub_decorate_tv)
                + "/" + text(edit, R.id.pub_building_time_tv) + "/" + text(edit, R.id.pub_dixiashi_tv));
        PublishingSteps.quietSecond();
        PublishingSteps.publishedAs(edit, R.id.pub_submit_btn, "南湖花园三楼两室");
        // The basement answer chosen at first survives the unchanged second save.
        assertEquals("有", Answer.of(ApiClient.getInstance().getHouseDetail("" + id)).ok().baseHouseInfo.hasBasement);
    }

    @Test
    public void editsAHouseWithItsCheckedFeaturesOnly() {
        PublishSecondHouseActivity form = open("401");
        assertEquals("编辑二手房", text(form, R.id.layout_titlebar_base_title));
        // The feature field shows only the feature that is checked on listing 401.
        assertEquals("满五唯一", text(form, R.id.pub_biaoqiantezheng_tv));
        type(form, R.id.pub_price_et, "99");
        PublishingSteps.publishedAs(form, R.id.pub_submit_btn, "南湖花园精装两室");
        SecondHouseDetail.BaseHouseInfo house = Answer.of(ApiClient.getInstance().getHouseDetail("401")).ok().baseHouseInfo;
        // A delta of 0 demands the exact price typed.
        assertEquals(99, house.salePrice, 0);
        for (SecondHouseDetail.BaseHouseInfo.Feature feature : house.features) {
            // Only F1 may be checked. The feature id is the message, so a failure names the wrong
            // feature.
            assertEquals(feature.id, "F1".equals(feature.id), feature.checked);
        }
    }

    @Test
    public void theBuildingNumberPickedStepByStepFillsTheFormWithTheDoorsFacts() {
        PublishSecondHouseActivity form = open("");
        PublishingSteps.quietSecond();
        type(form, R.id.pub_community_name_et, "南湖花园");
        PublishingSteps.tapRow(form.findViewById(R.id.pub_search_area_recycler), "南湖花园");
        form.findViewById(R.id.pub_building_no_tv).performClick();
        Intent intent = shadowOf(form).getNextStartedActivity();
        // The number picker gets the picked community's building id, 301, as an int extra.
        assertEquals(301, intent.getIntExtra("BUILDING_ID_OR_PROJECT_ID", 0));
        SelectBuildingNoActivity picker = Robolectric.buildActivity(SelectBuildingNoActivity.class, intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.list_view);
        PublishingSteps.quietSecond();
        type(picker, R.id.search_et, "2");
        // Searching "2" narrows the buildings to a single row; clearing the search brings the full
        // list back.
        Device.waitUntil("the filtered buildings", () -> Device.texts(list).equals(Arrays.asList("2栋(号)")));
        type(picker, R.id.search_et, "");
        PublishingSteps.tapRow(list, "1栋(号)");
        // Picking a building moves the same list and title on to the unit step.
        assertEquals("单元号", text(picker, R.id.layout_titlebar_base_title));
        PublishingSteps.tapRow(list, "1单元");
        Device.waitUntil("the floors", () -> PublishingSteps.row(list, "1楼") != null);
        // Doors sit in a RecyclerView nested in each floor row, so the row is tapped inside that
        // inner list.
        PublishingSteps.tapRow(PublishingSteps.row(list, "1楼").findViewById(R.id.room_recycler), "101");
        assertTrue(picker.isFinishing());

        assertEquals("1/1/101", text(form, R.id.pub_building1_et) + "/" + text(form, R.id.pub_building2_et) + "/" + text(form, R.id.pub_building3_et));
        // The door's facts arrive after the numbers are filled in, so the price is waited for
        // before the other fields are checked.
        Device.waitUntil("the door's facts", () -> "96.5".equals(text(form, R.id.pub_price_et)));
        assertEquals("2室1厅1卫", text(form, R.id.pub_model_tv));
        assertEquals("第1层，共18层", text(form, R.id.pub_louceng_tv));
    }

    @Test
    public void aUnitWithoutDoorsOffersNoneOfTheUnitPickedBefore() {
        // The picker is started on its own with building 301, without the form.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectBuildingNoActivity.class).putExtra("BUILDING_ID_OR_PROJECT_ID", 301);
        SelectBuildingNoActivity picker = Robolectric.buildActivity(SelectBuildingNoActivity.class, intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.list_view);
        PublishingSteps.tapRow(list, "1栋(号)");
        PublishingSteps.tapRow(list, "1单元");
        Device.waitUntil("the floors", () -> PublishingSteps.row(list, "1楼") != null);
        // Back goes from the floor step to the unit list, where a second unit is picked.
        picker.onBackPressed();
        PublishingSteps.tapRow(list, "2单元");
        Device.settle();
        assertEquals("门牌号", text(picker, R.id.layout_titlebar_base_title));
        // The door step for a unit without doors shows an empty list, with none of the rows loaded
        // for the first unit.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void aRefusedCertificateOffersPublishingUnverified() {
        PublishSecondHouseActivity form = open("401");
        // The stub server refuses this certificate number, which brings up the refusal dialog with
        // that title.
        type(form, R.id.second_chanquan_num_et, "吉2012999999");
        form.findViewById(R.id.pub_submit_btn).performClick();
        Device.waitUntil("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()).startsWith("产权验真失败"));
        // The positive button goes on without verification, and the verification section is then
        // hidden.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.idle();
        assertFalse(form.findViewById(R.id.second_linear_yanzhen).isShown());
        type(form, R.id.pub_area_et, "89");
        // The area and mortgage set here come back as houseArea 89 and guarantyType HAS_GUARANTY.
        choose(form.findViewById(R.id.pub_mortgage_tv), "有");
        PublishingSteps.quietSecond();
        PublishingSteps.publishedAs(form, R.id.pub_submit_btn, "南湖花园精装两室");
        SecondHouseDetail.BaseHouseInfo house = Answer.of(ApiClient.getInstance().getHouseDetail("401")).ok().baseHouseInfo;
        assertEquals("HAS_GUARANTY", house.guarantyType);
        assertEquals(89, house.houseArea, 0);
    }
}
