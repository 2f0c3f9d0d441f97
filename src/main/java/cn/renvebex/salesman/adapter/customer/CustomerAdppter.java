/*
 * Fills one list row per sales-channel record, showing the channel name, its store total, its
 * 15-day and 30-day no-deal counts and its today, yesterday, week and month figures taken from
 * sales_statistics. Each figure sits in a clickable layout. Clicking it opens the store list, the
 * no-deal list or the detail screen. The intent carries the channel's id or code, a flag naming
 * the period and the key given to the constructor. Inflated row views are reused through a
 * ViewHolder whose fields xUtils injects once and which is stored as the view's tag.
 */
package cn.renvebex.salesman.adapter.customer;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renvebex.salesman.R;
import cn.renvebex.salesman.activity.customer.CustomerDetilsActivity;
import cn.renvebex.salesman.activity.customer.CustomerNoDealActivity;
import cn.renvebex.salesman.activity.storelist.StoreListActivity;
import cn.renvebex.salesman.bean.home.customer.CustomerList;
import cn.renvebex.salesman.bean.home.customer.Datas;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 客户管理的适配器
 */
public class CustomerAdppter extends BaseAdapter {

    private Context mContext;
    private ArrayList<Datas> mList;
    /**
     * Passed unchanged as the "key" extra to every activity this adapter starts.
     */
    private String key;
    private String today;
    private String yesterday;
    private String week;
    private String month;


    /**
     * Keeps the caller's list itself rather than a copy, and it must be non-null because getCount
     * calls size on it.
     */
    public CustomerAdppter(Context context, ArrayList<Datas> data, String mKey) {
        this.mContext = context;
        this.mList = data;
        this.key = mKey;
    }

    @Override
    public int getCount() {
        // An empty list gives zero rows, so getView is never called.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the row position, so it changes whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means the list has no spare row to reuse, so a fresh item_customer
        // layout is inflated and bound once.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_customer, null);
            // Injection fills the holder's annotated fields by looking up their ids in the new
            // view. Tagging the view with the holder afterwards lets later reuses skip those
            // lookups.
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            // This method tags every view it inflates with a ViewHolder, so a recycled view's tag
            // can be cast back directly.
            holder = (ViewHolder) convertView.getTag();
        }
        final Datas datas = mList.get(position);

        //销售通路名称
        holder.email_name.setText(datas.postroad_name);

        //总店数
        holder.stores.setText(datas.buyer_total);

        //15天未成交数
        holder.fifteen_no_transaction.setText(datas.fifteen_day);

        //销售通路id
        final int postroad_Id = datas.postroad_id;
        //总店数监听
        holder.Rel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store list is keyed by the numeric channel id, while the no-deal and detail
                // screens below receive the string channel code instead.
                Intent intent = new Intent(mContext, StoreListActivity.class);
                intent.putExtra("key", key);
                intent.putExtra("postroadid", postroad_Id);
                mContext.startActivity(intent);
            }
        });

        //销售通路code
        final String postroad_code = datas.postroad_code;
        //15 天未成交 跳转
        holder.Rel_fifthteen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CustomerNoDealActivity.class);
                intent.putExtra("postroad_code", postroad_code);
                // Flag "15" asks the no-deal screen for the 15-day list, and the listener below
                // sends "30" for the 30-day one.
                intent.putExtra("flag", "15");
                intent.putExtra("key", key);
                mContext.startActivity(intent);
            }
        });

        //三十天未成交数
        holder.thirty_no_transaction.setText(datas.thirty_day);
        // Setting a new listener on every call replaces the one left by the record this recycled
        // view showed before.
        holder.Rel_thirty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CustomerNoDealActivity.class);
                intent.putExtra("postroad_code", postroad_code);
                intent.putExtra("flag", "30");
                intent.putExtra("key", key);
                mContext.startActivity(intent);
            }
        });

        //今天昨天 最近七天 最近一个月统计
        ArrayList<CustomerList> sales_statistics = datas.sales_statistics;
        // Each statistics entry is checked against all four period flags. An entry whose flag
        // matches none is skipped, and if two entries share a flag the later one's numbers and
        // listener replace the earlier ones. For example, entries flagged today and week fill and
        // wire only the today and week blocks. The list must be non-null for the loop to start.
        for (final CustomerList customerList : sales_statistics) {
            // Calling equals on the entry's flag means every entry needs a non-null flag.
            if (customerList.flag.equals("today")) {
                holder.today_numbers.setText(customerList.buyer_total);
                // The amount is shown as text behind a yuan sign, so a sales_amount of 120.5
                // appears as ¥120.5.
                holder.today_amount.setText("¥" + customerList.sales_amount);
                holder.Rel_today.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // All four period listeners open the same detail screen with the same code
                        // and key, and differ only in the flag extra.
                        Intent intent = new Intent(mContext, CustomerDetilsActivity.class);
                        intent.putExtra("postroad_code", postroad_code);
                        intent.putExtra("flag", "today");
                        intent.putExtra("key", key);
                        mContext.startActivity(intent);
                    }
                });
            }
            // The flag is compared using the exact spelling "yestoday", and that same spelling is
            // sent on as the extra.
            if (customerList.flag.equals("yestoday")) {
                holder.yesterday_numbers.setText(customerList.buyer_total);
                holder.yesterday_amount.setText("¥" + customerList.sales_amount);
                holder.Rel_yestoday.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, CustomerDetilsActivity.class);
                        intent.putExtra("postroad_code", postroad_code);
                        intent.putExtra("flag", "yestoday");
                        intent.putExtra("key", key);
                        mContext.startActivity(intent);
                    }
                });
            }
            if (customerList.flag.equals("week")) {
                holder.week_numbers.setText(customerList.buyer_total);
                holder.week_amount.setText("¥" + customerList.sales_amount);
                holder.Rel_week.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, CustomerDetilsActivity.class);
                        intent.putExtra("postroad_code", postroad_code);
                        intent.putExtra("flag", "week");
                        intent.putExtra("key", key);
                        mContext.startActivity(intent);
                    }
                });
            }
            if (customerList.flag.equals("month")) {
                holder.moth_numbers.setText(customerList.buyer_total);
                holder.moth_amount.setText("¥" + customerList.sales_amount);
                holder.Rel_month.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, CustomerDetilsActivity.class);
                        intent.putExtra("postroad_code", postroad_code);
                        intent.putExtra("flag", "month");
                        intent.putExtra("key", key);
                        mContext.startActivity(intent);
                    }
                });
            }
        }

        // The same view that was inflated or reused is returned, now holding this position's data
        // and listeners.
        return convertView;
    }

    /**
     * The annotated ids must exist in item_customer, since inject resolves each field against that
     * layout.
     */
    class ViewHolder {
        //通路  详情布局
        @ViewInject(R.id.Rel1)
        private RelativeLayout Rel1;
        @ViewInject(R.id.email_name)
        private TextView email_name;
        @ViewInject(R.id.stores)
        private TextView stores;

        @ViewInject(R.id.fifteen_no_transaction)
        private TextView fifteen_no_transaction;
        @ViewInject(R.id.Rel_fifthteen)
        private RelativeLayout Rel_fifthteen;

        @ViewInject(R.id.thirty_no_transaction)
        private TextView thirty_no_transaction;
        @ViewInject(R.id.Rel_thirty)
        private RelativeLayout Rel_thirty;

        @ViewInject(R.id.today_numbers)
        private TextView today_numbers;
        @ViewInject(R.id.today_amount)
        private TextView today_amount;
        @ViewInject(R.id.Rel_today)
        private RelativeLayout Rel_today;

        @ViewInject(R.id.yesterday_numbers)
        private TextView yesterday_numbers;
        @ViewInject(R.id.yesterday_amount)
        private TextView yesterday_amount;
        @ViewInject(R.id.Rel_yestoday)
        private RelativeLayout Rel_yestoday;

        @ViewInject(R.id.week_numbers)
        private TextView week_numbers;

        @ViewInject(R.id.week_amount)
        private TextView week_amount;
        @ViewInject(R.id.Rel_week)
        private RelativeLayout Rel_week;

        @ViewInject(R.id.moth_numbers)
        private TextView moth_numbers;
        @ViewInject(R.id.moth_amount)
        private TextView moth_amount;
        @ViewInject(R.id.Rel_month)
        private RelativeLayout Rel_month;
    }
}
