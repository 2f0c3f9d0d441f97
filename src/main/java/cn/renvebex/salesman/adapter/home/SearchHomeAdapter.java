/*
 * Binds shop search results to list rows, showing each shop's name, address, contact and
 * telephone. A ViewHolder injected once per inflated row lets recycled views skip the view lookup.
 */
package cn.renvebex.salesman.adapter.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.renvebex.salesman.R;
import cn.renvebex.salesman.bean.visitsearch.VisitSearchBusiness;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 小店搜索结果的适配器
 */
public class SearchHomeAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Only a reference to the caller's list is kept, so the caller must call notifyDataSetChanged
     * after changing it.
     */
    private ArrayList<VisitSearchBusiness> mList;

    public SearchHomeAdapter(ArrayList<VisitSearchBusiness> mDatas, Context context) {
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
        // The position is used as the id, so ids change when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a missing convertView costs an inflate and injection; a recycled view brings its
        // holder in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_search_home, null);
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        VisitSearchBusiness business = mList.get(position);
        holder.store_name.setText(business.Business_Name);
        holder.store_address.setText(business.Business_Address);
        holder.store_contacts.setText(business.Business_Contacts);
        // Only Business_TelA is shown as the telephone number.
        holder.store_tel.setText(business.Business_TelA);
        return convertView;
    }

    class ViewHolder {
        @ViewInject(R.id.store_name)
        private TextView store_name;
        @ViewInject(R.id.store_address)
        private TextView store_address;
        @ViewInject(R.id.store_contacts)
        private TextView store_contacts;
        @ViewInject(R.id.store_tel)
        private TextView store_tel;
    }
}
