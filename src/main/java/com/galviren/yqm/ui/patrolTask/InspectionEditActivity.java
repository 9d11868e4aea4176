/*
 * Lets the user mark up the image named by the "path" extra on a DrawBoardView, then returns that
 * path with result code 4 once the board has saved it. The same bitmap also goes to a
 * DrawBoardDialog. The dialog and the board exchange the draw mode, the drawn item list and edited
 * bitmaps through callbacks set in initListeners and in the click handler. initViews must run
 * before initListeners because it creates drawDialog.
 */
package com.galviren.yqm.ui.patrolTask;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galviren.yqm.adapter.MenuAdapter;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.tools.EvaluationUtils;
import com.galviren.yqm.tools.PermissionHelper;
import com.galviren.yqm.ui.base.BaseActivity;
import com.galviren.yqm.ui.rectification.IMGEditDialog;
import com.galviren.yqm.view.draw.DrawBoardView;
import com.mm.android.deviceaddmodule.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import draw.DrawItem;
import dialog.DrawBoardDialog;

public class InspectionEditActivity extends BaseActivity {
    @BindView(R.id.tv_contact)
    TextView tv_contact;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.img_setting)
    ImageView img_setting;
    @BindView(R.id.tv_ok)
    LinearLayout tv_ok;
    @BindView(R.id.img_editor)
    DrawBoardView img_editor;
    @BindView(R.id.tv_restore)
    ImageView tv_restore;
    @BindView(R.id.tv_withdraw)
    ImageView tv_withdraw;
    @BindView(R.id.img_square)
    ImageView img_square;
    @BindView(R.id.img_circular)
    ImageView img_circular;
    @BindView(R.id.rl_watermark)
    RecyclerView rl_watermark;
    public MenuAdapter watermarkAdapter;
    public String imagePath;
    private List<String> checkedList = new ArrayList<>();
    public PermissionHelper permissionHelper;
    public DrawBoardDialog drawDialog;


    /**
     * img_circular selects draw mode 4 and img_square selects mode 5; both then refresh the mode icons.
     */
    @OnClick({R.id.tv_ok, R.id.ll_erase, R.id.tv_withdraw, R.id.img_circular, R.id.img_square, R.id.lineRatio, R.id.tv_restore})
    public void onClick(View view) {
        int id = view.getId();
        // Leaves without setting a result, so the caller receives no path.
        if (id == R.id.ll_erase) {
            finish();
        } else if (id == R.id.tv_ok) {
            // The board's save reports back through this Handler: what 0 returns the path and
            // finishes, and any other value shows a toast and keeps the screen open.
            final Handler handler = new Handler() {
                public void handleMessage(Message msg) {
                    if (msg.what == 0) {
                        Intent intent = new Intent();
                        intent.putExtra("path", imagePath);
                        // The path returned is the same imagePath that was passed to saveImage.
                        setResult(4, intent);
                        finish();
                    } else {
                        Toast.makeText(InspectionEditActivity.this, R.string.picture_save_failed, Toast.LENGTH_SHORT).show();
                    }
                }
            };
            String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
            permissionHelper.request(new PermissionHelper.PermissionCallback() {
                @Override
                public void onGranted() {
                    img_editor.saveImage(handler, imagePath);
                }

                @Override
                public void onDenied(boolean shouldShowRequest) {
                    EvaluationUtils.showPermissionDeniedDialog(InspectionEditActivity.this, shouldShowRequest);
                }
            }, permissions);
        } else if (id == R.id.tv_withdraw) {
            // Opens the dialog with the board's current draw mode and item list and with the
            // dialog's stored bitmap, which the setting dialog's save callback keeps up to date.
            DrawBoardDialog dialog = drawDialog;
            int drawMode = img_editor.getDrawMode();
            LinkedList<DrawItem> listBitMap = img_editor.getListBitMap();
            dialog.show();
            dialog.drawBoard.setImageBitmap(dialog.bitmap);
            dialog.drawBoard.setDrawMode(drawMode);
            dialog.updateModeIcons();
            dialog.drawBoard.setListBitMap(listBitMap);
        } else if (id == R.id.tv_restore) {
            img_editor.restore();
        } else if (id == R.id.img_circular) {
            img_editor.setDrawMode(4);
            updateDrawModeIcons();
        } else if (id == R.id.img_square) {
            img_editor.setDrawMode(5);
            updateDrawModeIcons();
        } else if (id == R.id.lineRatio) {
            // Gives the edit dialog both the displayed and the original bitmap; a saved result
            // becomes the board's upload bitmap and the draw dialog's bitmap, and the watermark
            // list is ignored.
            Bitmap originBitmap = img_editor.getImageBitmap();
            Bitmap sourceBitmap = img_editor.getOriginBitmap();
            IMGEditDialog imgEditDialog = new IMGEditDialog(this, originBitmap, sourceBitmap);
            imgEditDialog.saveCallback = (bitmap, watermarkList) -> {
                img_editor.setUploadBitmap(bitmap);
                drawDialog.bitmap = bitmap;
            };
            imgEditDialog.show();
            imgEditDialog.showInputDialog();
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_inspection_edit;
    }

    @Override
    public final void initViews() {
        ButterKnife.bind(this);
        imagePath = getIntent().getStringExtra("path");
        img_setting.setVisibility(View.GONE);
        tv_contact.setVisibility(View.GONE);
        // Bitmap.copy with true returns a mutable bitmap that can be drawn on; RGB_565 uses 2
        // bytes per pixel and has no alpha channel.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath).copy(Bitmap.Config.RGB_565, true);
        img_editor.setImageBitmap(bitmap);
        // The dialog is created only once, with the bitmap first decoded here.
        if (drawDialog == null) {
            drawDialog = new DrawBoardDialog(this, bitmap);
        }
        tv_title.setText(R.string.edit_picture);
        rl_watermark = findViewById(R.id.rl_watermark);
        rl_watermark.setLayoutManager(new GridLayoutManager(this, 3));
        watermarkAdapter = new MenuAdapter(1);
        rl_watermark.setAdapter(watermarkAdapter);

        // Three copies of the same watermark text fill one row of the three-column grid.
        String time = AppConfig.watermarkText;
        ArrayList<String> list = new ArrayList<>();
        list.add(time);
        list.add(time);
        list.add(time);
        watermarkAdapter.setData(list);

        rl_watermark.setOnTouchListener(new WatermarkTouchListener(this));
        permissionHelper = new PermissionHelper(this);
    }

    /**
     * Only modes 5 and 4 swap the square and circular icons; any other mode leaves both icons
     * unchanged.
     */
    public final void updateDrawModeIcons() {
        switch (img_editor.getDrawMode()) {
            case 5:
                img_square.setImageDrawable(getDrawable(R.drawable.ic_square));
                img_circular.setImageDrawable(getDrawable(R.drawable.ic_circular_edit_grey));
                break;
            case 4:
                img_square.setImageDrawable(getDrawable(R.drawable.ic_square_grey));
                img_circular.setImageDrawable(getDrawable(R.drawable.ic_circular_edit));
                break;
        }
    }

    @Override
    public final void initListeners() {
        // A positive number from the board shows the active withdraw icon, and 0 or less shows the
        // grey one.
        img_editor.setOnNumberClickListener(integer -> {
            if (integer > 0) {
                tv_withdraw.setImageDrawable(getDrawable(R.drawable.ic_withdraw));
            } else {
                tv_withdraw.setImageDrawable(getDrawable(R.drawable.ic_withdraw_grey));
            }
        });
        // Edits made in the dialog come back here: the mode and item list are copied onto the
        // board, and a changed bitmap becomes its upload bitmap.
        drawDialog.callback = new DrawBoardDialog.DrawBoardCallback() {
            @Override
            public void onDrawChanged(int drawMode, LinkedList<DrawItem> list) {
                img_editor.setDrawMode(drawMode);
                img_editor.setListBitMap(list);
            }

            @Override
            public void onBitmapChanged(Bitmap bitmap) {
                img_editor.setUploadBitmap(bitmap);
            }
        };

    }
}
