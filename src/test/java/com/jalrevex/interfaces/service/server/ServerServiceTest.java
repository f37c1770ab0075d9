/*
 * Drives ServerService.main end to end over loopback: three ServerSockets on free ports act as
 * manager, game and auth, and the test writes and reads raw frames in the layout Connection uses.
 * It checks the peer ID that each outgoing socket opens with, that server list entries open the
 * game and auth connections, and that a merge request from auth reaches game and its result
 * returns to auth. Both forwarded frames keep the session index 5 that send writes.
 */
package com.jalrevex.interfaces.service.server;

import static org.junit.Assert.*;

import com.google.protobuf.*;
import com.jalrevex.message.proto.auth.AuthProtoBuf.*;
import com.jalrevex.message.proto.server.ServerProtoBuf.*;

import java.io.*;
import java.net.*;

import org.junit.Test;

/** Plays the manager, game and auth servers. */
public class ServerServiceTest
{
	/**
	 * Any read that never gets data fails the test after 20 seconds instead of hanging it.
	 */
	@Test(timeout = 20000)
	public void jobs() throws Exception
	{
		ServerSocket managerServer = new ServerSocket(0), gameServer = new ServerSocket(0), authServer = new ServerSocket(0);
		// main returns once the request is written, since the OS completes the connect before
		// accept is called.
		ServerService.main(new String[] {"127.0.0.1", "" + managerServer.getLocalPort()});
		Socket manager = accept(managerServer, 0);
		expect(manager, 0, SSGetLaunchInfoREQ.newBuilder().setType(ServerType.INTERFACES).build());
		// a failed launch info leaves the peer ID
		send(manager, SSGetLaunchInfoRES.newBuilder().setResult(1).setServer(ServerInfo.newBuilder().setId(7)).build(), SSServerListSYNC.newBuilder().addList(info(ServerType.GAME, gameServer)).build());
		Socket game = accept(gameServer, 0);
		// an INTERFACES entry, unless skipped, would replace the auth connection
		send(manager, SSServerDisconnectSYNC.getDefaultInstance(), SSGetLaunchInfoRES.newBuilder().setResult(1441794).setServer(ServerInfo.newBuilder().setId(9)).build(), SSServerListSYNC.newBuilder().addList(info(ServerType.AUTH, authServer)).addList(info(ServerType.INTERFACES, gameServer)).build());
		Socket auth = accept(authServer, 9);
		// after the disconnect notice, the merge request and its failed result
		Message request = AIMergePlayerInfoREQ.newBuilder().setUnionidAccountid(100).setOpenidAccountid(200).setPlayerInfo(ByteString.copyFromUtf8("p")).build();
		send(auth, request);
		// Reparsing the request's bytes as the other type means the forwarded message must carry
		// the same field values.
		expect(game, 5, IGMergePlayerInfoREQ.parseFrom(request.toByteString()));
		Message result = GIMergePlayerInfoRES.newBuilder().setResult(1).setOldAccountid(200).setNewAccountid(100).setPlayerInfo(ByteString.copyFromUtf8("p")).build();
		send(game, result);
		expect(auth, 5, IAMergePlayerInfoRES.parseFrom(result.toByteString()));
	}

	static ServerInfo info(ServerType type, ServerSocket server)
	{
		return ServerInfo.newBuilder().setType(type).setIp("127.0.0.1").setPort(server.getLocalPort()).build();
	}

	static Socket accept(ServerSocket server, int peerID) throws IOException
	{
		Socket s = server.accept();
		assertEquals(peerID, new DataInputStream(s.getInputStream()).readInt());
		return s;
	}

	static void send(Socket s, Message... messages) throws IOException
	{
		DataOutputStream out = new DataOutputStream(s.getOutputStream());
		for (Message m : messages)
		{
			out.writeInt(5);
			out.writeUTF(m.getDescriptorForType().getFullName());
			m.writeDelimitedTo(out);
		}
	}

	/**
	 * A new wrapper on each call loses no bytes, because DataInputStream reads only what is asked
	 * and keeps no buffer of its own.
	 */
	static void expect(Socket s, int session, Message m) throws IOException
	{
		DataInputStream in = new DataInputStream(s.getInputStream());
		assertEquals(session, in.readInt());
		assertEquals(m.getDescriptorForType().getFullName(), in.readUTF());
		assertEquals(m, m.getParserForType().parseDelimitedFrom(in));
	}
}
