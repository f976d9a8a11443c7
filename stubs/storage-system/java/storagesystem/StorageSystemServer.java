/*
 * Stand-in for a storage system's management port, so that the portal, xcli and the top monitor
 * have a system to talk to. Not the real system: it keeps one system in memory (StorageSystem)
 * and speaks the command protocol the program's client code sends and reads.
 *
 * Transport, as the client chooses it: one TCP connection per session on 127.0.0.1 (or the loopback
 * address given as the second argument); TLS when the port is 7778 (the port the code names),
 * plain TCP on any other port. Each request is one line holding one or more <command> elements;
 * each answer is written as lines, the aserver status line first, and ends with the line that
 * closes the outer <command>.
 *
 * Start:  mvn -q compile exec:exec -Dmain=storagesystem.StorageSystemServer -Dargs="[port [address]]"
 * The TLS key is made at the first start with the JDK's keytool; the client trusts it with
 *   -Djavax.net.ssl.trustStore=<tmp>/storage-system-standin/truststore.p12
 *   -Djavax.net.ssl.trustStorePassword=standin
 * (the paths are printed at start).
 */
package storagesystem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class StorageSystemServer {

	/** The port the program's Constants.REMOTE_SOCKET_PORT names; the client uses TLS on it. */
	public static final int DEFAULT_PORT = 7778;

	static final String STATUS_OK = "DELIVERY_SUCCESSFUL";

	private static final String STORE_PASSWORD = "standin";

	private final StorageSystem system;

	public StorageSystemServer(StorageSystem system) {
		this.system = system;
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		InetAddress address = args.length > 1 ? InetAddress.getByName(args[1]) : InetAddress.getLoopbackAddress();
		ServerSocket server;
		if (port == DEFAULT_PORT) {
			File dir = new File(System.getProperty("java.io.tmpdir"), "storage-system-standin");
			File trustStore = new File(dir, "truststore.p12");
			SSLContext context = createContext(dir, trustStore);
			server = context.getServerSocketFactory().createServerSocket(port, 50, address);
			System.out.println("Storage system stand-in: TLS on " + address.getHostAddress() + ":" + port);
			System.out.println("Start the program with -Djavax.net.ssl.trustStore=" + trustStore.getAbsolutePath()
					+ " -Djavax.net.ssl.trustStorePassword=" + STORE_PASSWORD);
		} else {
			server = new ServerSocket(port, 50, address);
			System.out.println("Storage system stand-in: plain TCP on " + address.getHostAddress() + ":" + port);
		}
		StorageSystem system = new StorageSystem();
		System.out.println("First user: " + StorageSystem.FIRST_USER + " / " + StorageSystem.FIRST_PASSWORD);
		new StorageSystemServer(system).serve(server);
	}

	/** Serves each connection the socket accepts, until the socket is closed, as the system its address and port make it. */
	public void serve(ServerSocket server) throws IOException {
		system.identify(server.getInetAddress(), server.getLocalPort());
		while (true) {
			final Socket socket = server.accept();
			Thread session = new Thread(new Runnable() {
				public void run() {
					runSession(socket);
				}
			}, "session " + socket.getRemoteSocketAddress());
			session.setDaemon(true);
			session.start();
		}
	}

	private void runSession(Socket socket) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
			String line;
			while ((line = in.readLine()) != null) {
				if (line.trim().length() == 0) {
					continue;
				}
				out.write(answer(line));
				out.flush();
			}
		} catch (IOException e) {
			// the client went away
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
				// nothing more to do
			}
		}
	}

	/** Answers every command of one request line, in order. */
	String answer(String line) {
		NodeList commands;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Element root = builder.parse(new InputSource(new StringReader("<request>" + line + "</request>"))).getDocumentElement();
			commands = root.getChildNodes();
		} catch (Exception e) {
			return "<command>\n<aserver status=\"COMMAND_PARSING_FAILED\"/>\n</command>\n";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < commands.getLength(); i++) {
			Node node = commands.item(i);
			if (node instanceof Element && ((Element) node).getTagName().equals("command")) {
				sb.append(answer((Element) node));
			}
		}
		return sb.toString();
	}

	private String answer(Element command) {
		StorageSystem.Request request = new StorageSystem.Request(command.getAttribute("type"));
		NodeList children = command.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			if (!(children.item(i) instanceof Element)) {
				continue;
			}
			Element child = (Element) children.item(i);
			Map<String, String> target = child.getTagName().equals("option") ? request.options
					: child.getTagName().equals("argument") ? request.args : null;
			if (target != null) {
				target.put(child.getAttribute("name"), child.getAttribute("value"));
			}
		}
		String head = "<command id=\"" + StorageSystem.escape(command.getAttribute("id")) + "\" type=\""
				+ StorageSystem.escape(request.name) + "\"";
		String remoteTarget = command.hasAttribute("remote_target") ? command.getAttribute("remote_target") : null;
		if (remoteTarget != null) {
			// the remote part runs on a defined target; this stand-in holds one system, so the
			// target's answer comes from the same one
			if (!system.isTarget(remoteTarget)) {
				return head + " remote_target=\"" + StorageSystem.escape(remoteTarget) + "\">\n<aserver status=\"TARGET_BAD_NAME\"/>\n</command>\n";
			}
			return head + " remote_target=\"" + StorageSystem.escape(remoteTarget) + "\">\n<aserver status=\"" + STATUS_OK + "\"/>\n"
					+ head + ">\n<aserver status=\"" + STATUS_OK + "\"/>\n" + administrator(system.execute(request), "</command>\n");
		}
		return head + ">\n<aserver status=\"" + STATUS_OK + "\"/>\n" + administrator(system.execute(request), "\n");
	}

	/**
	 * The reply body inside administrator/command. The client stops reading at the first line
	 * after the aserver line that closes a command, so all closing tags share the last line, and
	 * a body that itself holds a closing command tag is put on that line too.
	 */
	private static String administrator(String body, String end) {
		if (body.contains("</command>")) {
			return "<administrator>\n<command>" + body.replace("\n", "") + "</command></administrator></command>" + end;
		}
		return "<administrator>\n<command>\n" + body + "</command></administrator></command>" + end;
	}

	/** Makes (once) a self-signed key for 127.0.0.1 with keytool and a trust store holding its certificate. */
	private static SSLContext createContext(File dir, File trustStore) throws Exception {
		File keyStore = new File(dir, "keystore.p12");
		if (!keyStore.exists()) {
			dir.mkdirs();
			String keytool = new File(new File(System.getProperty("java.home"), "bin"), "keytool").getPath();
			Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "storage-system", "-keyalg", "RSA", "-keysize", "2048",
					"-validity", "3650", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1,dns:localhost", "-storetype", "PKCS12",
					"-keystore", keyStore.getPath(), "-storepass", STORE_PASSWORD, "-keypass", STORE_PASSWORD).inheritIO().start();
			if (process.waitFor() != 0 || !keyStore.exists()) {
				throw new IOException("keytool could not make " + keyStore);
			}
			trustStore.delete();
		}
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream is = new FileInputStream(keyStore)) {
			keys.load(is, STORE_PASSWORD.toCharArray());
		}
		if (!trustStore.exists()) {
			Certificate certificate = keys.getCertificate("storage-system");
			KeyStore trust = KeyStore.getInstance("PKCS12");
			trust.load(null, null);
			trust.setCertificateEntry("storage-system", certificate);
			try (OutputStream os = new FileOutputStream(trustStore)) {
				trust.store(os, STORE_PASSWORD.toCharArray());
			}
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, STORE_PASSWORD.toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);
		return context;
	}
}
