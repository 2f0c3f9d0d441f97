/*
 * Shows a static introduction page titled "简介"; its only behavior is that tapping the back icon
 * closes it.
 */
package cn.renvebex.salesman.activity.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renvebex.salesman.R;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 简介
 */
public class AboutSHBActivity extends Activity implements View.OnClickListener {

    @ViewInject(R.id.iv_back)
    private ImageView iv_back;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_shb);
        x.view().inject(this);
        tv_title.setText("简介");
        iv_back.setOnClickListener(this);
    }

    /**
     * The back icon is the only view with this listener, so any click ends the screen.
     */
    @Override
    public void onClick(View v) {
        finish();
    }
}
