/*
 * Shows a full-width dialog docked at the bottom of the screen that offers up to five radio
 * choices filled from a server list, and reports the chosen entry's id and label to a registered
 * listener. The constructor inflates the layout, wires both buttons and at once starts a POST
 * carrying the stored "key" preference. On success, a response whose code equals 1101 is parsed
 * with Gson and its entries are copied into the radio texts and the postRoad_id fields. Those
 * fields are shared state that onClick reads later, so submit returns the id captured for
 * whichever button is checked. onClick calls the listener directly, so setOnWayChoiceListener
 * should run before submit can be pressed.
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
import cn.renvebex.salesman.bean.myroad.MyRoad;
import cn.renvebex.salesman.inteface.MyCallBack;
import cn.renvebex.salesman.utils.HttpUtils;
import cn.renvebex.salesman.utils.PrefUtils;
import cn.renvebex.salesman.utils.ToastUtil;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class WayChoiceDialog extends Dialog implements View.OnClickListener {
    /**
     * Receives the selection on submit; it stays null until setOnWayChoiceListener assigns it.
     */
    WayChoiceListener listener = null;
    private Context mContext;
    private Button cancel_way, submit_way;
    private RadioButton dialog_way_first, dialog_way_second, dialog_way_third, dialog_way_fourth, dialog_way_fifth;
    /**
     * Ids of entries 0 to 4 of the server list, paired by position with the five radio buttons;
     * each keeps the Java default of 0 until a response with that many entries arrives.
     */
    private int postRoad_id1, postRoad_id2, postRoad_id3, postRoad_id4, postRoad_id5;

    public WayChoiceDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        // The layout must be set before initView, because findViewById resolves against this
        // content view.
        setContentView(R.layout.dialog_way_choice);
        initView();

        // Makes the window span the full width, take its content's height and sit at the bottom;
        // onWindowAttributesChanged applies the edited params to the window.
        WindowManager.LayoutParams wm = getWindow().getAttributes();
        // 设置宽度
        wm.width = WindowManager.LayoutParams.MATCH_PARENT;
        wm.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wm.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        onWindowAttributesChanged(wm);

    }

    public void setOnWayChoiceListener(WayChoiceListener wayChoiceListener) {
        this.listener = wayChoiceListener;

    }

    private void initView() {
        cancel_way = (Button) findViewById(R.id.cancel_way);
        submit_way = (Button) findViewById(R.id.submit_way);
        dialog_way_first = (RadioButton) findViewById(R.id.dialog_way_first);
        dialog_way_second = (RadioButton) findViewById(R.id.dialog_way_second);
        dialog_way_third = (RadioButton) findViewById(R.id.dialog_way_third);
        dialog_way_fourth = (RadioButton) findViewById(R.id.dialog_way_fourth);
        dialog_way_fifth = (RadioButton) findViewById(R.id.dialog_way_fifth);
        cancel_way.setOnClickListener(this);
        submit_way.setOnClickListener(this);
        // The request starts from the constructor, so the list fills in asynchronously; until the
        // callback runs, the radio buttons show whatever the layout defines.
        getResultFromServer();

    }

    private void getResultFromServer() {
        // With no stored key, the map carries a null "key" entry instead of omitting it.
        final String key = PrefUtils.getString(mContext, "key", null);
        Map<String, Object> road = new HashMap<String, Object>();
        road.put("key", key);
        HttpUtils.Post("https://db.salesapp.example/DataService.asmx/getPostRoadList", road, new MyCallBack<String>() {
            @Override
            public void onSuccess(String myRoadResult) {
                super.onSuccess(myRoadResult);
                if (myRoadResult != null) {
                    Gson gson = new Gson();
                    MyRoad myRoad = gson.fromJson(myRoadResult, MyRoad.class);
                    // Only code 1101 fills the choices; any other code leaves the dialog as it
                    // was, with no message.
                    if (1101 == myRoad.code) {
                        initMyRoadDatas(myRoad);
                    }
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A failed request shows a toast and closes the dialog, so the user never sees the
                // unfilled choices.
                ToastUtil.showToast(mContext, "请求数据出错！");
                dismiss();
            }
        });

    }

    /**
     * Picks a branch by list size n: for n from 1 to 5, buttons 1..n get names and ids, and the
     * rest are hidden. For example, 3 entries label the first three buttons, set postRoad_id1 to
     * postRoad_id3, and hide the fourth and fifth. A size of 0 or above 5 matches no branch, so
     * nothing changes.
     */
    private void initMyRoadDatas(MyRoad myRoad) {
        // No branch ever hides the first button; only its text changes. Each branch sets the
        // visibility of all of buttons two to five, so a later call fully replaces what an earlier
        // one showed.
        if (myRoad.datas.size() == 1) {
            dialog_way_first.setText(myRoad.datas.get(0).PostRoad.PostRoad_Name);
            dialog_way_second.setVisibility(View.GONE);
            dialog_way_third.setVisibility(View.GONE);
            dialog_way_fourth.setVisibility(View.GONE);
            dialog_way_fifth.setVisibility(View.GONE);
            postRoad_id1 = myRoad.datas.get(0).PostRoad.PostRoad_Id;
        } else if (myRoad.datas.size() == 2) {
            dialog_way_second.setVisibility(View.VISIBLE);
            dialog_way_third.setVisibility(View.GONE);
            dialog_way_fourth.setVisibility(View.GONE);
            dialog_way_fifth.setVisibility(View.GONE);
            dialog_way_first.setText(myRoad.datas.get(0).PostRoad.PostRoad_Name);
            dialog_way_second.setText(myRoad.datas.get(1).PostRoad.PostRoad_Name);
            postRoad_id1 = myRoad.datas.get(0).PostRoad.PostRoad_Id;
            postRoad_id2 = myRoad.datas.get(1).PostRoad.PostRoad_Id;
        } else if (myRoad.datas.size() == 3) {
            dialog_way_second.setVisibility(View.VISIBLE);
            dialog_way_third.setVisibility(View.VISIBLE);
            dialog_way_fourth.setVisibility(View.GONE);
            dialog_way_fifth.setVisibility(View.GONE);
            dialog_way_first.setText(myRoad.datas.get(0).PostRoad.PostRoad_Name);
            dialog_way_second.setText(myRoad.datas.get(1).PostRoad.PostRoad_Name);
            dialog_way_third.setText(myRoad.datas.get(2).PostRoad.PostRoad_Name);
            postRoad_id1 = myRoad.datas.get(0).PostRoad.PostRoad_Id;
            postRoad_id2 = myRoad.datas.get(1).PostRoad.PostRoad_Id;
            postRoad_id3 = myRoad.datas.get(2).PostRoad.PostRoad_Id;
        } else if (myRoad.datas.size() == 4) {
            dialog_way_second.setVisibility(View.VISIBLE);
            dialog_way_third.setVisibility(View.VISIBLE);
            dialog_way_fourth.setVisibility(View.VISIBLE);
            dialog_way_fifth.setVisibility(View.GONE);
            dialog_way_first.setText(myRoad.datas.get(0).PostRoad.PostRoad_Name);
            dialog_way_second.setText(myRoad.datas.get(1).PostRoad.PostRoad_Name);
            dialog_way_third.setText(myRoad.datas.get(2).PostRoad.PostRoad_Name);
            dialog_way_fourth.setText(myRoad.datas.get(3).PostRoad.PostRoad_Name);
            postRoad_id1 = myRoad.datas.get(0).PostRoad.PostRoad_Id;
            postRoad_id2 = myRoad.datas.get(1).PostRoad.PostRoad_Id;
            postRoad_id3 = myRoad.datas.get(2).PostRoad.PostRoad_Id;
            postRoad_id4 = myRoad.datas.get(3).PostRoad.PostRoad_Id;
        } else if (myRoad.datas.size() == 5) {
            dialog_way_second.setVisibility(View.VISIBLE);
            dialog_way_third.setVisibility(View.VISIBLE);
            dialog_way_fourth.setVisibility(View.VISIBLE);
            dialog_way_fifth.setVisibility(View.VISIBLE);
            dialog_way_first.setText(myRoad.datas.get(0).PostRoad.PostRoad_Name);
            dialog_way_second.setText(myRoad.datas.get(1).PostRoad.PostRoad_Name);
            dialog_way_third.setText(myRoad.datas.get(2).PostRoad.PostRoad_Name);
            dialog_way_fourth.setText(myRoad.datas.get(3).PostRoad.PostRoad_Name);
            dialog_way_fifth.setText(myRoad.datas.get(4).PostRoad.PostRoad_Name);
            postRoad_id1 = myRoad.datas.get(0).PostRoad.PostRoad_Id;
            postRoad_id2 = myRoad.datas.get(1).PostRoad.PostRoad_Id;
            postRoad_id3 = myRoad.datas.get(2).PostRoad.PostRoad_Id;
            postRoad_id4 = myRoad.datas.get(3).PostRoad.PostRoad_Id;
            postRoad_id5 = myRoad.datas.get(4).PostRoad.PostRoad_Id;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_way:
                dismiss();
                break;
            case R.id.submit_way:
                // Buttons are tested in order from first to fifth, and the first checked one wins.
                // Its current text, which is the server name once loaded, is sent together with
                // the id stored for the same position. If none is checked, no callback fires.
                if (dialog_way_first.isChecked()) {
                    String s1 = dialog_way_first.getText().toString();
                    listener.refreshWayText(postRoad_id1, s1);
                } else if (dialog_way_second.isChecked()) {
                    String s2 = dialog_way_second.getText().toString();
                    listener.refreshWayText(postRoad_id2, s2);
                } else if (dialog_way_third.isChecked()) {
                    String s3 = dialog_way_third.getText().toString();
                    listener.refreshWayText(postRoad_id3, s3);
                } else if (dialog_way_fourth.isChecked()) {
                    String s4 = dialog_way_fourth.getText().toString();
                    listener.refreshWayText(postRoad_id4, s4);
                } else if (dialog_way_fifth.isChecked()) {
                    String s5 = dialog_way_fifth.getText().toString();
                    listener.refreshWayText(postRoad_id5, s5);
                }
                // Closes the dialog whether or not a selection was reported.
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * The callback gets the id from the postRoad_id field matching the checked button's position,
     * plus that button's displayed name.
     */
    public interface WayChoiceListener {
        public void refreshWayText(int postRoadId, String wayText);
    }
}
