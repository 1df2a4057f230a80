/*
 * Checks both directions of the advisor exchange without a network. A Topology built in memory is
 * turned into a synch request by CompatibilityAdvisorConverter, and the test parses that request
 * and inspects its hosts and software. Reply documents are then written to temporary files and
 * read by CompatibilityAdvisorResultParser. The test checks the problems, the rule and the related
 * products it produces. host builds each target with hardware info and an operating system
 * instance, as the converter expects.
 */
package com.ibm.eec.itasca.compatadvisor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.ibm.eec.itasca.topology.HWInfo;
import com.ibm.eec.itasca.topology.Rule;
import com.ibm.eec.itasca.topology.SoftwareController;
import com.ibm.eec.itasca.topology.SoftwareInstance;
import com.ibm.eec.itasca.topology.TargetHost;
import com.ibm.eec.itasca.topology.Topology;
import com.ibm.eec.itasca.xmlhelper.KBProduct;

/**
 * The synch request the converter writes and the parser's reading of the advisor's replies.
 */
class CompatibilityAdvisorTest {

    @TempDir
    Path dir;

    /**
     * Builds a target whose operating system is made from "Linux" with the given key and version
     * 8. The failed flag marks discovery as failed. The host is added to the topology and returned
     * so the caller can add software.
     */
    TargetHost host(Topology topology, String name, String osKey, boolean failed) {
        TargetHost host = new TargetHost(topology, name);
        host.setHWinfo(new HWInfo(host));
        host.setOSinstance(new SoftwareController().makeInstance(host, "Linux", null, osKey, "8", null, null, null, null, false, null));
        host.setDiscoveryFailed(failed);
        topology.addTarget(host);
        return host;
    }

    @Test
    void theRequestHoldsEachHostsOperatingSystemProductsAndRelationships() throws Exception {
        Topology topology = new Topology();
        TargetHost known = host(topology, "known", "RHEL8", false);
        SoftwareInstance portal = new SoftwareController().makeInstance(known, "Example Web Portal", null, "ExampleWebPortal", "6", "1", null, null, "/opt", true, null);
        known.addSoftwareInstance(portal);
        // This relationship is what places the portal under the operating system in the request;
        // the test checks it through the parent attribute and the ontopof element.
        portal.addRelationship(1, known.getOSinstance());
        // INVISIBLE is a key the converter does not recognise, and the third host's discovery
        // fails; the assertions below show how each is handled.
        host(topology, "unknown", "INVISIBLE", false);
        host(topology, "failed", "RHEL8", true);

        String request = new CompatibilityAdvisorConverter().toXMLInput(topology, "");
        // The request is parsed from its ISO-8859-1 bytes.
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new ByteArrayInputStream(request.getBytes(StandardCharsets.ISO_8859_1))).getDocumentElement();
        // Hosts are indexed by hostname, so the failed host's absence shows up as a map size of 2.
        Map<String, Element> hosts = new HashMap<String, Element>();
        NodeList list = root.getElementsByTagName("host");
        for (int i = 0; i < list.getLength(); i++) {
            hosts.put(((Element) list.item(i)).getAttribute("hostname"), (Element) list.item(i));
        }
        assertEquals(2, hosts.size(), "a host whose discovery failed is left out");

        NodeList software = hosts.get("known").getElementsByTagName("software");
        // This depends on order: the operating system's software element comes first and the
        // product's second.
        Element os = (Element) software.item(0);
        Element product = (Element) software.item(1);
        assertEquals("os RHEL8 true", os.getAttribute("type") + " " + os.getAttribute("key") + " " + os.getAttribute("pinned"));
        assertEquals("product ExampleWebPortal", product.getAttribute("type") + " " + product.getAttribute("key"));
        // The product's grandparent is its collection, whose parent attribute must carry the
        // operating system's id.
        Element collection = (Element) product.getParentNode().getParentNode();
        assertEquals(os.getAttribute("id"), collection.getAttribute("parent"), "products sit under the operating system");
        assertEquals(os.getAttribute("id"), collection.getElementsByTagName("ontopof").item(0).getTextContent());

        // The unrecognised host still gets a constraints element, but it has no software elements.
        Element unknown = hosts.get("unknown");
        assertEquals(1, unknown.getElementsByTagName("constraints").getLength());
        assertEquals(0, unknown.getElementsByTagName("software").getLength(), "an unrecognised operating system is not sent");
    }

    /**
     * The parser takes a file name, so each reply is written to a new temporary file in dir and
     * its path is returned.
     */
    String file(String xml) throws Exception {
        Path file = Files.createTempFile(dir, "reply", ".xml");
        Files.writeString(file, xml);
        return file.toString();
    }

    @Test
    void repliesBecomeProblemsRulesAndRelatedProducts() throws Exception {
        // The unverifiedRelationship problem and the unknown other message yield nothing. Only the
        // missingPrereq problem and the productNotFound message become problems. Sorting by type
        // fixes the order: missingPrereq comes before productNotFound.
        List<CAProblem> problems = new java.util.ArrayList<CAProblem>(new CompatibilityAdvisorResultParser(file("<response><synchResponse>"
            + "<node id=\"7\"><candidateList><candidate displayName=\"Portal\" key=\"P\"/></candidateList><problemList>"
            + "<problem problemType=\"unverifiedRelationship\" description=\"u\"/>"
            + "<problem problemType=\"missingPrereq\" description=\"needs A\"><appliedRule>R1</appliedRule></problem></problemList>"
            + "<messageList><productNotFound key=\"Q\" description=\"not known\"/><other/></messageList></node>"
            + "</synchResponse></response>")).parseSynchResponse());
        problems.sort((a, b) -> a.getProblemType().compareTo(b.getProblemType()));
        assertEquals(2, problems.size(), "unverified relationships are dropped: " + problems);
        // The node's candidate key P and its id 7 are copied onto the problem, together with the
        // applied rule R1.
        assertEquals("missingPrereq needs A R1 P 7", problems.get(0).getProblemType() + " " + problems.get(0).getDescription() + " "
            + problems.get(0).getRuleID() + " " + problems.get(0).getNodeKey() + " " + problems.get(0).getNodeReferenceID());
        assertEquals("productNotFound Q", problems.get(1).getProblemType() + " " + problems.get(1).getNodeKey());
        assertNull(problems.get(1).getRuleID(), "a message names no rule");

        // The type "compatible software" makes this a compatible-software rule. Both alternative
        // patterns are kept, but the applicable components come only from the first. With null
        // passed, the rule is not applicable.
        Rule rule = new CompatibilityAdvisorResultParser(file("<response><getRuleResponse>"
            + "<rule ruleID=\"R1\" type=\"compatible software\" group=\"g\" level=\"l\">"
            + "<mainProduct><product productID=\"P\" name=\"Portal\" version=\"6\"/></mainProduct>"
            + "<alternativePattern><productInstance versionMatch=\"min\"><product productID=\"A\" name=\"App\" version=\"7\"/></productInstance>"
            + "<applicablePlatform>Linux</applicablePlatform><applicableComponent>Core</applicableComponent></alternativePattern>"
            + "<alternativePattern><productInstance versionMatch=\"min\"><product productID=\"B\" name=\"Other\" version=\"8\"/></productInstance>"
            + "<applicableComponent>Extra</applicableComponent></alternativePattern>"
            + "</rule></getRuleResponse></response>")).parseGetRuleResponse(null);
        assertTrue(rule.isCompatibleSWRule());
        assertEquals("P Portal 6", rule.getProductKey() + " " + rule.getProductName() + " " + rule.getProductVersion());
        assertEquals(2, rule.getAlternativePatterns().size());
        assertEquals(List.of("Core"), rule.getApplicableComponents(), "only the first pattern's components count");
        assertFalse(rule.isApplicable(), "no software, no platform match");

        // The related product's version comes from the end of its name: "9.5" is stored as
        // 9.5.0.0.
        List<KBProduct> related = new CompatibilityAdvisorResultParser(file("<response><getRelatedProductsResponse>"
            + "<product productID=\"DB95\" name=\"Example Database Server 9.5\"/></getRelatedProductsResponse></response>"))
            .parseGetRelatedProductsResponse();
        assertEquals(1, related.size());
        assertEquals("DB95 9.5.0.0", related.get(0).getProductKey() + " " + related.get(0).getProductVersion());
    }
}
