/*
 * Holds base link settings: a name, the transport kind and an MTU raised to at least 23, with no
 * upper bound; GattLinkConfig passes 517 and SppLinkConfig passes 1100.
 */
package com.lorvevel.host.device;

import com.lorvevel.host.constant.TransportType;

public class LinkConfig {
    String name;
    TransportType transport;
    int mtu;

    public LinkConfig(String name, TransportType type, int mtu) {
        this.name = name;
        this.transport = type;

        if (mtu < 23) {
            this.mtu = 23;
        } else {
            this.mtu = mtu;
        }
    }


    public void setName(String name) {
        this.name = name;
    }


    public String getName() {
        return name;
    }

    public TransportType getTransport() {
        return transport;
    }

    public int getMtu() {
        return mtu;
    }

}
