package br.com.pelnolio.pms.ui.components

import android.content.Context
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.utils.TextFormatter

fun requestSubtitle(id: Int?, reason: String?, count: Int?, context: Context): String {
    // Singular or plural label for "items" that are part of a request
    val items = if (count == 1) context.getString(R.string.item) else context.getString(R.string.items)
    return "DPMSID $id  •  $count $items  •  $reason"
}

fun assignItemHeading(itemNumber: Int?, itemCount: Int, context: Context, id: Int? = null): String {
    // A null id drops the whole prefix, separator included, e.g. "Item 2  •  3 services".
    val dpmsid = if (id != null) "DPMSID $id  •  " else ""
    // Singular or plural label for the item's "services"
    val services = if (itemCount == 1) context.getString(R.string.service) else context.getString(R.string.services)
    return "$dpmsid${context.getString(R.string.item)} ${TextFormatter.getNumber(context, itemNumber)}  •  $itemCount $services"
}
