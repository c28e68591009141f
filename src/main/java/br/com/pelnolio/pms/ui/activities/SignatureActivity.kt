/*
 * Collects a handwritten signature and a signer name and returns them to the calling activity as a
 * result. content() stacks the drawing pad, a name field prefilled from the "signature" extra and
 * two buttons that share the width. The pad and the field are kept in fields so save can read
 * them. SignaturePad records touches into one Path and renders it to PNG on request, and save
 * finishes only when something was drawn.
 */
package br.com.pelnolio.pms.ui.activities

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.EditText
import android.widget.LinearLayout
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.extensions.color
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.ui.activities.base.ReactiveActivity
import com.pelnolio.pms.sync.models.Picture
import java.io.ByteArrayOutputStream
import trikita.anvil.Anvil
import trikita.anvil.BaseDSL.*
import trikita.anvil.DSL.*

/**
 * Draws a signature with its signer's name. Save returns the PNG bytes and the name
 * (RESULT_SAVED); remove returns RESULT_REMOVED.
 */
class SignatureActivity : ReactiveActivity() {

    companion object {
        /**
         * These are custom result codes, distinct from RESULT_OK (-1) and RESULT_CANCELED (0), so
         * a back press reports neither saved nor removed.
         */
        const val RESULT_SAVED = 206
        const val RESULT_REMOVED = 207
    }

    private var pad: SignaturePad? = null
    private var nameField: EditText? = null

    override fun content() {
        val signature = intent.getSerializableExtra("signature") as? Picture
        v(SignaturePad::class.java) {
            // A height of 0 with weight 1 makes the pad fill whatever height the field and buttons
            // leave.
            size(MATCH_PARENT, 0)
            (Anvil.currentView<View>().layoutParams as LinearLayout.LayoutParams).weight = 1f
            backgroundColor(Color.WHITE)
            pad = Anvil.currentView()
        }
        editText {
            size(MATCH_PARENT, WRAP_CONTENT)
            margin(dp(R.dimen.margin_default))
            // Anvil runs init only when the view is created, so the name is filled once and later
            // renders do not overwrite what the user typed.
            init {
                nameField = Anvil.currentView()
                nameField?.hint = getString(R.string.name_function)
                // Prefers valueReference, then comment, then an empty field when no signature was
                // passed.
                nameField?.setText(signature?.valueReference ?: signature?.comment ?: "")
            }
        }
        linearLayout {
            size(MATCH_PARENT, WRAP_CONTENT)
            orientation(LinearLayout.HORIZONTAL)
            button(R.string.delete, R.color.label_extra) { remove() }
            button(R.string.save, R.color.background_button_default) { save() }
        }
    }

    private fun button(label: Int, background: Int, onClick: () -> Unit) {
        textView {
            // A width of 0 with weight 1 splits the row evenly between the two buttons.
            size(0, dp(R.dimen.save_button_height))
            (Anvil.currentView<View>().layoutParams as LinearLayout.LayoutParams).weight = 1f
            gravity(android.view.Gravity.CENTER)
            textColor(color(R.color.font_button_default))
            backgroundColor(color(background))
            text(getString(label))
            init { Anvil.currentView<View>().setOnClickListener { onClick() } }
        }
    }

    internal fun save() {
        // When the pad is empty, save returns without setting a result and the screen stays open.
        val bytes = pad?.pngBytes() ?: return
        val data = Intent()
            .putExtra("signatureBytes", bytes)
            .putExtra("name", nameField?.text?.toString().orEmpty())
        setResult(RESULT_SAVED, data)
        finish()
    }

    internal fun remove() {
        setResult(RESULT_REMOVED)
        finish()
    }

    /**
     * The drawing surface: strokes follow the finger.
     */
    class SignaturePad(context: Context) : View(context) {

        private val path = Path()
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.BLACK
            style = Paint.Style.STROKE
            // Scaled by screen density so the stroke is 3 dp wide, e.g. 9 px at density 3.
            strokeWidth = context.resources.displayMetrics.density * 3
        }

        /**
         * Turns false on the first move or lift and never back, since the path is never cleared.
         */
        var isEmpty = true
            private set

        override fun onTouchEvent(event: MotionEvent): Boolean {
            when (event.action) {
                // A down only starts a subpath; a plain tap still counts as drawing because its
                // ACTION_UP adds a line to the same point.
                MotionEvent.ACTION_DOWN -> path.moveTo(event.x, event.y)
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                    path.lineTo(event.x, event.y)
                    isEmpty = false
                }
            }
            invalidate()
            return true
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            canvas.drawPath(path, paint)
        }

        /**
         * The drawing as PNG, or null when nothing was drawn.
         */
        fun pngBytes(): ByteArray? {
            if (isEmpty) return null
            // Bitmap.createBitmap rejects zero sizes, so a pad that is not laid out yet gets a 1×1
            // bitmap.
            val bitmap = Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            // The white fill goes under the view's own drawing, which draw() adds with its
            // background and the path from onDraw.
            canvas.drawColor(Color.WHITE)
            draw(canvas)
            return ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        }
    }
}
