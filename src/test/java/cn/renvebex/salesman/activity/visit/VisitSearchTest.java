/*
 * Drives the visit search screen end to end. It waits for the road spinner to fill, switches to
 * the second road, searches with an empty box and then with a keyword, and opens the single
 * matching store. It then checks the two failure paths: a request made with the network off, and a
 * keyword that matches nothing. Last, it opens the screen afresh to check that the typed keywords
 * were kept as this screen's own history while the home search history stays empty. Each step
 * waits on the UI, except the one fixed pause before the history check.
 */
package cn.renvebex.salesman.activity.visit;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.renvebex.salesman.AppTest;
import cn.renvebex.salesman.R;
import cn.renvebex.salesman.activity.home.SearchInputActivity;
import cn.renvebex.salesman.activity.storedetils.StoreDetilsActivity;
import cn.renvebex.salesman.widget.RefreshListView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class VisitSearchTest extends AppTest {

    @Test
    public void searchOnTheChosenRoadKeepsItsOwnHistoryAndOpensAStore() throws InterruptedException {
        login();
        VisitSearchActivity search = start(VisitSearchActivity.class, null);
        View root = search.getWindow().getDecorView();
        Spinner roads = search.findViewById(R.id.spinner_road);
        // Two roads are expected, and the first one is preselected, which the next assertion
        // checks before switching.
        waitFor(() -> roads.getAdapter() != null && roads.getAdapter().getCount() == 2);
        assertEquals("东直门线", roads.getSelectedItem());
        roads.setSelection(1);
        // the spinner's listener picks the road once the choice is laid out (and paints it white)
        waitFor(() -> roads.getSelectedView() != null && "崇文门线".equals(((TextView) roads.getSelectedView()).getText().toString())
                && ((TextView) roads.getSelectedView()).getCurrentTextColor() == 0xFFFFFFFF);

        click(root, R.id.visit_search_all);
        RefreshListView list = search.findViewById(R.id.lv_visit_search);
        // With no keyword typed, the chosen road returns all its stores; the count is written as 3
        // rows plus 2 more adapter entries.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3 + 2);
        type(search, R.id.visit_search_input, "果蔬");
        click(root, R.id.visit_search_all);
        assertToldOfItsRows(list);
        // The keyword narrows the road's stores to one, again counted together with the 2 further
        // entries.
        waitFor(() -> list.getAdapter().getCount() == 1 + 2);
        // Adapter position 1 is expected to be the matching store, whose intent must carry
        // business id 202.
        list.performItemClick(null, 1, 0);
        assertEquals(202, next(search, StoreDetilsActivity.class).getIntExtra("businessId", 0));

        // A failed request must surface as a toast; the network is restored before the next search
        // so the nothing-found view can appear.
        offline();
        click(root, R.id.visit_search_all);
        waitForToast("请求数据出错！");
        online();
        type(search, R.id.visit_search_input, "无此店");
        click(root, R.id.visit_search_all);
        waitFor(() -> search.findViewById(R.id.ll_search_nothing).getVisibility() == View.VISIBLE);

        // the words are kept for this screen, not for the home search
        VisitSearchActivity again = start(VisitSearchActivity.class, null);
        // the search made on opening has no road yet and is refused, so the history stays shown
        Spinner againRoads = again.findViewById(R.id.spinner_road);
        waitFor(() -> againRoads.getAdapter() != null);
        // No view state changes here to wait on, so the test sleeps and then drains the main
        // looper before checking that the history is still visible.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_history_search).getVisibility());
        GridView history = again.findViewById(R.id.gv_search_history);
        assertEquals(2, history.getAdapter().getCount());
        // Tapping entry 0 must put that keyword back into the input box.
        history.performItemClick(null, 0, 0);
        assertEquals("果蔬", ((TextView) again.findViewById(R.id.visit_search_input)).getText().toString());
        // The home search screen has a separate history, so it must show none of these entries.
        assertEquals(0, start(SearchInputActivity.class, null).<GridView>findViewById(R.id.gv_search_history).getAdapter().getCount());
    }
}
