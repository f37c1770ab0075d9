/*
 * Holds the ServerInfo received at launch and exposes its id; fromProto is the only way to build
 * one.
 */
package com.jalrevex.corgi.core.util.config_utils;

import com.jalrevex.message.proto.server.ServerProtoBuf.ServerInfo;

public class ServerConfig
{
	private final ServerInfo info;

	private ServerConfig(ServerInfo info)
	{
		this.info = info;
	}

	public static ServerConfig fromProto(ServerInfo info)
	{
		return new ServerConfig(info);
	}

	public int getId()
	{
		return info.getId();
	}
}
