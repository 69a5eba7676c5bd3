/*
 * Text helpers: a blank test that also treats the exact text null as blank, and width measurement
 * of a string at a TextView's text size and horizontal scale.
 */
package app.main.common.util;

import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.TextView;

public class StringUtils {

    /**
     * <p>
     * 检查指定的字符串是否为空。
     * <ul>
     * <li>StringUtils.isBlank(null) = true</li>
     * <li>StringUtils.isBlank(&quot;&quot;) = true</li>
     * <li>StringUtils.isBlank(&quot;null&quot;) = true</li>
     * <li>StringUtils.isBlank(&quot;  &quot;) = true</li>
     * <li>StringUtils.isBlank(&quot;noblank&quot;) = false</li>
     * <li>StringUtils.isBlank(&quot; noblank &quot;) = false</li>
     * </ul>
     * </p>
     */
    public static boolean isBlank(CharSequence str) {
        if (str != null) {
            int length = str.length();
            if (length == 0 || str.equals("null")) {
                return true;
            }
            // Returns false at the first character that is not whitespace; a string made only of
            // whitespace falls through to true. Character.isWhitespace does not count a no-break
            // space, so such a string is not blank.
            for (int i = 0; i < length; i++) {
                if (!Character.isWhitespace(str.charAt(i))) {
                    return false;
                }
            }
        }

        return true;
    }


    public static boolean isNotBlank(CharSequence str) {
        return !isBlank(str);
    }


    /**
     * Returns 0 for a null view or for null or empty text. Otherwise it multiplies the width at
     * the view's size by its scale, so a scale of 1.5 gives 1.5 times the width.
     */
    public static float measureTextViewWidth(String textString, TextView textView) {
        if (textView == null || TextUtils.isEmpty(textString)){
            return 0;
        }
        return measureTextWidth(textString, textView.getTextSize()) * textView.getTextScaleX();
    }

    public static float measureTextWidth(String textString, float textSize) {
        // A new Paint carries only the text size, so the view's typeface and letter spacing are
        // not taken into account.
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        return paint.measureText(textString);
    }
}
