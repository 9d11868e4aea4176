/*
 * Fills ModifyPwdActivity's view fields from the inflated view tree and hooks up its clickable
 * views. The constructor looks up each view by id under source, gives it the widget type the
 * activity field expects and assigns it to that field. Six clickable views each get their own
 * listener class, and every listener forwards to the activity's single onClick, so that method has
 * to tell the views apart by the View it receives. This object also keeps each clickable view in
 * its own final field.
 */
package com.galviren.yqm.ui;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;


public class ModifyPwdActivity_ViewBinding implements Unbinder {
  /**
   * The view the submit listener is attached to; the other View fields below likewise keep each
   * view that was given a click listener.
   */
  public final View submitView;

  public final View passwordToggleView;

  public final View confirmToggleView;

  public final View submitPasswordView;

  public final View oldPasswordToggleView;

  /**
   * Unlike the others, this view has no matching activity field; it is looked up only to attach a
   * listener.
   */
  public final View backView;

  public ModifyPwdActivity_ViewBinding(ModifyPwdActivity target, View source) {
    // The inner findRequiredView result goes straight to findRequiredViewAsType with the same id
    // and description, which hands it back as an EditText for the activity field.
    target.et_old_password = Utils.<EditText>findRequiredViewAsType(Utils.findRequiredView(source, 2131296674, "field 'et_old_password'"), 2131296674, "field 'et_old_password'", EditText.class);
    // For clickable views the lookup is done once into the local view and then reused for the
    // typed activity field, the stored field and the listener, so all three refer to the same view
    // object.
    View view = Utils.findRequiredView(source, 2131296434, "field 'btn_submit' and method 'onClick'");
    target.btn_submit = Utils.<TextView>findRequiredViewAsType(view, 2131296434, "field 'btn_submit'", TextView.class);
    this.submitView = view;
    // The listener keeps this activity and passes each click on to its onClick.
    view.setOnClickListener(new SubmitClickListener(target));
    view = Utils.findRequiredView(source, 2131296900, "field 'img_password' and method 'onClick'");
    target.img_password = Utils.<ImageView>findRequiredViewAsType(view, 2131296900, "field 'img_password'", ImageView.class);
    this.passwordToggleView = view;
    view.setOnClickListener(new PasswordToggleClickListener(target));
    view = Utils.findRequiredView(source, 2131296864, "field 'img_confirm' and method 'onClick'");
    target.img_confirm = Utils.<ImageView>findRequiredViewAsType(view, 2131296864, "field 'img_confirm'", ImageView.class);
    this.confirmToggleView = view;
    view.setOnClickListener(new ConfirmToggleClickListener(target));
    target.et_password = Utils.<EditText>findRequiredViewAsType(Utils.findRequiredView(source, 2131296675, "field 'et_password'"), 2131296675, "field 'et_password'", EditText.class);
    target.confirm_password = Utils.<EditText>findRequiredViewAsType(Utils.findRequiredView(source, 2131296523, "field 'confirm_password'"), 2131296523, "field 'confirm_password'", EditText.class);
    // The three line views are stored as plain View, without the typed lookup step used for the
    // other fields.
    target.line_user = Utils.findRequiredView(source, 2131297060, "field 'line_user'");
    target.line_word = Utils.findRequiredView(source, 2131297061, "field 'line_word'");
    target.line_confirm = Utils.findRequiredView(source, 2131297053, "field 'line_confirm'");
    target.tv_title = Utils.<TextView>findRequiredViewAsType(Utils.findRequiredView(source, 2131298144, "field 'tv_title'"), 2131298144, "field 'tv_title'", TextView.class);
    // step1 and step2 are only stored here; the binding does not change their visibility.
    target.step1 = Utils.<ConstraintLayout>findRequiredViewAsType(Utils.findRequiredView(source, 2131297649, "field 'step1'"), 2131297649, "field 'step1'", ConstraintLayout.class);
    target.step2 = Utils.<ConstraintLayout>findRequiredViewAsType(Utils.findRequiredView(source, 2131297650, "field 'step2'"), 2131297650, "field 'step2'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, 2131296435, "field 'btn_submit_pas' and method 'onClick'");
    // btn_submit_pas is typed as Button, whereas btn_submit above is typed as TextView.
    target.btn_submit_pas = Utils.<Button>findRequiredViewAsType(view, 2131296435, "field 'btn_submit_pas'", Button.class);
    this.submitPasswordView = view;
    view.setOnClickListener(new SubmitPasswordClickListener(target));
    view = Utils.findRequiredView(source, 2131296901, "field 'img_password_old' and method 'onClick'");
    target.img_password_old = Utils.<ImageView>findRequiredViewAsType(view, 2131296901, "field 'img_password_old'", ImageView.class);
    this.oldPasswordToggleView = view;
    view.setOnClickListener(new OldPasswordToggleClickListener(target));
    // The description names only the method, matching that no activity field is set from this
    // view.
    view = Utils.findRequiredView(source, 2131296851, "method 'onClick'");
    this.backView = view;
    view.setOnClickListener(new ModifyPwdBackClickListener(target));
  }

    @Override
    public void unbind() {
        submitView.setOnClickListener(null);
        passwordToggleView.setOnClickListener(null);
        confirmToggleView.setOnClickListener(null);
        submitPasswordView.setOnClickListener(null);
        oldPasswordToggleView.setOnClickListener(null);
        backView.setOnClickListener(null);
    }
}
