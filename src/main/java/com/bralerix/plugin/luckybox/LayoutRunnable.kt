package com.bralerix.plugin.luckybox

/**
 * Defers go-button animator setup on the given panel until this runnable runs.
 */
internal class LayoutRunnable(private val layout: LuckyBoxPanelLayout) :
    Runnable {

    override fun run() {
        layout.initDistortGoBtnAnimator()
    }
}
