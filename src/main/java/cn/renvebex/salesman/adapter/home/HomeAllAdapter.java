/*
 * Lists orders, one row per DataHome record, in the item_home_all layout. Row views are reused
 * through an xUtils-injected ViewHolder kept as each view's tag. Most fields are shown behind a
 * fixed Chinese label.
 */
package cn.renvebex.salesman.adapter.home;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.renvebex.salesman.R;
import cn.renvebex.salesman.bean.home.home_all.DataHome;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class HomeAllAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<DataHome> mData;

    /**
     * The FragmentActivity is stored as the Context that inflates each row, and the data list must
     * be non-null for getCount.
     */
    public HomeAllAdapter(ArrayList<DataHome> data, FragmentActivity activity) {
        this.mContext = activity;
        this.mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A reused view already holds its injected ViewHolder, so inflation and lookup happen only
        // for new views.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_home_all, null);
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DataHome data = mData.get(position);
        // Labels are joined to the raw values by string concatenation. For example, an
        // order_amount of 58 is shown as 金额：58元.
        holder.order_sn.setText("订单编号："+data.order_sn);
        holder.order_state.setText(data.order_state);
        holder.add_time.setText("下单时间："+data.add_time);
        holder.receiver.setText("收 货 人："+data.receiver);
        // The phone number and order state are shown bare, with no label added.
        holder.receiver_mb_phone.setText(data.receiver_mb_phone);
        holder.delivery_address.setText("收货地址："+data.delivery_address);
        holder.order_amount.setText("金额："+data.order_amount+"元");

        return convertView;
    }

    class ViewHolder {
        @ViewInject(R.id.order_sn)
        TextView order_sn;

        @ViewInject(R.id.order_state)
        TextView order_state;

        @ViewInject(R.id.add_time)
        TextView add_time;

        @ViewInject(R.id.receiver)
        TextView receiver;

        @ViewInject(R.id.receiver_mb_phone)
        TextView receiver_mb_phone;

        @ViewInject(R.id.delivery_address)
        TextView delivery_address;

        @ViewInject(R.id.order_amount)
        TextView order_amount;
    }
}
