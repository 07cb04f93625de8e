/*
 * Produces reshaped copies of bitmaps: a centred circular crop, a centred crop to a given aspect
 * ratio, and a rounded-corner copy with a chosen alpha. The circle and rounded versions first
 * paint a shape and then draw the source with SRC_IN. Source pixels therefore survive only where
 * the shape was painted.
 */
package com.lordaVel.personalEdition.view;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.lordaVel.personalEdition.LogUtil;

/**
 * Bitmap helpers. Each one recycles the source bitmap, unless it returns it, so callers must not
 * use it afterwards.
 */
public class Image {

    /**
     * 获得圆形图片的方法
     *
     */
    public static Bitmap getCircleImage(Bitmap bmp) {
        int srcWidth = bmp.getWidth();
        int srcHeight = bmp.getHeight();
        // The radius is half the shorter side. A 200x300 source gives radius 100 and a 200x200
        // result; an odd side loses a pixel, since 201/2 is 100.
        int maxCircleRadius = srcWidth < srcHeight ? srcWidth / 2 : srcHeight / 2;

        LogUtil.info("r: " +maxCircleRadius);

        Bitmap resultBmp = Bitmap.createBitmap(maxCircleRadius * 2, maxCircleRadius
                * 2, Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBmp);

        Paint paint = new Paint();
        //先画了一个圆形
        canvas.drawCircle(maxCircleRadius, maxCircleRadius, maxCircleRadius,
                paint);
        //再把原来的位图画到现在的位图，注意这个paint
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        if (srcWidth < srcHeight) {
            // Shifts the longer side up or left by half its excess so the circle covers the
            // centre. For 200x300, y = 100 - 150 = -50.
            canvas.drawBitmap(bmp, 0, maxCircleRadius - srcHeight / 2, paint);
        } else {
            canvas.drawBitmap(bmp, maxCircleRadius - srcWidth / 2, 0, paint);
        }
        bmp.recycle();
        return resultBmp;
    }

    /**
     * 获得均为保持比例的矩形图片
     *
     */
    public static Bitmap getRectangleImageByFixRatio(Bitmap bmp, int fixWidth, int fixHeight) {
        int srcWidth = bmp.getWidth();
        int srcHeight = bmp.getHeight();
        float hRation = (float)srcHeight / (float)srcWidth;
        float fixRation = (float)fixHeight / (float)fixWidth;
        Bitmap resultBmp = null;
        // A source relatively wider than the target has its width cut to height/ratio; otherwise
        // its height is cut to width*ratio. Example: source 400x200, target 100x100, ratio 1; 0.5
        // < 1, so width becomes 200 and the crop starts at x 100.
        if (hRation < fixRation){//根据高的比例适当截宽
            srcWidth = (int)(srcHeight/fixRation);
        }else{
            srcHeight = (int)(srcWidth*fixRation);
        }
        resultBmp = Bitmap.createBitmap(bmp, (bmp.getWidth()-srcWidth) / 2, (bmp.getHeight()-srcHeight)/2, srcWidth, srcHeight);
        // An immutable source that needs no crop comes back as itself, and is kept.
        if (resultBmp != bmp) {
            bmp.recycle();
        }
        return resultBmp;
    }

    public static Bitmap getFilletImage(Bitmap bmp, float pixels, int alpha) {
        Bitmap resultBmp = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Config.ARGB_8888);
        Canvas mCanvas = new Canvas(resultBmp);

        Paint mPaint = new Paint();
        Rect mRect = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
        RectF mRectF = new RectF(mRect);

        mPaint.setAntiAlias(true);
        // The mask is painted at this alpha and the source is drawn with the same paint. At 255
        // the inside of the corners stays opaque; lower values make the result translucent.
        mPaint.setAlpha(alpha);
        mCanvas.drawRoundRect(mRectF, pixels, pixels, mPaint);

        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        mCanvas.drawBitmap(bmp, mRect, mRect, mPaint);
        bmp.recycle();
        return resultBmp;
    }
}
