/*
 * Keeps motion records locally and sends them to the server. saveMotion writes a record through
 * MotionDataDao and clears allUploaded. uploadAllMotions runs only when the network is up, the
 * application reports a connection and allUploaded is false. It then takes the pending list from
 * the application's sync manager, marks each record with motion type 1 and passes it to
 * uploadMotion. getMotionList and deleteMotionInBackground read and remove records through the
 * same DAO and close its connection afterwards.
 */
package com.draritra.equalizer.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.os.AsyncTask;

import com.draritra.message.action.UploadMotionDataReqProto.UploadMotionDataReq;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.utils.Marker;
import com.priderio.common.FileUtils;
import com.priderio.common.Logger2;
import com.priderio.common.NetworkUtils;
import com.priderio.common.StoragePaths;
import com.priderio.common.StringUtils;
import com.priderio.network.ApiRequests;
import com.priderio.network.FileUploader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class MotionUploadManager {

    private final Context context;
    private MotionDataDao motionDao;
    /**
     * Set only when uploadAllMotions finds nothing pending, and cleared by saveMotion. While it is
     * true, uploadAllMotions returns at once.
     */
    private boolean allUploaded = false;

    public MotionUploadManager(Context context) {
        this.context = context;
        // Construction makes sure the table exists, then close releases the connection. The helper
        // reopens it on the next database call.
        initDao();
        MotionDataDao mDao = getMotionDao();
        mDao.close();
    }

    private void initDao() {
        try {
            if (motionDao == null) {
                motionDao = new MotionDataDao(context);
                motionDao.createDbHelper();
            }
            // Passing the current name back regenerates the static CREATE statement before the
            // existence check decides whether createTable must run.
            motionDao.setTableName(MotionDataDao.tableName);
            if (!motionDao.tableExists(MotionDataDao.tableName)) {
                motionDao.createTable();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public synchronized MotionDataDao getMotionDao() {
        if (motionDao == null) {
            initDao();
        }
        return motionDao;
    }

    public List<UploadMotionDataReq.Builder> getMotionList() {
        List<UploadMotionDataReq.Builder> motionList = new ArrayList<>();

        Cursor cursor = null;
        try {
            cursor = getMotionDao().queryMotions();
            // getCount is never negative, so this only rules out a null cursor (no account, or a
            // query error). An empty cursor already reports isAfterLast, so the loop body does not
            // run.
            if (null != cursor && cursor.getCount() >= 0) {

                while (!cursor.isAfterLast()) {
                    UploadMotionDataReq.Builder builder = UploadMotionDataReq.newBuilder();
                    int start_time = cursor.getInt(cursor.getColumnIndex("start_time"));
                    int distance = cursor.getInt(cursor.getColumnIndex("distance"));
                    int duration = cursor.getInt(cursor.getColumnIndex("duration"));
                    int calories = cursor.getInt(cursor.getColumnIndex("calories"));
                    int bpm = cursor.getInt(cursor.getColumnIndex("bpm"));
                    int heart_rate = cursor.getInt(cursor.getColumnIndex("heart_rate"));
                    int steps = cursor.getInt(cursor.getColumnIndex("steps"));
                    String imageUrl = cursor.getString(cursor.getColumnIndex("map_image"));

                    builder.setStartTime(start_time);
                    builder.setDistance(distance);
                    builder.setDuration(duration);
                    builder.setCalories(calories);
                    builder.setBpm(bpm);
                    builder.setHeartRate(heart_rate);
                    builder.setSteps(steps);
                    builder.setImageUrl(imageUrl);

                    motionList.add(builder);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The cursor and the connection are closed on every path. If reading a row throws, the
        // rows read before it stay in the returned list.
        if (cursor != null) {
            cursor.close();
        }
        getMotionDao().closeDatabase();

        return motionList;
    }

    public long saveMotion(UploadMotionDataReq.Builder motion, String imageUrl) {
        long rowId = -1;
        if (motion != null) {
            // A new record means there is work again, so the next uploadAllMotions reads the
            // pending list instead of returning early.
            allUploaded = false;
            Logger2.traceTagged("dbg", "insertMotionData getStartTime = " + motion.getStartTime());
            rowId = getMotionDao().insertMotion(motion, imageUrl);
        }
        return rowId;
    }

    public static String getMotionImagePath(int startTime) {
        // Creates the directory first so the caller can write to the returned path. For start time
        // 42, the path is COURSE_MAP_DIR, the separator, then 42.png.
        FileUtils.makeDirs(StoragePaths.COURSE_MAP_DIR);
        return StoragePaths.COURSE_MAP_DIR + File.separator + startTime + ".png";
    }

    /**
     * Each call starts a new cached thread pool. id is a start time: it names the image file and
     * is the start_time value deleteMotion matches. The file is deleted only when its size is
     * above zero, and a database failure is only logged.
     */
    public void deleteMotionInBackground(final int id) {
        AsyncTask<Object, Object, Object> task = new AsyncTask<Object, Object, Object>() {
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected Object doInBackground(Object... params) {
                if (FileUtils.getFileSize(getMotionImagePath(id)) > 0) {
                    FileUtils.deleteFile(getMotionImagePath(id));
                }
                try {
                    getMotionDao().deleteMotion(id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
            }
        };
        task.executeOnExecutor(Executors.newCachedThreadPool());
    }

    public synchronized void uploadAllMotions(final Marker marker) {
        Logger2.traceTagged("dbg", "updateAllMotionData-------------" + allUploaded);
        if (!NetworkUtils.isNetworkAvailable(N2Application.getInstance())) {
            return;
        }
        if (!N2Application.getInstance().isConnecting()) {
            return;
        }
        if (allUploaded) {
            return;
        }
        // The list comes from the application's sync manager, not from this instance, and is
        // copied into a new list before the loop.
        List<UploadMotionDataReq.Builder> updateMotionData = new ArrayList<>(N2Application.getInstance().getSyncManager().getMotionList());
        Logger2.traceTagged("dbg", "updateAllMotionData updateMotionData size " + updateMotionData.size());
        if (updateMotionData.size() > 0) {
            for (int i = 0; i < updateMotionData.size(); i++) {
                updateMotionData.get(i).setMotionType(1);
                uploadMotion(updateMotionData.get(i), marker);
            }
        } else {
            // Only an empty list sets the flag. After a non-empty pass it stays false, so each
            // later call submits whatever the sync manager then returns.
            allUploaded = true;
        }
    }

    // Uploads the map image first when a local file exists, then the motion data.
    private static void uploadMotion(final UploadMotionDataReq.Builder motion, final Marker marker) {
        if (motion == null) {
            return;
        }
        // With no image path, or a path whose file is missing, the data is sent with imageUrl
        // unchanged.
        if (StringUtils.isBlank(motion.getImageUrl()) || !FileUtils.fileExists(motion.getImageUrl())) {
            ApiRequests.uploadMotionData(motion, marker);
        } else {
            File file = new File(motion.getImageUrl());
            if (!file.exists()) {
                ApiRequests.uploadMotionData(motion, marker);
            } else {
                // Both callbacks still send the data. On success the local path is replaced by the
                // returned URL; on failure the record goes out with its local path.
                FileUploader.uploadFile(6, file, new FileUploader.UploadCallback() {
                    @Override
                    public void onSuccess(String url) {
                        motion.setImageUrl(url);
                        ApiRequests.uploadMotionData(motion, marker);
                    }

                    @Override
                    public void onFailure() {
                        ApiRequests.uploadMotionData(motion, marker);
                    }
                });
            }
        }
    }
}
