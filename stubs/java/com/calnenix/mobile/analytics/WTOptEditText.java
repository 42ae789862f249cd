// Stand-in for the bundled analytics SDK's WTOptEditText (part missing from the tree): an edit
// text optimize factors may merge properties into.
package com.calnenix.mobile.analytics;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class WTOptEditText extends EditText {
    public WTOptEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
