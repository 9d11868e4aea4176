package o2;

import com.galviren.yqm.net.result.DictDetailResult;

import java.util.List;

/**
 * The label of a device message's type among the type options, or the type itself when none
 * matches.
 */
public final class MessageTypeUtils {
    private MessageTypeUtils() {
    }

    public static String getTypeLabel(String type, List<DictDetailResult.ContentBean> types) {
        if (types != null) {
            for (DictDetailResult.ContentBean option : types) {
                if (option.getValue() != null && option.getValue().equals(type)) {
                    return option.getLabel();
                }
            }
        }
        return type == null ? "" : type;
    }
}
