/*
 * Shows a centered confirmation screen with a check icon, a saved-record message and one button.
 * The button only finishes the activity, so the user returns to whatever screen started it. The
 * screen keeps no state and reads nothing from the store.
 */
package br.com.pelnolio.pms.ui.activities

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.extensions.color
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.extensions.sp
import br.com.pelnolio.pms.ui.activities.base.ReactiveActivity
import trikita.anvil.Anvil.currentView
import trikita.anvil.BaseDSL.*
import trikita.anvil.DSL.*

/**
 * Tells the user a new record was saved; the button goes back.
 */
class CreateCompleteActivity : ReactiveActivity() {

    companion object {
        /**
         * Starts the screen with a bare intent and no extras, since content() needs no input.
         */
        fun open(context: Context) {
            context.startActivity(Intent(context, CreateCompleteActivity::class.java))
        }
    }

    override fun content() {
        linearLayout {
            size(MATCH_PARENT, MATCH_PARENT)
            orientation(android.widget.LinearLayout.VERTICAL)
            gravity(Gravity.CENTER)
            imageView {
                imageResource(R.drawable.ic_check_circle)
            }
            textView {
                margin(activity.dp(R.dimen.margin_large))
                text(getString(R.string.record_saved))
                textSize(activity.sp(R.dimen.title_text_size))
                textColor(activity.color(R.color.font_basic))
            }
            textView {
                padding(activity.dp(R.dimen.padding_large), activity.dp(R.dimen.padding_default))
                backgroundResource(R.drawable.rounded_blue_action_button)
                text(getString(R.string.complete))
                textColor(activity.color(R.color.font_light))
                // The listener is set again on every render and replaces the previous one; a tap
                // only finishes this activity.
                currentView<View>().setOnClickListener { finish() }
            }
        }
    }
}
