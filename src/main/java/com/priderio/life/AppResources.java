/*
 * Gathers view ids into public static final int fields of a nested holder, so code can reach them
 * by these names. Each field holds the value of the R.id it names, several names are aliases of
 * the same id, and neither class can be instantiated.
 */
package com.priderio.life;

/**
 * Resource ids under the names the Kotlin screens use. Each name maps to the view id in the
 * layout its screen inflates.
 */
public final class AppResources {

    private AppResources() {
    }

    public static final class ViewIds {

        private ViewIds() {
        }

        public static final int backButton = R.id.backButton;
        public static final int bluetoothOnlyView = R.id.bluetoothOnlyView;
        public static final int btButton = R.id.btButton;
        public static final int btGrantedIcon = R.id.btGrantedIcon;
        public static final int clockNameInput = R.id.clockNameInput;
        public static final int clockNameToolbar = R.id.clockNameToolbar;
        public static final int clockRepeatToolbar = R.id.clockRepeatToolbar;
        public static final int clockRingToolbar = R.id.clockRingToolbar;
        public static final int defaultGuide = R.id.defaultGuide;
        public static final int gpsButton = R.id.gpsButton;
        public static final int gpsFrame = R.id.gpsFrame;
        public static final int gpsGrantedIcon = R.id.gpsGrantedIcon;
        public static final int locationButton = R.id.locationButton;
        public static final int locationFrame = R.id.locationFrame;
        public static final int locationGrantedIcon = R.id.locationGrantedIcon;
        public static final int openSettingsButton = R.id.openSettingsButton;
        public static final int oppoGuide = R.id.oppoGuide;
        /**
         * Several names below share one view: ota_exit, ota_exit_button and ota_finish are all
         * ota_success_btn. A lookup by any of them returns the same view, and a click listener set
         * through one replaces a listener set through another.
         */
        public static final int ota_back = R.id.ota_view_back_btn;
        public static final int ota_exit = R.id.ota_success_btn;
        public static final int ota_exit_button = R.id.ota_success_btn;
        public static final int ota_finish = R.id.ota_success_btn;
        public static final int ota_layout_error = R.id.ota_layout_error;
        public static final int ota_layout_success = R.id.ota_layout_success;
        public static final int ota_layout_update = R.id.ota_layout_update;
        public static final int ota_layout_version = R.id.ota_layout_version;
        /**
         * ota_progress and ota_progress_bar are both ota_update_pro; the text beside the bar has
         * its own id.
         */
        public static final int ota_progress = R.id.ota_update_pro;
        public static final int ota_progress_bar = R.id.ota_update_pro;
        public static final int ota_progress_text = R.id.ota_update_pro_text;
        /**
         * ota_start_update, ota_start_upgrade and ota_update_button all resolve to
         * ota_view_upgrade_btn.
         */
        public static final int ota_start_update = R.id.ota_view_upgrade_btn;
        public static final int ota_start_upgrade = R.id.ota_view_upgrade_btn;
        public static final int ota_update_button = R.id.ota_view_upgrade_btn;
        public static final int permissionHintText = R.id.permissionHintText;
        /**
         * Seven separate ids, one per repeat toggle; code that walks them must list all seven, as
         * they are separate fields and not an array.
         */
        public static final int repeatDay1 = R.id.repeatDay1;
        public static final int repeatDay2 = R.id.repeatDay2;
        public static final int repeatDay3 = R.id.repeatDay3;
        public static final int repeatDay4 = R.id.repeatDay4;
        public static final int repeatDay5 = R.id.repeatDay5;
        public static final int repeatDay6 = R.id.repeatDay6;
        public static final int repeatDay7 = R.id.repeatDay7;
        public static final int ringList = R.id.ringList;
        public static final int ringProgress = R.id.ringProgress;
        public static final int samsungGuide = R.id.samsungGuide;
        /**
         * The field name differs from the id: toolbar resolves to experiment_toolbar, so a search
         * for R.id.toolbar finds nothing here.
         */
        public static final int toolbar = R.id.experiment_toolbar;
        public static final int vivoGuide = R.id.vivoGuide;
        public static final int xiaomiGuide = R.id.xiaomiGuide;
    }
}
