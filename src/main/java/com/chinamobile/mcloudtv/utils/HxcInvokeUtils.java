package com.chinamobile.mcloudtv.utils;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

import com.chinamobile.mcloudtv.bean.PrefConstants;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.receiver.HjcListener;

/**
 * The JavaScript bridge of the app's web pages. Pages ask for the token or account by naming a
 * JS function; the answer goes back through the listener, which calls that function.
 */
public class HxcInvokeUtils {

    private final Context context;
    private final HjcListener listener;

    public HxcInvokeUtils(Context context, HjcListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Page script calls this on a WebView background thread, not the main thread. The listener
     * must switch threads before touching views.
     */
    @JavascriptInterface
    public void getToken(String callbackName) {
        // An empty string when no token is stored.
        listener.callback(callbackName, SharedPrefManager.getString(PrefConstants.TOKEN, ""));
    }

    @JavascriptInterface
    public void getAccount(String callbackName) {
        CommonAccountInfo info = CommonUtil.getCommonAccountInfo();
        // An empty string when there is no account info.
        listener.callback(callbackName, info == null ? "" : info.getAccount());
    }

    @JavascriptInterface
    public void hiddenReturnButton() {
        // The function name is empty and the action name travels as the value, so the listener has
        // to tell this case apart by that value.
        listener.callback("", "hiddenReturnButton");
    }

    @JavascriptInterface
    public void close() {
        // Only an Activity context can be closed; any other context ignores the call.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
