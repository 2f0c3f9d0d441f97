/*
 * Shows a full-width, bottom-anchored dialog with two radio buttons and reports one label to an
 * OnStoreChoiceListener. The constructor inflates the layout and runs initView, which finds the
 * views and routes the cancel and submit buttons to onClick. Submit reports rb_gys's text if it is
 * checked and rb_zhcs's text otherwise, then dismisses.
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

public class StoreTypeDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    private Button submit_type_store;
    private Button cancel_store;

    private RadioButton rb_gys;
    private RadioButton rb_zhcs;

    /**
     * Null until setOnStoreChoiceListener is called. Each submit click calls it without a check.
     */
    OnStoreChoiceListener listener = null;

    public void setOnStoreChoiceListener(OnStoreChoiceListener storeChoiceListener){
        this.listener = storeChoiceListener;
    }

    public StoreTypeDialog(Context context,int theme) {
        super(context, theme);
        mContext = context;
        // Needed before initView so findViewById can resolve the ids in this layout.
        setContentView(R.layout.dialog_store_type);

        initView();
        // Full width, content height and bottom gravity, applied through
        // onWindowAttributesChanged.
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

    public interface OnStoreChoiceListener {
        void refreshStoreText(String store);
    }

    private void initView(){
        cancel_store = (Button) findViewById(R.id.cancel_store);
        submit_type_store = (Button) findViewById(R.id.submit_type_store);

        rb_gys = (RadioButton) findViewById(R.id.rb_gys);
        rb_zhcs = (RadioButton) findViewById(R.id.rb_zhcs);

        cancel_store.setOnClickListener(this);
        submit_type_store.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.cancel_store:
                dismiss();
                break;
            case R.id.submit_type_store:
                // Falls back to rb_zhcs whenever rb_gys is unchecked, so exactly one label is sent
                // per submit even if neither button is checked.
                if(rb_gys.isChecked()){
                    String s = rb_gys.getText().toString();
                    listener.refreshStoreText(s);
                }else {
                    String s = rb_zhcs.getText().toString();
                    listener.refreshStoreText(s);
                }
                dismiss();
                break;
        }
    }
}
