/*
 * Holds the buffers and locked queues shared by the transport subclasses. Subclasses collect
 * incoming bytes in pending and push results through queueRx and queueTx. Consumers poll with
 * rxCount or txCount, read the head with peekRx or peekTx, and remove it with dropRx or dropTx.
 * Each queue operation locks its own queue and logs any exception instead of throwing it.
 */
package com.lorvevel.host.event;

import com.lorvevel.liblogger.LorvevelLogger;
import com.lorvevel.host.queue.BoundedQueue;

import java.util.ArrayList;

public abstract class TransportBase {
    public enum FramingMode {
        Bypass,
        H4,
        H5,
        Ascii,
        Nmea
    };
    /**
     * Static, so one value is shared by all transport instances; H4Transport overwrites it in its
     * constructor.
     */
    static String tag = "AbstractTransport";

    protected LorvevelLogger logger = LorvevelLogger.getInstance();

    /**
     * Both queues are built with 500; queueRx and queueTx return false, with the data not queued,
     * when add throws.
     */
    protected BoundedQueue<byte[]> rxQueue   = new BoundedQueue<>(500);
    protected BoundedQueue<byte[]> txQueue   = new BoundedQueue<>(500);
    /**
     * Bytes carried between feed calls that have not yet been framed into a packet.
     */
    protected ArrayList<Byte> pending        = new ArrayList<>();

    protected boolean queueRx(byte[] data)
    {
        synchronized (rxQueue)
        {
            try
            {
                rxQueue.add(data);
            } catch (Exception e)
            {
                logger.e(e);
                return false;
            }
        }
        return true;
    }

    public int rxCount()
    {
        synchronized (rxQueue)
        {
            return rxQueue.size();
        }
    }

    /**
     * Reading and removing the head are separate locked calls, so a consumer peeks, handles the
     * array, then calls dropRx; null comes back when get throws.
     */
    public byte[] peekRx()
    {
        byte[] rv;
        synchronized (rxQueue)
        {
            try
            {
                rv = rxQueue.get(0);
            } catch (Exception e)
            {
                logger.e(e);
                return null;
            }
        }
        return rv;
    }

    public void dropRx()
    {
        synchronized (rxQueue)
        {
            try
            {
                rxQueue.remove(0);
            } catch (Exception e)
            {
                logger.e(e);
            }
        }
    }

    public boolean clearPending()
    {
        synchronized (pending)
        {
            try
            {
                pending.clear();
            } catch (Exception e)
            {
                logger.e(e);
                return false;
            }
        }
        return true;
    }

    public boolean clearTx()
    {
        synchronized (txQueue)
        {
            try
            {
                txQueue.clear();
            } catch (Exception e)
            {
                logger.e(e);
                return false;
            }
        }
        return true;
    }

    protected boolean queueTx(byte[] data)
    {
        synchronized (txQueue)
        {
            try
            {
                txQueue.add(data);
            } catch (Exception e)
            {
                logger.e(e);
                return false;
            }
        }
        return true;
    }

    /**
     * In the subclasses shown, feedFixed sends fixed-size chunks to the receive queue, and feed
     * passes or frames data into the transmit queue.
     */
    public abstract boolean feedFixed(byte[] data, int len);
    public abstract boolean feed(byte[] data);

    public int txCount()
    {
        synchronized (txQueue)
        {
            return txQueue.size();
        }
    }

    public byte[] peekTx()
    {
        byte[] rv;
        synchronized (txQueue)
        {
            try
            {
                rv = txQueue.get(0);
            } catch (Exception e)
            {
                logger.e(e);
                return null;
            }
        }
        return rv;
    }

    public void dropTx()
    {
        synchronized (txQueue)
        {
            try
            {
                txQueue.remove(0);
            } catch (Exception e)
            {
                logger.e(e);
            }
        }
    }


}
