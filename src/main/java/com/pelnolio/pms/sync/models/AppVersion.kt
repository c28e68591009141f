/*
 * Holds a version string, which is null when the JSON has none.
 */
package com.pelnolio.pms.sync.models

data class AppVersion(
        val version: String? = null
)
