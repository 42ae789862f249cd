package com.chinamobile.mcloudtv.phone.customview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Step-by-step guide laid over the whole screen of an activity. "from_album" walks through the
 * family name (only while the family home is visible), create album and upload tips that the
 * user has not seen yet, remembering each one per account under the keys the album page reads;
 * "from_tv_screen" shows the TV screen tip; anything else shows the slide-show tip.
 * Each tip's button reports its click to the listener and moves on; the skip button hides the
 * guide. After the last album tip the listener may show its advert.
 */
public class FamilyCloudGuideView {

    public interface OnGuideViewListener {
        void onFamilyNameClick();

        void onInviteClick();

        void onCreateAlbumClick();

        void onUploadClick();

        void onShowAdvertAfterGuide();

        void onTVScreenClick();

        void onPlaySlideClick();

        void onHideViewClick();
    }

    private static final int STEP_FAMILY_NAME = 0;
    private static final int STEP_CREATE_ALBUM = 1;
    private static final int STEP_UPLOAD = 2;
    private static final int STEP_TV_SCREEN = 3;
    private static final int STEP_PLAY_SLIDE = 4;

    private final Activity activity;
    private final String from;
    private final List<Integer> steps = new ArrayList<>();
    private OnGuideViewListener listener;
    private View guideLayout;
    /**
     * Index into steps of the tip being shown.
     */
    private int current;

    public FamilyCloudGuideView(Activity activity, String from, boolean isFamilyCloudHomeVisible) {
        this.activity = activity;
        this.from = from;
        // Steps are added in showing order: family name, create album, upload.
        if ("from_album".equals(from)) {
            // The family-name tip needs the family home to be visible and must not have been seen
            // yet on this account.
            if (isFamilyCloudHomeVisible && !SharedPrefManager.getBoolean(key("guide_current_family_name"), false)) {
                steps.add(STEP_FAMILY_NAME);
            }
            if (!SharedPrefManager.getBoolean(key("guide_create_album"), false)) {
                steps.add(STEP_CREATE_ALBUM);
            }
            if (!SharedPrefManager.getBoolean(key("guide_upload_content"), false)) {
                steps.add(STEP_UPLOAD);
            }
        } else if ("from_tv_screen".equals(from)) {
            steps.add(STEP_TV_SCREEN);
        } else {
            steps.add(STEP_PLAY_SLIDE);
        }
    }

    public void setOnGuideViewListener(OnGuideViewListener listener) {
        this.listener = listener;
    }

    /**
     * The guide counts as showing only while it is attached to a parent.
     */
    public boolean isShowing() {
        return guideLayout != null && guideLayout.getParent() != null;
    }

    public void showGuideView() {
        // Does nothing if the guide is already up, has no tips, or the activity is finishing.
        if (isShowing() || steps.isEmpty() || activity.isFinishing()) {
            return;
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        guideLayout = LayoutInflater.from(activity).inflate(R.layout.phone_family_cloud_guide_view, content, false);
        // Swallows touches so the page below cannot be used while the guide is up.
        guideLayout.setClickable(true);
        guideLayout.findViewById(R.id.guide_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStepAction();
            }
        });
        guideLayout.findViewById(R.id.guide_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideGuideView();
                if (listener != null) {
                    listener.onHideViewClick();
                }
            }
        });
        // Added last, so it sits on top of the page content.
        content.addView(guideLayout);
        // Every show starts again from the first tip.
        current = 0;
        showStep();
    }

    public void hideGuideView() {
        if (isShowing()) {
            ((ViewGroup) guideLayout.getParent()).removeView(guideLayout);
        }
    }

    private void showStep() {
        // steps is never empty here, because showGuideView returns early when it is.
        int step = steps.get(current);
        int tip;
        switch (step) {
            case STEP_FAMILY_NAME:
                tip = R.string.guide_tip_family_name;
                // A tip is marked seen as soon as it is shown, so skipping still counts it.
                SharedPrefManager.putBoolean(key("guide_current_family_name"), true);
                break;
            case STEP_CREATE_ALBUM:
                tip = R.string.guide_tip_create_album;
                SharedPrefManager.putBoolean(key("guide_create_album"), true);
                break;
            case STEP_UPLOAD:
                tip = R.string.guide_tip_upload;
                SharedPrefManager.putBoolean(key("guide_upload_content"), true);
                break;
            case STEP_TV_SCREEN:
                tip = R.string.guide_tip_tv_screen;
                break;
            default:
                tip = R.string.guide_tip_play_slide;
                break;
        }
        ((TextView) guideLayout.findViewById(R.id.guide_tip)).setText(tip);
    }

    private void onStepAction() {
        int step = steps.get(current);
        // Worked out before current moves, so it refers to the tapped step.
        boolean last = current == steps.size() - 1;
        // Only a family-name step that is not last moves on to the next tip. A create-album tap
        // closes the guide, so a pending upload tip stays unseen and unmarked until a later show.
        if (last || step != STEP_FAMILY_NAME) {
            // Every action but the family name one leaves the page, so the guide closes.
            hideGuideView();
        } else {
            current++;
            showStep();
        }
        if (listener == null) {
            return;
        }
        switch (step) {
            case STEP_FAMILY_NAME:
                listener.onFamilyNameClick();
                break;
            case STEP_CREATE_ALBUM:
                listener.onCreateAlbumClick();
                break;
            case STEP_UPLOAD:
                listener.onUploadClick();
                break;
            case STEP_TV_SCREEN:
                listener.onTVScreenClick();
                break;
            default:
                listener.onPlaySlideClick();
                break;
        }
        // The advert follows only the last album tip; skipping never triggers it.
        if (last && "from_album".equals(from)) {
            listener.onShowAdvertAfterGuide();
        }
    }

    /**
     * Keys carry the account name, so each account sees the tips once. With no account, the bare
     * key is shared.
     */
    private static String key(String name) {
        if (CommonUtil.getCommonAccountInfo() != null && CommonUtil.getCommonAccountInfo().getAccount() != null) {
            return name + CommonUtil.getCommonAccountInfo().getAccount();
        }
        return name;
    }
}
