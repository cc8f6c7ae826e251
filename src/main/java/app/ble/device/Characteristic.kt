package app.ble.device

import java.util.UUID

/* Characteristics of the device; each one derives its UUID from its code. */
enum class Characteristic(@JvmField val code: Int) {
    Unknown(0x0000),

    ProductUid(0x0001),
    Capabilities(0x0002),
    SoundIdEnabled(0x0003),

    SelectedProfile(0x0004),
    SelectWriteSlot(0x0005),
    ProfileData(0x0006),

    QueryProfile(0x0007),
    Status(0x0008),

    FirmwareVersion(0x0009),
    DeviceName(0x000A),
    ElcEnabled(0x000B),
    ElcAggression(0X000C);

    fun uuid(): String {
        // Base UUID
        val deviceUid = UUID.fromString("2715f000-53bc-4977-bd0e-34971b40db7b")
        // Put the lower 12 bits of the code into bits 32..43 of the most significant half
        val mask = 0x0FFF.toLong()
        // The code fills the low 12 bits of the first group, so ElcAggression (0x00C) gives
        // 2715f00c-53bc-4977-bd0e-34971b40db7b. Codes above 0xFFF lose their high bits.
        val modifiedMostSigBits = deviceUid.mostSignificantBits or ((code.toLong() and mask) shl 32)

        // Create a new UUID with the modified bits
        val modifiedUuid =
            UUID(modifiedMostSigBits, deviceUid.leastSignificantBits)

        return modifiedUuid.toString().lowercase()
    }

    companion object

}
