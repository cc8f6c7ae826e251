/*
 * Builds outgoing command frames: a six-byte header followed by the payload. Constructors fix the
 * command byte and 16-bit id, setPayload caches the little-endian length, and encodeWithFlags lays
 * out the bytes; toBytes picks the flag byte from the class-wide legacy switch. Each instance also
 * carries send bookkeeping (state, retry count, index, tag, tx and rx buffers) that senders update
 * and that noneFailed checks across a batch.
 */
package com.lorvevel.packet;

import com.lorvevel.frame.Address;
import com.lorvevel.frame.PacketParser;
import com.lorvevel.util.HexUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * パケットの基底クラス
 *
 * 先頭バイト、コマンド、長さ、ID、データ領域で構成されます。
 *
 */
public class Packet {

    /** The inner packet for the partner, in a relay frame addressed to it (dst null: unaddressed). */
    public static Packet relay(Address dst, Packet inner) {
        // The inner frame is always encoded plain, whatever the legacy setting, and follows two
        // address bytes; the outer six-byte header plus those two puts it at offset 8, where
        // PacketParser.getPayload cuts.
        byte[] innerBytes = inner.encodePlain();
        byte[] payload = new byte[innerBytes.length + 2];
        // With dst null, the two address bytes stay zero from array initialization.
        if (dst != null) {
            payload[0] = dst.low;
            payload[1] = dst.high;
        }
        System.arraycopy(innerBytes, 0, payload, 2, innerBytes.length);
        return new Packet((byte) 0x5A, PacketParser.RELAY_COMMAND_ID, payload);
    }

    /** True when there are packets and none of them was marked NotSend or Error. */
    public static boolean noneFailed(Collection<Packet> packets) {
        // An empty batch counts as failed; Sent and Success both pass.
        if (packets.isEmpty()) {
            return false;
        }
        for (Packet p : packets) {
            if (p.getSendState() == SendState.NotSend || p.getSendState() == SendState.Error) {
                return false;
            }
        }
        return true;
    }

	static boolean legacyFormatMode = false;
	private byte[] lengthBytes = new byte[2];
	private byte[] idBytes = new byte[2];
	private byte flags = 0x10;
	private byte command;
	private byte[] payload;
	private int dataLength;
	private int commandId;
	private SendState sendState = SendState.NotSend;
	private int retryCount;
	private String tag;

	protected byte[] txData = new byte[4];

	protected byte[] rxData = new byte[4];
	protected byte status = (byte)255;
	protected int index = 0;
	public int result = 0;

	/**
	 * The id is split low byte first, so 3586 gives {0x02, 0x0E}.
	 */
	public Packet(byte cmd, int id, byte[] data) {
		this.command = cmd;
		this.commandId = id;
		this.idBytes = new byte[] { (byte)(id & 0xFF), (byte)(id >> 8 & 0xFF) };
		this.setPayload(data);
	}
	
	/**
	 * Only this constructor changes flags from the default 0x10, which toBytes uses in legacy
	 * mode.
	 */
	public Packet(byte flags, byte command, int commandId) {
		this(command, commandId, null);
		this.flags = flags;
	}
	
	public Packet(byte cmd, int id) {
		this(cmd, id, (byte[])null);
	}
	
	/**
	 * Length counts the two id bytes plus the payload, little-endian, so a 10-byte payload gives
	 * 12 as {0x0C, 0x00} and null gives 2; because it is cached, subclasses call this after
	 * filling their data.
	 */
	public void setPayload(byte[] data){
		this.payload = data;
		this.dataLength = idBytes.length;
		if(data != null){
			this.dataLength = idBytes.length + data.length;
			this.payload = data;
		}
		this.lengthBytes[0] = (byte)(this.dataLength & 0xFF);
		this.lengthBytes[1] = (byte)(this.dataLength >> 8 & 0xFF);
    }
	
	public byte[] toBytes(){
        return legacyFormatMode ? encodeWithFlags(flags) : encodePlain();
    }
	
	public byte[] encodePlain(){
        return encodeWithFlags((byte) 0x00);
    }
	
	public byte[] encodeDefault(){
        return encodeWithFlags((byte) 0x00);
    }
	
	/**
	 * The frame is the flag byte OR 0x05, then command, length, id and payload, so StartPacket
	 * encoded plain comes out as 05 5A 02 00 02 0E.
	 */
	public byte[] encodeWithFlags(byte extraFlags) {
		List<Byte> dataList = new ArrayList<Byte>();
        dataList.add((byte) (extraFlags | 0x05));
		dataList.add(this.command);
		dataList.add(lengthBytes[0]);
		dataList.add(lengthBytes[1]);
		dataList.add(idBytes[0]);
		dataList.add(idBytes[1]);
		
		if(this.payload != null){
			for (byte b : this.payload) {
				dataList.add(b);
			}
		}
		
		Byte[] dataObj = dataList.toArray(new Byte[dataList.size()]);
		byte[] data = new byte[dataObj.length];
		for(int i=0; i< data.length; i++){
			data[i] = dataObj[i];
		}
		
		return data;
	}

	public static void setLegacyFormat(boolean on) {
		legacyFormatMode = on;
	}

	public void incrementRetry() {
		this.retryCount++;
	}

	/**
	 * True once incrementRetry has run three times; nothing in this class resets the count.
	 */
	public boolean isRetryLimitReached() {
		return retryCount >= 3;
	}


	public byte[] getTxData() {
		return txData;
	}

	public void setTxData(byte[] txData) {
		this.txData = txData;
	}

	public byte[] getRxData() {
		return rxData;
	}

	public void setRxData(byte[] rxData) {
		this.rxData = rxData;
	}

	public String toHex() {
		return HexUtils.bytesToHex(toBytes());
	}

	public boolean isStartCodeValid() {
		return this.command == (byte) 0x5A;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public SendState getSendState() {
		return sendState;
	}

	public void setSendState(SendState sendState) {
		this.sendState = sendState;
	}

}
