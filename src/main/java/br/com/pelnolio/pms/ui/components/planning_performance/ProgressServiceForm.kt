package br.com.pelnolio.pms.ui.components.planning_performance

import android.content.Context
import br.com.pelnolio.pms.ui.components.services.ServiceForm

/**
 * The form of a progress service: the service form, with its contract service or package and
 * the progress service template sections.
 */
class ProgressServiceForm(context: Context) : ServiceForm(context)
