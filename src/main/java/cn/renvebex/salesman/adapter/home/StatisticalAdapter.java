/*
 * Shows per-channel sales statistics, one row per StatisticalContent, in the item_home_way layout.
 * Each row shows store totals, visit counts, goods counts, amounts and percentages. Rows reuse
 * inflated views through an xUtils-injected ViewHolder stored as the view's tag.
 */
package cn.renvebex.salesman.adapter.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.renvebex.salesman.R;
import cn.renvebex.salesman.bean.home.statistical.StatisticalContent;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class StatisticalAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<StatisticalContent> mList;
    private String postcode;

    /**
     * The list is kept as passed and must be non-null, since getCount calls size on it.
     */
    public StatisticalAdapter(Context context, ArrayList<StatisticalContent> list) {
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
        ViewHolder holder = null;
        // Inflating and injecting happen only when no recycled view is offered. Otherwise the
        // holder is read back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_home_way, null);
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        StatisticalContent statisticalContent = mList.get(position);
        holder.tv_item_way.setText(statisticalContent.postroad_name);
        // The store total is wrapped in a label and a unit, so a buyer_total of 12 appears as 总店数:
        // 12家.
        holder.tv_item_all_num.setText("总店数: "+statisticalContent.buyer_total+"家");
        // The visit count gets only the 家 unit, with no label.
        holder.tv_item_visit_num.setText(statisticalContent.buyer_visit+"家");
        // From here on, values are shown exactly as received. Any unit or percent sign must
        // already be part of the data.
        holder.tv_item_goods_num.setText(statisticalContent.active_goods);
        holder.tv_item_sales.setText(statisticalContent.sales_amount);
        holder.tv_item_proportion_way.setText(statisticalContent.postroad_percentage);
        holder.tv_item_coverage.setText(statisticalContent.visit_percetage);
        holder.tv_item_goods_sales.setText(statisticalContent.active_goods_amount);
        holder.tv_item_order.setText(statisticalContent.agency_order);
        holder.tv_item_proportion_sales.setText(statisticalContent.active_goods_percentage);
        return convertView;
    }

    /**
     * Each annotated id must exist in item_home_way so injection can bind the field.
     */
    class ViewHolder {
        @ViewInject(R.id.tv_item_way)
        private TextView tv_item_way;

        @ViewInject(R.id.tv_item_all_num)
        private TextView tv_item_all_num;

        @ViewInject(R.id.tv_item_visit_num)
        private TextView tv_item_visit_num;

        @ViewInject(R.id.tv_item_goods_num)
        private TextView tv_item_goods_num;

        @ViewInject(R.id.tv_item_sales)
        private TextView tv_item_sales;

        @ViewInject(R.id.tv_item_proportion_way)
        private TextView tv_item_proportion_way;

        @ViewInject(R.id.tv_item_coverage)
        private TextView tv_item_coverage;

        @ViewInject(R.id.tv_item_goods_sales)
        private TextView tv_item_goods_sales;

        @ViewInject(R.id.tv_item_order)
        private TextView tv_item_order;

        @ViewInject(R.id.tv_item_proportion_sales)
        private TextView tv_item_proportion_sales;
    }
}
