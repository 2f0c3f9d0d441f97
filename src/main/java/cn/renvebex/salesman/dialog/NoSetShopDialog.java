/*
 * Shows a full-width bottom dialog with two radio options, and reports the checked option's label
 * through refreshPriorityUI_shop. The constructor sets the dialog_no_set_shop layout, wires cancel
 * and submit in initView, then applies the window size and gravity. Submit calls the listener once
 * for each checked option and then dismisses; cancel only dismisses.
 */
package cn.renvebex.salesman.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.renvebex.salesman.R;

/**
 * 没有设置柜台类型选择对话框
 */

public class NoSetShopDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private Button cancel;
    private Button submit_type_cun;
    private TextView storage_type;
    private RadioButton visit_noSetShop;
    private RadioButton kd_noSetSHop;
    private RadioGroup radio_group_noSetShop;
    public NoSetShopDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        // Must come before initView, since the view lookups there search this layout.
        setContentView(R.layout.dialog_no_set_shop);
        initView();
        WindowManager.LayoutParams wm = getWindow().getAttributes();
        wm.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Content height with bottom gravity and full width keeps the dialog pinned to the bottom
        // edge.
        wm.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wm.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        onWindowAttributesChanged(wm);
    }

    /**
     * Null until setOnPriorityListener_shop runs. onClick uses it without a check, so a listener
     * must be in place before submit is tapped.
     */
    PriorityListener listener = null;
    /**
     * 1 .接口
     */
    public interface PriorityListener {
        /**
         * This is NoSetShopDialog.PriorityListener, a separate type from
         * FirstDepositDialog.PriorityListener despite the same simple name. Implementers receive
         * the checked option's label.
         */
        public void refreshPriorityUI_shop(String priority);
    }
        /* 2.提供一个设置接口监听的方法和一个接口监听属性
                    * 3.在相应的地方添加监听*/
    public void setOnPriorityListener_shop(PriorityListener listener) {
        this.listener = listener;
    }

    private void initView() {
        cancel = (Button) findViewById(R.id.cancel);
        submit_type_cun = (Button) findViewById(R.id.submit_type_cun);
        storage_type = (TextView) findViewById(R.id.storage_type);
        //拜访事项类型
        radio_group_noSetShop= (RadioGroup) findViewById(R.id.radio_group_noSetShop);
        visit_noSetShop= (RadioButton) findViewById(R.id.visit_noSetShop);
        kd_noSetSHop= (RadioButton) findViewById(R.id.kd_noSetSHop);

        cancel.setOnClickListener(this);
        submit_type_cun.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
               this.dismiss();
                break;
            case R.id.submit_type_cun:
                // The two checks are independent. A checked option fires one callback, and with
                // neither checked the dialog just dismisses without calling the listener.
                if (visit_noSetShop.isChecked()){
                    String radio1 = visit_noSetShop.getText().toString();
                    listener.refreshPriorityUI_shop(radio1);
                }
                if (kd_noSetSHop.isChecked()){
                    String radio2 = kd_noSetSHop.getText().toString();
                    listener.refreshPriorityUI_shop(radio2);
                }
                this.dismiss();
                break;

            default:
                break;
        }

    }
}
