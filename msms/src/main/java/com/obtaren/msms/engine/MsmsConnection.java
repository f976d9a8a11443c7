package com.obtaren.msms.engine;

import com.obtaren.core.common.util.IMsmsParameterValue;
import com.obtaren.core.common.util.MsmsCollectionValue;
import com.obtaren.core.common.util.MsmsStringValue;
import com.obtaren.msms.MishmashMapResponse;
import com.obtaren.msms.flatclient.DelegateObjectHandler;
import com.obtaren.msms.flatclient.ISAXResponseHandler;
import com.obtaren.msms.flatclient.SAXFlatClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

import org.apache.log4j.Logger;

/**
 * One session with a system's administrative server, over the XML command protocol of the
 * program's socket sessions: one command element on a line, answered by one command element
 * (the administrator's answer and the aserver's delivery status) that is parsed as it is read.
 */
public class MsmsConnection {

	private static final Logger log = Logger.getLogger(MsmsConnection.class);

	/** The administrative port; on it the session goes through SSL, as the socket sessions do. */
	public static final int DEFAULT_PORT = 7778;

	private static final int CONNECT_TIMEOUT = 10000;

	private static final int READ_TIMEOUT = 60000;

	private static final int COMMAND_TIMEOUT = 60;

	private static final String STATUS_OK = "DELIVERY_SUCCESSFUL";

	private final String host;

	private final int port;

	private volatile Socket socket = null;

	private Writer out = null;

	private Reader in = null;

	private int commandId = 0;

	/**
	 * @param address "host" or "host:port"
	 */
	public MsmsConnection(String address) {
		// lastIndexOf takes the last colon, and pos > 0 means a leading colon is not a separator:
		// "h:7777" gives host "h" and port 7777, while ":7777" becomes the whole host with the
		// default port.
		int pos = address.lastIndexOf(':');
		if (pos > 0) {
			host = address.substring(0, pos);
			port = Integer.parseInt(address.substring(pos + 1).trim());
		} else {
			host = address;
			port = DEFAULT_PORT;
		}
	}

	public String getHost() {
		return host;
	}

	public String getAddress() {
		return host + ":" + port;
	}

	public boolean isOpen() {
		return socket != null;
	}

	public synchronized void open() throws IOException {
		if (socket != null) {
			return;
		}
		Socket plain = new Socket();
		try {
			plain.setSoTimeout(READ_TIMEOUT);
			plain.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
			Socket s = plain;
			if (port == DEFAULT_PORT) {
				// The SSL layer is used only on the default port. autoClose true means closing the
				// SSL socket also closes the plain one under it.
				s = ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(plain, host, port, true);
			}
			out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
			in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
			// The socket is assigned only after both streams exist, so isOpen never reports a
			// session that call cannot use.
			socket = s;
		} catch (IOException e) {
			// Only the plain socket is closed here, and socket stays null, so the next open starts
			// over.
			plain.close();
			throw e;
		}
	}

	/**
	 * Closes the session; a call waiting for its answer fails at once.
	 */
	public void close() {
		Socket current = socket;
		socket = null;
		if (current != null) {
			try {
				current.close();
			} catch (IOException e) {
				log.debug("failed to close the session with " + getAddress(), e);
			}
		}
	}

	/**
	 * Sends one command and reads its answer. A failure of the session (it can't be opened, the
	 * answer breaks off or can't be parsed) closes it and throws; a command the system refuses
	 * comes back as an answer with a non-zero status.
	 * 
	 * @param action the command name, optionally followed by name=value arguments (a value in
	 *            double quotes may hold spaces)
	 * @param parameters more arguments, or null
	 * @param remoteTarget the target system the command is passed on to, or null
	 */
	public synchronized MishmashMapResponse call(String action, Map<String, String> parameters, String user, String password,
			String remoteTarget) throws IOException {
		open();
		// Ids start at 1 and go up by one per command on this object, across reopened sessions.
		String xml = getCommandXML(++commandId, action, parameters, user, password, remoteTarget);
		ResponseBuilder builder = new ResponseBuilder();
		SAXFlatClient client = new SAXFlatClient(remoteTarget != null);
		client.init(SAXFlatClient.OBJECT_HANDLER_TYPE.DELEGATE, null, null, builder);
		try {
			out.write(xml);
			out.write("\n");
			out.flush();
		} catch (IOException e) {
			// A failed write closes the session so the next call reopens it rather than writing to
			// a broken stream.
			close();
			throw e;
		}
		// A false result means the answer broke off or could not be parsed; the session is closed
		// because its stream position is unknown.
		if (!client.parse(in, builder)) {
			close();
			throw new IOException("no answer to " + getCommandName(action) + " from " + getAddress());
		}
		return builder.getResponse();
	}

	/**
	 * "vol_list pool=p1" gives "vol_list".
	 */
	static String getCommandName(String action) {
		String trimmed = action.trim();
		int pos = trimmed.indexOf(' ');
		return pos < 0 ? trimmed : trimmed.substring(0, pos);
	}

	/**
	 * Builds the command element the way the program's command objects do.
	 */
	static String getCommandXML(int id, String action, Map<String, String> parameters, String user, String password,
			String remoteTarget) {
		String name = getCommandName(action);
		StringBuilder sb = new StringBuilder();
		sb.append("<command id=\"").append(id).append("\" type=\"").append(escape(name)).append("\" timeout=\"")
				.append(COMMAND_TIMEOUT).append("\"");
		if (remoteTarget != null) {
			sb.append(" remote_target=\"").append(escape(remoteTarget)).append("\"");
		}
		sb.append(">");
		appendElement(sb, "option", "print-header", "no");
		appendElement(sb, "option", "i-am-sure", "yes");
		appendElement(sb, "option", "xiv-mode", "yes");
		if (user != null) {
			appendElement(sb, "option", "user", user);
			// A null password is sent as an empty value; the option is still sent whenever a user
			// is given.
			appendElement(sb, "option", "password", password == null ? "" : password);
			appendElement(sb, "option", "gui-mode", "yes");
		}
		// Inline arguments come first and parameters override them. A name given in both keeps its
		// first position with the parameters' value, for example "vol_list pool=a" with {pool=b}
		// sends pool=b.
		Map<String, String> args = parseArguments(action.trim().substring(name.length()));
		if (parameters != null) {
			args.putAll(parameters);
		}
		for (Map.Entry<String, String> arg : args.entrySet()) {
			appendElement(sb, "argument", arg.getKey(), arg.getValue());
		}
		sb.append("</command>");
		return sb.toString();
	}

	/**
	 * Reads name=value pairs; a value that starts with a double quote runs to the next one.
	 */
	static Map<String, String> parseArguments(String line) {
		Map<String, String> args = new LinkedHashMap<String, String>();
		String rest = line.trim();
		while (rest.length() > 0) {
			int pos = rest.indexOf('=');
			if (pos < 0) {
				break;
			}
			String name = rest.substring(0, pos).trim();
			rest = rest.substring(pos + 1);
			String value;
			if (rest.startsWith("\"")) {
				int end = rest.indexOf('"', 1);
				if (end < 0) {
					end = rest.length();
				}
				value = rest.substring(1, end);
				rest = end < rest.length() ? rest.substring(end + 1) : "";
			} else {
				int end = rest.indexOf(' ');
				if (end < 0) {
					end = rest.length();
				}
				value = rest.substring(0, end);
				rest = rest.substring(end);
			}
			args.put(name, value);
			rest = rest.trim();
		}
		return args;
	}

	private static void appendElement(StringBuilder sb, String element, String name, String value) {
		sb.append("<").append(element).append(" name=\"").append(escape(name)).append("\" value=\"").append(escape(value))
				.append("\"/>");
	}

	private static String escape(String s) {
		// & is replaced first so the entities added by the later replacements are not escaped
		// again.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
	}

	/**
	 * Gathers an answer from the SAX client: the command's general values, and the elements
	 * under its return element as values. An element with no children and no attribute but
	 * value is a string; any other element is a map of its attributes and children, kept in the
	 * list of its name's elements under its parent.
	 */
	static class ResponseBuilder implements ISAXResponseHandler, DelegateObjectHandler.ISAXEventHandler {

		private final MishmashMapResponse response = new MishmashMapResponse();

		private final List<Node> stack = new ArrayList<Node>();

		private String code = null;

		private String status = null;

		private String statusStr = null;

		private String aserverStatus = null;

		private String remoteStatus = null;

		private static class Node {
			String name;
			Map<String, String> atts;
			Map<String, IMsmsParameterValue> values = new HashMap<String, IMsmsParameterValue>();
			boolean hasChildren = false;
		}

		@Override
		public void startElement(int level, String elementName, Map<String, String> atts) {
			Node node = new Node();
			node.name = elementName;
			// the handler reuses its map for every element
			node.atts = new HashMap<String, String>(atts);
			if (!stack.isEmpty()) {
				stack.get(stack.size() - 1).hasChildren = true;
			}
			stack.add(node);
		}

		@Override
		public void endElement(String elementName) {
			Node node = stack.remove(stack.size() - 1);
			Map<String, IMsmsParameterValue> parent = stack.isEmpty() ? response : stack.get(stack.size() - 1).values;
			// Only a childless element with no attributes, or with just "value", becomes a string;
			// a missing value becomes "".
			if (!node.hasChildren && (node.atts.isEmpty() || (node.atts.size() == 1 && node.atts.containsKey("value")))) {
				String value = node.atts.get("value");
				parent.put(node.name, new MsmsStringValue(value == null ? "" : value));
				return;
			}
			// Attributes go in after the children, so an attribute overwrites a child of the same
			// name.
			for (Map.Entry<String, String> att : node.atts.entrySet()) {
				node.values.put(att.getKey(), new MsmsStringValue(att.getValue()));
			}
			IMsmsParameterValue collection = parent.get(node.name);
			// A string already stored under the name is replaced by a new collection; repeated
			// elements are appended in order.
			if (!(collection instanceof MsmsCollectionValue)) {
				collection = new MsmsCollectionValue();
				parent.put(node.name, collection);
			}
			((MsmsCollectionValue) collection).addObjectMap(node.values);
		}

		@Override
		public void setValue(byte alias, String value) {
			switch (alias) {
			case CODE_FIELD:
				code = value;
				break;
			case STATUS_FIELD:
				status = value;
				break;
			case STATUS_STR_FIELD:
				statusStr = value;
				break;
			case LAST_CHANGE_INDEX_FIELD:
				try {
					response.setLastChangeIndex(Integer.parseInt(value.trim()));
				} catch (RuntimeException e) {
					// A bad index leaves the response's index as it was.
					log.warn("bad last change index: " + value);
				}
				break;
			case MACHINE_SESSION_ID_FIELD:
				response.setSessionId(value);
				break;
			case ASERVER_STATUS:
				aserverStatus = value;
				break;
			case REMOTE_TARGET_ASERVER_STATUS:
				// A null remote status is ignored, so an earlier one stays.
				if (value != null) {
					remoteStatus = value;
				}
				break;
			default:
				break;
			}
		}

		MishmashMapResponse getResponse() {
			// The aserver's delivery status outranks the remote one, and both outrank the
			// command's own status.
			if (aserverStatus != null && !STATUS_OK.equals(aserverStatus)) {
				response.addStatusContent(aserverStatus, -1, aserverStatus);
				return response;
			}
			if (remoteStatus != null && !STATUS_OK.equals(remoteStatus)) {
				response.addStatusContent(remoteStatus, -1, remoteStatus);
				return response;
			}
			int rc;
			try {
				// decode also reads "0x" hex. A null status fails here too, so only "SUCCESS" as
				// the code maps to 0.
				rc = Integer.decode(status.trim());
			} catch (RuntimeException e) {
				// no status: the completion code tells
				rc = "SUCCESS".equals(code) ? 0 : -1;
			}
			response.addStatusContent(code, rc, statusStr);
			return response;
		}

		@Override
		public String getKey(String elementName, String elementId, String elementValue, int level) {
			return elementName;
		}

		@Override
		public String getObjectId(String elementName, String elementId, String elementValue) {
			return elementId;
		}

		@Override
		public String getKeyForObjectId() {
			return null;
		}

		@Override
		public void addObject(String objectId, Map<String, String> values) {
			// the delegate handler passes elements, not objects
		}
	}
}
