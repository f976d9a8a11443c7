/*
 * Stand-in for the SOCKS client library's socks.Proxy: keeps the default proxy that every later
 * SocksSocket connects through (SOCKS 5 without a user, SOCKS 4 with the given user id).
 */
package socks;

public class Proxy {

	static volatile Proxy defaultProxy;

	final String host;
	final int port;
	final String user;

	private Proxy(String host, int port, String user) {
		this.host = host;
		this.port = port;
		this.user = user;
	}

	public static void setDefaultProxy(String host, int port) {
		defaultProxy = new Proxy(host, port, null);
	}

	public static void setDefaultProxy(String host, int port, String user) {
		defaultProxy = new Proxy(host, port, user);
	}
}
