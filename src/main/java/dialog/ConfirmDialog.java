/*
 * A message with one button that closes it.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.galviren.yqm.R;

public class ConfirmDialog extends Dialog {
    private final TextView message;
    private final TextView button;

    public ConfirmDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_confirm);
        message = findViewById(R.id.tv_message);
        button = findViewById(R.id.tv_confirm);
        button.setOnClickListener(v -> dismiss());
    }

    public void setMessage(String text) {
        message.setText(text);
    }

    public void setButtonText(String text) {
        button.setText(text);
    }
}
