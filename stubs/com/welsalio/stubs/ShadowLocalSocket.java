/*
 * Stand-in for the device's local sockets: Robolectric cannot connect an
 * android.net.LocalSocket, so this shadow backs it with a JDK Unix domain socket
 * channel, read and written directly (on JDK 17 the Channels streams of one
 * channel block each other). As on Android, an interrupt does not end a
 * connect(). The peer's credentials: a peer run by this machine's user that
 * runs the app stands for the app itself, any other for no app.
 */
package com.welsalio.stubs;

import android.net.Credentials;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.os.Process;

import jdk.net.ExtendedSocketOptions;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.attribute.UserPrincipal;

@Implements(LocalSocket.class)
public class ShadowLocalSocket {

    SocketChannel channel;

    @Implementation
    protected void __constructor__() {
    }

    @Implementation
    protected void connect(LocalSocketAddress endpoint) throws IOException {
        boolean interrupted = Thread.interrupted();
        try {
            channel = SocketChannel.open(ShadowLocalServerSocket.unixAddress(endpoint.getName()));
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Implementation
    protected Credentials getPeerCredentials() throws IOException {
        UserPrincipal peer = channel.getOption(ExtendedSocketOptions.SO_PEERCRED).user();
        if (peer.equals(Files.getOwner(Paths.get("/proc/self")))) {
            // The group id is given as the uid here, where Android reports the peer's own group
            // id.
            return new Credentials(Process.myPid(), Process.myUid(), Process.myUid());
        }
        return new Credentials(-1, Process.INVALID_UID, -1);
    }

    @Implementation
    protected InputStream getInputStream() {
        return new InputStream() {
            @Override
            public int read() throws IOException {
                byte[] one = new byte[1];
                return read(one, 0, 1) < 0 ? -1 : one[0] & 0xff;
            }

            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                return channel.read(ByteBuffer.wrap(b, off, len));
            }
        };
    }

    @Implementation
    protected OutputStream getOutputStream() {
        return new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                write(new byte[] {(byte) b}, 0, 1);
            }

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                ByteBuffer buffer = ByteBuffer.wrap(b, off, len);
                while (buffer.hasRemaining()) {
                    channel.write(buffer);
                }
            }
        };
    }

    @Implementation
    protected void close() throws IOException {
        if (channel != null) {
            channel.close();
        }
    }
}
