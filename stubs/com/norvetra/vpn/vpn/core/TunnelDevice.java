// A stand-in for the TUN device and the packet relay behind LocalVpnService. A real client reads
// the IP packets from the VPN interface and relays them, encrypted, through the proxy connection;
// this one only keeps the interface (null where the platform gives none) and the open TCP
// connection to the proxy, relays and counts nothing, and closes both.
package com.norvetra.vpn.vpn.core;

import android.os.ParcelFileDescriptor;

import java.io.IOException;
import java.net.Socket;

public class TunnelDevice {
    private final ParcelFileDescriptor tun;
    private final Socket proxy;

    public TunnelDevice(ParcelFileDescriptor tun, Socket proxy) {
        this.tun = tun;
        this.proxy = proxy;
    }

    public void close() {
        try {
            proxy.close();
        } catch (IOException ignored) {
        }
        if (tun != null) {
            try {
                tun.close();
            } catch (IOException ignored) {
            }
        }
    }
}
