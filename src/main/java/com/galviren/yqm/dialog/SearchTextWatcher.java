/*
 * Typing in PatrolConfigurationAddDialog's search box shows the close (clear) button while there
 * is text, and an emptied box shows every user again.
 */
package com.galviren.yqm.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

public final class SearchTextWatcher implements TextWatcher {
    public final PatrolConfigurationAddDialog dialog;

    public SearchTextWatcher(PatrolConfigurationAddDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        dialog.img_close.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        if (s.length() == 0) {
            dialog.peopleAdapter.keyword = "";
            dialog.peopleAdapter.notifyDataSetChanged();
        }
    }
}
