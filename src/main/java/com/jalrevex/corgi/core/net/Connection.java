/*
 * Wraps one socket in a reader thread: write sends frames of session index, message type name and
 * length-delimited protobuf body, and run reads that same layout, leaving the body to
 * ConnectionManager.dispatch, which parses it from the stream.
 */
package com.jalrevex.corgi.core.net;

import com.google.protobuf.Message;
import com.jalrevex.corgi.core.session.ConnectionManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** One socket; its thread reads its frames. */
public class Connection extends Thread
{
	static final Logger logger = LoggerFactory.getLogger(Connection.class);

	private final DataInputStream in;
	private final DataOutputStream out;

	public Connection(Socket socket) throws IOException
	{
		in = new DataInputStream(socket.getInputStream());
		out = new DataOutputStream(socket.getOutputStream());
	}

	/** Unique in the process, as the ID of its thread. */
	public int getConnectionID()
	{
		return (int) getId();
	}

	/**
	 * Synchronized so frames written from several threads never interleave their parts; an
	 * IOException is only logged, so the caller gets no sign of a lost frame.
	 */
	public synchronized void write(int sessionIndex, Message message)
	{
		try
		{
			out.writeInt(sessionIndex);
			out.writeUTF(message.getDescriptorForType().getFullName());
			message.writeDelimitedTo(out);
		}
		catch (IOException e)
		{
			logger.error("write to {} failed", getId(), e);
		}
	}

	@Override
	public void run()
	{
		try
		{
			// Arguments are evaluated left to right, so the index and then the name are read in
			// wire order.
			while (true)
				ConnectionManager.getInstance().dispatch(this, in.readInt(), in.readUTF(), in);
		}
		catch (IOException e)
		{
			logger.info("connection {} ended: {}", getId(), e.toString());
		}
	}
}
