/*
 * Holds a three-level selection (module, first level and second level) and string constants for
 * the values those levels take. The class only stores the strings; nothing checks that they match
 * a constant.
 */
package com.galviren.yqm.net.result;

public class SwitchFragment {

    private String module; //模块K
    private String moduleFirst;//一级模块
    private String moduleSecondary;//二级模块K

    public static final String LL_INSTALLATION = "ll_installation";

    public static final String MODULE_TODO = "TODO"; //待办
    public static final String PATROL = "patrol";//巡店历史记录
    public static final String RECTIFICATION = "rectification";//整改记录


    /**
     * The first-level values separate the task group from the patrol group. The second-level
     * values below use the same four strings in both groups.
     */
    public static final String MODULE_TODO_FIRST_TASK = "门店任务";
    public static final String MODULE_TODO_TASK_TASK = "计划";
    public static final String MODULE_TODO_TASK_CC = "抄送";
    public static final String MODULE_TODO_TASK_REVIEW = "审核";
    public static final String MODULE_TODO_TASK_RECTIFICATION = "整改";

    public static final String MODULE_TODO_FIRST_PATROL = "巡店";
    /**
     * Equal to MODULE_TODO_TASK_TASK, and the same holds for the other three. A comparison on
     * moduleSecondary alone therefore cannot tell a task entry from a patrol one; moduleFirst must
     * be checked as well.
     */
    public static final String MODULE_TODO_PATROL_TASK = "计划";
    public static final String MODULE_TODO_PATROL_TASK_CC = "抄送";
    public static final String MODULE_TODO_PATROL_TASK_REVIEW = "审核";
    public static final String MODULE_TODO_PATROL_RECTIFICATION = "整改";


    public SwitchFragment() {
    }

    public SwitchFragment(String module, String moduleFirst, String moduleSecondary) {
        this.module = module;
        this.moduleFirst = moduleFirst;
        this.moduleSecondary = moduleSecondary;
    }

    public String getModule() {
        return module;
    }

    public String getModuleFirst() {
        return moduleFirst;
    }

    public String getModuleSecondary() {
        return moduleSecondary;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setModuleFirst(String moduleFirst) {
        this.moduleFirst = moduleFirst;
    }

    public void setModuleSecondary(String moduleSecondary) {
        this.moduleSecondary = moduleSecondary;
    }

    @Override
    public String toString() {
        // Prints all three fields, and string concatenation shows a null field as the text null.
        return "SwitchFragment{" +
                "module='" + module + '\'' +
                ", moduleFirst='" + moduleFirst + '\'' +
                ", moduleSecondary='" + moduleSecondary + '\'' +
                '}';
    }
}
