/*
 * The keyboard's search action in PatrolConfigurationAddDialog filters the users like the search
 * button does.
 */
package com.galviren.yqm.dialog;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final PatrolConfigurationAddDialog dialog;

    public SearchEditorActionListener(PatrolConfigurationAddDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false for any other action, such as Done or Next, leaves the editor to handle
        // it itself.
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        // Passing the search icon to the dialog's click handler runs the same filter as tapping
        // the button. Returning true consumes the key action.
        dialog.onClick(dialog.img_search);
        return true;
    }
}
