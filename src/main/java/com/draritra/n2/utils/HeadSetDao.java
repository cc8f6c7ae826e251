/*
 * Stores headset records in the SQLite table HeadSetDB_TABLE, mapping HeadsetEntity and its
 * BurnInfo to columns. Each method creates the shared HeadSetDbHelper on first use, opens a
 * writable database and closes it before returning, so no connection is held between calls. insert
 * and update write the same columns, and saveOrUpdate chooses between them by checking for a row
 * with the same mcuid. getAll, findByType and findByAddress map rows back with identical code,
 * undoing the inverted real flag. BurnManager uses the finders to pick a row and saveOrUpdate to
 * persist it.
 */
package com.draritra.n2.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.draritra.message.action.DeviceTypeMsgProto;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.model.BurnInfo;
import com.draritra.n2.model.HeadsetEntity;
import com.draritra.equalizer.storage.HeadSetDbHelper;

import java.util.ArrayList;
import java.util.List;

public class HeadSetDao {
    /**
     * Volatile with double-checked locking in getInstance; the first caller's context is kept as
     * its application context.
     */
    private static volatile HeadSetDao instance;
    /**
     * Created lazily by whichever method runs first; every method passes the same arguments and
     * version 1.
     */
    private HeadSetDbHelper dbHelper;
    private Context context;

    private HeadSetDao(Context context) {
        this.context = context.getApplicationContext();
    }

    public static HeadSetDao getInstance(Context context) {
        if (instance == null) {
            synchronized (HeadSetDao.class) {
                if (instance == null) {
                    instance = new HeadSetDao(context);
                }
            }
        }
        return instance;
    }

    public void insert(HeadsetEntity entity) {
        if (dbHelper == null) {
            int dbversion = 1;
            dbHelper = new HeadSetDbHelper(context, "", null, dbversion);
        }
        // Opened fresh on each call, because the previous call closed it.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(HeadSetDbHelper.headsetName, entity.getName());
        values.put(HeadSetDbHelper.headsetImg, entity.getImageUrl());
        values.put(HeadSetDbHelper.headsetBurnName, entity.getBurnName());
        // stored inverted: 0 marks a real headset
        values.put(HeadSetDbHelper.headsetIsReal, !entity.getReal() ? 1 : 0);
        values.put(HeadSetDbHelper.headsetMcuId, entity.getMcuid());
        values.put(HeadSetDbHelper.burnHeadset, entity.getBurnInfo().getHeadset());
        values.put(HeadSetDbHelper.burnName, entity.getBurnInfo().getName());
        values.put(HeadSetDbHelper.burnTime, entity.getBurnInfo().getBurnTime());
        values.put(HeadSetDbHelper.burnType, entity.getBurnInfo().getType());
        // The second argument is the nullColumnHack; the returned row id is not used.
        db.insert("HeadSetDB_TABLE",HeadSetDbHelper.headsetId,values);
        // Closing after every write means the next call reopens the database through the helper.
        db.close();
    }

    /**
     * Rewrites every mapped column, mcuid included, on the rows whose mcuid equals the entity's;
     * if none match, nothing changes.
     */
    public void update(HeadsetEntity entity) {
        if (dbHelper == null) {
            int dbversion = 1;
            dbHelper = new HeadSetDbHelper(context, "", null, dbversion);
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(HeadSetDbHelper.headsetName, entity.getName());
        values.put(HeadSetDbHelper.headsetImg, entity.getImageUrl());
        values.put(HeadSetDbHelper.headsetBurnName, entity.getBurnName());
        values.put(HeadSetDbHelper.headsetIsReal, !entity.getReal() ? 1 : 0);
        values.put(HeadSetDbHelper.headsetMcuId, entity.getMcuid());
        values.put(HeadSetDbHelper.burnHeadset, entity.getBurnInfo().getHeadset());
        values.put(HeadSetDbHelper.burnName, entity.getBurnInfo().getName());
        values.put(HeadSetDbHelper.burnTime, entity.getBurnInfo().getBurnTime());
        values.put(HeadSetDbHelper.burnType, entity.getBurnInfo().getType());
        db.update("HeadSetDB_TABLE", values, HeadSetDbHelper.headsetMcuId + " = ? ", new String[]{entity.getMcuid()});
        db.close();
    }

    public void saveOrUpdate(HeadsetEntity entity) {
        // Fills an empty image URL from the device type message in the app's current scan info,
        // before the row is written.
        if (entity.getImageUrl() == null ||  entity.getImageUrl().equalsIgnoreCase("")) {
            DeviceTypeMsgProto.DeviceTypeMsg msg = N2Application.getInstance().getDeviceInfo().getDeviceTypeMsg();
            // With no type message the URL becomes empty, so the fill is tried again on the next
            // save.
            String defImgUrl = (msg != null) ? msg.getImageUrl() : "" ;
            entity.setImageUrl(defImgUrl);
        }
        // Row existence is decided by mcuid alone, making it the key for the choice between update
        // and insert.
        List<HeadsetEntity> temp = findByAddress(entity.getMcuid());
        if (temp.size() > 0) {
            update(entity);
        } else {
            insert(entity);
        }
    }

    /**
     * Reads every row; an empty table gives an empty list, not null.
     */
    public List<HeadsetEntity> getAll() {
        List<HeadsetEntity> entities = new ArrayList<>();
        if (dbHelper == null) {
            int dbVersion = 1;
            dbHelper = new HeadSetDbHelper(context, "", null, dbVersion);
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = "select * from HeadSetDB_TABLE";
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                // moveToNext starts before the first row, so each row is visited once; the
                // getCount check only skips the loop on an empty result.
                while (cursor.moveToNext()) {
                    HeadsetEntity entity = new HeadsetEntity();
                    BurnInfo burnInfo = new BurnInfo();
                    String name = cursor.getString(cursor.getColumnIndex(HeadSetDbHelper.headsetName));
                    String img = cursor.getString(cursor.getColumnIndex(HeadSetDbHelper.headsetImg));
                    String burnName = cursor.getString(cursor.getColumnIndex(HeadSetDbHelper.headsetBurnName));
                    String mcuId = cursor.getString(cursor.getColumnIndex(HeadSetDbHelper.headsetMcuId));
                    // The column holds 0 for a real headset, so 0 decodes back to true.
                    int isReal = cursor.getInt(cursor.getColumnIndex(HeadSetDbHelper.headsetIsReal));
                    String burnInfoName = cursor.getString(cursor.getColumnIndex(HeadSetDbHelper.burnName));
                    String burnHeadset = cursor.getString(cursor.getColumnIndex(HeadSetDbHelper.burnHeadset));
                    int burnType = cursor.getInt(cursor.getColumnIndex(HeadSetDbHelper.burnType));
                    long burnTime = cursor.getLong(cursor.getColumnIndex(HeadSetDbHelper.burnTime));
                    boolean isHf = (isReal == 0);
                    burnInfo.setName(burnInfoName);
                    burnInfo.setBurnTime(burnTime);
                    burnInfo.setHeadset(burnHeadset);
                    burnInfo.setType(burnType);
                    entity.setBurnInfo(burnInfo);
                    entity.setName(name);
                    entity.setImageUrl(img);
                    entity.setBurnName(burnName);
                    entity.setMcuid(mcuId);
                    entity.setReal(isHf);
                    entities.add(entity);
                }
            }
        }
        // The cursor is closed before the database it was read from.
        if(cursor != null){
            cursor.close();
        }
        db.close();
        return entities;
    }

    /**
     * Despite the parameter name, this matches the burn-name column, not the burn-type column;
     * BurnManager passes the device type as a string here.
     */
    public List<HeadsetEntity> findByType(String type) {
        List<HeadsetEntity> entities = new ArrayList<>();
        if (dbHelper == null) {
            int dbVersion = 1;
            dbHelper = new HeadSetDbHelper(context, "", null, dbVersion);
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = "select * from HeadSetDB_TABLE where " + HeadSetDbHelper.headsetBurnName + " = ? ";
        // The value is bound as a parameter, not spliced into the SQL text.
        Cursor cursor = db.rawQuery(sql, new String[]{type});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    HeadsetEntity entity = new HeadsetEntity();
                    BurnInfo burnInfo = new BurnInfo();
                    String name = cursor.getString(cursor.getColumnIndex(HeadSetDbHelper.headsetName));
                    String img = cursor.getString(cursor.getColumnIndex(HeadSetDbHelper.headsetImg));
                    String burnName = cursor.getString(cursor.getColumnIndex(HeadSetDbHelper.headsetBurnName));
                    String mcuId = cursor.getString(cursor.getColumnIndex(HeadSetDbHelper.headsetMcuId));
                    int isReal = cursor.getInt(cursor.getColumnIndex(HeadSetDbHelper.headsetIsReal));
                    String burnInfoName = cursor.getString(cursor.getColumnIndex(HeadSetDbHelper.burnName));
                    String burnHeadset = cursor.getString(cursor.getColumnIndex(HeadSetDbHelper.burnHeadset));
                    int burnType = cursor.getInt(cursor.getColumnIndex(HeadSetDbHelper.burnType));
                    long burnTime = cursor.getLong(cursor.getColumnIndex(HeadSetDbHelper.burnTime));
                    boolean isHf = (isReal == 0);
                    burnInfo.setName(burnInfoName);
                    burnInfo.setBurnTime(burnTime);
                    burnInfo.setHeadset(burnHeadset);
                    burnInfo.setType(burnType);
                    entity.setBurnInfo(burnInfo);
                    entity.setName(name);
                    entity.setImageUrl(img);
                    entity.setBurnName(burnName);
                    entity.setMcuid(mcuId);
                    entity.setReal(isHf);
                    entities.add(entity);
                }
            }
        }
        if(cursor != null){
            cursor.close();
        }
        db.close();
        return entities;
    }

    /**
     * Looks up rows by the mcuid column, where BurnManager passes its chosen row key. It returns
     * every match, so two direct inserts with the same mcuid both come back.
     */
    public List<HeadsetEntity> findByAddress(String address) {
        List<HeadsetEntity> entities = new ArrayList<>();
        if (dbHelper == null) {
            int dbVersion = 1;
            dbHelper = new HeadSetDbHelper(context, "", null, dbVersion);
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = "select * from HeadSetDB_TABLE where " + HeadSetDbHelper.headsetMcuId + " = ? ";
        Cursor cursor = db.rawQuery(sql, new String[]{address});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    HeadsetEntity entity = new HeadsetEntity();
                    BurnInfo burnInfo = new BurnInfo();
                    String name = cursor.getString(cursor.getColumnIndex(HeadSetDbHelper.headsetName));
                    String img = cursor.getString(cursor.getColumnIndex(HeadSetDbHelper.headsetImg));
                    String burnName = cursor.getString(cursor.getColumnIndex(HeadSetDbHelper.headsetBurnName));
                    String mcuId = cursor.getString(cursor.getColumnIndex(HeadSetDbHelper.headsetMcuId));
                    int isReal = cursor.getInt(cursor.getColumnIndex(HeadSetDbHelper.headsetIsReal));
                    String burnInfoName = cursor.getString(cursor.getColumnIndex(HeadSetDbHelper.burnName));
                    String burnHeadset = cursor.getString(cursor.getColumnIndex(HeadSetDbHelper.burnHeadset));
                    int burnType = cursor.getInt(cursor.getColumnIndex(HeadSetDbHelper.burnType));
                    long burnTime = cursor.getLong(cursor.getColumnIndex(HeadSetDbHelper.burnTime));
                    boolean isHf = (isReal == 0);
                    burnInfo.setName(burnInfoName);
                    burnInfo.setBurnTime(burnTime);
                    burnInfo.setHeadset(burnHeadset);
                    burnInfo.setType(burnType);
                    entity.setBurnInfo(burnInfo);
                    entity.setName(name);
                    entity.setImageUrl(img);
                    entity.setBurnName(burnName);
                    entity.setMcuid(mcuId);
                    entity.setReal(isHf);
                    entities.add(entity);
                }
            }
        }
        if(cursor != null){
            cursor.close();
        }
        db.close();
        return entities;
    }

}
