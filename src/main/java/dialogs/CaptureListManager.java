/*
 * The capture library of an evaluation: the pictures and videos taken on site that are not yet
 * tied to an item. Shown in mode "1" the rows can be ticked (up to the given number) and confirm
 * hands them to the picker callback, which adds them to the item, and takes them out of the
 * library; in mode "2" the library is only looked at. Closing the dialog tells the callback.
 */
package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galviren.yqm.R;
import com.galviren.yqm.net.body.CaptureImageBody;

import java.util.ArrayList;
import java.util.List;

public class CaptureListManager extends Dialog {
    /** Hears the captures chosen for the item and the dialog closing. */
    public interface MediaPickerCallback {
        void onMediaPicked(List<CaptureImageBody> captureImageBodies);

        void onClose();
    }

    public final String storeId;
    public final MediaPickerCallback callback;
    public List<CaptureImageBody> library = new ArrayList<>();
    public final List<CaptureImageBody> chosen = new ArrayList<>();
    public int maxCount;
    public String mode;
    public final CaptureAdapter adapter = new CaptureAdapter();
    private final TextView confirmView;

    public CaptureListManager(Activity activity, String storeId, MediaPickerCallback callback) {
        super(activity);
        this.storeId = storeId;
        this.callback = callback;
        setContentView(R.layout.dialog_capture_list);
        RecyclerView list = findViewById(R.id.rv_captures);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        confirmView = findViewById(R.id.tv_confirm);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        confirmView.setOnClickListener(v -> {
            List<CaptureImageBody> picked = new ArrayList<>(chosen);
            library.removeAll(picked);
            dismiss();
            callback.onMediaPicked(picked);
        });
        adapter.setOnItemClickListener((a, view, position) -> {
            if (!"1".equals(mode)) {
                return;
            }
            CaptureImageBody body = library.get(position);
            if (chosen.contains(body)) {
                chosen.remove(body);
            } else if (chosen.size() < maxCount) {
                chosen.add(body);
            } else {
                Toast.makeText(getContext(), getContext().getString(R.string.capture_limit, maxCount), Toast.LENGTH_SHORT).show();
            }
            adapter.notifyItemChanged(position);
        });
        setOnDismissListener(d -> callback.onClose());
    }

    /** Opens the library (the caller's list) in the given mode, with room for max more captures. */
    public void show(int max, String mode, List<CaptureImageBody> library) {
        this.maxCount = max;
        this.mode = mode;
        this.library = library;
        chosen.clear();
        confirmView.setVisibility("1".equals(mode) ? View.VISIBLE : View.GONE);
        adapter.setNewData(library);
        show();
    }

    /** A capture taken while the dialog is open joins the library it shows. */
    public void addCapture(CaptureImageBody body) {
        library.add(body);
        adapter.notifyDataSetChanged();
    }

    /** A capture taken from the screen goes into the given library. */
    public void addLibraryCapture(CaptureImageBody body, List<CaptureImageBody> library) {
        this.library = library;
        library.add(body);
        adapter.notifyDataSetChanged();
    }

    public final class CaptureAdapter extends BaseQuickAdapter<CaptureImageBody, BaseViewHolder> {
        CaptureAdapter() {
            super(R.layout.item_capture_pick);
        }

        @Override
        protected void convert(BaseViewHolder helper, CaptureImageBody item) {
            helper.setText(R.id.tv_capture_path, item.getImagePath());
            helper.getView(R.id.tv_capture_path).setSelected(chosen.contains(item));
        }
    }
}
