/*
 * Holds the logged-in member in memory and mirrors it in Realm through RealmMannager, together
 * with its bank card, company info and three expiry records, plus a copy in DataStoreUtil. Being
 * logged in means only that member is non-null. The constructor fills it from the first stored
 * MemberEntity, so a member stored earlier is loaded again. initContext must be called before
 * saveUser or saveBankCard, because DataStoreUtil receives the context field. Separate counters
 * and flags live in SharedPreferences files and take a Context on each call.
 */
package com.ixnerix.yst.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixnerix.yst.entity.setting.BankCardEntity;
import com.ixnerix.yst.entity.setting.ComExpired;
import com.ixnerix.yst.entity.setting.CompanyInfo;
import com.ixnerix.yst.entity.setting.FreeLimit;
import com.ixnerix.yst.entity.setting.MemberEntity;
import com.ixnerix.yst.entity.setting.UserComExpire;

import yst.ixnerix.library.utils.DataStoreUtil;

/**
 * 功能:管理用户信息:存数据库 保存SharePreference
 */

public class UserMannager {

    /**
     * Null when logged out. Every getter that reads it checks isLoggedIn first, except isMale.
     */
    public MemberEntity member = null;

    public static UserMannager instance;
    public Context context;

    /**
     * Reads from Realm at construction, so RealmMannager must be usable before the first
     * getInstance call.
     */
    public UserMannager() {
        member = loadMember();
    }

    public static UserMannager getInstance() {
        if (instance == null) {
            synchronized (UserMannager.class) {
                if (instance == null) {
                    instance = new UserMannager();
                }
            }
        }
        return instance;
    }

    /**
     * Null input is ignored and leaves the current state unchanged. logout runs first and clears
     * the member, bank card, company and MemberEntity rows. Each related record is then saved,
     * replacing its old row, or cleared when the member lacks it. The member itself is saved last,
     * after its three expiry records are swapped for new instances built from expire_time and
     * expired.
     */
    public void saveUser(MemberEntity member) {
        if (member == null) return;
        logout();
        this.member = member;
        BankCardEntity bank = member.getBankinfo();
        if (bank != null) {
            saveBankCard(bank, member.getId());
        } else {
            clearBankCard();
        }

        CompanyInfo company = member.getCompanyinfo();
        if (company != null) {
            saveCompanyInfo(company);
        } else {
            clearCompanyInfo();
        }

        FreeLimit freeLimit = member.getFree_limit();

        if (freeLimit != null) {
            // The record is rebuilt from its two fields and set back on the member, so the member
            // and the saved row share this new instance, not the one received.
            member.setFree_limit(new FreeLimit(freeLimit.realmGet$expire_time(), freeLimit.realmGet$expired()));
            saveFreeLimit(member.getFree_limit());
        } else {
            clearFreeLimit();
        }

        ComExpired comExpired = member.getCom_expired();
        if (comExpired != null) {
            member.setCom_Expired(new ComExpired(comExpired.realmGet$expire_time(), comExpired.realmGet$expired()));
            saveComExpired(member.getCom_expired());
        } else {
            clearComExpired();
        }
        UserComExpire userComExpire = member.getUser_com_expire();
        if (userComExpire != null) {
            member.setUser_com_expire(new UserComExpire(userComExpire.realmGet$expire_time(), userComExpire.realmGet$expired()));
            saveUserComExpire(member.getUser_com_expire());
        } else {
            clearUserComExpire();
        }

        // Uses the context set by initContext.
        DataStoreUtil.getInstance(context).saveDataToLocate("member", member);
        RealmMannager.getInstance().save(member);


    }

    /**
     * Behaves exactly like saveUser: a full replace, not a merge.
     */
    public void updateUser(MemberEntity member) {
        saveUser(member);
    }

    //clear company info
    public final void clearCompanyInfo() {
        // Checks for a row first, so an empty table is left alone; deleteAll removes every
        // CompanyInfo row.
        if (getCompanyInfo() != null) {
            RealmMannager.getInstance().deleteAll(CompanyInfo.class);
        }
    }

    public final void clearFreeLimit() {
        if (getFreeLimit() != null) {
            RealmMannager.getInstance().deleteAll(FreeLimit.class);
        }
    }

    public final void clearUserComExpire() {
        if (getUserComExpire() != null) {
            RealmMannager.getInstance().deleteAll(UserComExpire.class);
        }
    }

    public ComExpired getComExpired() {

        RealmMannager instance = RealmMannager.getInstance();
        return instance.queryFirst(ComExpired.class);

    }

    /**
     * Returns "" when logged out.
     */
    public String getCompanyApplyUrl() {
        if (!isLoggedIn()) {
            return "";
        }
        return member.getCompanyApplyUrl();
    }

    /**
     * Keeps the application context, so the singleton does not hold an activity.
     */
    public UserMannager initContext(Context context) {
        this.context = context.getApplicationContext();
        return this;
    }

    /**
     * 获取银行卡信息
     */
    public BankCardEntity getBankCard() {

        RealmMannager instance = RealmMannager.getInstance();
        return instance.queryFirst(BankCardEntity.class);

    }

    public UserComExpire getUserComExpire() {

        RealmMannager instance = RealmMannager.getInstance();
        return instance.queryFirst(UserComExpire.class);

    }


    public CompanyInfo getCompanyInfo() {
        RealmMannager instance = RealmMannager.getInstance();
        return instance.queryFirst(CompanyInfo.class);

    }

    public FreeLimit getFreeLimit() {
        RealmMannager instance = RealmMannager.getInstance();
        return instance.queryFirst(FreeLimit.class);

    }

    /**
     * 获取Token
     */
    public String getUserToken() {
        // Returns null when logged out, unlike getUserId and getCompanyApplyUrl, which return "".
        if (!isLoggedIn()) {
            return null;
        }
        return member.getUsertoken();
    }

    public String getUserId() {
        if (!isLoggedIn()) {
            return "";
        }
        // Converts the numeric id to text, e.g. 42 gives "42".
        return "" + member.getUserid();
    }

    public boolean isLoggedIn() {
        return member != null;
    }

    /**
     * Reads member directly, so call it only while logged in. Sex 1 gives true and any other value
     * false.
     */
    public boolean isMale() {
        return member.getSex() == 1;
    }

    /**
     * Touches neither the free-limit nor the expiry rows, nor any SharedPreferences; saveUser
     * rewrites those rows itself.
     */
    public void logout() {
        member = null;
        clearBankCard();//清空银行卡信息
        clearCompanyInfo();
        RealmMannager instance = RealmMannager.getInstance();
        instance.deleteAll(MemberEntity.class);
    }

    public final void clearComExpired() {
        if (getComExpired() != null) {
            RealmMannager.getInstance().deleteAll(ComExpired.class);
        }
    }

    /**
     * Reads from the shared expiry file; returns "" when never set or after clearExpiredPrefs.
     */
    public String getUserComExpiredTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences("save_user_expired_key", Context.MODE_PRIVATE);
        return sp.getString("userComExpiredTime", "");
    }

    /**
     * Returns the cached member if set. Otherwise it wraps the first stored MemberEntity in a new
     * MemberEntity, caches and returns it, or returns null when none is stored.
     */
    public MemberEntity loadMember() {

        if (member != null) return member;
        MemberEntity local = RealmMannager.getInstance().queryFirst(MemberEntity.class);

        if (local == null) return null;
        return member = new MemberEntity(local);
    }

    public int getFreeLimitCount(Context context) {
        SharedPreferences sp = context.getSharedPreferences("save_user_freeLimit_key", Context.MODE_PRIVATE);
        return sp.getInt("freeLimit", 0);
    }

    public void setWxBind(Context context, int wxbind) {
        SharedPreferences.Editor sp = context.getSharedPreferences("save_user_bind_wechat_key", Context.MODE_PRIVATE).edit();
        sp.putInt("wxbind", wxbind);
        sp.commit();
    }

    /**
     * Defaults to -1, not 0, so an unset value can be told apart from a stored 0.
     */
    public int getUserComExpired(Context context) {
        SharedPreferences sp = context.getSharedPreferences("save_user_expired_key", Context.MODE_PRIVATE);
        return sp.getInt("userComExpired", -1);
    }

    public int getWxBind(Context context) {
        SharedPreferences sp = context.getSharedPreferences("save_user_bind_wechat_key", Context.MODE_PRIVATE);
        return sp.getInt("wxbind", 0);
    }

    public int getComExpiredCount(Context context) {
        SharedPreferences sp = context.getSharedPreferences("save_user_expired_key", Context.MODE_PRIVATE);
        return sp.getInt("comExpired", 0);
    }

    public void setUserComExpired(Context context, int userComExpired) {
        SharedPreferences.Editor sp = context.getSharedPreferences("save_user_expired_key", Context.MODE_PRIVATE).edit();
        sp.putInt("userComExpired", userComExpired);
        sp.commit();
    }

    public void setFreeLimit(Context context, int freeLimit) {
        SharedPreferences.Editor sp = context.getSharedPreferences("save_user_expired_key", Context.MODE_PRIVATE).edit();
        sp.putInt("freeLimit", freeLimit);
        sp.commit();
    }

    /**
     * Push stays off until setPushEnabled stores true.
     */
    public boolean isPushEnabled(Context context) {
        SharedPreferences sp = context.getSharedPreferences("save_user_push_key", Context.MODE_PRIVATE);
        return sp.getBoolean("push", false);

    }

    /*
    *保存用户银行卡信息
     */
    public void saveBankCard(BankCardEntity bankCard, int userId) {

        // Stored under the user id followed by "card", e.g. id 42 gives key "42card". The Realm
        // table is then emptied, so the card saved next is the only row.
        DataStoreUtil.getInstance(context).saveDataToLocate(userId + "card", bankCard);
        clearBankCard();// 在这里清空一下数据库
        RealmMannager.getInstance().save(bankCard);

    }

    // clear bankCard
    public final void clearBankCard() {
        if (getBankCard() != null) {
            RealmMannager.getInstance().deleteAll(BankCardEntity.class);
        }
    }

    /**
     * Each save method clears its table first, so the following save leaves only this record in
     * it.
     */
    public final void saveCompanyInfo(CompanyInfo com) {

        clearCompanyInfo();
        RealmMannager.getInstance().save(com);

    }

    public final void saveFreeLimit(FreeLimit freeLimit) {

        clearFreeLimit();
        RealmMannager.getInstance().save(freeLimit);

    }

    public final void saveComExpired(ComExpired comExpired) {

        clearComExpired();
        RealmMannager.getInstance().save(comExpired);

    }

    public final void saveUserComExpire(UserComExpire userComExpire) {

        clearUserComExpire();
        RealmMannager.getInstance().save(userComExpire);

    }

    public void saveUserInfo(Context context, MemberEntity member) {
        SharedPreferences.Editor sp = context.getSharedPreferences("ystuserinfo.txt", Context.MODE_PRIVATE).edit();

        // The key "moblie" is spelled as written, and readers must use the same key.
        sp.putString("moblie", member.getMobile());
        sp.putString("email", member.getEmail());
        sp.putString("avatar", member.getAvatar());
        sp.commit();
        // A fresh login leaves the login task for the main screen to report once.
        context.getSharedPreferences("save_user_task_key", Context.MODE_PRIVATE).edit().putInt("loginFlag", 1).commit();
    }

    /**
     * Returns 1 after saveUserInfo until clearLoginFlag resets it; 0 when never set.
     */
    public int getLoginFlag(Context context) {
        return context.getSharedPreferences("save_user_task_key", Context.MODE_PRIVATE).getInt("loginFlag", 0);
    }

    public void clearLoginFlag(Context context) {
        context.getSharedPreferences("save_user_task_key", Context.MODE_PRIVATE).edit().putInt("loginFlag", 0).commit();
    }

    /**
     * 1 on the first call of each day (the day is then stored), 0 afterwards.
     */
    public int getDailyFlag(Context context) {
        // The day string uses the device's default time zone, so the day changes at local
        // midnight. commit stores the new day before 1 is returned.
        SharedPreferences sp = context.getSharedPreferences("save_user_task_key", Context.MODE_PRIVATE);
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA).format(new java.util.Date());
        if (today.equals(sp.getString("dailyDate", ""))) {
            return 0;
        }
        sp.edit().putString("dailyDate", today).commit();
        return 1;
    }

    public void setComExpiredCount(Context context, int comExpiredCount) {
        SharedPreferences.Editor sp = context.getSharedPreferences("save_user_expired_key", Context.MODE_PRIVATE).edit();
        sp.putInt("comExpired", comExpiredCount);
        sp.commit();
    }

    public void setUserComExpiredTime(Context context, String userComExpiredTime) {
        SharedPreferences.Editor sp = context.getSharedPreferences("save_user_expired_key", Context.MODE_PRIVATE).edit();
        sp.putString("userComExpiredTime", userComExpiredTime);
        sp.commit();
    }

    public void setPushEnabled(Context context, boolean enabled) {
        SharedPreferences.Editor sp = context.getSharedPreferences("save_user_push_key", Context.MODE_PRIVATE).edit();
        sp.putBoolean("push", enabled);
        sp.commit();
    }

    /**
     * Empties the whole expiry file. userComExpiredTime, userComExpired and comExpired fall back
     * to "", -1 and 0, and the freeLimit value written by setFreeLimit is removed.
     */
    public void clearExpiredPrefs(Context context) {
        SharedPreferences.Editor sp = context.getSharedPreferences("save_user_expired_key", Context.MODE_PRIVATE).edit();
        sp.clear();
        sp.commit();
    }
}
