/*
 * Shows a swipeable full-screen preview of media items, lets the user tick or untick each one, and
 * hands the ticked list back to the calling screen as the "ResultData" extra. beforeInitView fills
 * the two lists that everything else shares: images, which feeds the pager, and selectedList,
 * which holds the picks. These come from intent extras, AlbumDetaiCache or ImagesObservable.
 * initView relies on both lists already being filled. It wires the bars, the page-level check
 * control and setupPager, while the adapter builds each page with its own check control. Both
 * check paths edit selectedList, renumber it and push its size to selectCountListener, which
 * relabels the add button.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.db.AlbumDetaiCache;
import com.chinamobile.mcloudtv.phone.customview.PhoneCustomDialog;
import com.chinamobile.mcloudtv.phone.entity.EventEntity;
import com.chinamobile.mcloudtv.phone.entity.LocalMedia;
import com.chinamobile.mcloudtv.phone.entity.PictureMimeType;
import com.chinamobile.mcloudtv.phone.util.DialogUtil;
import com.chinamobile.mcloudtv.phone.util.FileSizeUtil;
import com.chinamobile.mcloudtv.phone.util.ImagesObservable;
import com.chinamobile.mcloudtv.phone.util.UploadConstant;
import com.chinamobile.mcloudtv.phone.view.PreviewViewPager;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PicturePreviewActivity extends PictureBaseActivity {

    private static final String TAG = "PicturePreviewActivity";
    private ImageView backButton;
    private Button addButton;
    private TextView titleView, checkBox;
    /**
     * Index of the page now shown, into images; onPageSelected rewrites it and beforeInitView
     * shifts it after filtering.
     */
    private int position;
    /**
     * Holds getPosition() of the media on the current page; setupPager and onPageSelected update
     * it.
     */
    private int index;

    private List<LocalMedia> images = new ArrayList<>();

    private LayoutInflater inflater;
    private PreviewViewPager previewPager;
    private SimpleFragmentAdapter pagerAdapter;
    private List<LocalMedia> selectedList = new ArrayList<>();
    private boolean fromHecaiCloud;           //是否来自和彩云创建相册
    /**
     * Read from the "source" extra; when true the check control and bottom bar stay hidden, even
     * after a tap calls showBars.
     */
    private boolean sourceRestricted;
    private PhoneCustomDialog confirmDialog;
    private LocalMedia lastMedia;
    private LinearLayout checkLayout;
    private View titleBar;
    private View bottomBar;
    /**
     * From "need_select_option" (default true); false hides the check and confirm layouts after
     * updateBottomBarVisibility may have shown them.
     */
    private boolean needSelectOption;

    /**
     * Relabels the add button from a selection count. Zero disables it and shows the plain label.
     * Any other count enables it and puts selectedList.size() between the left and right strings,
     * so 3 picks give add_pic_left + "3" + add_pic_right. Both check paths and setupPager call it
     * after changing selectedList.
     */
    private StatusCallback selectCountListener = new StatusCallback() {
        @Override
        public void onStatus(int num) {
            if (num <= 0) {
                addButton.setEnabled(false);
                addButton.setTextColor(getResources().getColor(R.color.video_text_color));
                addButton.setText(getResources().getString(R.string.add_pic));
            } else {
                addButton.setTextColor(getResources().getColor(R.color.video_text_color));
                addButton.setText(getResources().getString(R.string.add_pic_left) + selectedList.size() + getResources().getString(R.string.add_pic_right));
                addButton.setEnabled(true);
            }
        }
    };

    /**
     * Keeps position and the title in step with swipes; setupPager registers it next to the fuller
     * listener added in initView, so both run on each page change.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            PicturePreviewActivity.this.position = position;
            updateTitle(PicturePreviewActivity.this.position + 1);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private LinearLayout okLayout;
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Back arrow returns the current picks without the "finish" flag, unlike
                // submitSelection.
                case R.id.picture_left_back:

                    Intent intent = new Intent().putExtra("ResultData", (Serializable) selectedList);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                case R.id.picture_right:
                    submitSelection();
                    break;
            }
        }
    };

    /**
     * Confirms the picks: sets RESULT_OK with the list plus the "finish" and "upload_for_search"
     * extras and closes. An empty or null list only logs and leaves the screen open.
     */
    private void submitSelection() {
        List<LocalMedia> selectImages = selectedList;
        if (null != selectImages && selectImages.size() > 0) {
            Intent intent = new Intent();
            intent.putExtra("ResultData", (Serializable) selectImages);
            intent.putExtra("finish", true);
            intent.putExtra("upload_for_search", "upload_for_search");
            setResult(RESULT_OK, intent);
            finish();
        } else {
            TvLogger.e(TAG, "null == selectImages");
        }
    }


    /**
     * The hardware back key behaves like the back arrow: it returns the current picks, plays the
     * exit animation and returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent().putExtra("ResultData", (Serializable) selectedList);
            setResult(RESULT_OK, intent);
            finish();
            overridePendingTransition(0, R.anim.phone_a3);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getContentLayout() {
        return R.layout.phone_picture_preview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered guard matters because EventBus throws when the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /** Registered in onCreate, which EventBus allows only with a subscriber; the screen itself reacts to none of the picker's events. */
    @Subscribe
    public void eventBus(EventEntity event) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Builds the shared state from the intent before any view exists.
     */
    @Override
    public void beforeInitView() {
        fromHecaiCloud = getIntent().getBooleanExtra("frome_hecai_cloud", false);
        getPictureSelectionConfig();
        inflater = LayoutInflater.from(this);
        if (fromHecaiCloud) {
            // From the cloud-album flow the picks come from AlbumDetaiCache; otherwise from the
            // "selectList" extra.
            selectedList = AlbumDetaiCache.getInstance().getMediaList();
        } else {
            selectedList = (List<LocalMedia>) getIntent().getSerializableExtra("selectList");
        }
        sourceRestricted = getIntent().getBooleanExtra("source", false);
        position = getIntent().getIntExtra("position", 0);
        boolean isBottomPreview = getIntent().getBooleanExtra("bottom_preview", false);
        needSelectOption = getIntent().getBooleanExtra("need_select_option", true);
        images.clear();
        // A bottom preview pages only through the picks. It copies them into images, so unticking
        // later shrinks selectedList but leaves the pager's pages unchanged.
        if (isBottomPreview) {
            images.addAll(selectedList);
        } else {

            // Otherwise it pages through the whole gallery list, minus entries that are not real
            // media.
            images.addAll(ImagesObservable.getInstance().readLocalMedias());
            // removeCount counts section headers, addition tiles and "add_pic" entries before the
            // start position, so the index can point at the same item after those entries are
            // stripped.
            int removeCount = 0;
            for (int i = 0; i < position; i++) {
                if (images.size() > position) {
                    if (!images.isEmpty() && images.get(i).isSection() || images.get(i).isAddtion() || "add_pic".equals(images.get(i).getPictureType())) {
                        removeCount++;
                    }
                }
            }
            // Strips the same three kinds of entries from the whole list with the iterator, which
            // is the way to remove items mid-loop without a ConcurrentModificationException.
            Iterator<LocalMedia> iterator = images.iterator();
            while (iterator.hasNext()) {
                LocalMedia mediaTmp = iterator.next();
                if (mediaTmp.isSection() || mediaTmp.isAddtion() || "add_pic".equals(mediaTmp.getPictureType())) {
                    iterator.remove();
                }
            }
            // Example: start position 5 with a section at 0 and an add tile at 3 gives removeCount
            // 2, so the pager opens at 3 on the same photo.
            if (position != 0) {
                position = position - removeCount;
            }
        }
    }

    @Override
    public void initView() {
        // okLayout and bottomBar below both look up id_ll_ok, so they refer to the same view.
        okLayout = (LinearLayout) findViewById(R.id.id_ll_ok);
        checkLayout = (LinearLayout) findViewById(R.id.ll_check);
        checkBox = (TextView) findViewById(R.id.check);
        backButton = (ImageView) findViewById(R.id.picture_left_back);
        backButton.setOnClickListener(clickListener);
        previewPager = (PreviewViewPager) findViewById(R.id.preview_pager);
        titleView = (TextView) findViewById(R.id.picture_title);
        addButton = (Button) findViewById(R.id.picture_right);
        titleBar = findViewById(R.id.rl_title);
        bottomBar = findViewById(R.id.id_ll_ok);
        updateBottomBarVisibility();
        initEmptyHook();
        addButton.setOnClickListener(clickListener);

        if (!needSelectOption) {
            checkLayout.setVisibility(View.GONE);
            okLayout.setVisibility(View.GONE);
        }
        setupPager();
        // Toggles the current page's item in or out of the picks. success is true when the tap is
        // adding an item and false when it is removing one.
        checkLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("StringFormatInvalid")
            @Override
            public void onClick(View view) {

                if (null != images && images.size() > 0) {
                    LocalMedia image = images.get(previewPager.getCurrentItem());
                    boolean success = true;
                    if (!checkBox.isSelected()) {
                        checkBox.setSelected(true);
                    } else {
                        success = false;
                        checkBox.setSelected(false);
                    }
                    // Adding at the config.maxSelectNum limit opens a dialog whose confirm button
                    // submits the current picks. The dialog is built once and reused, and is only
                    // reshown when not already showing. The checkbox is reset, so nothing is
                    // added.
                    if (selectedList.size() >= config.maxSelectNum && success) {     //不能再选了
                        if (confirmDialog == null) {
                            confirmDialog = DialogUtil.createPhoneCustomDialog(PicturePreviewActivity.this, getResources().getString(R.string.cozy_note),
                                    getResources().getString(R.string.select_limit_upload), R.string.comform_upload, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            submitSelection();
                                        }
                                    }, R.string.cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    });
                            confirmDialog.show();
                        } else if (!confirmDialog.isShowing()) {
                            confirmDialog.show();
                        }
                        checkBox.setSelected(false);

                    } else {
                        if (!success) {
                            // Removal matches by path. The break right after remove is needed,
                            // because carrying on with the for-each after changing the list would
                            // throw.
                            for (LocalMedia media : selectedList) {
                                if (media.getPath().equals(image.getPath())) {
                                    selectedList.remove(media);
                                    renumberSelected();
                                    updateCheckNum(media);
                                    break;
                                }
                            }
                        } else {
                            // single selection mode: drop the previous choice first
                            if (PicturePreviewActivity.this.config.selectionMode == 1) {
                                clearSelectionAndNotify();
                            }
                            selectedList.add(image);
                            // The new pick's badge number is its 1-based place in selectedList, so
                            // a third pick gets 3.
                            image.setNum(selectedList.size());
                            if (config.checkNumMode) {
                                // Numbers up to 9 use the round badge; 10 and above use the wider
                                // rectangular one.
                                if (image.getNum() <= 9) {
                                    checkBox.setBackgroundResource(R.drawable.phone_checkbox_num_selector);
                                } else {
                                    checkBox.setBackgroundResource(R.drawable.phone_checkbox_rectangle_num_selector);
                                }
                            }
                        }
                        PicturePreviewActivity.this.onSelectNumChange(true);
                    }
                }
            }
        });

        // Fuller page listener: besides the title, it records index and, unless previewEggs is
        // set, refreshes the badge and checked state for the new page.
        previewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                PicturePreviewActivity.this.position = position;
                updateTitle(PicturePreviewActivity.this.position + 1);
                // Reads images with the page index, so images must stay in step with the adapter's
                // count.
                LocalMedia lm = images.get(PicturePreviewActivity.this.position);
                index = lm.getPosition();
                if (!config.previewEggs) {
                    if (config.checkNumMode) {
                        if (lm.getNum() <= 9) {
                            checkBox.setBackgroundResource(R.drawable.phone_checkbox_num_selector);
                        } else {
                            checkBox.setBackgroundResource(R.drawable.phone_checkbox_rectangle_num_selector);
                        }
                        updateCheckNum(lm);
                    }
                    onImageChecked(PicturePreviewActivity.this.position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Sets the add button from picks that were carried in before the user does anything.
        selectCountListener.onStatus(selectedList.size());
        adjustSystemBar();
    }

    /**
     * In single mode, posts an event coded 2774 with the list and its first item's position, then
     * empties the list. An empty or null list is left alone and nothing is posted.
     */
    private void clearSelectionAndNotify() {
        if (null != selectedList && selectedList.size() > 0) {
            LocalMedia local = selectedList.get(0);
            EventBus.getDefault().post(new EventEntity(2774, selectedList, local.getPosition()));
            selectedList.clear();
        }
    }

    private void updateBottomBarVisibility() {
        if (sourceRestricted) {
            checkLayout.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
        } else {
            checkLayout.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
        }
    }

    private boolean barsVisible = true;

    /**
     * Tap-to-show brings back the title bar, but the bottom bar only when the source is not
     * restricted.
     */
    private void showBars() {
        titleBar.setVisibility(View.VISIBLE);
        if (sourceRestricted) {
            bottomBar.setVisibility(View.GONE);
        } else {
            bottomBar.setVisibility(View.VISIBLE);
        }
    }

    private void hideBars() {
        titleBar.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
    }

    /**
     * On KitKat and later, gives the system-bar placeholder the height from
     * CommonUtil.getSystemBarHeight; earlier versions leave it untouched.
     */
    private void adjustSystemBar() {

        LinearLayout layoutSysBar = (LinearLayout) findViewById(R.id.layout_system_bar).findViewById(R.id.ll_system_bar);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            layoutSysBar.setVisibility(View.VISIBLE);
            int barHeight = CommonUtil.getSystemBarHeight();
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layoutSysBar.getLayoutParams();
            lp.height = barHeight;
            layoutSysBar.setLayoutParams(lp);
        }
    }

    /**
     * isAddImage is ignored; it only refreshes the add button from the current count.
     */
    public void onSelectNumChange(boolean isAddImage) {
        selectCountListener.onStatus(selectedList.size());
    }


    private void initEmptyHook() {

    }

    /**
     * init ViewPager
     */
    private void setupPager() {
        // Order matters: the adapter is set before setCurrentItem, so the pager can jump to the
        // start page. The badge code then reads images.get(position), so position must be in range
        // whenever images is not empty.
        updateTitle(position + 1);

        pagerAdapter = new SimpleFragmentAdapter();
        pagerAdapter.setCheckListener(selectCountListener);
        previewPager.setAdapter(pagerAdapter);
        previewPager.setCurrentItem(position);
        onSelectNumChange(false);
        onImageChecked(position);
        if (images.size() > 0) {
            LocalMedia audio = images.get(position);
            index = audio.getPosition();
            if (config.checkNumMode) {
                if (audio.getNum() <= 9) {
                    checkBox.setBackgroundResource(R.drawable.phone_checkbox_num_selector);
                } else {
                    checkBox.setBackgroundResource(R.drawable.phone_checkbox_rectangle_num_selector);
                }
                updateCheckNum(audio);
            }
        }
        previewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * select current image
     */
    public void onImageChecked(int position) {
        // Selection is judged by path through isSelected, not by object identity.
        if (null != images && images.size() > 0) {
            LocalMedia image = images.get(position);
            checkBox.setSelected(isSelected(image));
        } else {
            checkBox.setSelected(false);
        }
    }

    /**
     * Refresh selected mark
     */
    private void updateCheckNum(LocalMedia image) {
        // Only in number mode: it copies the matching pick's number onto image and picks the badge
        // shape from it. The text is always cleared, so the number shows only through the badge
        // background.
        if (config.checkNumMode) {
            checkBox.setText("");
            for (LocalMedia media : selectedList) {
                if (media.getPath().equals(image.getPath())) {
                    image.setNum(media.getNum());
                    if (image.getNum() <= 9) {
                        checkBox.setBackgroundResource(R.drawable.phone_checkbox_num_selector);
                    } else {
                        checkBox.setBackgroundResource(R.drawable.phone_checkbox_rectangle_num_selector);
                    }
                }
            }
        }
    }

    @Override
    public void afterInitView() {

    }

    @Override
    public void bindListener() {

    }

    @Override
    public void onClickEvent(View view) {

    }

    /**
     * Builds one page per entry of images. Each page has its own check control, separate from the
     * activity-level checkLayout, and the tap and play handlers are bound to that page's index.
     */
    public class SimpleFragmentAdapter extends PagerAdapter {
        /**
         * Shared by all pages and overwritten on every instantiateItem, so it does not reliably
         * point at the visible page.
         */
        private LocalMedia currentMedia;

        private StatusCallback checkListener;

        public void setCheckListener(StatusCallback listener) {
            this.checkListener = listener;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page object is its root view, which is why destroyItem removes it directly and
            // isViewFromObject compares by identity.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View contentView = inflater.inflate(R.layout.phone_picture_image_preview, container, false);
            final PhotoView imageView = (PhotoView) contentView.findViewById(R.id.preview_image);
            LinearLayout ll_check = (LinearLayout) contentView.findViewById(R.id.ll_check);
            final TextView checkBox = (TextView) contentView.findViewById(R.id.check);

            if (null != images && images.size() > 0) {
                LocalMedia image = images.get(position);
                checkBox.setSelected(isSelected(image));
            } else {
                checkBox.setSelected(false);
            }

            currentMedia = images.get(position);

            // Per-page toggle. It checks, in order, for a supported suffix, a size below
            // UploadConstant.SINGLE_SIZE and that the file exists. Any failure shows a message and
            // returns before the checkbox changes.
            ll_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Re-reads the item for this page's own index, because currentMedia may since
                    // have been overwritten by a neighbouring page.
                    currentMedia = images.get(position);
                    boolean success = true;
                    if (null != currentMedia) {
                        if (!FileSizeUtil.isLegitimateSuffix(currentMedia.getPath())) {
                            MessageHelper.showInfo(PicturePreviewActivity.this, getResources().getString(R.string.not_support), Toast.LENGTH_LONG);
                            return;
                        }
                        if (FileSizeUtil.getFileOrFilesSize(currentMedia.getPath(), UploadConstant.SIZT_TYPE) >= UploadConstant.SINGLE_SIZE) {
                            MessageHelper.showInfo(PicturePreviewActivity.this, getResources().getString(R.string.above_4g), Toast.LENGTH_LONG);
                            return;
                        }
                        File file = new File(currentMedia.getPath());
                        if (!file.exists()) {
                            MessageHelper.showInfo(PicturePreviewActivity.this, getResources().getString(R.string.picture_error), Toast.LENGTH_LONG);
                            return;
                        }
                        if (!checkBox.isSelected()) {
                            checkBox.setSelected(true);
                        } else {
                            checkBox.setSelected(false);
                            success = false;
                        }
                        // This limit uses the inherited maxSelectNum field, not
                        // config.maxSelectNum as the activity-level handler does. At the limit it
                        // shows a message and undoes the tick.
                        if (selectedList.size() >= maxSelectNum && success) {    //不能再选了
                            MessageHelper.showInfo(PicturePreviewActivity.this, getResources()
                                    .getString(R.string.picture_message_max_num), Toast.LENGTH_LONG);
                            checkBox.setSelected(false);
                            return;
                        }
                        // Removal renumbers the remaining picks; adding gives the new item the
                        // list size as its number.
                        if (!success) {
                            for (LocalMedia media : selectedList) {
                                if (media.getPath().equals(currentMedia.getPath())) {
                                    selectedList.remove(media);
                                    renumberSelected();
                                    break;
                                }
                            }
                        } else {
                            selectedList.add(currentMedia);
                            currentMedia.setNum(selectedList.size());
                        }

                        // The listener is set by setupPager through setCheckListener; without it
                        // the add button would not update.
                        if (null != checkListener) {
                            checkListener.onStatus(selectedList.size());
                        }
                    }

                    //预览中时候确定
                    Intent intent = new Intent().putExtra("ResultData", (Serializable) selectedList);
                    // The result is rewritten after every tap, so any later close hands back the
                    // latest picks.
                    setResult(RESULT_OK, intent);
                }
            });
            ImageView iv_play = (ImageView) contentView.findViewById(R.id.play_iv);

            if (null != currentMedia) {
                String pictureType = currentMedia.getPictureType();
                // 图片类型
                iv_play.setVisibility(pictureType.startsWith("video") ? View.VISIBLE : View.GONE);
                // Which file is loaded: a cut and uncompressed item uses the cut path, and any
                // compressed item uses the compressed path. Anything else uses the original, so a
                // cut and compressed photo loads its compressed copy.
                final String path;
                if (currentMedia.isCut() && !currentMedia.isCompressed()) {
                    // 裁剪过
                    path = currentMedia.getCutPath();
                } else {
                    // 压缩过或者原图
                    path = currentMedia.isCompressed() || currentMedia.isCut() && currentMedia
                            .isCompressed() ? currentMedia.getCompressPath() : currentMedia.getPath();
                }

                // Uncompressed GIFs load animated at 480x800 with high priority and no disk cache;
                // everything else loads as a bitmap at the same size with full disk caching.
                if (PictureMimeType.isGif(pictureType) && !currentMedia.isCompressed()) {
                    RequestOptions requestOptions = new RequestOptions()
                            .override(480, 800)
                            .priority(Priority.HIGH)
                            .diskCacheStrategy(DiskCacheStrategy.NONE);
                    Glide.with(PicturePreviewActivity.this)
                            .asGif()
                            .load(path)
                            .apply(requestOptions)
                            .into(imageView);
                } else {
                    RequestOptions requestOptions = new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .override(480, 800);
                    Glide.with(PicturePreviewActivity.this)
                            .asBitmap()
                            .load(path)
                            .apply(requestOptions).into(imageView);
                }

                // A tap on the photo flips barsVisible and shows or hides the bars to match.
                imageView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                    @Override
                    public void onViewTap(View view, float x, float y) {
                        barsVisible = !barsVisible;
                        if (barsVisible) {
                            showBars();
                        } else {
                            hideBars();
                        }
                    }
                });

                // Paths starting with "http" send the item's content info to the player; local
                // ones send the file path. Both also send the normal-video type key.
                iv_play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        if (path.startsWith("http")) {
                            bundle.putSerializable("content", images.get(position).getContentInfo());
                        } else {
                            bundle.putString("video_path", path);
                        }
                        bundle.putString("play_video_type_key", "type_play_normal_video");
                        startActivity(new Intent(PicturePreviewActivity.this, PictureVideoPlayActivity.class).putExtras(bundle));
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                });
            }
            // Adds the page at child index 0 and returns the root view as the page key.
            container.addView(contentView, 0);
            return contentView;
        }
    }

    /**
     * Linear scan by path equality, so two items with the same path count as one pick.
     */
    public boolean isSelected(LocalMedia image) {
        boolean selected = false;
        for (LocalMedia media : selectedList) {
            if (media.getPath().equals(image.getPath())) {
                selected = true;
                break;
            }
        }
        return selected;
    }

    /**
     * Reassigns numbers 1..n in list order after a removal: removing the middle of picks numbered
     * 1,2,3 leaves the other two as 1,2.
     */
    private void renumberSelected() {
        int count = selectedList.size();
        for (int i = 0; i < count; i++) {
            LocalMedia media = selectedList.get(i);
            media.setNum(i + 1);
        }
    }

    /**
     * Counts section entries among the first position items and subtracts them. Example: position
     * 4 with one section before it shows "3/N". The gallery path already stripped sections, so
     * there the count is zero. N is images.size() and still includes any sections.
     */
    private void updateTitle(int position) {
        int secCount = 0;
        for (int i = 0; i < position; i++){
            if (images.size() > i) {
                if (images.get(i).isSection()) {
                    secCount = secCount + 1;
                }
            }
        }
        titleView.setText(String.valueOf(position - secCount).concat("/").concat(String.valueOf(images.size())));
    }
}
