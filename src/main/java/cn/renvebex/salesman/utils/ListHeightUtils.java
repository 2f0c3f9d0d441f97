/*
 * Sets a ListView's fixed height to the sum of all its rows, so that it shows every row inside a
 * scrolling parent.
 */
package cn.renvebex.salesman.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListHeightUtils {

    /**
     * 按所有条目高度设置ListView高度,以便嵌套在滚动页面中
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Every row is built fresh from the adapter, without recycling, so the cost grows with
            // the item count.
            View item = adapter.getView(i, null, listView);
            // measure(0, 0) means unspecified width and height, so each row reports its natural
            // size.
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows: for example, 3 rows of 50 px with a 2 px divider give
        // 150 + 2 × 2 = 154.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }
}
