/*
 * Merges the picture and signature lists of a record with those of the copy of it already in the
 * state.
 */
package br.com.pelnolio.pms.reducers.helpers

import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Inspect
import com.pelnolio.pms.sync.models.Picture
import com.pelnolio.pms.sync.models.base.FlexibleEditable

object MergePicturesHelper {

    /**
     * Pictures and signatures the stored copy holds win over those of this record (same uuid), and
     * the ones only this record holds are kept. A record not in the state is returned unchanged.
     */
    fun FlexibleEditable.merge(state: AppState): FlexibleEditable {
        val stored = state.getFlexible(this) ?: return this
        // The very same instance would only merge with itself, so it is returned as is.
        if (stored === this) return this
        return copyPictures(
            mergeByUuid(stored.pictures, pictures),
            mergeByUuid(stored.signatures, signatures)
        )
    }

    fun merge(inspect: Inspect, state: AppState): Inspect = inspect.merge(state) as Inspect

    /**
     * distinctBy keeps the first item per uuid and stored items come first, so stored ones win:
     * stored [A(u1)] and incoming [B(u1), C(u2)] give [A, C]. Pictures with a null uuid share one
     * key, so only the first of them survives.
     */
    private fun mergeByUuid(stored: List<Picture>, incoming: List<Picture>): List<Picture> =
        (stored + incoming).distinctBy { it.uuid }
}
