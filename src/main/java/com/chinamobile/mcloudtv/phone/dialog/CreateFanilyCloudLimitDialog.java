package com.chinamobile.mcloudtv.phone.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;

/**
 * Limit / notice screen shown as a dialog-styled Activity. Callers pass the texts as extras:
 * "title", "content1", "content2", "imgRes" (a drawable id), and the confirm text either as
 * "toOpenVip" (the confirm then leads to the expansion page, see $2) or as "button".
 * The close button ends with RESULT_OK ($1); the confirm button ends without a result ($2).
 */
public class CreateFanilyCloudLimitDialog extends Activity {

    TextView confirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_create_family_cloud_limit_dialog);
        // Touching outside does not finish it, so callers see RESULT_OK only from the close
        // button.
        setFinishOnTouchOutside(false);
        TextView titleView = (TextView) findViewById(R.id.limit_title);
        TextView content1View = (TextView) findViewById(R.id.limit_content1);
        TextView content2View = (TextView) findViewById(R.id.limit_content2);
        ImageView imageView = (ImageView) findViewById(R.id.limit_image);
        confirmButton = (TextView) findViewById(R.id.limit_confirm);

        showText(titleView, getIntent().getStringExtra("title"));
        showText(content1View, getIntent().getStringExtra("content1"));
        showText(content2View, getIntent().getStringExtra("content2"));
        // 0 is the "no image" value. A missing extra hides the image view instead of showing an
        // empty one.
        int imgRes = getIntent().getIntExtra("imgRes", 0);
        if (imgRes != 0) {
            imageView.setImageResource(imgRes);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
        String toOpenVip = getIntent().getStringExtra("toOpenVip");
        String button = getIntent().getStringExtra("button");
        // "toOpenVip" wins over "button". When both are missing or empty, the confirm shows the
        // i_know text.
        if (!TextUtils.isEmpty(toOpenVip)) {
            confirmButton.setText(toOpenVip);
        } else if (!TextUtils.isEmpty(button)) {
            confirmButton.setText(button);
        } else {
            confirmButton.setText(R.string.i_know);
        }
        findViewById(R.id.limit_close).setOnClickListener(new CreateFanilyCloudLimitDialog$1(this));
        confirmButton.setOnClickListener(new CreateFanilyCloudLimitDialog$2(this));
    }

    /**
     * Missing or empty text hides the view so the layout collapses instead of leaving a blank
     * line. Non-empty text also makes the view visible again.
     */
    private void showText(TextView view, String text) {
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }
}
