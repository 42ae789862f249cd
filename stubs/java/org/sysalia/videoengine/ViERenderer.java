// Stand-in for the video-call engine's ViERenderer (native media engine part, not served): hands
// out plain SurfaceViews for the local preview and remote video; nothing is drawn into them.
package org.sysalia.videoengine;

import android.content.Context;
import android.view.SurfaceView;

public class ViERenderer {

    public static SurfaceView CreateRenderer(Context context, boolean useOverlay) {
        SurfaceView view = new SurfaceView(context);
        view.setZOrderMediaOverlay(useOverlay);
        return view;
    }
}
