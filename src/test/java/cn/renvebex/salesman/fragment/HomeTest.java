/*
 * Covers the home tab: the per-road statistics, the date label for today, the current week and
 * earlier periods, the recent-visit strip with its paged list of more visits, that list's offline
 * path, and the shortcuts to other tabs and screens. Expected labels are computed from the local
 * clock with the MD pattern, so they move with the day the test runs. Moving between periods is
 * checked through the left and right arrows. The right arrow has no click listener on the current
 * week and has one once the view is on a past day.
 */
package cn.renvebex.salesman.fragment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.renvebex.salesman.AppTest;
import cn.renvebex.salesman.MainActivity;
import cn.renvebex.salesman.R;
import cn.renvebex.salesman.activity.home.CustomerInputActivity;
import cn.renvebex.salesman.activity.home.HomeVisitMoreActivity;
import cn.renvebex.salesman.activity.home.SearchInputActivity;
import cn.renvebex.salesman.activity.storedetils.StoreDetilsActivity;
import cn.renvebex.salesman.utils.PrefUtils;
import cn.renvebex.salesman.widget.RefreshListView;

import java.time.LocalDate;
import java.time.DayOfWeek;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class HomeTest extends AppTest {

    /**
     * Two-digit month and two-digit day joined by a dot, as the date label shows them.
     */
    private static final DateTimeFormatter MD = DateTimeFormatter.ofPattern("MM.dd");

    @Test
    public void statisticsPerRoadForTodayWeekAndPeriodsBefore() {
        MainActivity main = login();
        ListView roads = main.findViewById(R.id.lv_way_info);
        waitFor(() -> roads.getAdapter() != null);
        // Three roads appear in the statistics list.
        assertEquals(3, roads.getAdapter().getCount());
        LocalDate today = LocalDate.now();
        assertEquals("今天" + today.format(MD), text(main.getWindow().getDecorView(), R.id.tv_home_date1));

        // a tap, as the user does: RadioGroup.check() would call the listener for both buttons
        main.findViewById(R.id.rb_weeks).performClick();
        // with(MONDAY) gives the Monday of the week that holds today, even on a Sunday, when it
        // goes back six days; the label runs from that Monday to Monday plus 6.
        LocalDate monday = today.with(DayOfWeek.MONDAY);
        String week = monday.format(MD) + " - " + monday.plusDays(6).format(MD);
        waitFor(() -> week.equals(text(main.getWindow().getDecorView(), R.id.tv_home_date1)));
        // the current week has no later period to move to
        assertFalse(main.findViewById(R.id.iv_right_bar).hasOnClickListeners());

        click(main.getWindow().getDecorView(), R.id.iv_left_bar);
        // One step back gives the previous Monday through the day before this Monday, the seven
        // days before the current week.
        String before = monday.minusWeeks(1).format(MD) + " - " + monday.minusDays(1).format(MD);
        waitFor(() -> before.equals(text(main.getWindow().getDecorView(), R.id.tv_home_date1)));
        click(main.getWindow().getDecorView(), R.id.iv_right_bar);
        waitFor(() -> week.equals(text(main.getWindow().getDecorView(), R.id.tv_home_date1)));
    }

    @Test
    public void dayBeforeTodayShowsItsDateAndSumsItsOrders() {
        MainActivity main = login();
        ListView roads = main.findViewById(R.id.lv_way_info);
        waitFor(() -> roads.getAdapter() != null);
        View first = roads.getAdapter().getView(0, null, roads);
        // Today's first road shows 3 orders totalling 1330.50, the same figures as the first road
        // on the customer tab.
        assertEquals("3", ((TextView) first.findViewById(R.id.tv_item_order)).getText().toString());
        assertEquals("1330.50", ((TextView) first.findViewById(R.id.tv_item_sales)).getText().toString());

        click(main.getWindow().getDecorView(), R.id.iv_left_bar);
        String yesterday = LocalDate.now().minusDays(1).format(MD);
        // In day mode the left arrow steps back exactly one day.
        waitFor(() -> yesterday.equals(text(main.getWindow().getDecorView(), R.id.tv_home_date1)));
        View day = roads.getAdapter().getView(0, null, roads);
        assertEquals("329.00", ((TextView) day.findViewById(R.id.tv_item_sales)).getText().toString());
        // Once the view is on a past day, the right arrow gets a listener so it can move forward.
        assertTrue(main.findViewById(R.id.iv_right_bar).hasOnClickListeners());
    }

    @Test
    public void recentVisitsOpenStoreAndMoreListPagesToTheEndAndTapsNoStrip() {
        MainActivity main = login();
        View root = main.getWindow().getDecorView();
        // The strip is ready once its second entry, ll_visit2, becomes visible.
        waitFor(() -> root.findViewById(R.id.ll_visit2).getVisibility() == View.VISIBLE);
        assertEquals("东直门便利店", text(root, R.id.tv_visit_store1));
        assertEquals("扫码识别 补货饮料两箱", text(root, R.id.tv_visit_content1));
        click(root, R.id.rl_visit1);
        // The first recent visit belongs to store 101.
        assertEquals(101, next(main, StoreDetilsActivity.class).getIntExtra("businessId", 0));

        click(root, R.id.rl_more);
        HomeVisitMoreActivity more = start(HomeVisitMoreActivity.class, next(main, HomeVisitMoreActivity.class));
        RefreshListView list = more.findViewById(R.id.refresh_home_visit);
        // The more-visits list starts at 12 entries, grows to 14 after one scroll to the end, and
        // then reports that there is no more.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 12);
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getCount() == 14);
        scrollToEnd(list);
        waitForToast("暂无更多");
        pull(list);
        assertToldOfItsRows(list);
        // A pull reloads from the first page, back to 12.
        waitFor(() -> list.getAdapter().getCount() == 12);
        // a tap on the list's top edge, above the first row, opens the first row's store
        long t = android.os.SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, at y = 1 make one tap.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 1, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 1, 0));
        assertEquals(101, next(more, StoreDetilsActivity.class).getIntExtra("businessId", 0));
    }

    @Test
    public void visitsListSaysWhenOfflineAndTheNextDragLoadsTheFirstPage() {
        login();
        offline();
        // The screen is started directly with the saved login key while offline, so its first load
        // fails.
        HomeVisitMoreActivity more = start(HomeVisitMoreActivity.class, new Intent().putExtra("key", PrefUtils.getString(app, "key", null)));
        waitForToast("请求数据出错！");
        // The failed load must still hide the loading indicator.
        assertEquals(View.GONE, more.findViewById(R.id.pb_loading_fragment).getVisibility());
        online();
        RefreshListView list = more.findViewById(R.id.refresh_home_visit);
        // After going online, a scroll to the end is enough to load the first page of 12 entries.
        scrollToEnd(list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 12);
    }

    @Test
    public void shortcutsSwitchTabsAndOpenScreens() {
        MainActivity main = login();
        View root = main.getWindow().getDecorView();
        ViewPager pager = main.findViewById(R.id.vp_content);
        click(root, R.id.tv_my_way);
        // The route shortcut moves the pager to page 3 and also checks the matching bottom button,
        // so the two stay in step.
        assertEquals(3, pager.getCurrentItem());
        assertEquals(R.id.rb_way, ((RadioGroup) main.findViewById(R.id.radio_group)).getCheckedRadioButtonId());
        ((RadioGroup) main.findViewById(R.id.radio_group)).check(R.id.rb_home);
        // The home button is checked first, because the shortcuts sit on the home page.
        click(root, R.id.tv_write);
        // The write shortcut moves the pager to page 2.
        assertEquals(2, pager.getCurrentItem());
        ((RadioGroup) main.findViewById(R.id.radio_group)).check(R.id.rb_home);
        click(root, R.id.tv_customer_input);
        // The customer-input screen is told, through its TAG extra, that it was opened from home.
        assertEquals("home", next(main, CustomerInputActivity.class).getStringExtra("TAG"));
        click(root, R.id.search_input);
        assertNotNull(next(main, SearchInputActivity.class));
    }
}
