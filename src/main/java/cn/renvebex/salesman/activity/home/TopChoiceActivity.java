/*
 * Shows a small untitled window with two text options, pop_customer and pop_way; tapping either
 * one simply closes it without passing any result back.
 */
package cn.renvebex.salesman.activity.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.renvebex.salesman.R;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class TopChoiceActivity extends Activity implements View.OnClickListener {
    @ViewInject(R.id.pop_customer)
    private TextView pop_customer;
    @ViewInject(R.id.pop_way)
    private TextView pop_way;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, or Android rejects the
        // request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_top_choice);
        x.view().inject(this);
        pop_customer.setOnClickListener(this);
        pop_way.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both cases call finish and nothing else, so the caller sees the same outcome whichever
        // option is tapped.
        switch (v.getId()){
            case R.id.pop_customer:
                finish();
                break;
            case R.id.pop_way:
                finish();

                break;

        }
    }

}
