/*
 * Shows a full-width dialog anchored to the bottom edge that lets the user tick any number of
 * eleven checkboxes and reports the result to a registered listener. The constructor inflates the
 * layout. It then calls initView, which looks up the boxes into mCheckBoxList in a fixed order and
 * routes both buttons to onClick. On submit, onClick walks that list and builds two
 * comma-terminated strings: the ticked labels, and a numeric id for each recognised label. It
 * passes both to the listener only when at least one box is ticked. Either button closes the
 * dialog.
 */
package cn.renvebex.salesman.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;

import cn.renvebex.salesman.R;

import java.util.ArrayList;
import java.util.List;

public class SalesTypeDialogGYS extends Dialog implements View.OnClickListener {


    private Context mContext;  //上下文对象

    private Button cancel_sales_type;  //取消
    private Button submit_sales_type;  //确定

    private CheckBox cb_lyl;
    private CheckBox cb_spyl;
    private CheckBox cb_jydq;
    private CheckBox cb_smbg;
    private CheckBox cb_jjjz;
    private CheckBox cb_fzxm;
    private CheckBox cb_ghhz;
    private CheckBox cb_myyp;
    private CheckBox cb_jc;
    private CheckBox cb_sp;
    private CheckBox cb_qc;

    /**
     * Filled once in initView. Its order fixes the order in which names and ids appear in the
     * submitted strings.
     */
    private List<CheckBox> mCheckBoxList = new ArrayList<CheckBox>();

    public SalesTypeDialogGYS(Context context,int theme){
        super(context,theme);
        this.mContext = context;

        // Must run before initView, because findViewById searches only the content view set here
        // and would find nothing earlier.
        setContentView(R.layout.dialog_sales_type_gys);

        initView();

        // Full width, content height and bottom gravity make the dialog sit as a strip along the
        // bottom of the screen. Reading these attributes has no effect until
        // onWindowAttributesChanged hands them back to the window.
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

    /**
     * 选择销售品类的接口
     */
    public interface OnSalesTypeListener {
        /**
         * 回调销售品类方法
         * @param type
         */
        void refreshSalesTypeText(String type,String type_id);
    }

    /**
     * Stays null until setOnSalesTypeListener is called. onClick calls it without a check whenever
     * a ticked box yields a non-empty content string, so it has to be registered before the dialog
     * is shown.
     */
    OnSalesTypeListener listener = null;
    public void setOnSalesTypeListener (OnSalesTypeListener salesTypeListener) {
        this.listener = salesTypeListener;
    }

    /**
     * Fills the eleven fields, collects them into mCheckBoxList and attaches this dialog as click
     * handler for the cancel and submit buttons only. The checkboxes toggle by themselves and are
     * read just once, at submit.
     */
    private void initView() {
        cb_lyl = (CheckBox) findViewById(R.id.cb_lyl);
        cb_spyl = (CheckBox) findViewById(R.id.cb_spyl);
        cb_jydq = (CheckBox) findViewById(R.id.cb_jydq);
        cb_smbg = (CheckBox) findViewById(R.id.cb_smbg);
        cb_jjjz = (CheckBox) findViewById(R.id.cb_jjjz);
        cb_fzxm = (CheckBox) findViewById(R.id.cb_fzxm);
        cb_ghhz = (CheckBox) findViewById(R.id.cb_ghhz);
        cb_myyp = (CheckBox) findViewById(R.id.cb_myyp);
        cb_jc = (CheckBox) findViewById(R.id.cb_jc);
        cb_sp = (CheckBox) findViewById(R.id.cb_sp);
        cb_qc = (CheckBox) findViewById(R.id.cb_qc);

        mCheckBoxList.add(cb_lyl);
        mCheckBoxList.add(cb_spyl);
        mCheckBoxList.add(cb_jydq);
        mCheckBoxList.add(cb_smbg);
        mCheckBoxList.add(cb_jjjz);
        mCheckBoxList.add(cb_fzxm);
        mCheckBoxList.add(cb_ghhz);
        mCheckBoxList.add(cb_myyp);
        mCheckBoxList.add(cb_jc);
        mCheckBoxList.add(cb_sp);
        mCheckBoxList.add(cb_qc);

        cancel_sales_type = (Button) findViewById(R.id.cancel_sales_type);
        submit_sales_type = (Button) findViewById(R.id.submit_sales_type);
        cancel_sales_type.setOnClickListener(this);
        submit_sales_type.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id. Only the two buttons registered in initView reach
        // this method.
        switch (view.getId()){
            case R.id.cancel_sales_type:
                dismiss();
                break;
            case R.id.submit_sales_type:

                //返回多选框选中的内容
                String content = "";
                // Both strings start empty and grow by one "label," or "id," per match, so an
                // empty content afterwards means no box was ticked.
                String contentIds = "";
                // Example: ticking 粮油类 and 建材 gives content "粮油类,建材," and contentIds "9,17,", each
                // with a trailing comma.
                for (CheckBox cbx:mCheckBoxList) {
                    if(cbx.isChecked()){
                        // getText returns a CharSequence. Concatenating it with a String turns it
                        // into its text.
                        content+=cbx.getText()+",";
                        // Ids are chosen by comparing the shown label, so a label changed in the
                        // layout adds a name to content but no id to contentIds.
                        if("粮油类".equals(cbx.getText())){
                            contentIds+="9"+",";
                        }else if("食品饮料".equals(cbx.getText())) {
                            contentIds+="10"+",";
                        }else if("家用电器".equals(cbx.getText())){
                            contentIds+="11"+",";
                        }else if("数码办公".equals(cbx.getText())) {
                            contentIds+="12"+",";
                        }else if("家居家装".equals(cbx.getText())){
                            contentIds+="13"+",";
                        }else if("服装鞋帽".equals(cbx.getText())){
                            contentIds+="14"+",";
                        }else if("个护化妆".equals(cbx.getText())) {
                            contentIds+="15"+",";
                        }else if("母婴用品".equals(cbx.getText())) {
                            contentIds+="16"+",";
                        }else if("建材".equals(cbx.getText())) {
                            contentIds+="17"+",";
                        }else if("饰品".equals(cbx.getText())) {
                            contentIds+="18"+",";
                        }else if("汽车".equals(cbx.getText())) {
                            contentIds+="19"+",";
                        }
                    }
                }

                // When nothing is ticked the listener is not called, so whatever the caller showed
                // before stays unchanged. The dialog still closes below.
                if(!TextUtils.isEmpty(content)) {
                    listener.refreshSalesTypeText(content,contentIds);
                }
                // Runs on every submit, whether or not the listener was called.
                dismiss();
                break;
        }
    }
}
