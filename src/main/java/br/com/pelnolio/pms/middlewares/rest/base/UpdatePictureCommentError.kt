/*
 * Handles a failed picture comment update. A server error reports "retry" to the callback and any
 * other error reports "error", and the notification is then always passed to the middleware's
 * error method.
 */
package br.com.pelnolio.pms.middlewares.rest.base

import com.pelnolio.pms.commons.error.HttpNotification
import com.pelnolio.pms.sync.models.Picture

internal class UpdatePictureCommentError(
    private val callback: (String, Picture) -> Unit,
    private val picture: Picture,
    private val middleware: RoutesMiddleware,
    private val action: String
) : (HttpNotification) -> Unit {
    override fun invoke(notification: HttpNotification) {
        when{
            notification.isServerError() -> callback("retry", picture)
            else -> callback("error", picture)
        }
        middleware.error(action, notification)
    }
}
