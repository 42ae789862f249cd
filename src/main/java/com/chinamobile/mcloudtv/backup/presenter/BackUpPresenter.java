/*
 * Presenter for the backup screen: the constructor keeps the given context and view and creates
 * its own FamilyCloudModel instance.
 */
package com.chinamobile.mcloudtv.backup.presenter;

import android.content.Context;

import com.chinamobile.mcloudtv.backup.IBackUpView;
import com.chinamobile.mcloudtv.phone.model.FamilyCloudModel;

public class BackUpPresenter {

    private Context mContext;
    private IBackUpView backUpView;
    private FamilyCloudModel familyCloudModel;

    public BackUpPresenter(Context mContext,IBackUpView backUpView){
        this.mContext = mContext;
        this.backUpView = backUpView;
        familyCloudModel = new FamilyCloudModel();

    }



}
