// Stand-in for SmartRefreshLayout 1.1's SpinnerStyle (com.scwang.smartrefresh, not served): how a header moves; this layout always translates it with the content.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    /**
     * Real SpinnerStyle also offers Scale and fixed styles. This stub has only Translate.
     */
    Translate
}
