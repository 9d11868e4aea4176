/*
 * Handles a tap on a list item by asking the fragment's PermissionHelper for storage, camera and
 * phone-state permissions. The tapped adapter and position go to PermissionResultCallback, which
 * opens the record only once the result arrives.
 */
package com.galviren.yqm.ui.todo;

import android.Manifest;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public final class ItemClickListener  implements BaseQuickAdapter.OnItemClickListener {
  public final ToDoShopTourFragment fragment;

  public ItemClickListener(ToDoShopTourFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onItemClick(BaseQuickAdapter adapter, View p1, int position) {
    String[] WRITE_EXTERNAL_STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE
    };
    fragment.permissionRequester.request(new PermissionResultCallback(this, adapter, position), WRITE_EXTERNAL_STORAGE);
  }
}
