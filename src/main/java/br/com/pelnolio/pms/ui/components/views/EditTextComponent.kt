/*
 * Wraps an EditText in FieldScaffold and reports edits through a debounced callback. Setters store
 * content, line count, editability and input type for buildContent to apply. A TextWatcher set
 * once in init restarts a 300 ms Timer on each change. When a timer finishes without being
 * replaced, the text is reported on the main thread, with empty text reported as null.
 */
package br.com.pelnolio.pms.ui.components.views

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.TextView
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.ui.components.views.columns.highOrderComponent
import br.com.pelnolio.pms.ui.extensions.selectAllOnFocus
import java.util.Timer
import java.util.TimerTask
import trikita.anvil.Anvil
import trikita.anvil.BaseDSL.*
import trikita.anvil.DSL
import trikita.anvil.DSL.*

/**
 * Wrapper for handling Anvil component for EditText
 */
class EditTextComponent(context: Context) : FieldScaffold(context, true) {

    // Each field has its own id, so saved text state comes back into the field it came from.
    val editTextId = View.generateViewId()

    // Null shows as an empty field.
    var textContent: String? = null
    private var changeCallback: ((String?) -> Unit)? = null
    private var totalLines = 1
    private var editable = true
    private var inputType = InputType.TYPE_CLASS_TEXT

    fun inputType(inputType: Int) {
        this.inputType = inputType
    }

    override fun buildContent() {
        editText {
            size(MATCH_PARENT, MATCH_PARENT)
            id(editTextId)
            padding(context.dp(R.dimen.padding_default))
            enabled(editable)
            // Setting both lines and maxLines to totalLines gives the field a fixed height of that
            // many lines; only single-line fields pass inputType to decoration.
            lines(totalLines)
            maxLines(totalLines)
            text(textContent ?: "")
            gravity(Gravity.TOP)

            if (totalLines == 1) decoration(inputType) else decoration()

            init {
                val textView = Anvil.currentView<View>() as TextView
                // oldValue and timer are locals captured by the watcher, so each view keeps its
                // own copies across renders.
                var oldValue: String? = textView.text.toString()
                var timer: Timer? = null

                // Debounces text changes by 300 ms before notifying the callback
                textView.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                        oldValue = textView.text.toString()
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        // Cancelling the pending timer on every change means only the last of a
                        // fast run of edits is reported; for example, typing a then b within 300
                        // ms reports ab once, 300 ms after b.
                        timer?.cancel()
                    }

                    override fun afterTextChanged(s: Editable?) {
                        val current = Timer()
                        timer = current
                        current.schedule(object : TimerTask() {
                            // Runs on the Timer's own thread: the timer ends here, and the text is
                            // read and reported on the main thread, unless a later keystroke has
                            // started another timer.
                            override fun run() {
                                current.cancel()
                                textView.post {
                                    // A timer replaced by a later keystroke skips reporting here.
                                    // oldValue is the text before the last edit, so nothing is
                                    // sent when that edit left the text unchanged. Text set by
                                    // render also goes through this watcher.
                                    if (timer !== current) return@post
                                    if (oldValue != textView.text.toString()) {
                                        val newContent = textView.text.toString()

                                        changeCallback?.invoke(if (newContent.isEmpty()) null else newContent)
                                    }
                                    timer = null
                                }
                            }
                        }, 300)
                    }
                })
            }

            selectAllOnFocus()

            // Set on every render, replacing the previous listener, and forwards each focus change
            // to focused().
            Anvil.currentView<View>().setOnFocusChangeListener { _, hasFocus ->
                focused(hasFocus)
            }
        }
    }

    fun textContent(content: String?) {
        this.textContent = change(this.textContent, content)
    }

    fun totalLines(lines: Int) {
        this.totalLines = lines
    }

    fun onTextChange(callback: (String?) -> Unit) {
        this.changeCallback = callback
    }

    fun editable(editable: Boolean) {
        this.editable = editable
    }
}

/**
 * Adds an EditTextComponent to the current Anvil tree, passing func through highOrderComponent.
 */
fun editTextComponent(func: EditTextComponent.() -> Unit) {
    DSL.v(EditTextComponent::class.java, highOrderComponent(func))
}
