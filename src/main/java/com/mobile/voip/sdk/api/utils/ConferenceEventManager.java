/*
 * Keeps conference member state for the process and passes member updates on to registered
 * listeners. When ConferenceUtil returns a member status result, the callback in
 * getConferenceEvent queues the non-null members as pending and records the conference id as
 * subject. It then gives every listener a snapshot of the pending members and merges the batch by
 * user name into allMembers on a background thread. getConferenceMemberIdsByUserName later reads
 * allMembers to map user names to member ids. The member lists and subject are static; destroy
 * empties them and drops the singleton, so the next getInstance builds a fresh one.
 */
package com.mobile.voip.sdk.api.utils;

import android.text.TextUtils;

import com.mobile.voip.sdk.callback.VoIP;
import com.mobile.voip.sdk.callback.VoIPConferenceMemberStatusCallBack2;
import com.mobile.voip.sdk.model.Member;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ConferenceEventManager {

	private static final MyLogger logger = MyLogger
			.getLogger("ConferenceEventManager");


	/**
	 * 等待回调的成员
	 */
	private static final List<Member> pendingMembers = new CopyOnWriteArrayList<Member>();

	private static String subject = null;
	
	private static final List<Member> allMembers = new CopyOnWriteArrayList<>();

	private static ConferenceEventManager instance = null;


	/**
	 * Copy-on-write, so listeners can be added or removed while notifyListeners or onKickedOut
	 * iterates over them.
	 */
	private final Collection<VoIP.OnMemberUpdatedListener> updateListeners = new CopyOnWriteArrayList<VoIP.OnMemberUpdatedListener>();

	private ConferenceEventManager() {
		pendingMembers.clear();
		allMembers.clear();
	}

	/**
	 * Double-checked locking: the outer null test skips the lock once an instance exists, and the
	 * inner test stops two threads from both constructing one.
	 */
	public static ConferenceEventManager getInstance() {
		if (null == instance) {
			synchronized (ConferenceEventManager.class) {
				if (null == instance) {
					instance = new ConferenceEventManager();
				}
			}
		}
		return instance;
	}

	public void setConferenceEndListener(VoIP.OnConferenceEndListener listener){
		if (listener == null) {
			throw new NullPointerException("\u56de\u8c03\u63a5\u53e3\u4e0d\u80fd\u4e3anull");
		}
	}

	public void addConferenceUpdateListener(VoIP.OnMemberUpdatedListener listener) {
		if (listener == null) {
			throw new NullPointerException("\u56de\u8c03\u63a5\u53e3\u4e0d\u80fd\u4e3anull");
		}
		if (!updateListeners.contains(listener)) {
			updateListeners.add(listener);
		}
	}
	
	public void removeConferenceUpdateListener(VoIP.OnMemberUpdatedListener listener){
		updateListeners.remove(listener);
	}
	
	/**
	 * 清空回调和成员
	 */
	public void destroy() {
		logger.d("destroy");
		updateListeners.clear();
		pendingMembers.clear();
		allMembers.clear();
		instance = null;
	}
	
	public void clearMembers(){
		allMembers.clear();
	}

	/**
	 * 获取conferenceServer上的最新成员状态
	 * 
	 * @param subject
	 *            主题
	 * @param eventType
	 *            事件类型
	 */
	public synchronized void getConferenceEvent(final String subject,
			final int eventType) {
		ConferenceUtil.getConferenceEvent(
				new VoIPConferenceMemberStatusCallBack2() {

					@Override
					public void onResult(String confId,
							List<Member> members, int type) {
						if (members == null || members.size() == 0) {
							return;
						}
						for (Member m : members) {
							if (m != null) {
								pendingMembers.add(m);
							}
						}
						// Set before notifying, so listeners receive this conference id as the
						// subject.
						ConferenceEventManager.subject = confId;
						notifyListeners(type);
						collectAllMembers(members);
					}
				}, subject, eventType);
	}

	/**
	 * 加入任务队列
	 */
	public synchronized void addToTaskQueue(String subject) {
		// Delegates with event type 1; the monitor is reentrant, so the nested synchronized call
		// does not block.
		getConferenceEvent(subject, 1);
	}

	/**
	 * 被踢出会议
	 */
	public synchronized void onKickedOut(String subject,String cause){
		for (VoIP.OnMemberUpdatedListener l : updateListeners) {
			if (l != null) {
				l.onKicked(subject, cause);
			}
		}
	}

	/**
	 * 触发回调
	 */
	private synchronized void notifyListeners(int eventType) {
		// With no listeners the method returns without clearing anything, so pending members stay
		// queued and go out with the next batch once a listener exists.
		if ((pendingMembers != null) && (pendingMembers.size() == 0))
			return;
		if (updateListeners == null || updateListeners.size() <= 0) {
			return;
		}
		// Listeners get a snapshot, so members queued while the callbacks run are not part of this
		// delivery.
		List<Member> callbackMember =  new CopyOnWriteArrayList<Member>();
		callbackMember.clear();
		callbackMember.addAll(pendingMembers);
		for (VoIP.OnMemberUpdatedListener l : updateListeners) {
			if (l != null) {
				l.onResult(subject, callbackMember);
			}
		}
		// Only the delivered members are removed; anything added in the meantime stays pending for
		// the next call.
		for (Member m : callbackMember) pendingMembers.remove(m);
	}

	/**
	 * 根据userName从members中获取对应的memberId
	 * 
	 * @param userNames
	 *            usernamelist
	 * @return memberIds
	 */
	public List<String> getConferenceMemberIdsByUserName(List<String> userNames) {
		// Names with no known member, or whose member has an empty id, are logged and skipped, so
		// the result can be shorter than the input.
		List<String> memberIds = new ArrayList<String>();
		if (userNames == null || userNames.isEmpty()) {
			return memberIds;
		}
		for (String userName : userNames) {
			Member m = findMemberByUserName(userName);
			if(m == null){
				logger.e("getConferenceMemberIdsByUserName:username="+userName+" not find  id"+"\n");
				continue;
			}
			if(TextUtils.isEmpty(m.getMemberId())){
				logger.e("getConferenceMemberIdsByUserName:username="+userName+" not find  id="+m.getMemberId() +"\n");
				continue;
			}
			logger.e("getConferenceMemberIdsByUserName:username="+userName+" memberId="+m.getMemberId() +"\n");
			memberIds.add(m.getMemberId());
		}
		return memberIds;
	}

	/**
	 * 根据username找到成员
	 * 
	 * @param username
	 * @return Member
	 */
	private Member findMemberByUserName(String username) {
		// Scans allMembers in order and returns the first exact, case-sensitive user-name match;
		// an empty name returns null.
		if (TextUtils.isEmpty(username)) {
			return null;
		}
		for (Member m : allMembers) {
			if (m != null && username.equals(m.getUserName())) {
				return m;
			}
		}
		return null;
	}
	
	private void collectAllMembers(final List<Member> members){
		if (members != null && !members.isEmpty()) {
			// Each batch is merged on its own new thread, so allMembers may not yet reflect a
			// batch when onResult returns.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					for (Member m : members) {
						if (m == null) continue;
						String username = m.getUserName();
						if(!TextUtils.isEmpty(username)){
							Member another = findMemberByUserName(username);
							
							if (another == null) {
								logger.e("collectAllMembers:add  username="+username+"\n");
								allMembers.add(m);
							}else{
								// A user name that is already known keeps its stored Member object
								// and only takes the new member id.
								another.setMemberId(m.getMemberId());
								logger.e("collectAllMembers:username="+username+"is existedmemberId is:"+m.getMemberId()+"\n");
							}		
						}
					}
					
				}
			}).start();
		}
		
	}
}
