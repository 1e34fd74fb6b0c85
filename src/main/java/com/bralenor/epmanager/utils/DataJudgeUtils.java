/*
 * Compares date strings. DataJudge reports whether an end date has not yet passed, and Date uses
 * getSecond to test whether two timestamps are more than an hour apart.
 */
package com.bralenor.epmanager.utils;

/**
 * 判断时间大小
 */
public class DataJudgeUtils {
    /**
     * Returns true when endtime falls on or after nowtime, comparing year, then month, then day;
     * an empty argument also yields true.
     */
    public static boolean DataJudge(String nowtime, String endtime) {
        if (nowtime.equals("") || endtime.equals(""))
            return true;

        // Parts are split on "-" and parsed as numbers, so "2015-11-8" and "2015-11-08" compare
        // the same. With now "2015-11-8", end "2015-11-8" gives true and end "2015-10-30" gives
        // false.
        String[] now = nowtime.split("-");   //时间格式：2015-11-8
        String[] end = endtime.split("-");
        int nowyear = Integer.parseInt(now[0]);
        int nowmouth = Integer.parseInt(now[1]);
        int nowday = Integer.parseInt(now[2]);
        int endyear = Integer.parseInt(end[0]);
        int endmouth = Integer.parseInt(end[1]);
        int endday = Integer.parseInt(end[2]);

        if (endyear > nowyear)
            return true;
        else if (endyear < nowyear)
            return false;
        else if (endyear == nowyear) {
            if (endmouth > nowmouth)
                return true;
            else if (endmouth < nowmouth)
                return false;
            else if (endmouth == nowmouth) {
                if (endday >= nowday)
                    return true;
                else
                    return false;
            }
        }
        return true;
    }

    /**
     * 判断是否相差一小时，比较是否大于3600s
     */
    public static boolean Date(String nowTime, String upTime) {
        int nowSecond = getSecond(nowTime);
        int upSecond = getSecond(upTime);
        int timeSpace = nowSecond - upSecond;
        // The test is strictly greater: a gap of exactly 3600 seconds returns false and 3601
        // returns true. A later upTime gives a negative gap and false.
        if (timeSpace > 3600)
            return true;
        else
            return false;
    }

    /**
     * 折算时间为秒
     */
    public static int getSecond(String nowTime) {
        // Expects a date and a time separated by one space. Every month counts as 30 days and a
        // year as 12 of them, so two times in the same month differ by their real number of
        // seconds.
        String[] now = nowTime.split(" ");
        int nowYear = Integer.parseInt(now[0].split("-")[0]);
        int nowMouth = Integer.parseInt(now[0].split("-")[1]);
        int nowDay = Integer.parseInt(now[0].split("-")[2]);

        int nowHour = Integer.parseInt(now[1].split(":")[0]);
        int nowMinute = Integer.parseInt(now[1].split(":")[1]);
        int nowSecond = Integer.parseInt(now[1].split(":")[2]);
        int nowTotalSecond =
                nowYear * 12 * 30 * 24 * 60 * 60 +
                        nowMouth * 30 * 24 * 60 * 60 +
                        nowDay * 24 * 60 * 60 +
                        nowHour * 60 * 60 +
                        nowMinute * 60 +
                        nowSecond;
        return nowTotalSecond;
    }
}
