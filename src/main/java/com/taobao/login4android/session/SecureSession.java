package com.taobao.login4android.session;

import android.text.TextUtils;

import com.taobao.login4android.session.cookies.LoginCookie;
import com.taobao.verify.Verifier;

import java.util.ArrayList;
import java.util.List;

/**
 * Mutable session state with public fields. update() merges another session into this one.
 */
public class SecureSession {
    public String mUserId; // 用户ID
    public String mSid;// session ID
    public long mSessionExpiredTime;
    public long mHavanaSsoTokenExpiredTime;
    public String mEcode; // security code for compatiable cookies
    public String mNick; // 用户昵称
    public String mUserName; // 用户名
    /**
     * Starts empty. update() only changes its contents and never replaces the list.
     */
    public List<LoginCookie> mCookie = new ArrayList<>();
    public boolean mIsCommentUsed;
    public long mLoginTime; // 登陆的时间戳
    public String mHeadPicLink;// 头像地址
    public String mOldSid; // 老的sid
    public String mOldNick; // 老的用户昵称
    public String mOldUserId; // 老的用户ID
    public int mInjectCookieCount; // 注入Cookie的计数
    public String mAutoLoginToken; // 自动登录值
    public String mSsoToken;
    public String mHavanaSsoToken; // sso login,
    public String mEventTrace;
    public String[] mSsoDomainList;

    public SecureSession() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * A null other does nothing. String fields are copied only when other's value is non-empty, so
     * null or "" never erases existing data. The two expiry times, mIsCommentUsed, mLoginTime and
     * mInjectCookieCount are always overwritten, even with 0 or false.
     */
    public void update(SecureSession other) {
        if (other != null) {
            if (!TextUtils.isEmpty(other.mUserId)) {
                mUserId = other.mUserId;
            }
            if (!TextUtils.isEmpty(other.mSid)) {
                mSid = other.mSid;
            }

            mSessionExpiredTime = other.mSessionExpiredTime;
            mHavanaSsoTokenExpiredTime = other.mHavanaSsoTokenExpiredTime;

            if (!TextUtils.isEmpty(other.mEcode)) {
                mEcode = other.mEcode;
            }

            if (!TextUtils.isEmpty(other.mNick)) {
                mNick = other.mNick;
            }

            if (!TextUtils.isEmpty(other.mUserName)) {
                mUserName = other.mUserName;
            }
            mIsCommentUsed = other.mIsCommentUsed;
            mLoginTime = other.mLoginTime;

            if (!TextUtils.isEmpty(other.mHeadPicLink)) {
                mHeadPicLink = other.mHeadPicLink;
            }

            if (!TextUtils.isEmpty(other.mOldSid)) {
                mOldSid = other.mOldSid;
            }

            if (!TextUtils.isEmpty(other.mOldUserId)) {
                mOldUserId = other.mOldUserId;
            }

            if (!TextUtils.isEmpty(other.mOldNick)) {
                mOldNick = other.mOldNick;
            }

            mInjectCookieCount = other.mInjectCookieCount;
            // Replaces the contents instead of the reference, so this session never holds other's
            // list object. The LoginCookie elements themselves are shared. A non-null empty list
            // clears all cookies; null keeps the current ones.
            if (other.mCookie != null) {
                mCookie.clear();
                mCookie.addAll(other.mCookie);
            }

            if (!TextUtils.isEmpty(other.mAutoLoginToken)) {
                mAutoLoginToken = other.mAutoLoginToken;
            }
            if (!TextUtils.isEmpty(other.mSsoToken)) {
                mSsoToken = other.mSsoToken;
            }
            if (!TextUtils.isEmpty(other.mHavanaSsoToken)) {
                mHavanaSsoToken = other.mHavanaSsoToken;
            }
            // Copied into a new array, so later changes to other's array are not seen here. A null
            // or empty array keeps the existing list.
            if (other.mSsoDomainList != null && other.mSsoDomainList.length > 0) {
                mSsoDomainList = new String[other.mSsoDomainList.length];
                for (int i = 0; i < other.mSsoDomainList.length; i++) {
                    mSsoDomainList[i] = other.mSsoDomainList[i];
                }
            }
            if (!TextUtils.isEmpty(other.mEventTrace)) {
                mEventTrace = other.mEventTrace;
            }
        }
    }

    /**
     * Prints every field, with null shown as "null". Cookies use listToString and domains use
     * arrayToString.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("<userid=")
                .append(mUserId)
                .append(",name=")
                .append(mUserName)
                .append(",sid=")
                .append(mSid)
                .append(",headpic=")
                .append(mHeadPicLink)
                .append(",sessionExpire=")
                .append(mSessionExpiredTime)
                .append(",ecode=")
                .append(mEcode)
                .append(",nick=")
                .append(mNick)
                .append(",mLoginTime=")
                .append(mLoginTime)
                .append(",mIsCommentUsed=")
                .append(mIsCommentUsed)
                .append(",oldSid=")
                .append(mOldSid)
                .append(",oldNick=")
                .append(mOldNick)
                .append(",oldUSerId=")
                .append(mOldUserId)
                .append(",mInjectCookieCount=")
                .append(mInjectCookieCount)
                .append(",oldNick=")
                .append(mOldNick)
                .append(",mAutoLoginToken=")
                .append(mAutoLoginToken)
                .append(",ssoToken=")
                .append(mSsoToken)
                .append(",mHavanaSsoToken=")
                .append(mHavanaSsoToken)
                .append(",havanaExpire=")
                .append(mHavanaSsoTokenExpiredTime)
                .append(",mSsoDomainList=")
                .append(arrayToString(mSsoDomainList))
                .append(",eventTrace = ")
                .append(mEventTrace)
                .append(",cookie=")
                .append(listToString(mCookie))
                .append(">");
        return sb.toString();
    }

    /**
     * A null list gives "<null>", an empty list gives "<>", and items a and b give "<a$b$>". Each
     * item is followed by '$', including the last.
     */
    public String listToString(List<LoginCookie> list) {
        if (list == null) {
            return "<" + "null" + ">";
        } else {
            String res = "<";
            for (LoginCookie item : list) {
                res += item.toString() + "$";
            }
            res += ">";
            return res;
        }
    }

    /**
     * A null array gives "[null]", and {"a","b"} gives "[a,b,]". Null elements print as "null".
     */
    public String arrayToString(String[] array) {
        if (array == null) {
            return "[" + "null" + "]";
        } else {
            String res = "[";
            for (String item : array) {
                res += item + ",";
            }
            res += "]";
            return res;
        }
    }
}
