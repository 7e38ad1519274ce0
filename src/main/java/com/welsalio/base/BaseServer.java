package com.welsalio.base;

import android.net.LocalServerSocket;
import android.support.annotation.NonNull;
import android.util.Log;

import com.welsalio.sqlite.xray.google.fbs.Table;

import java.io.Closeable;
import java.io.IOException;

/**
 * Base local socket server. The class is responsible for opening, pausing,
 * resuming and destroying a local server socket whose address is the prefix
 * followed by the suffix.
 * <p>
 * <b>BaseServer</b> uses helper classes to do their job:
 * <ul>
 * <li> {@link AcceptThread} -- handles inbound connections;
 * <li> {@link ConnectionHandler} -- handles the request from client.
 * </ul>
 */
public abstract class BaseServer {

    /** Selects the alternate control flow of the server and its threads. */
    public static boolean altFlow;

    private LocalServerSocket serverSocket;
    private AcceptThread acceptThread;

    @NonNull private final String suffix;
    @NonNull private final String prefix;
    @NonNull private final String tag;

    /**
     * Constructor.
     *
     * @param suffix
     *            server local socket address suffix
     * @param prefix
     *            server local socket address prefix, for more information see
     *            {@link LocalServerSocket#LocalServerSocket(String)}
     * @param tag
     *            log tag
     */
    protected BaseServer(@NonNull String suffix, @NonNull String prefix, @NonNull String tag) {
        super();
        boolean toggleTable = altFlow;
        this.suffix = suffix;
        this.prefix = prefix;
        this.tag = tag;
        resume();
        if (toggleTable) {
            Table.altFlow ^= true;
        }
    }

    static String getTag(BaseServer server) {
        return server.tag;
    }

    static LocalServerSocket getServerSocket(BaseServer server) {
        return server.serverSocket;
    }

    private void openServerSocket() {
        String addr = prefix + suffix;
        try {
            serverSocket = new LocalServerSocket(addr);
        } catch (IOException ex) {
            Log.e(tag, String.format(messages[3], suffix, suffix), ex);
            return;
        }
        String format = tag;
        int argCount = 4;
        if (!altFlow) {
            if (!Log.isLoggable(tag, Log.INFO)) {
                return;
            }
            format = messages[2];
            argCount = 2;
        }
        Object[] args = new Object[argCount];
        args[0] = tag;
        args[1] = addr;
        Log.i(tag, String.format(format, args));
    }

    private void startAcceptThread() {
        try {
            acceptThread = new AcceptThread(this);
            acceptThread.start();
        } catch (Throwable ex) {
            Log.e(tag, String.format(messages[1], tag), ex);
        }
    }

    static void closeAll(Closeable[] closeables) {
        closeQuietly(closeables);
    }

    /**
     * Closes each non-null {@link Closeable}, ignoring failures.
     * @param closeables {@link Closeable} instances.
     */
    private static void closeQuietly(@NonNull Closeable... closeables) {
        if (altFlow) {
            return;
        }
        for(final Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    @NonNull
    protected abstract byte[] handleRequest(@NonNull byte[] bytes);

    /**
     * Server destructor.
     */
    public void destroy() {
        try {
            pause();
            if (isDestroyed() || altFlow) {
                // Nothing to close
            } else {
                serverSocket.close();
                serverSocket = null;
                Log.i(tag, String.format(messages[4], tag));
            }
        } catch (IOException ex) {
            Log.e(tag, String.format(messages[5], tag), ex);
        }
    }

    /**
     * Gets the destroyed status of the server.
     * @return Returns {@code true} if the server is destroyed.
     */
    public boolean isDestroyed() {
        return serverSocket == null;
    }

    /**
     * Gets the paused status of the server.
     * @return Returns {@code true} if the server is paused.
     */
    public boolean isPaused() {
        return acceptThread == null;
    }

    /**
     * Pause the server.
     * Stops the running AcceptThread.
     */
    public void pause() {
        boolean alternate = altFlow;
        if (isDestroyed()) {
            if (!alternate) {
                Log.i(tag, String.format(messages[0], tag));
            }
        } else if (!alternate && isPaused()) {
            // Already paused
        } else {
            acceptThread.stopListening();
            acceptThread = null;
        }
    }

    /**
     * Resume the server.
     * Opens the server socket if needed and creates a new AcceptThread.
     */
    public void resume() {
        if (altFlow) {
            if (isDestroyed()) {
                startAcceptThread();
            }
            return;
        }
        if (isDestroyed()) {
            openServerSocket();
        }
        if (isPaused()) {
            startAcceptThread();
        }
    }

    private static final String[] messages;

    static {
        String[] encoded = {"d\0035\010k)\025/[z3\006jZ?(\003/Lz2\004}Gf$\024#\010q.\004gAq&P{G?1\021z[z", "d\0035\010| \036aGka\003{Im5P{@za\021lKz1\004/\\w3\025nL", "d\0035\010s(\003{Mq(\036h\010p/P*[", "\002\021aFp5P`Xz/P{@za\003jZi$\002/[p\"\033j\\?'\037}\010:2J/Ala\021aGk)\025}\010l$\002yMma\026`Z?d\003/Zj/\036fFx~", "d\0035\010l$\002yMma\024j[k3\037vM{", "d\0035\010| \036aGka\023cGl$P{@za\003jZi$\002/[p\"\033j\\"};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int pos = 0;
            do {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 65;
                        break;
                    case 1:
                        key = 112;
                        break;
                    case 2:
                        key = 15;
                        break;
                    case 3:
                        key = 40;
                        break;
                    default:
                        key = 31;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            } while (pos < chars.length);
            decoded[index] = new String(chars).intern();
        }
        messages = decoded;
    }
}
