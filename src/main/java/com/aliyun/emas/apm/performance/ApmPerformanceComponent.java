package com.aliyun.emas.apm.performance;

import com.aliyun.emas.apm.StartupTime;
import com.aliyun.emas.apm.components.Component;
import com.aliyun.emas.apm.components.ComponentRegistrar;
import com.aliyun.emas.apm.components.Dependency;
import com.aliyun.emas.apm.logger.Logger;
import com.aliyun.emas.apm.platforminfo.LibraryVersionComponent;
import com.aliyun.emas.apm.report.Reporter;

import java.util.Arrays;
import java.util.List;

/** The performance product: the launch analysis, which reports the cold launch. */
public class ApmPerformanceComponent implements ComponentRegistrar {
    @Override
    public List<Component<?>> getComponents() {
        // The factory calls CrossPlatformLaunchAnalysis.attach with the two required dependencies
        // and a child logger named Launch. The version entry uses the same ApmPerformance name as
        // the component.
        return Arrays.asList(
                Component.builder(CrossPlatformLaunchAnalysis.class)
                        .name("ApmPerformance")
                        .add(Dependency.required(Reporter.class))
                        .add(Dependency.required(StartupTime.class))
                        .factory(container -> CrossPlatformLaunchAnalysis.attach(container.get(Reporter.class),
                                container.get(StartupTime.class), container.get(Logger.class).getLogger("Launch")))
                        .eagerInDefaultApp()
                        .build(),
                LibraryVersionComponent.create("ApmPerformance", "1.2.0"));
    }
}
