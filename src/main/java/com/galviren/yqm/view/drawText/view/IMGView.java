/*
 * The picture editor's canvas: draws its EditImage (the picture fitted in the frame, the watermark
 * picture over it) under the text stickers it holds as children; drawImages draws the picture with
 * the stickers' texts onto another canvas (the saved picture).
 */
package com.galviren.yqm.view.drawText.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import imaging.EditImage;
import watermark.WatermarkItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws its picture in onDraw, under its child stickers, which FrameLayout draws afterwards. It
 * also receives the stickers' activation callbacks and records the active one in the shared
 * EditImage.
 */
public class IMGView extends FrameLayout implements IMGStickerTextView.Callback {
    public final EditImage image = new EditImage();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public IMGView(Context context) {
        this(context, null);
    }

    public IMGView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A FrameLayout skips onDraw by default; clearing this flag lets the picture be drawn
        // behind the stickers.
        setWillNotDraw(false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        image.onWindowChanged(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawImages(canvas, false);
    }

    /** Draws the picture and its watermark picture; with texts, the stickers' texts too. */
    public void drawImages(Canvas canvas, boolean withTexts) {
        if (image.image == null) {
            return;
        }
        canvas.save();
        // The rotation about the frame's centre applies to both bitmaps. It is undone by restore
        // before the texts, so sticker texts stay unrotated at their on-screen positions.
        canvas.rotate(image.rotate, image.frame.centerX(), image.frame.centerY());
        canvas.drawBitmap(image.image, null, image.frame, paint);
        // A recycled watermark is skipped, since drawing a recycled bitmap throws.
        if (image.watermark != null && !image.watermark.isRecycled()) {
            canvas.drawBitmap(image.watermark, null, image.frame, paint);
        }
        canvas.restore();
        if (withTexts) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof IMGStickerTextView) {
                    IMGStickerTextView sticker = (IMGStickerTextView) child;
                    // Copies the sticker's paint so setting the colour leaves the TextView alone.
                    // The baseline is the top padding edge minus the negative ascent: y 100,
                    // padding 16, ascent -20 gives 136.
                    Paint text = new Paint(sticker.getPaint());
                    text.setColor(sticker.getCurrentTextColor());
                    float x = sticker.getX() + sticker.getPaddingLeft();
                    float y = sticker.getY() + sticker.getPaddingTop() - text.ascent();
                    canvas.drawText(sticker.getText().toString(), x, y, text);
                }
            }
        }
    }

    /** The stickers' texts, each placed as fractions of the picture's frame. */
    public List<WatermarkItem> getStickers() {
        List<WatermarkItem> items = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Stickers are left out while the frame has no size, which avoids division by zero. A
            // sticker at x 300 over a frame starting at 100 and 800 wide gives 0.25.
            if (child instanceof IMGStickerTextView && image.frame.width() > 0 && image.frame.height() > 0) {
                IMGStickerTextView sticker = (IMGStickerTextView) child;
                items.add(new WatermarkItem(sticker.getText().toString(), sticker.getCurrentTextColor(),
                        (sticker.getX() - image.frame.left) / image.frame.width(),
                        (sticker.getY() - image.frame.top) / image.frame.height()));
            }
        }
        return items;
    }

    @Override
    public void onStickerActivated(IMGStickerTextView sticker) {
        // The previously active sticker goes to EditImage's dismissSticker first. This sticker
        // becomes active, and leaves the stickers list, only when show() reports it was not
        // already showing.
        image.dismissSticker(image.activeSticker);
        if (sticker.show()) {
            image.activeSticker = sticker;
            image.stickers.remove(sticker);
        }
    }
}
