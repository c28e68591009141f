/*
 * Converts between java.util.Date, threeten LocalDate and Joda DateTime in the device's zone and
 * formats dates in the short localized style. It also drops drafts and records pending destruction
 * from lists.
 */
package br.com.pelnolio.pms.ui.extensions

import com.pelnolio.pms.sync.models.base.FlexibleEditable
import java.text.DateFormat
import java.util.Date
import org.joda.time.DateTime
import org.threeten.bp.DateTimeUtils
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle

fun Date.toLocalDate(): LocalDate = DateTimeUtils.toInstant(this).atZone(ZoneId.systemDefault()).toLocalDate()

/**
 * The result is midnight at the start of that day in the device's zone.
 */
fun LocalDate.toDate(): Date = DateTimeUtils.toDate(atStartOfDay(ZoneId.systemDefault()).toInstant())

fun LocalDate.format(): String = format(DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT))

/**
 * The Joda value becomes a java Date, formatted in the default locale's short style.
 */
fun DateTime.format(): String = DateFormat.getDateInstance(DateFormat.SHORT).format(toDate())

/**
 * The records a list shows: drafts, discarded records and those about to be destroyed are left
 * out.
 */
fun List<FlexibleEditable>.filter(): List<FlexibleEditable> = filter { !it.draft && !it.pendingDestroy }
