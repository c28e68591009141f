/*
 * Turns user and system events into named Redukt actions and dispatches them to the application's
 * single store, where reducers and handlers react to each action type. Callers reach one shared
 * instance through the companion object. Most public methods forward their arguments as the
 * payload, wrap them in a payload object first, or send no payload at all. A few methods read the
 * store's current state before dispatching and skip or enrich the action based on it. The
 * type-switching helpers route a History or BaseProgress to the matching specific method, and
 * every dispatch goes through one private helper that passes the shared async flag along.
 */
package br.com.pelnolio.pms.actions

import android.app.Activity
import android.location.Location
import android.net.Uri
import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.asyncs.storage.Settings
import br.com.pelnolio.pms.models.payloads.BatchPayload
import br.com.pelnolio.pms.models.payloads.BufferPayload
import br.com.pelnolio.pms.models.payloads.CommentPayload
import br.com.pelnolio.pms.models.payloads.CreatePayload
import br.com.pelnolio.pms.models.payloads.CreatePicturePayload
import br.com.pelnolio.pms.models.payloads.DropFormulaBufferPayload
import br.com.pelnolio.pms.models.payloads.EavColumnMetadataPayload
import br.com.pelnolio.pms.models.payloads.EventPayload
import br.com.pelnolio.pms.models.payloads.FetchContractColumnValuesPayload
import br.com.pelnolio.pms.models.payloads.FetchContractColumnsPayload
import br.com.pelnolio.pms.models.payloads.FetchFilteredContractsPayload
import br.com.pelnolio.pms.models.payloads.FlexibleDropFormulaPayload
import br.com.pelnolio.pms.models.payloads.InspectedFieldsPayload
import br.com.pelnolio.pms.models.payloads.LocationPayload
import br.com.pelnolio.pms.models.payloads.LoginPayload
import br.com.pelnolio.pms.models.payloads.MatrixAxisPayload
import br.com.pelnolio.pms.models.payloads.MatrixCellsPayload
import br.com.pelnolio.pms.models.payloads.PictureCommentPayload
import br.com.pelnolio.pms.models.payloads.ProgressDropFormulaPayload
import br.com.pelnolio.pms.models.payloads.ProgressServiceFetchPayload
import br.com.pelnolio.pms.models.payloads.ProgressServiceFetchPeriodPayload
import br.com.pelnolio.pms.models.payloads.RefreshStatePayload
import br.com.pelnolio.pms.models.payloads.RemovePicturePayload
import br.com.pelnolio.pms.models.payloads.SignaturePayload
import br.com.pelnolio.pms.models.payloads.datasheets.FetchDatasheetValuesPayload
import br.com.pelnolio.pms.models.payloads.flexibleColumns.FlexibleColumnsPayload
import br.com.pelnolio.pms.utils.AnswersUtils
import br.com.pelnolio.pms.utils.CameraIntent
import com.github.raulccabreu.redukt.actions.Action
import com.pelnolio.pms.commons.error.HttpNotification
import com.pelnolio.pms.sync.api.pms.model.PollRoutes
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.BaseProgress
import com.pelnolio.pms.sync.models.DropFormulaBuffer
import com.pelnolio.pms.sync.models.EavColumn
import com.pelnolio.pms.sync.models.EavSection
import com.pelnolio.pms.sync.models.History
import com.pelnolio.pms.sync.models.Inspect
import com.pelnolio.pms.sync.models.ModelTitle
import com.pelnolio.pms.sync.models.Picture
import com.pelnolio.pms.sync.models.Progress
import com.pelnolio.pms.sync.models.ProgressHistory
import com.pelnolio.pms.sync.models.ProgressService
import com.pelnolio.pms.sync.models.ProgressServiceHistory
import com.pelnolio.pms.sync.models.Request
import com.pelnolio.pms.sync.models.RequestTitle
import com.pelnolio.pms.sync.models.Subproject
import com.pelnolio.pms.sync.models.User
import com.pelnolio.pms.sync.models.base.FlexibleEditable
import com.pelnolio.pms.sync.models.base.Model
import com.pelnolio.pms.sync.models.batch.Filter
import com.pelnolio.pms.sync.models.batch.Search
import com.pelnolio.pms.sync.models.payloads.ChangeStatePayload
import com.pelnolio.pms.sync.models.payloads.DatasheetGroupPayload
import com.pelnolio.pms.sync.models.payloads.FormStatePayload
import com.pelnolio.pms.sync.models.payloads.ScheduleAllResponsiblesFilter
import com.pelnolio.pms.sync.models.payloads.ScheduleFilter
import com.pelnolio.pms.sync.models.payloads.SchedulePayload
import com.pelnolio.pms.sync.models.payloads.SyncStatusPayload
import com.pelnolio.pms.sync.models.payloads.TitlePayload
import java.util.Date
import java.util.HashMap

/**
 * Entry point for all actions in the app
 */
class ActionCreator private constructor() {

    /**
     * This is read fresh from the store on every access, never cached. Two reads inside one method
     * can see different states if another dispatch has been reduced in between.
     */
    private val state: AppState
        get() = DpmsApplication.redukt.state

    //region APP STATE ACTIONS
    //-------------------------------------------------------

    /**
     * Save last update notice date.
     *
     * @param lastUpdateNotice The date of the last notice displayed.
     */
    fun saveDateLastUpdateNotice(lastUpdateNotice: Date) {
        asyncDispatch(Action("SAVE_DATE_LAST_UPDATE_NOTICE", lastUpdateNotice))
    }

    /**
     * Verify that the current user app version is valid.
     */
    fun verifyAppVersion() {
        asyncDispatch(Action("VERIFY_APP_VERSION"))
    }

    /**
     * Clear all sync date.
     */
    fun clearSyncDate() {
        asyncDispatch(Action("CLEAR_SYNC_DATE"))
    }

    /**
     * Loads the current [AppState] into the [Redukt][DpmsApplication.redukt].
     */
    fun loadState() {
        // Unlike stateLoaded, which takes its state from the caller, this sends the store's own
        // current state object as the payload, read at the moment of the call.
        asyncDispatch(Action("LOAD_APP_STATE", DpmsApplication.redukt.state))
    }

    /**
     * Loads the [AppState] from a report into the [Redukt][DpmsApplication.redukt].
     *
     * @param uri [Uri] of the file to be loaded.
     */
    fun loadReportState(uri: Uri) {
        // The Uri is sent untouched; this method does not open or read the file it points to.
        asyncDispatch(Action("LOAD_REPORT_APP_STATE", uri))
    }

    /**
     * Assigns the loaded [AppState] to
     * the [Redukt][DpmsApplication.redukt].
     * @param state The state loaded
     */
    fun stateLoaded(state: AppState) {
        // The parameter shadows the private state property, so the payload is the caller's state,
        // not the store's.
        asyncDispatch(Action("APP_STATE_LOADED", state))
    }

    /**
     * Saves the current [AppState], only once the state has started
     */
    fun saveAppState() {
        // The flag is read from the store at call time. While it is false the call returns without
        // dispatching, and the request is dropped rather than queued for later.
        if (!state.stateStarted)
            return
        asyncDispatch(Action("SAVE_APP_STATE"))
    }

    /**
     * Fetches a new [AppState] for the [Redukt][DpmsApplication.redukt]
     */
    fun <T> refreshState(payload: RefreshStatePayload<T>) {
        // The type T is unconstrained and stays inside the payload; this method only forwards it.
        asyncDispatch(Action("REFRESH_APP_STATE", payload))
    }
    //endregion

    //region FETCH CONTENT
    //-------------------------------------------------------

    /**
     * Fetch the requests from servers
     */
    fun fetchRequests() {
        asyncDispatch(Action("FETCH_REQUESTS"))
    }

    /**
     * Fetch content with children for the given flexible
     *
     * @param flexible the flexible model
     */
    fun fetchContentWithChildren(flexible: Filter) {
        asyncDispatch(Action("FETCH_CONTENT_WITH_CHILDREN", flexible))
    }

    /**
     * Fetch bulk content for the given flexible
     */
    fun requestFetchContent(request: Filter) {
        asyncDispatch(Action("REQUEST_FETCH_CONTENT", request))
    }

    fun progressServiceFetchContent(payload: ProgressServiceFetchPayload) {
        asyncDispatch(Action("PROGRESS_SERVICE_FETCH_CONTENT", payload))
    }

    fun progressServiceFetchPeriodContent(payload: ProgressServiceFetchPeriodPayload) {
        // Plain and period fetches of progress services use separate payload types and separate
        // action types, so the compiler keeps callers from mixing them.
        asyncDispatch(Action("PROGRESS_SERVICE_FETCH_PERIOD_CONTENT", payload))
    }

    /**
     * Dispatches the response of a content fetch
     */
    fun responseFetchContent(payload: ChangeStatePayload) {
        asyncDispatch(Action("RESPONSE_FETCH_CONTENT", payload))
    }
    //endregion

    //region AUTHENTICATION ACTION
    //-------------------------------------------------------

    /**
     * Requests a login with the given credentials.
     * @param email The user email
     * @param password The user password
     */
    fun login(email: String, password: String) {
        // Email and password are bundled into a LoginPayload and dispatched as given; nothing here
        // checks for empty strings.
        asyncDispatch(Action("REQUEST_LOGIN", LoginPayload(email, password)))
    }

    fun loginSuccess(user: User) {
        asyncDispatch(Action("LOGIN_SUCCESS", user))
    }

    fun loginFailed(httpNotification: HttpNotification) {
        // The explicit Action<Any> type argument types the action as carrying Any, while the
        // notification object itself is still the payload.
        asyncDispatch(Action<Any>("LOGIN_FAILED", httpNotification))
    }

    fun loginCompleted() {
        // If signedIn is false, neither the analytics call nor LOGIN_COMPLETED happens. The store
        // is read again for AnswersUtils.login, so that call sees whatever state is current at
        // that moment.
        if (!state.signedIn)
            return
        AnswersUtils.login(state)
        asyncDispatch(Action("LOGIN_COMPLETED"))
    }

    fun signOut() {
        // AnswersUtils.logout runs before SIGN_OUT is dispatched, so it receives the state as it
        // was before this method's sign-out action.
        AnswersUtils.logout(state)
        asyncDispatch(Action("SIGN_OUT"))
    }
    //endregion

    //region SEARCH ACTION
    //-------------------------------------------------------

    /**
     * Action to search by optional search terms or select filters
     * @param search The search instance, with all the necessary information
     */
    fun search(search: Search) {
        asyncDispatch(Action("SEARCH", search))
    }

    fun filterBySchedule(filter: ScheduleFilter) {
        asyncDispatch(Action("FILTER_BY_SCHEDULE", filter))
    }

    fun filterByScheduleAllResponsibles(filter: ScheduleAllResponsiblesFilter) {
        asyncDispatch(Action("FILTER_BY_SCHEDULE_ALL_RESPONSIBLES", filter))
    }

    fun filterInspectBySchedule(filter: ScheduleFilter) {
        // Shares the ScheduleFilter type with filterBySchedule; only the action type
        // FILTER_INSPECTS_BY_SCHEDULE tells the two requests apart.
        asyncDispatch(Action("FILTER_INSPECTS_BY_SCHEDULE", filter))
    }

    /**
     * The parameter is named state but is a SchedulePayload; inside this method it shadows the
     * store-backed state property.
     */
    fun scheduleResult(state: SchedulePayload) {
        asyncDispatch(Action("SCHEDULE_RESULT", state))
    }

    fun refreshSearch(state: AppState) {
        // Checks the search of the state passed in, not the store's own state. If that state has
        // no search, nothing is dispatched. REFRESH_SEARCH itself carries no payload, so the
        // search to refresh is not sent with the action.
        if (state.search == null)
            return
        asyncDispatch(Action("REFRESH_SEARCH"))
    }

    /**
     * Save the search result into the app state
     */
    fun searchResult(payload: ChangeStatePayload) {
        asyncDispatch(Action("SEARCH_RESULT", payload))
    }

    /**
     * Clears the current app [search][AppState.search] content,
     * if any.
     */
    fun clearSearch() {
        asyncDispatch(Action("CLEAR_SEARCH"))
    }
    //endregion

    //region SUBPROJECTS ACTIONS
    //-------------------------------------------------------

    fun selectSubproject(subproject: Subproject) {
        // Selecting the subproject already stored on the user is a no-op, and only the id is sent.
        // When the store has no user, the safe call yields null, so the dispatch goes ahead unless
        // the subproject's id is itself null.
        if (state.user?.selectedSubproject == subproject.id)
            return
        asyncDispatch(Action("SELECT_SUBPROJECT", subproject.id))
    }
    //endregion

    //region SHOW MESSAGES ACTIONS
    //-------------------------------------------------------

    /**
     * Adds a message notification with the given title
     * @param msg The message to be shown
     */
    fun showMessage(title: String, msg: String) {
        // The title and message are wrapped in an HttpNotification whose second argument is a
        // fixed -4 for every message built here, and the result is sent as ADD_MSG.
        asyncDispatch(Action("ADD_MSG", HttpNotification(msg, -4, title)))
    }
    //endregion

    //region SYNCHRONIZATION ACTIONS
    //-------------------------------------------------------

    /**
     * Dispatches a full synchronization
     */
    fun syncAll() {
        asyncDispatch(Action("SYNC_ALL"))
    }

    /**
     * Sync all [Requests][Request] for scoping
     * in the current app [State][AppState]
     */
    fun syncScopes() {
        asyncDispatch(Action("SYNC_SCOPES"))
    }

    /**
     * Sync all [Progress should be done][Progress]
     * available in the current app [state][AppState]
     */
    fun syncProgresses() {
        asyncDispatch(Action("SYNC_PROGRESSES"))
    }

    /**
     * Sync all [ProgressServices should be done][ProgressService]
     * available in the current app [state][AppState]
     */
    fun syncProgressServices() {
        asyncDispatch(Action("SYNC_PROGRESS_SERVICES"))
    }

    /**
     * Sync all [Inspects][Inspect]
     * available in the current app [state][AppState]
     */
    fun syncInspects() {
        asyncDispatch(Action("SYNC_INSPECTS"))
    }

    fun syncEstimateServices() {
        asyncDispatch(Action("SYNC_ESTIMATE_SERVICES"))
    }

    fun syncDatasheets() {
        // The action type is the singular SYNC_DATASHEET, unlike the plural method name.
        asyncDispatch(Action("SYNC_DATASHEET"))
    }
    //endregion

    //region DATASHEETS ACTIONS
    //-------------------------------------------------------
    fun fetchDatasheetGroups(templateId: Int) {
        // Groups and datasheets of one template are requested through separate action types, and
        // each sends only the template id.
        asyncDispatch(Action("FETCH_DATASHEET_GROUPS", templateId))
    }

    fun fetchDatasheetsByTemplate(templateId: Int) {
        asyncDispatch(Action("FETCH_DATASHEETS_BY_TEMPLATE", templateId))
    }

    fun fetchDatasheetGroupContent(datasheetGroupPayload: DatasheetGroupPayload) {
        asyncDispatch(Action("FETCH_DATASHEET_GROUP_CONTENT", datasheetGroupPayload))
    }

    fun fetchDatasheetColumnValues(payload: FetchDatasheetValuesPayload) {
        asyncDispatch(Action("FETCH_DATASHEET_COLUMN_VALUES", payload))
    }

    fun fetchContractServices(contractIds: List<Int>) {
        // The whole list of contract ids is one payload; an empty list is forwarded as is.
        asyncDispatch(Action("FETCH_CONTRACT_SERVICES", contractIds))
    }

    fun fetchContractServicesColumns(payload: FetchContractColumnsPayload) {
        asyncDispatch(Action("FETCH_CONTRACT_COLUMNS", payload))
    }

    fun clearContractServicesColumns() {
        asyncDispatch(Action("CLEAR_CONTRACT_COLUMNS"))
    }

    fun fetchFilteredContractServices(payload: FetchFilteredContractsPayload) {
        // Method name and action type differ here: the filtered fetch dispatches
        // FETCH_CONTRACT_SERVICES_BY_COLUMNS.
        asyncDispatch(Action("FETCH_CONTRACT_SERVICES_BY_COLUMNS", payload))
    }

    fun fetchContractServicesColumnValues(payload: FetchContractColumnValuesPayload) {
        asyncDispatch(Action("FETCH_CONTRACT_SERVICE_COLUMN_VALUES", payload))
    }

    fun fetchContractServicesNextSteps(payload: FetchContractColumnValuesPayload) {
        // Shares FetchContractColumnValuesPayload with fetchContractServicesColumnValues; only the
        // action type separates a next-steps request from a column-values request.
        asyncDispatch(Action("FETCH_CONTRACT_SERVICE_NEXT_STEPS", payload))
    }

    fun fetchServicePackagesByContractServices(payload: FetchFilteredContractsPayload) {
        // Reuses the payload type of fetchFilteredContractServices but dispatches a
        // service-package request instead.
        asyncDispatch(Action("FETCH_SERVICE_PACKAGES_BY_CONTRACT_SERVICES", payload))
    }

    fun addDatasheetGroups(payload: Map<String, DatasheetGroupPayload>) {
        // The explicit type argument fixes the action's payload type to the whole String-keyed
        // map.
        asyncDispatch(Action<Map<String, DatasheetGroupPayload>>("ADD_DATASHEET_GROUPS", payload))
    }

    fun addDatasheetGroupContent(payload: DatasheetGroupPayload) {
        asyncDispatch(Action("ADD_DATASHEET_GROUP_CONTENT", payload))
    }

    fun fetchDatasheetsCount(templateIds: List<Int>) {
        asyncDispatch(Action("FETCH_DATASHEET_BY_TEMPLATES_COUNT", templateIds))
    }

    fun updateDatasheetTemplatesCount(result: Map<Int, Int>) {
        // The result is an Int-to-Int map such as mapOf(3 to 12), sent whole under
        // UPDATE_DATASHEET_BY_TEMPLATES_COUNT; an empty map is forwarded the same way.
        asyncDispatch(Action("UPDATE_DATASHEET_BY_TEMPLATES_COUNT", result))
    }

    fun clearDatasheetTemplatesCount() {
        asyncDispatch(Action("CLEAR_DATASHEET_BY_TEMPLATES_COUNT"))
    }

    fun clearDatasheetFilterBuffer() {
        asyncDispatch(Action("CLEAR_DATASHEET_FILTER_BUFFER"))
    }

    fun clearDatasheets() {
        asyncDispatch(Action("CLEAR_DATASHEETS"))
    }
    //endregion

    //region SYNC SCHEDULER ACTIONS
    //-------------------------------------------------------

    /**
     * Schedule synchronization jobs
     */
    fun scheduleSync() {
        asyncDispatch(Action("SCHEDULE_SYNC_JOB"))
    }
    //endregion

    //region POLLING ACTIONS
    //-------------------------------------------------------

    fun polling() {
        // Both polling entry points send the same action type, REQUEST_POLLING. They differ only
        // in the string payload, POLLING_ALL here and FIRST_POLLING_ALL in firstPollingSync, so
        // only the payload tells them apart.
        asyncDispatch(Action("REQUEST_POLLING", "POLLING_ALL"))
    }

    fun firstPollingSync() {
        asyncDispatch(Action("REQUEST_POLLING", "FIRST_POLLING_ALL"))
    }

    fun batch(pollingType: String, pollRoutes: PollRoutes) {
        // The polling type string and routes are combined into one BatchPayload, with the string
        // forwarded as given.
        asyncDispatch(Action("REQUEST_BATCH", BatchPayload(pollingType, pollRoutes)))
    }
    //endregion

    //region FETCH SUBPROJECTS ACTION
    //-------------------------------------------------------

    /**
     * Fetch subprojects from the current user
     */
    fun fetchSubprojects(user: User) {
        asyncDispatch(Action("REQUEST_SUBPROJECTS", user))
    }
    //endregion

    //region FORMULAS ACTION
    //-------------------------------------------------------

    fun formulasCalculated(record: FlexibleEditable) {
        asyncDispatch(Action<Any>("UPDATE_FORMULAS", record))
    }
    //endregion

    //region PROGRESS/HISTORY ACTIONS
    //-------------------------------------------------------

    fun cancelProgress(progress: Progress) {
        asyncDispatch(Action("CANCEL_PROGRESS", progress))
    }

    fun cancelProgressService(progressService: ProgressService) {
        asyncDispatch(Action("CANCEL_PROGRESS_SERVICE", progressService))
    }

    fun doneProgressService(progressService: ProgressService) {
        asyncDispatch(Action("DONE_PROGRESS_SERVICE", progressService))
    }

    fun createDraftProgressHistory(progress: Progress) {
        // Goes through createAction, which attaches the store's nextAvailableId, instead of
        // dispatching the Progress directly like the non-draft actions do.
        createAction<Progress>("CREATE_DRAFT_PROGRESS_HISTORY", progress)
    }

    fun createProgressHistory(progressHistory: ProgressHistory) {
        // Unlike the draft variant, the history is sent as is, with no id drawn from the store.
        asyncDispatch(Action<Any>("CREATE_PROGRESS_HISTORY", progressHistory))
    }

    fun deleteProgressHistory(progressHistory: ProgressHistory) {
        asyncDispatch(Action("DELETE_PROGRESS_HISTORY", progressHistory))
    }

    fun deleteDraftProgressHistory(progress: Progress) {
        // Deleting a draft takes the parent Progress, while deleteProgressHistory takes the
        // history itself, so the two are not interchangeable.
        asyncDispatch(Action<Any>("DELETE_DRAFT_PROGRESS_HISTORY", progress))
    }

    fun deleteProgressServiceHistory(progressServiceHistory: ProgressServiceHistory) {
        asyncDispatch(Action("DELETE_PROGRESS_SERVICE_HISTORY", progressServiceHistory))
    }

    fun createDraftProgressServiceHistory(progressService: ProgressService) {
        // Like its Progress counterpart, this goes through createAction, so the payload carries
        // the store's next available id.
        createAction<ProgressService>("CREATE_DRAFT_PROGRESS_SERVICE_HISTORY", progressService)
    }

    fun createProgressServiceHistory(progressServiceHistory: ProgressServiceHistory) {
        asyncDispatch(Action<Any>("CREATE_PROGRESS_SERVICE_HISTORY", progressServiceHistory))
    }

    fun deleteDraftProgressServiceHistory(progressService: ProgressService) {
        asyncDispatch(Action<Any>("DELETE_DRAFT_PROGRESS_SERVICE_HISTORY", progressService))
    }

    fun createHistory(history: History) {
        // Routes by runtime type: a ProgressHistory and a ProgressServiceHistory each reach their
        // own create method. Any other History falls through both checks, so nothing is dispatched
        // and no error is raised.
        if (history is ProgressHistory)
            createProgressHistory(history)
        else if (history is ProgressServiceHistory)
            createProgressServiceHistory(history)
    }

    fun createDraftHistory(flexible: BaseProgress) {
        // Same routing on BaseProgress: only a Progress or a ProgressService produces a draft,
        // each through createAction under its own action type, and other subclasses are ignored.
        if (flexible is Progress)
            createDraftProgressHistory(flexible)
        else if (flexible is ProgressService)
            createDraftProgressServiceHistory(flexible)
    }

    fun deleteDraftHistory(flexible: BaseProgress) {
        // Mirrors createDraftHistory: the same two types are handled, and any other BaseProgress
        // dispatches nothing.
        if (flexible is Progress)
            deleteDraftProgressHistory(flexible)
        else if (flexible is ProgressService)
            deleteDraftProgressServiceHistory(flexible)
    }

    fun deleteHistory(history: History) {
        // Mirrors createHistory for deletions, with unmatched History types ignored.
        if (history is ProgressHistory)
            deleteProgressHistory(history)
        else if (history is ProgressServiceHistory)
            deleteProgressServiceHistory(history)
    }
    //endregion

    fun assignInspectedFields(payload: InspectedFieldsPayload) {
        asyncDispatch(Action<Any>("ASSIGN_INSPECTED_FIELDS", payload))
    }

    //region INSPECT ACTIONS
    //-------------------------------------------------------

    fun approveInspect(inspect: Inspect) {
        asyncDispatch(Action<Any>("APPROVE_INSPECT", inspect))
    }

    fun rejectInspect(inspect: Inspect) {
        // Approval and rejection send the same Inspect as the payload; only the action type
        // differs.
        asyncDispatch(Action<Any>("REJECT_INSPECT", inspect))
    }
    //endregion

    //region UPDATE FLEXIBLE COLUMN ACTIONS
    //-------------------------------------------------------

    /**
     * Add a comment to the given column of the flexible
     * @param flexibleEditable The [Model] instance
     * @param column The column to have the comment added to
     * @param comment The comment to be added
     */
    fun updateFlexibleComment(flexibleEditable: FlexibleEditable, column: EavColumn, comment: String) {
        // The payload bundles record, column and comment text, and the comment string is sent as
        // given, even when empty.
        asyncDispatch(Action<Any>("ADD_FLEXIBLE_COMMENT",
                CommentPayload(flexibleEditable, column, comment)))
    }

    /**
     * Update the given column of the flexible with the given content
     *
     * @param flexibleEditable The flexible instance
     * @param column The column to be updated
     * @param content The content to add
     */
    fun updateFlexibleColumn(flexibleEditable: FlexibleEditable, column: EavColumn, content: Any?) {
        // Builds the column map with getColumnsPayload, so matrix and drop-formula content is
        // unwrapped first, then joins the same path as the map-based overloads.
        updateFlexibleColumns(getColumnsPayload(flexibleEditable, column, content))
    }

    fun updateFlexibleColumns(flexibleEditable: FlexibleEditable, columns: Map<String, Any?>) {
        // Takes a ready-made map of column description to value, the same shape getColumnsPayload
        // produces; no matrix unwrapping happens on this path.
        updateFlexibleColumns(FlexibleColumnsPayload(flexibleEditable, columns))
    }

    fun updateFlexibleColumns(payload: FlexibleColumnsPayload<out FlexibleEditable>) {
        // Every column update ends here as UPDATE_FLEXIBLE_FIELD, whichever overload or helper
        // built the payload.
        asyncDispatch(Action<Any>("UPDATE_FLEXIBLE_FIELD", payload))
    }
    //endregion

    //region DROP FORMULA ACTIONS
    //-------------------------------------------------------
    fun calculateDropFormula(payload: FlexibleDropFormulaPayload) {
        // With a FlexibleDropFormulaPayload this sends CALCULATE_DROP_FORMULA, while the
        // calculateDropFormulaBuffer overload taking the same payload type sends
        // CALCULATE_PACKAGE_DROP_FORMULA.
        asyncDispatch(Action("CALCULATE_DROP_FORMULA", payload))
    }

    fun packageDropFormulaCalculated(dropFormulaBuffer: DropFormulaBuffer) {
        asyncDispatch(Action<Any>("PACKAGE_DROP_FORMULA_CALCULATED", dropFormulaBuffer))
    }

    fun clearDropFormulaBuffer() {
        asyncDispatch(Action("CLEAR_DROP_FORMULA_BUFFER"))
    }

    fun calculateDropFormulaBuffer(payload: DropFormulaBufferPayload) {
        // The overload is chosen at compile time by argument type: a DropFormulaBufferPayload
        // lands here and sends CALCULATE_DROP_FORMULA_BUFFER.
        asyncDispatch(Action("CALCULATE_DROP_FORMULA_BUFFER", payload))
    }

    fun calculateProgressDropFormula(payload: ProgressDropFormulaPayload) {
        asyncDispatch(Action<Any>("CALCULATE_PROGRESS_DROP_FORMULA", payload))
    }

    fun calculateDropFormulaBuffer(payload: FlexibleDropFormulaPayload) {
        // Same name as the overload above but a different action type. A
        // FlexibleDropFormulaPayload dispatches CALCULATE_PACKAGE_DROP_FORMULA, so the static type
        // of the argument decides which handler runs.
        asyncDispatch(Action<Any>("CALCULATE_PACKAGE_DROP_FORMULA", payload))
    }
    //endregion

    //region BUFFER ACTIONS
    //-------------------------------------------------------

    fun saveBuffer(payload: BufferPayload) {
        asyncDispatch(Action<Any>("SAVE_BUFFER", payload))
    }

    fun clearBuffer() {
        asyncDispatch(Action("CLEAR_BUFFER"))
    }
    //endregion

    //region FORM STATE ACTIONS
    //-------------------------------------------------------

    fun buildFormState(payload: FormStatePayload) {
        asyncDispatch(Action<Any>("BUILD_FORM_STATE", payload))
    }

    fun saveFormState(payload: Map<Int, EavSection>) {
        // The form state is an Int-keyed map of EavSection values, sent whole; an empty map is
        // forwarded like any other.
        asyncDispatch(Action<Any>("SAVE_FORM_STATE", payload))
    }

    fun saveChildrenSumState(payload: Map<String, Double>) {
        // Sums are a String-keyed map of Double values, for example mapOf("area" to 12.5), and the
        // whole map is the payload.
        asyncDispatch(Action<Any>("SAVE_CHILDREN_SUM_STATE", payload))
    }

    fun clearFormState() {
        asyncDispatch(Action("CLEAR_FORM_STATE"))
    }

    fun <T : FlexibleEditable> recalculateFormulas(flexible: T) {
        // The bound only requires a FlexibleEditable. The record is sent as is, and no formula is
        // computed in this method.
        asyncDispatch(Action<Any>("RECALCULATE_FORMULAS", flexible))
    }
    //endregion

    //region LOCATION DROP ACTIONS
    //-------------------------------------------------------

    fun updateFlexibleDropCalculatedColumn(flexibleEditable: FlexibleEditable, column: EavColumn, content: Any?) {
        // Builds its payload exactly like updateFlexibleColumn and dispatches the same
        // UPDATE_FLEXIBLE_FIELD action; only the method name differs.
        updateFlexibleColumns(getColumnsPayload(flexibleEditable, column, content))
    }

    fun updateLocationMetaData(flexible: FlexibleEditable, column: EavColumn, content: Any?) {
        // Also identical in effect to updateFlexibleColumn: location metadata goes through
        // getColumnsPayload and ends as UPDATE_FLEXIBLE_FIELD.
        updateFlexibleColumns(getColumnsPayload(flexible, column, content))
    }

    /**
     * Matrix and drop formula columns carry their target column and content
     * inside a map; any other content is stored under the column's description.
     */
    private fun getColumnsPayload(flexibleEditable: FlexibleEditable, column: EavColumn, content: Any?): FlexibleColumnsPayload<FlexibleEditable> {
        // Both conditions must hold: the column type is matrix or drop_formula, and the content is
        // a HashMap or a subclass of it. A matrix column with non-map content falls through to the
        // general case below.
        if ((column.columnTypeDescription == "matrix" //$NON-NLS-1$
                        || column.columnTypeDescription == "drop_formula") //$NON-NLS-1$
                && content is HashMap<*, *>) {
            // The key comes from the EavColumn stored under column inside the map, not from the
            // column parameter, and the value comes from the content entry. The map must hold an
            // EavColumn under column, or the cast throws. Example: a map with an EavColumn
            // described as area and content 12 yields area to 12.
            return FlexibleColumnsPayload(flexibleEditable, mapOf(((content["column"] as EavColumn).description //$NON-NLS-1$
                    ?: "") to content["content"]))
        }
        // A null description falls back to an empty key. Example: a column described as notes with
        // content abc yields notes to abc. Non-map matrix content also lands here, keyed by the
        // matrix column's own description.
        return FlexibleColumnsPayload(flexibleEditable, mapOf((column.description ?: "") to content)) //$NON-NLS-1$
    }
    //endregion

    //region IMAGE/SIGNATURE/TEXT/COMMENT ACTIONS
    //-------------------------------------------------------

    fun updateEavColumnMetadata(eavColumn: EavColumn, content: String) {
        // Pairs the column with a String content in an EavColumnMetadataPayload; unlike the column
        // updates above, no record is involved.
        asyncDispatch(Action<Any>("UPDATE_EAV_COLUMN_METADATA", EavColumnMetadataPayload(eavColumn, content)))
    }
    //endregion

    //region NETWORK ACTIONS
    //-------------------------------------------------------

    fun checkNetwork() {
        asyncDispatch(Action("CHECK_NETWORK"))
    }

    fun networkOn() {
        // NETWORK_ON and NETWORK_OFF carry no payload, so the action type alone reports the
        // connectivity change, while CHECK_NETWORK asks for a check.
        asyncDispatch(Action("NETWORK_ON"))
    }

    fun networkOff() {
        asyncDispatch(Action("NETWORK_OFF"))
    }
    //endregion

    //region FETCH DATA ACTIONS
    //-------------------------------------------------------

    fun completeStorageLoad() {
        // The payload is the fixed string app_state, naming which load completed.
        asyncDispatch(Action("STORAGE_LOAD_COMPLETED", "app_state"))
    }

    fun startFetch(action: String) {
        // Start and completion carry the caller's name string, so a started fetch and its
        // completion match only if both use the same string.
        asyncDispatch(Action("FETCH_STARTED", action))
    }

    fun completeFetch(action: String) {
        asyncDispatch(Action("FETCH_COMPLETED", action))
    }

    fun startAsync(action: String) {
        // Follows the same pairing rule as fetches: the name passed here should be the same string
        // later passed to completeAsync.
        asyncDispatch(Action<Any>("ASYNC_STARTED", action))
    }

    fun completeAsync(action: String) {
        asyncDispatch(Action("ASYNC_COMPLETED", action))
    }

    fun asyncProgress(skip: Int, total: Int) {
        // Progress is sent as a Pair of skip and total, for example Pair(40, 200) after 40 of 200
        // items. Nothing here checks that skip stays at or below total or that total is above
        // zero.
        asyncDispatch(Action<Any>("ASYNC_PROGRESS", Pair(skip, total)))
    }

    fun clearNotifications() {
        asyncDispatch(Action("CLEAR_NOTIFICATIONS"))
    }
    //endregion

    //region HTTP REQUEST ACTIONS
    //-------------------------------------------------------

    /**
     * Fetch the lookup field values for the given [eavColumnId]
     * @param eavColumnId the specific id to be searched
     */
    fun fetchLookupFieldsValue(eavColumnId: Int?) {
        // The id is nullable and is forwarded even when it is null.
        asyncDispatch(Action("REQUEST_LOOKUP_FIELDS_VALUE", eavColumnId))
    }

    /**
     * Fetch the projects needed for the current [user]
     * @param user the current user
     */
    fun fetchNeededProjects(user: User) {
        asyncDispatch(Action("REQUEST_PROJECTS", user))
    }
    //endregion

    //region CAMERA ACTIONS
    //-------------------------------------------------------

    fun pickPhoto(activity: Activity) {
        // The action is dispatched before CameraIntent.openImageIntent runs, so PICK_PHOTO is
        // already sent when the activity starts the intent.
        asyncDispatch(Action("PICK_PHOTO"))
        CameraIntent.openImageIntent(activity)
    }
    //endregion

    //region UNDO ACTIONS
    fun undo() {
        // An empty history ends the call early. Otherwise the value from Settings.pop() is used,
        // and a null result also returns without dispatching. The local state shadows the
        // store-backed property.
        if (Settings.history.isEmpty())
            return
        val state = Settings.pop()
                ?: return
        // The popped state, not the store's current one, becomes the payload of UNDO_APP_STATE.
        asyncDispatch(Action("UNDO_APP_STATE", state))
    }
    //endregion

    //region PICTURE ACTIONS
    //-------------------------------------------------------

    fun createPicture(picture: Picture, flexible: FlexibleEditable, eavColumn: EavColumn) {
        // Picture, record and target column travel together in CreatePicturePayload, so the
        // handler receives all three in one action.
        asyncDispatch(Action<Any>("CREATE_PICTURE", CreatePicturePayload(picture, flexible, eavColumn)))
    }

    @Deprecated("Will be changed for the new savePictureComment soon.")
    fun savePictureCommentDep(picture: Picture, comment: String) {
        // The deprecated variant uses the same PictureCommentPayload but a separate
        // SAVE_PICTURE_COMMENT_DEP action type, so the two flows are handled apart.
        asyncDispatch(Action<Any>("SAVE_PICTURE_COMMENT_DEP", PictureCommentPayload(picture, comment)))
    }

    fun savePictureComment(picture: Picture, comment: String) {
        asyncDispatch(Action<Any>("SAVE_PICTURE_COMMENT", PictureCommentPayload(picture, comment)))
    }
    //endregion

    //region SIGNATURE ACTIONS
    //-------------------------------------------------------

    @Deprecated("Will be changed for the new saveSignature soon.")
    fun saveSignatureDep(flexible: FlexibleEditable,
                         column: EavColumn, nameFunction: String, signatureBytes: ByteArray?) {
        // The signature bytes may be null and are passed as they are.
        asyncDispatch(Action<Any>("SAVE_SIGNATURE_DEP", SignaturePayload(flexible, nameFunction, column, signatureBytes)))
    }
    //endregion

    //region LOCATION ACTIONS
    //-------------------------------------------------------


    private fun asyncDispatch(action: Action<*>) {
        // Every action in this class is dispatched here, with the async field's current value as
        // the second argument. Changing that field therefore changes the flag for all later
        // actions from the shared instance.
        DpmsApplication.redukt.dispatch(action, async)
    }

    fun updateLocation(flexible: FlexibleEditable, column: EavColumn) {
        asyncDispatch(Action<Any>("UPDATE_LOCATION", LocationPayload(flexible, column)))
    }

    fun requestLocation(flexible: FlexibleEditable, column: EavColumn) {
        // Both location actions wrap record and column in a LocationPayload; UPDATE_LOCATION and
        // REQUEST_LOCATION are told apart only by type.
        asyncDispatch(Action("REQUEST_LOCATION", LocationPayload(flexible, column)))
    }

    fun locationFailed(httpNotification: HttpNotification) {
        asyncDispatch(Action<Any>("LOCATION_FAILED", httpNotification))
    }
    //endregion

    //region LOGGING
    //-------------------------------------------------------
    fun sendLogEvent(tag: String, message: String, throwable: Throwable?) {
        // The throwable is nullable and is carried in EventPayload as given, alongside the tag and
        // message.
        asyncDispatch(Action<Any>("SEND_LOG_EVENT", EventPayload(tag, message, throwable)))
    }
    //endregion

    //region LOCAL PICTURE ACTIONS
    //-------------------------------------------------------

    @Deprecated("Will be changed for the new removeLocalPicture soon.")
    fun removeLocalPictureDep(flexible: FlexibleEditable, eavColumn: EavColumn, picture: Picture) {
        asyncDispatch(Action<Any>("REMOVE_LOCAL_PICTURE_DEP", RemovePicturePayload(flexible, eavColumn, picture)))
    }

    fun removeLocalPicture(flexible: FlexibleEditable, eavColumn: EavColumn, picture: Picture) {
        // Uses the same RemovePicturePayload as the deprecated removal; only the action type
        // differs.
        asyncDispatch(Action<Any>("REMOVE_LOCAL_PICTURE", RemovePicturePayload(flexible, eavColumn, picture)))
    }

    @Deprecated("Will be changed for the new updatePicture soon.")
    fun updatePictureDep(picture: Picture) {
        // The deprecated counterpart of updatePicture sends the picture under UPDATE_PICTURE_DEP
        // instead.
        asyncDispatch(Action<Any>("UPDATE_PICTURE_DEP", picture))
    }

    fun updatePicture(picture: Picture) {
        asyncDispatch(Action<Any>("UPDATE_PICTURE", picture))
    }
    //endregion

    //region OTHER ACTIONS
    //-------------------------------------------------------

    fun updateProgressHistory(progressHistory: ProgressHistory) {
        asyncDispatch(Action<Any>("UPDATE_PROGRESS_HISTORY", progressHistory))
    }

    fun updateProgressServiceHistory(progressServiceHistory: ProgressServiceHistory) {
        asyncDispatch(Action<Any>("UPDATE_PROGRESS_SERVICE_HISTORY", progressServiceHistory))
    }

    fun updateHistory(history: History) {
        // Routes updates by runtime type like createHistory; a History of any other type
        // dispatches nothing.
        if (history is ProgressHistory)
            updateProgressHistory(history)
        else if (history is ProgressServiceHistory)
            updateProgressServiceHistory(history)
    }

    fun loadSettings() {
        asyncDispatch(Action("LOAD_SETTINGS"))
    }

    fun getPictureByUuid(uuid: String?) {
        // A null uuid is forwarded in the payload unchanged.
        asyncDispatch(Action("GET_PICTURE_BY_UUID", uuid))
    }

    fun confirmRequest(request: Request) {
        asyncDispatch(Action("CONFIRM_REQUEST", request))
    }

    fun syncRequests() {
        asyncDispatch(Action("SYNC_REQUESTS"))
    }

    fun requestTitlesForScoping() {
        // Titles for scoping and inspection are requested with no payload; the matching result
        // methods below each take an Int-keyed map of RequestTitle.
        asyncDispatch(Action("REQUEST_TITLES_SCOPING"))
    }

    fun requestTitlesForInspection() {
        asyncDispatch(Action("REQUEST_TITLES_INSPECTION"))
    }

    fun requestTitlesResultForScoping(map: Map<Int, RequestTitle>) {
        asyncDispatch(Action<Any>("REQUEST_TITLES_RESULT_SCOPING", map))
    }

    fun requestTitlesResultForInspection(map: Map<Int, RequestTitle>) {
        asyncDispatch(Action<Any>("REQUEST_TITLES_RESULT_INSPECTION", map))
    }

    fun scopeTitles(payload: TitlePayload) {
        // Title requests carry a TitlePayload and their results an Int-keyed map of ModelTitle;
        // scope and progress use separate action types for both steps.
        asyncDispatch(Action<Any>("SCOPE_TITLES", payload))
    }

    fun scopeTitlesResult(map: Map<Int, ModelTitle>) {
        asyncDispatch(Action<Any>("SCOPE_TITLES_RESULT", map))
    }

    fun progressTitles(payload: TitlePayload) {
        asyncDispatch(Action<Any>("PROGRESS_TITLES", payload))
    }

    fun progressTitlesResult(map: Map<Int, ModelTitle>) {
        asyncDispatch(Action<Any>("PROGRESS_TITLES_RESULT", map))
    }
    //endregion

    //region DEVICE LOCATION ACTIONS
    //-------------------------------------------------------

    /**
     *  Action to request device's current location
     */
    fun requestDeviceCurrentLocation() {
        asyncDispatch(Action("REQUEST_DEVICE_CURRENT_LOCATION"))
    }

    /**
     * Action to update device's current location in AppState
     */
    fun updateDeviceCurrentLocation(location: Location) {
        // The Location object is passed as is; this method does not check its accuracy or age.
        asyncDispatch(Action<Any>("UPDATE_DEVICE_CURRENT_LOCATION", location))
    }
    //endregion

    //region SYNC STATUS UPDATE ACTIONS
    //-------------------------------------------------------

    fun requestSyncStatusUpdate() {
        asyncDispatch(Action("REQUEST_SYNC_STATUS_UPDATE"))
    }

    fun saveSyncStatus(payload: SyncStatusPayload) {
        asyncDispatch(Action<Any>("SAVE_SYNC_STATUS", payload))
    }
    //endregion

    //region RECORD ACTIONS
    //-------------------------------------------------------

    fun fetch(flexibleId: Int) {
        // Only the id is sent; FETCH_RECORD carries nothing else about the record.
        asyncDispatch(Action("FETCH_RECORD", flexibleId))
    }

    fun create(payload: FlexibleEditable) {
        asyncDispatch(Action<Any>("CREATE_RECORD", payload))
    }

    fun create(payload: List<FlexibleEditable>) {
        // The list overload sends CREATE_MULTIPLE_RECORDS as a single action holding the whole
        // list, even an empty one, rather than one CREATE_RECORD per item.
        asyncDispatch(Action<Any>("CREATE_MULTIPLE_RECORDS", payload))
    }

    fun confirm(payload: FlexibleEditable) {
        asyncDispatch(Action<Any>("CONFIRM_SAVE", payload))
    }

    fun update(payload: FlexibleEditable) {
        asyncDispatch(Action<Any>("UPDATE_RECORD", payload))
    }

    fun putRecord(payload: FlexibleEditable) {
        // UPDATE_RECORD and PUT_RECORD both send the record unchanged; only the action type tells
        // them apart.
        asyncDispatch(Action<Any>("PUT_RECORD", payload))
    }

    fun delete(payload: FlexibleEditable) {
        asyncDispatch(Action<Any>("DELETE_RECORD", payload))
    }

    fun duplicate(payload: FlexibleEditable) {
        // The copy is made before dispatching by calling duplicate with the store's current state.
        // Only that copy, not the original, becomes the payload.
        asyncDispatch(Action<Any>("DUPLICATE_RECORD", payload.duplicate(state)))
    }

    fun calculateFormula(payload: FlexibleEditable) {
        asyncDispatch(Action<Any>("CALCULATE_FORMULA", payload))
    }

    fun getMatrixAxes(payload: MatrixAxisPayload) {
        asyncDispatch(Action<Any>("GET_MATRIX_AXES", payload))
    }

    fun getMatrixCell(payload: MatrixCellsPayload) {
        asyncDispatch(Action<Any>("GET_MATRIX_CELL", payload))
    }

    fun clearDrafts(flexibleName: String) {
        // The name string is the whole payload and alone identifies which drafts the action
        // targets.
        asyncDispatch(Action<Any>("CLEAR_DRAFTS", flexibleName))
    }
    //endregion

    private object Holder {
        /**
         * The single instance is created when Holder is first touched, which happens through the
         * lazy instance below.
         */
        val INSTANCE = ActionCreator()
    }

    companion object {

        /**
         * Kotlin's lazy defaults to synchronized initialization, so concurrent first callers all
         * receive the same instance.
         */
        val instance: ActionCreator by lazy { Holder.INSTANCE }
        /**
         * The instance property already produces a JVM getter named getInstance, so this function
         * is renamed to instanceForCallers on the JVM to avoid a clash; Kotlin callers still call
         * getInstance().
         */
        @JvmName("instanceForCallers") fun getInstance() = instance
    }

    private fun <T> createAction(name: String, content: T) {
        // The id is read from the store when the action is built and is not advanced here. For
        // example, id 57 and a Progress become CreatePayload(57, progress).
        asyncDispatch(Action(name, CreatePayload(state.nextAvailableId, content)))
    }

    /**
     * Public and mutable on the shared instance; it defaults to true, and asyncDispatch reads it
     * on every call.
     */
    var async: Boolean = true
}
