/*
 * Before SAVE_SIGNATURE_DEP is reduced, saves the signature in a SignaturePayload through
 * PictureUtil. When saving returns a picture, it dispatches updateFlexibleColumn to put that
 * picture into the payload's column on its content. A payload of another type, or a null save
 * result, ends the handler without dispatching anything.
 */
package br.com.pelnolio.pms.middlewares

import android.content.Context

import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.models.payloads.SignaturePayload
import br.com.pelnolio.pms.utils.PictureUtil

import com.github.raulccabreu.redukt.actions.Action
import com.github.raulccabreu.redukt.middlewares.BaseAnnotatedMiddleware
import com.github.raulccabreu.redukt.middlewares.BeforeAction
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.base.FlexibleEditable

class SignatureMiddleware(private val context: Context) : BaseAnnotatedMiddleware<AppState>() {

    @BeforeAction(action = "SAVE_SIGNATURE_DEP")
    fun setSignatureDep(state: AppState, action: Action<*>) {
        val payload = action.payload as? SignaturePayload<out FlexibleEditable> ?: return
        val picture = PictureUtil.saveSignatureDep(context, payload) ?: return
        ActionCreator.getInstance().updateFlexibleColumn(payload.content as FlexibleEditable, payload.column, picture)
    }

}
