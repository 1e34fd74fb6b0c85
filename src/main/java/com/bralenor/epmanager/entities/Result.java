/*
 * Base for every response type here, carrying the two status codes, the server message and the SMS
 * code. status and ret are primitive ints, so a missing code reads as 0, which is the value that
 * signals success.
 */
package com.bralenor.epmanager.entities;

/**
 * 通用返回结果：status（或 ret）为 0 表示成功，msg 为服务器提示，msgcode 为短信验证码
 */
public class Result {

    private int status;
    private int ret;
    private String msg;
    private String msgcode;

    public int getStatus() {
        return status;
    }

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public String getMsgcode() {
        return msgcode;
    }
}
