/*
 * Builds and parses framed byte commands with a 9-byte header: a flag byte, a zero byte, a 16-bit
 * command, a 16-bit payload length, a 16-bit sequence number and an XOR checksum of the first
 * eight bytes. composeCmd stamps each frame with a sequence counter held on the lazily created
 * shared instance, so callers that share that instance get consecutive numbers. On the receive
 * side, check validates the length and checksum, and getData strips the header. Frames whose first
 * byte is 0x39 skip validation, and getData removes only their first byte.
 */
package com.draritra.n2.n2_ble.bluetooth.utility;

import android.util.Log;

import com.priderio.common.HexUtils2;

import java.util.Arrays;

public class CmdHandler {
	private static CmdHandler instance = null;
	public static CmdHandler getInstance() {
		if(instance == null) {
			instance = new CmdHandler();
		}

		return instance;
	}

	/**
	 * Each composeCmd call uses the current value and then increments it. Above 65535 the byte
	 * casts drop the high bits, so the number wraps in the frame.
	 */
	private int sequence = 0;

	public byte[] composeAACmd() {
		// Declares a payload length of 1, and the trailing byte is that payload. This matches
		// check's rule that the length equals the frame size minus 9 (10 - 9 = 1).
		return composeCmd(0x39,0x01,0xAA);
	}


	public byte[] composeBBCmd(){
		return composeCmd(0x39,0x01,0xBB);
	}

	public byte[] composeCCCmd(){
		return composeCmd(0x39,0x01,0xCC);
	}


	public byte[] composeCmd(int command, int dataLen, int end) {
		byte[] cmd = new byte[10];
		cmd[0] = (byte)0x11;
		cmd[1] = 0x00;
		// Splits the value big-endian. For example, command 0x39 gives 0x00 then 0x39, and
		// sequence 300 gives 1 then 44.
		cmd[2] = (byte)(command / 256);
		cmd[3] = (byte)(command % 256);
		cmd[4] = (byte)(dataLen / 256);
		cmd[5] = (byte)(dataLen % 256);
		cmd[6] = (byte)(sequence / 256);
		cmd[7] = (byte)(sequence % 256);
		// The int XOR may be sign-extended, but the byte cast keeps only the low eight bits, which
		// is the same value check() recomputes.
		int xor = cmd[0] ^ cmd[1] ^ cmd[2] ^ cmd[3] ^ cmd[4] ^ cmd[5] ^ cmd[6] ^ cmd[7];
		cmd[8] = (byte)xor;
		cmd[9] = (byte)end;
		sequence++;
		return cmd;
	}


	public boolean check(byte[] data) {
		try {
			Log.d("xjp", "check cmd "+HexUtils2.toHexString(data));
			// A 0x39 first byte is accepted before any length or checksum test.
			if(isMusicListData(data))return true;
			// The payload must exactly fill the declared length. For example, a 12-byte frame
			// needs the length field to be 3.
			if (data != null && data.length >= 9) {
				long dataLen = (data[4] & 0xff) * 256 + (data[5] & 0xff);
				Log.d("xjp", "len = " + dataLen);
				if (dataLen != data.length - 9) {
					return false;
				}

				int xor = data[0] ^ data[1] ^ data[2] ^ data[3] ^
						data[4] ^ data[5] ^ data[6] ^ data[7];
				byte chk = (byte) xor;
				Log.d("xjp", "checksum = " + chk);
				return chk == data[8];
			}
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}

		return false;
	}

	public static boolean isMusicListData(byte[] data){
		if(data!=null&&data.length>0){
			int cmd = data[0]&0xff;
			if(cmd==0x39)return true;
		}
		return false;
	}


	public static byte[] getData(byte[] data) {
		try {
			byte[] dataBuffer = null;
			if(isMusicListData(data)){
				// A null or too-short array throws inside the try, so the method returns null.
				dataBuffer = new byte[data.length-1];
				System.arraycopy(data,1,dataBuffer,0,data.length-1);
			}else {
				dataBuffer = new byte[data.length - 9];
				System.arraycopy(data, 9, dataBuffer, 0, data.length - 9);
			}
			return dataBuffer;
		}
		catch(Exception ex){
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Throws on a null array, while link returns null instead.
	 */
	public static byte[] concat(byte[] a,byte[] b){
		byte[] c= Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, c, a.length, b.length);
		return c;
	}

	public static byte[] getDataAfterHeader(byte[] data) {
		try {
			byte[] dataBuffer = new byte[data.length - 9];
			System.arraycopy(data, 9, dataBuffer, 0, data.length - 9);
			return dataBuffer;
		}
		catch(Exception ex){
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Gives the same result as concat, but a null argument makes it return null.
	 */
	public byte[] link(byte[] packet1, byte[] packet2) {
		try {
			int lenBuffer = packet1.length + packet2.length;
			byte[] dataBuffer = new byte[lenBuffer];

			for (int i = 0; i < lenBuffer; i++) {
				if (i < packet1.length) {

					dataBuffer[i] = packet1[i];
				} else {
					dataBuffer[i] = packet2[i - packet1.length];
				}
			}
			return dataBuffer;
		}
		catch(Exception ex){
			ex.printStackTrace();
			return null;
		}
	}

	public static boolean isHeader(byte[] data1) {
		if (data1 != null && data1.length >= 9) {
			// Checks for a first byte of 0x01, not the 0x11 flag that composeCmd writes.
			if ((data1[0] & 0xff) == 0x01 && (data1[1] & 0xff) == 0x00) {
				return true;
			}
			else {
				return false;
			}
		}
		else {
			return false;
		}
	}

	public static long getCommand(byte[] data1) {
		if (data1 != null && data1.length > 8) {
			// Reads bytes 2-3 big-endian and returns 0 for arrays of 8 bytes or fewer.
			return (data1[2] & 0xff) * 256 + (data1[3] & 0xff);
		}
		else {
			return 0;
		}
	}

	public static long getDataLength(byte[] data1) {
		if (data1 != null && data1.length > 8) {
			return (data1[4] & 0xff) * 256 + (data1[5] & 0xff);
		} else {
			return 0;
		}
	}

	public static boolean isCompletion(byte[] data) {
		if (data != null && data.length >= 9) {
			long dataLen = (data[4] & 0xff) * 256 + (data[5] & 0xff);
			// Uses at least, not exactly, so trailing extra bytes still count as complete, unlike
			// check.
			return dataLen <= data.length - 9;
		}
		else {
			return false;
		}

	}

	public static final int HEADER_LEN_IN_BYTE = 2;

	public static final int FLAG_BYTE = 0x11;

	public static final int PORT_BYTE = 0x00;
}
