package com.galviren.yqm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galviren.yqm.R;
import com.galviren.yqm.net.result.StudyResources;

/**
 * The study resources, one row each: the name, the kind of file and who added it when.
 */
public class StudyResourcesAdapter extends BaseQuickAdapter<StudyResources.ContentDTO, BaseViewHolder> {

    public StudyResourcesAdapter() {
        super(R.layout.item_study_resource);
    }

    /** The name of a resource type: picture, video or document. */
    public static int kindName(int type) {
        if (type == StudyResources.RESOURCE_TYPE_IMG) {
            return R.string.resource_kind_picture;
        }
        if (type == StudyResources.RESOURCE_TYPE_VIDEO) {
            return R.string.resource_kind_video;
        }
        return R.string.resource_kind_document;
    }

    @Override
    protected void convert(BaseViewHolder helper, StudyResources.ContentDTO item) {
        helper.setText(R.id.tv_resource_name, item.getName());
        helper.setText(R.id.tv_resource_kind, kindName(item.getType()));
        helper.setText(R.id.tv_resource_by, (item.getCreateBy() == null ? "" : item.getCreateBy() + " ") + (item.getCreateTime() == null ? "" : item.getCreateTime()));
    }
}
