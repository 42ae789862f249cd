/*
 * Static helpers behind a VoIP SDK's conference and contact features. Each public method checks
 * its inputs and reports bad input through the caller's callback, though some throw instead. It
 * then builds request parameters or fills an address template from VoIPConfig, and starts one
 * private task or HTTP client call. The tasks parse the JSON reply, read its integer code and turn
 * it into one callback result. Many requests Base64-encode user names and conference numbers and
 * append the encrypted user password from VoIPEngine as a token. State is read from statics at
 * call time: AccountSave.account as the current user, ImsAccout fields and VoIPConfig addresses.
 */
package com.mobile.voip.sdk.api.utils;

import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mobile.voip.sdk.api.CMVoIPManager;
import com.mobile.voip.sdk.api.utils.asyncTask.ConferenceEventTask;
import com.mobile.voip.sdk.api.utils.asyncTask.HttpGetTask;
import com.mobile.voip.sdk.api.utils.asyncTask.HttpPostTask;
import com.mobile.voip.sdk.api.utils.asyncTask.HttpVoipClient;
import com.mobile.voip.sdk.callback.QueryConferenceStatusBack;
import com.mobile.voip.sdk.callback.QueryContactCallBack;
import com.mobile.voip.sdk.callback.VoIP;
import com.mobile.voip.sdk.callback.VoIPConferenceCallBack;
import com.mobile.voip.sdk.callback.VoIPConferenceDataCallBack;
import com.mobile.voip.sdk.callback.VoIPConferenceDataListCallBack;
import com.mobile.voip.sdk.callback.VoIPConferenceMemberStatusCallBack2;
import com.mobile.voip.sdk.callback.VoIPDialCallBack;
import com.mobile.voip.sdk.callback.VoIPInstantConferenceCallBack;
import com.mobile.voip.sdk.callback.VoIPReservationConferenceCallBack;
import com.mobile.voip.sdk.config.VoIPConfig;
import com.mobile.voip.sdk.constants.VoIPConstant;
import com.mobile.voip.sdk.model.AccountSave;
import com.mobile.voip.sdk.model.ConferenceData;
import com.mobile.voip.sdk.model.ImsAccout;
import com.mobile.voip.sdk.model.MediaMember;
import com.mobile.voip.sdk.model.Member;
import com.mobile.voip.sdk.voipengine.VoIPEngine;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConferenceUtil {
    /**
     * Shared by the static methods and by the tasks that declare no logger; the kick and add tasks
     * hide it with loggers of their own.
     */
    private static final MyLogger logger = MyLogger.getLogger("ConferenceUtil");

    /**
     * @Title: checkCreateParams
     * @Description: 校验创建会议参数
     * @param subject
     * @param members 会议参会人登录名
     * @param startTime
     * @param pin 会议密码
     * @param memberStr
     * @return
     */
    private static String checkCreateParams(String subject, List<String> members, String startTime, String pin,
                                            StringBuilder memberStr) {
        // Checks run in a fixed order and fill memberStr as a side effect. A bad creator or a null
        // subject throws, any other problem returns a message for the caller to report, and null
        // means every check passed. Callers must ignore memberStr when a message comes back,
        // because the member string is built before the subject rules run.
        String errMsg = null;
        String creator = AccountSave.account;
        if (!StringUtils.checkUserName(creator)) {
            throw new IllegalArgumentException("创建会议人输入有误");
        }
        if (subject == null) {
            throw new NullPointerException("会议主题必填");
        }

        if (members == null || members.isEmpty()) {
            errMsg = "会议参会人为空，创建失败";
        } else {
            // Duplicates are dropped while first-seen order is kept, so [bob, amy, bob, me]
            // becomes [bob, amy, me] and each name is sent once.
            List<String> temp = new ArrayList<>(new LinkedHashSet<>(members));
            // Without a token, a list holding only the creator is rejected. With a token, the
            // creator alone passes and memberStr stays empty, so the member value sent is the
            // encoding of an empty string.
            if (TextUtils.isEmpty(VoIPEngine.getInstance().getUserPasswordEncrypted()) && temp.size() == 1
                    && temp.contains(creator)) {
                errMsg = "会议参会人仅有自己，创建失败";
            } else if (!(TextUtils.isEmpty(pin) ? true : isSixDigits(pin))) {
                errMsg = "会议密码为6位数字";
            } else {// 产生拼接号码
                for (String mem : temp) {
                    // One invalid name throws for the whole call, even though names earlier in the
                    // list were already appended.
                    if (!StringUtils.checkUserName(mem)) {
                        throw new IllegalArgumentException(mem + ",会议参与人输入有误");
                    } else if (!mem.equals(creator)) {
                        // The creator is left out of the member string. Each other name is
                        // lowercased, put in app-key form by getStringWithAppkey and followed by a
                        // bar, so bob and amy give the app-key form of bob, a bar, that of amy,
                        // and a final bar.
                        memberStr.append(StringUtils.getStringWithAppkey(mem.toLowerCase())).append("|");
                    }
                }
                // 创建会议时，要传送会议主题
                if (subject.isEmpty()) {
                    // The subject rules run only after the members are built: an empty subject
                    // fails here and one longer than 40 UTF-16 units fails below, so exactly 40
                    // characters still passes.
                    errMsg = "请填写会议主题，长度不超过40个字";
                } else if (subject.length() > 40) {
                    errMsg = "会议主题长度不超过40个字";
                }
            }

        }
        return errMsg;
    }

    /**
     * @Title: checkAndAppendMembers
     * @Description: 校验参会人，并将拼接用户名
     * @param members
     * @param memberStr
     * @return
     */
    private static String checkAndAppendMembers(List<String> members, StringBuffer memberStr) {
        // Applies the same member rules as checkCreateParams, but with no creator check, subject
        // or pin. A list holding only the current account is rejected whether or not a token
        // exists, and an invalid name throws rather than returning a message.
        String errMsg = null;
        String creator = AccountSave.account;

        if (members == null || members.isEmpty()) {
            errMsg = "会议成员不能为空";
        } else {
            // Order-keeping de-duplication, as in checkCreateParams.
            List<String> temp = new ArrayList<>(new LinkedHashSet<>(members));
            if (temp.size() == 1 && temp.contains(creator)) {
                errMsg = "会议成员为除本人以外的其他人";
            } else {// 产生拼接号码
                for (String mem : temp) {
                    if (!StringUtils.checkUserName(mem)) {
                        throw new IllegalArgumentException(mem + ",会议参与人输入有误");
                    } else if (!mem.equals(creator)) {
                        // Appends to the StringBuffer that inviteMembersToConference passes in, in
                        // the same bar-terminated app-key form used when a conference is created.
                        memberStr.append(StringUtils.getStringWithAppkey(mem.toLowerCase())).append("|");
                    }
                }
            }

        }
        return errMsg;
    }

    /**
     * @Title: createConference
     * @Description: 召开即时会议
     * @param callBack
     * @param subject
     * @param members 会议参会人登录名
     * @param pin 会议密码
     */
    public static void createConference(VoIPInstantConferenceCallBack callBack, int callType, int type, String subject,
                                        List<String> members, String startTime, String pin) {
        // A null callback throws at once, because every later outcome, including bad input, is
        // reported through it.
        if (callBack == null) {
            throw new NullPointerException();
        }

        String creator = AccountSave.account;
        // Checking the account here reports a bad creator through onError; checkCreateParams
        // repeats this check but throws.
        if (!StringUtils.checkUserName(creator)) {
            callBack.onError("创建会议人输入有误");
            return;
        } else {
            StringBuilder memberStr = new StringBuilder();
            // memberStr is filled by checkCreateParams and is used only when that call returns
            // null.
            String errMsg = checkCreateParams(subject, members, startTime, pin, memberStr);
            if (errMsg != null) {
                callBack.onError(errMsg);
                return;
            } else {
                CreateInstantConferenceTask task = new CreateInstantConferenceTask(callBack, callType, type);

                // creator and member are Base64-encoded with NO_WRAP, so no line breaks enter the
                // form values; subject, type, startTime and pin are sent as plain text.
                task.addNameValuePair("creator",
                        Base64.encodeToString(StringUtils.getStringWithAppkey(creator).getBytes(), Base64.NO_WRAP));
                task.addNameValuePair("subject", subject);
                task.addNameValuePair("member",
                        Base64.encodeToString(memberStr.toString().getBytes(), Base64.NO_WRAP));
                task.addNameValuePair("type", "" + type);
                task.addNameValuePair("startTime", startTime);
                if (!TextUtils.isEmpty(pin)) {
                    task.addNameValuePair("pin", pin);
                }
                // 请求加token
                String token = VoIPEngine.getInstance().getUserPasswordEncrypted();
                // The token is optional on this path. Without it the request carries neither token
                // nor version, and checkCreateParams has then already rejected a creator-only
                // member list. Only the token's emptiness is logged, not its value.
                logger.w("拉起会议的token是否为空:" + TextUtils.isEmpty(token));
                if (!TextUtils.isEmpty(token)) {
                    task.addNameValuePair("token", token);
                    task.addNameValuePair("version", "1.1");
                }

                // A callType of 3 adds video=1; the same callType is kept by the task and passed
                // to callOut once the server answers.
                if (3 == callType) {
                    task.addNameValuePair("video", "1");
                }
                logger.w("拉起会议的url：" + VoIPConfig.getConferenceCreateUrl());
                // CreateInstantConferenceTask handles the reply and dials into the new conference
                // when the reply code is 0.
                task.execute(VoIPConfig.getConferenceCreateUrl());
            }
        }
    }

    /**
     * @Title: createConference
     * @Description: 拉起预约会议
     * @param callBack
     * @param subject
     * @param members 与会人
     * @param minute 会议时长，分钟为单位，最多5小时
     * @param pin 可选会议密码 *
     */
    public static void createConference(VoIPReservationConferenceCallBack callBack, int callType, int type,
                                        String subject, List<String> members, String startTime, int minute, String pin) {
        // Null callback throws; the same creator and shared parameter checks as the instant
        // overload follow, reporting through onError.
        if (callBack == null) {
            throw new NullPointerException();
        }

        String creator = AccountSave.account;
        if (!StringUtils.checkUserName(creator)) {
            callBack.onError("创建会议人输入有误");
            return;
        } else {
            StringBuilder memberStr = new StringBuilder();
            String errMsg = checkCreateParams(subject, members, startTime, pin, memberStr);
            if (errMsg != null) {
                callBack.onError(errMsg);
                return;
            } else {
                // The duration check runs only after every other input passes, and it throws
                // instead of calling onError: 1 to 300 minutes is accepted, so 300 passes while 0
                // or 301 throws.
                if (minute > 300 || minute <= 0) {
                    throw new IllegalArgumentException("minute=" + minute + ",会议时长至少1分钟,最大5小时");
                }
                CreateReservationConferenceTask task = new CreateReservationConferenceTask(callBack, type);

                // Unlike the instant path, these values use Base64.DEFAULT, which ends the encoded
                // text with a line break, and no token or version parameter is added.
                task.addNameValuePair("creator",
                        Base64.encodeToString(StringUtils.getStringWithAppkey(creator).getBytes(), Base64.DEFAULT));
                task.addNameValuePair("subject", subject);
                task.addNameValuePair("member",
                        Base64.encodeToString(memberStr.toString().getBytes(), Base64.DEFAULT));
                task.addNameValuePair("timeout", "" + minute);// 最多5小时，分钟为单位
                task.addNameValuePair("type", "" + type);
                task.addNameValuePair("startTime", startTime);

                if (!TextUtils.isEmpty(pin)) {
                    task.addNameValuePair("pin", pin);
                }
                if (3 == callType) {
                    task.addNameValuePair("video", "1");
                }
                logger.w("url：" + VoIPConfig.getConferenceCreateUrl());
                // CreateReservationConferenceTask reports the access code from the reply without
                // dialing.
                task.execute(VoIPConfig.getConferenceCreateUrl());
            }
        }
    }

    /**
     * @Title: formatMinutes
     * @Description: 分钟转化为：时:分
     * @param minutes
     * @return
     */
    private static String formatMinutes(int minutes) {
        // Splits the total into whole hours and leftover minutes and pads minutes below ten, so
        // 125 gives 2:05 and 600 gives 10:00; hours are neither padded nor capped.
        int hour = minutes / 60;
        int minute = minutes % 60;
        return hour + ":" + (minute <= 9 ? "0" + minute : minute);
    }

    private static boolean isSixDigits(String pin) {
        // matches needs the whole string to fit, so the trailing anchor adds nothing: exactly six
        // ASCII digits pass, and 1234567 or 12 345 fail.
        return pin.matches("[0-9]{6}$");
    }

    /**
     * @Title: getConferenceMemberStatus
     * @Description: 获取会议成员信息
     * @param callBack
     * @param confId 会议号
     */
    public static void getConferenceMemberStatus(VoIPConferenceCallBack callBack, String confId) {
        // A null callback makes this call do nothing, and an empty confId is answered with
        // onResult(null) without sending any request.
        if (callBack != null) {
            if (TextUtils.isEmpty(confId)) {
                callBack.onResult(null);
            } else {
                ConferenceMemberStatusTask task = new ConferenceMemberStatusTask(callBack);
                task.addNameValuePair("confId", confId);
                // ConferenceMemberStatusTask passes the reply text on without parsing it.
                task.execute(VoIPConfig.getConferenceMemberStatusUrl());
            }
        }
    }

    /***
     * @Title: queryConferenceStatus
     * @Description: 获取当前会议中的成员及其入会状态
     * @param accessCode
     * @param queryConferenceStatusCallBack
     */
    public static void queryConferenceStatus(QueryConferenceStatusBack queryConferenceStatusCallBack, String accessCode) {

        // Nothing is checked before the request; the current account is sent as member in its
        // plain form, without Base64 or the app key, next to the access code as given.
        QueryConferenceStatusTask task = new QueryConferenceStatusTask(queryConferenceStatusCallBack);
        task.addNameValuePair("member", AccountSave.account);
        task.addNameValuePair("accessCode", accessCode);
        task.execute(VoIPConfig.getQueryConferenceStatusUrl());

    }

    /**
     * @param username
     * @param accessCode
     * @param callBack
     * @Title: getMeetingInfo
     * @Description: 获取会议详情
     */
    public static void getMeetingInfo(String username, String accessCode, VoIPConferenceDataCallBack callBack) {
        // The address given to execute is not used: GetMeetingInfoTask.doInBackground writes the
        // result of getUrl into the first argument before the request runs.
        GetMeetingInfoTask task = new GetMeetingInfoTask(username, accessCode, callBack);
        task.execute("");
    }

    /**
     * 获取会议成员事件
     * @param membersCallBack
     * @param confId 附加的请求参数，形如name=value&name=value
     * @param eventCount 事件的数量
     */
    public static void getConferenceEvent(VoIPConferenceMemberStatusCallBack2 membersCallBack, String confId,
                                          int eventCount) {
        // Unlike the methods that report through callbacks, all three checks here throw: a null
        // callback, an account that fails checkUserName, and a count of zero or less.
        if (membersCallBack == null) {
            throw new NullPointerException();
        }

        String name = AccountSave.account;
        if (!StringUtils.checkUserName(name)) {
            throw new IllegalArgumentException("用户名无效!");
        }

        if (eventCount <= 0) {
            throw new IllegalArgumentException("事件的数量必须大于0!");
        }
        ConferenceEventTask task = new ConferenceEventTask(membersCallBack);

        // The account is sent in app-key form but not Base64-encoded, and size carries the event
        // count as decimal text.
        task.addNameValuePair("name", StringUtils.getStringWithAppkey(name));
        task.addNameValuePair("size", "" + eventCount);

        // confId is read as a query string of extra pairs, so confId=12&x=1 adds the pairs confId
        // with 12 and x with 1; an empty confId gives null and adds nothing.
        ArrayList<BasicNameValuePair> params = getBodyParams(confId);
        if (params != null && params.size() > 0) {
            task.addNameValuePairs(params);
        }
        task.execute(VoIPConfig.getConferenceEventGetUrl());
    }

    public static void inviteMembersToConference(String confId, List<String> members, VoIP.CallBack back) {

        if (back == null) {
            throw new NullPointerException();
        }

        // A StringBuffer collects the members because checkAndAppendMembers takes that type.
        StringBuffer memberStr = new StringBuffer();
        String errMsg = checkAndAppendMembers(members, memberStr);
        if (errMsg != null) {
            // Input errors are reported with code -1000 and the message from
            // checkAndAppendMembers; a malformed member name throws instead.
            back.onFailed(-1000, errMsg);
        } else {
            AddConferenceMembersTask task = new AddConferenceMembersTask(back);

            String encodMember = Base64.encodeToString(memberStr.toString().getBytes(), Base64.NO_WRAP);
            String encodCreator = Base64.encodeToString(
                    StringUtils.getStringWithAppkey(AccountSave.account).getBytes(), Base64.NO_WRAP);
            // The value kept in accessCode is the encrypted user password from VoIPEngine, and it
            // fills the last slot of the address template.
            String accessCode = VoIPEngine.getInstance().getUserPasswordEncrypted();

            // Template slots are filled in order: encoded members, confId exactly as given without
            // encoding, encoded creator, then that password value.
            String url = String.format(VoIPConfig.getAddConferenceMembersUrl(), encodMember, confId, encodCreator,
                    accessCode);
            // Only the part before &token= is logged, so the template must contain that text;
            // otherwise indexOf returns -1 and substring throws.
            logger.w("url:" + url.substring(0, url.indexOf("&token=")));

            task.execute(url);
        }
    }

    public static void kickMemberFromConference(String confId, String memberName, VoIP.CallBack back) {
        if (back == null) {
            throw new NullPointerException();
        }

        // An empty name is reported with -1000, while a non-empty name that fails checkUserName
        // throws.
        if (TextUtils.isEmpty(memberName)) {
            back.onFailed(-1000, "请输入要剔除会议成员的用户名");
        } else {
            if (!StringUtils.checkUserName(memberName)) {
                throw new IllegalArgumentException("剔除的会议成员用户名不合法");
            }

            String baseUrl = VoIPConfig.getKickMembersFromConferenceUrl();
            ConferenceMembersKickTask task = new ConferenceMembersKickTask(back);

            // The member name is encoded exactly as given, with no lowercasing or app key, whereas
            // the creator is sent in app-key form.
            String encodMember = Base64.encodeToString(memberName.getBytes(), Base64.NO_WRAP);
            String encodCreator = Base64.encodeToString(
                    StringUtils.getStringWithAppkey(AccountSave.account).getBytes(), Base64.NO_WRAP);
            // String.valueOf turns a null confId into the text null before encoding, so a missing
            // confId raises no exception here.
            String encodConfId = Base64.encodeToString(String.valueOf(confId).getBytes(), Base64.NO_WRAP);
            String token = VoIPEngine.getInstance().getUserPasswordEncrypted();

            // Slots are encoded member, encoded confId, encoded creator and token; the log line
            // cuts the address at &token= just as the invite method does.
            String url = String.format(baseUrl, encodMember, encodConfId, encodCreator, token);
            logger.w("url:" + url.substring(0, url.indexOf("&token=")));

            task.execute(url);
        }
    }

    /**
     * @Title: getBodyParams
     * @Description: 转换参数
     * @param confId
     * @return
     */
    public static ArrayList<BasicNameValuePair> getBodyParams(String confId) {
        // Turns a query-style string into name and value pairs, returning null rather than an
        // empty list when the input is empty. For example a=1&&b=&=x&c gives a with 1, b with an
        // empty value and c with an empty value.
        ArrayList<BasicNameValuePair> args = null;
        if (!TextUtils.isEmpty(confId)) {
            args = new ArrayList<>();
            // Each ampersand-separated piece becomes at most one pair; empty pieces from doubled
            // or trailing ampersands are skipped.
            String[] resultStr = confId.split("&");
            for (String s : resultStr) {
                if (!TextUtils.isEmpty(s)) {
                    // String.split drops trailing empty parts, so b= yields a single part and an
                    // empty value, and a lone = yields no parts and is skipped by the length
                    // check.
                    String[] nameV = s.split("=");
                    if (nameV == null || nameV.length == 0) {
                        continue;
                    }
                    String name = "", value = "";
                    if (nameV.length >= 1) {
                        name = nameV[0];
                        // A piece with no name before the equals sign, such as =x, is skipped.
                        if (TextUtils.isEmpty(name)) {
                            continue;
                        }
                    }
                    // Only the first value part is kept, so a=1=2 becomes a with 1; a piece
                    // without an equals sign, such as c, keeps its name with an empty value.
                    if (nameV.length >= 2) {
                        value = nameV[1];
                        if (TextUtils.isEmpty(value)) {
                            value = "";
                        }
                    }
                    args.add(new BasicNameValuePair(name, value));
                }
            }
        }
        return args;
    }
    /**
     * 将数字转化为asc
     */
	public static int converToAscii(int keycode) {
		// Maps dial-pad key codes to the ASCII codes of the characters they type: digits 0 to 9
		// give 48 to 57, star gives 42 and pound 35, so KEYCODE_7 returns 55. Any other key
		// returns 0.
		int ascii = 0;
        switch (keycode) {
            case KeyEvent.KEYCODE_0:
            	ascii = 48;
                break;
            case KeyEvent.KEYCODE_1:
            	ascii = 49;
                break;
            case KeyEvent.KEYCODE_2:
            	ascii = 50;
                break;
            case KeyEvent.KEYCODE_3:
            	ascii = 51;
                break;
            case KeyEvent.KEYCODE_4:
            	ascii = 52;
                break;
            case KeyEvent.KEYCODE_5:
            	ascii = 53;
                break;
            case KeyEvent.KEYCODE_6:
            	ascii = 54;
                break;
            case KeyEvent.KEYCODE_7:
            	ascii = 55;
                break;
            case KeyEvent.KEYCODE_8:
            	ascii = 56;
                break;
            case KeyEvent.KEYCODE_9:
            	ascii = 57;
                break;
            case KeyEvent.KEYCODE_STAR:
            	ascii = 42;
                break;
            case KeyEvent.KEYCODE_POUND:
            	ascii = 35;
                break;
            default:
                break;
        }
        return ascii;
    }
	 /**
     * 将按键转化为数值
     */
	public static int converToNum(int keycode) {
		// Keys 1 to 9 map to their digit values, star to 10 and pound to 11. KEYCODE_0 has no
		// case, so it returns 0, the same as any unmapped key.
		int ascii = 0;
        switch (keycode) {
            case KeyEvent.KEYCODE_1:
            	ascii = 1;
                break;
            case KeyEvent.KEYCODE_2:
            	ascii = 2;
                break;
            case KeyEvent.KEYCODE_3:
            	ascii = 3;
                break;
            case KeyEvent.KEYCODE_4:
            	ascii =4;
                break;
            case KeyEvent.KEYCODE_5:
            	ascii =5;
                break;
            case KeyEvent.KEYCODE_6:
            	ascii =6;
                break;
            case KeyEvent.KEYCODE_7:
            	ascii = 7;
                break;
            case KeyEvent.KEYCODE_8:
            	ascii =8;
                break;
            case KeyEvent.KEYCODE_9:
            	ascii = 9;
                break;
            case KeyEvent.KEYCODE_STAR:
            	ascii = 10;
                break;
            case KeyEvent.KEYCODE_POUND:
            	ascii = 11;
                break;
            default:
                break;
        }
        return ascii;
    }
	/**
	 * url encode
	 * @param url
	 * @return
	 */
	private static String urlEncode(String url) {
		// Null or empty input returns an empty string at once; otherwise the text is form-encoded
		// as UTF-8, so a space becomes + and an ampersand becomes %26.
		String result = "";
		
		if (TextUtils.isEmpty(url)) {
			return result;
		}
		
		try {
			result = URLEncoder.encode(url, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return result;
	}

    public static void changeHighResolution(String creator, String accessCode,
                                            String assistor, VoIP.CallBack callBack) {

        // After the null-callback throw, the checks stop at the first failure: empty accessCode
        // gives -2001, empty creator -2003, empty assistor -2002, and an empty token -2005.
        if (callBack == null) {
            throw new NullPointerException();
        }

        // 校验参数
        if (TextUtils.isEmpty(accessCode)) {
            callBack.onFailed(-2001, "会议号为空");
            return;
        }

        if (TextUtils.isEmpty(creator)) {
            callBack.onFailed(-2003, "用户id为空");
            return;
        }

        if (TextUtils.isEmpty(assistor)) {
            callBack.onFailed(-2002, "成员id为空");
            return;
        }

        String token = VoIPEngine.getInstance().getUserPasswordEncrypted();

        if (TextUtils.isEmpty(token)) {
            callBack.onFailed(-2005, "token为空");
        } else {
            ChangeToHighResolutionTask task = new ChangeToHighResolutionTask(callBack);

            // size is always the text 1 and fills the fourth slot of the template.
            String size = 1 + "";

            String baseUrl = VoIPConfig.getChangeHighResolutionUrl();

            // creator is encoded into encodMember and accessCode into encodCreator; the template
            // receives encodMember, token, encodCreator, size and encodAss, in that order.
            String encodMember = Base64.encodeToString(creator.getBytes(), Base64.NO_WRAP);
            String encodCreator = Base64.encodeToString(accessCode.getBytes(), Base64.NO_WRAP);
            String encodAss = Base64.encodeToString(assistor.getBytes(), Base64.NO_WRAP);

            String url = String.format(baseUrl, encodMember, token, encodCreator, size, encodAss);

            // ChangeToHighResolutionTask turns the reply code into onSuccess or onFailed.
            task.execute(url);
        }

    }

    public static void closeConference(String creator, String accessCode, VoIP.CallBack callBack) {

        // After the null-callback throw, an empty accessCode fails with -2001 before creator is
        // checked with -2004, and the token is checked last with -2005.
        if (callBack == null) {
            throw new NullPointerException();
        }

        // 校验参数
        if (TextUtils.isEmpty(accessCode)) {
            callBack.onFailed(-2001, "会议号为空");
            return;
        }
        if (TextUtils.isEmpty(creator)) {
            callBack.onFailed(-2004, "创建者id为空");
            return;
        }

        String token = VoIPEngine.getInstance().getUserPasswordEncrypted();

        if (TextUtils.isEmpty(token)) {
            callBack.onFailed(-2005, "token为空");
        } else {

            CloseMeetingTask task = new CloseMeetingTask(callBack);

            String baseUrl = VoIPConfig.getCloseConferenceUrl();
            // Both identifiers are encoded as given, with no app key added, and fill the template
            // as accessCode, creator, then token.
            String encodeAccessCode =
                    Base64.encodeToString(accessCode.getBytes(), Base64.NO_WRAP);
            String encodeCreator = Base64.encodeToString(creator.getBytes(), Base64.NO_WRAP);
            String url = String.format(baseUrl, encodeAccessCode, encodeCreator, token);

            task.execute(url);
        }
    }

    public static void searchOtherConferenceInfo(String user, String accessCode,
                                                 VoIPConferenceDataCallBack callBack) {

        // Checks stop at the first failure: an empty accessCode is reported with -2004, then an
        // empty user with -2003, then an empty token with -2005.
        if (callBack == null) {
            throw new NullPointerException();
        }
        if (TextUtils.isEmpty(accessCode)) {
            callBack.onFailed(-2004, "创建者id为空");
            return;
        }

        if (TextUtils.isEmpty(user)) {
            callBack.onFailed(-2003, "用户id为空");
            return;
        }
        String token = VoIPEngine.getInstance().getUserPasswordEncrypted();

        if (TextUtils.isEmpty(token)) {
            callBack.onFailed(-2005, "token为空");
        } else {

            String baseUrl = VoIPConfig.getSearchOtherConferenceInfoUrl();
            // accessCode is encoded into encodeCreator; the template is filled with the searched
            // user first, then that value, then the token.
            String encodeCreator = Base64.encodeToString(accessCode.getBytes(), Base64.NO_WRAP);
            String encodeSearchedUser =
                    Base64.encodeToString(user.getBytes(), Base64.NO_WRAP);

            String url =
                    String.format(baseUrl, encodeSearchedUser, encodeCreator, token);

            SearchOtherConferenceTask task = new SearchOtherConferenceTask(callBack);
            // SearchOtherConferenceTask delivers only the first conference found in the reply.
            task.execute(url);

        }
    }

    public static void getMyConferenceList(String user, VoIPConferenceDataListCallBack callBack) {

        // A null callback throws; an empty user then fails with -2003 and an empty token with
        // -2005.
        if (callBack == null) {
            throw new NullPointerException();
        }
        if (TextUtils.isEmpty(user)) {
            callBack.onFailed(-2003, "用户id为空");
            return;
        }

        String token = VoIPEngine.getInstance().getUserPasswordEncrypted();
        if (TextUtils.isEmpty(token)) {
            callBack.onFailed(-2005, "token为空");
        } else {

            String baseUrl = VoIPConfig.getMyConferenceListUrl();
            // The user is encoded as given, with no app key added, and the template takes it
            // followed by the token.
            String encodeCreator = Base64.encodeToString(user.getBytes(), Base64.NO_WRAP);

            String url = String.format(baseUrl, encodeCreator, token);

            GetMySelfMeetingsTask task = new GetMySelfMeetingsTask(callBack);
            // GetMySelfMeetingsTask treats a -1002 reply as an empty list rather than a failure.
            task.execute(url);
        }
    }

    public static void lockConference(String creator, String accessCode, String type,
                                      VoIP.CallBack callBack) {

        // Same checks and codes as closeConference: -2001 for accessCode, -2004 for creator, -2005
        // for a missing token.
        if (callBack == null) {
            throw new NullPointerException();
        }

        // 校验参数
        if (TextUtils.isEmpty(accessCode)) {
            callBack.onFailed(-2001, "会议号为空");
            return;
        }
        if (TextUtils.isEmpty(creator)) {
            callBack.onFailed(-2004, "创建者id为空");
            return;
        }

        String token = VoIPEngine.getInstance().getUserPasswordEncrypted();

        if (TextUtils.isEmpty(token)) {
            callBack.onFailed(-2005, "token为空");
        } else {

            LockMeetingTask task = new LockMeetingTask(callBack);

            String baseUrl = VoIPConfig.getLockConferenceUrl();
            String encodeAccessCode =
                    Base64.encodeToString(accessCode.getBytes(), Base64.NO_WRAP);
            String encodeCreator = Base64.encodeToString(creator.getBytes(), Base64.NO_WRAP);
            // type is inserted as given, neither checked nor encoded, between the encoded creator
            // and the token.
            String url = String.format(baseUrl, encodeAccessCode, encodeCreator, type, token);

            task.execute(url);
        }
    }

    public static void setMemberMute(String assistor, String accessCode, String creator, String muteType,
                                     VoIP.CallBack callBack) {
        // After the null-callback throw, an empty accessCode gives -2001, an empty assistor -2002,
        // an empty creator -2004 and an empty token -2005, in that order.
        if (callBack == null) {
            throw new NullPointerException();
        }
        // 校验参数

        if (TextUtils.isEmpty(accessCode)) {
            callBack.onFailed(-2001, "会议号为空");
            return;
        }
        if (TextUtils.isEmpty(assistor)) {
            callBack.onFailed(-2002, "成员id为空");
            return;
        }

        if (TextUtils.isEmpty(creator)) {
            callBack.onFailed(-2004, "创建者id为空");
            return;
        }

        String token = VoIPEngine.getInstance().getUserPasswordEncrypted();

        if (TextUtils.isEmpty(token)) {
            callBack.onFailed(-2005, "token为空");
        } else {
            String baseUrl = VoIPConfig.getMemberMuteUrl();
            String encodeConferId =
                    Base64.encodeToString(accessCode.getBytes(), Base64.NO_WRAP);
            String encodeCreator = Base64.encodeToString(creator.getBytes(), Base64.NO_WRAP);

            String encodeAss =
                    Base64.encodeToString(assistor.getBytes(), Base64.NO_WRAP);

            // Slots are encoded accessCode, encoded assistor, encoded creator, muteType as given,
            // and token.
            String url = String.format(baseUrl, encodeConferId, encodeAss, encodeCreator,
                    muteType, token);

            SetMemberMuteTask task = new SetMemberMuteTask(callBack);
            task.execute(url);
        }
    }

    public static void uploadLog(String logPath, VoIP.CallBack callBack) {
        // Failures before the upload use fixed codes: 110000 when the engine is not initialised,
        // 110005 when no IMS host is set, 110001 for an empty path, and 110010 when the log file
        // is missing or cannot be copied.
        if (!VoIPEngine.getInstance().isInit()) {
            logger.e("uploadLog, not inited");
            if (callBack != null) {
                callBack.onFailed(110000, "NOT INIT");
            }
            return;
        }

        if (TextUtils.isEmpty(VoIPConfig.getImsHost())) {
            logger.e("queryContact, not login, no host");
            if (callBack != null) {
                callBack.onFailed(110005, "NOT LOGIN");
            }
            return;
        }

        if (TextUtils.isEmpty(logPath)) {
            logger.w("uploadLog path: null");
            callBack.onFailed(110001, "参数异常");
            return;
        }

        String urlPath = VoIPConfig.getUploadFileUrl();

        // The log is read from xxvoip.txt inside logPath and copied to temp.txt beside it; the
        // upload sends the copy and leaves the source file as it was.
        String filePath = logPath + File.separator + "xxvoip.txt";
        String tempFilePath = logPath + File.separator + "temp.txt";

        // 确认日志文件是否存在
        final File srcFile = new File(filePath);
        if (!srcFile.exists()) {
            callBack.onFailed(110010, "文件异常");
            return;
        }

        boolean isCopy = false;
        final File tempFile = new File(tempFilePath);
        try {
            // A copy that throws or returns false ends the call with 110010 before any network
            // work starts.
            isCopy = FileUtil.copyFile(srcFile, tempFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (!isCopy) {
            callBack.onFailed(110010, "文件异常");
            return;
        }
        RequestParams params = new RequestParams();
        // The name sent to the server is the current time in milliseconds plus .txt, so uploads
        // made in different milliseconds get different names.
        params.put("fileName", System.currentTimeMillis() + ".txt");
        try {
            params.put("file", tempFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // A new client with a 10 second timeout is made for each upload, instead of the shared
        // HttpVoipClient that uploadFileLink uses.
        AsyncHttpClient httpClient = new AsyncHttpClient();
        httpClient.setTimeout(10 * 1000);
        httpClient.post(urlPath, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                logger.w("uploadLog onFailure code: " + statusCode + " " + responseString);
                // The temporary copy is deleted on failure and on success alike, so temp.txt is
                // removed after every finished upload.
                tempFile.delete();
                callBack.onFailed(110002, "文件上传失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                logger.d("uploadLog onSuccess : " + responseString);
                tempFile.delete();
                if (!TextUtils.isEmpty(responseString)) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        // The link under original_link is passed to uploadFileLink, which is what
                        // finally calls onSuccess; a reply that is not JSON, or an empty body,
                        // reports 110002.
                        if (!TextUtils.isEmpty(jsonObject.optString("original_link"))) {
                            uploadFileLink(jsonObject.optString("original_link"), callBack);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callBack.onFailed(110002, "文件上传失败");
                    }
                } else {
                    callBack.onFailed(110002, "文件上传失败");
                }
            }
        });
    }

    private static void uploadFileLink(String link, final VoIP.CallBack callBack) {
        // Registers the uploaded log's link with the log-link address, naming the app and device
        // from ImsAccout and adding appType 4 and the SDK version.
        RequestParams params = new RequestParams();
        params.put("appkey", ImsAccout.authAppKey);
        params.put("deviceId", ImsAccout.deviceId);
        params.put("appType", 4);
        params.put("log", link);
        params.put("version", VoIPConstant.VOIP_SDK_VERSION);

        // The full address with query string is built only for the debug log; the post itself
        // sends params through HttpVoipClient.
        logger.d("httpClient url: "
                + AsyncHttpClient.getUrlWithQueryString(false,
                VoIPConfig.getLogLinkAddress(), params));
        HttpVoipClient.post(VoIPConfig.getLogLinkAddress(), params,
                new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        logger.w("uploadFileLink onFailure code: " + statusCode + " " + responseString);
                        // VoIPEngine.parseErrorMsg reads the failure code from the reply, with
                        // 110002 as the fallback.
                        int errorCode = VoIPEngine.parseErrorMsg(responseString, 110002);
                        callBack.onFailed(errorCode, "文件链接上传失败");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        logger.d("uploadFileLink onSuccess");
                        callBack.onSuccess();
                    }
                });
    }

    public static void getTelById(final String contactId, final String tel, final int typeDial,
                                  final VoIPDialCallBack callBack) {
        // Pre-checks report through onHandleDialError: 110000 when not initialised, 110005 without
        // an IMS host, 110001 when tel and contactId are both empty, and 110006 for a tel holding
        // other characters.
        if (!VoIPEngine.getInstance().isInit()) {
            logger.e("getTelById, not inited");
            if (callBack != null) {
                callBack.onHandleDialError(110000);
            }
            return;
        }

        if (TextUtils.isEmpty(VoIPConfig.getImsHost())) {
            logger.e("getTelById, not login, no host");
            if (callBack != null) {
                callBack.onHandleDialError(110005);
            }
            return;
        }

        // Either identifier is enough; both are sent and the server replies with the number to
        // dial.
        if (TextUtils.isEmpty(tel) && TextUtils.isEmpty(contactId)) {
            if (callBack != null) {
                callBack.onHandleDialError(110001);
            }
            logger.e("voip getTelById: param error， is null");
            return;
        }
        // matches requires the whole tel to consist of digits, letters, underscore, star, pound or
        // plus, so *12# passes and 12-34 fails; an empty tel skips this check.
        if (!TextUtils.isEmpty(tel) && !tel.matches("[*#+0-9A-Za-z_]*$")) {
            if (callBack != null) {
                callBack.onHandleDialError(110006);
            }
            logger.e("voip getTelById: phone error， " + tel);
            return;
        }

        // The query sends the app key and device id from ImsAccout together with both identifiers,
        // even when one of them is empty.
        RequestParams params = new RequestParams();
        params.put("appKey", ImsAccout.authAppKey);
        params.put("deviceId", ImsAccout.deviceId);
        params.put("contactId", contactId);
        params.put("phone", tel);

        logger.d("httpClient url: "
                + AsyncHttpClient.getUrlWithQueryString(false,
                VoIPConfig.getTelByIdUrl(), params));
        HttpVoipClient.get(VoIPConfig.getTelByIdUrl(), params,
                new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        int errorCode = VoIPEngine.parseErrorMsg(responseString, 110002);
                        if (callBack != null) {
                            callBack.onHandleDialError(errorCode);
                        }
                        logger.e("getTelById onFailure: " + statusCode + " "
                                + responseString);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString) {
                        logger.e("getTelById onSuccess: " + responseString);
                        if (!TextUtils.isEmpty(responseString)) {
                            try {
                                JSONObject json = new JSONObject(responseString);
                                String phone = json.optString("phone");
                                String contactNum = phone;
                                // typeDial 20 or 21 dials the number with the app key removed;
                                // every other type dials it with the app key added.
                                if (typeDial == 20 || typeDial == 21) {
                                    contactNum = StringUtils.getStringWithOutAppKey(phone);
                                } else {
                                    contactNum = StringUtils.getStringWithAppkey(phone);
                                }

                                logger.e("voip call:" + contactNum + ",type:" + typeDial);
                                // A non-negative result from callOut counts as success and is
                                // passed on unchanged.
                                int result = VoIPEngine.getInstance().callOut(contactNum, typeDial);
                                if (result >= 0 && callBack != null) {
                                    callBack.onHandleDialSuccess(result);
                                } else {
                                    logger.w("call failed:" + contactNum + ",reason:"
                                            + result);
                                    // Engine results are translated: -101 to 110000, -103 to
                                    // 110005, -2 to 110007, -3 to 110008, -4 to 110009, and any
                                    // other negative value is passed on as it is.
                                    if (callBack != null) {
                                        if (result == -101) { // no init
                                            callBack.onHandleDialError(110000);
                                        } else if (result == -103) { // not login
                                            callBack.onHandleDialError(110005);
                                        } else if (result == -2) {
                                            callBack.onHandleDialError(110007);
                                        } else if (result == -3) {
                                            callBack.onHandleDialError(110008);
                                        } else if (result == -4) {
                                            callBack.onHandleDialError(110009);
                                        } else {
                                            callBack.onHandleDialError(result);
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // An empty reply body is reported as 110002.
                            if (callBack != null) {
                                callBack.onHandleDialError(110002);
                            }
                        }
                    }
                });
    }

    public static void queryContact(final String tel,
                                    final QueryContactCallBack callBack) {
        if (!VoIPEngine.getInstance().isInit()) {
            logger.e("queryContact, not inited");
            if (callBack != null) {
                callBack.onQueryFailed(110000);
            }
            return;
        }

        if (TextUtils.isEmpty(VoIPConfig.getImsHost())) {
            logger.e("queryContact, not login, no host");
            if (callBack != null) {
                callBack.onQueryFailed(110005);
            }
            return;
        }

        // Here tel is required: an empty tel or one breaking the same character rule as getTelById
        // fails with 110006.
        if (TextUtils.isEmpty(tel) || !tel.matches("[*#+0-9A-Za-z_]*$")) {
            if (callBack != null) {
                callBack.onQueryFailed(110006);
            }
            logger.e("voip getTelById: phone error， " + tel);
            return;
        }
        RequestParams params = new RequestParams();
        params.put("appKey", ImsAccout.authAppKey);
        params.put("deviceId", ImsAccout.deviceId);
        params.put("phone", tel);

        logger.d("httpClient url: "
                + AsyncHttpClient.getUrlWithQueryString(false,
                VoIPConfig.getContactNameUrl(), params));
        HttpVoipClient.get(VoIPConfig.getContactNameUrl(), params,
                new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        logger.e("getTelById onFailure: " + statusCode + " "
                                + responseString);
                        // The failure code comes from parseErrorMsg, with 110002 as the fallback,
                        // as in getTelById.
                        int errorCode = VoIPEngine.parseErrorMsg(responseString, 110002);
                        if (callBack != null) {
                            callBack.onQueryFailed(errorCode);
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString) {
                        logger.e("queryContact onSuccess: " + responseString);
                        if (!TextUtils.isEmpty(responseString)) {
                            try {
                                JSONObject json = new JSONObject(responseString);
                                // optString gives an empty string when callName is missing, so
                                // onQuerySuccess can receive an empty name.
                                String name = json.optString("callName");

                                if (callBack != null) {
                                    callBack.onQuerySuccess(name);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (callBack != null) {
                                callBack.onQueryFailed(110002);
                            }
                        }
                    }
                });
    }

    /**
     * 查询会议成员的状态的异步任务<br>
     *
     */
    private static class ConferenceMemberStatusTask extends HttpPostTask {

        private VoIPConferenceCallBack callback = null;

        public ConferenceMemberStatusTask(VoIPConferenceCallBack callback) {
            this.callback = callback;
        }

        @Override
        protected void onPostExecute(String result) {
            // The reply is forwarded unparsed, so it may be null or empty, and the connection is
            // closed afterwards.
            this.callback.onResult(result);
            closeHttpConnection();

        }
    }

    /**
     * Handles the instant-conference reply. On code 0 it decodes the access code and at once dials
     * it with callOut, using the callType chosen at creation, so onSuccess is reached only when
     * the reply code is 0 and callOut returned a non-negative result.
     */
    private static class CreateInstantConferenceTask extends HttpPostTask {
        private VoIPInstantConferenceCallBack callback = null;
        private int type;
        private int callType;

        CreateInstantConferenceTask(VoIPInstantConferenceCallBack callback, int callType,
                                    int type) {
            this.callback = callback;
            this.type = type;
            this.callType = callType;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (TextUtils.isEmpty(result)) {
                    callback.onError("会议创建失败，无返回值");
                    return;
                }
                logger.e("返回数据:" + result);
                JSONObject jsonTemp = new JSONObject(result);
                // getInt throws when code is missing or not numeric, which leads to the
                // parse-error message in the catch below.
                int retCode = jsonTemp.getInt("code");
                if (retCode == 0) {
                    // 为应用拉起会议填写到呼叫界面
                    int csTime = jsonTemp.getInt("cs_time");

                    // accessCode arrives Base64-encoded and is decoded with the platform default
                    // charset before dialing; cs_time above is required, and its absence also ends
                    // in the catch.
                    String accessCode = new String(Base64.decode(jsonTemp.optString("accessCode"), Base64.DEFAULT));

                    int calloutResult = CMVoIPManager.getInstance().callOut(accessCode, callType, null);
                    logger.e("calloutResult:" + calloutResult);

                    // The negative callOut results -2, -3 and -5 get their own messages, and any
                    // other negative value gets a general one.
                    if (calloutResult >= 0) {
                        callback.onSuccess(calloutResult, accessCode,
                                jsonTemp.optString("confId"), csTime);
                    } else {
                        if (calloutResult == -2) {// 非空闲状态
                            callback.onError("会议创建失败,非空闲状态(-2)");
                        } else if (calloutResult == -3) {// 未连接成功
                            callback.onError("会议创建失败,未连接成功(-3)");
                        } else if (calloutResult == -5) {
                            callback.onError("会议创建失败,未初始化(-5)");
                        } else {
                            callback.onError("会议创建失败,接口调用失败");
                        }
                    }
                    // 创建失败
                } else if (retCode == -1006) {
                    callback.onError("会议创建失败，预约的开始时间早于当前网络时间");
                } else if (retCode == 6) {
                    callback.onError("会议创建失败，会议主题出错");
                } else if (retCode == 5) {
                    callback.onError("会议创建失败，没有创建者");
                } else if (retCode == -1005) {
                    callback.onError("会议创建失败,会议开始的时间格式不对");
                } else if (retCode == -1001) {
                    callback.onError("无空闲接入号");
                } else {
                    callback.onError("会议创建失败，return code :" + retCode);
                }

            } catch (JSONException e) {
                callback.onError("会议创建失败，字符串解析出错");
                e.printStackTrace();
            }
            // Reached after every parsed reply, including error codes and JSON failures, so the
            // connection is closed in those cases.
            closeHttpConnection();
        }
    }

    /**
     * 创建预约会议任务<br>
     */
    private static class CreateReservationConferenceTask extends HttpPostTask {
        /**
         * Receives onSuccess with the access code and confId, or onError with a message chosen
         * from the server code.
         */
        private VoIPReservationConferenceCallBack callback = null;
        private int type;

        public CreateReservationConferenceTask(VoIPReservationConferenceCallBack callback, int type) {
            this.callback = callback;
            this.type = type;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (TextUtils.isEmpty(result)) {
                    callback.onError("会议创建失败，无返回值");
                    return;
                }
                JSONObject jsonTemp = new JSONObject(result);
                int retCode = jsonTemp.getInt("code");
                if (retCode == 0) {
                    logger.d("result:" + result);
                    // Unlike the instant task, accessCode is read as a plain number with optInt,
                    // which gives 0 when the field is missing or not numeric.
                    int passWord = jsonTemp.optInt("accessCode");

                    callback.onSuccess(passWord, jsonTemp.optString("confId"));
                } else {
                    // 创建失败
                    if (retCode == -1006) {
                        callback.onError("会议创建失败，预约的开始时间早于当前网络时间");
                    } else if (retCode == 6) {
                        callback.onError("会议创建失败，会议主题出错");
                    } else if (retCode == 5) {
                        callback.onError("会议创建失败，没有创建者");
                    } else if ((retCode == -1005)) {
                        callback.onError("会议创建失败,会议开始的时间格式不对");
                    } else if (retCode == -1001) {
                        callback.onError("无空闲接入号");
                    } else {
                        callback.onError("会议创建失败，return code :" + retCode);
                    }
                }
            } catch (JSONException e) {
                callback.onError("会议创建失败，字符串解析出错");
                e.printStackTrace();
            }
            closeHttpConnection();

        }
    }

    /**
     * 查询会议状态的异步任务<br>
     *
     */
    private static class QueryConferenceStatusTask extends HttpPostTask {

        /**
         * Gets onSuccess with the parsed member list, or onFail with the server code, or -1007 for
         * an empty reply.
         */
        private QueryConferenceStatusBack callback = null;

        public QueryConferenceStatusTask(QueryConferenceStatusBack callback) {
            this.callback = callback;
        }

        @Override
        protected void onPostExecute(String result) {
            List<Member> list = new ArrayList<Member>();
            if (!TextUtils.isEmpty(result)) {

                try {
                    JSONObject jsonTemp = new JSONObject(result);
                    int resultCode = jsonTemp.getInt("code");

                    if (resultCode == 0) {

                        JSONArray result_array = jsonTemp.getJSONArray("members");

                        for (int i = 0; i < result_array.length(); i++) {
                            JSONObject jsonObject = (JSONObject) result_array.opt(i);
                            if (jsonObject != null) {
                                String member = jsonObject.getString("phone");
                                // Entries with an empty phone are skipped; status 1 marks the
                                // member as joined and any other number marks it as not joined.
                                if (!TextUtils.isEmpty(member)) {
                                    String status = jsonObject.getString("status");
                                    Member memberEntityModel = new Member();
                                    memberEntityModel.setUserName(member);
                                    if (Integer.parseInt(status) == 1 ? true : false) {
                                        memberEntityModel.setJoined(true);
                                    } else {
                                        memberEntityModel.setJoined(false);
                                    }
                                    list.add(memberEntityModel);
                                }
                            }
                        }
                    } else {
                        // 查询会议状态失败
                        callback.onFail(resultCode);
                        // Returning here keeps onSuccess from also being called for a non-zero
                        // code.
                        return;
                    }
                } catch (JSONException e) {
                    // After a JSON error the catch falls through, so the members parsed before the
                    // error are still delivered by onSuccess, possibly as an empty list.
                    e.printStackTrace();
                }

                callback.onSuccess(list);
            } else {
                callback.onFail(-1007);
            }
        }
    }

    /**
     * @description: 获取会议详情的异步任务
     */
    private static class GetMeetingInfoTask extends HttpGetTask {
        private static final String TAG = "GetMeetingInfoTask";
        /**
         * username and accessCode are held until doInBackground, where getUrl turns them into the
         * request address.
         */
        private String username;
        private VoIPConferenceDataCallBack callback;
        private String accessCode;

        private GetMeetingInfoTask(String username, String accessCode,
                                   VoIPConferenceDataCallBack callback) {
            this.username = username;
            this.callback = callback;
            this.accessCode = accessCode;
        }

        /**
         * @return
         * @Title: getUrl
         * @Description: 获取会议详情的url
         */
        private String getUrl() {
            // Both values are Base64-encoded without line breaks, the user in app-key form, and
            // the token goes last so the log line below can stop at &token=.
            String accattr = Base64.encodeToString(accessCode.getBytes(), Base64.NO_WRAP);
            String memberAttr = Base64
                    .encodeToString(StringUtils.getStringWithAppkey(username).getBytes(),
                            Base64.NO_WRAP);
            StringBuilder sb = new StringBuilder();
            // The address is plain http on the conference host from VoIPConfig, with the path
            // fixed here rather than taken from a template.
            sb.append("http://");

            sb.append(VoIPConfig.getAddressConfer());

            sb.append("/conference/api/getMeetInfo.action?" + "member=" + memberAttr + "&accessCode="
                    + accattr + "&token=" + VoIPEngine.getInstance().getUserPasswordEncrypted());
            logger.i("GetMeetingInfoTask, " + sb.substring(0, sb.indexOf("&token=")));
            return sb.toString();
        }

        @Override
        protected String doInBackground(String... params) {
            // Overwrites whatever address execute received, so the request always uses getUrl.
            params[0] = getUrl();
            return super.doInBackground(params);
        }

        @Override
        protected void onPostExecute(String result) {
            // The superclass runs first with the raw reply. Failures then report 100 for an empty
            // reply, the server code when it is not 0, and -2 when parsing fails.
            super.onPostExecute(result);
            if (TextUtils.isEmpty(result)) {
                callback.onFailed(100, "会议详情获取失败，无返回值");
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(result);
                int code = jsonObject.getInt("code");
                if (code == 0) {
                    String accessCode = new String(Base64.decode(jsonObject.optString("accessCode"),
                            Base64.DEFAULT));
                    String creator = new String(Base64.decode(jsonObject.optString("creator"),
                            Base64.DEFAULT));
                    String subject = jsonObject.optString("subject");
                    int lock = jsonObject.optInt("lock");
                    String startTime = jsonObject.optString("startTime");
                    JSONArray membersTemp = jsonObject.getJSONArray("members");
                    List<MediaMember> members = new ArrayList<MediaMember>();
                    for (int i = 0; i < membersTemp.length(); i++) {
                        JSONObject memberObject = membersTemp.getJSONObject(i);
                        String status = memberObject.optString("status");
                        int mute = memberObject.optInt("mute");
                        int csCall = memberObject.optInt("cs_call");
                        String videossrc = memberObject.optString("videossrc");
                        // Each phone arrives Base64-encoded in app-key form; the member gets both
                        // the form with the app key removed and the decoded original.
                        String phoneTemp = new String(Base64.decode(memberObject.optString("phone"),
                                Base64.DEFAULT));
                        // 与会人去除appkey
                        String phone = StringUtils.getStringWithOutAppKey(phoneTemp);

                        members.add(new MediaMember(phone, status, mute, csCall, "",
                                phoneTemp));
                    }
                    // lock is turned into text, and the last argument is always the text 3,
                    // whatever the reply contains.
                    ConferenceData conferenceData = new ConferenceData(accessCode,
                            subject, creator, startTime, lock + "", "3");
                    conferenceData.setMediaMembers(members);
                    callback.onSuccess(conferenceData);
                } else {
                    callback.onFailed(code, "会议详情获取失败");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                callback.onFailed(-2, "会议详情获取失败");
            }

        }
    }

    /**
     * Turns the reply listing the user's own conferences into ConferenceData items and reports
     * them through onSuccess.
     */
    private static class GetMySelfMeetingsTask extends HttpGetTask {
        private VoIPConferenceDataListCallBack callback;

        public GetMySelfMeetingsTask(VoIPConferenceDataListCallBack callback) {
            this.callback = callback;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (TextUtils.isEmpty(result)) {
                callback.onFailed(100, "获取会议列表失败，无返回值");
                return;
            }

            List<ConferenceData> list = new ArrayList<ConferenceData>();
            logger.d("GetMySelfMeetingsTask 返回数据:" + result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                int code = jsonObject.getInt("code");
                if (code == 0) {
                    JSONArray jsn = jsonObject.getJSONArray("content");
                    for (int i = 0; i < jsn.length(); i++) {
                        JSONObject jsnTemp = (JSONObject) jsn.get(i);
                        String accessCode = new String(Base64.decode(jsnTemp.optString("accessCode"),
                                Base64.DEFAULT));
                        // Entries whose decoded accessCode is empty are skipped instead of failing
                        // the whole list.
                        if (!TextUtils.isEmpty(accessCode)) {
                            String creator = new String(Base64.decode(jsnTemp.optString("creator"),
                                    Base64.DEFAULT));
                            String subject = jsnTemp.optString("subject");
                            String startTime = jsnTemp.optString("startTime");
                            String lock = jsnTemp.optInt("lock") + "";
                            // lock and video are read as numbers and converted to text, so a
                            // missing field becomes 0.
                            String video = jsnTemp.optInt("video") + "";
                            list.add(new ConferenceData(accessCode, subject, creator,
                                    startTime, lock, video));
                        }

                    }
                    callback.onSuccess(list);
                } else if (code == -1002) {
                    // A -1002 code is reported as success with the empty list, so callers see no
                    // conferences rather than an error.
                    callback.onSuccess(list);
                } else {
                    callback.onFailed(code, "error");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                callback.onFailed(-2, "error");
            }

        }
    }

    /**
     * Looks up a conference by access code and hands only the first match to the callback.
     */
    private static class SearchOtherConferenceTask extends HttpGetTask {
        private VoIPConferenceDataCallBack callback;
        /**
         * Collects every parsed conference before the first is chosen; the list belongs to this
         * task instance.
         */
        private List<ConferenceData> list = new ArrayList<ConferenceData>();

        public SearchOtherConferenceTask(VoIPConferenceDataCallBack callback) {
            this.callback = callback;
        }

        @Override
        protected void onPostExecute(String result) {

            if (TextUtils.isEmpty(result)) {
                callback.onFailed(100, "查询无返回值");
            } else {
                try {
                    JSONObject obj = new JSONObject(result);
                    // code is compared as text, so both a numeric 0 and a string 0 in the reply
                    // count as success.
                    String code = obj.optString("code");
                    if ("0".equals(code)) {
                        // content is read as text and parsed again, which accepts either a JSON
                        // array or a string holding one.
                        JSONArray array = new JSONArray(obj.optString("content"));

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject meetObj = (JSONObject) array.get(i);
                            list.add(toConferenceData(meetObj));
                        }
                        // An empty array is reported as -1002, the same as a -1002 code from the
                        // server.
                        if (list.size() > 0) {
                            callback.onSuccess(list.get(0));
                        } else {
                            callback.onFailed(-1002, "此会议不存在");
                        }
                    } else if ("-1002".equals(code)) {
                        callback.onFailed(-1002, "此会议不存在");
                    } else {
                        // Other codes are passed on as numbers, with -2 when code is not numeric.
                        callback.onFailed(obj.optInt("code", -2), "error");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFailed(-2, "error");
                }

            }
        }

        private ConferenceData toConferenceData(JSONObject obj) {
            String accessCode = new String(Base64.decode(
                    obj.optString("accessCode"), Base64.DEFAULT));
            String creator = new String(Base64.decode(obj.optString("creator"),
                    Base64.DEFAULT));
            String subject = obj.optString("subject");
            String startTime = obj.optString("startTime");
            // lock falls back to 0 and video to 1 when the reply leaves them out.
            String lock = obj.optString("lock", "0");
            String video = obj.optString("video", "1");
            return new ConferenceData(accessCode, subject, creator, startTime, lock,
                    video);
        }
    }

    /**
     * Reports the result of closing: 100 for an empty reply, the server code when it is not 0, -2
     * for unparsable JSON, otherwise onSuccess.
     */
    private static class CloseMeetingTask extends HttpGetTask {
        private VoIP.CallBack callback;

        public CloseMeetingTask(VoIP.CallBack callback) {
            this.callback = callback;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (TextUtils.isEmpty(result)) {
                callback.onFailed(100, "会议结束失败，无返回值");
                return;
            }
            logger.d("CloseMeetingTask 返回数据:" + result);
            int code;
            try {
                JSONObject jsonObject = new JSONObject(result);
                code = jsonObject.getInt("code");
                if (code == 0) {
                    callback.onSuccess();
                } else {
                    callback.onFailed(code, "error");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                callback.onFailed(-2, "error");
            }

        }
    }

    /**
     * Reports the result of locking with the same scheme: 100 for an empty reply, the server code
     * for a non-zero code, -2 on a JSON error.
     */
    private static class LockMeetingTask extends HttpGetTask {
        private VoIP.CallBack callback;

        public LockMeetingTask(VoIP.CallBack callback) {
            this.callback = callback;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (TextUtils.isEmpty(result)) {
                callback.onFailed(100, "会议锁定失败，无返回值");
                return;
            }
            logger.d("LockMeetingTask 返回数据:" + result);
            int code;
            try {
                JSONObject jsonObject = new JSONObject(result);
                code = jsonObject.getInt("code");
                if (code == 0) {
                    callback.onSuccess();
                } else {
                    callback.onFailed(code, "error");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                callback.onFailed(-2, "error");
            }
        }
    }

    /**
     * Reports the result of muting: an empty reply gives 100, a non-zero code is passed on, and a
     * JSON error gives -2.
     */
    private static class SetMemberMuteTask extends HttpGetTask {
        private VoIP.CallBack callback;

        public SetMemberMuteTask(VoIP.CallBack callback) {
            this.callback = callback;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (TextUtils.isEmpty(result)) {

                callback.onFailed(100, "禁言失败");
                return;
            }
            logger.d("SetMemberMuteTask 返回数据:" + result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                int code = jsonObject.getInt("code");
                if (code == 0) {
                    callback.onSuccess();

                } else {
                    callback.onFailed(code, "禁言失败");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                callback.onFailed(-2, "禁言失败");
            }

        }
    }

    private static class ChangeToHighResolutionTask extends HttpGetTask {
        private VoIP.CallBack callback;

        public ChangeToHighResolutionTask(VoIP.CallBack callback) {
            this.callback = callback;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            logger.d("ChangeToHighResolutionTask 返回数据:" + result);
            int code;
            try {
                // The empty-reply check sits inside the try here, but the codes match the other
                // tasks: 100, the server code, or -2.
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = new JSONObject(result);
                    code = jsonObject.getInt("code");
                    if (code == 0) {
                        callback.onSuccess();
                    } else {
                        callback.onFailed(code, "切换高分辨率失败");
                    }
                } else {
                    callback.onFailed(100, "切换高分辨率失败，无返回值");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                callback.onFailed(-2, "切换高分辨率失败");
            }
        }
    }

    /**
     * 剔除会议成员的异步任务
     */
    private static class ConferenceMembersKickTask extends HttpGetTask {

        /**
         * Hides the outer logger inside this task.
         */
        private static final MyLogger logger = MyLogger.getLogger("ConferenceMembersKickTask");

        private VoIP.CallBack callback = null;

        public ConferenceMembersKickTask(VoIP.CallBack callback) {
            this.callback = callback;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Any exception, not only a JSON error, ends in failure code 1 with a parse message;
            // an empty reply also uses code 1.
            try {
                if (TextUtils.isEmpty(result)) {
                    this.callback.onFailed(1, "剔除会议成员失败，无返回值");
                    return;
                }

                JSONObject jsonObject = new JSONObject(result);
                // Server code 1 stays 1, -1000 is reported as 1000, -1003 stays -1003, and any
                // other non-zero code is passed on unchanged.
                int codeTemp = jsonObject.getInt("code");

                if (codeTemp == 0) { // 成功
                    this.callback.onSuccess();
                } else if (codeTemp == 1) {// -下载失败
                    this.callback.onFailed(1, "剔除会议成员失败，下载失败");
                } else if (codeTemp == -1000) {// 参数校检失败
                    this.callback.onFailed(1000, "剔除会议成员失败，参数校检失败");
                } else if (codeTemp == -1003) {// 只有创建者才能剔除会议成员
                    this.callback.onFailed(-1003,
                            "剔除会议成员失败，只有会议创建者才有权限");
                } else {// 其他错误
                    this.callback.onFailed(codeTemp, "剔除会议成员失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.callback.onFailed(1, "解析出错");
            }
        }
    }

    /**
     * Maps the invite reply to callback results for inviteMembersToConference.
     */
    private static class AddConferenceMembersTask extends HttpGetTask {

        private static final MyLogger logger = MyLogger.getLogger("ConferenceMembersAddTask");

        private VoIP.CallBack callback = null;

        public AddConferenceMembersTask(VoIP.CallBack callback) {
            this.callback = callback;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            logger.w("ConferenceMembersAddTask  result:" + result);
            try {
                if (TextUtils.isEmpty(result)) {
                    this.callback.onFailed(1, "邀请会议成员失败，无返回值");
                    return;
                }

                JSONObject jsonObject = new JSONObject(result);
                // Unlike the kick task, -1000 keeps its sign, and -1002 and -1004 get messages of
                // their own; other non-zero codes are passed on unchanged.
                int codeTemp = jsonObject.getInt("code");

                if (codeTemp == 0) { // 成功
                    this.callback.onSuccess();
                } else if (codeTemp == 1) {// -下载失败
                    this.callback.onFailed(1, "邀请会议成员失败，下载失败");
                } else if (codeTemp == -1000) {// 参数校检失败
                    this.callback.onFailed(-1000, "邀请会议成员失败，参数校检失败");
                } else if (codeTemp == -1002) {// 会议不存在
                    this.callback.onFailed(-1002,
                            "邀请会议成员失败,指定的会议不存在 ");
                } else if (codeTemp == -1004) {// 会议成员人数达到最大值
                    this.callback.onFailed(-1004,
                            "邀请会议成员失败,会议成员人数达到最大值 ");
                } else {// 其他错误
                    this.callback.onFailed(codeTemp, "邀请会议成员失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.callback.onFailed(1, "解析出错");
            }
        }
    }

}
