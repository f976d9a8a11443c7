/*
 * Fetches hardware inventories from a storage system by running XCLI admin listing commands over
 * the system's connection and turning the XML reply into component objects. Every getter follows
 * the same path: it runs one command and reads the return code of the command element. On a
 * nonzero code it returns a collection holding only the reply message instead of components. On a
 * zero code it passes the system's matching stored collection to XIVState.updateLastIndexOfObject,
 * then builds one object per child of the "return" element through ObjectsManager2. A thrown
 * exception or a null reply leaves the result empty.
 */
package com.obtaren.hardware;

import com.obtaren.common.xml.XMLMachine;
import com.obtaren.manager.ObjectsManager2;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;

import java.util.Collection;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * The <code>MachineCmd</code> class implements methods that are used as
 * convenience commands, going to XCLI and retrieve the requested data
 */
public class MachineCmd
{
    /**
     * The class holds only this static logger, so one instance can serve calls for any number of
     * systems. Each getter depends only on the SystemState passed in.
     */
    private static final Logger log = Logger.getLogger(MachineCmd.class);

    public MachineCmd()
    {
    }

    /**
     * Get the Module list from XCLI
     */
    public Collection getModules(SystemState system)
    {
        // This Vector is returned on every path. It is either empty, holds one error message, or
        // holds one module per reply element, so callers must check which case they got.
        Vector rows = new Vector();
        log.debug("Going to get modules ...");
        Object myDoc = null;

        // An exception from the connection is logged as a message only and not rethrown. This
        // leaves myDoc null, so the method falls through and returns an empty collection.
        try
        {// Run the module_list command on XCLI
            myDoc = system.getSystemConnection().runAdminCommand(
                    "module_list ");
        } catch (Exception e)
        {
            log.error("Couldn't run command");
        }
        // A null reply skips all parsing, and the empty branch leaves rows empty, so the method
        // logs and returns zero modules.
        if (myDoc == null)
            ;
        else
        {
            Object commandElement = XMLMachine.getCommandElement(myDoc);
            int rc = XMLMachine.getXMLrc(commandElement);
            // Example: a reply with return code 3 yields a one-element collection holding the
            // reply message. updateLastIndexOfObject is not called, so the system's stored module
            // collection is left as it was.
            if (rc != 0) // Error - no modules
            {
                log.debug("Bad RC from system ");
                rows.add(XMLMachine.getXMLmsg(commandElement));
                return rows;
            }

            // This is called only on success and before any rows are built. It receives the
            // system's own stored module collection together with the raw command element.
            XIVState.updateLastIndexOfObject(system.getModules(), commandElement);

            // Get the HW elements from the XML file
            Object returnElement = XMLMachine.xmlParser.getFirstChildElement(
                    commandElement, "return");

            // A missing return element is treated like an empty list: no error row is added and
            // the result is empty, yet the stored collection has already been passed to
            // updateLastIndexOfObject.
            if (returnElement != null)
            {
                List moduleList = XMLMachine.xmlParser.getAllSonElements(
                        returnElement, "module");

                // Each module element becomes one row, in the order getAllSonElements returns
                // them. Unlike most factories here, getModule also receives the system, plus -1 as
                // its last argument.
                for (int i = 0; i < moduleList.size(); i++)
                    rows.add(ObjectsManager2.getModule(system, moduleList.get(i),
                            -1));
            }
        }

        log.debug("Returning " + rows.size() + " modules");
        return rows;
    }

    /**
     * Get the Node list from XCLI
     */
    public Collection getNodes(SystemState system)
    {
        // Same flow as getModules, using the node_list command and the system's stored node
        // collection.
        Vector rows = new Vector();
        log.debug("Going to get nodes ...");
        Object myDoc = null;

        try
        {// Run the node_list command on XCLI
            myDoc = system.getSystemConnection().runAdminCommand("node_list ");
        } catch (Exception e)
        {
            log.error("Couldn't run command");
        }
        if (myDoc == null)
            ;
        else
        {
            Object commandElement = XMLMachine.getCommandElement(myDoc);
            int rc = XMLMachine.getXMLrc(commandElement);
            if (rc != 0) // Error - no nodes
            {
                log.debug("Bad RC from system ");
                rows.add(XMLMachine.getXMLmsg(commandElement));
                return rows;
            }

            XIVState.updateLastIndexOfObject(system.getNodes(), commandElement);

            // Get the HW elements from the XML file
            Object returnElement = XMLMachine.xmlParser.getFirstChildElement(
                    commandElement, "return");

            if (returnElement != null)
            {
                List nodeList = XMLMachine.xmlParser.getAllSonElements(
                        returnElement, "node");

                // The factory is chosen per element by support10_0: flagged systems go through
                // getNodeP10, others through getNode. Neither receives the system.
                for (int i = 0; i < nodeList.size(); i++)
                    rows.add(system.support10_0 ? ObjectsManager2.getNodeP10(nodeList.get(i),
                            -1) : ObjectsManager2.getNode(nodeList.get(i), -1));
            }
        }

        log.debug("Returning " + rows.size() + " nodes");
        return rows;
    }

    /**
     * Get the Disk list from XCLI
     */
    public Collection getDisks(SystemState system)
    {
        // Same flow as getModules, using the disk_list command and the system's stored disk
        // collection.
        Vector rows = new Vector();
        log.debug("Going to get disks ...");
        Object myDoc = null;

        try
        {// Run the disk_list command on XCLI
            myDoc = system.getSystemConnection().runAdminCommand("disk_list ");
        } catch (Exception e)
        {
            log.error("Couldn't run command");
        }
        if (myDoc == null)
            ;
        else
        {
            Object commandElement = XMLMachine.getCommandElement(myDoc);
            int rc = XMLMachine.getXMLrc(commandElement);
            if (rc != 0) // Error - no disks
            {
                log.debug("Bad RC from system ");
                rows.add(XMLMachine.getXMLmsg(commandElement));
                return rows;
            }

            XIVState.updateLastIndexOfObject(system.getDisks(), commandElement);

            // Get the HW elements from the XML file
            Object returnElement = XMLMachine.xmlParser.getFirstChildElement(
                    commandElement, "return");

            if (returnElement != null)
            {
                List diskList = XMLMachine.xmlParser.getAllSonElements(returnElement, "disk");

                // With support10_0 set, getDiskP10 also receives the system as an extra argument;
                // the getDisk path does not.
                for (int i = 0; i < diskList.size(); i++)
                    rows.add(system.support10_0 ? ObjectsManager2.getDiskP10(diskList.get(i), -1, system)
                                                : ObjectsManager2.getDisk(diskList.get(i), -1));
            }
        }

        log.debug("Returning " + rows.size() + " disks");
        return rows;
    }

    /**
     * Get the Switch list from XCLI
     */
    public Collection getSwitches(SystemState system)
    {
        // Same flow as getModules, using switch_list. One factory, getSwitch, serves every system
        // regardless of support10_0.
        Vector rows = new Vector();
        log.debug("Going to get switches ...");
        Object myDoc = null;

        try
        {// Run the switch_list command on XCLI
            myDoc = system.getSystemConnection().runAdminCommand("switch_list ");
        } catch (Exception e)
        {
            log.error("Couldn't run command");
        }
        if (myDoc == null)
            ;
        else
        {
            Object commandElement = XMLMachine.getCommandElement(myDoc);
            int rc = XMLMachine.getXMLrc(commandElement);
            if (rc != 0) // Error - no switches
            {
                log.debug("Bad RC from system ");
                rows.add(XMLMachine.getXMLmsg(commandElement));
                return rows;
            }

            // The stored switch collection is updated before the return element is looked up, so
            // it is updated even when no switch rows follow.
            XIVState.updateLastIndexOfObject(system.getSwitches(),
                    commandElement);

            // Get the HW elements from the XML file
            Object returnElement = XMLMachine.xmlParser.getFirstChildElement(commandElement, "return");

            if (returnElement != null)
            {
                List switchList = XMLMachine.xmlParser.getAllSonElements(returnElement, "switch");

                for (int i = 0; i < switchList.size(); i++)
                    rows.add(ObjectsManager2.getSwitch(switchList.get(i), -1));
            }
        }

        log.debug("Returning " + rows.size() + " switches");
        return rows;
    }

    /**
     * Get the UPS list from XCLI
     */
    public Collection getUPS(SystemState system)
    {
        // Same flow as getModules, using ups_list. Here support10_0 changes both the element name
        // searched for and the factory used.
        Vector rows = new Vector();
        log.debug("Going to get upses ...");
        Object myDoc = null;

        try
        {
            // Run the ups_list command on XCLI
            myDoc = system.getSystemConnection().runAdminCommand("ups_list ");
        } catch (Exception e)
        {
            log.error("Couldn't run command");
        }
        if (myDoc == null)
            ;
        else
        {
            Object commandElement = XMLMachine.getCommandElement(myDoc);
            int rc = XMLMachine.getXMLrc(commandElement);
            if (rc != 0) // Error - no upses
            {
                log.debug("Bad RC from system ");
                rows.add(XMLMachine.getXMLmsg(commandElement));
                return rows;
            }

            XIVState.updateLastIndexOfObject(system.getUPSes(), commandElement);

            // Get the HW elements from the XML file
            Object returnElement = XMLMachine.xmlParser.getFirstChildElement(commandElement, "return");

            if (returnElement != null)
            {
                // The child element name follows the same flag as the factory: lowercase "ups"
                // when support10_0 is set and uppercase "UPS" otherwise. Each element is then
                // built with getUPSP10 or getUPS to match.
                List upsList = XMLMachine.xmlParser.getAllSonElements(returnElement, system.support10_0?"ups":"UPS");

                for (int i = 0; i < upsList.size(); i++)
                    rows.add(system.support10_0?ObjectsManager2.getUPSP10(upsList.get(i), -1):
                                                ObjectsManager2.getUPS(upsList.get(i), -1));
            }
        }

        log.debug("Returning " + rows.size() + " upses");
        return rows;
    }

    /**
     * Get the ATS list from XCLI
     */
    public Collection getATS(SystemState system)
    {
        Vector rows = new Vector();
        // Systems that do not support Version_10_2 get an empty collection at once, with no
        // logging and no command sent. Callers cannot tell this apart from a reply that lists no
        // ATS elements.
        if (!(system.isSupportingVersion(SystemState.Version.Version_10_2)))
        	return rows;
        		
        log.debug("Going to get atses ...");
        Object myDoc = null;

        try
        {
            // Run the ats_list command on XCLI
            myDoc = system.getSystemConnection().runAdminCommand("ats_list ");
        } catch (Exception e)
        {
            log.error("Couldn't run command");
        }
        if (myDoc == null)
            ;
        else
        {
            Object commandElement = XMLMachine.getCommandElement(myDoc);
            int rc = XMLMachine.getXMLrc(commandElement);
            if (rc != 0) // Error - no atses
            {
                log.debug("Bad RC from system ");
                rows.add(XMLMachine.getXMLmsg(commandElement));
                return rows;
            }

            // Reached only for systems that passed the version check and replied with return code
            // 0. The stored ATS collection is updated before rows are built.
            XIVState.updateLastIndexOfObject(system.getATSes(), commandElement);

            // Get the HW elements from the XML file
            Object returnElement = XMLMachine.xmlParser.getFirstChildElement(commandElement, "return");

            if (returnElement != null)
            {
                List atsList = XMLMachine.xmlParser.getAllSonElements(returnElement, "ats");

                for (int i = 0; i < atsList.size(); i++)
                    rows.add(ObjectsManager2.getATS(atsList.get(i), -1));
            }
        }

        log.debug("Returning " + rows.size() + " atses");
        return rows;
    }

    /**
     * Get the RPS list from XCLI
     */
    public Collection getRPSes(SystemState system)
    {
        // Same flow as getModules, using rps_list and the system's stored RPS collection. One
        // factory, getRPS, serves every system.
        Vector rows = new Vector();
        log.debug("Going to get rpses ...");
        Object myDoc = null;

        try
        {
            // Run the rps_list command on XCLI
            myDoc = system.getSystemConnection().runAdminCommand("rps_list ");
        } catch (Exception e)
        {
            log.error("Couldn't run command");
        }

        // A null reply, whether from an exception or from the connection itself, skips parsing and
        // yields an empty result.
        if (myDoc == null)
            ;
        else
        {
            Object commandElement = XMLMachine.getCommandElement(myDoc);
            int rc = XMLMachine.getXMLrc(commandElement);
            if (rc != 0) // Error - no rpses
            {
                log.debug("Bad RC from system ");
                rows.add(XMLMachine.getXMLmsg(commandElement));
                return rows;
            }

            XIVState.updateLastIndexOfObject(system.getRPSes(), commandElement);

            // Get the HW elements from the XML file
            Object returnElement = XMLMachine.xmlParser.getFirstChildElement(commandElement, "return");

            if (returnElement != null)
            {
                List rpsList = XMLMachine.xmlParser.getAllSonElements(returnElement, "rps");

                for (int i = 0; i < rpsList.size(); i++)
                    rows.add(ObjectsManager2.getRPS(rpsList.get(i), -1));
            }
        }

        log.debug("Returning " + rows.size() + " rpses");
        return rows;
    }

    /**
     * Get the PSU list from XCLI
     */
    public Collection getPSUs(SystemState system)
    {
        // Same flow as getModules, using psu_list and the system's stored PSU collection. The
        // elements searched for are named "psu".
        Vector rows = new Vector();
        log.debug("Going to get psus ...");
        Object myDoc = null;

        try
        {// Run the psu_list command on XCLI
            myDoc = system.getSystemConnection().runAdminCommand("psu_list ");
        } catch (Exception e)
        {
            log.error("Couldn't run command");
        }
        if (myDoc == null)
            ;
        else
        {
            Object commandElement = XMLMachine.getCommandElement(myDoc);
            int rc = XMLMachine.getXMLrc(commandElement);
            if (rc != 0) // Error - no psus
            {
                log.debug("Bad RC from system ");
                rows.add(XMLMachine.getXMLmsg(commandElement));
                return rows;
            }

            XIVState.updateLastIndexOfObject(system.getPSUs(), commandElement);

            // Get the HW elements from the XML file
            Object returnElement = XMLMachine.xmlParser.getFirstChildElement(
                    commandElement, "return");

            if (returnElement != null)
            {
                List psuList = XMLMachine.xmlParser.getAllSonElements(returnElement, "psu");

                for (int i = 0; i < psuList.size(); i++)
                    rows.add(ObjectsManager2.getPSU(psuList.get(i), -1));
            }
        }

        log.debug("Returning " + rows.size() + " psus");
        return rows;
    }

    /**
     * Get the Fan list from XCLI
     */
    public Collection getFans(SystemState system)
    {
        // Same flow as getModules, using fan_list and the system's stored fan collection. The
        // elements searched for are named "fan".
        Vector rows = new Vector();
        log.debug("Going to get fans ...");
        Object myDoc = null;

        try
        {// Run the fan_list command on XCLI
            myDoc = system.getSystemConnection()
                    .runAdminCommand("fan_list ");
        } catch (Exception e)
        {
            log.error("Couldn't run command");
        }
        if (myDoc == null)
            ;
        else
        {
            Object commandElement = XMLMachine.getCommandElement(myDoc);
            int rc = XMLMachine.getXMLrc(commandElement);
            if (rc != 0) // Error - no fans
            {
                log.debug("Bad RC from system ");
                rows.add(XMLMachine.getXMLmsg(commandElement));
                return rows;
            }

            XIVState.updateLastIndexOfObject(system.getFans(), commandElement);

            // Get the HW elements from the XML file
            Object returnElement = XMLMachine.xmlParser.getFirstChildElement(
                    commandElement, "return");

            if (returnElement != null)
            {
                List fanList = XMLMachine.xmlParser.getAllSonElements(
                        returnElement, "fan");

                for (int i = 0; i < fanList.size(); i++)
                    rows.add(ObjectsManager2.getFan(fanList.get(i), -1));
            }
        }

        log.debug("Returning " + rows.size() + " fans");
        return rows;
    }

    /**
     * Get the UPS NMC list from XCLI
     */
    public Collection getUPSNMCS(SystemState system)
    {
        // Same flow as getModules, using ups_nmc_list and the system's stored UPS NMC collection.
        Vector rows = new Vector();
        log.debug("Going to get ups nmcs ...");
        Object myDoc = null;

        try
        {
            // Run the ups_nmc_list command on XCLI
            myDoc = system.getSystemConnection().runAdminCommand(
                    "ups_nmc_list ");
        } catch (Exception e)
        {
            log.error("Couldn't run command");
        }
        if (myDoc == null)
            ;
        else
        {
            Object commandElement = XMLMachine.getCommandElement(myDoc);
            int rc = XMLMachine.getXMLrc(commandElement);
            if (rc != 0) // Error - no upsnmcs
            {
                log.debug("Bad RC from system ");
                rows.add(XMLMachine.getXMLmsg(commandElement));
                return rows;
            }

            XIVState.updateLastIndexOfObject(system.getUPSNMCs(), commandElement);

            // Get the HW elements from the XML file
            Object returnElement = XMLMachine.xmlParser.getFirstChildElement(commandElement, "return");

            if (returnElement != null)
            {
                // The child element name here is "ups_nmc" for every system; there is no
                // support10_0 switch as in getUPS.
                List upsnmcList = XMLMachine.xmlParser.getAllSonElements(returnElement, "ups_nmc");

                for (int i = 0; i < upsnmcList.size(); i++)
                    rows.add(ObjectsManager2.getUPSNMC(upsnmcList.get(i), -1));
            }
        }

        log.debug("Returning " + rows.size() + " ups nmcs");
        return rows;
    }

    /**
     * Get the Services list from XCLI
     */
    public Collection getServices(SystemState system)
    {
        // Same flow as getModules, using service_list and the system's stored service collection.
        // The elements searched for are named "service".
        Vector rows = new Vector();
        log.debug("Going to get services ...");
        Object myDoc = null;

        try
        {
            // Run the service_list command on XCLI
            myDoc = system.getSystemConnection().runAdminCommand(
                    "service_list ");
        } catch (Exception e)
        {
            log.error("Couldn't run command");
        }
        if (myDoc == null)
            ;
        else
        {
            Object commandElement = XMLMachine.getCommandElement(myDoc);
            int rc = XMLMachine.getXMLrc(commandElement);
            if (rc != 0) // Error - no services
            {
                log.debug("Bad RC from system ");
                rows.add(XMLMachine.getXMLmsg(commandElement));
                return rows;
            }

            // As in the other getters, the stored collection is updated only after a zero return
            // code and before the service rows are built.
            XIVState.updateLastIndexOfObject(system.getServices(), commandElement);

            // Get the HW elements from the XML file
            Object returnElement = XMLMachine.xmlParser.getFirstChildElement(commandElement, "return");

            if (returnElement != null)
            {
                List serviceList = XMLMachine.xmlParser.getAllSonElements(returnElement, "service");

                for (int i = 0; i < serviceList.size(); i++)
                    rows.add(ObjectsManager2.getService(serviceList.get(i), -1));
            }
        }

        log.debug("Returning " + rows.size() + " services");
        return rows;
    }
}
