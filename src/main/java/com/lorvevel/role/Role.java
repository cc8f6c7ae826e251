package com.lorvevel.role;

public enum Role {
    /** Agent（親機）: 0x00 */
    AGENT((byte)0x00),
    /** Partner（子機）: 0x01 */
    PARTNER((byte)0x01),
    /** Both: 0x02 */
    BOTH((byte)0x02);

    private final byte id;

    /**
     * Only the low byte of the int is kept. Ids 0 to 2 equal each constant's ordinal.
     */
    Role(int id) {
        this.id = (byte)id;
    }

    public byte getId() {
        return id;
    }

}
