/*
 * Reads, counts, updates and deletes the current account's push messages in the local message
 * table through its DAO. The two list queries run as Rx observables, and their subscriptions pile
 * up in a shared list until unSubscribe cancels them. The count, update and delete methods run
 * synchronously and then close the DAO's database.
 */
package com.chinamobile.mcloudtv.phone.model;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.push.Msg;
import com.chinamobile.mcloudtv.db.DbManager;
import com.chinamobile.mcloudtv.db.MsgDao;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;

public class PushMessageListModel {
    /**
     * Grows with every list query and is never cleared, so unSubscribe walks every subscription
     * made so far.
     */
    private List<Subscription> subscriptions = new ArrayList<>();

    /**
     * Both bounds are inclusive positions in the newest-first order.
     */
    public void queryMsgList(int startPos, int endPos, RxSubscribe<Iterable<Msg>> subscribe) {
        String mAccount = CommonUtil.getCommonAccountInfo().getAccount();
        final Observable<List<Msg>> listObservable = DbManager.getInstance().getMsgDao()
                .queryBuilder()
                .where(MsgDao.Properties.Account.eq(mAccount))
                .orderDesc(MsgDao.Properties.PushTime)
                .offset(startPos)  //从第几条开始
                .limit(endPos-startPos+1) //获取条数
                .rx().list();
        subscriptions.add(listObservable.subscribe(subscribe));
    }

    /**
     * Returns every message of the account, with no order set, unlike queryMsgList.
     */
    public void queryAllMsgList(RxSubscribe<Iterable<Msg>> subscribe){
        String mAccount = CommonUtil.getCommonAccountInfo().getAccount();
        final Observable<List<Msg>> listObservable = DbManager.getInstance().getMsgDao()
                .queryBuilder()
                .where(MsgDao.Properties.Account.eq(mAccount))
                .rx().list();
        subscriptions.add(listObservable.subscribe(subscribe));
    }

    /**
     * Returns 0 if there is no account info or if the count query throws.
     */
    public long queryUnreadMsgListCount() {
        long count = 0;
        CommonAccountInfo accountInfo = CommonUtil.getCommonAccountInfo();
        if (accountInfo != null) {
            String mAccount = accountInfo.getAccount();
            try {
                count = DbManager.getInstance().getMsgDao()
                        .queryBuilder()
                        .where(MsgDao.Properties.IsRead.eq(false))
                        .where(MsgDao.Properties.Account.eq(mAccount))
                        .buildCount().count();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            // The database is closed even when the count failed.
            MsgDao msgDao = DbManager.getInstance().getMsgDao();
            msgDao.getDatabase().close();
        }
        return count;
    }

    public void updateMsgList(List<Msg> list) {
        MsgDao msgDao = DbManager.getInstance().getMsgDao();
        // All entities are written in one transaction.
        msgDao.updateInTx(list);
        msgDao.getDatabase().close();
    }

    public void deleteAllMsgList() {
        CommonAccountInfo accountInfo = CommonUtil.getCommonAccountInfo();
        if (accountInfo != null) {
            String mAccount = accountInfo.getAccount();
            DbManager.getInstance().getMsgDao()
                    .queryBuilder()
                    .where(MsgDao.Properties.Account.eq(mAccount))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
            MsgDao msgDao = DbManager.getInstance().getMsgDao();
            msgDao.getDatabase().close();
        }
    }

    public void unSubscribe() {
        if (null != subscriptions && subscriptions.size() > 0) {
            for (Subscription subscription : subscriptions) {
                // Already-finished subscriptions are skipped; the list itself keeps them.
                if (!subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
            }
        }
    }


}
