/*
 * Renders text as a square QR bitmap with zxing, drawing dark modules in the given color on white.
 * The logo variant builds that bitmap, copies it and paints the logo over its center.
 */
package lib.util.qrcode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码图片（zxing）
 */
public class QrCodeEncoder {

    /** 生成 size×size 的二维码；内容无法编码时返回 null */
    public static Bitmap createQrCode(String content, int size, int color) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Level H can restore about 30% of the symbol, which leaves room for the centered logo;
        // MARGIN 1 keeps a one-module quiet zone.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Row-major order: pixel (x, y) goes to index y * size + x.
                pixels[y * size + x] = matrix.get(x, y) ? color : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
    }

    /** 生成中间带图标的二维码 */
    public static Bitmap createQrCode(String content, int size, int color, Bitmap logo) {
        Bitmap code = createQrCode(content, size, color);
        if (code == null || logo == null) {
            return code;
        }
        // A bitmap made from a pixel array is immutable, so a mutable copy is needed before a
        // Canvas can draw on it.
        Bitmap result = code.copy(Bitmap.Config.ARGB_8888, true);
        // The logo takes a fifth of the side, centered: size 500 gives side 100 and left 200,
        // covering 200 to 300 on both axes.
        int side = size / 5;
        int left = (size - side) / 2;
        new Canvas(result).drawBitmap(logo, null, new Rect(left, left, left + side, left + side), null);
        return result;
    }
}
