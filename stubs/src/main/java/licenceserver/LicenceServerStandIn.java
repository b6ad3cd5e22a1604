package licenceserver;

import com.rabbitmq.client.Channel;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.StringRpcServer;

/**
 * Stand-in for the licence server: it answers every request on the queue licence.verification
 * with a refusal. The broker is localhost, guest/guest, unless an AMQP URI is given as argument.
 */
public final class LicenceServerStandIn {

    private LicenceServerStandIn() {
    }

    /**
     * Serves refusals until the process is stopped.
     */
    public static void main(String[] args) throws Exception {
        ConnectionFactory factory = new ConnectionFactory();
        if (args.length > 0) {
            factory.setUri(args[0]);
        }
        Channel channel = factory.newConnection("licence.server.stand-in").createChannel();
        channel.queueDeclare("licence.verification", false, false, true, null);
        new StringRpcServer(channel, "licence.verification") {
            @Override
            public String handleStringCall(String request) {
                return "{\"serviceLicenceActive\":false,\"serviceEnabled\":false,\"restApiEnabled\":false}";
            }
        }.mainloop();
    }
}
