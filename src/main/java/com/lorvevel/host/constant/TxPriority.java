package com.lorvevel.host.constant;

/**
 * TxPriority is a enumeration for TX priority definition
 */
public enum TxPriority  {
	/**
	 * Constants are declared from highest to lowest, and ordinal() follows that order.
	 */
	High,
	Middle,
	Low,
	None
}
