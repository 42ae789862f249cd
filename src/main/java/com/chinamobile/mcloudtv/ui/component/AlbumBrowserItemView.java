/*
 * Holds one picture of the album browser. It is a FrameLayout wrapping an inflated layout that has
 * a background image and a picture image, and both are exposed by getters for callers to fill.
 * Each constructor runs the same init, which turns on custom child drawing order and turns off
 * child clipping before adding the content. setIndex and getIndex store the item's position, which
 * is read back when redraw order is decided.
 */
package com.chinamobile.mcloudtv.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chinamobile.mcloudtv.R;

/**
 * 魔法相册图片展示的父容器
 * 用该容器去做控制，可以自由改变子view的位置顺序
 * 继承了FrameLayout
 */

public class AlbumBrowserItemView extends FrameLayout {

    /**
     * 当前item在图片预览界面中对应的index，用来更新界面时做重绘顺序控制
     */
    private int mTag = 0;
    private ImageView albumImgIv;


    private ImageView albumBgIv;

    public AlbumBrowserItemView(Context context) {
        super(context);
        init(context);
    }

    public AlbumBrowserItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AlbumBrowserItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setIndex(int index){
        mTag = index;
    }
    
    public int getIndex(){
        return mTag;
    }

    private void init(Context context) {
        // With this flag on, the framework asks getChildDrawingOrder for the order in which
        // children are drawn, instead of always using their index order.
        this.setChildrenDrawingOrderEnabled(true);
        // Children may draw past this container's bounds.
        this.setClipChildren(false);
        initView();
        initData();
    }

    public void initView() {

        View view = LinearLayout.inflate(getContext(), R.layout.layout_album_browser_item_view, null);
        albumBgIv = (ImageView) view.findViewById(R.id.iv_album_browser_bg);
        albumImgIv = (ImageView) view.findViewById(R.id.iv_album_browser_img);
        // The inflated layout fills this container on both axes and is its only child.
        addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }


    private void initData() {

    }


    public ImageView getAlbumImgIv() {
        return albumImgIv;
    }
    
    public ImageView getAlbumBgIv(){
        return albumBgIv;
    }
}
