/*
 * Draws a pinned section header over a RecyclerView grid whose adapter positions run two ahead of
 * the indices in contentList. setmList stores the list and counts its type 1102 entries. On each
 * frame, onDrawOver uses that count and the grid's first visible positions to decide whether to
 * draw. It then finds the nearest type 1100 entry above and renders a freshly inflated header view
 * showing that entry's createTime and a select-all label. The header is pushed upward as the next
 * section's header scrolls into it, and drawedOver and currentPosition record the result for
 * callers.
 */
package com.chinamobile.mcloudtv.phone.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.phone.adapter.ColorfulCloudGridAdapter;

import java.util.List;

public class SectionDecoration extends RecyclerView.ItemDecoration {
    private final String TAG = SectionDecoration.class.getSimpleName();
    public static final int DATE_SECTION_HEIGHT = 36;
    /**
     * Static, so one value is shared by every instance; in this code it changes only through
     * setCurrentTag.
     */
    public static String currentTag = "0";
    private int titleHeight;
    private List<ContentInfo> contentList;
    private Context mContext;
    /**
     * Reset to false at the start of every onDrawOver pass and set true once a header is chosen
     * for that frame.
     */
    private boolean drawedOver = false;
    /**
     * A contentList index rather than an adapter position, written by findHeaderBefore when it
     * finds a header.
     */
    private int currentPosition = 0;
    private int sectionSpacing = 20;
    /**
     * Recomputed only by setmList; a list passed only to the constructor leaves it at 0.
     */
    private int photoCount = 0;
    private LayoutInflater mLayoutInflater;
    private String sectionDate = "";
    private String selection = "全选";
    private ColorfulCloudGridAdapter adapter;

    public SectionDecoration(Context mContext, List<ContentInfo> list) {
        this.mContext = mContext;
        contentList = list;
        // Converts 36 dp to pixels, e.g. 72 px on a screen with density 2.0.
        titleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DATE_SECTION_HEIGHT,
                mContext.getResources().getDisplayMetrics());
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public List<ContentInfo> getmList() {
        return contentList;
    }

    public void setmList(List<ContentInfo> mList) {
        // Reset before recounting so that repeated calls do not add to the previous total.
        this.photoCount = 0;
        this.contentList = mList;
        for (ContentInfo contentInfo : mList) {
            if (contentInfo.getItemType() == 1102) {
                photoCount++;
            }
        }
    }

    public static void setCurrentTag(String currentTag) {
        SectionDecoration.currentTag = currentTag;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
    }

    /**
     * 查找指定位置之前最近的标题
     **/
    private ContentInfo findHeaderBefore(int position) {
        ContentInfo contentInfo = null;
        // Subtracting 2 turns the adapter position into a list index, so position 10 scans indices
        // 8 down to 0, including the entry at that position itself.
        for (int i = position - 2; i >= 0; i--) {
            contentInfo = contentList.get(i);
            if (contentInfo.getItemType() == 1100) {
                currentPosition = i;
                return contentInfo;
            }
        }
        // When no header lies above, an empty ContentInfo is returned and currentPosition keeps
        // its previous value.
        return new ContentInfo();
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        try {
            drawedOver = false;
            // An empty list draws nothing and leaves drawedOver false.
            if (contentList.size() == 0)
                return;
            //第一个可见的位置
            int firstVisiPos = ((GridLayoutManager) (parent.getLayoutManager())).findFirstVisibleItemPosition();
            //第一个完全可见的位置，当悬浮的viewHolder在consumed里消失时就用这个值判断是否找标题
            int firstCompletlyPos = ((GridLayoutManager) parent.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
            ContentInfo contentInfo = null;
            // A header is pinned only from position photoCount + 2 onward; with 3 type 1102
            // entries, positions 0 to 4 never get one.
            if (firstVisiPos >= photoCount + 2) {
                contentInfo = contentList.get(firstCompletlyPos - 2);
                // If the first fully visible entry is type 1102, nothing is drawn this frame.
                if (contentInfo.getItemType() != 1102) {
                    contentInfo = findHeaderBefore(firstVisiPos);
                    String mTitle = contentInfo.getCreateTime();
                    sectionDate = mTitle;
                    boolean currentSelect = contentInfo.getSelect();
                    if (currentSelect) {
                        selection = "取消全选";
                    } else {
                        selection = "全选";
                    }
                    drawedOver = true;

                    // The top row's view, which may be partly scrolled off; its bottom edge
                    // decides whether the pinned header is pushed up.
                    View child = parent.findViewHolderForLayoutPosition(firstVisiPos).itemView;
                    boolean flag = false;
                    if (contentList.get(firstCompletlyPos - 2).getItemType() == 1100 && (child.getHeight() + child.getTop()) < titleHeight) {
                        Log.i(TAG, "!!!!!!!!!!!!!child.Height() = " + child.getHeight() + " , child.top = " + child.getTop() + " , mTitleHight = " + titleHeight);
                        c.save();//保存画布当前的状态
                        flag = true;
                        int height = child.getHeight();
                        int top = child.getTop();
                        // Bottom minus titleHeight is negative here, e.g. height 100, top -60,
                        // titleHeight 72 gives y = -32, so the header is drawn 32 px higher.
                        int y = height + top - titleHeight;
                        c.translate(0, y);//负的代表网上，正的向下
                    }
                    // A new, unattached view is inflated on each frame, so it has to be measured
                    // and laid out by hand before it can draw.
                    View itemview = mLayoutInflater.inflate(R.layout.phone_picture_item_section, parent, false);
                    TextView selectView = itemview.findViewById(R.id.section_select);

                    TextView sectionView = itemview.findViewById(R.id.section_title);
                    sectionView.setText(sectionDate);
                    selectView.setText(selection);
                    RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemview.getLayoutParams();
                    if (lp == null) {
                        lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        itemview.setLayoutParams(lp);
                    }
                    itemview.setLayoutParams(lp);
                    int widthSpec;
                    int heightSpec;
                    int width = lp.width;
                    int height = lp.height;
                    // MATCH_PARENT measures to exactly the parent's inner width, WRAP_CONTENT to
                    // at most that width, and any other value to exactly lp.width.
                    if (width == ViewGroup.LayoutParams.MATCH_PARENT) {
                        widthSpec = View.MeasureSpec.makeMeasureSpec(
                                parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight(), View.MeasureSpec.EXACTLY);
                    } else if (width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                        widthSpec = View.MeasureSpec.makeMeasureSpec(
                                parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight(), View.MeasureSpec.AT_MOST);
                    } else {
                        widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
                    }
                    if (height == ViewGroup.LayoutParams.MATCH_PARENT) {
                        heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom(),
                                View.MeasureSpec.EXACTLY);
                    } else if (height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                        heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom(),
                                View.MeasureSpec.AT_MOST);
                    } else {
                        // A fixed height is measured as exactly titleHeight, not lp.height.
                        heightSpec = View.MeasureSpec.makeMeasureSpec(titleHeight, View.MeasureSpec.EXACTLY);
                    }
                    itemview.measure(widthSpec, heightSpec);
                    // Placed at the parent's top-left padding corner; any translate applied above
                    // moves it on the canvas.
                    itemview.layout(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getPaddingLeft() + itemview.getMeasuredWidth(),
                            parent.getPaddingTop() + itemview.getMeasuredHeight());
                    itemview.draw(c);
                    // Restores only when save was called, so save and restore stay paired.
                    if (flag)
                        c.restore();//恢复画布到之前保存的状态
                }
            }
        } catch (Exception e) {
            // Any exception is printed and the header is skipped for this frame; the next frame
            // tries again.
            e.printStackTrace();
        }
    }

    public ColorfulCloudGridAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(ColorfulCloudGridAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Reflects only the most recent onDrawOver pass.
     */
    public boolean isDrawedOver() {
        return drawedOver;
    }

    public void setDrawedOver(boolean drawedOver) {
        this.drawedOver = drawedOver;
    }

    /**
     * A contentList index, two below the matching adapter position.
     */
    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }
}
