/*
 * Texts of the evaluation and task screens.
 */
package com.galviren.yqm.tools;

import android.content.Context;

import com.galviren.yqm.R;

public final class EvaluationUtils {
    private EvaluationUtils() {
    }

    /** A weekly frequency "1,3" (days of the week, Monday 1) as "周一、周三". */
    public static String formatFrequency(Context context, String frequency) {
        String[] names = context.getResources().getStringArray(R.array.store_task_week_days);
        StringBuilder text = new StringBuilder();
        for (String day : frequency.split(",")) {
            String name = day.trim();
            try {
                int index = Integer.parseInt(name) - 1;
                if (index >= 0 && index < names.length) {
                    name = names[index];
                }
            } catch (NumberFormatException ignored) {
                // kept as written
            }
            if (text.length() > 0) {
                text.append('、');
            }
            text.append(name);
        }
        return text.toString();
    }
}
