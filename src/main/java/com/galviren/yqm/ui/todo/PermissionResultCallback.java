/*
 * Receives the permission result for one tapped item. When permissions are granted, it prepares
 * the app directories if needed, reads the item at the stored position and starts
 * InspectionRecordActivity with it as "DATA". When they are denied, it passes the fragment's
 * context and the denial kind to EvaluationUtils.
 */
package com.galviren.yqm.ui.todo;

import android.content.Intent;

import com.galviren.yqm.net.result.MonitorRecordResult;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.tools.EvaluationUtils;
import com.galviren.yqm.tools.FileUtils;
import com.galviren.yqm.tools.PermissionHelper;
import com.galviren.yqm.ui.rectification.InspectionRecordActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;

public final class PermissionResultCallback implements PermissionHelper.PermissionCallback {
  public final ItemClickListener itemClickListener;
  public final BaseQuickAdapter adapter;
  public final int position;

  public PermissionResultCallback(ItemClickListener itemClickListener, BaseQuickAdapter adapter, int position) {
    this.itemClickListener = itemClickListener;
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public final void onGranted() {
    // dirsReady is a shared static flag, so ensureAppDirs is called again on each grant until it first
    // returns true.
    if (!AppConfig.dirsReady) {
      AppConfig.dirsReady = FileUtils.ensureAppDirs(itemClickListener.fragment.getContext());
    }
    // The position was captured when the item was tapped, so the adapter must still hold a
    // ContentBean at that position when this callback runs.
    MonitorRecordResult.ContentBean contentBean = ((MonitorRecordResult.ContentBean) adapter.getItem(position));
    Intent intent = new Intent(itemClickListener.fragment.getContext(), InspectionRecordActivity.class);
    intent.putExtra("DATA", contentBean);
    intent.putExtra("status", (String) null);
    itemClickListener.fragment.startActivity(intent);
  }

  @Override
  public final void onDenied(boolean isPermissionCompletelyDenied) {
    EvaluationUtils.showPermissionDeniedDialog(itemClickListener.fragment.getContext(), isPermissionCompletelyDenied);
  }

}
