/*
 * A text laid on a picture: the text, its colour, and its place as fractions of the picture's width
 * and height (0 to 1), so it lands on the same spot at any resolution.
 */
package watermark;

import java.io.Serializable;

public final class WatermarkItem implements Serializable {
    private final String text;
    private final int color;
    private final float x;
    private final float y;

    public WatermarkItem(String text, int color, float x, float y) {
        this.text = text;
        this.color = color;
        this.x = x;
        this.y = y;
    }

    public String getText() {
        return text;
    }

    public int getColor() {
        return color;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
