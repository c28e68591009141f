package br.com.pelnolio.pms.asyncs.synchronization

import com.evernote.android.job.Job
import com.evernote.android.job.JobCreator

class SyncJobCreator : JobCreator {

    override fun create(tag: String): Job? = if (tag == SyncJob.TAG) SyncJob() else null
}
