/*
 * Makes image captchas: createBitmap picks four random characters, remembers them as the current
 * code and draws them with five random lines on a 200 by 80 light-gray bitmap. getCode returns the
 * text of the last bitmap made, or null before the first call, and each new bitmap replaces it.
 * The single shared instance means all callers see the same current code.
 */
package com.apple.app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图形验证码
 */
public class CodeUtils {
    private static final char[] CHARS = "0123456789abcdefghijkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
    private static final int WIDTH = 200, HEIGHT = 80, LENGTH = 4, LINES = 5;
    private static CodeUtils instance;
    private final Random random = new Random();
    private String code;

    public static synchronized CodeUtils getInstance() {
        if (instance == null) {
            instance = new CodeUtils();
        }
        return instance;
    }

    public Bitmap createBitmap() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < LENGTH; i++) {
            sb.append(CHARS[random.nextInt(CHARS.length)]);
        }
        code = sb.toString();

        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(238, 238, 238));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(48);
        paint.setFakeBoldText(true);
        for (int i = 0; i < LENGTH; i++) {
            paint.setColor(randomColor());
            // Character i starts at x 20 + 44·i plus 0 to 9 pixels, on a baseline of 50 to 69, so
            // the fourth starts between 152 and 161.
            canvas.drawText(String.valueOf(code.charAt(i)), 20 + i * 44 + random.nextInt(10), 50 + random.nextInt(20), paint);
        }
        paint.setStrokeWidth(2);
        for (int i = 0; i < LINES; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    private int randomColor() {
        return Color.rgb(random.nextInt(180), random.nextInt(180), random.nextInt(180));
    }

    public String getCode() {
        return code;
    }
}
