/*
 * A bookshelf puzzle of six book images that must be tapped in a set order, and that order is
 * shuffled across the six positions each time the layout is inflated. onFinishInflate tags each
 * view with its turn, 0 to 5, and gives it the matching book image. Taps go through onClick to
 * checkBookClick, which compares the tag with successCount. A correct tap hides the book, plays a
 * sound and moves the background to the matching filled-shelf drawable; a wrong tap shows a tip
 * and plays a fail sound. After the sixth correct tap the final sound plays and the
 * GameSuccessListener is told. startAnimApple starts an endless shake of every book after a delay,
 * and detaching the view stops any sound.
 */
package org.opencv.admin.widget;

import android.content.Context;
import android.graphics.Canvas;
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
import org.opencv.admin.util.SoundPlayer;

public class BookLayout extends RelativeLayout implements View.OnClickListener {

    private static final boolean DEBUG = false;
    private Context mContext;
    /**
     * Book views ordered by tag, so index i holds the book that must be tapped i-th.
     */
    private List<View> bookViews = new ArrayList<>();

    /**
     * Number of books tapped in the right order so far, from 0 to 6; it is also the tag the next
     * correct tap must carry.
     */
    private int successCount = 0;
    private GameSuccessListener appleGameListener;
    /**
     * Created on first use by whichever sound helper runs first, then shared by all of them.
     */
    private SoundPlayer soundPlayer;

    /**
     * Gives each book its own rotation, swinging between -2 and 2 degrees around the view's
     * centre, 100 ms per swing, reversing forever. A book's animation stops only when it is
     * cleared on a correct tap.
     */
    Runnable shakeRunnable = new Runnable() {
        @Override
        public void run() {
            for(View view : bookViews){
                Animation animation = new RotateAnimation(-2, 2, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(100);
                animation.setRepeatMode(Animation.REVERSE);
                animation.setRepeatCount(Animation.INFINITE);
                view.startAnimation(animation);
            }
        }
    };

    public BookLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public void setAppleGameListener(GameSuccessListener appleGameListener) {
        this.appleGameListener = appleGameListener;
    }

    private void showBookOrderTip(){
        Toasty.show(getContext(), "请按书架要求依次点击对应的书哦");
        if (soundPlayer == null) {
            soundPlayer = SoundPlayer.create(false);
        }
        soundPlayer.playRawNoRestart(getContext(), R.raw.vic_apple_fail);
    }

    private void showAppleNotInBasketTip(){
        Toasty.show(getContext(), "请将果子移到篮子范围再松手哦");
        if (soundPlayer == null) {
            soundPlayer = SoundPlayer.create(false);
        }
        soundPlayer.playRawNoRestart(getContext(), R.raw.vic_apple_fail);
    }

    private void playSuccessSound() {
        if(soundPlayer == null){
            soundPlayer = SoundPlayer.create(false);
        }
        soundPlayer.playRaw(getContext(), R.raw.vic_apple_success);
    }

    /**
     * Background drawable chosen by the number of correct taps, from 0 for the empty shelf up to 6
     * for the full one; a value outside 0 to 6 leaves the background unchanged.
     */
    private void updateBackground(){
        switch (successCount){
            case 0:
                setBackground(getResources().getDrawable(R.drawable.arsdk_bookshelf));
                break;
            case 1:
                setBackground(getResources().getDrawable(R.drawable.arsdk_bookshell_total1));
                break;
            case 2:
                setBackground(getResources().getDrawable(R.drawable.arsdk_bookshell_total2));
                break;
            case 3:
                setBackground(getResources().getDrawable(R.drawable.arsdk_bookshell_total3));
                break;
            case 4:
                setBackground(getResources().getDrawable(R.drawable.arsdk_bookshell_total4));
                break;
            case 5:
                setBackground(getResources().getDrawable(R.drawable.arsdk_bookshell_total5));
                break;
            case 6:
                setBackground(getResources().getDrawable(R.drawable.arsdk_bookshell_total6));
                break;
        }

        // Reached on the sixth correct tap; each book hides after its correct tap, so no further
        // book clicks arrive.
        if(successCount == 6){
            playEndSuccessSound();
            if(appleGameListener != null){
                appleGameListener.onGameSuccess();
            }
        }
    }

    private void playEndSuccessSound(){
        if(soundPlayer == null){
            soundPlayer = SoundPlayer.create(false);
        }
        soundPlayer.playRaw(getContext(), R.raw.vic_apple_end_success);
    }

    private boolean checkBookClick(View view){
        // A view without a tag keeps -1, which never equals successCount, so tapping it always
        // counts as wrong.
        int bookclickIndex = -1;
        if(view.getTag() != null){
            bookclickIndex = (int) view.getTag();
        }

        boolean result = false;
        // Example: if the book tagged 2 is tapped while successCount is 2, the count becomes 3 and
        // the shelf shows the total3 drawable. Tapping the book tagged 4 instead leaves the count
        // at 2 and shows the order tip.
        if(bookclickIndex == successCount){
            result = true;
            successCount ++;
            playSuccessSound();
            updateBackground();
            // Stops the shake before hiding the book, so a hidden book keeps no running animation.
            view.clearAnimation();
            view.setVisibility(View.GONE);
        }else{
            result = false;
            showBookOrderTip();
        }
        return result;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Puts turns 0 to 5 in a random order; orderList.get(i) is the position of the view that
        // gets turn i.
        List<Integer> orderList = new ArrayList<>();
        for(int i=0;i<6;i++){
            orderList.add(i);
        }

        Collections.shuffle(orderList);

        List<View> showView = new ArrayList<>(6);
        ImageView iv1 = findViewById(R.id.iv_arsdk_book_one);
        showView.add(iv1);
        ImageView iv2 = findViewById(R.id.iv_arsdk_book_two);
        showView.add(iv2);
        ImageView iv3 = findViewById(R.id.iv_arsdk_book_three);
        showView.add(iv3);
        ImageView iv4 = findViewById(R.id.iv_arsdk_book_four);
        showView.add(iv4);
        ImageView iv5 = findViewById(R.id.iv_arsdk_book_five);
        showView.add(iv5);
        ImageView iv6 = findViewById(R.id.iv_arsdk_book_six);
        showView.add(iv6);

        for(int i=0;i<6;i++){
            // Example: if the shuffle gives [3, 0, 5, 1, 4, 2], the view iv_arsdk_book_four gets
            // tag 0 and the first book image, iv_arsdk_book_one gets tag 1, and so on. The tag
            // decides the turn, not the view's id.
            ImageView iv = (ImageView) showView.get(orderList.get(i));
            if(i == 0){
                iv.setTag(0);
                iv.setImageResource(R.drawable.arsdk_book_one);
            }else if(i == 1){
                iv.setTag(1);
                iv.setImageResource(R.drawable.arsdk_book_two);
            }else if(i == 2){
                iv.setTag(2);
                iv.setImageResource(R.drawable.arsdk_book_three);
            }else if(i == 3){
                iv.setTag(3);
                iv.setImageResource(R.drawable.arsdk_book_four);
            }else if(i == 4){
                iv.setTag(4);
                iv.setImageResource(R.drawable.arsdk_book_five);
            }else if(i == 5){
                iv.setTag(5);
                iv.setImageResource(R.drawable.arsdk_book_six);
            }
            // Books are added in turn order, so bookViews ends up sorted by tag.
            bookViews.add(iv);
        }

        for(View iv : bookViews){
            iv.setOnClickListener(this);
        }
    }

    /**
     * Delays the shake by 1.5 s; each call posts another run.
     */
    public void startAnimApple(){
        postDelayed(shakeRunnable,1500);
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
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }


    @Override
    protected void onDetachedFromWindow() {
        // Stops the shared player if any sound has played, so audio does not continue after the
        // view leaves the window.
        super.onDetachedFromWindow();

        if(soundPlayer != null)
            soundPlayer.stop();
    }

    @Override
    public void onClick(View view) {
        // All six book ids lead to the same check; clicks from any other view are ignored.
        if(view.getId() == R.id.iv_arsdk_book_one){
            checkBookClick(view);
        }else if(view.getId() == R.id.iv_arsdk_book_two){
            checkBookClick(view);
        }else if(view.getId() == R.id.iv_arsdk_book_three){
            checkBookClick(view);
        }else if(view.getId() == R.id.iv_arsdk_book_four){
            checkBookClick(view);
        }else if(view.getId() == R.id.iv_arsdk_book_five){
            checkBookClick(view);
        }else if(view.getId() == R.id.iv_arsdk_book_six){
            checkBookClick(view);
        }
    }
}
