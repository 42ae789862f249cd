/*
 * Connects the album list screen to its presenter. The presenter loads a group's albums from a
 * start offset and then fetches cover content for a batch of albums. The view is told about each
 * outcome: albums found together with a count, none found, no more to load, no group, failures, or
 * no network.
 */
package com.chinamobile.mcloudtv.phone.home.contract;

import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudPhoto;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

import java.util.List;

public interface HomeListContract {
    interface View extends BaseView {
        /**
         * 显示无网状态
         */
        void showNotNetView();

        void noAlbumList();

        void getAlbumFailure(String result);

        /**
         * 列表展示
         */
        void hasAlbumsView(List<CloudPhoto> cloudImages, int count);

        /**
         * 如果没有相册
         */
        void showFamilyCloudNotFound();

        /**
         * 加载相册内容成功
         */
        void loadContentInfoAllSuc(List<CloudPhoto> data);

        void loadContentInfofail();

        /**
         * 返回全部数据
         */
        void noMoreAlbumList();
    }

    /**
     * startNumber is the offset that the next page of albums begins from.
     */
    interface Presenter extends BasePresenter {
        /**
         * 加载相册列表
         */
        void loadAlbumList(String familyCloudId, int startNumber);

        //加载多个相册封面id
        void loadContentInfoListAll(List<CloudPhoto> data);
    }
}
