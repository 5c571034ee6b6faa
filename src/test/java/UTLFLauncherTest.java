/*
 * Runs UTLFLauncher in a child JVM built from target/classes, with options read from stubs/jvm,
 * and checks its exit status or its merged output. The last test keeps a first launch running as
 * the opener and sends later launches to it.
 */
import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.*;
import java.util.*;

import org.junit.Test;

// Runs the launcher while stubs/cms serves the jar.
public class UTLFLauncherTest {
    static ProcessBuilder launcher(String... args) {
	ProcessBuilder pb = new ProcessBuilder("java", "@stubs/jvm", "-cp", "target/classes", "UTLFLauncher");
	pb.command().addAll(List.of(args));
	return pb.redirectErrorStream(true);
    }

    static int run(String... args) throws Exception {
	return launcher(args).start().waitFor();
    }

    @Test public void version() throws Exception {
	Process p = launcher("-version").start();
	assertEquals("1.01", new String(p.getInputStream().readAllBytes()).trim());
	assertEquals(0, p.waitFor());
    }

    @Test public void checkFailsWithNoOpener() throws Exception {
	assertEquals(1, run("-check", "2", "x"));
    }

    @Test public void startsOpenerThenHandsLaunchesToIt() throws Exception {
	File log = File.createTempFile("opener", null);
	Process opener = launcher("pom.xml", "README.md").redirectOutput(log).start();
	try {
	    assertEquals(0, run("-check", "20"));
	    assertEquals(0, run("stubs/hosts", ".gitignore"));
	    assertEquals(1, run("missing"));
	    String out = Files.readString(log.toPath());
	    // Only the prefix for README.md is checked, since its line count can change; stubs/hosts
	    // is passed too but is not checked.
	    assertTrue(out, out.contains("README.md: ") && out.contains("gitignore: 1 lines"));
	} finally {
	    // The opener waits for messages without end, so it must be killed here or it outlives the
	    // test.
	    opener.destroy();
	    opener.waitFor();
	}
    }
}
