/*
 * Runs a drag-and-drop puzzle in which six shuffled pieces, four correct ones and two decoys, are
 * dragged onto a ship template image. onFinishInflate gives the views their images and BlockInfo
 * tags and spaces them into rows. The first draw records the template rectangle, each piece's home
 * rectangle and each correct piece's target. A ViewDragHelper moves the pieces: a correct piece
 * whose centre enters its target during a drag is hidden, moved from unplacedBlocks to
 * placedBlocks, and the template image is updated. Other released pieces slide home with a hint,
 * and placing all four ends the game.
 */
package org.opencv.admin.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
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
import java.util.List;

import org.opencv.admin.ui.GameSuccessListener;
import org.opencv.admin.util.PreviewSizeSelector;
import org.opencv.admin.util.SoundPlayer;

public class ShipLayout extends RelativeLayout {

    /**
     * Passed to SoundPlayer.create when the constructor builds the player.
     */
    private static final boolean DEBUG_MODE = false;
    private final SoundPlayer soundPlayer;
    private ViewDragHelper dragHelper;
    /**
     * Layout-coordinate bounds of the template image. The rectangle stays empty until the first
     * draw, and a zero width tells initBlockRects it has not run yet.
     */
    private Rect shipRect = new Rect();
    private ImageView templateImage;
    /**
     * Pieces that can still be dragged; only views in this list are captured, wobble-animated or
     * settled back home.
     */
    private List<ImageView> unplacedBlocks = new ArrayList<>();
    /**
     * Pieces already snapped into place; their tags decide which template image is shown.
     */
    private List<ImageView> placedBlocks = new ArrayList<>();
    private GameSuccessListener gameListener;


    /**
     * Only one listener is kept, and it must be set before the last piece is placed for
     * onGameSuccess to be called.
     */
    public void setShipGameListener(GameSuccessListener listener) {
        this.gameListener = listener;
    }


    /**
     * Called on each correct placement, just before the template image is updated.
     */
    private void playSuccessSound(BlockInfo blockInfo) {
        // 播放成功音效
        soundPlayer.playRaw(getContext(), R.raw.vic_ship_success);
    }


    /**
     * Builds a key from the codes of all placed pieces and shows the template image for that key.
     * Codes are single digits, so sorting the strings puts them in numeric order, and placing
     * piece 3 and then piece 1 gives the key "13" either way.
     */
    private void updateTemplateImage(BlockInfo blockInfo) {
        // 获取已放置的零件编号
        List<BlockInfo> blockInfos = new ArrayList<>();
        // Reads from placedBlocks rather than from the argument, so the key covers every piece
        // placed so far, not just the latest one.
        for (View view : placedBlocks) {
            BlockInfo info = (BlockInfo) view.getTag();
            blockInfos.add(info);
        }

        // 排序
        Collections.sort(blockInfos);

        // 拼接零件的编号
        StringBuilder sb = new StringBuilder();
        for (BlockInfo info : blockInfos) {
            sb.append(info.code);
        }

        // 更新模版图片
        switch (sb.toString()) {
            case "1":
                templateImage.setImageResource(R.drawable.ship_template_1);
                break;
            case "3":
                templateImage.setImageResource(R.drawable.ship_template_3);
                break;
            case "2":
                templateImage.setImageResource(R.drawable.ship_template_2);
                break;
            case "4":
                templateImage.setImageResource(R.drawable.ship_template_4);
                break;
            case "13":
                templateImage.setImageResource(R.drawable.ship_template_13);
                break;
            case "23":
                templateImage.setImageResource(R.drawable.ship_template_23);
                break;
            case "12":
                templateImage.setImageResource(R.drawable.ship_template_12);
                break;
            case "14":
                templateImage.setImageResource(R.drawable.ship_template_14);
                break;
            case "34":
                templateImage.setImageResource(R.drawable.ship_template_34);
                break;
            case "24":
                templateImage.setImageResource(R.drawable.ship_template_24);
                break;
            case "123":
                templateImage.setImageResource(R.drawable.ship_template_123);
                break;
            case "124":
                templateImage.setImageResource(R.drawable.ship_template_124);
                break;
            case "234":
                templateImage.setImageResource(R.drawable.ship_template_234);
                break;
            case "134":
                templateImage.setImageResource(R.drawable.ship_template_134);
                break;
            case "1234":
                templateImage.setImageResource(R.drawable.ship_template_1234);
                break;
            default:
                break;
        }

        // Completion uses the same key: "1234" means all four correct pieces are in place. Without
        // a listener, neither the end sound nor the callback happens.
        if ("1234".equals(sb.toString()) && gameListener != null) {
            // 游戏完成，播放最终的音效
            soundPlayer.playRaw(getContext(), R.raw.vic_ship_end_success);
            // 回调成功监听器
            if (gameListener != null) {
                gameListener.onGameSuccess();
            }
        }
    }


    private boolean isPointInRect(int x, int y, Rect rect) {
        return rect.contains(x, y, x + 54, y + 54);
    }

    /**
     * Treats the dropped piece as a 120 by 100 dp box with its top-left at the drop position and
     * tests whether the box centre lies inside the ship. At a density of 2 the box is 240 by 200
     * px, so a drop at (100, 60) tests the point (220, 160).
     */
    private boolean isInShipArea(BlockInfo blockInfo, int dropX, int dropY) {
        int w = PreviewSizeSelector.dpToPx(getContext(), 120);
        int h = PreviewSizeSelector.dpToPx(getContext(), 100);
        Rect currentRect = new Rect(dropX, dropY, dropX + w, dropY + h);
        return shipRect.contains(currentRect.centerX(), currentRect.centerY());
    }

    /**
     * Uses the same centre-point test as isInShipArea, but against the piece's own target
     * rectangle; when no target is set, any centre inside the ship counts.
     */
    private boolean isCorrectPlacement(BlockInfo blockInfo, int dropX, int dropY) {
        boolean correct = true;
        int w = PreviewSizeSelector.dpToPx(getContext(), 120);
        int h = PreviewSizeSelector.dpToPx(getContext(), 100);

        Rect targetRect = getTargetRect(blockInfo);
        Rect currentRect = new Rect(dropX, dropY, dropX + w, dropY + h);
        if (targetRect == null) {
            // 目标区域未设置，只要在船体区域即可
            if (!shipRect.contains(currentRect.centerX(), currentRect.centerY())) {
                correct = false;
            }
        } else if (blockInfo.getCode().equals("3")) {
            int hh = PreviewSizeSelector.dpToPx(getContext(), 100);
            int ww = PreviewSizeSelector.dpToPx(getContext(), 120);
            Rect rect = new Rect(dropX, dropY, dropX + ww, dropY + hh);
            boolean contains = targetRect.contains(rect.centerX(), rect.centerY());
            // 按中心点计算
            if (contains) {
                return correct;
            }
            if (!targetRect.contains(currentRect.centerX(), currentRect.centerY())) {
                correct = false;
            }
        } else {
            // 按中心点计算
            if (!targetRect.contains(currentRect.centerX(), currentRect.centerY())) {
                correct = false;
            }
        }

        return correct;
    }

    /**
     * Targets are set only for correct pieces in initBlockRects, so a decoy returns null here.
     */
    private Rect getTargetRect(BlockInfo blockInfo) {
        return blockInfo.targetRect;
    }

    /**
     * Creates the sound player and the drag helper. The callback below holds all the drag rules,
     * and the layout feeds touch events to the helper in onInterceptTouchEvent and onTouchEvent.
     */
    public ShipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        soundPlayer = SoundPlayer.create(DEBUG_MODE);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {

            // Latest left and top reported to onViewPositionChanged. On release they still hold
            // the drop position, because settling only moves the view later, from computeScroll.
            private int lastLeft;
            private int lastTop;

            // Only pieces still in unplacedBlocks can be picked up, so placed pieces and other
            // children are never dragged.
            @Override
            public boolean tryCaptureView(@NonNull View child, int pointerId) {
                // 自动回位的过程中不允许拖拽
                return unplacedBlocks.contains(child) &&
                        dragHelper.getViewDragState() != ViewDragHelper.STATE_SETTLING;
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
                // Any child that moves here must carry a BlockInfo tag, and onFinishInflate sets
                // one on all six pieces.
                BlockInfo blockInfo = (BlockInfo) changedView.getTag();
                // The target test runs on every move of a correct piece, so the piece snaps in as
                // soon as its centre enters the target, without waiting for release. Requiring
                // STATE_DRAGGING stops a piece sliding back home from being placed on the way, and
                // the unplacedBlocks check stops a second placement.
                if (blockInfo.isRight() && isCorrectPlacement(blockInfo, left, top)
                        && unplacedBlocks.contains(changedView)
                        && dragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING) {
                    // Stops the wobble, hides the piece and moves it between the lists; once it is
                    // out of unplacedBlocks it can no longer be captured or settled.
                    changedView.clearAnimation();
                    changedView.setVisibility(GONE);
                    unplacedBlocks.remove(changedView);
                    placedBlocks.add((ImageView) changedView);

                    playSuccessSound(blockInfo); // 播放拼图正确音效

                    // 判断拼图是否完成并更新图片
                    updateTemplateImage(blockInfo);
                }
                lastLeft = left;
                lastTop = top;
            }


            // A non-zero range lets the helper start a drag on this axis; the value is the room
            // left for the child inside this layout.
            @Override
            public int getViewHorizontalDragRange(@NonNull View child) {
                return getMeasuredWidth() - child.getMeasuredWidth();
            }

            @Override
            public int getViewVerticalDragRange(@NonNull View child) {
                return getMeasuredHeight() - child.getMeasuredHeight();
            }

            // Pieces placed during the drag are no longer in unplacedBlocks and are left alone.
            // Any other release slides the piece back to the home rectangle recorded in
            // initBlockRects. One hint is then chosen from the drop position, in order: outside
            // the ship, a decoy piece, or a correct piece away from its target.
            @Override
            public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
                super.onViewReleased(releasedChild, xvel, yvel);
                if (unplacedBlocks.contains(releasedChild)) {

                    BlockInfo blockInfo = (BlockInfo) releasedChild.getTag();
                    int l = blockInfo.bounds.left;
                    int t = blockInfo.bounds.top;
                    // 移动View回到原位置
                    if (dragHelper.settleCapturedViewAt(l, t)) {
                        postInvalidate();
                    }

                    if (!isInShipArea(blockInfo, lastLeft, lastTop)) {
                        Toasty.show(getContext(), "请将零件移到船的范围内再松手哦");
                        // 播放错误音效
                        soundPlayer.playRaw(getContext(), R.raw.vic_apple_fail);
                    } else if (!blockInfo.isRight()) {
                        // 错误音效
                        Toasty.show(getContext(), "请将正确的零件移到正确地位置哦~");
                        soundPlayer.playRaw(getContext(), R.raw.vic_apple_fail);
                    } else if (blockInfo.isRight() && !isCorrectPlacement(blockInfo, lastLeft, lastTop)) {
                        Toasty.show(getContext(), "请将正确的零件移到正确地位置哦~");
                        soundPlayer.playRaw(getContext(), R.raw.vic_apple_fail);
                    }
                }
            }

            // No clamping on either axis, so a piece can be dragged anywhere, including past the
            // edges of this layout.
            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return left;
            }

            @Override
            public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
                return top;
            }
        });
    }

    /**
     * Starts an endless back-and-forth tilt from -8 to 8 degrees about each piece's centre, 500 ms
     * per swing, on every piece that is still unplaced when this runs.
     */
    Runnable rotateRunnable = new Runnable() {

        @Override
        public void run() {

            for (View v : unplacedBlocks) {
                Animation animation;
                animation = new RotateAnimation(-8f, 8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(500);
                animation.setRepeatMode(Animation.REVERSE);
                animation.setRepeatCount(Animation.INFINITE);
                v.startAnimation(animation);
            }
        }
    };

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        templateImage = findViewById(R.id.ship_template);
        // The six views are shuffled, so each game gives the roles below to different positions.
        // Four views become correct pieces with codes 1, 3, 2 and 4. The other two are decoys that
        // reuse codes 3 and 4, and they can never be placed because placement requires isRight.
        List<ImageView> blocks = new ArrayList<>(8);
        blocks.add(findViewById(R.id.block_one));
        blocks.add(findViewById(R.id.block_two));
        blocks.add(findViewById(R.id.block_three));
        blocks.add(findViewById(R.id.block_five));
        blocks.add(findViewById(R.id.block_four));
        blocks.add(findViewById(R.id.block_six));
        Collections.shuffle(blocks);
        blocks.get(0).setImageResource(R.drawable.ship_block_main);
        blocks.get(0).setTag(new BlockInfo(true, "1"));
        blocks.get(1).setImageResource(R.drawable.ship_block_quan_one);
        blocks.get(1).setTag(new BlockInfo(true, "3"));
        blocks.get(2).setImageResource(R.drawable.ship_block_quan_two);
        blocks.get(2).setTag(new BlockInfo(false, "3"));
        blocks.get(3).setImageResource(R.drawable.ship_block_fan_one);
        blocks.get(3).setTag(new BlockInfo(true, "2"));
        blocks.get(4).setImageResource(R.drawable.ship_block_fan_tow);
        blocks.get(4).setTag(new BlockInfo(false, "4"));
        blocks.get(5).setImageResource(R.drawable.ship_block_jiang);
        blocks.get(5).setTag(new BlockInfo(true, "4"));
        unplacedBlocks.addAll(blocks);

        // 看不到的 控件的大小并没有测量出来
        layoutBlocks();
    }

    /**
     * Spreads the pieces over rows by setting top margins from the screen height; the context must
     * be an Activity because of the cast. The free height is the screen height minus three 100 dp
     * pieces and a 40 dp gap, split in three with integer division. With a height of 1080 px, w of
     * 200 px and offAtRight of 80 px, the free height is 400 and a third of it is 133. The second
     * row then gets 133 + 200 + 80 = 413 and the third gets 266 + 400 + 80 = 746.
     */
    private void layoutBlocks() {
        // 按屏幕高度把三行零件均匀排开
        Activity activity = (Activity) getContext();
        Point screen = PreviewSizeSelector.getScreenSize(activity);
        int height = screen.y;
        int w = PreviewSizeSelector.dpToPx(getContext(), 100);
        int offAtRight = PreviewSizeSelector.dpToPx(getContext(), 40);
        int space = (height - w * 3 - offAtRight) / 3 + w + offAtRight;
        RelativeLayout.LayoutParams params = (LayoutParams) findViewById(R.id.block_two).getLayoutParams();
        params.topMargin = space;
        params = (LayoutParams) findViewById(R.id.block_five).getLayoutParams();
        params.topMargin = space;
        space = (height - w * 3 - offAtRight) / 3 * 2 + w * 2 + offAtRight;
        params = (LayoutParams) findViewById(R.id.block_three).getLayoutParams();
        params.topMargin = space;
        params = (LayoutParams) findViewById(R.id.block_six).getLayoutParams();
        params.topMargin = space;

        // Margins changed on existing LayoutParams only take effect after a new layout pass.
        requestLayout();
    }

    public void startAnimApple() {
        // The wobble starts 1.5 seconds after this call; nothing starts it automatically.
        postDelayed(rotateRunnable, 1500);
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
        // Rectangles are read after drawing because child positions are only known once layout has
        // run; later frames return early inside initBlockRects.
        initBlockRects();

    }

    /**
     * Records the ship rectangle and, for each unplaced piece, its home rectangle. Correct pieces
     * also get a target rectangle given in dp relative to the template's top-left corner, which is
     * then shifted into layout coordinates. At a density of 2 the sail target is (70, 10)-(140,
     * 276) px, and with the template at (300, 40) it becomes (370, 50)-(440, 316).
     */
    private void initBlockRects() {
        // 只在船体区域尚未确定时计算一次
        if (shipRect.width() > 0) {
            return;
        }
        shipRect = new Rect(templateImage.getLeft(), templateImage.getTop(),
                templateImage.getRight(), templateImage.getBottom());
        for (View v : unplacedBlocks) {
            BlockInfo info = (BlockInfo) v.getTag();
            info.bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
            v.setTag(info);
            if (info.isRight() && info.code.equals(BlockInfo.CODE_BLOCK_SAIL)) {
                info.targetRect = new Rect(
                        PreviewSizeSelector.dpToPx(getContext(), 35),
                        PreviewSizeSelector.dpToPx(getContext(), 5),
                        PreviewSizeSelector.dpToPx(getContext(), 70),
                        PreviewSizeSelector.dpToPx(getContext(), 138)
                );
            } else if (info.isRight() && info.code.equals(BlockInfo.CODE_BLOCK_SHIP_MAIN)) {
                info.targetRect = new Rect(
                        PreviewSizeSelector.dpToPx(getContext(), 7),
                        PreviewSizeSelector.dpToPx(getContext(), 105),
                        PreviewSizeSelector.dpToPx(getContext(), 234),
                        PreviewSizeSelector.dpToPx(getContext(), 200)
                );
            } else if (info.isRight() && info.code.equals(BlockInfo.CODE_BLOCK_LIFEBELT)) {
                info.targetRect = new Rect(
                        PreviewSizeSelector.dpToPx(getContext(), 100),
                        PreviewSizeSelector.dpToPx(getContext(), 145),
                        PreviewSizeSelector.dpToPx(getContext(), 165),
                        PreviewSizeSelector.dpToPx(getContext(), 200)
                );
            } else if (info.isRight() && info.code.equals(BlockInfo.CODE_BLOCK_PADDLE)) {
                info.targetRect = new Rect(
                        PreviewSizeSelector.dpToPx(getContext(), 54),
                        PreviewSizeSelector.dpToPx(getContext(), 120),
                        PreviewSizeSelector.dpToPx(getContext(), 100),
                        PreviewSizeSelector.dpToPx(getContext(), 317)
                );
            }
            // Every correct piece has one of the four codes handled above, so its target is set
            // before it is shifted here.
            if (info.isRight()) {
                info.targetRect.offset(templateImage.getLeft(), templateImage.getTop());
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Lets the helper decide whether a touch becomes a drag that should be taken away from the
        // children.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this layout, so the helper sees
        // every move and the release.
        return true;
    }

    @Override
    public void computeScroll() {
        // Moves a settling piece one step and asks for another frame until it reaches home.
        if (dragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stops sound playback when the layout leaves the window.
        if (soundPlayer != null) {
            soundPlayer.stop();
        }
    }

    /**
     * Describes one piece: whether it belongs on the ship, its code, its home rectangle and its
     * target rectangle. bounds stays null until the first draw, and targetRect stays null for
     * decoys.
     */
    public static class BlockInfo implements Comparable<BlockInfo> {

        /**
         * The codes also serve as the digits of the template key built in updateTemplateImage.
         */
        public static final String CODE_BLOCK_SHIP_MAIN = "1";
        public static final String CODE_BLOCK_LIFEBELT = "3";
        public static final String CODE_BLOCK_SAIL = "2";
        public static final String CODE_BLOCK_PADDLE = "4";
        /**
         * False marks a decoy that is never placed and always triggers a hint on release inside
         * the ship.
         */
        boolean right;
        Rect bounds;
        Rect targetRect;
        String code;

        public BlockInfo(boolean right, String code) {
            this.code = code;
            this.right = right;
        }

        public boolean isRight() {
            return right;
        }

        public void setRight(boolean right) {
            this.right = right;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        /**
         * Orders by code string; since codes are single digits, this matches numeric order.
         */
        @Override()
        public int compareTo(@NonNull BlockInfo other) {
            return code.compareTo(other.code);
        }
    }
}
