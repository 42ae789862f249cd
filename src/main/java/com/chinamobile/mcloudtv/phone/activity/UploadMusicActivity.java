/*
 * Lists the audio files on the device and lets the user pick some to upload, returning the picks
 * to the calling screen as an activity result. initView builds the LocalMediaLoader and wires
 * UploadMusicAdapter to the RecyclerView. afterInitView then loads the media asynchronously and
 * binds the first folder's items to the adapter. The adapter reports selection changes through
 * audioChangeListener, which keeps the confirm button's enabled state and count in step. Pressing
 * confirm sends the adapter's selection through onResult. Backing out with a selection pending
 * asks for confirmation first.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.phone.adapter.UploadMusicAdapter;
import com.chinamobile.mcloudtv.phone.customview.TopTitleBar;
import com.chinamobile.mcloudtv.phone.entity.LocalMedia;
import com.chinamobile.mcloudtv.phone.entity.LocalMediaFolder;
import com.chinamobile.mcloudtv.phone.entity.LocalMediaLoader;
import com.chinamobile.mcloudtv.phone.util.DialogUtil;
import com.chinamobile.mcloudtv.phone.util.PictureSelector;

import java.util.ArrayList;
import java.util.List;

public class UploadMusicActivity extends PictureBaseActivity {

    private RecyclerView mRecyclerView;
    private TopTitleBar mTopTitleBar;
    private TextView confirmButton;
    private LocalMediaLoader localMediaLoader;
    /**
     * Rows bound to the adapter. It starts as an empty list, so the size comparison and visibility
     * checks in loadMusicFiles work even when the loader returns no folders.
     */
    private List<LocalMedia> images = new ArrayList<>();
    private UploadMusicAdapter musicAdapter;
    private LinearLayout noMusicLayout;
    private LinearLayout uploadTipsLayout;
    private RelativeLayout startUploadLayout;
    /**
     * Set from the HOME_UPLOAD_MUSIC intent extra, and false when the extra is absent.
     */
    boolean homeUploadMusic = false;

    @Override
    public int getContentLayout() {
        return R.layout.phone_upload_music_activity;
    }

    @Override
    public void beforeInitView() {

        homeUploadMusic = getIntent().getBooleanExtra("HOME_UPLOAD_MUSIC", false);
    }

    @Override
    public void initView() {
        getPictureSelectionConfig();

        mTopTitleBar = (TopTitleBar) findViewById(R.id.upload_music_topbar);
        confirmButton = (TextView) findViewById(R.id.start_upload_music);
        uploadTipsLayout = (LinearLayout) findViewById(R.id.ly_upload_tips);
        startUploadLayout = (RelativeLayout) findViewById(R.id.start_upload_music_layout);
        noMusicLayout = (LinearLayout) findViewById(R.id.no_music);
        findViewById(R.id.back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // media type 3: audio files
        localMediaLoader = new LocalMediaLoader(this, 3, true, 0, 0);
        mRecyclerView = (RecyclerView) findViewById(R.id.picture_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The cast on the next statement relies on the DefaultItemAnimator set just above, which
        // is a SimpleItemAnimator. Turning off change animations lets a row redraw on a selection
        // toggle without a cross-fade.
        mRecyclerView.setHasFixedSize(true);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        musicAdapter = new UploadMusicAdapter(this);
        musicAdapter.setOnPhotoSelectChangedListener(audioChangeListener);
        // Seeds the adapter with the selection inherited from the base activity, so those items
        // start out selected.
        musicAdapter.bindSelectImages(selectionMedias);
        mRecyclerView.setAdapter(musicAdapter);
    }

    private UploadMusicAdapter.OnClickAudioListener audioChangeListener = new UploadMusicAdapter.OnClickAudioListener() {
        @Override
        public void onChange(List<LocalMedia> selectImages) {
            // With nothing selected, the button is disabled and shows the bare label. Otherwise
            // the count is appended, so three picks give the label followed by "(3)".
            if (selectImages == null || selectImages.size() == 0) {
                confirmButton.setEnabled(false);
                confirmButton.setClickable(false);
                confirmButton.setBackgroundResource(R.drawable.phone_title_normal);
                confirmButton.setText("确定");
            } else {
                confirmButton.setEnabled(true);
                confirmButton.setClickable(true);
                confirmButton.setBackgroundResource(R.drawable.phone_title_select);
                confirmButton.setText("确定" + "(" + selectImages.size() + ")");
            }
        }
    };

    @Override
    public void afterInitView() {
        // Depends on initView having created localMediaLoader, musicAdapter and the three layouts
        // used in the load callback.
        loadMusicFiles();
    }

    /**
     * Only the first folder the loader reports is shown. It is marked checked and its items become
     * the list.
     */
    private void loadMusicFiles() {
        localMediaLoader.loadAllMedia(new LocalMediaLoader.LocalMediaLoadListener() {
            @Override
            public void loadComplete(List<LocalMediaFolder> folders) {
                if (folders.size() > 0) {
                    LocalMediaFolder folder = folders.get(0);
                    folder.setChecked(true);
                    List<LocalMedia> localImg = folder.getImages();
                    // The loaded list replaces the current one only if it is at least as long. For
                    // example, 5 loaded items replace 0, but 2 loaded items would not replace 4
                    // already bound.
                    if (localImg.size() >= images.size()) {
                        images = localImg;
                    }
                }
                if (musicAdapter != null) {
                    if (images == null) {
                        images = new ArrayList<LocalMedia>();
                    }
                    musicAdapter.bindImagesData(images);
                    // With no items, the empty-state layout shows and the upload bar and tips are
                    // hidden. With at least one item, it is the reverse.
                    noMusicLayout.setVisibility(images.size() > 0 ? View.GONE : View.VISIBLE);
                    startUploadLayout.setVisibility(images.size() > 0 ? View.VISIBLE : View.GONE);
                    uploadTipsLayout.setVisibility(images.size() > 0 ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    @Override
    public void bindListener() {
        confirmButton.setOnClickListener(this);
        mTopTitleBar.setLeftClickEvent(this);
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.left_icon_iv:
                onBackPressed();
                break;
            case R.id.start_upload_music:
                if (musicAdapter != null) {
                    // Nothing happens when the selection is empty, which matches the disabled
                    // state that onChange gives the button.
                    List<LocalMedia> selectedImages = musicAdapter.getSelectedImages();
                    if (selectedImages != null && selectedImages.size() != 0) {
                        onResult(selectedImages);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // A non-empty selection triggers an OK/cancel dialog. Only the OK choice finishes the
        // screen. With no selection, the screen finishes at once.
        if (musicAdapter.getSelectedImages().size() > 0) {
            DialogUtil.createOkAndCancelDialog(UploadMusicActivity.this, "放弃上传音乐吗？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).show();
        } else {
            finish();
        }
    }

    private void onResult(List<LocalMedia> images) {
        // When camera is set and selectionMode is 2, the inherited selectionMedias are appended to
        // the passed list before it is packed into the result intent. Both branches return
        // RESULT_OK and then finish.
        if (camera && selectionMode == 2) {
            if (selectionMedias != null) {
                images.addAll(selectionMedias);
            }
            setResult(Activity.RESULT_OK, PictureSelector.putIntentResult(images));
        } else {
            setResult(Activity.RESULT_OK, PictureSelector.putIntentResult(images));
        }
        finish();
    }
}
