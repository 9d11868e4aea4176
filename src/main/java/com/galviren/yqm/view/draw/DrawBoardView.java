/*
 * A picture on which the user marks spots: a drag draws an ellipse (mode 4) or a rectangle (mode
 * 5) from where it starts to where it ends. The marks are kept in picture pixels, the last one can
 * be taken back (restore), and saveImage writes the picture with its marks as a JPEG.
 */
package com.galviren.yqm.view.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galviren.yqm.tools.LogUtils;

import draw.DrawItem;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedList;

/**
 * Marks live in picture pixels in listBitMap, while touches arrive in view pixels. frame is the
 * picture's fitted, centred rectangle in the view, and scale() gives view pixels per picture
 * pixel. onDraw maps picture to view; the touch-up path maps view back to picture. render draws
 * the same list at full picture size.
 */
public class DrawBoardView extends View {
    public static final int MODE_ELLIPSE = 4;
    public static final int MODE_RECTANGLE = 5;

    /** Hears how many marks the picture has after each change. */
    public interface OnNumberClickListener {
        void onNumber(Integer count);
    }

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap originBitmap;
    private Bitmap imageBitmap;
    private int drawMode = MODE_ELLIPSE;
    /**
     * Oldest mark first; restore removes from the end, and the listener is told the new size after
     * each change.
     */
    private LinkedList<DrawItem> listBitMap = new LinkedList<>();
    private OnNumberClickListener numberListener;
    private final RectF frame = new RectF();
    private float downX;
    private float downY;
    /**
     * The shape being dragged, in view pixels, or null when no drag is under way.
     */
    private RectF drawing;

    public DrawBoardView(Context context) {
        this(context, null);
    }

    public DrawBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setColor(Color.RED);
        markPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    /** The picture to mark; the first one is also kept as the original. */
    public void setImageBitmap(Bitmap bitmap) {
        // Only the first bitmap ever set becomes the original. Later calls, and setUploadBitmap,
        // replace just the shown picture.
        if (originBitmap == null) {
            originBitmap = bitmap;
        }
        imageBitmap = bitmap;
        invalidate();
    }

    /** A new picture under the same marks (e.g. with texts laid on it). */
    public void setUploadBitmap(Bitmap bitmap) {
        imageBitmap = bitmap;
        invalidate();
    }

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    public Bitmap getOriginBitmap() {
        return originBitmap;
    }

    public int getDrawMode() {
        return drawMode;
    }

    public void setDrawMode(int drawMode) {
        this.drawMode = drawMode;
    }

    public LinkedList<DrawItem> getListBitMap() {
        return listBitMap;
    }

    public void setListBitMap(LinkedList<DrawItem> list) {
        // The given list is used as is, not copied, so the caller's later edits to it show up on
        // the next redraw.
        listBitMap = list == null ? new LinkedList<>() : list;
        invalidate();
        notifyCount();
    }

    public void setOnNumberClickListener(OnNumberClickListener listener) {
        numberListener = listener;
    }

    /** Takes the last mark back. */
    public void restore() {
        if (!listBitMap.isEmpty()) {
            listBitMap.removeLast();
            invalidate();
        }
        // The count is sent even when nothing was removed, so the listener hears the current size
        // after every restore.
        notifyCount();
    }

    /** Adds a mark in picture pixels. */
    public void addItem(DrawItem item) {
        listBitMap.add(item);
        invalidate();
        notifyCount();
    }

    private void notifyCount() {
        if (numberListener != null) {
            numberListener.onNumber(listBitMap.size());
        }
    }

    private float scale() {
        // Falls back to 1 before a picture or layout exists, keeping the divisions on touch-up
        // finite. A 2000 px wide picture in a 1000 px wide frame gives 0.5.
        return imageBitmap == null || frame.width() == 0 ? 1f : frame.width() / imageBitmap.getWidth();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutFrame();
    }

    private void layoutFrame() {
        if (imageBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The smaller ratio keeps the whole picture visible. A 1000x500 view and a 2000x2000
        // picture give s = 0.25, a 500x500 frame from x 250 to 750.
        float s = Math.min((float) getWidth() / imageBitmap.getWidth(), (float) getHeight() / imageBitmap.getHeight());
        float w = imageBitmap.getWidth() * s;
        float h = imageBitmap.getHeight() * s;
        frame.set((getWidth() - w) / 2f, (getHeight() - h) / 2f, (getWidth() + w) / 2f, (getHeight() + h) / 2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (imageBitmap == null) {
            return;
        }
        // Recomputed on every draw because a new bitmap can change the aspect ratio while the view
        // size, and so onSizeChanged, stays the same.
        layoutFrame();
        canvas.drawBitmap(imageBitmap, null, frame, bitmapPaint);
        canvas.save();
        // Translate, then scale, so stored marks in picture pixels land on the fitted picture.
        canvas.translate(frame.left, frame.top);
        canvas.scale(scale(), scale());
        drawMarks(canvas);
        canvas.restore();
        // The live shape is drawn after restore because it is already in view pixels.
        if (drawing != null) {
            drawShape(canvas, drawMode, drawing);
        }
    }

    private void drawMarks(Canvas canvas) {
        for (DrawItem item : listBitMap) {
            drawShape(canvas, item.mode, item.rect);
        }
    }

    private void drawShape(Canvas canvas, int mode, RectF rect) {
        if (mode == MODE_RECTANGLE) {
            canvas.drawRect(rect, markPaint);
        } else {
            canvas.drawOval(rect, markPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Starts as a zero-size rectangle at the press point. Moves rebuild it with min
                // and max, so dragging up or left still gives a proper rectangle.
                drawing = new RectF(downX, downY, downX, downY);
                return true;
            case MotionEvent.ACTION_MOVE:
                drawing = new RectF(Math.min(downX, event.getX()), Math.min(downY, event.getY()),
                        Math.max(downX, event.getX()), Math.max(downY, event.getY()));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                RectF end = new RectF(Math.min(downX, event.getX()), Math.min(downY, event.getY()),
                        Math.max(downX, event.getX()), Math.max(downY, event.getY()));
                drawing = null;
                // Taps and purely straight drags have zero width or height and are dropped, as are
                // drags made before a picture is set. The redraw still clears the preview.
                if (end.width() > 0 && end.height() > 0 && imageBitmap != null) {
                    float s = scale();
                    // View to picture pixels: with frame.left 250 and s 0.25, a touch at x 350
                    // becomes (350 - 250) / 0.25 = 400. Points outside the frame give negative or
                    // oversized values, which are kept.
                    addItem(new DrawItem(drawMode, new RectF((end.left - frame.left) / s, (end.top - frame.top) / s,
                            (end.right - frame.left) / s, (end.bottom - frame.top) / s)));
                } else {
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                drawing = null;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    /** The picture with its marks, at the picture's resolution. */
    public Bitmap render() {
        // A mutable ARGB_8888 copy gets the marks, so the shown bitmap is untouched. The canvas is
        // unscaled, so mark coordinates map one to one onto picture pixels.
        Bitmap out = imageBitmap.copy(Bitmap.Config.ARGB_8888, true);
        drawMarks(new Canvas(out));
        return out;
    }

    /** Writes the marked picture to path in the background; the handler gets what 0 when done, 1 on failure. */
    public void saveImage(Handler handler, String path) {
        // Rendering runs on the calling thread before the new thread starts; only the JPEG
        // encoding and file write happen in the background.
        Bitmap out = render();
        new Thread(() -> {
            // Message.obtain(handler) sets the target that sendToTarget delivers to. A failed open
            // or write is logged and reported as what 1; quality is fixed at 90.
            Message message = Message.obtain(handler);
            try (OutputStream stream = new FileOutputStream(path)) {
                out.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                message.what = 0;
            } catch (IOException e) {
                LogUtils.error(e);
                message.what = 1;
            }
            message.sendToTarget();
        }).start();
    }
}
