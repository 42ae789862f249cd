/*
 * Sets out music selection. The presenter queries music pages by index, returns the system music
 * list directly and deletes a music item. The view gets each page with a finish flag, no-network
 * signals and the delete result.
 */
package com.chinamobile.mcloudtv.phone.contract;

import com.chinamobile.mcloudtv.bean.MusicBean;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryMusicListRsp;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

import java.util.List;

public interface SelectMusicContract {
    public interface view extends BaseView {
        /**
         * The isFinish flag tells the view whether more pages remain.
         */
        public void setMusicData(List<QueryMusicListRsp.CloudContent> cloudContentList, boolean isFinish);

        public void showNotNetView();

        /**
         * Carries the MusicBean with a success flag. A missing network during delete has its own
         * callback.
         */
        void deleteMusicResult(MusicBean music, boolean isSuccess);

        void deleteMusicNoInternet();
    }

    public interface presenter extends BasePresenter {
        public void queryMusicList(int index);

        /**
         * Unlike the other presenter methods, this one returns its list directly instead of
         * through a view callback.
         */
        public List<MusicBean> getSysMusicList();

        void deleteMusicByContentInfo(MusicBean musicBean );
    }
}
