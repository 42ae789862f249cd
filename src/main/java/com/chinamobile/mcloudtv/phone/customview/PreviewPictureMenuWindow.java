/*
 * Builds a bottom popup menu for a previewed picture from an inflated layout. The action rows
 * (cancel, four share targets, TV, download, copy, delete, check photo) and the attribute text all
 * report to the one click listener the caller passes in, so the caller tells actions apart by view
 * id. The constructor stores the listener and delete flag before Init runs, because initViews and
 * bindListener read them. Callers switch between the share row and the picture menu with
 * setShareView or setMoreView, and refresh contents through initData. A touch released above the
 * panel dismisses the window.
 */
package com.chinamobile.mcloudtv.phone.customview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;

public class PreviewPictureMenuWindow extends PopupWindow {

    private Context context;
    private View contentView;
    private View.OnClickListener clickListener;
    private TextView uploadTimeText,attributeText,tipText;
    private View downloadView ;
    private View deleteView ;
    private ImageView originalImage ;
    private View checkPhotoView ;
    /**
     * Chosen at construction and applied in initViews; initData can later override the delete
     * row's visibility.
     */
    private boolean showDelete = false ;
    private View shareLayout ;
    private EditText searchEdit;

    private LinearLayout pictureMenuLayout ;
    private ImageView screenTvImage;

    public PreviewPictureMenuWindow(Activity context, View.OnClickListener clickListener, boolean showDelete) {

        super(context);
        this.context = context;
        this.clickListener = clickListener;
        this.showDelete = showDelete;
        // Runs only after both fields are set, because the view setup reads clickListener and
        // showDelete.
        Init();
    }

    private void Init() {
        contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.phone_preview_picture_menu_popup_view, null);
        initViews(contentView);
        bindListener();
        setContentView(contentView);
        // 设置动画
        setAnimationStyle(R.style.take_photo_anim);
        // 设置弹出窗体的宽
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // Colour value 0 is fully transparent, so only the inflated layout is visible.
        this.setBackgroundDrawable(new ColorDrawable(00000000));
        contentView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                // pop_layout's top is in contentView's coordinates, the same frame as
                // event.getY(); a release at y = 100 over a panel starting at 400 lands in the
                // empty area and closes the menu.
                int height = contentView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if(event.getAction() == MotionEvent.ACTION_UP){
                    if(y<height){
                        dismiss();
                    }
                }
                // Returning true for every event keeps the gesture with this listener, so the
                // later ACTION_UP is delivered.
                return true;
            }
        });
    }

    /**
     * The attribute text is one more entry point for the same listener, alongside the rows wired
     * in initViews.
     */
    private void bindListener() {
        attributeText.setOnClickListener(clickListener);
    }


    private void initViews(View view) {
        uploadTimeText = ((TextView) view.findViewById(R.id.act_preveiew_menu_popup_uploadtime));
        attributeText = ((TextView) view.findViewById(R.id.act_preveiew_menu_popup_attribute));
        pictureMenuLayout = ((LinearLayout) view.findViewById(R.id.picture_menu));
        // Every row shares clickListener; the caller switches on the clicked view's id.
        view.findViewById(R.id.act_preveiew_menu_popup_cancel).setOnClickListener(clickListener);
        view.findViewById(R.id.qq_ll).setOnClickListener(clickListener);
        view.findViewById(R.id.qq_zone_ll).setOnClickListener(clickListener);
        view.findViewById(R.id.we_chat_ll).setOnClickListener(clickListener);
        view.findViewById(R.id.friend_group_ll).setOnClickListener(clickListener);
        view.findViewById(R.id.tv_show).setOnClickListener(clickListener);
        view.findViewById(R.id.more_download).setOnClickListener(clickListener);
        view.findViewById(R.id.more_copy).setOnClickListener(clickListener);
        deleteView = view.findViewById(R.id.more_delete);
        downloadView = view.findViewById(R.id.more_download);
        screenTvImage = (ImageView) view.findViewById(R.id.iv_screen_tv);
        deleteView.setOnClickListener(clickListener);
        shareLayout = view.findViewById(R.id.share_layout);
        checkPhotoView = view.findViewById(R.id.more_check_photo);
        checkPhotoView.setOnClickListener(clickListener);
        originalImage = ((ImageView) view.findViewById(R.id.iv_original));
        // Initial delete visibility comes from the constructor flag.
        if (showDelete){
            deleteView.setVisibility(View.VISIBLE);
        }else{
            deleteView.setVisibility(View.GONE);
        }
    }

    /**
     * Share mode hides the upload time and picture menu and shows only the share row; setMoreView
     * is the inverse.
     */
    public void setShareView(){
        uploadTimeText.setVisibility(View.GONE);
        shareLayout.setVisibility(View.VISIBLE);
        pictureMenuLayout.setVisibility(View.GONE);
    }

    public void setMoreView(){
        uploadTimeText.setVisibility(View.VISIBLE);
        shareLayout.setVisibility(View.GONE);
        pictureMenuLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Refreshes the menu for the current picture. A null time leaves the previous upload time text
     * in place. hideShare and showDelete set visibility on every call, and playShow picks which TV
     * icon is shown.
     */
    public void initData(boolean hideShare, boolean hideOriginal, boolean showDelete, String  time ,boolean playShow,boolean isSmartShow){
        if (time !=null){
            uploadTimeText.setText(time);
        }

        if (hideShare){
            shareLayout.setVisibility(View.GONE);
        }else{
            shareLayout.setVisibility(View.VISIBLE);
        }

        if (playShow){
            screenTvImage.setImageResource(R.drawable.phone_ai_screening_tv);
        }else{
            screenTvImage.setImageResource(R.drawable.albumphoto_ic_more_tv);
        }

        // Overrides the delete visibility chosen at construction.
        if (showDelete){
            deleteView.setVisibility(View.VISIBLE);
        }else{
            deleteView.setVisibility(View.GONE);
        }

    }

}
