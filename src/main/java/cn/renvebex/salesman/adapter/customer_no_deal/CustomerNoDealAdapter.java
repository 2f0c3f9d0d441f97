/*
 * Shows one row per store that has not closed a deal, with its name, address, contact person and
 * phone number. Each row has two icons. The edit icon opens ReturnVisitEditActivity with the
 * store's ids, conversion flag, coordinates and the adapter's key. The call icon opens the phone
 * dialer with the store's number filled in. Row views are reused through a ViewHolder that xUtils
 * injects once and keeps as the view's tag. Unlike the customer adapter, the constructor takes the
 * list first and the context second.
 */
package cn.renvebex.salesman.adapter.customer_no_deal;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renvebex.salesman.R;
import cn.renvebex.salesman.activity.return_visit_edit.ReturnVisitEditActivity;
import cn.renvebex.salesman.bean.home.customer_no_deal.DataNoDeal;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 客户召回
 */
public class CustomerNoDealAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<DataNoDeal> mList;

    /**
     * The list must be non-null because getCount calls size on it.
     */
    public CustomerNoDealAdapter(ArrayList<DataNoDeal> mNoData, Context context, String mKey) {
        this.mContext = context;
        this.mList = mNoData;
        this.key = mKey;
    }

    /**
     * Declared after the constructor but still set by it, and forwarded as the "key" extra when
     * the edit screen opens.
     */
    private String key;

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
        // Only a fresh view is inflated and injected. A reused one gets its holder back from the
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_cutomer_nodeal_all, null);
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DataNoDeal dataNoDeal = mList.get(position);
        holder.store_names.setText(dataNoDeal.Business_Name);
        holder.store_address.setText(dataNoDeal.Business_Address);
        holder.person_name.setText(dataNoDeal.Business_Contacts);
        holder.person_tel.setText(dataNoDeal.Business_TelA);

        // These values are copied into final locals so each click listener keeps this row's
        // record, even after the view is later reused for another position.
        final int Industry_Id = dataNoDeal.Business_PIndustryId;
        final int isConversion = dataNoDeal.Business_IsConversion;
        final int businessId = dataNoDeal.Business_Id;
        final String address_x = dataNoDeal.Business_AddressX;
        final String address_y = dataNoDeal.Business_AddressY;

        //店铺编辑
        holder.store_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ReturnVisitEditActivity.class);
                intent.putExtra("key", key);
                intent.putExtra("isConversion", isConversion);
                intent.putExtra("Industry_Id", Industry_Id);
                intent.putExtra("businessId", businessId);
                intent.putExtra("Business_AddressX", address_x);
                intent.putExtra("Business_AddressY", address_y);
                mContext.startActivity(intent);
            }
        });

        //电话联系
        final String mobel = dataNoDeal.Business_TelA;
        holder.store_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call. For example, a Business_TelA of 555 becomes the URI tel:555.
                Intent intent1 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobel));
                mContext.startActivity(intent1);
            }
        });

        return convertView;
    }

    /**
     * Field ids must match views in item_cutomer_nodeal_all for injection to find them.
     */
    class ViewHolder {
        @ViewInject(R.id.store_names)
        private TextView store_names;
        @ViewInject(R.id.store_address)
        private TextView store_address;
        @ViewInject(R.id.store_edit)
        private ImageView store_edit;
        @ViewInject(R.id.person_name)
        private TextView person_name;
        @ViewInject(R.id.person_tel)
        private TextView person_tel;
        @ViewInject(R.id.store_call)
        private ImageView store_call;
    }
}
