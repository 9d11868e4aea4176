/*
 * Binds an InspectionEditActivity to its inflated layout by finding each view under source,
 * casting it to the field's type and storing it on the activity. Seven of these views also get a
 * listener that passes clicks to the activity's single onClick method. The views that received
 * listeners are kept in final fields so unbind can detach them later.
 */
package com.galviren.yqm.ui.patrolTask;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.galviren.yqm.view.draw.DrawBoardView;
import com.mm.android.deviceaddmodule.R;


public class InspectionEditActivity_ViewBinding implements Unbinder {
  /**
   * Each of these fields holds the uncast view that received a listener, so unbind can clear it
   * without reading the activity's typed fields.
   */
  public final View viewTvOk;

  public final View viewTvRestore;

  public final View viewTvWithdraw;

  public final View viewImgSquare;

  public final View viewImgCircular;

  public final View viewLineRatio;

  public final View viewLlErase;

  /**
   * Writes directly into the target's fields, so each field must be reachable from this package
   * and have a type matching its cast.
   */
  public InspectionEditActivity_ViewBinding(InspectionEditActivity target, View source) {
    View view;
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tv_ok' and method 'onClick'");
    target.tv_ok = Utils.castView(view, R.id.tv_ok, "field 'tv_ok'", LinearLayout.class);
    viewTvOk = view;
    viewTvOk.setOnClickListener(new OkClickListener(target));
    // img_editor is only assigned as a DrawBoardView field and gets no listener, so unbind has
    // nothing to clear for it.
    view = Utils.findRequiredView(source, R.id.img_editor, "field 'img_editor'");
    target.img_editor = Utils.castView(view, R.id.img_editor, "field 'img_editor'", DrawBoardView.class);
    view = Utils.findRequiredView(source, R.id.tv_restore, "field 'tv_restore' and method 'onClick'");
    target.tv_restore = Utils.castView(view, R.id.tv_restore, "field 'tv_restore'", ImageView.class);
    viewTvRestore = view;
    viewTvRestore.setOnClickListener(new RestoreClickListener(target));
    view = Utils.findRequiredView(source, R.id.tv_withdraw, "field 'tv_withdraw' and method 'onClick'");
    target.tv_withdraw = Utils.castView(view, R.id.tv_withdraw, "field 'tv_withdraw'", ImageView.class);
    viewTvWithdraw = view;
    viewTvWithdraw.setOnClickListener(new WithdrawClickListener(target));
    view = Utils.findRequiredView(source, R.id.img_square, "field 'img_square' and method 'onClick'");
    target.img_square = Utils.castView(view, R.id.img_square, "field 'img_square'", ImageView.class);
    viewImgSquare = view;
    viewImgSquare.setOnClickListener(new SquareClickListener(target));
    view = Utils.findRequiredView(source, R.id.img_circular, "field 'img_circular' and method 'onClick'");
    target.img_circular = Utils.castView(view, R.id.img_circular, "field 'img_circular'", ImageView.class);
    viewImgCircular = view;
    viewImgCircular.setOnClickListener(new CircularClickListener(target));
    // These four views are looked up by numeric id rather than an R constant and are only assigned
    // to fields; they get no listener and are not kept here.
    target.tv_title = Utils.castView(Utils.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title,
        "field 'tv_title'", TextView.class);
    target.rl_watermark = Utils.castView(Utils.findRequiredView(source, R.id.rl_watermark, "field 'rl_watermark'"),
        R.id.rl_watermark, "field 'rl_watermark'", RecyclerView.class);
    target.tv_contact = Utils.castView(Utils.findRequiredView(source, R.id.tv_contact, "field 'tv_contact'"),
        R.id.tv_contact, "field 'tv_contact'", TextView.class);
    target.img_setting = Utils.castView(Utils.findRequiredView(source, R.id.img_setting, "field 'img_setting'"),
        R.id.img_setting, "field 'img_setting'", ImageView.class);
    // lineRatio and ll_erase have no activity field; these views are kept only so their click
    // listeners can be attached and later removed.
    viewLineRatio = Utils.findRequiredView(source, R.id.lineRatio, "method 'onClick'");
    viewLineRatio.setOnClickListener(new LineRatioClickListener(target));
    viewLlErase = Utils.findRequiredView(source, R.id.ll_erase, "method 'onClick'");
    viewLlErase.setOnClickListener(new EraseClickListener(target));
  }

  @Override
  public void unbind() {
    // Clearing the listeners means the views no longer hold listeners that reference the activity;
    // the activity's view fields are left as they are.
    viewTvOk.setOnClickListener(null);
    viewTvRestore.setOnClickListener(null);
    viewTvWithdraw.setOnClickListener(null);
    viewImgSquare.setOnClickListener(null);
    viewImgCircular.setOnClickListener(null);
    viewLineRatio.setOnClickListener(null);
    viewLlErase.setOnClickListener(null);
  }

}
