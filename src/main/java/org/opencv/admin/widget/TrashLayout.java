/*
 * Runs a drag-and-sort game in which eight item views are split at random into six trash items and
 * two flowers, and the player drags the trash into a bin. ViewDragHelper captures and moves the
 * items; when one is released, onViewReleased checks whether the centre of the item lies inside
 * the bin area. A trash item dropped there is hidden and counted, and the bin image changes. Any
 * other drop slides the item back to where it started and shows a hint with a failure sound. The
 * bin area and each item's starting position are recorded in dispatchDraw after the first layout,
 * so dragging depends on that first draw. The sixth counted item plays the end sound and notifies
 * the game listener.
 */
package org.opencv.admin.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.mobile.vic_modle.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.opencv.admin.ui.GameSuccessListener;
import org.opencv.admin.util.SoundPlayer;

/**
 * 苹果游戏的布局
 */

public class TrashLayout extends RelativeLayout {
    /**
     * Created the first time any sound plays and then reused by all the sound methods; it is
     * stopped when the view leaves the window.
     */
    private SoundPlayer soundManager;
    public static final String FLOWER = "flower";
    public static final String TRASH = "trash";
    private static final boolean debugFlag = false;

    /**
     * Notified from updateTrashIcon when the sixth trash item has been dropped into the bin.
     */
    private GameSuccessListener gameListener;

    public void setAppleGameListener(GameSuccessListener gameListener) {
        this.gameListener = gameListener;
    }

    /**
     * 失败的提示
     */
    private void showTrashFailure() {
        // Used for every failed drop except a flower released inside the bin area, so it also
        // covers flowers dropped elsewhere.
        Toasty.show(getContext(),"请移到垃圾桶范围内再松手哦");
        if(soundManager == null)
            soundManager = SoundPlayer.create(false);
        soundManager.playRaw(getContext(), R.raw.vic_apple_fail);
    }

    /**
     * Used only when a flower is released with its centre inside the bin area.
     */
    private void showFlowerFailure(){
        Toasty.show(getContext(),"请将垃圾移到垃圾桶哦");
        if(soundManager == null)
            soundManager = SoundPlayer.create(false);
        soundManager.playRaw(getContext(), R.raw.vic_apple_fail);
    }

    /**
     * 拖动苹果到垃圾桶的声音
     */
    private void playSuccessSound(String flower) {
        // The same success sound plays for every accepted trash item.
        if(soundManager == null)
            soundManager = SoundPlayer.create(false);
        soundManager.playRaw(getContext(), R.raw.vic_apple_success);
    }

    /**
     * 垃圾桶的背景变化
     */
    private int trashCount;

    /**
     * trashCount is the number of trash items accepted so far, from 0 to 6. It is increased before
     * this call, so the first drop arrives with 1 and shows bin2, and the sixth drop shows bin7.
     * Values outside 0 to 6 leave the image unchanged.
     */
    private void updateTrashIcon(String flower) {
        if (TRASH.equals(flower)) {
            switch (trashCount) {
                case 0:
                    trashCanView.setImageResource(R.drawable.arsdk_rubbish_bin1);
                    break;
                case 1:
                    trashCanView.setImageResource(R.drawable.arsdk_rubbish_bin2);
                    break;
                case 2:
                    trashCanView.setImageResource(R.drawable.arsdk_rubbish_bin3);
                    break;
                case 3:
                    trashCanView.setImageResource(R.drawable.arsdk_rubbish_bin4);
                    break;
                case 4:
                    trashCanView.setImageResource(R.drawable.arsdk_rubbish_bin5);
                    break;
                case 5:
                    trashCanView.setImageResource(R.drawable.arsdk_rubbish_bin6);
                    break;
                case 6:
                    trashCanView.setImageResource(R.drawable.arsdk_rubbish_bin7);
                    break;
            }
        }
        // The count can reach six only once, because accepted items are removed from trashViews
        // and cannot be counted again. So the end sound and onGameSuccess fire once per layout.
        if (trashCount == 6) {
            playEndSound();
            if (gameListener != null){
                gameListener.onGameSuccess();
            }
        }
    }


    private void playEndSound() {
        if(soundManager == null)
            soundManager = SoundPlayer.create(false);
        soundManager.playRaw(getContext(), R.raw.vic_apple_end_success);
    }

    /**
     * Tests the centre of a fixed 70-pixel square at the view's top-left corner, not the real view
     * size. For example, left 100 and top 200 test the point (135, 235).
     */
    private boolean isPointInside(int left, int top, Rect rect) {
        return rect.contains(
                (left + left + 70) / 2,
                (top + top + 70) / 2
        );
    }

    /**
     * Stays empty until the first dispatchDraw fills it. Its zero width is the sign that the
     * bounds have not been recorded yet.
     */
    private Rect trashRect = new Rect();

    public TrashLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private ImageView trashCanView;
    /**
     * Trash items that are still in play; an item is removed once it is accepted. flowerViews
     * never shrink, so flowers stay draggable for the whole game.
     */
    List<View> trashViews = new ArrayList<>();
    List<View> flowerViews = new ArrayList<>();

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        trashCanView = (ImageView) findViewById(R.id.iv_arsdk_trash_can);

        //随机出现
        List<Integer> showIdList = new ArrayList<>();
        // Shuffles the slot numbers 0 to 7. The first six shuffled slots become trash and the last
        // two become flowers. For example, if the list starts 3, 7, the view in slot 3 gets apple1
        // and the view in slot 7 gets apple2.
        for (int i = 0; i < 8; i++) {
            showIdList.add(i);
        }
        Collections.shuffle(showIdList);

        List<ImageView> itemViews = new ArrayList<>(8);
        itemViews.add((ImageView) findViewById(R.id.iv_arsdk_trash_one));
        itemViews.add((ImageView) findViewById(R.id.iv_arsdk_trash_two));
        itemViews.add((ImageView) findViewById(R.id.iv_arsdk_trash_three));
        itemViews.add((ImageView) findViewById(R.id.iv_arsdk_trash_four));
        itemViews.add((ImageView) findViewById(R.id.iv_arsdk_trash_five));
        itemViews.add((ImageView) findViewById(R.id.iv_arsdk_trash_six));
        itemViews.add((ImageView) findViewById(R.id.iv_arsdk_trash_seven));
        itemViews.add((ImageView) findViewById(R.id.iv_arsdk_trash_eight));

        // The image follows the draw order i, not the slot, so the trash images are always the
        // same six and only their positions change. Order 5 uses apple2 again.
        for (int i = 0; i < 6; i++) {
            ImageView trashView = itemViews.get(showIdList.get(i));
            trashView.setTag(TRASH);
            if (i == 0) {
                trashView.setImageResource(R.drawable.arsdk_rubbish_apple1);
            } else if (i == 1) {
                trashView.setImageResource(R.drawable.arsdk_rubbish_apple2);
            } else if (i == 2) {
                trashView.setImageResource(R.drawable.arsdk_rubbish_leaf1);
            } else if (i == 3) {
                trashView.setImageResource(R.drawable.arsdk_rubbish_leaf2);
            } else if (i == 4) {
                trashView.setImageResource(R.drawable.arsdk_rubbish_paper1);
            } else if (i == 5) {
                trashView.setImageResource(R.drawable.arsdk_rubbish_apple2);
            }
            trashViews.add(trashView);
        }

        // Orders 6 and 7 take the two remaining slots and get the two flower images.
        for (int i = 6; i < 8; i++) {
            ImageView flowerView = itemViews.get(showIdList.get(i));
            flowerView.setTag(FLOWER);
            if (i == 6) {
                flowerView.setImageResource(R.drawable.arsdk_rubbish_flower1);
            } else if (i == 7) {
                flowerView.setImageResource(R.drawable.arsdk_rubbish_flower2);
            }
            flowerViews.add(flowerView);
        }
    }

    Runnable appleAnimRunnable = new Runnable() {
        @Override
        public void run() {
            // Each item wobbles between -10 and 10 degrees around its own centre. Every swing
            // lasts 500 ms and reverses forever, until clearAnimation is called on a release.
            for (View view : trashViews) {
                Animation rotateAnimation = new RotateAnimation(-10, 10, Animation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setDuration(500);
                rotateAnimation.setRepeatMode(Animation.REVERSE);
                rotateAnimation.setRepeatCount(Animation.INFINITE);
                view.startAnimation(rotateAnimation);
            }
            for (View flower : flowerViews) {
                Animation rotateAnimation = new RotateAnimation(-10, 10, Animation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setRepeatMode(Animation.REVERSE);
                rotateAnimation.setRepeatCount(Animation.INFINITE);
                rotateAnimation.setDuration(500);
                flower.startAnimation(rotateAnimation);
            }
        }
    };

    /**
     * The wobble starts 1500 ms after this call and applies only to the items still in the lists
     * when the runnable runs.
     */
    public void startAnimApple(){
        postDelayed(appleAnimRunnable,1500);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    public void dispatchWindowFocusChanged(boolean hasFocus) {
        super.dispatchWindowFocusChanged(hasFocus);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Runs once, on the first draw with a laid-out bin. The bin area is stretched 50 pixels
        // above the bin image to make dropping easier. Each item's start rectangle is stored under
        // its view id, which is then needed for the snap-back.
        if (trashRect.width() <= 0) {
            trashRect = new Rect(trashCanView.getLeft(), trashCanView.getTop() - 50, trashCanView.getRight(), trashCanView.getBottom());
            for (View view: trashViews){
                Rect rect = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                viewRects.put(view.getId(), rect);
            }
            for (View view: flowerViews){
                Rect rect = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                viewRects.put(view.getId(), rect);
            }
        }
    }

    /**
     * Start rectangle of every item, keyed by view id and filled in dispatchDraw.
     */
    private HashMap<Integer, Rect> viewRects = new HashMap<>();

    /**
     * The callback decides which children can be dragged, leaves their movement unclamped, and
     * judges each drop in onViewReleased.
     */
    private final ViewDragHelper dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
        private int mTop;
        private int mLeft;

        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            // Only game items can be grabbed, and none while a returning item is still sliding
            // back.
            boolean tryCaptureView = (trashViews.contains(child) || flowerViews.contains(child))
                    && dragHelper.getViewDragState() != ViewDragHelper.STATE_SETTLING;
            return tryCaptureView;
        }

        @Override
        public void onViewCaptured(@NonNull View capturedChild, int activePointerId) {
            super.onViewCaptured(capturedChild, activePointerId);
        }

        @Override
        public void onViewDragStateChanged(int state) {
            super.onViewDragStateChanged(state);
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            super.onViewPositionChanged(changedView, left, top, dx, dy);

        }

        // Both clamp methods return the proposed position as it is, so items can be dragged
        // anywhere, even past the layout edges.
        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return left;
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            return top;
        }

        // Drag range is the layout size minus the child size on each axis.
        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            return getMeasuredWidth() - child.getMeasuredWidth();
        }

        @Override
        public int getViewVerticalDragRange(@NonNull View child) {
            return getMeasuredHeight() - child.getMeasuredHeight();
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            super.onViewReleased(releasedChild, xvel, yvel);


            // The tag set in onFinishInflate tells trash from flowers.
            String trash = (String) releasedChild.getTag();
            // Accepted only when the item is trash, its tested centre is inside the bin area, and
            // it has not already been accepted.
            if (TRASH.equals(trash) && isPointInside(releasedChild.getLeft(), releasedChild.getTop(), trashRect) && trashViews.contains(releasedChild)) {
                //如果放到垃圾桶里面，那么让需要隐藏掉
                releasedChild.clearAnimation();
                // The animation is cleared first so the hidden view stops wobbling, and then the
                // item is dropped from play.
                releasedChild.setVisibility(GONE);
                trashViews.remove(releasedChild);
                playSuccessSound(trash);
                // The counter is increased before updateTrashIcon, which reads the new value.
                trashCount += 1;
                updateTrashIcon(trash);
            } else {
                //否则还原到原来的位置
                mLeft = releasedChild.getLeft();
                mTop = releasedChild.getTop();

                // Items that are still in play slide back to the start position recorded in
                // dispatchDraw. settleCapturedViewAt only starts the animation; computeScroll
                // carries it forward frame by frame.
                boolean contains = trashViews.contains(releasedChild) || flowerViews.contains(releasedChild);
                if (contains) {
                    int mLeft = viewRects.get(releasedChild.getId()).left;
                    int mTop = viewRects.get(releasedChild.getId()).top;
                    if (dragHelper.settleCapturedViewAt(mLeft, mTop)) {
                        postInvalidate();
                    }
                    // getLeft and getTop still give the drop position here, because the settle
                    // moves the view only in later frames.
                    if (FLOWER.equals(trash) && isPointInside(releasedChild.getLeft(), releasedChild.getTop(), trashRect) && flowerViews.contains(releasedChild)) {
                        //需要判断花是在垃圾桶范围内松手的
                        showFlowerFailure();
                    } else {
                        showTrashFailure();
                    }
                }
            }
        }
    });

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Lets ViewDragHelper take over the gesture from the children once it recognises a drag.
        return dragHelper.shouldInterceptTouchEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true keeps the rest of the gesture coming to this layout, so the drag helper
        // sees every event.
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops any sound that is still playing when the game view is removed.
        if (soundManager != null) {
            soundManager.stop();
        }
    }

    @Override
    public void computeScroll() {
        // Moves the settling item one step each frame and asks for another frame until it reaches
        // its start position.
        if (dragHelper.continueSettling(true)) {
            invalidate();
        }
    }




}
