/*
 * Builds and sends the login service's account requests: password login, account registration,
 * third-party registration, password change and password recovery by email. Each public method
 * first checks its required strings. If one is null or empty, it returns a fixed params_error JSON
 * string without any network call. Otherwise it reads the clock once, puts form fields into a list
 * of name-value pairs, appends an MD5 signature over APP_KEY, that timestamp and the main fields,
 * and posts the list with EfunHttpUtil to one of the URL constants. The reply text is returned
 * unchanged, and no state is kept between calls.
 */
package com.talnora.platform.dao.impl;

import android.text.TextUtils;
import android.util.Log;

import com.talnora.core.exception.EfunException;
import com.talnora.core.http.EfunHttpUtil;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.platform.bean.ListenerParameters;
import com.talnora.platform.dao.UserDao;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 账号登录dao
 * 
 * 
 */
public class UserDaoImpl implements UserDao {

    /**
     * Placed first in every signature string built below, before the timestamp, so every method's
     * MD5 changes whenever this value changes.
     */
    public static final String APP_KEY = "YOUR_APP_KEY";

    private static final String ACTION_NAME = "standard_";

    private static final String URL_LOGIN = "https://login.platform.example/";

    /**
     * Each endpoint is the base address, then the standard_ prefix, then the action page; this one
     * ends in standard_login.shtml.
     */
    public static final String URL_LOGIN_CHECK = URL_LOGIN + ACTION_NAME
            + "login.shtml";

    public static final String URL_LOGIN_REGISTER = URL_LOGIN + ACTION_NAME
            + "register.shtml";

    public static final String URL_THIRD_PART = URL_LOGIN + ACTION_NAME
            + "thirdPlateLogin.shtml";

    public static final String URL_CHANGE_PWD = URL_LOGIN + ACTION_NAME
            + "changePwd.shtml";

    public static final String URL_FINDPWD_EMAIL = URL_LOGIN + ACTION_NAME
            + "findPwdByEmail.shtml";

    /**
     * 點击登录
     */
    public String onClickLogin(String userName, String userPwd) {
        // validate treats null the same as an empty string, because TextUtils.isEmpty does; the
        // caller then gets a JSON string with code params_error instead of a server reply, and no
        // request is made.
        if (!validate(userName, userPwd)) {
            Log.i("Class UserDaoImpl",
                    "Method onClickLogin params userName or userPwd is null");
            return "{\"message\":\"\u50b3\u905e\u53c3\u6578\u7570\u5e38\",\"code\":\"params_error\"}";
        }
        // Read once and used both for the timestamp field and inside the signature, so the signed
        // value and the sent field can never differ.
        Long timestamp = System.currentTimeMillis();
        List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
        paramsList.add(new BasicNameValuePair("loginName", userName));
        paramsList.add(new BasicNameValuePair("loginPwd", userPwd));
        paramsList.add(new BasicNameValuePair("timestamp", String
                .valueOf(timestamp)));
        paramsList.add(new BasicNameValuePair("gameCode",
                "ddd"));
        paramsList.add(new BasicNameValuePair("systemVersion", EfunLocalUtil
                .getOsVersion()));
        paramsList.add(new BasicNameValuePair("deviceType", EfunLocalUtil
                .getDeviceType()));
        // The MD5 input is APP_KEY, timestamp, name, password and the literal game code ddd,
        // joined with no separators. For name u1, password p1 and timestamp 1000, the text after
        // APP_KEY is 1000u1p1ddd. The literal here must stay equal to the gameCode field above.
        paramsList.add(new BasicNameValuePair("signature", EfunStringUtil
                .toMd5(APP_KEY + timestamp + userName + userPwd
                        + "ddd", false)));

        // Whatever text EfunHttpUtil returns for the post is passed back as is; this class never
        // parses it.
        String response = EfunHttpUtil.efunPostRequest(URL_LOGIN_CHECK,
                paramsList);

        return response;
    }

    /**
     * 登录异常后的注册
     */
    public String register(ListenerParameters listener) {
        // Only name and password are checked; email, device fields and advertiser may be null and
        // are sent as they are.
        if (!validate(listener.getUserName(), listener.getUserPwd())) {
            Log.i("Class UserDaoImpl",
                    "Method register params userName or userPwd is null");
            return "{\"message\":\"\u50b3\u905e\u53c3\u6578\u7570\u5e38\",\"code\":\"params_error\"}";
        }
        List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
        Long timestamp = System.currentTimeMillis();
        paramsList.add(new BasicNameValuePair("loginName", listener
                .getUserName()));
        paramsList
                .add(new BasicNameValuePair("loginPwd", listener.getUserPwd()));
        paramsList
                .add(new BasicNameValuePair("email", listener.getEmailMsn()));
        // gameCode comes from the listener while the signature below hashes the literal ddd, so
        // the two agree only when the caller set gameCode to ddd, as EfunRegisterCommon does.
        paramsList.add(new BasicNameValuePair("gameCode", listener
                .getGameCode()));
        paramsList.add(new BasicNameValuePair("timestamp", String
                .valueOf(timestamp)));
        paramsList.add(new BasicNameValuePair("imei", listener.getImei()));
        paramsList.add(new BasicNameValuePair("mac", listener.getMac()));
        paramsList.add(new BasicNameValuePair("ip", listener.getIp()));
        paramsList.add(new BasicNameValuePair("androidid", listener
                .getAndroidId()));
        paramsList.add(new BasicNameValuePair("advertiser", listener
                .getAdvertisersName()));
        paramsList.add(new BasicNameValuePair("systemVersion", EfunLocalUtil
                .getOsVersion()));
        paramsList.add(new BasicNameValuePair("deviceType", EfunLocalUtil
                .getDeviceType()));
        // Site code, game code and platform are joined with commas; for site code s1 this is
        // s1,ddd,android, and the same text also ends the signature string.
        paramsList.add(new BasicNameValuePair("params", listener.getSiteCode()
                + "," + "ddd" + ","
                + "android"));
        // The hash input runs APP_KEY, timestamp, name, password, email, ddd, advertiser, then the
        // comma-joined site text. Java concatenation turns any null part into the text null.
        paramsList
                .add(new BasicNameValuePair("signature", EfunStringUtil
                        .toMd5(APP_KEY + timestamp + listener.getUserName()
                                + listener.getUserPwd()
                                + listener.getEmailMsn()
                                + "ddd"
                                + listener.getAdvertisersName()
                                + listener.getSiteCode() + ","
                                + "ddd" + ","
                                + "android", false)));

        String response = EfunHttpUtil.efunPostRequest(URL_LOGIN_REGISTER,
                paramsList);
        return response;
    }

    /**
     * Fb或Gmail注册
     */
    public String thirdPartRegister(ListenerParameters listener)
            throws EfunException {
        // Only the login id is required here; no password is sent, so validate is not used.
        if (TextUtils.isEmpty(listener.getUserName())) {
            Log.i("Class UserDaoImpl",
                    "Method thirdPartRegister params userName is null");
            return "{\"message\":\"\u50b3\u905e\u53c3\u6578\u7570\u5e38\",\"code\":\"params_error\"}";
        }
        List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
        Long timestamp = System.currentTimeMillis();
        paramsList.add(new BasicNameValuePair("androidid", listener
                .getAndroidId()));
        paramsList
                .add(new BasicNameValuePair("loginid", listener.getUserName()));
        paramsList.add(new BasicNameValuePair("timestamp", String
                .valueOf(timestamp)));
        paramsList.add(new BasicNameValuePair("imei", listener.getImei()));
        paramsList.add(new BasicNameValuePair("mac", listener.getMac()));
        paramsList.add(new BasicNameValuePair("ip", listener.getIp()));
        paramsList.add(new BasicNameValuePair("androidid", listener
                .getAndroidId()));
        paramsList.add(new BasicNameValuePair("advertiser", listener
                .getAdvertisersName()));
        paramsList.add(new BasicNameValuePair("systemVersion", EfunLocalUtil
                .getOsVersion()));
        paramsList.add(new BasicNameValuePair("deviceType", EfunLocalUtil
                .getDeviceType()));
        // Game code, site code, game short name, third platform and platform are joined with
        // commas. A Facebook command with site code s1 gives ddd,s1,ddd,fb,android.
        paramsList.add(new BasicNameValuePair("params", listener.getGameCode()
                + "," + listener.getSiteCode() + "," + listener.getGameShortName()
                + "," + listener.getThirdPlate() + ","
                + listener.getPlatForm()));
        // The signature text is APP_KEY, timestamp, login id, advertiser, then the same
        // comma-joined text as the params field. Here the game code is read from the listener
        // rather than written as a literal.
        paramsList.add(new BasicNameValuePair("signature", EfunStringUtil
                .toMd5(APP_KEY + timestamp + listener.getUserName()
                        + listener.getAdvertisersName()
                        + listener.getGameCode() + "," + listener.getSiteCode()
                        +"," + listener.getGameShortName() + "," +listener.getThirdPlate() + ","
                        + listener.getPlatForm(), false)));

        String response = EfunHttpUtil.efunPostRequest(URL_THIRD_PART,
                paramsList);
        return response;
    }

    /**
     * 點击修改密码
     * 
     * @param userName
     * @param oldPass
     * @param newPass
     * @return
     */
    public String changePwd(String userName, String oldPass, String newPass)
            throws EfunException {
        // Continues only when name and old password pass validate and the new password is
        // non-empty; any other case returns the params_error JSON.
        if (validate(userName, oldPass) && !TextUtils.isEmpty(newPass)) {
        } else {
            Log.i("Class UserDaoImpl",
                    "Method changePwd params userName is null");
            return "{\"message\":\"\u50b3\u905e\u53c3\u6578\u7570\u5e38\",\"code\":\"params_error\"}";
        }
        List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
        Long timestamp = System.currentTimeMillis();
        paramsList.add(new BasicNameValuePair("loginName", userName));
        paramsList.add(new BasicNameValuePair("loginPwd", oldPass));
        paramsList.add(new BasicNameValuePair("newPwd", newPass));
        paramsList.add(new BasicNameValuePair("timestamp", String
                .valueOf(timestamp)));
        paramsList.add(new BasicNameValuePair("gameCode",
                "ddd"));
        // Signed over APP_KEY, timestamp, name, old password, new password and ddd in that order;
        // changing the order changes the hash.
        paramsList
                .add(new BasicNameValuePair("signature", EfunStringUtil
                        .toMd5(APP_KEY + timestamp + userName + oldPass
                                + newPass + "ddd", false)));

        String response = EfunHttpUtil.efunPostRequest(URL_CHANGE_PWD,
                paramsList);
        return response;
    }

    /**
     * 找回密码(Email)
     * 
     * @param userName
     * @param email
     * @return
     */
    public String findPwdByMail(String userName, String email)
            throws EfunException {
        // validate is reused with the email in the password slot, so both name and email must be
        // non-empty.
        if (!validate(userName, email)) {
            Log.i("Class UserDaoImpl",
                    "Method findPwdByMail params userName is null");
            return "{\"message\":\"\u50b3\u905e\u53c3\u6578\u7570\u5e38\",\"code\":\"params_error\"}";
        }
        List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
        Long timestamp = System.currentTimeMillis();
        paramsList.add(new BasicNameValuePair("loginName", userName));
        paramsList.add(new BasicNameValuePair("email", email));
        paramsList.add(new BasicNameValuePair("timestamp", String
                .valueOf(timestamp)));
        paramsList.add(new BasicNameValuePair("gameCode",
                "ddd"));
        // The hash input is APP_KEY, timestamp, name, email and ddd, with no separators.
        paramsList.add(new BasicNameValuePair("signature", EfunStringUtil
                .toMd5(APP_KEY + timestamp + userName + email
                        + "ddd", false)));

        String response = EfunHttpUtil.efunPostRequest(URL_FINDPWD_EMAIL,
                paramsList);
        return response;
    }

    /**
     * 验证是否为空的方法
     * 
     * @param loginName
     * @param password
     * @return
     */
    private static boolean validate(String loginName, String password) {
        // Becomes false when either argument is null or has length zero; a string of only spaces
        // still passes.
        boolean isValid = true;
        if (TextUtils.isEmpty(loginName) || TextUtils.isEmpty(password)) {
            isValid = false;
        }
        return isValid;
    }
}
