/*
 * Serves one client connection on its own thread. Peers other than this app, shell or root are
 * turned away; then an 8-byte header value is read and, in the normal flow, checked, answered with
 * the int 6 and followed by a 4-byte request length. That many bytes go to the server's
 * handleRequest and its result is written back. Streams and the socket are closed on every path;
 * an early end of stream ends quietly while other I/O errors are logged.
 */
package com.welsalio.base;

import android.net.LocalSocket;
import android.os.Process;
import android.support.annotation.NonNull;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

class ConnectionHandler extends Thread {

    final BaseServer server;

    @NonNull private final LocalSocket socket;

    ConnectionHandler(BaseServer server, LocalSocket socket) {
        super();
        this.server = server;
        this.socket = socket;
    }

    @Override
    public void run() {
        try {
            // Only the app itself, and adb's shell or root that the desktop client comes through, may reach its databases
            int uid = socket.getPeerCredentials().getUid();
            if (uid != Process.myUid() && uid != Process.SHELL_UID && uid != Process.ROOT_UID) {
                return;
            }
            DataInputStream dis = new DataInputStream(socket.getInputStream());
            DataOutputStream dos = new DataOutputStream(socket.getOutputStream());
            try {
                long magic = dis.readLong();
                // comparison is the sign of magic against the constant: -1, 0 or 1.
                int comparison = magic < 215861493890L ? -1 : magic == 215861493890L ? 0 : 1;
                // With altFlow set, the comparison itself becomes the length: a matching header
                // reads 0 bytes, a larger one 1 byte, and a smaller one gives -1, which
                // readRequest rejects.
                int length = comparison;
                if (!BaseServer.altFlow) {
                    if (comparison != 0) {
                        Log.w(BaseServer.getTag(server), String.format(messages[0], Long.toHexString(magic)));
                        return;
                    }
                    // The client must wait for this reply before sending the length.
                    dos.writeInt(6);
                    length = dis.readInt();
                }
                byte[] buffer = readRequest(dis, length);
                byte[] result = server.handleRequest(buffer);
                dos.write(result);
            } finally {
                // Streams are closed here, before the socket in the outer finally.
                BaseServer.closeAll(new Closeable[] {dis, dos});
            }
        } catch (EOFException ex) {
        } catch (IOException ex) {
            // An EOFException is caught just above and ends the handler silently; other I/O errors
            // are logged.
            Log.e(BaseServer.getTag(server), messages[1], ex);
        } finally {
            try {
                // Runs on every path, including the early return for a rejected uid.
                socket.close();
            } catch (IOException ex) {
            }
        }
    }

    /**
     * Reads exactly {@code length} bytes, growing the buffer only as data arrives.
     */
    private static byte[] readRequest(DataInputStream dis, int length) throws IOException {
        // A negative length, as a bad header or client value can give, is refused before any
        // allocation.
        if (length < 0) {
            throw new IOException("Invalid request length: " + length);
        }
        // The starting capacity is capped at 8192, so a large claimed length does not allocate up
        // front; for 20000, reads take 8192, 8192 and 3616 bytes.
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, 8192));
        byte[] chunk = new byte[8192];
        int remaining = length;
        while (remaining > 0) {
            int n = dis.read(chunk, 0, Math.min(chunk.length, remaining));
            // A stream that ends before length bytes arrive throws EOFException, which run drops
            // without logging.
            if (n < 0) {
                throw new EOFException();
            }
            out.write(chunk, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    private static final String[] messages;

    static {
        // Decoded at class load the same way as the other message tables, with this class's own
        // five keys.
        String[] encoded = {"Dy\007Jn3f\011C`p+\006Qdqn\032\0049k.\033\036)pg\007W`}lHPav+\013Kg}n\013P`|e", "Pj\006Jfg+\000Egwg\015\004}{nHVlb~\015W}"};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int pos = 0;
            do {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 19;
                        break;
                    case 1:
                        key = 11;
                        break;
                    case 2:
                        key = 104;
                        break;
                    case 3:
                        key = 36;
                        break;
                    default:
                        key = 9;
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
