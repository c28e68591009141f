package br.com.pelnolio.pms.models

/**
 * What a progress bar shows: the actual amount against its threshold, with the productivity
 * factor that colours it.
 */
data class ProgressBar(
    val actual: Double,
    val threshold: Double,
    val productivityFactor: Double
) {
    /**
     * Fraction of the threshold reached, between 0 and 1; 0 without a threshold.
     */
    val fraction: Double
        get() = if (threshold > 0.0) (actual / threshold).coerceIn(0.0, 1.0) else 0.0
}
