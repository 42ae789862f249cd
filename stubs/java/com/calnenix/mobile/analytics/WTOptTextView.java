// Stand-in for the bundled analytics SDK's WTOptTextView (part missing from the tree): a text view
// optimize factors may merge properties into.
package com.calnenix.mobile.analytics;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class WTOptTextView extends TextView {
    public WTOptTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
