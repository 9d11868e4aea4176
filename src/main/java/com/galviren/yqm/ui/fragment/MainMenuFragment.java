/*
 * Shows a five-column grid of menu entries whose keys arrive as a serializable String list under
 * the "DATA" argument, and turns a tap on an entry into a runtime permission request followed by
 * navigation to another screen. MenuItemClickListener maps each key to a permission set and to one
 * of the nested callback classes. For most keys it picks a larger set on Android 13 (TIRAMISU) and
 * later. Each callback keeps the listener so it can reach the fragment. On grant it may prepare
 * app directories through the shared static AppConfig.dirsReady flag, may set the static
 * DateUtils.pageType and a "status" intent extra, and then starts the target activity. initViews
 * must run before initListeners, because the listener is attached to the adapter that initViews
 * creates.
 */
package com.galviren.yqm.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galviren.yqm.adapter.MenuAdapter;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.tools.DateUtils;
import com.galviren.yqm.tools.EvaluationUtils;
import com.galviren.yqm.tools.FileUtils;
import com.galviren.yqm.tools.ListUtils;
import com.galviren.yqm.tools.PermissionHelper;
import com.galviren.yqm.ui.SettingActivity;
import com.galviren.yqm.ui.StoreTask.StoreImprovePageActivity;
import com.galviren.yqm.ui.StoreTaskComment.TaskPageActivity;
import com.galviren.yqm.ui.ai.AiListActivity;
import com.galviren.yqm.ui.certificate.CertManageActivity;
import com.galviren.yqm.ui.connect.ReassemblyActivity;
import com.galviren.yqm.ui.connect.RegisterActivity;
import com.galviren.yqm.ui.evaluation.DraftActivity;
import com.galviren.yqm.ui.installationAudit.InstallationAuditPageActivity;
import com.galviren.yqm.ui.offline.OfflinePageActivity;
import com.galviren.yqm.ui.patrolTask.PatrolListActivity;
import com.galviren.yqm.ui.pictureCheck.StoreChoiceActivity;
import com.galviren.yqm.ui.rectification.PatrolRecordActivity;
import com.galviren.yqm.ui.studyresources.StudyResourcesActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The nested listener reads the adapter and permissionRequester fields whenever an entry is
 * tapped, so both must already be assigned by initViews before the first tap arrives.
 */
public class MainMenuFragment extends BaseFragment {
    /**
     * Not assigned anywhere in this class itself; initViews reads it right after the ButterKnife
     * call on rootView, so it must be non-null by that point or setLayoutManager throws.
     */
    @BindView(2131297497)
    RecyclerView rl_main;

    /**
     * Created in initViews; onItemClick reads entries back from it by position, and initListeners
     * attaches the click listener to it, so it must exist before either runs.
     */
    public MenuAdapter adapter;
    /**
     * The empty initial list is replaced in initViews by the fragment argument; every element must
     * be a String, because onItemClick casts each adapter item to String and a different type
     * would throw ClassCastException.
     */
    public List<String> items = new ArrayList<>();
    /**
     * Built from the host activity in initViews; every menu key except MASI0107 goes through it
     * before any screen opens.
     */
    public PermissionHelper permissionRequester;

    @Override
    public final int getLayoutId() {
        // layout resource id
        return 2131493127;
    }

    /**
     * Order matters here: base setup, then the view lookup, then reading arguments, then building
     * the grid. rl_main and the arguments are only used after the steps that provide them.
     */
    @Override
    public final void initViews() {
        // Runs the base implementation first, because rootView, inherited from BaseFragment, is
        // used on the next line.
        super.initViews();
        ButterKnife.bind(this, rootView);

        // Unchecked cast of the Serializable argument. A missing "DATA" entry makes
        // getSerializable return null, and that null is then handed to setData below.
        items = (List<String>) getArguments().getSerializable("DATA");
        permissionRequester = new PermissionHelper(getActivity());
        // Five columns fill the grid row by row; for example, 12 entries become rows of 5, 5 and
        // 2.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 5);
        adapter = new MenuAdapter(0);
        rl_main.setLayoutManager(gridLayoutManager);
        rl_main.setAdapter(adapter);
        // The data is supplied after setAdapter, so it goes through the adapter that is already
        // attached to rl_main.
        adapter.setData(items);
    }

    /**
     * Left empty because all menu content comes from the arguments read in initViews; nothing is
     * fetched later.
     */
    @Override
    public final void initData() {

    }

    /**
     * Dispatches a tapped entry by its String key. A key with no matching case falls through the
     * switch and does nothing. It keeps the fragment so the callbacks built here can reach it
     * through their listener field.
     */
    public static final class MenuItemClickListener implements BaseQuickAdapter.OnItemClickListener {
        /**
         * Private, but the sibling callback classes can still read it through listener.fragment,
         * because all of them are nested inside MainMenuFragment.
         */
        private final MainMenuFragment fragment;

        public MenuItemClickListener(MainMenuFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // getItem returns an untyped value, and the cast relies on the rule that items holds
            // only Strings.
            String item = (String) fragment.adapter.getItem(position);
            // A String switch compares with equals, so a key must match exactly, including case,
            // or no branch runs.
            switch (item) {
                case "APP_Store_Improve_Menu_New":
                    // On API 33 and above, READ_MEDIA_IMAGES and READ_MEDIA_VIDEO are added to the
                    // two storage permissions. On API 34 four permissions are requested; on API 30
                    // only two.
                    fragment.permissionRequester.request(new StoreImproveCallback(this),
                            android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_MEDIA_IMAGES,
                                    Manifest.permission.READ_MEDIA_VIDEO
                            } : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
                    break;
                case "APP_Store_Tasks_Menu_New":
                    // Same permission split as the entry above. After a grant, TaskPageCallback
                    // chooses between two screens based on AppConfig.useStoreChoice.
                    fragment.permissionRequester.request(new TaskPageCallback(this),
                            android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_MEDIA_IMAGES,
                                    Manifest.permission.READ_MEDIA_VIDEO
                            } : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
                    break;
                case "APP_Upload_Order_Menu_New":
                    // Same two-or-four permission split; a grant leads to the store choice screen
                    // with status "5".
                    fragment.permissionRequester.request(new StoreChoice5Callback(this),
                            android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_MEDIA_IMAGES,
                                    Manifest.permission.READ_MEDIA_VIDEO
                            } : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
                    break;
                // The only key that skips the permission helper entirely. pageType is set to "2"
                // before DraftActivity starts.
                case "MASI0107":
                    DateUtils.pageType = "2";
                    fragment.startActivity(new Intent(fragment.getContext(), DraftActivity.class));
                    break;
                case "MASI0201":
                    // CAMERA and READ_PHONE_STATE are requested on every SDK, giving six
                    // permissions on API 33+ and four below.
                    fragment.permissionRequester.request(new PatrolListCallback(this),
                            android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_MEDIA_IMAGES,
                                    Manifest.permission.READ_MEDIA_VIDEO,
                                    Manifest.permission.CAMERA,
                                    Manifest.permission.READ_PHONE_STATE
                            } : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE});
                    break;
                case "MASI0103":
                    // pageType is set before the request rather than in the callback, so it stays
                    // "2" even when the permission is refused. OfflinePageCallback does not assign
                    // it again.
                    DateUtils.pageType = "2";
                    // The newer branch adds the media permissions and NEARBY_WIFI_DEVICES, so
                    // eight permissions are requested on API 33+ against five on older systems.
                    fragment.permissionRequester.request(new OfflinePageCallback(this),
                            android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_MEDIA_IMAGES,
                                    Manifest.permission.READ_MEDIA_VIDEO,
                                    Manifest.permission.NEARBY_WIFI_DEVICES,
                                    Manifest.permission.CAMERA,
                                    Manifest.permission.ACCESS_COARSE_LOCATION,
                                    Manifest.permission.ACCESS_FINE_LOCATION
                            } : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.ACCESS_COARSE_LOCATION,
                                    Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.CAMERA
                            });
                    break;
                case "MASI0104":
                    // Requests the same set as MASI0103 plus READ_PHONE_STATE, which is nine on
                    // API 33+ and six below. Unlike MASI0103, pageType is set only after the
                    // grant, inside the callback.
                    fragment.permissionRequester.request(new OfflinePageStatus2Callback(this),
                            android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_MEDIA_IMAGES,
                                    Manifest.permission.READ_MEDIA_VIDEO,
                                    Manifest.permission.NEARBY_WIFI_DEVICES,
                                    Manifest.permission.CAMERA,
                                    Manifest.permission.ACCESS_COARSE_LOCATION,
                                    Manifest.permission.READ_PHONE_STATE,
                                    Manifest.permission.ACCESS_FINE_LOCATION
                            } : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.ACCESS_COARSE_LOCATION,
                                    Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.CAMERA,
                                    Manifest.permission.READ_PHONE_STATE
                            });
                    break;
                case "APP_AI_Menu_New":
                    // Storage and media split as before; on grant AiListCallback opens the list
                    // without any directory preparation.
                    fragment.permissionRequester.request(new AiListCallback(this),
                            android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_MEDIA_IMAGES,
                                    Manifest.permission.READ_MEDIA_VIDEO
                            } : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
                    break;
                case "MASI0101":
                    // Leads to the store choice screen with status "4" after the standard storage
                    // and media request.
                    fragment.permissionRequester.request(new StoreChoice4Callback(this),
                            android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_MEDIA_IMAGES,
                                    Manifest.permission.READ_MEDIA_VIDEO
                            } : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
                    break;
                case "MASI0102":
                    // Same request as MASI0101; the only difference after a grant is status "0".
                    fragment.permissionRequester.request(new StoreChoice0Callback(this),
                            android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_MEDIA_IMAGES,
                                    Manifest.permission.READ_MEDIA_VIDEO
                            } : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
                    break;
                case "MASI0105":
                    // Same request again; a grant opens the store choice screen with status "1".
                    fragment.permissionRequester.request(new StoreChoice1Callback(this),
                            android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_MEDIA_IMAGES,
                                    Manifest.permission.READ_MEDIA_VIDEO
                            } : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
                    break;
                case "MASI0106":
                    // Adds READ_PHONE_STATE and CAMERA to the storage set, giving six permissions
                    // on API 33+ and four below.
                    fragment.permissionRequester.request(new PatrolRecordCallback(this),
                            android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_MEDIA_IMAGES,
                                    Manifest.permission.READ_MEDIA_VIDEO,
                                    Manifest.permission.READ_PHONE_STATE,
                                    Manifest.permission.CAMERA
                            } : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA});
                    break;
                case "MADM0102":
                    // No version branch here: the same three permissions are requested on every
                    // SDK, and media permissions are never asked for.
                    fragment.permissionRequester.request(new ReassemblyCallback(this),
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA});
                    break;
                case "MALM0000":
                    // A fixed set of five permissions with no SDK check; location and camera are
                    // requested together with storage.
                    fragment.permissionRequester.request(new CertManageCallback(this),
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.ACCESS_COARSE_LOCATION,
                                    Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.CAMERA
                            });
                    break;
                case "MASC0000":
                    // Only the storage pair is requested, whatever the SDK.
                    fragment.permissionRequester.request(new StudyResourcesCallback(this),
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
                    break;
                case "MADM0101":
                    // The trailing commas inside the array initializers are legal Java and add no
                    // element, so the request holds five permissions on API 33+ and three below.
                    fragment.permissionRequester.request(new AuditCallback(this),
                            android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_MEDIA_IMAGES,
                                    Manifest.permission.READ_MEDIA_VIDEO,
                                    Manifest.permission.READ_PHONE_STATE,
                            } : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_PHONE_STATE,});
                    break;
                case "MARD0101":
                    // No media permissions for this key. NEARBY_WIFI_DEVICES is requested only on
                    // API 33+, giving seven permissions against six.
                    fragment.permissionRequester.request(new RegisterCallback(this),
                            android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA,
                                    Manifest.permission.ACCESS_COARSE_LOCATION,
                                    Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.READ_PHONE_STATE,
                                    Manifest.permission.NEARBY_WIFI_DEVICES,
                            } : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA,
                                    Manifest.permission.ACCESS_COARSE_LOCATION,
                                    Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.READ_PHONE_STATE,
                            });
                    break;
                case "MARD0201":
                    // Three fixed permissions on every SDK, followed by the settings screen.
                    fragment.permissionRequester.request(new SettingCallback(this),
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA});
                    break;
            }
        }
    }

    // Prepares the app directories once
    public static void ensureInit(MainMenuFragment f) {
        // dirsReady caches success. Once ensureAppDirs returns true, later calls skip it. A false
        // result leaves the flag false, so the next grant tries again. The flag is static, so this
        // check and the inline one in StoreImproveCallback share it.
        if (!AppConfig.dirsReady)
            AppConfig.dirsReady = FileUtils.ensureAppDirs(f.getContext());
    }

    /**
     * Prepares the directories with the same check that ensureInit performs, written inline, then
     * opens StoreImprovePageActivity.
     */
    public static final class StoreImproveCallback implements PermissionHelper.PermissionCallback {
        public final MenuItemClickListener listener;

        public StoreImproveCallback(MenuItemClickListener l) {
            this.listener = l;
        }

        @Override
        public void onGranted() {
            // The directory step runs before startActivity, so the directories are already
            // attempted when the new screen starts.
            if (!AppConfig.dirsReady)
                AppConfig.dirsReady = FileUtils.ensureAppDirs(listener.fragment.getContext());
            listener.fragment.startActivity(new Intent(listener.fragment.getContext(), StoreImprovePageActivity.class));
        }

        @Override
        public void onDenied(boolean shouldShow) {
            EvaluationUtils.showPermissionDeniedDialog(listener.fragment.getContext(), shouldShow);
        }
    }

    /**
     * Does no directory preparation and leaves DateUtils.pageType untouched, so pageType keeps
     * whatever value an earlier entry assigned.
     */
    public static final class TaskPageCallback implements PermissionHelper.PermissionCallback {
        public final MenuItemClickListener listener;

        public TaskPageCallback(MenuItemClickListener l) {
            this.listener = l;
        }

        @Override
        public void onGranted() {
            // When useStoreChoice is false, TaskPageActivity opens directly. When it is true, the
            // store choice screen opens with status "6".
            if (!AppConfig.useStoreChoice) {
                listener.fragment.startActivity(new Intent(listener.fragment.getContext(), TaskPageActivity.class));
            } else {
                Intent intent = new Intent(listener.fragment.getContext(), StoreChoiceActivity.class);
                intent.putExtra("status", "6");
                listener.fragment.startActivity(intent);
            }
        }

        @Override
        public void onDenied(boolean shouldShow) {
            EvaluationUtils.showPermissionDeniedDialog(listener.fragment.getContext(), shouldShow);
        }
    }

    /**
     * Directories are prepared first, then the ListUtils cache is cleared, then
     * InstallationAuditPageActivity starts.
     */
    public static final class AuditCallback implements PermissionHelper.PermissionCallback {
        public final MenuItemClickListener listener;

        public AuditCallback(MenuItemClickListener l) {
            this.listener = l;
        }

        @Override
        public void onGranted() {
            ensureInit(listener.fragment);
            // Any Exception from clearCache is swallowed, so a failed clear never stops the audit
            // screen from opening.
            try {
                ListUtils.clearCache();
            } catch (Exception ignored) {
            }
            listener.fragment.startActivity(new Intent(listener.fragment.getContext(), InstallationAuditPageActivity.class));
        }

        @Override
        public void onDenied(boolean shouldShow) {
            EvaluationUtils.showPermissionDeniedDialog(listener.fragment.getContext(), shouldShow);
        }
    }

    /**
     * Runs the same prepare, clear and start sequence as AuditCallback, but targets
     * RegisterActivity; a clearCache exception is likewise ignored.
     */
    public static final class RegisterCallback implements PermissionHelper.PermissionCallback {
        public final MenuItemClickListener listener;

        public RegisterCallback(MenuItemClickListener l) {
            this.listener = l;
        }

        @Override
        public void onGranted() {
            ensureInit(listener.fragment);
            try {
                ListUtils.clearCache();
            } catch (Exception ignored) {
            }
            listener.fragment.startActivity(new Intent(listener.fragment.getContext(), RegisterActivity.class));
        }

        @Override
        public void onDenied(boolean shouldShow) {
            EvaluationUtils.showPermissionDeniedDialog(listener.fragment.getContext(), shouldShow);
        }
    }

    /**
     * Opens SettingActivity with no directory preparation, even though storage permissions were
     * requested for this key.
     */
    public static final class SettingCallback implements PermissionHelper.PermissionCallback {
        public final MenuItemClickListener listener;

        public SettingCallback(MenuItemClickListener l) {
            this.listener = l;
        }

        @Override
        public void onGranted() {
            listener.fragment.startActivity(new Intent(listener.fragment.getContext(), SettingActivity.class));
        }

        @Override
        public void onDenied(boolean shouldShow) {
            EvaluationUtils.showPermissionDeniedDialog(listener.fragment.getContext(), shouldShow);
        }
    }

    /**
     * Only navigates to ReassemblyActivity; there is no directory step and no shared state is
     * touched.
     */
    public static final class ReassemblyCallback implements PermissionHelper.PermissionCallback {
        public final MenuItemClickListener listener;

        public ReassemblyCallback(MenuItemClickListener l) {
            this.listener = l;
        }

        @Override
        public void onGranted() {
            listener.fragment.startActivity(new Intent(listener.fragment.getContext(), ReassemblyActivity.class));
        }

        @Override
        public void onDenied(boolean shouldShow) {
            EvaluationUtils.showPermissionDeniedDialog(listener.fragment.getContext(), shouldShow);
        }
    }

    /**
     * Prepares directories through ensureInit before opening StudyResourcesActivity.
     */
    public static final class StudyResourcesCallback implements PermissionHelper.PermissionCallback {
        public final MenuItemClickListener listener;

        public StudyResourcesCallback(MenuItemClickListener l) {
            this.listener = l;
        }

        @Override
        public void onGranted() {
            ensureInit(listener.fragment);
            listener.fragment.startActivity(new Intent(listener.fragment.getContext(), StudyResourcesActivity.class));
        }

        @Override
        public void onDenied(boolean shouldShow) {
            EvaluationUtils.showPermissionDeniedDialog(listener.fragment.getContext(), shouldShow);
        }
    }

    /**
     * Prepares directories, then opens CertManageActivity; no extras are attached.
     */
    public static final class CertManageCallback implements PermissionHelper.PermissionCallback {
        public final MenuItemClickListener listener;

        public CertManageCallback(MenuItemClickListener l) {
            this.listener = l;
        }

        @Override
        public void onGranted() {
            ensureInit(listener.fragment);
            listener.fragment.startActivity(new Intent(listener.fragment.getContext(), CertManageActivity.class));
        }

        @Override
        public void onDenied(boolean shouldShow) {
            EvaluationUtils.showPermissionDeniedDialog(listener.fragment.getContext(), shouldShow);
        }
    }

    /**
     * Prepares directories, then opens PatrolListActivity.
     */
    public static final class PatrolListCallback implements PermissionHelper.PermissionCallback {
        public final MenuItemClickListener listener;

        public PatrolListCallback(MenuItemClickListener l) {
            this.listener = l;
        }

        @Override
        public void onGranted() {
            ensureInit(listener.fragment);
            listener.fragment.startActivity(new Intent(listener.fragment.getContext(), PatrolListActivity.class));
        }

        @Override
        public void onDenied(boolean shouldShow) {
            EvaluationUtils.showPermissionDeniedDialog(listener.fragment.getContext(), shouldShow);
        }
    }

    /**
     * Prepares directories, then starts PatrolRecordActivity with an intent that carries no
     * extras.
     */
    public static final class PatrolRecordCallback implements PermissionHelper.PermissionCallback {
        public final MenuItemClickListener listener;

        public PatrolRecordCallback(MenuItemClickListener l) {
            this.listener = l;
        }

        @Override
        public void onGranted() {
            ensureInit(listener.fragment);
            Intent intent = new Intent(listener.fragment.getContext(), PatrolRecordActivity.class);
            listener.fragment.startActivity(intent);
        }

        @Override
        public void onDenied(boolean shouldShow) {
            EvaluationUtils.showPermissionDeniedDialog(listener.fragment.getContext(), shouldShow);
        }
    }

    /**
     * Navigation only; neither dirsReady nor pageType is touched.
     */
    public static final class AiListCallback implements PermissionHelper.PermissionCallback {
        public final MenuItemClickListener listener;

        public AiListCallback(MenuItemClickListener l) {
            this.listener = l;
        }

        @Override
        public void onGranted() {
            listener.fragment.startActivity(new Intent(listener.fragment.getContext(), AiListActivity.class));
        }

        @Override
        public void onDenied(boolean shouldShow) {
            EvaluationUtils.showPermissionDeniedDialog(listener.fragment.getContext(), shouldShow);
        }
    }

    /**
     * The four StoreChoice callbacks differ only in the "status" extra, which is "4", "0", "1" and
     * "5". Each one sets pageType to "1" before launching.
     */
    public static final class StoreChoice4Callback implements PermissionHelper.PermissionCallback {
        public final MenuItemClickListener listener;

        public StoreChoice4Callback(MenuItemClickListener l) {
            this.listener = l;
        }

        @Override
        public void onGranted() {
            // Assigned before startActivity, so the static value is already in place when the new
            // screen is launched.
            DateUtils.pageType = "1";
            Intent intent = new Intent(listener.fragment.getContext(), StoreChoiceActivity.class);
            intent.putExtra("status", "4");
            listener.fragment.startActivity(intent);
        }

        @Override
        public void onDenied(boolean shouldShow) {
            EvaluationUtils.showPermissionDeniedDialog(listener.fragment.getContext(), shouldShow);
        }
    }

    /**
     * Same as StoreChoice4Callback but with status "0"; reached from MASI0102.
     */
    public static final class StoreChoice0Callback implements PermissionHelper.PermissionCallback {
        public final MenuItemClickListener listener;

        public StoreChoice0Callback(MenuItemClickListener l) {
            this.listener = l;
        }

        @Override
        public void onGranted() {
            DateUtils.pageType = "1";
            Intent intent = new Intent(listener.fragment.getContext(), StoreChoiceActivity.class);
            intent.putExtra("status", "0");
            listener.fragment.startActivity(intent);
        }

        @Override
        public void onDenied(boolean shouldShow) {
            EvaluationUtils.showPermissionDeniedDialog(listener.fragment.getContext(), shouldShow);
        }
    }

    /**
     * Same pattern with status "1"; reached from MASI0105.
     */
    public static final class StoreChoice1Callback implements PermissionHelper.PermissionCallback {
        public final MenuItemClickListener listener;

        public StoreChoice1Callback(MenuItemClickListener l) {
            this.listener = l;
        }

        @Override
        public void onGranted() {
            DateUtils.pageType = "1";
            Intent intent = new Intent(listener.fragment.getContext(), StoreChoiceActivity.class);
            intent.putExtra("status", "1");
            listener.fragment.startActivity(intent);
        }

        @Override
        public void onDenied(boolean shouldShow) {
            EvaluationUtils.showPermissionDeniedDialog(listener.fragment.getContext(), shouldShow);
        }
    }

    /**
     * Same pattern with status "5"; reached from APP_Upload_Order_Menu_New.
     */
    public static final class StoreChoice5Callback implements PermissionHelper.PermissionCallback {
        public final MenuItemClickListener listener;

        public StoreChoice5Callback(MenuItemClickListener l) {
            this.listener = l;
        }

        @Override
        public void onGranted() {
            DateUtils.pageType = "1";
            Intent intent = new Intent(listener.fragment.getContext(), StoreChoiceActivity.class);
            intent.putExtra("status", "5");
            listener.fragment.startActivity(intent);
        }

        @Override
        public void onDenied(boolean shouldShow) {
            EvaluationUtils.showPermissionDeniedDialog(listener.fragment.getContext(), shouldShow);
        }
    }

    /**
     * Sends no "status" extra and does not set pageType; MASI0103 already set it to "2" at tap
     * time.
     */
    public static final class OfflinePageCallback implements PermissionHelper.PermissionCallback {
        public final MenuItemClickListener listener;

        public OfflinePageCallback(MenuItemClickListener l) {
            this.listener = l;
        }

        @Override
        public void onGranted() {
            ensureInit(listener.fragment);
            listener.fragment.startActivity(new Intent(listener.fragment.getContext(), OfflinePageActivity.class));
        }

        @Override
        public void onDenied(boolean shouldShow) {
            EvaluationUtils.showPermissionDeniedDialog(listener.fragment.getContext(), shouldShow);
        }
    }

    /**
     * Prepares directories, sets pageType to "2" and adds status "2", then starts the same offline
     * activity used by MASI0103.
     */
    public static final class OfflinePageStatus2Callback implements PermissionHelper.PermissionCallback {
        public final MenuItemClickListener listener;

        public OfflinePageStatus2Callback(MenuItemClickListener l) {
            this.listener = l;
        }

        @Override
        public void onGranted() {
            ensureInit(listener.fragment);
            DateUtils.pageType = "2";
            Intent intent = new Intent(listener.fragment.getContext(), OfflinePageActivity.class);
            intent.putExtra("status", "2");
            listener.fragment.startActivity(intent);
        }

        @Override
        public void onDenied(boolean shouldShow) {
            EvaluationUtils.showPermissionDeniedDialog(listener.fragment.getContext(), shouldShow);
        }
    }

    /**
     * Creates a new listener bound to this fragment on each call. adapter must already be
     * non-null, so initViews has to run first or this line throws NullPointerException.
     */
    @Override
    public final void initListeners() {
        adapter.setOnItemClickListener(new MenuItemClickListener(this));
    }
}
