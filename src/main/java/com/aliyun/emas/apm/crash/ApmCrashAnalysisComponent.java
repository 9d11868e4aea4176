/*
 * Collects the crash-analysis product's components into one list for the container: the controller
 * that all crash and lag reporting goes through, a version entry, and the components of the NDK
 * and lag registrars. The controller's factory reads seven constructor arguments from the
 * container, so the runtime that receives this list must be able to produce each of those types.
 */
package com.aliyun.emas.apm.crash;

import android.content.Context;

import com.aliyun.emas.apm.ApmSession;
import com.aliyun.emas.apm.StartupTime;
import com.aliyun.emas.apm.components.Component;
import com.aliyun.emas.apm.components.ComponentRegistrar;
import com.aliyun.emas.apm.components.Dependency;
import com.aliyun.emas.apm.crash.internal.CrashAnalysisController;
import com.aliyun.emas.apm.crash.internal.CrashAnalysisNativeComponent;
import com.aliyun.emas.apm.crash.internal.lag.CrashAnalysisLagComponent;
import com.aliyun.emas.apm.crash.lag.CrashAnalysisLagRegistrar;
import com.aliyun.emas.apm.crash.ndk.CrashAnalysisNdkRegistrar;
import com.aliyun.emas.apm.platforminfo.LibraryVersionComponent;
import com.aliyun.emas.apm.report.Reporter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/** The crash-analysis product: Java crashes, native crashes (NDK registrar) and lags (lag registrar). */
public class ApmCrashAnalysisComponent implements ComponentRegistrar {
    @Override
    public List<Component<?>> getComponents() {
        List<Component<?>> components = new ArrayList<>();
        // Context, Reporter and the native and lag components are declared dependencies, so the
        // runtime creates them before this factory runs. ApmSession, StartupTime and
        // ExecutorService are not declared; container.get creates them on demand inside the
        // factory and throws IllegalArgumentException for a type with no registered component.
        components.add(Component.builder(CrashAnalysisController.class)
                .name("ApmCrashAnalysis")
                .add(Dependency.required(Context.class))
                .add(Dependency.required(Reporter.class))
                .add(Dependency.required(CrashAnalysisNativeComponent.class))
                .add(Dependency.required(CrashAnalysisLagComponent.class))
                .factory(container -> new CrashAnalysisController(container.get(Context.class),
                        container.get(Reporter.class), container.get(ApmSession.class),
                        container.get(StartupTime.class), container.get(ExecutorService.class),
                        container.get(CrashAnalysisNativeComponent.class),
                        container.get(CrashAnalysisLagComponent.class)))
                .eagerInDefaultApp()
                .build());
        components.add(LibraryVersionComponent.create("ApmCrashAnalysis", "1.5.0"));
        // The native and lag registrars' components go into the same list, so one runtime holds
        // them next to the controller that asks for them.
        components.addAll(new CrashAnalysisNdkRegistrar().getComponents());
        components.addAll(new CrashAnalysisLagRegistrar().getComponents());
        return components;
    }
}
