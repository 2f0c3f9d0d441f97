package cn.renvebex.salesman.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.renvebex.salesman.AppTest;
import cn.renvebex.salesman.MainActivity;
import cn.renvebex.salesman.R;
import cn.renvebex.salesman.activity.storelist.StoreListActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class WayTest extends AppTest {

    @Test
    public void roadsWithFiguresFoldTheirTownsAndOpenTheirStores() {
        MainActivity main = login();
        ((RadioGroup) main.findViewById(R.id.radio_group)).check(R.id.rb_way);
        ListView roads = main.findViewById(R.id.lv_way);
        waitFor(() -> roads.getAdapter() != null && roads.getChildCount() > 0);
        assertEquals(3, roads.getAdapter().getCount());
        View row = roads.getChildAt(0);
        assertEquals("东直门线", ((TextView) row.findViewById(R.id.tv_my_way1)).getText().toString());
        assertEquals("12家", ((TextView) row.findViewById(R.id.tv_store_num)).getText().toString());

        TextView towns = row.findViewById(R.id.tv_countryside);
        waitFor(() -> towns.getLayoutParams().height > 0);
        int folded = towns.getLayoutParams().height;
        ImageView more = row.findViewById(R.id.iv_more);
        // the towns are fixed to their folded height, then animated open and closed again
        click(row, R.id.iv_more);
        assertEquals(R.drawable.packup, shadowOf(more.getDrawable()).getCreatedFromResId());
        click(row, R.id.iv_more);
        waitFor(() -> towns.getLayoutParams().height == folded);
        assertEquals(R.drawable.more, shadowOf(more.getDrawable()).getCreatedFromResId());

        click(row, R.id.tv_small_store);
        assertEquals(1, next(main, StoreListActivity.class).getIntExtra("postroadid", 0));
    }
}
