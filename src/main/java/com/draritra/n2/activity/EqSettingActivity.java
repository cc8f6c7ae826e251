/*
 * Shows the device's EQ presets as a single-choice list and sends the chosen preset to the
 * connected device. The preset names come from one of two string arrays, depending on the device
 * type. Tapping a row sends the command, stores the index in the shared device state, and shows
 * rootLayout until a sticky EventBus message with code 100 or 99 hides it again. That message
 * handler also shows a toast when the message text matches the EQ command's name.
 */
package com.draritra.n2.activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draritra.n2.adapter.EqListAdapter;
import com.draritra.n2.analytics.BluetoothClientControl;
import com.draritra.n2.analytics.CommandBuilder;
import com.draritra.n2.analytics.EventTracker;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.fota.control.LogHelper;
import com.draritra.n2.model.IntStringPair;
import com.draritra.n2.model.SelectableItem;
import com.draritra.n2.utils.DeviceUtils;
import com.priderio.device.ScanDeviceInfo;
import com.priderio.life.R;
import com.priderio.life.binding.EqSettingBinding;
import com.priderio.life.bluetooth.command.CommandType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EqSettingActivity extends BaseActivity.N2BaseActivity {
	private final List<SelectableItem> eqItems = new ArrayList<>();
	public static String[] eqNames;

	EqSettingBinding binding;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		binding = EqSettingBinding.inflate(getLayoutInflater());
		setContentView(binding.getRootView());

		setSupportActionBar(binding.eqToolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setTitle("");
		}

		// EventBus may deliver a stored sticky message while registering, and its handler uses
		// binding, so the layout must be inflated first.
		EventBus.getDefault().register(this);

		eqNames = getResources().getStringArray(R.array.eq_content);

		final ScanDeviceInfo deviceInfo = N2Application.getInstance().getDeviceInfo();
		// Legacy-control devices replace the default names. The static eqNames keeps whichever
		// array the latest onCreate chose, and reloadItems reads it.
		if (DeviceUtils.hasLegacyControls(deviceInfo)) {
			eqNames = getResources().getStringArray(R.array.preset_eq_content);

			if (DeviceUtils.isEs303(deviceInfo) || DeviceUtils.isEc302(deviceInfo) || DeviceUtils.isEs903(deviceInfo)) {
				binding.zalnoriaTips.setVisibility(View.VISIBLE);
			}
		}

		for (final String item : eqNames) {
			eqItems.add(new SelectableItem(item));
		}

		// With vertical scrolling turned off, the list relies on its container to show every
		// preset row.
		final LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		};
		layoutManager.setOrientation(RecyclerView.VERTICAL);
		binding.eqList.setLayoutManager(layoutManager);

		final EqListAdapter adapter = new EqListAdapter(this, eqItems);
		binding.eqList.setAdapter(adapter);

		adapter.openLoadAnimation(3);

		// If the stored index is negative or past the end of the list, no row starts selected, but
		// taps still work.
		final int index = BluetoothClientControl.getDeviceState().getEq();
		if (index >= 0 && index < eqItems.size()) {
			eqItems.get(index).setSelected(true);
			adapter.notifyItemChanged(index);
		}

		// Selection changes are wired up whether or not the stored EQ index falls inside the list.
		binding.eqList.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
			@Override
			public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
				final String deviceState = N2Application.getInstance().getDeviceStatus();
				// When the status has fewer than two "#"-separated parts, the earbud mode check
				// below is skipped.
				final String[] sDeviceState = deviceState.split("#");
				// Both earbuds must report a non-zero mode before the EQ can change
				if (sDeviceState.length > 1 && DeviceUtils.isSupportedEarbud(deviceInfo)
						&& (Integer.parseInt(sDeviceState[0]) == 0 || Integer.parseInt(sDeviceState[1]) == 0)) {
					makeText(getString(R.string.es901_onemore_noise_reduction_mode_29_text), Toast.LENGTH_SHORT);
					return;
				}
				// Tapping the row that is already selected sends nothing.
				if (eqItems.get(position).getSelected())
					return;
				// If mService is null, the tap is ignored without any message.
				if (mService != null) {

					// Passing false makes rootLayout visible and gives it a click listener that
					// only logs. onGetMessage hides it again.
					setOverlayVisible(false);
					// The list position is sent as the preset number, cast to a byte.
					mService.getSppManager().send(CommandBuilder.setEq(((byte) position)));
					EventTracker.Companion.getInstance().reportEvent(EventTracker.EventName.SetEqName.name(), position + "", "");
					BluetoothClientControl.getDeviceState().setEq(position);
					// The items are rebuilt unselected and the whole list is redrawn, so the old
					// highlight is cleared before the new row is marked.
					reloadItems();
					adapter.notifyDataSetChanged();
					eqItems.get(position).setSelected(true);
					adapter.notifyItemChanged(position);
				}

			}
		});

	}

	private void reloadItems() {
		eqItems.clear();
		for (final String item : eqNames) {
			eqItems.add(new SelectableItem(item));
		}
	}

	private void setOverlayVisible(final boolean visible) {
		// The flag is inverted: true hides rootLayout and false shows it.
		binding.rootLayout.setVisibility(!visible ? View.VISIBLE : View.GONE);
		if (visible)
			binding.rootLayout.setOnClickListener(null);
		else
			binding.rootLayout.setOnClickListener(EqSettingActivity::onBindingClick);
	}

	private static void onBindingClick(final View v) {
		LogHelper.logDebug("binding.root.setOnClick");
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onGetMessage(IntStringPair message) {
		LogHelper.logDebug("message.type = " + message.code);
		// Code 100 or 99 hides the overlay for any message text. Only the EQ command's name also
		// triggers a toast, with one text per code.
		if (message.code == 100 || message.code == 99) {
			setOverlayVisible(true);

			if (message.text.equals(CommandType.SETEQ.getUIName())) {
				if (message.code == 100) {
					makeText(getString(R.string.reduction_activity_text));
				} else {
					makeText(getString(R.string.reduction_activity_text_2));
				}
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Every menu item, including the Up arrow, closes the activity.
		finish();
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
