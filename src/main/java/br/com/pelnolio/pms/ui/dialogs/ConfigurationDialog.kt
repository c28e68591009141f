/*
 * Builds its own layout in onCreate: the message above a right-aligned row of two buttons labelled
 * from string resource ids. onConfirm is read only when the positive button is tapped, so it may
 * be set before or after show. Without it, that button just closes the dialog.
 */
package br.com.pelnolio.pms.ui.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A message with two buttons: the negative one closes the dialog, the positive one runs
 * onConfirm and closes it.
 */
class ConfigurationDialog(
    context: Context,
    private val message: String,
    private val showTitle: Boolean,
    private val negativeLabel: Int,
    private val positiveLabel: Int
) : Dialog(context) {

    private var onConfirm: (() -> Unit)? = null

    fun onConfirm(onConfirm: () -> Unit) {
        this.onConfirm = onConfirm
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When shown, the title is the app's label.
        if (showTitle) setTitle(context.applicationInfo.loadLabel(context.packageManager))
        // 16 dp in pixels: at density 2.0 the padding is 32.
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(TextView(context).apply { text = message })
            addView(LinearLayout(context).apply {
                gravity = Gravity.END
                addView(Button(context).apply {
                    setText(negativeLabel)
                    setOnClickListener { dismiss() }
                })
                addView(Button(context).apply {
                    setText(positiveLabel)
                    setOnClickListener {
                        // The action runs before the dialog closes.
                        onConfirm?.invoke()
                        dismiss()
                    }
                })
            })
        })
    }
}
