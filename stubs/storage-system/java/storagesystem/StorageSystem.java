/*
 * Stand-in for a storage system: one system kept in memory, so that the program's jobs can read
 * and change something. Not the real system; it holds no data blocks, only the objects the
 * management commands name (pools, volumes, snapshots, hosts, maps, users, events, ...), and
 * answers each command in the form the program's client code reads: a return code, a completion
 * code, a message, the last change index and the returned objects, each field as a child element
 * with a value attribute.
 *
 * Command families that share a shape (<object>_list, _create/_define, _delete, _rename,
 * _update/_change/_set, _activate/_deactivate) are served from one table (KINDS); the commands
 * with rules of their own (sizes and room in pools, snapshots, maps, users and passwords, events,
 * statistics) have their own methods. A command a real system would refuse (unknown object, name
 * in use, no room, wrong password) gets an error code and message. Its licence agreement (a short
 * text of the stand-in's own) stays "Not Accepted" until a user accepts its version through the
 * program; nothing accepts it by itself.
 */
package storagesystem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps one whole system in memory, built in the constructor (settings, site information, two
 * users, a default pool, a management interface, hardware, schedules), and serves it one command
 * at a time through execute. Each command is authenticated first. It is then offered in turn to
 * the command groups with rules of their own; the first group that takes it answers, and any other
 * command falls to the table of object kinds, whose longest matching prefix picks the kind and
 * whose remaining verb picks list, create, delete, rename, activate or update. Every change goes
 * through changed or journal, which raise the change index that each answer's head reports and
 * that changes_get reads back. A refusal is a Failure caught in execute and turned into an error
 * head with status 3. The public entry points (execute, identify, isTarget) are synchronized, so
 * commands from several connections never interleave.
 */
public class StorageSystem {

	public static final String FIRST_USER = "admin";

	public static final String FIRST_PASSWORD = "adminadmin";

	static final String VERSION = "10.2.4";

	/** Size of the system in GB, shared by the pools. */
	static final int SYSTEM_SOFT_GB = 161326;

	static final int SYSTEM_HARD_GB = 161326;

	static final String[] SEVERITIES = { "Informational", "Warning", "Minor", "Major", "Critical" };

	/** One command as the client sent it. */
	public static class Request {
		final String name;

		final Map<String, String> options = new LinkedHashMap<String, String>();

		final Map<String, String> args = new LinkedHashMap<String, String>();

		public Request(String name) {
			this.name = name;
		}

		String arg(String key) {
			return args.get(key);
		}

		String need(String key) {
			String value = args.get(key);
			if (value == null || value.length() == 0) {
				throw new Failure("MISSING_MANDATORY_ARGUMENT", "Missing argument " + key);
			}
			return value;
		}
	}

	/** A refusal: the completion code and message the client shows. */
	static class Failure extends RuntimeException {
		private static final long serialVersionUID = 1L;

		final String code;

		Failure(String code, String message) {
			super(message);
			this.code = code;
		}
	}

	/** One object of the system: its element name, id and fields; children for nested lists. */
	static class Obj {
		final String tag;

		final int id;

		final Map<String, String> f = new LinkedHashMap<String, String>();

		final List<Obj> kids = new ArrayList<Obj>();

		Obj(String tag, int id) {
			this.tag = tag;
			this.id = id;
		}

		String get(String key) {
			String value = f.get(key);
			return value == null ? "" : value;
		}

		int num(String key) {
			try {
				return Integer.parseInt(get(key));
			} catch (NumberFormatException e) {
				return 0;
			}
		}

		Obj set(String key, Object value) {
			f.put(key, String.valueOf(value));
			return this;
		}

		String name() {
			return get("name");
		}

		void write(StringBuilder sb, String elementName) {
			sb.append('<').append(elementName);
			if (id > 0) {
				sb.append(" id=\"").append(id).append('"');
			}
			sb.append(">\n");
			writeFields(sb);
			sb.append("</").append(elementName).append(">\n");
		}

		void writeFields(StringBuilder sb) {
			for (Map.Entry<String, String> e : f.entrySet()) {
				sb.append('<').append(e.getKey()).append(" value=\"").append(escape(e.getValue())).append("\"/>\n");
			}
			for (Obj kid : kids) {
				kid.write(sb, kid.tag);
			}
		}
	}

	/**
	 * The object kinds that share the generic commands: element name, command prefix, the
	 * argument that names an object, the context its changes are reported under, and the fields
	 * (name=value;...) a new one starts with.
	 */
	static final String[][] KINDS = {
			{ "volume", "vol", "vol", "exported_volumes", "" },
			{ "pool", "pool", "pool", "exported_pools", "" },
			{ "cg", "cg", "cg", "exported_cons_groups", "" },
			{ "host", "host", "host", "exported_hosts", "" },
			{ "cluster", "cluster", "cluster", "exported_clusters", "" },
			{ "port", "port", "port_name", "exported_ports", "" },
			{ "host_connectivity", "host_connectivity", null, "exported_host_connections", "" },
			{ "map", "map", "map", "exported_maps", "" },
			{ "user", "user", "user", "exported_users", "" },
			{ "user_group", "user_group", "user_group", "exported_user_groups", "ldap_role=;number=;email_address=;access_all=no;creator=admin" },
			{ "rule", "rule", "rule", "event_user_rules", "min_severity=none;codes=;dests=;escalation_rule=;escalation_time=0;snooze_time=0;active=yes" },
			{ "dest", "dest", "dest", "event_user_dests", "type=EMAIL;email_address=;number=;snmp_manager=;area_code=;gateways=ALL;user=" },
			{ "destgroup", "destgroup", "destgroup", "event_user_destgroups", "dests=" },
			{ "smtpgw", "smtpgw", "smtpgw", "event_user_smtpgws", "address=;priority=1;from_address=DEFAULT;reply_to_address=DEFAULT" },
			{ "smsgw", "smsgw", "smsgw", "event_user_smsgws", "email_address=;priority=1;subject_line=;email_body=;gateways=ALL" },
			{ "target", "target", "target", "exported_targets", "iscsi_name=;scsi_type=FC;xiv_target=yes;connected=yes;system_id=" },
			{ "target_port", "target_port", null, "exported_target_ports", "scsi_type=FC;fc_wwpn=;iscsi_ip_addr=;iscsi_ip_port=3260;active=yes;port_address=" },
			{ "target_connectivity", "target_connectivity", null, "exported_connectivity", "active=yes;up=yes;local_ip_port=;local_fc_port=;remote_port_address=" },
			{ "mirror", "mirror", "vol", "exported_mirrors", "" },
			{ "dm", "dm", "vol", "exported_dms", "" },
			{ "schedule", "schedule", "schedule", "exported_sync_schedules", "interval=00:05:00;last_tick=;predefined=no" },
			{ "ipinterface", "ipinterface", "ipinterface", "exported_ipinterfaces", "type=iSCSI;address=;address6=;netmask=;gateway=;mtu=4500;module=1:Module:4;ports=" },
			{ "performance_class", "perf_class", "perf_class", "exported_performance_classes", "perf_class_desc=;max_iops=0;max_bw=0;hosts=" },
			{ "support_center", "support_center", "support_center", "support_centers", "address=;port=22;priority=0" },
			{ "ldap_server", "ldap", "fqdn", "ldap_servers", "address=;base_dn=;expiration_date=;last_expiration_event=;valid_certificate=yes;accessible=yes;certificate=;email_suffix_match=;domain_match=;has_certificate=no;port=389;secure_port=636" },
			{ "fc_port", "fc_port", "fc_port", "exported_fc_local_ports", "" },
			{ "ethernet_port", "ethernet_port", null, "exported_ipinterface_ports", "" },
			{ "module", "module", "component_id", "exported_modules", "" },
			{ "disk", "disk", "component_id", "exported_disks", "" },
			{ "switch", "switch", "component_id", "exported_switches", "" },
			{ "ups", "ups", "component_id", "exported_upses", "" },
			{ "ats", "ats", "component_id", "exported_atss", "" },
			{ "psu", "psu", "component_id", "exported_psus", "" },
			{ "fan", "fan", "component_id", "exported_fans", "" },
			{ "rps", "rps", "component_id", "exported_rpses", "" },
			{ "ups_nmc", "ups_nmc", "component_id", "exported_ups_nmcs", "" },
			{ "service", "service", "component_id", "exported_services", "" },
			{ "node", "node", "component_id", "exported_nodes", "" },
	};

	private final Map<String, List<Obj>> objects = new LinkedHashMap<String, List<Obj>>();

	private final Map<String, String> config = new LinkedHashMap<String, String>();

	private final Map<String, String> vpd = new LinkedHashMap<String, String>();

	private final Map<String, String> ldapConfig = new LinkedHashMap<String, String>();

	private final Map<String, String> passwords = new LinkedHashMap<String, String>();

	private final List<Obj> events = new ArrayList<Obj>();

	/** The change journal the changes_get command reads. */
	private final List<Obj> changes = new ArrayList<Obj>();

	private final String sessionId = Long.toString(System.currentTimeMillis());

	private final long startMillis = System.currentTimeMillis();

	private int changeIndex = 0;

	private int nextId = 1;

	private String ldapMode = "Inactive";

	private String timezone = "UTC";

	private String guiPassword = null;

	public StorageSystem() {
		for (String[] kind : KINDS) {
			objects.put(kind[0], new ArrayList<Obj>());
		}
		String[][] settings = { { "system_name", "Sys 7801" }, { "dns_primary", "" }, { "dns_secondary", "" },
				{ "snmp_location", "Unknown" }, { "snmp_contact", "Unknown" }, { "snmp_community", "public" },
				{ "snmp_trap_community", "public" }, { "system_id", "7801" }, { "machine_type", "0001" }, { "machine_model", "100" },
				{ "machine_serial_number", "7801234" }, { "email_sender_address", "" }, { "email_reply_to_address", "" },
				{ "email_subject_format", "{severity}: {description}" }, { "iscsi_name", "iqn.2005-10.com.standin:7801234" },
				{ "ntp_server", "" }, { "support_center_port_type", "Management" } };
		for (String[] setting : settings) {
			config.put(setting[0], setting[1]);
		}
		for (String group : new String[] { "customer.primary_contact", "customer.secondary_contact", "remote_support.customer_contact" }) {
			for (String field : new String[] { "name", "office_phone", "mobile_phone", "email", "calling_hours", "time_zone" }) {
				vpd.put(group + "." + field, "");
			}
		}
		for (String field : new String[] { "customer.name", "site.name", "site.street_address", "site.building_location", "site.city",
				"site.state", "site.postal_code", "site.country", "remote_support.modem_phone_number", "remote_support.vpn_ip_1", "remote_support.vpn_ip_2", "remote_support.special_instructions" }) {
			vpd.put(field, "");
		}
		vpd.put("non_mutable_vpd_info.original_flashed_version", VERSION);
		vpd.put("disk_size", "2TB");
		ldapConfig.put("base_dn", "");
		ldapConfig.put("user_name_attrib", "uid");
		ldapConfig.put("use_ssl", "no");
		ldapConfig.put("session_cache_period", "20");
		ldapConfig.put("storage_admin_role", "");
		ldapConfig.put("read_only_role", "");
		ldapConfig.put("current_server", "");
		ldapConfig.put("server_type", "Microsoft Active Directory");
		ldapConfig.put("user_id_attrib", "objectSid");
		ldapConfig.put("first_expiration_event", "30");
		ldapConfig.put("second_expiration_event", "14");
		ldapConfig.put("third_expiration_event", "7");

		addUser(FIRST_USER, FIRST_PASSWORD, "storageadmin", "");
		addUser("technician", "technician", "technician", "");
		createPool("default_pool", 1013, 1013, 103, "admin");
		// the management interface is where this stand-in listens
		add("ipinterface", "management").set("type", "Management").set("address", "127.0.0.1").set("netmask", "255.0.0.0")
				.set("gateway", "").set("mtu", 1500).set("module", "1:Module:1").set("ports", "1");
		buildHardware();
		add("schedule", "min_interval").set("interval", "00:00:20").set("predefined", "yes");
		add("schedule", "never").set("interval", "never").set("predefined", "yes");
		event("Informational", "SYSTEM_STARTED", "System is starting (stand-in).", "system");
	}

	/**
	 * The system's own identity, from the address and port it is served on, so that two stand-ins
	 * are two systems: on 127.0.0.1:7778 id 7801, serial 7801234, "Sys 7801"; elsewhere the
	 * id grows by the address's last two bytes and by 65536 a port above 7778, and the name tells
	 * the id, short enough for the switch box (127.0.0.7:7778: 7807, 7807234, "Sys 7807").
	 */
	public synchronized void identify(java.net.InetAddress address, int port) {
		byte[] b = address.getAddress();
		int id = 7800 + ((b[b.length - 2] & 0xff) << 8 | (b[b.length - 1] & 0xff))
				+ 65536 * Math.floorMod(port - StorageSystemServer.DEFAULT_PORT, 32000);
		String serial = id + "234";
		config.put("system_id", Integer.toString(id));
		config.put("machine_serial_number", serial);
		config.put("iscsi_name", "iqn.2005-10.com.standin:" + serial);
		config.put("system_name", "Sys " + id);
		findByName("ipinterface", "management").set("address", address.getHostAddress());
	}

	// ------------------------------------------------------------------------------------------
	// the command loop

	/** Runs one command and gives the body of its answer (inside administrator/command). */
	public synchronized String execute(Request r) {
		try {
			authenticate(r);
			StringBuilder ret = new StringBuilder();
			run(r, ret);
			StringBuilder sb = head("SUCCESS", 0, "Command completed successfully");
			if (!"no".equals(r.options.get("print-header")) && r.name.endsWith("_list")) {
				header(sb, ret);
			}
			if (r.name.endsWith("_list") && ret.length() == 0) {
				sb.append("<empty_table_message value=\"Nothing to list.\"/>\n");
			}
			sb.append("<return>\n").append(ret).append("</return>\n");
			return sb.toString();
		} catch (Failure f) {
			return head(f.code, 3, f.getMessage()).toString();
		} catch (RuntimeException e) {
			return head("ILLEGAL_ARGUMENT", 3, "Command could not run: " + e).toString();
		}
	}

	private StringBuilder head(String code, int status, String message) {
		StringBuilder sb = new StringBuilder();
		sb.append("<code value=\"").append(escape(code)).append("\"/>\n");
		sb.append("<status value=\"").append(status).append("\"/>\n");
		sb.append("<status_str value=\"").append(escape(message)).append("\"/>\n");
		sb.append("<last_change_index value=\"").append(changeIndex).append("\"/>\n");
		sb.append("<changes_session_id value=\"").append(sessionId).append("\"/>\n");
		return sb;
	}

	/** The columns xcli prints: the fields of the first object returned. */
	private static void header(StringBuilder sb, StringBuilder ret) {
		String[] lines = ret.toString().split("\n");
		int i = 0;
		while (i < lines.length && lines[i].endsWith("/>")) {
			i++;
		}
		if (i == lines.length) {
			return;
		}
		sb.append("<header>\n");
		for (i++; i < lines.length && lines[i].endsWith("/>"); i++) {
			String field = lines[i].substring(1, lines[i].indexOf(' '));
			sb.append("<column><field value=\"").append(field).append("\"/><name value=\"").append(field).append("\"/></column>\n");
		}
		sb.append("</header>\n");
	}

	/** The user and password each command carries; only version_get goes without. */
	private void authenticate(Request r) {
		String user = r.options.get("user");
		String password = r.options.get("password");
		if (r.name.equals("user_authenticate") && r.arg("user") != null) {
			user = unquote(r.arg("user"));
			password = r.arg("password");
		}
		if (user == null) {
			if (r.name.equals("version_get")) {
				return;
			}
			throw new Failure("USER_NAME_DOES_NOT_EXIST", "User name does not exist");
		}
		if (!passwords.containsKey(user)) {
			throw new Failure("USER_NAME_DOES_NOT_EXIST", "User name does not exist");
		}
		if (!passwords.get(user).equals(password)) {
			throw new Failure("INCORRECT_PASSWORD", "Password is incorrect");
		}
		r.options.put("user", user);
	}

	private void run(Request r, StringBuilder ret) {
		String n = r.name;
		if (special(r, ret)) {
			return;
		}
		// the commands that share a shape
		String[] kind = kindOf(n);
		if (kind == null) {
			throw new Failure("UNRECOGNIZED_COMMAND", "Unknown command " + n);
		}
		String verb = n.substring(kind[1].length() + 1);
		String tag = kind[0];
		if (verb.equals("list") || verb.equals("list_servers")) {
			list(tag, kind[2], r, ret);
		} else if (verb.equals("create") || verb.equals("define") || verb.equals("add") || verb.equals("add_server")) {
			String name = kind[2] == null ? null : unquote(r.need(kind[2]));
			if (name != null) {
				unique(tag, name);
			}
			Obj o = add(tag, name);
			if (tag.equals("smtpgw") || tag.equals("smsgw")) {
				o.set("priority", objects.get(tag).size());
			}
			setFields(o, r, kind[2]);
			if (tag.equals("ldap_server")) {
				o.set("fqdn", name);
			}
			changed("ELEMENT_ADDED", o);
			logEvent(r, tag.toUpperCase() + "_CREATE", o.name());
			o.write(ret, tag);
		} else if (verb.equals("delete") || verb.equals("remove_server")) {
			Obj o = find(tag, kind[2], r);
			remove(o);
			logEvent(r, tag.toUpperCase() + "_DELETE", o.name());
		} else if (verb.equals("rename")) {
			Obj o = find(tag, kind[2], r);
			String newName = unquote(r.need("new_name"));
			unique(tag, newName);
			String oldName = o.name();
			o.set("name", newName);
			changed("ELEMENT_CHANGED", o);
			for (List<Obj> list : objects.values()) {
				for (Obj other : list) {
					// what names it keeps it, under its new name: a mirror its schedule and target, a
					// target's ports and links their target
					if (other.get(tag + "_name").equals(oldName)) {
						changed("ELEMENT_CHANGED", other.set(tag + "_name", newName));
					}
				}
			}
			logEvent(r, tag.toUpperCase() + "_RENAME", newName);
		} else if (verb.equals("activate") || verb.equals("deactivate")) {
			Obj o = find(tag, kind[2], r);
			o.set("active", verb.equals("activate") ? "yes" : "no");
			changed("ELEMENT_CHANGED", o);
		} else if (verb.equals("test")) {
			find(tag, kind[2], r);
		} else if (verb.startsWith("update") || verb.startsWith("change") || verb.startsWith("set") || verb.equals("edit")
				|| verb.equals("config") || verb.equals("prioritize") || verb.equals("update_server")) {
			Obj o = find(tag, kind[2], r);
			setFields(o, r, kind[2]);
			changed("ELEMENT_CHANGED", o);
		} else {
			throw new Failure("UNRECOGNIZED_COMMAND", "Unknown command " + n);
		}
	}

	/** The kind whose prefix is the longest that starts the command name. */
	private static String[] kindOf(String name) {
		String[] best = null;
		for (String[] kind : KINDS) {
			if (name.startsWith(kind[1] + "_") && (best == null || kind[1].length() > best[1].length())) {
				best = kind;
			}
		}
		return best;
	}

	private static String[] kindByTag(String tag) {
		for (String[] kind : KINDS) {
			if (kind[0].equals(tag)) {
				return kind;
			}
		}
		return null;
	}

	/** The commands with rules of their own; false when the command is not one of them. */
	private boolean special(Request r, StringBuilder ret) {
		return systemCommand(r, r.name, ret) || volumeCommand(r, r.name, ret) || snapshotCommand(r, r.name, ret) || groupCommand(r, r.name, ret)
				|| hostCommand(r, r.name, ret) || userCommand(r, r.name, ret) || eventCommand(r, r.name, ret) || statisticsCommand(r, r.name, ret)
				|| hardwareCommand(r, r.name, ret) || linkCommand(r, r.name, ret);
	}

	/** The system as a whole: version, login, configuration, changes. Gives false when the command is not one of these. */
	private boolean systemCommand(Request r, String n, StringBuilder ret) {
		// the older systems' names are not part of the version this system reports
		if (n.startsWith("target_portset") || n.startsWith("cloneset_") || n.startsWith("clone_")) {
			throw new Failure("UNRECOGNIZED_COMMAND", "Unknown command " + n);
		} else if (n.startsWith("elicense_")) {
			licence(r, n, ret);
		} else if (n.equals("help")) {
			help(ret);
		} else if (n.equals("version_get")) {
			ret.append("<version value=\"").append(VERSION).append("\"/>\n<build_label value=\"standin-").append(VERSION).append("\"/>\n");
			ret.append("<system_version value=\"").append(VERSION).append("\"/>\n");
		} else if (n.equals("user_authenticate")) {
			Obj user = findByName("user", r.options.get("user"));
			ret.append("<category value=\"").append(escape(user.get("category"))).append("\"/>\n");
			ret.append("<user_group value=\"").append(escape(user.get("group"))).append("\"/>\n");
			if ("yes".equals(r.arg("event"))) {
				event("Informational", "USER_LOGIN_HAS_SUCCEEDED", "User '" + user.name() + "' has logged in.", user.name());
			}
		} else if (n.equals("check_gui_passwd")) {
			if (guiPassword != null && !guiPassword.equals(r.arg("passwd"))) {
				throw new Failure("INCORRECT_PASSWORD", "Password is incorrect");
			}
		} else if (n.equals("set_gui_passwd")) {
			guiPassword = r.arg("passwd");
		} else if (n.equals("gui_data_set") || n.equals("command_complete_syntax")) {
			// nothing kept
		} else if (n.equals("config_get") || n.equals("vpd_config_get")) {
			configList(n.startsWith("vpd") ? vpd : config, "config", r.arg("name"), ret);
		} else if (n.equals("config_set") || n.equals("vpd_config_set")) {
			String name = r.need("name");
			Map<String, String> values = n.startsWith("vpd") ? vpd : config;
			// the site information (vpd) takes any name; the configuration only its own
			if (values == config && !values.containsKey(name)) {
				throw new Failure("CONF_PATH_DOES_NOT_EXIST", "Configuration name " + name + " does not exist");
			}
			values.put(name, unquote(r.args.containsKey("value") ? r.arg("value") : ""));
			systemStatusChanged();
			logEvent(r, "CONFIG_SET", name);
		} else if (n.equals("ldap_config_get")) {
			configList(ldapConfig, "ldap_config", null, ret);
		} else if (n.equals("ldap_config_set")) {
			for (Map.Entry<String, String> arg : r.args.entrySet()) {
				ldapConfig.put(arg.getKey(), unquote(arg.getValue()));
			}
		} else if (n.equals("ldap_mode_get")) {
			ldapModeObject().write(ret, "ldap_mode");
		} else if (n.equals("ldap_mode_set")) {
			ldapMode = r.need("mode");
			journal("NODE_CHANGED", "ldap_mode", 1, ldapModeObject());
		} else if (n.equals("ldap_test")) {
			// The test always fails here, whether or not any LDAP server is defined, because no
			// server is ever contacted; a real system's answer depends on the servers it can
			// reach.
			throw new Failure("LDAP_SERVER_UNREACHABLE", "No LDAP server is reachable");
		} else if (n.equals("defs_get")) {
			sysDefs(ret);
		} else if (n.equals("module_type_list")) {
			ret.append("<module_type>\n<type value=\"p9hw_interface\"/>\n<fc_port_count value=\"4\"/>\n<ethernet_port_count value=\"4\"/>\n</module_type>\n");
			ret.append("<module_type>\n<type value=\"p10hw_iscsi\"/>\n<fc_port_count value=\"4\"/>\n<ethernet_port_count value=\"4\"/>\n</module_type>\n");
			ret.append("<module_type>\n<type value=\"p9hw_data\"/>\n<fc_port_count value=\"0\"/>\n<ethernet_port_count value=\"0\"/>\n</module_type>\n");
		} else if (n.equals("system_status_get") || n.equals("system_counters_get")) {
			systemStatus().write(ret, n.equals("system_status_get") ? "system_status" : "system_counters");
		} else if (n.equals("system_time_get")) {
			ret.append("<system_time value=\"").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())).append("\"/>\n");
		} else if (n.equals("time_list") || n.equals("timezone_get")) {
			Date now = new Date();
			ret.append("<time>\n<date value=\"").append(new SimpleDateFormat("yyyy-MM-dd").format(now)).append("\"/>\n<time value=\"")
					.append(new SimpleDateFormat("HH:mm:ss").format(now)).append("\"/>\n<timezone value=\"").append(escape(timezone))
					.append("\"/>\n<dst value=\"no\"/>\n</time>\n");
		} else if (n.equals("timezone_list")) {
			for (String zone : java.util.TimeZone.getAvailableIDs()) {
				if (zone.indexOf('/') > 0 || zone.equals("UTC")) {
					ret.append("<timezone>\n<name value=\"").append(escape(zone)).append("\"/>\n</timezone>\n");
				}
			}
		} else if (n.equals("timezone_set")) {
			timezone = r.need("timezone");
		} else if (n.equals("changes_get")) {
			changesSince(r.arg("index"), ret);
		} else if (n.equals("conf_get")) {
			topStatistics(r.need("path"), ret);
		} else if (n.equals("argument_list")) {
			ret.append("<command name=\"fc_port_config\">\n<argument name=\"rate\">\n<values>\n<user>\n");
			for (String rate : new String[] { "2", "4", "8", "auto" }) {
				ret.append("<value><value value=\"").append(rate).append("\"/></value>\n");
			}
			ret.append("</user>\n</values>\n</argument>\n</command>\n");
		} else if (n.startsWith("support_center_") && !n.equals("support_center_list") && !n.equals("support_center_define")
				&& !n.equals("support_center_delete")) {
			supportCenter(r, ret);
		} else if (n.startsWith("system_logs_")) {
			systemLogs(r, n, ret);
		} else if (n.startsWith("upgrade_")) {
			upgrade(r, n, ret);
		} else if (n.equals("system_capacity_update")) {
			throw new Failure("COMMAND_NOT_SUPPORTED_BY_STANDIN", "Command " + n + " is not available on this stand-in system");
		} else {
			return false;
		}
		return true;
	}

	/** Pools and volumes: sizes and room in the pools. Gives false when the command is not one of these. */
	private boolean volumeCommand(Request r, String n, StringBuilder ret) {
		if (n.equals("pool_create")) {
			String name = unquote(r.need("pool"));
			int size = gb(r.arg("size") != null ? r.arg("size") : r.need("soft_size"));
			int hard = r.arg("hard_size") != null ? gb(r.arg("hard_size")) : size;
			Obj pool = createPool(name, size, hard, gb(r.args.containsKey("snapshot_size") ? r.arg("snapshot_size") : "0"), r.options.get("user"));
			logEvent(r, "POOL_CREATE", pool.name());
			pool.write(ret, "pool");
		} else if (n.equals("pool_resize") || n.equals("pool_resize_snapshots")) {
			Obj pool = find("pool", "pool", r);
			int soft = r.arg("size") != null ? gb(r.arg("size")) : r.arg("soft_size") != null ? gb(r.arg("soft_size")) : pool.num("soft_size");
			int hard = r.arg("hard_size") != null ? gb(r.arg("hard_size")) : r.arg("size") != null ? soft : pool.num("hard_size");
			int snap = r.arg("snapshot_size") != null ? gb(r.arg("snapshot_size")) : pool.num("snapshot_size");
			soft = unitsGb(units(soft));
			hard = unitsGb(units(hard));
			snap = unitsGb(units(snap));
			if (units(soft) < units(snap) + volumeUnits(pool)) {
				throw new Failure("POOL_SIZE_TOO_SMALL", "Pool size is too small for its volumes and snapshot reserve");
			}
			if (soft - pool.num("soft_size") > freeSoft()) {
				throw new Failure("NO_SPACE", "Not enough free space in the system for the new pool size");
			}
			pool.set("soft_size", soft).set("hard_size", hard).set("snapshot_size", snap);
			poolChanged(pool);
			logEvent(r, "POOL_RESIZE", pool.name());
		} else if (n.equals("pool_delete")) {
			Obj pool = find("pool", "pool", r);
			for (Obj vol : objects.get("volume")) {
				if (vol.get("pool_name").equals(pool.name())) {
					throw new Failure("POOL_HAS_VOLUMES", "Pool " + pool.name() + " still holds volumes");
				}
			}
			remove(pool);
			logEvent(r, "POOL_DELETE", pool.name());
		} else if (n.equals("pool_change_config")) {
			Obj pool = find("pool", "pool", r);
			setFields(pool, r, "pool");
			changed("ELEMENT_CHANGED", pool);
		} else if (n.equals("vol_create")) {
			String name = unquote(r.need("vol"));
			Obj pool = findByName("pool", unquote(r.need("pool")));
			int size = r.arg("size_blocks") != null ? blocksToGb(r.arg("size_blocks")) : gb(r.need("size"));
			Obj vol = createVolume(name, size, pool, r.options.get("user"));
			logEvent(r, "VOLUME_CREATE", vol.name());
			vol.write(ret, "volume");
		} else if (n.equals("vol_resize")) {
			Obj vol = volume(r.need("vol"));
			int size = r.arg("size_blocks") != null ? blocksToGb(r.arg("size_blocks")) : gb(r.need("size"));
			if (size < vol.num("size") && !"yes".equals(r.arg("shrink_volume"))) {
				throw new Failure("VOLUME_CANNOT_SHRINK", "Shrinking a volume needs shrink_volume=yes");
			}
			Obj pool = findByName("pool", vol.get("pool_name"));
			room(pool, units(size) - units(vol.num("size")));
			setSize(vol, size);
			changed("ELEMENT_CHANGED", vol);
			poolChanged(pool);
			logEvent(r, "VOLUME_RESIZE", vol.name());
		} else if (n.equals("vol_delete") || n.equals("snapshot_delete")) {
			Obj vol = volume(r.arg("snapshot") != null ? r.arg("snapshot") : r.need("vol"));
			if (n.equals("vol_delete") && isMapped(vol)) {
				throw new Failure("VOLUME_IS_MAPPED", "Volume " + vol.name() + " is mapped to a host");
			}
			deleteVolume(vol);
			logEvent(r, n.equals("vol_delete") ? "VOLUME_DELETE" : "SNAPSHOT_DELETE", vol.name());
		} else if (n.equals("vol_rename")) {
			Obj vol = volume(r.need("vol"));
			String newName = unquote(r.need("new_name"));
			unique("volume", newName);
			renameVolume(vol, newName);
			logEvent(r, "VOLUME_RENAME", newName);
		} else if (n.equals("vol_lock") || n.equals("vol_unlock")) {
			Obj vol = volume(r.need("vol"));
			vol.set("locked", n.equals("vol_lock") ? "yes" : "no");
			changed("ELEMENT_CHANGED", vol);
			logEvent(r, n.equals("vol_lock") ? "VOLUME_LOCK" : "VOLUME_UNLOCK", vol.name());
		} else if (n.equals("vol_format") || n.equals("snapshot_format")) {
			Obj vol = volume(r.arg("snapshot") != null ? r.arg("snapshot") : r.need("vol"));
			if (isMapped(vol)) {
				throw new Failure("VOLUME_IS_MAPPED", "Volume " + vol.name() + " is mapped to a host");
			}
			vol.set("used_capacity", 0).set("used_capacity_MiB", 0).set("modified", "no");
			if (n.equals("snapshot_format")) {
				vol.set("snapshot_format", "yes");
			}
			changed("ELEMENT_CHANGED", vol);
			logEvent(r, "VOLUME_FORMAT", vol.name());
		} else if (n.equals("vol_move")) {
			Obj vol = volume(r.need("vol"));
			Obj to = findByName("pool", unquote(r.need("pool")));
			if (!vol.get("cg_name").equals("")) {
				throw new Failure("VOLUME_BELONGS_TO_CG", "Volume " + vol.name() + " belongs to a consistency group; move the group");
			}
			moveVolume(vol, to);
			logEvent(r, "VOLUME_MOVE", vol.name());
		} else if (n.equals("cg_move")) {
			Obj cg = find("cg", "cg", r);
			Obj to = findByName("pool", unquote(r.need("pool")));
			int need = 0;
			for (Obj vol : objects.get("volume")) {
				need += vol.get("cg_name").equals(cg.name()) && vol.get("master_name").equals("") ? units(vol.num("size")) : 0;
			}
			room(to, need);
			for (Obj vol : new ArrayList<Obj>(objects.get("volume"))) {
				if (vol.get("cg_name").equals(cg.name()) && vol.get("master_name").equals("")) {
					moveVolume(vol, to);
				}
			}
			cg.set("pool", to.name()).set("pool_id", to.id);
			changed("ELEMENT_CHANGED", cg);
		} else if (n.equals("vol_copy")) {
			Obj from = volume(r.need("vol_src"));
			Obj to = volume(r.need("vol_trg"));
			if (isMapped(to)) {
				throw new Failure("VOLUME_IS_MAPPED", "Volume " + to.name() + " is mapped to a host");
			}
			if (to.num("size") < from.num("size")) {
				Obj pool = findByName("pool", to.get("pool_name"));
				room(pool, units(from.num("size")) - units(to.num("size")));
				setSize(to, from.num("size"));
				poolChanged(pool);
			}
			to.set("used_capacity", from.get("used_capacity")).set("modified", "yes");
			changed("ELEMENT_CHANGED", to);
			logEvent(r, "VOLUME_COPY", to.name());
		} else if (n.equals("vol_set_flash_bypass")) {
			Obj vol = volume(r.need("vol"));
			vol.set("bypass_flash_cache", r.need("bypass_flash_cache"));
			changed("ELEMENT_CHANGED", vol);
		} else {
			return false;
		}
		return true;
	}

	/** Snapshots and snapshot groups. Gives false when the command is not one of these. */
	private boolean snapshotCommand(Request r, String n, StringBuilder ret) {
		if (n.equals("snapshot_create")) {
			Obj master = volume(r.need("vol"));
			if (r.arg("overwrite") != null) {
				Obj old = volume(r.arg("overwrite"));
				old.set("snapshot_time", now()).set("modified", "no");
				changed("ELEMENT_CHANGED", old);
				logEvent(r, "SNAPSHOT_OVERWRITE", old.name());
			} else {
				String name = r.arg("name") != null ? unquote(r.arg("name")) : master.name() + ".snapshot_" + (nextId);
				Obj snap = snapshot(master, name, "", r);
				changed("ELEMENT_ADDED", snap);
				logEvent(r, "SNAPSHOT_CREATE", snap.name());
				snap.write(ret, "volume");
			}
		} else if (n.equals("snapshot_duplicate")) {
			Obj from = volume(r.need("snapshot"));
			requireSnapshot(from);
			String name = r.arg("name") != null ? unquote(r.arg("name")) : from.name() + ".dup_" + nextId;
			Obj snap = snapshot(findByName("volume", from.get("master_name")), name, "", r);
			snap.set("snapshot_time", from.get("snapshot_time"));
			changed("ELEMENT_ADDED", snap);
			logEvent(r, "SNAPSHOT_DUPLICATE", snap.name());
			snap.write(ret, "volume");
		} else if (n.equals("snapshot_restore")) {
			Obj snap = volume(r.need("snapshot"));
			requireSnapshot(snap);
			Obj master = findByName("volume", snap.get("master_name"));
			master.set("modified", "no").set("used_capacity", snap.get("used_capacity"));
			changed("ELEMENT_CHANGED", master);
			logEvent(r, "SNAPSHOT_RESTORE", snap.name());
		} else if (n.equals("snapshot_change_priority")) {
			Obj snap = volume(r.need("snapshot"));
			requireSnapshot(snap);
			snap.set("delete_priority", priority(r.need("delete_priority")));
			changed("ELEMENT_CHANGED", snap);
		} else if (n.equals("cg_snapshots_create")) {
			Obj cg = find("cg", "cg", r);
			List<Obj> members = cgVolumes(cg);
			if (members.isEmpty()) {
				throw new Failure("CONS_GROUP_EMPTY", "Consistency group " + cg.name() + " has no volumes");
			}
			if (r.arg("overwrite") != null) {
				String group = unquote(r.arg("overwrite"));
				List<Obj> snaps = groupSnapshots(group);
				for (Obj snap : snaps) {
					snap.set("snapshot_time", now());
					changed("ELEMENT_CHANGED", snap);
				}
				logEvent(r, "CONS_GROUP_SNAPSHOTS_OVERWRITE", group);
			} else {
				String group = r.arg("snap_group") != null ? unquote(r.arg("snap_group")) : cg.name() + ".snap_group_" + nextId;
				if (!groupSnapshots(group).isEmpty()) {
					throw new Failure("SNAPSHOT_GROUP_NAME_EXISTS", "Snapshot group name " + group + " is already in use");
				}
				for (Obj vol : members) {
					Obj snap = snapshot(vol, group + "." + vol.name(), group, r);
					snap.set("cg_name", cg.name()).set("cg_id", cg.id);
					changed("ELEMENT_ADDED", snap);
				}
				logEvent(r, "CONS_GROUP_SNAPSHOTS_CREATE", group);
			}
		} else if (n.equals("snap_group_list")) {
			snapGroups(r.arg("snap_group") != null ? unquote(r.arg("snap_group")) : null, r.arg("cg"), ret);
		} else if (n.startsWith("snap_group_")) {
			snapGroup(r, n.substring("snap_group_".length()));
		} else {
			return false;
		}
		return true;
	}

	/** Consistency groups. Gives false when the command is not one of these. */
	private boolean groupCommand(Request r, String n, StringBuilder ret) {
		if (n.equals("cg_create")) {
			String name = unquote(r.need("cg"));
			unique("cg", name);
			Obj pool = findByName("pool", unquote(r.need("pool")));
			Obj cg = add("cg", name).set("pool", pool.name()).set("pool_id", pool.id).set("creator", r.options.get("user"));
			changed("ELEMENT_ADDED", cg);
			logEvent(r, "CONS_GROUP_CREATE", name);
			cg.write(ret, "cg");
		} else if (n.equals("cg_add_vol")) {
			Obj cg = find("cg", "cg", r);
			Obj vol = volume(r.need("vol"));
			if (!vol.get("cg_name").equals("")) {
				throw new Failure("VOLUME_BELONGS_TO_CG", "Volume " + vol.name() + " already belongs to a consistency group");
			}
			if (!vol.get("pool_name").equals(cg.get("pool"))) {
				throw new Failure("VOLUME_NOT_IN_SAME_POOL", "Volume and consistency group must be in the same pool");
			}
			setCg(vol, cg);
			logEvent(r, "CONS_GROUP_ADD_VOLUME", vol.name());
		} else if (n.equals("cg_remove_vol")) {
			Obj vol = volume(r.need("vol"));
			if (vol.get("cg_name").equals("")) {
				throw new Failure("VOLUME_NOT_IN_CONS_GROUP", "Volume " + vol.name() + " is not in a consistency group");
			}
			setCg(vol, null);
			logEvent(r, "CONS_GROUP_REMOVE_VOLUME", vol.name());
		} else if (n.equals("cg_delete")) {
			Obj cg = find("cg", "cg", r);
			if (!cgVolumes(cg).isEmpty()) {
				throw new Failure("CONS_GROUP_NOT_EMPTY", "Consistency group " + cg.name() + " still holds volumes");
			}
			remove(cg);
			logEvent(r, "CONS_GROUP_DELETE", cg.name());
		} else if (n.equals("cg_rename")) {
			Obj cg = find("cg", "cg", r);
			String newName = unquote(r.need("new_name"));
			unique("cg", newName);
			String old = cg.name();
			cg.set("name", newName);
			changed("ELEMENT_CHANGED", cg);
			for (Obj vol : objects.get("volume")) {
				if (vol.get("cg_name").equals(old)) {
					vol.set("cg_name", newName);
					changed("ELEMENT_CHANGED", vol);
				}
			}
			logEvent(r, "CONS_GROUP_RENAME", newName);
		} else {
			return false;
		}
		return true;
	}

	/** Hosts, clusters, their ports and LUN maps. Gives false when the command is not one of these. */
	private boolean hostCommand(Request r, String n, StringBuilder ret) {
		if (n.equals("host_define")) {
			String name = unquote(r.need("host"));
			unique("host", name);
			Obj host = add("host", name).set("type", r.arg("type") != null ? r.arg("type") : "default").set("fc_ports", "")
					.set("iscsi_ports", "").set("cluster", "").set("cluster_id", 0).set("creator", r.options.get("user"))
					.set("map_id", 0).set("user_group", "").set("iscsi_chap_name", nz(r.arg("iscsi_chap_name")))
					.set("iscsi_chap_secret", nz(r.arg("iscsi_chap_secret"))).set("perf_class", "");
			host.set("map_id", newMap(host, null).id);
			changed("ELEMENT_ADDED", host);
			if (r.arg("cluster") != null) {
				joinCluster(host, findByName("cluster", unquote(r.arg("cluster"))), true);
			}
			logEvent(r, "HOST_DEFINE", name);
			host.write(ret, "host");
		} else if (n.equals("host_delete")) {
			Obj host = find("host", "host", r);
			for (Obj port : portsOf(host)) {
				remove(port);
			}
			if (!host.get("cluster").equals("")) {
				leaveCluster(host);
			}
			remove(mapById(host.num("map_id")));
			remove(host);
			logEvent(r, "HOST_DELETE", host.name());
		} else if (n.equals("host_rename")) {
			Obj host = find("host", "host", r);
			String newName = unquote(r.need("new_name"));
			unique("host", newName);
			String old = host.name();
			host.set("name", newName);
			changed("ELEMENT_CHANGED", host);
			for (Obj port : portsOf(old)) {
				port.set("host", newName);
				changed("ELEMENT_CHANGED", port);
			}
			if (!host.get("cluster").equals("")) {
				clusterHosts(findByName("cluster", host.get("cluster")));
			}
			logEvent(r, "HOST_RENAME", newName);
		} else if (n.equals("host_add_port")) {
			Obj host = find("host", "host", r);
			String type = r.arg("fcaddress") != null ? "FC" : "iSCSI";
			String address = type.equals("FC") ? r.arg("fcaddress").toUpperCase().replace(":", "") : unquote(r.need("iscsi_name"));
			for (Obj port : objects.get("port")) {
				if (port.get("port_name").equalsIgnoreCase(address)) {
					throw new Failure("PORT_EXISTS", "Port " + address + " is already defined for host " + port.get("host"));
				}
			}
			Obj port = add("port", null).set("port_name", address).set("type", type).set("host", host.name());
			changed("ELEMENT_ADDED", port);
			hostPorts(host);
			logEvent(r, "HOST_ADD_PORT", host.name());
		} else if (n.equals("host_remove_port")) {
			Obj host = find("host", "host", r);
			String address = r.arg("fcaddress") != null ? r.arg("fcaddress").toUpperCase().replace(":", "") : unquote(r.need("iscsi_name"));
			Obj found = null;
			for (Obj port : portsOf(host)) {
				found = port.get("port_name").equalsIgnoreCase(address) ? port : found;
			}
			if (found == null) {
				throw new Failure("PORT_DOES_NOT_BELONG_TO_HOST", "Port " + address + " does not belong to host " + host.name());
			}
			remove(found);
			hostPorts(host);
			logEvent(r, "HOST_REMOVE_PORT", host.name());
		} else if (n.equals("host_update") || n.equals("host_edit")) {
			Obj host = find("host", "host", r);
			setFields(host, r, "host");
			changed("ELEMENT_CHANGED", host);
		} else if (n.equals("cluster_create")) {
			String name = unquote(r.need("cluster"));
			unique("cluster", name);
			Obj cluster = add("cluster", name).set("type", r.arg("type") != null ? r.arg("type") : "default").set("map_id", 0)
					.set("user_group", "").set("creator", r.options.get("user")).set("hosts", "");
			cluster.set("map_id", newMap(null, cluster).id);
			changed("ELEMENT_ADDED", cluster);
			logEvent(r, "CLUSTER_CREATE", name);
			cluster.write(ret, "cluster");
		} else if (n.equals("cluster_add_host")) {
			Obj cluster = find("cluster", "cluster", r);
			Obj host = findByName("host", unquote(r.need("host")));
			if (!host.get("cluster").equals("")) {
				throw new Failure("HOST_BELONGS_TO_ANOTHER_CLUSTER", "Host " + host.name() + " already belongs to cluster " + host.get("cluster"));
			}
			joinCluster(host, cluster, !"host".equals(r.arg("map")));
			logEvent(r, "CLUSTER_ADD_HOST", host.name());
		} else if (n.equals("cluster_remove_host")) {
			Obj host = findByName("host", unquote(r.need("host")));
			if (host.get("cluster").equals("")) {
				throw new Failure("HOST_NOT_IN_CLUSTER", "Host " + host.name() + " is not in a cluster");
			}
			leaveCluster(host);
			logEvent(r, "CLUSTER_REMOVE_HOST", host.name());
		} else if (n.equals("cluster_delete")) {
			Obj cluster = find("cluster", "cluster", r);
			for (Obj host : objects.get("host")) {
				if (host.get("cluster").equals(cluster.name())) {
					leaveCluster(host);
				}
			}
			remove(mapById(cluster.num("map_id")));
			remove(cluster);
			logEvent(r, "CLUSTER_DELETE", cluster.name());
		} else if (n.equals("cluster_rename")) {
			Obj cluster = find("cluster", "cluster", r);
			String newName = unquote(r.need("new_name"));
			unique("cluster", newName);
			String old = cluster.name();
			cluster.set("name", newName);
			changed("ELEMENT_CHANGED", cluster);
			for (Obj host : objects.get("host")) {
				if (host.get("cluster").equals(old)) {
					host.set("cluster", newName);
					changed("ELEMENT_CHANGED", host);
				}
			}
		} else if (n.equals("map_vol") || n.equals("map_volume")) {
			Obj map = targetMap(r);
			Obj vol = volume(r.need("vol"));
			int lun = Integer.parseInt(r.need("lun"));
			for (Obj l : map.kids) {
				if (l.num("volume_id") == vol.id) {
					throw new Failure("VOLUME_ALREADY_ASSIGNED", "Volume " + vol.name() + " is already mapped");
				}
				if (l.id == lun) {
					throw new Failure("LUN_ALREADY_IN_USE", "LUN " + lun + " is already in use");
				}
			}
			for (Obj m : clusterMaps(map)) {
				Obj l = new Obj("lun", lun);
				l.set("volume_id", vol.id);
				m.kids.add(l);
				mapChanged(m);
			}
			logEvent(r, "MAP_VOLUME", vol.name());
		} else if (n.equals("unmap_vol") || n.equals("unmap_volume")) {
			Obj map = targetMap(r);
			Obj vol = volume(r.need("vol"));
			Obj found = null;
			for (Obj l : map.kids) {
				found = l.num("volume_id") == vol.id ? l : found;
			}
			if (found == null) {
				throw new Failure("VOLUME_NOT_MAPPED", "Volume " + vol.name() + " is not mapped there");
			}
			for (Obj m : clusterMaps(map)) {
				for (Iterator<Obj> it = m.kids.iterator(); it.hasNext();) {
					if (it.next().num("volume_id") == vol.id) {
						it.remove();
					}
				}
				mapChanged(m);
			}
			logEvent(r, "UNMAP_VOLUME", vol.name());
		} else if (n.equals("all_mappings_list") || n.equals("map_list") || n.equals("mapping_list")) {
			for (Obj map : objects.get("map")) {
				map.write(ret, "map");
			}
		} else if (n.equals("association_list") || n.equals("map_luns_list")) {
			for (Obj map : objects.get("map")) {
				for (Obj l : map.kids) {
					ret.append("<association>\n<map_uid value=\"").append(map.id).append("\"/>\n<lun value=\"").append(l.id)
							.append("\"/>\n<volume_uid value=\"").append(l.get("volume_id")).append("\"/>\n</association>\n");
				}
			}
		} else if (n.equals("interface_node_status_get")) {
			// no host is cabled: each interface node sees only the system's own FC ports logged in
			for (int m = 4; m <= 9; m++) {
				ret.append("<inode_status id=\"").append(m).append("\">\n<module value=\"1:Module:").append(m).append("\"/>\n<connected_fc_ports_wrapper>\n");
				for (Obj port : objects.get("fc_port")) {
					if (port.get("module").equals("1:Module:" + m)) {
						ret.append("<connected_fc_ports><wwpn value=\"").append(port.get("wwpn")).append("\"/></connected_fc_ports>\n");
					}
				}
				ret.append("</connected_fc_ports_wrapper>\n</inode_status>\n");
			}
		} else if (n.equals("ssd_list") || n.equals("host_connectivity_list") || n.equals("fc_connectivity_list")
				|| n.equals("portset_list") || n.equals("target_portset_list")) {
			// nothing is cabled to the stand-in
		} else if (n.equals("ipinterface_list_ports")) {
			list("ethernet_port", null, r, ret);
		} else if (n.equals("special_type_set")) {
			Obj o = r.arg("host") != null ? findByName("host", unquote(r.arg("host"))) : findByName("cluster", unquote(r.need("cluster")));
			o.set("type", r.need("type"));
			changed("ELEMENT_CHANGED", o);
		} else if (n.equals("sync_rates_set")) {
			Obj target = r.arg("target") != null ? findByName("target", unquote(r.arg("target"))) : null;
			for (Obj t : target != null ? Arrays.asList(target) : objects.get("target")) {
				setFields(t, r, "target");
				changed("ELEMENT_CHANGED", t);
			}
		} else if (n.equals("cte_get_disk_use_status")) {
			findBy("disk", "component_id", unquote(r.need("disk_id")));
			int volumes = objects.get("volume").size();
			ret.append("<disk_account>\n<d_volume_use_cnt value=\"").append(volumes).append("\"/>\n<d_snapshot_use_cnt value=\"0\"/>\n</disk_account>\n");
		} else if (n.equals("host_tree_list") || n.equals("user_tree_list")) {
			list(n.startsWith("host") ? "host" : "user", null, r, ret);
		} else {
			return false;
		}
		return true;
	}

	/** Users, user groups and access. Gives false when the command is not one of these. */
	private boolean userCommand(Request r, String n, StringBuilder ret) {
		if (n.equals("user_define")) {
			String name = unquote(r.need("user"));
			unique("user", name);
			String password = r.need("password");
			if (r.arg("password_verify") != null && !password.equals(r.arg("password_verify"))) {
				throw new Failure("PASSWORDS_DO_NOT_MATCH", "Passwords do not match");
			}
			Obj user = addUser(name, password, r.need("category"), "");
			setFields(user, r, "user");
			user.f.remove("password");
			user.f.remove("password_verify");
			changed("ELEMENT_ADDED", user);
			logEvent(r, "USER_DEFINE", name);
			user.write(ret, "user");
		} else if (n.equals("user_update")) {
			Obj user = find("user", "user", r);
			if (r.arg("password") != null) {
				if (r.arg("password_verify") != null && !r.arg("password").equals(r.arg("password_verify"))) {
					throw new Failure("PASSWORDS_DO_NOT_MATCH", "Passwords do not match");
				}
				passwords.put(user.name(), r.arg("password"));
			}
			setFields(user, r, "user");
			user.f.remove("password");
			user.f.remove("password_verify");
			changed("ELEMENT_CHANGED", user);
			logEvent(r, "USER_UPDATE", user.name());
		} else if (n.equals("user_rename")) {
			Obj user = find("user", "user", r);
			String newName = unquote(r.need("new_name"));
			unique("user", newName);
			passwords.put(newName, passwords.remove(user.name()));
			user.set("name", newName);
			changed("ELEMENT_CHANGED", user);
		} else if (n.equals("user_delete")) {
			Obj user = find("user", "user", r);
			if (user.name().equals(r.options.get("user"))) {
				throw new Failure("USER_CANNOT_DELETE_ITSELF", "A user can't delete itself");
			}
			passwords.remove(user.name());
			remove(user);
			logEvent(r, "USER_DELETE", user.name());
		} else if (n.equals("user_group_add_user") || n.equals("user_group_remove_user")) {
			Obj group = find("user_group", "user_group", r);
			Obj user = findByName("user", unquote(r.need("user")));
			boolean adding = n.endsWith("add_user");
			if (adding && !user.get("group").equals("")) {
				throw new Failure("USER_ALREADY_INCLUDED_IN_ANOTHER_GROUP", "User " + user.name() + " already belongs to a group");
			}
			if (!adding && !user.get("group").equals(group.name())) {
				throw new Failure("USER_NOT_IN_GROUP", "User " + user.name() + " is not in group " + group.name());
			}
			user.set("group", adding ? group.name() : "");
			changed("ELEMENT_CHANGED", user);
		} else if (n.equals("access_define") || n.equals("access_delete")) {
			Obj group = findByName("user_group", unquote(r.need("user_group")));
			Obj to = r.arg("host") != null ? findByName("host", unquote(r.arg("host"))) : findByName("cluster", unquote(r.need("cluster")));
			to.set("user_group", n.equals("access_define") ? group.name() : "");
			changed("ELEMENT_CHANGED", to);
		} else if (n.equals("access_list")) {
			for (Obj o : concat(objects.get("host"), objects.get("cluster"))) {
				if (!o.get("user_group").equals("")) {
					ret.append("<access>\n<type value=\"").append(o.tag).append("\"/>\n<name value=\"").append(escape(o.name()))
							.append("\"/>\n<user_group value=\"").append(escape(o.get("user_group"))).append("\"/>\n</access>\n");
				}
			}
		} else {
			return false;
		}
		return true;
	}

	/** Events, thresholds, destinations. Gives false when the command is not one of these. */
	private boolean eventCommand(Request r, String n, StringBuilder ret) {
		if (n.equals("event_list")) {
			eventList(r, ret);
		} else if (n.equals("event_list_uncleared")) {
			for (Obj e : events) {
				if (e.get("alerting").equals("yes") && e.get("cleared").equals("no")) {
					alert(e).write(ret, "alerting_events");
				}
			}
		} else if (n.equals("event_clear")) {
			int upTo = Integer.parseInt(r.need("event_id"));
			boolean preceding = "yes".equals(r.arg("all_preceding"));
			for (Obj e : events) {
				if ((e.num("index") == upTo || (preceding && e.num("index") < upTo)) && e.get("cleared").equals("no")) {
					e.set("cleared", "yes");
					alertChanged("ELEMENT_REMOVED", e);
				}
			}
		} else if (n.equals("event_severity_list")) {
			for (String s : SEVERITIES) {
				ret.append("<severity>\n<value value=\"").append(s).append("\"/>\n</severity>\n");
			}
		} else if (n.equals("event_object_type_list")) {
			for (String t : new String[] { "volume", "pool", "cons_group", "host", "cluster", "user", "target", "mirror" }) {
				ret.append("<object_type>\n<value value=\"").append(t).append("\"/>\n</object_type>\n");
			}
		} else if (n.equals("event_list_def")) {
			eventDefs(r.arg("code"), ret);
		} else if (n.equals("event_redefine_threshold")) {
			eventThreshold(r);
		} else if (n.equals("custom_event")) {
			event(r.arg("severity") != null ? r.arg("severity") : "Informational", "CUSTOM_EVENT", unquote(nz(r.arg("description"))),
					r.options.get("user"));
		} else if (n.equals("destgroup_add_dest") || n.equals("destgroup_remove_dest")) {
			Obj group = find("destgroup", "destgroup", r);
			Obj dest = findByName("dest", unquote(r.need("dest")));
			List<String> dests = new ArrayList<String>(split(group.get("dests")));
			if (n.endsWith("add_dest") == dests.contains(dest.name())) {
				throw new Failure(n.endsWith("add_dest") ? "DEST_ALREADY_IN_GROUP" : "DEST_NOT_IN_GROUP",
						"Destination " + dest.name() + (n.endsWith("add_dest") ? " is already" : " is not") + " in the group");
			}
			if (n.endsWith("add_dest")) {
				dests.add(dest.name());
			} else {
				dests.remove(dest.name());
			}
			group.set("dests", join(dests));
			changed("ELEMENT_CHANGED", group);
		} else if (n.equals("smtpgw_prioritize") || n.equals("smsgw_prioritize")) {
			// order="a,b,...": priorities 1..n in that order, the gateways not named after them
			String tag = n.substring(0, n.indexOf('_'));
			List<Obj> ordered = new ArrayList<Obj>();
			for (String name : split(unquote(r.need("order")))) {
				Obj gateway = findByName(tag, name.trim());
				if (ordered.contains(gateway)) {
					throw new Failure("GATEWAY_NAME_REPEATED", "Gateway " + gateway.name() + " is named twice");
				}
				ordered.add(gateway);
			}
			for (Obj gateway : objects.get(tag)) {
				if (!ordered.contains(gateway)) {
					ordered.add(gateway);
				}
			}
			objects.get(tag).clear();
			objects.get(tag).addAll(ordered);
			for (int i = 0; i < ordered.size(); i++) {
				ordered.get(i).set("priority", i + 1);
				changed("ELEMENT_CHANGED", ordered.get(i));
			}
		} else if (n.equals("dest_test")) {
			Obj dest = find("dest", "dest", r);
			event("Informational", "DESTINATION_TEST", "Test of destination '" + dest.name() + "' was sent.", r.options.get("user"));
		} else {
			return false;
		}
		return true;
	}

	/** Statistics and usage. Gives false when the command is not one of these. */
	private boolean statisticsCommand(Request r, String n, StringBuilder ret) {
		if (n.equals("statistics_get") || n.equals("gui_statistics_get") || n.equals("statistics_obj_get")
				|| n.equals("statistics_all_get")) {
			statistics(r, ret);
		} else if (n.equals("usage_get") || n.equals("usage_obj_get")) {
			usage(r, ret);
		} else if (n.equals("cache_node_status_get")) {
			cacheNodeStatus(ret);
		} else if (n.equals("mirror_statistics_get")) {
			// no asynchronous mirror jobs on the stand-in
		} else {
			return false;
		}
		return true;
	}

	/** Hardware components and ports. Gives false when the command is not one of these. */
	private boolean hardwareCommand(Request r, String n, StringBuilder ret) {
		if (n.startsWith("component_") || n.startsWith("service_phase")) {
			component(r, n);
		} else if (n.equals("disk_state_initialize") || n.equals("fc_port_reset")) {
			find(n.equals("fc_port_reset") ? "fc_port" : "disk", n.equals("fc_port_reset") ? "fc_port" : "disk", r);
		} else if (n.equals("fc_port_config")) {
			Obj port = findBy("fc_port", "component_id", unquote(r.need("fc_port")));
			if (r.arg("enabled") != null) {
				port.set("user_enabled", r.arg("enabled"));
			}
			if (r.arg("role") != null) {
				port.set("role", r.arg("role").equalsIgnoreCase("initiator") ? "Initiator" : "Target");
			}
			if (r.arg("rate") != null) {
				port.set("configured_rate", r.arg("rate"));
			}
			changed("ELEMENT_CHANGED", port);
		} else {
			return false;
		}
		return true;
	}

	/** IP interfaces, targets, mirrors, data migration, performance classes, schedules. Gives false when the command is not one of these. */
	private boolean linkCommand(Request r, String n, StringBuilder ret) {
		if (n.equals("ipinterface_add_port") || n.equals("ipinterface_remove_port")) {
			Obj ipi = find("ipinterface", "ipinterface", r);
			List<String> ports = new ArrayList<String>(split(ipi.get("ports")));
			String port = r.need("port");
			if (n.endsWith("add_port")) {
				ports.add(port);
			} else if (!ports.remove(port)) {
				throw new Failure("PORT_NOT_IN_INTERFACE", "Port " + port + " is not in IP interface " + ipi.name());
			}
			ipi.set("ports", join(ports));
			changed("ELEMENT_CHANGED", ipi);
		} else if (n.equals("ipinterface_create")) {
			String name = unquote(r.need("ipinterface"));
			unique("ipinterface", name);
			for (Obj other : objects.get("ipinterface")) {
				if (other.get("address").equals(r.need("address"))) {
					throw new Failure("IPADDRESS_ALREADY_IN_USE", "IP address " + r.arg("address") + " is already in use");
				}
			}
			Obj ipi = add("ipinterface", name);
			setFields(ipi, r, "ipinterface");
			ipi.set("ports", nz(r.arg("ports")) + nz(r.arg("port")));
			ipi.f.remove("port");
			changed("ELEMENT_ADDED", ipi);
			ipi.write(ret, "ipinterface");
		} else if (n.equals("target_define")) {
			String name = unquote(r.need("target"));
			unique("target", name);
			Obj target = add("target", name);
			setFields(target, r, "target");
			target.set("scsi_type", r.arg("protocol") != null ? r.arg("protocol") : "FC").set("xiv_target", nz(r.arg("xiv_features")).equals("no") ? "no" : "yes");
			target.f.remove("protocol");
			target.f.remove("xiv_features");
			changed("ELEMENT_ADDED", target);
			target.write(ret, "target");
		} else if (n.equals("target_delete")) {
			Obj target = find("target", "target", r);
			for (Obj mirror : objects.get("mirror")) {
				if (mirror.get("target_name").equals(target.name())) {
					throw new Failure("TARGET_HAS_MIRRORS", "Target " + target.name() + " still has mirrors");
				}
			}
			for (Obj o : concat(objects.get("target_port"), objects.get("target_connectivity"))) {
				if (o.get("target_name").equals(target.name())) {
					remove(o);
				}
			}
			remove(target);
		} else if (n.equals("target_mirroring_allow")) {
			find("target", "target", r);
		} else if (n.startsWith("target_port") || n.startsWith("target_connectivity_")) {
			targetPart(r, n, ret);
		} else if (n.equals("mirror_create")) {
			mirrorCreate(r);
		} else if (n.startsWith("mirror_") && !n.equals("mirror_list")) {
			mirror(r, n);
		} else if (n.equals("dm_define")) {
			Obj target = findByName("target", unquote(r.need("target")));
			// create_vol makes the volume in the pool, at the source LUN's size: the targets hold no LUNs here, so one volume unit
			Obj vol = "yes".equals(r.arg("create_vol")) && findOrNull("volume", unquote(r.need("vol"))) == null
					? createVolume(unquote(r.need("vol")), unitsGb(1), findByName("pool", unquote(r.need("pool"))), r.options.get("user")) : volume(r.need("vol"));
			Obj dm = add("dm", null).set("local_volume_id", vol.id).set("local_volume_name", vol.name()).set("remote_volume_lun", nz(r.arg("lun")))
					.set("sync_state", "Initializing").set("sync_progress", 0).set("estimated_sync_time", 0).set("size_to_synchronize", 0)
					.set("sync_type", "yes".equals(r.arg("source_updating")) ? "Data Migration Update Source" : "Data Migration").set("active", "no").set("connected", "yes").set("operational", "yes")
					.set("target_id", target.id).set("target_name", target.name()).set("creator", r.options.get("user"));
			changed("ELEMENT_ADDED", dm);
		} else if (n.equals("dm_activate") || n.equals("dm_deactivate") || n.equals("dm_delete") || n.equals("dm_test")) {
			Obj dm = findBy("dm", "local_volume_name", unquote(r.need("vol")));
			if (n.equals("dm_delete")) {
				remove(dm);
			} else if (!n.equals("dm_test")) {
				dm.set("active", n.equals("dm_activate") ? "yes" : "no").set("sync_state", n.equals("dm_activate") ? "Synchronized" : "Initializing")
						.set("sync_progress", n.equals("dm_activate") ? 100 : 0);
				changed("ELEMENT_CHANGED", dm);
			}
		} else if (n.equals("perf_class_add_host") || n.equals("perf_class_remove_host")) {
			Obj pc = find("performance_class", "perf_class", r);
			Obj host = findByName("host", unquote(r.need("host")));
			boolean adding = n.endsWith("add_host");
			host.set("perf_class", adding ? pc.name() : "");
			changed("ELEMENT_CHANGED", host);
			List<String> hosts = new ArrayList<String>(split(pc.get("hosts")));
			if (adding) {
				hosts.add(host.name());
			} else {
				hosts.remove(host.name());
			}
			pc.set("hosts", join(hosts));
			changed("ELEMENT_CHANGED", pc);
		} else if (n.equals("schedule_interval_list")) {
			int[] minutes = { 1, 2, 5, 10, 15, 30, 60, 120, 240, 360, 720, 1440 };
			for (int i = 0; i < minutes.length; i++) {
				ret.append("<interval id=\"").append(i + 1).append("\">\n<value value=\"").append(minutes[i] * 60).append("\"/>\n</interval>\n");
			}
		} else if (n.equals("schedule_change")) {
			Obj schedule = find("schedule", "schedule", r);
			setFields(schedule, r, "schedule");
			changed("ELEMENT_CHANGED", schedule);
		} else {
			return false;
		}
		return true;
	}

	// ------------------------------------------------------------------------------------------
	// generic object work

	Obj add(String tag, String name) {
		Obj o = new Obj(tag, nextId++);
		if (name != null) {
			o.set("name", name);
		}
		String[] kind = kindByTag(tag);
		if (kind != null && kind[4].length() > 0) {
			for (String pair : kind[4].split(";")) {
				int eq = pair.indexOf('=');
				o.set(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		objects.get(tag).add(o);
		return o;
	}

	private void remove(Obj o) {
		if (o != null && objects.get(o.tag).remove(o)) {
			changed("ELEMENT_REMOVED", o);
		}
	}

	/** Copies the arguments into the fields, leaving out the one that names the object. */
	private static void setFields(Obj o, Request r, String nameArg) {
		for (Map.Entry<String, String> arg : r.args.entrySet()) {
			if (!arg.getKey().equals(nameArg) && !arg.getKey().equals("new_name")) {
				String key = arg.getKey().equals("max_io_rate") ? "max_iops" : arg.getKey().equals("max_bw_rate") ? "max_bw"
						: arg.getKey().equals("smtpgws") || arg.getKey().equals("smsgws") ? "gateways" : arg.getKey();
				o.set(key, unquote(arg.getValue()));
			}
		}
	}

	private void list(String tag, String nameArg, Request r, StringBuilder ret) {
		String wanted = nameArg != null && r.arg(nameArg) != null ? unquote(r.arg(nameArg)) : null;
		if (wanted != null && !tag.equals("volume") && findOrNull(tag, wanted) == null && nameField(tag).equals("name")) {
			throw new Failure(tag.toUpperCase() + "_BAD_NAME", tag + " name '" + wanted + "' does not exist");
		}
		for (Obj o : objects.get(tag)) {
			if (wanted != null && !o.get(nameField(tag)).equals(wanted)) {
				continue;
			}
			boolean match = true;
			for (Map.Entry<String, String> arg : r.args.entrySet()) {
				String field = o.f.containsKey(arg.getKey() + "_name") ? arg.getKey() + "_name" : arg.getKey();
				if (!arg.getKey().equals(nameArg) && o.f.containsKey(field) && !o.get(field).equals(unquote(arg.getValue()))) {
					match = false;
				}
			}
			if (match) {
				o.write(ret, tag);
			}
		}
		if (tag.equals("volume") && wanted != null && ret.length() == 0) {
			throw new Failure("VOLUME_BAD_NAME", "Volume name '" + wanted + "' does not exist");
		}
	}

	private static String nameField(String tag) {
		String[] kind = kindByTag(tag);
		return kind != null && "component_id".equals(kind[2]) ? "component_id" : tag.equals("port") ? "port_name" : "name";
	}

	private Obj find(String tag, String nameArg, Request r) {
		return findBy(tag, nameField(tag), unquote(r.need(nameArg)));
	}

	Obj findByName(String tag, String name) {
		return findBy(tag, nameField(tag), name);
	}

	private Obj findBy(String tag, String field, String value) {
		for (Obj o : objects.get(tag)) {
			if (o.get(field).equals(value)) {
				return o;
			}
		}
		String what = tag.equals("cg") ? "Consistency group" : tag.equals("dm") ? "Data migration" : tag.substring(0, 1).toUpperCase() + tag.substring(1).replace('_', ' ');
		throw new Failure(tag.toUpperCase() + "_BAD_NAME", what + " '" + value + "' does not exist");
	}

	private Obj findOrNull(String tag, String name) {
		for (Obj o : objects.get(tag)) {
			if (o.get(nameField(tag)).equals(name)) {
				return o;
			}
		}
		return null;
	}

	private void unique(String tag, String name) {
		if (name.length() == 0 || name.length() > 63) {
			throw new Failure("BAD_NAME", "Name '" + name + "' is not valid");
		}
		if (findOrNull(tag, name) != null) {
			String what = tag.equals("volume") ? "VOLUME" : tag.toUpperCase();
			throw new Failure(what + "_EXISTS", "Name '" + name + "' is already in use");
		}
	}

	/** Whether a remote target of that name is defined, for the commands sent on to one. */
	synchronized boolean isTarget(String name) {
		return findOrNull("target", name) != null;
	}

	// ------------------------------------------------------------------------------------------
	// the change journal

	private void changed(String type, Obj o) {
		String[] kind = kindByTag(o.tag);
		if (kind != null) {
			journal(type, kind[3], o.id, o);
		}
	}

	/** One entry of the journal: its index, type and context, the object's id and fields. */
	private void journal(String type, String context, int id, Obj o) {
		Obj change = new Obj("changes", 0);
		Obj info = new Obj("change_info", 0);
		info.set("change_index", ++changeIndex).set("change_type", type).set("context", context);
		change.kids.add(info);
		change.set("element_id", id);
		Obj data = new Obj("data", 0);
		data.set("id", id);
		data.f.putAll(o.f);
		data.kids.addAll(o.kids);
		change.kids.add(data);
		changes.add(change);
	}

	private void changesSince(String index, StringBuilder ret) {
		int from = index == null ? 0 : Integer.parseInt(index.trim());
		for (Obj change : changes) {
			if (change.kids.get(0).num("change_index") > from) {
				ret.append("<changes>\n");
				change.writeFields(ret);
				ret.append("</changes>\n");
			}
		}
	}

	// ------------------------------------------------------------------------------------------
	// pools and volumes

	private Obj createPool(String name, int soft, int hard, int snapshots, String creator) {
		unique("pool", name);
		soft = unitsGb(units(soft));
		hard = unitsGb(units(hard));
		snapshots = unitsGb(units(snapshots));
		if (soft <= 0 || snapshots < 0 || snapshots > soft) {
			throw new Failure("POOL_SIZE_SMALL", "Pool size is not valid");
		}
		if (soft > freeSoft() || hard > freeHard()) {
			throw new Failure("NO_SPACE", "Not enough free space in the system for the pool");
		}
		Obj pool = add("pool", name).set("soft_size", soft).set("hard_size", hard).set("snapshot_size", snapshots)
				.set("lock_behavior", "read_only").set("creator", creator).set("locked", "no");
		poolFields(pool);
		changed("ELEMENT_ADDED", pool);
		systemStatusChanged();
		return pool;
	}

	private int freeSoft() {
		int used = 0;
		for (Obj pool : objects.get("pool")) {
			used += pool.num("soft_size");
		}
		return SYSTEM_SOFT_GB - used;
	}

	private int freeHard() {
		int used = 0;
		for (Obj pool : objects.get("pool")) {
			used += pool.num("hard_size");
		}
		return SYSTEM_HARD_GB - used;
	}

	/** The volume units the pool's volumes take. */
	private int volumeUnits(Obj pool) {
		int used = 0;
		for (Obj vol : objects.get("volume")) {
			used += vol.get("pool_name").equals(pool.name()) && vol.get("master_name").equals("") ? units(vol.num("size")) : 0;
		}
		return used;
	}

	private int usedBySnapshots(Obj pool) {
		int used = 0;
		for (Obj vol : objects.get("volume")) {
			used += vol.get("pool_name").equals(pool.name()) && !vol.get("master_name").equals("") ? vol.num("used_capacity") : 0;
		}
		return used;
	}

	/** Refuses when the pool has fewer volume units free than asked for. */
	private void room(Obj pool, int needed) {
		int free = units(pool.num("soft_size")) - units(pool.num("snapshot_size")) - volumeUnits(pool);
		if (needed > free) {
			throw new Failure("NO_SPACE", "Not enough free space in pool " + pool.name() + " (" + unitsGb(free) + " GB free)");
		}
	}

	private void poolChanged(Obj pool) {
		poolFields(pool);
		changed("ELEMENT_CHANGED", pool);
		systemStatusChanged();
	}

	/** Soft space free is what neither the volumes nor the snapshot reserve take; hard space free, what the volumes and snapshots use not. */
	private void poolFields(Obj pool) {
		int volumes = volumeUnits(pool);
		int free = unitsGb(units(pool.num("soft_size")) - units(pool.num("snapshot_size")) - volumes);
		pool.set("used_by_volumes", unitsGb(volumes)).set("used_by_snapshots", usedBySnapshots(pool)).set("empty_space_soft", free)
				.set("empty_space_hard", pool.num("hard_size") - unitsGb(volumes) - usedBySnapshots(pool)).set("size", pool.get("soft_size"))
				.set("empty_space", free);
	}

	private Obj createVolume(String name, int size, Obj pool, String creator) {
		unique("volume", name);
		if (size <= 0) {
			throw new Failure("VOLUME_BAD_SIZE", "Volume size must be more than 0");
		}
		room(pool, units(size));
		Obj vol = add("volume", name);
		setSize(vol, size);
		vol.set("used_capacity", 0).set("used_capacity_MiB", 0).set("pool_name", pool.name()).set("pool", pool.id).set("master_name", "")
				.set("master_id", 0).set("snapshot_of", "").set("snapshot_of_uid", "").set("cg_name", "").set("cg_id", 0).set("sg_name", "")
				.set("sg_snapshot_of", "").set("snapshot_serial", 0).set("snapshot_time", "").set("snapshot_time_on_master", "")
				.set("delete_priority", 0).set("locked", "no").set("modified", "no").set("serial", vol.id).set("creator", creator)
				.set("creator_category", "storageadmin").set("snapshot_format", "no").set("bypass_flash_cache", "no").set("mirrored", "no")
				.set("wwn", String.format("6000000000%06X", vol.id));
		changed("ELEMENT_ADDED", vol);
		poolChanged(pool);
		return vol;
	}

	/** A volume takes whole units of NUM_SLICES partitions of PARTITION_SIZE (defs_get): 16 GiB, in 512-byte blocks. */
	static final long VOLUME_UNIT_BLOCKS = 16384L * 1048576L / 512;

	/** The whole units that hold the size, in GB, blocks and MiB (a "51 GB" volume has 3 units, a "52 GB" one 4, which are 68 GB). */
	private static void setSize(Obj vol, int gb) {
		long units = units(gb);
		vol.set("size", unitsGb(units)).set("capacity", units * VOLUME_UNIT_BLOCKS).set("size_MiB", units * VOLUME_UNIT_BLOCKS * 512 / 1048576);
	}

	/** The whole volume units that hold gb GB: 17 GB is one unit (17.18 GB), 18 GB two. Pools too are sized in these units. */
	static int units(long gb) {
		return (int) ((gb * 1000000000L + VOLUME_UNIT_BLOCKS * 512 - 1) / (VOLUME_UNIT_BLOCKS * 512));
	}

	/** The GB of the units, rounded down as the program shows sizes: one unit is 17 GB, three 51 GB. */
	static int unitsGb(long units) {
		return (int) (units * VOLUME_UNIT_BLOCKS * 512 / 1000000000L);
	}

	Obj volume(String name) {
		return findBy("volume", "name", unquote(name));
	}

	private void renameVolume(Obj vol, String newName) {
		String old = vol.name();
		vol.set("name", newName);
		changed("ELEMENT_CHANGED", vol);
		for (Obj other : objects.get("volume")) {
			boolean touched = false;
			if (other.get("master_name").equals(old)) {
				other.set("master_name", newName);
				touched = true;
			}
			if (other.get("snapshot_of").equals(old)) {
				other.set("snapshot_of", newName);
				touched = true;
			}
			if (touched) {
				changed("ELEMENT_CHANGED", other);
			}
		}
	}

	private void deleteVolume(Obj vol) {
		if (!objects.get("mirror").isEmpty()) {
			for (Obj mirror : objects.get("mirror")) {
				if (mirror.get("local_volume_name").equals(vol.name())) {
					throw new Failure("VOLUME_HAS_MIRROR", "Volume " + vol.name() + " has a mirror; delete the mirror first");
				}
			}
		}
		Obj pool = findByName("pool", vol.get("pool_name"));
		for (Obj snap : new ArrayList<Obj>(objects.get("volume"))) {
			if (snap.get("master_name").equals(vol.name())) {
				remove(snap);
			}
		}
		for (Obj map : objects.get("map")) {
			for (Iterator<Obj> it = map.kids.iterator(); it.hasNext();) {
				if (it.next().num("volume_id") == vol.id) {
					it.remove();
					mapChanged(map);
				}
			}
		}
		remove(vol);
		poolChanged(pool);
	}

	private void moveVolume(Obj vol, Obj to) {
		Obj from = findByName("pool", vol.get("pool_name"));
		if (from == to) {
			return;
		}
		room(to, units(vol.num("size")));
		for (Obj o : objects.get("volume")) {
			if (o == vol || o.get("master_name").equals(vol.name())) {
				o.set("pool_name", to.name()).set("pool", to.id);
				changed("ELEMENT_CHANGED", o);
			}
		}
		poolChanged(from);
		poolChanged(to);
	}

	private boolean isMapped(Obj vol) {
		for (Obj map : objects.get("map")) {
			for (Obj l : map.kids) {
				if (l.num("volume_id") == vol.id) {
					return true;
				}
			}
		}
		return false;
	}

	private void setCg(Obj vol, Obj cg) {
		vol.set("cg_name", cg == null ? "" : cg.name()).set("cg_id", cg == null ? 0 : cg.id);
		changed("ELEMENT_CHANGED", vol);
	}

	private List<Obj> cgVolumes(Obj cg) {
		List<Obj> members = new ArrayList<Obj>();
		for (Obj vol : objects.get("volume")) {
			if (vol.get("cg_name").equals(cg.name()) && vol.get("master_name").equals("")) {
				members.add(vol);
			}
		}
		return members;
	}

	// ------------------------------------------------------------------------------------------
	// snapshots

	private Obj snapshot(Obj master, String name, String group, Request r) {
		requireMaster(master);
		unique("volume", name);
		Obj pool = findByName("pool", master.get("pool_name"));
		if (pool.num("snapshot_size") == 0) {
			throw new Failure("NO_SPACE_FOR_SNAPSHOTS", "Pool " + pool.name() + " has no snapshot reserve");
		}
		int serial = 0;
		for (Obj other : objects.get("volume")) {
			serial = other.get("master_name").equals(master.name()) ? Math.max(serial, other.num("snapshot_serial")) : serial;
		}
		Obj snap = add("volume", name);
		setSize(snap, master.num("size"));
		snap.set("used_capacity", 0).set("used_capacity_MiB", 0).set("pool_name", pool.name()).set("pool", pool.id)
				.set("master_name", master.name()).set("master_id", master.id).set("snapshot_of", master.name())
				.set("snapshot_of_uid", master.id).set("cg_name", "").set("cg_id", 0).set("sg_name", group).set("sg_snapshot_of", group.equals("") ? "" : master.get("cg_name"))
				.set("snapshot_serial", serial + 1).set("snapshot_time", now()).set("snapshot_time_on_master", now())
				.set("delete_priority", r.arg("delete_priority") != null ? priority(r.arg("delete_priority")) : 1).set("locked", "yes")
				.set("modified", "no").set("serial", snap.id).set("creator", r.options.get("user")).set("creator_category", "storageadmin")
				.set("snapshot_format", "no").set("bypass_flash_cache", "no").set("mirrored", "no").set("wwn", String.format("6000000000%06X", snap.id));
		return snap;
	}

	private static void requireMaster(Obj vol) {
		if (!vol.get("master_name").equals("")) {
			throw new Failure("VOLUME_IS_SNAPSHOT", "Volume " + vol.name() + " is a snapshot");
		}
	}

	private static void requireSnapshot(Obj vol) {
		if (vol.get("master_name").equals("")) {
			throw new Failure("VOLUME_IS_NOT_A_SNAPSHOT", "Volume " + vol.name() + " is not a snapshot");
		}
	}

	private static int priority(String value) {
		int p = Integer.parseInt(value);
		if (p < 0 || p > 4) {
			throw new Failure("BAD_DELETE_PRIORITY", "Deletion priority must be 0 to 4");
		}
		return p;
	}

	private List<Obj> groupSnapshots(String group) {
		List<Obj> snaps = new ArrayList<Obj>();
		for (Obj vol : objects.get("volume")) {
			if (vol.get("sg_name").equals(group) && group.length() > 0) {
				snaps.add(vol);
			}
		}
		return snaps;
	}

	private void snapGroups(String wanted, String cg, StringBuilder ret) {
		List<String> done = new ArrayList<String>();
		for (Obj vol : objects.get("volume")) {
			String group = vol.get("sg_name");
			if (group.length() == 0 || done.contains(group) || (wanted != null && !wanted.equals(group))
					|| (cg != null && !unquote(cg).equals(vol.get("cg_name")))) {
				continue;
			}
			done.add(group);
			Obj sg = new Obj("snap_group", 0);
			sg.set("name", group).set("cg", vol.get("cg_name")).set("delete_priority", vol.get("delete_priority")).set("locked", vol.get("locked"))
					.set("modified", vol.get("modified")).set("snapshot_time", vol.get("snapshot_time")).set("sg_snapshot_of", vol.get("sg_snapshot_of"))
					.set("pool_name", vol.get("pool_name"));
			sg.write(ret, "snap_group");
		}
		if (wanted != null && done.isEmpty()) {
			throw new Failure("SNAPSHOT_GROUP_BAD_NAME", "Snapshot group '" + wanted + "' does not exist");
		}
	}

	private void snapGroup(Request r, String verb) {
		String group = unquote(r.need("snap_group"));
		List<Obj> snaps = groupSnapshots(group);
		if (snaps.isEmpty()) {
			throw new Failure("SNAPSHOT_GROUP_BAD_NAME", "Snapshot group '" + group + "' does not exist");
		}
		if (verb.equals("delete")) {
			for (Obj snap : snaps) {
				remove(snap);
			}
			poolChanged(findByName("pool", snaps.get(0).get("pool_name")));
		} else if (verb.equals("disband")) {
			for (Obj snap : snaps) {
				snap.set("sg_name", "").set("sg_snapshot_of", "").set("cg_name", "").set("cg_id", 0);
				changed("ELEMENT_CHANGED", snap);
			}
		} else if (verb.equals("rename")) {
			String newName = unquote(r.need("new_name"));
			if (!groupSnapshots(newName).isEmpty()) {
				throw new Failure("SNAPSHOT_GROUP_NAME_EXISTS", "Snapshot group name " + newName + " is already in use");
			}
			for (Obj snap : snaps) {
				snap.set("sg_name", newName);
				changed("ELEMENT_CHANGED", snap);
			}
		} else if (verb.equals("lock") || verb.equals("unlock")) {
			for (Obj snap : snaps) {
				snap.set("locked", verb.equals("lock") ? "yes" : "no");
				changed("ELEMENT_CHANGED", snap);
			}
		} else if (verb.equals("change_priority")) {
			int p = priority(r.need("delete_priority"));
			for (Obj snap : snaps) {
				snap.set("delete_priority", p);
				changed("ELEMENT_CHANGED", snap);
			}
		} else if (verb.equals("duplicate")) {
			String newName = r.arg("new_snap_group") != null ? unquote(r.arg("new_snap_group")) : group + ".dup_" + nextId;
			if (!groupSnapshots(newName).isEmpty()) {
				throw new Failure("SNAPSHOT_GROUP_NAME_EXISTS", "Snapshot group name " + newName + " is already in use");
			}
			for (Obj snap : snaps) {
				Obj dup = snapshot(findByName("volume", snap.get("master_name")), newName + "." + snap.get("master_name"), newName, r);
				dup.set("cg_name", snap.get("cg_name")).set("cg_id", snap.get("cg_id")).set("snapshot_time", snap.get("snapshot_time"));
				changed("ELEMENT_ADDED", dup);
			}
		} else if (verb.equals("restore")) {
			for (Obj snap : snaps) {
				Obj master = findByName("volume", snap.get("master_name"));
				master.set("modified", "no");
				changed("ELEMENT_CHANGED", master);
			}
		} else {
			throw new Failure("UNRECOGNIZED_COMMAND", "Unknown command snap_group_" + verb);
		}
		logEvent(r, "SNAPSHOT_GROUP_" + verb.toUpperCase(), group);
	}

	// ------------------------------------------------------------------------------------------
	// hosts, clusters and maps

	private Obj newMap(Obj host, Obj cluster) {
		Obj map = add("map", (host != null ? host : cluster).name());
		map.set("type", host != null ? "host" : "cluster").set("host_id", host != null ? host.id : 0).set("cluster_id", cluster != null ? cluster.id : 0)
				.set("creator", host != null ? host.get("creator") : cluster.get("creator"));
		changed("ELEMENT_ADDED", map);
		return map;
	}

	private Obj mapById(int id) {
		for (Obj map : objects.get("map")) {
			if (map.id == id) {
				return map;
			}
		}
		return null;
	}

	/** The map a map_vol/unmap_vol works on: the host's own, or its cluster's. */
	private Obj targetMap(Request r) {
		Obj owner = r.arg("host") != null ? findByName("host", unquote(r.arg("host"))) : findByName("cluster", unquote(r.need("cluster")));
		return mapById(owner.num("map_id"));
	}

	/** A cluster's map with the maps of its hosts, which follow it; any other map alone. */
	private List<Obj> clusterMaps(Obj map) {
		List<Obj> maps = new ArrayList<Obj>();
		maps.add(map);
		if (map.num("cluster_id") > 0) {
			for (Obj host : objects.get("host")) {
				if (host.num("cluster_id") == map.num("cluster_id")) {
					maps.add(mapById(host.num("map_id")));
				}
			}
		}
		return maps;
	}

	private void mapChanged(Obj map) {
		map.set("volume_count", map.kids.size());
		changed("ELEMENT_CHANGED", map);
	}

	private List<Obj> portsOf(Obj host) {
		return portsOf(host.name());
	}

	private List<Obj> portsOf(String host) {
		List<Obj> ports = new ArrayList<Obj>();
		for (Obj port : objects.get("port")) {
			if (port.get("host").equals(host)) {
				ports.add(port);
			}
		}
		return ports;
	}

	private void hostPorts(Obj host) {
		List<String> fc = new ArrayList<String>();
		List<String> iscsi = new ArrayList<String>();
		for (Obj port : portsOf(host)) {
			(port.get("type").equals("FC") ? fc : iscsi).add(port.get("port_name"));
		}
		host.set("fc_ports", join(fc)).set("iscsi_ports", join(iscsi));
		changed("ELEMENT_CHANGED", host);
	}

	/** The host takes the cluster's mappings (byCluster), or the cluster takes the host's. */
	private void joinCluster(Obj host, Obj cluster, boolean byCluster) {
		Obj hostMap = mapById(host.num("map_id"));
		Obj clusterMap = mapById(cluster.num("map_id"));
		Obj from = byCluster ? clusterMap : hostMap;
		Obj to = byCluster ? hostMap : clusterMap;
		to.kids.clear();
		for (Obj l : from.kids) {
			Obj copy = new Obj("lun", l.id);
			copy.f.putAll(l.f);
			to.kids.add(copy);
		}
		mapChanged(to);
		host.set("cluster", cluster.name()).set("cluster_id", cluster.id);
		changed("ELEMENT_CHANGED", host);
		clusterHosts(cluster);
	}

	private void leaveCluster(Obj host) {
		Obj cluster = findByName("cluster", host.get("cluster"));
		host.set("cluster", "").set("cluster_id", 0);
		changed("ELEMENT_CHANGED", host);
		clusterHosts(cluster);
	}

	private void clusterHosts(Obj cluster) {
		List<String> hosts = new ArrayList<String>();
		for (Obj host : objects.get("host")) {
			if (host.get("cluster").equals(cluster.name())) {
				hosts.add(host.name());
			}
		}
		cluster.set("hosts", join(hosts));
		changed("ELEMENT_CHANGED", cluster);
		Obj map = mapById(cluster.num("map_id"));
		if (map != null) {
			map.set("host_count", hosts.size());
			changed("ELEMENT_CHANGED", map);
		}
	}

	// ------------------------------------------------------------------------------------------
	// users

	private Obj addUser(String name, String password, String category, String group) {
		if (!Arrays.asList("storageadmin", "readonly", "applicationadmin", "technician", "securityadmin", "opsadmin").contains(category)) {
			throw new Failure("USER_CATEGORY_BAD_NAME", "User category '" + category + "' does not exist");
		}
		passwords.put(name, password);
		return add("user", name).set("category", category).set("group", group).set("number", "").set("email_address", "")
				.set("access_all", category.equals("storageadmin") || category.equals("technician") ? "yes" : "no").set("area_code", "").set("active", "yes");
	}

	// ------------------------------------------------------------------------------------------
	// events

	/** The object types of event_object_type_list, by the prefix of the event code; the first that starts it. */
	static final String[][] EVENT_OBJECT_TYPES = { { "SNAPSHOT_GROUP_", "" }, { "VOLUME_", "volume" }, { "SNAPSHOT_", "volume" }, { "POOL_", "pool" },
			{ "CONS_GROUP_", "cons_group" }, { "CG_", "cons_group" }, { "HOST_", "host" }, { "CLUSTER_", "cluster" }, { "USER_GROUP_", "" },
			{ "USER_", "user" }, { "TARGET_", "target" }, { "MIRROR_", "mirror" } };

	private void logEvent(Request r, String code, String object) {
		event("Informational", code, code.toLowerCase().replace('_', ' ') + " '" + object + "' by the stand-in system.", r.options.get("user"));
		for (String[] type : EVENT_OBJECT_TYPES) {
			if (code.startsWith(type[0])) {
				if (type[1].length() > 0) {
					events.get(events.size() - 1).set("object_type", type[1]).set("object_name", object);
				}
				break;
			}
		}
	}

	private void event(String severity, String code, String description, String user) {
		// events from Warning up alert until the user clears them
		boolean alerting = Arrays.asList(SEVERITIES).indexOf(severity) > 0;
		Obj e = new Obj("event", events.size() + 1);
		e.set("index", e.id).set("code", code).set("severity", severity).set("timestamp", now()).set("alerting", alerting ? "yes" : "no")
				.set("cleared", alerting ? "no" : "yes").set("user_name", nz(user)).set("description", description).set("tshooting", "")
				.set("object_type", "").set("object_name", "").set("internal", "no");
		events.add(e);
		if (alerting) {
			alertChanged("ELEMENT_ADDED", e);
		}
		systemStatusChanged();
	}

	private static Obj alert(Obj e) {
		Obj a = new Obj("alerting_events", e.id);
		a.set("index", e.get("index")).set("severity", e.get("severity")).set("code", e.get("code"));
		return a;
	}

	/** Journals an uncleared event coming or going, under the context of the alerting events. */
	private void alertChanged(String type, Obj e) {
		journal(type, "event_user_alerts", e.id, alert(e));
	}

	private void eventList(Request r, StringBuilder ret) {
		int min = 0;
		if (r.arg("min_severity") != null) {
			min = Arrays.asList(SEVERITIES).indexOf(r.arg("min_severity"));
			if (min < 0) {
				throw new Failure("BAD_SEVERITY", "Severity '" + r.arg("min_severity") + "' does not exist");
			}
		}
		int max = r.arg("max_events") != null ? Integer.parseInt(r.arg("max_events")) : 300;
		if (r.arg("beg") != null && Integer.parseInt(r.arg("beg")) < 0) {
			max = Math.min(max, -Integer.parseInt(r.arg("beg")));
		}
		List<Obj> found = new ArrayList<Obj>();
		for (Obj e : events) {
			if (Arrays.asList(SEVERITIES).indexOf(e.get("severity")) < min) {
				continue;
			}
			// before/after bound the time; beg/end are event indexes: beg the first wanted (a negative
			// one leaves max_events to keep the newest), end the oldest already held, not included
			if ((r.arg("code") != null && !r.arg("code").equals(e.get("code"))) || (r.arg("alerting") != null && !r.arg("alerting").equals(e.get("alerting")))
					|| (r.arg("cleared") != null && !r.arg("cleared").equals(e.get("cleared")))
					|| (r.arg("object_type") != null && !r.arg("object_type").equals(e.get("object_type")))
					|| (r.arg("object_name") != null && !unquote(r.arg("object_name")).equals(e.get("object_name")))
					|| (r.arg("after") != null && e.get("timestamp").compareTo(r.arg("after").replace('.', ' ')) < 0)
					|| (r.arg("before") != null && e.get("timestamp").compareTo(r.arg("before").replace('.', ' ')) > 0)
					|| (r.arg("beg") != null && Integer.parseInt(r.arg("beg")) >= 0 && e.num("index") < Integer.parseInt(r.arg("beg")))
					|| (r.arg("end") != null && e.num("index") >= Integer.parseInt(r.arg("end")))) {
				continue;
			}
			found.add(e);
		}
		ret.append("<num_found value=\"").append(found.size()).append("\"/>\n");
		for (Obj e : found.subList(Math.max(0, found.size() - max), found.size())) {
			e.write(ret, "event");
		}
	}

	/** The thresholds (in percent, 0 for none) of the codes that have them, by severity from Informational to Critical. */
	private final Map<String, int[]> thresholds = new LinkedHashMap<String, int[]>();

	{
		for (String code : new String[] { "STORAGE_POOL_VOLUME_USAGE_INCREASED", "STORAGE_POOL_SNAPSHOT_USAGE_INCREASED" }) {
			thresholds.put(code, new int[] { 0, 80, 90, 95, 0 });
		}
	}

	/** The codes of the events this system raises, besides those of the generic commands (below). */
	static final String[] EVENT_CODES = { "SYSTEM_STARTED", "CUSTOM_EVENT", "USER_LOGIN_HAS_SUCCEEDED", "CONFIG_SET", "ELICENSE_ACCEPTED", "POOL_CREATE",
			"POOL_RESIZE", "POOL_DELETE", "VOLUME_CREATE", "VOLUME_RESIZE", "VOLUME_DELETE", "VOLUME_RENAME", "VOLUME_LOCK", "VOLUME_UNLOCK", "VOLUME_FORMAT",
			"VOLUME_MOVE", "VOLUME_COPY", "SNAPSHOT_CREATE", "SNAPSHOT_DUPLICATE", "SNAPSHOT_RESTORE", "SNAPSHOT_OVERWRITE", "SNAPSHOT_DELETE",
			"SNAPSHOT_GROUP_DELETE", "SNAPSHOT_GROUP_DISBAND", "SNAPSHOT_GROUP_RENAME", "SNAPSHOT_GROUP_LOCK", "SNAPSHOT_GROUP_UNLOCK",
			"SNAPSHOT_GROUP_CHANGE_PRIORITY", "SNAPSHOT_GROUP_DUPLICATE", "SNAPSHOT_GROUP_RESTORE", "CONS_GROUP_CREATE", "CONS_GROUP_ADD_VOLUME",
			"CONS_GROUP_REMOVE_VOLUME", "CONS_GROUP_DELETE", "CONS_GROUP_RENAME", "CONS_GROUP_SNAPSHOTS_CREATE", "CONS_GROUP_SNAPSHOTS_OVERWRITE",
			"HOST_DEFINE", "HOST_DELETE", "HOST_RENAME", "HOST_ADD_PORT", "HOST_REMOVE_PORT", "CLUSTER_CREATE", "CLUSTER_ADD_HOST", "CLUSTER_REMOVE_HOST",
			"CLUSTER_DELETE", "MAP_VOLUME", "UNMAP_VOLUME", "USER_DEFINE", "USER_UPDATE", "USER_DELETE", "MIRROR_CREATE", "DESTINATION_TEST",
			"COMPONENT_PHASEOUT", "COMPONENT_PHASEIN", "COMPONENT_EQUIP", "COMPONENT_UNEQUIP", "COMPONENT_TEST", "SERVICE_PHASEOUT", "SERVICE_PHASEIN",
			"SYSTEM_LOGS_COLLECTION_STARTED", "SYSTEM_LOGS_COLLECTION_STOPPED", "UPGRADE_IS_ALLOWED", "UPGRADE_IS_NOT_ALLOWED",
			"PRE_UPGRADE_SCRIPT_DISAPPROVES", "POOL_RENAME", "IPINTERFACE_DELETE", "IPINTERFACE_RENAME", "TARGET_RENAME" };

	/** The kinds whose objects the generic commands make, delete and rename, each raising <KIND>_CREATE, _DELETE and _RENAME. */
	static final String[] GENERIC_EVENT_KINDS = { "USER_GROUP", "RULE", "DEST", "DESTGROUP", "SMTPGW", "SMSGW", "SCHEDULE", "PERFORMANCE_CLASS",
			"SUPPORT_CENTER", "LDAP_SERVER" };

	private void eventDefs(String code, StringBuilder ret) {
		List<String> codes = new ArrayList<String>(Arrays.asList("VOLUME_USAGE_INCREASED", "STORAGE_POOL_VOLUME_USAGE_INCREASED",
				"STORAGE_POOL_SNAPSHOT_USAGE_INCREASED"));
		codes.addAll(Arrays.asList(EVENT_CODES));
		for (String kind : GENERIC_EVENT_KINDS) {
			codes.addAll(Arrays.asList(kind + "_CREATE", kind + "_DELETE", kind + "_RENAME"));
		}
		for (String c : codes) {
			if (code != null && !code.equals(c)) {
				continue;
			}
			int[] t = thresholds.get(c);
			ret.append("<event_def>\n<code value=\"").append(c).append("\"/>\n<severity value=\"Informational\"/>\n<default_severity value=\"Informational\"/>\n<internal value=\"no\"/>\n");
			if (c.endsWith("_INCREASED")) {
				for (int i = 0; i < 5; i++) {
					ret.append("<thresholds>\n<id value=\"").append(i).append("\"/>\n<value value=\"")
							.append(t == null || t[i] == 0 ? "none" : Integer.toString(t[i])).append("\"/>\n</thresholds>\n");
				}
			}
			ret.append("</event_def>\n");
		}
	}

	private void eventThreshold(Request r) {
		String code = r.need("code");
		if (!code.endsWith("_INCREASED")) {
			throw new Failure("EVENT_DOES_NOT_HAVE_THRESHOLDS", "Event " + code + " has no thresholds");
		}
		int severity = Arrays.asList(SEVERITIES).indexOf(r.need("severity"));
		if (severity < 0) {
			throw new Failure("BAD_SEVERITY", "Severity '" + r.arg("severity") + "' does not exist");
		}
		int[] t = thresholds.containsKey(code) ? thresholds.get(code) : new int[5];
		String value = r.need("threshold");
		t[severity] = value.equalsIgnoreCase("none") ? 0 : Integer.parseInt(value);
		thresholds.put(code, t);
	}

	// ------------------------------------------------------------------------------------------
	// help: the commands this stand-in serves, by category, for xcli's session

	static final String[] HELP = {
			"system:help version_get user_authenticate config_get config_set vpd_config_get vpd_config_set ldap_config_get ldap_config_set ldap_mode_get "
					+ "ldap_mode_set ldap_add_server ldap_remove_server defs_get module_type_list system_status_get system_counters_get system_time_get "
					+ "time_list timezone_list timezone_set changes_get support_center_define support_center_delete support_center_connect "
					+ "support_center_disconnect support_center_status elicense_status_get elicense_blob_get elicense_accept system_logs_collect "
					+ "system_logs_stop_collection system_logs_get_status system_logs_get_file_fragment upgrade_get_status upgrade_package_append "
					+ "upgrade_validate_prerequisites upgrade_download_cancel upgrade_abort_ongoing",
			"volume:pool_create pool_resize pool_delete pool_rename pool_change_config vol_create vol_resize vol_delete vol_rename vol_lock vol_unlock "
					+ "vol_format vol_move vol_copy",
			"snapshot:snapshot_create snapshot_duplicate snapshot_restore snapshot_change_priority snapshot_delete snapshot_format "
					+ "snap_group_delete snap_group_disband snap_group_rename snap_group_lock snap_group_unlock snap_group_change_priority "
					+ "snap_group_duplicate snap_group_restore",
			"cons_group:cg_create cg_add_vol cg_remove_vol cg_delete cg_rename cg_move cg_snapshots_create",
			"host:host_define host_delete host_rename host_add_port host_remove_port host_update cluster_create cluster_add_host "
					+ "cluster_remove_host cluster_delete cluster_rename map_vol unmap_vol mapping_list special_type_set perf_class_create "
					+ "perf_class_delete perf_class_rename perf_class_add_host perf_class_remove_host",
			"access:user_define user_update user_rename user_delete user_group_create user_group_delete user_group_rename user_group_add_user "
					+ "user_group_remove_user access_define access_delete access_list",
			"event:event_list event_list_uncleared event_clear event_severity_list event_object_type_list event_list_def event_redefine_threshold "
					+ "custom_event rule_create rule_update rule_delete rule_rename rule_activate rule_deactivate dest_define dest_update dest_delete "
					+ "dest_rename dest_test destgroup_create destgroup_delete destgroup_rename destgroup_add_dest destgroup_remove_dest smtpgw_define "
					+ "smtpgw_update smtpgw_delete smtpgw_rename smtpgw_prioritize smsgw_define smsgw_update smsgw_delete smsgw_rename smsgw_prioritize",
			"statistics:statistics_get usage_get cache_node_status_get",
			"hardware:component_phaseout component_phasein component_equip component_test fc_port_config fc_port_reset",
			"remote:ipinterface_create ipinterface_update ipinterface_delete ipinterface_rename ipinterface_add_port ipinterface_remove_port "
					+ "target_define target_delete target_rename target_update target_port_add target_port_delete target_port_activate "
					+ "target_port_deactivate target_connectivity_define target_connectivity_delete target_connectivity_activate "
					+ "target_connectivity_deactivate mirror_create mirror_activate mirror_deactivate mirror_delete mirror_switch_roles "
					+ "mirror_change_role dm_define dm_activate dm_deactivate dm_delete dm_test schedule_create schedule_change schedule_delete "
					+ "schedule_rename" };

	private void help(StringBuilder ret) {
		Map<String, String[]> commands = new java.util.TreeMap<String, String[]>();
		for (String[] kind : KINDS) {
			String nameArg = kind[2] == null ? "" : " [" + kind[2] + "=Name]";
			String fields = objects.get(kind[0]).isEmpty() ? "" : String.join("  ", objects.get(kind[0]).get(0).f.keySet());
			commands.put(kind[1] + "_list", new String[] { kind[0], kind[1] + "_list" + nameArg, fields, "Lists the " + kind[0].replace('_', ' ') + " objects." });
		}
		for (String family : HELP) {
			String category = family.substring(0, family.indexOf(':'));
			for (String name : family.substring(category.length() + 1).split(" ")) {
				commands.put(name, new String[] { category, name, "", name.replace('_', ' ') + " (stand-in)." });
			}
		}
		for (Map.Entry<String, String[]> c : commands.entrySet()) {
			String[] d = c.getValue();
			boolean reads = c.getKey().endsWith("_list") || c.getKey().endsWith("_get") || c.getKey().equals("help");
			ret.append("<command>\n<name value=\"").append(c.getKey()).append("\"/>\n<syntax value=\"").append(escape(d[1]))
					.append("\"/>\n<fields value=\"").append(escape(d[2])).append("\"/>\n<access_control value=\"")
					.append(reads ? "storageadmin,readonly,applicationadmin,technician" : "storageadmin").append("\"/>\n<category value=\"")
					.append(d[0]).append("\"/>\n<description value=\"").append(escape(d[3])).append("\"/>\n</command>\n");
		}
	}

	// ------------------------------------------------------------------------------------------
	// the licence agreement: not accepted until a user accepts its version; nothing accepts it by itself

	static final String LICENCE_VERSION = "1.0";

	static final String LICENCE_TEXT = "Licence agreement of the storage-system stand-in\n\n"
			+ "This is the licence agreement of the stand-in for a storage system, a small program that\n"
			+ "keeps one system in memory so that the management program can be tried and tested.\n"
			+ "It holds no data and gives no rights beyond running the stand-in itself.\n";

	private String licenceStatus = "Not Accepted";

	private byte[] licenceBlob;

	private void licence(Request r, String n, StringBuilder ret) {
		if (n.equals("elicense_status_get")) {
			ret.append("<elicense_config>\n<status value=\"").append(licenceStatus).append("\"/>\n<version value=\"").append(LICENCE_VERSION)
					.append("\"/>\n</elicense_config>\n");
		} else if (n.equals("elicense_accept")) {
			if (!LICENCE_VERSION.equals(unquote(r.need("version")))) {
				throw new Failure("ELICENSE_VERSION_MISMATCH", "Licence version " + r.arg("version") + " is not the version of this system");
			}
			String approver = unquote(r.need("approver_name"));
			licenceStatus = "Accepted";
			journal("NODE_CHANGED", "elicense_config", 1, new Obj("elicense_config", 1).set("status", licenceStatus));
			event("Informational", "ELICENSE_ACCEPTED", "Licence agreement version " + LICENCE_VERSION + " was accepted by " + approver + ".",
					r.options.get("user"));
		} else if (n.equals("elicense_blob_get")) {
			// the licence files as a zip
			fragment(r, licenceBlob(), "the licence files", ret);
		} else {
			throw new Failure("UNRECOGNIZED_COMMAND", "Unknown command " + n);
		}
	}

	private byte[] licenceBlob() {
		if (licenceBlob == null) {
			licenceBlob = zip(new String[] { "Softcopy/LA_en", LICENCE_TEXT });
		}
		return licenceBlob;
	}

	/** A zip of the given entries: name, text, name, text... */
	private static byte[] zip(String[] entries) {
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
			for (int i = 0; i < entries.length; i += 2) {
				zip.putNextEntry(new java.util.zip.ZipEntry(entries[i]));
				zip.write(entries[i + 1].getBytes(java.nio.charset.StandardCharsets.UTF_8));
				zip.closeEntry();
			}
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		return bytes.toByteArray();
	}

	/** A file sent as hex, as FileUtil reads it: size=0 gives only its size, else the bytes from beg. */
	private static void fragment(Request r, byte[] blob, String what, StringBuilder ret) {
		int beg = Integer.parseInt(r.args.containsKey("beg") ? r.arg("beg") : "0");
		int size = Integer.parseInt(r.args.containsKey("size") ? r.arg("size") : "0");
		if (beg < 0 || size < 0 || beg > blob.length) {
			throw new Failure("ILLEGAL_ARGUMENT", "beg and size must lie within the " + blob.length + " bytes of " + what);
		}
		ret.append("<file_size value=\"").append(blob.length).append("\"/>\n");
		if (size > 0) {
			StringBuilder hex = new StringBuilder();
			for (int i = beg; i < Math.min(blob.length, beg + size); i++) {
				hex.append(String.format("%02x", blob[i] & 0xff));
			}
			ret.append("<fragment value=\"").append(hex).append("\"/>\n");
		}
	}

	// ------------------------------------------------------------------------------------------
	// support logs: a collection takes a few seconds and gives a zip of the stand-in's own log
	// (its events) and configuration; the newest files are kept for the program to fetch

	static final int COLLECTION_MILLIS = 4000;

	static final int KEPT_LOG_FILES = 5;

	private final Map<String, byte[]> logFiles = new LinkedHashMap<String, byte[]>();

	private long collectionStart = -1;

	private String collectionMessage = "";

	private void systemLogs(Request r, String n, StringBuilder ret) {
		finishCollection();
		if (n.equals("system_logs_collect")) {
			if (collectionStart >= 0) {
				throw new Failure("SYSTEM_LOGS_COLLECTION_IN_PROGRESS", "A system logs collection is in progress");
			}
			collectionStart = System.currentTimeMillis();
			collectionMessage = "Collecting system logs";
			event("Informational", "SYSTEM_LOGS_COLLECTION_STARTED", "System logs collection started.", r.options.get("user"));
		} else if (n.equals("system_logs_stop_collection")) {
			if (collectionStart >= 0) {
				collectionStart = -1;
				collectionMessage = "Collector process died: stopped by user " + nz(r.options.get("user"));
				event("Warning", "SYSTEM_LOGS_COLLECTION_STOPPED", "System logs collection was stopped.", r.options.get("user"));
			}
		} else if (n.equals("system_logs_get_status")) {
			int progress = collectionStart >= 0 ? (int) Math.min(99, (System.currentTimeMillis() - collectionStart) * 100 / COLLECTION_MILLIS)
					: logFiles.isEmpty() ? 0 : 100;
			ret.append("<system_logs_field name=\"progress\" value=\"").append(progress).append("\"/>\n");
			ret.append("<system_logs_field name=\"message\" value=\"").append(escape(collectionMessage)).append("\"/>\n");
			int i = 0;
			for (String name : logFiles.keySet()) {
				ret.append("<system_logs_field name=\"file_").append(i++).append("\" value=\"").append(escape(name)).append("\"/>\n");
			}
		} else if (n.equals("system_logs_get_file_fragment")) {
			String name = nz(unquote(r.arg("file")));
			if (name.length() == 0 && !logFiles.isEmpty()) {
				name = new ArrayList<String>(logFiles.keySet()).get(logFiles.size() - 1);
			}
			if (!logFiles.containsKey(name)) {
				throw new Failure("FILE_DOES_NOT_EXIST", "No collected system logs file '" + name + "'");
			}
			fragment(r, logFiles.get(name), name, ret);
		} else {
			throw new Failure("UNRECOGNIZED_COMMAND", "Unknown command " + n);
		}
	}

	/** Ends a collection whose time has come: its zip joins the kept files, the oldest leaving. */
	private void finishCollection() {
		if (collectionStart < 0 || System.currentTimeMillis() - collectionStart < COLLECTION_MILLIS) {
			return;
		}
		StringBuilder log = new StringBuilder();
		for (Obj e : events) {
			log.append(e.get("timestamp")).append(' ').append(e.get("index")).append(' ').append(e.get("severity")).append(' ').append(e.get("code"))
					.append(' ').append(e.get("description")).append('\n');
		}
		StringBuilder conf = new StringBuilder();
		for (Map.Entry<String, String> c : config.entrySet()) {
			conf.append(c.getKey()).append('=').append(c.getValue()).append('\n');
		}
		String name = "system_xray_standin_" + new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date(collectionStart)) + ".zip";
		logFiles.put(name, zip(new String[] { "events.log", log.toString(), "config.txt", conf.toString() }));
		while (logFiles.size() > KEPT_LOG_FILES) {
			logFiles.remove(logFiles.keySet().iterator().next());
		}
		collectionStart = -1;
		collectionMessage = "System logs collection done";
	}

	// ------------------------------------------------------------------------------------------
	// hot upgrade: the package arrives in fragments; the prerequisites check reads it and tells
	// its result by an event (UPGRADE_IS_ALLOWED, or UPGRADE_IS_NOT_ALLOWED with the reason in
	// PRE_UPGRADE_SCRIPT_DISAPPROVES); the stand-in runs no upgrade itself

	static final String UPGRADE_NOT_UNDERWAY = "Upgrade Not Underway";

	static final String UPGRADE_DOWNLOAD_OVER = "Download is Over. Ready to begin system upgrade";

	private final java.io.ByteArrayOutputStream upgradePackage = new java.io.ByteArrayOutputStream();

	private String upgradeState = UPGRADE_NOT_UNDERWAY;

	private String upgradeVersion = "";

	private String upgradeChanged = "";

	private String upgradeResult = "";

	private void upgrade(Request r, String n, StringBuilder ret) {
		if (n.equals("upgrade_get_status")) {
			// the fields in the order the program reads them by index
			String[][] fields = { { "current_attempt", "0" }, { "consequence", "" }, { "package_last_changed_time", upgradeChanged },
					{ "upgrade_state", upgradeState }, { "compatible_versions", VERSION }, { "last_upgrade_start_time", "" },
					{ "package_target_version", upgradeVersion }, { "module", "1:Module:1" }, { "last_upgrade_result", upgradeResult },
					{ "was_firmware_updated", "no" }, { "package_size", Integer.toString(upgradePackage.size()) }, { "time_of_next_attempt", "" } };
			for (String[] field : fields) {
				ret.append("<upgrade_status name=\"").append(field[0]).append("\" value=\"").append(escape(field[1])).append("\"/>\n");
			}
		} else if (n.equals("upgrade_package_append")) {
			if (!upgradeState.equals(UPGRADE_NOT_UNDERWAY)) {
				throw new Failure("UPGRADE_PACKAGE_ALREADY_DOWNLOADED", "An upgrade package is already on the system");
			}
			long offset = Long.parseLong(r.need("offset"));
			if (offset != upgradePackage.size()) {
				throw new Failure("UPGRADE_BAD_OFFSET", "The package holds " + upgradePackage.size() + " bytes, not " + offset);
			}
			byte[] bytes;
			try {
				bytes = java.util.Base64.getDecoder().decode(unquote(r.need("fragment")));
			} catch (IllegalArgumentException e) {
				throw new Failure("UPGRADE_BAD_FRAGMENT", "The fragment is not base64");
			}
			upgradePackage.write(bytes, 0, bytes.length);
			upgradeVersion = unquote(nz(r.arg("version")));
			upgradeChanged = now();
			if ("yes".equals(r.arg("last_fragment"))) {
				upgradeState = UPGRADE_DOWNLOAD_OVER;
			}
		} else if (n.equals("upgrade_validate_prerequisites")) {
			if (!upgradeState.equals(UPGRADE_DOWNLOAD_OVER)) {
				throw new Failure("UPGRADE_NO_PACKAGE", "No whole upgrade package is on the system");
			}
			String reason = upgradePackage.size() == 0 ? "The upgrade package is empty"
					: compareVersions(upgradeVersion, VERSION) <= 0 ? "Version " + upgradeVersion + " is not newer than the system's version " + VERSION : null;
			if (reason == null) {
				event("Informational", "UPGRADE_IS_ALLOWED", "Upgrade to version " + upgradeVersion + " is allowed.", r.options.get("user"));
			} else {
				event("Warning", "PRE_UPGRADE_SCRIPT_DISAPPROVES", reason, r.options.get("user"));
				event("Warning", "UPGRADE_IS_NOT_ALLOWED", "Upgrade to version " + upgradeVersion + " is not allowed.", r.options.get("user"));
			}
		} else if (n.equals("upgrade_download_cancel") || n.equals("upgrade_abort_ongoing")) {
			upgradePackage.reset();
			upgradeState = UPGRADE_NOT_UNDERWAY;
			upgradeVersion = "";
			upgradeChanged = now();
		} else {
			throw new Failure("UNRECOGNIZED_COMMAND", "Unknown command " + n);
		}
	}

	/** Compares dotted version numbers part by part; a part that is not a number counts as 0. */
	private static int compareVersions(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0,
					i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	// ------------------------------------------------------------------------------------------
	// the system as a whole

	/** The LDAP mode ("Active" or "Inactive") as the one object of its kind, with index 1. */
	private Obj ldapModeObject() {
		return new Obj("ldap_mode", 1).set("mode", ldapMode);
	}

	private void configList(Map<String, String> values, String tag, String only, StringBuilder ret) {
		if (only != null && !values.containsKey(only)) {
			throw new Failure("CONF_PATH_DOES_NOT_EXIST", "Configuration name " + only + " does not exist");
		}
		for (Map.Entry<String, String> e : values.entrySet()) {
			if (only == null || only.equals(e.getKey())) {
				ret.append('<').append(tag).append(">\n<name value=\"").append(e.getKey()).append("\"/>\n<value value=\"").append(escape(e.getValue()))
						.append("\"/>\n</").append(tag).append(">\n");
			}
		}
	}

	private Obj systemStatus() {
		int usedSoft = 0;
		int usedHard = 0;
		for (Obj pool : objects.get("pool")) {
			usedSoft += pool.num("soft_size");
			usedHard += pool.num("hard_size");
		}
		Obj status = new Obj("system_status", 0);
		status.set("raw_capacity", 2 * SYSTEM_HARD_GB).set("used_capacity_in_partitions", usedHard).set("used_capacity_soft", usedSoft)
				.set("used_capacity_hard", usedHard).set("consumed_capacity", usedHard).set("spare_disks", 3).set("spare_modules", 1)
				.set("system_state", "Full Redundancy").set("percent_rebuild_done", 0).set("manager_id", 1).set("number_of_racks", 1)
				.set("number_of_disks", objects.get("disk").size()).set("number_of_failed_disks", failed("disk")).set("system_name", config.get("system_name"))
				.set("machine_id", config.get("system_id")).set("default_from_address", config.get("email_sender_address"))
				.set("default_reply_to_address", config.get("email_reply_to_address")).set("last_event_index", events.size())
				.set("first_boot", "no").set("maintenance_urgency", "NONE");
		Obj capacity = new Obj("capacity", 0);
		capacity.set("soft", SYSTEM_SOFT_GB).set("hard", SYSTEM_HARD_GB).set("max_pool_size", SYSTEM_SOFT_GB).set("spare_disks", 3)
				.set("spare_modules", 1).set("free_soft", SYSTEM_SOFT_GB - usedSoft).set("free_hard", SYSTEM_HARD_GB - usedHard)
				.set("target_spare_disks", 3).set("target_spare_modules", 1);
		status.kids.add(capacity);
		return status;
	}

	private int failed(String tag) {
		int n = 0;
		for (Obj o : objects.get(tag)) {
			n += o.get("status").equals("OK") ? 0 : 1;
		}
		return n;
	}

	private void systemStatusChanged() {
		journal("NODE_CHANGED", "machine_status", 1, systemStatus());
	}

	private static void sysDefs(StringBuilder ret) {
		String[][] defs = { { "MAX_MGMT_NODES", "3" }, { "MAX_IF_NODES", "6" }, { "MAX_GW_NODES", "6" }, { "MAX_CACHE_NODES", "15" },
				{ "PARTITION_SIZE", "1048576" }, { "MANAGER_ID", "1" }, { "MGMT_BEG", "1" }, { "IF_BEG", "4" }, { "GW_BEG", "4" }, { "CACHE_BEG", "1" },
				{ "MAX_USER_VOLUMES", "4605" }, { "MAX_USER_HOSTS", "4000" }, { "MAX_CLUSTERS", "500" }, { "MAX_PORTS_IN_TARGET", "16" },
				{ "MAX_IP_INTERFACES", "64" }, { "MAX_EXPOSED_LUNS", "512" }, { "MAX_EXTERNAL_LUNS", "512" }, { "NUM_SLICES", "16384" },
				{ "MAX_MAPS", "4500" }, { "MAX_CONS_GROUPS", "256" }, { "MAX_VOLUMES_IN_CG", "128" }, { "MAX_USER_POOLS", "256" },
				{ "MAX_MIRRORED_VOLUMES", "512" }, { "MAX_GATEWAYS", "8" }, { "MAX_EVENT_DESTINATIONS", "32" }, { "MAX_DEST_GROUPS", "16" },
				{ "MAX_EVENT_RULES", "100" }, { "MAX_REMOTE_TARGETS", "16" }, { "MAX_INTERFACES_IN_TARGET", "16" }, { "MAX_PORTS_IN_INTERFACE", "16" },
				{ "MAX_PORTS", "4000" }, { "DEFAULT_MAP_NAME", "default" }, { "DEFAULT_POOL_NAME", "default_pool" }, { "MAX_LDAP_SERVERS", "4" },
				{ "MAX_PERFORMANCE_CLASSES", "32" }, { "MAX_USERS", "128" }, { "MAX_LIVE_USER", "32" }, { "MAX_USERS_IN_GROUP", "128" },
				{ "MAX_SUPPORT_CENTERS", "4" }, { "MAX_USER_GROUPS", "8" }, { "MAX_DESTS_IN_GROUP", "32" }, { "PERF_CLASS_MAX_IO_RATE", "100000" },
				{ "PERF_CLASS_MAX_BW_RATE", "10000" }, { "MAX_DISKS_PER_NODE", "12" } };
		ret.append("<sys_defs>\n");
		for (String[] def : defs) {
			ret.append('<').append(def[0]).append(" value=\"").append(def[1]).append("\"/>\n");
		}
		ret.append("</sys_defs>\n");
	}

	/** The module slot left empty, as in a rack not fully equipped. */
	static final int EMPTY_SLOT = 15;

	/**
	 * Six interface modules (FC and iSCSI ethernet ports) and eight data modules, each with disks,
	 * power and fans, and an empty slot; switches, UPSs.
	 */
	private void buildHardware() {
		for (int m = 1; m <= 15; m++) {
			boolean iface = m >= 4 && m <= 9;
			add("module", null).set("component_id", "1:Module:" + m).set("status", m == EMPTY_SLOT ? "Unequipped" : "OK").set("type", iface ? "p10hw_iscsi" : "p9hw_data")
					.set("fc_port_count", iface ? 4 : 0).set("ethernet_port_count", iface ? 4 : 0).set("target_status", "").set("io_allowed", "yes")
					.set("temperature", "24").set("currently_functioning", m == EMPTY_SLOT ? "no" : "yes");
			if (m != EMPTY_SLOT) {
				equipModule(m);
			}
		}
		for (int s = 1; s <= 2; s++) {
			add("switch", null).set("component_id", "1:Switch:" + s).set("status", "OK").set("ac_power_state", "OK").set("dc_power_state", "OK")
					.set("ps1", "OK").set("ps2", "OK").set("currently_functioning", "yes");
		}
		for (int u = 1; u <= 3; u++) {
			add("ups", null).set("component_id", "1:UPS:" + u).set("status", "OK").set("battery_charge_level", 100).set("input_power_on", "yes")
					.set("last_self_test_date", "2026-01-01").set("last_self_test_result", "Passed").set("currently_functioning", "yes");
		}
		add("ats", null).set("component_id", "1:ATS:1").set("status", "OK").set("input_l1", "OK").set("input_l2", "OK").set("pickup_l1", "OK")
				.set("pickup_l2", "OK").set("currently_functioning", "yes");
	}

	/** The parts of the module in the slot: its node, services, ports, disks, power supplies and fans. */
	private void equipModule(int m) {
		boolean iface = m >= 4 && m <= 9;
		String module = "1:Module:" + m;
		add("node", null).set("component_id", "1:Data:" + m).set("status", "OK").set("node_type", "cache").set("node_id", m).set("module_id", m)
				.set("component_status", "OK").set("module", module);
		add("service", null).set("component_id", "1:Data:" + m).set("status", "OK").set("currently_functioning", "yes");
		if (iface) {
			add("service", null).set("component_id", "1:Interface:" + m).set("status", "OK").set("currently_functioning", "yes");
			for (int p = 1; p <= 4; p++) {
				add("fc_port", null).set("component_id", "1:FC_Port:" + m + ":" + p).set("status", "OK").set("wwpn", String.format("5000000000AB%02X%02X", m, p))
						.set("port_state", "Online").set("user_enabled", "yes").set("configured_rate", "auto").set("current_rate", "8")
						.set("max_supported_rate", "8").set("error_count", 0).set("link_type", "Fabric Direct Attach")
						.set("role", p == 4 ? "Initiator" : "Target").set("port_id", String.format("00%02X%02X", m, p)).set("module", module);
				add("ethernet_port", null).set("component_id", "1:IP_Interface:" + m + ":" + p).set("module_id", module).set("index", p)
						.set("ip_interface_name", "").set("is_link_up", "yes").set("is_full_duplex", "yes").set("role", "iSCSI")
						.set("negotiated_speed_Mbs", "1000").set("status", "OK");
			}
		}
		for (int d = 1; d <= 12; d++) {
			add("disk", null).set("component_id", "1:Disk:" + m + ":" + d).set("status", "OK").set("capacity", "2TB").set("target_status", "")
					.set("currently_functioning", "yes").set("temperature", 30).set("model", "STANDIN-2TB").set("serial", String.format("SN%02d%02d", m, d));
		}
		for (int p = 1; p <= 2; p++) {
			add("psu", null).set("component_id", "1:PSU:" + m + ":" + p).set("status", "OK").set("currently_functioning", "yes").set("hardware_status", "OK");
		}
		for (int f = 1; f <= 10; f++) {
			add("fan", null).set("component_id", "1:Fan:" + m + ":" + f).set("status", "OK").set("currently_functioning", "yes");
		}
	}

	/** The parts a module holds ("1:<kind>:<module>[:<n>]"), as equipModule makes them. */
	private List<Obj> parts(int m) {
		List<Obj> parts = new ArrayList<Obj>();
		for (String tag : new String[] { "node", "service", "fc_port", "ethernet_port", "disk", "psu", "fan" }) {
			for (Obj o : objects.get(tag)) {
				if (o.get("component_id").split(":")[2].equals(Integer.toString(m))) {
					parts.add(o);
				}
			}
		}
		return parts;
	}

	/**
	 * No hardware is acted on here: phasing out, phasing in, equipping, unequipping and testing
	 * only rewrite the status fields of the named component, and adding or removing its parts,
	 * where a real system would operate on the component itself.
	 */
	private void component(Request r, String n) {
		String id = unquote(r.need(n.startsWith("service_") ? "service" : "component"));
		Obj found = null;
		for (Map.Entry<String, List<Obj>> e : objects.entrySet()) {
			for (Obj o : e.getValue()) {
				found = o.get("component_id").equals(id) ? o : found;
			}
		}
		if (found == null) {
			throw new Failure("COMPONENT_DOES_NOT_EXIST", "Component " + id + " does not exist");
		}
		// phased out a component is Failed (markasfailed=yes) or Ready; a test finds a failed one
		// Ready; phased in, a Ready one is OK; an equipped module slot is Ready, an unequipped one empty
		int module = found.tag.equals("module") ? Integer.parseInt(id.split(":")[2]) : 0;
		if (n.endsWith("unequip")) {
			found.set("status", "Unequipped").set("currently_functioning", "no");
			for (Obj part : parts(module)) {
				remove(part);
			}
		} else if (n.endsWith("phaseout")) {
			found.set("status", "yes".equals(r.arg("markasfailed")) ? "Failed" : "Ready").set("currently_functioning", "no");
		} else if (n.endsWith("phasein")) {
			found.set("status", "OK").set("currently_functioning", "yes");
		} else if (n.endsWith("equip")) {
			found.set("status", "Ready");
			if (module > 0 && parts(module).isEmpty()) {
				equipModule(module);
				for (Obj part : parts(module)) {
					changed("ELEMENT_ADDED", part);
				}
			}
		} else if (n.endsWith("test") && found.get("status").equals("Failed")) {
			found.set("status", "Ready");
		}
		changed("ELEMENT_CHANGED", found);
		event(n.endsWith("phaseout") || n.endsWith("unequip") ? "Warning" : "Informational", n.toUpperCase(), "Component " + id + ": " + n.replace('_', ' ') + ".", r.options.get("user"));
	}

	private final Map<String, String> supportCenterStatus = new LinkedHashMap<String, String>();

	private void supportCenter(Request r, StringBuilder ret) {
		String n = r.name;
		if (n.equals("support_center_connect")) {
			String name = r.arg("support_center") != null ? unquote(r.arg("support_center")) : null;
			if (objects.get("support_center").isEmpty() || (name != null && findOrNull("support_center", name) == null)) {
				throw new Failure("SUPPORT_CENTER_NOT_DEFINED", "No support center is defined");
			}
			supportCenterStatus.put("state", "connected");
			supportCenterStatus.put("start_time", now());
		} else if (n.equals("support_center_disconnect")) {
			supportCenterStatus.put("state", "no connection");
		}
		Obj status = new Obj("support_center_status", 1);
		status.set("state", supportCenterStatus.containsKey("state") ? supportCenterStatus.get("state") : "no connection").set("connected_support_sessions", 0)
				.set("minutes_to_timeout", "").set("running_from_module", "1:Module:4").set("start_time", nz(supportCenterStatus.get("start_time")));
		if (n.equals("support_center_connect") || n.equals("support_center_disconnect")) {
			journal("NODE_CHANGED", "support_center_status", status.id, status);
		}
		if (n.equals("support_center_status") || n.equals("support_center_connect")) {
			status.write(ret, "support_center_status");
		}
	}

	// ------------------------------------------------------------------------------------------
	// targets and mirrors

	private void targetPart(Request r, String n, StringBuilder ret) {
		if (n.equals("target_port_list") || n.equals("target_connectivity_list")) {
			list(n.equals("target_port_list") ? "target_port" : "target_connectivity", null, r, ret);
			return;
		}
		Obj target = findByName("target", unquote(r.need("target")));
		String address = r.arg("fcaddress") != null ? r.arg("fcaddress") : r.arg("ipaddress") != null ? r.arg("ipaddress")
				: r.arg("remote_port") != null ? r.arg("remote_port") : r.arg("remote_ip") != null ? r.arg("remote_ip") : nz(r.arg("remote_ipaddress"));
		if (n.startsWith("target_port")) {
			Obj port = null;
			for (Obj p : objects.get("target_port")) {
				port = p.get("target_name").equals(target.name()) && p.get("port_address").equalsIgnoreCase(address) ? p : port;
			}
			if (n.endsWith("_add")) {
				if (port != null) {
					throw new Failure("TARGET_PORT_EXISTS", "Port " + address + " is already defined for target " + target.name());
				}
				port = add("target_port", null).set("target", target.id).set("target_name", target.name()).set("port_address", address)
						.set("scsi_type", target.get("scsi_type"));
				port.set(target.get("scsi_type").equals("FC") ? "fc_wwpn" : "iscsi_ip_addr", address);
				changed("ELEMENT_ADDED", port);
				return;
			}
			if (port == null) {
				throw new Failure("TARGET_PORT_BAD_ADDRESS", "Port " + address + " is not defined for target " + target.name());
			}
			if (n.endsWith("_delete")) {
				remove(port);
			} else {
				port.set("active", n.endsWith("_activate") ? "yes" : "no");
				changed("ELEMENT_CHANGED", port);
			}
			return;
		}
		String local = r.arg("local_port") != null ? r.arg("local_port") : nz(r.arg("local_ipinterface"));
		Obj conn = null;
		for (Obj c : objects.get("target_connectivity")) {
			conn = c.get("target_name").equals(target.name()) && c.get("remote_port_address").equalsIgnoreCase(address)
					&& (c.get("local_fc_port").equals(local) || c.get("local_ip_port").equals(local)) ? c : conn;
		}
		if (n.endsWith("_define")) {
			if (conn != null) {
				throw new Failure("CONNECTIVITY_EXISTS", "The connection is already defined");
			}
			conn = add("target_connectivity", null).set("target_id", target.id).set("target_name", target.name()).set("remote_port_address", address)
					.set(r.arg("local_port") != null ? "local_fc_port" : "local_ip_port", local);
			changed("ELEMENT_ADDED", conn);
			return;
		}
		if (conn == null) {
			throw new Failure("CONNECTIVITY_NOT_DEFINED", "The connection is not defined");
		}
		if (n.endsWith("_delete")) {
			remove(conn);
		} else if (n.endsWith("_activate") || n.endsWith("_deactivate")) {
			conn.set("active", n.endsWith("_activate") ? "yes" : "no").set("up", n.endsWith("_activate") ? "yes" : "no");
			changed("ELEMENT_CHANGED", conn);
		}
	}

	private void mirrorCreate(Request r) {
		Obj target = findByName("target", unquote(r.need("target")));
		boolean cg = r.arg("cg") != null;
		Obj local = cg ? findByName("cg", unquote(r.arg("cg"))) : volume(r.need("vol"));
		for (Obj m : objects.get("mirror")) {
			if (m.get("local_volume_name").equals(local.name())) {
				throw new Failure("VOLUME_HAS_MIRROR", local.name() + " is already mirrored");
			}
		}
		String remote = r.arg("slave_vol") != null ? unquote(r.arg("slave_vol")) : r.arg("slave_cg") != null ? unquote(r.arg("slave_cg")) : local.name();
		Obj m = add("mirror", null).set("sync_type", r.arg("type") != null ? r.arg("type") : "sync_best_effort").set("mirror_object", cg ? "CG" : "Volume")
				.set("current_role", "Master").set("local_is_master", "yes").set("local_volume_id", local.id).set("local_volume_name", local.name())
				.set("remote_volume_name", remote).set("local_peer_id", local.id).set("local_peer_name", local.name()).set("remote_peer_name", remote)
				.set("sync_state", "Initializing").set("sync_progress", 0).set("schedule_name", nz(r.arg("schedule"))).set("specified_rpo", rpo(r.arg("rpo")))
				.set("estimated_sync_time", 0).set("size_to_synchronize", 0).set("mirror_error", "No_Error").set("active", "no").set("connected", "yes")
				.set("operational", "no").set("target_id", target.id).set("target_name", target.name()).set("creator", r.options.get("user"))
				.set("last_replicated_snapshot_time", "").set("designation", "Primary");
		changed("ELEMENT_ADDED", m);
		if (!cg) {
			local.set("mirrored", "yes");
			changed("ELEMENT_CHANGED", local);
		}
		logEvent(r, "MIRROR_CREATE", local.name());
	}

	private void mirror(Request r, String n) {
		String name = unquote(r.arg("cg") != null ? r.arg("cg") : r.need("vol"));
		Obj m = findBy("mirror", "local_volume_name", name);
		if (n.equals("mirror_delete")) {
			if (m.get("active").equals("yes")) {
				throw new Failure("MIRROR_IS_ACTIVE", "Deactivate the mirror before deleting it");
			}
			remove(m);
			if (m.get("mirror_object").equals("Volume")) {
				Obj vol = volume(name);
				vol.set("mirrored", "no");
				changed("ELEMENT_CHANGED", vol);
			}
			return;
		} else if (n.equals("mirror_activate") || n.equals("mirror_deactivate")) {
			boolean on = n.equals("mirror_activate");
			m.set("active", on ? "yes" : "no").set("operational", on ? "yes" : "no").set("sync_state", on ? "Synchronized" : "Unsynchronized")
					.set("sync_progress", on ? 100 : m.get("sync_progress")).set("last_replicated_snapshot_time", on ? now() : m.get("last_replicated_snapshot_time"));
		} else if (n.equals("mirror_switch_roles") || n.equals("mirror_change_role")) {
			boolean master = m.get("current_role").equals("Master");
			m.set("current_role", master ? "Slave" : "Master").set("local_is_master", master ? "no" : "yes");
		} else if (n.equals("mirror_change_rpo")) {
			m.set("specified_rpo", rpo(r.need("rpo")));
		} else if (n.equals("mirror_change_schedule")) {
			m.set("schedule_name", unquote(r.need("schedule")));
		} else if (n.equals("mirror_change_sync_type")) {
			m.set("sync_type", r.need("type"));
		} else if (n.equals("mirror_change_designation")) {
			m.set("designation", r.arg("new_designation") != null ? r.arg("new_designation") : "Secondary");
		} else if (n.equals("mirror_create_snapshot")) {
			Obj vol = m.get("mirror_object").equals("Volume") ? volume(name) : cgVolumes(findByName("cg", name)).get(0);
			changed("ELEMENT_ADDED", snapshot(vol, r.arg("name") != null ? unquote(r.arg("name")) : name + ".mirror_snapshot_" + nextId, "", r));
			return;
		} else if (!n.equals("mirror_cancel_snapshot") && !n.equals("mirror_change_config")) {
			throw new Failure("UNRECOGNIZED_COMMAND", "Unknown command " + n);
		}
		changed("ELEMENT_CHANGED", m);
	}

	// ------------------------------------------------------------------------------------------
	// statistics: the numbers follow the time, so that every request sees them move; latencies in
	// microseconds (hits 1-4 ms, misses 5-8 ms), throughput in KB

	private void statistics(Request r, StringBuilder ret) {
		// The counts are not measured: each sample comes from load() over the sample's time plus a
		// seed hashed from the vol, host and module names, so the same arguments at the same time
		// always give the same numbers, where a real system reports the I/O it has counted.
		for (String tag : new String[] { "vol", "host", "target", "ipinterface", "pool" }) {
			if (r.arg(tag) != null) {
				findByName(tag.equals("vol") ? "volume" : tag, unquote(r.arg(tag)));
			}
		}
		int count = Integer.parseInt(r.args.containsKey("count") ? r.arg("count") : "60");
		int interval = Integer.parseInt(r.args.containsKey("interval") ? r.arg("interval") : "1");
		String unit = r.args.containsKey("resolution_unit") ? r.arg("resolution_unit") : "minute";
		long step = interval * (unit.equals("day") ? 86400L : unit.equals("hour") ? 3600L : unit.equals("second") ? 1L : 60L);
		long now = System.currentTimeMillis() / 1000;
		long start = r.arg("start_in_seconds") != null ? Long.parseLong(r.arg("start_in_seconds")) : now - (count - 1) * step;
		long seed = (nz(r.arg("vol")) + nz(r.arg("host")) + nz(r.arg("module"))).hashCode() % 1000;
		for (int i = 0; i < count && start + i * step <= now; i++) {
			long t = start + i * step;
			ret.append("<stats>\n<time_in_seconds value=\"").append(t).append("\"/>\n<time value=\"")
					.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t * 1000))).append("\"/>\n<aborts value=\"0\"/>\n<failures value=\"0\"/>\n");
			String[] types = { "read", "write" };
			String[] states = { "hit", "miss", "memory_hit" };
			String[] sizes = { "small", "medium", "large", "very_large" };
			for (int a = 0; a < types.length; a++) {
				// a write is no memory hit
				for (int b = 0; b < states.length - a; b++) {
					for (int c = 0; c < sizes.length; c++) {
						int iops = load(t + a * 7 + b * 13 + c * 17 + seed, 400 >> c);
						String key = types[a] + "_" + states[b] + "_" + sizes[c];
						ret.append("<").append(key).append("_iops value=\"").append(iops).append("\"/>\n<").append(key).append("_latency value=\"")
								.append(iops == 0 ? 0 : (b == 1 ? 5000 : 1000) + 1000 * c).append("\"/>\n<").append(key).append("_throughput value=\"")
								.append(iops * (4 << (2 * c))).append("\"/>\n");
					}
				}
			}
			ret.append("</stats>\n");
		}
	}

	/** Hourly samples (daily over a month) of how full the volume or pool is, in percent. */
	private void usage(Request r, StringBuilder ret) {
		long end = System.currentTimeMillis() / 1000;
		long start = r.arg("start_in_seconds") != null ? Long.parseLong(r.arg("start_in_seconds")) : end - 86400;
		start -= start % 3600;
		long step = end - start > 32L * 86400 ? 86400 : 3600;
		int volume;
		int snapshots;
		if (r.arg("vol") != null) {
			Obj vol = volume(r.arg("vol"));
			volume = vol.num("size") == 0 ? 0 : 100 * vol.num("used_capacity") / vol.num("size");
			snapshots = 0;
		} else {
			Obj pool = findByName("pool", unquote(r.need("pool")));
			volume = 100 * pool.num("used_by_volumes") / Math.max(1, pool.num("soft_size"));
			snapshots = 100 * pool.num("used_by_snapshots") / Math.max(1, pool.num("snapshot_size"));
		}
		for (long t = start; t < end; t += step) {
			ret.append("<usage_history>\n<time_in_seconds value=\"").append(t).append("\"/>\n<volume_usage value=\"").append(volume)
					.append("\"/>\n<snapshot_usage value=\"").append(snapshots).append("\"/>\n</usage_history>\n");
		}
	}

	private static int load(long x, int scale) {
		double v = Math.sin(x / 97.0) + Math.sin(x / 13.0) * 0.3 + 1.4;
		return (int) Math.max(0, v * scale);
	}

	/**
	 * Per data module (cache node), each disk's counters for the statistics frame's disks chart:
	 * one disks_status a disk, ids from 0, IOs and latencies (microseconds) under ios_stat, queue lengths under queues;
	 * a disk that is not OK has none.
	 */
	private void cacheNodeStatus(StringBuilder ret) {
		// The disk figures are made up from the seconds since this object was built, the module
		// and the disk's place in it, not read from any disk; only the OK status of a disk decides
		// whether it shows activity.
		long seconds = (System.currentTimeMillis() - startMillis) / 1000;
		for (Obj node : objects.get("node")) {
			int m = node.num("module_id");
			ret.append("<cache_node_status id=\"").append(m).append("\">\n<general_status>\n");
			int d = 0;
			for (Obj disk : objects.get("disk")) {
				if (!disk.get("component_id").startsWith("1:Disk:" + m + ":")) {
					continue;
				}
				int ios = disk.get("status").equals("OK") ? load(seconds / 10 + m * 31 + d * 7, 40) : 0;
				int latency = ios == 0 ? 0 : 2000 + load(seconds / 10 + m * 17 + d, 1500);
				ret.append("<disks_status id=\"").append(d++).append("\">\n<ios_stat>\n<ios value=\"").append(ios).append("\"/>\n<Latency-Avg value=\"")
						.append(latency).append("\"/>\n<Latency-Max value=\"").append(latency * 3).append("\"/>\n</ios_stat>\n<queues>\n<Destage-q value=\"")
						.append(ios / 8).append("\"/>\n<Fetch-q value=\"").append(ios / 10).append("\"/>\n</queues>\n</disks_status>\n");
			}
			ret.append("</general_status>\n</cache_node_status>\n");
		}
	}

	/** The top monitor's counters: per interface module, each volume's and host's running totals. */
	private void topStatistics(String path, StringBuilder ret) {
		String[] parts = path.split("\\.");
		String last = parts[parts.length - 1];
		for (int i = 0; i < parts.length - 1; i++) {
			ret.append('<').append(parts[i]).append(">\n");
		}
		// The volume and host totals are likewise computed, not counted: counters sums load() over
		// the running time, so they grow with every call, and a real system would report the I/O
		// it has served.
		long seconds = (System.currentTimeMillis() - startMillis) / 1000;
		for (int m = 4; m <= 9; m++) {
			ret.append('<').append(last).append(" id=\"100").append(m).append("\">\n<simple_stats>\n<time value=\"")
					.append(System.currentTimeMillis() * 1000).append("\"/>\n");
			for (Obj vol : objects.get("volume")) {
				counters(ret, "volume_stats", vol.id, vol.name(), seconds, m);
			}
			for (Obj host : objects.get("host")) {
				counters(ret, "host_stats", host.id, host.name(), seconds, m + 50);
			}
			ret.append("</simple_stats>\n</").append(last).append(">\n");
		}
		for (int i = parts.length - 2; i >= 0; i--) {
			ret.append("</").append(parts[i]).append(">\n");
		}
	}

	private static void counters(StringBuilder ret, String tag, int id, String name, long seconds, int salt) {
		long ios = 0;
		for (long s = 0; s < seconds % 100000; s += 10) {
			ios += load(s + id * 31 + salt, 50);
		}
		ios += seconds;
		ret.append('<').append(tag).append(" id=\"").append(id).append("\">\n<name value=\"").append(escape(name)).append("\"/>\n<uid value=\"").append(id)
				.append("\"/>\n<ios value=\"").append(ios).append("\"/>\n<latency value=\"").append(ios * 350).append("\"/>\n<blocks value=\"").append(ios * 16)
				.append("\"/>\n</").append(tag).append(">\n");
	}

	// ------------------------------------------------------------------------------------------
	// small helpers

	private static int gb(String value) {
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			throw new Failure("BAD_SIZE", "Size '" + value + "' is not a number of GB");
		}
	}

	/** The blocks asked for, rounded up to whole volume units, as the GB size of those units (17 GB a unit). */
	private static int blocksToGb(String blocks) {
		try {
			return unitsGb((Long.parseLong(blocks.trim()) + VOLUME_UNIT_BLOCKS - 1) / VOLUME_UNIT_BLOCKS);
		} catch (NumberFormatException e) {
			throw new Failure("BAD_SIZE", "Size '" + blocks + "' is not a number of blocks");
		}
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static String nz(String s) {
		return s == null ? "" : s;
	}

	/** An RPO given in seconds, as the system reports it: hh:mm:ss. */
	private static String rpo(String seconds) {
		if (seconds == null) {
			return "";
		}
		int s = Integer.parseInt(seconds);
		return String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
	}

	static String unquote(String s) {
		if (s != null && s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")) {
			return s.substring(1, s.length() - 1);
		}
		return s;
	}

	private static List<String> split(String list) {
		return list.length() == 0 ? new ArrayList<String>() : Arrays.asList(list.split(","));
	}

	private static String join(List<String> list) {
		return String.join(",", list);
	}

	private static List<Obj> concat(List<Obj> a, List<Obj> b) {
		List<Obj> all = new ArrayList<Obj>(a);
		all.addAll(b);
		return all;
	}

	static String escape(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
