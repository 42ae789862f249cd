/*
 * Drives the album browser's entry and exit animations. Static helpers build Android
 * view-animation sets (scale and fade), start them on a given ImageView or TextView, and show or
 * hide a separate target view from animation listeners. An instance holds an EnterAnimLayout and a
 * caption TextView. Its start(String) finds the foreground and background images inside that
 * layout by id, plays the show sets on them, and fades the caption in or out. A static SparseArray
 * of Anim objects is shared by all instances and reset by each constructor, and stop() walks it to
 * halt any cached Anim, so an instance must be constructed before stop() is called.
 */
package com.chinamobile.mcloudtv.phone.util;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.ui.component.anim.Anim;
import com.chinamobile.mcloudtv.ui.component.anim.AnimBaiYeChuang;
import com.chinamobile.mcloudtv.ui.component.anim.AnimHeZhuang;
import com.chinamobile.mcloudtv.ui.component.anim.AnimJieTi;
import com.chinamobile.mcloudtv.ui.component.anim.AnimQiPan;
import com.chinamobile.mcloudtv.ui.component.anim.AnimShanXingZhanKai;
import com.chinamobile.mcloudtv.ui.component.anim.AnimXiangNeiRongJie;
import com.chinamobile.mcloudtv.ui.component.anim.EnterAnimLayout;

public class AnimManager {
    private EnterAnimLayout enterAnimLayout;
    /**
     * Static, so one cache is shared by every instance. It stays null until the first constructor
     * runs, and each new instance replaces it.
     */
    private static SparseArray<Anim> animCache;
    private TextView textView;

    public AnimManager(EnterAnimLayout enterAnimLayout, TextView textView) {
        this.enterAnimLayout = enterAnimLayout;
        this.textView = textView;
        // Replaces the shared cache, dropping any Anim held by an earlier instance.
        animCache = new SparseArray<Anim>();
    }

    /**
     * Maps a choice from 0 to 5 to one Anim subclass bound to enterAnimLayout and stores it under
     * that key. Clearing first keeps at most one entry; any other value leaves anim null, and null
     * is stored under i.
     */
    private void createAndCacheAnim(int i) {
        animCache.clear();
        Anim anim = null;
        switch (i) {
            case 0:
                anim = new AnimBaiYeChuang(enterAnimLayout);
                break;
            case 1:
                anim = new AnimQiPan(enterAnimLayout);
                break;
            case 2:
                anim = new AnimHeZhuang(enterAnimLayout);
                break;
            case 3:
                anim = new AnimJieTi(enterAnimLayout);
                break;
            case 4:
                anim = new AnimXiangNeiRongJie(enterAnimLayout);
                break;
            case 5:
                anim = new AnimShanXingZhanKai(enterAnimLayout);
                break;
        }
        animCache.put(i, anim);
    }

    private Anim pickRandomAnim() {
        // Math.random() is in [0, 1), so the product is in [0, 6) and the cast truncates to 0..5;
        // for example 0.73 gives 4.38 and picks case 4.
        int i = (int) (Math.random() * 6);
        createAndCacheAnim(i);
        // Reads back the entry just stored, since createAndCacheAnim returns nothing.
        return animCache.get(i);
    }

    /**
     * 图片进出场缩放动画
     * @return
     */
    private static AnimationSet createShowAnimSet() {
        AlphaAnimation aa = new AlphaAnimation(1, 0);
        aa.setInterpolator(new AccelerateInterpolator());
        aa.setStartOffset(3700);
        aa.setDuration(300);
        AlphaAnimation aa2 = new AlphaAnimation(0, 1);
        aa2.setInterpolator(new DecelerateInterpolator());
        aa2.setDuration(300);
        // Grows from 88% to full size about the view's centre, with the pivot at 0.5 of its own
        // width and height.
        ScaleAnimation sa = new ScaleAnimation(0.88f, 1.0f, 0.88f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        sa.setDuration(3700);
        sa.setFillAfter(true);
        // false means each child keeps its own interpolator instead of sharing the set's.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(sa);
        // A duration set on an AnimationSet is pushed down to its children, so the scale runs 4000
        // ms rather than the 3700 ms given above.
        animationSet.setDuration(4000);
        return animationSet;
    }

    private static AnimationSet createBgShowAnimSet() {
        AlphaAnimation aa = new AlphaAnimation(1f, 0f);
        aa.setInterpolator(new AccelerateInterpolator());
        aa.setStartOffset(3700);
        aa.setDuration(300);
        AlphaAnimation aa2 = new AlphaAnimation(0f, 1f);
        aa2.setInterpolator(new DecelerateInterpolator());
        aa2.setDuration(300);
        ScaleAnimation sa = new ScaleAnimation(0.98f, 1.0f, 0.98f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        sa.setDuration(3700);
        sa.setFillAfter(true);
        AnimationSet animationSet = new AnimationSet(false);
        // Only the 300 ms fade from transparent to opaque is added, so the background fades in
        // without scaling.
        animationSet.addAnimation(aa2);
        return animationSet;
    }

    /**
     * textview渐节动画
     * @return
     */
    private static AnimationSet createFadeInSet() {
        // Fades from transparent to opaque in 300 ms, decelerating so the text settles gently.
        AlphaAnimation aa = new AlphaAnimation(0, 1);
        aa.setInterpolator(new DecelerateInterpolator());
        aa.setDuration(300);
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(aa);
        animationSet.setDuration(300);
        return animationSet;
    }

    private static AnimationSet createFadeOutSet() {
        AlphaAnimation aa = new AlphaAnimation(1, 0);
        aa.setInterpolator(new DecelerateInterpolator());
        aa.setDuration(300);
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(aa);
        animationSet.setDuration(300);
        return animationSet;
    }

    /**
     * 图片离场动画
     * @param target
     * @param imageView
     */
    public static void setGoneAnim(final View target, ImageView imageView) {
        if (target != null) {
            // Raises target above its siblings, so the leaving image is drawn on top while it
            // shrinks and fades.
            target.bringToFront();
        }
        ScaleAnimation sa = new ScaleAnimation(1.0f, 0.88f, 1.0f, 0.88f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        sa.setDuration(1000);
        sa.setFillAfter(true);
        AlphaAnimation aa = new AlphaAnimation(1, 0);
        aa.setInterpolator(new AccelerateInterpolator());
        // The listener sits on the fade rather than on the set. Both the fade and the scale last
        // 1000 ms, so it fires when the whole exit finishes.
        aa.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding only after the fade keeps the view on screen during the animation, and
                // clearing then drops the scale's fill-after state.
                target.setVisibility(View.GONE);
                target.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        aa.setDuration(1000);
        AnimationSet as = new AnimationSet(false);
        as.addAnimation(sa);
        as.addAnimation(aa);
        // With no imageView nothing starts, so the listener never fires and target keeps its
        // visibility, apart from having been brought to front.
        if (imageView != null) {
            imageView.startAnimation(as);
        }
    }

    /**
     * 图片入场动画
     * @param target
     * @param imageView
     */
    public static void setVisibleAnim(final View target, ImageView imageView) {
        if (target != null) {
            // Made visible before starting, since animations on a GONE view are not drawn.
            target.setVisibility(View.VISIBLE);
        }
        AnimationSet as = createShowAnimSet();
        as.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clears target, which may be a different view from the imageView that actually
                // ran the set.
                target.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        if (imageView != null) {
            imageView.startAnimation(as);
        }
    }

    /**
     * 背景图离场动画
     * @param target
     * @param imageView
     */
    public static void setBgGoneAnim(final View target, ImageView imageView) {
        AlphaAnimation aa = new AlphaAnimation(1f, 0f);
        // Holds the image at zero alpha after the end, so it stays invisible until target is
        // hidden.
        aa.setFillAfter(true);
        aa.setInterpolator(new AccelerateInterpolator());
        aa.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                target.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        aa.setDuration(1000);
        AnimationSet as = new AnimationSet(false);
        as.addAnimation(aa);
        if (imageView != null) {
            imageView.startAnimation(as);
        }
    }

    /**
     * 背景图入场动画
     * @param target
     * @param imageView
     */
    public static void setBgVisibleAnim(final View target, ImageView imageView) {
        if (target != null) {
            target.setVisibility(View.VISIBLE);
        }
        // No listener is attached, so the background set simply ends on its own.
        AnimationSet bg_as = createBgShowAnimSet();
        if (imageView != null) {
            imageView.startAnimation(bg_as);
        }
    }

    /**
     * 文字渐现动画
     * @param target
     * @param text
     */
    public static void start(final TextView target, final String text) {
        // TextUtils.isEmpty treats null and "" alike, so both go to the fade-out branch.
        if (!TextUtils.isEmpty(text)) {
            AnimationSet as = createFadeInSet();
            as.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Text and visibility are applied when the fade starts. The new caption
                    // therefore appears at alpha 0 and fades up instead of flashing at full
                    // opacity.
                    target.setText(text);
                    target.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            target.startAnimation(as);
        }
        else if (target.getVisibility() != View.GONE) {
            // Reached only when text is empty and the view is not already GONE, so a caption that
            // is already hidden is not faded again.
            AnimationSet as = createFadeOutSet();
            as.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // GONE is set after the 300 ms fade, so the view disappears only once it is
                    // transparent.
                    target.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            target.startAnimation(as);
        }
    }

    /**
     * Same caption logic as the static start, but on this instance's textView, together with the
     * show sets on the image and background found in enterAnimLayout. Nothing at all happens when
     * enterAnimLayout is null.
     */
    public void start(final String text) {
        if (enterAnimLayout != null) {
            AnimationSet as = createShowAnimSet(); //图片进场动画
            // Looked up by id on every call. A missing view yields null, and its animation is
            // skipped.
            ImageView imageView = (ImageView) enterAnimLayout.findViewById(R.id.iv_album_browser_img);
            if (imageView != null) {
                imageView.startAnimation(as);
            }

            AnimationSet bg_as = createBgShowAnimSet(); //背景图进场动画
            // Same lookup for the background image. The two images use different sets: the
            // foreground scales over 4000 ms, while the background only fades in over 300 ms.
            ImageView bgImageView = (ImageView) enterAnimLayout.findViewById(R.id.iv_album_browser_bg);
            if (bgImageView != null) {
                bgImageView.startAnimation(bg_as);
            }

            if (!TextUtils.isEmpty(text)) {
                AnimationSet textAs = createFadeInSet();
                textAs.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        textView.setText(text);
                        textView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                textView.startAnimation(textAs);
            }
            else if (textView.getVisibility() != View.GONE) {
                AnimationSet textAs = createFadeOutSet();
                textAs.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        textView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                textView.startAnimation(textAs);
            }
        }
    }

    /**
     * Needs animCache to be assigned, which happens only in the constructor. Loops i from 0 to
     * size()-1, passes each i to get (a lookup by key), and stops every non-null Anim it finds.
     */
    public static void stop() {
        for (int i = 0; i < animCache.size(); i++) {
            Anim anim = animCache.get(i);
            if (anim != null) {
                anim.stopAnimation();
            }
        }
    }

    public static void stopAnim(View target) {
        // Cancels whatever view animation is attached to target; target must not be null.
        target.clearAnimation();
    }


}
