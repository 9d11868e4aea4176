/*
 * Shows the items of an evaluation template as a scrolling list with a tab bar and a breadcrumb
 * path, and lets the user switch templates or open item details before returning. Items passed in
 * through the "evaluation" extra are kept on the first template load. EvaluationFlowData holds the
 * current item list and template and supplies the first-level entries and tab entries.
 * loadModelItems fetches a template's items into flowData and calls initData, which refreshes the
 * views from it. OK finishes with result code 4, the item list and the model id.
 */
package com.galviren.yqm.ui.offline;

import callbacks.ModelListCallback;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galviren.yqm.adapter.ActivityActionCallback;
import com.galviren.yqm.adapter.AdapterCallbacks;
import com.galviren.yqm.adapter.EvaluationItemDecoration;
import com.galviren.yqm.adapter.TopBarAdapter;
import com.galviren.yqm.adapter.TopLayoutManager;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.EvaluationModelResult;
import com.galviren.yqm.net.result.EvaluationResult;
import com.galviren.yqm.net.result.ModelItemDetailResult;
import com.galviren.yqm.ui.PortraitChooseTimeListener;
import com.galviren.yqm.ui.base.BaseActivity;
import com.galviren.yqm.ui.evaluation.EvaluationFlowData;
import com.galviren.yqm.tools.EvaluationUtils;
import com.mm.android.deviceaddmodule.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import listener.ConfirmListener;
import adapters.EvaluationListAdapter;
import dialogs.EvaluationDetailDialog;
import k2.ModelSelectDialog;

/**
 * 离线评估对象管理（中间页面）
 */
public class InspectionTemplateActivity2 extends BaseActivity {

    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.rl_evaluation)
    RecyclerView rl_evaluation;
    @BindView(R.id.rl_top_bar)
    RecyclerView rl_top_bar;
    @BindView(R.id.rl_search)
    RecyclerView rl_search;
    @BindView(R.id.tv_template)
    TextView tv_template;
    @BindView(R.id.tv_crumbs)
    TextView tv_crumbs;

    /**
     * Replaced from flowData by initData; tv_ok returns whatever it holds at that moment.
     */
    public List<EvaluationResult> evaluationList;
    public String modelId;
    public EvaluationListAdapter evaluationAdapter;
    /**
     * First-level entries shown in rl_evaluation; updateCrumbs and showEvaluationList use list
     * positions to index into it.
     */
    public List<EvaluationResult> oneLevelList;

    public ModelItemDetailResult.ModelBean modelBean;
    public List<EvaluationModelResult.DataBean.ContentBean> models = new ArrayList<>();

    public static final int DEFAULT_INDEX = 0;
    /**
     * Preselected position handed to the template dialog.
     */
    public int currentPosition = DEFAULT_INDEX;

    /**
     * True only when a non-empty list arrived with the intent; loadModelItems keeps that list on
     * its first success and then sets this to false.
     */
    public boolean hasEvaluations;
    public EvaluationFlowData flowData;
    public TopLayoutManager layoutManager;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_inspection_template2;
    }

    @Override
    public final void initViews() {
        ButterKnife.bind(this);
        Intent intent = getIntent();
        evaluationList = (List<EvaluationResult>) intent.getSerializableExtra("evaluation");
        modelId = intent.getStringExtra("modelId");
        hasEvaluations = evaluationList != null && !evaluationList.isEmpty();
        flowData = new EvaluationFlowData();
        if (hasEvaluations){
            flowData.setEvaluationList(evaluationList);
        }

        showLoading();
        RetrofitManager.instance(true).evaluationModel("1").enqueue(new ModelListCallback(this));

        // The adapter is created and attached right away, but the layout manager is only set once
        // initData has data.
        evaluationAdapter = new EvaluationListAdapter(itemListener);
        rl_evaluation.addItemDecoration(new EvaluationItemDecoration(this));
        rl_evaluation.setAdapter(evaluationAdapter);

        rl_top_bar.setAdapter(topTabAdapter);
        et_search.setHint(R.string.string_evaluation_search);
    }

    /**
     * 获取模板下级对象
     * @param modelId 模板ID
     */
    public final void loadModelItems(String modelId) {
        // Success needs a successful result with a non-empty item list; otherwise a toast is shown
        // and flowData stays unchanged. On success the template bean is always replaced, while the
        // item list is replaced only when hasEvaluations is false.
        showLoading();
        RetrofitManager.instance(true).modelItem(modelId).enqueue(new RetrofitManager.SimpleCallback() {
            @Override
            public void onResponseSuccess(Object data) {
                BaseCodeResult<ModelItemDetailResult> result = (BaseCodeResult<ModelItemDetailResult>) data;
                dismissLoading();
                // 刷新评估项数据
                if (result.isSuccess() && result.getData().getItemList() != null && !result.getData().getItemList().isEmpty()) {
                    // 已传入评估数据时首次加载保留原数据，切换模板时更新一级问题
                    if (!hasEvaluations) {
                        // 赋值一级问题
                        flowData.setEvaluationList(result.getData().getItemList());
                    }
                    // 赋值模板
                    flowData.setModelBean(result.getData().getModel());
                    // Cleared after the first success, so any later template load overwrites the
                    // item list.
                    hasEvaluations = false;
                    initData();
                } else {
                    toast(getString(R.string.string_empty_evaluation));
                }
            }

            @Override
            public void onResponseFailure(String message) {
                super.onResponseFailure(message);
                dismissLoading();
                // An empty or null message falls back to a generic unknown-error text.
                String msg = TextUtils.isEmpty(message) ? getString(R.string.string_unknown_error) : message;
                toast(msg);
            }
        });
    }

    @Override
    public final void initData() {
        modelBean = flowData.getModelBean();
        evaluationList = flowData.getEvaluationList();
        if (evaluationList != null && !evaluationList.isEmpty() && modelBean != null) {
            modelId = flowData.getModelBean().getEvaluationModelId();
            tv_template.setText(modelBean.getModelName());

            oneLevelList = flowData.getOneLevelProblemEvaluations();
            evaluationAdapter.setNewData(oneLevelList);

            List<EvaluationResult> results = flowData.getTopLevelTabs();
            topTabAdapter.setData(results);

            layoutManager = new TopLayoutManager();
            rl_evaluation.setLayoutManager(layoutManager);
            rl_evaluation.addOnScrollListener(new EvaluationScrollListener(this));

            topTabAdapter.selectListener = new ActivityActionCallback(5, this);
            int currentPosition = 0; // 默认选中顶级模型
            updateCrumbs(currentPosition);
        }
    }

    @OnClick({R.id.tv_template, R.id.tv_crumbs, R.id.img_search, R.id.tv_ok})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.tv_template: // 选择模板
                showModelDialog();
                break;
            case R.id.tv_crumbs: // 选择评估项
                showEvaluationList();
                break;
            case R.id.img_search: // 搜索
                // 收起键盘
                hideKeyboard();
                et_search.getText().toString();
                break;
            case R.id.tv_ok: // 保存评估数据并返回
                Intent intent = new Intent();
                intent.putExtra("evaluation", (Serializable) evaluationList);
                intent.putExtra("ModelId", modelId);
                // Same result contract as the template picker: code 4, with keys "evaluation" and
                // "ModelId".
                setResult(4, intent);
                finish();
                break;
        }
    }

    private void showModelDialog() {
        // 显示模板选择框
        ModelSelectDialog dialog = new ModelSelectDialog(this);
        dialog.selectListener = new PortraitChooseTimeListener(this);
        String title = getString(R.string.string_select_model);
        // models is passed as it is, even while it is still empty.
        dialog.showModels(models, title, currentPosition < models.size() ? models.get(currentPosition) : null);
        hideKeyboard();
    }

    private void showEvaluationList() {
        // Until initData has filled oneLevelList there is nothing to show, so only the keyboard is
        // hidden.
        if (oneLevelList == null || oneLevelList.isEmpty()) {
            hideKeyboard();
            return;
        }
        // layoutManager is assigned in initData right after oneLevelList, so the guard above
        // ensures it is set; its top position picks which entry's details open.
        int position = layoutManager.getTopPosition();
        EvaluationResult result = oneLevelList.get(position);
        EvaluationDetailDialog dialog = new EvaluationDetailDialog(this);
        dialog.show(result, flowData.getEvaluationList());
        dialog.listener = new ConfirmListener(4, this);
        hideKeyboard();
    }

    /**
     * 一级标题栏适配器
     */
    public final TopBarAdapter topTabAdapter  = new TopBarAdapter();

    /**
     * 在当前列表中找到指定评估项并滚动到位置
     */
    public final void scrollToEvaluation(EvaluationResult evaluationResult) {
        // Maps the item to its root entry and scrolls there; a null root, or one not found by
        // evaluationAdapter.getData().indexOf, leaves the list where it is.
        EvaluationResult targetResult = EvaluationUtils.findResultByItem(evaluationResult);
        int targetPosition;
        if (targetResult == null) {
            targetPosition = -1;
        } else {
            targetPosition = evaluationAdapter.getData().indexOf(targetResult);
        }
        if (targetPosition < 0) {
            return;
        }
        rl_evaluation.smoothScrollToPosition(targetPosition);
    }

    public final void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(et_search.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        et_search.clearFocus();
    }

    /**
     * position must be a valid index into oneLevelList. Example: a full path "/Safety/Fire/Exits/"
     * becomes "Safety > Fire > Exits".
     */
    public final void updateCrumbs(int position) {
        // 更新检索面包屑显示
        if (oneLevelList != null && !oneLevelList.isEmpty()) {
            EvaluationResult result = oneLevelList.get(position);
            String crumbs = result.getFullPath();
            // Strips one leading and one trailing slash before the separators are replaced, so no
            // empty segment appears at either end.
            crumbs = crumbs.replaceAll("^/|/$", "");
            crumbs = crumbs.replaceAll("/", " > ");
            tv_crumbs.setText(crumbs);
        } else {
            tv_crumbs.setText("");
        }
    }

    /**
     * Item taps open the item's detail page; data changes redraw the tab bar and hide the
     * keyboard.
     */
    public final AdapterCallbacks.Callback itemListener = new AdapterCallbacks.Callback() {
        @Override
        public void onItemClick(EvaluationResult item) {
            item.showItemDetailPage(item, InspectionTemplateActivity2.this);
        }

        @Override
        public void onDataChanged() {
            topTabAdapter.notifyDataSetChanged();
            hideKeyboard();
        }
    };
}
