/*
 * The evaluation's notice: what an on-site evaluation asks for, with a button to the help pages
 * (the listener) and one that closes it.
 */
package k2;

import android.app.Dialog;
import android.content.Context;

import com.galviren.yqm.R;

public class NoticeDialog extends Dialog {
    /** Hears the help button. */
    public interface NoticeListener {
        void onHelp();
    }

    public NoticeListener listener;
    public final boolean isDraft;

    public NoticeDialog(Context context, boolean isDraft) {
        super(context);
        this.isDraft = isDraft;
        setContentView(R.layout.dialog_notice);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onHelp();
            }
        });
    }
}
