// Stand-in for Evernote's android-job (com.evernote.android.job), served only as an AAR: the work
// unit a JobCreator makes for a scheduled JobRequest. JobManager calls runJob on its worker thread.
package com.evernote.android.job

import android.content.Context

abstract class Job {

    enum class Result { SUCCESS, FAILURE, RESCHEDULE }

    class Params(val id: Int, val tag: String)

    lateinit var context: Context
        private set

    protected abstract fun onRunJob(params: Params): Result

    internal fun runJob(context: Context, params: Params): Result {
        this.context = context
        return onRunJob(params)
    }
}
