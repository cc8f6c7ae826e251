package com.lorvevel.host.link;

// External Listener interface
// Sequence of status changed:
// onHostConnected ---> onHostInitialized
//    |                      |
// onHostError             onHostDisconnected
public interface HostConnectionListener {

	// Inform able to communicate with the device
	void onHostConnected();

	// Inform the handshake with the device is done
	void onHostInitialized();

	// Inform unable to communicate with the device, reopen is required
	void onHostWaitingConnectable();

	/**
	 * Sent after pending scheduled sends are cleared and before the RX thread stops.
	 */
	void onHostDisconnected();

	// Inform error
	void onHostError(int errorCode);
}
