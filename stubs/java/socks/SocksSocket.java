/*
 * Stand-in for the SOCKS client library's socks.SocksSocket: a socket connected to host:port
 * through the default socks.Proxy. Without a user it goes through java.net.Proxy of type SOCKS;
 * with a user it speaks SOCKS 4 itself, since the JDK's client sends no user id of the caller's.
 */
package socks;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;

public class SocksSocket extends Socket {

	public SocksSocket(String host, int port) throws IOException {
		this(Proxy.defaultProxy, host, port);
	}

	private SocksSocket(Proxy proxy, String host, int port) throws IOException {
		super(proxy.user == null ? new java.net.Proxy(java.net.Proxy.Type.SOCKS, new InetSocketAddress(proxy.host, proxy.port)) : java.net.Proxy.NO_PROXY);
		if (proxy.user == null) {
			connect(InetSocketAddress.createUnresolved(host, port));
		} else {
			connect(new InetSocketAddress(proxy.host, proxy.port));
			connectV4(host, port, proxy.user);
		}
	}

	private void connectV4(String host, int port, String user) throws IOException {
		byte[] ip = InetAddress.getByName(host).getAddress();
		if (ip.length != 4) {
			close();
			throw new UnknownHostException("SOCKS 4 needs an IPv4 address for " + host);
		}
		byte[] userId = user.getBytes(StandardCharsets.ISO_8859_1);
		byte[] request = new byte[9 + userId.length];
		request[0] = 4; // version
		request[1] = 1; // CONNECT
		request[2] = (byte) (port >> 8);
		request[3] = (byte) port;
		System.arraycopy(ip, 0, request, 4, 4);
		System.arraycopy(userId, 0, request, 8, userId.length);
		OutputStream out = getOutputStream();
		out.write(request);
		out.flush();
		byte[] reply = new byte[8];
		new DataInputStream(getInputStream()).readFully(reply);
		if (reply[1] != 90) {
			close();
			throw new ConnectException("SOCKS 4 proxy refused the connection to " + host + ":" + port + " (code " + (reply[1] & 0xff) + ")");
		}
	}
}
