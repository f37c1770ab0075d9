/*
 * Receives an AIMergePlayerInfoREQ and turns it into an IGMergePlayerInfoREQ that goes out on the
 * game connection held by ServerService. The ActionAnnotation ties this message class to this
 * handler and to ServerService. The sessionIndex of the incoming message is reused on the outgoing
 * write, so the forwarded request keeps the same session index.
 */
package com.jalrevex.interfaces.action.auth;

import com.jalrevex.corgi.core.net.Connection;
import com.jalrevex.corgi.core.net.common.ActionAnnotation;
import com.jalrevex.corgi.core.net.handler.message.ProtobufMessageHandler;
import com.jalrevex.interfaces.service.server.ServerService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

//@formatter:off
@ActionAnnotation(
		messageClass = com.jalrevex.message.proto.auth.AuthProtoBuf.AIMergePlayerInfoREQ.class,
		actionClass = AIMergePlayerInfoREQAction.class,
		serviceClass = com.jalrevex.interfaces.service.server.ServerService.class)
//@formatter:on
public class AIMergePlayerInfoREQAction extends ProtobufMessageHandler<ServerService, com.jalrevex.message.proto.auth.AuthProtoBuf.AIMergePlayerInfoREQ>
{
	private Logger logger = LoggerFactory.getLogger(AIMergePlayerInfoREQAction.class);
	
	@Override
	public void handleMessage(Connection c, ServerService service, com.jalrevex.message.proto.auth.AuthProtoBuf.AIMergePlayerInfoREQ message, int sessionIndex)
	{
		// Logs the handler's simple class name, the source connection ID and the full message at
		// info level before forwarding.
		logger.info("{} : {} -> {}.", getClass().getSimpleName(), c.getConnectionID(), message);
       //转发到game server
    	Connection gc = service.getGameConnection();
    	
    	// Only these three fields are copied into the new request; any other field of the incoming
    	// message is dropped.
    	com.jalrevex.message.proto.auth.AuthProtoBuf.IGMergePlayerInfoREQ.Builder request = com.jalrevex.message.proto.auth.AuthProtoBuf.IGMergePlayerInfoREQ.newBuilder();
    	request.setUnionidAccountid(message.getUnionidAccountid());
    	request.setOpenidAccountid(message.getOpenidAccountid());
    	request.setPlayerInfo(message.getPlayerInfo());
    	gc.write(sessionIndex, request.build());
	}
}
