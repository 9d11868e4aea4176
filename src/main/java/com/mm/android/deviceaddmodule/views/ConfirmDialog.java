/*
 * Shows a modal confirmation dialog with a title, an optional message, an optional text input and
 * an optional close icon. The constructors only store the texts and visibility flags. onCreate
 * inflates the layout, and initView then copies those values into the views. Each button dismisses
 * the dialog and reports to the single OnConfirmListener; confirm passes the trimmed input. Every
 * show call resizes the window to three quarters of the screen width.
 */
package com.mm.android.deviceaddmodule.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.deviceaddmodule.R;

public class ConfirmDialog extends Dialog {
    ImageView iv_close;
    TextView tv_title;
    TextView tv_content;
    TextView tv_sure;
    EditText et_content;
    private boolean showCancel;
    private boolean showInput;
    private boolean showContent;
    private String title;
    private String message;
    private String etPrompt;
    private OnConfirmListener listener;

    /**
     * With this constructor all three flags stay false, so the close icon, input field and message
     * are all hidden.
     */
    public ConfirmDialog(Context context, String title, String message, String etPrompt) {
        super(context, R.style.CustomAlertDialog);
        this.title = title;
        this.message = message;
        this.etPrompt = etPrompt;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题
        // A ColorDrawable with value 0 is fully transparent, so only the inflated layout's own
        // background is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.setCanceledOnTouchOutside(false);
    }

    public ConfirmDialog(Context context, boolean showCancel, boolean showInput, boolean showContent, String title, String message, String etPrompt) {
        this(context, title, message, etPrompt);
        this.showCancel = showCancel;
        this.showInput = showInput;
        this.showContent = showContent;
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        et_content = (EditText) findViewById(R.id.et_content);

        tv_title.setText(title);
        tv_content.setText(message);
        et_content.setHint(etPrompt);
        // GONE rather than INVISIBLE, so hidden parts take up no space in the layout.
        iv_close.setVisibility(this.showCancel ? View.VISIBLE : View.GONE);
        et_content.setVisibility(this.showInput ? View.VISIBLE : View.GONE);
        tv_content.setVisibility(this.showContent ? View.VISIBLE : View.GONE);

        iv_close.setOnClickListener(v -> handleCancel(v));

        tv_sure.setOnClickListener(v -> handleConfirm(v));
    }

    /**
     * With no listener set, the click is ignored and the dialog stays open.
     */
    private void handleCancel(View v) {
        if(this.listener != null){
            this.dismiss();
            this.listener.onCancel();
        }
    }

    private void handleConfirm(View v) {
        if(this.listener != null){
            this.dismiss();
            // The field is read even when it is hidden, so an untouched or hidden input yields an
            // empty string.
            this.listener.onConfirm(et_content.getText().toString().trim());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_confirm);
        initView();
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        Display d = window.getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        // On a display 1080 pixels wide, 1080 * 0.75 gives a dialog width of 810.
        p.width = (int) (d.getWidth() * 0.75); // 宽度设置为屏幕的0.75
        window.setAttributes(p); // 设置生效
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public interface OnConfirmListener{
        void onConfirm(String confirmStr);
        void onCancel();
    }
}
