package dialog;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.EvaluationModelResult;
import com.galviren.yqm.net.result.StudyResources;
import com.galviren.yqm.ui.studyresources.OfficePreviewActivity;
import com.galviren.yqm.ui.evaluation.EvaluationActivity2;
import com.galviren.yqm.ui.evaluation.ModelItemCallback;
import com.galviren.yqm.ui.studyresources.StudyResourcesActivity;

import k2.ModelSelectDialog;

/**
 * A tap on a list row, handed on by kind. Kind 1: the model EvaluationActivity2 evaluates with
 * is chosen, and its items are fetched. Kind 6: a study resource opens; a document in the
 * document preview, a picture or video in the app that shows that kind of file.
 */
public class RegionTitleSelectListener implements BaseQuickAdapter.OnItemClickListener, ModelSelectDialog.ModelSelectListener {
    public final int kind;
    public final Object target;

    public RegionTitleSelectListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onModelSelected(EvaluationModelResult.DataBean.ContentBean model) {
        if (kind == 1) {
            EvaluationActivity2 activity = (EvaluationActivity2) target;
            activity.selectedModel = model;
            activity.modelId = model.getEvaluationModelId();
            activity.showLoading();
            RetrofitManager.instance(true).modelItem(activity.modelId).enqueue(new ModelItemCallback(activity));
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        switch (kind) {
            case 6: {
                StudyResourcesActivity activity = (StudyResourcesActivity) target;
                StudyResources.ContentDTO resource = (StudyResources.ContentDTO) adapter.getItem(position);
                int type = resource.getType();
                if (type == StudyResources.RESOURCE_TYPE_IMG || type == StudyResources.RESOURCE_TYPE_VIDEO) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(resource.getUrl()), type == StudyResources.RESOURCE_TYPE_IMG ? "image/*" : "video/*");
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, OfficePreviewActivity.class);
                    intent.putExtra("resource_type", String.valueOf(type));
                    intent.putExtra("resource_url", resource.getUrl());
                    intent.putExtra("resource_name", resource.getName());
                    activity.startActivity(intent);
                }
                break;
            }
            default:
                break;
        }
    }
}
