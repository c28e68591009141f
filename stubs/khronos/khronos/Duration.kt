// Stand-in for the khronos library (package khronos), which no reachable registry serves: the
// `date += 1.day` step of PlanningFetchQueries. A Duration is an amount of one Calendar field.
package khronos

import java.util.Calendar
import java.util.Date

class Duration(val unit: Int, val value: Int)

val Int.day: Duration
    get() = Duration(Calendar.DATE, this)

operator fun Date.plus(duration: Duration): Date {
    val calendar = Calendar.getInstance()
    calendar.time = this
    calendar.add(duration.unit, duration.value)
    return calendar.time
}
