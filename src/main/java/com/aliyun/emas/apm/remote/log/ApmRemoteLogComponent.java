/*
 * Registers the remote-log client and the library's version entry with the component container,
 * where ApmRemoteLog later looks the client up.
 */
package com.aliyun.emas.apm.remote.log;

import com.aliyun.emas.apm.components.Component;
import com.aliyun.emas.apm.components.ComponentRegistrar;
import com.aliyun.emas.apm.components.Dependency;
import com.aliyun.emas.apm.logger.Logger;
import com.aliyun.emas.apm.platforminfo.LibraryVersionComponent;
import com.aliyun.emas.apm.report.Reporter;

import java.util.Arrays;
import java.util.List;

/** The remote-log product: the client that posts the kept log lines to the gateway. */
public class ApmRemoteLogComponent implements ComponentRegistrar {
    @Override
    public List<Component<?>> getComponents() {
        // The client gets the Reporter, declared as a required dependency, and a logger tagged
        // RemoteLog, and is marked eager in the default app; the second entry records the library
        // name with version 2.6.0.
        return Arrays.asList(
                Component.builder(RemoteLogClient.class)
                        .name("ApmRemoteLog")
                        .add(Dependency.required(Reporter.class))
                        .factory(container -> new RemoteLogClient(container.get(Reporter.class),
                                container.get(Logger.class).getLogger("RemoteLog")))
                        .eagerInDefaultApp()
                        .build(),
                LibraryVersionComponent.create("ApmRemoteLog", "2.6.0"));
    }
}
