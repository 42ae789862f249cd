/*
 * A footer view for a paging list that shows at most one of three child views (loading, error or
 * end) according to a Status value. setStatus stores the status and syncs visibility at once, and
 * canLoadMore lets the caller decide whether to start another page. Tapping the error view asks
 * the registered OnRetryListener to retry.
 */
package com.chinamobile.mcloudtv.phone.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.chinamobile.mcloudtv.R;

public class UniversalLoadMoreFooterView extends FrameLayout {
    private View loadingView;
    private View errorView;
    private View theEndView;

    private Status currentStatus;
    private OnRetryListener retryListener;

    public UniversalLoadMoreFooterView(Context context) {
        this(context, null);
    }

    public UniversalLoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UniversalLoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates with attachToRoot true, so the three views become children of this FrameLayout
        // and findViewById can reach them.
        LayoutInflater.from(context).inflate(R.layout.phone_layout_universal_load_more_footer_view, this, true);
        loadingView = findViewById(R.id.loadingView);
        errorView = findViewById(R.id.errorView);
        theEndView = findViewById(R.id.theEndView);
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null) {
                    retryListener.onRetry(UniversalLoadMoreFooterView.this);
                }
            }
        });
        // Starting in GONE keeps currentStatus non-null, which refreshViewVisibility needs for its
        // switch.
        setStatus(Status.GONE);
    }

    public void setOnRetryListener(OnRetryListener retryListener) {
        this.retryListener = retryListener;
    }

    public Status getStatus() {
        return currentStatus;
    }

    public void setStatus(Status status) {
        currentStatus = status;
        refreshViewVisibility();
    }

    /**
     * Loading may start when idle or after an error, but not while a load is running or once
     * THE_END is reached.
     */
    public boolean canLoadMore() {
        return currentStatus == Status.GONE || currentStatus == Status.ERROR;
    }

    private void refreshViewVisibility() {
        // Case labels are Status constants, while the GONE and VISIBLE passed to setVisibility are
        // View constants; a null status throws NullPointerException here.
        switch (currentStatus) {
            case GONE:
                loadingView.setVisibility(GONE);
                errorView.setVisibility(GONE);
                theEndView.setVisibility(GONE);
                break;

            case LOADING:
                loadingView.setVisibility(VISIBLE);
                errorView.setVisibility(GONE);
                theEndView.setVisibility(GONE);
                break;

            case ERROR:
                loadingView.setVisibility(GONE);
                errorView.setVisibility(VISIBLE);
                theEndView.setVisibility(GONE);
                break;

            case THE_END:
                loadingView.setVisibility(GONE);
                errorView.setVisibility(GONE);
                theEndView.setVisibility(VISIBLE);
                break;
        }
    }

    public enum Status {
        GONE,
        LOADING,
        ERROR,
        THE_END,
    }

    public interface OnRetryListener {
        void onRetry(UniversalLoadMoreFooterView view);
    }
}
