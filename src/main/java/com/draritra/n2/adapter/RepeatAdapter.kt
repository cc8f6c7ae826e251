package com.draritra.n2.adapter

import android.content.Context
import com.priderio.life.R

/**
 * Repeat days of an alarm clock. A clock keeps them in its name as "labels##days", e.g.
 * "Mon、Wed##2#4"; without days the clock rings once.
 */
class RepeatAdapter {
    companion object {
        fun buildRepeatLabel(context: Context, name: String): String {
            val parts = name.split("##")
            return if (parts.size > 1 && parts[1].isNotEmpty()) parts[0] else context.getString(R.string.sleepbeans_ring_once)
        }
    }
}
