// Stand-in for the manager, game and auth servers, other game servers not rebuilt here. Args: HOST PORT [LAUNCH_RESULT]
import com.google.protobuf.*;
import com.jalrevex.corgi.core.net.Connection;
import com.jalrevex.message.proto.auth.AuthProtoBuf.*;
import com.jalrevex.message.proto.server.ServerProtoBuf.*;

import java.io.*;
import java.net.*;

public class StandInServers
{
	static final String[] names = {"manager", "game", "auth"};
	static final Parser<?>[] parsers = {SSGetLaunchInfoREQ.parser(), IGMergePlayerInfoREQ.parser(), IAMergePlayerInfoRES.parser()};
	static final Connection[] connections = new Connection[3];
	static String host;
	static int port, launchResult = 1441794;

	public static void main(String[] args) throws Exception
	{
		host = args[0];
		port = Integer.parseInt(args[1]);
		if (args.length > 2)
			launchResult = Integer.parseInt(args[2]);
		for (int i = 0; i < 3; i++)
		{
			ServerSocket server = new ServerSocket(port + i, 50, InetAddress.getByName(host));
			int role = i;
			new Thread(() -> serve(role, server)).start();
		}
		BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
		int session = 0;
		for (String line; (line = reader.readLine()) != null;)
		{
			String[] words = line.split(" ");
			if (words[0].equals("merge"))
				connections[2].write(++session, AIMergePlayerInfoREQ.newBuilder().setUnionidAccountid(Long.parseLong(words[1])).setOpenidAccountid(Long.parseLong(words[2])).setPlayerInfo(ByteString.copyFromUtf8(words[3])).build());
			else if (words[0].equals("disconnect"))
				connections[0].write(0, SSServerDisconnectSYNC.newBuilder().setServer(info(2, ServerType.GAME, 1)).build());
		}
	}

	static ServerInfo info(int id, ServerType type, int offset)
	{
		return ServerInfo.newBuilder().setId(id).setType(type).setIp(host).setPort(port + offset).build();
	}

	/** Serves one connection at a time. */
	static void serve(int role, ServerSocket server)
	{
		while (true)
			try (Socket socket = server.accept())
			{
				DataInputStream in = new DataInputStream(socket.getInputStream());
				System.out.println(names[role] + ": peer " + in.readInt() + " connected");
				Connection c = connections[role] = new Connection(socket);
				while (true)
				{
					int session = in.readInt();
					in.readUTF();
					Message m = (Message) parsers[role].parseDelimitedFrom(in);
					if (role > 0)
						System.out.println(names[role] + ": session " + session + " " + TextFormat.shortDebugString(m));
					if (role == 0)
					{
						ServerInfo self = info(1, ServerType.INTERFACES, 3);
						c.write(session, SSGetLaunchInfoRES.newBuilder().setResult(launchResult).setServer(self).build());
						c.write(0, SSServerListSYNC.newBuilder().addList(self).addList(info(2, ServerType.GAME, 1)).addList(info(3, ServerType.AUTH, 2)).build());
					}
					else if (m instanceof IGMergePlayerInfoREQ request)
						c.write(session, GIMergePlayerInfoRES.newBuilder().setResult(request.getOpenidAccountid() == 0 ? 1 : 0).setOldAccountid(request.getOpenidAccountid()).setNewAccountid(request.getUnionidAccountid()).setPlayerInfo(request.getPlayerInfo()).build());
				}
			}
			catch (IOException e)
			{
				System.out.println(names[role] + ": " + e);
			}
	}
}
