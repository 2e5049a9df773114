/*
 * Runs commands on a remote host over SSH sessions taken from an SSHConnection and collects their
 * output. It decides that a command has finished from channel conditions such as exit status, exit
 * signal, EOF and timeout, not from markers in the output. Each public entry point chooses a path
 * from the shared ConnectionInfoImpl. When secure login is set, the command is rewrapped as
 * secureCmd - user -c "...". When the host OS is Windows, the command runs in the interactive
 * shell of a fresh connection, with one retry. Otherwise it runs through exec or a shell on a new
 * session from conn. Output is gathered while waiting, through waitForExit, drainReady and
 * readToEnd, then trimmed and returned as a string or stored in an SSHResultImpl.
 */
package com.hp.asi.utils.connections.ssh;

import com.hp.asi.internal.factory.ServiceFactory;
import com.hp.asi.internal.factory.api.AppInfo;
import com.hp.asi.ov4vc.message.I18NHelper;
import com.cytalia.ecosystem.common.api.enums.OperatingSystem;
import com.trilead.ssh2.ChannelCondition;
import com.trilead.ssh2.Session;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class contains common functionality for command execution using SSH,
 * based on control signals to get to end of command execution.
 */
class ControlSignalSSHShell implements Shell {

    private static final Logger LOGGER = Logger.getLogger(ControlSignalSSHShell.class.getName());
    /**
     * Number of chars asked for by each read into the char buffers; readToEnd and drainReady also
     * pass it as the read length, so any buffer given to them must hold at least this many chars.
     */
    protected static final int BUFFER_SIZE = 1024;
    /**
     * Milliseconds used by the SSHResult methods when the caller passes a negative timeout; zero
     * or positive values are kept as given, and zero then means no limit on the waits.
     */
    protected static final long DEFAULT_TIMEOUT = 10000L;

    /**
     * Static, so it applies to every instance; once true, each exec path logs its command, user,
     * host, and raw and processed output at FINE.
     */
    protected static boolean traceEnabled = false;

    protected static final String SSH_TRACE_PROPERTY = "Remote.SSH.Trace";
    static {
        // Read once at class load. With no AppInfo the flag stays false, and any value other than
        // TRUE in any letter case, including the FALSE default, leaves it off.
        AppInfo appInfo = ServiceFactory.getInstance().getAppInfo();
        if (appInfo != null) {
            String trace = appInfo.getProperty(SSH_TRACE_PROPERTY, "FALSE");
            if ("TRUE".equalsIgnoreCase(trace)) {
                traceEnabled = true;
            }
        }
    }
    /**
     * start() keeps its shell session here; each exec method instead opens its own session from
     * conn.
     */
    protected Session sess = null;
    /**
     * Source of the sessions used by start() and by the non-Windows exec paths; the Windows paths
     * create their own connection from ci.
     */
    protected SSHConnection conn = null;
    /**
     * Shell info of conn, taken once at construction; every method reads host, user, OS, PTY type
     * and the secure-login settings from it.
     */
    protected ConnectionInfoImpl ci = null;

    /**
     * The connection must already carry its shell info, because ci is read from it here and used
     * by every later call.
     */
    ControlSignalSSHShell(SSHConnection c) {
        conn = c;
        ci = c.getShellInfo();
    }

    /**
     * Opens one session on conn, requests a PTY of the configured type and starts an interactive
     * shell on it. The PTY request comes before startShell, since the terminal applies to the
     * shell started after it. An IOException becomes an SSHException carrying that exception's
     * message and its cause.
     */
    void start() throws ShellException {
        try {
            sess = conn.getSession();
            sess.requestPTY(ci.getPtyType().getType());
            sess.startShell();
        } catch (IOException e) {
            throw new SSHException(e.getMessage(), e.getCause());
        }

    }

    /**
     * This method executes command and returns output as String
     * 
     * @param command
     *            command to execute
     * @param ei
     *            execution info
     * @return output as String
     * @throws ShellException
     */
    @Override
    public String exec(String command, ExecInfo ei) throws ShellException {
        // if SetuP details are set , then secure exec
        if (ci.isSecureLoginSet()) {
            // Secure login takes over the whole call; secureExec repeats the Windows branch
            // itself.
            return secureExec(command, ei);
        }
        if (traceEnabled) {
            String title = "Entered SSH.exec method with command : " + command;
            String debug = "Executing as user: " + conn.getShellInfo().getUser() + " on host "
                    + ci.getHost();
            LOGGER.log(Level.FINE, title + ";" + debug);
        }

        // On Windows, a ShellException from the first execWin call is printed and the call is made
        // once more; a failure of that second call reaches the caller.
        OperatingSystem os = ci.getHostOS();
        if (OperatingSystem.WINDOWS.equals(os)) {

            String result = null;
            try {
                result = execWin(command, ei);
            } catch (com.hp.asi.utils.connections.ssh.ShellException e) {
                e.printStackTrace();
                // try it one more time
                result = execWin(command, ei);
            }

            return result;

        }
        // One reusable char buffer per read; the builder collects all stdout text of the command.
        char[] buffer = new char[BUFFER_SIZE];
        StringBuilder results = new StringBuilder(8192);
        // Connect

        int readBit = 0;
        try {
            // A new session for each call. The PTY is requested before execCommand, so the command
            // runs attached to a terminal of the configured type.
            Session session = conn.getSession();
            session.requestPTY(ci.getPtyType().getType());
            InputStream is = session.getStdout();
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            session.execCommand(command);
            // Stdout is read to its end before the exit is awaited, so the remote command does not
            // stall on a full channel; this returns only when the remote side ends its output.
            readToEnd(br, buffer, results);
            // A timeout of zero leaves these waits unbounded, so the call returns only once the
            // exit status or signal has arrived and then once EOF is seen.
            session.waitForCondition(ChannelCondition.EXIT_STATUS
                    | ChannelCondition.EXIT_SIGNAL, 0);
            int outputMask = session.waitForCondition(ChannelCondition.EOF,
                    0);
            // Only the STDOUT_DATA bit of the EOF mask decides whether the loop below runs; that
            // loop appends whatever the reader still reports as ready.
            readBit = outputMask & ChannelCondition.STDOUT_DATA;

            int len = -1;
            if (readBit > 0) {
                while (br.ready()) {
                    len = br.read(buffer, 0, BUFFER_SIZE);
                    String aString = new String(buffer, 0, len);
                    results.append(aString);
                }
            }

            // The reader chain and the session are closed only on this success path; an
            // IOException goes straight to the catch.
            br.close();
            isr.close();
            is.close();
            session.close();
            // Only leading and trailing whitespace is trimmed; inner line breaks, including any
            // carriage returns, stay in the result.
            String result = results.toString().trim();

            if (traceEnabled) {
                String title = "Exiting SSH.exec method with result: " + result;
                String description = "Command executed was: " + command;
                LOGGER.log(Level.FINE, title + ";" + description);
            }
            return result;
        } catch (IOException e) {
            // The new exception carries the IOException's message and cause rather than the
            // IOException itself.
            throw new SSHException(e.getMessage(), e.getCause());
        }
    }

    /**
     * This method executes the command securely.
     * 
     * @param command
     *            command to execute
     * @param ei
     *            execution info
     * @return output as String
     * @throws ShellException
     */

    public String secureExec(String command, ExecInfo ei) throws ShellException {
        if (traceEnabled) {
            String title = "Entered SSH.secureExec method with command : " + command;
            String debug = "Executing as user: " + ci.getUser() + " on host " + ci.getHost();
            LOGGER.log(Level.FINE, title + ";" + debug);
        }

        // Same Windows branch as exec: a ShellException is printed and the call is made once more.
        OperatingSystem os = ci.getHostOS();
        if (OperatingSystem.WINDOWS.equals(os)) {
            String result = null;
            try {

                result = execWin(command, ei);

            } catch (com.hp.asi.utils.connections.ssh.ShellException e) {
                e.printStackTrace();
                // try it one more time
                result = execWin(command, ei);
            }

            return result;

        }

        char[] buffer = new char[BUFFER_SIZE];
        StringBuilder results = new StringBuilder(8192);
        // Connect

        try {
            // Wraps the command for the secure user. With secureCmd su, user root and command echo
            // "$HOME", the line sent is su - root -c "echo \"\$HOME\"". Because of the escaping,
            // $HOME is expanded by root's shell, not by the login shell.
            String secureCmd = ci.getSecureCmd();
            String suUsername = ci.getSUUser();
            StringBuilder newCommand = new StringBuilder();
            newCommand.append(secureCmd);
            newCommand.append(" - ");
            newCommand.append(suUsername);
            newCommand.append(" -c \"");
            newCommand.append(escapeForDoubleQuotes(command));
            newCommand.append("\"");
            if (traceEnabled) {
                String title = "Running secure command : ";
                String debug = "In SSH.secureExec() method";
                LOGGER.log(Level.FINE, title + newCommand.toString() + ";" + debug);
            }
            // As in exec: a new session with the configured PTY, then stdout is read to its end
            // before the exit is awaited.
            Session session = conn.getSession();
            session.requestPTY(ci.getPtyType().getType());
            InputStream is = session.getStdout();
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            session.execCommand(newCommand.toString());
            readToEnd(br, buffer, results);

            int readBit = 0;
            // Both waits have no limit; they return after the exit status or signal and then after
            // EOF.
            session.waitForCondition(ChannelCondition.EXIT_STATUS
                    | ChannelCondition.EXIT_SIGNAL, 0);
            int outputMask = session.waitForCondition(ChannelCondition.EOF,
                    0);

            readBit = outputMask & ChannelCondition.STDOUT_DATA;

            int len = -1;
            if (readBit > 0) {
                while (br.ready()) {
                    len = br.read(buffer, 0, BUFFER_SIZE);
                    String aString = new String(buffer, 0, len);
                    results.append(aString);
                }
            }

            br.close();
            isr.close();
            is.close();
            session.close();
            // parseResult removes every CR and LF, so multi-line output from the secure command
            // comes back joined into one line with nothing between the lines.
            String result = parseResult(results.toString().trim());

            if (traceEnabled) {
                String title = "Exiting SSH.secureExec command with result : ";
                // The trace shows the unjoined output next to the joined result.
                String debug = "Original StdOut: " + results.toString();
                LOGGER.log(Level.FINE, title + result + ";" + debug);
            }
            return result;
        } catch (IOException e) {
            throw new SSHException(e.getMessage(), e.getCause());
        }
    }

    /**
     * This method executes the command and returned details are in SSHResult
     * 
     * @param command
     *            command to execute
     * @param timeout
     *            command timeout value
     * @return SSHResult
     * @throws ShellException
     * @throws SSHTimedOutException
     */
    @Override
    public SSHResult sessionExec(String command, long timeout) throws ShellException,
            SSHTimedOutException {
        // Secure login takes over the whole call, including its own Windows branch.
        if (ci.isSecureLoginSet()) {
            return secureSessionExec(command, timeout);
        }
        if (traceEnabled) {
            String title = "Entered SSH.sessionExec method with command : " + command
                    + " and timeout value : " + timeout;
            String debug = "Executing as user: " + ci.getUser() + " on host " + ci.getHost();
            LOGGER.log(Level.FINE, title + ";" + debug);
        }

        // A negative timeout becomes 10000 ms, while 0 and positive values pass unchanged: for
        // example, -1 gives 10000, 0 stays 0 and 5000 stays 5000.
        long shellTimeout = DEFAULT_TIMEOUT;
        if (timeout >= 0) {
            shellTimeout = timeout;
        }

        SSHResultImpl result = new SSHResultImpl();

        OperatingSystem os = ci.getHostOS();
        // The Windows call is retried once on ShellException without printing it; a second failure
        // reaches the caller.
        if (OperatingSystem.WINDOWS.equals(os)) {
            try {
                result = execWin(command, shellTimeout);
            } catch (com.hp.asi.utils.connections.ssh.ShellException e) {
                // try it one more time too
                result = execWin(command, shellTimeout);
            }
            return result;
        }
        return executeCommand(command, shellTimeout);
    }

    /**
     * Runs the command with exec on a new session and returns its trimmed stdout, its trimmed
     * stderr and a return code. It first waits up to timeout for any output and fails with
     * SSHTimedOutException if none comes. It then polls for EOF every half second, draining the
     * streams after each poll. The readers and the session are closed in finally on every path.
     */
    private SSHResultImpl executeCommand(String command, long timeout)
            throws SSHTimedOutException, ShellException {
        // Connect
        SSHResultImpl result = new SSHResultImpl();
        char[] buffer = new char[BUFFER_SIZE];
        char[] errBuffer = new char[BUFFER_SIZE];
        StringBuilder stdOut = new StringBuilder(8192);
        StringBuilder stdErr = new StringBuilder(8192);
        // Length of each EOF poll in the loop below, in milliseconds.
        long half_sec = 500;
        if (traceEnabled) {
            String title = "Executing SSH command : " + command;
            LOGGER.log(Level.FINE, title);
        }
        BufferedReader br = null;
        BufferedReader errBR = null;
        Session session = null;
        try {
            session = conn.getSession();
            // A dumb PTY, not the configured PTY type that exec and secureExec request.
            session.requestDumbPTY();

            session.execCommand(command);

            InputStream errStream = session.getStderr();
            InputStreamReader errISR = new InputStreamReader(errStream);
            errBR = new BufferedReader(errISR);

            InputStream is = session.getStdout();
            InputStreamReader isr = new InputStreamReader(is);
            br = new BufferedReader(isr);

            // Waits up to timeout, with 0 meaning no limit, for the first output on either stream.
            // If the mask comes back with TIMEOUT, the call fails with the English text for
            // SSHShell_CommandTimeOutError.
            int exitMask = session.waitForCondition(ChannelCondition.STDOUT_DATA
                    | ChannelCondition.STDERR_DATA, timeout);

            int timeoutBit = exitMask & ChannelCondition.TIMEOUT;
            if (timeoutBit > 0) {
                String msg = I18NHelper.getInternationalString(Locale.ENGLISH,
                        "SSHShell_CommandTimeOutError");
                throw new SSHTimedOutException(msg);

            }
            // These bits come only from the first wait. They gate the draining for the whole loop,
            // so a stream that had no data at that moment is not read later in this method.
            int readBit = exitMask & ChannelCondition.STDOUT_DATA;

            int errorBit = exitMask & ChannelCondition.STDERR_DATA;

            int len = -1;
            boolean completeRead = false;
            // keep reading until the wait for EOF no longer times out
            while (!completeRead) {
                // Each pass waits at most half a second for EOF. When a wait returns without
                // TIMEOUT, the loop still drains once more before it ends, so output that arrived
                // before EOF is collected.
                int waitForCondition = session.waitForCondition(ChannelCondition.EOF, half_sec);
                int eof = waitForCondition & ChannelCondition.TIMEOUT;
                if (eof == 0) {
                    completeRead = true;
                }
                if (readBit > 0) {
                    while (br.ready()) {
                        len = br.read(buffer, 0, BUFFER_SIZE);
                        if (len != -1) {
                            String outputString = new String(buffer, 0, len);
                            stdOut.append(outputString);
                        }
                    }
                }
                if (errorBit > 0) {
                    while (errBR.ready()) {
                        len = errBR.read(errBuffer, 0, BUFFER_SIZE);
                        if (len != -1) {
                            String errString = new String(errBuffer, 0, len);
                            stdErr.append(errString);

                        }
                    }
                }
            }
            // Gives the exit status up to ten more seconds after EOF. If it has still not arrived,
            // getExitStatus returns null below, and the code falls back to 0 when stderr is empty.
            session.waitForCondition(ChannelCondition.EXIT_STATUS, 10000);

            // Set the return code to -1 because we saw error output
            String errorOutput = stdErr.toString().replaceAll("\r", "").trim();
            Integer exitStatus = session.getExitStatus();
            // Any stderr text wins over the exit status. For example, stderr "\r\n" is empty after
            // CR removal and trimming, so exit status 2 is kept as the code, while stderr
            // "warning" gives -1 even with exit status 0.
            if (errorOutput.isEmpty()) {
                if (exitStatus != null) {
                    result.setReturnCode(exitStatus);
                } else {
                    result.setReturnCode(0);
                }
            } else {
                result.setReturnCode(-1);
            }

            // Carriage returns are removed everywhere in stdout, not only at the ends, before
            // trimming.
            result.setStdOut(stdOut.toString().replaceAll("\r", "").trim());
            result.setStdErr(errorOutput);
            if (traceEnabled) {
                String title = "Exiting executeCommand method";
                String description = "Command executed was: " + command
                        + ". Session exit status: " + session.getExitStatus();
                String debug = "StdOut: " + result.getOutputAsString() + "\nStdErr: "
                        + result.getErrorOutputAsString() + "\nReturn Code: "
                        + result.getReturnCode() + "\nOrignal StdOut: " + stdOut.toString()
                        + "\nOrignal StdErr: " + stdErr.toString();

                LOGGER.log(Level.FINE, "Exiting executeCommand method;" + description + ";" + debug);
            }

            return result;

        } catch (IOException e) {
            // Here the IOException itself becomes the cause of the SSHException.
            throw new SSHException(e);
        } finally {
            // Close failures are ignored, so they never replace the result or an exception already
            // on its way out.
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException e1) {
            }
            if (errBR != null) {
                try {
                    errBR.close();
                } catch (IOException e) {
                }
            }
            // The session is closed on every path, including the timeout and IOException paths.
            if (session != null) {
                session.close();
            }
        }
    }

    /**
     * This method executes the command securely and returned details are in
     * SSHResult
     * 
     * @param command
     *            command to execute
     * @param timeout
     *            command timeout value
     * @return SSHResult
     * @throws ShellException
     * @throws SSHTimedOutException
     */
    public SSHResult secureSessionExec(String command, long timeout) throws ShellException,
            SSHTimedOutException {

        if (traceEnabled) {
            String title = "Entered SSH.secureSessionExec method with command : " + command
                    + " and timeout value : " + timeout;
            String debug = "Executing as user: " + ci.getUser() + " on host " + ci.getHost();
            LOGGER.log(Level.FINE, title + ";" + debug);
        }

        // Same timeout rule as sessionExec: negative gives 10000 ms, and 0 means no limit in
        // waitForExit.
        long shellTimeout = DEFAULT_TIMEOUT;
        if (timeout >= 0) {
            shellTimeout = timeout;
        }

        SSHResultImpl result = new SSHResultImpl();

        OperatingSystem os = ci.getHostOS();
        // The Windows call is retried once on ShellException; a second failure reaches the caller.
        if (OperatingSystem.WINDOWS.equals(os)) {
            try {
                result = execWin(command, shellTimeout);
            } catch (com.hp.asi.utils.connections.ssh.ShellException e) {
                // try it one more time
                result = execWin(command, shellTimeout);
            }

            return result;

        }

        // Builds the same secureCmd - user -c "..." line as secureExec, with the command escaped
        // for double quotes.
        String secureCmd = ci.getSecureCmd();
        String suUsername = ci.getSUUser();

        // variables needed to get output from shell
        char[] buffer = new char[BUFFER_SIZE];
        char[] errBuffer = new char[BUFFER_SIZE];
        StringBuilder results = new StringBuilder(8192);
        StringBuilder errors = new StringBuilder(8192);

        StringBuilder newCommand = new StringBuilder();
        newCommand.append(secureCmd);
        newCommand.append(" - ");
        newCommand.append(suUsername);
        newCommand.append(" -c \"");
        newCommand.append(escapeForDoubleQuotes(command));
        newCommand.append("\"");
        if (traceEnabled) {
            String title = "Running secure command: ";
            String description = "In SSH.secureSessionExec() method";
            LOGGER.log(Level.FINE, title + newCommand.toString() + ";" + description);
        }

        // Kept outside the try so that finally can close the session whatever happens.
        BufferedReader br = null;
        BufferedReader errBR = null;
        Session aSession = null;
        try {
            aSession = conn.getSession();
            // No PTY is requested on this session, unlike in secureExec; stdout and stderr stay
            // separate streams.
            InputStream errStream = aSession.getStderr();
            InputStreamReader errISR = new InputStreamReader(errStream);
            errBR = new BufferedReader(errISR);

            InputStream is = aSession.getStdout();
            InputStreamReader isr = new InputStreamReader(is);
            br = new BufferedReader(isr);
            aSession.execCommand(newCommand.toString());

            // waitForExit keeps appending stdout to results and stderr to errors while it waits
            // for the exit or the deadline.
            int exitMask = waitForExit(aSession, shellTimeout, br, buffer, results, errBR, errBuffer, errors);

            int timeoutBit = exitMask & ChannelCondition.TIMEOUT;
            int exitSigBit = exitMask & ChannelCondition.EXIT_SIGNAL;
            int exitStatBit = exitMask & ChannelCondition.EXIT_STATUS;

            // The command counts as timed out only when TIMEOUT is set and neither exit bit is. An
            // exit reported in the same wake as the deadline counts as finished. The message names
            // the caller's command, not the wrapped one.
            if ((timeoutBit > 0) && ((exitSigBit | exitStatBit) == 0)) {
                String message = "Command " + command + " timed out.";
                errBR.close();
                br.close();
                throw new SSHTimedOutException(message);
            } else {
                result.setReturnCode(aSession.getExitStatus());
            }

            int readBit = 0;
            // After the exit, waits with no limit for EOF, then appends whatever each flagged
            // stream still has ready.
            int outputMask = aSession.waitForCondition(ChannelCondition.EOF, 0);
            readBit = outputMask & ChannelCondition.STDOUT_DATA;

            int errorBit = outputMask & ChannelCondition.STDERR_DATA;

            int len = -1;
            if (readBit > 0) {
                while (br.ready()) {
                    len = br.read(buffer, 0, BUFFER_SIZE);
                    String aString = new String(buffer, 0, len);
                    results.append(aString);
                }
            }
            if (errorBit > 0) {
                while (errBR.ready()) {
                    len = errBR.read(errBuffer, 0, BUFFER_SIZE);
                    String aString = new String(errBuffer, 0, len);
                    errors.append(aString);
                }
            }

            // The streams and the session are closed before the result is filled in; finally
            // closes the session again.
            br.close();
            errBR.close();
            isr.close();
            errISR.close();
            is.close();
            errStream.close();
            aSession.close();
            // Only trimmed: unlike secureExec, line breaks are kept here.
            result.setStdOut(results.toString().trim());
            result.setStdErr(errors.toString().trim());
            if (traceEnabled) {
                String title = "Exiting SSH.secureSessionExec method";
                String description = "Command executed was: " + newCommand.toString();
                String debug = "StdOut: " + result.getOutputAsString() + "\nStdErr: "
                        + result.getErrorOutputAsString() + "\nReturn Code: "
                        + result.getReturnCode() + "\nOrignal StdOut: " + results.toString();

                LOGGER.log(Level.FINE, "Exiting SSH.secureSessionExec method;" + description + ";"
                        + debug);
            }

            return result;
        } catch (IOException e) {
            throw new SSHException(e.getMessage(), e.getCause());
        } finally {
            // Runs on every path, including after the timeout exception and after the explicit
            // close above.
            if (aSession != null) {
                aSession.close();
            }
        }
    }

    // method to return data for secure exec
    private String parseResult(String results) {
        // Splits on each single CR or LF and joins the pieces with no separator, so every line
        // break disappears. For example, "a\r\nb" splits into "a", "" and "b" and returns "ab"; an
        // empty input returns an empty string.
        StringBuilder str = new StringBuilder();
        String pieces[] = results.split("\r|\n");
        for (String piece : pieces) {
            str.append(piece);
        }
        return str.toString();

    }

    /**
     * Rebuilds the output with one "\n" after each piece of a split on single CR or LF characters,
     * and stores the result as stdout. A CRLF pair yields a line plus an empty piece, so "a\r\nb"
     * becomes "a\n\nb\n". An empty input still gives a single "\n", because splitting an empty
     * string yields one empty piece.
     */
    private void parseResults(String output, SSHResultImpl result) {

        StringBuilder str = new StringBuilder();
        String pieces[] = output.split("\r|\n");
        for (String piece : pieces) {
            str.append(piece);
            str.append("\n");
        }

        result.setStdOut(str.toString());
    }

    /**
     * Applies the same line rebuilding as parseResults to stderr, except that an empty input is
     * stored as an empty string, not as a lone "\n".
     */
    private void parseErrors(String errors, SSHResultImpl result) {

        StringBuilder str = new StringBuilder();

        if (errors.isEmpty()) {
            result.setStdErr(str.toString());
            return;
        }

        String pieces[] = errors.split("\r|\n");

        for (String piece : pieces) {
            str.append(piece);
            str.append("\n");
        }
        result.setStdErr(str.toString());
    }

    /**
     * This method executes command as shell and return output in SSHResult
     * 
     * @param command
     *            command to execute
     * @param timeout
     *            command timeout value
     * @return SSHResult
     * @throws ShellException
     * @throws SSHTimedOutException
     */
    @Override
    public SSHResult shellExec(String command, long timeout) throws ShellException,
            SSHTimedOutException {
        // Secure login takes over the whole call, including its own Windows branch.
        if (ci.isSecureLoginSet()) {
            return secureShellExec(command, timeout);
        }
        if (traceEnabled) {
            String title = "Entered SSH.shellExec method with command : " + command
                    + " and timeout value : " + timeout;
            String debug = "Executing as user: " + ci.getUser() + " on host " + ci.getHost();
            LOGGER.log(Level.FINE, title + ";" + debug);
        }

        // Same timeout rule as sessionExec; waitForExit treats 0 as no limit.
        long shellTimeout = DEFAULT_TIMEOUT;
        if (timeout >= 0) {
            shellTimeout = timeout;
        }

        SSHResultImpl result = new SSHResultImpl();

        OperatingSystem os = ci.getHostOS();
        // The Windows call is retried once on ShellException.
        if (OperatingSystem.WINDOWS.equals(os)) {
            try {
                result = execWin(command, shellTimeout);
            } catch (com.hp.asi.utils.connections.ssh.ShellException e) {
                // try it one more time
                result = execWin(command, shellTimeout);
            }
            return result;
        }

        // Line ending for the host OS, written after the command so the remote shell runs it. Both
        // the ending and the command are turned into bytes with the platform default charset.
        byte[] eol = ci.getHostOS().getEOL().getBytes();

        StringBuilder newCommand = new StringBuilder();

        char[] buffer = new char[BUFFER_SIZE];
        char[] errBuffer = new char[BUFFER_SIZE];
        StringBuilder results = new StringBuilder(8192);
        StringBuilder errors = new StringBuilder(8192);

        newCommand.append(command);

        if (traceEnabled) {
            String title = "Running command: ";
            String description = "In SSH.shellExec() method";
            LOGGER.log(Level.FINE, title + newCommand.toString() + ";" + description);
        }

        Session aSession = null;
        try {
            aSession = conn.getSession();

            // Starts an interactive shell without requesting a PTY; the command is then typed into
            // its stdin as one line.
            aSession.startShell();
            OutputStream out = aSession.getStdin();

            out.write(newCommand.toString().getBytes());

            out.write(eol);
            out.flush();

            InputStream is = aSession.getStdout();
            InputStream errStream = aSession.getStderr();
            InputStreamReader errISR = new InputStreamReader(errStream);
            BufferedReader errBR = new BufferedReader(errISR);
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);

            // Closing stdin ends the shell's input, so the shell exits after the one command and
            // the exit status that waitForExit looks for can arrive.
            out.close();
            // Output produced while the command runs is gathered into results and errors during
            // this wait.
            int exitMask = waitForExit(aSession, shellTimeout, br, buffer, results, errBR, errBuffer, errors);

            int timeoutBit = exitMask & ChannelCondition.TIMEOUT;
            int exitSigBit = exitMask & ChannelCondition.EXIT_SIGNAL;
            int exitStatBit = exitMask & ChannelCondition.EXIT_STATUS;

            // Timed out only when the deadline passed with neither exit bit set; the readers are
            // closed before the exception, and finally closes the session.
            if ((timeoutBit > 0) && ((exitSigBit | exitStatBit) == 0)) {
                String message = "Command " + command + " timed out.";
                br.close();
                errBR.close();
                throw new SSHTimedOutException(message);
            }

            int readBit = 0;
            // Waits with no limit for EOF, then drains each stream that the EOF mask flags.
            int outputMask = aSession.waitForCondition(ChannelCondition.EOF, 0);
            readBit = outputMask & ChannelCondition.STDOUT_DATA;

            int errorBit = outputMask & ChannelCondition.STDERR_DATA;

            int len = -1;
            if (readBit > 0) {
                while (br.ready()) {
                    len = br.read(buffer, 0, BUFFER_SIZE);
                    String aString = new String(buffer, 0, len);
                    results.append(aString);
                }
            }
            if (errorBit > 0) {
                while (errBR.ready()) {
                    len = errBR.read(errBuffer, 0, BUFFER_SIZE);
                    String aString = new String(errBuffer, 0, len);
                    errors.append(aString);
                }
            }

            // The exit status is read only after EOF and the final drain.
            result.setReturnCode(aSession.getExitStatus());

            br.close();
            errBR.close();
            isr.close();
            errISR.close();
            is.close();
            errStream.close();
            aSession.close();
            // Both texts are trimmed first, then rebuilt by parseResults and parseErrors, so lines
            // end in "\n" and not in CR.
            parseResults(results.toString().trim(), result);
            parseErrors(errors.toString().trim(), result);

            if (traceEnabled) {
                String title = "Exiting SSH.shellExec method";
                String description = "Command executed was: " + newCommand.toString();
                String debug = "StdOut: " + result.getOutputAsString() + "\nStdErr: "
                        + result.getErrorOutputAsString() + "\nReturn Code: "
                        + result.getReturnCode() + "\nOrignal StdOut: " + results.toString();

                LOGGER.log(Level.FINE, "Exiting SSH.shellExec method;" + description + ";" + debug);

            }
            return result;
        } catch (IOException e) {
            throw new SSHException(e.getMessage(), e.getCause());
        } finally {
            // Runs on every path, including after the timeout exception.
            if (aSession != null) {
                aSession.close();
            }
        }
    }

    /**
     * This method executes command as shell securely and return output in
     * SSHResult
     * 
     * @param command
     *            command to execute
     * @param timeout
     *            command timeout value
     * @return SSHResult
     * @throws ShellException
     * @throws SSHTimedOutException
     */

    public SSHResult secureShellExec(String command, long timeout) throws ShellException,
            SSHTimedOutException {

        if (traceEnabled) {
            String title = "Entered SSH.secureShellExec method with command : " + command
                    + " and timeout value : " + timeout;
            String debug = "Executing as user: " + ci.getUser() + " on host " + ci.getHost();
            LOGGER.log(Level.FINE, title + ";" + debug);
        }

        // Same timeout rule as sessionExec: negative gives 10000 ms, and 0 means no limit.
        long shellTimeout = DEFAULT_TIMEOUT;
        if (timeout >= 0) {
            shellTimeout = timeout;
        }

        SSHResultImpl result = new SSHResultImpl();

        OperatingSystem os = ci.getHostOS();
        // The Windows call is retried once on ShellException.
        if (OperatingSystem.WINDOWS.equals(os)) {
            try {
                result = execWin(command, shellTimeout);
            } catch (com.hp.asi.utils.connections.ssh.ShellException e) {
                // try it one more time
                result = execWin(command, shellTimeout);
            }

            return result;

        }

        // The host OS line ending, the secure command and the secure user are read from the same
        // ci as in the other secure paths.
        byte[] eol = ci.getHostOS().getEOL().getBytes();
        String secureCmd = ci.getSecureCmd();
        String suUsername = ci.getSUUser();

        // variables needed to get output from shell
        char[] buffer = new char[BUFFER_SIZE];
        char[] errBuffer = new char[BUFFER_SIZE];
        StringBuilder results = new StringBuilder(8192);
        StringBuilder errors = new StringBuilder(8192);

        // Same wrapping as secureExec; the whole wrapped line is typed into the shell, not passed
        // to exec.
        StringBuilder newCommand = new StringBuilder();
        newCommand.append(secureCmd);
        newCommand.append(" - ");
        newCommand.append(suUsername);
        newCommand.append(" -c \"");
        newCommand.append(escapeForDoubleQuotes(command));
        newCommand.append("\"");
        if (traceEnabled) {
            String title = "Running secure command : ";
            String description = "In SSH.secureShellExec() method";
            LOGGER.log(Level.FINE, title + newCommand.toString() + ";" + description);
        }
        BufferedReader br = null;
        // This local session has the same name as the field, so within this method sess refers
        // only to the local.
        Session sess = null;
        BufferedReader errBR = null;
        try {
            sess = conn.getSession();

            // No PTY is requested before the shell starts, as in shellExec.
            sess.startShell();
            OutputStream out = sess.getStdin();

            out.write(newCommand.toString().getBytes());

            out.write(eol);
            out.flush();

            InputStream is = sess.getStdout();

            InputStream errStream = sess.getStderr();
            InputStreamReader errISR = new InputStreamReader(errStream);
            errBR = new BufferedReader(errISR);
            InputStreamReader isr = new InputStreamReader(is);
            br = new BufferedReader(isr);

            // Closing stdin lets the shell exit after the wrapped command, which is what
            // waitForExit waits for.
            out.close();
            int exitMask = waitForExit(sess, shellTimeout, br, buffer, results, errBR, errBuffer, errors);

            int timeoutBit = exitMask & ChannelCondition.TIMEOUT;
            int exitSigBit = exitMask & ChannelCondition.EXIT_SIGNAL;
            int exitStatBit = exitMask & ChannelCondition.EXIT_STATUS;

            // Unlike the other secure paths, every reader, stream and the session are closed here
            // before the timeout exception; finally then closes the session again.
            if ((timeoutBit > 0) && ((exitSigBit | exitStatBit) == 0)) {
                br.close();
                errBR.close();
                isr.close();
                errISR.close();
                is.close();
                errStream.close();
                sess.close();
                String message = "Command " + command + " timed out.";
                throw new SSHTimedOutException(message);
            }

            int readBit = 0;
            // After the exit, waits with no limit for EOF and drains whatever each flagged stream
            // still holds.
            int outputMask = sess.waitForCondition(ChannelCondition.EOF, 0);
            readBit = outputMask & ChannelCondition.STDOUT_DATA;

            int errorBit = outputMask & ChannelCondition.STDERR_DATA;

            int len = -1;
            if (readBit > 0) {
                while (br.ready()) {
                    len = br.read(buffer, 0, BUFFER_SIZE);
                    String aString = new String(buffer, 0, len);
                    results.append(aString);
                }
            }
            if (errorBit > 0) {
                while (errBR.ready()) {
                    len = errBR.read(errBuffer, 0, BUFFER_SIZE);
                    String aString = new String(errBuffer, 0, len);
                    errors.append(aString);
                }
            }

            // The return code is the exit status of the shell that ran the wrapped line.
            result.setReturnCode(sess.getExitStatus());

            br.close();
            errBR.close();
            isr.close();
            errISR.close();
            is.close();
            errStream.close();
            sess.close();
            // Same trimming and line rebuilding as shellExec.
            parseResults(results.toString().trim(), result);
            parseErrors(errors.toString().trim(), result);

            if (traceEnabled) {
                String title = "Exiting SSH.secureShellExec method";
                String description = "Command executed was: " + newCommand.toString();
                String debug = "StdOut: " + result.getOutputAsString() + "\nStdErr: "
                        + result.getErrorOutputAsString() + "\nReturn Code: "
                        + result.getReturnCode() + "\nOriginal StdOut: " + results.toString();
                LOGGER.log(Level.FINE, "Exiting SSH.secureShellExec method;" + description + ";"
                        + debug);
            }

            return result;
        } catch (IOException e) {
            throw new SSHException(e.getMessage(), e.getCause());
        } finally {
            if (sess != null) {
                sess.close();
            }
        }
    }

    /**
     * This method handles the execute for windows OS
     * 
     * @param command
     *            command to execute
     * @param timeout
     *            command timeout value
     * @return SSHResult
     * @throws ShellException
     * @throws SSHTimedOutException
     */

    private SSHResultImpl execWin(String command, long timeout) throws ShellException,
            SSHTimedOutException {

        if (traceEnabled) {
            String title = "Entered SSH.execWin method with command : " + command
                    + " and timeout value : " + timeout;
            String debug = "Executing as user: " + ci.getUser() + " on host " + ci.getHost();
            LOGGER.log(Level.FINE, title + ";" + debug);
        }

        // Opens a separate SSHConnection from the same connection info for this one command
        // instead of using conn. It is disposed on success, on timeout and on IOException, so each
        // retry by a caller opens yet another connection.
        SSHConnection con = SSHConnection.create(ci);
        SSHResultImpl result = new SSHResultImpl();
        // Line ending for the host OS, written after the command so the shell runs it.
        byte[] eol = ci.getHostOS().getEOL().getBytes();

        char[] buffer = new char[BUFFER_SIZE];
        char[] errBuffer = new char[BUFFER_SIZE];
        StringBuilder results = new StringBuilder(8192);
        StringBuilder errors = new StringBuilder(8192);
        BufferedReader br = null;
        BufferedReader errBR = null;
        Session sess = null;

        try {

            sess = con.getSession();

            // The private startShell below starts the shell and discards whatever it prints first,
            // so that text does not end up in the result.
            startShell(sess);
            OutputStream out = sess.getStdin();

            out.write(command.getBytes());

            out.write(eol);
            out.flush();

            InputStream is = sess.getStdout();

            InputStream errStream = sess.getStderr();
            InputStreamReader errISR = new InputStreamReader(errStream);
            errBR = new BufferedReader(errISR);
            InputStreamReader isr = new InputStreamReader(is);
            br = new BufferedReader(isr);

            // Closing stdin ends the shell's input, so it can exit after the command.
            out.close();
            // Waits up to timeout, with 0 meaning no limit, for the exit status or signal. Unlike
            // waitForExit, nothing is read during this wait.
            int exitMask = sess.waitForCondition(ChannelCondition.EXIT_STATUS
                    | ChannelCondition.EXIT_SIGNAL, timeout);

            int timeoutBit = exitMask & ChannelCondition.TIMEOUT;
            int exitSigBit = exitMask & ChannelCondition.EXIT_SIGNAL;
            int exitStatBit = exitMask & ChannelCondition.EXIT_STATUS;

            // Timed out only when TIMEOUT is set without an exit bit. The readers, the session and
            // the new connection are released before the exception.
            if ((timeoutBit > 0) && ((exitSigBit | exitStatBit) == 0)) {
                String message = "Command " + command + " timed out.";
                errBR.close();
                br.close();
                sess.close();
                con.dispose();
                throw new SSHTimedOutException(message);
            }

            int readBit = 0;
            // Waits with no limit for EOF; the data bits of this mask decide which streams are
            // read.
            int outputMask = sess.waitForCondition(ChannelCondition.EOF, 0);
            readBit = outputMask & ChannelCondition.STDOUT_DATA;

            int errorBit = outputMask & ChannelCondition.STDERR_DATA;

            int len = -1;
            // The return code reflects which streams were flagged at EOF, not the exit status. It
            // is 0 when stdout had data, then -1 when stderr had data, so stderr wins when both
            // did. With neither flagged, the code stays as SSHResultImpl sets it.
            if (readBit > 0) {
                while (br.ready()) {
                    len = br.read(buffer, 0, BUFFER_SIZE);
                    String aString = new String(buffer, 0, len);
                    results.append(aString);
                }
                result.setReturnCode(0);
            }
            if (errorBit > 0) {
                while (errBR.ready()) {
                    len = errBR.read(errBuffer, 0, BUFFER_SIZE);
                    String aString = new String(errBuffer, 0, len);
                    errors.append(aString);
                }
                result.setReturnCode(-1);
            }

            // Everything opened for this command, including its own connection, is released before
            // the result is filled in.
            br.close();
            errBR.close();
            isr.close();
            errISR.close();
            is.close();
            errStream.close();

            sess.close();
            con.dispose();
            // Both outputs are only trimmed; line breaks are kept.
            result.setStdOut(results.toString().trim());
            result.setStdErr(errors.toString().trim());

            if (traceEnabled) {
                String title = "Exiting SSH.execWin method with timeout";
                String description = "Command executed was: " + command.toString();
                String debug = "StdOut: " + result.getOutputAsString() + "\nStdErr: "
                        + result.getErrorOutputAsString() + "\nReturn Code: "
                        + result.getReturnCode() + "\nOriginal StdOut: " + results.toString();

                LOGGER.log(Level.FINE, "Exiting SSH.execWin method with timeout;" + description + ";"
                        + debug);
            }
            return result;
        } catch (IOException e) {
            if (sess != null) {
                sess.close();
            }
            con.dispose();
            throw new SSHException(e.getMessage(), e.getCause());
        }
    }

    /**
     * This method handles the execute for windows OS
     * 
     * @param command
     *            command to execute
     * @param ei
     *            execution info
     * @return output as String
     * @throws ShellException
     */

    private String execWin(String command, ExecInfo ei) throws ShellException {

        if (traceEnabled) {
            String title = "Entered SSH.execWin method with command : " + command;
            String debug = "Executing as user: " + ci.getUser() + " on host " + ci.getHost();
            LOGGER.log(Level.FINE, title + ";" + debug);
        }
        // As in the other execWin, a new connection for this one command, disposed on success and
        // on IOException.
        SSHConnection con = SSHConnection.create(ci);

        byte[] eol = ci.getHostOS().getEOL().getBytes();

        char[] buffer = new char[BUFFER_SIZE];
        StringBuilder results = new StringBuilder(8192);
        Session sess = null;
        BufferedReader br = null;
        try {
            sess = con.getSession();

            // Discards the shell's initial output before the command is typed.
            startShell(sess);
            OutputStream out = sess.getStdin();

            out.write(command.getBytes());

            out.write(eol);
            out.flush();

            InputStream is = sess.getStdout();

            InputStream errIS = sess.getStderr();
            InputStreamReader isr = new InputStreamReader(is);
            InputStreamReader errISR = new InputStreamReader(errIS);
            br = new BufferedReader(isr);
            BufferedReader errBR = new BufferedReader(errISR);

            out.close();
            // Both this wait and the EOF wait below have no limit, so this overload has no timeout
            // at all.
            sess.waitForCondition(ChannelCondition.EXIT_STATUS | ChannelCondition.EXIT_SIGNAL, 0);

            int readBit = 0;
            int outputMask = sess.waitForCondition(ChannelCondition.EOF, 0);
            readBit = outputMask & ChannelCondition.STDOUT_DATA;

            int errorBit = outputMask & ChannelCondition.STDERR_DATA;

            int len = -1;
            // error output takes precedence over standard output
            if (errorBit > 0) {
                // Only one stream is returned. When stderr has data, stdout is not read; for
                // example, a command printing "ok" to stdout and "denied" to stderr returns
                // "denied".
                while (errBR.ready()) {
                    len = errBR.read(buffer, 0, BUFFER_SIZE);
                    String aString = new String(buffer, 0, len);
                    results.append(aString);
                }
            } else if (readBit > 0) {
                while (br.ready()) {
                    len = br.read(buffer, 0, BUFFER_SIZE);
                    String aString = new String(buffer, 0, len);
                    results.append(aString);
                }
            }

            // The stdout chain, the session and the connection are closed before the trace and the
            // return.
            br.close();
            isr.close();
            is.close();

            sess.close();
            con.dispose();
            if (traceEnabled) {
                String title = "Exiting SSH.execWin method";
                String description = "Command executed was: " + command.toString();
                String debug = "StdOut: " + results.toString();

                LOGGER.log(Level.FINE, "Exiting SSH.execWin method;" + description + ";" + debug);
            }
            // Only leading and trailing whitespace is trimmed from whichever stream was read.
            return results.toString().trim();
        } catch (IOException e) {
            if (sess != null) {
                sess.close();
            }
            con.dispose();
            throw new SSHException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Waits for the command of a session to end, reading its output meanwhile so that the remote side never blocks
     * on a full channel.
     *
     * @return the conditions met, with TIMEOUT when the timeout passed first
     */
    static int waitForExit(Session sess, long timeout, BufferedReader br, char[] buffer, StringBuilder results,
            BufferedReader errBR, char[] errBuffer, StringBuilder errors) throws IOException {
        // The absolute deadline is fixed once, so each wait below gets only the time left. A
        // timeout of 0 makes this deadline irrelevant.
        final long deadline = System.currentTimeMillis() + timeout;
        int exitMask = 0;
        // Loops until the last mask shows an exit status, an exit signal, a timeout or a closed
        // channel. Data-only wakes keep the loop going.
        while ((exitMask & (ChannelCondition.EXIT_STATUS | ChannelCondition.EXIT_SIGNAL
                | ChannelCondition.TIMEOUT | ChannelCondition.CLOSED)) == 0) {
            long remaining = deadline - System.currentTimeMillis();
            // With a positive timeout, the deadline is checked before each wait, so time spent
            // draining counts against it. With 0 the check is skipped and every wait has no limit.
            if (timeout > 0 && remaining <= 0) {
                exitMask |= ChannelCondition.TIMEOUT;
                break;
            }
            // Wakes on exit or on new data on either stream, and both readers are drained after
            // every wake. For example, with timeout 10000 and output at 3 s, the first wait
            // returns STDOUT_DATA; the output is drained, and the next wait gets about 7000 ms.
            exitMask = sess.waitForCondition(ChannelCondition.EXIT_STATUS | ChannelCondition.EXIT_SIGNAL
                    | ChannelCondition.STDOUT_DATA | ChannelCondition.STDERR_DATA,
                    timeout > 0 ? remaining : 0);
            drainReady(br, buffer, results);
            drainReady(errBR, errBuffer, errors);
        }
        // The mask from the last wait, or that mask with TIMEOUT added when the deadline check
        // ended the loop.
        return exitMask;
    }

    /**
     * Escapes the characters that keep a meaning inside double quotes, so that a command put between the double quotes
     * of the secure command's -c argument reaches the secure user's shell as it is written.
     */
    static String escapeForDoubleQuotes(String command) {
        // The class matches a double quote, a backslash, $ and a backtick, and the replacement
        // puts one backslash before the matched char ($0). For example, a"b$c becomes a\"b\$c,
        // while single quotes and all other characters pass unchanged.
        return command.replaceAll("[\"\\\\$`]", "\\\\$0");
    }

    /**
     * Reads the reader to its end into the builder, so that the remote side never blocks on a full channel.
     */
    static void readToEnd(BufferedReader reader, char[] buf, StringBuilder sb) throws IOException {
        int n;
        // Blocks until the end of the stream (-1). Each pass appends only the n chars just read,
        // so older buffer content is never appended.
        while ((n = reader.read(buf, 0, BUFFER_SIZE)) != -1) {
            sb.append(buf, 0, n);
        }
    }

    /**
     * Reads whatever is currently available from the reader into the builder.
     */
    private static void drainReady(BufferedReader reader, char[] buf, StringBuilder sb)
            throws IOException {
        // ready() does not block, so this returns as soon as nothing is buffered, even if the
        // remote side sends more later. The n < 0 check stops at the end of the stream.
        while (reader.ready()) {
            int n = reader.read(buf, 0, BUFFER_SIZE);
            if (n < 0) {
                break;
            }
            sb.append(buf, 0, n);
        }
    }

    /**
     * This method checks whether the connection is active; it always reports
     * active
     * 
     * @return always true
     */
    @Override
    public boolean isActive() {
        return true;
    }

    /**
     * This method provides exit value . Here also not implemented
     * 
     * @return always 0
     */
    @Override
    public int exit() {
        return 0;
    }

    /**
     * Does nothing
     */
    @Override
    public void dispose() {
    }

    /**
     * This method returns SSHConnection
     * 
     * @return SSHConnection
     */
    @Override
    public SSHConnection getConnection() {
        return conn;
    }

    /**
     * Starts the shell and discards its initial output
     * 
     * @param session
     *            session to start the shell on
     * @throws IOException
     */

    private void startShell(Session session) throws IOException {

        // Blocks with no limit until stdout has data, so a shell that prints nothing at start
        // keeps this call waiting.
        session.startShell();
        InputStream is = session.getStdout();

        InputStream errStream = session.getStderr();
        InputStreamReader errISR = new InputStreamReader(errStream);
        BufferedReader errBR = new BufferedReader(errISR);
        InputStreamReader isr = new InputStreamReader(is);
        BufferedReader br = new BufferedReader(isr);
        int mask = session.waitForCondition(ChannelCondition.STDOUT_DATA, 0);
        try {
            // The one-second pause lets more of the initial output arrive before it is thrown
            // away; an interrupt only cuts the pause short.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
        }

        int readBit = mask & ChannelCondition.STDOUT_DATA;

        // The mask comes from a wait on STDOUT_DATA, but it reports every condition current at
        // that moment, so STDERR_DATA is set if stderr already had data.
        int errorBit = mask & ChannelCondition.STDERR_DATA;
        char[] buffer = new char[BUFFER_SIZE];
        char[] errBuffer = new char[BUFFER_SIZE];

        // Reads are made only to discard data; nothing read here reaches any result.
        if (readBit > 0) {
            while (br.ready()) {
                br.read(buffer, 0, BUFFER_SIZE);
            }
        }
        if (errorBit > 0) {
            while (errBR.ready()) {
                errBR.read(errBuffer, 0, BUFFER_SIZE);
            }
        }

        // Closes the readers and streams opened in this method once the initial output has been
        // dropped.
        br.close();
        errBR.close();
        isr.close();
        errISR.close();
        is.close();
        errStream.close();
    }

}
