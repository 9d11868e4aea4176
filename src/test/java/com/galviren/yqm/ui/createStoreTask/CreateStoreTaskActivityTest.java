/*
 * Builds CreateStoreTaskActivity through setup with no extras and no backend, then checks the
 * screen's title text and that its content frame view was bound.
 */
package com.galviren.yqm.ui.createStoreTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** CreateStoreTaskActivity as Android starts it: the new-task screen with its content frame. */
@RunWith(RobolectricTestRunner.class)
public class CreateStoreTaskActivityTest {

    @Test
    public void showsTheNewTaskScreen() {
        CreateStoreTaskActivity activity = Robolectric.buildActivity(CreateStoreTaskActivity.class).setup().get();
        assertEquals("新建任务", activity.tv_title.getText().toString());
        assertNotNull(activity.fl_content);
    }
}
