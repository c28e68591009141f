/*
 * A single screen in two modes. Signed out, it shows the e-mail and password fields with the
 * sign-in button. Signed in without a chosen subproject, it shows the list of subprojects. Typed
 * text is kept in two fields, updated by text watchers and read when the button is tapped. Store
 * changes to the sign-in state, authentication progress, notifications, subprojects or user either
 * redraw the screen or open the main screen once a subproject is chosen. Only the latest
 * notification is shown, under the form.
 */
package br.com.pelnolio.pms.ui.activities.start

import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.EditText
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.extensions.color
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.extensions.goToMain
import br.com.pelnolio.pms.extensions.sp
import br.com.pelnolio.pms.ui.activities.base.StateActivity
import br.com.pelnolio.pms.utils.Font
import br.com.pelnolio.pms.utils.FontWeight
import com.pelnolio.pms.sync.models.AppState
import trikita.anvil.Anvil.currentView
import trikita.anvil.BaseDSL.*
import trikita.anvil.DSL.*

/**
 * Sign-in with e-mail and password; a refused sign-in shows the server's message. A user with
 * several subprojects and none chosen picks one here. Then the main screen opens.
 */
class LoginActivity : StateActivity() {

    // Updated on every keystroke by the field watchers. They start as empty strings, so a tap
    // before typing sends empty credentials.
    private var email = ""
    private var password = ""

    override fun hasChanged(newState: AppState, oldState: AppState) =
        newState.signedIn != oldState.signedIn || newState.authenticating != oldState.authenticating ||
            newState.notifications != oldState.notifications || newState.subprojects != oldState.subprojects ||
            newState.user != oldState.user

    override fun onChanged(state: AppState) {
        // Opens the main screen once signed in with a subproject; otherwise it redraws, for
        // example to switch from the form to the subproject list.
        if (state.signedIn && state.user?.selectedSubproject != null) goToMain() else layout?.render()
    }

    override fun content() {
        linearLayout {
            size(MATCH_PARENT, MATCH_PARENT)
            orientation(android.widget.LinearLayout.VERTICAL)
            gravity(Gravity.CENTER)
            padding(activity.dp(R.dimen.padding_xxx_default))

            textView {
                size(MATCH_PARENT, WRAP_CONTENT)
                margin(0, 0, 0, activity.dp(R.dimen.margin_large))
                gravity(Gravity.CENTER)
                text(getString(R.string.app_name))
                textSize(activity.sp(R.dimen.title_text_size))
                textColor(activity.color(R.color.font_basic))
                Font.fontWeight(activity, FontWeight.W500)
            }

            // Being signed in without a selected subproject is what leads to the picker.
            if (state.signedIn) subprojects() else signIn()

            // Only the most recent notification is shown; with no notifications, nothing is shown.
            state.notifications.lastOrNull()?.let { notification ->
                textView {
                    size(MATCH_PARENT, WRAP_CONTENT)
                    margin(0, activity.dp(R.dimen.margin_default), 0, 0)
                    gravity(Gravity.CENTER)
                    text(notification.message)
                    textColor(activity.color(R.color.label_extra))
                }
            }
        }
    }

    private fun signIn() {
        field(R.string.email, InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) { email = it }
        field(R.string.password, InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD) { password = it }
        textView {
            size(MATCH_PARENT, activity.dp(R.dimen.save_button_height))
            margin(0, activity.dp(R.dimen.margin_default), 0, 0)
            gravity(Gravity.CENTER)
            backgroundResource(R.drawable.rounded_blue_action_button)
            // While authenticating, the button reads "signing in" and is disabled, which blocks a
            // second request.
            text(getString(if (state.authenticating) R.string.signing_in else R.string.sign_in))
            textColor(activity.color(R.color.font_light))
            enabled(!state.authenticating)
            currentView<View>().setOnClickListener {
                // Old notifications are cleared before the new attempt, so a stale error
                // disappears and any new refusal shows alone.
                ActionCreator.instance.clearNotifications()
                // Only the e-mail is trimmed; the password is sent exactly as typed.
                ActionCreator.instance.login(email.trim(), password)
            }
        }
    }

    // The watcher is added in init, which Anvil runs once per created view, so each keystroke
    // calls onText exactly once.
    private fun field(hint: Int, type: Int, onText: (String) -> Unit) {
        editText {
            size(MATCH_PARENT, WRAP_CONTENT)
            inputType(type)
            singleLine(true)
            init {
                val field = currentView<EditText>()
                field.hint = getString(hint)
                field.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                    override fun afterTextChanged(s: Editable?) = onText(s?.toString() ?: "")
                })
            }
        }
    }

    private fun subprojects() {
        textView {
            size(MATCH_PARENT, WRAP_CONTENT)
            text(getString(R.string.choose_subproject))
            textColor(activity.color(R.color.font_alternate))
        }
        // Selecting a subproject changes the user in the store. onChanged then sees
        // selectedSubproject set and opens the main screen.
        state.getAllSubprojects().forEach { subproject ->
            textView {
                size(MATCH_PARENT, WRAP_CONTENT)
                padding(activity.dp(R.dimen.padding_large))
                text(subproject.description)
                textSize(activity.sp(R.dimen.subtitle_text_size))
                textColor(activity.color(R.color.font_basic))
                currentView<View>().setOnClickListener { ActionCreator.instance.selectSubproject(subproject) }
            }
        }
    }
}
