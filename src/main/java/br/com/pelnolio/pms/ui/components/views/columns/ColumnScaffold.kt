/*
 * Base for every flexible column view. It follows the store: hasChanged compares only this
 * column's value in the old and new record, and onChanged takes up the latest record, stores the
 * value as text and redraws if anything changed. view() draws the title, a container holding the
 * subclass's field and, when the column allows it, a comment box whose edits are reported when it
 * loses focus. Subclasses read content and report edits through changeCallback, using
 * statelessContent to keep a value without a redraw.
 */
package br.com.pelnolio.pms.ui.components.views.columns

import android.content.Context
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.EditText
import android.widget.LinearLayout
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.extensions.color
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.extensions.sp
import br.com.pelnolio.pms.ui.activities.base.ReactiveActivity
import br.com.pelnolio.pms.ui.components.anvil.ReactiveLinearComponent
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.EavColumn
import com.pelnolio.pms.sync.models.base.FlexibleEditable
import java.lang.ref.WeakReference
import trikita.anvil.Anvil
import trikita.anvil.BaseDSL.*
import trikita.anvil.DSL.*

/**
 * One flexible column of a form: its title (marked when required), the field drawn by
 * buildContent() and, when the column allows it, a comment. The content follows the record in the
 * store.
 */
abstract class ColumnScaffold(context: Context, private val hasBackground: Boolean = true) : ReactiveLinearComponent(context) {

    protected var flexibleEditable: FlexibleEditable? = null
    var activity: WeakReference<ReactiveActivity>? = null
    protected var eavColumn: EavColumn? = null
    var editable = true
    // The column's value as text; null means empty.
    protected var content: String? = null
    var changeCallback: ((Any?) -> Unit)? = null
    var commentCallback: ((String) -> Unit)? = null
    private var title: String? = null
    private var required = false
    private var comment: String? = null

    abstract fun buildContent()

    open fun backgroundResource(): Int = R.drawable.background_rounded_white

    override fun view() {
        size(MATCH_PARENT, WRAP_CONTENT)
        orientation(LinearLayout.VERTICAL)
        margin(0, 0, 0, context.dp(R.dimen.margin_default))
        textView {
            size(MATCH_PARENT, WRAP_CONTENT)
            // A null or empty title hides the line; required adds " *" after the title.
            visibility(!title.isNullOrEmpty())
            text(if (required) "$title *" else title)
            textSize(context.sp(R.dimen.subheading_text_size))
            textColor(context.color(R.color.font_basic))
            margin(0, 0, 0, context.dp(R.dimen.margin_small))
        }
        linearLayout {
            size(MATCH_PARENT, WRAP_CONTENT)
            orientation(LinearLayout.VERTICAL)
            // Subclasses built with hasBackground false get no background, and others can pick a
            // different one by overriding backgroundResource().
            if (hasBackground) backgroundResource(backgroundResource())
            buildContent()
        }
        // A null commentAllowed counts as not allowed.
        if (eavColumn?.commentAllowed == true) buildComment()
    }

    private fun buildComment() {
        editText {
            size(MATCH_PARENT, WRAP_CONTENT)
            enabled(editable)
            textSize(context.sp(R.dimen.body_text_size))
            // Text is written only while the box is empty, so a redraw never overwrites what is
            // being typed; a stored comment that changes later is not shown once the box has text.
            if (Anvil.currentView<EditText>().text.isEmpty()) text(comment ?: "")
            // Runs once per view, so the hint and the focus listener are set only once.
            init {
                val field = Anvil.currentView<EditText>()
                field.hint = context.getString(R.string.comments)
                field.setOnFocusChangeListener { _, hasFocus ->
                    val typed = field.text.toString()
                    // Reports only on focus loss and only when the text differs from the last
                    // known comment, with null counting as "". comment is updated first, so
                    // leaving the box again with the same text reports nothing.
                    if (!hasFocus && typed != (comment ?: "")) {
                        comment = typed
                        commentCallback?.invoke(typed)
                    }
                }
            }
        }
    }

    fun content(content: String?) {
        this.content = change(this.content, content)
    }

    /**
     * Keeps the content without drawing it again (the field already shows it).
     */
    fun statelessContent(content: String?) {
        // Assigned directly, bypassing change, so the field that already shows the value is not
        // drawn again.
        this.content = content
    }

    fun onChange(changeCallback: (Any?) -> Unit) {
        this.changeCallback = changeCallback
    }

    fun onComment(commentCallback: (String) -> Unit) {
        this.commentCallback = commentCallback
    }

    fun eavColumn(eavColumn: EavColumn) {
        this.eavColumn = change(this.eavColumn, eavColumn)
    }

    fun title(title: String?) {
        this.title = change(this.title, title)
    }

    fun required(required: Boolean) {
        this.required = change(this.required, required)
    }

    fun editable(editable: Boolean) {
        this.editable = change(this.editable, editable)
    }

    fun comment(comment: String?) {
        this.comment = change(this.comment, comment)
    }

    open fun flexibleEditable(flexibleEditable: FlexibleEditable) {
        this.flexibleEditable = change(this.flexibleEditable, flexibleEditable)
    }

    fun activity(activity: ReactiveActivity) {
        if (this.activity?.get() !== activity) this.activity = WeakReference(activity)
    }

    /**
     * The value the record in state holds for this column.
     */
    fun getContent(state: AppState): Any? =
        state.getFlexible(flexibleEditable)?.getFlexibleColumn(eavColumn?.description)

    /**
     * Empties the field and tells the record.
     */
    open fun resetField() {
        // content goes to null, the record is told the value is null, and the view redraws at
        // once.
        content(null)
        changeCallback?.invoke(null)
        render()
    }

    // Only this column's value is compared, so edits to other columns of the same record never
    // reach onChanged.
    override fun hasChanged(newState: AppState, oldState: AppState): Boolean =
        getContent(newState) != getContent(oldState)

    override fun onChanged(state: AppState) {
        // Replaces the held record with the one found in the new state; if none is found, the old
        // one is kept.
        state.getFlexible(flexibleEditable)?.let { flexibleEditable(it) }
        // Stored as text, so a value of 12.5 becomes "12.5", and a missing value becomes null.
        content(getContent(state)?.toString())
        renderIfChanged()
    }
}
