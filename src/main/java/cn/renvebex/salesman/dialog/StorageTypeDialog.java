/*
 * Shows a full-width dialog pinned to the bottom of the screen that lets the user pick between two
 * radio buttons and reports the chosen label to a PriorityListener. The constructor inflates the
 * layout, then initView looks up the views and attaches the cancel and submit buttons to onClick.
 * Submit always produces exactly one callback: the first button's text if it is checked, otherwise
 * the second's. It then closes the dialog.
 */
package cn.renvebex.salesman.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.renvebex.salesman.R;

public class StorageTypeDialog extends Dialog implements View.OnClickListener {

    /**
     * Null until setOnPriorityListener is called. Every submit click calls it without a check, so
     * it must be set before the dialog can be submitted.
     */
    PriorityListener listener = null;
    private Context mContext;//上下文对象

    private Button cancel;
    private Button submit_type_cun;
    private TextView  storage_type;
    private RadioGroup radio_group_no_isConversion;
    private RadioButton visit_no_isConversion;
    private RadioButton storage_no_isConversion;

    private EditText need_money;  //需要输入值


    public  StorageTypeDialog (Context context,int theme) {
        super(context,theme);
        this.mContext = context;

        // Comes before initView because the lookups search this content view.
        setContentView(R.layout.dialog_storage_type);

        initView();
        // Widens the window to the screen and anchors it at the bottom. onWindowAttributesChanged
        // pushes the edited attributes back to the window.
        WindowManager.LayoutParams wm = getWindow().getAttributes();
        // 设置对话框宽度
        wm.width = WindowManager.LayoutParams.MATCH_PARENT;
        // 设置对话框高度
        wm.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 设置重力
        wm.gravity = Gravity.BOTTOM|Gravity.CENTER;
        // 设置对话框属性
        onWindowAttributesChanged(wm);


    }

    public void setOnPriorityListener(PriorityListener priorityListener){
        this.listener = priorityListener;
    }

    /**
     * 选择店铺级别类型的接口
     */
    public interface PriorityListener {
        /**
         * 回调选择的店铺级别类型
         * @param type
         */
        void refreshPriorityUI(String type);
    }

    /**
     * 初始化view
     */

    private void initView() {

        cancel = (Button) findViewById(R.id.cancel);
        submit_type_cun = (Button) findViewById(R.id.submit_type_cun);
        storage_type = (TextView) findViewById(R.id.storage_type);

        radio_group_no_isConversion = (RadioGroup) findViewById(R.id.radio_group_no_isConversion);
        visit_no_isConversion = (RadioButton) findViewById(R.id.visit_no_isConversion);
        storage_no_isConversion = (RadioButton) findViewById(R.id.storage_no_isConversion);

        cancel.setOnClickListener(this);
        submit_type_cun.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.submit_type_cun:
                // The else branch reports storage_no_isConversion's text whenever the first button
                // is unchecked, including the case where neither is checked. The listener
                // therefore receives a value on every submit.
                if(visit_no_isConversion.isChecked()){
                    String radio1 = visit_no_isConversion.getText().toString();
                        listener.refreshPriorityUI(radio1);
                }else {
                    String radio1 = storage_no_isConversion.getText().toString();
                        listener.refreshPriorityUI(radio1);
                }
                // Closes the dialog after the single callback above.
                dismiss();
                break;

        }
    }
}
