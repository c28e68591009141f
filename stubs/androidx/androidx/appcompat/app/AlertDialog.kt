// Stand-in for androidx.appcompat's AlertDialog (Google's Maven repository is not reachable here):
// the app only holds dialogs in fields of this type, so it hands on to android.app.AlertDialog.
package androidx.appcompat.app

import android.content.Context

/**
 * The androidx class extends AppCompatDialog instead.
 */
open class AlertDialog protected constructor(context: Context) : android.app.AlertDialog(context)
