package br.com.pelnolio.pms.ui.components.views.columns

/**
 * Holder of the DSL helpers the form components share through their companion objects.
 */
open class ComponentsDSL
