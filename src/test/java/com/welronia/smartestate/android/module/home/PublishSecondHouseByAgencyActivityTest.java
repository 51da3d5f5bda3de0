/*
 * Drives the agency publishing form under Robolectric along its two paths: an empty house id
 * creates a new house, and an existing id loads that house for editing. Each test resets the stub
 * device and server and logs in through PublishingSteps. It then fills the form and submits
 * through publishedAs. Results are checked by reading back through the API, so the asserted values
 * depend on the stub server's stored data.
 */
package com.welronia.smartestate.android.module.home;

import static com.welronia.smartestate.android.module.home.PublishingSteps.text;
import static com.welronia.smartestate.android.module.home.PublishingSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.welronia.common.retrofit.api.Answer;
import com.welronia.common.retrofit.api.ApiClient;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.entry.MyPropertyBean;
import com.welronia.smartestate.android.entry.SecondHouseDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Device;

/** Handing a house to an agent: a new one, and one already published. */
@RunWith(RobolectricTestRunner.class)
public class PublishSecondHouseByAgencyActivityTest {

    @Before
    public void setUp() {
        // Reset comes before server() so that each test starts from fresh stub data, and the login
        // in the next step needs that server running.
        Device.reset();
        Device.server();
        PublishingSteps.logIn();
    }

    /** As PublishSecondHouseByAgencyActivity.start(context, id) starts it. */
    private PublishSecondHouseByAgencyActivity open(String houseId) {
        // The extra key must match the one the activity reads; the empty id in the first test
        // selects the new-house path.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishSecondHouseByAgencyActivity.class).putExtra("SECOND_HOUSE_ID", houseId);
        // setup() runs the lifecycle through to resume, so the form's views exist when this
        // returns.
        return Robolectric.buildActivity(PublishSecondHouseByAgencyActivity.class, intent).setup().get();
    }

    @Test
    public void pushesANewHouseWithoutVerification() {
        PublishSecondHouseByAgencyActivity form = open("");
        type(form, R.id.agency_pub_community_name_et, "南湖");
        // The search list fills in after the community name is typed, and tapRow waits until the
        // row shows.
        PublishingSteps.tapRow(form.findViewById(R.id.agency_pub_search_area_recycler), "南湖花园");
        type(form, R.id.pub_building1_et, "2");
        type(form, R.id.pub_building2_et, "1");
        type(form, R.id.pub_building3_et, "502");
        type(form, R.id.agency_pub_price_et, "90");
        type(form, R.id.agency_pub_user_name_et, "张三");
        // Choosing the false radio hides the verification section, so this submit goes through
        // without a certificate.
        form.findViewById(R.id.second_radio_false).performClick();
        assertFalse(form.findViewById(R.id.second_linear_yanzhen).isShown());

        // Returns only after the form has finished and the house name shows in the my-properties
        // list it opened.
        PublishingSteps.publishedAs(form, R.id.agency_pub_submit_btn, "南湖花园0室");
        MyPropertyBean.Val pushed = PublishingSteps.newest("SECONDHANDHOUSE");
        assertTrue(pushed.pushAgent);
        assertEquals("301", pushed.buildingId);
        assertEquals("AGENT", pushed.houseStatus);
    }

    @Test
    public void pushesAPublishedHouseWithItsCertificate() {
        PublishSecondHouseByAgencyActivity form = open("401");
        // The submit label turns to "完成" once the house's details have loaded; typing earlier
        // could be overwritten by the loaded values.
        Device.waitUntil("the house's details", () -> "完成".equals(text(form, R.id.agency_pub_submit_btn)));
        assertEquals("编辑二手房", text(form, R.id.layout_titlebar_base_title));
        assertEquals("不动产权证书", text(form, R.id.second_chanquan_type_text));
        type(form, R.id.agency_pub_price_et, "95");

        PublishingSteps.publishedAs(form, R.id.agency_pub_submit_btn, "南湖花园精装两室");
        // Reads the house back from the server to confirm that the price 95 was stored and that
        // its verified status was kept.
        SecondHouseDetail.BaseHouseInfo house = Answer.of(ApiClient.getInstance().getHouseDetail("401")).ok().baseHouseInfo;
        assertEquals(95, house.salePrice, 0);
        assertTrue(house.isVerifyStatus());
        assertTrue(PublishingSteps.newest("SECONDHANDHOUSE").pushAgent);
    }
}
