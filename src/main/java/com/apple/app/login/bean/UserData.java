/*
 * Serializable holder for one user's account and profile fields: numeric id, login name, nickname,
 * sex code, avatar address, coin balance and phone number. Being Serializable, it can be passed
 * whole in an Intent or Bundle. It has no logic. Each getter returns the value last set, and unset
 * fields keep Java's defaults of 0 or null.
 */
package com.apple.app.login.bean;

import java.io.Serializable;

/**
 * 用户信息
 */
public class UserData implements Serializable {

    private int fun_user_id;
    private String user_login;
    private String user_nicename;
    /**
     * Stored as a bare int code; its meaning comes from whoever fills the object.
     */
    private int sex;
    private String avatar_url;
    /**
     * Held as a long, unlike the int coin_num of a single coin record.
     */
    private long user_coin;
    private String phone;

    public int getFun_user_id() {
        return fun_user_id;
    }

    public void setFun_user_id(int fun_user_id) {
        this.fun_user_id = fun_user_id;
    }

    public String getUser_login() {
        return user_login;
    }

    public void setUser_login(String user_login) {
        this.user_login = user_login;
    }

    public String getUser_nicename() {
        return user_nicename;
    }

    public void setUser_nicename(String user_nicename) {
        this.user_nicename = user_nicename;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public long getUser_coin() {
        return user_coin;
    }

    public void setUser_coin(long user_coin) {
        this.user_coin = user_coin;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
