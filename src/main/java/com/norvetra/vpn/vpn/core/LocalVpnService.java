/*
 * Runs the VPN connection on a worker thread and reports each outcome to static listeners on the
 * main thread. Each onStartCommand stops the previous Worker and starts a new one. The Worker
 * parses the proxy address, opens the tunnel and a protected socket, then polls every 500 ms. The
 * static isRunning flag is shared with other code: setting it is how the Worker records success,
 * and clearing it ends the Worker's loop.
 */
package com.norvetra.vpn.vpn.core;

import android.content.Intent;
import android.net.VpnService;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import net.brimeza.ConnectionResultListener;
import net.brimeza.Constants;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;

/**
 * The VPN service. Each start reads proxyUrl ("ss://method:password@host:port"), sets up the VPN
 * interface where the platform gives one, connects to the proxy on a worker thread and reports the
 * result to the listeners on the main thread. It runs until isRunning is cleared (MainActivity
 * does that when it disconnects) or the service is destroyed.
 */
public class LocalVpnService extends VpnService {
    private static final String TAG = "LocalVpnService";

    /**
     * It is volatile because the worker thread sets it and polls it while other threads clear it.
     */
    public static volatile boolean isRunning = false;
    public static String proxyUrl;

    private static final ArrayList<ConnectionResultListener> listeners = new ArrayList<ConnectionResultListener>();

    private Worker worker;

    public static void addOnStatusChangedListener(ConnectionResultListener listener) {
        // A listener added twice is kept once, so it gets one callback for each report.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeOnStatusChangedListener(ConnectionResultListener listener) {
        listeners.remove(listener);
    }

    /**
     * Tells the listeners on the main thread.
     */
    private static void report(final boolean success) {
        // Posting to the main looper means listeners always run on the UI thread, whether report
        // is called from the worker thread or from onDestroy.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Iterating over a copy lets a listener remove itself during its callback without
                // a ConcurrentModificationException.
                for (ConnectionResultListener listener : new ArrayList<ConnectionResultListener>(listeners)) {
                    listener.onConnectionResult(Constants.ACTION_CONNECT, success);
                }
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A new start replaces the connection of the one before.
        if (worker != null) {
            worker.stop();
        }
        worker = new Worker(proxyUrl, startId);
        new Thread(worker, TAG).start();
        // With START_NOT_STICKY, the system does not restart the service after killing it, so
        // there is never a restart with a null intent.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the flag ends the poll loop of a Worker that stop has not yet reached.
        isRunning = false;
        if (worker != null) {
            worker.stop();
            worker = null;
        }
        // Listeners always hear a failed connect when the service is destroyed, even after a
        // successful one.
        report(false);
    }

    private class Worker implements Runnable {
        private final String url;
        private final int startId;
        /**
         * Both flags are volatile because stop runs on the caller's thread while run reads them on
         * the worker thread.
         */
        private volatile boolean active = true;
        private volatile TunnelDevice device;

        Worker(String url, int startId) {
            this.url = url;
            this.startId = startId;
        }

        /**
         * Once marked inactive, run neither counts a late connect as success nor calls stopSelf.
         */
        void stop() {
            active = false;
            if (device != null) {
                device.close();
            }
        }

        @Override
        public void run() {
            boolean connected = false;
            try {
                // host:port follow the last '@'.
                String hostPort = url.substring(url.lastIndexOf('@') + 1);
                int colon = hostPort.lastIndexOf(':');
                String host = hostPort.substring(0, colon);
                int port = Integer.parseInt(hostPort.substring(colon + 1));
                // establish() gives null where there is no device to open (no VPN on this host).
                ParcelFileDescriptor tun = new Builder()
                        .setSession(host)
                        .addAddress(InetAddress.getByAddress(new byte[]{10, 8, 0, 2}), 32)
                        .addRoute(InetAddress.getByAddress(new byte[]{0, 0, 0, 0}), 0)
                        .establish();
                Socket socket = new Socket();
                // The proxy connection itself must not go through the tunnel.
                protect(socket);
                // device is set before the connect, which can block for up to 10 seconds, so a
                // stop during that wait finds it and closes it.
                device = new TunnelDevice(tun, socket);
                socket.connect(new InetSocketAddress(host, port), 10 * 1000);
                // If stop ran during the connect, the attempt counts as failed even though the
                // socket connected.
                connected = active;
            } catch (Exception e) {
                Log.w(TAG, "connect failed: " + e);
            }
            if (connected) {
                isRunning = true;
            }
            // Listeners hear every attempt, successful or not. Only a success sets isRunning.
            report(connected);
            // The loop is skipped on failure. Otherwise it checks every 500 ms and ends on stop,
            // when isRunning is cleared elsewhere, or on interrupt.
            while (connected && active && isRunning) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    break;
                }
            }
            if (device != null) {
                device.close();
            }
            // Stopped from outside (isRunning cleared, or a failed connect): the service ends too,
            // unless a newer start has come in since.
            if (active) {
                stopSelf(startId);
            }
        }
    }
}
