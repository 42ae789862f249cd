package com.chinamobile.mcloudtv.phone.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;

import com.chinamobile.mcloudtv.phone.util.ActivityResultHelper;

import java.util.Random;

/**
 * Headless fragment that ActivityResultHelper adds to an activity: it starts activities for a
 * result and hands each result to the callback given with its request.
 */
public class RouterFragment extends Fragment {

    private final SparseArray<ActivityResultHelper.Callback> callbacks = new SparseArray<>();
    private final Random codeGenerator = new Random();

    public static RouterFragment newInstance() {
        return new RouterFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    public void startActivityForResult(Intent intent, ActivityResultHelper.Callback callback) {
        int requestCode = makeRequestCode();
        callbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultHelper.Callback callback = callbacks.get(requestCode);
        callbacks.remove(requestCode);
        if (callback != null) {
            callback.onActivityResult(resultCode, data);
        }
    }

    /** Fragment request codes must fit in the lower 16 bits. */
    private int makeRequestCode() {
        int requestCode;
        int tries = 0;
        do {
            requestCode = codeGenerator.nextInt(0xffff);
            tries++;
        } while (callbacks.indexOfKey(requestCode) >= 0 && tries < 20);
        return requestCode;
    }
}
