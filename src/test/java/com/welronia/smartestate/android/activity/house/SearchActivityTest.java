/*
 * Robolectric tests of the search screen in its two modes, chosen by the actionType extra. A
 * search types into the box and clicks the icon; the results URL the WebView loads is then
 * compared without the server prefix. History is read back from the list adapter of a freshly
 * opened screen, so each reopen checks what was saved. The special-room mode also loads hot words
 * from the server and keeps its history in its own preferences.
 */
package com.welronia.smartestate.android.activity.house;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welronia.smartestate.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.Device;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        Device.reset();
        server = Device.server();
    }

    /** Opened as the new-house list (0) or the special-room lists (1) open it. */
    private SearchActivity open(int actionType) {
        // actionType is the only extra: 0 gives the new-house search and 1 the special-room
        // search.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("actionType", actionType);
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    private String page(SearchActivity search) {
        // Strips the stub server's URL so only the path and query are compared.
        return shadowOf((WebView) search.findViewById(R.id.my_webview)).getLastLoadedUrl().substring(server.url().length());
    }

    private static List<String> history(SearchActivity search) {
        ListView list = search.findViewById(R.id.search_history_list);
        List<String> out = new ArrayList<>();
        // Collects every adapter item as text, including the trailing clear-history entry.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(list.getAdapter().getItem(i).toString());
        }
        return out;
    }

    private static void searchFor(SearchActivity search, String text) {
        ((EditText) search.findViewById(R.id.search_view)).setText(text);
        search.findViewById(R.id.search_icon).performClick();
    }

    @Test
    public void newHousesAreSearchedAndTheHistoryIsKeptAndCleared() {
        SearchActivity search = open(0);
        // The new-house mode hides the hot-word block.
        assertEquals(View.GONE, search.findViewById(R.id.hot_layout).getVisibility());
        searchFor(search, "海湾");
        assertEquals(View.GONE, search.findViewById(R.id.root_layout).getVisibility());
        assertEquals("app/estate/search/index/?city=350200&searchKey=海湾", page(search));
        searchFor(search, "鼓浪");

        // A new screen shows the saved history newest first, with the clear entry after the
        // searches.
        search = open(0);
        assertEquals("[鼓浪, 海湾, 清除历史搜索记录]", history(search).toString());
        ListView list = search.findViewById(R.id.search_history_list);
        // Clicking position 1 reruns that search, and the next reopen shows it moved to the front.
        list.performItemClick(null, 1, 1);
        assertEquals("app/estate/search/index/?city=350200&searchKey=海湾", page(search));

        search = open(0);
        assertEquals("[海湾, 鼓浪, 清除历史搜索记录]", history(search).toString());
        list = search.findViewById(R.id.search_history_list);
        // Position 2 is the clear entry. Clicking it empties the list and shows a toast, and a new
        // screen also finds no history.
        list.performItemClick(null, 2, 2);
        assertEquals("[]", history(search).toString());
        assertEquals("历史记录已清除", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText());
        assertEquals("[]", history(open(0)).toString());
    }

    @Test
    public void specialRoomsHaveHotWordsTheirOwnHistoryAndResultsOpenTheDetail() {
        SearchActivity search = open(1);
        TextView first = search.findViewById(R.id.hotword1);
        // Hot words arrive asynchronously, so text in the first one marks them as loaded.
        Device.waitUntil("the hot words", () -> first.getText().length() > 0);
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_hot).getVisibility());
        assertEquals("地铁房", ((TextView) search.findViewById(R.id.hotword2)).getText().toString());
        assertEquals(View.GONE, search.findViewById(R.id.hot_layout2).getVisibility());

        search.findViewById(R.id.hotword2).performClick();
        // A hot word click runs a special-room search, fills the search box and saves the word in
        // the disSearchHistory preferences. The new-house history stays empty.
        assertEquals("app/specialroomList/index?city=350200&searchKey=地铁房", page(search));
        assertEquals("地铁房", ((EditText) search.findViewById(R.id.search_view)).getText().toString());
        assertEquals("地铁房", RuntimeEnvironment.getApplication().getSharedPreferences("disSearchHistory", Context.MODE_PRIVATE).getString("history", null));
        assertEquals("[]", history(open(0)).toString());

        WebView web = search.findViewById(R.id.my_webview);
        String link = server.url() + "app/farmhouse/specialroom/detail?id=11";
        // A room detail link in the results opens SpecialHouseDetailActivity with the link as URI
        // and isShow set to true.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(SpecialHouseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(link, detail.getStringExtra("URI"));
        assertEquals(true, detail.getBooleanExtra("isShow", false));
    }
}
