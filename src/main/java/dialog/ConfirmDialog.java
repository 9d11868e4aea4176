/*
 * The common confirmation: an optional title, a message, a cancel button and a confirm button.
 * Confirm closes the dialog and runs the listener's onConfirm; cancel only closes it.
 * showMessage sets the message and shows the dialog.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galviren.yqm.R;

public class ConfirmDialog extends Dialog {
    public interface ConfirmCallback {
        void onConfirm();
    }

    public ConfirmCallback listener;
    public final TextView titleView;
    public final TextView messageView;
    public final TextView cancelView;
    public final TextView confirmView;

    public ConfirmDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_confirm);
        titleView = findViewById(R.id.tv_dialog_title);
        messageView = findViewById(R.id.tv_message);
        cancelView = findViewById(R.id.tv_cancel);
        confirmView = findViewById(R.id.tv_confirm);
        cancelView.setOnClickListener(v -> dismiss());
        confirmView.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        });
    }

    public void setMessage(String text) {
        messageView.setText(text);
    }

    public void setButtonText(String text) {
        confirmView.setText(text);
    }

    public void hideCancelButton() {
        cancelView.setVisibility(View.GONE);
    }

    public void showMessage(String text) {
        setMessage(text);
        show();
    }

    @Override
    public void show() {
        titleView.setVisibility(TextUtils.isEmpty(titleView.getText()) ? View.GONE : View.VISIBLE);
        super.show();
    }
}
