// Stand-in for Evernote's android-job (com.evernote.android.job), served only as an AAR: what to run
// (the tag) and when. A periodic request runs every intervalMs, the first time one interval after it
// is scheduled; a one-off runs at once and, when its job answers RESCHEDULE, again after BACKOFF_MS.
// The network type is kept but not enforced.
package com.evernote.android.job

class JobRequest private constructor(
    val tag: String,
    val intervalMs: Long,
    val requiredNetworkType: NetworkType,
    val updateCurrent: Boolean
) {

    var jobId: Int = 0
        internal set

    val isPeriodic: Boolean
        get() = intervalMs > 0

    enum class NetworkType { ANY, CONNECTED, UNMETERED, NOT_ROAMING, METERED }

    fun schedule(): Int = JobManager.instance().schedule(this)

    class Builder(private val tag: String) {
        private var intervalMs = 0L
        private var requiredNetworkType = NetworkType.ANY
        private var updateCurrent = false

        // Unchecked; the real builder rejects intervals under 15 minutes.
        fun setPeriodic(intervalMs: Long): Builder = apply { this.intervalMs = intervalMs }

        // flexMs is ignored here; the real library uses it as the run window ending each interval.
        fun setPeriodic(intervalMs: Long, flexMs: Long): Builder = setPeriodic(intervalMs)

        fun startNow(): Builder = apply { intervalMs = 0L }

        fun setRequiredNetworkType(networkType: NetworkType): Builder = apply { requiredNetworkType = networkType }

        fun setUpdateCurrent(updateCurrent: Boolean): Builder = apply { this.updateCurrent = updateCurrent }

        fun build(): JobRequest = JobRequest(tag, intervalMs, requiredNetworkType, updateCurrent)
    }

    companion object {
        const val BACKOFF_MS = 30_000L
    }
}
