// Stand-in for Evernote's android-job (com.evernote.android.job), served only as an AAR: the app's
// factory that turns a scheduled tag into a Job (null when the tag is not its own).
package com.evernote.android.job

fun interface JobCreator {
    fun create(tag: String): Job?
}
