/*
 * Registers the custom-event manager and a version entry with the container. The manager declares
 * ApmContext, SettingProvider and Reporter as dependencies, so the runtime creates those first.
 * createManager then pulls them plus five more types from the container, each created on demand; a
 * type with no registered component makes its get throw.
 */
package com.aliyun.emas.apm.custom.event;

import com.aliyun.emas.apm.ApmContext;
import com.aliyun.emas.apm.ApmOptions;
import com.aliyun.emas.apm.ApmSession;
import com.aliyun.emas.apm.StartupTime;
import com.aliyun.emas.apm.components.Component;
import com.aliyun.emas.apm.components.ComponentContainer;
import com.aliyun.emas.apm.components.ComponentRegistrar;
import com.aliyun.emas.apm.components.Dependency;
import com.aliyun.emas.apm.logger.Logger;
import com.aliyun.emas.apm.platforminfo.LibraryVersionComponent;
import com.aliyun.emas.apm.report.Reporter;
import com.aliyun.emas.apm.settings.SettingProvider;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;

/** The custom-event product: its manager starts with the APM. */
public class ApmCustomEventComponent implements ComponentRegistrar {
    @Override
    public List<Component<?>> getComponents() {
        // Arrays.asList gives a fixed-size list; ComponentRuntime.addAll only copies its elements.
        return Arrays.asList(
                Component.builder(CustomEventManager.class)
                        .name("ApmCustomEvent")
                        .add(Dependency.required(ApmContext.class))
                        .add(Dependency.required(SettingProvider.class))
                        .add(Dependency.required(Reporter.class))
                        .factory(ApmCustomEventComponent::createManager)
                        .eagerInDefaultApp()
                        .build(),
                LibraryVersionComponent.create("ApmCustomEvent", "1.1.0"));
    }

    private static CustomEventManager createManager(ComponentContainer container) {
        // The manager's logger is the one the Logger component returns for the name CustomEvent.
        return new CustomEventManager(container.get(ApmContext.class), container.get(ApmSession.class),
                container.get(SettingProvider.class), container.get(Reporter.class),
                container.get(ApmOptions.class), container.get(StartupTime.class),
                container.get(ExecutorService.class), container.get(Logger.class).getLogger("CustomEvent"));
    }
}
