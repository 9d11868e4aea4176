/*
 * A message with one button that closes it; a confirm callback, when set, runs on that button.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.galviren.yqm.R;

public class ConfirmDialog extends Dialog {
    private final TextView message;
    private final TextView button;
    /** Told when the button is tapped (not when the dialog is cancelled). */
    public ConfirmCallback confirmCallback;

    public interface ConfirmCallback {
        void onConfirm();
    }

    public ConfirmDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_confirm);
        message = findViewById(R.id.tv_message);
        button = findViewById(R.id.tv_confirm);
        button.setOnClickListener(v -> {
            dismiss();
            if (confirmCallback != null) {
                confirmCallback.onConfirm();
            }
        });
    }

    public void setMessage(String text) {
        message.setText(text);
    }

    /** Shows the dialog with this message. */
    public void show(String text) {
        setMessage(text);
        show();
    }

    public void setButtonText(String text) {
        button.setText(text);
    }
}
