/*
 * Closes the given confirm dialog when its action is tapped, doing nothing else.
 */
package com.galviren.yqm.ui.installationAudit;

import com.qmuiteam.qmui.widget.dialog.b_2;

import dialog.ConfirmDialog;

public final class DismissListener implements b_2.a_2 {
    @Override
    public final void b(ConfirmDialog dialog, int index) {
        dialog.dismiss();
    }
}
