/*
 * Robolectric tests of store search, store details and the road store list, run against the
 * AppTest server. The list adapters report two rows beyond the stores, so the tests write counts
 * as stores plus two and open the first store at position 1. Other tests cover search history kept
 * across screens, paging to the end of all stores, and the details header and shop tab with the
 * intents they start. One test covers what the lists do while the server is unreachable.
 */
package cn.renvebex.salesman.activity.home;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.renvebex.salesman.AppTest;
import cn.renvebex.salesman.R;
import cn.renvebex.salesman.activity.return_visit_edit.ReturnVisitEditActivity;
import cn.renvebex.salesman.activity.storedetils.StoreDetilsActivity;
import cn.renvebex.salesman.activity.storelist.StoreListActivity;
import cn.renvebex.salesman.bean.home.visit_about.Visit_About_Data;
import cn.renvebex.salesman.utils.PrefUtils;
import cn.renvebex.salesman.widget.RefreshListView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StoreSearchTest extends AppTest {

    @Test
    public void searchKeepsHistoryFindsStoresAndOpensOne() {
        login();
        SearchInputActivity search = start(SearchInputActivity.class, null);
        View root = search.getWindow().getDecorView();
        // Right after login there is no search history.
        assertEquals("没有历史记录", text(root, R.id.search_history));
        type(search, R.id.search_input, "超市");
        click(root, R.id.home_search_all);
        RefreshListView list = search.findViewById(R.id.lv_search);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(3 + 2, list.getAdapter().getCount());
        // Once results show, the history panel is hidden.
        assertEquals(View.GONE, search.findViewById(R.id.ll_history_search).getVisibility());
        list.performItemClick(null, 1, 0);
        // Position 1 is the first store row, and it opens the details screen with that store's
        // business id.
        assertEquals(105, next(search, StoreDetilsActivity.class).getIntExtra("businessId", 0));

        // the word is kept, shown the next time, and tapped back into the box
        SearchInputActivity again = start(SearchInputActivity.class, null);
        GridView history = again.findViewById(R.id.gv_search_history);
        // The word searched above is now the only history entry.
        assertEquals(1, history.getAdapter().getCount());
        history.performItemClick(null, 0, 0);
        assertEquals("超市", text(again.getWindow().getDecorView(), R.id.search_input));
        // Deleting the history empties the grid at once. A freshly started screen also shows none,
        // so the stored history is cleared too.
        click(again.getWindow().getDecorView(), R.id.search_delete);
        assertEquals(0, history.getAdapter().getCount());
        assertEquals(0, start(SearchInputActivity.class, null).<GridView>findViewById(R.id.gv_search_history).getAdapter().getCount());
    }

    @Test
    public void searchWithNoMatchShowsNothingFoundAndAllStoresPageToTheEnd() {
        login();
        SearchInputActivity search = start(SearchInputActivity.class, null);
        View root = search.getWindow().getDecorView();
        type(search, R.id.search_input, "不存在的店");
        click(root, R.id.home_search_all);
        waitFor(() -> search.findViewById(R.id.ll_search_nothing).getVisibility() == View.VISIBLE);

        // An empty search word lists all stores.
        type(search, R.id.search_input, "");
        click(root, R.id.home_search_all);
        RefreshListView list = search.findViewById(R.id.lv_search);
        // The first page fills 12 adapter rows, and one scroll to the end grows the list to 19. A
        // second scroll finds nothing more and shows a toast instead.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 12);
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getCount() == 19);
        scrollToEnd(list);
        waitForToast("暂无更多");
    }

    @Test
    public void storeDetailsShowHeaderShopTabDialEditAndReturnVisit() {
        login();
        StoreDetilsActivity details = start(StoreDetilsActivity.class, new Intent()
                .putExtra("key", PrefUtils.getString(app, "key", null)).putExtra("businessId", 104));
        View page = details.getWindow().getDecorView();
        // The header is filled asynchronously, so the phone and contact are read only after the
        // name has appeared.
        waitFor(() -> "安定门果蔬店".equals(text(page, R.id.name_store)));
        assertEquals("周涛", text(page, R.id.user_name));
        assertEquals("13911110004", text(page, R.id.store_tel));
        RefreshListView visits = details.findViewById(R.id.rlv_detail);
        waitFor(() -> visits.getAdapter() != null);
        pull(visits);
        assertToldOfItsRows(visits);

        // The shop tab shows the store's type, level and road from the same record.
        page.findViewById(R.id.radio_btn_stroedetils).performClick();
        waitFor(() -> "安定门果蔬店".equals(text(page, R.id.shop_name)));
        assertEquals("终端店", text(page, R.id.shop_type));
        assertEquals("A", text(page, R.id.shop_what_w));
        assertEquals("东直门线", text(page, R.id.shop_email));
        click(page, R.id.ll_edit);
        Intent edit = next(details, CustomerEditorActivity.class);
        // The edit intent carries the whole record under the editor extra, which is where
        // CustomerInputTest's storeRecord reads it.
        assertEquals(104, ((Visit_About_Data) edit.getSerializableExtra("editor")).Business_Id);

        click(page, R.id.iv_detail_tel);
        // The phone icon starts a dial intent for the store's number, not a direct call.
        Intent dial = next(details, null);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:13911110004"), dial.getData());
        click(page, R.id.iv_detail_editor);
        Intent visit = next(details, ReturnVisitEditActivity.class);
        assertEquals(104, visit.getIntExtra("businessId", 0));
        // The return-visit intent carries the store id with its conversion flag and industry id,
        // and ReturnVisitTest shows that these pick the result dialog.
        assertEquals(1, visit.getIntExtra("isConversion", -1));
        assertEquals(1, visit.getIntExtra("Industry_Id", 0));
    }

    @Test
    public void offlineStoreListAndStoreVisitsSaySoAndTheNextDragLoadsTheStores() {
        login();
        // With the server unreachable, the store list shows an error toast and hides its spinner.
        offline();
        StoreListActivity stores = start(StoreListActivity.class, new Intent().putExtra("postroadid", 2));
        waitForToast("请求数据出错！");
        assertEquals(View.GONE, stores.findViewById(R.id.pb_loading_fragment).getVisibility());
        StoreDetilsActivity details = start(StoreDetilsActivity.class, new Intent()
                .putExtra("key", PrefUtils.getString(app, "key", null)).putExtra("businessId", 104));
        // The details screen's loading spinner sits in the same parent as the visit list, and it
        // must also end up hidden.
        View visitsLoading = ((View) details.findViewById(R.id.rlv_detail).getParent()).findViewById(R.id.pb_loading_fragment);
        waitFor(() -> visitsLoading.getVisibility() == View.GONE);
        // Back online, one scroll to the end of the store list is enough to load its three stores.
        online();
        RefreshListView list = stores.findViewById(R.id.lv_small_store);
        scrollToEnd(list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3 + 2);
    }

    @Test
    public void roadStoresListSearchesInsideTheRoadAndOpensAStore() {
        login();
        StoreListActivity stores = start(StoreListActivity.class, new Intent().putExtra("postroadid", 2));
        RefreshListView list = stores.findViewById(R.id.lv_small_store);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3 + 2);
        // Searching within the road narrows its three stores to one match.
        type(stores, R.id.serach_store, "果蔬");
        click(stores.getWindow().getDecorView(), R.id.iv_store_search);
        assertToldOfItsRows(list);
        waitFor(() -> list.getAdapter().getCount() == 1 + 2);
        list.performItemClick(null, 1, 0);
        assertEquals(202, next(stores, StoreDetilsActivity.class).getIntExtra("businessId", 0));
        // The nothing-found panel stays hidden because a store matched.
        assertTrue(stores.findViewById(R.id.ll_search_nothing).getVisibility() != View.VISIBLE);
    }
}
