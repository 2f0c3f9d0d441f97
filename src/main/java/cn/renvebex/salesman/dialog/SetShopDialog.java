/*
 * Shows a full-width, bottom-anchored dialog offering two radio buttons and reports the text of
 * the checked one to a registered PriorityListener. The constructor inflates the layout and calls
 * initView, which looks up the views and routes the cancel and submit buttons to onClick. Submit
 * reads the two buttons, calls the listener for each checked one, and dismisses the dialog.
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

public class SetShopDialog extends Dialog implements View.OnClickListener {

    /**
     * Null until setOnPriorityListener_set_shop is called. Submit calls it without a check when
     * either button is checked.
     */
    PriorityListener listener = null;
    private Context mContext;//上下文对象

    private Button cancel;
    private Button submit_type_cun;
    private TextView  storage_type;
    private RadioGroup radio_group_SetShop;
    private RadioButton visit_SetShop;
    private RadioButton wx_SetSHop;

    public void setOnPriorityListener_set_shop(PriorityListener priorityListener){
        this.listener = priorityListener;
    }

    /**
     * 选择设置类型的接口
     */
    public interface PriorityListener {
        /**
         * 回调选择的设置类型
         * @param type
         */
        void refreshPriorityUI_set_shop(String type);
    }

    public SetShopDialog(Context context,int theme) {
        super(context, theme);
        this.mContext = context;

        // Must precede initView, since the ids looked up there exist only in this layout.
        setContentView(R.layout.dialog_setshop);

        initView();

        // Full width, content height and bottom gravity place the dialog as a bottom sheet. The
        // change takes effect through onWindowAttributesChanged.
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

    private void initView () {
        cancel = (Button) findViewById(R.id.cancel);
        submit_type_cun = (Button) findViewById(R.id.submit_type_cun);
        storage_type = (TextView) findViewById(R.id.storage_type);

        radio_group_SetShop = (RadioGroup) findViewById(R.id.radio_group_SetShop);

        visit_SetShop = (RadioButton) findViewById(R.id.visit_SetShop);
        wx_SetSHop = (RadioButton) findViewById(R.id.wx_SetSHop);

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
                // The two checks are separate ifs rather than else-if. The listener is therefore
                // called once per checked button, and not at all when neither is checked.
                if(visit_SetShop.isChecked()){
                    String radio1 = visit_SetShop.getText().toString();
                    listener.refreshPriorityUI_set_shop(radio1);
                }
                if(wx_SetSHop.isChecked()){
                    String radio1 = wx_SetSHop.getText().toString();
                    listener.refreshPriorityUI_set_shop(radio1);
                }
                // Dismisses on every submit, even if no callback fired.
                dismiss();
                break;

        }
    }
}
