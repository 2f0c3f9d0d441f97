/*
 * Binds visit records to list rows, showing each record's shop name, its visit way and content,
 * and its input time. Rows reuse recycled views through a ViewHolder whose TextViews xUtils
 * injects once per inflated row.
 */
package cn.renvebex.salesman.adapter.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.renvebex.salesman.R;
import cn.renvebex.salesman.bean.home.visit.VisitList;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 拜访记录的适配器(首页更多拜访、店铺回访动态)
 */
public class HomeVisitAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Only a reference to the caller's list is kept, so later changes to it show up after
     * notifyDataSetChanged.
     */
    private ArrayList<VisitList> mList;

    public HomeVisitAdapter(ArrayList<VisitList> mDatas, Context context) {
        this.mContext = context;
        this.mList = mDatas;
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
        // The position doubles as the row id, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and injected only when no recycled view is offered; recycled rows
        // get their holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_home_visit, null);
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        VisitList visitList = mList.get(position);
        // Each VisitList needs a non-null Visit_Business, or binding this row throws.
        holder.tv_visit_store.setText(visitList.Visit_Business.Business_Name);
        // Way and content are joined with one space, for example way "A" and content "B" show as
        // "A B".
        holder.tv_visit_content.setText(visitList.Visit_Way + " " + visitList.Visit_Content);
        holder.tv_visit_time.setText(visitList.Visit_InputTime);
        return convertView;
    }

    /**
     * This holder caches the three TextViews so getView does not search the row again on reuse.
     */
    class ViewHolder {
        @ViewInject(R.id.tv_visit_store)
        private TextView tv_visit_store;
        @ViewInject(R.id.tv_visit_content)
        private TextView tv_visit_content;
        @ViewInject(R.id.tv_visit_time)
        private TextView tv_visit_time;
    }
}
