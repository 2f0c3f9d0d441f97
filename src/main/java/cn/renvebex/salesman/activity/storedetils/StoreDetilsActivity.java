/*
 * Shows one store's details and two switchable pages of related content. It reads key and
 * businessId from the launching intent and posts them to the business lookup service. It parses
 * the JSON reply into orderDetils and fills the header views from it. A NoScrollViewPager holds
 * two pages, and the radio group picks between them: the visit button shows page 0 and the details
 * button shows page 1. The phone icon dials the number currently shown. The edit icon opens
 * ReturnVisitEditActivity only after the details have loaded, because it copies fields out of
 * orderDetils.
 */
package cn.renvebex.salesman.activity.storedetils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.renvebex.salesman.R;
import cn.renvebex.salesman.activity.return_visit_edit.ReturnVisitEditActivity;
import cn.renvebex.salesman.adapter.in.InFragementShop;
import cn.renvebex.salesman.bean.orderdetils.OrderDetils;
import cn.renvebex.salesman.fragment.ShopFragment;
import cn.renvebex.salesman.inteface.MyCallBack;
import cn.renvebex.salesman.utils.HttpUtils;
import cn.renvebex.salesman.widget.NoScrollViewPager;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class StoreDetilsActivity extends FragmentActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    @ViewInject(R.id.radio_btn_visit)
    private RadioButton radio_btn_visit;
    @ViewInject(R.id.radio_btn_stroedetils)
    private RadioButton radio_btn_stroedetils;
    @ViewInject(R.id.radio_group_store_detils)
    private RadioGroup radio_group_store_detils;
    @ViewInject(R.id.viewpager_detils)
    private NoScrollViewPager viewpager_detils;
    @ViewInject(R.id.iv_back)
    private ImageView iv_back;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.iv_detail_editor)
    private ImageView iv_detail_editor;
    @ViewInject(R.id.iv_detail_tel)
    private ImageView iv_detail_tel;
    /**
     * Request parameters for the detail lookup, filled from key and businessId just before the
     * request is posted.
     */
    private Map<String, Object> StoreMap=new HashMap<>();
    private String key;
    private int businessId; //店铺businessId
    @ViewInject(R.id.store_heads)
    private ImageView store_heads;
    @ViewInject(R.id.name_store)
    private TextView name_store;
    @ViewInject(R.id.user_name)
    private TextView user_name;
    @ViewInject(R.id.store_tel)
    private TextView store_tel;
    @ViewInject(R.id.store_adress)
    private TextView store_adress;
    /**
     * Stays null until the detail request succeeds; the edit branch of onClick depends on this to
     * tell whether data is available.
     */
    private OrderDetils orderDetils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_detils);
        // The injection must run before any @ViewInject field is touched below, otherwise those
        // fields are still null.
        x.view().inject(this);
        Intent intent = getIntent();
        key=intent.getStringExtra("key");
        // Falls back to 0 when the launching intent carries no businessId extra.
        businessId = intent.getIntExtra("businessId", 0);
        tv_title.setText("店铺详细信息");
        iv_back.setOnClickListener(this);
        iv_detail_tel.setOnClickListener(this);
        iv_detail_editor.setOnClickListener(this);
        // The request is asynchronous, so the header views stay unfilled until onSuccess runs.
        getServerFromStoreDetils();
        // Hands the same businessId to ShopFragment before initView builds the pager.
        ShopFragment.putbussid(businessId);
        // The visit button is checked before initView registers the change listener, so no page
        // switch fires here. The pager starts on item 0, which matches the visit page.
        selectState();
        initView();
    }

    private void getServerFromStoreDetils() {
       StoreMap.put("key",key);
       StoreMap.put("businessId",businessId);
        HttpUtils.Post("https://db.store-service.example/DataService.asmx/getBusinessByBusinessId", StoreMap, new MyCallBack<String>(){
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A null reply is ignored, which leaves the header empty and orderDetils null.
                if (result != null) {
                    Gson gson = new Gson();
                     orderDetils = gson.fromJson(result, OrderDetils.class);
                    initOrderDetils(orderDetils);


                }
            }
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    private void initOrderDetils(OrderDetils orderDetils) {

        // Loads the store image from the Business_ImageA value into store_heads.
        x.image().bind(store_heads,orderDetils.datas.Business_ImageA);
        name_store.setText(orderDetils.datas.Business_Name);
        user_name.setText(orderDetils.datas.Business_Contacts);
        store_tel.setText(orderDetils.datas.Business_TelA);
        store_adress.setText(orderDetils.datas.Business_Address);
    }

    private void initView() {
        // The adapter's page order must match the indices used in onCheckedChanged: 0 for visits
        // and 1 for store details.
        InFragementShop fragementShop = new InFragementShop(getSupportFragmentManager());
        viewpager_detils.setAdapter(fragementShop);
        radio_group_store_detils.setOnCheckedChangeListener(this);
    }

    private void selectState() {
        radio_btn_visit.setChecked(true);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.radio_btn_visit: //回访
                // Passing false jumps straight to the page without a smooth scroll.
                viewpager_detils.setCurrentItem(0, false);
                break;
            case R.id.radio_btn_stroedetils: //店铺详情
                viewpager_detils.setCurrentItem(1, false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_detail_tel:
                // The number comes from the displayed text, so before the details load it is
                // whatever the layout initially holds.
                String tel = store_tel.getText().toString();
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.iv_detail_editor://直接进入编辑页面
                // store details not loaded yet
                if (orderDetils == null) {
                    break;
                }
                Intent intent1 = new Intent(this, ReturnVisitEditActivity.class);
                intent1.putExtra("key",key);
                intent1.putExtra("businessId", businessId);
                // The conversion flag, industry id and both address coordinates are copied from
                // the loaded details into the edit screen's extras.
                intent1.putExtra("isConversion",orderDetils.datas.Business_IsConversion);
                intent1.putExtra("Industry_Id",orderDetils.datas.Business_PIndustry.Industry_Id);
                intent1.putExtra("Business_AddressX",orderDetils.datas.Business_AddressX);
                intent1.putExtra("Business_AddressY",orderDetils.datas.Business_AddressY);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }
}
