package br.com.pelnolio.pms.middlewares

import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.asyncs.synchronization.SyncJob

import com.evernote.android.job.JobManager
import com.github.raulccabreu.redukt.actions.Action
import com.github.raulccabreu.redukt.middlewares.AfterAction
import com.github.raulccabreu.redukt.middlewares.AfterActions
import com.github.raulccabreu.redukt.middlewares.BaseAnnotatedMiddleware
import com.pelnolio.pms.sync.models.AppState

/**
 * Keeps the periodic sync job scheduled while a user is signed in and fans a full sync out to
 * every module.
 */
class SynchronizationMiddleware : BaseAnnotatedMiddleware<AppState>() {

    @AfterActions(filter = ["LOGIN_COMPLETED", "SCHEDULE_SYNC_JOB", "STORAGE_LOAD_COMPLETED"])
    fun scheduleSync(state: AppState, action: Action<*>) {
        if (!state.signedIn) return
        SyncJob.schedule()
    }

    @AfterAction(action = "SIGN_OUT")
    fun cancelSync(state: AppState, action: Action<*>) {
        JobManager.instance().cancelAllForTag(SyncJob.TAG)
    }

    @AfterAction(action = "SYNC_ALL")
    fun syncAll(state: AppState, action: Action<*>) {
        ActionCreator.instance.syncRequests()
        ActionCreator.instance.syncScopes()
        ActionCreator.instance.syncEstimateServices()
        ActionCreator.instance.syncInspects()
        ActionCreator.instance.syncProgresses()
        ActionCreator.instance.syncProgressServices()
        ActionCreator.instance.syncDatasheets()
    }
}
