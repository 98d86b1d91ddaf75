package ui

/**
 * The other version's name for the play/pause icon.
 */
typealias PlayPauseDrawable = com.veltenia.hisnulmuslim.prefs.AnimatedToggle
