package com.d.lib.aster.okhttp3;

import android.content.Context;
import android.support.annotation.NonNull;

import com.d.lib.aster.aster.base.Config;

/**
 * Lets the app set the HTTP options once, when Aster is initialised.
 */
public abstract class OkHttpModule {

    /**
     * This is called from Aster.init. The options apply to every client built after that call.
     */
    public abstract void applyOptions(@NonNull Context context, @NonNull Config.Builder builder);
}
