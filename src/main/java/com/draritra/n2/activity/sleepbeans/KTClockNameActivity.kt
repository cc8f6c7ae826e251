/*
 * Lets the user edit an alarm name and returns it to the caller. An input filter caps the name at
 * a weighted length. Leaving by the up button or the back key trims the text and returns it with
 * RESULT_OK.
 */
package com.draritra.n2.activity.sleepbeans

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.Spanned
import android.view.KeyEvent
import android.view.MenuItem
import android.widget.EditText
import com.draritra.n2.activity.BaseActivity.N2BaseActivity
import com.priderio.life.AppResources.ViewIds
import com.priderio.life.R

class KTClockNameActivity : N2BaseActivity() {
    /**
     * Counted in weighted units, not characters: 20 ASCII characters, or 10 other characters.
     */
    private val maxLength = 20
    private val filter = InputFilter { source, start, end, dest, dstart, dend ->
        filterName(source, start, end, dest, dstart, dend)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.clock_name_set_activity)
        setSupportActionBar(findViewById(ViewIds.clockNameToolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle("")
        intent.getStringExtra("name")?.let {
            if (it.isNotEmpty()) {
                findViewById<EditText>(ViewIds.clockNameInput)!!.setText(it)
            }
        }
        // The filter is set after setText, so a preset name from the caller is shown in full even
        // when it is over the limit; only later edits are filtered.
        findViewById<EditText>(ViewIds.clockNameInput)!!.filters = arrayOf(filter)
    }

    // Non-ASCII characters count as two units; the name may take at most maxLength units.
    private fun filterName(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int
    ):CharSequence{
        val desLen = dest.length
        var nameLen = 0
        var index : Int
        index = 0

        // Weighs the existing text first and stops once it passes the limit. If the field is
        // already over the limit, every insertion is rejected by returning an empty string.
        while (nameLen <= maxLength && index < desLen) {
            val curChar = dest[index++]
            nameLen += if (curChar < '\u0080') 1 else 2
        }
        if (nameLen > maxLength) {
            return ""
        }

        val sourceLen = source.length
        index = 0

        // When the limit is passed, the last character read is the one that overflowed, so it is
        // dropped. Example: 19 units present and source "ab" give 20 after 'a' and 21 after 'b',
        // with index 2, so only "a" is kept.
        while (nameLen <= maxLength && index < sourceLen) {
            val curChar = source[index++]
            nameLen += if (curChar < '\u0080') 1 else 2
        }

        return source.subSequence(0, if (nameLen > maxLength) index - 1 else index)
    }

    private fun saveAndFinish(){
        val intent = Intent()
        val temp = findViewById<EditText>(ViewIds.clockNameInput)!!.text.toString()
        val len = temp.length
        var st = 0
        var end = len - 1
        var check = false

        // Strips leading and trailing characters up to ' '
        while ((if (check) end else st) <= end) {
            if (!check) {
                if (temp[st] > ' ') {
                    check = true
                } else {
                    st++
                }
            } else if (temp[end] > ' ') {
                break
            } else {
                end--
            }
        }
        temp.subSequence(st, end + 1).toString().apply {
            // An empty result is replaced by a fixed default name, so the caller never receives a
            // blank name.
            intent.putExtra("message", if (isEmpty()) "闹钟" else this)
        }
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
        if(keyCode == KeyEvent.KEYCODE_BACK){
            saveAndFinish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
