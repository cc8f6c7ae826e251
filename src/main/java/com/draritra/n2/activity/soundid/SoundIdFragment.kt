/*
 * Shows a fragment whose only behaviour is inflating its layout into the given container, without
 * attaching it, because the fragment manager adds the view itself.
 */
package com.draritra.n2.activity.soundid

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.priderio.life.R

class SoundIdFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.sound_id_soundid_fragment, container, false)

    companion object
}
