/*
 * Shrinks a bitmap so its longer side is at most 800 px, then re-encodes it as JPEG at falling
 * quality until the bytes fit in 100 KB or quality reaches 10, and returns a new bitmap decoded
 * from those bytes; null input returns null.
 */
package com.example.yunshangqing.hz.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * 图片压缩：先按尺寸缩小（长边不超过 800px），再按质量压到 100KB 左右
 */
public class BitmapUtil {

    public static Bitmap comp(Bitmap image) {
        if (image == null) {
            return null;
        }
        int longSide = Math.max(image.getWidth(), image.getHeight());
        if (longSide > 800) {
            float scale = 800f / longSide;
            // Math.max(1, ...) keeps very thin images valid: a 4000x3 image scales by 0.2, and 0.6
            // would otherwise truncate to a height of zero.
            image = Bitmap.createScaledBitmap(image, Math.max(1, (int) (image.getWidth() * scale)),
                    Math.max(1, (int) (image.getHeight() * scale)), true);
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Quality steps through 100, 90 and down to 10, so there are at most nine retries, and the
        // output can still exceed 102,400 bytes.
        while (baos.size() > 100 * 1024 && quality > 10) {
            baos.reset();
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        byte[] data = baos.toByteArray();
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }
}
