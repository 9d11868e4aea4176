package listener;

import com.galviren.yqm.net.result.StudyResourcesTree;
import com.galviren.yqm.ui.studyresources.StudyResourcesActivity;

import java.util.List;

import dialog.ResourceFilterDialog;

/**
 * The group chosen in the study-resource group picker: the list shows that group's resources.
 */
public class RegionListSelectListener implements ResourceFilterDialog.OnGroupSelectListener {
    public final StudyResourcesActivity activity;

    public RegionListSelectListener(StudyResourcesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupSelected(StudyResourcesTree group, List<StudyResourcesTree> groups) {
        StudyResourcesActivity.selectGroup(activity, group, groups);
    }
}
