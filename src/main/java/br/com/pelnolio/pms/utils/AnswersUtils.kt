/*
 * Two hooks, login and logout, each receiving the whole AppState and returning nothing.
 */
package br.com.pelnolio.pms.utils

import com.pelnolio.pms.sync.models.AppState

/**
 * Analytics of sign-ins and sign-outs. No analytics service is bundled, so nothing is sent.
 */
object AnswersUtils {

    fun login(state: AppState) {
    }

    fun logout(state: AppState) {
    }
}
