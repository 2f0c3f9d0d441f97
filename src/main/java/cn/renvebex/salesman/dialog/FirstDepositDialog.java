/*
 * Shows a full-width dialog anchored to the bottom of the screen with three radio options, and
 * reports the chosen option's label to a caller's listener. The constructor sets the
 * dialog_fristdeposit layout, wires the buttons in initView, then sizes the window.
 * setOnPriorityListener_frist stores the PriorityListener that onClick later calls. Cancel only
 * dismisses; submit passes the text of each checked option to refreshPriorityUI_frist and then
 * dismisses.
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
 * 首单对话框
 */

public class FirstDepositDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private Button cancel;
    private Button submit_type_cun;
    private TextView storage_type;
    private RadioButton visit_isConversion;
    private RadioButton cz_isConversion;
    private RadioButton yc_isConversion;
    private RadioGroup radio_group_isConversion;
    public FirstDepositDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        // The layout must be set before initView, because findViewById looks views up in this
        // content.
        setContentView(R.layout.dialog_fristdeposit);
        initView();
        WindowManager.LayoutParams wm = getWindow().getAttributes();
        // Full width and content height with bottom gravity keep the dialog as a strip along the
        // bottom edge.
        wm.width = WindowManager.LayoutParams.MATCH_PARENT;
        wm.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wm.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        onWindowAttributesChanged(wm);
    }


    /**
     * Null until setOnPriorityListener_frist runs. onClick calls it without a check, so it must be
     * set before the user can tap submit.
     */
    PriorityListener listener = null;

    /**
     * 1 .接口
     */
    public interface PriorityListener {
        /**
         * Receives the visible label of the chosen radio button, not an id or an index.
         */
        public void refreshPriorityUI_frist(String priority);
    }
        /* 2.提供一个设置接口监听的方法和一个接口监听属性
                    * 3.在相应的地方添加监听*/

    public void setOnPriorityListener_frist(PriorityListener listener) {
        this.listener = listener;
    }
    private void initView() {
        cancel = (Button) findViewById(R.id.cancel);
        submit_type_cun = (Button) findViewById(R.id.submit_type_cun);
        storage_type = (TextView) findViewById(R.id.storage_type);
        //拜访事项类型
        radio_group_isConversion= (RadioGroup) findViewById(R.id.radio_group_isConversion);
        visit_isConversion= (RadioButton) findViewById(R.id.visit_isConversion);
        cz_isConversion= (RadioButton) findViewById(R.id.cz_isConversion);
        yc_isConversion= (RadioButton) findViewById(R.id.yc_isConversion);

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
                // The three checks are independent. Each checked button fires one callback, and
                // with none checked only the dismiss below runs.
                if (visit_isConversion.isChecked()){
                    String radio1 = visit_isConversion.getText().toString();
                    listener.refreshPriorityUI_frist(radio1);
                }
                if (cz_isConversion.isChecked()){
                    String radio2 = cz_isConversion.getText().toString();
                    listener.refreshPriorityUI_frist(radio2);
                }
                if (yc_isConversion.isChecked()){
                    String radio3 = yc_isConversion.getText().toString();
                    listener.refreshPriorityUI_frist(radio3);
                }
                this.dismiss();
                break;


            default:
                break;
        }

    }
}
