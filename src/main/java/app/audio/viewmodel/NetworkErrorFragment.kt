/*
 * Inflates an error view and fills its text from the error state held by the parent fragment's
 * shared view model.
 */
package app.audio.viewmodel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.zalnoria.soundid.sdk.R

class NetworkErrorFragment : ThemedFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val parent = parentFragment!!
        // Using the parent fragment as the owner returns the same view model instance that the
        // parent uses.
        val viewModel = ViewModelProvider(parent, ViewModelProvider.AndroidViewModelFactory(requireActivity().application))
            .get(SoundIdViewModel::class.java)
        // The cast throws if the state is null or not an ErrorState, so the parent must set that
        // state before showing this fragment.
        val state = viewModel.getStateLiveData().value as ErrorState
        val v = inflater.inflate(R.layout.b, container, false)
        val description: TextView = v.findViewById(R.id.d)!!
        description.text = state.description
        return v
    }
}
