/*
 * Connects to a classic Bluetooth device over an RFCOMM serial-port socket and sends a file to it
 * in chunks, each step driven by the device's replies. connect() opens the socket and starts
 * ConnectedThread, which sends AA 40, reads replies and answers each one by its opcode byte. AA 40
 * replies load the file and its length, AA 41/42 replies ask for a chunk at an offset, and
 * completion or errors go out as status codes through the callback. Each tracked write posts a
 * delayed Handler message with id MSG_WRITE_OUT_WHAT, and every reply removes it.
 * retransmissionWrite resends the last frame, stopWrite/nextWrite pause and resume sending, and
 * the fields holding the connection and transfer state are shared by both classes.
 */
package com.draritra.n2.n2_ble.bluetooth.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.priderio.common.Logger2;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * This is a utility class to connect bt classic device
 */
public class ESD6001BUtil {
	public static String TAG = "ESD6001BUtil";
	private String mAddresss;
	private Context mCtx;
	private Handler mHandler ;
	
	private BluetoothAdapter mBluetoothAdapter = null;
	private BluetoothSocket mbsSocket = null;
	private InputStream mInStream     = null;
	private OutputStream mOutStream   = null;
	private ConnectedThread mConnectedThread;
	private BluetoothManager mBluetoothManager;


	private ESD6001BCallback callBack;
	
	private boolean mIsConnected = false;
	public ESD6001BUtil(Context ctx, Handler handler, String filepath, ESD6001BCallback callback, int index) {
		// The index becomes the what-code of the 60 s timeout message that each tracked write
		// posts and each reply removes.
		MSG_WRITE_OUT_WHAT = index;
		filePath = filepath;
		mCtx = ctx;
		mHandler = handler;
		callBack = callback;
		if (mBluetoothManager == null) {
			mBluetoothManager = (BluetoothManager) ctx.getSystemService(Context.BLUETOOTH_SERVICE);
			if (mBluetoothManager == null) {
				Logger2.warn(TAG, "Unable to initialize BluetoothManager.");
			}
		}
		mBluetoothAdapter = mBluetoothManager.getAdapter();
		if (mBluetoothAdapter == null) {
			Logger2.warn(TAG, "Unable to obtain a BluetoothAdapter.");
		}
	}

	public void setAddress(String address) {
		mAddresss = address;
	}

	public String getAddress() {
		return mAddresss;
	}

	/**
	 * Returns false and reports status 88 when the adapter is off or the socket cannot connect; on
	 * success it starts a fresh reader thread and returns true.
	 */
	public boolean connect() {
		Logger2.traceTagged(TAG, "createConn" + mAddresss);
		if (!mBluetoothAdapter.isEnabled()) {
			Logger2.warn(TAG, "isEnabled");
			notifyOtaStatus(OtaConstants.ESD6001B_exceptionState);
			return false;
		}
		// Dropping an existing link first stops its reader thread and closes its streams before
		// the fields are replaced.
		if (mIsConnected) {
			disconnect();
		}
		try {
			BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mAddresss);
			// createRfcomm returns null if the socket cannot be created; connect() on it then
			// throws a NullPointerException, which the generic catch below reports as status 88.
			mbsSocket = createRfcomm(device);
			mbsSocket.connect();
			mOutStream = mbsSocket.getOutputStream();
			mInStream = mbsSocket.getInputStream();
			mIsConnected = true;
			Log.d(TAG, "mIsConnectOK true");
			// mIsConnected is set before the thread starts because write() drops every frame while
			// it is false.
			startConnectedThread();
		} catch (IOException e) {
			notifyOtaStatus(OtaConstants.ESD6001B_exceptionState);
			Log.d(TAG, "createConn, exception:" + e.getMessage());
			if (mbsSocket != null) {
				try {
					mbsSocket.close();
				} catch (IOException closeEx) {
					Log.d(TAG, "createConn, close exception:" + closeEx.getMessage());
				}
			}
			disconnect();
			return false;
		} catch (Exception e) {
			Logger2.warn(TAG, "var4");
			notifyOtaStatus(OtaConstants.ESD6001B_exceptionState);
			return false;
		}
		return true;
	}

	/**
	 * Stops the reader thread before closing the streams and socket, so the read that fails on
	 * close finds mmIsRunning false and logs it as user-initiated. On a normal close the stream
	 * fields keep their old references.
	 */
	public void disconnect() {
		if (mIsConnected) {
			try {
				stopConnectedThread();
				if (mInStream != null) {
					mInStream.close();
				}
				if (mOutStream != null) {
					mOutStream.close();
				}
				if (mbsSocket != null) {
					mbsSocket.close();
				}
				mIsConnected = false;
				Log.d(TAG, "mIsConnectOK false, normal");
			} catch (IOException e) {
				// If any close throws, the rest are skipped, but the references are cleared and
				// the state is still marked disconnected.
				mInStream = null;
				mOutStream = null;
				mbsSocket = null;
				mIsConnected = false;
				Log.d(TAG, "mIsConnectOK false, exception");
			}
		}
	}

	public boolean getConnectState() {
		return mIsConnected;
	}

	public void notifyConnected() {
		if (callBack != null) {
			callBack.notifyConnected(mAddresss);
		}
	}

	public void notifyDisconnected() {
		if (callBack != null) {
			callBack.notifyDisconnected(mAddresss);
		}
	}

	public void notifyOtaStatus(int status) {
		if (callBack != null) {
			callBack.notifyOtaStatus(mAddresss, status);
		}
	}

	public void notifyUdfPro(int pro) {
		if (callBack != null) {
			callBack.notifyUdfPro(mAddresss, pro);
		}
	}

	/**
	 * Uses the standard Serial Port Profile service UUID.
	 */
	private BluetoothSocket createRfcomm(BluetoothDevice btyDevice) {
//		SPP 00001101-0000-1000-8000-00805F9B34FB
		try {
			return btyDevice.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Holds the transfer state for one connection: the whole file in memory, its length and the
	 * offset the device last asked for. A new thread starts with empty state, so the file is
	 * loaded again.
	 */
	private class ConnectedThread extends Thread {

		private boolean mmIsRunning = false;
		private final Context mCtx;
		/**
		 * Filled once on the first AA 40 reply; because fileLength is then non-zero, later AA 40
		 * replies reuse it.
		 */
		private byte[] fileData = null;
		private int fileLength;
		private int sendLength;
		private FileInputStream inputStream;
		public ConnectedThread(Context ctx) {
			mCtx = ctx;
			mmIsRunning = true;
		}

		/**
		 * Waits 1 s after reporting the connection, then sends AA 40. Each read of up to 128 bytes
		 * is handed to read() as one frame.
		 */
		public void run() {
			Log.d(TAG, "ConnectedThread running");
			notifyConnected();
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			write(new byte[]{(byte) 0xAA, ( byte) 0x40});
			byte[] buffer = new byte[128];
			int readLen = -1;

			while (mmIsRunning) {
				try {
					readLen = mInStream.read(buffer);
					if (readLen > 0) {
						byte[] array = new byte[readLen];
						System.arraycopy(buffer, 0, array, 0, readLen);
						read(array);
					}
				}
				catch (IOException e) {
					// mmIsRunning is false only when disconnect or cancel stopped the thread, so
					// disconnect is not called a second time.
					if (mmIsRunning) {
						Log.d(TAG, "ConnectedT io exec: " + e.getMessage());
						disconnect();
					} else {
						Log.d(TAG, "ConnectedT io exec: " + e.getMessage() + "--by user");
					}
					// retransmissionByte is cleared only when the transfer completes, so a
					// non-null value means the link dropped mid-transfer.
					if (retransmissionByte != null) {
						notifyOtaStatus(OtaConstants.ESD6001B_exceptionState);
					}
					notifyDisconnected();
					break;
				}  catch (IndexOutOfBoundsException e){
					notifyOtaStatus(OtaConstants.ESD6001B_exceptionState);
					Log.d(TAG, "Connected thread ioobe");
				}
				 catch (Exception e) {
					notifyOtaStatus(OtaConstants.ESD6001B_exceptionState);
					Log.d(TAG, "Connected thread Except: " + e.getMessage());
				}
			}
		}
		/**
		 * Any reply cancels the pending timeout and resets the retry count. Frames must start with
		 * AA, byte 1 is the opcode and byte 3 usually a sub-status.
		 */
		public void read(byte []buff) {
			mHandler.removeMessages(MSG_WRITE_OUT_WHAT);
			outIndex = 0;
			Logger2.warn("read",toHexString(buff));
			byte[] cmd;
			if ((buff[0] & 0xff) == 0xAA) {
				switch (buff[1] & 0xff) {
					// Info reply: it needs at least 25 bytes, otherwise the
					// IndexOutOfBoundsException is caught in run. After 1 s it answers with AA 40.
					case 0x00: {
						int value = buff[4] & 0xff;
						int connectValue = buff[5] & 0xff;
						int addres01 = buff[6] & 0xff;
						int addres02 = buff[7] & 0xff;
						int addres03 = buff[8] & 0xff;
						String firstSpell = copyString(Integer.toHexString(buff[9] & 0xff));
						String secondSpell = copyString(Integer.toHexString(buff [10] & 0xff));
						String thirdSpell = copyString(Integer.toHexString(buff[11] & 0xff));
						String fourthSpell = copyString(Integer.toHexString(buff[12] & 0xff));
						String fifthSpell = copyString(Integer.toHexString(buff[13] & 0xff));
						String sixthSpell = copyString(Integer.toHexString(buff[14] & 0xff));
						int pid = buff[15] & 0xff;
						int softwareVersion04 = buff[16] & 0xff;
						int softwareVersion05 = buff[17] & 0xff;
						int boartVerison = buff[18] & 0xff;
						String boartVerisonFirst = copyString(Integer.toHexString(buff[19] & 0xff));
						String boartVerisonSecond = copyString(Integer.toHexString(buff[20] & 0xff));
						String boartVerisonThird = copyString(Integer.toHexString(buff[21] & 0xff));
						String boartVerisonFourth = copyString(Integer.toHexString(buff[22] & 0xff));
						String boartVerisonFifth = copyString(Integer.toHexString(buff[23] & 0xff));
						String boartVerisonSixth = copyString(Integer.toHexString(buff[24] & 0xff));
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						cmd = new byte[] { (byte) 0xAA, (byte) 0x40};
						write(cmd);
						break;
					}
					// Reports status 0 and loads the file once. Byte 3 chooses the answer: 0 sends
					// AA 41 00 03 and the length as 3 big-endian bytes (70000 becomes 01 11 70), 2
					// treats the frame as a chunk request, and any other value sends AA 43.
					case 0x40: {
						notifyOtaStatus(0);
						if (inputStream == null) {
							try {
								inputStream = new FileInputStream(filePath);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						sendLength = 0;
						if (fileLength == 0) {
							try {
								// available() is taken as the file size and the file is read with
								// a single read call.
								fileLength = inputStream.available();
								fileData = new byte[fileLength];
								inputStream.read(fileData, 0, fileLength);
								Logger2.warn("cmd","length:"+fileLength);
							} catch (IOException e) {
								e.printStackTrace();
							} finally {
								try {
									if (inputStream != null) {
										inputStream.close();
									}
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
						if (fileLength != 0) {
							if (buff[3] == 0) {
								Logger2.warn("cmd","write"+fileLength);
								byte[] fileLengthData = dataWithLong(fileLength, 3);
								cmd = new byte[]{(byte) 0xAA,
										( byte) 0x41, (byte) 0x00,
										(byte) 0x03 , (byte) (fileLengthData[0] & 0xFF),
										( byte) (fileLengthData[1] & 0xFF), (byte) (fileLengthData[2] & 0xFF)
								};
								write(cmd);
							} else if (buff[3] == 2) {
								send41Cmd(buff);
							}else {
								cmd = new byte[]{(byte) 0xAA,
										( byte) 0x43};
								write(cmd);
							}
						}
						break;
					}
					// Sub-status 01: bytes 4-5 give the chunk size and bytes 6-8 the offset. For
					// example, fileLength 1000, offset 900 and size 256 clip to 100 bytes, report
					// progress 90 and send AA 42 00 64 followed by bytes 900..999. An offset equal
					// to fileLength means done, so status 4 is reported.
					case 0x41: {
						int length = 0;
						switch (buff[3] & 0xff) {
							case 0x01: {
								notifyOtaStatus(1);
								length = LongToInt(new byte[]{buff[4], buff[5]});
								sendLength = LongWithdata(new byte[]{buff[6], buff[7], buff[8]});
								if (fileLength != sendLength) {
									if (fileLength - sendLength < length) {
										length = fileLength - sendLength;
									}
									int result = sendLength * 100/fileLength;
									notifyUdfPro(result);
									byte[] test = dataWithLong(length, 2);
									cmd = new byte[4+ length];
									cmd[0] = (byte) 0xAA;
									cmd[1] = (byte) 0x42;
									cmd[2] = (byte) test[0];
									cmd[3] = (byte) test[1];
									System.arraycopy(fileData,sendLength,cmd,4,length);
									write(cmd);
								}
								else {
									retransmissionByte = null;
									writeByte = null;
									notifyOtaStatus(4);
								}
								break;
							}
							case 0xff: {
								Logger2.warn("88", toHexString(buff));
								notifyOtaStatus(OtaConstants.ESD6001B_exceptionState);
								break;
							}
						}
						break;
					}
					// Same chunk handling as 0x41 but reports status 2. Sub-status 03 means
					// finished (status 4), and ff answers with AA 43.
					case 0x42: {
						int length = 0;
						switch (buff[3] & 0xff) {
							case 0x02: {
								notifyOtaStatus(2);
								length = LongToInt(new byte[]{buff[4], buff[5]});
								sendLength = LongWithdata(new byte[]{buff[6], buff[7], buff[8]});
								if (fileLength != sendLength) {
									if (fileLength - sendLength < length) {
										length = fileLength - sendLength;
									}
									int result = sendLength * 100 / fileLength;
									notifyUdfPro(result);
									byte[] test = dataWithLong(length, 2);
									cmd = new byte[4+ length];
									cmd[0] = (byte) 0xAA;
									cmd[1] = (byte) 0x42;
									cmd[2] = (byte) test[0];
									cmd[3] = (byte) test[1];
									System.arraycopy(fileData,sendLength,cmd,4,length);
									write(cmd);
								}
								break;
							}
							case 0x03: {
								retransmissionByte = null;
								writeByte = null;
								notifyOtaStatus(4);
								break;
							}
							case 0xff: {
								Logger2.warn("88", toHexString(buff));
								cmd = new byte[]{(byte) 0xAA,
										( byte) 0x43};
								write(cmd);
								break;
							}
						}
						break;
					}
					case 0x43: {
						// Status byte is read but not acted on
						byte status = buff[3];
						break;
					}
					case 0x44: {
						// Status byte is read but not acted on
						byte status = buff[3];
						break;
					}
				}
			}
		}

		/**
		 * Sends AA 43; the outer retransmissionWrite sends it once the retry limit is reached.
		 */
		public void WriteInit() {
			byte[] cmd = new byte[]{(byte) 0xAA,
					( byte) 0x43};
			write(cmd);
		}

		/**
		 * Pads a one-digit hex string and uppercases it, e.g. "a" becomes "0A".
		 */
		public String copyString(String str) {
			if(str.length() == 1) {
				str = "0" + str;
			}
			return str.toUpperCase();
		}

		/**
		 * Lowercase hex with two characters per byte; null gives an empty string.
		 */
		public String toHexString( byte[] results){
			if(results == null){
				return "";
			}
			StringBuilder sb = new StringBuilder( results.length * 2);
			for(byte result : results){
				sb.append(HEX_DIGITS[(result & 0xf0 ) >>> 4 ]);
				sb.append(HEX_DIGITS[result & 0x0f]);
			}
			return sb.toString();
		}
		private final char[] HEX_DIGITS = { '0' , '1' , '2' , '3' , '4' , '5' , '6' , '7' , '8' , '9' , 'a' , 'b' , 'c' , 'd' , 'e' , 'f' };
		/**
		 * Same chunk reply as opcode 0x41 sub-status 01, reached from an AA 40 reply whose byte 3
		 * is 2.
		 */
		public void send41Cmd(byte []buff) {
			notifyOtaStatus(1);
			int length = LongToInt(new byte[]{buff[4], buff[5]});
			sendLength = LongWithdata(new byte[]{buff[6], buff[7], buff[8]});
			if (fileLength != sendLength) {
				if (fileLength - sendLength < length) {
					length = fileLength - sendLength;
				}
				int result = sendLength * 100/fileLength;
				notifyUdfPro(result);
				byte[] test = dataWithLong(length, 2);
				byte[] cmd = new byte[4+ length];
				cmd[0] = (byte) 0xAA;
				cmd[1] = (byte) 0x42;
				cmd[2] = (byte) test[0];
				cmd[3] = (byte) test[1];
				System.arraycopy(fileData,sendLength,cmd,4,length);
				write(cmd);
			}
		}

		/**
		 * The frame held back while sending is paused; nextWrite sends it.
		 */
		public byte[] writeByte;
		/**
		 * Set false by stopWrite, which makes write() hold frames back instead of sending them.
		 */
		public boolean isNextWirte = true;
		public void nextWrite(){
			if (writeByte != null) {
				write(writeByte);
			}
		}

		/**
		 * Sleeps 1 s on the caller's thread, then sends AA 44 through the overload that posts no
		 * timeout and records no retransmission frame.
		 */
		public void updateWrite(){
			try {
				sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			byte[] bytes= new byte[] {(byte) 0xAA, 0x44};
			write(true, bytes);
		}

		/**
		 * The last frame given to write(), even one held back; it is cleared when the transfer
		 * completes.
		 */
		public byte[] retransmissionByte;
		public void retransmissionWrite(){
			if (retransmissionByte != null) {
				write(retransmissionByte);
			}
		}
		private int pro = 0;
		/**
		 * Records the frame for retransmission, then either holds it back while paused or posts
		 * the 60 s timeout and sends it. Returns false when not connected, paused, or on an IO
		 * error, which also disconnects.
		 */
		public boolean write(byte[] tx) {
			if (mIsConnected) {
				retransmissionByte = tx;
				if (!isNextWirte) {
					writeByte = retransmissionByte;
					return false;
				}
				try {
					mHandler.sendEmptyMessageDelayed(MSG_WRITE_OUT_WHAT, 60000);
					mOutStream.write(tx);
					mOutStream.flush();
					Logger2.warn(TAG, mAddresss + ":" + toHexString(tx));
					return true;
				} catch (IOException e) {
					disconnect();
				}
			}
			return false;
		}

		/**
		 * Sends without pausing, without the timeout message and without recording a
		 * retransmission frame.
		 */
		public boolean write(boolean isFirst, byte[] tx) {
			if (mIsConnected) {
				try {
					mOutStream.write(tx);
					mOutStream.flush();
					Logger2.warn(TAG, mAddresss + ";" + toHexString(tx));
					return true;
				} catch (IOException e) {
					disconnect();
				}
			}
			return false;
		}
		/**
		 * 3-byte big-endian value, e.g. 01 11 70 gives 70000.
		 */
		public int LongWithdata(byte[] data) {
			return ((data[0]&0xff) * 256 * 256) + ((data[1]&0xff) * 256) + (data[2]&0xff);
		}
		/**
		 * 2-byte big-endian value, e.g. 01 00 gives 256.
		 */
		public int LongToInt(byte[] data) {
			return ((data[0]&0xff) * 256) + (data[1]&0xff);
		}

		/**
		 * Writes the low `length` bytes big-endian and drops higher bytes, e.g. (100, 2) gives 00
		 * 64.
		 */
		public byte[] dataWithLong(long data, int length) {
			byte[] n = new byte[length];
			for (int i = 0; i < length; i++) {
				int offset = (length - 1 - i) * 8;
				n[i] = (byte) ((data >>> offset) & 0xFF);
			}
			return n;
		}

		/**
		 * Only clears the flag; a read already in progress returns only when data arrives or the
		 * socket closes.
		 */
		public void cancel() {
			mmIsRunning = false;
			Logger2.traceTagged(TAG, "ConnectedThread cancel");
		}
	}

	/**
	 * Any previous thread is flagged to stop and interrupted before being replaced.
	 */
	private void startConnectedThread() {
		if( mConnectedThread!= null)
		{
			mConnectedThread.mmIsRunning = false;
			mConnectedThread.interrupt();
			mConnectedThread = null;
		}
		mConnectedThread = new ConnectedThread(mCtx);
		mConnectedThread.start();
	}

	private void stopConnectedThread() {
		if( mConnectedThread!= null)
		{
			mConnectedThread.mmIsRunning = false;
			mConnectedThread.interrupt();
			mConnectedThread = null;
		}
	}

	/**
	 * Pauses sending and removes the pending timeout message.
	 */
	public void stopWrite() {
		if (mConnectedThread != null) {
			mConnectedThread.isNextWirte = false;
			mHandler.removeMessages(MSG_WRITE_OUT_WHAT);
		}
	}
	public void updateWrite() {
		if (mConnectedThread != null) {
			mConnectedThread.updateWrite();
		}
	}
	/**
	 * Resumes sending and sends the held-back frame, if there is one.
	 */
	public void nextWrite() {
		if (mConnectedThread != null) {
			mConnectedThread.isNextWirte = true;
			mConnectedThread.nextWrite();
		}
	}

	/**
	 * Retry counter; every reply in read() resets it to 0.
	 */
	private int outIndex = 0;
	/**
	 * Calls 1-4 resend the last frame (outIndex rises to 4) with sending forced on. From the fifth
	 * call on, outIndex 4 > 3, so AA 43 is sent and status 88 reported; outIndex stays above 3
	 * until a reply resets it.
	 */
	public void retransmissionWrite() {
		if (outIndex > 3) {
			if (mConnectedThread != null) {
				mConnectedThread.WriteInit();// Too many retries: send AA 43 to end the transfer
			}
			notifyOtaStatus(OtaConstants.ESD6001B_exceptionState);
		} else {
			outIndex++;
			if (mConnectedThread != null) {
				mConnectedThread.isNextWirte = true;
				mConnectedThread.retransmissionWrite();
			}
		}
	}


	/**
	 * Opened when the first AA 40 reply arrives.
	 */
	private String filePath = "";
	private int outAA06 = 0;
	public int MSG_WRITE_OUT_WHAT = 0;

}
