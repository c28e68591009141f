/*
 * Draws a signature slot: a dashed frame holding the signature image, an optional status icon over
 * its top-right corner, and a footer row with a label and the signature's comment. The owner
 * pushes the signature, a local thumbnail bitmap and the editable flag through the setters, and
 * view() reads those fields on each render. The image source is picked in priority order: a local
 * bitmap first, then a Glide load of the picture, else an add placeholder. The status icon is
 * built only when a signature exists, and it is visible only in read-only mode.
 */
package br.com.pelnolio.pms.ui.components.views.columns

import android.content.Context
import android.graphics.Bitmap
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.extensions.color
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.extensions.sp
import br.com.pelnolio.pms.ui.components.anvil.LinearLayoutComponent
import br.com.pelnolio.pms.ui.extensions.getString
import br.com.pelnolio.pms.utils.Font
import br.com.pelnolio.pms.utils.FontWeight
import com.pelnolio.pms.sync.models.Picture
import trikita.anvil.Anvil
import trikita.anvil.BaseDSL.*
import trikita.anvil.DSL.*

class Signature(context: Context) : LinearLayoutComponent(context) {
    // These ids are generated once per process and shared by every instance. The status icon's
    // alignTop and alignRight point at signatureImageId, so both views must sit in the same
    // relativeLayout.
    companion object {
        val signatureImageId = LinearLayout.generateViewId()
        val signatureStatusId = LinearLayout.generateViewId()
        val signatureLayoutId = LinearLayout.generateViewId()
    }

    private var signature: Picture? = null
    private var thumbnail: Bitmap? = null
    private var editable = true

    override fun view(): Unit = context.run {
        id(signatureLayoutId)
        size(MATCH_PARENT, WRAP_CONTENT)
        orientation(VERTICAL)

        relativeLayout {
            size(WRAP_CONTENT_SIZE, WRAP_CONTENT_SIZE)

            imageView {
                id(signatureImageId)
                size(dp(R.dimen.sign_thumbnail_height), dp(R.dimen.gallery_image_size))

                // This is called inside the imageView block, so every attribute set in the params
                // helpers applies to the image view.
                setSignatureParams(signature)
            }
            signature?.let { renderStatusIcon(it) }
        }
        createFooter()
    }

    private fun setSignatureParams(signature: Picture?) = context.run {
        backgroundResource(R.drawable.background_dashed)

        // If both a thumbnail and a signature are set, the local bitmap wins and no Glide load
        // starts.
        when {
            thumbnail != null -> paramsForLocalSignature()
            signature != null -> paramsForGlideSignature(signature)
            else -> paramsForEmptySignature()
        }
    }

    private fun paramsForLocalSignature() = context.run {
        padding(dp(R.dimen.padding_default))
        colorFilter(null)
        visibility(true)
        imageBitmap(thumbnail)
    }

    private fun paramsForGlideSignature(signature: Picture) = context.run {
        padding(dp(R.dimen.padding_default))
        colorFilter(null)
        visibility(true)
        // Anvil.currentView returns the image view being built, because this runs inside its
        // imageView block.
        GalleryBlockComponentHelper.glideView(this, Anvil.currentView<ImageView>(), signature)
    }

    private fun paramsForEmptySignature() = context.run {
        padding(dp(R.dimen.padding_large))
        imageResource(R.drawable.ic_simple_add_black_24dp)
        colorFilter(color(R.color.pelnolio_grey))
        // In read-only mode with no signature, the whole image view is hidden, dashed background
        // included.
        visibility(editable)
    }

    private fun renderStatusIcon(signature: Picture) = context.run {
        val icon = GalleryBlockComponentHelper.pictureStatusImage(signature, editable)
        imageView {
            id(signatureStatusId)
            size(dp(R.dimen.reset_icon_size), dp(R.dimen.reset_icon_size))
            margin(dp(R.dimen.padding_default))
            // The icon shows only when not editable and an icon exists. When the icon is null the
            // view is still created but stays hidden with no background.
            visibility(!editable && icon != null)
            alignTop(signatureImageId)
            alignRight(signatureImageId)

            if (icon != null) {
                backgroundResource(icon)
            }
        }
    }

    private fun createFooter() = context.run {
        linearLayout {
            size(MATCH_PARENT, WRAP_CONTENT)
            orientation(HORIZONTAL)

            textView {
                size(WRAP_CONTENT, WRAP_CONTENT)
                text(this@Signature.getString(R.string.name_function))
                margin(0, dp(R.dimen.margin_default), 0, 0)
                textSize(sp(R.dimen.body_text_size_small).toFloat())
                Font.fontWeight(this, FontWeight.W500)
            }

            textView {
                size(WRAP_CONTENT, WRAP_CONTENT)
                // A dash is shown when there is no signature or it has no comment.
                val comment = signature?.comment ?: "-"
                text(comment)
                margin(dp(R.dimen.margin_default), dp(R.dimen.margin_default), 0, 0)
                textSize(sp(R.dimen.body_text_size_small).toFloat())
                Font.fontWeight(this, FontWeight.W500)
            }
        }
    }

    // These setters only store values. SignatureColumn.buildContent sets all three and then calls
    // renderIfChanged.
    fun signature(signature: Picture?) {
        this.signature = change(this.signature, signature)
    }

    fun thumbnail(thumb: Bitmap?) {
        thumbnail = change(thumbnail, thumb)
    }

    fun editable(editable: Boolean) {
        this.editable = editable
    }

}
