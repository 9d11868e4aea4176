/*
 * Static wrappers that create a PrecomputedText.Params builder from a paint and a WebView
 * TracingConfig builder, and that call build on a params builder.
 */
package app.notify.channel;

import android.text.PrecomputedText;
import android.text.TextPaint;
import android.webkit.TracingConfig;

public abstract class PrecomputedTextHelpers {
	
	public static PrecomputedText.Params.Builder newPrecomputedParamsBuilder(TextPaint paint) {
        return new PrecomputedText.Params.Builder(paint);
    }
    
    public static TracingConfig.Builder newTracingConfigBuilder() {
        return new TracingConfig.Builder();
    }
    
    /**
     * The built Params object is not returned or stored.
     */
    public static void buildParams(PrecomputedText.Params.Builder builder) {
        builder.build();
    }
}
