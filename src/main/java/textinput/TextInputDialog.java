/*
 * Asks for a sticker's text and colour; a text confirmed goes to the callback as a StickerText.
 */
package textinput;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.EditText;

import com.galviren.yqm.R;

import imaging.StickerText;

/**
 * One instance can be shown again and again. Only the typed text is cleared on confirm, so the
 * colour and, after cancel, the typed text carry over to the next showing.
 */
public class TextInputDialog extends Dialog {
    /** Hears the text the user confirmed. */
    public interface Callback {
        void addSticker(StickerText text);
    }

    /** The colours the user chooses among, in the order of the colour buttons. */
    public static final int[] COLORS = {Color.WHITE, Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.BLUE};

    public final Callback callback;
    public final EditText input;
    /**
     * Starts as white, the first colour, and keeps the last choice between showings.
     */
    public int color = COLORS[0];

    public TextInputDialog(Context context, Callback callback) {
        super(context, R.style.dialog_style);
        this.callback = callback;
        setContentView(R.layout.dialog_text_input);
        // getWindow can return null, and the layout is then left at the dialog style's size.
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        input = findViewById(R.id.et_sticker_text);
        int[] buttons = {R.id.color_white, R.id.color_black, R.id.color_red, R.id.color_yellow, R.id.color_green, R.id.color_blue};
        for (int i = 0; i < buttons.length; i++) {
            // A fresh final copy on each pass gives every button's lambda its own colour.
            final int chosen = COLORS[i];
            findViewById(buttons[i]).setOnClickListener(v -> {
                color = chosen;
                // The text field takes the colour too, so the user sees the sticker's colour while
                // typing.
                input.setTextColor(chosen);
            });
        }
        // Cancel does not clear the field, so the text is still there when the dialog is shown
        // again.
        findViewById(R.id.tv_text_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_text_done).setOnClickListener(v -> {
            // The text is trimmed, so input that is only spaces becomes empty and adds no sticker,
            // while the dialog still closes.
            String text = input.getText().toString().trim();
            if (!TextUtils.isEmpty(text)) {
                callback.addSticker(new StickerText(text, color));
            }
            // Cleared on every confirm, even when no sticker was added, while the chosen colour is
            // kept.
            input.setText("");
            dismiss();
        });
    }
}
