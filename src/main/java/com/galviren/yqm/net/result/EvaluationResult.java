/*
 * Represents one evaluation item as a tree node. It holds the item's name, description, three
 * score levels, chosen result and remark, and its children list nests further EvaluationResult
 * nodes. Next to the item data it keeps view state such as open, select, tab selection and
 * category depth. Two methods build bottom-anchored dialogs from it: showBottomDialog offers
 * attachment sources depending on openStatus and a permission check, and showItemDetailPage shows
 * one item's text, scores, problem type and previewable attachments. Both dialogs are already
 * showing before their views are filled or wired.
 */
package com.galviren.yqm.net.result;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galviren.yqm.adapter.AttachmentAdapter;
import com.galviren.yqm.net.body.CaptureImageBody;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.tools.GlideEngine;
import com.galviren.yqm.ui.WatermarkCameraActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class EvaluationResult implements Serializable{

  /**
   * Set to true by showBottomDialog on every call; no code in this class sets it back to false.
   */
  private boolean attachedFileVisible;
  //记录态
  private boolean isRecording;

  private String companyId;
  private String createBy;
  private String createTime;
  private String evaluationItemId;
  private String modelId;
  private String pid;
  private String remark;
  /**
   * A primitive float, so an unset score reads 0.0f, not null.
   */
  private float score;
  private String updateBy;
  private String updateTime;

  private boolean select = false;
  //是否问题
  private String problemType;
  //是否合格
  private String isQualified = "-1";
  //是否待定
  private String undetermined;
  /**
   * Starts as "1"; setChannelNo can replace it with any string or with null.
   */
  private String channelNo = "1";
  private boolean open = true;
  private boolean isAllQualified;
  private String fullPath = "";
  //截图 抓拍
  private List<CaptureImageBody> captureList = new ArrayList<>();
  /**
   * This list and captureList start empty, but their setters can replace them with null or with a
   * list shared with the caller.
   */
  private List<WebAttachValue> attachList = new ArrayList<>();
  //是否可以操作
  private boolean operable = true;


  /**
   * Returns the stored string as it is, null included, despite the "is" prefix. The null fallback
   * used by isQualified is not applied here.
   */
  public String isUndetermined() {
    return undetermined;
  }

  public void setUndetermined(String undetermined) {
    this.undetermined = undetermined;
  }

  /**
   * Maps a null status to "-1", the same value the field starts with, so the result is never null:
   * after setQualified(null) this still returns "-1".
   */
  public String isQualified() {
    if (isQualified == null) {
      return "-1";
    }
    return isQualified;
  }

  public boolean isTopLevelTabSelected() {
    return isTopLevelTabSelected;
  }

  public boolean isSecondLevelTabSelected() {
    return isSecondLevelTabSelected;
  }

  public void setTopLevelTabSelected(boolean topLevelTabSelected) {
    isTopLevelTabSelected = topLevelTabSelected;
  }

  public void setSecondLevelTabSelected(boolean secondLevelTabSelected) {
    isSecondLevelTabSelected = secondLevelTabSelected;
  }

  /**
   * Both tab flags are primitives, so they read false until their setters are called.
   */
  private boolean isTopLevelTabSelected;
  private boolean isSecondLevelTabSelected;

  public int getItemCategoryDeep() {
    return itemCategoryDeep;
  }

  public void setItemCategoryDeep(int itemCategoryDeep) {
    this.itemCategoryDeep = itemCategoryDeep;
  }

  public boolean isFirstCategoryChild() {
    return isFirstCategoryChild;
  }

  /**
   * Starts at 0 until setItemCategoryDeep is called.
   */
  private int itemCategoryDeep;
  private boolean isFirstCategoryChild;

  public void setFirstCategoryChild(boolean firstCategoryChild) {
    isFirstCategoryChild = firstCategoryChild;
  }

  public String getFullPath() {
    return fullPath;
  }

  public void setFullPath(String fullPath) {
    this.fullPath = fullPath;
  }

  public List<CaptureImageBody> getCaptureList() {
    return captureList;
  }

  public void setCaptureList(List<CaptureImageBody> captureList) {
    this.captureList = captureList;
  }

  public List<WebAttachValue> getAttachList() {
    return attachList;
  }

  public void setAttachList(List<WebAttachValue> attachList) {
    this.attachList = attachList;
  }

  public boolean isAttachedFileVisible() {
    return attachedFileVisible;
  }

  public void setAttachedFileVisible(boolean attachedFileVisible) {
    this.attachedFileVisible = attachedFileVisible;
  }

  public String getChannelNo() {
    return channelNo;
  }

  public void setChannelNo(String channelNo) {
    this.channelNo = channelNo;
  }

  //评价项备注
  private String description;
  //评价项名称
  private String itemName;
  //合格分数
  private float scorePass;
  //是问题是的分数
  private float scoreFail;
  //不合格分数
  private float scoreImproper;

  /**
   * Starts empty. getChildren returns this same list object rather than a copy, so adding to the
   * returned list changes this node's children.
   */
  private List<EvaluationResult> children = new ArrayList<>();
  /**
   * Unlike children, captureList and attachList, this list starts null and stays null until
   * setItemAttachList is called; showItemDetailPage reads it as it is.
   */
  private List<EvaluationModelItemAttach> itemAttachList;

  private boolean remarkEtVisible = false; // 备注是否显示

  private String firstItem;
  private String secondItem;
  private String thirdItem;

  private String monitorDeviceId;

  private String scoreType;

  public String getItemType() {
    return itemType;
  }

  public void setItemType(String itemType) {
    this.itemType = itemType;
  }

  //评价项类型
  private String itemType;

  public String getAncestors() {
    return ancestors;
  }

  public void setAncestors(String ancestors) {
    this.ancestors = ancestors;
  }

  private String ancestors;

  public boolean isRemarkEtVisible() {
    return remarkEtVisible;
  }

  public void setRemarkEtVisible(boolean remarkEtVisible) {
    this.remarkEtVisible = remarkEtVisible;
  }

  public boolean isSelect() {
    return select;
  }

  public void setSelect(boolean select) {
    this.select = select;
  }

  public boolean isOpen() {
    return open;
  }

  public void setOpen(boolean open) {
    this.open = open;
  }

  public String getFirstItem() {
    return firstItem;
  }

  public void setFirstItem(String firstItem) {
    this.firstItem = firstItem;
  }

  public String getSecondItem() {
    return secondItem;
  }

  public void setSecondItem(String secondItem) {
    this.secondItem = secondItem;
  }

  public String getThirdItem() {
    return thirdItem;
  }

  public void setThirdItem(String thirdItem) {
    this.thirdItem = thirdItem;
  }

  public List<EvaluationModelItemAttach> getItemAttachList() {
    return itemAttachList;
  }

  public List<EvaluationResult> getChildren() {
    return children;
  }

  public String getItemName() {
    return itemName;
  }

  public void setItemName(String itemName) {
    this.itemName = itemName;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public float getScorePass() {
    return scorePass;
  }

  public void setScorePass(float scorePass) {
    this.scorePass = scorePass;
  }

  public float getScoreFail() {
    return scoreFail;
  }

  public void setScoreFail(float scoreFail) {
    this.scoreFail = scoreFail;
  }

  public float getScoreImproper() {
    return scoreImproper;
  }

  public void setScoreImproper(float scoreImproper) {
    this.scoreImproper = scoreImproper;
  }

  public void setItemAttachList(
      List<EvaluationModelItemAttach> itemAttachList) {
    this.itemAttachList = itemAttachList;
  }

  public void setChildren(List<EvaluationResult> children) {
    this.children = children;
  }

  public String getCompanyId() {
    return companyId;
  }

  public void setCompanyId(String companyId) {
    this.companyId = companyId;
  }

  public String getCreateBy() {
    return createBy;
  }

  public void setCreateBy(String createBy) {
    this.createBy = createBy;
  }

  public String getCreateTime() {
    return createTime;
  }

  public void setCreateTime(String createTime) {
    this.createTime = createTime;
  }

  public String getEvaluationItemId() {
    return evaluationItemId;
  }

  public void setEvaluationItemId(String evaluationItemId) {
    this.evaluationItemId = evaluationItemId;
  }

  public String getModelId() {
    return modelId;
  }

  public void setModelId(String modelId) {
    this.modelId = modelId;
  }

  public String getPid() {
    return pid;
  }

  public void setPid(String pid) {
    this.pid = pid;
  }

  public String getRemark() {
    return remark;
  }

  public void setRemark(String remark) {
    this.remark = remark;
  }

  public float getScore() {
    return score;
  }

  public void setScore(float score) {
    this.score = score;
  }

  public String getUpdateBy() {
    return updateBy;
  }

  public void setUpdateBy(String updateBy) {
    this.updateBy = updateBy;
  }

  public String getUpdateTime() {
    return updateTime;
  }

  public void setUpdateTime(String updateTime) {
    this.updateTime = updateTime;
  }

  public void setQualified(String isQualified) {
    this.isQualified = isQualified;
  }

  public String getProblemType() {
    return problemType;
  }

  public void setProblemType(String problemType) {
    this.problemType = problemType;
  }

  public String getMonitorDeviceId() {
    return monitorDeviceId;

  }

  public void setMonitorDeviceId(String monitorDeviceId) {
    this.monitorDeviceId = monitorDeviceId;
  }

  public boolean isRecording() {
    return isRecording;
  }

  public void setRecording(boolean recording) {
    isRecording = recording;
  }

  public String getScoreType() {
    return scoreType;
  }

  public void setScoreType(String scoreType) {
    this.scoreType = scoreType;
  }

  public boolean isAllQualified() {
    return isAllQualified;
  }

  public void setAllQualified(boolean allQualified) {
    isAllQualified = allQualified;
  }

  public boolean isOperable() {
    return operable;
  }

  public void setOperable(boolean operable) {
    this.operable = operable;
  }

  /**
   * An attachment record of a model item. showItemDetailPage passes its url to the preview.
   */
  public static class EvaluationModelItemAttach implements Serializable {

    private String companyId;
    private String id;
    private String itemId;
    private String modelId;
    private String type;
    private String url;

    public String getCompanyId() {
      return companyId;
    }

    public void setCompanyId(String companyId) {
      this.companyId = companyId;
    }

    public String getId() {
      return id;
    }

    public void setId(String id) {
      this.id = id;
    }

    public String getItemId() {
      return itemId;
    }

    public void setItemId(String itemId) {
      this.itemId = itemId;
    }

    public String getModelId() {
      return modelId;
    }

    public void setModelId(String modelId) {
      this.modelId = modelId;
    }

    public String getType() {
      return type;
    }

    public void setType(String type) {
      this.type = type;
    }

    public String getUrl() {
      return url;
    }

    public void setUrl(String url) {
      this.url = url;
    }

  }

  /**
   * Builds and shows the dialog for choosing an attachment source, and returns it already visible.
   * When openStatus is "2" or "3", the watermark camera and the local picker stay and capture and
   * recording are hidden. Any other openStatus, null included, hides the watermark camera and
   * shows capture and recording only when AppConfig.hasPermission("PAMD00000002") is true. The
   * local picker is hidden whenever modelBean.getLocalAlbum() is "1", whatever openStatus is.
   */
  public Dialog showBottomDialog(Fragment fragment, String openStatus, ModelItemDetailResult.ModelBean modelBean) {
    // 设置是否显示附件按钮
    setAttachedFileVisible(true);
    // requireContext throws IllegalStateException if the fragment is not attached, so call this
    // method only while it is attached.
    Context context = fragment.requireContext();
    View contentView = LayoutInflater.from(context).inflate(2131493053, null, false);
    final Dialog bottomSheetDialog = new Dialog(context, 2131952985);
    bottomSheetDialog.setContentView(contentView);
    Window localWindow = bottomSheetDialog.getWindow();
    // Bottom gravity with full width and wrapped height pins the dialog along the bottom edge as a
    // sheet.
    localWindow.setGravity(Gravity.BOTTOM);
    localWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    bottomSheetDialog.show();

    TextView tvCapture = contentView.findViewById(2131297154);
    TextView tvWater = contentView.findViewById(2131297137);
    TextView tvLocal = contentView.findViewById(2131297076);
    View captureLayout = contentView.findViewById(2131298243);
    TextView tvVideotape = contentView.findViewById(2131297191);

    // Output folder for picked media under the app's external cache. It is built once here and
    // captured by the local-pick listener.
    String path = context.getExternalCacheDir().getPath() + "/capture/";
    if ("1".equals(modelBean.getLocalAlbum())) {
      tvLocal.setVisibility(View.GONE);
    }

    if ("2".equals(openStatus) || "3".equals(openStatus)) {
      captureLayout.setVisibility(View.GONE);
      tvVideotape.setVisibility(View.GONE);
      tvCapture.setVisibility(View.GONE);
    } else {
      tvWater.setVisibility(View.GONE);
      // One permission gates all three capture views, so they appear or vanish together.
      captureLayout.setVisibility(AppConfig.hasPermission("PAMD00000002") ? View.VISIBLE : View.GONE);
      tvVideotape.setVisibility(AppConfig.hasPermission("PAMD00000002") ? View.VISIBLE : View.GONE);
      tvCapture.setVisibility(AppConfig.hasPermission("PAMD00000002") ? View.VISIBLE : View.GONE);
    }

    // Dismisses first, then starts the camera with request code 188. The local picker uses the
    // same code, so the fragment's result handling gets both under 188.
    tvWater.setOnClickListener(v -> {
      bottomSheetDialog.dismiss();
      //跳转到水印相机界面
      fragment.startActivityForResult(new Intent(context, WatermarkCameraActivity.class), 188);
    });

    // Opens a picker that accepts all media types, allows one selection in single mode, writes
    // output to path, and reports back under request code 188.
    tvLocal.setOnClickListener(v -> {
      bottomSheetDialog.dismiss();
      PictureSelector.create(fragment).openGallery(PictureMimeType.ofAll())
          .imageEngine(GlideEngine.INSTANCE)
          .compressSavePath(path)
          .selectionMode(PictureConfig.SINGLE)
          .maxSelectNum(1)
          .forResult(188);
    });

    // This listener and the recording one below do not use a request code: each dismisses the
    // dialog and posts a new ToCapture or ToVideotape event.
    tvCapture.setOnClickListener(v -> {
      bottomSheetDialog.dismiss();
      EventBus.getDefault().post(new ToCapture());
    });

    tvVideotape.setOnClickListener(v -> {
      bottomSheetDialog.dismiss();
      EventBus.getDefault().post(new ToVideotape());
    });

    return bottomSheetDialog;
  }

  /**
   * Every value shown is read from the evaluationResult argument, not from the receiver, so the
   * detail of any item can be shown through any instance.
   */
  public void showItemDetailPage(EvaluationResult evaluationResult, Activity context) {
    View contentView = LayoutInflater.from(context).inflate(2131493048, null, false);
    final Dialog bottomSheetDialog = new Dialog(context, 2131952985);
    bottomSheetDialog.setContentView(contentView);
    Window localWindow = bottomSheetDialog.getWindow();
    localWindow.setGravity(Gravity.BOTTOM);
    localWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    bottomSheetDialog.show();
    // This view is the only control inside the layout that closes the dialog. The method keeps no
    // reference to the dialog after it returns.
    contentView.findViewById(2131296991).setOnClickListener(v -> bottomSheetDialog.dismiss());

    TextView itemTitle = contentView.findViewById(2131297921);
    itemTitle.setText(evaluationResult.getItemName());
    TextView itemContent = contentView.findViewById(2131297920);
    TextView problemTypeTv = contentView.findViewById(2131297927);
    itemContent.setText(evaluationResult.getDescription());

    TextView validTv = contentView.findViewById(2131297924);
    // Each score is formatted to two decimals into the same string template, so 5 becomes "5.00".
    // String.format uses the default locale, so the decimal separator can be a comma.
    validTv.setText(context.getString(2131886627, String.format("%.2f", evaluationResult.getScorePass())));
    TextView invalidTv = contentView.findViewById(2131297925);
    invalidTv.setText(context.getString(2131886627, String.format("%.2f", evaluationResult.getScoreFail())));
    TextView unqualifiedTv = contentView.findViewById(2131297923);
    unqualifiedTv.setText(context.getString(2131886627, String.format("%.2f", evaluationResult.getScoreImproper())));

    // Problem type "0", "1" or "2" picks the text, background and color of the badge; any other
    // value leaves the badge as the layout defines it. Type "1" also replaces the fail-score text
    // set above, which is why the score texts must be filled before this switch.
    switch (String.valueOf(evaluationResult.getProblemType())) {
      case "0":
        problemTypeTv.setText(context.getResources().getString(2131887281));
        problemTypeTv.setBackgroundResource(2131230965);
        problemTypeTv.setTextColor(context.getResources().getColor(2131099798));
        break;
      case "1":
        problemTypeTv.setText(context.getResources().getString(2131887282));
        problemTypeTv.setBackgroundResource(2131230964);
        problemTypeTv.setTextColor(context.getResources().getColor(2131099799));
        invalidTv.setText(context.getResources().getString(2131887286));
        break;
      case "2":
        problemTypeTv.setText(context.getResources().getString(2131887283));
        problemTypeTv.setBackgroundResource(2131230961);
        problemTypeTv.setTextColor(context.getResources().getColor(2131099778));
        break;
      default:
        break;
    }

    RecyclerView attachList = contentView.findViewById(2131297544);
    AttachmentAdapter adapter = new AttachmentAdapter();
    // Clicking position N previews only that attachment: its url is wrapped in a one-element
    // LocalMedia list, so preview index 0 always points to it.
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
        List<LocalMedia> localMedia = new ArrayList<>();
        LocalMedia media = new LocalMedia();
        media.setPath(evaluationResult.getItemAttachList().get(position).getUrl());
        localMedia.add(media);
        // 预览所点击的附件
        PictureSelector.create(context).themeStyle(com.luck.picture.lib.R.style.picture_default_style).openExternalPreview(0, localMedia);
      }
    });
    attachList.setAdapter(adapter);
    // The adapter gets the same list that the click handler indexes into, so a position on screen
    // matches the entry that is previewed.
    adapter.setNewData(evaluationResult.getItemAttachList());
  }
}
