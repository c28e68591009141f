/*
 * Fills its parent and centres a default ProgressBar in it, with no other content and no state to
 * set.
 */
package br.com.pelnolio.pms.ui.components

import android.content.Context
import android.view.Gravity
import android.widget.ProgressBar
import br.com.pelnolio.pms.ui.components.anvil.RelativeLayoutComponent
import trikita.anvil.BaseDSL.*
import trikita.anvil.DSL.*

/**
 * A spinner in the middle of the screen while content is loading.
 */
class LoadingLayout(context: Context) : RelativeLayoutComponent(context) {

    override fun view() {
        size(MATCH_PARENT, MATCH_PARENT)
        gravity(Gravity.CENTER)
        v(ProgressBar::class.java) {
            size(WRAP_CONTENT, WRAP_CONTENT)
        }
    }
}
