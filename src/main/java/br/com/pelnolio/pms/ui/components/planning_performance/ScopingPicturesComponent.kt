/*
 * Renders a white, padded vertical block that stays hidden while pictures is empty: a black
 * heading with the scoping item label and the picture count, then one grey line per picture. The
 * list comes in through pictures(), and view() rebuilds every line from it on each pass.
 */
package br.com.pelnolio.pms.ui.components.planning_performance

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.extensions.color
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.ui.activities.base.ReactiveActivity
import br.com.pelnolio.pms.ui.components.anvil.LinearLayoutComponent
import br.com.pelnolio.pms.ui.extensions.getString
import com.pelnolio.pms.sync.models.Picture
import java.lang.ref.WeakReference
import trikita.anvil.BaseDSL.padding
import trikita.anvil.BaseDSL.size
import trikita.anvil.BaseDSL.text
import trikita.anvil.BaseDSL.visibility
import trikita.anvil.DSL.backgroundColor
import trikita.anvil.DSL.orientation
import trikita.anvil.DSL.textColor
import trikita.anvil.DSL.textView

/**
 * The pictures of the scoping item behind a progress service, one line each.
 */
class ScopingPicturesComponent(context: Context) : LinearLayoutComponent(context) {

    private var activity: WeakReference<ReactiveActivity>? = null
    private var pictures: List<Picture> = listOf()

    override fun view() {
        size(MATCH_PARENT, WRAP_CONTENT)
        orientation(VERTICAL)
        backgroundColor(Color.WHITE)
        padding(context.dp(R.dimen.padding_large), context.dp(R.dimen.padding_default))
        // An empty list hides the whole block, heading included, instead of showing a count of
        // zero.
        visibility(pictures.isNotEmpty())

        textView {
            // With three pictures the heading reads as the scoping item label followed by (3).
            text("${getString(R.string.scoping_item)} (${pictures.size})")
            textColor(context.color(R.color.black))
        }
        pictures.forEach { picture ->
            textView {
                // The description wins over the photo file name; with neither, the line is blank
                // but still takes a row.
                text(picture.description ?: picture.photoFileName ?: "")
                textColor(context.color(R.color.font_alternate))
            }
        }
    }

    fun activity(activity: WeakReference<ReactiveActivity>) {
        this.activity = activity
    }

    fun pictures(pictures: List<Picture>) {
        this.pictures = change(this.pictures, pictures)
    }
}
