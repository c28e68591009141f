/*
 * Shows only a loading layout until the stored state has started, then routes once. The route is
 * taken in onStart if the state is already up; otherwise it happens on the first change where
 * stateStarted becomes true. A signed-in user with a chosen subproject goes to the main screen;
 * anyone else goes to sign-in, and this screen finishes.
 */
package br.com.pelnolio.pms.ui.activities.start

import android.content.Intent
import br.com.pelnolio.pms.extensions.goToMain
import br.com.pelnolio.pms.ui.activities.base.StateActivity
import br.com.pelnolio.pms.ui.components.LoadingLayout
import com.pelnolio.pms.sync.models.AppState
import trikita.anvil.DSL.v

/**
 * The app's entry: waits for the stored state, then opens the main screen when signed in, else
 * the sign-in screen.
 */
class LauncherActivity : StateActivity() {

    override fun content() {
        v(LoadingLayout::class.java) {}
    }

    override fun onStart() {
        super.onStart()
        if (state.stateStarted) route(state)
    }

    /**
     * Fires only on the false-to-true change of stateStarted, so later state changes never route
     * again.
     */
    override fun hasChanged(newState: AppState, oldState: AppState) = newState.stateStarted && !oldState.stateStarted

    override fun onChanged(state: AppState) = route(state)

    private fun route(state: AppState) {
        // Guards against a second route, for example onStart and onChanged both firing, once
        // sign-in has already been started and this screen is finishing.
        if (isFinishing) return
        if (state.signedIn && state.user?.selectedSubproject != null) goToMain() else {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }
    }
}
