/*
 * Base for an edit form over one record of a type chosen by subclasses. initialState loads the
 * record named by the intent id, keeps the unchanged copy for undo and a populated copy for
 * editing, and recalculates its formulas. The layout is built a little later in a coroutine, after
 * which the form state is sent. Leaving or saving a dirty record runs a chain of steps: save
 * confirmation, then the required-field check, then the unique-field check, then confirmSave.
 * Save-and-create-another reserves an id and calls openAnother once a record with that id appears.
 */
package br.com.pelnolio.pms.ui.activities.base

import android.os.Bundle
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.models.payloads.ConfirmationDialogPayload
import br.com.pelnolio.pms.models.populator.Populator
import br.com.pelnolio.pms.ui.activities.CreateCompleteActivity
import br.com.pelnolio.pms.ui.components.LoadingLayout
import br.com.pelnolio.pms.ui.components.anvil.RelativeLayoutComponent
import br.com.pelnolio.pms.ui.dialogs.ConfirmationType
import br.com.pelnolio.pms.ui.dialogs.NewConfirmationDialog
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.base.FlexibleEditable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import trikita.anvil.Anvil
import trikita.anvil.DSL

abstract class FormActivity<F: FlexibleEditable>: StateActivity(){

    companion object {
        const val TIME_MILLIS = 100L
    }

    var flexibleId: Int = 0
    /**
     * Record as first loaded; reset puts it back to discard the edits.
     */
    var initialFlexible: F? = null
    var flexibleEditable: F? = null
    /**
     * Set from the intent's "new" extra; together with isLocalCreated it decides whether undo
     * deletes the record and whether CreateCompleteActivity opens after saving.
     */
    var newlyCreated: Boolean = false

    /**
     * Id reserved by saveAndCreateAnother; it stays null until then, which keeps hasChanged and
     * onChanged from looking for a new record.
     */
    var availableId: Int? = null
    var isCreateAnother: Boolean = false

    open fun createAnother(flexible: F){
    }

    abstract fun getFlexibleName(): String
    abstract fun getFormName(): String
    abstract fun lazyContent()


    /**
     * Extra field names that must be filled; verifyRequiredFields drops null entries, and the
     * default requires none.
     */
    open fun requiredFields(): List<String?>{
        return ArrayList()
    }


    /*Lifecycle Callback*/

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        newLayoutThread()
    }

    override fun initialState(){
        flexibleId = intent.extras?.getInt("id", 0) ?: 0
        newlyCreated = intent.extras?.getBoolean("new") ?: false
        val flexible: F? = getFlexible(state, flexibleId)

        if(flexible == null) finish() else {
            initialFlexible = flexible
            flexibleEditable = populateFlexible(state, flexible)
            ActionCreator.instance.recalculateFormulas(flexibleEditable as FlexibleEditable)
        }
    }

    /*End Lifecycle Callback*/

    // Builds the form layout after a short delay and attaches it on the main thread
    private fun newLayoutThread(){
        CoroutineScope(Dispatchers.Main).launch {
            delay(TIME_MILLIS)
            val layout = renderLinearLayoutComponent { lazyContent() }
            withContext(Dispatchers.Main) {
                setContentView(layout)
                onFormLoaded()
            }
        }
    }

    /**
     * Runs after setContentView, so the form state is built from the populated copy as it stands
     * then; nothing is sent if no record was loaded.
     */
    internal fun onFormLoaded(){
        flexibleEditable?.let {
            ActionCreator.instance.buildFormState(state.buildFormState(it))
        }
    }

    // Changed when the edited record differs or the record created with the reserved id has appeared
    override fun hasChanged(newState: AppState, oldState: AppState): Boolean {

        // Inequality uses the record type's equals, so a replaced instance that is equal to the
        // old one does not count as a change.
        val instanceChanged  = getFlexible(newState, flexibleId) != getFlexible(oldState, flexibleId)
        // Example: with availableId 42, any new state whose map for this type holds id 42 counts
        // as changed.
        val availableIdWasFound = availableId?.let { newState.getMap(getFlexibleName())?.get(it) != null } ?: false

        return instanceChanged || availableIdWasFound
    }

    override fun onChanged(state: AppState){

        val flexible = getFlexible(state, flexibleId)

        flexible?.let {
            flexibleEditable = populateFlexible(state, it)
        }

        // The rest runs only in create-another mode and only once the reserved id is set.
        if(!isCreateAnother) return

        availableId ?: return

        val map = state.getMap(getFlexibleName())
        val instance = availableId?.let { map?.get(it) }

        instance?.let {
            openAnother()
        }
    }

    open fun openAnother(){

    }

    /*Utilities Methods*/

    private fun getFlexible(state: AppState, flexibleId: Int): F? {
        val flexibles = state.getMap(getFlexibleName())
        return flexibles?.get(flexibleId) as F?
    }

    private fun populateFlexible(state: AppState, flexible: F) : F {
        return Populator.populate<F>(state, flexible)

    }

    /*End Utilities Methods*/


    /*Helper Methods for Form*/

    override fun onBackPressed() {
        // A clean, discarded or pending-destroy record closes at once; otherwise the save
        // confirmation is shown instead of finishing.
        if(savingRequired()) save(this) else activity.finish()
    }

    fun saveAndCreateAnother(){
        if(savingRequired()) {
            // Reserves the id read before saving; onChanged calls openAnother when a record with
            // this id shows up.
            availableId = state.nextAvailableId
            isCreateAnother = true
            save(this)
        }else activity.finish()
    }

    /**
     * Confirms the edited record, then either opens the creation-complete screen for a newly
     * created local record or, in create-another mode, hands the record to createAnother.
     */
    open fun confirmSave(){
        flexibleEditable?.let { ActionCreator.instance.confirm(it) }
        if(!isCreateAnother){
            if (isNewlyCreated()) CreateCompleteActivity.open(this)
        } else flexibleEditable?.let { createAnother(it) }
    }


    fun undoChanges(){
        if(isNewlyCreated()) delete() else reset()
    }

    fun isNewlyCreated(): Boolean{
        // Both conditions must hold: a record opened as "new" for which isLocalCreated is false is
        // reset rather than deleted.
        return newlyCreated && flexibleEditable?.isLocalCreated() ?: false
    }

    private fun reset(){
        initialFlexible?.let { ActionCreator.instance.putRecord(it) }
    }

    private fun delete(){
        flexibleEditable?.let { ActionCreator.instance.delete(it) }
    }


    private fun save(activity: ReactiveActivity){
        showConfirmSaveDialog(activity)
    }

    private fun showConfirmSaveDialog(activity: ReactiveActivity){
        // YES continues to validation, NO undoes the edits and closes; any other answer leaves the
        // form open.
        showConfirmationDialog(activity, String.format(activity.getString(R.string.confirm_save), getFormName())) { confirm ->
            if (confirm == ConfirmationType.YES) verifyRequiredFields(activity)
            else if (confirm == ConfirmationType.NO){
                undoChanges()
                activity.finish()
            }
        }
    }

    private fun savingRequired(): Boolean {
        if (flexibleEditable == null) return false
        if (!flexibleEditable!!.dirty) return false
        if (flexibleEditable!!.discard) return false
        if (flexibleEditable!!.pendingDestroy) return false

        return true
    }

    private fun verifyRequiredFields(activity: ReactiveActivity){
        // Combines the subclass-declared names with the record's own empty required fields; any
        // entry shows them in a dialog and stops the save.
        val list: MutableList<String> = this.requiredFields().filterNotNull().toMutableList()
        flexibleEditable?.getRequiredEmptyFields(state)?.run { list.addAll(this) }
        return if(list.isEmpty()) {
            verifyUniqueFields(activity)
        } else {
            showConfirmLeaveDialog(activity, list, activity.getString(R.string.required_fields_message))
        }
    }

    private fun verifyUniqueFields(activity: ReactiveActivity){
        val list = flexibleEditable?.getUniqueRepeatedFields(state)
        // A null list, which happens when there is no record, ends the chain with no dialog and no
        // save.
        if(list != null && list.isEmpty()) {
            confirmSave()
            activity.finish()
        } else {
            list?.let {
                showConfirmLeaveDialog(activity, it.toMutableList(), activity.getString(R.string.unique_fields_message))
            }
        }
    }

    private fun showConfirmLeaveDialog(activity: ReactiveActivity, items: MutableList<String>, message: String){
        val payload = ConfirmationDialogPayload(
                message,
                items.joinToString())
        NewConfirmationDialog.show(activity, payload)
    }

    private fun showConfirmationDialog(activity: ReactiveActivity, message: String, callback: (confirm: ConfirmationType) -> Unit){
        val payload = ConfirmationDialogPayload(
                activity.getString(R.string.are_you_sure),
                message,
                activity.getString(R.string.yes).capitalize(),
                activity.getString(R.string.no).capitalize())
        NewConfirmationDialog.show(activity, payload){
            callback(it)
        }
    }

    /*End Helper Methods Form*/

    override fun content() {
        DSL.v(LoadingLayout::class.java){
            val component: RelativeLayoutComponent = Anvil.currentView()
            // The loader is always hidden; the form itself comes from the layout set in
            // newLayoutThread.
            DSL.visibility(false)
            component.view()
        }
    }
}
