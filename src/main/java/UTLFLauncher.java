/*
 * Sends the arguments through EdbIPC.sendMessage under the name UTLFOpener, and a non-negative
 * result becomes the exit status. Only when that result is negative does it load UTLFOpener from a
 * remote JAR and call its static clmain with the same arguments. The -version and -check switches
 * are answered first.
 */
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.security.Permission;

import jp.ac.tokushima_u.edb.client.EdbIPC;

public class UTLFLauncher {
    //------------------------------------------------------  Constants
    private static final double UTLFLauncher_VERSION= 1.01;

    //------------------------------------------------------  Constants
    private static final String ClassName = "UTLFOpener";
    private static final String UTLFOpenerJAR = "jar:https://cms.db.example/dist/EDB/Java/UTLFOpener/UTLFOpener.jar!/";

    //------------------------------------------------------  Usage
    private static String[] usage = {
	"Usage: UTLFLauncher <args-for-UTLFLauncher>",
	"Usage: UTLFLauncher -version",
	"Usage: UTLFLauncher -check"
    };
    /**
     * Prints every usage line to standard error, then exits with status 0.
     */
    private static void usage_and_exit() {
	for (int i = 0; i < usage.length; ++i) { System.err.println(usage[i]); }
	System.exit(0);
    }
    
    //------------------------------------------------------  SecurityManager
    public static class LaxSecurityManager extends SecurityManager {
	// Grants every permission.
	@Override public void checkPermission(Permission p){
	}
    }

    //----------------------------------------------------------------  main
    public static void main(String[] args) throws Exception {
	// Both streams are rewrapped as autoflushing UTF-8, so output does not depend on the
	// platform's default charset.
	System.setOut(new PrintStream(System.out, true, "UTF-8"));
	System.setErr(new PrintStream(System.err, true, "UTF-8"));

	if (args.length >= 1 && args[0].equals("-version")) {
	    System.out.println(Double.toString(UTLFLauncher_VERSION));
	    System.exit(0);
	} else if (args.length >= 1 && args[0].equals("-check")) {
	    // Unparsable or below-1 values fall back to 1. For example, "-check 3 2" tries up to 3
	    // empty sends 2 seconds apart, exiting 0 on the first non-negative result and 1 after the
	    // third failure.
	    int maxcount = 1;
	    int interval = 1;
	    try {
		if (args.length >= 2)  maxcount = Integer.parseInt(args[1]);
		if (args.length >= 3)  interval = Integer.parseInt(args[2]);
	    } catch (NumberFormatException e) { }
	    if (maxcount < 1)  maxcount = 1;
	    if (interval < 1)  interval = 1;
	    for (;;) {
		if (EdbIPC.sendMessage(ClassName, new String[]{}) >= 0)  System.exit(0);
		if (--maxcount <= 0)  {
		    System.exit(1);
		    break;
		}
		// The 1000L makes the product long, so large intervals cannot overflow int.
		Thread.sleep(interval * 1000L);
	    }
	}

	int status = EdbIPC.sendMessage(ClassName, args);
	if (status >= 0)  System.exit(status);

	System.setSecurityManager(new LaxSecurityManager());
	try {
	    URLClassLoader ucl = URLClassLoader.newInstance(new URL[]{ new URL(UTLFOpenerJAR) });
	    Class<?> c = ucl.loadClass(ClassName);
	    // Invoking with a null receiver needs clmain to be public static. Only
	    // ClassNotFoundException is caught; other failures propagate out of main.
	    Method m = c.getMethod("clmain", new Class[] {String[].class});
	    m.invoke(null, new Object[] {args});
	} catch (ClassNotFoundException ex) {
	    System.err.println(ex);
	    System.exit(1);
	}
    }
}
