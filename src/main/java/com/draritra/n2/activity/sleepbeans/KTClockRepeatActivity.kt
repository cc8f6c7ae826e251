/*
 * Shows seven day check boxes for an alarm's repeat days and returns the choice to the caller. The
 * incoming "repeat" extra is a "#"-separated list of day numbers and ticks the matching boxes.
 * Leaving by the up button or the back key rebuilds that list from the boxes and returns it with
 * RESULT_OK.
 */
package com.draritra.n2.activity.sleepbeans

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.widget.CheckBox
import com.draritra.n2.activity.BaseActivity.N2BaseActivity
import com.priderio.common.Logger2
import com.priderio.life.AppResources.ViewIds
import com.priderio.life.R

class KTClockRepeatActivity : N2BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.clock_repeat_activity)
        setSupportActionBar(findViewById(ViewIds.clockRepeatToolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle("")

        // Index is the day number stored in the "#"-separated repeat string
        val boxs: Array<CheckBox?> = arrayOf(
                null,
                findViewById(ViewIds.repeatDay1),
                findViewById(ViewIds.repeatDay2),
                findViewById(ViewIds.repeatDay3),
                findViewById(ViewIds.repeatDay4),
                findViewById(ViewIds.repeatDay5),
                findViewById(ViewIds.repeatDay6),
                findViewById(ViewIds.repeatDay7)
        )
        // Without the extra, every box keeps its layout default.
        val temp = intent.getStringExtra("repeat") ?: return
        val sp = temp.split("#")
        Logger2.traceTagged("DEV_KOT", temp)
        if (sp.isEmpty()) return
        sp.forEach {
            // Empty pieces and the text "null" are skipped. Any other piece must parse as an
            // integer from 0 to 7. The value 0 hits the null slot and changes nothing.
            if (it.isNotEmpty() && "null" != it) {
                val no = it.toInt()
                boxs[no]?.isChecked = true
            }
        }
    }

    /**
     * Always reports RESULT_OK, so leaving the screen commits the current ticks.
     */
    private fun saveAndFinish(){
        val intent = Intent()
        intent.putExtra("repeat", selectedRepeat())
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            saveAndFinish()
        }
        return true
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveAndFinish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Emits the ticked days in the order 2 to 7 and then 1, each followed by "#", then drops the
     * final "#". Example: days 1 and 3 ticked give "3#1", and no ticks give an empty string.
     * onCreate accepts pieces in any order, so this string reads back into the same ticks.
     */
    private fun selectedRepeat(): String {
        val sb = StringBuilder()
        if (findViewById<CheckBox>(ViewIds.repeatDay2)!!.isChecked) {
            sb.append("2")
            sb.append("#")
        }
        if (findViewById<CheckBox>(ViewIds.repeatDay3)!!.isChecked) {
            sb.append("3")
            sb.append("#")
        }
        if (findViewById<CheckBox>(ViewIds.repeatDay4)!!.isChecked) {
            sb.append("4")
            sb.append("#")
        }
        if (findViewById<CheckBox>(ViewIds.repeatDay5)!!.isChecked) {
            sb.append("5")
            sb.append("#")
        }
        if (findViewById<CheckBox>(ViewIds.repeatDay6)!!.isChecked) {
            sb.append("6")
            sb.append("#")
        }
        if (findViewById<CheckBox>(ViewIds.repeatDay7)!!.isChecked) {
            sb.append("7")
            sb.append("#")
        }
        if (findViewById<CheckBox>(ViewIds.repeatDay1)!!.isChecked) {
            sb.append("1")
            sb.append("#")
        }

        return if (sb.contains("#")) {
            sb.substring(0, sb.length - 1)
        } else {
            ""
        }
    }
}
