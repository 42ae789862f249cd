package com.chinamobile.mcloudtv.phone.entity;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Loads an animation resource, giving null instead of throwing when it can't be loaded (callers
 * check for null before starting it).
 */
public class OptAnimationLoader {

    public static Animation loadAnimation(Context context, int id) {
        try {
            return AnimationUtils.loadAnimation(context, id);
        } catch (Exception e) {
            return null;
        }
    }
}
