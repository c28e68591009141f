/*
 * Sorts request titles by descending id, so 30 comes before 12 and equal ids compare as 0.
 */
package br.com.pelnolio.pms.ui.components.inspections

import com.pelnolio.pms.sync.models.RequestTitle

/**
 * Newest request first (the highest id).
 */
class RequestTitleComparator : Comparator<RequestTitle> {

    override fun compare(first: RequestTitle, second: RequestTitle): Int = second.id.compareTo(first.id)
}
