/*
 * Receives SSServerDisconnectSYNC messages for ServerService and only logs them, without changing
 * state or writing a reply.
 */
package com.jalrevex.interfaces.action.server;

import com.jalrevex.corgi.core.net.Connection;
import com.jalrevex.corgi.core.net.common.ActionAnnotation;
import com.jalrevex.corgi.core.net.handler.message.ProtobufMessageHandler;
import com.jalrevex.interfaces.service.server.ServerService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ActionAnnotation(
        actionClass = SSServerDisconnectSYNCAction.class,
        messageClass = com.jalrevex.message.proto.server.ServerProtoBuf.SSServerDisconnectSYNC.class,
        serviceClass = ServerService.class)
public class SSServerDisconnectSYNCAction extends ProtobufMessageHandler<ServerService, com.jalrevex.message.proto.server.ServerProtoBuf.SSServerDisconnectSYNC>
{
    static final Logger logger = LoggerFactory.getLogger(SSServerDisconnectSYNCAction.class);

    @Override
    public void handleMessage(Connection c, ServerService service, com.jalrevex.message.proto.server.ServerProtoBuf.SSServerDisconnectSYNC message, int sessionIndex)
    {
        // Logging is the handler's whole effect; the service, the message contents and
        // sessionIndex are not acted on.
        logger.info("{} : {} -> {}.", getClass().getSimpleName(), c.getConnectionID(), message);
    }
}
