package base

/**
 * The other version's name for the shared screen base.
 */
typealias BaseActivity = com.veltenia.hisnulmuslim.activities.BaseActivity
