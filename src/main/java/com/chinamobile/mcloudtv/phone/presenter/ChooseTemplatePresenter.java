/*
 * Presenter for template selection that owns a SelectMusicModel and returns its system music list
 * when asked.
 */
package com.chinamobile.mcloudtv.phone.presenter;

import android.content.Context;

import com.chinamobile.mcloudtv.bean.MusicBean;
import com.chinamobile.mcloudtv.phone.contract.ChooseTemplateContract;
import com.chinamobile.mcloudtv.phone.model.SelectMusicModel;

import java.util.List;

/*模板逻辑处理*/
public class ChooseTemplatePresenter implements ChooseTemplateContract.presenter{
    private Context mContext;
    private SelectMusicModel selectMusicModel;
    public ChooseTemplatePresenter(Context mContext){
        this.mContext = mContext;
        selectMusicModel= new SelectMusicModel();
    }
    /**
     * Returns the model's list as it is, with no filtering or checks.
     */
    @Override
    public List<MusicBean> getSysMusicList() {
        return selectMusicModel.getSysMusicList();
    }
}
