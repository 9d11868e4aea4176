/*
 * A full-screen board for marking a picture: ellipse and rectangle modes, taking the last mark
 * back, and done, which hands the mode and the marks to the callback.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galviren.yqm.R;
import com.galviren.yqm.view.draw.DrawBoardView;

import draw.DrawItem;

import java.util.LinkedList;

public class DrawBoardDialog extends Dialog {
    /** Hears the board's marks when the user is done, and a new picture when one is made. */
    public interface DrawBoardCallback {
        void onDrawChanged(int drawMode, LinkedList<DrawItem> list);

        void onBitmapChanged(Bitmap bitmap);
    }

    public final DrawBoardView drawBoard;
    public final ImageView imgEllipse;
    public final ImageView imgRectangle;
    /** The picture the board shows when it opens. */
    public Bitmap bitmap;
    public DrawBoardCallback callback;

    public DrawBoardDialog(Context context, Bitmap bitmap) {
        super(context, R.style.dialog_style);
        this.bitmap = bitmap;
        setContentView(R.layout.dialog_draw_board);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        drawBoard = findViewById(R.id.draw_board);
        imgEllipse = findViewById(R.id.img_draw_ellipse);
        imgRectangle = findViewById(R.id.img_draw_rectangle);
        imgEllipse.setOnClickListener(v -> {
            drawBoard.setDrawMode(DrawBoardView.MODE_ELLIPSE);
            updateModeIcons();
        });
        imgRectangle.setOnClickListener(v -> {
            drawBoard.setDrawMode(DrawBoardView.MODE_RECTANGLE);
            updateModeIcons();
        });
        findViewById(R.id.img_draw_undo).setOnClickListener(v -> drawBoard.restore());
        findViewById(R.id.tv_draw_done).setOnClickListener(v -> {
            if (callback != null) {
                callback.onDrawChanged(drawBoard.getDrawMode(), drawBoard.getListBitMap());
            }
            dismiss();
        });
    }

    /** Marks the mode in use. */
    public void updateModeIcons() {
        imgEllipse.setSelected(drawBoard.getDrawMode() == DrawBoardView.MODE_ELLIPSE);
        imgRectangle.setSelected(drawBoard.getDrawMode() == DrawBoardView.MODE_RECTANGLE);
    }
}
