/*
 * Logs in, switches the main screen to the road tab and checks the road list: how many rows it
 * has, the first row's texts, and each row's towns text. That text starts fixed to two lines,
 * opens to its full laid-out height when the row's more icon is clicked and folds back on a second
 * click. Rows open independently, and the icon's drawable follows each row's state. Tapping a
 * row's small-store entry opens the store list for that road. Waiting, clicking and following the
 * next activity come from AppTest.
 */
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
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics measures text for real, and the line tops and heights compared below depend on
 * that.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WayTest extends AppTest {

    @Test
    public void roadsWithFiguresFoldTheirTownsAndOpenTheirStores() {
        MainActivity main = login();
        ((RadioGroup) main.findViewById(R.id.radio_group)).check(R.id.rb_way);
        ListView roads = main.findViewById(R.id.lv_way);
        // The list fills only after its data arrives, so the test waits for an adapter and at
        // least one laid-out child before it reads any row.
        waitFor(() -> roads.getAdapter() != null && roads.getChildCount() > 0);
        assertEquals(3, roads.getAdapter().getCount());
        View row = roads.getChildAt(0);
        assertEquals("东直门线", ((TextView) row.findViewById(R.id.tv_my_way1)).getText().toString());
        assertEquals("12家", ((TextView) row.findViewById(R.id.tv_store_num)).getText().toString());

        // the road cut by the list's lower edge opens to its own lines too
        View third = roads.getChildAt(2);
        TextView thirdTowns = third.findViewById(R.id.tv_countryside);
        // The folded height is set only after layout, so a positive height marks the row as ready.
        waitFor(() -> thirdTowns.getLayoutParams().height > 0);
        int thirdFolded = thirdTowns.getLayoutParams().height;
        click(third, R.id.iv_more);
        // The top of the line after the last one is where the last line ends, so adding the
        // paddings gives the whole text's height.
        int thirdFull = thirdTowns.getLayout().getLineTop(thirdTowns.getLineCount()) + thirdTowns.getCompoundPaddingTop() + thirdTowns.getCompoundPaddingBottom();
        assertTrue(thirdFull > thirdFolded);
        waitFor(() -> thirdTowns.getLayoutParams().height == thirdFull);
        click(third, R.id.iv_more);
        waitFor(() -> thirdTowns.getLayoutParams().height == thirdFolded);

        // each road's towns are fixed to two lines, then open to their own full height and fold back
        View second = roads.getChildAt(1);
        TextView towns = row.findViewById(R.id.tv_countryside);
        TextView secondTowns = second.findViewById(R.id.tv_countryside);
        waitFor(() -> towns.getLayoutParams().height > 0 && secondTowns.getLayoutParams().height > 0);
        int folded = towns.getLayoutParams().height;
        // The top of line index 2 is where the second line ends, so this checks that the folded
        // height holds exactly two lines plus padding.
        assertEquals(towns.getLayout().getLineTop(2) + towns.getCompoundPaddingTop() + towns.getCompoundPaddingBottom(), folded);
        click(row, R.id.iv_more);
        waitFor(() -> towns.getLayoutParams().height == fullHeight(towns));
        assertTrue(fullHeight(towns) > folded);
        assertEquals(R.drawable.packup, shadowOf(((ImageView) row.findViewById(R.id.iv_more)).getDrawable()).getCreatedFromResId());
        click(second, R.id.iv_more);
        waitFor(() -> secondTowns.getLayoutParams().height == fullHeight(secondTowns));
        assertEquals(R.drawable.packup, shadowOf(((ImageView) second.findViewById(R.id.iv_more)).getDrawable()).getCreatedFromResId());
        click(row, R.id.iv_more);
        waitFor(() -> towns.getLayoutParams().height == folded);
        assertEquals(R.drawable.more, shadowOf(((ImageView) row.findViewById(R.id.iv_more)).getDrawable()).getCreatedFromResId());
        // Folding the first row must leave the second one open, so each row keeps its own state.
        assertEquals(fullHeight(secondTowns), secondTowns.getLayoutParams().height);

        click(row, R.id.tv_small_store);
        // The first row's road id must reach the store list; the default of 0 shows up as a
        // failure when the extra is missing.
        assertEquals(1, next(main, StoreListActivity.class).getIntExtra("postroadid", 0));
    }

    /** The height of all the towns' lines. */
    private static int fullHeight(TextView towns) {
        return towns.getLayout().getHeight() + towns.getCompoundPaddingTop() + towns.getCompoundPaddingBottom();
    }
}
