package com.velmefen.p_socket;

import android.content.Context;

import com.oblatia.framework.biz.config.ConfigManager;
import com.oblatia.sdk.common.task.TaskManager;

import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's line to the push socket server (host:port under "socket-address" in the app's
 * configuration): commands go out as one JSON text per line, each with a serial number of its
 * own. Without an address, or when the server can't be reached, a command is dropped.
 */
public class SocketController {

    public static final String CONFIG_ADDRESS_KEY = "socket-address";

    private static SocketController instance;

    private final Context context;
    private final AtomicInteger serial = new AtomicInteger();
    private Socket socket;

    private SocketController(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized SocketController getInstance(Context context) {
        if (instance == null) {
            instance = new SocketController(context);
        }
        return instance;
    }

    /**
     * The next serial number (1, 2, ...), for the "sn" of a command.
     */
    public int getSerialNumber() {
        return serial.incrementAndGet();
    }

    /**
     * Sends the command off the main thread, connecting first when not connected.
     */
    public void send(final String command) {
        TaskManager.getInstance().submit(TaskManager.buildName("socket-send"), new Runnable() {
            @Override
            public void run() {
                write(command);
            }
        });
    }

    private synchronized void write(String command) {
        try {
            if (socket == null || socket.isClosed()) {
                String address = ConfigManager.getInstance(context).getValue(CONFIG_ADDRESS_KEY);
                if (address == null || !address.contains(":")) {
                    return;
                }
                int colon = address.lastIndexOf(':');
                socket = new Socket(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1)));
            }
            OutputStream out = socket.getOutputStream();
            out.write((command + "\n").getBytes("UTF-8"));
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (socket != null) socket.close();
            } catch (Exception ignored) {
                // already broken
            }
            socket = null;
        }
    }
}
