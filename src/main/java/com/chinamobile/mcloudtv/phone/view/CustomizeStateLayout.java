/*
 * A full-area placeholder for error and empty screens, made of a top image, a title, optional
 * reason and suggestion lines, and a refresh button whose label, left icon and background can
 * change. The constructors read the styleable attributes, inflate the child layout and start
 * hidden. Each show method makes the inner root visible and rewrites only the children it touches,
 * so anything it leaves alone keeps what an earlier call set. Several show methods also record a
 * state code that getCurrentState returns. Callers attach the button action through
 * setOnRefreshButtonListener.
 */
package com.chinamobile.mcloudtv.phone.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class CustomizeStateLayout extends RelativeLayout {

    /**
     * State codes returned by getCurrentState. They do not overlap View.VISIBLE, INVISIBLE and
     * GONE (0, 4, 8), which currentState can also hold.
     */
    public static final int STATE_NET_ERROR = 0x10;
    public static final int STATE_EMPTY = 0x11;
    public static final int STATE_LOCATION_NO_PHOTOS = 0x12;

    /**
     * Album kinds that showLocationErrorFamilyhasDeleted and showEmptyPicError use to pick the
     * reason line. Any other value leaves the reason view untouched.
     */
    public static int TYPE_AI_ALBUM = 1;                //智能相册
    public static int TYPE_LOCATION_ALBUM = 2;          //地点相册
    public static int TYPE_CATEGORY_ALBUM = 3;          //分类相册
    /**
     * Theme codes for the two theme-album methods. Only THEME_QINZI changes the button background,
     * to the yellow drawable; the other two codes and any unknown code get the default background.
     */
    public static int THEME_NORMAL = 0x101;
    public static int THEME_QINZI = 0x102;
    public static int THEME_TRAVEL = 0x103;

    private Context mContext;
    private RelativeLayout mRlRoot;
    private LinearLayout stateContainer;
    private ImageView topImageView;
    private TextView mTvTitle;
    private TextView reasonText;
    private TextView suggestText;
    private RelativeLayout refreshButton;
    private TextView refreshText;
    /**
     * Resource ids read from XML attributes, each falling back to a built-in default when the
     * attribute is absent.
     */
    private int topImageRes;
    private int errorTitleRes;
    private int errorReasonRes;
    private int suggestTextRes;
    private int refreshTextRes;
    private int refreshIconRes;
    /**
     * Last recorded state. It starts at 0, but the constructor's call to gone() leaves it as GONE
     * (8).
     */
    private int currentState = 0x00;

    /**
     * Source-only marker for state parameters. It lists no allowed values, so any int is accepted.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    public @interface State {
    }

    public CustomizeStateLayout(Context context) {
        this(context, null);
    }

    public CustomizeStateLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here. Attributes are read first, then the children are inflated and the
     * layout is hidden.
     */
    public CustomizeStateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        loadAttributes(context, attrs);
        initView();
    }


    private void loadAttributes(Context context, AttributeSet attrs) {
        // Values are read by position in the R.styleable.CustomizeStateLayout array, so each index
        // must match that array's order. A missing attribute yields the default resource id, and
        // recycle() must come after the last read.
        TypedArray type = context.obtainStyledAttributes(attrs,R.styleable.CustomizeStateLayout);
        topImageRes = type.getResourceId(5,R.mipmap.pop_img_404);
        errorTitleRes = type.getResourceId(4,R.string.networl_error_miss);
        errorReasonRes = type.getResourceId(0,R.string.networl_error_possible_reason);
        suggestTextRes = type.getResourceId(3,R.string.networl_error_recommendation);
        refreshTextRes = type.getResourceId(2,R.string.btn_refresh_hecaiyun);
        refreshIconRes = type.getResourceId(1,R.drawable.btn_ic_refresh);
        type.recycle();
    }

    private void initView() {
        // Because the inflated layout is attached to this layout, inflate returns this layout
        // itself, and the lookups below search the inflated children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_customize_state,this,true);
        mRlRoot = (RelativeLayout) view.findViewById(R.id.rl_state_root);
        stateContainer = (LinearLayout) view.findViewById(R.id.ll_state_container);
        topImageView = (ImageView) view.findViewById(R.id.iv_state_top);
        mTvTitle = (TextView) view.findViewById(R.id.tv_state_title);
        reasonText = (TextView) view.findViewById(R.id.tv_state_reason);
        suggestText = (TextView) view.findViewById(R.id.tv_state_suggest);
        refreshButton = (RelativeLayout) view.findViewById(R.id.refresh_data_button);
        refreshText = (TextView) view.findViewById(R.id.tv_state_refresh_btn_text);
        // Hides the inner root so the layout starts blank, with currentState set to GONE.
        gone();
    }

    /**
     * Passes View visibility constants to setVisibility on the whole layout and routes
     * STATE_NET_ERROR to showNetError. Any other code does nothing.
     */
    @Deprecated
    private CustomizeStateLayout setStateVisibility(@State int state) {
        switch(state) {
            case VISIBLE:
            case INVISIBLE:
            case GONE:
                setVisibility(state);
                break;
            case STATE_NET_ERROR:
                showNetError();
                break;
            default:
                break;
        }
        return this;
    }

    /**
     * 隐藏整个state layout
     */
    public void gone() {
        currentState = GONE;
        // Only the inner root is hidden; this layout's own visibility is unchanged.
        mRlRoot.setVisibility(GONE);
    }

    /**
     * 显示网络错误
     */
    public void showNetError() {
        // Hides the reason and suggestion lines and shows the button with a left icon. The button
        // background is not reset, so after showThemeAlbumNetError(THEME_QINZI) it stays yellow.
        currentState = STATE_NET_ERROR;
        mRlRoot.setVisibility(VISIBLE);
        setTopImageView(mContext.getResources().getDrawable(R.mipmap.pop_img_404))
                .setTitleText(mContext.getResources().getString(R.string.time_net_error_title));
        reasonText.setVisibility(GONE);
        suggestText.setVisibility(GONE);
        setRefreshTextWithLeftButton(mContext.getResources().getString(R.string.time_refresh),mContext.getResources().getDrawable(R.drawable.btn_ic_refresh));
    }

    /**
     * Shows the title, a reason tip and a button with no left icon. This clears any icon left
     * behind by a network-error call.
     */
    public void showTimeEmpty(){
        currentState = STATE_EMPTY;
        mRlRoot.setVisibility(VISIBLE);
        setTopImageView(mContext.getResources().getDrawable(R.drawable.img_defaultpage_nofamilycontent))
                .setTitleText(mContext.getResources().getString(R.string.time_empty_title));
        setReasonText(mContext.getResources().getString(R.string.time_upload_photo_tips));
        suggestText.setVisibility(GONE);
        setRefreshTextWithoutLeftButton(mContext.getResources().getString(R.string.time_upload_photo));
    }

    public void showTimeErrorFamilyhasDeleted(){
        // Does not touch currentState, so getCurrentState keeps reporting the previous code. The
        // refresh button is hidden.
        mRlRoot.setVisibility(VISIBLE);
        setTopImageView(mContext.getResources().getDrawable(R.drawable.img_defaultpage_nofamilycontent))
                .setTitleText(mContext.getResources().getString(R.string.time_family_has_been_deleted));
        reasonText.setVisibility(GONE);
        suggestText.setVisibility(GONE);
        refreshButton.setVisibility(GONE);
    }

    public void showLocationErrorNoPhotos(){
        currentState = STATE_LOCATION_NO_PHOTOS;
        mRlRoot.setVisibility(VISIBLE);
        setTopImageView(mContext.getResources().getDrawable(R.drawable.img_defaultpage_nophoto))
                .setTitleText(mContext.getResources().getString(R.string.time_dont_have_location_photo));
        reasonText.setVisibility(GONE);
        suggestText.setVisibility(GONE);
        refreshButton.setVisibility(GONE);
    }

    public void showCategoryErrorNoPhotos(){
        // Records the same code as the location case, so getCurrentState cannot tell the two
        // apart.
        currentState = STATE_LOCATION_NO_PHOTOS;
        mRlRoot.setVisibility(VISIBLE);
        setTopImageView(mContext.getResources().getDrawable(R.drawable.img_defaultpage_nophoto))
                .setTitleText(mContext.getResources().getString(R.string.time_dont_have_category_photo));
        reasonText.setVisibility(GONE);
        suggestText.setVisibility(GONE);
        refreshButton.setVisibility(GONE);
    }

    /**
     * albumType picks the reason text. For an unknown type the reason view keeps its earlier text
     * and visibility, and currentState is not changed.
     */
    public void showLocationErrorFamilyhasDeleted(int albumType){
        mRlRoot.setVisibility(VISIBLE);
        setTopImageView(mContext.getResources().getDrawable(R.drawable.img_defaultpage_nofamilycontent))
                .setTitleText(mContext.getResources().getString(R.string.time_family_has_been_deleted));
        if(albumType == TYPE_AI_ALBUM){
            setReasonText(mContext.getResources().getString(R.string.time_cant_load_character_album));
        } else if(albumType == TYPE_LOCATION_ALBUM){
            setReasonText(mContext.getResources().getString(R.string.time_cant_load_location_album));
        } else if(albumType == TYPE_CATEGORY_ALBUM){
            setReasonText(mContext.getResources().getString(R.string.time_cant_load_category_album));
        }
        suggestText.setVisibility(GONE);
        refreshButton.setVisibility(GONE);
    }

    public void showThemeAlbumNetError(int type){
        // themeBg starts as the default background, so an unrecognized type behaves like
        // THEME_NORMAL. For example, 0x102 (THEME_QINZI) selects the yellow drawable.
        int themeBg = R.drawable.statelayout_refresh_btn_bg;
        if(type == THEME_NORMAL){
            themeBg = R.drawable.statelayout_refresh_btn_bg;
        } else if(type == THEME_QINZI){
            themeBg = R.drawable.statelayout_refresh_btn_yellow_bg;
        } else if(type == THEME_TRAVEL){
            themeBg = R.drawable.statelayout_refresh_btn_bg;
        }
        currentState = STATE_NET_ERROR;
        mRlRoot.setVisibility(VISIBLE);
        setTopImageView(mContext.getResources().getDrawable(R.mipmap.pop_img_404))
                .setTitleText(mContext.getResources().getString(R.string.time_net_error_title));
        reasonText.setVisibility(GONE);
        suggestText.setVisibility(GONE);
        // The three-argument overload also replaces the button background, which the plain
        // network-error path does not do.
        setRefreshTextWithLeftButton(mContext.getResources().getString(R.string.time_refresh),mContext.getResources().getDrawable(R.drawable.btn_ic_refresh),
                    mContext.getResources().getDrawable(themeBg));
    }

    public void showThemeAlbumNoData(int type){
        int themeBg = R.drawable.statelayout_refresh_btn_bg;
        if(type == THEME_NORMAL){
            themeBg = R.drawable.statelayout_refresh_btn_bg;
        } else if(type == THEME_QINZI){
            themeBg = R.drawable.statelayout_refresh_btn_yellow_bg;
        } else if(type == THEME_TRAVEL){
            themeBg = R.drawable.statelayout_refresh_btn_bg;
        }
        mRlRoot.setVisibility(VISIBLE);
        setTopImageView(mContext.getResources().getDrawable(R.drawable.album_page_no_photo))
                .setTitleText(mContext.getResources().getString(R.string.theme_album_detail_no_data_title));
        setReasonText(mContext.getResources().getString(R.string.theme_album_detail_no_data_sub_title));
        suggestText.setVisibility(GONE);
        // The button is hidden here, but setRefreshTextWithoutLeftButton on the next line shows it
        // again. The net result is a visible button with the theme background and no icon, and
        // currentState is left unchanged.
        refreshButton.setVisibility(GONE);
        setRefreshTextWithoutLeftButton(mContext.getResources().getString(R.string.theme_album_detail_no_data_btn_text),
                mContext.getResources().getDrawable(themeBg));
    }


    /**
     * Family-deleted page with a reason line and no button. currentState is unchanged.
     */
    public void showErrorFamilyHasDeleted(){
        mRlRoot.setVisibility(VISIBLE);
        setTopImageView(mContext.getResources().getDrawable(R.drawable.img_defaultpage_nofamilycontent))
                .setTitleText(mContext.getResources().getString(R.string.photo_error_family_delete_title));
        setReasonText(mContext.getResources().getString(R.string.photo_error_family_delete_sub_title));
        suggestText.setVisibility(GONE);
        refreshButton.setVisibility(GONE);
    }


    public void showErrorAlbumHasDeleted(){
        mRlRoot.setVisibility(VISIBLE);
        setTopImageView(mContext.getResources().getDrawable(R.drawable.img_defaultpage_nofamilycontent))
                .setTitleText(mContext.getResources().getString(R.string.photo_error_album_delete_title));
        // Reuses the family-deleted sub-title as the reason line.
        setReasonText(mContext.getResources().getString(R.string.photo_error_family_delete_sub_title));
        suggestText.setVisibility(GONE);
        refreshButton.setVisibility(GONE);
    }

    /**
     * No-family page whose button has no left icon. Reason and suggestion are hidden, and
     * refreshText's visibility is left as it was.
     */
    public void shwoEmptyFamily(){
        mRlRoot.setVisibility(VISIBLE);
        setTopImageView(mContext.getResources().getDrawable(R.drawable.img_defaultpage_nofamilycontent))
                .setTitleText(mContext.getResources().getString(R.string.change_family_page_no_family_title));
        reasonText.setVisibility(GONE);
        suggestText.setVisibility(GONE);
        setRefreshTextWithoutLeftButton(mContext.getResources().getString(R.string.change_family_page_create_family));
    }

    /**
     * Uses the same album-type choice as showLocationErrorFamilyhasDeleted. An unknown type leaves
     * the reason view as before, and no state is recorded.
     */
    public void showEmptyPicError(int albumType){
        mRlRoot.setVisibility(VISIBLE);
        setTopImageView(mContext.getResources().getDrawable(R.drawable.img_defaultpage_nophoto))
                .setTitleText(mContext.getResources().getString(R.string.time_photo_empty_error_title));
        if(albumType == TYPE_AI_ALBUM){
            setReasonText(mContext.getResources().getString(R.string.time_cant_load_character_album));
        } else if(albumType == TYPE_LOCATION_ALBUM){
            setReasonText(mContext.getResources().getString(R.string.time_cant_load_location_album));
        } else if(albumType == TYPE_CATEGORY_ALBUM){
            setReasonText(mContext.getResources().getString(R.string.time_cant_load_category_album));
        }
        suggestText.setVisibility(GONE);
        refreshButton.setVisibility(GONE);
    }

    /**
     * The two movie empty states show only the image, title and reason. Neither of them sets
     * currentState.
     */
    public void showEmptyMoviePic(){
        mRlRoot.setVisibility(VISIBLE);
        setTopImageView(mContext.getResources().getDrawable(R.drawable.img_defaultpage_nophoto))
                .setTitleText(mContext.getResources().getString(R.string.time_dont_have_family_photo));
        setReasonText(mContext.getResources().getString(R.string.movie_empty_pic));
        suggestText.setVisibility(GONE);
        refreshButton.setVisibility(GONE);
    }

    public void showEmptyMovieList(){
        mRlRoot.setVisibility(VISIBLE);
        setTopImageView(mContext.getResources().getDrawable(R.drawable.img_defaultpage_nophoto))
                .setTitleText(mContext.getResources().getString(R.string.movie_be_delete));
        setReasonText(mContext.getResources().getString(R.string.load_movie_fail));
        suggestText.setVisibility(GONE);
        refreshButton.setVisibility(GONE);
    }

    /**
     * Chainable setters: each writes its view, forces the view visible and returns this.
     */
    public CustomizeStateLayout setTopImageView(Drawable drawable) {
        topImageView.setImageDrawable(drawable);
        topImageView.setVisibility(VISIBLE);
        return this;
    }

    public CustomizeStateLayout setTitleText(CharSequence text) {
        mTvTitle.setVisibility(VISIBLE);
        mTvTitle.setText(text);
        return this;
    }

    public CustomizeStateLayout setReasonText(CharSequence text) {
        reasonText.setText(text);
        reasonText.setVisibility(VISIBLE);
        return this;
    }

    public CustomizeStateLayout setSuggestText(CharSequence text) {
        suggestText.setText(text);
        suggestText.setVisibility(VISIBLE);
        return this;
    }

    /**
     * Sets the label and shows the button. refreshText's visibility and compound drawables are
     * left as they were.
     */
    public CustomizeStateLayout setRefreshBtn(CharSequence text, int drawable) {
        refreshText.setText(text);
        refreshButton.setVisibility(VISIBLE);
        return this;
    }

    /**
     * Puts the icon to the left of the label with 5 px padding and forces the label visible. The
     * button background is left as it is.
     */
    public CustomizeStateLayout setRefreshTextWithLeftButton(CharSequence text , @NonNull Drawable drawable) {
        refreshButton.setVisibility(VISIBLE);
        refreshText.setVisibility(VISIBLE);
        refreshText.setText(text);
        refreshText.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
        refreshText.setCompoundDrawablePadding(5);

        return this;
    }

    public CustomizeStateLayout setRefreshTextWithLeftButton(CharSequence text, @NonNull Drawable drawable, Drawable backgroundDrawable) {
        refreshButton.setVisibility(VISIBLE);
        refreshText.setVisibility(VISIBLE);
        refreshText.setText(text);
        refreshText.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
        refreshText.setCompoundDrawablePadding(5);
        refreshButton.setBackground(backgroundDrawable);
        return this;
    }


    /**
     * Clears any left icon. The label's visibility and the button background are not changed.
     */
    public CustomizeStateLayout setRefreshTextWithoutLeftButton(CharSequence text) {
        refreshButton.setVisibility(VISIBLE);
        refreshText.setText(text);
        refreshText.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        return this;
    }

    /**
     * Clears any left icon and replaces the button background with the given drawable.
     */
    public CustomizeStateLayout setRefreshTextWithoutLeftButton(CharSequence text,Drawable drawable) {
        refreshButton.setVisibility(VISIBLE);
        refreshText.setText(text);
        refreshText.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        refreshButton.setBackground(drawable);
        return this;
    }

    /**
     * This overloads View.setLayoutParams rather than overriding it. A call with a
     * RelativeLayout.LayoutParams argument lands here and sizes the inner root, not this layout.
     */
    public CustomizeStateLayout setLayoutParams(LayoutParams params) {
        mRlRoot.setLayoutParams(params);
        return this;
    }

    /**
     * The listener goes on the whole button container, not on the label view.
     */
    public CustomizeStateLayout setOnRefreshButtonListener(OnClickListener l) {
        refreshButton.setOnClickListener(l);
        return this;
    }

    /**
     * Returns GONE, STATE_NET_ERROR, STATE_EMPTY or STATE_LOCATION_NO_PHOTOS, whichever was
     * recorded last. Methods that record no state leave the previous value in place.
     */
    public int getCurrentState() {
        return currentState;
    }
}
