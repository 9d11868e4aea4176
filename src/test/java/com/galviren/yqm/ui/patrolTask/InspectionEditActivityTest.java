/*
 * Covers the picture-marking screen, which is given a JPEG path in the "path" extra. Each test
 * writes a small bitmap to the cache directory and builds the activity. It then drives the screen
 * with clicks that idle the main looper around performClick and with drags made of synthetic touch
 * events. The first test checks that picking the square or circle tool swaps each icon between its
 * active and grey drawable. The second test draws and undoes shapes on the DrawBoardView, adds a
 * mark through the board dialog and a text through the sticker editor dialog. It then saves and
 * expects the file at the same path to be rewritten and returned with result code 4.
 */
package com.galviren.yqm.ui.patrolTask;

import static com.galviren.yqm.net.LegacyBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.galviren.yqm.R;
import com.galviren.yqm.view.draw.DrawBoardView;
import com.galviren.yqm.view.drawText.view.IMGView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class InspectionEditActivityTest {

    /**
     * Idling before and after the click lets earlier posted work finish and the click's own posted
     * work, such as a dialog showing, run before the next check.
     */
    private static void click(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The gesture is one DOWN at (x0,y0), one MOVE straight to (x1,y1) and one UP there, 10 ms
     * apart with the same down time. A shape is therefore drawn between the two corners in a
     * single move step.
     */
    private static void drag(View view, float x0, float y0, float x1, float y1) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /**
     * DrawBoardView has no size until it is measured. An exact 1080 by 1600 size gives fixed
     * coordinates, so every drag point used below, up to y 900, falls inside the board.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1600);
    }

    @Test
    public void thePickedToolIsTheOneShownActive() throws Exception {
        // A 20 by 10 picture is enough here because this test only reads the tool icons.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tool.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InspectionEditActivity.class)
                .putExtra("path", picture.getPath());
        InspectionEditActivity activity = Robolectric.buildActivity(InspectionEditActivity.class, intent).setup().get();
        ImageView square = activity.findViewById(R.id.img_square);
        ImageView circular = activity.findViewById(R.id.img_circular);

        click(square);
        // getCreatedFromResId tells which drawable resource each ImageView now shows: the picked
        // tool shows its active icon and the other shows its grey one.
        assertEquals(R.drawable.ic_square, shadowOf(square.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_circular_edit_grey, shadowOf(circular.getDrawable()).getCreatedFromResId());
        click(circular);
        assertEquals(R.drawable.ic_square_grey, shadowOf(square.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_circular_edit, shadowOf(circular.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void marksAPictureAddsTextAndSavesIt() throws Exception {
        // Both storage permissions are granted before setup, since the test ends by saving the
        // picture back to a file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "capture.jpg");
        Bitmap source = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.GRAY);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            source.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The save is detected by the file's length changing from this value.
        long before = picture.length();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InspectionEditActivity.class)
                .putExtra("path", picture.getPath());
        InspectionEditActivity activity = Robolectric.buildActivity(InspectionEditActivity.class, intent).setup().get();
        DrawBoardView board = activity.findViewById(R.id.img_editor);
        // The board must be laid out before the drag, or the touch points would fall outside a
        // zero-sized view.
        layout(board);

        // A rectangle, taken back, then an ellipse.
        click(activity.findViewById(R.id.img_square));
        // With the square tool picked, this drag adds one entry to getListBitMap with
        // MODE_RECTANGLE.
        drag(board, 100, 600, 300, 700);
        assertEquals(1, board.getListBitMap().size());
        assertEquals(DrawBoardView.MODE_RECTANGLE, board.getListBitMap().get(0).mode);
        // tv_restore takes back the last mark and leaves the list empty. The ellipse drawn next is
        // therefore entry 0.
        click(activity.findViewById(R.id.tv_restore));
        assertTrue(board.getListBitMap().isEmpty());
        click(activity.findViewById(R.id.img_circular));
        drag(board, 200, 650, 400, 800);
        assertEquals(DrawBoardView.MODE_ELLIPSE, board.getListBitMap().get(0).mode);

        // The board dialog adds a second mark to the picture's marks.
        click(activity.findViewById(R.id.tv_withdraw));
        // The board dialog opened by tv_withdraw is the latest dialog. Its own DrawBoardView is
        // laid out separately, because the activity's layout does not size a dialog's views.
        Dialog boardDialog = ShadowDialog.getLatestDialog();
        DrawBoardView dialogBoard = boardDialog.findViewById(R.id.draw_board);
        layout(dialogBoard);
        drag(dialogBoard, 500, 700, 700, 900);
        // tv_draw_done adds the dialog's mark to the main board's list, giving two entries.
        click(boardDialog.findViewById(R.id.tv_draw_done));
        assertEquals(2, board.getListBitMap().size());

        // A text laid on the picture: the saved picture replaces the board's.
        Bitmap shown = board.getImageBitmap();
        // The current bitmap is kept so that an identity check can later prove the board's picture
        // was replaced.
        click(activity.findViewById(R.id.lineRatio));
        Dialog textDialog = ShadowDialog.getLatestDialog();
        ((EditText) textDialog.findViewById(R.id.et_sticker_text)).setText("Dirty floor");
        click(textDialog.findViewById(R.id.tv_text_done));
        // Several dialogs may be showing, so the editor is found as the one holding image_canvas;
        // if more than one matches, the last one wins. If none matched, editor would stay null and
        // the next line would throw.
        Dialog editor = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.image_canvas) != null) {
                editor = dialog;
            }
        }
        IMGView canvas = editor.findViewById(R.id.image_canvas);
        // A single child view holds the single text sticker.
        assertEquals(1, canvas.getChildCount());
        assertEquals("Dirty floor", canvas.getStickers().get(0).getText());
        // tv_done replaces the board's bitmap with a new object. The activity's drawDialog must
        // hold that same object, or later marks would go on the old picture.
        click(editor.findViewById(R.id.tv_done));
        assertNotSame(shown, board.getImageBitmap());
        assertSame(board.getImageBitmap(), activity.drawDialog.bitmap);

        // tv_ok saves the picture and the activity finishes asynchronously, hence the wait on
        // isFinishing.
        click(activity.findViewById(R.id.tv_ok));
        await(() -> activity.isFinishing());
        assertEquals(4, shadowOf(activity).getResultCode());
        assertEquals(picture.getPath(), shadowOf(activity).getResultIntent().getStringExtra("path"));
        // The result path is the input path, so the file is rewritten in place and its length must
        // change.
        assertTrue(picture.length() > 0 && picture.length() != before);
    }
}
