/*
 * Loads the merchant list for the current key. Each onStart posts the shared static key to the
 * sales statistics endpoint, parses the JSON reply into Customer with Gson, and hands its datas
 * list to a new CustomerAdppter on the list view. On failure it hides the loading panel and shows
 * an error toast.
 */
package cn.renvebex.salesman.fragment;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.renvebex.salesman.R;
import cn.renvebex.salesman.adapter.customer.CustomerAdppter;
import cn.renvebex.salesman.bean.home.customer.Customer;
import cn.renvebex.salesman.bean.home.customer.Datas;
import cn.renvebex.salesman.inteface.MyCallBack;
import cn.renvebex.salesman.utils.HttpUtils;
import cn.renvebex.salesman.utils.ToastUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CustomerFragment extends BaseFragment {


    @ViewInject(R.id.stores)
    private TextView stores;                    // 商户总数
    @ViewInject(R.id.fifteen_no_transaction)
    private TextView fifteen_no_transaction;    // 半月未交易
    @ViewInject(R.id.thirty_no_transaction)
    private TextView thirty_no_transaction;     // 一月未交易
    @ViewInject(R.id.email_name)
    private TextView email_name;                // 邮件发送地址
    @ViewInject(R.id.customer_list)
    private ListView customer_list;
    @ViewInject(R.id.pb_loading_fragment)
    private LinearLayout pb_loading_fragment;

    @Override
    protected View initView() {
        // The layout is inflated with no parent, and xUtils then fills every @ViewInject field
        // from it; those fields stay null until that runs.
        View view = View.inflate(mContext, R.layout.fragment_customer, null);
        // 初始化控件
        x.view().inject(this, view);
        return view;
    }

    @Override
    protected void initData() {
        // Runs on every onStart, so returning to the fragment fetches the data again and rebuilds
        // the list.
        getCustomerServer();
    }

    /**
     * 连接网络,获取客户信息
     */
    private void getCustomerServer() {
        Map<String, Object> map = new HashMap<>();
        map.put("key", mKey);           // 请求码
        String url = "https://pt.platform.example/marketmobile/index.php?act=member_order&op=postroad_sales_statistics";

        // 发送post 请求
        HttpUtils.Post(url, map, new MyCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.e("TAG", "dsadasdasdas:" + result);
                if (result != null) {
                    // The loading panel is hidden only for a non-null reply; a null result leaves
                    // it showing and the list unchanged.
                    pb_loading_fragment.setVisibility(View.GONE);

                    Gson gson = new Gson();
                    // Gson maps the reply onto Customer, and any field missing from the JSON stays
                    // at its default.
                    Customer customer = gson.fromJson(result, Customer.class);
                    intdata(customer);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                pb_loading_fragment.setVisibility(View.GONE);
                ToastUtil.showToast(mContext, "请求数据出错！");
            }
        });
    }

    /**
     * 数据加载
     *
     * @param customer
     */
    private void intdata(Customer customer) {
        ArrayList<Datas> data = customer.datas;
        // A fresh adapter is built on each load rather than updating the old one, and the key is
        // passed to the adapter as well.
        CustomerAdppter customerAdppter = new CustomerAdppter(mContext, data,mKey);     // 加载ListView的适配器
        customer_list.setAdapter(customerAdppter);
    }
}
