/*
 * Pairs the add-disk screen's presenter and view: the presenter loads the disk types and requests
 * grants, and the view receives the type list or an authorization URL together with its disk.
 */
package com.peltetec.ui.cloud.addCloudDisk;

import com.peltetec.base.BasePresenter;
import com.peltetec.base.BaseView;
import com.peltetec.bean.CloudType;
import com.peltetec.bean.GroupAuthCloudDisk;

public interface AddCloudDiskContract {
    interface Presenter extends BasePresenter<View> {

        void getCloudTypeList();

        void addAddSoftDisk(GroupAuthCloudDisk groupAuthCloudDisk);
    }

    interface View extends BaseView {

        void showCloudTypeList(CloudType cloudType);

        void cloudDiskAuthUrl(GroupAuthCloudDisk groupAuthCloudDisk, String url);
    }
}
