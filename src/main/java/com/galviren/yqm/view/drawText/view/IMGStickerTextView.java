/*
 * A text sticker on an IMGView: shown framed while it is edited (active), plain once laid down; a
 * drag moves it, and a tap on a laid-down sticker makes it active again.
 */
package com.galviren.yqm.view.drawText.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

import imaging.StickerText;

public class IMGStickerTextView extends TextView {
    /** Tells the canvas a sticker asks to be edited. */
    public interface Callback {
        void onStickerActivated(IMGStickerTextView sticker);
    }

    /** Holds who hears the sticker. */
    public static final class StickerHelper {
        public Callback callback;
    }

    public final StickerHelper stickerHelper = new StickerHelper();
    private StickerText stickerText;
    private boolean showing;
    private float lastX;
    private float lastY;
    private float downX;
    private float downY;
    private boolean dragged;

    public IMGStickerTextView(Context context) {
        super(context);
        setTextSize(22f);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
    }

    public void setText(StickerText text) {
        stickerText = text;
        setText(text.getText());
        setTextColor(text.getColor());
    }

    public StickerText getStickerText() {
        return stickerText;
    }

    public boolean isShowing() {
        return showing;
    }

    /** Makes the sticker the edited one; false when it already was. */
    public boolean show() {
        if (showing) {
            return false;
        }
        showing = true;
        GradientDrawable frame = new GradientDrawable();
        frame.setStroke(2, Color.WHITE);
        setBackground(frame);
        return true;
    }

    /** Lays the sticker down. */
    public void dismiss() {
        showing = false;
        setBackground(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                downX = lastX;
                downY = lastY;
                dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                setX(getX() + event.getRawX() - lastX);
                setY(getY() + event.getRawY() - lastY);
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(event.getRawX() - downX) > slop || Math.abs(event.getRawY() - downY) > slop) {
                    dragged = true;
                }
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragged && !showing && stickerHelper.callback != null) {
                    stickerHelper.callback.onStickerActivated(this);
                }
                return true;
            default:
                return true;
        }
    }
}
