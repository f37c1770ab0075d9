/*
 * Runs the interfaces server: main registers five actions, all with one ServerService instance as
 * their service, then connects to the address given in args and sends a launch info request with
 * session index 0. The same instance reaches every action's handler, which can use recvConfig,
 * connectToServers and the two connection getters on it.
 */
package com.jalrevex.interfaces.service.server;

import com.jalrevex.corgi.core.net.Connection;
import com.jalrevex.corgi.core.session.ConnectionManager;
import com.jalrevex.corgi.core.util.config_utils.ServerConfig;
import com.jalrevex.interfaces.action.auth.*;
import com.jalrevex.interfaces.action.server.*;
import com.jalrevex.message.proto.server.ServerProtoBuf.*;

import java.io.IOException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** The interfaces server: its connections, config and start. */
public class ServerService
{
	static final Logger logger = LoggerFactory.getLogger(ServerService.class);

	private ServerConfig config;
	/**
	 * Volatile because these fields may be written and read on different threads, such as the
	 * reader threads that run handlers.
	 */
	private volatile Connection gameConnection;
	private volatile Connection authConnection;

	public Connection getGameConnection()
	{
		return gameConnection;
	}

	public Connection getAuthConnection()
	{
		return authConnection;
	}

	public void recvConfig(ServerConfig config)
	{
		this.config = config;
		logger.info("launch config of server {} kept", config.getId());
	}

	/**
	 * Entries of other types are skipped; a failed connect is logged and the loop goes on, leaving
	 * that field unchanged, while a later entry of the same type replaces it.
	 */
	public void connectToServers(List<ServerInfo> list)
	{
		for (ServerInfo info : list)
		{
			try
			{
				if (info.getType() == ServerType.GAME)
					gameConnection = ConnectionManager.getInstance().connect(info.getIp(), info.getPort());
				else if (info.getType() == ServerType.AUTH)
					authConnection = ConnectionManager.getInstance().connect(info.getIp(), info.getPort());
			}
			catch (IOException e)
			{
				logger.error("connect to {}:{} failed", info.getIp(), info.getPort(), e);
			}
		}
	}

	public static void main(String[] args) throws Exception
	{
		ServerService service = new ServerService();
		// Registration comes before connect, so the reply's action is known before any frame can
		// arrive.
		for (Class<?> action : List.of(GetLaunchInfoRESAction.class, ServerListSYNCAction.class, SSServerDisconnectSYNCAction.class, AIMergePlayerInfoREQAction.class, GIMergePlayerInfoRESAction.class))
			ConnectionManager.getInstance().register(action, service);
		// The manager connection is kept in no field; its reader thread, which is not a daemon,
		// keeps running and keeps the process alive after main returns.
		ConnectionManager.getInstance().connect(args[0], Integer.parseInt(args[1])).write(0, SSGetLaunchInfoREQ.newBuilder().setType(ServerType.INTERFACES).build());
	}
}
