/*
 * Scenario methods, called by name from the host tests, that check the component integration bus
 * against the bus types the test bundle registers. They cover reading types and attributes from
 * the registry, creating and changing members, validating participants with the resulting status
 * on each provider, and saving and reading back. Provider is a plain IBusMemberProvider whose
 * status the bus fills in during validation, and participant builds database participants for it.
 */
package com.ibm.eec.tests;

import static com.ibm.eec.tests.TestApplication.check;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.IStatus;

import com.ibm.eec.integrationbus.AttributeParticipant;
import com.ibm.eec.integrationbus.AttributeParticipant.ParticipantType;
import com.ibm.eec.integrationbus.AvailabilityContext;
import com.ibm.eec.integrationbus.ComponentIntegrationBus;
import com.ibm.eec.integrationbus.IBusMemberProvider;
import com.ibm.eec.integrationbus.extensionpoints.BusTypeExtensionProcessor;
import com.ibm.eec.integrationbus.extensionpoints.BusTypeInfo;

/**
 * The component integration bus with the bus types this test bundle contributes (plugin.xml).
 */
public class BusScenarios {

    /** A provider as another plug-in would write it. */
    static class Provider implements IBusMemberProvider {
        final String id;
        /**
         * Null until the bus reports on this provider; the scenarios read it after each change to
         * the participants.
         */
        IStatus status;

        Provider(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setBusStatus(IStatus status) {
            this.status = status;
        }

        public IStatus getBusStatus() {
            return status;
        }

        public String getTitle() {
            return "Provider " + id;
        }
    }

    static AttributeParticipant participant(String instance, String attribute, Provider provider, ParticipantType type,
        String... contexts) {
        // Every participant built here is on the database bus type, with a null fifth argument;
        // with no contexts the context is null, otherwise it is an AvailabilityContext of the
        // names in order, duplicates kept.
        return new AttributeParticipant("database", instance, attribute, provider.getId(), null, type,
            contexts.length == 0 ? null : new AvailabilityContext(contexts));
    }

    public static void busTypesAreReadFromTheRegistry() {
        List<BusTypeInfo> types = BusTypeExtensionProcessor.getInstance().getBusTypeInfoList();
        check(types.contains(new BusTypeInfo("database", null, null, null)), types);
        check(types.contains(new BusTypeInfo("server", null, null, null)), types);
        // Two types are expected even though the bundle contributes 'database' twice, so the
        // second contribution must be dropped.
        check(types.size() == 2, "the second 'database' is refused: " + types);
        // List equality is order sensitive, so jdbc must come before admin.
        check(BusTypeExtensionProcessor.getInstance().getBusTypeAttributeList("database").equals(Arrays.asList("jdbc", "admin")),
            BusTypeExtensionProcessor.getInstance().getBusTypeAttributeList("database"));
        check("JDBC access".equals(BusTypeExtensionProcessor.getInstance().getAttributeDescription("database", "jdbc")), "description");
    }

    public static void membersAreCreatedModifiedAndListed() {
        ComponentIntegrationBus bus = new ComponentIntegrationBus();
        // A server member defaultInstance is expected on a new bus before anything has been
        // created.
        check("Default instance".equals(bus.getBusMemberDescription("server", "defaultInstance")), "default instance of each type");
        check("db".equals(bus.createBusMember("database", "db", "Sales", null)), "created");
        // Asking for the taken id db returns db1 instead, and the first member keeps db.
        check("db1".equals(bus.createBusMember("database", "db", "Other", null)), "a taken id gets a number");
        check(bus.modifyBusMember("database", "db", "Sales data", null), "modified");
        check("Sales data".equals(bus.getBusMemberDescription("database", "db")), bus.getBusMemberDescription("database", "db"));
        check(!bus.modifyBusMember("database", "nothing", "x", null), "an unknown member is not modified");
        List<String> ids = bus.getInstanceIds("database", new String[0], null, null);
        check(ids.containsAll(Arrays.asList("db", "db1")), ids);
        check(bus.getInstanceIds("nosuchtype", new String[0], null, null).isEmpty(), "an unknown type has no members");
    }

    public static void validationReportsEachProblemOnTheProvider() {
        ComponentIntegrationBus bus = new ComponentIntegrationBus();
        bus.createBusMember("database", "db", "Sales", null);
        Provider consumer = new Provider("app");
        // setAttributeParticipants returns false when a participant names a member the bus does
        // not have.
        check(!bus.setAttributeParticipants(consumer, new AttributeParticipant[] {
            participant("nosuch", "jdbc", consumer, ParticipantType.CONSUMER) }), "an unknown member is refused");

        // The consumer on db's jdbc has no provider yet, so isValid fails and the error is written
        // onto the consumer's status.
        bus.setAttributeParticipants(consumer, new AttributeParticipant[] { participant("db", "jdbc", consumer, ParticipantType.CONSUMER) });
        check(!bus.isValid(), "nobody provides jdbc");
        check(consumer.getBusStatus().getSeverity() == IStatus.ERROR, consumer.getBusStatus());
        check(consumer.getBusStatus().getMessage().equals("The provider Provider app depends on a bus member that is not available."),
            consumer.getBusStatus().getMessage());

        Provider provider = new Provider("dbserver");
        AttributeParticipant provided = participant("db", "jdbc", provider, ParticipantType.PROVIDER);
        // The provider now demands the dba privilege, which the consumer's participant lacks, so
        // the consumer's message becomes the privileges one.
        provided.addPrivilege("dba");
        bus.setAttributeParticipants(provider, new AttributeParticipant[] { provided });
        check(consumer.getBusStatus().getMessage().equals("The attribute jdbc needs privileges the provider does not have."),
            consumer.getBusStatus().getMessage());

        // Replacing the consumer's participants with one that also carries dba makes both sides
        // agree, and the bus becomes valid.
        AttributeParticipant withPrivilege = participant("db", "jdbc", consumer, ParticipantType.CONSUMER);
        withPrivilege.addPrivilege("dba");
        bus.setAttributeParticipants(consumer, new AttributeParticipant[] { withPrivilege });
        check(bus.isValid(), "provided with the privilege: " + consumer.getBusStatus());

        // With the bus switched to the production context, a provider available only in test no
        // longer satisfies the consumer.
        bus.changeContext("production");
        bus.setAttributeParticipants(provider, new AttributeParticipant[] { participant("db", "jdbc", provider, ParticipantType.PROVIDER, "test") });
        check(!bus.isValid(), "provided only in another context");
        check(consumer.getBusStatus().getMessage().equals("The provider Provider dbserver is not available in this context."),
            consumer.getBusStatus().getMessage());

        // test is given twice before production, and the check expects the duplicate not to cut
        // off production; dba is added again because the call above replaced the privileged
        // participant.
        AttributeParticipant repeated = participant("db", "jdbc", provider, ParticipantType.PROVIDER, "test", "test", "production");
        repeated.addPrivilege("dba");
        bus.setAttributeParticipants(provider, new AttributeParticipant[] { repeated });
        check(bus.isValid(), "a repeated context keeps the names after it: " + consumer.getBusStatus());
    }

    public static void busIsSavedAndReadBack() throws Exception {
        ComponentIntegrationBus bus = new ComponentIntegrationBus();
        bus.createBusMember("server", "web", "Web server", null);
        Provider consumer = new Provider("app");
        bus.setAttributeParticipants(consumer, new AttributeParticipant[] {
            new AttributeParticipant("server", "web", "http", "app", null, ParticipantType.CONSUMER) });
        File file = File.createTempFile("bus", ".xml");
        check(bus.serialize(file), "saved");
        ComponentIntegrationBus read = new ComponentIntegrationBus().deserialize(file);
        check(!read.hadDeserializationError(), "read back");
        // identicalTo compares the read bus with the saved one, and adding a member to the
        // original afterwards must make them differ.
        check(read.identicalTo(bus), "identical after the round trip");
        check("Web server".equals(read.getBusMemberDescription("server", "web")), "member kept");
        bus.createBusMember("server", "other", "Other", null);
        check(!read.identicalTo(bus), "a change is seen");

        // a participant on an attribute that gained a child attribute is saved once the child is empty again
        Provider cache = new Provider("cache");
        // Adding a consumer on http/session makes http a parent attribute, and the empty set then
        // removes it again; the save must still write the app consumer on http, which is checked
        // by reading the file into a new bus.
        bus.setAttributeParticipants(cache, new AttributeParticipant[] {
            new AttributeParticipant("server", "web", "http/session", "cache", null, ParticipantType.CONSUMER) });
        bus.setAttributeParticipants(cache, new AttributeParticipant[0]);
        check(bus.serialize(file), "saved again");
        check(new ComponentIntegrationBus().deserialize(file).getBusMemberAttributes(consumer).size() == 1, "the http consumer is kept");
        file.delete();
    }
}
