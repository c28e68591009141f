/*
 * Base for every screen here. onCreate builds a RootLayout whose body calls buildActionBar and
 * then content, renders it and sets it as the content view. The layout is kept in layout so later
 * code can render it again. Activity results go to one replaceable callback, and askPermissions
 * checks runtime permissions.
 */
package br.com.pelnolio.pms.ui.activities.base

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.ui.components.anvil.LinearLayoutComponent
import com.pelnolio.pms.sync.models.AppState
import trikita.anvil.BaseDSL.MATCH
import trikita.anvil.BaseDSL.size
import trikita.anvil.DSL.orientation

/**
 * An activity drawn with Anvil: its layout renders buildActionBar() and then content().
 */
abstract class ReactiveActivity : Activity() {

    /**
     * Read from the store on every access and never cached, so each render sees the latest state.
     */
    val state: AppState
        get() = DpmsApplication.redukt.state

    val activity: ReactiveActivity
        get() = this

    var layout: LinearLayoutComponent? = null

    /**
     * The renamed setter avoids a JVM signature clash with setOnActivityResult below.
     */
    @set:JvmName("assignOnActivityResult")
    var onActivityResult: ((requestCode: Int, resultCode: Int, data: Intent?) -> Unit)? = null

    fun setOnActivityResult(onActivityResult: ((requestCode: Int, resultCode: Int, data: Intent?) -> Unit)?) {
        this.onActivityResult = onActivityResult
    }

    protected open fun buildActionBar() {}

    open fun content() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the activity is already finishing, e.g. because a subclass called finish() before
        // this point, no layout is built and layout stays null.
        if (isFinishing) return
        val root = RootLayout(this) {
            buildActionBar()
            content()
        }
        layout = root
        root.render()
        setContentView(root)
    }

    /**
     * Subclasses look up their record in onStart: the screen is drawn again with it.
     */
    override fun onResume() {
        super.onResume()
        layout?.render()
    }

    /**
     * A vertical layout filling its parent whose content is body.
     */
    fun renderLinearLayoutComponent(body: () -> Unit): View =
        RootLayout(this, body).also { it.render() }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the last assigned callback gets the result; with none set, nothing beyond the
        // framework call happens.
        onActivityResult?.invoke(requestCode, resultCode, data)
    }

    /**
     * True when the permissions for requestCode (2 pictures, 3 signatures) are granted; otherwise
     * asks for them and returns false.
     */
    fun askPermissions(requestCode: Int): Boolean {
        // Only permissions not yet granted are kept; any requestCode other than 2 gives an empty
        // list and so returns true.
        val permissions = when (requestCode) {
            2 -> arrayOf(Manifest.permission.CAMERA)
            else -> arrayOf()
        }.filter { checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED }
        if (permissions.isEmpty()) return true
        requestPermissions(permissions.toTypedArray(), requestCode)
        return false
    }

    /**
     * body runs on every render, so the whole screen is rebuilt from the current state each time.
     */
    private class RootLayout(activity: Activity, private val body: () -> Unit) : LinearLayoutComponent(activity) {
        override fun view() {
            size(MATCH, MATCH)
            orientation(LinearLayout.VERTICAL)
            body()
        }
    }
}
