/*
 * Shows a full-width, bottom-anchored dialog for choosing between two radio buttons and reports
 * the chosen label to a PriorityListener_visit. The constructor inflates the layout, adjusts the
 * window, then runs initView to look up the views and route the cancel and submit buttons to
 * onClick. Submit sends dialog_visit_type's text if it is checked, otherwise first_deposit's, and
 * then closes the dialog.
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

public class VisitTypeDialog extends Dialog implements View.OnClickListener {

    /**
     * Null until setOnPriorityListener_visit is called. Every submit calls it without a check.
     */
    PriorityListener_visit listener_visit = null;
    private Context mContext;//上下文对象

    private Button cancel_visit;
    private Button submit_type_visit;
    private TextView  storage_type;

    private RadioGroup radio_group_visit;

    private RadioButton dialog_visit_type; //通过扫描小微二维码识别客户
    private RadioButton first_deposit; //第一次到此店铺



    public void setOnPriorityListener_visit(PriorityListener_visit priorityListener_visit){
        this.listener_visit = priorityListener_visit;
    }

    /**
     * 选择拜访类型的接口
     */
    public interface PriorityListener_visit {
        /**
         * 回调选择的拜访类型
         * @param type
         */
        void refreshPriorityUI_visit(String type);
    }

    public VisitTypeDialog(Context context,int theme) {
        super(context, theme);
        this.mContext = context;

        // Only this call has to precede initView. Editing the window attributes in between does
        // not affect the view lookups.
        setContentView(R.layout.dialog_visit_type);

        // Stretches the dialog to full width at the bottom of the screen.
        // onWindowAttributesChanged applies the values.
        WindowManager.LayoutParams wm = getWindow().getAttributes();
        // 设置对话框宽度
        wm.width = WindowManager.LayoutParams.MATCH_PARENT;
        // 设置对话框高度
        wm.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 设置重力
        wm.gravity = Gravity.BOTTOM|Gravity.CENTER;
        // 设置对话框属性
        onWindowAttributesChanged(wm);


        initView();

    }

    private void initView () {

        cancel_visit = (Button) findViewById(R.id.cancel_visit);
        submit_type_visit = (Button) findViewById(R.id.submit_type_visit);
        storage_type = (TextView) findViewById(R.id.storage_type);

        radio_group_visit = (RadioGroup) findViewById(R.id.radio_group_visit);

        dialog_visit_type = (RadioButton) findViewById(R.id.dialog_visit_type);
        first_deposit = (RadioButton) findViewById(R.id.first_deposit);

        cancel_visit.setOnClickListener(this);
        submit_type_visit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_visit:
                dismiss();
                break;
            case R.id.submit_type_visit:
                // The else branch sends first_deposit's text whenever dialog_visit_type is
                // unchecked, so each submit yields exactly one callback, even with nothing
                // selected.
                if(dialog_visit_type.isChecked()){
                    String radio_1 = dialog_visit_type.getText().toString();
                    listener_visit.refreshPriorityUI_visit(radio_1);
                }else{
                    String radio_2 = first_deposit.getText().toString();
                    listener_visit.refreshPriorityUI_visit(radio_2);
                }

                // Closes the dialog after the callback.
                dismiss();
                break;

        }
    }
}
