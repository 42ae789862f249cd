/*
 * Shows the movie-album templates passed in under ChooseTemplateActivity.MOVIE_LIST.
 * beforeInitView copies them into templates, and initView hands that same list to a two-column
 * grid adapter. A tap starts ChooseTemplateActivity with the whole list and the tapped index, so
 * that screen can open at the chosen template while still holding all of them.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.phone.adapter.MovieAlbumBarAdapter;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.customview.TopTitleBar;
import com.d.lib.aster.bean.MovieBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * All movie-album templates (ChooseTemplateActivity.MOVIE_LIST) in two columns; tapping one opens
 * template choice at that template.
 */
public class MovieAlbumActivity extends BasePhoneActivity {
    private TopTitleBar titleBar;
    private RecyclerView recyclerView;
    /**
     * Starts empty and stays non-null, so a missing extra gives an empty grid rather than a crash.
     */
    private List<MovieBean.TemplateModel> templates = new ArrayList<>();

    @Override
    public int getContentLayout() {
        return R.layout.activity_movie_album;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void beforeInitView() {
        // The cast is unchecked; the extra is trusted to hold TemplateModel items.
        List<MovieBean.TemplateModel> list = (List<MovieBean.TemplateModel>) getIntent().getSerializableExtra(ChooseTemplateActivity.MOVIE_LIST);
        if (list != null) {
            templates.addAll(list);
        }
    }

    @Override
    public void initView() {
        titleBar = (TopTitleBar) findViewById(R.id.movie_album_title_bar);
        recyclerView = (RecyclerView) findViewById(R.id.movie_album_recycler);
        // Two columns: adapter position 3 lands in row 1, column 1.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(new MovieAlbumBarAdapter(this, templates, new MovieAlbumBarAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(MovieBean.TemplateModel template, int position) {
                Intent intent = new Intent(MovieAlbumActivity.this, ChooseTemplateActivity.class);
                // templates is an ArrayList, which implements Serializable, so the cast holds at
                // runtime.
                intent.putExtra(ChooseTemplateActivity.MOVIE_LIST, (Serializable) templates);
                // The index is the grid position, which equals the index in templates because the
                // adapter was built on the same list.
                intent.putExtra(ChooseTemplateActivity.CLICK_POS, position);
                startActivity(intent);
            }

            @Override
            public void onMakeMovieBtnClick(MovieBean.TemplateModel template) {
            }
        }));
    }

    @Override
    public void bindListener() {
        // The title bar's left button closes the screen.
        titleBar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void afterInitView() {
    }
}
