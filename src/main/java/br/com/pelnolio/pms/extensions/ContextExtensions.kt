package br.com.pelnolio.pms.extensions

import android.content.Context

fun Context.color(colorRes: Int): Int = resources.getColor(colorRes, theme)

/**
 * The dimension in pixels, for paddings, margins and sizes.
 */
fun Context.dp(dimenRes: Int): Int = resources.getDimensionPixelSize(dimenRes)

/**
 * The dimension in scaled pixels, the unit TextView.setTextSize takes.
 */
fun Context.sp(dimenRes: Int): Float = resources.getDimension(dimenRes) / resources.displayMetrics.scaledDensity
