/*
 * One process-wide registry that maps each full message type name to a handler, service and
 * parser, opens outgoing connections, and routes every frame that a Connection reads. register
 * must run for a message type before frames of that type arrive, because dispatch finds the action
 * only by the name in the frame.
 */
package com.jalrevex.corgi.core.session;

import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.jalrevex.corgi.core.net.Connection;
import com.jalrevex.corgi.core.net.common.ActionAnnotation;
import com.jalrevex.corgi.core.net.handler.message.ProtobufMessageHandler;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConnectionManager
{
	private static final ConnectionManager instance = new ConnectionManager();

	/**
	 * The handler is held raw so that dispatch can pass an Object service and a Message, which is
	 * why dispatch suppresses unchecked warnings.
	 */
	private record Action(ProtobufMessageHandler handler, Object service, Parser<? extends Message> parser)
	{
	}

	/** By the full name of their message. */
	private final Map<String, Action> actions = new ConcurrentHashMap<>();
	/**
	 * 0 until set; every connect sends the value current at that moment, so sockets opened before
	 * and after setLocalPeerID announce different IDs.
	 */
	private volatile int localPeerID;

	public static ConnectionManager getInstance()
	{
		return instance;
	}

	public void setLocalPeerID(int localPeerID)
	{
		this.localPeerID = localPeerID;
	}

	public void register(Class<?> actionClass, Object service) throws ReflectiveOperationException
	{
		ActionAnnotation a = actionClass.getAnnotation(ActionAnnotation.class);
		Message m = (Message) a.messageClass().getMethod("getDefaultInstance").invoke(null);
		Object handler = a.actionClass().getDeclaredConstructor().newInstance();
		// A service that is not a serviceClass instance throws ClassCastException here;
		// registering the same message again replaces the earlier action.
		actions.put(m.getDescriptorForType().getFullName(), new Action((ProtobufMessageHandler) handler, a.serviceClass().cast(service), m.getParserForType()));
	}

	public Connection connect(String host, int port) throws IOException
	{
		Socket socket = new Socket(host, port);
		// Written before the reader thread starts, so the peer ID is always the first four bytes
		// the other side reads.
		new DataOutputStream(socket.getOutputStream()).writeInt(localPeerID);
		Connection c = new Connection(socket);
		c.start();
		return c;
	}

	@SuppressWarnings("unchecked")
	public void dispatch(Connection c, int sessionIndex, String messageName, InputStream in) throws IOException
	{
		Action a = actions.get(messageName);
		// The handler runs on the connection's reader thread, so no further frame on that
		// connection is read until it returns.
		a.handler().handleMessage(c, a.service(), a.parser().parseDelimitedFrom(in), sessionIndex);
	}
}
