/*
 * Binds IMGEditDialog to its view tree. It looks up the canvas, title and bottom views by id,
 * casts them and stores them in the dialog's fields. It then gives each of the text, save and
 * cancel buttons its own debouncing listener. All three listeners forward to the same
 * dialog.onClick, which tells the buttons apart by view id.
 */
package com.galviren.yqm.ui.rectification;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.galviren.yqm.view.drawText.view.IMGView;
import com.mm.android.deviceaddmodule.R;


public class IMGEditDialog_ViewBinding implements Unbinder {
  /**
   * These hold the three buttons whose click listeners are set in the constructor.
   */
  public final View textButton;
  public final View saveButton;
  public final View cancelButton;

  public IMGEditDialog_ViewBinding(IMGEditDialog dialog, View view) {
    dialog.image_canvas = Utils.castView(Utils.findRequiredView(view, R.id.image_canvas, "field \'image_canvas\'"), R.id.image_canvas, "field \'image_canvas\'", IMGView.class);
    dialog.fl_title = Utils.castView(Utils.findRequiredView(view, R.id.fl_title, "field \'fl_title\'"), R.id.fl_title, "field \'fl_title\'", FrameLayout.class);
    dialog.ll_bottom = Utils.castView(Utils.findRequiredView(view, R.id.ll_bottom, "field \'ll_bottom\'"), R.id.ll_bottom, "field \'ll_bottom\'", LinearLayout.class);
    // One local variable is reused for each button: it is looked up, stored in its field and given
    // a listener that holds the dialog.
    View button = Utils.findRequiredView(view, R.id.img_text, "method \'onClick\'");
    this.textButton = button;
    button.setOnClickListener(new TextClickListener(dialog));
    button = Utils.findRequiredView(view, R.id.tv_done, "method \'onClick\'");
    this.saveButton = button;
    button.setOnClickListener(new SaveClickListener(dialog));
    button = Utils.findRequiredView(view, R.id.tv_cancel, "method \'onClick\'");
    this.cancelButton = button;
    button.setOnClickListener(new CancelClickListener(dialog));
  }

    @Override
    public void unbind() {
    }
}
