/*
 * Stand-in for the device's local sockets: Robolectric cannot create an
 * android.net.LocalServerSocket, so this shadow backs it with a JDK Unix domain
 * socket, a socket file named after the socket name in java.io.tmpdir.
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
import java.nio.channels.ServerSocketChannel;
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
        Files.deleteIfExists(path);
        channel = ServerSocketChannel.open(StandardProtocolFamily.UNIX);
        channel.bind(unixAddress(name));
    }

    @Implementation
    protected LocalSocketAddress getLocalSocketAddress() {
        return address;
    }

    @Implementation
    protected LocalSocket accept() throws IOException {
        LocalSocket socket = new LocalSocket();
        ((ShadowLocalSocket) Shadow.extract(socket)).channel = channel.accept();
        return socket;
    }

    @Implementation
    protected void close() throws IOException {
        channel.close();
        Files.deleteIfExists(path);
    }
}
