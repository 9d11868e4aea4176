/*
 * Lists the companies an account belongs to; tapping one closes the list and hands the company
 * to the listener.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galviren.yqm.R;
import com.galviren.yqm.net.result.LoginGetCompanyResult;

import java.util.List;

/**
 * The rows are built once, here in the constructor, from the list given. Changing that list later
 * does not change the rows.
 */
public class CompanyPickerDialog extends Dialog {
    public interface OnCompanySelectedListener {
        /**
         * Called after the dialog has been dismissed, with the company of the row that was tapped.
         */
        void onCompanySelected(LoginGetCompanyResult.CompanyListDTO company);
    }

    public CompanyPickerDialog(Context context, List<LoginGetCompanyResult.CompanyListDTO> companies,
                               OnCompanySelectedListener listener) {
        super(context);
        setContentView(R.layout.dialog_company_picker);
        LinearLayout list = findViewById(R.id.ll_company_list);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Each company gets one inflated row, in list order. An empty list leaves the layout with
        // no rows.
        for (LoginGetCompanyResult.CompanyListDTO company : companies) {
            TextView item = (TextView) inflater.inflate(R.layout.item_company, list, false);
            item.setText(company.getCompanyName());
            // The lambda captures this iteration's company, so each row hands over its own entry.
            // The dialog is already closing when the listener runs.
            item.setOnClickListener(v -> {
                dismiss();
                listener.onCompanySelected(company);
            });
            // The row was inflated with attachToRoot false, so it is added here. It stretches to
            // the list's width and keeps its own height.
            list.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
