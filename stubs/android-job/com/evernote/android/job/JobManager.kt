// Stand-in for Evernote's android-job (com.evernote.android.job), served only as an AAR (whose real
// JobManager.create also needs its services declared in the manifest). It keeps the job creators
// and runs the scheduled requests on one worker thread: each run asks the creators for a Job for the
// request's tag; periodic requests are posted again after their interval.
package com.evernote.android.job

import android.content.Context
import android.os.Handler
import android.os.HandlerThread

class JobManager private constructor(private val context: Context) {

    private val jobCreators = mutableListOf<JobCreator>()
    private val requests = mutableMapOf<Int, JobRequest>()
    private var lastJobId = 0
    private val thread = HandlerThread("JobManager").apply { start() }
    private val handler = Handler(thread.looper)

    @Synchronized
    fun addJobCreator(creator: JobCreator) {
        jobCreators.add(creator)
    }

    @Synchronized
    fun schedule(request: JobRequest): Int {
        if (request.updateCurrent) cancelAllForTag(request.tag)
        request.jobId = ++lastJobId
        requests[request.jobId] = request
        post(request, if (request.isPeriodic) request.intervalMs else 0L)
        return request.jobId
    }

    @Synchronized
    fun cancelAllForTag(tag: String): Int {
        // Only queued requests are dropped here, and a job already running is not told. The real
        // JobManager also cancels running jobs of the tag.
        val ids = requests.filterValues { it.tag == tag }.keys
        ids.forEach { requests.remove(it) }
        return ids.size
    }

    private fun post(request: JobRequest, delayMs: Long) {
        handler.postDelayed({ run(request) }, delayMs)
    }

    private fun run(request: JobRequest) {
        val job = synchronized(this) {
            // A cancelled or replaced request is dropped when its turn comes.
            if (requests[request.jobId] !== request) return
            jobCreators.firstNotNullOfOrNull { it.create(request.tag) }
        }
        val result = job?.runJob(context, Job.Params(request.jobId, request.tag)) ?: Job.Result.FAILURE
        synchronized(this) {
            if (requests[request.jobId] !== request) return
            when {
                request.isPeriodic -> post(request, request.intervalMs)
                // Every retry waits the same BACKOFF_MS here. The real library defaults to an
                // exponential backoff starting at 30 seconds.
                result == Job.Result.RESCHEDULE -> post(request, JobRequest.BACKOFF_MS)
                else -> requests.remove(request.jobId)
            }
        }
    }

    companion object {
        private var instance: JobManager? = null

        /**
         * One manager per application: a new application (as each Robolectric test makes) stops
         * the previous manager's worker and its scheduled runs.
         */
        @JvmStatic
        @Synchronized
        fun create(context: Context): JobManager {
            val appContext = context.applicationContext ?: context
            instance?.let { if (it.context === appContext) return it else it.thread.quit() }
            return JobManager(appContext).also { instance = it }
        }

        @JvmStatic
        @Synchronized
        fun instance(): JobManager =
            instance ?: throw IllegalStateException("You need to call create() at least once")
    }
}
