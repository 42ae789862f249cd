// Stand-in for RxPermissions 2 (com.tbruyelle.rxpermissions2, not served): requests runtime permissions through a headless fragment and emits whether all were granted.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {

    private static final String TAG = "RxPermissions";
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /** Emits true once if every permission is (or becomes) granted, otherwise false. */
    public Observable<Boolean> request(final String... permissions) {
        // Grant state is read when request is called, not on subscribe as in the library, so the
        // result reflects permissions as they stood at the call.
        boolean all = true;
        for (String permission : permissions) {
            all &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (all) {
            return Observable.just(true);
        }
        return Observable.defer(new java.util.concurrent.Callable<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                RequestFragment fragment = fragment();
                PublishSubject<Boolean> subject = PublishSubject.create();
                // Each call replaces the fragment's single subject, so an earlier request still
                // awaiting its answer never emits, whereas the library keeps a subject per
                // permission.
                fragment.subject = subject;
                fragment.requestPermissions(permissions, 42);
                return subject.take(1);
            }
        });
    }

    @SuppressWarnings("deprecation")
    private RequestFragment fragment() {
        FragmentManager manager = activity.getFragmentManager();
        RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
        return fragment;
    }

    @SuppressWarnings("deprecation")
    public static class RequestFragment extends Fragment {
        PublishSubject<Boolean> subject;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (subject != null) {
                subject.onNext(granted);
                subject.onComplete();
            }
        }
    }
}
