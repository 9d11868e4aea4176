/*
 * A confirmation with a title, a text and two buttons (left: cancel, right: confirm); each button
 * closes the dialog and tells the listener.
 */
package k2;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.galviren.yqm.R;

public class ConfirmCancelDialog extends Dialog {
    /** Hears the button pressed. */
    public interface ConfirmDialogListener {
        void onConfirm();

        void onCancel();
    }

    public ConfirmDialogListener listener;
    public final TextView titleText;
    public final TextView contentText;
    public final TextView leftButton;
    public final TextView rightButton;

    public ConfirmCancelDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_confirm3);
        titleText = findViewById(R.id.tv_dialog_title);
        contentText = findViewById(R.id.tv_message);
        leftButton = findViewById(R.id.tv_cancel);
        rightButton = findViewById(R.id.tv_confirm);
        leftButton.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        });
        rightButton.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        });
    }

    public void setButtonTexts(String left, String right) {
        leftButton.setText(left);
        rightButton.setText(right);
    }
}
