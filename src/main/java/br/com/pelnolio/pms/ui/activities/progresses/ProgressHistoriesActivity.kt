/*
 * The screen finds its progress in the store by the id read in initialState and looks it up again
 * on every access. A draft history is created on entry only when the progress's histories are
 * editable, and it is deleted on destroy. Text typed into the form goes into a map keyed by field
 * name. save() later reads that map, records the draft with those values, and then starts a new
 * draft. Redraws happen only when the histories or this progress change.
 */
package br.com.pelnolio.pms.ui.activities.progresses

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.extensions.color
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.ui.activities.base.StateActivity
import br.com.pelnolio.pms.ui.components.action_bars.TopActionBar
import br.com.pelnolio.pms.ui.extensions.format
import br.com.pelnolio.pms.utils.TextFormatter
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Progress
import trikita.anvil.Anvil
import trikita.anvil.BaseDSL.MATCH
import trikita.anvil.BaseDSL.WRAP
import trikita.anvil.BaseDSL.init
import trikita.anvil.BaseDSL.padding
import trikita.anvil.BaseDSL.size
import trikita.anvil.BaseDSL.text
import trikita.anvil.BaseDSL.visibility
import trikita.anvil.DSL

/**
 * The daily histories of one progress ("id"), newest first. While its histories can be edited,
 * a draft history is kept: the daily quantity, crews, crew size and working hours typed here are
 * recorded for today, and a recorded history can be deleted.
 */
class ProgressHistoriesActivity : StateActivity() {

    companion object {
        /**
         * The progress id travels as the "id" extra, which initialState reads back.
         */
        fun open(context: Context, progressId: Int) {
            context.startActivity(Intent(context, ProgressHistoriesActivity::class.java).putExtra("id", progressId))
        }
    }

    /**
     * Set from the "id" extra in initialState; if the extra is missing, it stays 0.
     */
    private var progressId = 0
    /**
     * Raw text of each form field, keyed by the same keys field() receives. A key exists only
     * after its field has been edited, and entries survive re-renders because the text watchers
     * write here rather than being read from the views.
     */
    private val values = mutableMapOf<String, String>()

    /**
     * Read from the current state on each access, so it becomes null once the store no longer
     * holds this id.
     */
    private val progress: Progress?
        get() = state.progresses[progressId]

    override fun initialState() {
        progressId = intent.getIntExtra("id", 0)
        // The draft is created only when the histories are editable. A read-only progress gets no
        // draft, and the form stays hidden.
        progress?.takeIf { it.canEditHistories(state) }?.let { ActionCreator.instance.createDraftProgressHistory(it) }
    }

    override fun onDestroy() {
        // Removes the draft so it does not outlive the screen.
        progress?.let { ActionCreator.instance.deleteDraftProgressHistory(it) }
        super.onDestroy()
    }

    /**
     * Changes anywhere else in the state never redraw this screen; only the histories map or this
     * one progress entry count.
     */
    override fun hasChanged(newState: AppState, oldState: AppState): Boolean =
        newState.progressHistories != oldState.progressHistories || newState.progresses[progressId] != oldState.progresses[progressId]

    override fun buildActionBar() {
        DSL.v(TopActionBar::class.java) {
            val bar: TopActionBar = Anvil.currentView()
            bar.title(getString(R.string.item_histories))
            // The subtitle is null while the progress is missing.
            bar.subtitle(progress?.let { "${getString(R.string.item)} ${TextFormatter.getNumber(this, it.number)}" })
            bar.left(R.drawable.ic_arrow_back_24) { finish() }
        }
    }

    override fun content() {
        // With no progress in the store, the screen draws nothing below the action bar.
        val progress = progress ?: return
        val editable = progress.canEditHistories(state)

        DSL.scrollView {
            size(MATCH, MATCH)
            DSL.linearLayout {
                size(MATCH, WRAP)
                DSL.orientation(LinearLayout.VERTICAL)
                padding(dp(R.dimen.padding_default))

                DSL.linearLayout {
                    size(MATCH, WRAP)
                    DSL.orientation(LinearLayout.VERTICAL)
                    // The form is still built when it is not editable, but it is hidden, so the
                    // watchers and the values map stay in place.
                    visibility(editable)
                    // The daily quantity and working hours accept decimals; crews and crew size
                    // take whole numbers only.
                    field("daily_quantity", InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
                    field("crews", InputType.TYPE_CLASS_NUMBER)
                    field("crew_size", InputType.TYPE_CLASS_NUMBER)
                    field("working_hours", InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
                    DSL.textView {
                        padding(dp(R.dimen.padding_default))
                        text(getString(R.string.save))
                        DSL.textColor(color(R.color.font_blue))
                        Anvil.currentView<View>().setOnClickListener { save() }
                    }
                }

                // A null history list draws no rows. The newest date comes first, and missing
                // figures show as 0. For example, a dailyProgress of 0.25 is multiplied by 100 and
                // passed to formatPercent as 25.
                progress.histories(state).orEmpty().sortedByDescending { it.date }.forEach { history ->
                    DSL.linearLayout {
                        size(MATCH, WRAP)
                        DSL.orientation(LinearLayout.HORIZONTAL)
                        padding(0, dp(R.dimen.padding_small))
                        DSL.textView {
                            // Zero width with weight 1 lets the text take all the spare row width,
                            // which pushes the delete label to the right edge.
                            size(0, WRAP)
                            (Anvil.currentView<View>().layoutParams as LinearLayout.LayoutParams).weight = 1F
                            text("${history.date.format()}  ${TextFormatter.format(history.dailyQuantity ?: 0.0)}  " +
                                    "${TextFormatter.format(history.dailyHours ?: 0.0)} h  ${TextFormatter.formatPercent((history.dailyProgress ?: 0.0) * 100)}")
                            DSL.textColor(color(R.color.font_basic))
                        }
                        DSL.textView {
                            visibility(editable)
                            text(getString(R.string.delete))
                            DSL.textColor(color(R.color.font_blue))
                            // Deletes this recorded history through the action creator; the change
                            // to the histories map then triggers a redraw.
                            Anvil.currentView<View>().setOnClickListener { ActionCreator.instance.deleteHistory(history) }
                        }
                    }
                }
            }
        }
    }

    /**
     * The Anvil init block runs once per created view, so each field gets exactly one watcher. The
     * hint is the key with underscores turned to spaces, so "crew_size" reads "crew size".
     */
    private fun field(key: String, type: Int) {
        DSL.editText {
            size(MATCH, WRAP)
            init {
                val editText = Anvil.currentView<EditText>()
                editText.hint = key.replace('_', ' ')
                editText.inputType = type
                editText.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                    override fun afterTextChanged(s: Editable?) {
                        values[key] = s?.toString() ?: ""
                    }
                })
            }
        }
    }

    /**
     * Records the draft with the typed values; its daily progress and hours are worked out from
     * them. An empty daily quantity records none. The history is sent at once, so the back end
     * gives the progress its new totals.
     */
    private fun save() {
        val progress = progress ?: return
        // Nothing is saved unless the store holds a draft for this progress as a ProgressHistory.
        val draft = progress.getDraftHistory(state) as? com.pelnolio.pms.sync.models.ProgressHistory ?: return
        // A typed value that is missing or unparsable falls back to the draft's own value. For
        // example, crews "3" gives 3, while "abc" or "" keeps draft.crews.
        val typed = draft.copy(
            dailyQuantity = values["daily_quantity"]?.toDoubleOrNull() ?: 0.0,
            crews = values["crews"]?.toIntOrNull() ?: draft.crews,
            crewSize = values["crew_size"]?.toIntOrNull() ?: draft.crewSize,
            workingHours = values["working_hours"]?.toDoubleOrNull() ?: draft.workingHours
        )
        ActionCreator.instance.createHistory(progress.calculateHistory(state, typed, true))
        // A fresh draft is created right after the save, so the next entry starts from a new
        // draft.
        ActionCreator.instance.createDraftProgressHistory(progress)
        ActionCreator.instance.syncProgresses()
    }
}
