/*
 * Lets the user review the evaluation items of a form template, switch templates, and return the
 * items to the caller. Items from the "evaluation" extra are grouped by problem type for one tab
 * and flattened into a searchable list for the other. Both lists hold the same item objects, so
 * the shared adapter callback redraws both together. Templates come from a requested model list,
 * and picking a different one reloads the items, after a confirmation when any item of type "0" is
 * already selected. OK finishes with result code 4 and the current list and model id.
 */
package com.galviren.yqm.ui.offline;

import callbacks.DismissDialogListener;
import callbacks.EvaluationItemCallback;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galviren.yqm.adapter.AdapterCallbacks;
import com.galviren.yqm.adapter.EvaluationAdapter;
import com.galviren.yqm.adapter.SearchResultAdapter;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.EvaluationModelResult;
import com.galviren.yqm.net.result.EvaluationResult;
import com.galviren.yqm.net.result.EvaluationTypeResult;
import com.galviren.yqm.ui.base.BaseActivity;
import com.contrarywind.view.WheelView;
import com.velvara.mobile.utility.R;
import com.mm.android.deviceaddmodule.adapter.ArrayWheelAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 表单模板选择
 */
public class InspectionTemplateActivity extends BaseActivity {

    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.img_close)
    ImageView img_close;
    @BindView(R.id.rl_evaluation)
    RecyclerView rl_evaluation;
    @BindView(R.id.rl_search)
    RecyclerView rl_search;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_model)
    TextView tv_model;
    @BindView(R.id.tv_level)
    TextView tv_level;
    @BindView(R.id.view_level)
    View view_level;
    @BindView(R.id.tv_question)
    TextView tv_question;
    @BindView(R.id.ll_question)
    LinearLayout ll_question;
    @BindView(R.id.view_question)
    View view_question;
    /**
     * Root items from the "evaluation" extra; groupEvaluations iterates it without a null check,
     * so the extra must be present, and tv_ok sends this same list back.
     */
    public List<EvaluationResult> evaluationList;
    /**
     * Starts as the "modelId" extra; loadEvaluations overwrites it, and tv_ok returns it under the
     * key "ModelId".
     */
    public String modelId;
    public EvaluationAdapter evaluationAdapter;
    public SearchResultAdapter searchAdapter;
    /**
     * Rebuilt by groupEvaluations as up to three groups in the fixed order "2", "1", "0", holding
     * the same item objects as evaluationList.
     */
    public ArrayList<EvaluationTypeResult> typeResults = new ArrayList<>();
    /**
     * Final and cleared in place on each grouping, so the same instance is handed to searchAdapter
     * every time.
     */
    public final ArrayList<EvaluationResult> flatItems = new ArrayList<>(); // itemType 为 0 的评估项扁平列表
    /**
     * "0" shows the grouped list, and any other value shows the search panel; onClick only ever
     * sets "0" or "1".
     */
    public String currentTab = "0";

    /**
     * Template options for the picker; showModelPicker requests them instead of opening the dialog
     * while this list is empty.
     */
    public List<EvaluationModelResult.DataBean.ContentBean> models = new ArrayList<>();
    public static final int DEFAULT_INDEX = 0;
    /**
     * Position in models of the template currently applied; the picker preselects it and treats
     * choosing it again as no change.
     */
    public int selectedModelIndex = DEFAULT_INDEX;
    @Override
    public final int getLayoutId() {
        return R.layout.activity_inspection_template;
    }

    @Override
    public final void initViews() {
        ButterKnife.bind(this);
        Intent intent = getIntent();
        evaluationList = (List<EvaluationResult>) intent.getSerializableExtra("evaluation");
        modelId = intent.getStringExtra("modelId");
        tv_title.setText(R.string.string_action_evaluation);
        // Shared by both adapters: because the grouped and flat lists contain the same item
        // objects, a change made through either list is redrawn in both.
        AdapterCallbacks.Callback listener = new AdapterCallbacks.Callback() {
            @Override
            public void onItemClick(EvaluationResult item) {
            }

            @Override
            public void onDataChanged() {
                refreshAdapters();
            }
        };
        evaluationAdapter = new EvaluationAdapter(listener);
        rl_evaluation.setLayoutManager(new LinearLayoutManager(this));
        rl_evaluation.setFocusable(false);
        rl_evaluation.setAdapter(evaluationAdapter);
        searchAdapter = new SearchResultAdapter(listener);
        rl_search.setLayoutManager(new LinearLayoutManager(this));
        rl_search.setAdapter(searchAdapter);
        et_search.setHint(R.string.string_evaluation_search);
        groupEvaluations();
        showLoading();
        // Requests the template list; the picker path passes "2" to ModelLoadCallback instead of
        // "1".
        RetrofitManager.instance(true).evaluationModel("1").enqueue(new ModelLoadCallback(this, "1"));
    }

    /**
     * Static helper that shows the loading state and records the new modelId first, so a later OK
     * returns it, then requests that template's items with EvaluationItemCallback.
     */
    public static void loadEvaluations(InspectionTemplateActivity activity, String modelId) {
        activity.showLoading();
        activity.modelId = modelId;
        RetrofitManager.instance(true).evaluationItem(modelId).enqueue(new EvaluationItemCallback(activity));
    }

    /**
     * Sorts each root item by problem type and collects every item of type "0" down to grandchild
     * depth; deeper levels are not visited. Example: roots with problem types "1", null and "2"
     * give typeResults [group "2", group "1", group "0"], since a null or unknown type falls into
     * the "0" group. Every item's getChildren must be non-null.
     */
    public final void groupEvaluations() {
        typeResults = new ArrayList<>();
        ArrayList<EvaluationResult> oneResults = new ArrayList<>();
        ArrayList<EvaluationResult> twoResults = new ArrayList<>();
        ArrayList<EvaluationResult> zeroResults = new ArrayList<>();

        // Cleared so that a repeated call starts from an empty flat list instead of appending
        // duplicates.
        flatItems.clear();

        for (EvaluationResult result : evaluationList) {
            if ("1".equals(result.getProblemType())) {
                oneResults.add(result);
            } else if ("2".equals(result.getProblemType())) {
                twoResults.add(result);
            } else {
                zeroResults.add(result);
            }

            // 如果 itemType == 0，加入扁平列表
            if ("0".equals(result.getItemType())) {
                flatItems.add(result);
            }

            // 处理子级
            for (EvaluationResult child : result.getChildren()) {
                if ("0".equals(child.getItemType())) {
                    flatItems.add(child);
                }
                // 处理孙子级
                for (EvaluationResult grandChild : child.getChildren()) {
                    if ("0".equals(grandChild.getItemType())) {
                        flatItems.add(grandChild);
                    }
                }
            }
        }

        // 按分类收集结果
        if (!twoResults.isEmpty()) {
            // Empty groups get no entry, so typeResults holds between zero and three groups.
            typeResults.add(new EvaluationTypeResult("2", twoResults));
        }
        if (!oneResults.isEmpty()) {
            typeResults.add(new EvaluationTypeResult("1", oneResults));
        }
        if (!zeroResults.isEmpty()) {
            typeResults.add(new EvaluationTypeResult("0", zeroResults));
        }

        evaluationAdapter.setNewData(typeResults);
        searchAdapter.setNewData(flatItems);
        updateTabs();
    }

    public final void refreshAdapters() {
        evaluationAdapter.notifyDataSetChanged();
        searchAdapter.notifyDataSetChanged();
    }

    /**
     * Leaving the grouped tab clears the search text and keyword, so the search panel always opens
     * on the unfiltered flat list; returning to the grouped tab leaves the search state as it is.
     */
    public final void updateTabs() {
        // 更新Tab显示状态
        if ("0".equals(currentTab)) {
            rl_evaluation.setVisibility(View.VISIBLE);
            ll_question.setVisibility(View.GONE);
            view_level.setVisibility(View.VISIBLE);
            view_question.setVisibility(View.GONE);
            tv_level.setTextColor(getResources().getColor(R.color.colorPrimary));
            tv_question.setTextColor(getResources().getColor(R.color.gray_666));
        } else {
            et_search.setText("");
            searchAdapter.keyword = "";
            searchAdapter.notifyDataSetChanged();

            rl_evaluation.setVisibility(View.GONE);
            ll_question.setVisibility(View.VISIBLE);
            view_level.setVisibility(View.GONE);
            view_question.setVisibility(View.VISIBLE);
            tv_level.setTextColor(getResources().getColor(R.color.gray_666));
            tv_question.setTextColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    /**
     * Hides the soft keyboard tied to the search field's window and drops the field's focus; it
     * runs before every tab switch and search.
     */
    public final void hideKeyboard() {
        InputMethodManager inputManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(et_search.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        et_search.clearFocus();
    }

    /**
     * The ids are those the view binding sets listeners on: back, the level and question tabs,
     * clear, search, the template row, and tv_ok from the device-add module's R class.
     */
    @OnClick({R.id.btn_back, R.id.ll_level, R.id.ll_evaluation, R.id.img_close, R.id.img_search, R.id.ll_model, com.mm.android.deviceaddmodule.R.id.tv_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.ll_level:
                hideKeyboard();
                currentTab = "0";
                updateTabs();
                break;
            case R.id.ll_evaluation:
                hideKeyboard();
                currentTab = "1";
                updateTabs();
                break;
            case R.id.img_close:
                hideKeyboard();
                et_search.setText("");
                searchAdapter.keyword = et_search.getText().toString().trim();
                searchAdapter.notifyDataSetChanged();
                break;
            case R.id.img_search:
                hideKeyboard();
                // 点击搜索按钮时才触发搜索
                searchAdapter.keyword = et_search.getText().toString().trim();
                searchAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_model:
                // 获取模板数据
               showModelPicker("1");
                break;
            // Returns with result code 4; the caller reads the list under "evaluation" and the
            // model id under "ModelId", with a capital M, unlike the incoming "modelId" extra.
            case com.mm.android.deviceaddmodule.R.id.tv_ok:
                Intent intent = new Intent();
                intent.putExtra("evaluation", (Serializable) evaluationList);
                intent.putExtra("ModelId", modelId);
                setResult(4, intent);
                finish();
                break;
        }
    }

    /**
     * With no templates loaded, upload type "1" requests the list and returns without a dialog,
     * and any other type only shows a toast; the dialog opens only when models is non-empty.
     */
    public final void showModelPicker(String uploadType) {
        // 如果模板数据为空，加载模板数据
        if (models.isEmpty()) {
            if ("1".equals(uploadType)) {
                showLoading();
                RetrofitManager.instance(true).evaluationModel("1").enqueue(new ModelLoadCallback(this, "2"));
            } else {
                toast(getString(R.string.string_no_model));
            }
            return;
        }
        final Dialog dialog;
        LayoutInflater inflater = LayoutInflater.from(this);
        // Reuses the city-selection layout; its wheel lists template names in the same order as
        // models, so a wheel position is also an index into models.
        View dialogView = inflater.inflate(R.layout.dialog_devbind_select_city, null, false);
        dialog = new Dialog(this, R.style.LightDialog);
        dialog.setContentView(dialogView);

        TextView tvCancel = dialogView.findViewById(R.id.tv_cancel);
        TextView tvOk = dialogView.findViewById(R.id.tv_confirm);
        final WheelView wheelView = dialogView.findViewById(R.id.wv_cities);
        wheelView.setCyclic(false);
        wheelView.setTextSize(18.0F);
        List<String> cityNames = new ArrayList<>();
        for (int i = 0; i < this.models.size(); i++) {
            cityNames.add(this.models.get(i).getModelName());
        }
        wheelView.setCurrentItem(selectedModelIndex);
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<>(cityNames);
        wheelView.setAdapter(adapter);

        tvCancel.setOnClickListener(v -> dialog.dismiss());
        tvOk.setOnClickListener(v -> {
            // Choosing the template that is already applied just closes the dialog without
            // reloading anything.
            if (this.selectedModelIndex == wheelView.getCurrentItem()) {
                dialog.dismiss();
                return;
            }

            // Counts selected items of type "0" over the same three levels that groupEvaluations
            // walks. Example: one selected root and one selected grandchild, both of type "0",
            // give 2, so the switch needs confirmation.
            int totalCount = 0;
            for (int i = 0; i < evaluationList.size(); i++) {
                EvaluationResult oneItem = evaluationList.get(i);
                if (oneItem.isSelect() && "0".equals(oneItem.getItemType())) {
                    totalCount += 1;
                }
                for (int j = 0; j < oneItem.getChildren().size(); j++) {
                    EvaluationResult twoItem = oneItem.getChildren().get(j);
                    if (twoItem.isSelect() && "0".equals(twoItem.getItemType())) {
                        totalCount += 1;
                    }
                    for (int k = 0; k < twoItem.getChildren().size(); k++) {
                        EvaluationResult threeItem = twoItem.getChildren().get(k);
                        if (threeItem.isSelect() && "0".equals(threeItem.getItemType())) {
                            totalCount += 1;
                        }
                    }
                }
            }
            if (totalCount > 0) {
                // Captured now because the wheel dialog is dismissed below while the confirmation
                // dialog stays open and still needs the chosen position.
                final int sureIndex = wheelView.getCurrentItem();
                LayoutInflater confirmInflater = LayoutInflater.from(this);
                View confirmView = confirmInflater.inflate(R.layout.dialog_checkin_notify, null, false);
                final Dialog confirmDialog = new Dialog(this, R.style.LightDialog);
                confirmDialog.setContentView(confirmView);

                TextView cancelTextView = confirmView.findViewById(R.id.tv_cancel);
                TextView confirmTextView = confirmView.findViewById(com.mm.android.deviceaddmodule.R.id.tv_ok);
                TextView contentTextView = confirmView.findViewById(R.id.tv_content);
                contentTextView.setText(R.string.string_cancel_model);
                cancelTextView.setOnClickListener(new DismissDialogListener(confirmDialog));
                // The confirmation listener receives this activity, the chosen index and its own
                // dialog; the index is not applied here.
                confirmTextView.setOnClickListener(new ModelSwitchConfirmListener(this, sureIndex, confirmDialog));
                Window confirmWindow = confirmDialog.getWindow();
                confirmWindow.setGravity(Gravity.CENTER);
                confirmWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                confirmDialog.show();
            } else {
                // With no selected items, the index is stored before it is used to pick both the
                // template id to load and the name to show.
                this.selectedModelIndex = wheelView.getCurrentItem();
                loadEvaluations(this, models.get(this.selectedModelIndex).getEvaluationModelId());
                tv_model.setText(models.get(selectedModelIndex).getModelName());
            }
            // Runs in both branches, so the wheel dialog always closes on OK while any
            // confirmation dialog stays open.
            dialog.dismiss();
        });

        wheelView.getCurrentItem();
        Window window = dialog.getWindow();
        // Shown as a full-width panel anchored to the bottom of the screen.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }
}
