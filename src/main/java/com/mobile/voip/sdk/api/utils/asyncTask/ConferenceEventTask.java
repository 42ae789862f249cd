/*
 * Queries conference member events over an HTTP post and turns the JSON reply into a subject, a
 * list of Member objects and a margin, which onPostExecute hands to the
 * VoIPConferenceMemberStatusCallBack2 given at construction. Extra form parameters are appended to
 * the inherited mNameValueArray through addNameValuePairs. Each call of onPostExecute invokes the
 * callback once, even for an empty or unparseable reply, and closes the HTTP connection after it.
 */
package com.mobile.voip.sdk.api.utils.asyncTask;

import android.text.TextUtils;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.mobile.voip.sdk.api.utils.MyLogger;
import com.mobile.voip.sdk.callback.VoIPConferenceMemberStatusCallBack2;
import com.mobile.voip.sdk.config.VoIPConfig;
import com.mobile.voip.sdk.model.Member;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查询会议成员事件，解析后通过回调返回主题、成员列表和 margin
 */
public class ConferenceEventTask extends HttpPostTask{

    private final static MyLogger logger = MyLogger.getLogger("ConferenceEventTask");

    private VoIPConferenceMemberStatusCallBack2 callBack = null;

    public ConferenceEventTask(VoIPConferenceMemberStatusCallBack2 callBack){
        this.callBack = callBack;
    }

    /**
     * Appends all given pairs to the inherited mNameValueArray; a null or empty list leaves it
     * unchanged.
     */
    public void addNameValuePairs(ArrayList<BasicNameValuePair> nameValuePairs) {
        if (nameValuePairs != null && nameValuePairs.size() > 0)
            mNameValueArray.addAll(nameValuePairs);
    }

    @Override
    protected void onPostExecute(String strResult) {

        // Defaults passed to the callback when the reply is empty or parsing fails early: no
        // subject, no members and margin 0.
        List<Member> memberList = new ArrayList<>();
        String subject = null;
        int margin = 0;

        logger.d("返回数据："+strResult);
        if(!TextUtils.isEmpty(strResult)){
            try {
                JSONObject jsonObj = JSONObjectInstrumentation.init(strResult);
                subject = jsonObj.optString("subject");

                // getJSONArray and getString throw when "events" or "margin" is absent, which
                // jumps to the catch before any member is read, so the callback then gets the
                // subject but an empty list.
                JSONArray eventsJSONArray = jsonObj.getJSONArray("events");
                String marginStr = jsonObj.getString("margin");

                for (int i = 0; i < eventsJSONArray.length(); i++) {
                    JSONObject contentJSONObj = (JSONObject) eventsJSONArray.opt(i);
                    if(contentJSONObj!=null){
                        JSONObject jsonObject = contentJSONObj.getJSONObject("content");
                        if (jsonObject != null) {

                            // Each getString in this block throws when its key is missing, which
                            // ends the whole loop; members already added are kept, and margin
                            // stays 0 because it is parsed only after the loop.
                            String userName = jsonObject.getString("phone");
                            if(TextUtils.isEmpty(userName)){
                                continue;
                            }
                            // 去掉号码末尾的 appkey
                            if(userName.endsWith(VoIPConfig.appkey)){
                                userName = userName.replace(VoIPConfig.appkey, "");
                            }

                            String state = jsonObject.getString("status");

                            // An empty status becomes "3", which never counts as joined.
                            if(TextUtils.isEmpty(state))
                                state = "3";

                            String memberId = jsonObject.getString("memberId");

                            String state2 = contentJSONObj.getString("type");
                            if(TextUtils.isEmpty(state2)){
                                continue;
                            }else{
                                Member member = new Member();
                                member.setUserName(userName);
                                member.setMemberId(memberId);

                                // A member counts as joined only when the event type is "1" and
                                // the status is "2", both compared after trimming; for example
                                // type "1" with status "3" gives joined false.
                                if(state2.trim().equals("1") && state.trim().equals("2")){
                                    member.setJoined(true);
                                }else{
                                    member.setJoined(false);
                                }

                                String creator = jsonObject.getString("creator");
                                if(!TextUtils.isEmpty(creator) && creator.trim().equals("1")){
                                    member.setCreator(true);
                                }

                                memberList.add(member);
                            }
                        }
                    }
                }

                // A non-numeric margin such as "abc" throws NumberFormatException, which the catch
                // below absorbs, leaving margin 0 while the subject and members are still
                // reported.
                if(!TextUtils.isEmpty(marginStr)){
                    margin = Integer.valueOf(marginStr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Reached on every path, including after an exception, so the caller gets a result for
        // every reply.
        callBack.onResult(subject,memberList,margin);
        closeHttpConnection();
    }
}
