package com.bralerix.plugin.luckybox

/**
 * The go-button pulse runnable that the panel posts (scheduleGoButtonAnimation and after each
 * finished pulse run): it starts one pulse run on the given panel.
 */
internal class DistortGoButtonRunnable(private val layout: LuckyBoxPanelLayout) :
    Runnable {

    /**
     * The runnable holds the panel strongly, so a posted instance keeps it until it runs or is
     * removed.
     */
    override fun run() {
        layout.startDistortGoButton()
    }
}
