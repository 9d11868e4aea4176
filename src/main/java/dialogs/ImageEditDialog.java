/*
 * Opens at once on a captured picture in the picture editor (texts can be laid on it); save writes
 * the edited picture beside the original ("<name>_edit.jpg") and hands its path to the callback.
 */
package dialogs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galviren.yqm.R;
import com.galviren.yqm.tools.LogUtils;
import com.galviren.yqm.view.drawText.view.IMGView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.List;

import textinput.TextInputDialog;

public class ImageEditDialog extends BaseEditDialog {
    public final IMGView canvas;
    public final String path;
    /** Paths of the earlier edits of this picture. */
    public List<String> paths = new LinkedList<>();

    public ImageEditDialog(Context context, Bitmap bitmap, String path) {
        super(context);
        this.path = path;
        setContentView(R.layout.dialog_image_edit);
        fillScreen();
        canvas = findViewById(R.id.image_edit_canvas);
        canvas.image.image = bitmap;
        canvas.image.onImageChanged();
        findViewById(R.id.tv_image_edit_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_image_edit_text).setOnClickListener(v -> new TextInputDialog(getContext(), text -> {
            com.galviren.yqm.view.drawText.view.IMGStickerTextView sticker =
                    new com.galviren.yqm.view.drawText.view.IMGStickerTextView(canvas.getContext());
            sticker.setText(text);
            sticker.stickerHelper.callback = canvas;
            // laid centred on the canvas, over the picture (fitted and centred in it)
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            canvas.addView(sticker, params);
            canvas.image.dismissSticker(sticker);
        }).show());
        findViewById(R.id.tv_image_edit_save).setOnClickListener(v -> save());
        show();
    }

    public void setPaths(LinkedList<String> paths) {
        this.paths = paths;
    }

    /** The picture with its texts at the picture's resolution, written beside the original. */
    public void save() {
        Bitmap bitmap = canvas.image.image;
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas drawn = new Canvas(out);
        float scale = 1f / canvas.image.getScale();
        drawn.scale(scale, scale);
        drawn.translate(-canvas.image.frame.left, -canvas.image.frame.top);
        canvas.drawImages(drawn, true);
        int dot = path.lastIndexOf('.');
        String edited = (dot > 0 ? path.substring(0, dot) : path) + "_edit.jpg";
        try (OutputStream stream = new FileOutputStream(edited)) {
            out.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        } catch (IOException e) {
            LogUtils.error(e);
            return;
        }
        paths.add(edited);
        if (callback != null) {
            callback.onEdited(edited);
        }
        dismiss();
    }
}
