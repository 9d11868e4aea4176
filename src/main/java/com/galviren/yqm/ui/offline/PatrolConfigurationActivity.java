/*
 * Lets the user choose which of a store's users rectify, review and receive copies, plus a date,
 * and hands that choice back to the caller. initViews reads the store id, date and earlier
 * selections from the intent and builds three lists, one StoreUserAdapter per role, plus a bottom
 * date dialog. initData then requests the store's related users and chains a role list request.
 * The add buttons open PatrolConfigurationAddDialog once roles is filled, and its confirmation
 * replaces one list with the first role's matching users. Back or save returns the chosen user ids
 * and the date with result code 66.
 */
package com.galviren.yqm.ui.offline;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CalendarView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import callback.ConstructionDetailCallback;

import com.galviren.yqm.R;
import com.galviren.yqm.adapter.StoreUserAdapter;
import com.galviren.yqm.dialog.PatrolConfigurationAddDialog;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.body.StoreRelatedUsersBody;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.RelatedUsersResult;
import com.galviren.yqm.net.result.RoleResult;
import com.galviren.yqm.net.result.StoreUserResult;
import com.galviren.yqm.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class PatrolConfigurationActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_time)
    TextView tv_time;

    @BindView(R.id.rl_rectification)
    RecyclerView rl_rectification;
    @BindView(R.id.rl_reviewer)
    RecyclerView rl_reviewer;
    @BindView(R.id.rl_copy)
    RecyclerView rl_copy;

    /**
     * Built with "1", "2" and "3", the same codes that filterUsersByRole and showRoleDialog use
     * for rectify, review and copy.
     */
    public StoreUserAdapter rectifyAdapter, reviewerAdapter, copyAdapter;

    public String storeId;
    /**
     * Read by showRoleDialog: while it is empty, the dialog is not opened and users are requested
     * again instead.
     */
    public List<RoleResult> roles = new ArrayList<>();
    public PatrolConfigurationAddDialog addDialog;

    /**
     * Replaced in initViews by the caller's string list extras, which are null when an extra is
     * absent.
     */
    public ArrayList rectifyUsers = new ArrayList<>();
    public ArrayList checkUsers = new ArrayList<>();
    public ArrayList copyUsers = new ArrayList<>();

    public Dialog dateDialog;
    public CalendarView calendarView;

    /**
     * Read in onClick at the moment of leaving and sent back under the same key it arrived with.
     */
    public String dateStr;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_patrol_configuration;
    }

    /**
     * The initial load passes an empty type, unlike the add buttons, which pass "1", "2" or "3".
     */
    @Override
    public final void initData() {
        loadRelatedUsers("", "1");
    }

    /**
     * calendarView is created in initViews, so initViews must run first or this call meets null.
     */
    @Override
    public final void initListeners() {
        calendarView.setOnDateChangeListener(new PatrolDateChangeListener(this));
    }

    @Override
    public final void initViews() {
        ButterKnife.bind(this);

        Intent intent = getIntent();
        storeId = intent.getStringExtra("storeId");
        rectifyUsers = intent.getStringArrayListExtra("rectifyUsers");
        checkUsers = intent.getStringArrayListExtra("checkUsers");
        copyUsers = intent.getStringArrayListExtra("copyUsers");
        dateStr = intent.getStringExtra("dateStr");

        boolean isEvaluation = intent.getBooleanExtra("isEvaluation", false);
        if (isEvaluation){
            tv_title.setText(R.string.evaluation_configuration);
        }else {
            tv_title.setText(R.string.patrol_configuration);
        }

        tv_time.setText(dateStr);

        // Three separate empty views are needed because a view can have only one parent and each
        // adapter needs its own.
        View rectifyEmptyView = LayoutInflater.from(this).inflate(R.layout.empty_users, null);
        View reviewerEmptyView = LayoutInflater.from(this).inflate(R.layout.empty_users, null);
        View copyEmptyView = LayoutInflater.from(this).inflate(R.layout.empty_users, null);

        rl_rectification.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rl_reviewer.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rl_copy.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        rectifyAdapter = new StoreUserAdapter("1");
        reviewerAdapter = new StoreUserAdapter("2");
        copyAdapter = new StoreUserAdapter("3");

        rl_rectification.setAdapter(rectifyAdapter);
        rl_reviewer.setAdapter(reviewerAdapter);
        rl_copy.setAdapter(copyAdapter);

        rectifyAdapter.setEmptyView(rectifyEmptyView);
        reviewerAdapter.setEmptyView(reviewerEmptyView);
        copyAdapter.setEmptyView(copyEmptyView);

        @SuppressLint("InflateParams") final View dateView = LayoutInflater.from(this)
                .inflate(R.layout.patrol_date_picker, null, false);

        // Dialog pinned to the bottom at full width and content height; the timTap case shows it.
        dateDialog = new Dialog(this, R.style.BottomDialog);
        dateDialog.setContentView(dateView);
        calendarView = dateView.findViewById(R.id.calendar_view);

        Window dateWindow = dateDialog.getWindow();
        dateWindow.setGravity(Gravity.BOTTOM);
        dateWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @OnClick({R.id.btn_back, R.id.tv_rectification, R.id.tv_reviewer,
            R.id.tv_copy, R.id.tv_submit, R.id.ll_time})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
            // Back and save share this branch, so leaving with the back view also returns the
            // selection with code 66. Each list contributes only the user ids whose flag matches
            // its role, so an entry in the rectify list without isRectifier is left out.
            case R.id.tv_submit:
                Intent intent = new Intent();
                ArrayList rectifyUsers = new ArrayList();
                ArrayList checkUsers = new ArrayList();
                ArrayList copyUsers = new ArrayList();

                for (StoreUserResult item : rectifyAdapter.getData()) {
                    if (item.isRectifier()) rectifyUsers.add(item.getUserId());
                }

                for (StoreUserResult item : reviewerAdapter.getData()) {
                    if (item.isChecker()) checkUsers.add(item.getUserId());
                }

                for (StoreUserResult item :copyAdapter.getData()) {
                    if (item.isCcTo()) copyUsers.add(item.getUserId());
                }

                // Keys match those read in initViews, so the returned extras can be passed back in
                // unchanged on a later launch.
                intent.putExtra("rectifyUsers", rectifyUsers);
                intent.putExtra("checkUsers", checkUsers);
                intent.putExtra("copyUsers", copyUsers);
                intent.putExtra("dateStr", dateStr);

                setResult(66, intent);
                finish();
                break;
            case R.id.ll_time:
                dateDialog.show();
                break;
            case R.id.tv_rectification:
                showRoleDialog("1", "1");
                break;
            case R.id.tv_reviewer:
                showRoleDialog("2", "1");
                break;
            case R.id.tv_copy:
                showRoleDialog("3", "1");
                break;
            default:
                break;
        }
    }

    public final void showRoleDialog(String type, String roleType) {
        // With no roles yet, roleType "1" reloads users and roles and passes "2" on, while any
        // other roleType only toasts. A call with "2" while roles is still empty therefore gets
        // the error instead of another request.
        if (roles.isEmpty()) {
            if ("1".equals(roleType)) {
                loadRelatedUsers(type, "2");
            } else {
                toast(getString(R.string.latest_config_forms_loading_error));
            }
            return;
        }

        if (addDialog == null) {
            addDialog = new PatrolConfigurationAddDialog(this);
        }
        // The listener is reassigned on every call even though the dialog is reused; the type it
        // receives comes from the dialog and shadows this method's parameter.
        addDialog.onConfirmListener = new PatrolConfigurationAddDialog.OnConfirmListener() {
            @Override
            public void onConfirm(String type, List<RoleResult> roleList) {
                if ("1".equals(type)) {
                    // Only the first entry of roleList is used, so it must hold at least one role;
                    // the chosen list is replaced, not extended, by that role's matching users.
                    rectifyAdapter.setNewData(filterUsersByRole(PatrolConfigurationActivity.this, roleList.get(DEFAULT_INDEX).getUsers(), type));
                } else if ("2".equals(type)) {
                    reviewerAdapter.setNewData(filterUsersByRole(PatrolConfigurationActivity.this, roleList.get(DEFAULT_INDEX).getUsers(), type));
                } else {
                    copyAdapter.setNewData(filterUsersByRole(PatrolConfigurationActivity.this, roleList.get(DEFAULT_INDEX).getUsers(), type));
                }
            }
        };
        addDialog.showRoles(type, roles);
    }

    public final void loadRelatedUsers(final String type, final String roleType) {
        showLoading();

        // One request with pager values 0 and 999; no further pages are requested.
        StoreRelatedUsersBody.PagerBean pager = new StoreRelatedUsersBody.PagerBean(0, 999);
        StoreRelatedUsersBody body = new StoreRelatedUsersBody(storeId, pager);

        //请求
        RetrofitManager.instance(true).getStoreRelatedUsers(body)
                .enqueue(new RetrofitManager.SimpleCallback() {
                    @Override
                    public void onResponseSuccess(Object response) {
                        BaseCodeResult result = (BaseCodeResult) response;
                        if (result.isSuccess()) {
                            // On success the loading stays shown here, and the users, type and
                            // roleType go to ConstructionDetailCallback with the chained roleList
                            // request.
                            List<StoreUserResult> users = ((RelatedUsersResult) result.getData()).getContent();
                            //请求
                            RetrofitManager.instance(true).roleList()
                                    .enqueue(new ConstructionDetailCallback(PatrolConfigurationActivity.this, users, type, roleType));
                        } else {
                            toast(result.getMessage());
                            dismissLoading();
                        }
                    }

                    @Override
                    public void onResponseFailure(String msg) {
                        // A failed users request hides loading and toasts msg, or unknown_error
                        // when msg is null or empty.
                        super.onResponseFailure(msg);
                        dismissLoading();

                        toast(TextUtils.isEmpty(msg) ? getString(R.string.unknown_error) : msg);
                    }
                });
    }

    /**
     * Keeps users whose flag matches role: "1" rectifier, "2" checker, "3" copy. Each code passes
     * one check only, so a user flagged as both rectifier and checker is added once for "2". An
     * unknown code such as "" returns an empty list, and list must hold StoreUserResult items for
     * the cast in the loop.
     */
    public static ArrayList filterUsersByRole(PatrolConfigurationActivity activity, List list, String role) {
        ArrayList users = new ArrayList();

        for (StoreUserResult item : (List<StoreUserResult>) list) {
            if (item.isRectifier() && "1".equals(role)) users.add(item);
            if (item.isChecker() && "2".equals(role)) users.add(item);
            if (item.isCcTo() && "3".equals(role)) users.add(item);
        }

        return users;
    }

    /**
     * Index of the role used by the confirm listener; 0 picks the first entry of roleList.
     */
    public static final int DEFAULT_INDEX;

    static {
        DEFAULT_INDEX = 0;
    }
}
