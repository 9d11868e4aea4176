package common;

import com.oblatix.videotalk.utils.StringUtils;

/**
 * Appends the parts of the JSON texts that the JNA structures build.
 */
public final class ResultDispatcher {

    private ResultDispatcher() {}

    /** Appends the C string held in bytes, then suffix. */
    public static void appendBytes(byte[] bytes, StringBuilder sb, String suffix) {
        sb.append(StringUtils.bytes2String(bytes)).append(suffix);
    }
}
