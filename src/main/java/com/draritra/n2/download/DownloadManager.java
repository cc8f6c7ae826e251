/*
 * Keeps the in-memory list of download tasks, each wrapping a stored task record, and runs them on
 * a shared thread pool. Construction reads the user id from preferences and rebuilds the list from
 * the database for that user; callers then add, start, pause, remove or query tasks by key,
 * matched against each task's name. One listener is attached to every task under the name
 * "public", and a completion callback drops finished tasks from the list. The active flag sets
 * whether tasks are resumable.
 */
package com.draritra.n2.download;

import android.content.Context;
import android.content.SharedPreferences;

import com.draritra.n2.download.db.DownloadDao;
import com.draritra.n2.download.db.DownloadPaths;
import com.priderio.common.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadManager {
    private final Context context;

    private ArrayList<DownloadTask> tasks = new ArrayList<DownloadTask>();
    private ThreadPoolExecutor executor;

    private DownloadListener listener;

    /**
     * Built once in init and given to every task; on completion it drops the first task whose name
     * equals the key.
     */
    private DownloadTask.CompletionListener completionListener = null;

    private boolean active = false;
    /**
     * Replaced in init by the "UserID" preference, defaulting to "luffy"; it tags every new task
     * record and picks which saved tasks recoverTasks loads.
     */
    private String userId = "luffy";

    public DownloadManager(Context context) {
        this.context = context;

        init(this.context);
    }

    private void init(Context context) {

        // Five core and five maximum threads, so the pool never grows past five and extra work
        // waits in the queue; once 2000 items are queued, further submissions are rejected by the
        // executor's default policy with RejectedExecutionException.
        executor = new ThreadPoolExecutor(5, 5, 30,
                TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(
                2000));

        completionListener = new DownloadTask.CompletionListener() {

            @Override
            public void onComplete(String key) {
                int size = tasks.size();
                for (int i = 0; i < size; i++) {
                    DownloadTask task = tasks.get(i);
                    if (task.getName().equals(key)) {
                        tasks.remove(task);
                        break;
                    }
                }

            }
        };
        SharedPreferences mSharedPreferences = this.context.getSharedPreferences("UserInfo",
                Context.MODE_PRIVATE);

        this.userId = mSharedPreferences.getString("UserID","luffy");

        recoverTasks(this.context, this.userId);
    }

    private void recoverTasks(Context context, String userId) {

        Logger2.traceTagged("DownloadManager","recoverData============= ");
        stopAll();
        // Reload the saved tasks from the database

        tasks = new ArrayList<DownloadTask>();
        DownloadDao dao = new DownloadDao(context);
        ArrayList<com.draritra.n2.download.db.model.DownloadTask> savedTasks = null;
        // A null userId loads every saved task, otherwise only that user's.
        if (userId == null) {
            savedTasks = dao.loadAll();
        } else {
            savedTasks = dao.loadByUserId(userId);
        }

        int size = savedTasks.size();

        if (size > 0) {

            for (int i = 0; i < savedTasks.size(); i++) {
                com.draritra.n2.download.db.model.DownloadTask savedTask = savedTasks.get(i);
                DownloadTask task = new DownloadTask(context, savedTask, executor,
                        userId,active,false);
                task.setCompletionListener(completionListener);

                // this.listener is still null when this runs from the constructor, because
                // setListener can only be called afterwards; setListener then registers the real
                // listener on every task under the same name.
                task.addListener("public", this.listener);
                tasks.add(task);
            }
        }
    }

    public void setActive(boolean active) {
        // Only the false-to-true transition touches existing tasks, making each resumable;
        // switching off leaves their resumability as it was and affects only tasks added later.
        if( this.active == false && active == true) {
            int size = tasks.size();
            for (int i = 0; i < size; i++) {
                DownloadTask task = tasks.get(i);
                task.setResumable(true);
            }
        }

        this.active = active;

    }

    public int addTask(String key, String url, String name, String path) {
        return addTask(key,url,name,path,true);
    }

    public int addTask(String key, String url, String filename, String filepath,boolean resumable) {

        Logger2.traceTagged("DownloadManager","addTask --------------------");
        Logger2.traceTagged("DownloadManager","addTask url = " + url);
        Logger2.traceTagged("DownloadManager","addTask fileName = " + filename);
        Logger2.traceTagged("DownloadManager","addTask filepath = " + filepath);

        // A null key falls back to the file name, which then serves as the duplicate check, the
        // task id and the tag.
        if(key == null) {
            key = filename;
        }

        // Returns 0 when the key is already listed and -1 when the target file already exists;
        // only 1 goes on to create and start a task, and that 1 is also the success result.
        int state = checkState(key,filename,filepath);
        if(state != 1)
            return state;

        com.draritra.n2.download.db.model.DownloadTask downloadTask = new com.draritra.n2.download.db.model.DownloadTask();
        downloadTask.setUserId(this.userId);
        downloadTask.setDownloadSize(0);
        downloadTask.setFileSize(0);
        downloadTask.setTaskId(key);
        downloadTask.setTag(key);
        downloadTask.setFileName(filename);
        downloadTask.setUrl(url);
        downloadTask.setSourceUrl(url);
        if(filepath == null) {
            // With no path given, the file goes into the download directory under a prefix built
            // from the key: dir + "/(" + buildFileKey(key) + ")" + filename; checkState builds the
            // same path, so the two must stay in step.
            downloadTask.setSavePath(DownloadPaths.getDownloadDir(context)
                    + "/(" + DownloadPaths.buildFileKey(key) + ")" + filename);
        }else {
            downloadTask.setSavePath(filepath);
        }

        downloadTask.setResumable(resumable);

        DownloadTask task = new DownloadTask(context, downloadTask,
                executor, this.userId,this.active,true);
        task.setCompletionListener(completionListener);

        // The task's resumable setting follows the manager's active flag here, not the resumable
        // argument, which only reaches the stored record.
        if(this.active) {
            task.setResumable(true);
        }else {
            task.setResumable(false);
        }

        task.start();

        task.addListener("public", this.listener);
        tasks.add(task);

        return 1;
    }

    private int checkState(String key,String filename,String filepath) {
        int size = tasks.size();
        for (int i = 0; i < size; i++) {
            DownloadTask task = tasks.get(i);
            if (task.getName().equals(key)) {
                return 0;
            }
        }

        if(filepath == null) {

            File file = new File(DownloadPaths.getDownloadDir(context)
                    + "/(" + DownloadPaths.buildFileKey(key) + ")" + filename);
            Logger2.traceTagged("DownloadManager","getAttachmentState file = " + file.getPath());
            if (file.exists()) {
                return -1;
            }
        }else
        {
            File file = new File(filepath);
            if(file.exists()) {
                return -1;
            }
        }

        return 1;
    }

    public void removeTask(String key) {
        int size = tasks.size();
        for (int i = 0; i < size; i++) {
            DownloadTask task = tasks.get(i);
            if (task.getName().equals(key)) {
                // Deletes through the task first, then drops it from the list; only the first
                // matching task is handled and an unknown key does nothing.
                task.delete();
                tasks.remove(task);
                break;
            }
        }

    }

    public void ignoreTask(String key) {

    }

    /**
     * Returns the names of the tasks whose URL does not contain "runmusic".
     */
    public ArrayList<String> getTaskNames() {
        ArrayList<String> names = new ArrayList();
        int size = tasks.size();
        for(int i=0;i<size;i++) {
            DownloadTask task = tasks.get(i);
            String url = task.getItem().getUrl().toString();
            int runMusicIndex = url.indexOf("runmusic");
            if(runMusicIndex < 0) {
                names.add(task.getName());
            }

        }

        return names;
    }

    public void startTask(String key) {
        int size = tasks.size();
        for (int i = 0; i < size; i++) {
            DownloadTask task = tasks.get(i);
            if (task.getName().equals(key)) {
                task.start();
                break;
            }
        }
    }

    public void resumeAll() {
        int size = tasks.size();
        for (int i = 0; i < size; i++) {
            tasks.get(i).start();
        }
    }


    public void stopAll() {

        Logger2.traceTagged("DownloadManager","stopAllTask ============= ");

        int size = tasks.size();
        for (int i = 0; i < size; i++) {
            tasks.get(i).pause();
        }
    }

    /**
     * Tasks added later pick up this listener in addTask; tasks already listed get it here, under
     * the same "public" name.
     */
    public void setListener(DownloadListener listener) {
        this.listener = listener;

        int size = tasks.size();
        for (int i = 0; i < size; i++) {
            tasks.get(i).addListener("public", this.listener);
        }
    }

    /**
     * 查询当前任务是否在下载中
     */
    public boolean isTaskRunning(String key) {
        DownloadTask task = findTask(key);
        if (task != null) {
            return task.isRunning();
        }
        return false;
    }

    private DownloadTask findTask(String key) {
        for (int index = 0; index < tasks.size(); index++) {
            DownloadTask task = tasks.get(index);
            // A null key matches nothing, so isTaskRunning returns false and getTaskInfo returns
            // null for it.
            if (key != null && key.equals(task.getName())) {
                return task;
            }
        }
        return null;
    }

    /**
     * get download info by key
     */
    public DownloadRequest getTaskInfo(String key) {
        DownloadTask task = findTask(key);
        if(task == null)
            return null;
        com.draritra.n2.download.db.model.DownloadTask item = task.getItem();
        if (item == null) {
            return null;
        }

        // Copies the record into a request: offset is the downloaded size and size the file size,
        // e.g. 400 of 1000 gives offset 400 and size 1000; enabled reports whether the task is
        // running.
        DownloadRequest request = new DownloadRequest();
        request.setPath(item.getSavePath());
        request.setEnabled(task.isRunning());
        request.setSize(item.getFileSize());
        request.setOffset(item.getDownloadSize());
        request.setName(item.getFileName());

        return request;
    }

}
