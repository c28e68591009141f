/*
 * Adds deletion to UpdateableRoute. Each module supplies removeCall, and remove enqueues it with
 * separate callbacks for a refused request and a failed one.
 */
package com.pelnolio.pms.sync.api.pms.api.routes

import com.pelnolio.pms.commons.error.HttpNotification
import com.pelnolio.pms.sync.models.Subproject
import com.pelnolio.pms.sync.models.base.Model
import retrofit2.Call

abstract class RemovableRoute<T : Model>(
        credentials: String,
        subproject: Subproject?
) : UpdateableRoute<T>(credentials, subproject) {

    abstract fun removeCall(item: T): Call<T>

    fun remove(item: T, success: (T?) -> Unit, syncError: (HttpNotification) -> Unit, error: (HttpNotification) -> Unit) {
        removeCall(item).enqueue(handleResult(success, syncError, error))
    }
}
