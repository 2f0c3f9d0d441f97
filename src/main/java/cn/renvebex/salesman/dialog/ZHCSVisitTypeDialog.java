/*
 * Shows a full-width, bottom-docked dialog for picking one of two fixed radio options and hands
 * the chosen option's text to a listener. The window is sized before initView looks up the views
 * and attaches this class as the click handler for both buttons. Submit always reports exactly one
 * of the two labels and then closes; cancel closes without a callback.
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

public class ZHCSVisitTypeDialog extends Dialog implements View.OnClickListener {
    /**
     * Set through setOnPriorityListener_visit; onClick calls it without checking, so it should be
     * assigned before submit is pressed.
     */
    PriorityListener_visit listener_visit = null;
    private Context mContext;
    private Button cancel_visit, submit_type_visit;
    private TextView storage_type;
    private RadioGroup radio_group_visit;
    private RadioButton dialog_visit_type;
    private RadioButton first_deposit;

    public ZHCSVisitTypeDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        setContentView(R.layout.dialog_visit_type_zhcs);
        WindowManager.LayoutParams wm = getWindow().getAttributes();
        // 设置宽度
        wm.width = WindowManager.LayoutParams.MATCH_PARENT;
        wm.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wm.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        onWindowAttributesChanged(wm);
        // initView only needs the content view set above; the window setup between the two does
        // not touch the views.
        initView();
    }


    public void setOnPriorityListener_visit(PriorityListener_visit StatusListener) {
        this.listener_visit = StatusListener;

    }

    private void initView() {

        cancel_visit = (Button) findViewById(R.id.cancel_visit);
        submit_type_visit = (Button) findViewById(R.id.submit_type_visit);
        storage_type = (TextView) this.findViewById(R.id.storage_type);
        radio_group_visit = (RadioGroup) this.findViewById(R.id.radio_group_visit);
        dialog_visit_type = (RadioButton) this.findViewById(R.id.dialog_visit_type);
        first_deposit = (RadioButton) this.findViewById(R.id.first_deposit);
        cancel_visit.setOnClickListener(this);
        submit_type_visit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_visit:
                dismiss();
                break;
            case R.id.submit_type_visit:
                // Only the first option is tested. Any other state, including nothing checked,
                // falls to the else branch and reports first_deposit's text, so the listener
                // always gets one of the two labels.
                if (dialog_visit_type.isChecked()) {
                    String radio_1 = dialog_visit_type.getText().toString();
                    listener_visit.refreshPriorityUI_visit(radio_1);
                } else {
                    String radio_2 = first_deposit.getText().toString();
                    listener_visit.refreshPriorityUI_visit(radio_2);
                }
                // Closes after reporting, so each submit yields at most one callback.
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * The callback gets the selected option's displayed text.
     */
    public interface PriorityListener_visit {
        public void refreshPriorityUI_visit(String priority);
    }

}
