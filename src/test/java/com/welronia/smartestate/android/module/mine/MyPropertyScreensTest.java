/*
 * Checks the three screens that list the logged-in member's properties against the stub server's
 * data: MyProperty3Activity's single list, MyProperty2Activity's three sections, and
 * MyPropertyActivity's pagers. Before each test a second bought property for owner 101 is inserted
 * and member 101 logs in, so bought has two entries while sale and rent have one each. Rows are
 * compared as the joined texts of their views, so the expected strings follow each layout's text
 * order.
 */
package com.welronia.smartestate.android.module.mine;

import static com.welronia.smartestate.android.module.mine.UserLoginActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welronia.common.retrofit.api.Answer;
import com.welronia.common.retrofit.api.ApiClient;
import com.welronia.common.session.SharedPrefs;
import com.welronia.smartestate.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubserver.Device;

import static com.alibaba.fastjson.JSON.parseObject;

/** My properties: bought, for sale and for rent, with a "more" link where a kind has several. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MyPropertyScreensTest {

    @Before
    public void setUp() {
        Device.reset();
        // This extra bought property gives owner 101 two of that kind, which is why only the
        // bought kind shows a more link on each screen.
        Device.server().data.insert("properties", parseObject("{\"id\": 1002, \"ownerId\": \"101\", \"houseType\": \"newHouse\","
                + " \"buildingName\": \"湖畔新城\", \"buildingNo\": \"2\", \"unit\": \"1\", \"doorNo\": \"202\", \"houseArea\": \"120\","
                + " \"bedroom\": \"3\", \"hall\": \"2\", \"toilet\": \"2\", \"publishTime\": \"2023-01-01\"}"));
        // The login goes through the API client directly and is saved as the session user, so
        // every screen starts logged in without passing through the login screen.
        SharedPrefs.saveUser(Answer.of(ApiClient.getInstance().login("13900000001", "abc123", false)).ok());
    }

    /** The texts of a list's rows, one string per row. */
    private static List<String> rows(View list) {
        // Only children currently attached to the RecyclerView are read, so this relies on every
        // row being laid out, which the tall h2000dp qualifier on the class allows.
        RecyclerView recycler = (RecyclerView) list;
        List<String> out = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            out.add(String.join(" ", Device.texts(recycler.getChildAt(i))));
        }
        return out;
    }

    @Test
    public void myProperty3ShowsEachKindOnceAndMoreOpensTheRestOfAKind() {
        MyProperty3Activity screen = Robolectric.buildActivity(MyProperty3Activity.class).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.property_recycler);
        // There is one card per kind, in the order rent, sale, then bought, even though bought
        // holds two properties.
        Device.waitUntil("the properties", () -> list.getChildCount() == 3);
        // The bought card shows only its first property, and 还有1套 counts the one left: 2 owned
        // minus 1 shown.
        assertEquals("[出租房产 南湖花园整租一室 1室1厅1卫/45㎡/朝阳区 1400元/月, "
                + "出售房产 南湖花园精装两室 2室1厅1卫/89㎡/朝阳区 96万, "
                + "已购房产 还有1套 南湖花园 2室1厅1卫/89.5㎡/朝阳区 1栋1单元101室]", rows(list).toString());

        View bought = list.getChildAt(2);
        // Expanding swaps the more link for 收起 and fills the card's inner list with both bought
        // properties. The inserted one has no district, so its line ends at 120㎡.
        bought.findViewById(R.id.more_tv).performClick();
        Device.waitUntil("the other bought one", () -> ((RecyclerView) bought.findViewById(R.id.rv)).getChildCount() == 2);
        assertEquals("[已购房产 收起 南湖花园 2室1厅1卫/89.5㎡/朝阳区 1栋1单元101室 湖畔新城 3室2厅2卫/120㎡ 2栋1单元202室]", rows(list).subList(2, 3).toString());
        // After collapsing, the third child is looked up again rather than reusing bought; its
        // inner list drops back to one row and the more link returns.
        bought.findViewById(R.id.less_tv).performClick();
        Device.idle();
        assertEquals(1, ((RecyclerView) list.getChildAt(2).findViewById(R.id.rv)).getChildCount());
        assertTrue(list.getChildAt(2).findViewById(R.id.more_tv).isShown());
    }

    @Test
    public void myProperty2ShowsThreeSectionsAndMoreOrLessPerSection() {
        MyProperty2Activity screen = Robolectric.buildActivity(MyProperty2Activity.class).setup().get();
        TextView more = (TextView) screen.findViewById(R.id.more_bought_property_tv);
        // All three sections and the count text fill asynchronously, so the wait covers every one
        // of them before any assertion.
        Device.waitUntil("the counts and the rows", () -> more.isShown()
                && ((RecyclerView) screen.findViewById(R.id.rv1)).getChildCount() > 0
                && ((RecyclerView) screen.findViewById(R.id.rv2)).getChildCount() > 0
                && ((RecyclerView) screen.findViewById(R.id.rv3)).getChildCount() > 0);
        assertEquals("还有1套", more.getText().toString());
        assertEquals("[南湖花园 2室1厅1卫/89.5㎡/朝阳区 1栋1单元101室]", rows(screen.findViewById(R.id.rv1)).toString());
        assertEquals("[南湖花园精装两室 2室1厅1卫/89㎡/朝阳区 96万]", rows(screen.findViewById(R.id.rv2)).toString());
        assertEquals("[南湖花园整租一室 1室1厅1卫/45㎡/朝阳区 1400元/月]", rows(screen.findViewById(R.id.rv3)).toString());
        // Sale and rent have one property each, so their more links stay hidden.
        assertTrue(!screen.findViewById(R.id.more_sale_house_tv).isShown() && !screen.findViewById(R.id.more_rent_house_tv).isShown());

        // Although click idles after the tap, the expanded and collapsed row counts are still
        // awaited, since the list refresh can come later.
        click(screen, R.id.more_bought_property_tv);
        Device.waitUntil("both bought ones", () -> ((RecyclerView) screen.findViewById(R.id.rv1)).getChildCount() == 2);
        assertTrue(screen.findViewById(R.id.less_bought_property_tv).isShown());
        click(screen, R.id.less_bought_property_tv);
        Device.waitUntil("one bought one", () -> ((RecyclerView) screen.findViewById(R.id.rv1)).getChildCount() == 1);
        assertTrue(more.isShown());
    }

    @Test
    public void myPropertyActivityShowsAPagerPerKindWithTheRentAMonth() {
        MyPropertyActivity screen = Robolectric.buildActivity(MyPropertyActivity.class).setup().get();
        ViewPager rent = (ViewPager) screen.findViewById(R.id.vp3);
        Device.waitUntil("the pagers", () -> rent.getAdapter() != null);
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.vp1)).getAdapter().getCount());
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.vp2)).getAdapter().getCount());
        // Idling before reading the texts lets the pagers lay out their current pages.
        Device.idle();
        // The rent page shows a monthly price, 1400元/月, while the sale page shows a total price,
        // 96万.
        assertEquals("[南湖花园整租一室, 1室1厅 45㎡, 1400元/月]", Device.texts(rent).toString());
        assertEquals("[南湖花园精装两室, 2室1厅 89㎡, 96万]", Device.texts(screen.findViewById(R.id.vp2)).toString());
    }

    @Test
    public void myPropertyActivityHidesThePagersWhenNoPropertyIsLeft() {
        ActivityController<MyPropertyActivity> controller = Robolectric.buildActivity(MyPropertyActivity.class).setup();
        MyPropertyActivity screen = controller.get();
        Device.waitUntil("the pagers", () -> ((ViewPager) screen.findViewById(R.id.vp3)).getAdapter() != null);
        // Removing every row owned by 101 from all three tables empties each kind. Pausing and
        // resuming then makes the screen load again, and the wait requires all three pagers to be
        // hidden together.
        for (String table : new String[]{"properties", "second_houses", "rent_houses"}) {
            Device.server().data.delete(table, x -> "101".equals(x.getString("ownerId")));
        }
        controller.pause().resume();
        Device.waitUntil("no pagers", () -> !screen.findViewById(R.id.vp1).isShown()
                && !screen.findViewById(R.id.vp2).isShown() && !screen.findViewById(R.id.vp3).isShown());
        assertTrue(!screen.findViewById(R.id.rent_property_title).isShown());
    }
}
