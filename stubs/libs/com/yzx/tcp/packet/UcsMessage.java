// Stand-in for the UCS SDK's com.yzx.tcp.packet.UcsMessage: an IM message; the stand-in carries none.
package com.yzx.tcp.packet;

public class UcsMessage {

	public String toJSON() {
		return "{}";
	}
}
