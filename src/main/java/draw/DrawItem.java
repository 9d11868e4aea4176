/*
 * A shape marked on a picture: its kind (the DrawBoardView mode it was drawn in: 4 ellipse,
 * 5 rectangle) and its bounds in the picture's pixels.
 */
package draw;

import android.graphics.RectF;

public final class DrawItem {
    public final int mode;
    public final RectF rect;

    public DrawItem(int mode, RectF rect) {
        this.mode = mode;
        this.rect = rect;
    }
}
