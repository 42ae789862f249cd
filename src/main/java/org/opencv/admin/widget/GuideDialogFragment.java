/*
 * Shows a guide dialog that the user cannot cancel. It plays a looping frame animation over its
 * background and offers one confirm image that closes it. getInstance stores an animation tag in
 * the fragment arguments. onCreateDialog builds the dialog, finds the animation view and the
 * confirm image, and only then calls initData, which reads the tag, starts the animation through
 * AnimFrameManager and picks the confirm image. Tapping the confirm image dismisses the dialog and
 * then calls the registered listener, if there is one, and onDestroy dismisses the kept dialog and
 * clears the field.
 */
package org.opencv.admin.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import cn.mobile.vic_modle.R;

import org.opencv.admin.util.AnimFrameManager;

public class GuideDialogFragment extends DialogFragment {
    public static final String DIALOG_GUIDE_FRAGMENT_FLAG = "dialog_guide_fragment_flag";
    /**
     * Argument key under which getInstance stores the animation tag and initData reads it back.
     */
    public static final String KEY_ANIM_TAG = "animTag";

    private GifDecoderView gifView;
    private Dialog dialog;
    private ImageView continueImage;
    private GuideDialogFragment.OnClickDialogButtonListener clickListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * The tag is passed through setArguments, so it stays with the fragment when Android
     * re-creates it, which a constructor parameter would not.
     */
    public static GuideDialogFragment getInstance(String animTag) {
        GuideDialogFragment fragment = new GuideDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ANIM_TAG, animTag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(), R.style.vic_common_dialog_style);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.vic_guide_dialog_fragment, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //不可点击外部，或点击自动返回
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // 屏蔽返回键
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes the back key so the dialog cannot be closed with it; all other keys
                // fall through to the default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });

        // The animation view is found here because startGifAnimation needs it as the ImageView
        // that the frame player draws into.
        gifView=view.findViewById(R.id.vic_dialog_background_iv);
        continueImage = view.findViewById(R.id.vic_dialog_continue_iv);
        continueImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (clickListener != null) clickListener.clickDialogButtonListener();
            }
        });
        // Must run after both views are found, because initData writes into gifView and
        // continueImage.
        initData();
        dialog.setContentView(view);
        return dialog;
    }

    private void initData(){
        Bundle bundle=getArguments();
        // Without arguments nothing is loaded: no animation starts and the confirm image keeps
        // whatever the layout gives it.
        if(bundle != null) {
            String tag=bundle.getString(KEY_ANIM_TAG);
            startGifAnimation(tag, gifView);

            // The tag must be non-null here; "phone_guide" selects the phone confirm image and any
            // other tag selects the apple one.
            if(tag.equals("phone_guide"))continueImage.setImageResource(R.drawable.phone_guide_know);
            else continueImage.setImageResource(R.drawable.apple_guide_know);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    public void setOnClickDialogButtonListener(GuideDialogFragment.OnClickDialogButtonListener l) {
        clickListener = l;
    }

    public interface OnClickDialogButtonListener {
        void clickDialogButtonListener();
    }

    private void startGifAnimation(String resName, ImageView imageView) {
        // Builds a frame manager for the resource set named by resName and makes it loop, then
        // asks it for a player bound to the given view.
        AnimFrameManager animFrameManager = AnimFrameManager.obtain(resName, 20, getActivity());
        animFrameManager.setCycleCount(-1);    //无限播放
        AnimFrameManager.AnimPlayer animPlayer = animFrameManager.createPlayer(imageView);
        // A null player means nothing can be played on this view, so any view animation still
        // running is cleared instead.
        if (animPlayer == null) {
            imageView.clearAnimation();
        } else {
            // When the player reports that it has stopped, the view's animation is cleared as
            // well.
            animPlayer.setStopListener(new AnimFrameManager.AnimStopListener() {
                @Override
                public void AnimationStopped() {
                    imageView.clearAnimation();
                }
            });
            animPlayer.start();
        }
    }
}
