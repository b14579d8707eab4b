/*
 * Turns each CTA state into the view state the UI renders.
 */
package com.zendevia.cta.internal

internal object CtaStateMapper {

    fun mapToState(ctaState: CtaState): CtaViewState {
        return when (ctaState) {
            // Idle falls back to CtaViewState's defaults.
            Idle -> CtaViewState()
            is DelayAndColorAnimation -> {
                CtaViewState(
                    isVisible = true,
                    alpha = ctaState.alpha,
                    text = ctaState.text,
                    color = ctaState.color,
                )
            }
            is Highlighted -> {
                // Highlighted and Hidden both pin alpha to 1 and use the color animator's end
                // value. They differ only in visibility, so hiding keeps the text and color in
                // place.
                CtaViewState(
                    isVisible = true,
                    alpha = 1f,
                    text = ctaState.text,
                    color = 0xFF3A86FF.toInt(),
                    )
            }
            is Hidden -> {
                CtaViewState(
                    isVisible = false,
                    alpha = 1f,
                    text = ctaState.text,
                    color = 0xFF3A86FF.toInt(),
                )
            }
        }
    }

}
