/*
 * Builds the module titles from resources on every call. linkedMapOf keeps insertion order, so the
 * values read back in the order listed.
 */
package br.com.pelnolio.pms.ui.components.inspections

import android.content.Context
import br.com.pelnolio.pms.R

/**
 * The modules an inspection can inspect, keyed by its inspectedType.
 */
object InspectionUIHelper {

    fun modules(context: Context): Map<String?, String> = linkedMapOf(
        "Request" to context.getString(R.string.request),
        "Scope" to context.getString(R.string.scoping),
        "Progress" to context.getString(R.string.performance)
    )
}
