/*
 * Declares a contract for drawing a bitmap onto a canvas with a paint, given bounds updates.
 */
package app.render.core.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public interface BitmapRenderer {
    void onBoundsChanged(Rect bounds);

    void draw(Canvas canvas, Paint paint, Bitmap bitmap);
}
