/*
 * Stand-in for the device's local sockets: Robolectric cannot create an
 * android.net.LocalServerSocket, so this shadow backs it with a JDK Unix domain
 * socket, a socket file named after the socket name in java.io.tmpdir. As on
 * Android, an interrupt does not end a pending accept().
 */
package com.welsalio.stubs;

import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.io.IOException;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

@Implements(LocalServerSocket.class)
public class ShadowLocalServerSocket {

    private LocalSocketAddress address;
    private Path path;
    private ServerSocketChannel channel;

    static UnixDomainSocketAddress unixAddress(String name) {
        return UnixDomainSocketAddress.of(Paths.get(System.getProperty("java.io.tmpdir"), name));
    }

    @Implementation
    protected void __constructor__(String name) throws IOException {
        address = new LocalSocketAddress(name);
        path = unixAddress(name).getPath();
        // Deletes any leftover socket file so that the bind does not fail. Android's
        // LocalServerSocket(String) instead binds in the Linux abstract namespace, which has no
        // file.
        Files.deleteIfExists(path);
        channel = ServerSocketChannel.open(StandardProtocolFamily.UNIX);
        channel.bind(unixAddress(name));
        channel.configureBlocking(false);
    }

    @Implementation
    protected LocalSocketAddress getLocalSocketAddress() {
        return address;
    }

    @Implementation
    protected LocalSocket accept() throws IOException {
        SocketChannel accepted;
        try (Selector selector = Selector.open()) {
            channel.register(selector, SelectionKey.OP_ACCEPT);
            while ((accepted = channel.accept()) == null) {
                selector.select();
            }
        }
        LocalSocket socket = new LocalSocket();
        ((ShadowLocalSocket) Shadow.extract(socket)).channel = accepted;
        return socket;
    }

    @Implementation
    protected void close() throws IOException {
        channel.close();
        Files.deleteIfExists(path);
    }
}
