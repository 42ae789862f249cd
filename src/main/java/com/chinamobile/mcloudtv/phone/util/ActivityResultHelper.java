/*
 * Starts an activity and delivers its result to a Callback by routing the call through a
 * RouterFragment attached to the given activity. init builds a helper that reuses the fragment
 * registered under TAG or adds a new one. Each startActivityForResult then hands the Intent and
 * callback to that fragment.
 */
package com.chinamobile.mcloudtv.phone.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.chinamobile.mcloudtv.phone.fragment.RouterFragment;

public class ActivityResultHelper {
    private static final String TAG = "ActivityResultHelper";
    private Context mContext;
    private RouterFragment routerFragment;

    public static ActivityResultHelper init(FragmentActivity activity) {
        return new ActivityResultHelper(activity);
    }

    private ActivityResultHelper(FragmentActivity activity) {
        mContext = activity;
        routerFragment = getOrAddRouterFragment(activity);
    }

    /**
     * Looking up the tag first means repeated init calls on one activity share a single fragment
     * rather than adding copies.
     */
    private RouterFragment getOrAddRouterFragment(FragmentActivity activity) {
        RouterFragment fragment = findRouterFragment(activity);
        if (fragment == null) {
            fragment = RouterFragment.newInstance();
            FragmentManager fm = activity.getSupportFragmentManager();
            // commitAllowingStateLoss lets the add go through even after the activity has saved
            // its state.
            fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            // Runs the add at once, so the fragment is attached before the constructor returns and
            // can start activities immediately.
            fm.executePendingTransactions();
        }
        return fragment;
    }

    private RouterFragment findRouterFragment(FragmentActivity activity) {
        return (RouterFragment)activity.getSupportFragmentManager().findFragmentByTag(TAG);
    }

    /**
     * Builds an explicit Intent for cls from the stored activity context.
     */
    public void startActivityForResult(Class<?> cls, final Callback callback) {
        Intent intent = new Intent(mContext,cls);
        startActivityForResult(intent,callback);
    }

    public void startActivityForResult(Intent intent, final Callback callback) {
        routerFragment.startActivityForResult(intent, callback);
    }

    public interface Callback {
        void onActivityResult(int resultCode, Intent data);
    }

}
