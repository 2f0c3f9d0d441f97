/*
 * Shows a full-width bottom dialog offering two visit types, and passes the selected one's label
 * to a PriorityListener_visit. The window is sized before initView here; both steps follow
 * setContentView, so the view lookups are unaffected. Submit sends exactly one label and
 * dismisses; cancel only dismisses.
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
 * 供应商拜访类型选择对话框
 */

public class GYSVisitTypeDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private Button cancel_visit;
    private Button submit_type_visit;
    private TextView storage_type;
    private RadioButton dialog_visit_type;
    private RadioButton first_deposit;
    private RadioGroup radio_group_visit;

    public GYSVisitTypeDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        // initView's findViewById calls depend on this layout being set first.
        setContentView(R.layout.dialog_visit_type_gys);
        WindowManager.LayoutParams wm = getWindow().getAttributes();
        // Full width, content height and bottom gravity place the dialog as a strip along the
        // bottom of the screen.
        wm.width = WindowManager.LayoutParams.MATCH_PARENT;
        wm.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wm.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        onWindowAttributesChanged(wm);
        initView();
    }


    /**
     * Null until setOnPriorityListener_visit runs. onClick calls it without a check, so it must be
     * set before the user taps submit.
     */
    PriorityListener_visit listener_visit = null;

    /**
     * 1 .接口
     */
    public interface PriorityListener_visit {
        /**
         * Receives the visible text of the chosen radio button rather than an id.
         */
        public void refreshPriorityUI_visit(String priority);
    }
        /* 2.提供一个设置接口监听的方法和一个接口监听属性
                    * 3.在相应的地方添加监听*/

    public void setOnPriorityListener_visit(PriorityListener_visit listener_visit) {
        this.listener_visit = listener_visit;
    }
    private void initView() {
        cancel_visit = (Button) findViewById(R.id.cancel_visit);
        submit_type_visit = (Button) findViewById(R.id.submit_type_visit);
        storage_type = (TextView) findViewById(R.id.storage_type);
        //拜访事项类型
        radio_group_visit= (RadioGroup) findViewById(R.id.radio_group_visit);
        dialog_visit_type= (RadioButton) findViewById(R.id.dialog_visit_type);
        first_deposit= (RadioButton) findViewById(R.id.first_deposit);

        cancel_visit.setOnClickListener(this);
        submit_type_visit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_visit:
               this.dismiss();
                break;
            case R.id.submit_type_visit:
                // first_deposit's text is sent whenever dialog_visit_type is unchecked, including
                // when neither button is checked.
                if (dialog_visit_type.isChecked()){
                    String radio_1 = dialog_visit_type.getText().toString();
                    listener_visit.refreshPriorityUI_visit(radio_1);
                }else {
                    String radio_2= first_deposit.getText().toString();
                    listener_visit.refreshPriorityUI_visit(radio_2);
                }
                this.dismiss();
                break;

            default:
                break;
        }

    }
}
