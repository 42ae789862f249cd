// Stand-in for the bundled analytics SDK's ClickListenerWrapper (part missing from the tree): a
// click on a view with conversions records one conversion event per conversion, then runs the
// view's own listener.
package com.calnenix.mobile.analytics;

import android.view.View;

import java.util.List;

class ClickListenerWrapper implements View.OnClickListener {
    private final View.OnClickListener wrapped;

    ClickListenerWrapper(View.OnClickListener wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public void onClick(View v) {
        if (v instanceof WTOptIdentifiable && WTOptimizeManager.sharedManager() != null) {
            String id = ((WTOptIdentifiable) v).getWtIdentifier();
            List<WTOptConversion> conversions = WTOptimizeManager.sharedManager().getStore().getDatabase().conversionsForIdentifier(id);
            for (WTOptConversion c : conversions) {
                WTDataCollector.getInstance().onConversionEvent("optimize/" + id, c.conversionPointName, "click", null, c.testAlias, c.conversionId);
            }
        }
        if (wrapped != null) {
            wrapped.onClick(v);
        }
    }
}
