/*
 * Runs a drag-and-drop game in which six stones and two leaves, assigned at random to eight image
 * views on inflation, are dragged through a ViewDragHelper and always settle back to where they
 * were first drawn. Touch events pass from onInterceptTouchEvent and onTouchEvent into the helper.
 * On release, its callback checks the last drag position against the bottle bounds. A stone
 * released over the bottle is hidden, counted and the bottle image advanced, and the sixth one
 * plays the end sound and notifies the GameSuccessObserver. Home positions and bottle bounds are
 * captured in dispatchDraw on the first draw after layout, and one SoundPlayer is created lazily
 * by whichever feedback method runs first.
 */
package org.opencv.admin.widget;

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

import org.opencv.admin.ui.GameSuccessObserver;
import org.opencv.admin.util.SoundPlayer;

/**
 * 喝水游戏控件：把石头拖进水瓶
 */

public class DrinkWaterLayout extends RelativeLayout {
    private ImageView bottleView;
    /**
     * Stones still in play; a stone is removed once dropped into the bottle, which keeps
     * tryCaptureView from grabbing it again.
     */
    List<View> stones = new ArrayList<>();
    List<View> leaves = new ArrayList<>();
    /**
     * Stays empty until the first draw after layout; dispatchDraw treats its zero width as the
     * signal to capture all bounds.
     */
    private Rect bottleRect = new Rect();
    /**
     * Home bounds of each stone and leaf, keyed by view id, so the eight views need distinct ids;
     * filled in dispatchDraw and read on every release.
     */
    private HashMap<Integer, Rect> originalBounds = new HashMap<>();

    private SoundPlayer soundPlayer;

    // 已放入水瓶的石头数（6块全部放入游戏结束）
    private int filledCount;

    private GameSuccessObserver gameListener;

    public void setDrinkWaterListenner(GameSuccessObserver gameListener) {
        this.gameListener = gameListener;
    }

    /**
     * Set in onFinishInflate; these tags, not the view ids, decide whether a view acts as a stone
     * or a leaf.
     */
    public static final String TAG_STONE = "stone";
    public static final String TAG_LEAF = "leaf";

    public DrinkWaterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 是否在瓶子范围内
     */
    private boolean isOverBottle(int x, int y, Rect bottleRect) {
        // True only when the 80-pixel square whose top-left corner is (x, y) lies wholly inside
        // the bottle, e.g. bottle (100,200,300,500) with x=150, y=250 gives 150..230 by 250..330,
        // inside; x=250 reaches 330 and fails.
        return bottleRect.contains(x, y, x + 80, y + 80);
    }

    /**
     * Gives every stone and leaf still listed an endless swing from -10 to 10 degrees about its
     * centre, 500 ms each way with reversal.
     */
    Runnable wobbleRunnable = new Runnable() {
        @Override
        public void run() {
            for (View v : stones) {
                Animation ra = new RotateAnimation(-10, 10, RotateAnimation.RELATIVE_TO_SELF, 0.5F, RotateAnimation.RELATIVE_TO_SELF, 0.5F);
                ra.setDuration(500);
                ra.setRepeatMode(Animation.REVERSE);
                ra.setRepeatCount(Animation.INFINITE);
                v.startAnimation(ra);
            }
            for (View v : leaves) {
                Animation ra = new RotateAnimation(-10, 10, RotateAnimation.RELATIVE_TO_SELF, 0.5F, RotateAnimation.RELATIVE_TO_SELF, 0.5F);
                ra.setDuration(500);
                ra.setRepeatMode(Animation.REVERSE);
                ra.setRepeatCount(Animation.INFINITE);
                v.startAnimation(ra);
            }
        }
    };

    /**
     * 让树叶和石头开始摇摆
     */
    public void startAnim() {
        // Waits 1.5 s before wobbling; each call posts another run, which restarts the animation
        // on every listed view.
        postDelayed(wobbleRunnable, 1500);
    }

    /**
     * 拖拽帮助类
     */
    private final ViewDragHelper dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
        // Left and top from the latest drag move, written in onViewPositionChanged and read at
        // release to test against the bottle.
        private int lastLeft;
        private int lastTop;

        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            // Refuses capture while a released view is still sliding home, so it cannot be grabbed
            // mid-flight.
            return (stones.contains(child) || leaves.contains(child)) && dragHelper.getViewDragState() != ViewDragHelper.STATE_SETTLING;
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
            String tag = (String) changedView.getTag();
            lastLeft = left;
            lastTop = top;
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            // Returning the proposed value unchanged leaves both axes unclamped, so a view can be
            // dragged past the layout edges.
            return left;
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            return top;
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            // A positive range on each axis lets the helper pass its touch-slop check in both
            // directions.
            return (getMeasuredWidth() - child.getMeasuredWidth());
        }

        @Override
        public int getViewVerticalDragRange(@NonNull View child) {
            return (getMeasuredHeight() - child.getMeasuredHeight());
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            super.onViewReleased(releasedChild, xvel, yvel);
            if (stones.contains(releasedChild) || leaves.contains(releasedChild)) {
                // 松手后回到初始位置
                int finalLeft = originalBounds.get(releasedChild.getId()).left;
                int finalTop = originalBounds.get(releasedChild.getId()).top;

                // True means motion remains; invalidating starts the computeScroll loop that
                // animates the view home.
                if (dragHelper.settleCapturedViewAt(finalLeft, finalTop)) {
                    postInvalidate();
                }
                String tag = (String) releasedChild.getTag();
                // A leaf is never accepted: over the bottle it asks for a stone instead, elsewhere
                // it gives the general move hint, and both play the fail sound.
                if (tag.equals(TAG_LEAF)) {
                    //判断是否在瓶子边上
                    if (isOverBottle(lastLeft, lastTop, bottleRect)) {
                        // 提示将石头移到瓶子
                        showHint("请将石头移到水瓶哦");
                    } else {
                        showHint("请移到水瓶范围内再松手哦");
                    }
                } else if(stones.contains(releasedChild) && isOverBottle(lastLeft, lastTop, bottleRect)){
                    //松手时石头在瓶子范围内，放入瓶中
                    releasedChild.clearAnimation();
                    releasedChild.setVisibility(View.GONE);
                    stones.remove(releasedChild);
                    playSuccessSound();
                    // Incremented before updateBottleImage so the picture matches the stones
                    // placed, e.g. the first drop shows bottle1 and the sixth bottle6.
                    filledCount++;
                    updateBottleImage(tag);
                }else {
                    // 提示将石头移到瓶子范围内
                    showMoveIntoBottleHint();
                }
            }
        }
    });

    /**
     * 拖动石头提示音
     */
    private void showMoveIntoBottleHint() {
        // Same toast and fail sound as showHint, with a fixed text.
        Toasty.show(getContext(), "请移到水瓶范围内再松手哦");
        if (soundPlayer == null) {
            soundPlayer = SoundPlayer.create(false);
        }
        soundPlayer.playRaw(getContext(), R.raw.vic_apple_fail);
    }

    private void showHint(String text) {
        Toasty.show(getContext(), text);
        if (soundPlayer == null) {
            soundPlayer = SoundPlayer.create(false);
        }
        soundPlayer.playRaw(getContext(), R.raw.vic_apple_fail);
    }

    /**
     * 更新水瓶图片
     */
    private void updateBottleImage(String tag) {
        // Only stone drops change the image or count toward the win.
        if(tag.equals(TAG_STONE)){
            switch (filledCount) {
                case 0:
                    bottleView.setImageResource(R.drawable.bottle0);
                    break;
                case 1:
                    bottleView.setImageResource(R.drawable.bottle1);
                    break;
                case 2:
                    bottleView.setImageResource(R.drawable.bottle2);
                    break;
                case 3:
                    bottleView.setImageResource(R.drawable.bottle3);
                    break;
                case 4:
                    bottleView.setImageResource(R.drawable.bottle4);
                    break;
                case 5:
                    bottleView.setImageResource(R.drawable.bottle5);
                    break;
                case 6:
                    bottleView.setImageResource(R.drawable.bottle6);
                    break;
            }

            //游戏结束
            if (filledCount == 6) {
                // Reached once the count is six, which is when every stone from onFinishInflate
                // has been dropped, so success is reported once.
                playEndSuccessSound();
                if (gameListener != null) {
                    gameListener.onGameSuccess();
                }
            }
        }
    }

    /**
     * 喝水游戏结束音效
     */
    private void playEndSuccessSound() {
        if (soundPlayer == null) {
            soundPlayer = SoundPlayer.create(false);
        }
        soundPlayer.playRaw(getContext(), R.raw.vic_apple_end_success);
    }

    /**
     * 喝完一块石头音效
     */
    private void playSuccessSound() {
        if (soundPlayer == null) {
            soundPlayer = SoundPlayer.create(false);
        }
        soundPlayer.playRaw(getContext(), R.raw.vic_apple_success);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 获取布局中的imageView
        bottleView = (ImageView) findViewById(R.id.bottle_iv);
        // 叶子数 2    石头数 6
        List<Integer> positions = new ArrayList<>();
        // Indices 0..7 into the views list below; after shuffling, the first six pick stones and
        // the last two leaves.
        for (int i = 0; i < 8; i++) {
            positions.add(i);
        }
        //打乱
        Collections.shuffle(positions);

        // The order here is what the shuffled indices refer to; the ids only fix where each view
        // sits in the layout.
        List<ImageView> views = new ArrayList<>(8);
        views.add((ImageView) findViewById(R.id.stone_one));
        views.add((ImageView) findViewById(R.id.stone_two));
        views.add((ImageView) findViewById(R.id.stone_three));
        views.add((ImageView) findViewById(R.id.stone_four));
        views.add((ImageView) findViewById(R.id.stone_five));
        views.add((ImageView) findViewById(R.id.stone_six));
        views.add((ImageView) findViewById(R.id.leaf_left));
        views.add((ImageView) findViewById(R.id.leaf_right));

        //前6个随机位置放石头
        for (int i = 0; i < 6; i++) {
            //随机一个position
            int filledPosition = positions.get(i);
            // With shuffle result [3,7,0,5,1,6,2,4], stone_four gets rock1 and leaf_right gets
            // rock2, while stone_three and stone_five become leaf1 and leaf2.
            ImageView view = views.get(filledPosition);
            view.setTag(TAG_STONE);
            if (i == 0) {
                view.setImageResource(R.drawable.rock1);
            } else if (i == 1) {
                view.setImageResource(R.drawable.rock2);
            } else if (i == 2) {
                view.setImageResource(R.drawable.rock3);
            } else if (i == 3) {
                view.setImageResource(R.drawable.rock4);
            } else if (i == 4) {
                view.setImageResource(R.drawable.rock5);
            } else {
                view.setImageResource(R.drawable.rock6);
            }
            stones.add(view);
        }

        //后2个随机位置放树叶
        for (int i = 6; i < 8; i++) {
            //随机一个position
            int emptyPosition = positions.get(i);
            ImageView view = views.get(emptyPosition);
            view.setTag(TAG_LEAF);
            if (i == 6) {
                view.setImageResource(R.drawable.leaf1);
            } else {
                view.setImageResource(R.drawable.leaf2);
            }
            leaves.add(view);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Runs after children are laid out, so their left and top are their placed positions.
        if (bottleRect.width() <= 0) {
            bottleRect = new Rect(bottleView.getLeft(), bottleView.getTop(), bottleView.getRight(), bottleView.getBottom());

            for (View stone : stones) {
                Rect stoneRect = new Rect(stone.getLeft(), stone.getTop(), stone.getRight(), stone.getBottom());
                originalBounds.put(stone.getId(), stoneRect);
            }
            for (View leaf : leaves) {
                Rect leafRect = new Rect(leaf.getLeft(), leaf.getTop(), leaf.getRight(), leaf.getBottom());
                originalBounds.put(leaf.getId(), leafRect);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Lets the helper take over the gesture once it starts dragging a stone or leaf.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 处理触摸事件
        dragHelper.processTouchEvent(event);
        // Returning true keeps later events of the gesture coming to this layout after
        // ACTION_DOWN.
        return true;
    }

    @Override
    public void computeScroll() {
        // Advances the settle animation one frame; invalidating schedules the next until the view
        // reaches home.
        if (dragHelper.continueSettling(true))
            invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops any sound still playing when the view leaves the window.
        if (soundPlayer != null) {
            soundPlayer.stop();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void dispatchWindowFocusChanged(boolean hasFocus) {
        super.dispatchWindowFocusChanged(hasFocus);
    }
}
