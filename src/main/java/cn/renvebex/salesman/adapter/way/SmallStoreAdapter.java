/*
 * Shows SmallStoreBusiness records as rows with name, address, contact and phone, recycling row
 * views through an injected ViewHolder kept in each row's tag. Each bind attaches two taps: the
 * phone icon opens the dialer for the store's number, and the visit icon opens
 * ReturnVisitEditActivity with the store's id, conversion flag, industry id and coordinates. The
 * key extra is read from PrefUtils at tap time rather than passed in.
 */
package cn.renvebex.salesman.adapter.way;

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
import cn.renvebex.salesman.bean.home.smallstore.SmallStoreBusiness;
import cn.renvebex.salesman.utils.PrefUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SmallStoreAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<SmallStoreBusiness> mList;

    /**
     * The list is kept by reference, so getCount and getView reflect whatever the caller's list
     * holds when the view asks.
     */
    public SmallStoreAdapter(ArrayList<SmallStoreBusiness> mDatas, Context context) {
        super();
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        // Injection runs only when a row is inflated; recycled rows reuse the holder from their
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_small_store, null);
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final SmallStoreBusiness smallStoreBusiness = mList.get(position);

        holder.names_small_store.setText(smallStoreBusiness.Business_Name);   //获取门店名称
        holder.address_small_store.setText(smallStoreBusiness.Business_Address);  //门店地址
        holder.person_small_store.setText(smallStoreBusiness.Business_Contacts); //联系人
        holder.phone_small_store.setText(smallStoreBusiness.Business_TelA);   //门店(座机)
        // The number is captured when the row binds, and rebinding replaces the listener together
        // with the captured value.
        final String business_telA = smallStoreBusiness.Business_TelA;

        holder.phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //调用系统打电话
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + business_telA));
                // NEW_TASK lets startActivity work when mContext is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });

//其余内容
        final int businessId = smallStoreBusiness.Business_Id;     //门店id
        // Reading Business_PIndustry.Industry_Id here requires Business_PIndustry to be non-null
        // for every record.
        final int isConversion = smallStoreBusiness.Business_IsConversion;    //意向转换
        final int Industry_Id = smallStoreBusiness.Business_PIndustry.Industry_Id;    //业态id
        final String business_addressX = smallStoreBusiness.Business_AddressX;
        final String business_addressY = smallStoreBusiness.Business_AddressY;

//跳转拜访回访
        holder.visit_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Key值
                String key = PrefUtils.getString(mContext, "key", null);
                // The key is read on each tap, so the extra carries the currently stored value, or
                // null when none is stored.
                Intent intent = new Intent(mContext, ReturnVisitEditActivity.class);
                intent.putExtra("key", key);
                intent.putExtra("businessId", businessId);
                intent.putExtra("isConversion", isConversion);
                intent.putExtra("Industry_Id", Industry_Id);
                intent.putExtra("Business_AddressX", business_addressX);
                intent.putExtra("Business_AddressY", business_addressY);
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }


    class ViewHolder {
        @ViewInject(R.id.visit_img)
        ImageView visit_img;    //添加拜访

        @ViewInject(R.id.phone)
        ImageView phone;    //拨打电话

        @ViewInject(R.id.names_small_store)
        TextView names_small_store;   //门店名称

        @ViewInject(R.id.address_small_store)
        TextView address_small_store;    //门店地址

        @ViewInject(R.id.person_small_store)
        TextView person_small_store;    //门店联系人

        @ViewInject(R.id.phone_small_store)
        TextView phone_small_store;    //门店电话
    }
}
