/*
 * Drives a five-band equalizer screen. initEqualizer opens an Equalizer on a private MediaPlayer
 * session to read the band level range, center frequencies and built-in presets, then merges them
 * with stored custom presets and the state saved in AppPreferences. Preset clicks and seek-bar
 * drags write levels to that Equalizer. The handler then persists the state (message 2), centers
 * the preset strip (1), asks the service's music player to apply it after a delay (3), and
 * re-reads the volume after volume keys (4). Preset ids are -2 for off, -1 for unsaved custom, 0
 * to 99 for built-in and 100 or more for user-saved presets.
 */
package com.draritra.n2.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.draritra.n2.model.EqualizerPreset;
import com.draritra.equalizer.storage.EqualizerRepository;
import com.draritra.n2.utils.AppPreferences;
import com.draritra.equalizer.view.EqualizerView;
import com.draritra.equalizer.view.NameInputDialog;
import com.draritra.equalizer.view.VerdictDialog;
import com.draritra.equalizer.view.VerticalSeekBar;
import com.priderio.common.Logger2;
import com.priderio.life.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class EqualizerActivity extends BaseActivity.N2BaseActivity {

	/**
	 * Seek bar view ids, indexed by band number 0 to 4.
	 */
	private static final int[] progressBarIds = {R.id.progress_eq0, R.id.progress_eq1, R.id.progress_eq2,
											   R.id.progress_eq3, R.id.progress_eq4 };

	private static final int[] bandLabelIds = {R.id.eq0_hz, R.id.eq1_hz, R.id.eq2_hz, R.id.eq3_hz, R.id.eq4_hz };

	/**
	 * Bound to mediaPlayer's audio session. It stays null when construction throws.
	 */
	private Equalizer equalizer;
	private MediaPlayer mediaPlayer;

	private final VerticalSeekBar[] seekBars = new VerticalSeekBar[5];
	private final TextView[] bandLabels = new TextView[5];
	/**
	 * Center frequencies in Hz: getCenterFreq returns milliHertz, and the integer division by 1000
	 * happens before the float store. Slots for bands the device lacks stay 0.
	 */
	private final float[] bandFrequencies = new float[5];

	/**
	 * Band level limits in millibels, from getBandLevelRange. Seek bar progress 0..(max - min)
	 * maps to level = progress + bandLevelMin.
	 */
	private short bandLevelMin;
	private short bandLevelMax;

	private LinearLayout presetContainer;
	private HorizontalScrollView bottomScroll;
	private EqualizerView equalizerView;
	private TextView saveButton;

	private EqualizerRepository presetStore;
	private final List<EqualizerPreset> presetList = new ArrayList<>();
	/**
	 * User-saved presets (ids 100 and up), kept alongside their copies in presetList.
	 */
	private List<EqualizerPreset> customPresets = new ArrayList<>();
	
	private View selectedItemView;
	private View customItemView;
    
	/**
	 * Id of the selected preset, using the id scheme above; matched against the item view tags in
	 * the strip.
	 */
	private int currentPreset = -2;
    /**
     * Stays -1 until readMusicVolume finds a positive stream maximum.
     */
    private int volumePercent = -1;
	private int screenWidth = 0;
	/**
	 * True between start and stop of a seek bar touch, so only user drags, not animations, trigger
	 * notifyEqualizerChanged.
	 */
	private boolean userDragging = false;
	
	@Override
	protected void onCreate (Bundle savedInstanceState) {
	
		setActivityName(EqualizerActivity.class);
		isMusicOrSports = 1;
		super.onCreate(savedInstanceState);
		// Used by handler message 1 to center the selected preset item horizontally.
		this.screenWidth = getWindowManager().getDefaultDisplay().getWidth();

		// Setup UI
		setContentView(R.layout.activity_equalizer_layout);
		
		// Order matters: initEqualizer fills presetList, currentPreset and the band range, which
		// the seek bars and the strip then read.
		initEqualizer();
		updateBandSeekBars(false);
		refreshPresetList();
	}

	@Override
	protected void findViewById() {
		super.findViewById();
		
		this.presetStore = new EqualizerRepository(this);
		
		this.saveButton = (TextView) findViewById(R.id.save_eq);
		
		// Loaded before initEqualizer, which appends these to presetList.
		this.customPresets = this.presetStore.getAllPresets();

		this.readMusicVolume();

		this.bottomScroll = (HorizontalScrollView) findViewById(R.id.bottom_container);
		this.presetContainer = (LinearLayout) findViewById(R.id.preset_container);
		this.equalizerView = (EqualizerView) findViewById(R.id.surface);
		
		for (int i = 0; i < 5; i++) {
			VerticalSeekBar seekBar = (VerticalSeekBar) findViewById(progressBarIds[i]);
			seekBars[i] = seekBar;
			// The tag carries the band index.
			seekBar.setTag(i);
		}    
	}



	private void initEqualizer() {
		
		// Releases any earlier instance, since initEqualizer runs again after a preset is saved.
		releaseEqualizer();
		
		mediaPlayer = new MediaPlayer();
		try {
            equalizer = new Equalizer(0, mediaPlayer.getAudioSessionId());
        } catch (Exception e) {
			equalizer = null;
		}

		// Without an Equalizer, presetList, labels and the save button keep their previous state.
		if (equalizer == null) {
			return;
		}

		bandLevelMin = equalizer.getBandLevelRange()[0];
		bandLevelMax = equalizer.getBandLevelRange()[1];

		// presetList order: off (-2), custom (-1), recognized built-ins, then saved custom
		// presets.
		presetList.clear();
		EqualizerPreset disabled = new EqualizerPreset();
		disabled.setPresetId(-2);
		disabled.setPresetName(getString(R.string.close));
		presetList.add(disabled);

		EqualizerPreset presetCustom = new EqualizerPreset();
		presetCustom.setPresetId(-1);
		presetCustom.setPresetName(getString(R.string.custom));
		presetList.add(presetCustom);
		
		for (int i = 0; i < equalizer.getNumberOfPresets(); i++) {
			addBuiltInPreset(i, equalizer.getPresetName((short)i));
		}
		
		if (customPresets != null && customPresets.size() > 0) {
			presetList.addAll(customPresets);
		}
		
		EqualizerPreset mPreset = EqualizerPreset.fromJson(AppPreferences.getEqInfo());
		
		if(mPreset != null){
			Logger2.traceTagged("Equalizer", "mPreset = " + mPreset.getPresetId());
			// Ids 0 to 99 go through usePreset, and failures are ignored. Other ids apply stored
			// band values, which are offsets from bandLevelMin: with a minimum of -1500, a stored
			// 1500 becomes 0 mB.
			if(mPreset.getPresetId() >= 0 && mPreset.getPresetId() < 100){ //the system default preset
				try{
					equalizer.usePreset((short) mPreset.getPresetId());
				}catch(Exception e){}
			} else { //custom preset
				Map<Integer, Integer> mBands = mPreset.getBandLevels();
				if (mBands != null && mBands.size() > 0) {
					for (int key : mBands.keySet()) {
						equalizer.setBandLevel((short) key, (short)(mBands.get(key) + this.bandLevelMin));
					}
				}
			}
		}
		
		if(mPreset != null){
			this.currentPreset = mPreset.getPresetId();
		}
		// Save button: "save" for the unsaved custom state, "delete" for a saved preset, hidden
		// for off and built-ins.
		if(this.currentPreset == -1 || this.currentPreset >= 100){
			if (this.saveButton != null && this.saveButton.getVisibility() != View.VISIBLE) {
					this.saveButton.setVisibility(View.VISIBLE);
			}
			if(this.currentPreset == -1){
				this.saveButton.setText(getResources().getString(R.string.save));
			}else{
				this.saveButton.setText(getResources().getString(R.string.delete));
			}
		}else{
			if (this.saveButton != null && this.saveButton.getVisibility() != View.INVISIBLE) {
					this.saveButton.setVisibility(View.INVISIBLE);
			}
		}
		
		for (int b = 0; b < 5; b++) {
            if(b < equalizer.getNumberOfBands()){
                short band = (short) b;
        		this.bandFrequencies[band] = equalizer.getCenterFreq(band) / 1000;
            }
		}

		for (int i = 0; i < 5; i++) {
			TextView tv = (TextView) findViewById(bandLabelIds[i]);
			bandLabels[i] = tv;
            if(this.bandFrequencies.length > i){
				// Values above 1000 Hz show as kHz with a float division, so 14000 gives
				// "14.0KHz", while 60 gives "60Hz".
				if(this.bandFrequencies[i] > 1000){
					tv.setText(this.bandFrequencies[i] / 1000 + "KHz");
				}else {
					tv.setText((int)this.bandFrequencies[i] + "Hz");
				}
            }
		}

		// The curve view's vertical scale comes from integer resources; the x positions come from
		// the band frequencies.
		this.equalizerView.setup(getResources().getInteger(R.integer.dirac_equalizer_rank_min),
				getResources().getInteger(R.integer.dirac_equalizer_rank_max),
				this.bandFrequencies);
	}
	
	/**
	 * Rebuilds the strip as off, custom, then every presetList entry with a non-negative id, in
	 * list order.
	 */
	private void refreshPresetList() {
		this.presetContainer.removeAllViews();
		
		addPresetItem(-2);
		addPresetItem(-1);
		for (int i = 0; i < this.presetList.size(); i++) {
			if(this.presetList.get(i).getPresetId() >= 0){
				addPresetItem(this.presetList.get(i).getPresetId());	
			}
		}
		
		// Message 1 scrolls to the current preset and retries itself until the layout is measured.
		handler.removeMessages(1);
		handler.sendEmptyMessage(1);
	}
	
	private void addPresetItem(final int presetId) {
		final View item = LayoutInflater.from(this).inflate(R.layout.item_equalizer, null);
		// The tag holds the preset id, which handler message 1 uses to find the selected item.
		item.setTag(presetId);

		final TextView nameView = (TextView) item.findViewById(R.id.preset_name);
		for(int i = 0; i < this.presetList.size(); i++){
			// The label comes from the first presetList entry with this id.
			if(presetId == this.presetList.get(i).getPresetId() ){
				nameView.setText(this.presetList.get(i).getPresetName());
				break;
			}
		}
		if (this.currentPreset == presetId) {
			selectedItemView = item;
			nameView.setTextColor(getResources().getColor(R.color.textcolor3));
        } else {
        	nameView.setTextColor(getResources().getColor(R.color.textcolor9));
        }
		
		if (presetId == -1) {
			customItemView = item;
		}

		item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Built-in ids below 100 go straight to usePreset. Saved presets look up their
				// band offsets in customPresets, add bandLevelMin back, and are persisted as the
				// current state.
				if(presetId >= 0) { //the system default preset
					if(equalizer != null){
						if(presetId < 100){
							equalizer.usePreset((short) presetId);
						}
					}
				}
				Logger2.traceTagged("Equalizer", "onClick key = " + presetId);
				if(presetId >= 100){ //custom preset
					if(equalizer != null  && customPresets != null && customPresets.size() > 0){
						for(int i = 0; i < customPresets.size(); i++){
							if(presetId == customPresets.get(i).getPresetId()){
								Map<Integer, Integer> mBands = customPresets.get(i).getBandLevels();
								Logger2.traceTagged("Equalizer", "onClick mBands.size() = " + (mBands == null ? 0 : mBands.size()));
								if (mBands != null && mBands.size() > 0) {
									for (int key : mBands.keySet()) {
										equalizer.setBandLevel((short) key, (short)(mBands.get(key) + bandLevelMin));
									}
								}
								AppPreferences.setEqInfo(customPresets.get(i).toJson());
								break;
							}
						}
					}
				}
				// Common path for every id: record the selection, animate the bars to the new
				// levels (which also notifies), recolor, and update the save button.
				currentPreset = presetId;
				updateBandSeekBars(true);
				highlightPreset(item);
				if(currentPreset == -1 || currentPreset >= 100){
					if (saveButton != null && saveButton.getVisibility() != View.VISIBLE) {
						saveButton.setVisibility(View.VISIBLE);
					}
					if(currentPreset == -1){
						saveButton.setText(getResources().getString(R.string.save));
					}else{
						saveButton.setText(getResources().getString(R.string.delete));
					}
				}else{
					if (saveButton != null && saveButton.getVisibility() != View.INVISIBLE) {
						saveButton.setVisibility(View.INVISIBLE);
					}
				}
			}
		});

		this.presetContainer.addView(item);
	}

	/**
	 * Maps the platform preset names, compared in lower case, to localized strings. A name not in
	 * this list leaves name empty, so that preset id is never added and never shown.
	 */
	private void addBuiltInPreset(int id, String rawName) {
		String name = "";
		if (rawName.toLowerCase(Locale.getDefault()).equals("normal")) {
			name =getString(R.string.normal);
		}
		if (rawName.toLowerCase(Locale.getDefault()).equals("classical")) {
			name = getString(R.string.classical);
		}
		if (rawName.toLowerCase(Locale.getDefault()).equals("dance")) {
			name = getString(R.string.dance);
		}
		if (rawName.toLowerCase(Locale.getDefault()).equals("flat")) {
			name =  getString(R.string.flat);
		}
		if (rawName.toLowerCase(Locale.getDefault()).equals("folk")) {
			name =  getString(R.string.folk);
		}
		if (rawName.toLowerCase(Locale.getDefault()).equals("heavy metal")) {
			name = getString(R.string.heavy_metal);
		}
		if (rawName.toLowerCase(Locale.getDefault()).equals("hip hop")) {
			name = getString(R.string.hip_hop);
		}
		if (rawName.toLowerCase(Locale.getDefault()).equals("jazz")) {
			name =  getString(R.string.jazz);
		}
		if (rawName.toLowerCase(Locale.getDefault()).equals("pop")) {
			name = getString(R.string.pop);
		}
		if (rawName.toLowerCase(Locale.getDefault()).equals("rock")) {
			name =  getString(R.string.rock);
		}
		if(name != null && !name.isEmpty()){
			EqualizerPreset preset = new EqualizerPreset();
			preset.setPresetId(id);
			preset.setPresetName(name);
			this.presetList.add(preset);
		}
	}
	
	private void applyBandLevels() {
		if (this.seekBars != null) {
			float[] values = new float[this.seekBars.length];
	
			for (short i = 0; i < this.seekBars.length; i++) {
				// The short cast applies to the level sum, then integer division by 150 truncates.
				// Progress 2250 with a minimum of -1500 gives 750 / 150 = 5.0 for the curve.
				values[i] = (short) (this.seekBars[i].getProgress() + this.bandLevelMin) / 150;
			}
	
			this.equalizerView.setBands(values);
		}
	}

	private void updateBandSeekBars(boolean banding) {
		if (equalizer == null) return;

		for (short b = 0; b < equalizer.getNumberOfBands(); b++) {
			if (this.seekBars.length <= b) continue;

			this.seekBars[b].setMax(bandLevelMax - bandLevelMin);
			// The off state shows a fixed 1500. Otherwise the level is offset by half the range,
			// so with -1500..1500 a level of 300 becomes progress 1800, matching level -
			// bandLevelMin only when the range is symmetric.
			int level = this.currentPreset == -2 ? 1_500 : equalizer.getBandLevel(b) + (this.bandLevelMax - this.bandLevelMin) / 2;

			// The old listener is dropped, but the new one is attached before the animation's
			// frames arrive. Animation steps therefore reach onProgressChanged and redraw the
			// curve, while userDragging stays false so they do not push changes.
			this.seekBars[b].setOnSeekBarChangeListener(null);
			animateSeekBar(this.seekBars[b], level);
			
			this.seekBars[b].setTag(b);
			final short band = b;
			this.seekBars[b].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					// Any drag turns the state into the unsaved custom preset. The final level is
					// written only on release, and the delayed message 1 recenters on the custom
					// item.
					currentPreset = -1;
					userDragging = false;
					handler.removeMessages(2);
					handler.sendEmptyMessage(2);
					handler.removeMessages(1);
					handler.sendEmptyMessageDelayed(1, 50);
					equalizer.setBandLevel((short)band, (short)(seekBars[band].getProgress() + bandLevelMin));
					notifyEqualizerChanged();
					if (saveButton != null && saveButton.getVisibility() != View.VISIBLE) {
                        saveButton.setVisibility(View.VISIBLE);
                    }
                    saveButton.setText(getResources().getString(R.string.save));
				}
				
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					userDragging = true;
			        currentPreset = -1;
					handler.removeMessages(2);
					handler.sendEmptyMessage(2);
					handler.removeMessages(1);
					handler.sendEmptyMessageDelayed(1, 50);
					if (saveButton != null && saveButton.getVisibility() != View.VISIBLE) {
                        saveButton.setVisibility(View.VISIBLE);
                    }
                    saveButton.setText(getResources().getString(R.string.save));
				}
				
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					// Redraws the curve on every step. During a drag it also persists and
					// reschedules the push, so the push fires 200 ms after the last change.
					applyBandLevels();
					if (userDragging) {
						notifyEqualizerChanged();
                    }
				}
			});
		}
		if (banding) {
			notifyEqualizerChanged();
		}
	}

	/**
	 * Each removeMessages collapses repeated requests. State is persisted and the strip recentered
	 * at once, while the push to the player waits 200 ms.
	 */
	private void notifyEqualizerChanged() {
		handler.removeMessages(2);
		handler.sendEmptyMessage(2);
		handler.removeMessages(1);
		handler.sendEmptyMessage(1);
		handler.removeMessages(3);
		handler.sendEmptyMessageDelayed(3, 200);
	}

	/**
	 * Moves the bar over 400 ms from its current progress to the target. Each frame calls
	 * setProgress, so any attached listener fires.
	 */
	private void animateSeekBar(SeekBar seekBar, int progress) {
		ValueAnimator moveAnimation = ValueAnimator.ofInt(seekBar.getProgress(), progress);
		moveAnimation.setDuration(400);
		moveAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
		
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				seekBar.setProgress((Integer) animation.getAnimatedValue());
			}
		});
		moveAnimation.start();
	}
	
	@Override
	protected void initListener() {
		this.saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger2.traceTagged("Equalizer", "SaveEq mCurrentPreset = " + currentPreset);
				// The unsaved custom state prompts for a name. The dialog receives presetList,
				// presumably to compare names against it.
				if (currentPreset == -1) {
					NameInputDialog dialog = new NameInputDialog(EqualizerActivity.this, R.style.dialog);
					dialog.setTitle(getResources().getString(R.string.input_name));
					dialog.setHint(getString(R.string.eq_input_name_hint));
					dialog.setItems(presetList);
					dialog.setListener(new NameInputDialog.NameConfirmListener() {

						@Override
						public void onConfirm(String name) {
							int savePreset = 100;
							boolean isExist = false;
							if(presetList != null && presetList.size() > 0) {
								// Picks the lowest id from 100 upward that presetList does not
								// use: with 100 and 101 taken, the new preset gets 102.
								for (int i = 0; i <= 100; i++) {
									isExist = false;
									for (int j = 0; j < presetList.size(); j++) {
										if (presetList.get(j).getPresetId() == i + 100) {
											isExist = true;
											break;
										}
									}
									if (!isExist) {
										savePreset = i + 100;
										break;
									}
								}
							}
							Logger2.traceTagged("Equalizer", "onEditConfirm savePreset = " + savePreset);
							// The preset is captured from the live Equalizer levels, stored, added
							// to customPresets and made current in preferences. initEqualizer then
							// rebuilds presetList from customPresets and reapplies the saved
							// state, so currentPreset becomes the new id.
							String mJsonString = EqualizerPreset.buildJsonFromEqualizer(savePreset, name, equalizer);
							Log.d("Equalizer", "onEditConfirm mJsonString = " + mJsonString);
							EqualizerPreset cp = EqualizerPreset.fromJson(mJsonString);
							presetStore.savePreset(cp);
							customPresets.add(cp);
							AppPreferences.setEqInfo(cp.toJson());
							initEqualizer();
							updateBandSeekBars(true);
							refreshPresetList();
							applyBandLevels();
						}
					});
					dialog.show();
				} else if(currentPreset >= 100){
					Logger2.traceTagged("Equalizer", "onEditConfirm mCurrentPreset = " + currentPreset);
					String customPresetName = "";
					for(int i = 0; i < customPresets.size(); i++){
						if (currentPreset == customPresets.get(i).getPresetId()) {
							customPresetName = customPresets.get(i).getPresetName();
							break;
						}
					}
					final VerdictDialog dlg = new VerdictDialog(EqualizerActivity.this);
					dlg.showVerdict(String.format(getResources().getString(R.string.sure_to_delete_custom_eq), customPresetName), getResources().getString(R.string.cancel), getResources().getString(R.string.confirm));
					dlg.setCallback(new VerdictDialog.VerdictCallback() {
						@Override
						public void onFirstClick() {
						}

						@Override
						public void onSecondClick() {
							for(int i = 0; i < customPresets.size(); i++){
                                if (currentPreset != customPresets.get(i).getPresetId()) {
                                    continue;
                                }
                                // The store deletes by preset name, while presetList and
                                // customPresets drop entries by id.
                                presetStore.deletePreset(customPresets.get(i).getPresetName());
                                for(int j = 0; j < presetList.size(); j++){
                                    if(presetList.get(j).getPresetId() == customPresets.get(i).getPresetId()){
                                        presetList.remove(j);
                                    }
                                }
                                customPresets.remove(i);
                                break;
                            }
							// After deletion the Equalizer falls back to built-in preset 0, while
							// the screen is marked as off (-2), so the bars show the fixed off
							// value.
							if(equalizer != null){
			                    equalizer.usePreset((short) 0);
							}
							
							currentPreset = -2;
							updateBandSeekBars(true);
            				refreshPresetList();
            				
            				if(currentPreset == -1 || currentPreset >= 100){
								if (saveButton != null && saveButton.getVisibility() != View.VISIBLE) {
                                    saveButton.setVisibility(View.VISIBLE);
                                }
								if(currentPreset == -1){
									saveButton.setText(getResources().getString(R.string.save));
								}else{
									saveButton.setText(getResources().getString(R.string.delete));
								}
							}else{
								if (saveButton != null && saveButton.getVisibility() != View.INVISIBLE) {
                                    saveButton.setVisibility(View.INVISIBLE);
                                }
							}
							dlg.dismiss();
						}
					});
					dlg.show();
				}
			}
		});
	}

    /**
     * Stores the music stream volume as a percentage, for example 6 of 15 gives 40. The zero check
     * avoids dividing by a missing maximum.
     */
    private void readMusicVolume() {
        AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
		if (audioManager == null) return;
        // Music volume as a percentage of its maximum
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC); 
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC); 
        if (maxVolume > 0) {
            this.volumePercent = (currentVolume * 100 / maxVolume);
        }
    }
	
	/**
	 * Runs on the thread that created the activity. Every message is debounced by its sender with
	 * removeMessages before sending.
	 */
	final Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				case 1:
					// Retries every 200 ms until the Equalizer, presets and a measured strip with
					// more than one item exist.
					if(equalizer == null || presetList == null || presetList.size() <= 0 || bottomScroll == null || bottomScroll.getHeight() <= 0 || presetContainer == null || presetContainer.getChildCount() <= 1){
						handler.removeMessages(1);
						handler.sendEmptyMessageDelayed(1, 200);
						break;
					}
					int scrollXItem = 0;
					try{
						for (int i = 0; i < presetContainer.getChildCount(); i++) {
							// scrollXItem counts the items before the one tagged with
							// currentPreset. The unsaved custom state is highlighted, and any
							// other selection stores its displayed name.
							if((Integer) presetContainer.getChildAt(i).getTag() != currentPreset){
								scrollXItem++;
								continue;
							}
							if(currentPreset == -1){
								highlightPreset(customItemView);
							}else{
								AppPreferences.setEqName(((TextView) presetContainer.getChildAt(i).findViewById(R.id.preset_name)).getText().toString());
							}
							break;
						}
						// Centers the item on screen: left 600 and width 200 on a 1080-wide screen
						// scroll to 600 - (540 - 100) = 160.
						bottomScroll.smoothScrollTo(presetContainer.getChildAt(scrollXItem).getLeft() - (screenWidth/2 - presetContainer.getChildAt(scrollXItem).getWidth()/2), bottomScroll.getScrollY());
					}catch(Exception e){
						e.printStackTrace();
					}
					break;
				case 2:
					// Persists the current id and live band levels without a name.
					AppPreferences.setEqInfo(EqualizerPreset.buildJsonFromEqualizer(currentPreset, "", equalizer));
					break;
				case 3:
		    		// Pushes the settings to the service's music player, retrying every second
		    		// while the service or player is absent.
		    		if(mService != null && mService.getMusicPlayer() != null){
    	       			mService.getMusicPlayer().applyEqualizer();
		    		}else{
		    			handler.removeMessages(3);
						handler.sendEmptyMessageDelayed(3, 1000);
		    		}
					break;
				case 4:
					// After a volume key, the volume is re-read, the bars refreshed from the
					// Equalizer, and a push scheduled in 100 ms.
					readMusicVolume();
					updateBandSeekBars(true);
					handler.removeMessages(3);
					handler.sendEmptyMessageDelayed(3, 100);
			    	break;
	    	}
		    super.handleMessage(msg);
		}
	};
	
	/**
	 * Resets the previously selected label color, colors the new one, and remembers it. Passing
	 * null clears the highlight tracking.
	 */
	private void highlightPreset(View itemPreset) {
		if (selectedItemView != null && selectedItemView != itemPreset) {
			final TextView nameView = (TextView) selectedItemView.findViewById(R.id.preset_name);
        	nameView.setTextColor(getResources().getColor(R.color.textcolor9));
		}
	
		if (itemPreset != null) {
			final TextView nameView = (TextView) itemPreset.findViewById(R.id.preset_name);
        	nameView.setTextColor(getResources().getColor(R.color.textcolor3));
        }
	
		selectedItemView = itemPreset;
	}

	@Override
	protected void onStop() {
		// Pending persist and push messages are dropped; the state is written directly instead and
		// a pending push is made at once.
		boolean pushPending = handler.hasMessages(3);
		handler.removeMessages(3);
		handler.removeMessages(2);
		// Written on every stop, whether or not a change was pending. The player is pushed only if
		// a push was still queued.
		AppPreferences.setEqInfo(EqualizerPreset.buildJsonFromEqualizer(currentPreset, "", equalizer));
		if (pushPending && mService != null && mService.getMusicPlayer() != null) {
			mService.getMusicPlayer().applyEqualizer();
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		releaseEqualizer();
		super.onDestroy();
	}

	/**
	 * Releases the Equalizer before the MediaPlayer whose session it uses, and nulls both so a
	 * second call does nothing.
	 */
	private void releaseEqualizer() {
		if (equalizer != null) {
			equalizer.release();
			equalizer = null;
		}
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Schedules message 4 only when volume down starts above 15% or volume up starts at or
		// below 40%. The key still goes to super, so the volume itself changes as usual.
		switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (volumePercent > 15) {
					handler.removeMessages(4);
					handler.sendEmptyMessageDelayed(4, 100);
				}
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (volumePercent <= 40) {
					handler.removeMessages(4);
					handler.sendEmptyMessageDelayed(4, 100);
				}
                break;
            default:
                break;
        }
		return super.onKeyDown(keyCode, event);
	}
	
}
