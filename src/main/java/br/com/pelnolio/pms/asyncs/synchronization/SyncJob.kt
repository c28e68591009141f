package br.com.pelnolio.pms.asyncs.synchronization

import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.actions.ActionCreator

import com.evernote.android.job.Job
import com.evernote.android.job.JobRequest

import java.util.concurrent.TimeUnit

/**
 * The periodic sync: downloads what changed on the back end and sends the local changes.
 */
class SyncJob : Job() {

    override fun onRunJob(params: Params): Result {
        if (!DpmsApplication.redukt.state.signedIn) return Result.SUCCESS
        ActionCreator.instance.polling()
        ActionCreator.instance.syncAll()
        return Result.SUCCESS
    }

    companion object {
        const val TAG = "sync_job"

        fun schedule() {
            JobRequest.Builder(TAG)
                    .setPeriodic(TimeUnit.MINUTES.toMillis(15))
                    .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
                    .setUpdateCurrent(true)
                    .build()
                    .schedule()
        }
    }
}
