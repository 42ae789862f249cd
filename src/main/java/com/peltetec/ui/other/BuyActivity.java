/*
 * Membership purchase screen with a fixed title. Its back button finishes the activity, and its
 * download button opens a fixed web address through an ACTION_VIEW intent, so the system chooses
 * the app that shows it.
 */
package com.peltetec.ui.other;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.peltetec.R;
import com.peltetec.base.SimpleBaseActivity;

public class BuyActivity extends SimpleBaseActivity implements View.OnClickListener {

    TextView titleText;
    ImageButton backButton;
    Button downloadButton;
    @Override
    protected int getLayout() {
        return R.layout.activity_buy;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        titleText  = (TextView) findViewById(R.id.tv_main_title);
        backButton = (ImageButton) findViewById(R.id.ib_back);
        downloadButton = (Button) findViewById(R.id.download);

        backButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        titleText.setText("云搬家会员购买");

    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener and are told apart by view id; clicks from any other
        // view are ignored.
        if(v.getId() == R.id.ib_back){
            finish();
        }else if(v.getId() == R.id.download){
            Uri uri = Uri.parse("http://www.vendor.example/");
            // ACTION_VIEW with an http Uri hands the address to whatever app on the device handles
            // web links.
            startActivity(new Intent(Intent.ACTION_VIEW,uri));
        }
    }
}
