/*
 * Receives an SSServerListSYNC and passes the server list it carries to
 * ServerService.connectToServers. The handler itself keeps no state and sends no reply.
 */
package com.jalrevex.interfaces.action.server;

import com.jalrevex.corgi.core.net.Connection;
import com.jalrevex.corgi.core.net.common.ActionAnnotation;
import com.jalrevex.corgi.core.net.handler.message.ProtobufMessageHandler;
import com.jalrevex.interfaces.service.server.ServerService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

//@formatter:off
@ActionAnnotation(
		messageClass = com.jalrevex.message.proto.server.ServerProtoBuf.SSServerListSYNC.class,
		actionClass = ServerListSYNCAction.class,
		serviceClass = com.jalrevex.interfaces.service.server.ServerService.class)
//@formatter:on
public class ServerListSYNCAction extends ProtobufMessageHandler<ServerService, com.jalrevex.message.proto.server.ServerProtoBuf.SSServerListSYNC>
{
	static final Logger logger = LoggerFactory.getLogger(ServerListSYNCAction.class);
	
	@Override
	public void handleMessage(Connection c, ServerService service, com.jalrevex.message.proto.server.ServerProtoBuf.SSServerListSYNC message, int sessionIndex)
	{
		logger.info("{} : {} -> {}.", getClass().getSimpleName(), c.getConnectionID(), message);
		
		// getListList is the protobuf accessor for the repeated field named list, and it is passed
		// on as is, with no filtering and no check for an empty list.
		service.connectToServers(message.getListList());
	}
}
