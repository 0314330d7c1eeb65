/*
 * Holds a server reply as a status code, a message, an int closeAd value and a string-to-string
 * map, each with a getter and setter. The three constants give the code values named success, user
 * exists and error.
 */
package com.cytavan.lkage.wuxian.entity;

import java.util.Map;

public class AdConfigModel {
    private int code;
    private String msg;
    private int closeAd;
    private Map<String, String> obj;

    public static final int SUCCESSCODE = 200;
    public static final int USEREXISTCODE = 1;
    public static final int ERRORCODE = 0;

    public int getCloseAd() {
        return closeAd;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Map<String, String> getObj() {
        return obj;
    }

    public void setCloseAd(int closeAd) {
        this.closeAd = closeAd;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setObj(Map<String, String> obj) {
        this.obj = obj;
    }

}
