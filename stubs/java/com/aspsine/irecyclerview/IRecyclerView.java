// Stand-in for IRecyclerView (com.aspsine.irecyclerview, not served): a RecyclerView whose adapter is wrapped with a pull-to-refresh header, header and footer containers and a load-more footer.
package com.aspsine.irecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.List;

public class IRecyclerView extends RecyclerView {

    private static final int STATUS_DEFAULT = 0;
    private static final int STATUS_SWIPING = 1;
    private static final int STATUS_REFRESHING = 3;

    private final FrameLayout mRefreshHeaderContainer;
    private final LinearLayout mHeaderViewContainer;
    private final LinearLayout mFooterViewContainer;
    private final FrameLayout mLoadMoreFooterContainer;
    private View mRefreshHeaderView;
    private View mLoadMoreFooterView;

    private boolean mRefreshEnabled;
    private boolean mLoadMoreEnabled;
    private int mStatus = STATUS_DEFAULT;
    private float mDownY = -1;
    private OnRefreshListener mOnRefreshListener;
    private OnLoadMoreListener mOnLoadMoreListener;
    private Adapter mIAdapter;

    public IRecyclerView(Context context) {
        this(context, null);
    }

    public IRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRefreshHeaderContainer = new FrameLayout(context);
        mRefreshHeaderContainer.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        mHeaderViewContainer = newContainer(context);
        mFooterViewContainer = newContainer(context);
        mLoadMoreFooterContainer = new FrameLayout(context);
        mLoadMoreFooterContainer.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (attrs != null) {
            // Layout attributes are read by name, as this stand-in owns no attribute resources.
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if ("refreshEnabled".equals(name)) {
                    mRefreshEnabled = attrs.getAttributeBooleanValue(i, false);
                } else if ("loadMoreEnabled".equals(name)) {
                    mLoadMoreEnabled = attrs.getAttributeBooleanValue(i, false);
                } else if ("refreshHeaderLayout".equals(name)) {
                    setRefreshHeaderView(inflate(attrs.getAttributeResourceValue(i, 0), mRefreshHeaderContainer));
                } else if ("loadMoreFooterLayout".equals(name)) {
                    setLoadMoreFooterView(inflate(attrs.getAttributeResourceValue(i, 0), mLoadMoreFooterContainer));
                }
            }
        }
    }

    private static LinearLayout newContainer(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    private View inflate(int layoutId, ViewGroup parent) {
        return layoutId == 0 ? null : LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
    }

    // ---- configuration ----

    public void setRefreshEnabled(boolean enabled) {
        this.mRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.mLoadMoreEnabled = enabled;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.mOnRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.mOnLoadMoreListener = listener;
    }

    public void setRefreshHeaderView(View refreshHeaderView) {
        if (refreshHeaderView == null) {
            return;
        }
        mRefreshHeaderContainer.removeAllViews();
        mRefreshHeaderView = refreshHeaderView;
        mRefreshHeaderContainer.addView(refreshHeaderView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM));
    }

    public View getRefreshHeaderView() {
        return mRefreshHeaderView;
    }

    public void setLoadMoreFooterView(View loadMoreFooterView) {
        if (loadMoreFooterView == null) {
            return;
        }
        mLoadMoreFooterContainer.removeAllViews();
        mLoadMoreFooterView = loadMoreFooterView;
        mLoadMoreFooterContainer.addView(loadMoreFooterView);
    }

    public View getLoadMoreFooterView() {
        return mLoadMoreFooterView;
    }

    public LinearLayout getHeaderContainer() {
        return mHeaderViewContainer;
    }

    public LinearLayout getFooterContainer() {
        return mFooterViewContainer;
    }

    public void addHeaderView(View headerView) {
        mHeaderViewContainer.addView(headerView);
        notifyWrapper();
    }

    public void removeAllHeadView() {
        mHeaderViewContainer.removeAllViews();
        notifyWrapper();
    }

    public int getHeadViewCount() {
        return mHeaderViewContainer.getChildCount();
    }

    public void addFooterView(View footerView) {
        mFooterViewContainer.addView(footerView);
        notifyWrapper();
    }

    public void removeFootView() {
        mFooterViewContainer.removeAllViews();
        notifyWrapper();
    }

    public void setFooterVisiable(int visibility) {
        mFooterViewContainer.setVisibility(visibility);
    }

    private void notifyWrapper() {
        if (getAdapter() instanceof WrapperAdapter) {
            getAdapter().notifyDataSetChanged();
        }
    }

    public void setIAdapter(Adapter adapter) {
        mIAdapter = adapter;
        setAdapter(new WrapperAdapter(adapter));
    }

    public Adapter getIAdapter() {
        return mIAdapter;
    }

    // ---- refresh ----

    /** 0 idle, 1 swiping to refresh, 2 release to refresh, 3 refreshing. */
    public void setStatus(int status) {
        this.mStatus = status;
    }

    public void setRefreshing(boolean refreshing) {
        RefreshTrigger trigger = mRefreshHeaderView instanceof RefreshTrigger ? (RefreshTrigger) mRefreshHeaderView : null;
        if (refreshing) {
            if (mStatus != STATUS_DEFAULT) {
                return;
            }
            int height = headerHeight();
            if (trigger != null) {
                trigger.onStart(true, height, height);
            }
            // The header jumps straight to its full height and refreshing starts at once, whereas
            // the library animates the header open first.
            setHeaderHeight(height);
            startRefresh(trigger);
        } else if (mStatus != STATUS_DEFAULT) {
            if (trigger != null) {
                trigger.onComplete();
            }
            // The header closes instantly, with no scroll-back animation as in the library.
            setHeaderHeight(0);
            mStatus = STATUS_DEFAULT;
            if (trigger != null) {
                trigger.onReset();
            }
        }
    }

    private void startRefresh(RefreshTrigger trigger) {
        mStatus = STATUS_REFRESHING;
        if (trigger != null) {
            trigger.onRefresh();
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (mOnRefreshListener != null && mStatus == STATUS_REFRESHING) {
                    mOnRefreshListener.onRefresh();
                }
            }
        });
    }

    private int headerHeight() {
        if (mRefreshHeaderView == null) {
            return 0;
        }
        if (mRefreshHeaderView.getMeasuredHeight() == 0) {
            mRefreshHeaderView.measure(MeasureSpec.makeMeasureSpec(Math.max(getWidth(), 1), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        return mRefreshHeaderView.getMeasuredHeight();
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mRefreshHeaderContainer.getLayoutParams();
        lp.height = height;
        mRefreshHeaderContainer.setLayoutParams(lp);
    }

    private boolean atTop() {
        return getAdapter() instanceof WrapperAdapter && !canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = e.getY();
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!mRefreshEnabled || mRefreshHeaderView == null || mStatus == STATUS_REFRESHING) {
            return super.onTouchEvent(e);
        }
        RefreshTrigger trigger = mRefreshHeaderView instanceof RefreshTrigger ? (RefreshTrigger) mRefreshHeaderView : null;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDownY < 0) {
                    mDownY = e.getY();
                }
                int moved = (int) ((e.getY() - mDownY) / 2);
                if (moved > 0 && (mStatus == STATUS_SWIPING || atTop())) {
                    if (mStatus == STATUS_DEFAULT) {
                        mStatus = STATUS_SWIPING;
                        if (trigger != null) {
                            trigger.onStart(false, headerHeight(), headerHeight());
                        }
                    }
                    setHeaderHeight(moved);
                    if (trigger != null) {
                        trigger.onMove(false, false, moved);
                    }
                    return true;
                } else if (mStatus == STATUS_SWIPING) {
                    setHeaderHeight(0);
                    mStatus = STATUS_DEFAULT;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDownY = -1;
                if (mStatus == STATUS_SWIPING) {
                    if (trigger != null) {
                        trigger.onRelease();
                    }
                    // On release the header snaps either to its full height, starting a refresh,
                    // or to zero, with no animation, unlike the library.
                    if (mRefreshHeaderContainer.getLayoutParams().height >= headerHeight()) {
                        setHeaderHeight(headerHeight());
                        startRefresh(trigger);
                    } else {
                        setHeaderHeight(0);
                        mStatus = STATUS_DEFAULT;
                        if (trigger != null) {
                            trigger.onReset();
                        }
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    // ---- load more ----

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || !mLoadMoreEnabled || mOnLoadMoreListener == null || mStatus != STATUS_DEFAULT) {
            return;
        }
        LayoutManager manager = getLayoutManager();
        int last = -1;
        if (manager instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            for (int p : ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, p);
            }
        }
        int total = manager == null ? 0 : manager.getItemCount();
        if (manager != null && manager.getChildCount() > 0 && last >= total - 1 && total > manager.getChildCount()) {
            mOnLoadMoreListener.onLoadMore();
        }
    }

    /** Rows: refresh header, header container, the adapter's rows, footer container, load-more footer. */
    private class WrapperAdapter extends Adapter<ViewHolder> {
        private static final int REFRESH_HEADER = Integer.MIN_VALUE;
        private static final int HEADER = Integer.MIN_VALUE + 1;
        private static final int FOOTER = Integer.MAX_VALUE - 1;
        private static final int LOAD_MORE_FOOTER = Integer.MAX_VALUE;

        private final Adapter inner;

        WrapperAdapter(Adapter adapter) {
            inner = adapter;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start + 2, count);
                }

                @Override
                public void onItemRangeChanged(int start, int count, Object payload) {
                    notifyItemRangeChanged(start + 2, count, payload);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start + 2, count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start + 2, count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    notifyItemMoved(from + 2, to + 2);
                }
            });
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + 4;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return REFRESH_HEADER;
            } else if (position == 1) {
                return HEADER;
            } else if (position == getItemCount() - 2) {
                return FOOTER;
            } else if (position == getItemCount() - 1) {
                return LOAD_MORE_FOOTER;
            }
            return inner.getItemViewType(position - 2);
        }

        private boolean isFixed(int type) {
            return type == REFRESH_HEADER || type == HEADER || type == FOOTER || type == LOAD_MORE_FOOTER;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            switch (viewType) {
                case REFRESH_HEADER:
                    view = mRefreshHeaderContainer;
                    break;
                case HEADER:
                    view = mHeaderViewContainer;
                    break;
                case FOOTER:
                    view = mFooterViewContainer;
                    break;
                case LOAD_MORE_FOOTER:
                    view = mLoadMoreFooterContainer;
                    break;
                default:
                    return inner.onCreateViewHolder(parent, viewType);
            }
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return new ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            onBindViewHolder(holder, position, java.util.Collections.emptyList());
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (!isFixed(holder.getItemViewType())) {
                inner.onBindViewHolder(holder, position - 2, payloads);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            inner.onAttachedToRecyclerView(recyclerView);
            LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager grid = (GridLayoutManager) manager;
                final GridLayoutManager.SpanSizeLookup old = grid.getSpanSizeLookup();
                grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return isFixed(getItemViewType(position)) ? grid.getSpanCount() : old.getSpanSize(position - 2);
                    }
                });
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            if (isFixed(holder.getItemViewType())) {
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
                }
            } else {
                inner.onViewAttachedToWindow(holder);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewRecycled(ViewHolder holder) {
            if (!isFixed(holder.getItemViewType())) {
                inner.onViewRecycled(holder);
            }
        }
    }
}
