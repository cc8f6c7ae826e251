/*
 * Settings screen that shows the app version and the total size of several cache, temp, image and
 * log directories, and offers clearing that cache, checking for updates and logging out. The cache
 * size is summed in a background task on create and on each resume, stored in cacheSize, and shown
 * by updateCacheSizeText; clearing asks for confirmation, deletes the same directories in the
 * background, then sets the size to zero. Two toggles write network preferences into
 * AppPreferences and the application object, and the download toggle also resumes or stops all
 * downloads. Logging out stops playback, downloads and notifications before the application
 * restarts.
 */
package com.draritra.n2.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.Toast;

import com.draritra.n2.activity.BaseActivity.N2BaseActivity;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.utils.AppPreferences;
import com.draritra.n2.utils.LoadingDialogs;
import com.draritra.n2.utils.MusicNotificationManager;
import com.draritra.equalizer.view.VerdictDialog;
import com.priderio.common.AppUtils;
import com.priderio.common.FileUtils;
import com.priderio.common.Logger2;
import com.priderio.common.NetworkUtils;
import com.priderio.common.StoragePaths;
import com.priderio.life.R;

import java.util.concurrent.Executors;

public class SystemSettingActivity extends N2BaseActivity {

	private View feedbackReminder, modifyPhoneItem, appUpgradeReminder,
			notificationItem, feedbackItem, aboutUsItem, versionItem,
			logOutItem, clearCacheItem, checkUpdateItem, modifyPwdButton;
	private ImageView playIcon;
	private TextView clearCacheText, versionText;
	private ToggleButton wifiSwitch,wifiPlaySwitch,voiceWarnSwitch;
	/**
	 * Total cache size in bytes. It is written only in onPostExecute callbacks, which run on the
	 * main thread.
	 */
	private double cacheSize = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setActivityName(SystemSettingActivity.class);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_setting);
		// onResume also calls calculateCacheSize, so on a first launch the size is computed twice;
		// whichever task finishes last sets the value.
		calculateCacheSize();
	}

	@Override
	protected void findViewById() {
		clearCacheItem = findViewById(R.id.clear_cache);
		clearCacheText = (TextView) findViewById(R.id.clear_cache_text);
		modifyPhoneItem = findViewById(R.id.modify_the_phone);
		checkUpdateItem = findViewById(R.id.check_the_update);
		notificationItem = findViewById(R.id.notification);
		feedbackItem = findViewById(R.id.feedback);
		aboutUsItem = findViewById(R.id.about_us);
		appUpgradeReminder = findViewById(R.id.app_upgrade_reminder);
		feedbackReminder = findViewById(R.id.feedback_reminder);
		versionItem = findViewById(R.id.version_number);
		versionText = (TextView) findViewById(R.id.version_number_text);
		logOutItem = findViewById(R.id.log_out);
		playIcon = (ImageView) findViewById(R.id.play_icon);
		wifiSwitch = (ToggleButton) findViewById(R.id.wifi_switch_btn);
		voiceWarnSwitch = (ToggleButton) findViewById(R.id.voice_warn);
		wifiPlaySwitch = (ToggleButton) findViewById(R.id.wifi_play_switch_btn);
		modifyPwdButton = findViewById(R.id.modify_pwd_btn);

		// The toggles start from the application object's current flags, which the listeners below
		// keep in step with the saved preferences.
		wifiSwitch.setChecked(N2Application.getInstance().isInitialized());
		wifiPlaySwitch.setChecked(N2Application.getInstance().isEnabled());
	}

	private void updateCacheSizeText() {
		// The background size task can finish after the screen is destroyed, so the text is not
		// touched then.
		if (isDestroy)
			return;
		if (clearCacheText != null) {
			// Divides bytes by 1048576 (1024 × 1024), e.g. 5,242,880 bytes shows as "5.00MB".
			// String.format uses the default locale, so the decimal mark may be a comma.
			double mu = (cacheSize / 1048576);
			double kb = cacheSize / 1024;
			double mb = kb / 1024;
			clearCacheText.setText(String.format("%.2f", mu) + "MB");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		versionText.setText("" + getVersionName());
		calculateCacheSize();
	}

	@Override
	protected void initListener() {
		View.OnClickListener clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the version, about-us, clear-cache, log-out and play-icon ids have a case
				// here. A click on any other registered item matches no case.
				switch (v.getId()) {
				case R.id.version_number:
					checkUpdate();
					break;
				case R.id.about_us:
					startActivity(new Intent(SystemSettingActivity.this,
							AboutUsActivity.class));
					break;
				case R.id.clear_cache:
					confirmClearCache();
					break;
				case R.id.log_out:
					logOut();
					break;
				case R.id.play_icon:
					startMusicPlayerActivity();
					break;
				}
			}
		};
		playIcon.setOnClickListener(clickListener);
		clearCacheItem.setOnClickListener(clickListener);
		checkUpdateItem.setOnClickListener(clickListener);
		modifyPhoneItem.setOnClickListener(clickListener);
		notificationItem.setOnClickListener(clickListener);
		feedbackItem.setOnClickListener(clickListener);
		aboutUsItem.setOnClickListener(clickListener);
		versionItem.setOnClickListener(clickListener);
		logOutItem.setOnClickListener(clickListener);
		modifyPwdButton.setOnClickListener(clickListener);

		wifiSwitch
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// The choice is saved and mirrored in the application object. Downloads
						// resume when Wi-Fi is connected or the switch is on; otherwise they stop.
						// For example, turning the switch off while on mobile data stops all
						// downloads.
						AppPreferences.set3GDownload(isChecked);
						N2Application.getInstance().setInitialized(isChecked);
						if (NetworkUtils.isWifiConnected(SystemSettingActivity.this) || isChecked)
							getDownLoadManager().resumeAll();
						else
							getDownLoadManager().stopAll();

					}
				});
		wifiPlaySwitch
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						AppPreferences.set3GPlay(isChecked);
						N2Application.getInstance().setEnabled(isChecked);

					}
				});
		voiceWarnSwitch
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {
					}
				});
	}
	/**
	 * Playback is stopped and the player reset before the service stops everything. Downloads and
	 * the notification entries are then removed, before the application logs out and restarts and
	 * this screen finishes.
	 */
	public void logOut(){

		if (mService != null){
			mService.stopMusic();
			mService.getMusicPlayer().reset();
			mService.stopAll();
		}
		// 停止下载
		getDownLoadManager().stopAll();
		// 移除快捷栏所有通知
		MusicNotificationManager.getInstance(N2Application.getInstance())
				.removeAllNotifications();
		N2Application.getInstance().logoutAndRestart();
	 	this.finish();
	}

	/**
	 * 版本更新
	 */
	private void checkUpdate() {
		// 先判断是否有网络
		if (N2Application.getInstance().isOnline()) { // 先判断是否有网络
			// A market intent is tried first. If no app on the device can resolve it, the app's
			// web page is opened instead.
			Intent intent = AppUtils.buildMarketIntent(this);
			if (!AppUtils.isNotResolvable(this, intent)) {

				startActivity(intent);
			} else {
				AppUtils.openAppWebPage(this);
			}
		} else {
			// When offline, a toast shows the no-update text followed by " V" and the version.
			// Passing 0 as the duration equals Toast.LENGTH_SHORT.
			makeText(getResources().getString(R.string.update_status_no) + " V"
					+ AppUtils.getVersionName(this), 0);
		}
	}
	/**
	 * 获取版本名称
	 * */
	private String getVersionName() {
		PackageManager manager = this.getPackageManager();
		String version = "";
		try {
			// Flags of 0 ask for the basic package info only. Any failure is logged and an empty
			// version string is returned.
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			version = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}
	/**
	 * 清除缓存弹出
	 */
	private void confirmClearCache() {
		// Uses the last computed size, which may be out of date. With zero bytes, a short toast is
		// shown and no dialog appears.
		double mb = (cacheSize / 1024) / 1024;
		if (mb <= 0) {
			makeText(getString(R.string.setting_no_cache), Toast.LENGTH_SHORT);
			return;
		}
		final VerdictDialog dialog = new VerdictDialog(this);
		dialog.showVerdict(getString(R.string.are_you_clear_cache),
				getString(R.string.cancel), getString(R.string.confirm));
		dialog.setButtonColors();
		// The second button carries the confirm label, so only onSecondClick clears the cache;
		// cancel only closes the dialog.
		dialog.setCallback(new VerdictDialog.VerdictCallback() {

			@Override
			public void onSecondClick() {
				clearCache();
			}

			@Override
			public void onFirstClick() {
			}
		});
		dialog.show();
	}

	private void clearCache() {
		// Each call builds a new cached thread pool for this one task. The loading dialog is shown
		// first on the main thread and hidden in onPostExecute.
		new AsyncTask() {
			@Override
			protected void onPreExecute() {
				LoadingDialogs.showLoading(SystemSettingActivity.this);
			}

			@Override
			protected Object doInBackground(Object... params) {
				// 删除所有缓存的文件
				FileUtils.clearDirectory(StoragePaths.CACHE_PATH);
				FileUtils.clearDirectory(StoragePaths
						.getCachePath(mApplication));

				FileUtils.clearDirectory(StoragePaths.TEMP_PATH);

				FileUtils.clearDirectory(StoragePaths.IMAGE_DIR);
				FileUtils.clearDirectory(StoragePaths
						.getImagePath(mApplication));
				FileUtils.clearDirectory(StoragePaths
						.getDownloadTempPath(mApplication));

				FileUtils.clearDirectory(StoragePaths.LOG_DIR);
				FileUtils.clearDirectory(StoragePaths
						.getLogPath(mApplication));

				FileUtils.clearDirectory(AppUtils.getCacheDirPath(getApplicationContext()));
				FileUtils.clearDirectory(AppUtils.getExternalCacheDirPath(getApplicationContext()));


				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				LoadingDialogs.hideLoading();
				makeText(getString(R.string.clear_cache_success),
						0);
				// The size is reset to zero rather than measured again, so files written during
				// the deletion are not counted until the next resume.
				SystemSettingActivity.this.cacheSize = 0;
				updateCacheSizeText();
			}
		}.executeOnExecutor(Executors.newCachedThreadPool());
	}
	/**
	 * 计算缓存文件
	 */
	private void calculateCacheSize() {
		new AsyncTask() {
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected Object doInBackground(Object... params) {
				// The sizes are summed into a long, so a total over 2 GB does not overflow. The
				// result is boxed as a Long for onPostExecute.
				long size = 0;
				size += FileUtils.getDirectorySize(StoragePaths.CACHE_PATH);
				size += FileUtils.getDirectorySize(StoragePaths
						.getCachePath(mApplication));
				size += FileUtils.getDirectorySize(StoragePaths.TEMP_PATH);
				size += FileUtils.getDirectorySize(StoragePaths.IMAGE_DIR);
				size += FileUtils.getDirectorySize(StoragePaths.getImagePath(mApplication));
				size += FileUtils.getDirectorySize(StoragePaths.getDownloadTempPath(mApplication));
				size += FileUtils.getDirectorySize(StoragePaths.LOG_DIR);
				size += FileUtils.getDirectorySize(StoragePaths.getLogPath(mApplication));
				size += FileUtils.getDirectorySize(AppUtils.getCacheDirPath(getApplicationContext()));
				size += FileUtils.getDirectorySize(AppUtils.getExternalCacheDirPath(getApplicationContext()));
				Logger2.debug("LEO_SIZE",""+FileUtils.getDirectorySize(AppUtils.getCacheDirPath(getApplicationContext())));
				return size;
			}

			@Override
			protected void onPostExecute(Object result) {
				// Unboxes the Long returned by doInBackground. This runs on the main thread, so
				// the field and the text are updated together.
				cacheSize = (Long) result;
				updateCacheSizeText();
			}

		}.executeOnExecutor(Executors.newCachedThreadPool());
	}
}
