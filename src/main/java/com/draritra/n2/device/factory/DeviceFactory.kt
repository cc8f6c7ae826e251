/*
 * Creates a new DeviceProfile for a connected headset, chosen either from its Bluetooth name or
 * from a numeric model code, and logs each choice through Logger2.trace. createByName tests the
 * name against a chain of exact literals and one constant. createByModel converts the integer with
 * ProductType.getByValue and branches on the result. Both methods fall back to DeviceConfig when
 * nothing matches, so callers always get a profile object. The factory keeps no state, and each
 * call builds a new instance.
 */
package com.draritra.n2.device.factory

import com.draritra.n2.device.DeviceConfig
import com.draritra.n2.device.DeviceProfile
import com.draritra.n2.device.Ec302Device
import com.draritra.n2.device.Ec305Device
import com.draritra.n2.device.Ef606Device
import com.draritra.n2.device.Ef906Device
import com.draritra.n2.device.Eh902Device
import com.draritra.n2.device.Eo007Device
import com.draritra.n2.device.Es303Profile
import com.draritra.n2.device.Es602Profile
import com.draritra.n2.device.Es603Profile
import com.draritra.n2.device.Es605Profile
import com.draritra.n2.device.Es901EqProfile
import com.draritra.n2.device.Es901Profile
import com.draritra.n2.device.Es903Profile
import com.draritra.n2.device.Hc306Profile
import com.draritra.n2.device.Hc905Profile
import com.draritra.n2.device.ProductType
import com.priderio.common.Logger2

class DeviceFactory {
    /**
     * Branches are tested from top to bottom with exact, case-sensitive string equality, and the
     * first match wins. Spelling, spacing and letter case all matter, and no trimming or
     * normalizing is done.
     */
    fun createByName(btName: String): DeviceProfile {
        Logger2.trace("DeviceFactoryImpl device = $btName")
        val newDevice: DeviceProfile
        // An empty name is checked first and yields DeviceConfig, the same result as an unknown
        // name.
        if (btName.isEmpty()) {
            Logger2.trace("DeviceFactoryImpl EmptyDevice")
            newDevice = DeviceConfig()
        } else if ("1MORE ComfoBuds 2" == btName) {
            Logger2.trace("DeviceFactoryImpl ES303")
            newDevice =Es303Profile()
        }else if ("1MORE ComfoBuds Mini" == btName) {
            Logger2.trace("DeviceFactoryImpl ES603")
            newDevice =Es603Profile()
        }else if ("1MORE ComfoBuds Mi" == btName) {
            Logger2.trace("DeviceFactoryImpl ES603")
            newDevice =Es603Profile()
        }else if ("1MORE ColorBuds 2" == btName) {
            Logger2.trace("DeviceFactoryImpl ES602")
            newDevice =Es602Profile()
        }else if ("1MORE PistonBuds Pro" == btName) {
            Logger2.trace("DeviceFactoryImpl EC302")
            newDevice =Ec302Device()
        }else if ("1MORE Pistonbuds Pro" == btName) {
            Logger2.trace("DeviceFactoryImpl EC302")
            newDevice =Ec302Device()
        }else if ("1MORE PistonBuds PRO" == btName) {
            Logger2.trace("DeviceFactoryImpl EC305")
            newDevice =Ec305Device()
        }else if ("1MORE QuietLace" == btName) {
            Logger2.trace("DeviceFactoryImpl ES605")
            newDevice =Es605Profile()
        }else if ("1MORE SonoFlow" == btName) {
            Logger2.trace("DeviceFactoryImpl HC905")
            newDevice =Hc905Profile()
        }else if ("1MORE SonoFlow SE" == btName) {
            Logger2.trace("DeviceFactoryImpl HC306")
            newDevice =Hc306Profile()
        }else if ("1MORE Aero" == btName) {
            Logger2.trace("DeviceFactoryImpl ES903")
            newDevice =Es903Profile()
        }else if ("1MORE ComfoBuds Pro" == btName) {
            Logger2.trace("DeviceFactoryImpl ES901")
            newDevice =Es901Profile()
        }else if ("1MORE ComfoBuds Pro" == btName) {
            Logger2.trace("DeviceFactoryImpl ES901EQ")
            newDevice =Es901EqProfile()
        }else if ("1MORE EVO" == btName) {
            Logger2.trace("DeviceFactoryImpl EH902")
            newDevice =Eh902Device()
        }else if ("1MORE Fit SE" == btName) {
            Logger2.trace("DeviceFactoryImpl EF606")
            newDevice =Ef606Device()
        }else if ("1MORE Fit" == btName) {
            Logger2.trace("DeviceFactoryImpl EF906")
            newDevice =Ef906Device()
        } else if (Eo007Device.neoDisplayName == btName) {
            // EO007 is matched against Eo007Device.neoDisplayName instead of a literal, so its name
            // follows that constant.
            Logger2.trace("DeviceFactoryImpl EO007")
            newDevice = Eo007Device()
        } else {
            Logger2.trace("DeviceFactoryImpl EmptyDevice")
            newDevice = DeviceConfig()
        }
        return newDevice
    }

    /**
     * The mapping from integer to ProductType lives entirely in ProductType.getByValue. Each
     * listed constant yields one profile class, the same classes that createByName can produce.
     */
    fun createByModel(deviceModel: Int): DeviceProfile {
        Logger2.trace("DeviceFactoryImpl deviceModel = $deviceModel")
        return when (ProductType.getByValue(deviceModel)) {
            ProductType.ES303 -> {
                Logger2.trace("DeviceFactoryImpl ES303")
                Es303Profile()
            }
            ProductType.ES603 -> {
                Logger2.trace("DeviceFactoryImpl ES603")
                Es603Profile()
            }
            ProductType.ES602 -> {
                Logger2.trace("DeviceFactoryImpl ES602")
                Es602Profile()
            }
            ProductType.EC302 -> {
                Logger2.trace("DeviceFactoryImpl EC302")
                Ec302Device()
            }
            ProductType.EC305 -> {
                Logger2.trace("DeviceFactoryImpl EC305")
                Ec305Device()
            }
            ProductType.ES605 -> {
                Logger2.trace("DeviceFactoryImpl ES605")
                Es605Profile()
            }
            ProductType.HC905 -> {
                Logger2.trace("DeviceFactoryImpl HC905")
                Hc905Profile()
            }
            ProductType.HC306 -> {
                Logger2.trace("DeviceFactoryImpl HC306")
                Hc306Profile()
            }
            ProductType.ES903 -> {
                Logger2.trace("DeviceFactoryImpl ES903")
                Es903Profile()
            }
            ProductType.ES901 -> {
                Logger2.trace("DeviceFactoryImpl ES901")
                Es901Profile()
            }
            // ES901_EQ has its own product type, so this path can produce Es901EqProfile directly
            // from the model code.
            ProductType.ES901_EQ -> {
                Logger2.trace("DeviceFactoryImpl ES901EQ")
                Es901EqProfile()
            }
            ProductType.EH902 -> {
                Logger2.trace("DeviceFactoryImpl EH902")
                Eh902Device()
            }
            ProductType.EF606 -> {
                Logger2.trace("DeviceFactoryImpl EF606")
                Ef606Device()
            }
            ProductType.EF906 -> {
                Logger2.trace("DeviceFactoryImpl EF906")
                Ef906Device()
            }
            ProductType.EO007-> {
                Logger2.trace("DeviceFactoryImpl EO007")
                Eo007Device()
            }
            else -> {
                Logger2.trace("DeviceFactoryImpl EmptyDevice")
                DeviceConfig()
            }
        }
    }
}
