package com.bralenor.epmanager.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图形验证码：createBitmap() 画出一组随机字符，getCode() 返回最近一次画出的字符
 */
public class Code {

    /** 可用字符，去掉了容易看混的 0/O/o、1/I/i/l/L */
    private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKMNPQRSTUVWXYZ".toCharArray();
    /** 验证码位数 */
    private static final int CODE_LENGTH = 4;
    /** 图片宽高（像素） */
    private static final int WIDTH = 180;
    private static final int HEIGHT = 60;
    /** 字体大小 */
    private static final int FONT_SIZE = 40;
    /** 干扰线条数 */
    private static final int LINE_NUMBER = 3;

    private static Code sInstance;

    private Random mRandom = new Random();
    /** 最近一次画出的验证码 */
    private String mCode;

    public static Code getInstance() {
        if (sInstance == null) {
            sInstance = new Code();
        }
        return sInstance;
    }

    /**
     * 生成新的验证码并画成图片
     */
    public Bitmap createBitmap() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) {
            sb.append(CHARS[mRandom.nextInt(CHARS.length)]);
        }
        mCode = sb.toString();

        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(238, 238, 238));

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(FONT_SIZE);
        int cell = WIDTH / CODE_LENGTH;
        for (int i = 0; i < CODE_LENGTH; i++) {
            paint.setColor(randomColor());
            paint.setFakeBoldText(mRandom.nextBoolean());
            // 每个字符在自己的格子里稍微错开、倾斜
            paint.setTextSkewX(mRandom.nextInt(11) / 10f - 0.5f);
            float x = i * cell + 8 + mRandom.nextInt(cell - FONT_SIZE / 2 - 8);
            // 基线下面留出 8 像素给 g、j、p、q、y 的下半部
            float y = FONT_SIZE + mRandom.nextInt(HEIGHT - FONT_SIZE - 8);
            canvas.drawText(String.valueOf(mCode.charAt(i)), x, y, paint);
        }

        // 干扰线
        paint.setStrokeWidth(2);
        for (int i = 0; i < LINE_NUMBER; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(mRandom.nextInt(WIDTH), mRandom.nextInt(HEIGHT),
                    mRandom.nextInt(WIDTH), mRandom.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    /**
     * 最近一次 createBitmap() 画出的验证码
     */
    public String getCode() {
        return mCode;
    }

    /** 偏深的随机颜色，浅色背景上看得清 */
    private int randomColor() {
        return Color.rgb(mRandom.nextInt(150), mRandom.nextInt(150), mRandom.nextInt(150));
    }
}
