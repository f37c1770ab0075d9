/*
 * Receives a GIMergePlayerInfoRES and rebuilds it as an IAMergePlayerInfoRES that is written on
 * the auth connection held by ServerService. This is the reverse leg of the merge flow in
 * AIMergePlayerInfoREQAction: one forwards a request toward the game connection, and this one
 * forwards the response toward the auth connection. The incoming sessionIndex is passed unchanged
 * to the write.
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
		messageClass = com.jalrevex.message.proto.auth.AuthProtoBuf.GIMergePlayerInfoRES.class,
		actionClass = GIMergePlayerInfoRESAction.class,
		serviceClass = com.jalrevex.interfaces.service.server.ServerService.class)
//@formatter:on
public class GIMergePlayerInfoRESAction extends ProtobufMessageHandler<ServerService, com.jalrevex.message.proto.auth.AuthProtoBuf.GIMergePlayerInfoRES>
{
	private Logger logger = LoggerFactory.getLogger(GIMergePlayerInfoRESAction.class);
	
	@Override
	public void handleMessage(Connection c, ServerService service, com.jalrevex.message.proto.auth.AuthProtoBuf.GIMergePlayerInfoRES message, int sessionIndex)
	{
		logger.info("{} : {} -> {}.", getClass().getSimpleName(), c.getConnectionID(), message);
       //转发到auth server
    	Connection ac = service.getAuthConnection();
    	
    	// The result, old and new account IDs and player info are copied one field at a time, and
    	// nothing else is carried over.
    	com.jalrevex.message.proto.auth.AuthProtoBuf.IAMergePlayerInfoRES.Builder response = com.jalrevex.message.proto.auth.AuthProtoBuf.IAMergePlayerInfoRES.newBuilder();
    	response.setResult(message.getResult());
    	response.setOldAccountid(message.getOldAccountid());
    	response.setNewAccountid(message.getNewAccountid());
    	response.setPlayerInfo(message.getPlayerInfo());
    	// Nothing is sent back on the connection c that delivered the message; the reply goes only
    	// to the auth connection.
    	ac.write(sessionIndex, response.build());
	}
}
