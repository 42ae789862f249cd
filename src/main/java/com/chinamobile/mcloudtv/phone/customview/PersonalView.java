/*
 * Vertical list of AI album classes with pull-to-refresh and load-more, fed page by page through
 * DiscoveryFragmentModel. A refresh reloads page 1 and each load-more requests the next page. An
 * empty first page hides the whole view, while an empty later page turns load-more off; non-empty
 * pages replace or append the adapter's items. Tapping an item opens the AI album detail screen
 * with that AlbumInfo under the "Album" extra. setData and setAIData replace the list directly
 * without a request.
 */
package com.chinamobile.mcloudtv.phone.customview;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.net.common.AIAlbumClass;
import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryAiAlbumClassRsp;
import com.chinamobile.mcloudtv.phone.activity.PhoneAIAlbumDetailActivity;
import com.chinamobile.mcloudtv.phone.adapter.DicoveryFragmentAdapter;
import com.chinamobile.mcloudtv.phone.base.OnItemClickListener;
import com.chinamobile.mcloudtv.phone.model.DiscoveryFragmentModel;
import com.chinamobile.mcloudtv.phone.util.ConvertUtil;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.util.ArrayList;
import java.util.List;

public class PersonalView extends RelativeLayout {
    /**
     * One-based page counter shared by both listeners: after a refresh and two load-mores, the
     * next request is for page 3.
     */
    private int pageIndex = 1;
    private DicoveryFragmentAdapter adapter;
    private IRecyclerView recyclerView;
    private Context context;
    private DiscoveryFragmentModel model;
    private OnItemClickListener itemClickListener;
    private long lastRequestTime = 0;

    public PersonalView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        model = new DiscoveryFragmentModel();
        // Inflating with this as the root attaches the layout to this view, so the persons list is
        // found inside it.
        View view = View.inflate(context, R.layout.phone_layout_personal, this);

        if (itemClickListener == null) {
            itemClickListener = new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    // Adapter items are cast to AlbumInfo, so the adapter must only ever hold
                    // AlbumInfo objects, which both setters and the converter supply.
                    AlbumInfo albumInfo = (AlbumInfo) o;
                    Intent intent = new Intent(context, PhoneAIAlbumDetailActivity.class);
                    intent.putExtra("Album", albumInfo);
                    context.startActivity(intent);
                }
            };
        }

        recyclerView = (IRecyclerView) view.findViewById(R.id.persons);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setRefreshEnabled(true);
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                loadAlbumClasses(pageIndex);
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                pageIndex++;
                loadAlbumClasses(pageIndex);
            }
        });
        adapter = new DicoveryFragmentAdapter(context, new ArrayList<AlbumInfo>());
        adapter.setListener(itemClickListener);
        recyclerView.setIAdapter(adapter);
    }

    /**
     * page is captured as a final value so each callback judges its own request, even if pageIndex
     * has moved on by the time the response arrives.
     */
    private void loadAlbumClasses(final int page) {
        model.queryAIAlbumClass(page, "", new RxSubscribeWithCommonHandler(context) {
            @Override
            protected void _onNext(Object o) {
                handleResponse((QueryAiAlbumClassRsp) o);
            }

            protected void handleResponse(QueryAiAlbumClassRsp response) {
                TvLogger.d(response);
                // The refresh spinner is stopped on both success and error, so a finished request
                // never leaves it spinning.
                recyclerView.setRefreshing(false);
                List<AIAlbumClass> albumClassList = response.getAiAlbumClassList();
                if (page == 1) {
                    if (albumClassList == null || albumClassList.size() == 0) {
                        // An empty or null first page hides this whole view rather than showing an
                        // empty list.
                        setVisibility(GONE);
                    } else {
                        adapter.setCollection(ConvertUtil.convertAIAlbumClassToAlbumInfo(albumClassList));
                    }
                } else {
                    if (albumClassList == null || albumClassList.size() == 0) {
                        // An empty later page is taken as the end of the data and stops further
                        // load-more calls.
                        recyclerView.setLoadMoreEnabled(false);
                    } else {
                        adapter.appendCollection(ConvertUtil.convertAIAlbumClassToAlbumInfo(albumClassList));
                    }
                }
            }

            @Override
            protected void _onError(String message) {
                recyclerView.setRefreshing(false);
            }
        });
    }

    /**
     * Converts the raw class list to AlbumInfo items and replaces the current list, the same as a
     * successful first page.
     */
    public void setData(List<AIAlbumClass> data) {
        adapter.setCollection(ConvertUtil.convertAIAlbumClassToAlbumInfo(data));
    }

    public void setAIData(List<AlbumInfo> data) {
        adapter.setCollection(data);
    }

}
