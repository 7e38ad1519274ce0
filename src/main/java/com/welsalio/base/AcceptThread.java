/*
 * Runs a server's accept loop on its own thread: run takes each inbound connection on the server's
 * local socket and starts a ConnectionHandler for it. The loop ends on interrupt, when the server
 * socket is gone, or at once if altFlow was set when run began. stopListening interrupts the
 * thread, then connects once to the socket so a blocked accept returns, and run calls it on any
 * exit. Log messages come from a table built at class load.
 */
package com.welsalio.base;

import android.net.LocalSocket;
import android.util.Log;

import com.welsalio.sqlite.xray.google.fbs.Table;

import java.io.IOException;

class AcceptThread extends Thread {

    final BaseServer server;

    AcceptThread(BaseServer server) {
        super();
        this.server = server;
    }

    void stopListening() {
        try {
            // In the normal flow a destroyed server has no socket to connect to, so nothing is
            // done.
            if (!BaseServer.altFlow && server.isDestroyed()) {
                return;
            }
            // The flag is set before the wake-up connection, so the loop test fails right after
            // accept returns.
            interrupt();
            // Connect once to unblock the pending accept()
            try (LocalSocket sock = new LocalSocket()) {
                sock.connect(BaseServer.getServerSocket(server).getLocalSocketAddress());
            }
            Log.i(BaseServer.getTag(server), String.format(messages[0], BaseServer.getTag(server)));
        } catch (IOException ex) {
            Log.w(BaseServer.getTag(server), String.format(messages[1], BaseServer.getTag(server)), ex);
        }
    }

    @Override
    public void run() {
        // altFlow is read once; the loop tests this snapshot, not later changes.
        boolean alternate = BaseServer.altFlow;
        Log.i(BaseServer.getTag(server), String.format(messages[3], BaseServer.getTag(server)));
        try {
            while (!isInterrupted() && !alternate && !server.isDestroyed()) {
                LocalSocket sock = BaseServer.getServerSocket(server).accept();
                // Each client gets its own thread, so a slow request does not hold up accept.
                new ConnectionHandler(server, sock).start();
            }
        } catch (IOException ex) {
            Log.e(BaseServer.getTag(server), messages[2], ex);
        } finally {
            stopListening();
        }
        // Example: with a snapshot of false and Table.altFlow set, BaseServer.altFlow becomes
        // true.
        if (Table.altFlow) {
            BaseServer.altFlow = !alternate;
        }
    }

    private static final String[] messages;

    static {
        // Each char is XORed with one of five keys chosen by its position mod 5, and the results
        // are interned.
        String[] encoded = {"kaQ\016z:}\033^l*2\007Gz:w\005Gg)", "kaQ\016j/|\005A}na\037Ayn~\002]}+|\002@n", "\015s\005@f:2\012Mj+b\037\016hnq\004@g+q\037Gf ", "kaQ\016h-q\016^}'|\014\016j!|\005Kj:{\004@z"};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int pos = 0;
            do {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 78;
                        break;
                    case 1:
                        key = 18;
                        break;
                    case 2:
                        key = 107;
                        break;
                    case 3:
                        key = 46;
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
