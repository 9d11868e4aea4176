/*
 * Registers the lag component with the component framework. It declares that building
 * CrashAnalysisLagComponent requires a SettingProvider, and supplies a factory that takes that
 * provider from the container and passes it to LagComponent.create. A library version component
 * under the same name is registered alongside it.
 */
package com.aliyun.emas.apm.crash.lag

import com.aliyun.emas.apm.components.Component
import com.aliyun.emas.apm.components.ComponentContainer
import com.aliyun.emas.apm.components.ComponentRegistrar
import com.aliyun.emas.apm.components.Dependency
import com.aliyun.emas.apm.crash.internal.lag.CrashAnalysisLagComponent
import com.aliyun.emas.apm.platforminfo.LibraryVersionComponent
import com.aliyun.emas.apm.settings.SettingProvider

class CrashAnalysisLagRegistrar : ComponentRegistrar {

    override fun getComponents(): List<Component<*>> {
        return listOf(
            Component
                .builder(CrashAnalysisLagComponent::class.java)
                .name("ApmCrashAnalysisLag")
                .add(Dependency.required(SettingProvider::class.java))
                .factory { componentContainer -> createComponent(componentContainer) }
                .build(),
            LibraryVersionComponent.create(
                "ApmCrashAnalysisLag",
                "1.1.0"
            )
        ) 
    }

    companion object {
        /**
         * Called from the factory lambda; the SettingProvider it reads is the dependency declared
         * as required above.
         */
        private fun createComponent(container: ComponentContainer): CrashAnalysisLagComponent{
            return LagComponent.create(
                container.get(SettingProvider::class.java)
            )
        }
    }
}
