/*
 * Registers the native crash-analysis component with the component container, together with a
 * library version entry. The component is built from the app Context and the crash options held in
 * the ApmContext.
 */
package com.aliyun.emas.apm.crash.ndk;

import android.content.Context;

import com.aliyun.emas.apm.ApmContext;
import com.aliyun.emas.apm.ApmProductOptions;
import com.aliyun.emas.apm.components.Component;
import com.aliyun.emas.apm.components.ComponentContainer;
import com.aliyun.emas.apm.components.ComponentRegistrar;
import com.aliyun.emas.apm.components.Dependency;
import com.aliyun.emas.apm.crash.CrashAnalysisOptions;
import com.aliyun.emas.apm.crash.internal.CrashAnalysisNativeComponent;
import com.aliyun.emas.apm.platforminfo.LibraryVersionComponent;

import java.util.Arrays;
import java.util.List;

public class CrashAnalysisNdkRegistrar implements ComponentRegistrar{
    @Override
    public List<Component<?>> getComponents() {
        // Returns two components. The first is the native component, which needs Context and
        // ApmContext and is created eagerly in the default app. The second is a version entry
        // registered under the same name.
        return Arrays.asList(
                Component.builder(CrashAnalysisNativeComponent.class)
                        .name("ApmCrashAnalysisNdk")
                        .add(Dependency.required(Context.class))
                        .add(Dependency.required(ApmContext.class))
                        .factory(this::createNativeComponent)
                        .eagerInDefaultApp()
                        .build(),
                LibraryVersionComponent.create("ApmCrashAnalysisNdk", "1.5.0"));

    }

    /**
     * Pulls both required dependencies from the container and passes the ptrace setting, read from
     * the options, to the factory. The second factory argument is always true here.
     */
    public final CrashAnalysisNativeComponent createNativeComponent(ComponentContainer container) {
        final Context context = container.get(Context.class);
        final ApmContext apmContext = container.get(ApmContext.class);

        final CrashAnalysisNativeComponent native_ = NativeComponentFactory.create(
                context,
                true,
                isPtraceDisabledIn(apmContext));

        
        return native_;
    }

  
    public static boolean isPtraceDisabledIn(ApmContext context) {
        // Scans the product options in order and returns the flag of the first
        // CrashAnalysisOptions found. When none is present, false is returned, meaning ptrace is
        // not disabled.
        for (ApmProductOptions productOptions : context.getOptions().getProductOptions()) {
            if (productOptions instanceof CrashAnalysisOptions) {
                return ((CrashAnalysisOptions) productOptions).isPtraceDisabled();
            }
        }

        return false;
    }


    
}
