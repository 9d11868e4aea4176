/*
 * Inflates the label layout, keeps the name field, and wires its two buttons to inner click
 * classes. Cancel only dismisses the dialog. Confirm reads the field and passes it to the callback
 * without closing the dialog, so the callback decides whether to dismiss it.
 */
package k2;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.galviren.yqm.R;

/**
 * Asks for a new label's name; confirm hands the trimmed name to labelDialogCallback, cancel
 * closes.
 */
public class LabelDialog extends Dialog {

    public interface LabelDialogCallback {
        void onConfirm(String labelName);
    }

    /**
     * Stays null until a caller sets it; while null, confirm does nothing.
     */
    public LabelDialogCallback labelDialogCallback;
    public final EditText nameView;

    public LabelDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_label);
        nameView = findViewById(R.id.et_label_name);
        findViewById(R.id.tv_label_cancel).setOnClickListener(new CancelClick());
        findViewById(R.id.tv_label_confirm).setOnClickListener(new ConfirmClick());
    }

    final class CancelClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    }

    final class ConfirmClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (labelDialogCallback != null) {
                // The name is trimmed, so "  Shop A " arrives as "Shop A", and a blank field
                // arrives as an empty string rather than being rejected here.
                labelDialogCallback.onConfirm(nameView.getText().toString().trim());
            }
        }
    }
}
