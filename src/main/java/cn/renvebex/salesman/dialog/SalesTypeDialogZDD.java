/*
 * Shows a full-width, bottom-anchored dialog with six radio buttons and cancel and submit buttons,
 * and reports a single chosen label to a SalesTypeDialogZDD listener. The constructor inflates the
 * layout, then initView looks up the views and routes only the two buttons to onClick. On submit,
 * onClick tests the six buttons in a fixed order, passes the text of the first checked one to the
 * listener, and closes the dialog either way.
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

public class SalesTypeDialogZDD extends Dialog implements View.OnClickListener {

    /**
     * Null until setOnWayChoiceListener is called. onClick uses it without a check as soon as any
     * of the six buttons is checked, so register it before showing the dialog.
     */
    SalesTypeZDDListener listener = null;
    private Context mContext;//上下文对象

    private Button cancel_zdd;
    private Button submit_zdd;

    private RadioButton zdd_zhcs;   //终端店-综合超市
    private RadioButton zdd_cy;  //终端店-餐饮
    private RadioButton zdd_ly;  //终端店-旅游
    private RadioButton zdd_gs;  //终端店-个商
    private RadioButton zdd_qt;  //终端店-其他
    private RadioButton zdd_nzl;     //终端店-能赚了

    public void setOnWayChoiceListener(SalesTypeZDDListener wayChoiceListener){
        this.listener = wayChoiceListener;
    }

    /**
     * 选择店铺渠道类型的接口
     */
    public interface SalesTypeZDDListener {
        /**
         * 回调选择的渠道类型
         * @param type
         */
        void refreshWayText(String type);
    }

    public SalesTypeDialogZDD(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
        // Has to come before initView so that findViewById can locate the buttons inside this
        // layout.
        setContentView(R.layout.dialog_sales_type_zdd);

        initView();

        // Stretches the window to full width and pins it to the bottom. onWindowAttributesChanged
        // applies the edited attributes to the window.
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

    private void initView(){
        cancel_zdd = (Button) findViewById(R.id.cancel_zdd);
        submit_zdd = (Button) findViewById(R.id.submit_zdd);

        zdd_zhcs = (RadioButton) findViewById(R.id.zdd_zhcs);
        zdd_cy = (RadioButton) findViewById(R.id.zdd_cy);
        zdd_ly = (RadioButton) findViewById(R.id.zdd_ly);
        zdd_gs = (RadioButton) findViewById(R.id.zdd_gs);
        zdd_qt = (RadioButton) findViewById(R.id.zdd_qt);
        zdd_nzl = (RadioButton) findViewById(R.id.zdd_nzl);

        cancel_zdd.setOnClickListener(this);
        submit_zdd.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only cancel_zdd and submit_zdd are wired to this handler, so these are the only ids that
        // arrive here.
        switch (view.getId()){
            case R.id.cancel_zdd:
                dismiss();
                break;
            case R.id.submit_zdd:
                // The else-if chain reports at most one label, the first checked button in field
                // order. If none is checked the listener is not called, and the dialog simply
                // closes at the dismiss below.
                if (zdd_zhcs.isChecked()){
                    String s = zdd_zhcs.getText().toString();
                    listener.refreshWayText(s);
                }else if(zdd_cy.isChecked()){
                    String s = zdd_cy.getText().toString();
                    listener.refreshWayText(s);
                }else if(zdd_ly.isChecked()){
                    String s = zdd_ly.getText().toString();
                    listener.refreshWayText(s);
                }else if(zdd_gs.isChecked()){
                    String s = zdd_gs.getText().toString();
                    listener.refreshWayText(s);
                }else if(zdd_qt.isChecked()) {
                    String s = zdd_qt.getText().toString();
                    listener.refreshWayText(s);
                }else if(zdd_nzl.isChecked()){
                    String s = zdd_nzl.getText().toString();
                    listener.refreshWayText(s);
                }
                // Closes the dialog after any submit, including one where nothing was reported.
                dismiss();
                break;

        }
    }
}
