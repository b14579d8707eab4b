/*
 * Invisible state keeping its text; CtaStateMapper builds its view state.
 */
package com.zendevia.cta.internal

internal data class Hidden(override val text: String) : DelayAndColorState {
    override fun toState(): CtaViewState = CtaStateMapper.mapToState(this)
}
