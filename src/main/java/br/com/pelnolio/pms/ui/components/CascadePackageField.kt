/*
 * Reuses the contract service field but gives it the service package title, and shows the package
 * found in the store by the service's servicePackageId; it also passes byPackage as true to the
 * picker.
 */
package br.com.pelnolio.pms.ui.components

import android.content.Context
import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.ui.extensions.getString
import com.pelnolio.pms.sync.models.Service

/**
 * The service package of a service; a tap, when editable, opens the package picker.
 */
class CascadePackageField(context: Context) : CascadeServiceField(context) {

    override val fieldTitle: String get() = getString(R.string.service_package)

    override val byPackage = true

    /**
     * Null when there is no service or servicePackageId has no entry in servicePackages; the
     * parent then shows the select prompt.
     */
    override fun contentText(service: Service?): String? = service?.let {
        DpmsApplication.redukt.state.servicePackages[it.servicePackageId]?.toString()
    }
}
