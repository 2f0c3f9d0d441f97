/*
 * Checks the customer tab and the screens it opens, using the first road row of that tab as the
 * entry point. firstRoad selects the tab and waits until the road list has laid out a child, so
 * every test reads or clicks a real row view. The pager tests reach a page's list through list,
 * which matches attached fragments by the class the pager's adapter gives for that page. List
 * counts are written as expected rows plus 2.
 */
package cn.renvebex.salesman.fragment;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.renvebex.salesman.AppTest;
import cn.renvebex.salesman.MainActivity;
import cn.renvebex.salesman.R;
import cn.renvebex.salesman.activity.customer.CustomerDetilsActivity;
import cn.renvebex.salesman.activity.customer.CustomerNoDealActivity;
import cn.renvebex.salesman.activity.return_visit_edit.ReturnVisitEditActivity;
import cn.renvebex.salesman.activity.storelist.StoreListActivity;
import cn.renvebex.salesman.widget.RefreshListView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CustomerTest extends AppTest {

    /** The first road's row of the customer tab. */
    private View firstRoad(MainActivity main) {
        ((RadioGroup) main.findViewById(R.id.radio_group)).check(R.id.rb_customer);
        ListView roads = main.findViewById(R.id.customer_list);
        // The wait covers getChildCount as well as the adapter, because getChildAt(0) returns null
        // until the list has laid out its rows.
        waitFor(() -> roads.getAdapter() != null && roads.getChildCount() > 0);
        return roads.getChildAt(0);
    }

    @Test
    public void roadFiguresAndTheirStores() {
        MainActivity main = login();
        View row = firstRoad(main);
        assertEquals("东直门线", text(row, R.id.email_name));
        assertEquals("12", text(row, R.id.stores));
        assertEquals("3", text(row, R.id.today_numbers));
        assertEquals("¥1330.50", text(row, R.id.today_amount));
        // The order count must sit above the amount in the row's layout, not beside it.
        assertTrue(row.findViewById(R.id.today_numbers).getBottom() <= row.findViewById(R.id.today_amount).getTop());
        assertEquals("¥329.00", text(row, R.id.yesterday_amount));
        // no order in the last 15 days: 102 103 106 107 109 111 112; in the last 30: 103 106 107 109 112
        assertEquals("7", text(row, R.id.fifteen_no_transaction));
        // Stores 102 and 111 ordered between 15 and 30 days ago, so the 30-day figure drops them:
        // 7 - 2 = 5.
        assertEquals("5", text(row, R.id.thirty_no_transaction));
        click(row, R.id.Rel1);
        // The road row passes its road id, here 1, to the store list.
        assertEquals(1, next(main, StoreListActivity.class).getIntExtra("postroadid", 0));
    }

    @Test
    public void roadOrdersOpenOnTheTappedTabPageToTheEndAndRefreshFromTheFirstPage() {
        MainActivity main = login();
        click(firstRoad(main), R.id.Rel_yestoday);
        Intent intent = next(main, CustomerDetilsActivity.class);
        // The yesterday cell passes its flag, and the orders screen opens on page 1 to match it.
        assertEquals("yestoday", intent.getStringExtra("flag"));
        CustomerDetilsActivity orders = start(CustomerDetilsActivity.class, intent);
        ViewPager pager = orders.findViewById(R.id.vp_customer);
        assertEquals(1, pager.getCurrentItem());
        waitFor(() -> list(pager, 1) != null && list(pager, 1).getAdapter() != null);
        // Two orders yesterday, plus the 2 further entries.
        assertEquals(2 + 2, list(pager, 1).getAdapter().getCount());

        ((RadioGroup) orders.findViewById(R.id.radio_group_customer)).check(R.id.rb_month);
        // Checking the month button moves the pager to page 3.
        assertEquals(3, pager.getCurrentItem());
        waitFor(() -> list(pager, 3) != null && list(pager, 3).getAdapter() != null);
        RefreshListView month = list(pager, 3);
        // The first page holds 10 orders; scrolling to the end loads the remaining 4 for 14, and a
        // further scroll finds nothing more and shows a toast.
        assertEquals(10 + 2, month.getAdapter().getCount());
        scrollToEnd(month);
        waitFor(() -> month.getAdapter().getCount() == 14 + 2);
        scrollToEnd(month);
        waitForToast("暂无更多");
        // Pulling to refresh reloads from the first page, so the count falls back from 14 to 10
        // rows.
        pull(month);
        assertToldOfItsRows(month);
        waitFor(() -> month.getAdapter().getCount() == 10 + 2);
    }

    @Test
    public void offlineCustomerTabAndRoadOrdersStopLoading() {
        MainActivity main = login();
        click(firstRoad(main), R.id.Rel_yestoday);
        Intent intent = next(main, CustomerDetilsActivity.class);
        offline();
        MainActivity again = start(MainActivity.class, null);
        // The customer fragment is found among the restarted activity's fragments; its loading
        // indicator must end hidden even though the road request fails offline.
        View customersLoading = again.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CustomerFragment).findFirst().get().getView().findViewById(R.id.pb_loading_fragment);
        waitFor(() -> customersLoading.getVisibility() == View.GONE);
        CustomerDetilsActivity orders = start(CustomerDetilsActivity.class, intent);
        ViewPager pager = orders.findViewById(R.id.vp_customer);
        waitFor(() -> list(pager, 1) != null);
        // The indicator is looked up in the list's parent view, so the failing orders request must
        // hide it too.
        View ordersLoading = ((View) list(pager, 1).getParent()).findViewById(R.id.pb_loading_fragment);
        waitFor(() -> ordersLoading.getVisibility() == View.GONE);
    }

    /** The list of the page the pager made with that fragment class. */
    private static RefreshListView list(ViewPager pager, int page) {
        // The instance getItem returns is used only for its class. The live fragment of that class
        // that has a view is looked up in the manager, and if two pages shared a class, the first
        // one found would be returned.
        Class<?> type = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getClass();
        for (Fragment f : ((FragmentActivity) pager.getContext()).getSupportFragmentManager().getFragments()) {
            if (f.getClass() == type && f.getView() != null) {
                return f.getView().findViewById(R.id.refresh_list_view);
            }
        }
        // Null until the page's fragment has created its view, which is the condition callers wait
        // on.
        return null;
    }

    @Test
    public void storesWithNoDealOpenOnTheirTabDialAndOpenAReturnVisit() {
        MainActivity main = login();
        click(firstRoad(main), R.id.Rel_thirty);
        Intent intent = next(main, CustomerNoDealActivity.class);
        CustomerNoDealActivity noDeal = start(CustomerNoDealActivity.class, intent);
        ViewPager pager = noDeal.findViewById(R.id.vp_no_deal);
        // The thirty-day cell opens the no-deal screen on page 1.
        assertEquals(1, pager.getCurrentItem());
        waitFor(() -> list(pager, 1) != null && list(pager, 1).getAdapter() != null);
        RefreshListView thirty = list(pager, 1);
        assertEquals(5 + 2, thirty.getAdapter().getCount());
        // Position 1 holds the first store row; its view is built straight from the adapter rather
        // than taken from the laid-out list.
        View row = thirty.getAdapter().getView(1, null, thirty);
        assertEquals("和平里餐馆", text(row, R.id.store_names));
        click(row, R.id.store_call);
        // The call button starts an intent whose data is the store's tel: URI.
        assertEquals(Uri.parse("tel:13911110003"), next(noDeal, null).getData());
        click(row, R.id.store_edit);
        Intent visit = next(noDeal, ReturnVisitEditActivity.class);
        assertEquals(103, visit.getIntExtra("businessId", 0));
        // The return-visit screen receives the store's id and industry as ints and its X
        // coordinate as a string.
        assertEquals(1, visit.getIntExtra("Industry_Id", 0));
        assertEquals("116.4180", visit.getStringExtra("Business_AddressX"));

        ((RadioGroup) noDeal.findViewById(R.id.radio_group_no_deal)).check(R.id.rb_fifteen);
        waitFor(() -> list(pager, 0) != null && list(pager, 0).getAdapter() != null);
        // The fifteen-day page is index 0 and shows 7 stores, matching the 15-day figure on the
        // road row.
        assertEquals(7 + 2, list(pager, 0).getAdapter().getCount());
    }
}
