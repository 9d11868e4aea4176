/*
 * The rows of a model's items for scoring: a category row shows its name (a second-level one also
 * a switch that marks all its items qualified); an item row (itemType "0") shows its name, its
 * scores and the three answers (qualified "1", unqualified "0", improper "2"), and its evidence
 * (pictures and videos, with an add button at the end). Rows of items the current filter locks
 * (operable false) can't be answered.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galviren.yqm.R;
import com.galviren.yqm.net.body.CaptureImageBody;
import com.galviren.yqm.net.body.DeleteFileBody;
import com.galviren.yqm.net.result.EvaluationResult;

public class EvaluationItemAdapter {
    /** What the scoring rows tell their screen. */
    public interface EvaluationActionListener {
        void onEvaluationClick(EvaluationResult item);

        void onAddEvidence(EvaluationResult item);

        void onAllQualifiedChanged(EvaluationResult category);

        void onFileDeleted(DeleteFileBody file);

        void onStartVideotape();

        void onEvaluationChanged(EvaluationResult item);

        void onQualifiedSelected(EvaluationResult item);

        void onEvaluationUpdated(EvaluationResult item);

        void onCaptureClick(int position, EvaluationResult item);

        void onStatusChanged();

        void onCaptureDeleted(EvaluationResult item);
    }

    public final EvaluationActionListener listener;
    /**
     * Whether a tapped answer is committed to the item at once (the *2 screens read isQualified);
     * otherwise it stays pending in undetermined for the screen to commit.
     */
    public boolean commitAnswers;

    public EvaluationItemAdapter(EvaluationActionListener listener) {
        this.listener = listener;
    }

    /** Adds the rows of this node and its children (down to the third level) to the parent. */
    public void addRows(LinearLayout parent, EvaluationResult node, int level) {
        if ("0".equals(node.getItemType())) {
            parent.addView(itemRow(parent, node, level));
        } else {
            parent.addView(categoryRow(parent, node, level));
        }
        if (level < 2) {
            for (EvaluationResult child : node.getChildren()) {
                addRows(parent, child, level + 1);
            }
        }
    }

    private View categoryRow(ViewGroup parent, EvaluationResult category, int level) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_evaluation_category, parent, false);
        row.setPadding(row.getPaddingLeft() * (level + 1), row.getPaddingTop(), row.getPaddingRight(), row.getPaddingBottom());
        ((TextView) row.findViewById(R.id.tv_category_name)).setText(category.getItemName());
        CompoundButton all = row.findViewById(R.id.cb_all_qualified);
        all.setVisibility(level == 1 ? View.VISIBLE : View.GONE);
        all.setChecked(category.isAllQualified());
        all.setOnCheckedChangeListener((button, checked) -> {
            category.setAllQualified(checked);
            listener.onAllQualifiedChanged(category);
        });
        return row;
    }

    private View itemRow(ViewGroup parent, EvaluationResult item, int level) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_evaluation_score, parent, false);
        row.setPadding(row.getPaddingLeft() * (level + 1), row.getPaddingTop(), row.getPaddingRight(), row.getPaddingBottom());
        ((TextView) row.findViewById(R.id.tv_item_name)).setText(item.getItemName());
        ((TextView) row.findViewById(R.id.tv_item_scores)).setText(parent.getContext().getString(R.string.item_scores,
                format(item.getScorePass()), format(item.getScoreFail())));
        bindAnswer(row, row.findViewById(R.id.tv_qualified), item, "1");
        bindAnswer(row, row.findViewById(R.id.tv_unqualified), item, "0");
        bindAnswer(row, row.findViewById(R.id.tv_improper), item, "2");
        row.setOnClickListener(v -> listener.onEvaluationClick(item));
        LinearLayout evidence = row.findViewById(R.id.ll_evidence);
        for (int i = 0; i < item.getCaptureList().size(); i++) {
            CaptureImageBody capture = item.getCaptureList().get(i);
            TextView cell = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_evidence, evidence, false);
            final int position = i;
            if ("seat".equals(capture.getType())) {
                cell.setText(R.string.add_evidence);
                cell.setOnClickListener(v -> listener.onAddEvidence(item));
            } else {
                cell.setText(capture.getType() != null && capture.getType().contains("mp4") ? R.string.evidence_video : R.string.evidence_picture);
                cell.setOnClickListener(v -> listener.onCaptureClick(position, item));
                cell.setOnLongClickListener(v -> {
                    item.getCaptureList().remove(position);
                    listener.onFileDeleted(new DeleteFileBody(capture.getImagePath(), capture.getType()));
                    listener.onCaptureDeleted(item);
                    listener.onStatusChanged();
                    return true;
                });
            }
            evidence.addView(cell);
        }
        return row;
    }

    private void bindAnswer(View row, View button, EvaluationResult item, String answer) {
        button.setSelected(answer.equals(item.isQualified()));
        button.setEnabled(item.isOperable());
        button.setOnClickListener(v -> {
            item.setUndetermined(answer);
            if (commitAnswers) {
                item.setQualified(answer);
                item.setSelect(true);
                row.findViewById(R.id.tv_qualified).setSelected("1".equals(answer));
                row.findViewById(R.id.tv_unqualified).setSelected("0".equals(answer));
                row.findViewById(R.id.tv_improper).setSelected("2".equals(answer));
            }
            listener.onQualifiedSelected(item);
        });
    }

    private static String format(float score) {
        return score == (long) score ? String.valueOf((long) score) : String.valueOf(score);
    }
}
