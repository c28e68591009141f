/*
 * Handles a failed picture upload by sorting the HTTP notification into one of three outcomes, and
 * reports the result to the callback and the middleware.
 */
package br.com.pelnolio.pms.middlewares.rest.base

import br.com.pelnolio.pms.actions.ActionCreator

import com.pelnolio.pms.commons.error.HttpNotification
import com.pelnolio.pms.sync.models.Picture

internal class UploadPictureError(
    private val picture: Picture,
    private val callback: (String, Picture) -> Unit,
    private val middleware: RoutesMiddleware,
    private val action: String
) : (HttpNotification) -> Unit {

    override fun invoke(notification: HttpNotification) {
        when {
            // When the message says the uuid is already in use, the handler only looks the picture
            // up by its uuid; neither the callback nor middleware.error runs in this case.
            notification.message.contains("Uuid is already in use") -> {
                ActionCreator.instance.getPictureByUuid(picture.uuid)
            }
            // A server error is reported as "retry", and every other error is reported as "error".
            notification.isServerError() -> {
                callback("retry", picture)
                middleware.error(action, notification)
            }
            else -> {
                callback("error", picture)
                middleware.error(action, notification)
            }
        }
    }

}
