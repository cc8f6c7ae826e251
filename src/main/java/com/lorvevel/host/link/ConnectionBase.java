package com.lorvevel.host.link;

import com.lorvevel.host.device.LinkConfig;
import com.lorvevel.liblogger.LorvevelLogger;

/**
 * The physical link under a LorvevelStateMachine (SppConnection, GattConnection). Calls return 0
 * on success, or a result code; the outcome of open, connect and close arrives later through the
 * connection's listener.
 */
public abstract class ConnectionBase {
    protected LorvevelLogger logger = LorvevelLogger.getInstance();
    /** The same logger under the name SppConnection uses. */
    protected LorvevelLogger log = logger;

    /** Opens the link to the configured device. */
    public abstract int open(LinkConfig config);

    /** Sets up the opened link for data (streams or characteristics). */
    public abstract int connect();

    public abstract int close();

    public abstract void destroy();

    public abstract int write(byte[] data);

    /** Starts watching for the device to become connectable again after a link loss. */
    public abstract void startCheckConnectable();

    public abstract void stopCheckConnectable();
}
