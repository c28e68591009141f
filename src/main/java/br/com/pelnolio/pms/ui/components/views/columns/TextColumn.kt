/*
 * Edits a column's value in an EditText and reports each edit as it is typed. The input type and
 * line count feed the EditText on every pass, while the text watcher is added only once, through
 * init. The watcher compares the typed text to content, stores it through statelessContent, and
 * hands changeCallback the result of value(), which subclasses may override to convert the text.
 */
package br.com.pelnolio.pms.ui.components.views.columns

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.EditText
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.extensions.color
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.extensions.sp
import trikita.anvil.Anvil
import trikita.anvil.BaseDSL.*
import trikita.anvil.DSL
import trikita.anvil.DSL.*

/**
 * A typed column: every edit goes to the record as it is typed.
 */
open class TextColumn(context: Context) : ColumnScaffold(context) {

    private var inputType = InputType.TYPE_CLASS_TEXT
    // Subclasses raise this to allow more lines; above one, the multi-line flag is added to the
    // input type.
    protected open val totalLines = 1

    fun inputType(inputType: Int) {
        this.inputType = change(this.inputType, inputType)
    }

    /**
     * The value stored for the typed text.
     */
    protected open fun value(text: String): Any? = text

    override fun buildContent() {
        editText {
            size(MATCH_PARENT, WRAP_CONTENT)
            padding(context.dp(R.dimen.padding_default))
            backgroundColor(android.graphics.Color.TRANSPARENT)
            textSize(context.sp(R.dimen.subtitle_text_size))
            textColor(context.color(R.color.font_alternate))
            enabled(editable)
            // Example: totalLines 4 with TYPE_CLASS_TEXT gives TYPE_CLASS_TEXT or
            // TYPE_TEXT_FLAG_MULTI_LINE, with maxLines 4 below.
            DSL.inputType(if (totalLines > 1) inputType or InputType.TYPE_TEXT_FLAG_MULTI_LINE else inputType)
            maxLines(totalLines)
            text(content ?: "")
            init {
                Anvil.currentView<EditText>().addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                    override fun afterTextChanged(s: Editable?) {
                        val typed = s?.toString().orEmpty()
                        // Text equal to the current content, such as the text just set from
                        // content on a render, is ignored, so showing a stored value is not
                        // reported as an edit.
                        if (typed == (content ?: "")) return
                        statelessContent(typed.ifEmpty { null })
                        // Clearing the field reports null, never an empty string or value("").
                        changeCallback?.invoke(if (typed.isEmpty()) null else value(typed))
                    }
                })
            }
        }
    }
}
