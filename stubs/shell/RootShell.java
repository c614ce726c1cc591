package shell;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * STAND-IN for the root shell library that engine types 2 and 3 use. It runs each command with
 * {@code sh -c} on this machine as the current user and reports its exit code and output; where
 * the command itself calls {@code su} or a device tool, that tool must exist here.
 */
public final class RootShell {
    private RootShell() {
    }

    /** The outcome of one command. */
    public static final class Result {
        public final int code;
        public final String out;

        Result(int code, String out) {
            this.code = code;
            this.out = out;
        }
    }

    public static Result exec(String command) {
        try {
            Process process = new ProcessBuilder("sh", "-c", command).redirectErrorStream(true).start();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = process.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return new Result(process.waitFor(), out.toString());
        } catch (Exception e) {
            return new Result(-1, String.valueOf(e.getMessage()));
        }
    }
}
