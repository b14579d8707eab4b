/*
 * Fully opaque visible state with fixed highlight color, mapped by CtaStateMapper.
 */
package com.zendevia.cta.internal

internal data class Highlighted(override val text: String) : DelayAndColorState {
    override fun toState(): CtaViewState = CtaStateMapper.mapToState(this)
}
