// Stand-in for libGDX's Android backend (its GL renderer needs a GPU and native libraries): an
// Activity whose game view is a plain View. The listener's lifecycle is not driven: BoxScene's
// create() already needs GL and libgdx's natives (ModelBatch, PerspectiveCamera's Matrix4).
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.badlogic.gdx.ApplicationListener;

public class AndroidApplication extends Activity {

    /**
     * Ignores listener and config; libGDX would return a GL view running the listener.
     */
    public View initializeForView(ApplicationListener listener, AndroidApplicationConfiguration config) {
        return new View(this);
    }

    protected FrameLayout.LayoutParams createLayoutParams() {
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }
}
