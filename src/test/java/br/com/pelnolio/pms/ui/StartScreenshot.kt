/*
 * Starts the app under Robolectric at 411×891 dp with native graphics and follows the launcher to
 * whatever screen it starts once the store reports stateStarted. That screen is laid out at
 * display size, drawn into a bitmap and saved as a PNG. The stub server is stopped in finally,
 * even when a step throws.
 */
package br.com.pelnolio.pms.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.ui.activities.start.LauncherActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start command: runs the app against the stub server from the launcher and writes the
 * screen it reaches to target/screens/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = DpmsApplication::class, qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartScreenshot {

    @Test
    fun start() {
        val server = startServer()
        try {
            val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
            // The launcher's next start is read only after the store reports stateStarted.
            waitFor { it.stateStarted }
            val intent = shadowOf(launcher).nextStartedActivity
            // The target class comes from the launcher's intent, so the image shows whichever
            // screen the launcher chose.
            val screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<android.app.Activity>, intent).setup().get()
            // Idling the main looper runs the work the new screen posted while starting, before it
            // is drawn.
            shadowOf(android.os.Looper.getMainLooper()).idle()
            val root = screen.window.decorView
            val metrics = screen.resources.displayMetrics
            // Measuring and laying out the decor view at exactly the display's pixel size gives
            // the bitmap that size.
            root.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, root.measuredWidth, root.measuredHeight)
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            // mkdirs creates target/screens on the first run. PNG is lossless, so the quality of
            // 100 has no effect on the output.
            val file = File("target/screens/start.png").apply { parentFile.mkdirs() }
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        } finally {
            server.stop()
        }
    }
}
