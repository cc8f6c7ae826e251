/*
 * Lists the device's alarm ringtones and lets the user pick one, playing a preview on each tap.
 * onCreate sets up the RingtoneManager and reads the preselected title. setupRingList then loads
 * titles and Uris on an io thread into ringNameAndPath, and on the main thread into items, which
 * the adapter shares. Taps move the single selection through selectedPosition. Leaving by the up
 * button or the back key returns the choice with RESULT_OK.
 */
package com.draritra.n2.activity.sleepbeans

import android.app.Activity
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.draritra.n2.activity.BaseActivity.N2BaseActivity
import com.draritra.n2.adapter.CheckBoxAdapter
import com.draritra.n2.application.N2Application
import com.draritra.n2.model.ToggleItem
import com.priderio.life.AppResources.ViewIds
import com.priderio.life.R
import com.priderio.sleep.SleepPlayer
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class KTClockRingActivity : N2BaseActivity() {
    /**
     * Limited to alarm tones in onCreate; its cursor is read only on the io thread.
     */
    private lateinit var manager: RingtoneManager
    /**
     * Filled by the background load and keyed by title, so two tones with the same title leave
     * only the later Uri.
     */
    private lateinit var ringNameAndPath: HashMap<String, Uri>
    private lateinit var checkBoxAdapter: CheckBoxAdapter
    private val items = mutableListOf<ToggleItem>()
    /**
     * Title from the "ring" extra; showRings compares it with the loaded titles to preselect a
     * row.
     */
    private var selectedRing = ""
    /**
     * Index in items of the checked row, or -1 when no row is checked. The click listener and
     * showRings both set it.
     */
    private var selectedPosition = -1
    private val player = SleepPlayer(N2Application.getInstance())
    private var ringsDisposable: Disposable? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.clock_ring_main_activity)
        with(findViewById<Toolbar>(ViewIds.clockRingToolbar)) {
            setSupportActionBar(this)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setTitle("")
        }
        if (!::manager.isInitialized) {
            manager = RingtoneManager(this)
            manager.setType(RingtoneManager.TYPE_ALARM)
        }
        intent.getStringExtra("ring")?.let { selectedRing = it }
        setupRingList()
    }

    private fun setupRingList() {
        findViewById<RecyclerView>(ViewIds.ringList)!!.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        items.clear()
        checkBoxAdapter = CheckBoxAdapter(this, items)
        // Unchecks and silences the previous row before checking the tapped one. It then plays the
        // tapped tone, using the Uri text looked up by that row's title.
        checkBoxAdapter.setOnItemClickListener { _, _, position ->
            if (selectedPosition != -1) {
                items[selectedPosition].enabled = false
                checkBoxAdapter.notifyItemChanged(selectedPosition)
                player.pause()
                player.stop()
            }
            selectedPosition = position
            items[selectedPosition].enabled = true
            checkBoxAdapter.notifyItemChanged(selectedPosition)

            player.loadMedia(ringNameAndPath[items[selectedPosition].label].toString().trim { it <= ' ' }, false)
        }
        // The adapter is attached only after the title list reaches the main thread, so taps
        // cannot arrive before ringNameAndPath is filled.
        Observable.create(ObservableOnSubscribe<Any> { emitter ->
            val names = mutableListOf<String>()
            val cursor = manager.cursor
            ringNameAndPath = HashMap()
            if(cursor.moveToFirst()){
                do {
                    val name = manager.getRingtone(cursor.position).getTitle(applicationContext) //获取铃声的名称
                    val uri = manager.getRingtoneUri(cursor.position) //获取铃声的Uri
                    names.add(name)
                    ringNameAndPath[name] = uri //实例一个铃声名称和铃声的Uri的map集合
                } while (cursor.moveToNext())
            }
            emitter.onNext(names)
            emitter.onComplete()
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Any> {
                    override fun onNext(data: Any) {
                        // The observable is typed Any, so the list is cast back here.
                        showRings(data as MutableList<String>)
                    }
                    override fun onError(e: Throwable) {
                        // A failed load hides the spinner and leaves the list empty, so
                        // selectedPosition stays -1.
                        findViewById<ProgressBar>(ViewIds.ringProgress)!!.visibility = View.GONE
                    }
                    override fun onComplete() {
                    }
                    override fun onSubscribe(d: Disposable) {
                        // Kept so that onDestroy can dispose it.
                        ringsDisposable = d
                    }
                    private fun showRings(ringNames: MutableList<String>) {
                        findViewById<ProgressBar>(ViewIds.ringProgress)!!.visibility = View.GONE
                        for (i in ringNames.indices) {
                            val toggleItem = ToggleItem(ringNames[i], false)
                            // Every row whose title matches is checked, but selectedPosition ends
                            // on the last one.
                            if (selectedRing.isNotEmpty() && selectedRing == ringNames[i]) {
                                toggleItem.enabled = true
                                selectedPosition = i
                            }
                            items.add(toggleItem)
                        }
                        findViewById<RecyclerView>(ViewIds.ringList)!!.apply {
                            adapter = checkBoxAdapter
                            checkBoxAdapter.notifyDataSetChanged()
                        }
                    }
                })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing drops a load that has not finished. Stopping the player keeps a preview from
        // outliving the screen.
        ringsDisposable?.dispose()
        player.pause()
        player.stop()
    }

    private fun saveAndFinish(){
        val intent = Intent()
        // Returns the tone's Uri text under "ring" and its title under "text". With no selection,
        // index -1 throws. Leaving before the load ends reads an uninitialized ringNameAndPath and
        // throws too. Both fall to the catch, which returns empty strings.
        try {
            intent.putExtra("ring", ringNameAndPath[items[selectedPosition].label].toString().trim { it <= ' ' })
            intent.putExtra("text", items[selectedPosition].label)
        } catch (e: Exception) {
            intent.putExtra("ring", "")
            intent.putExtra("text", "")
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
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveAndFinish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
