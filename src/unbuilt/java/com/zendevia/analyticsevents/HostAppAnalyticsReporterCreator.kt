/*
 * Factory that builds a HostAppAnalyticsReporter by fetching an FwBus from the DI module and
 * wrapping it in a BusAnalyticsReporter.
 */
package com.zendevia.analyticsevents

import com.zendevia.analyticsevents.internal.BusAnalyticsReporter
import com.zendevia.bus.FwBus
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule

internal class HostAppAnalyticsReporterCreator(private val module: DiModule) :
    (ParametersHolder) -> HostAppAnalyticsReporter {
    /**
     * p1 is ignored, and the bus is requested with a new empty ParametersHolder.
     */
    override fun invoke(p1: ParametersHolder): HostAppAnalyticsReporter {
        return module
            .provide(createKey<FwBus>(), ParametersHolder())
            .let(::BusAnalyticsReporter)
    }
}
