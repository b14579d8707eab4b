/*
 * State whose alpha and color pass straight into the mapped view state.
 */
package com.zendevia.cta.internal

internal data class DelayAndColorAnimation(
    override val text: String,
    val alpha: Float,
    val color: Int,
) : DelayAndColorState {
    override fun toState(): CtaViewState = CtaStateMapper.mapToState(this)
}
