/*
 * Drives a BluzDevice through a BluzProtocol transport: public methods send numbered command
 * packets, and replies come back through onPacket, which decodes them into BluzEvents objects for
 * registered listeners. Each setter stores a listener and then sends the query that triggers its
 * reply. Three reply codes are decoded on the thread that delivers the packet; all others are
 * posted to a Handler and decoded there. Playlist, device-info, file, album, single-info, path and
 * folder listeners are cleared after their first reply, while status, track, lyric and custom
 * listeners keep receiving. Codes the handler does not recognise go to both custom listeners.
 */
package bluz;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.actions.ibluz.device.BluzDevice;

import java.util.ArrayList;

public class BluzClient implements BluzCallback.Listener {
    /**
     * A listener that the handler resets to null after one reply is one-shot, so a second answer
     * to the same query is silently ignored until a setter installs a listener again.
     */
    private BluzEvents.FileListListener fileListListener = null;
    private BluzEvents.AlbumListListener albumListListener = null;
    private BluzEvents.PlaylistListener playlistListener = null;
    private BluzEvents.DeviceInfoListener deviceInfoListener = null;
    private BluzEvents.FolderListListener folderListListener = null;
    private BluzEvents.StatusListener statusListener = null;
    private BluzEvents.SingleInfoListener singleInfoListener = null;
    private BluzEvents.PathListener pathListener = null;
    private BluzEvents.TrackListListener trackListListener = null;
    private BluzEvents.TrackInfoListener trackInfoListener = null;
    private BluzEvents.LyricListener lyricListener = null;
    private BluzEvents.SupportFeatureListener customInfoListener = null;

    /**
     * Besides receiving support-feature answers, this listener decides whether supportedFeatures
     * is recorded: the answer's arg0 is stored only while it is non-null.
     */
    private BluzEvents.SupportFeatureListener replyListener = null;
    private BluzProtocol transport = null;

    private BluzEvents.CustomDataListener customDataListener = null;

    /**
     * Stays -1 until a support-feature answer is handled; track-list replies pass it to
     * TrackItem.sizeFor and the TrackItem constructor, so the item stride used for parsing depends
     * on it.
     */
    private int supportedFeatures = -1;

    /**
     * The handler is created last, so a packet bound for the handler that arrives before
     * initHandler runs is logged and dropped by onPacket. Handler() binds to the looper of the
     * constructing thread, so this constructor must run on a thread with a looper, and handler
     * callbacks run on that thread.
     */
    public BluzClient(BluzDevice br) {
        transport = new BluzProtocol(br);
        transport.start();
        transport.setListener(this);
        initHandler();
    }

    /**
     * These overloads fill each argument slot they do not take with Integer.MIN_VALUE and pass
     * null data.
     */
    private void sendCommand(int what) {
        sendPacket(what, Integer.MIN_VALUE, Integer.MIN_VALUE, null);
    }

    private void sendCommand(int what, int arg0) {
        sendPacket(what, arg0, Integer.MIN_VALUE, null);
    }

    private void sendCommand(int what, int arg0, byte[] data) {
        sendPacket(what, arg0, Integer.MIN_VALUE, data);
    }

    private void sendPacket(int what, int arg0, int arg1, byte[] data) {
        transport.send(what, arg0, arg1, data);
    }

    public void requestState() {
        sendCommand(21249, 0);
    }

    /**
     * The listener is stored before the query goes out, so a reply delivered on another thread
     * already finds it set.
     */
    public void setSingleInfoListener(BluzEvents.SingleInfoListener cb) {
        this.singleInfoListener = cb;
        sendCommand(20752);
    }

    public void setStatusListener(BluzEvents.StatusListener cb) {
        this.statusListener = cb;
        sendCommand(20736);
    }

    public void setFileListListener(BluzEvents.FileListListener cb) {
        this.fileListListener = cb;
        sendCommand(20768);
    }

    public void setFolderListListener(BluzEvents.FolderListListener cb) {
        this.folderListListener = cb;
        sendCommand(20739);
    }

    /**
     * Sends no query; this listener only receives codes that fall through to the handler's default
     * branch.
     */
    public void setCustomDataListener(BluzEvents.CustomDataListener cb) {
        this.customDataListener = cb;
    }

    /**
     * The log line names the query that is sent; the answer arrives as code 16642 on the
     * delivering thread, not through the handler.
     */
    public void setSupportFeatureListener(BluzEvents.SupportFeatureListener cb) {
        this.replyListener = cb;
        Log.i("BluzClient", "send QUE_SUPPORT_FEATURE");
        sendCommand(20738);
    }

    public void sendCustomMessage(final BluzEvents.CustomCommand cmd) {
        sendCommand(21248, 0, cmd.toBytes());
    }

    private Handler handler = null;

    /**
     * Hands the bytes to the transport's single-argument send, with no command code or arguments.
     */
    public void sendRaw(byte[] data){
        transport.send(data);
    }

    /**
     * Handles the packets that are not passed to the main thread handler.
     */
    private void dispatchOnWorkerThread(int what, int arg0, int arg1, byte[] data) {
        // Runs on whichever thread the transport calls onPacket from, so the reply and folder
        // listeners are invoked there rather than on the handler's thread.
        switch(what) {
            case 16642: {
                Log.i("BluzClient", "Ans_SUPPORT_FEATURE :" + arg0);
                if (this.replyListener != null) {
                    supportedFeatures = arg0;
                    this.replyListener.onReply(what, arg0, arg1, data);
                }
                break;
            }
            case 16643:
            case 16690: {
                Log.i("BluzClient", "ANS_MUSIC_FOLDER :" + arg0);
                if (folderListListener != null) {
                    ArrayList<BluzEvents.FolderItem> items = new ArrayList<BluzEvents.FolderItem>();
                    // The announced count comes from arg0 here, whereas the handler's list replies
                    // take it from arg1 or arg2.
                    int count = itemCount(arg0, data, BluzEvents.FolderItem.size());
                    for(int i=0; i<count; i++) {
                        BluzEvents.FolderItem item = new BluzEvents.FolderItem(data, i*BluzEvents.FolderItem.size());
                        items.add(item);
                    }
                    folderListListener.onResult(items);
                    folderListListener = null;
                }

                break;
            }
            default: {
                // Reached only if isMainThreadCommand and these cases fall out of step, since
                // onPacket routes exactly these three codes here.
                Log.w("BluzClient", "invalid command in non main thread:" + what);
                break;
            }
        }
    }

    @Override
    public void onPacket(int what, int arg0, int arg1, byte[] data) {
        // The Message carries what, arg0, arg1 and the data array as obj, so handler cases read
        // arg0 as msg.arg1 and arg1 as msg.arg2.
        if(isMainThreadCommand(what)){
            if (handler != null) {
                Message msg = handler.obtainMessage(what, arg0, arg1, data);
                handler.sendMessage(msg);
            } else {
                Log.w("BluzClient", "Handler not ready yet");
            }
        }else{
            Log.i("BluzClient", "notify dealNonMainThread");
            dispatchOnWorkerThread(what, arg0, arg1, data);
        }
    }

    private void initHandler(){
        this.handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                byte[] data = (byte[])msg.obj;

                if(msg.what != 16640)
                    Log.v("BluzClient", "msg what:" + msg.what);

                switch(msg.what) {
                    case 16689: {
                        if (playlistListener != null) {
                            ArrayList<BluzEvents.PlaylistItem> items = new ArrayList<BluzEvents.PlaylistItem>();
                            int count = itemCount(msg.arg1, data, BluzEvents.PlaylistItem.size());
                            for (int i = 0; i < count; i++) {
                                BluzEvents.PlaylistItem item = new BluzEvents.PlaylistItem(data, i * BluzEvents.PlaylistItem.size());
                                items.add(item);
                            }
                            playlistListener.onResult(items);
                            playlistListener = null;
                        }
                        break;
                    }
                    case 16691: {
                        if (deviceInfoListener != null) {
                            BluzEvents.DeviceInfo res = new BluzEvents.DeviceInfo(data, 0);
                            deviceInfoListener.onResult(res);
                            deviceInfoListener = null;
                        }
                        break;
                    }

                    case 16672: {
                        if (fileListListener != null) {
                            final int totalSize = data.length;
                            ArrayList<BluzEvents.FileItem> files = new ArrayList<BluzEvents.FileItem>();
                            // These lists ignore any announced count and take every whole item
                            // that fits: for 100 bytes and a 48-byte item, offsets 0 and 48 pass
                            // (48 and 96 are at most 100), offset 96 fails, giving two items and
                            // dropping the 4 trailing bytes.
                            for (int off = 0; off + BluzEvents.FileItem.size() <= totalSize; off += BluzEvents.FileItem.size()) {
                                BluzEvents.FileItem item = new BluzEvents.FileItem(data, off);
                                files.add(item);
                            }
                            fileListListener.onResult(files);
                            fileListListener = null;
                        }

                        break;
                    }

                    case 16688: {
                        if (albumListListener != null) {
                            ArrayList<BluzEvents.AlbumItem> albums = new ArrayList<BluzEvents.AlbumItem>();
                            for (int off = 0; off + BluzEvents.AlbumItem.size() <= data.length; off += BluzEvents.AlbumItem.size()) {
                                BluzEvents.AlbumItem item = new BluzEvents.AlbumItem(data, off);
                                albums.add(item);
                            }
                            albumListListener.onResult(albums);
                            albumListListener = null;
                        }
                        break;
                    }

                    case 16640: {
                        if (statusListener != null) {
                            // The header always sits at offset 0; an entry is parsed only when
                            // bytes remain after it, so at most one of the five entry variables is
                            // non-null.
                            BluzEvents.StatusHeader st = new BluzEvents.StatusHeader(data, 0);
                            BluzEvents.StatusEntryOther stother = null;
                            BluzEvents.StatusEntry3  st3 = null;
                            BluzEvents.StatusEntry4  st4 = null;
                            BluzEvents.StatusEntry5  st5 = null;
                            BluzEvents.StatusEntry13 st13 = null;
                            // the entry, if any, follows the header and depends on its type
                            if (data.length > BluzEvents.StatusHeader.size()) {
                                int off = BluzEvents.StatusHeader.size();
                                switch (st.type) {
                                    case 3: {
                                        st3 = new BluzEvents.StatusEntry3(data, off);
                                        break;
                                    }
                                    case 4: {
                                        st4 = new BluzEvents.StatusEntry4(data, off);
                                        break;
                                    }
                                    case 5: {
                                        st5 = new BluzEvents.StatusEntry5(data, off);
                                        break;
                                    }
                                    // Types 13 and 21 share one entry layout; every type without
                                    // its own case falls back to StatusEntryOther.
                                    case 13: case 21: {
                                        st13 = new BluzEvents.StatusEntry13(data, off);
                                        break;
                                    }
                                    default: {
                                        stother = new BluzEvents.StatusEntryOther(data, off);
                                        break;
                                    }
                                }
                            }
                            // The entries are passed in the order other, 4, 3, 13, 5, which
                            // differs from the order they are declared above.
                            statusListener.onStatus(st, stother, st4, st3, st13, st5);
                        }
                        break;
                    }

                    case 16656: {
                        if (singleInfoListener != null) {
                            BluzEvents.SingleInfo sg = new BluzEvents.SingleInfo(data, 0);
                            singleInfoListener.onResult(sg);
                            singleInfoListener = null;
                        }
                        break;
                    }

                    case 16657: {
                        if (pathListener != null) {
                            pathListener.onResult(msg.arg1, data);
                            pathListener = null;
                        }

                        break;
                    }

                    case 16658: {
                        if (trackListListener != null) {
                            ArrayList<BluzEvents.TrackItem> items = new ArrayList<BluzEvents.TrackItem>();
                            // The same stride from sizeFor is used for both the count and each
                            // offset, so a change to supportedFeatures between replies changes how
                            // the bytes are split.
                            int count = itemCount(msg.arg1, data, BluzEvents.TrackItem.sizeFor(supportedFeatures));
                            for (int i = 0; i < count; i++) {
                                BluzEvents.TrackItem item = new BluzEvents.TrackItem(data,
                                        i * BluzEvents.TrackItem.sizeFor(supportedFeatures),
                                        supportedFeatures);
                                items.add(item);
                            }
                            // Unlike the lists above, the track-list listener is not cleared and
                            // receives every later track-list reply.
                            trackListListener.onResult(items);
                        }
                        break;
                    }

                    case 16659: {
                        if (trackInfoListener != null) {
                            BluzEvents.TrackInfo info = new BluzEvents.TrackInfo(msg.arg1, data);
                            trackInfoListener.onResult(info);
                        }

                        break;
                    }

                    case 16660: {
                        if (lyricListener != null) {
                            // The lyric count is read from msg.arg2, the packet's arg1, not from
                            // msg.arg1 as in the other counted lists.
                            int num = itemCount(msg.arg2, data, BluzEvents.LyricItem.size());
                            ArrayList<BluzEvents.LyricItem> items = new ArrayList<BluzEvents.LyricItem>();
                            for (int i = 0; i < num; ++i) {
                                BluzEvents.LyricItem item = new BluzEvents.LyricItem(data, i * BluzEvents.LyricItem.size());
                                items.add(item);
                            }
                            lyricListener.onResult(items);
                        }
                        break;
                    }

                    // Any unrecognised code reaches both listeners in turn, each getting the raw
                    // what, args and data; the second wraps them through
                    // BluzCustomMessage.Factory.create.
                    default: {
                        if (customInfoListener != null) {
                            Log.i("BluzClient", "OnCustomInfoListener");
                            customInfoListener.onReply(msg.what, msg.arg1, msg.arg2, (byte[]) msg.obj);
                        }

                        if (customDataListener != null) {
                            Log.v("BluzClient", "handle custom data" + msg.what);
                            customDataListener.onCustomMessage(BluzCustomMessage.Factory.create(msg.what, msg.arg1, msg.arg2, (byte[]) msg.obj));
                        }
                        break;
                    }
                }
            }
        };
    }

    /**
     * Support-feature and music-folder answers are handled without the main thread handler.
     */
    private boolean isMainThreadCommand(int what){
        // Must list exactly the codes that dispatchOnWorkerThread handles; a code added there but
        // not here would instead reach the handler's default branch.
        return what != 16643 && what != 16690 && what != 16642;
    }

    /**
     * Number of items of the given size that the packet announces and its data actually holds.
     */
    private static int itemCount(int count, byte[] data, int itemSize) {
        // With null data no items are read, whatever count is announced.
        if (data == null) {
            return 0;
        }
        if (itemSize <= 0) {
            // A non-positive size cannot divide the data length, so the announced count is
            // returned unchecked.
            return count;
        }
        // Clamps to whole items present: count 10 with 250 bytes of 32-byte items gives 250 / 32 =
        // 7, so 7 items are parsed.
        return Math.min(count, data.length / itemSize);
    }
}
