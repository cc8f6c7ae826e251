package com.lorvevel.host.constant;

/**
 * TransportType holds the link transport type. It provides the
 * link type to all other modules.
 */

public enum TransportType  {
	/**
	 * GeneralHost builds an SppConnection for SPP and a GattConnection for GATT. UNKNOWN gets no
	 * connection.
	 */
	SPP,
	GATT,
	UNKNOWN
}
