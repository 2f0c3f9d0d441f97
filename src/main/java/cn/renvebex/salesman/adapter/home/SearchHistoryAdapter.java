/*
 * Shows each stored search-history string as one row, reusing the recycled view when one is
 * offered.
 */
package cn.renvebex.salesman.adapter.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.renvebex.salesman.R;

import java.util.List;

/**
 * 搜索历史的适配器
 */
public class SearchHistoryAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Only a reference to the caller's list is kept; updates need notifyDataSetChanged.
     */
    private List<String> mList;

    public SearchHistoryAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation happens only for the first rows; recycled views are reused as they are.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_search_history, null);
        }
        ((TextView) convertView).setText(mList.get(position));
        // The cast relies on the root of item_search_history being a TextView.
        return convertView;
    }
}
