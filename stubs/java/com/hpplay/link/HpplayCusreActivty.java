// Stand-in for the Lelink (hpplay) casting SDK's HpplayCusreActivty (SDK part, not served): a
// notice screen whose two buttons (HpplayCusreActivty$1 and $2) both close it.
package com.hpplay.link;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

public class HpplayCusreActivty extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new HpplayCusreActivty$1(this));
        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new HpplayCusreActivty$2(this));
        root.addView(ok);
        root.addView(cancel);
        setContentView(root);
    }
}
