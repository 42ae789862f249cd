/*
 * Returns a new mutable list holding one VoteDetail whose content, photo, vote, time, nickname and
 * image fields are filled with fixed literal values. Every call builds new objects.
 */
package com.chinamobile.mcloudtv.phone.adapter;

import com.chinamobile.mcloudtv.bean.net.common.VoteDetail;

import java.util.ArrayList;
import java.util.List;

public class voteBean {

    public static List<VoteDetail> voteDetailList(){
        List<VoteDetail> list = new ArrayList<>();
        VoteDetail model1 = new VoteDetail();
        model1.setContentID("1411fjfOr2Hp05120181206163751nz9");
        model1.setCreateTime("20190528152243");
        model1.setNickName("130****0000");
        model1.setPhotoID("1411fjfOr2Hp05020181206163450moh");
        model1.setUserImageURL("http://tv.photo-service.example/static/images/p.png");
        model1.setVoteID("181355");

        list.add(model1);


        return list;
    }
}
