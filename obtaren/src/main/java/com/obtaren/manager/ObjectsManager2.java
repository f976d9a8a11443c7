/*
 * Turns parsed XML elements that describe storage-system objects into grid rows. Each builder
 * takes one element and reads named child values through XMLMachine.xmlParser. It converts some of
 * them to Integer, Long, Double, XIVIPString or icon objects, and appends everything to a Vector
 * in a fixed column order that the grid code depends on. Many builders get the row id from
 * getObjectID, which uses a caller-given index or falls back to the id in the XML. Builders that
 * take a SystemState use its version flags to read a field or put a blank in its place, so the
 * column positions stay the same on every version. Some calls change the shared SystemState:
 * getVolume advances s_volumeIndex and getLunMap can set DEFAULT_MAP_ID.
 */
package com.obtaren.manager;

import com.obtaren.XIVImages;
import com.obtaren.common.Constants;
import com.obtaren.common.XIVComponents.Dialog.XIVPhoneField;
import com.obtaren.common.XIVComponents.XIVIPString;
import com.obtaren.common.XIVStatus.EventStatus;
import com.obtaren.common.util.ScheduleUtil;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.Util;
import com.obtaren.common.xml.XMLMachine;
import com.obtaren.host.HostConnectedImage;
import com.obtaren.state.SystemState;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * this class is used to get xml objects as description lines to show in grid
 */
@Deprecated
public class ObjectsManager2
{

    /**
     * object type holder
     */
    public static enum ObjectTypeEnum
    {
        /**
         * Each constant carries the XML element tag of its object kind, returned by getObjectTag.
         * getObjectByType switches on the constant itself, so a new constant also needs a case
         * there, or that method returns null for it.
         */
        VOLUME("volume"),
        USER("user"),
        HOST("host"),
        LUN_MAP("map"),
        COUPLING("mirror"),
        HOST_PORTS("port");

        /**
         * Set once by the constructor and only read afterwards through getObjectTag.
         */
        private String objectTag;

        ObjectTypeEnum(String objectTag)
        {
            this.objectTag = objectTag;
        }

        public String getObjectTag()
        {
            return objectTag;
        }
    }

    /**
     * A Log4j logger shared by all the static builders. getObjectID logs errors for missing or
     * non-numeric ids, getCouplingAsyncJob warns when a date fails to parse, getStatus logs when
     * status fields are missing, and getIOps writes one debug line per interface.
     */
    private static final Logger log = Logger.getLogger(ObjectsManager2.class);
    //formatter for date
    private static SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


    /**
     * returns object id
     *
     * @param xmlObject Object
     * @return int
     */
    public static int getObjectID(Object xmlObject, int providedID)
    {
        // A non-negative providedID wins outright and the XML is never read. Callers that number
        // rows themselves pass 0 or more, and callers that want the XML id pass a negative value
        // such as -1. For example, providedID 5 returns 5 even if the element carries a different
        // id.
        int id = providedID;
        if (id >= 0)// use provided id
        {
            return id;
        }
        // The lookup order is the element's own id attribute, then a child named id, then a child
        // named uid. The first non-null string is used and the remaining sources are not
        // consulted.
        String idObject = XMLMachine.xmlParser.getElementAttributeValue(xmlObject, "id");
        if (idObject == null)
        {
            idObject = XMLMachine.xmlParser.getElementSonValueAtt(xmlObject, "id");
        }
        if (idObject == null)
        {
            idObject = XMLMachine.xmlParser.getElementSonValueAtt(xmlObject, "uid");
        }
        if (idObject == null)
        {
            // When none of the three sources exists, the negative providedID is returned
            // unchanged. A row built with -1 therefore carries -1 in its id column instead of
            // failing.
            log.error("Object does not have an ID tag or attribute.");
            return id;
        }
        try
        {
            // Example: with providedID -1 and an id attribute of "42" the result is 42. A value
            // such as "4x" throws here, is logged with the bad text, and the method returns the
            // original -1.
            id = Integer.parseInt(idObject);
        }
        catch (NumberFormatException e)
        {
            log.error("Object ID in invalid. ID = " + idObject);
        }
        return id;
    }

    //--------------------------------------------------------------------------------------------------

    /**
     * creates object vector according to object type
     *
     * @param type Object_Type
     * @param xmlObject Object
     * @return Vector
     */
    public static Vector<Object> getObjectByType(ObjectTypeEnum type, Object xmlObject, int indexID)
    {
        // This overload passes a null SystemState, so it only works for USER, LUN_MAP and
        // HOST_PORTS. VOLUME, HOST and COUPLING read fields of the system (getVolume even
        // increments a counter on it), so they need the four-argument form.
        return getObjectByType(type, null, xmlObject, indexID);
    }

    /**
     * creates object vector according to object type
     *
     * @param type Object_Type
     * @param xmlObject Object
     * @return Vector
     */
    public static Vector<Object> getObjectByType(ObjectTypeEnum type, SystemState system, Object xmlObject, int indexID)
    {
        // All six enum constants have a case here, so the trailing return null is not reached for
        // any of them. A null type throws NullPointerException at the switch instead.
        switch (type)
        {
            case VOLUME:
                return ObjectsManager2.getVolume(system, xmlObject, indexID);

            case USER:
                return ObjectsManager2.getUser(xmlObject, indexID);

            case HOST:
                return ObjectsManager2.getHost(system, xmlObject, indexID);

            // LUN_MAP uses the P10 layout, which is the map id plus a nested vector of lun rows,
            // rather than getLunMap. getLunMap needs a SystemState and returns name and count
            // columns instead.
            case LUN_MAP:
                return ObjectsManager2.getLunMapP10(xmlObject, indexID);


            case COUPLING:
                return ObjectsManager2.getCoupling(system, xmlObject, indexID);

            case HOST_PORTS:
                return ObjectsManager2.getHostPort(xmlObject, indexID);
        }
        return null;
    }

    //----------------------------------------------------------------------------------------------
    // object grid line creation
    //----------------------------------------------------------------------------------------------
    /**
     * creates Cluster from XML
     *
     * @param cluster Object
     * @return Vector
     */
    public static Vector<Object> getCluster(Object cluster, int indexID)
    {
        // Like almost every builder here, a null element yields null instead of a row, so callers
        // must skip null results when they fill a grid.
        if (cluster == null)
        {
            return null;
        }
        Vector<Object> oneCluster = new Vector<Object>();
        oneCluster.add(XMLMachine.xmlParser.getElementSonValueAtt(cluster, "name"));//name
        oneCluster.add(XMLMachine.xmlParser.getElementSonValueAtt(cluster, "type"));//type
        // new Integer parses the string. It throws NumberFormatException when map_id is missing
        // (null) or not numeric, which aborts the whole row. The same holds for every new
        // Integer(String) column in this class.
        oneCluster.add(new Integer(XMLMachine.xmlParser.getElementSonValueAtt(cluster, "map_id")));//lun map
        oneCluster.add(XMLMachine.xmlParser.getElementSonValueAtt(cluster, "user_group"));//user group
        oneCluster.add(XMLMachine.xmlParser.getElementSonValueAtt(cluster, "creator"));//creator
        // The id comes after creator here, so the row is name, type, map id, user group, creator,
        // id, hosts: seven columns, with hosts kept as raw text.
        oneCluster.add(new Integer(getObjectID(cluster, indexID)));//id
        oneCluster.add(XMLMachine.xmlParser.getElementSonValueAtt(cluster, "hosts"));//hosts
        return oneCluster;
    }

    /**
     * creates Host Port from XML
     *
     * @param port Object
     * @return Vector
     */
    public static Vector<Object> getHostPort(Object port, int indexID)
    {
        if (port == null)
        {
            return null;
        }
        Vector<Object> onePort = new Vector<Object>();
        // Four columns: port name, type, id and owning host name. The host is the name string from
        // the XML, not a host id.
        onePort.add(XMLMachine.xmlParser.getElementSonValueAtt(port, "port_name"));//name
        onePort.add(XMLMachine.xmlParser.getElementSonValueAtt(port, "type"));//type
        onePort.add(new Integer(getObjectID(port, indexID)));//id
        onePort.add(XMLMachine.xmlParser.getElementSonValueAtt(port, "host"));//host
        return onePort;
    }

    /**
     * creates IP Interface from XML
     *
     * @param ipInterface Object
     * @return Vector
     */
    public static Vector<Object> getIPInterface(Object ipInterface, int indexID)
    {
        if (ipInterface == null)
        {
            return null;
        }
        Vector<Object> oneIPInterface = new Vector<Object>();
        oneIPInterface.add(XMLMachine.xmlParser.getElementSonValueAtt(ipInterface, "name"));//name
        oneIPInterface.add(XMLMachine.xmlParser.getElementSonValueAtt(ipInterface, "type"));//type
        // Address, netmask and gateway are wrapped in XIVIPString rather than left as plain
        // strings. mtu becomes an Integer, so a missing mtu throws NumberFormatException. The row
        // has nine columns with the id last.
        oneIPInterface.add(new XIVIPString(XMLMachine.xmlParser.getElementSonValueAtt(ipInterface, "address")));//address
        oneIPInterface.add(new XIVIPString(XMLMachine.xmlParser.getElementSonValueAtt(ipInterface, "netmask")));//netmask
        oneIPInterface.add(new XIVIPString(XMLMachine.xmlParser.getElementSonValueAtt(ipInterface, "gateway")));//gateway
        oneIPInterface.add(new Integer(XMLMachine.xmlParser.getElementSonValueAtt(ipInterface, "mtu")));//mtu
        oneIPInterface.add(XMLMachine.xmlParser.getElementSonValueAtt(ipInterface, "module"));//module
        oneIPInterface.add(XMLMachine.xmlParser.getElementSonValueAtt(ipInterface, "ports"));//ports
        oneIPInterface.add(new Integer(getObjectID(ipInterface, indexID)));//id
        return oneIPInterface;
    }

    /**
     * creates IP port local from XML
     *
     * @param port Object
     * @return Vector
     */
    public static Vector<Object> getPortLocalISCSI(Object port, int indexID)
    {
        if (port == null)
        {
            return null;
        }
        Vector<Object> onePort = new Vector<Object>();
        // Eight columns. module_id stays a string and index is parsed to Integer. The link,
        // duplex, role and negotiated speed values stay as the raw strings from the XML.
        onePort.add(XMLMachine.xmlParser.getElementSonValueAtt(port, "module_id"));//module_id
        onePort.add(new Integer(XMLMachine.xmlParser.getElementSonValueAtt(port, "index")));//index
        onePort.add(XMLMachine.xmlParser.getElementSonValueAtt(port, "ip_interface_name"));//ip_interface_name
        onePort.add(XMLMachine.xmlParser.getElementSonValueAtt(port, "is_link_up"));//is_link_up
        onePort.add(XMLMachine.xmlParser.getElementSonValueAtt(port, "is_full_duplex"));//is_full_duplex
        onePort.add(XMLMachine.xmlParser.getElementSonValueAtt(port, "role"));//role
        onePort.add(XMLMachine.xmlParser.getElementSonValueAtt(port, "negotiated_speed_Mbs"));//negotiated_speed_Mbs
        onePort.add(new Integer(getObjectID(port, indexID)));//id
        return onePort;
    }

    /**
     * creates FC port local from XML
     *
     * @param port Object
     * @return Vector
     */
    public static Vector<Object> getPortLocalFC(Object port, int indexID)
    {
        if (port == null)
        {
            return null;
        }
        Vector<Object> onePort = new Vector<Object>();
        // Thirteen columns. Only error_count and the id are converted to Integer; the three rate
        // fields and the status fields stay strings.
        onePort.add(XMLMachine.xmlParser.getElementSonValueAtt(port, "component_id"));//component_id
        onePort.add(XMLMachine.xmlParser.getElementSonValueAtt(port, "wwpn"));//wwpn
        onePort.add(XMLMachine.xmlParser.getElementSonValueAtt(port, "status"));//status
        onePort.add(XMLMachine.xmlParser.getElementSonValueAtt(port, "port_state"));//port_state
        onePort.add(XMLMachine.xmlParser.getElementSonValueAtt(port, "user_enabled"));//user_enabled
        onePort.add(XMLMachine.xmlParser.getElementSonValueAtt(port, "configured_rate"));//configured_rate
        onePort.add(XMLMachine.xmlParser.getElementSonValueAtt(port, "current_rate"));//current_rate
        onePort.add(XMLMachine.xmlParser.getElementSonValueAtt(port, "max_supported_rate"));//max_supported_rate
        onePort.add(new Integer(XMLMachine.xmlParser.getElementSonValueAtt(port, "error_count")));//error_count
        onePort.add(XMLMachine.xmlParser.getElementSonValueAtt(port, "link_type"));//link_type
        onePort.add(XMLMachine.xmlParser.getElementSonValueAtt(port, "role"));//role
        onePort.add(XMLMachine.xmlParser.getElementSonValueAtt(port, "port_id"));//port_id
        onePort.add(new Integer(getObjectID(port, indexID)));//id
        return onePort;
    }

    /**
     * creates FC port remote from XML
     *
     * @param port Object
     * @return Vector
     */
    public static Vector<Object> getPortRemoteFC(Object port, int indexID)
    {
        if (port == null)
        {
            return null;
        }
        Vector<Object> onePort = new Vector<Object>();
        // A reduced form of the local FC row: component id, wwpn, role, port id and id, so five
        // columns in total.
        onePort.add(XMLMachine.xmlParser.getElementSonValueAtt(port, "component_id"));//component_id
        onePort.add(XMLMachine.xmlParser.getElementSonValueAtt(port, "wwpn"));//wwpn
        onePort.add(XMLMachine.xmlParser.getElementSonValueAtt(port, "role"));//role
        onePort.add(XMLMachine.xmlParser.getElementSonValueAtt(port, "port_id"));//port_id
        onePort.add(new Integer(getObjectID(port, indexID)));//id
        return onePort;
    }

    /**
     * creates Host from XML
     *
     * @param host Object
     * @return Vector
     */
    public static Vector<Object> getHost(SystemState system, Object host, int indexID)
    {
        if (host == null)
        {
            return null;
        }
        // The row always has 24 columns: name, type, connected port, 12 image columns, cluster,
        // cluster id, creator, map name, map id, user group, id, and two iSCSI CHAP columns. Every
        // version branch below adds the same number of entries, so the column positions never
        // shift between versions.
        Vector<Object> oneHost = new Vector<Object>();

        oneHost.add(XMLMachine.xmlParser.getElementSonValueAtt(host, "name"));//name
        oneHost.add(XMLMachine.xmlParser.getElementSonValueAtt(host, "type"));//type
        // On support10_0 systems the connected-port column is a blank string. Older systems read
        // port_name into it.
        if (system.support10_0)
            oneHost.add("");
        else
            oneHost.add(XMLMachine.xmlParser.getElementSonValueAtt(host, "port_name"));//connected

        // Twelve image columns, indexed 0 to 11, fill row positions 4 to 15. On support10_0
        // systems they are blank strings, and otherwise each holds a HostConnectedImage built with
        // its index j.
        for (int j = 0; j < 12; j++)
        {//connected hosts images
            if (system.support10_0)
                oneHost.add("");
            else
                oneHost.add(new HostConnectedImage(j));
        }
        // Cluster name, cluster id and creator are read only from 10.0. Older rows get "", 0 and
        // "", so the cluster id column is an Integer in both cases.
        if (system.support10_0)
        {
            oneHost.add(XMLMachine.xmlParser.getElementSonValueAtt(host, "cluster"));
            oneHost.add(new Integer(XMLMachine.xmlParser.getElementSonValueAtt(host, "cluster_id")));
            oneHost.add(XMLMachine.xmlParser.getElementSonValueAtt(host, "creator"));
        }
        else
        {
            oneHost.add("");
            oneHost.add(new Integer(0));
            oneHost.add("");//creator
        }
        if (system.support10_0)
            oneHost.add("");
        else
            oneHost.add(XMLMachine.xmlParser.getElementSonValueAtt(host, "map"));//lun map
        // map_id is read and parsed in both version branches. A host element without it throws
        // NumberFormatException and no row is produced.
        oneHost.add(new Integer(XMLMachine.xmlParser.getElementSonValueAtt(host, "map_id")));//lun map id
        if (system.support10_0)
            oneHost.add(XMLMachine.xmlParser.getElementSonValueAtt(host, "user_group"));//user group
        else
            oneHost.add("");//user group

        // The id sits at column 22, after the version-dependent map name, map id and user group
        // columns.
        oneHost.add(new Integer(getObjectID(host, indexID)));//id

        // The two CHAP columns are filled only when the system supports Version_10_2_0_a;
        // otherwise they are blanks that keep the row at 24 columns.
        if (system.isSupportingVersion(SystemState.Version.Version_10_2_0_a))
        {
            oneHost.add(XMLMachine.xmlParser.getElementSonValueAtt(host, "iscsi_chap_name"));
            oneHost.add(XMLMachine.xmlParser.getElementSonValueAtt(host, "iscsi_chap_secret"));
        }
        else
        {
            oneHost.add("");
            oneHost.add("");
        }
        return oneHost;
    }

    /**
     * Creates Ldap server
     *
     * @param ldapServerXML Object
     * @return Vector
     */
    public static Vector<Object> getLdapServer(SystemState system, Object ldapServerXML, int objectID)
    {
        // The attribute names and their order come from system.getLdapServerAtts(), so the row
        // holds one value per name followed by the id. With three names the row has four entries.
        // A null element returns null before the system is consulted.
        if (ldapServerXML == null)
        {
            return null;
        }
        //get current ldap atts from system state
        String[] ldapAtts = system.getLdapServerAtts();
        //create vector
        Vector<Object> oneLdapServer = new Vector<Object>();
        //add the value of each att
        for (int i = 0; i < ldapAtts.length; i++)
        {
            String att = ldapAtts[i];
            oneLdapServer.add(XMLMachine.xmlParser.getElementSonValueAtt(ldapServerXML, att));
        }
        //add id
        objectID = getObjectID(ldapServerXML, objectID);
        // objectID is replaced by the resolved id, so passing a negative value makes the XML id
        // appear in the last column.
        oneLdapServer.add(Integer.valueOf(objectID));
        return oneLdapServer;
    }

    /**
     * creates Lun Map (P9...) from XML
     *
     * @param map Object
     * @return Vector
     */
    public static Vector<Object> getLunMap(SystemState system, Object map, int id)
    {
        if (map == null)
        {
            return null;
        }
        // Five columns: name, type, host count, volume count and id.
        Vector<Object> oneLunMap = new Vector<Object>();

        String mapName = XMLMachine.xmlParser.getElementSonValueAtt(map, "name");
        oneLunMap.add(mapName);//name
        oneLunMap.add(XMLMachine.xmlParser.getElementSonValueAtt(map, "type"));//type
        // Missing counts fall back to "0", so the two count columns show 0 instead of throwing. A
        // present but non-numeric count still throws NumberFormatException.
        String count = XMLMachine.xmlParser.getElementSonValueAtt(map, "host_count");
        oneLunMap.add(new Integer(count == null ? "0" : count));//hosts
        count = XMLMachine.xmlParser.getElementSonValueAtt(map, "volume_count");
        oneLunMap.add(new Integer(count == null ? "0" : count));//volumes
        int mapID = getObjectID(map, id);
        oneLunMap.add(new Integer(mapID));//id
        // Side effect: when this map's name equals system.DEFAULT_MAP_NAME, its resolved id is
        // stored in system.DEFAULT_MAP_ID. The default map id is therefore known only after its
        // row has been built. A missing name throws NullPointerException at equals.
        if (mapName.equals(system.DEFAULT_MAP_NAME))
        {
            system.DEFAULT_MAP_ID = mapID;
        }
        return oneLunMap;
    }

    /**
     * creates Lun Map (P10...) from XML
     *
     * @param map Object
     * @return Vector
     */
    public static Vector<Object> getLunMapP10(Object map, int id)
    {
        if (map == null)
        {
            return null;
        }
        // Two columns: the map id, then a Vector holding one lun row per lun child.
        Vector<Object> oneMap = new Vector<Object>();

        oneMap.add(new Integer(getObjectID(map, id)));//id

        List lunsElements = XMLMachine.xmlParser.getAllSonElements(map, "lun");
        Vector<Vector> luns = new Vector<Vector>();

        for (int i = 0; i < lunsElements.size(); i++)
        {
            // Each lun is built with -1 so its id comes from the XML. getMapLun returns null for a
            // lun whose volume_id is 0, and that null is still added. Code that reads the nested
            // vector must therefore handle null entries.
            luns.add(getMapLun(lunsElements.get(i), -1));//luns
        }

        oneMap.add(luns);//luns
        return oneMap;
    }

    /**
     * creates Lun Map Lun from XML
     *
     * @param lun Object
     * @return Vector
     */
    public static Vector<Object> getMapLun(Object lun, int id)
    {
        if (lun == null)
        {
            return null;
        }
        Vector<Object> oneLun = new Vector<Object>();

        // The vector is filled before the volume check and discarded when the volume id is 0.
        oneLun.add(new Integer(getObjectID(lun, id)));//id
        // Example: a volume_id of "17" gives [id, 17], and "0" makes the method return null. A
        // missing or non-numeric volume_id throws NumberFormatException.
        int volId = new Integer(XMLMachine.xmlParser.getElementSonValueAtt(lun, "volume_id")).intValue();
        oneLun.add(Integer.valueOf(volId));//volume_id
        return volId != 0 ? oneLun : null;
    }

    /**
     * creates Lun from XML
     *
     * @param lun Object
     * @return Vector
     */
    public static Vector<Object> getLun(Object lun, int id)
    {
        if (lun == null)
        {
            return null;
        }
        Vector<Object> oneLun = new Vector<Object>();

        // Four Integer columns: id, map uid, lun number and volume uid. Any of the three fields
        // missing or non-numeric throws NumberFormatException.
        oneLun.add(new Integer(getObjectID(lun, id)));//id
        oneLun.add(new Integer(XMLMachine.xmlParser.getElementSonValueAtt(lun, "map_uid")));//map_uid
        oneLun.add(new Integer(XMLMachine.xmlParser.getElementSonValueAtt(lun, "lun")));//lun
        oneLun.add(new Integer(XMLMachine.xmlParser.getElementSonValueAtt(lun, "volume_uid")));//volume_uid
        return oneLun;
    }

    /**
     * creates Event from XML
     *
     * @param event Object
     * @return Vector
     */
    public static Vector<Object> getEvent(SystemState system, Object event)
    {
        if (event == null)
        {
            return null;
        }
        Vector<Object> oneEvent = new Vector<Object>();
        //severity
        String severityField = XMLMachine.xmlParser.getElementSonValueAtt(event, "severity");
        // EventStatus.getStatus maps the severity text to an index into XIVImages.eventIcons. A
        // negative result means the severity is unknown and leaves the icon column blank.
        int eventStatus = EventStatus.getStatus(severityField);
        if (eventStatus < 0)
            oneEvent.add("");
        else
            oneEvent.add(XIVImages.eventIcons[eventStatus]);
        //alert
        String alertField = XMLMachine.xmlParser.getElementSonValueAtt(event, "alerting");
        String clearField = XMLMachine.xmlParser.getElementSonValueAtt(event, "cleared");
        // Alert column: when alerting is "no" the column is blank. Otherwise a cleared value of
        // "no" shows the alert icon, and any other cleared value shows the cleared icon.
        // alertField is compared first, so a missing alerting throws NullPointerException;
        // clearField is compared only when alerting is not "no".
        if (alertField.equals("no"))
        {
            oneEvent.add("");
        }
        else if (clearField.equals("no"))
        {
            oneEvent.add(XIVImages.alert);
        }
        else
            oneEvent.add(XIVImages.alertCleared);

        // Keeps the first 19 characters, the length of a yyyy-MM-dd HH:mm:ss stamp
        // (4+1+2+1+2+1+2+1+2+1+2), and drops any suffix after the seconds. A shorter timestamp
        // throws StringIndexOutOfBoundsException.
        oneEvent.add(XMLMachine.xmlParser.getElementSonValueAtt(event, "timestamp").substring(0, 19));//timestamp

        oneEvent.add(XMLMachine.xmlParser.getElementSonValueAtt(event, "code"));//code

        String userName = null;
        // user_name is read only on support10_0 systems. Otherwise, or when the field is absent,
        // the user column is blank.
        if (system.support10_0)
            userName = XMLMachine.xmlParser.getElementSonValueAtt(event, "user_name");
        oneEvent.add((userName == null ? "" : userName));//user

        oneEvent.add(XMLMachine.xmlParser.getElementSonValueAtt(event, "description"));//descrption
        oneEvent.add(clearField);//cleared
        oneEvent.add(XMLMachine.xmlParser.getElementSonValueAtt(event, "tshooting"));


        // -1 makes the id come from the XML. The severity text mapped through
        // EventStatus.getSeverity is the last of the ten columns: icon, alert, timestamp, code,
        // user, description, cleared, troubleshooting, id, severity.
        oneEvent.add(new Integer(getObjectID(event, -1)));
        oneEvent.add(EventStatus.getSeverity(severityField));

        return oneEvent;
    }

    /**
     * creates Pool (non P10...)
     *
     * @param pool Object
     * @return Vector
     */
    public static Vector<Object> getPool(Object pool, int id)
    {
        if (pool == null)
        {
            return null;
        }
        Vector<Object> onePool = new Vector<Object>();

        // Four columns: name, size, empty space and id. size and empty_space must both be present
        // and numeric.
        onePool.add(XMLMachine.xmlParser.getElementSonValueAtt(pool, "name"));//name
        onePool.add(new Integer(XMLMachine.xmlParser.getElementSonValueAtt(pool, "size")));//size
        onePool.add(new Integer(XMLMachine.xmlParser.getElementSonValueAtt(pool, "empty_space")));//empty space
        onePool.add(new Integer(getObjectID(pool, id)));//id
        return onePool;
    }

    /**
     * creates Pool (P10...)
     *
     * @param pool Object
     * @return Vector
     */
    public static Vector<Object> getPoolP10(Object pool, int id, boolean supportP10)
    {
        if (pool == null)
        {
            return null;
        }
        Vector<Object> onePool = new Vector<Object>();

        // Eleven columns: name, hard size, hard free, soft size, soft free, snapshot size, used by
        // snapshots, used by volumes, lock behavior, creator and id. All size columns are Integer.
        onePool.add(XMLMachine.xmlParser.getElementSonValueAtt(pool, "name"));//name
        onePool.add(new Integer(XMLMachine.xmlParser.getElementSonValueAtt(pool, "hard_size")));//hard size
        onePool.add(new Integer(XMLMachine.xmlParser.getElementSonValueAtt(pool, "empty_space_hard")));//hard free

        onePool.add(new Integer(XMLMachine.xmlParser.getElementSonValueAtt(pool, "soft_size")));//soft size
        onePool.add(new Integer(XMLMachine.xmlParser.getElementSonValueAtt(pool, "empty_space_soft")));//soft free
        // snapshot_size is read only when supportP10 is true. Otherwise the column holds 0, so the
        // later columns keep their positions.
        if (supportP10)
            onePool.add(new Integer(XMLMachine.xmlParser.getElementSonValueAtt(pool, "snapshot_size")));//snapshot size
        else
            onePool.add(new Integer(0));//snapshot size

        onePool.add(new Integer(XMLMachine.xmlParser.getElementSonValueAtt(pool, "used_by_snapshots")));//used by snapshots
        onePool.add(new Integer(XMLMachine.xmlParser.getElementSonValueAtt(pool, "used_by_volumes")));//used by volumes
        onePool.add(XMLMachine.xmlParser.getElementSonValueAtt(pool, "lock_behavior"));//lock behavior
        onePool.add(XMLMachine.xmlParser.getElementSonValueAtt(pool, "creator"));//creator
        onePool.add(new Integer(getObjectID(pool, id)));//id
        return onePool;
    }

    /**
     * creates CG from XML
     *
     * @param cg Object
     * @return Vector
     */
    public static Vector<Object> getCG(SystemState system, Object cg, int id)
    {
        if (cg == null)
        {
            return null;
        }
        Vector<Object> oneCG = new Vector<Object>();

        // The id is the second column here, not the last. creator is blank on systems without
        // support10_0, giving four columns either way.
        oneCG.add(XMLMachine.xmlParser.getElementSonValueAtt(cg, "name"));//name
        oneCG.add(new Integer(getObjectID(cg, id)));//id
        oneCG.add(XMLMachine.xmlParser.getElementSonValueAtt(cg, "pool"));//pool
        if (system.support10_0)
            oneCG.add(XMLMachine.xmlParser.getElementSonValueAtt(cg, "creator"));//creator
        else
            oneCG.add("");//creator
        return oneCG;
    }

    /**
     * Creates volume from XMl
     *
     * @param system SystemState
     * @param volume Object
     * @param id int
     * @return Vector
     */
    public static Vector<Object> getVolume(SystemState system, Object volume, int id)
    {
        // Pre-increments the shared counter system.s_volumeIndex and passes the new value as the
        // sorting index. Starting from 0, consecutive calls number volumes 1, 2, 3. The increment
        // happens even when the element is null, because the argument is evaluated before the
        // call.
        return getVolume(system, volume, id, ++system.s_volumeIndex);
    }

    /**
     * Creates volume from XMl
     *
     * @param system SystemState
     * @param volume Object
     * @param id int
     * @param volumeIndex int
     * @return Vector
     */
    public static Vector<Object> getVolume(SystemState system, Object volume, int id, int volumeIndex)
    {
        if (volume == null)
        {
            return null;
        }
        Vector<Object> oneVolume = new Vector<Object>();
        // Twenty-four columns, ending with used capacity, used capacity in MiB, creator and the
        // sorting index. The name-based columns (master, snapshot, cg, sg, pool) each sit next to
        // their numeric id where one exists.
        oneVolume.add(XMLMachine.xmlParser.getElementSonValueAtt(volume, "name"));//name
        // size is parsed as an int and then stored as a Double. A size outside int range, or one
        // with a fraction, throws NumberFormatException.
        oneVolume.add(new Double(Integer.parseInt(XMLMachine.xmlParser.getElementSonValueAtt(volume, "size"))));//size
        oneVolume.add(new Integer(getObjectID(volume, id)));//id
        oneVolume.add(XMLMachine.xmlParser.getElementSonValueAtt(volume, "master_name"));//master_name
        oneVolume.add(new Integer(XMLMachine.xmlParser.getElementSonValueAtt(volume, "master_id")));//master_id
        oneVolume.add(XMLMachine.xmlParser.getElementSonValueAtt(volume, "snapshot_of"));//snapshot_of
        oneVolume.add(XMLMachine.xmlParser.getElementSonValueAtt(volume, "cg_name"));//cg_name
        oneVolume.add(new Integer(XMLMachine.xmlParser.getElementSonValueAtt(volume, "cg_id")));//cg_id
        oneVolume.add(XMLMachine.xmlParser.getElementSonValueAtt(volume, "sg_name"));//sg_name
        oneVolume.add(XMLMachine.xmlParser.getElementSonValueAtt(volume, "sg_snapshot_of"));//sg_snapshot_of
        oneVolume.add(new Integer(XMLMachine.xmlParser.getElementSonValueAtt(volume, "snapshot_serial")));//snapshot_serial
        oneVolume.add(XMLMachine.xmlParser.getElementSonValueAtt(volume, "snapshot_time"));//snapshot_time
        // snapshot_time_on_master is read only from Version_10_2_1. Earlier systems get "", so
        // delete priority stays at column 14.
        if (system.isSupportingVersion(SystemState.Version.Version_10_2_1))
            oneVolume.add(XMLMachine.xmlParser.getElementSonValueAtt(volume, "snapshot_time_on_master"));//snapshot_time_on_master
        else
            oneVolume.add("");
        oneVolume.add(new Integer(XMLMachine.xmlParser.getElementSonValueAtt(volume, "delete_priority")));//delete_priority
        oneVolume.add(XMLMachine.xmlParser.getElementSonValueAtt(volume, "locked"));//locked
        oneVolume.add(XMLMachine.xmlParser.getElementSonValueAtt(volume, "modified"));//modified
        oneVolume.add(XMLMachine.xmlParser.getElementSonValueAtt(volume, "pool_name"));//pool_name
        // The pool id column is read from the child named pool, not pool_id. pool_name supplies
        // the preceding text column.
        oneVolume.add(new Integer(XMLMachine.xmlParser.getElementSonValueAtt(volume, "pool")));//pool_id
        oneVolume.add(new Integer(XMLMachine.xmlParser.getElementSonValueAtt(volume, "serial")));//serial
        // capacity is the only Long column in the row, so it can hold values past int range,
        // unlike size.
        oneVolume.add(new Long(XMLMachine.xmlParser.getElementSonValueAtt(volume, "capacity")));//capacity

        // empty used capacity is shown as -1
        String usedSize = XMLMachine.xmlParser.getElementSonValueAtt(volume, "used_capacity");
        // A null used_capacity throws NullPointerException at equals, and a non-numeric one throws
        // NumberFormatException in new Double. Only a present value reaches the numeric column.
        if (usedSize.equals(""))
        {
            oneVolume.add(new Double(-1));
        }
        else
        {
            oneVolume.add(new Double(usedSize));
        }

        oneVolume.add(XMLMachine.xmlParser.getElementSonValueAtt(volume, "used_capacity_MiB"));//used_capacity_MiB

        oneVolume.add(XMLMachine.xmlParser.getElementSonValueAtt(volume, "creator"));//creator
        // The index from the caller is always the last column and gives an ordering key that does
        // not depend on name or id.
        oneVolume.add(new Integer(volumeIndex));//sorting index
        return oneVolume;

    }

    /**
     * creates temporary coupling
     *
     * @param id int
     * @return Vector
     */
    public static Vector<Object> getTempDemoCoupling(int id)
    {
        // Builds a row from fixed literal values only, without reading any XML, in the order given
        // by the trailing column tags.
        Vector<Object> oneCoupling = new Vector<Object>();
        oneCoupling.add(new Integer(19819));//coupling_id
        oneCoupling.add("yes");//local_is_master
        oneCoupling.add(new Integer(1092));//local_volume_id
        oneCoupling.add("vol_l_6");//local_volume_name
        oneCoupling.add("vol_r_6");//remote_volume_name
        oneCoupling.add("SYNC_STATE_UNSYNCED");//sync_state
        oneCoupling.add(new Integer(30));//sync_progress
        oneCoupling.add("SYNC_BEST_EFFORT");//sync_type
        oneCoupling.add("yes");//active
        oneCoupling.add("UP");//operational
        oneCoupling.add("yes");//connected
        oneCoupling.add(new Integer(1070));//id
        oneCoupling.add("tg1");//target
        return oneCoupling;
    }

    /**
     * creates coupling from XML
     *
     * @param coupling Object
     * @return Vector
     */
    public static Vector<Object> getCoupling(SystemState system, Object coupling, int id)
    {
        if (coupling == null)
        {
            return null;
        }
        // The row has 21 columns whichever version branches run. Each branch below adds the same
        // number of entries, so every column position is fixed.
        Vector<Object> oneCoupling = new Vector<Object>();
        oneCoupling.add(new Integer(getObjectID(coupling, id)));//coupling_id
        // sync_type must be present, since toUpperCase on null throws NullPointerException before
        // any column after the id is added.
        String type = XMLMachine.xmlParser.getElementSonValueAtt(coupling, "sync_type");
        boolean isAsynchronous = ("ASYNC_INTERVAL".equals(type.toUpperCase()));

        oneCoupling.add(type);// sync type

        // Before 10.2 the mirror object column is always the fixed text "Volume"; from 10.2 it
        // comes from mirror_object.
        if (system.support10_2)
            oneCoupling.add(XMLMachine.xmlParser.getElementSonValueAtt(coupling, "mirror_object"));// mirror object
        else
            oneCoupling.add("Volume");

        // From 10.1 the role comes from current_role, where "Master" becomes "yes" and any other
        // value "no", and the peer fields come from local_peer_* and remote_peer_name. Older
        // systems read local_is_master and the volume-named fields directly, so both shapes fill
        // the same four columns.
        if (system.support10_1)
        {
            oneCoupling.add(XMLMachine.xmlParser.getElementSonValueAtt(coupling, "current_role").equals("Master") ? "yes" : "no");//local_is_master
            oneCoupling.add(new Integer(XMLMachine.xmlParser.getElementSonValueAtt(coupling, "local_peer_id")));//local_volume_id
            oneCoupling.add(XMLMachine.xmlParser.getElementSonValueAtt(coupling, "local_peer_name"));//local_volume_name
            oneCoupling.add(XMLMachine.xmlParser.getElementSonValueAtt(coupling, "remote_peer_name"));//remote_volume_name
        }
        else
        {
            oneCoupling.add(XMLMachine.xmlParser.getElementSonValueAtt(coupling, "local_is_master").toString());//local_is_master
            oneCoupling.add(new Integer(XMLMachine.xmlParser.getElementSonValueAtt(coupling, "local_volume_id")));//local_volume_id
            oneCoupling.add(XMLMachine.xmlParser.getElementSonValueAtt(coupling, "local_volume_name"));//local_volume_name
            oneCoupling.add(XMLMachine.xmlParser.getElementSonValueAtt(coupling, "remote_volume_name"));//remote_volume_name
        }

        oneCoupling.add(XMLMachine.xmlParser.getElementSonValueAtt(coupling, "sync_state"));//sync_state
        oneCoupling.add(new Integer(XMLMachine.xmlParser.getElementSonValueAtt(coupling, "sync_progress")));//sync_progress
        // Schedule name and specified RPO are read only from 10.2. Blanks in their place keep
        // estimated sync time at column 12.
        if (system.support10_2)
        {
            oneCoupling.add(XMLMachine.xmlParser.getElementSonValueAtt(coupling, "schedule_name"));//schedule_name
            oneCoupling.add(XMLMachine.xmlParser.getElementSonValueAtt(coupling, "specified_rpo"));//specified_rpo
        }
        else
        {
            oneCoupling.add("");
            oneCoupling.add("");
        }
        oneCoupling.add(new Integer(XMLMachine.xmlParser.getElementSonValueAtt(coupling, "estimated_sync_time")));//estimated_sync_time
        oneCoupling.add(new Integer(XMLMachine.xmlParser.getElementSonValueAtt(coupling, "size_to_synchronize")));//size_to_synchronize
        oneCoupling.add(XMLMachine.xmlParser.getElementSonValueAtt(coupling, "mirror_error"));//error
        oneCoupling.add(XMLMachine.xmlParser.getElementSonValueAtt(coupling, "active"));//active
        oneCoupling.add(XMLMachine.xmlParser.getElementSonValueAtt(coupling, "connected"));//connected
        oneCoupling.add(XMLMachine.xmlParser.getElementSonValueAtt(coupling, "operational"));//operational
        // Column 18 holds target_id as an Integer despite the trailing id tag; the coupling's own
        // id is column 1.
        oneCoupling.add(new Integer(XMLMachine.xmlParser.getElementSonValueAtt(coupling, "target_id")));//id
        oneCoupling.add(XMLMachine.xmlParser.getElementSonValueAtt(coupling, "target_name"));//target
        if (system.support10_0)
            oneCoupling.add(XMLMachine.xmlParser.getElementSonValueAtt(coupling, "creator"));//creator
        else
            oneCoupling.add("");//creator

        // last_replicated_snapshot_time is read only from 10.2 and is always the final, 21st,
        // column.
        if (system.support10_2)
            oneCoupling.add(XMLMachine.xmlParser.getElementSonValueAtt(coupling, "last_replicated_snapshot_time"));// last_replicated_snapshot_time
        else
            oneCoupling.add("");


        return oneCoupling;
    }

    /**
     * creates coupling Asynchronous Job from XML
     *
     * @param couplingAsyncJob Object
     * @param id int
     * @return Vector
     */
    public static Vector<Object> getCouplingAsyncJob(SystemState system, Object couplingAsyncJob, int id)
    {
        if (couplingAsyncJob == null)
        {
            return null;
        }
        Vector<Object> oneCouplingAsyncJob = new Vector<Object>();
        // Columns are id, created, started, job size and finished. The three times are
        // java.util.Date values parsed with the shared dateFormatter pattern yyyy-MM-dd HH:mm:ss.
        oneCouplingAsyncJob.add(new Integer(getObjectID(couplingAsyncJob, id)));
        try
        {
            // If any of the three times fails to parse, the partly built row is dropped, a warning
            // is logged and null is returned. Callers cannot tell this null from the one returned
            // for a null element.
            oneCouplingAsyncJob.add(dateFormatter.parse(XMLMachine.xmlParser.getElementSonValueAtt(couplingAsyncJob, "created_at")));
            oneCouplingAsyncJob.add(dateFormatter.parse(XMLMachine.xmlParser.getElementSonValueAtt(couplingAsyncJob, "started_at")));
            oneCouplingAsyncJob.add(XMLMachine.xmlParser.getElementSonValueAtt(couplingAsyncJob, "job_size"));// return string for sorting as strings
            oneCouplingAsyncJob.add(dateFormatter.parse(XMLMachine.xmlParser.getElementSonValueAtt(couplingAsyncJob, "finished_at")));
            return oneCouplingAsyncJob;
        }
        catch (ParseException e)
        {
            log.warn("couldn't parse async coupling job statistics date format", e);
        }
        return null;
    }

    /**
     * creates schedule from XML
     *
     * @param schedule Object
     * @return Vector
     */
    public static Vector<Object> getSchedule(SystemState system, Object schedule, int id)
    {
        if (schedule == null)
        {
            return null;
        }
        Vector<Object> oneSchedule = new Vector<Object>();
        // The schedule id is parsed from the id child directly instead of through getObjectID, so
        // a missing or non-numeric id throws NumberFormatException. The row has four columns: id,
        // name, interval text and last tick time.
        oneSchedule.add(new Integer(XMLMachine.xmlParser.getElementSonValueAtt(schedule, "id")));//Schedule ID
        oneSchedule.add(XMLMachine.xmlParser.getElementSonValueAtt(schedule, "name"));//Name
        oneSchedule.add(XMLMachine.xmlParser.getElementSonValueAtt(schedule, "interval"));//Interval
        oneSchedule.add(XMLMachine.xmlParser.getElementSonValueAtt(schedule, "last_tick"));//Last Tick Time
        return oneSchedule;
    }

    /**
     * creates schedule interval from XML
     *
     * @param scheduleInterval Object
     * @return Vector
     */
    public static Vector<Object> getScheduleInterval(SystemState system, Object scheduleInterval, int id)
    {
        if (scheduleInterval == null)
        {
            return null;
        }

        Vector<Object> oneSchedule = new Vector<Object>();

        // Both id and value are attributes of the element itself rather than child elements. value
        // is the interval in seconds.
        oneSchedule.add(new Integer(XMLMachine.xmlParser.getElementAttributeValue(scheduleInterval, "id")));//id
        int interval = Integer.valueOf(XMLMachine.xmlParser.getElementAttributeValue(scheduleInterval, "value"));
        oneSchedule.add(Integer.valueOf(interval));//interval in secs
        // The same second count is stored raw and also formatted twice by ScheduleUtil, giving
        // four columns: id, seconds and two text forms.
        oneSchedule.add(ScheduleUtil.getIntervalAsTime(interval, true));//interval as String
        oneSchedule.add(ScheduleUtil.getIntervalAsString(interval));//interval as String by format

        return oneSchedule;
    }

    /**
     * creates Data Migration
     *
     * @param system SystemState
     * @param dm Object
     * @param id int
     * @return Vector
     */
    public static Vector<Object> getDataMigration(SystemState system, Object dm, int id)
    {
        if (dm == null)
        {
            return null;
        }

        // Fifteen columns with the id first and creator last. creator is blank on systems without
        // support10_0; the numeric fields throw NumberFormatException if missing.
        Vector<Object> oneDM = new Vector<Object>();
        oneDM.add(new Integer(getObjectID(dm, id)));//id
        oneDM.add(new Integer(XMLMachine.xmlParser.getElementSonValueAtt(dm, "local_volume_id")));//local_volume_id
        oneDM.add(XMLMachine.xmlParser.getElementSonValueAtt(dm, "local_volume_name"));//local_volume_name
        oneDM.add(XMLMachine.xmlParser.getElementSonValueAtt(dm, "remote_volume_lun"));//remote_volume_lun
        oneDM.add(XMLMachine.xmlParser.getElementSonValueAtt(dm, "sync_state"));//sync_state
        oneDM.add(new Integer(XMLMachine.xmlParser.getElementSonValueAtt(dm, "sync_progress")));//sync_progress
        oneDM.add(new Integer(XMLMachine.xmlParser.getElementSonValueAtt(dm, "estimated_sync_time")));//estimated_sync_time
        oneDM.add(new Integer(XMLMachine.xmlParser.getElementSonValueAtt(dm, "size_to_synchronize")));//size_to_synchronize
        oneDM.add(XMLMachine.xmlParser.getElementSonValueAtt(dm, "sync_type"));//sync_type
        oneDM.add(XMLMachine.xmlParser.getElementSonValueAtt(dm, "active"));//active
        oneDM.add(XMLMachine.xmlParser.getElementSonValueAtt(dm, "connected"));//connected
        oneDM.add(XMLMachine.xmlParser.getElementSonValueAtt(dm, "operational"));//operational
        oneDM.add(new Integer(XMLMachine.xmlParser.getElementSonValueAtt(dm, "target_id")));//target_id
        oneDM.add(XMLMachine.xmlParser.getElementSonValueAtt(dm, "target_name"));//target_name
        if (system.support10_0)
            oneDM.add(XMLMachine.xmlParser.getElementSonValueAtt(dm, "creator"));//creator
        else
            oneDM.add("");//creator

        return oneDM;
    }

    /**
     * creates Target from XML
     *
     * @param target Object
     * @return Vector
     */
    public static Vector<Object> getTarget(SystemState system, Object target, int id)
    {
        if (target == null)
        {
            return null;
        }
        Vector<Object> oneTarget = new Vector<Object>();
        // Seven columns with the id first. The system id column is read only on support10_0
        // systems, using the tag stored at Constants.SYSTEM_ID_TAG[1], and is blank otherwise.
        oneTarget.add(new Integer(getObjectID(target, id)));//id
        oneTarget.add(XMLMachine.xmlParser.getElementSonValueAtt(target, "name"));//target name
        oneTarget.add(XMLMachine.xmlParser.getElementSonValueAtt(target, "iscsi_name"));//iscsi name
        oneTarget.add(XMLMachine.xmlParser.getElementSonValueAtt(target, "scsi_type"));//scsi type
        oneTarget.add(XMLMachine.xmlParser.getElementSonValueAtt(target, "xiv_target"));//xiv target
        oneTarget.add(XMLMachine.xmlParser.getElementSonValueAtt(target, "connected"));//connected
        oneTarget.add((system.support10_0 ? XMLMachine.xmlParser.getElementSonValueAtt(target, Constants.SYSTEM_ID_TAG[1]) : ""));//system id

        return oneTarget;
    }

    /**
     * creates Target Portset from XML
     *
     * @param targetPortset
     * @param id int
     * @return Vector
     */
    public static Vector<Object> getTargetPortset(Object targetPortset, int id)
    {
        if (targetPortset == null)
        {
            return null;
        }
        // Seven columns: id, name, scsi type, target id, target name, port count, and a Vector of
        // port rows.
        Vector<Object> oneTargetPortset = new Vector<Object>();
        oneTargetPortset.add(new Integer(getObjectID(targetPortset, id)));//id
        oneTargetPortset.add(XMLMachine.xmlParser.getElementSonValueAtt(targetPortset, "name"));//targetPortset name
        oneTargetPortset.add(XMLMachine.xmlParser.getElementSonValueAtt(targetPortset, "scsi_type"));//scsi type

        oneTargetPortset.add(new Integer(XMLMachine.xmlParser.getElementSonValueAtt(targetPortset, "target_id")));//target id
        oneTargetPortset.add(XMLMachine.xmlParser.getElementSonValueAtt(targetPortset, "target_name"));//target

        oneTargetPortset.add(new Integer(XMLMachine.xmlParser.getElementSonValueAtt(targetPortset, "num_ports")));//num ports


        // Only ports children whose port_address is non-empty become rows. Each is built with -1,
        // so its id comes from the XML, and each row is [id, active, port address].
        List portsElements = XMLMachine.xmlParser.getAllSonElements(targetPortset, "ports");
        Vector<Vector> ports = new Vector<Vector>();
        for (int i = 0; i < portsElements.size(); i++)
        {
            if (isValidPort(portsElements.get(i)))
            {
                ports.add(getTargetPortsetPort(portsElements.get(i), -1));//ports
            }
        }
        oneTargetPortset.add(ports);

        return oneTargetPortset;
    }


    /**
     * creates Target Port from XML
     *
     * @param targetPort
     * @param id int
     * @return Vector
     */
    public static Vector<Object> getTargetPort(Object targetPort, int id)
    {
        if (targetPort == null)
        {
            return null;
        }
        Vector<Object> oneTargetPort = new Vector<Object>();
        // Eight columns. iscsi_ip_port and target are parsed to Integer for every port whatever
        // its scsi type, so both fields must be present and numeric.
        oneTargetPort.add(new Integer(getObjectID(targetPort, id)));//id
        oneTargetPort.add(XMLMachine.xmlParser.getElementSonValueAtt(targetPort, "scsi_type"));//scsi type
        oneTargetPort.add(XMLMachine.xmlParser.getElementSonValueAtt(targetPort, "fc_wwpn"));//wwpn
        oneTargetPort.add(XMLMachine.xmlParser.getElementSonValueAtt(targetPort, "iscsi_ip_addr"));//iscsi ip
        oneTargetPort.add(new Integer(XMLMachine.xmlParser.getElementSonValueAtt(targetPort, "iscsi_ip_port")));//iscsi ip port
        oneTargetPort.add(XMLMachine.xmlParser.getElementSonValueAtt(targetPort, "active"));//active
        oneTargetPort.add(new Integer(XMLMachine.xmlParser.getElementSonValueAtt(targetPort, "target")));//target id
        oneTargetPort.add(XMLMachine.xmlParser.getElementSonValueAtt(targetPort, "target_name"));//target name

        return oneTargetPort;
    }

    /**
     * checks if port is valid
     *
     * @param port
     * @return boolean
     */
    private static boolean isValidPort(Object port)
    {
        // A port counts as valid when its port_address child is non-empty. A missing port_address
        // throws NullPointerException at length().
        return (XMLMachine.xmlParser.getElementSonValueAtt(port, "port_address").length() > 0);
    }

    /**
     * creates Target Portset Port from XML
     *
     * @param port
     * @param id int
     * @return Vector
     */
    // sub port of the target portset
    private static Vector<Object> getTargetPortsetPort(Object port, int id)
    {
        if (port == null)
        {
            return null;
        }
        Vector<Object> onePort = new Vector<Object>();
        // Three columns: id, active flag and port address.
        onePort.add(new Integer(getObjectID(port, id)));//id
        onePort.add(XMLMachine.xmlParser.getElementSonValueAtt(port, "active"));//active
        onePort.add(XMLMachine.xmlParser.getElementSonValueAtt(port, "port_address"));//port_address

        return onePort;
    }


    /**
     * creates Target Connectivity from XML
     *
     * @param targetConnectivity
     * @param id int
     * @return Vector
     */
    public static Vector<Object> getTargetConnectivity(SystemState system, Object targetConnectivity, int id)
    {
        if (targetConnectivity == null)
        {
            return null;
        }
        // Eight columns; the first five (id, active, up, target id, target name) are the same on
        // every version.
        Vector<Object> oneTargetConnectivity = new Vector<Object>();
        oneTargetConnectivity.add(new Integer(getObjectID(targetConnectivity, id)));//id
        oneTargetConnectivity.add(XMLMachine.xmlParser.getElementSonValueAtt(targetConnectivity, "active"));//active
        oneTargetConnectivity.add(XMLMachine.xmlParser.getElementSonValueAtt(targetConnectivity, "up"));//up
        oneTargetConnectivity.add(new Integer(XMLMachine.xmlParser.getElementSonValueAtt(targetConnectivity, "target_id")));//target id
        oneTargetConnectivity.add(XMLMachine.xmlParser.getElementSonValueAtt(targetConnectivity, "target_name"));//target name

        // From 10.0, columns 6 to 8 hold the local IP port, local FC port and remote port address
        // as strings. Older systems put the gateway id and portset id there as Integers, followed
        // by the portset name. Readers of those columns must expect a different type depending on
        // the version.
        if (system.support10_0)
        {
            oneTargetConnectivity.add(XMLMachine.xmlParser.getElementSonValueAtt(targetConnectivity, "local_ip_port"));//local ip port
            oneTargetConnectivity.add(XMLMachine.xmlParser.getElementSonValueAtt(targetConnectivity, "local_fc_port"));//local fc port
            oneTargetConnectivity.add(XMLMachine.xmlParser.getElementSonValueAtt(targetConnectivity, "remote_port_address"));//remote port address
        }
        else
        {
            oneTargetConnectivity.add(new Integer(XMLMachine.xmlParser.getElementSonValueAtt(targetConnectivity, "gw")));//gw id
            oneTargetConnectivity.add(new Integer(XMLMachine.xmlParser.getElementSonValueAtt(targetConnectivity, "portset_id")));//portset id
            oneTargetConnectivity.add(XMLMachine.xmlParser.getElementSonValueAtt(targetConnectivity, "portset_name"));//portset name
        }
        return oneTargetConnectivity;
    }

    /**
     * creates Port Status from XML
     *
     * @param portStatus
     * @param id int
     * @return Vector
     */
    // XIV port for a target
    public static Vector<Object> getPortStatus(Object portStatus, int id)
    {
        if (portStatus == null)
        {
            return null;
        }
        Vector<Object> onePortStatus = new Vector<Object>();
        // Four string columns and no id column: module, portset, port address and connected.
        onePortStatus.add(XMLMachine.xmlParser.getElementSonValueAtt(portStatus, "local_module"));//module
        onePortStatus.add(XMLMachine.xmlParser.getElementSonValueAtt(portStatus, "portset"));//portset
        onePortStatus.add(XMLMachine.xmlParser.getElementSonValueAtt(portStatus, "port_address"));//port address
        onePortStatus.add(XMLMachine.xmlParser.getElementSonValueAtt(portStatus, "connected"));//connected

        return onePortStatus;
    }

    /**
     * creates status (Health)
     *
     * @param status Object
     * @return HashMap
     */
    public static HashMap<String, String> getStatus(SystemState system, Object status)
    {
        if (status == null)
        {
            return null;
        }
        // Keys copy the XML field names. hard, soft and the two spare counts come from the first
        // capacity child rather than from the status element itself.
        HashMap<String, String> statusMap = new HashMap<String, String>();
        statusMap.put("raw_capacity", XMLMachine.xmlParser.getElementSonValueAtt(status, "raw_capacity"));
        statusMap.put("used_capacity_hard", XMLMachine.xmlParser.getElementSonValueAtt(status, "used_capacity_hard"));
        statusMap.put("used_capacity_soft", XMLMachine.xmlParser.getElementSonValueAtt(status, "used_capacity_soft"));
        Object capacity = XMLMachine.xmlParser.getFirstChildElement(status, "capacity");
        statusMap.put("hard", XMLMachine.xmlParser.getElementSonValueAtt(capacity, "hard"));
        statusMap.put("soft", XMLMachine.xmlParser.getElementSonValueAtt(capacity, "soft"));
        statusMap.put("spare_modules", XMLMachine.xmlParser.getElementSonValueAtt(capacity, "spare_modules"));
        statusMap.put("spare_disks", XMLMachine.xmlParser.getElementSonValueAtt(capacity, "spare_disks"));
        statusMap.put("manager_id", XMLMachine.xmlParser.getElementSonValueAtt(status, "manager_id"));
        // active_manager_status is always the placeholder "n/a" and is not read from the XML.
        statusMap.put("active_manager_status", "n/a");
        try
        {
            // Any exception while reading these three fields is logged, and the keys read so far
            // stay in the map. number_of_racks is still read afterwards.
            statusMap.put("system_state", XMLMachine.xmlParser.getElementSonValueAtt(status, "system_state"));
            statusMap.put("percent_rebuild_done", XMLMachine.xmlParser.getElementSonValueAtt(status, "percent_rebuild_done"));
            statusMap.put("last_event_index", XMLMachine.xmlParser.getElementSonValueAtt(status, "last_event_index"));
        }
        catch (Exception e)
        {
            log.error("Couldn't get all status info from XML, probably due to an old Administrator Version");
        }
        statusMap.put("number_of_racks", XMLMachine.xmlParser.getElementSonValueAtt(status, "number_of_racks"));
        return statusMap;
    }

    /**
     * creates properties
     *
     * @param propData Object
     * @return HashMap
     */

    public static HashMap<String, String> getProps(Object propData)
    {
        if (propData == null)
        {
            return null;
        }
        // Walks every child in order. A child named name sets key and a child named value sets
        // value, each from its value attribute, and later children overwrite earlier ones. Only
        // the final pair is stored, so the map has at most one entry and is empty when either part
        // is missing.
        HashMap<String, String> ldapMap = new HashMap<String, String>();
        String key = null;
        String value = null;
        List allSonElements = XMLMachine.xmlParser.getAllSonElements(propData);
        Iterator iter = allSonElements.iterator();
        while (iter.hasNext())
        {
            Object elem = iter.next();
            String propertyTag = XMLMachine.xmlParser.getElementName(elem);
            if (propertyTag.equals("name"))
                key = XMLMachine.xmlParser.getElementAttributeValue(elem, "value");
            else if (propertyTag.equals("value"))
                value = XMLMachine.xmlParser.getElementAttributeValue(elem, "value");
        }
        if ((key != null) && (value != null))
        {
            ldapMap.put(key, value);
        }
        return ldapMap;
    }


    /**
     * creates Ldap Mode
     *
     * @param ldapMode Object
     * @return String
     */
    public static String getLdapMode(Object ldapMode)
    {
        // Returns the mode child's value as is.
        return XMLMachine.xmlParser.getElementSonValueAtt(ldapMode, "mode");
    }


    /**
     * creates IOps
     *
     * @param iops Object
     * @return Vector
     */
    public static Vector<Object> getIOps(Object iops, int id)
    {
        if (iops == null)
        {
            return null;
        }
        Vector<Object> oneIOps = new Vector<Object>();
        // The caller's id is stored as the module number in column 1, not resolved through
        // getObjectID.
        oneIOps.add(new Integer(id));//module 
        int counter = -1;
        try
        {
            // A missing or non-numeric iops value becomes -1. The count column can therefore mark
            // "unknown" apart from the real 0 that getEmptyIOps produces.
            counter = Integer.parseInt(XMLMachine.xmlParser.getElementSonValueAtt(iops, "iops"));//iops
        }
        catch (Exception e)
        {
            counter = -1;
        }
        log.debug("Interface " + id + " has " + counter + " iops.");
        oneIOps.add(new Integer(counter));

        return oneIOps;
    }

    /**
     * creates IO  (zeroIOX)
     *
     * @param id int
     * @return Vector
     */
    public static Vector<Integer> getEmptyIOps(int id)
    {
        // Same two-column shape as getIOps, with the count fixed at 0 for an interface that
        // reported nothing.
        Vector<Integer> oneIOps = new Vector<Integer>();
        oneIOps.add(new Integer(id));//module 
        int counter = 0;
        oneIOps.add(new Integer(counter));
        return oneIOps;
    }

    /**
     * creates Interface Connections
     *
     * @param interfaceConnections Object
     * @return Vector
     */
    public static Vector<Object> getInterfaceConnections(SystemState system, Object interfaceConnections, int id)
    {
        if (interfaceConnections == null)
        {
            return null;
        }

        Vector<Object> oneIfConn = new Vector<Object>();
        // The row is [local port id, Vector of host vectors]; each host vector starts with the
        // host uid.
        oneIfConn.add(new Integer(id));//local port

        List hostsElements = XMLMachine.xmlParser.getAllSonElements(interfaceConnections, "connected_hosts");
        Vector<Vector<Integer>> hosts = new Vector<Vector<Integer>>();

        for (int i = 0; i < hostsElements.size(); i++)
        {
            int hostID = Integer.parseInt(XMLMachine.xmlParser.getElementSonValueAtt(hostsElements.get(i), "host_uid"));//host_id
            Vector<Integer> connectedHost = new Vector<Integer>();
            connectedHost.add(new Integer(hostID));//host_id
            boolean isNewHost = true;

            // From 9.1.1, connections to the same host are merged by appending the port index to
            // that host's existing vector. Example: (host 7, port 1), (host 7, port 3), (host 9,
            // port 2) gives [[7,1,3],[9,2]]. The match is a linear search over the hosts seen so
            // far.
            if (system.support9_1_1)
            {
                // add the port to an already listed host
                for (int j = 0; j < hosts.size(); j++)
                {
                    int oneHostID = hosts.get(j).get(0).intValue();
                    if (oneHostID == hostID)
                    {
                        connectedHost = hosts.get(j);
                        isNewHost = false;
                        break;
                    }
                }
                int portID = Integer.parseInt(XMLMachine.xmlParser.getElementSonValueAtt(hostsElements.get(i), "local_port_index"));//port_id
                connectedHost.add(new Integer(portID));
            }
            else  //before version 9.1.1
            {
                // Before 9.1.1 no port index is read. Every connection becomes its own [host, 0]
                // vector, even when a host repeats.
                connectedHost.add(new Integer(0));
            }
            // Only a vector created in this iteration is added; a merged vector is already in
            // hosts.
            if (isNewHost)
                hosts.add(connectedHost);
        }

        oneIfConn.add(hosts);
        return oneIfConn;
    }


    //just to help to parse iface
    public static Vector<Object> getEmptyInterfaceConnections(int id)
    {
        // Same shape as getInterfaceConnections but with an empty host list, for a port that has
        // no connections.
        Vector<Object> oneIfConn = new Vector<Object>();
        oneIfConn.add(new Integer(id));//local port
        oneIfConn.add(new Vector<Vector<Integer>>());
        return oneIfConn;
    }

    /**
     * creates Rule from XML
     *
     * @param rule Object
     * @return Vector
     */
    public static Vector<Object> getRule(SystemState system, Object rule, int id)
    {
        if (rule == null)
        {
            return null;
        }
        // Eight columns ending with the id. escalation_time and snooze_time must be numeric.
        Vector<Object> oneRule = new Vector<Object>();
        oneRule.add(XMLMachine.xmlParser.getElementSonValueAtt(rule, "name"));//name
        oneRule.add(XMLMachine.xmlParser.getElementSonValueAtt(rule, "min_severity"));//minimum severity
        // The codes column reads the codes child on support10_0 systems and the single code child
        // otherwise.
        oneRule.add(XMLMachine.xmlParser.getElementSonValueAtt(rule, (system.support10_0 ? "codes" : "code")));//code(s)
        oneRule.add(XMLMachine.xmlParser.getElementSonValueAtt(rule, "dests"));//Destinations
        oneRule.add(XMLMachine.xmlParser.getElementSonValueAtt(rule, "escalation_rule"));//Enabled
        oneRule.add(new Integer(XMLMachine.xmlParser.getElementSonValueAtt(rule, "escalation_time")));//Escalation Time
        oneRule.add(new Integer(XMLMachine.xmlParser.getElementSonValueAtt(rule, "snooze_time")));//Snoozing Time
        oneRule.add(new Integer(getObjectID(rule, id)));
        return oneRule;
    }

    /**
     * creates gateway from XML(SMS or SMTP)
     *
     * @param isSMTPGateway boolean
     * @param gateway Object
     * @return Vector
     */
    public static Vector getGateway(boolean isSMTPGateway, Object gateway, int id)
    {
        // Returns a raw Vector whose layout depends on the flag: five columns for SMTP and seven
        // for SMS, with the id fourth in both.
        if (isSMTPGateway)
            return getSMTPGateway(gateway, id);
        return getSMSGateway(gateway, id);
    }

    /**
     * creates SMTP gateway from XML
     *
     * @param gateway Object
     * @return Vector
     */
    public static Vector<Object> getSMTPGateway(Object gateway, int id)
    {
        if (gateway == null)
        {
            return null;
        }
        Vector<Object> oneGateway = new Vector<Object>();
        // Five columns: name, address, priority, id and from address.
        oneGateway.add(XMLMachine.xmlParser.getElementSonValueAtt(gateway, "name"));//name
        oneGateway.add(XMLMachine.xmlParser.getElementSonValueAtt(gateway, "address"));//addresss
        oneGateway.add(new Integer(XMLMachine.xmlParser.getElementSonValueAtt(gateway, "priority")));//Priority
        oneGateway.add(new Integer(getObjectID(gateway, id)));//id
        oneGateway.add(XMLMachine.xmlParser.getElementSonValueAtt(gateway, "from_address"));//From
        return oneGateway;
    }

    /**
     * creates SMS gateway from XML
     *
     * @param gateway Object
     * @return Vector
     */
    public static Vector<Object> getSMSGateway(Object gateway, int id)
    {
        if (gateway == null)
        {
            return null;
        }
        Vector<Object> oneGateway = new Vector<Object>();
        // Seven columns. The address column comes from email_address, and the SMS gateways list is
        // last.
        oneGateway.add(XMLMachine.xmlParser.getElementSonValueAtt(gateway, "name"));//name
        oneGateway.add(XMLMachine.xmlParser.getElementSonValueAtt(gateway, "email_address"));//address
        oneGateway.add(new Integer(XMLMachine.xmlParser.getElementSonValueAtt(gateway, "priority")));//Priority
        oneGateway.add(new Integer(getObjectID(gateway, id)));//id
        oneGateway.add(XMLMachine.xmlParser.getElementSonValueAtt(gateway, "subject_line"));//Subject Line
        oneGateway.add(XMLMachine.xmlParser.getElementSonValueAtt(gateway, "email_body"));//Email Body
        oneGateway.add(XMLMachine.xmlParser.getElementSonValueAtt(gateway, "gateways"));//To Mobiles Via
        return oneGateway;
    }

    /**
     * creates destination from XML
     *
     * @param destination Object
     * @return Vector
     */
    public static Vector<Object> getDestination(SystemState system, Object destination, int id)
    {
        if (destination == null)
        {
            return null;
        }
        // Nine columns with the id last. The user column is read only on support10_0 systems and
        // is blank otherwise.
        Vector<Object> oneDestination = new Vector<Object>();
        oneDestination.add(XMLMachine.xmlParser.getElementSonValueAtt(destination, "name"));//name
        oneDestination.add(XMLMachine.xmlParser.getElementSonValueAtt(destination, "type"));//type
        oneDestination.add(XMLMachine.xmlParser.getElementSonValueAtt(destination, "email_address"));//email_address
        oneDestination.add(XMLMachine.xmlParser.getElementSonValueAtt(destination, "number"));//number
        oneDestination.add(XMLMachine.xmlParser.getElementSonValueAtt(destination, "snmp_manager"));//snmp_manager
        oneDestination.add(XMLMachine.xmlParser.getElementSonValueAtt(destination, "area_code"));//area_code
        oneDestination.add(XMLMachine.xmlParser.getElementSonValueAtt(destination, "gateways"));//to Mobiles via
        if (system.support10_0)
            oneDestination.add(XMLMachine.xmlParser.getElementSonValueAtt(destination, "user"));//User
        else
            oneDestination.add("");//User
        oneDestination.add(new Integer(getObjectID(destination, id)));//id
        return oneDestination;
    }

    /**
     * creates destination group from XML
     *
     * @param destinationGroup Object
     * @return Vector
     */
    public static Vector<Object> getDestinationGroup(Object destinationGroup, int id)
    {
        if (destinationGroup == null)
        {
            return null;
        }
        Vector<Object> oneDestinationGroup = new Vector<Object>();
        // Three columns: name, destination list text and id.
        oneDestinationGroup.add(XMLMachine.xmlParser.getElementSonValueAtt(destinationGroup, "name"));//name
        oneDestinationGroup.add(XMLMachine.xmlParser.getElementSonValueAtt(destinationGroup, "dests"));//Destinations
        oneDestinationGroup.add(new Integer(getObjectID(destinationGroup, id)));//id
        return oneDestinationGroup;
    }

    /**
     * creates event from XML
     *
     * @param event Object
     * @return Vector
     */
    public static Vector<Object> getUnclearedEvent(Object event, int id)
    {
        if (event == null)
        {
            return null;
        }
        Vector<Object> oneEvent = new Vector<Object>();
        // The event index is parsed to Integer and must be present; the id follows from
        // getObjectID.
        oneEvent.add(new Integer(XMLMachine.xmlParser.getElementSonValueAtt(event, "index")));//Index
        oneEvent.add(new Integer(getObjectID(event, id)));//id
        oneEvent.add(XMLMachine.xmlParser.getElementSonValueAtt(event, "severity"));//severity
        oneEvent.add(XMLMachine.xmlParser.getElementSonValueAtt(event, "code"));//code
        return oneEvent;
    }

    /**
     * creates User from XML
     *
     * @param user Object
     * @return Vector
     */
    public static Vector<Object> getUser(Object user, int id)
    {
        if (user == null)
        {
            return null;
        }
        Vector<Object> oneUser = new Vector<Object>();
        // Eleven columns. Icon, connectivity, added and expiry are blank placeholders, and the id
        // is last.
        oneUser.add("");//icon;
        oneUser.add("");//connectivity
        oneUser.add(XMLMachine.xmlParser.getElementSonValueAtt(user, "name"));//Name
        oneUser.add(XMLMachine.xmlParser.getElementSonValueAtt(user, "category"));//Category
        oneUser.add("");//added
        oneUser.add(XMLMachine.xmlParser.getElementSonValueAtt(user, "group"));//group

        String phoneFull = "";
        String phone = XMLMachine.xmlParser.getElementSonValueAtt(user, "number");
        // The phone column is blank unless number is non-empty according to Util.isEmpty. In that
        // case XIVPhoneField.getPhone combines area_code and number into one value.
        if (!Util.isEmpty(phone))
            phoneFull = XIVPhoneField.getPhone(XMLMachine.xmlParser.getElementSonValueAtt(user, "area_code"), phone);
        oneUser.add(phoneFull);//Phone

        oneUser.add(XMLMachine.xmlParser.getElementSonValueAtt(user, "email_address"));//email address
        oneUser.add(XMLMachine.xmlParser.getElementSonValueAtt(user, "access_all"));//access all
        oneUser.add(""); //expiry
        oneUser.add(new Integer(getObjectID(user, id)));//id 
        return oneUser;
    }

    /**
     * creates User Group from XML
     *
     * @param system SystemState
     * @param group Object
     * @return Vector
     */
    public static Vector<Object> getUserGroup(SystemState system, Object group, int id)
    {
        if (group == null)
        {
            return null;
        }
        // Four columns. ldap_role and access_all are read only on support10_1 systems and are
        // blank otherwise.
        Vector<Object> oneGroup = new Vector<Object>();
        oneGroup.add(XMLMachine.xmlParser.getElementSonValueAtt(group, "name"));//Name
        oneGroup.add(new Integer(getObjectID(group, id)));//id
        if (system.support10_1)
            oneGroup.add(XMLMachine.xmlParser.getElementSonValueAtt(group, "ldap_role"));//remote_role
        else
            oneGroup.add("");//remote_role
        if (system.support10_1)
            oneGroup.add(XMLMachine.xmlParser.getElementSonValueAtt(group, "access_all"));//access all
        else
            oneGroup.add("");//access all
        return oneGroup;
    }

    /**
     * creates Support Center from XML
     *
     * @param supportCenterObj Object
     * @return Vector
     */
    public static Vector<Object> getSupportCenter(Object supportCenterObj, int id)
    {
        if (supportCenterObj == null)
        {
            return null;
        }
        // Five columns; port and priority stay strings here, unlike the gateway priorities, which
        // are parsed to Integer.
        Vector<Object> oneRemoteSupport = new Vector<Object>();
        oneRemoteSupport.add(XMLMachine.xmlParser.getElementSonValueAtt(supportCenterObj, "name"));//Name
        oneRemoteSupport.add(XMLMachine.xmlParser.getElementSonValueAtt(supportCenterObj, "address"));//address
        oneRemoteSupport.add(XMLMachine.xmlParser.getElementSonValueAtt(supportCenterObj, "port"));//port
        oneRemoteSupport.add(XMLMachine.xmlParser.getElementSonValueAtt(supportCenterObj, "priority"));//priority
        oneRemoteSupport.add(new Integer(getObjectID(supportCenterObj, id)));//id
        return oneRemoteSupport;
    }

    /**
     * creates Support Center Status from XML
     *
     * @param supportCenterStatusObj Object
     * @return Vector
     */
    public static Vector<Object> getSupportCenterStatus(Object supportCenterStatusObj, int id)
    {
        // Unlike the other builders, a null element returns an empty vector rather than null.
        Vector<Object> oneSupportCenterStatus = new Vector<Object>();
        if (supportCenterStatusObj == null)
        {
            return oneSupportCenterStatus;
        }
        String state = XMLMachine.xmlParser.getElementSonValueAtt(supportCenterStatusObj, "state");
        String connectedSessions = XMLMachine.xmlParser.getElementSonValueAtt(supportCenterStatusObj, "connected_support_sessions");
        String timeout = XMLMachine.xmlParser.getElementSonValueAtt(supportCenterStatusObj, "minutes_to_timeout");
        String module = XMLMachine.xmlParser.getElementSonValueAtt(supportCenterStatusObj, "running_from_module");
        String startTime = XMLMachine.xmlParser.getElementSonValueAtt(supportCenterStatusObj, "start_time");

        // Columns 0 and 1 are always added; a null state becomes "no connection".
        oneSupportCenterStatus.add(0, new Integer(getObjectID(supportCenterStatusObj, id)));//id
        oneSupportCenterStatus.add(1, state == null ? "no connection" : state);//state
        // The last four columns are added only when connected_support_sessions is present, so a
        // row has either two or six columns.
        if (connectedSessions != null)
        {
            oneSupportCenterStatus.add(2, connectedSessions);//connected_support_sessions
            oneSupportCenterStatus.add(3, timeout);//minutes_to_timeout
            oneSupportCenterStatus.add(4, module);//running_from_module
            oneSupportCenterStatus.add(5, startTime);//start_time
        }
        return oneSupportCenterStatus;
    }

    /**
     * creates a hardware component line from XML: component id, status, functioning, the given
     * fields, id
     *
     * @param component Object
     * @return Vector
     */
    private static Vector<Object> getComponent(Object component, int id, String... fields)
    {
        if (component == null)
        {
            return null;
        }
        // Columns are component id, status, currently functioning, one per extra field in the
        // given order, then the id. For example, getDisk gives 3+3+1 = 7 columns, getModule 10,
        // and getRPS with no extra fields 4.
        Vector<Object> oneComponent = new Vector<Object>();
        oneComponent.add(XMLMachine.xmlParser.getElementSonValueAtt(component, "component_id"));//component_id
        oneComponent.add(XMLMachine.xmlParser.getElementSonValueAtt(component, "status"));//status
        oneComponent.add(XMLMachine.xmlParser.getElementSonValueAtt(component, "currently_functioning"));//currently_functioning
        for (String field : fields)
        {
            oneComponent.add(XMLMachine.xmlParser.getElementSonValueAtt(component, field));
        }
        oneComponent.add(new Integer(getObjectID(component, id)));//id
        return oneComponent;
    }

    /**
     * Ten columns: the three common ones, type, FC and Ethernet port counts, target status, io
     * allowed, temperature, and the id.
     */
    public static Vector<Object> getModule(SystemState system, Object module, int id)
    {
        return getComponent(module, id, "type", "fc_port_count", "ethernet_port_count", "target_status", "io_allowed", "temperature");
    }

    /**
     * Nine columns: the common three, node type, node id, module id, component status, module, and
     * the id.
     */
    public static Vector<Object> getNode(Object node, int id)
    {
        return getComponent(node, id, "node_type", "node_id", "module_id", "component_status", "module");
    }

    /**
     * Produces exactly the getNode row.
     */
    public static Vector<Object> getNodeP10(Object node, int id)
    {
        return getNode(node, id);
    }

    public static Vector<Object> getDisk(Object disk, int id)
    {
        return getComponent(disk, id, "capacity", "target_status", "temperature");
    }

    /**
     * Produces the same seven-column row as getDisk.
     */
    public static Vector<Object> getDiskP10(Object disk, int id, SystemState system)
    {
        return getDisk(disk, id);
    }

    /**
     * Eight columns: the common three, the AC and DC power states, ps1 and ps2, and the id.
     */
    public static Vector<Object> getSwitch(Object switchObj, int id)
    {
        return getComponent(switchObj, id, "ac_power_state", "dc_power_state", "ps1", "ps2");
    }

    /**
     * Eight columns: the common three, battery charge, input power, last self-test date and
     * result, and the id.
     */
    public static Vector<Object> getUPS(Object ups, int id)
    {
        return getComponent(ups, id, "battery_charge_level", "input_power_on", "last_self_test_date", "last_self_test_result");
    }

    public static Vector<Object> getUPSP10(Object ups, int id)
    {
        return getUPS(ups, id);
    }

    /**
     * Eight columns: the common three, the two input and two pickup fields, and the id.
     */
    public static Vector<Object> getATS(Object ats, int id)
    {
        return getComponent(ats, id, "input_l1", "input_l2", "pickup_l1", "pickup_l2");
    }

    /**
     * Only the three common columns plus the id.
     */
    public static Vector<Object> getRPS(Object rps, int id)
    {
        return getComponent(rps, id);
    }

    public static Vector<Object> getPSU(Object psu, int id)
    {
        // Five columns, with hardware_status as the single extra field before the id.
        return getComponent(psu, id, "hardware_status");
    }

    public static Vector<Object> getFan(Object fan, int id)
    {
        return getComponent(fan, id);
    }

    public static Vector<Object> getUPSNMC(Object upsNmc, int id)
    {
        return getComponent(upsNmc, id);
    }

    public static Vector<Object> getService(Object service, int id)
    {
        return getComponent(service, id);
    }

    /**
     * creates host connectivity from XML
     *
     * @param portConnection Object
     * @return Vector
     */
    public static Vector<Object> getPortConnection(Object portConnection, int id)
    {
        if (portConnection == null)
        {
            return null;
        }
        // Seven columns: six strings describing host, host port, module, local FC and iSCSI ports
        // and type, then the id.
        Vector<Object> onePortConnection = new Vector<Object>();
        onePortConnection.add(XMLMachine.xmlParser.getElementSonValueAtt(portConnection, "host"));//host
        onePortConnection.add(XMLMachine.xmlParser.getElementSonValueAtt(portConnection, "host_port"));//host_port
        onePortConnection.add(XMLMachine.xmlParser.getElementSonValueAtt(portConnection, "module"));//module
        onePortConnection.add(XMLMachine.xmlParser.getElementSonValueAtt(portConnection, "local_fc_port"));//local_fc_port
        onePortConnection.add(XMLMachine.xmlParser.getElementSonValueAtt(portConnection, "local_iscsi_port"));//local_iscsi_port
        onePortConnection.add(XMLMachine.xmlParser.getElementSonValueAtt(portConnection, "type"));//type
        onePortConnection.add(new Integer(getObjectID(portConnection, id)));//id
        return onePortConnection;
    }
}
