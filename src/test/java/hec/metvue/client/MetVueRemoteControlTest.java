package hec.metvue.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.metvue.client.interfaces.IMetVueConstants;
import hec.metvue.client.interfaces.IMetVueServer;
import hec.metvue.nb.clientsupport.MetVueServer;
import hec.metvue.nb.clientsupport.MetVueServerRmi;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import org.jdom2.Document;
import org.jdom2.Element;
import org.junit.jupiter.api.Test;

class MetVueRemoteControlTest {

    private static Document request(String command) {
        return new Document(new Element(IMetVueConstants.METVUE).setAttribute(IMetVueConstants.COMMAND, command));
    }

    @Test
    void answersCommandsOverLoopbackRmi() throws Exception {
        MetVueServer server = new MetVueServer();
        MetVueServerRmi rmi = new MetVueServerRmi(null, 27011, server, false);
        assertTrue(rmi.startServer());
        try {
            BlockingQueue<RmiConnector> queue = new ArrayBlockingQueue<>(1);
            new Thread(new RmiConnector("127.0.0.1", 27011, queue)).start();
            IMetVueServer remote = queue.take().getServerConnection();
            assertNotNull(remote);

            Element reply = remote.executeCommand(request(IMetVueConstants.VERSION_COMMAND)).getRootElement();
            assertEquals("error", reply.getAttributeValue("status"));

            server.setAppReadyForCommands();
            reply = remote.executeCommand(request(IMetVueConstants.VERSION_COMMAND)).getRootElement();
            assertEquals("ok", reply.getAttributeValue("status"));
            assertNotNull(reply.getAttributeValue(IMetVueConstants.VALUE));

            Document panel = request(IMetVueConstants.GET_MAP_PANEL_INFO);
            panel.getRootElement().setAttribute(IMetVueConstants.SESSION, "none").setAttribute(IMetVueConstants.MAPPANEL, "map");
            reply = remote.executeCommand(panel).getRootElement();
            assertEquals("error", reply.getAttributeValue("status"));
            assertEquals("Map panel map of session none is not open", reply.getAttributeValue("message"));

            reply = remote.executeCommand(request("no_such_command")).getRootElement();
            assertEquals("Unsupported command no_such_command", reply.getAttributeValue("message"));
        } finally {
            rmi.stopServer();
        }
    }
}
