/*
 * Shows a full-screen editor that loads a bitmap and a watermark into its IMGView canvas, lets the
 * user add text stickers through a TextInputDialog, and on save renders the edited image into a
 * new bitmap. The constructor binds the views first, because it reads image_canvas.image right
 * after. While the text input dialog is visible, onShow and onDismiss hide and restore the title
 * and bottom bars. The save button passes the rendered bitmap and the stickers' watermark items to
 * saveCallback, which must be assigned before save is clicked, and then closes the dialog.
 */
package com.galviren.yqm.ui.rectification;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galviren.yqm.view.drawText.core.IMGMode;
import com.galviren.yqm.view.drawText.view.IMGStickerTextView;
import com.galviren.yqm.view.drawText.view.IMGView;
import com.mm.android.deviceaddmodule.R;

import imaging.EditImage;
import imaging.StickerText;
import textinput.TextInputDialog;
import watermark.WatermarkItem;

import java.util.List;

/**
 * Acts as its own TextInputDialog callback and as that dialog's show and dismiss listener, so
 * entered text and visibility changes come straight back here.
 */
public class IMGEditDialog extends Dialog implements TextInputDialog.Callback, DialogInterface.OnShowListener, DialogInterface.OnDismissListener{

  @BindView(R.id.image_canvas)
  IMGView image_canvas;
  @BindView(R.id.fl_title)
  FrameLayout fl_title;
  @BindView(R.id.ll_bottom)
  LinearLayout ll_bottom;

  /**
   * Receives the rendered bitmap, sized to the cropped frame at image resolution, and the
   * watermark items read from the canvas before the active sticker is dismissed.
   */
  public interface ImageSaveCallback {
    void onSave(Bitmap file, List<WatermarkItem> watermarkItems);
  }

  public ImageSaveCallback saveCallback;
  /**
   * Created on first use and then reused, so its listeners are attached only once.
   */
  public TextInputDialog inputDialog;

  public IMGEditDialog(Context context,Bitmap bitmap,Bitmap watermark) {
    super(context, R.style.dialog_style);
    setContentView(R.layout.dialog_img_edit);
    // Binding has to run after setContentView and before image_canvas is read below, otherwise
    // that field would still be null.
    ButterKnife.bind(this, getWindow().getDecorView());
    Window window = getWindow();
    if (window != null){
      window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
    }
    // 载入待编辑的图片及水印
    EditImage image = image_canvas.image;
    // A null or recycled bitmap leaves the canvas state untouched, though the canvas is still
    // invalidated.
    if (bitmap != null && !bitmap.isRecycled()) {
      image.image = bitmap;
      image.watermark = watermark;
      // The old cached bitmap is recycled and cleared before onImageChanged, so no rendering of
      // the previous image is kept.
      Bitmap cacheImage = image.cacheImage;
      if (cacheImage != null) {
        cacheImage.recycle();
      }
      image.cacheImage = null;
      image.onImageChanged();
      // Clearing initialized and replaying onWindowChanged with the unchanged window size lays the
      // new image out again.
      image.initialized = false;
      RectF windowRect = image.window;
      image.onWindowChanged(windowRect.width(), windowRect.height());
      // In clip mode the clip window is also reset to the new image frame.
      if (image.mode == IMGMode.CLIP) {
        image.clipWindow.reset(image.frame);
      }
    }
    image_canvas.invalidate();
  }

  /**
   * 显示输入文字Dialog
   */
  public final void showInputDialog() {
    if (inputDialog == null) {
      inputDialog = new TextInputDialog(getContext(), this);
      inputDialog.setOnShowListener(this);
      inputDialog.setOnDismissListener(this);
      inputDialog.show();
    } else
      inputDialog.show();
  }

  @Override
  public final void addSticker(StickerText text) {
    // Called back by the text input dialog with the entered text; the new view is placed at the
    // canvas scroll offset so it appears in the visible area.
    IMGStickerTextView view = new IMGStickerTextView(image_canvas.getContext());
    view.setText(text);
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    params.gravity = Gravity.CENTER;
    view.setX(image_canvas.getScrollX());
    view.setY(image_canvas.getScrollY());
    image_canvas.addView(view, params);
    view.stickerHelper.callback = image_canvas;
    // 取消当前选中的贴纸，并将新贴纸设为选中
    EditImage image = image_canvas.image;
    // The previously active sticker is dismissed first; if show returns true the new view becomes
    // activeSticker and is kept out of stickers, otherwise it is dismissed at once.
    image.dismissSticker(image.activeSticker);
    if (view.show()) {
      image.activeSticker = view;
      image.stickers.remove(view);
    } else {
      view.dismiss();
    }
  }

  @Override
  public final void onShow(DialogInterface dialog) {
    fl_title.setVisibility(View.GONE);
    ll_bottom.setVisibility(View.GONE);
  }

  @Override
  public final void onDismiss(DialogInterface dialog) {
    fl_title.setVisibility(View.VISIBLE);
    ll_bottom.setVisibility(View.VISIBLE);
  }

  @OnClick({R.id.img_text, R.id.tv_done, R.id.tv_cancel})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.img_text:{
        showInputDialog();
        break;
      }
      case R.id.tv_done:{
        // Read before the active sticker is dismissed on the next lines.
        List<WatermarkItem> watermarkItems = image_canvas.getStickers();
        EditImage image = image_canvas.image;
        image.dismissSticker(image.activeSticker);
        // 按旋转和缩放计算裁剪区域
        float scale = 1.0F / image.getScale();
        RectF frame = new RectF(image.frame);
        Matrix matrix = new Matrix();
        matrix.setRotate(image.rotate, frame.centerX(), frame.centerY());
        matrix.mapRect(frame);
        matrix.setScale(scale, scale, frame.left, frame.top);
        matrix.mapRect(frame);
        //生成最终的带有涂鸦的Bitmap对象
        Bitmap bitmap = Bitmap.createBitmap(Math.round(frame.width()), Math.round(frame.height()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Translating by the frame's top-left corner and scaling by the same factor maps the frame
        // region onto the bitmap's origin at image resolution.
        canvas.translate(-frame.left, -frame.top);
        canvas.scale(scale, scale, frame.left, frame.top);
        image_canvas.drawImages(canvas, true);
        saveCallback.onSave(bitmap,watermarkItems);
        dismiss();
        break;
      }
      case R.id.tv_cancel:{
        dismiss();
        break;
      }
    }
  }
}
