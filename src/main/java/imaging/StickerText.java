/*
 * A text sticker's content: its text and colour.
 */
package imaging;

public final class StickerText {
    private final String text;
    private final int color;

    public StickerText(String text, int color) {
        this.text = text;
        this.color = color;
    }

    public String getText() {
        return text;
    }

    public int getColor() {
        return color;
    }
}
