/*
 * Shows a full-width, bottom-docked dialog with four fixed radio options whose labels come only
 * from the layout. Submit passes the text of the checked option to the listener and closes the
 * dialog; cancel just closes it. No request is made, and the only state is the looked-up views and
 * the listener set through setOnWayChoiceListener.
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

public class ZHCSLevelChoiceDialog extends Dialog implements View.OnClickListener {
    /**
     * Stays null until the setter runs; onClick calls it directly on submit.
     */
    ZHCSLevelChoiceListener listener = null;
    private Context mContext;
    private Button cancel_zhcs, submit_zhcs;
    private RadioButton rb_c,rb_b,rb_a,rb_k;

    public ZHCSLevelChoiceDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        setContentView(R.layout.dialog_zhcs_level_choice);
        // Unlike the way dialog, setup here only finds views and sets click handlers, so the
        // options are ready as soon as the constructor returns.
        initView();

        WindowManager.LayoutParams wm = getWindow().getAttributes();
        // 设置宽度
        wm.width= WindowManager.LayoutParams.MATCH_PARENT;
        wm.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wm.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        onWindowAttributesChanged(wm);

    }

    /**
     * The setter's name is shared with the way dialog, but it takes this dialog's own listener
     * type.
     */
    public void setOnWayChoiceListener(ZHCSLevelChoiceListener wayChoiceListener) {
        this.listener = wayChoiceListener;

    }

    private void initView() {
        cancel_zhcs = (Button) findViewById(R.id.cancel_zhcs);
        submit_zhcs = (Button) findViewById(R.id.submit_zhcs);
        rb_c = (RadioButton) findViewById(R.id.rb_c);
        rb_b = (RadioButton) findViewById(R.id.rb_b);
        rb_a = (RadioButton) findViewById(R.id.rb_a);
        rb_k = (RadioButton) findViewById(R.id.rb_k);
        cancel_zhcs.setOnClickListener(this);
        submit_zhcs.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_zhcs:
                dismiss();
                break;
            case R.id.submit_zhcs:
                // Checks rb_c, rb_b, rb_a, then rb_k, and the first checked one is reported. With
                // none checked, nothing is sent, yet the dialog still closes below.
                if (rb_c.isChecked()){
                    String s1 = rb_c.getText().toString();
                    listener.refreshWayText(s1);
                }else if(rb_b.isChecked()){
                    String s2 = rb_b.getText().toString();
                    listener.refreshWayText(s2);
                }else if(rb_a.isChecked()){
                    String s3 = rb_a.getText().toString();
                    listener.refreshWayText(s3);
                }else if(rb_k.isChecked()){
                    String s4 = rb_k.getText().toString();
                    listener.refreshWayText(s4);
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Unlike the way-choice callback, this one receives only the label text and no id, because the
     * options are not backed by server data.
     */
    public interface ZHCSLevelChoiceListener{
        public void refreshWayText(String wayText);
    }

}
