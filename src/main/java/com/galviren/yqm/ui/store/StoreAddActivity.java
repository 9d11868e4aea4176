/*
 * A screen for adding a store manager account. It loads the role dictionary and the existing
 * branch tree, lets the user search stores by keyword (optionally narrowed by the chosen role) and
 * pick stores, then submits name, contact and role through SaveClickListener. searchKeyword,
 * roleValue and the include-sub-shop checkbox are the shared state that every search reads, and
 * searchStores is the only place a store query is sent. initViews must run before initListeners,
 * because the listeners attach to the views and to the roleAdapter created there.
 */
package com.galviren.yqm.ui.store;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galviren.yqm.adapter.RoleAdapter;
import com.galviren.yqm.adapter.ManagerStoreToggleAdapter;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.ui.base.BaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvara.mobile.utility.R;
import com.telvalia.filtertab.FilterBean.AllTree;

import java.util.ArrayList;
import java.util.List;

import popup.RegionPopupWindow;

public class StoreAddActivity extends BaseActivity {

    //===================ui==========================
    public TextView titleText;
    public ImageView clearButton;//清除输入框
    public EditText searchInput;//搜索输入框
    public ImageView searchButton;//搜索按钮
    public EditText nameInput;//账号姓名输入框
    public EditText contactInput;//联系方式输入框
    public RecyclerView storeList;//门店列表
    public RecyclerView roleList;//角色类型列表
    public LinearLayout roleDropdown;
    public TextView roleLabel;
    public LinearLayout checkRow;//是否查询下级区域(门店)整行
    public CheckBox includeSubShopCheck;//是否查询下级区域(门店)
    public TextView saveButton;

    //展示联系方式
    public TextView contactPreview;
    //关闭页面按钮
    public ImageView closeButton;

    // 树结构Tex
    public TextView subtitleText;
    public LinearLayout treeSelectLayout;
    //=============================对象========================================
    public RoleAdapter roleAdapter;//角色类型适配器
    public ManagerStoreToggleAdapter storeListAdapter;//门店列表适配器

    public RegionPopupWindow treePicker;
    /**
     * Passed to treePicker.show together with rootTree; the branch selector ignores clicks while
     * this list is empty.
     */
    public List<AllTree> treeList = new ArrayList<>();
    public AllTree rootTree;
    //===================参数========================
    //搜索关键字
    public String searchKeyword = "";
    //角色类型
    public String roleValue = "";

    @Override
    public final void initData() {
        showLoading();
        // The role dictionary reply is handled by RoleDictCallback, which holds this activity.
        RetrofitManager.instance(true).listRoleDict().enqueue(new RoleDictCallback(StoreAddActivity.this));
    }

    @Override
    public final void initListeners() {
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a query. Returning false for any
                // other action leaves it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchKeyword = searchInput.getText().toString();
                    searchStores(StoreAddActivity.this);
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
                // The first branch hides the clear button and runs the search again; the other
                // branch only shows the clear button, without searching.
                if (TextUtils.isEmpty(editable)) {
                    clearButton.setVisibility(View.GONE);
                    searchKeyword = searchInput.getText().toString();
                    searchStores(StoreAddActivity.this);
                }else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });

        contactInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The preview shows the contact text trimmed of leading and trailing spaces,
                // updated on every edit.
                contactPreview.setText(editable.toString().trim());
            }
        });

        // 清空输入框
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the text fires the watcher above, which then decides whether to search
                // again.
                searchInput.setText("");
            }
        });

        // 点击搜索按钮
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchKeyword = searchInput.getText().toString();
                searchStores(StoreAddActivity.this);
            }
        });

        // 点击提交
        saveButton.setOnClickListener(new SaveClickListener(StoreAddActivity.this));

        roleDropdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (roleList.getVisibility() == View.GONE) {
                    roleList.setVisibility(View.VISIBLE);
                }else {
                    roleList.setVisibility(View.GONE);
                }
            }
        });

        // 点击角色类型
        roleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The label and value both come from the clicked item, and the list closes after a
                // pick.
                roleValue = roleAdapter.getItem(position).getValue();
                roleLabel.setText(roleAdapter.getItem(position).getLabel());
                roleList.setVisibility(View.GONE);
                // Picking role "16" forces the checkbox on, so the following search is always
                // narrowed by that role.
                if ("16".equals(roleValue)) {
                    includeSubShopCheck.setChecked(true);
                }
                // searchStores sends roleValue only while the box is checked, so with the box
                // unchecked a new role would not change the query and no search is sent.
                if (includeSubShopCheck.isChecked()) {
                    searchStores(StoreAddActivity.this);
                }
            }
        });

        checkRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 角色为16时不可切换
                if ("16".equals(roleValue)) {
                    // While role "16" is chosen, the box stays checked and a tap does nothing.
                    return;
                }
                // Toggling changes whether roleValue is sent, so the list is searched again
                // straight away.
                includeSubShopCheck.setChecked(!includeSubShopCheck.isChecked());
                searchStores(StoreAddActivity.this);
                // 点击是否查询下级
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        treeSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (treeList.isEmpty()) {
                    return;
                }
                // The popup is created once on first use and reused. Its select listener is set
                // again on every show.
                if (treePicker == null) {
                    treePicker = new RegionPopupWindow(StoreAddActivity.this);
                }

                treePicker.show(rootTree, treeList);
                treePicker.onSelectListener = new TreeSelectCallback(StoreAddActivity.this);
            }
        });
    }

    @Override
    public final void initViews() {
        titleText = findViewById(R.id.tv_title);
        titleText.setText(R.string.management_add_store_manager);

        searchInput = findViewById(R.id.et_shop_input);
        searchButton = findViewById(R.id.iv_shop_search);

        saveButton = findViewById(R.id.tv_save);

        nameInput = findViewById(R.id.et_member_name);
        contactInput = findViewById(R.id.et_contact);

        storeList = findViewById(R.id.rvShopList);
        // Shown by the store adapter whenever its data list is empty.
        final View emptyInflate = LayoutInflater.from(this).inflate(R.layout.layout_intelligence_analysis_empty, null);
        storeList.setLayoutManager(new LinearLayoutManager(this));
        storeListAdapter = new ManagerStoreToggleAdapter();
        storeListAdapter.setEmptyView(emptyInflate);
        storeList.setAdapter(storeListAdapter);

        roleList = findViewById(R.id.rvRoleList);
        roleList.setLayoutManager(new LinearLayoutManager(this));
        roleAdapter = new RoleAdapter();
        roleList.setAdapter(roleAdapter);

        roleDropdown = findViewById(R.id.ll_role_type_select);
        roleLabel = findViewById(R.id.tv_role_type_placeholder);

        checkRow = findViewById(R.id.cl_include_sub_shop);
        includeSubShopCheck = findViewById(R.id.check_include_sub_shop);

        contactPreview = findViewById(R.id.tv_phone_display);

        closeButton = findViewById(R.id.iv_close);

        clearButton = findViewById(R.id.iv_input_clear);

        // 添加插点选择树结构
        subtitleText = findViewById(R.id.tv_existing_branches_subtitle);

        treeSelectLayout = findViewById(R.id.ll_branch_select);

       // The branch tree is queried as soon as the views exist, with the reply handled by
       // BranchTreeCallback.
       showLoading();
       RetrofitManager.instance(true).queryExistTree()
               .enqueue(new BranchTreeCallback(StoreAddActivity.this));

    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_store_add;
    }

    //==========================内部方法=====================================
    public static void searchStores(StoreAddActivity context) {
        // Callers set searchKeyword before calling, but it is reassigned here from searchInput, so
        // the query always uses what this line computes.
        context.showLoading();
        context.searchKeyword = context.searchInput.getText().toString().trim();
        // Example: with role "16" and the box checked, the query sends "16" and the keyword; with
        // the box unchecked it sends an empty role and the keyword.
        String role = context.includeSubShopCheck.isChecked()? context.roleValue : "";
        RetrofitManager.instance(true)
                .listStore(
                        role,
                        context.searchKeyword
                ).enqueue(new StoreSearchCallback(context));// 查询门店
    }
}
