/*
 * The picture being edited in an IMGView: the image, an optional watermark picture laid over it,
 * the window (the view's area) and the frame (where the image sits in it, fitted and centred), the
 * crop window, the mode, the rotation, and the text stickers (the active one is being edited, the
 * others are laid down).
 */
package imaging;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.galviren.yqm.view.drawText.core.IMGMode;
import com.galviren.yqm.view.drawText.view.IMGStickerTextView;

import java.util.ArrayList;
import java.util.List;

public final class EditImage {
    public Bitmap image;
    public Bitmap watermark;
    /** A drawing of the image at view size, made on demand; dropped when the image changes. */
    public Bitmap cacheImage;
    public boolean initialized;
    public final RectF window = new RectF();
    public final RectF frame = new RectF();
    public final ClipWindow clipWindow = new ClipWindow();
    public IMGMode mode = IMGMode.NONE;
    public float rotate;
    public IMGStickerTextView activeSticker;
    public final List<IMGStickerTextView> stickers = new ArrayList<>();
    private float scale = 1f;

    /** The crop window; it starts as the whole frame. */
    public static final class ClipWindow {
        public final RectF rect = new RectF();

        public void reset(RectF frame) {
            rect.set(frame);
        }
    }

    /** View pixels per image pixel. */
    public float getScale() {
        return scale;
    }

    /** A new image: the frame is its own size until the window is known. */
    public void onImageChanged() {
        if (image != null) {
            frame.set(0, 0, image.getWidth(), image.getHeight());
            clipWindow.reset(frame);
        }
        scale = 1f;
    }

    /** The view's size: the image is fitted into it and centred. */
    public void onWindowChanged(float width, float height) {
        window.set(0, 0, width, height);
        if (image == null || width <= 0 || height <= 0) {
            return;
        }
        scale = Math.min(width / image.getWidth(), height / image.getHeight());
        float w = image.getWidth() * scale;
        float h = image.getHeight() * scale;
        frame.set((width - w) / 2f, (height - h) / 2f, (width + w) / 2f, (height + h) / 2f);
        clipWindow.reset(frame);
        initialized = true;
    }

    /** Lays the sticker down (it stays on the picture, no longer edited). */
    public void dismissSticker(IMGStickerTextView sticker) {
        if (sticker == null) {
            return;
        }
        sticker.dismiss();
        if (activeSticker == sticker) {
            activeSticker = null;
        }
        if (!stickers.contains(sticker)) {
            stickers.add(sticker);
        }
    }
}
