package jp.ac.tokushima_u.edb.client;

import java.io.*;
import java.net.*;
import java.util.function.*;

// Messages to the program running under a name, by loopback TCP.
public class EdbIPC {
    private static int port(String name) {
	return 20000 + Math.floorMod(name.hashCode(), 10000);
    }

    //------------------------------------------------------  Send
    // The status that the program answers, or -1 when none runs.
    public static int sendMessage(String name, String[] args) {
	try (Socket s = new Socket(InetAddress.getLoopbackAddress(), port(name))) {
	    DataOutputStream out = new DataOutputStream(s.getOutputStream());
	    out.writeInt(args.length);
	    for (int i = 0; i < args.length; ++i) { out.writeUTF(args[i]); }
	    return new DataInputStream(s.getInputStream()).readInt();
	} catch (IOException e) {
	    return -1;
	}
    }

    //------------------------------------------------------  Receive
    // Answers each message to name with handler's status.
    public static void receive(String name, ToIntFunction<String[]> handler) throws IOException {
	ServerSocket ss = new ServerSocket(port(name), 50, InetAddress.getLoopbackAddress());
	for (;;) {
	    try (Socket s = ss.accept()) {
		DataInputStream in = new DataInputStream(s.getInputStream());
		String[] args = new String[in.readInt()];
		for (int i = 0; i < args.length; ++i) { args[i] = in.readUTF(); }
		new DataOutputStream(s.getOutputStream()).writeInt(handler.applyAsInt(args));
	    }
	}
    }
}
