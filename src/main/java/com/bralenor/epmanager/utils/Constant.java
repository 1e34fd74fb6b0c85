/*
 * Holds shared server addresses, the preferences file name and the key strings used to read and
 * write the logged-in user's data. It also has a helper that formats the current time.
 */
package com.bralenor.epmanager.utils;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/* 常量 */
public class Constant {
    /*服务器地址*/
    public static String Url = "https://api.example/trashsort/";
    /*注册协议*/
    public static String AgreeMentUrl = "http://api.example/trashsort/webapp/news.php?id=7";
    /*联系客服*/
    public static String ServiceUrl = "http://api.example/trashsort/webapp/custphone.php";
    /*文件路径*/
    public static final File STORAGE_ROOT_PATH = Environment.getExternalStorageDirectory();
    /*个人信息 值*/
    public static String userID = "0";
    /*用户类型*/
    public static String type = "0";
    /*每天第一次登陆标识*/
    public static String Day = "day";
    /*个人信息 键*/
    public static String UserInfo = "info";
    /**
     * Keys inside the preferences file named by UserInfo; MineFragment reads and writes its
     * profile values under these.
     */
    public static String UserId = "id";
    public static String UserName = "username";
    public static String Call = "call";
    public static String UserPassWord = "userpassword";
    public static String Phone = "phone";
    public static String WType = "wtype";
    public static String UserAvatar = "useravatar";
    public static String LoginName = "loginname";
    public static String LoginPass = "loginpass";
    public static String UserType = "userttype";
    public static String Province = "province";
    public static String City = "city";
    public static String Area = "area";
    public static String District = "district";
    public static String Address = "address";
    public static String Authflag = "authflag";

    /**
     * Keys for the document image values that MineFragment stores after each login result.
     */
    public static String IDCard = "idcard";
    public static String IDCardFront = "idcardfront";
    public static String IDCardBack = "idcardback";
    public static String License = "license";

    /**
     * Returns the current local time of day as hours, minutes and seconds, for example "14:05:09",
     * with no date part.
     */
    public static String Data(){
        Date date = new Date();
        // A new formatter on each call keeps SimpleDateFormat, which is not thread-safe, from
        // being shared.
        SimpleDateFormat sdf= new SimpleDateFormat("HH:mm:ss");
        String nowTime = sdf.format(date);
        return nowTime;
    }

}
