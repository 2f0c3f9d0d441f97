/*
 * Checks the visit tab's nearby-store list against a location fix. gpsAt is given a position and a
 * condition to wait on. A fix among the stores matches some of them, a fix far away matches none,
 * and the heading states the count in both cases. A row's buttons open the dialer, a return visit
 * for the same store as a tap on the row, and the customer editor; the search icon opens the visit
 * search.
 */
package cn.renvebex.salesman.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.renvebex.salesman.AppTest;
import cn.renvebex.salesman.MainActivity;
import cn.renvebex.salesman.R;
import cn.renvebex.salesman.activity.home.CustomerEditorActivity;
import cn.renvebex.salesman.activity.return_visit_edit.ReturnVisitEditActivity;
import cn.renvebex.salesman.activity.storedetils.StoreDetilsActivity;
import cn.renvebex.salesman.activity.visit.VisitSearchActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class VisitTest extends AppTest {

    @Test
    public void nearbyStoresAfterAFixOpenDialEditAndVisit() {
        MainActivity main = login();
        ((RadioGroup) main.findViewById(R.id.radio_group)).check(R.id.rb_visit);
        View root = main.getWindow().getDecorView();
        ListView list = main.findViewById(R.id.lv_visit_about);
        gpsAt(116.4230, 39.9400, () -> list.getAdapter() != null);
        int count = list.getAdapter().getCount();
        // The count must be at least one and below 17.
        assertTrue(count > 0 && count < 17);
        // The heading embeds the same count as the adapter.
        assertEquals("根据您的位置，为您匹配了以下" + count + "个小店:", text(root, R.id.coordinate));

        list.performItemClick(null, 0, 0);
        Intent store = next(main, StoreDetilsActivity.class);
        View row = list.getAdapter().getView(0, null, list);
        click(row, R.id.phone);
        assertEquals(Intent.ACTION_DIAL, next(main, null).getAction());
        click(row, R.id.visit_img);
        // The visit button must pass the same business id as a tap on row 0. The -1 default makes
        // a missing extra fail rather than match the 0 default above.
        assertEquals(store.getIntExtra("businessId", 0), next(main, ReturnVisitEditActivity.class).getIntExtra("businessId", -1));
        click(row, R.id.visit_about_stores);
        next(main, CustomerEditorActivity.class);

        click(root, R.id.visit_search_img);
        next(main, VisitSearchActivity.class);
    }

    @Test
    public void aFixFarFromEveryStoreMatchesNone() {
        MainActivity main = login();
        ((RadioGroup) main.findViewById(R.id.radio_group)).check(R.id.rb_visit);
        ListView list = main.findViewById(R.id.lv_visit_about);
        gpsAt(121.47, 31.23, () -> list.getAdapter() != null);
        // A fix far from every store still gets an adapter, but it has no rows, and the heading
        // says 0.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("根据您的位置，为您匹配了以下0个小店:", text(main.getWindow().getDecorView(), R.id.coordinate));
    }
}
