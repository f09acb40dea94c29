/*
 * Pair of a user id and a session token from a successful login; only the id has a getter, and
 * toString prints both.
 */
package com.sollaza.sdk.verify;

/**
 * 登录成功后的用户信息
 */
public class UToken {

    private String userID;
    private String token;

    public UToken(String userID, String token) {
        this.userID = userID;
        this.token = token;
    }

    public String getUserID() {
        return userID;
    }

    @Override
    public String toString() {
        return "userID:" + userID + ";token:" + token;
    }
}
