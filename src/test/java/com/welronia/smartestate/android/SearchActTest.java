/*
 * Drives SearchAct with the StubServer, with the current city area set to 350200 before the
 * activity is built. tags reads each child's search_hot text from the hot or history flow layout,
 * and searchFor types into the edit box and taps search. The tests cover hot words opening the
 * results web view, page links opening SpecialHouseDetailActivity, a history without repeats that
 * can be cleared, and the suggestion drop-down.
 */
package com.welronia.smartestate.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welronia.smartestate.android.activity.house.SpecialHouseDetailActivity;
import com.welronia.smartestate.android.base.HouseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.Device;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SearchActTest {

    private StubServer server;
    private SearchAct search;
    private ViewGroup hot;
    private ViewGroup history;

    @Before
    public void setUp() {
        Device.reset();
        server = Device.server();
        // The city area must be in place before the build, since the activity starts with it; the
        // results request sends it as the city header.
        HouseApplication.mCurrentCityArea = "350200";
        search = Robolectric.buildActivity(SearchAct.class).setup().get();
        hot = search.findViewById(R.id.flowlayout1);
        history = search.findViewById(R.id.flowlayout2);
    }

    private static List<String> tags(ViewGroup flow) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < flow.getChildCount(); i++) {
            // Each tag is an item view whose text sits in its search_hot child.
            out.add(((TextView) flow.getChildAt(i).findViewById(R.id.search_hot)).getText().toString());
        }
        return out;
    }

    private void searchFor(String text) {
        ((EditText) search.findViewById(R.id.edit_AutoCompleteTextView)).setText(text);
        search.findViewById(R.id.search_btn).performClick();
    }

    @Test
    public void hotWordsOfTheCityAndASearchShowsTheResultsPage() {
        Device.waitUntil("the hot words", () -> hot.getChildCount() > 0);
        assertEquals("[海景, 地铁房, 学区]", tags(hot).toString());

        hot.getChildAt(0).findViewById(R.id.search_hot).performClick();
        WebView web = search.findViewById(R.id.my_webview);
        assertEquals(View.VISIBLE, web.getVisibility());
        // The expected address keeps the double slash that the server url plus /merse produces.
        assertEquals(server.url() + "/merse/newHouse/list?&searchKey=海景", shadowOf(web).getLastLoadedUrl());
        assertEquals("350200", shadowOf(web).getLastAdditionalHttpHeaders().get("city"));

        // Calling the web view client directly simulates the page following a detail link, which
        // must start SpecialHouseDetailActivity flagged as a new house.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.url() + "merse/newHouseDetail/1");
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(SpecialHouseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getBooleanExtra("isNewHouse", false));

        // the results page holds the city's matches for the key, and its links open them
        String html = Device.page(web);
        // Device.page returns the loaded html: it must list the building matching the key and not
        // the other one.
        assertTrue(html, html.contains("海湾一号"));
        assertFalse(html, html.contains("海湾公馆"));
        String link = Device.link(html, "merse/newHouseDetail/");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
        detail = shadowOf(search).getNextStartedActivity();
        // The link taken from the page is passed on unchanged as the URI extra.
        assertEquals(link, detail.getStringExtra("URI"));
        assertTrue(detail.getBooleanExtra("isNewHouse", false));
    }

    @Test
    public void historyIsKeptAndClearedForGood() {
        Device.waitUntil("the hot words", () -> hot.getChildCount() > 0);
        searchFor("海湾一号");
        searchFor("海湾");
        searchFor("海湾");
        search.onBackPressed();
        // After back, the history reads newest first, and the repeated search is listed only once.
        assertEquals("[海湾, 海湾一号]", tags(history).toString());

        search.findViewById(R.id.clear_history).performClick();
        // Clearing hides the whole history section; the next search then starts a new list without
        // the cleared entries.
        assertEquals(View.GONE, search.findViewById(R.id.search_history_layout).getVisibility());
        searchFor("鼓浪");
        search.onBackPressed();
        assertEquals("[鼓浪]", tags(history).toString());
    }

    @Test
    public void suggestionsAsYouTypeOpenTheBuilding() {
        ((EditText) search.findViewById(R.id.edit_AutoCompleteTextView)).setText("海湾");
        AutoCompleteTextView box = search.findViewById(R.id.search_view);
        // Suggestions arrive asynchronously; the test waits for exactly two.
        Device.waitUntil("the suggestions", () -> box.getAdapter() != null && box.getAdapter().getCount() == 2);
        ListView dropDown = new ListView(search);
        // The item click listener needs an AdapterView, so a ListView over the same adapter takes
        // the popup's place; position 1 is the second suggestion.
        dropDown.setAdapter(box.getAdapter());
        box.getOnItemClickListener().onItemClick(dropDown, null, 1, 0);
        Intent detail = shadowOf(search).getNextStartedActivity();
        // The second suggestion opens building 2's detail page.
        assertEquals(server.url() + "/merse/newHouseDetail/2", detail.getStringExtra("URI"));
        // that address (with "//") is the building's page
        WebView page = Robolectric.buildActivity(SpecialHouseDetailActivity.class, detail).setup().get()
                .findViewById(R.id.my_webview);
        assertTrue(Device.page(page).contains("海湾公馆"));
    }
}
