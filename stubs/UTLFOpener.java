// Stand-in for UTLFOpener.jar: opens the files of this and later launches.
import java.nio.file.*;

import jp.ac.tokushima_u.edb.client.EdbIPC;

public class UTLFOpener {
    static int open(String[] files) {
	int status = 0;
	for (int i = 0; i < files.length; ++i) {
	    try {
		System.out.println(files[i] + ": " + Files.readAllLines(Paths.get(files[i])).size() + " lines");
	    } catch (Exception e) {
		System.out.println(e);
		status = 1;
	    }
	}
	return status;
    }

    public static void clmain(String[] args) throws Exception {
	open(args);
	EdbIPC.receive("UTLFOpener", UTLFOpener::open);
    }
}
