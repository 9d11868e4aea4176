/*
 * Shows the unqualified items of a record before it is submitted, with their scores; confirm tells
 * the listener to submit.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galviren.yqm.R;
import com.galviren.yqm.net.body.SaveRecordBody;

/**
 * The views are bound once in the constructor, while setRecord can be called again and again,
 * rebuilding the item lines each time.
 */
public class LoadingDialog extends Dialog {
    /** Hears the confirmation. */
    public interface LoadingConfirmCallback {
        void onConfirm();
    }

    /**
     * May stay null, in which case confirm only closes the dialog.
     */
    public LoadingConfirmCallback listener;
    public final TextView titleView;
    public final LinearLayout itemsView;
    /** The confirm button. */
    public final TextView tvConfirm;

    public LoadingDialog(Context context) {
        super(context, R.style.dialog_style);
        setContentView(R.layout.dialog_unqualified_record);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        titleView = findViewById(R.id.tv_record_title);
        itemsView = findViewById(R.id.ll_record_items);
        findViewById(R.id.tv_record_cancel).setOnClickListener(v -> dismiss());
        tvConfirm = findViewById(R.id.tv_record_ok);
        tvConfirm.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        });
    }

    /** Lists the record's entries (one line per evaluated item). */
    public void setRecord(SaveRecordBody record) {
        // Old lines are removed first, so calling setRecord twice never doubles them; a null
        // record list leaves the view empty.
        itemsView.removeAllViews();
        if (record.getRecordList() == null) {
            return;
        }
        for (SaveRecordBody.DataBean entry : record.getRecordList()) {
            // Each entry's item list is walked in order, one TextView per item. It is iterated
            // without a null check, so it must be present.
            for (SaveRecordBody.EvaluationBean item : entry.getItemIdList()) {
                TextView line = new TextView(getContext());
                // A missing third item shows as empty text rather than the word null, and the
                // score fills the string's second placeholder.
                line.setText(getContext().getString(R.string.unqualified_line, item.getThirdItem() == null ? "" : item.getThirdItem(), item.getScore()));
                itemsView.addView(line);
            }
        }
    }
}
