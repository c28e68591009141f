/*
 * Builds the app's single Redux-style store and the services around it when the process starts,
 * and takes them down again in onTerminate. onCreate picks the equation helper, opens the
 * ObjectBox database and its storage, and initialises Settings. It then builds the store through
 * initializeRedukt, which creates a Redukt instance, registers named reducers, and then registers
 * named middlewares: the database group, the formula group, and the rest. The store, the
 * connectivity receiver and the equation helper sit in the companion object, so they are shared
 * across the whole process and outlive any Activity.
 */
package br.com.pelnolio.pms

import android.app.Application
import android.content.Context
import android.content.IntentFilter
import android.os.Build

import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.asyncs.receivers.NetworkReceiver
import br.com.pelnolio.pms.asyncs.storage.Settings
import br.com.pelnolio.pms.asyncs.synchronization.SyncJobCreator
import br.com.pelnolio.pms.middlewares.EventsMiddleware
import br.com.pelnolio.pms.middlewares.LocationMiddleware
import br.com.pelnolio.pms.middlewares.NetworkMiddleware
import br.com.pelnolio.pms.middlewares.PersistenceMiddleware
import br.com.pelnolio.pms.middlewares.SignatureMiddleware
import br.com.pelnolio.pms.middlewares.SynchronizationMiddleware
import br.com.pelnolio.pms.middlewares.database.ContractServicesDatabaseMiddleware
import br.com.pelnolio.pms.middlewares.database.DatasheetsDatabaseMiddleware
import br.com.pelnolio.pms.middlewares.database.EavColumnDatabaseMiddleware
import br.com.pelnolio.pms.middlewares.database.EstimateServicesDatabaseMiddleware
import br.com.pelnolio.pms.middlewares.database.InspectsDatabaseMiddleware
import br.com.pelnolio.pms.middlewares.database.LookupDatabaseMiddleware
import br.com.pelnolio.pms.middlewares.database.PictureDatabaseMiddleware
import br.com.pelnolio.pms.middlewares.database.ProgressDatabaseMiddleware
import br.com.pelnolio.pms.middlewares.database.ProgressHistoriesDatabaseMiddleware
import br.com.pelnolio.pms.middlewares.database.ProgressServiceHistoriesDatabaseMiddleware
import br.com.pelnolio.pms.middlewares.database.ProgressServicesDatabaseMiddleware
import br.com.pelnolio.pms.middlewares.database.RequestDatabaseMiddleware
import br.com.pelnolio.pms.middlewares.database.ScopesDatabaseMiddleware
import br.com.pelnolio.pms.middlewares.formulas.DatasheetFormulaColumnMiddleware
import br.com.pelnolio.pms.middlewares.formulas.DropFormulaBufferMiddleware
import br.com.pelnolio.pms.middlewares.formulas.DropFormulaColumnMiddleware
import br.com.pelnolio.pms.middlewares.formulas.EstimateServiceFormulaColumnMiddleware
import br.com.pelnolio.pms.middlewares.formulas.InspectFormulaColumnMiddleware
import br.com.pelnolio.pms.middlewares.formulas.ProgressFormulaColumnMiddleware
import br.com.pelnolio.pms.middlewares.formulas.ProgressServiceFormulaColumnMiddleware
import br.com.pelnolio.pms.middlewares.formulas.RequestFormulaColumnMiddleware
import br.com.pelnolio.pms.middlewares.formulas.ScopeFormulaColumnMiddleware
import br.com.pelnolio.pms.middlewares.rest.DatasheetsSyncMiddleware
import br.com.pelnolio.pms.middlewares.rest.DownloadMiddleware
import br.com.pelnolio.pms.middlewares.rest.EstimateServicesSyncMiddleware
import br.com.pelnolio.pms.middlewares.rest.FetchMiddleware
import br.com.pelnolio.pms.middlewares.rest.InspectsSyncMiddleware
import br.com.pelnolio.pms.middlewares.rest.LookupMiddleware
import br.com.pelnolio.pms.middlewares.rest.PictureMiddleware
import br.com.pelnolio.pms.middlewares.rest.ProgressHistoriesSyncMiddleware
import br.com.pelnolio.pms.middlewares.rest.ProgressServiceHistoriesSyncMiddleware
import br.com.pelnolio.pms.middlewares.rest.ProgressServicesSyncMiddleware
import br.com.pelnolio.pms.middlewares.rest.ProgressSyncMiddleware
import br.com.pelnolio.pms.middlewares.rest.ProjectMiddleware
import br.com.pelnolio.pms.middlewares.rest.RequestsSyncMiddleware
import br.com.pelnolio.pms.middlewares.rest.ScopesSyncMiddleware
import br.com.pelnolio.pms.middlewares.rest.SubprojectsMiddleware
import br.com.pelnolio.pms.middlewares.rest.VersionMiddleware
import br.com.pelnolio.pms.middlewares.rest.base.AuthenticationMiddleware
import br.com.pelnolio.pms.middlewares.rest.storage.ScheduleFilterStorageMiddleware
import br.com.pelnolio.pms.middlewares.rest.storage.SearchStorageMiddleware
import br.com.pelnolio.pms.middlewares.rest.storage.StorageMiddleware
import br.com.pelnolio.pms.middlewares.rest.storage.SyncStatusMiddleware
import br.com.pelnolio.pms.reducers.AppStateReducer
import br.com.pelnolio.pms.reducers.BufferReducer
import br.com.pelnolio.pms.reducers.EavColumnReducer
import br.com.pelnolio.pms.reducers.LocationReducer
import br.com.pelnolio.pms.reducers.NetworkReducer
import br.com.pelnolio.pms.reducers.NotificationReducer
import br.com.pelnolio.pms.reducers.ScheduleFilterReducer
import br.com.pelnolio.pms.reducers.SearchReducer
import br.com.pelnolio.pms.reducers.StateScreenReducer
import br.com.pelnolio.pms.reducers.sync.AuthenticationReducer
import br.com.pelnolio.pms.reducers.sync.CacheReducer
import br.com.pelnolio.pms.reducers.sync.ContractServiceReducer
import br.com.pelnolio.pms.reducers.sync.DatasheetReducer
import br.com.pelnolio.pms.reducers.sync.FetchReducer
import br.com.pelnolio.pms.reducers.sync.FlexibleReducer
import br.com.pelnolio.pms.reducers.sync.InspectReducer
import br.com.pelnolio.pms.reducers.sync.LookupReducer
import br.com.pelnolio.pms.reducers.sync.PackageDropFormulaReducer
import br.com.pelnolio.pms.reducers.sync.PictureReducer
import br.com.pelnolio.pms.reducers.sync.PictureReducerDep
import br.com.pelnolio.pms.reducers.sync.ProgressHistoryReducer
import br.com.pelnolio.pms.reducers.sync.ProgressReducer
import br.com.pelnolio.pms.reducers.sync.ProgressServiceHistoryReducer
import br.com.pelnolio.pms.reducers.sync.ProgressServiceReducer
import br.com.pelnolio.pms.reducers.sync.RequestReducer
import br.com.pelnolio.pms.reducers.sync.ScopeReducer
import br.com.pelnolio.pms.reducers.sync.SubprojectReducer
import br.com.pelnolio.pms.reducers.sync.SyncReducer
import br.com.pelnolio.pms.reducers.sync.SyncStatusReducer
import br.com.pelnolio.pms.utils.math.BaseEquationHelper
import br.com.pelnolio.pms.utils.math.FakeEquationHelper
import br.com.pelnolio.pms.utils.math.ParsecEquationHelper

import com.evernote.android.job.JobManager
import com.github.raulccabreu.redukt.Redukt
import com.pelnolio.pms.sync.api.pms.api.SyncApi
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.storage.ObjectBoxStorage
import com.pelnolio.pms.sync.storage.Storage
import com.pelnolio.pms.sync.storage.objectbox.ObjectBox
import com.newrelic.agent.android.NewRelic

class DpmsApplication : Application() {
    /**
     * State here is process-wide. Anything assigned in onCreate stays visible to every caller
     * until the process dies.
     */
    companion object {
        /**
         * This is assigned only in onCreate. Code that reads it before that assignment throws
         * UninitializedPropertyAccessException.
         */
        lateinit var redukt: Redukt<AppState>
        /**
         * One receiver object is built when the companion is first used. The same instance is
         * passed to register in initNetworkReceiver and to unregister in onTerminate.
         */
        val networkReceiver = NetworkReceiver()
        /**
         * This starts as the fake helper. onCreate replaces it with the Parsec helper on every
         * device except Robolectric, so tests keep this initial value.
         */
        var equationHelper: BaseEquationHelper = FakeEquationHelper()
        var testing = false

        /**
         * The filter carries only the connectivity-change action, so that is the only broadcast
         * this registration matches. onCreate calls this with the application context.
         */
        fun initNetworkReceiver(context: Context) {
            val intentFilter = IntentFilter()
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
            networkReceiver.register(context, intentFilter)
        }

        /**
         * This is public and takes its helper and storage as arguments, so a store can be built
         * apart from onCreate. For example, a test can call initializeRedukt(ctx, AppState(),
         * true, FakeEquationHelper(), someStorage). The equationHelper parameter shadows the
         * companion property of the same name, so inside this function only the argument is used.
         */
        fun initializeRedukt(
            context: Context,
            appState: AppState,
            isDebug: Boolean = false,
            equationHelper: BaseEquationHelper,
            storage: Storage<AppState> = ObjectBoxStorage
        ): Redukt<AppState> {
            // The new store starts from the given state with the given debug flag. It is a local
            // value, not the companion property.
            val redukt = Redukt(appState, isDebug)
            // Reducers are registered before any middleware. Both groups are in place before the
            // instance is returned.
            addReducers(redukt)
            addMiddlewares(context, redukt, equationHelper, storage)
            // The result is not stored in the companion here. The caller must assign it, as
            // onCreate does with redukt.
            return redukt
        }

        /**
         * Each reducer is stored under a string key. Keys do not always match class names:
         * errorReducer holds a NotificationReducer. Search by key rather than by type when
         * changing an entry.
         */
        private fun addReducers(redukt: Redukt<AppState>) {
            redukt.reducers["appStateReducer"] = AppStateReducer()
            redukt.reducers["syncReducer"] = SyncReducer()
            redukt.reducers["errorReducer"] = NotificationReducer()
            redukt.reducers["authenticationReducer"] = AuthenticationReducer()
            redukt.reducers["networkReducer"] = NetworkReducer()
            redukt.reducers["locationReducer"] = LocationReducer()
            redukt.reducers["searchReducer"] = SearchReducer()
            redukt.reducers["subprojectReducer"] = SubprojectReducer()
            redukt.reducers["cacheReducer"] = CacheReducer()
            redukt.reducers["lookupReducer"] = LookupReducer()
            redukt.reducers["scopeReducer"] = ScopeReducer()
            redukt.reducers["inspectReducer"] = InspectReducer()
            redukt.reducers["progressReducer"] = ProgressReducer()
            redukt.reducers["progressHistoryReducer"] = ProgressHistoryReducer()
            redukt.reducers["progressServiceReducer"] = ProgressServiceReducer()
            redukt.reducers["progressServiceHistoryReducer"] =
                ProgressServiceHistoryReducer()
            redukt.reducers["datasheetReducer"] = DatasheetReducer()
            redukt.reducers["requestReducer"] = RequestReducer()
            redukt.reducers["pictureReducerDep"] = PictureReducerDep()
            redukt.reducers["pictureReducer"] = PictureReducer()
            redukt.reducers["scheduleFilterReducer"] = ScheduleFilterReducer()
            redukt.reducers["syncStatusReducer"] = SyncStatusReducer()
            redukt.reducers["packageDropFormulaReducer"] = PackageDropFormulaReducer()
            redukt.reducers["flexibleReducer"] = FlexibleReducer()
            redukt.reducers["bufferReducer"] = BufferReducer()
            redukt.reducers["fetchReducer"] = FetchReducer()
            redukt.reducers["contractServiceReducer"] = ContractServiceReducer()
            redukt.reducers["stateScreenReducer"] = StateScreenReducer()
            redukt.reducers["eavColumnReducer"] = EavColumnReducer()
        }

        /**
         * Middlewares that take a Context receive the context passed to initializeRedukt. The
         * storage argument reaches only PersistenceMiddleware, and the helper only the formula
         * group.
         */
        private fun addMiddlewares(
            context: Context,
            redukt: Redukt<AppState>,
            equationHelper: BaseEquationHelper,
            storage: Storage<AppState>
        ) {
            // The database and formula groups are registered first, through their own helpers,
            // before the rest below.
            addDatabaseMiddlewares(redukt)
            addFormulaMiddlewares(redukt, equationHelper)
            redukt.middlewares["storageMiddleware"] = StorageMiddleware()
            redukt.middlewares["searchStorageMiddleware"] = SearchStorageMiddleware()
            redukt.middlewares["scheduleFilterStorageMiddleware"] =
                ScheduleFilterStorageMiddleware()
            redukt.middlewares["versionMiddleware"] = VersionMiddleware(context)
            redukt.middlewares["authenticationMiddleware"] =
                AuthenticationMiddleware(context)
            redukt.middlewares["downloadMiddleware"] = DownloadMiddleware(context)
            redukt.middlewares["networkMiddleware"] = NetworkMiddleware(context)
            redukt.middlewares["eventsMiddleware"] = EventsMiddleware()
            redukt.middlewares["subprojectsMiddleware"] = SubprojectsMiddleware(context)
            redukt.middlewares["scopesSyncMiddleware"] = ScopesSyncMiddleware(context)
            redukt.middlewares["inspectsSyncMiddleware"] =
                InspectsSyncMiddleware(context)
            redukt.middlewares["locationMiddleware"] =
                LocationMiddleware(context)
            redukt.middlewares["lookupMiddleware"] = LookupMiddleware(context)
            redukt.middlewares["signatureMiddleware"] = SignatureMiddleware(context)
            redukt.middlewares["projectMiddleware"] = ProjectMiddleware(context)
            redukt.middlewares["estimateServicesSyncMiddleware"] =
                EstimateServicesSyncMiddleware(context)
            redukt.middlewares["progressSyncMiddleware"] = ProgressSyncMiddleware(context)
            redukt.middlewares["progressHistoriesSyncMiddleware"] =
                ProgressHistoriesSyncMiddleware(context)
            redukt.middlewares["progressServicesSyncMiddleware"] =
                ProgressServicesSyncMiddleware(context)
            redukt.middlewares["progressServiceHistoriesSyncMiddleware"] =
                ProgressServiceHistoriesSyncMiddleware(context)
            redukt.middlewares["datasheetsSyncMiddleware"] =
                DatasheetsSyncMiddleware(context)
            redukt.middlewares["requestsSyncMiddleware"] =
                RequestsSyncMiddleware(context)
            // The request database middleware is registered here rather than in
            // addDatabaseMiddlewares, next to the request sync middleware.
            redukt.middlewares["requestDatabaseMiddleware"] =
                RequestDatabaseMiddleware()
            redukt.middlewares["synchronizationMiddleware"] = SynchronizationMiddleware()
            // This is the one place the injected storage is used. By default it is
            // ObjectBoxStorage, which onCreate starts before the store is built.
            redukt.middlewares["persistenceMiddleware"] =
                PersistenceMiddleware(context, storage)
            redukt.middlewares["pictureMiddleware"] = PictureMiddleware(context)
            redukt.middlewares["syncStatusMiddleware"] = SyncStatusMiddleware()
            redukt.middlewares["fetchMiddleware"] = FetchMiddleware()
        }

        /**
         * These middlewares take no arguments. None of them receives the context, the storage or
         * the helper.
         */
        private fun addDatabaseMiddlewares(redukt: Redukt<AppState>) {
            redukt.middlewares["estimateServicesDatabaseMiddleware"] =
                EstimateServicesDatabaseMiddleware()
            redukt.middlewares["inspectsDatabaseMiddleware"] =
                InspectsDatabaseMiddleware()
            redukt.middlewares["scopesDatabaseMiddleware"] =
                ScopesDatabaseMiddleware()
            redukt.middlewares["pictureDatabaseMiddleware"] =
                PictureDatabaseMiddleware()
            redukt.middlewares["progressDatabaseMiddleware"] =
                ProgressDatabaseMiddleware()
            redukt.middlewares["progressHistoriesDatabaseMiddleware"] =
                ProgressHistoriesDatabaseMiddleware()
            redukt.middlewares["progressServicesDatabaseMiddleware"] =
                ProgressServicesDatabaseMiddleware()
            redukt.middlewares["progressServiceHistoriesDatabaseMiddleware"] =
                ProgressServiceHistoriesDatabaseMiddleware()
            redukt.middlewares["datasheetsDatabaseMiddleware"] =
                DatasheetsDatabaseMiddleware()
            redukt.middlewares["contractServicesDatabaseMiddleware"] =
                ContractServicesDatabaseMiddleware()
            redukt.middlewares["lookupDatabaseMiddleware"] =
                LookupDatabaseMiddleware()
            redukt.middlewares["eavColumnDatabaseMiddleware"] =
                EavColumnDatabaseMiddleware()
        }

        /**
         * Every formula middleware gets the same helper instance at construction. Reassigning the
         * companion's equationHelper afterwards does not change the instance they already hold.
         */
        private fun addFormulaMiddlewares(
            redukt: Redukt<AppState>,
            equationHelper: BaseEquationHelper
        ) {
            redukt.middlewares["inspectFormulaColumnMiddleware"] =
                InspectFormulaColumnMiddleware(equationHelper)
            redukt.middlewares["requestFormulaColumnMiddleware"] =
                RequestFormulaColumnMiddleware(equationHelper)
            redukt.middlewares["estimateServiceFormulaColumnMiddleware"] =
                EstimateServiceFormulaColumnMiddleware(equationHelper)
            redukt.middlewares["scopeFormulaColumnMiddleware"] =
                ScopeFormulaColumnMiddleware(equationHelper)
            redukt.middlewares["progressFormulaColumnMiddleware"] =
                ProgressFormulaColumnMiddleware(equationHelper)
            redukt.middlewares["progressServiceFormulaColumnMiddleware"] =
                ProgressServiceFormulaColumnMiddleware(equationHelper)
            redukt.middlewares["datasheetFormulaColumnMiddleware"] =
                DatasheetFormulaColumnMiddleware(equationHelper)
            redukt.middlewares["dropFormulaColumnMiddleware"] =
                DropFormulaColumnMiddleware(equationHelper)
            redukt.middlewares["dropFormulaBufferMiddleware"] =
                DropFormulaBufferMiddleware(equationHelper)
        }
    }

    /**
     * Start-up order matters here. The helper is chosen, the database and storage are opened and
     * Settings is initialised, all before the store is built. The store is assigned before state
     * is loaded, and the job, monitoring and network hooks follow.
     */
    override fun onCreate() {
        super.onCreate()

        // Use the real equation helper except under Robolectric
        if (Build.DEVICE != "robolectric")
            // The helper must be set before initializeRedukt below, because the formula
            // middlewares capture it when they are constructed.
            equationHelper = ParsecEquationHelper.getInstance()

        // Initialize the Database
        ObjectBox.build(this)
        // The storage is started after the ObjectBox database is built. It is also started before
        // the store, whose persistence middleware receives ObjectBoxStorage by default.
        ObjectBoxStorage.start(applicationContext)

        // Settings is initialised before the store, so it is ready before any middleware is
        // constructed.
        Settings.init(applicationContext)

        // The store is built from an empty AppState with debug off. It uses the equationHelper
        // chosen above and the default ObjectBox storage.
        redukt =
            initializeRedukt(applicationContext, AppState(), false, equationHelper)
        // State loading runs only after redukt has been assigned. Any code that reads the lateinit
        // store earlier would throw.
        ActionCreator.getInstance().loadState()

        // This uses the android-job library. JobManager.create sets up the job manager for this
        // application, and SyncJobCreator is registered as the factory that builds jobs when they
        // run.
        JobManager.create(this).addJobCreator(SyncJobCreator())

        // This starts the New Relic monitoring agent for this Application, using the application
        // token passed to withApplicationToken.
        NewRelic.withApplicationToken("YOUR_NEW_RELIC_APPLICATION_TOKEN")
            .start(this)

        // The receiver is registered with the application context, so the registration is tied to
        // the process rather than to an Activity.
        initNetworkReceiver(applicationContext)

        // This registers a watcher on the sync API. The callback ignores both values it receives.
        SyncApi.getInstance().watch { _, _ -> }
    }

    /**
     * Android calls onTerminate only in emulated processes, never on production devices, so this
     * cleanup does not run there. Resources are released before super.onTerminate.
     */
    override fun onTerminate() {
        // The store is stopped before its backing storage, so no middleware is still running when
        // storage shuts down.
        redukt.stop()
        ObjectBoxStorage.stop()
        // This unregisters the same receiver instance that initNetworkReceiver registered.
        networkReceiver.unregister(this)
        super.onTerminate()
    }
}
