/*
 * Shows the details of one business and lets the user open its editor. The business id is set
 * through the static putbussid, so it must be set before initData runs, and it applies to every
 * instance. initData posts the key and id, and Gson parses the reply into OrderDetils. Its datas
 * object then fills the text views and is kept to pass to the edit screen.
 */
package cn.renvebex.salesman.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renvebex.salesman.R;
import cn.renvebex.salesman.activity.home.CustomerEditorActivity;
import cn.renvebex.salesman.bean.home.visit_about.Visit_About_Data;
import cn.renvebex.salesman.bean.orderdetils.OrderDetils;
import cn.renvebex.salesman.inteface.MyCallBack;
import cn.renvebex.salesman.utils.HttpUtils;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ShopFragment extends BaseFragment implements View.OnClickListener {
	@ViewInject(R.id.tel)
	private TextView tel;
	@ViewInject(R.id.tel_person)
	private TextView tel_person;
	@ViewInject(R.id.shop_name)
	private TextView shop_name;
	@ViewInject(R.id.server_id)
	private TextView server_id;
	@ViewInject(R.id.shop_email)
	private TextView shop_email;
	@ViewInject(R.id.shop_type)
	private TextView shop_type;
	@ViewInject(R.id.shop_what_w)
	private TextView shop_what_w;
	@ViewInject(R.id.ll_edit)
	private LinearLayout ll_edit;
	/**
	 * This map is kept between calls, so repeated loads overwrite the same two keys rather than
	 * adding new ones.
	 */
	private Map<String, Object> StoreMap = new HashMap<String, Object>();
	private String key;
	/**
	 * Being static, the id is shared by all ShopFragment instances. It is 0 until putbussid is
	 * called.
	 */
	private static int businessId;
	private Visit_About_Data datas;

	@Override
	protected View initView() {
		View view = View.inflate(mContext, R.layout.fragment_shop_detils, null);
		x.view().inject(this, view);
		return view;
	}

	private void getServerFromStoreDetils() {
		StoreMap.put("key", mKey);
		StoreMap.put("businessId", businessId);
		HttpUtils.Post("https://db.salesdata.example/DataService.asmx/getBusinessByBusinessId", StoreMap, new MyCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);

				// On a null reply, no fields are filled and the edit listener is never attached.
				if (result != null) {
					Gson gson = new Gson();
					OrderDetils orderDetils = gson.fromJson(result, OrderDetils.class);
					initOrderDetils(orderDetils);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
			}
		});
	}

	private void initOrderDetils(OrderDetils orderDetils) {
		// Kept so onClick can pass the loaded record to the editor.
		datas = orderDetils.datas;
		tel.setText(orderDetils.datas.Business_TelA);
		tel_person.setText(orderDetils.datas.Business_Contacts);
		shop_name.setText(orderDetils.datas.Business_Name);
		server_id.setText(orderDetils.datas.Business_PlatformId);
		// The nested post-road, industry and level objects are read directly, so the reply must
		// include all three.
		shop_email.setText(orderDetils.datas.Business_PostRoad.PostRoad_Name);
		shop_type.setText(orderDetils.datas.Business_PIndustry.Industry_Name);
		shop_what_w.setText(orderDetils.datas.Business_Level.Level_Name);
		// The click listener is attached only after data has arrived, so datas is already set
		// whenever ll_edit is tapped.
		ll_edit.setOnClickListener(this);
	}

	public static void putbussid(int id) {
		businessId = id;
	}

	@Override
	protected void initData() {
		getServerFromStoreDetils();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.ll_edit:
				Intent intent = new Intent(mContext, CustomerEditorActivity.class);
				Bundle bundle = new Bundle();
				// putSerializable requires Visit_About_Data to be Serializable. The editor reads
				// it back under the key "editor".
				bundle.putSerializable("editor", datas);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
				break;
			default:
				break;
		}
	}
}
