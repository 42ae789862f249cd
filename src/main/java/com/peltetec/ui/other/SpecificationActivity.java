/*
 * Information screen with a fixed title and two actions. The back button calls onBackPressed, and
 * the go_vip button opens BuyActivity so the user can reach the purchase screen from here.
 */
package com.peltetec.ui.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.peltetec.R;
import com.peltetec.base.SimpleBaseActivity;

public class SpecificationActivity extends SimpleBaseActivity implements View.OnClickListener {

    TextView titleText;
    ImageButton backButton;
    Button goVipButton;
    @Override
    protected int getLayout() {
        return R.layout.activity_specification;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        goVipButton = (Button) findViewById(R.id.go_vip);
        titleText  = (TextView) findViewById(R.id.tv_main_title);
        backButton = (ImageButton) findViewById(R.id.ib_back);
        backButton.setOnClickListener(this);
        goVipButton.setOnClickListener(this);
        titleText.setText("文件传输量说明");
    }

    @Override
    public void onClick(View v) {
        // Checked by view id, since both buttons share this listener; clicks from any other view
        // do nothing.
        if(v.getId() == R.id.ib_back){
            onBackPressed();
        }else if(v.getId() == R.id.go_vip){
          // BuyActivity is started on top of this screen, so finishing it there brings the user
          // back here.
          startActivity(new Intent(mContext,BuyActivity.class));
        }
    }
}
