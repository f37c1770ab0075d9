/*
 * Handles the SSGetLaunchInfoRES reply. On a success result, it builds a ServerConfig from the
 * server entry of the message, records that config's id as the local peer ID in the
 * ConnectionManager singleton, and then hands the config to ServerService.recvConfig. On any other
 * result, it logs an error and changes no state.
 */
package com.jalrevex.interfaces.action.server;

import com.jalrevex.corgi.core.net.Connection;
import com.jalrevex.corgi.core.net.common.ActionAnnotation;
import com.jalrevex.corgi.core.net.handler.message.ProtobufMessageHandler;
import com.jalrevex.corgi.core.session.ConnectionManager;
import com.jalrevex.corgi.core.util.config_utils.ServerConfig;
import com.jalrevex.interfaces.service.server.ServerService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

//@formatter:off
@ActionAnnotation(
		messageClass = com.jalrevex.message.proto.server.ServerProtoBuf.SSGetLaunchInfoRES.class,
		actionClass = GetLaunchInfoRESAction.class,
		serviceClass = com.jalrevex.interfaces.service.server.ServerService.class)
//@formatter:on
public class GetLaunchInfoRESAction extends ProtobufMessageHandler<ServerService, com.jalrevex.message.proto.server.ServerProtoBuf.SSGetLaunchInfoRES>
{
	static final Logger logger = LoggerFactory.getLogger(GetLaunchInfoRESAction.class);
	
	@Override
	public void handleMessage(Connection c, ServerService service, com.jalrevex.message.proto.server.ServerProtoBuf.SSGetLaunchInfoRES message, int sessionIndex)
	{
		logger.info("{} : {} -> {}.", getClass().getSimpleName(), c.getConnectionID(), message);

		// 1441794 is the success result code
		if (message.getResult() != 1441794)
		{
			// For any other result the handler returns here, so no config is built and neither the
			// peer ID nor the service is updated.
			logger.error("!!!!!!!!!!!!!!!!!!!!!!!!!getlaunchInfo failed!!!!!!!!!!!!!!!!!!!!");
			return;
		}
		
		// ServerConfig.fromProto converts the protobuf server entry, and its id becomes this
		// process's local peer ID.
		ServerConfig sc = ServerConfig.fromProto(message.getServer());
		
		// The peer ID is set before recvConfig is called, so the ConnectionManager singleton
		// already holds it while recvConfig runs.
		ConnectionManager.getInstance().setLocalPeerID(sc.getId());
		service.recvConfig(sc);
	}
}
