package com.pelnolio.pms.sync.models

/**
 * The lowest app versions the back end accepts, one per platform.
 */
data class Version(
        val android: AppVersion? = null
)
