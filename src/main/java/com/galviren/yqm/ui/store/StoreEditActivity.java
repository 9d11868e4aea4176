/*
 * Edits a shop manager's phone, role and assigned stores. initData starts two requests: the
 * manager's detail and the role dictionary. The detail response seeds selectedStores with the
 * manager's current stores, all marked selected, and then calls loadStores. loadStores fetches
 * stores for the search keyword, copies selection flags from selectedStores onto the fetched list,
 * and shows either all of it or only the selected entries, depending on selectAllBox. Tapping a
 * store toggles its flag and records it in selectedStores. Saving sends the ids of every selected
 * entry in selectedStores, together with the phone and role, through updateShopManger.
 */
package com.galviren.yqm.ui.store;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galviren.yqm.adapter.RoleAdapter;
import com.galviren.yqm.adapter.ManagerStoreAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.body.SaveShopBody;
import com.galviren.yqm.net.result.RoleDictResult;
import com.galviren.yqm.net.result.ShopManagerDetailResult;
import com.galviren.yqm.net.result.ShopManagerResult;
import com.galviren.yqm.net.result.StoreListResult;
import com.galviren.yqm.ui.base.BaseActivity;
import com.mm.android.deviceaddmodule.R;

import java.util.ArrayList;
import java.util.List;

public class StoreEditActivity extends BaseActivity implements View.OnClickListener {
    public static final int NO_FLAG = 0;
    public TextView titleView;
    /**
     * Read from the Serializable extra "DATA". Its user id keys both the detail request and the
     * save body, so the extra must be present when the activity starts.
     */
    public ShopManagerResult.DataBean shopManager;
    public EditText searchInput;

    /**
     * Overwritten from searchInput by each search trigger, and again inside loadStores, so the
     * text box is what gets searched.
     */
    public String searchKeyword = "";

    /**
     * Holds every store the manager already had or the user has tapped, each with its own select
     * flag. Deselected entries stay with flag false, so saving filters on the flag. The detail
     * response replaces the whole list.
     */
    public List<StoreListResult.DataBean> selectedStores = new ArrayList<>();
    /**
     * The last server result, with the selectedStores it lacks appended when roleId is "16".
     */
    public List<StoreListResult.DataBean> storeList = new ArrayList<>();
    public RecyclerView storeListView;
    public ManagerStoreAdapter storeAdapter;
    public CheckBox selectAllBox;
    public TextView roleButton;
    public TextView saveButton;
    public TextView roleNameView;
    public TextView nameView;
    public EditText phoneInput;
    public TextView usernameView;
    public ImageView searchButton;
    public ImageView clearButton;
    public RecyclerView roleListView;
    public RoleAdapter roleAdapter;
    /**
     * Set from the manager detail. When it equals "16", loadStores sends it as the role filter and
     * merges selectedStores into the result.
     */
    public String roleId;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_store_edit;
    }

    @Override
    public final void initViews() {
        shopManager = (ShopManagerResult.DataBean) getIntent().getSerializableExtra("DATA");
        titleView = findViewById(R.id.common_title_tv);
        titleView.setText(R.string.yqm_feedback_info);
        ImageView backView = findViewById(R.id.back);
        backView.setOnClickListener(this);
        searchInput = findViewById(R.id.et_search);
        searchButton = findViewById(R.id.btn_search);
        roleNameView = findViewById(R.id.tv_role_name);
        nameView = findViewById(R.id.tv_name);
        phoneInput = findViewById(R.id.et_phone);
        storeListView = findViewById(R.id.rv_store_list);
        // The store list shows this view when the adapter is empty, for example after a search
        // with no matches while only selected stores are displayed.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view,null);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        storeListView.setLayoutManager(layoutManager);
        storeAdapter = new ManagerStoreAdapter();
        storeAdapter.setEmptyView(emptyView);
        storeListView.setAdapter(storeAdapter);
        selectAllBox = findViewById(R.id.cb_all);
        LinearLayout layout_all = findViewById(R.id.ll_all);
        layout_all.setOnClickListener(this);
        roleButton = findViewById(R.id.btn_change_role);
        roleButton.setOnClickListener(this);
        saveButton = findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);
        roleListView = findViewById(R.id.rv_role_list);
        roleListView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        roleAdapter = new RoleAdapter();
        roleListView.setAdapter(roleAdapter);
        LinearLayout layout_clear = findViewById(R.id.ll_clear);
        layout_clear.setOnClickListener(this);
        usernameView = findViewById(R.id.tv_username);
        clearButton = findViewById(R.id.btn_clear_search);
        clearButton.setOnClickListener(this);
    }

    @Override
    public final void initListeners() {
        // The keyboard's search action is consumed, returning true, and triggers a reload. Other
        // editor actions are left to the default handling.
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    searchKeyword = searchInput.getText().toString();
                    loadStores();
                    return true;
                }
                return false;
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the field through btn_clear_search also passes through this watcher,
                // because setText("") changes the text.
                if (TextUtils.isEmpty(editable)) {
                    clearButton.setVisibility(View.GONE);
                    searchKeyword = searchInput.getText().toString();
                    loadStores();
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchKeyword = searchInput.getText().toString();
                loadStores();
            }
        });
        // Toggles a tapped store. A store not yet in selectedStores is appended with its new flag.
        // For a store already there, every entry with the same storeInfoId takes the new flag and
        // is not removed. So tapping A twice leaves A in selectedStores with flag false.
        storeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                StoreListResult.DataBean bean = (StoreListResult.DataBean) adapter.getItem(i);
                bean.setSelect(!bean.isSelect());
                adapter.notifyDataSetChanged();
                boolean save = false;
                // Stores are matched by storeInfoId, calling equals on the tapped store's id, so
                // that id has to be non-null.
                for (int j = 0; j < selectedStores.size(); j++) {
                    if ((bean.getStoreInfoId()).equals(selectedStores.get(j).getStoreInfoId())) {
                        selectedStores.get(j).setSelect(bean.isSelect());
                        save = true;
                    }
                }

                if (!save) {
                    selectedStores.add(bean);
                }
            }
        });
    }

    @Override
    public final void initData() {
        // One loading indicator covers both requests. Only the role-dictionary callbacks and the
        // loadStores started from the detail response dismiss it.
        showLoading();
        RetrofitManager.instance(true)
                .getShopManagerDetail(shopManager.getUserInfoId())
                .enqueue(new RetrofitManager.SimpleCallback() {
                    @Override
                    public final void onResponseSuccess(Object result) {
                        ShopManagerDetailResult shopManager = (ShopManagerDetailResult) result;
                        // Status is compared as the string "200". Any other status leaves the form
                        // empty and skips loadStores.
                        if ("200".equals(shopManager.getStatus())) {
                            roleId = shopManager.getData().getRoleId();
                            roleNameView.setText(shopManager.getData().getRoleName());
                            nameView.setText(shopManager.getData().getName());
                            phoneInput.setText(shopManager.getData().getPhone());
                            usernameView.setText(shopManager.getData().getUsername());
                            // Every existing store is marked selected, so it shows in the filtered
                            // view and is saved unless the user toggles it off.
                            selectedStores = shopManager.getData().getStoreDetailVOList();
                            for (int i = 0; i < selectedStores.size(); i++) {
                                selectedStores.get(i).setSelect(true);
                            }
                            // Shows the current stores at once. The loadStores result that follows
                            // replaces this content.
                            storeAdapter.setNewData(selectedStores);
                            loadStores();
                        }
                    }

                    @Override
                    public final void onResponseFailure(String msg) {
                        super.onResponseFailure(msg);
                    }
                });

        RetrofitManager.instance(true)
                .listRoleDict()
                .enqueue(new RetrofitManager.SimpleCallback() {
                    @Override
                    public final void onResponseFailure(String msg) {
                        super.onResponseFailure(msg);
                        dismissLoading();
                    }

                    @Override
                    public final void onResponseSuccess(Object result) {
                        RoleDictResult data = (RoleDictResult) result;
                        dismissLoading();
                        // The role list is filled only on status "200".
                        if ("200".equals(data.getStatus())) {
                            roleAdapter.setNewData(data.getData());
                        }
                    }
                });
    }

    /**
     * Reloads the store list for the text in searchInput, then re-applies the user's selections so
     * the view reflects both the search and the choices made so far.
     */
    public final void loadStores() {
        showLoading();
        searchKeyword = searchInput.getText().toString().trim();
        // A role filter is sent only when roleId is "16"; for any other role an empty string goes
        // to listStore.
        String roleId = "16".equals(this.roleId)? this.roleId: "";
        RetrofitManager.instance(true)
                .listStore(roleId, searchKeyword)
                .enqueue(new RetrofitManager.SimpleCallback() {
                    @Override
                    public final void onResponseSuccess(Object result) {
                        StoreListResult data = (StoreListResult) result;
                        dismissLoading();
                        if ("200".equals(data.getStatus())) {
                            storeList = data.getData();
                            // For role "16", the user's selected and deselected stores that the
                            // server result does not already contain are appended to it, so they
                            // stay listed whatever the search returns.
                            if ("16".equals(StoreEditActivity.this.roleId)) {
                                List<String> fetchedIds = new ArrayList<>();
                                for (StoreListResult.DataBean fetched : storeList) fetchedIds.add(fetched.getStoreInfoId());
                                for (StoreListResult.DataBean selected : selectedStores) {
                                    if (!fetchedIds.contains(selected.getStoreInfoId())) storeList.add(selected);
                                }
                            }
                            // Copies flags by storeInfoId, and the last matching entry wins.
                            // Example: the server returns A, B and C, and selectedStores holds
                            // B(true) and C(false). Then B becomes selected, C unselected, and A
                            // keeps the flag the server object came with.
                            for (int i = 0; i < storeList.size(); i++) {
                                for (int j = 0; j < selectedStores.size(); j++) {
                                    if ((storeList.get(i).getStoreInfoId()).equals(selectedStores.get(j).getStoreInfoId())) {
                                        storeList.get(i).setSelect(selectedStores.get(j).isSelect());
                                    }
                                }
                            }

                            // With the box checked, every fetched store is listed. Unchecked, in
                            // the example above only B would be shown.
                            if (selectAllBox.isChecked()) {
                                storeAdapter.setNewData(storeList);
                            } else {
                                // 只显示已经选择的
                                List<StoreListResult.DataBean> filterList = new ArrayList<>();
                                for (int i = 0; i < storeList.size(); i++) {
                                    if (storeList.get(i).isSelect()) filterList.add(storeList.get(i));
                                }
                                storeAdapter.setNewData(filterList);
                            }
                        } else {
                            // A non-200 status shows the server's message and leaves the previous
                            // list on screen.
                            toast(data.getMessage());
                        }

                    }

                    @Override
                    public final void onResponseFailure(String msg) {
                        super.onResponseFailure(msg);
                        dismissLoading();
                        // An empty failure message is replaced with the no-search-result text.
                        toast(TextUtils.isEmpty(msg)? getString(R.string.yqm_no_search_result): msg);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.back) {
            finish();
        } else if (viewId == R.id.ll_all) {
            // The row flips the checkbox itself and then reloads, because the checkbox state is
            // read only inside loadStores.
            selectAllBox.setChecked(!selectAllBox.isChecked());
            loadStores();
        } else if (viewId == R.id.btn_change_role) {
            // Opens the role dialog full-screen and centred. Cancel dismisses it through
            // DismissListener, and confirm is handled by ConfirmListener with this activity and
            // the dialog.
            View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_check_role, null, false);
            Dialog dialog = new Dialog(this, R.style.center_Dialog_style);
            dialog.setContentView(inflate);
            TextView cancelBtn = inflate.findViewById(R.id.tv_cancel);
            TextView confirmBtn = inflate.findViewById(R.id.tv_ok);
            confirmBtn.setText(R.string.yqm_face_submit);
            confirmBtn.setTextColor(getResources().getColor(R.color.text_primary));
            // 监听事件
            cancelBtn.setOnClickListener(new DismissListener(dialog));
            confirmBtn.setOnClickListener(new ConfirmListener(this, dialog));
            Window window = dialog.getWindow();
            // 设置自定义添加的dailog布局居中
            window.setGravity(Gravity.CENTER);
            // 充满全屏
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.show();
        } else if (viewId == R.id.btn_save) {
            // An empty phone number stops the save with a toast, before any request is sent.
            if (TextUtils.isEmpty(phoneInput.getText().toString())) {
                toast(getString(R.string.yqm_face_phone));
                return;
            }

            // Only entries whose flag is true contribute ids. Example: selectedStores A(true),
            // B(false), C(true) gives [A, C]. Stores tapped in the list are always included,
            // because the tap handler adds them to selectedStores.
            ArrayList<String> ids = new ArrayList<>();
            for (int i = 0; i < selectedStores.size(); i++) {
                StoreListResult.DataBean bean = selectedStores.get(i);
                if (bean.isSelect()) {
                    ids.add(bean.getStoreInfoId());
                }
            }

            // The body carries the edited phone, the current roleId, the selected ids and the
            // manager's user id. SaveShopCallback receives the result.
            SaveShopBody body = new SaveShopBody(phoneInput.getText().toString(), roleId, ids, shopManager.getUserInfoId());
            showLoading();
            RetrofitManager.instance(true)
                    .updateShopManger(body)
                    .enqueue(new SaveShopCallback(this));
        } else if (viewId == R.id.ll_clear) {

        } else if (viewId == R.id.btn_clear_search) {
            searchInput.setText("");
        }
    }
}
