/*
 * Handles one message type; dispatch passes the connection it arrived on, the registered service
 * and the frame's session index.
 */
package com.jalrevex.corgi.core.net.handler.message;

import com.google.protobuf.Message;
import com.jalrevex.corgi.core.net.Connection;

public abstract class ProtobufMessageHandler<S, M extends Message>
{
	public abstract void handleMessage(Connection c, S service, M message, int sessionIndex);
}
