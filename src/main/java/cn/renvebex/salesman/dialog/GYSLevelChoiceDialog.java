/*
 * Shows a full-width dialog at the bottom of the screen with two radio options, and hands the
 * selected option's label to a GYSLevelChoiceListener. setOnWayChoiceListener stores the listener
 * that onClick calls when submit is tapped. Cancel just dismisses.
 */
package cn.renvebex.salesman.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;

import cn.renvebex.salesman.R;

/**
 * 供应商层级选择对话框
 */
public class GYSLevelChoiceDialog extends Dialog implements View.OnClickListener{
    private Context mContext;
    private Button cancel_gys;
    private RadioButton dialog_gys_level1;
    private RadioButton dialog_gys_level2;
    private Button submit_gys;

    public GYSLevelChoiceDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        // The layout must be set before initView, since its findViewById calls search this
        // content.
        setContentView(R.layout.dialog_gys_level_choice);
        initView();
        WindowManager.LayoutParams wm = getWindow().getAttributes();
        wm.width = WindowManager.LayoutParams.MATCH_PARENT;
        wm.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wm.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        onWindowAttributesChanged(wm);
    }


    /**
     * Null until setOnWayChoiceListener runs. onClick calls it without a check, so it must be set
     * before submit can be tapped.
     */
    GYSLevelChoiceListener listener = null;
    /**
     * 1 .接口
     */
    public interface GYSLevelChoiceListener {
        public void  refreshWayText(String s);
    }
        /* 2.提供一个设置接口监听的方法和一个接口监听属性*/
    public void setOnWayChoiceListener(GYSLevelChoiceListener listener) {
        this.listener = listener;
    }

    private void initView() {
        cancel_gys = (Button) findViewById(R.id.cancel_gys);
        submit_gys= (Button) findViewById(R.id.submit_gys);
        dialog_gys_level1= (RadioButton) findViewById(R.id.dialog_gys_level1);
        dialog_gys_level2= (RadioButton) findViewById(R.id.dialog_gys_level2);


        cancel_gys.setOnClickListener(this);
        submit_gys.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_gys:
                this.dismiss();
                break;
            case R.id.submit_gys:
                // This is a two-way choice. When the first option is not checked, the second
                // option's text is sent, even if neither is checked, so each submit fires exactly
                // one callback.
                if (dialog_gys_level1.isChecked()){
                    String s1 = dialog_gys_level1.getText().toString();
                    listener.refreshWayText(s1);
                }else {
                    String s2 = dialog_gys_level2.getText().toString();
                    listener.refreshWayText(s2);
                }

                this.dismiss();
                break;


            default:
                break;
        }
    }
}
