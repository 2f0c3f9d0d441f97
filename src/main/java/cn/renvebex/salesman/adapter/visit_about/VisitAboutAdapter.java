/*
 * Renders Visit_About_Data records as list rows showing a business's name, address, contact, phone
 * and last visit time. getView reuses row views through a ViewHolder stored in the row's tag, with
 * xUtils injecting its widgets once per inflated row, then binds the record at the position. Each
 * bind wires three taps: the phone icon opens the dialer, the visit icon opens
 * ReturnVisitEditActivity with the business's ids and coordinates plus the key given to the
 * constructor, and the row body opens CustomerEditorActivity with the whole record.
 */
package cn.renvebex.salesman.adapter.visit_about;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renvebex.salesman.R;
import cn.renvebex.salesman.activity.home.CustomerEditorActivity;
import cn.renvebex.salesman.activity.return_visit_edit.ReturnVisitEditActivity;
import cn.renvebex.salesman.bean.home.visit_about.Visit_About_Data;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class VisitAboutAdapter extends BaseAdapter {

    private ArrayList<Visit_About_Data> mList;
    private Context mContext;
    /**
     * Passed unchanged as the "key" extra on every ReturnVisitEditActivity launch from this
     * adapter.
     */
    private String key;

    /**
     * The list is kept by reference, so changes the caller makes to it appear once
     * notifyDataSetChanged is called.
     */
    public VisitAboutAdapter(Context context, ArrayList<Visit_About_Data> data, String mKey) {
        mContext = context;
        mList = data;
        key = mKey;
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
        // Only a freshly inflated row gets a new holder and injection; a recycled row reuses the
        // holder kept in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_visit_about, null);
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the listeners can capture it; every bind replaces all three listeners, so a
        // recycled row acts on the record it currently shows.
        final Visit_About_Data visit_about_data = mList.get(position);
        holder.names_store.setText(visit_about_data.Business_Name);
        holder.address.setText(visit_about_data.Business_Address);
        holder.person_p.setText(visit_about_data.Business_Contacts);
        holder.person_phone.setText(visit_about_data.Business_TelA);
        holder.visit_time.setText(visit_about_data.Business_LastVistTime);


        // These values are copied when the row binds, unlike the phone tap, which reads
        // Business_TelA from the record at tap time.
        final int businessId = visit_about_data.Business_Id;     //门店id
        final int isConversion = visit_about_data.Business_IsConversion;     //意向转换
        final int Industry_Id = visit_about_data.Business_PIndustry.Industry_Id;    //业态id
        final String address_x =visit_about_data.Business_AddressX;
        final String address_y = visit_about_data.Business_AddressY;
        holder.phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //调用系统打电话
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + visit_about_data.Business_TelA));
                // NEW_TASK lets the dial intent start even when mContext is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });

        holder.visit_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ReturnVisitEditActivity.class);
                intent.putExtra("key", key);
                intent.putExtra("businessId",businessId);
                intent.putExtra("isConversion",isConversion);
                intent.putExtra("Industry_Id",Industry_Id);
                intent.putExtra("Business_AddressX",address_x);
                intent.putExtra("Business_AddressY", address_y);
                mContext.startActivity(intent);
            }
        });

        holder.visit_about_stores.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,CustomerEditorActivity.class);
                Bundle bundle = new Bundle();
                // The record travels whole through the Bundle, so Visit_About_Data has to be
                // Serializable.
                bundle.putSerializable("editor", visit_about_data);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    class ViewHolder {
        @ViewInject(R.id.visit_about_stores)
        private LinearLayout visit_about_stores;      //外部布局
        @ViewInject(R.id.names_store)   //名称
        private TextView names_store;
        @ViewInject(R.id.address)   //地址
        private TextView address;
        @ViewInject(R.id.person_p)   //联系人
        private TextView person_p;
        @ViewInject(R.id.person_phone)   //联系人电话
        private TextView person_phone;
        @ViewInject(R.id.visit_time)   //上次拜访时间
        private TextView visit_time;
        @ViewInject(R.id.phone)   //拨打电话
        private ImageView phone;
        @ViewInject(R.id.visit_img)   //添加拜访回访
        private ImageView visit_img;
    }
}
