/*
 * Runs commands on a remote host over sessions taken from the shared SSHConnection. It returns
 * either plain output (exec) or an SSHResult with stdout, stderr and a return code (sessionExec,
 * shellExec). On non-Windows hosts the command is wrapped in echo lines that carry a random
 * begin/end marker, and the captured text is cut back to what lies between them. When secure login
 * is set, secure variants also route the line through the configured secure command as the su
 * user. Windows hosts go to execWin, which opens its own connection and is retried once. Each call
 * uses a fresh Session and closes it before returning.
 */
package com.hp.asi.utils.connections.ssh;

import com.hp.asi.internal.factory.ServiceFactory;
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
 * A shell abstraction to implement command execution along with various utility functions.
 * <p>
 * The basic shell implementation uses a com.trilead.ssh2.Session implementation.
 */
public class SSHShell implements Shell {
    /**
     * Every trace message is logged at Level.FINE, so it appears only when traceEnabled is true
     * and this logger also lets FINE through.
     */
    private static final Logger LOGGER = Logger.getLogger(SSHShell.class.getName());

    /**
     * Prefix of the per-call begin/end markers used by exec, shellExec and all secure variants;
     * sessionExec builds its markers from its own literal prefix instead, and parsing only needs
     * the echoed markers to match the ones passed to the parser.
     */
    private static final String MARKER = "HP_SSH_MARKER_";
    /** The buffer size. */
    protected static final int BUFFER_SIZE = 1024;
    /** Default timeout for commands to return. */
    protected static final long DEFAULT_TIMEOUT = 10000;

    /**
     * In shellExec for HP_LEFTHAND hosts this string serves as both begin and end, so parseResults
     * starts after the first line containing it and stops at the first later line exactly equal to
     * it; a line exactly equal to it that comes first ends parsing with empty output.
     */
    private static final String LH_RESPONSE_MARKER = "CLIQ";

    /**
     * Key looked up in the application info by the static block below, with "FALSE" as the
     * fallback when it is absent.
     */
    protected static final String SSH_TRACE_PROPERTY = "Remote.SSH.Trace";

    /**
     * Not final, so it can be changed after class load; every exec method reads it both on entry
     * and on exit to decide whether to log.
     */
    protected static boolean traceEnabled;

    /** Static block to check if appInfo has trace build property defined or not. */
    static {
        // By default, trace build is disabled.
        traceEnabled = false;
        // Runs once, when the class is initialised, so later changes to the property do not reach
        // this flag.
        String trace = ServiceFactory.getInstance().getAppInfo().getProperty(SSH_TRACE_PROPERTY, "FALSE");
        // Only a case-insensitive "TRUE" turns tracing on; "true" and "True" work, while "yes",
        // "1" or any other value leaves it off.
        if ("TRUE".equalsIgnoreCase(trace)) {
            traceEnabled = true;
        }
    }

    /** The ssh session. */
    protected Session sess = null;

    /** The ssh connection. */
    protected SSHConnection conn = null;

    /** The ssh shell information. */
    protected ConnectionInfoImpl ci = null;

    /**
     * Instantiates a new SSH shell.
     *
     * @param connection the connection
     */
    SSHShell(final SSHConnection connection) {
        // The connection is kept for the lifetime of this shell; every non-Windows exec path asks
        // it for a new Session per command.
        this.conn = connection;
        // Host OS, PTY type, user, host, secure command and su user are all read from this object
        // by the methods below.
        this.ci = connection.getShellInfo();
    }

    /**
     * Start a shell session with the provided PTY type.
     *
     * @throws ShellException the SSHException
     */
    void start()
            throws ShellException {
        // start() is the only method that assigns the sess field; the exec methods declare their
        // own local sessions and leave this one untouched.
        try {
            sess = this.conn.getSession();
            // The PTY has to be requested before startShell, because a Trilead Session accepts a
            // PTY request only before a shell or command has been started on it.
            sess.requestPTY(ci.getPtyType().getType());
            sess.startShell();
        } catch (final IOException e) {
            // The wrapper receives the IOException's message and its cause, rather than the
            // IOException itself.
            throw new SSHException(e.getMessage(), e.getCause());
        }
    }

    /**
     * This method is designed to run the command in a separate channel, and does not use "echo" to delimit the
     * beginning and end of output.
     * <p>
     * The method can throw a {@link SSHException} incase a failure is seen, and the command is run in the ssh shell
     * asis, and returns the command stdOutput.
     *
     * @param command the command to run
     * @param ei the exec information
     * @return the command stdOutput
     * @throws ShellException the SSHException
     * @see Shell#exec(String, ExecInfo)
     */
    @Override
    public String exec(final String command, final ExecInfo ei)
            throws ShellException {
        // With secure login set, the whole call goes to secureExec, which repeats the Windows
        // check and otherwise adds markers and the secure command.
        if (ci.isSecureLoginSet()) {
            return this.secureExec(command, ei);
        }
        if (traceEnabled) {
            final String title = "Entered SSH.exec method with command : " + command;
            // Add userName and host here.
            final String debug = "Executing as user: " + this.conn.getShellInfo().getUser() + " on host "
                    + this.ci.getHost();
            LOGGER.log(Level.FINE, title + ";" + debug);
        }

        // A single buffer reused for every chunk; each read copies only the len characters it
        // filled into results.
        final char[] buffer = new char[SSHShell.BUFFER_SIZE];
        final StringBuilder results = new StringBuilder(8192);
        final OperatingSystem os = this.ci.getHostOS();

        // Windows hosts skip the PTY and exec-channel path below entirely and never reach the
        // shared connection.
        if (OperatingSystem.WINDOWS.equals(os)) {
            String result = null;
            try {
                // execWin creates a new connection on every call, so the retry in the catch block
                // runs on a fresh one; if the retry also fails, its ShellException propagates to
                // the caller.
                result = this.execWin(command, ei);
            } catch (final ShellException e) {
                // The first failure is printed to standard error and then dropped in favour of the
                // retry.
                e.printStackTrace();
                // One retry on a fresh connection.
                result = this.execWin(command, ei);
            }
            return result;
        }

        try {
            // This local session shadows the sess field; it is closed before the method returns,
            // while conn stays open for later calls.
            final Session sess = conn.getSession();
            // As in start(), the PTY is requested before execCommand, because Trilead refuses a
            // PTY request once a command has started.
            sess.requestPTY(ci.getPtyType().getType());
            // The stdout stream and its readers are set up before execCommand, so reading can
            // begin as soon as the command runs.
            InputStream is = sess.getStdout();
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            // The command runs as given, without markers, so the result is everything the channel
            // wrote to stdout.
            sess.execCommand(command);
            // readToEnd fills results from br using the shared buffer; the condition waits below
            // run only after it returns.
            ControlSignalSSHShell.readToEnd(br, buffer, results);
            // A timeout of 0 means no limit, so this waits for an exit status or exit signal for
            // as long as the remote command runs.
            sess.waitForCondition(ChannelCondition.EXIT_STATUS | ChannelCondition.EXIT_SIGNAL, 0);
            // Waiting for EOF makes sure the remote side has finished sending; the returned mask
            // also shows whether stdout data is still buffered.
            int outputMask = sess.waitForCondition(ChannelCondition.EOF, 0);
            int readBit = (outputMask & ChannelCondition.STDOUT_DATA);
            int len = -1;
            // This drains whatever is left after readToEnd. ready() guards each read, so the loop
            // stops when nothing is pending instead of blocking, and each read returns at least
            // one character.
            if (readBit > 0) {
                while (br.ready()) {
                    len = br.read(buffer, 0, SSHShell.BUFFER_SIZE);
                    String aString = new String(buffer, 0, len);
                    results.append(aString);
                }
            }
            // Readers, stream and session are closed in turn; only the session is released, and
            // the connection it came from stays open.
            br.close();
            isr.close();
            is.close();
            sess.close();
            // Trimming removes leading and trailing whitespace, including the trailing line break;
            // for example, "abc\r\n" becomes "abc".
            String result = results.toString().trim();
            if (traceEnabled) {
                String title = "Exiting SSH.exec method with result: " + result;
                String description = "Command executed was: " + command;
                LOGGER.log(Level.FINE, title + ";" + description);
            }
            return result;
        } catch (final IOException e) {
            // An IOException from any step, including getSession and execCommand, is converted to
            // SSHException.
            throw new SSHException(e.getMessage(), e.getCause());
        }
    }

    /**
     * This method is used to parse out the results from "echo" commands used with secure login.
     * <p>
     * It is assumed that if secureExec is called, then the secure shell is the shell that "exec" was called against.
     *
     * @param command the command to run
     * @param ei the exec information
     * @return the command stdOutput
     * @throws ShellException the SSHException
     * @see Shell#exec(String, ExecInfo)
     */
    public String secureExec(final String command, final ExecInfo ei)
            throws ShellException {
        if (traceEnabled) {
            final String title = "Entered SSH.secureExec method with command : " + command;
            // Add userName and host here.
            final String debug = "Executing as user: " + this.ci.getUser() + " on host " + this.ci.getHost();
            LOGGER.log(Level.FINE, title + ";" + debug);
        }

        final char[] buffer = new char[SSHShell.BUFFER_SIZE];
        final StringBuilder results = new StringBuilder(8192);
        final OperatingSystem os = this.ci.getHostOS();

        // The Windows branch is the same as in exec, so on Windows hosts neither the secure
        // command nor the markers are applied.
        if (OperatingSystem.WINDOWS.equals(os)) {
            String result = null;
            try {
                result = this.execWin(command, ei);
            } catch (final ShellException e) {
                e.printStackTrace();
                // One retry on a fresh connection.
                result = this.execWin(command, ei);
            }
            return result;
        }

        // *******************************************************************//
        // This section interacts with the HP--UX/Linux/Solaris/etc.
        // *******************************************************************//
        try {
            // Builds the random suffix. Double.toString(0.4821) is "0.4821", and substring(2)
            // drops the "0.", giving "4821", so begin becomes MARKER + "4821_BEGIN". Very small
            // seeds print in exponent form: "1.0E-4" yields "0E-4".
            final double seed = Math.random();
            final String random = Double.toString(seed).substring(2);
            final String begin = MARKER + random + "_BEGIN";
            final String end = MARKER + random + "_END";
            final String secureCmd = this.ci.getSecureCmd();
            final String suUsername = this.ci.getSUUser();
            // Produces the line <secureCmd> - <suUser> -c "echo <begin>;<escaped command>;echo
            // <end>", so the su user's shell prints the markers immediately around the command's
            // output.
            final StringBuilder newCommand = new StringBuilder();
            newCommand.append(secureCmd);
            newCommand.append(" - ");
            newCommand.append(suUsername);
            newCommand.append(" -c \"echo ");
            newCommand.append(begin);
            newCommand.append(";");
            // Only the caller's command is escaped, because it lands inside the -c "..." argument;
            // secureCmd and suUsername are appended as they are.
            newCommand.append(ControlSignalSSHShell.escapeForDoubleQuotes(command));
            newCommand.append(";");
            newCommand.append("echo ");
            newCommand.append(end);
            newCommand.append("\"");
            if (traceEnabled) {
                String title = "Running secure command : " + newCommand.toString();
                String description = "In SSH.secureExec() method";
                LOGGER.log(Level.FINE, title + ";" + description);
            }
            final Session sess = conn.getSession();
            // A PTY is requested here just as in exec, before the wrapped line is executed.
            sess.requestPTY(ci.getPtyType().getType());
            InputStream is = sess.getStdout();
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            // The whole wrapped line runs as a single command on an exec channel.
            sess.execCommand(newCommand.toString());
            // Reading, waiting and draining follow the same order as in exec, so results holds the
            // raw stdout, markers included.
            ControlSignalSSHShell.readToEnd(br, buffer, results);
            sess.waitForCondition(ChannelCondition.EXIT_STATUS | ChannelCondition.EXIT_SIGNAL, 0);
            int outputMask = sess.waitForCondition(ChannelCondition.EOF, 0);
            int readBit = (outputMask & ChannelCondition.STDOUT_DATA);
            int len = -1;
            if (readBit > 0) {
                while (br.ready()) {
                    len = br.read(buffer, 0, SSHShell.BUFFER_SIZE);
                    String aString = new String(buffer, 0, len);
                    results.append(aString);
                }
            }
            br.close();
            isr.close();
            is.close();
            sess.close();
            // The raw stdout is trimmed first and then cut down to the text between the markers.
            final String stdOutput = results.toString().trim();
            // parseResult keeps only the lines between the markers, each followed by "\n". Unlike
            // exec, it does not trim after parsing, so non-empty output ends with a newline.
            final String result = parseResult(stdOutput, begin, end);
            if (traceEnabled) {
                final String title = "Exiting SSH.secureExec command with result : " + result;
                // The trace also records the raw stdout, markers included, so it can be compared
                // with the parsed result.
                final String debug = "Original StdOut: " + results.toString();
                LOGGER.log(Level.FINE, title + ";" + debug);
            }
            return result;
        } catch (final IOException e) {
            throw new SSHException(e.getMessage(), e.getCause());
        }
    }

    /**
     * This method is designed to run the command in a separate channel, using "echo" to delimit the beginning and
     * end of stdout and stderr.
     * <p>
     * The method can throw a {@link SSHException} incase a failure is seen.
     *
     * @param command the command to run
     * @param timeout the timeout to wait for the command to finish. Less than 0 means the default timeout.
     * @return the command result
     * @exception ShellException the SSHException
     * @exception SSHTimedOutException SSH timed out exception
     */
    @Override
    public SSHResult sessionExec(final String command, final long timeout)
            throws ShellException, SSHTimedOutException {
        if (ci.isSecureLoginSet()) {
            // With secure login set, the call goes to secureSessionExec, which adds the secure
            // command and escaping.
            return secureSessionExec(command, timeout);
        }
        if (traceEnabled) {
            final String title = "Entered SSH.sessionExec method with command : " + command
                    + " and timeout value : " + timeout;
            // Add userName and host here.
            final String debug = "Executing as user: " + this.ci.getUser() + " on host " + this.ci.getHost();

            LOGGER.log(Level.FINE, title + ";" + debug);
        }

        // A negative timeout falls back to DEFAULT_TIMEOUT, and 0 or more is used as given; for
        // example, -1 becomes 10000 and 2500 stays 2500.
        long shellTimeout = SSHShell.DEFAULT_TIMEOUT;
        if (timeout >= 0) {
            shellTimeout = timeout;
        }

        // On Windows this object is replaced by the one execWin returns.
        SSHResultImpl result = new SSHResultImpl();
        final OperatingSystem os = this.ci.getHostOS();

        if (OperatingSystem.WINDOWS.equals(os)) {
            try {
                // As in exec, the retry runs on the new connection that execWin creates; a second
                // failure is not caught.
                result = this.execWin(command, shellTimeout);
            } catch (final ShellException e) {
                // One retry on a fresh connection.
                result = this.execWin(command, shellTimeout);
            }
            return result;
        }

        // *******************************************************************//
        // This section interacts with the HP--UX/Linux/Solaris/etc.
        // *******************************************************************//
        final double seed = Math.random();
        // Random suffix derived as in secureExec, for example 0.4821 → "4821".
        final String random = Double.toString(seed).substring(2);
        final String begin = "HP_SYSTEMCOPY_" + random + "_BEGIN";
        final String end = "HP_SYSTEMCOPY_" + random + "_END";
        final char[] buffer = new char[SSHShell.BUFFER_SIZE];
        final char[] errBuffer = new char[SSHShell.BUFFER_SIZE];
        final StringBuilder results = new StringBuilder(8192);
        final StringBuilder errors = new StringBuilder(8192);
        final StringBuilder newCommand = new StringBuilder();
        // Builds echo <begin>;echo <begin> >&2;<command>;echo <end>. The begin marker goes to both
        // stdout and stderr so each stream has a start point. The end marker goes only to stdout,
        // because parseErrors keeps everything after the stderr marker. The command is not escaped
        // here because no quotes wrap it.
        newCommand.append("echo ");
        newCommand.append(begin);
        newCommand.append(";");
        newCommand.append("echo ");
        newCommand.append(begin);
        newCommand.append(" >&2;");
        newCommand.append(command);
        newCommand.append(";");
        newCommand.append("echo ");
        newCommand.append(end);
        if (traceEnabled) {
            String title = "Running session command : " + newCommand.toString();
            String description = "In SSH.sessionExec() method";
            LOGGER.log(Level.FINE, title + ";" + description);
        }
        try {
            // No PTY is requested on this path, and stderr gets its own reader; both readers are
            // created before execCommand.
            final Session sess = this.conn.getSession();
            InputStream errStream = sess.getStderr();
            InputStreamReader errISR = new InputStreamReader(errStream);
            BufferedReader errBR = new BufferedReader(errISR);
            InputStream is = sess.getStdout();
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            sess.execCommand(newCommand.toString());
            // waitForExit receives the session, the resolved timeout and both reader, buffer and
            // builder sets, and returns a condition mask that is tested below.
            int exitMask = ControlSignalSSHShell.waitForExit(sess, shellTimeout, br, buffer, results,
                    errBR, errBuffer, errors);
            int timeoutBit = exitMask & ChannelCondition.TIMEOUT;
            int exitSigBit = exitMask & ChannelCondition.EXIT_SIGNAL;
            int exitStatBit = exitMask & ChannelCondition.EXIT_STATUS;
            // A timeout counts only when neither an exit status nor an exit signal has arrived; if
            // TIMEOUT and EXIT_STATUS are both set, the method carries on normally. The message
            // text comes from I18NHelper in English.
            if (timeoutBit > 0 && (exitSigBit | exitStatBit) == 0) {
                String msg = I18NHelper.getInternationalString(Locale.ENGLISH, "SSHShell_CommandTimeOutError");
                throw new SSHTimedOutException(msg);
            }
            
            // The exit status is stored before the streams are parsed, because parseErrors reads
            // it and may overwrite it.
            result.setReturnCode(sess.getExitStatus());
            // Waits without limit for EOF; the mask reports whether stdout and stderr still hold
            // buffered data.
            int outputMask = sess.waitForCondition(ChannelCondition.EOF, 0);
            int readBit = (outputMask & ChannelCondition.STDOUT_DATA);
            int errorBit = (outputMask & ChannelCondition.STDERR_DATA);
            int len = -1;
            if (readBit > 0) {
                while (br.ready()) {
                    len = br.read(buffer, 0, SSHShell.BUFFER_SIZE);
                    String aString = new String(buffer, 0, len);
                    results.append(aString);
                }
            }
            // stderr is drained like stdout, but into errors through its own buffer.
            if (errorBit > 0) {
                while (errBR.ready()) {
                    len = errBR.read(errBuffer, 0, SSHShell.BUFFER_SIZE);
                    String aString = new String(errBuffer, 0, len);
                    errors.append(aString);
                }
            }
            br.close();
            errBR.close();
            isr.close();
            errISR.close();
            is.close();
            errStream.close();
            sess.close();

            // Order matters here: parseResults must set stdout first, because parseErrors checks
            // that output for "ERROR" before adjusting the return code.
            parseResults(results.toString().trim(), begin, end, result);
            parseErrors(errors.toString().trim(), result, begin);
            if (traceEnabled) {
                String title = "Exiting SSH.sessionExec method";
                String description = "Command executed was: " + newCommand.toString();
                final String debug = "StdOut: " + result.getOutputAsString()
                        + "\nStdErr: " + result.getErrorOutputAsString()
                        + "\nReturn Code: " + result.getReturnCode()
                        + "\nOrignal StdOut: " + results.toString();
                LOGGER.log(Level.FINE, title + ";" + description + ";" + debug);
            }
            return result;
        } catch (final IOException ioe) {
            throw new SSHException(ioe.getMessage(), ioe.getCause());
        }
    }

    /**
     * This method is designed to run the command in a separate channel through the secure command as the su user,
     * using "echo" to delimit the beginning and end of stdout and stderr.
     * <p>
     * The method can throw a {@link SSHException} incase a failure is seen.
     *
     * @param command the command to run
     * @param timeout the timeout to wait for the command to finish. Less than 0 means the default timeout.
     * @return the command result
     * @exception ShellException the SSHException
     * @exception SSHTimedOutException SSH timed out exception
     */
    public SSHResult secureSessionExec(final String command, final long timeout)
            throws ShellException, SSHTimedOutException {
        if (traceEnabled) {
            final String title = "Entered SSH.secureSessionExec method with command : " + command
                    + " and timeout value : " + timeout;
            // Add userName and host here.
            final String debug = "Executing as user: " + this.ci.getUser() + " on host " + this.ci.getHost();

            LOGGER.log(Level.FINE, title + ";" + debug);
        }

        long shellTimeout = SSHShell.DEFAULT_TIMEOUT;
        if (timeout >= 0) {
            shellTimeout = timeout;
        }

        SSHResultImpl result = new SSHResultImpl();
        final OperatingSystem os = this.ci.getHostOS();

        // On Windows the secure command is not applied; the plain command goes to execWin with the
        // same single retry.
        if (OperatingSystem.WINDOWS.equals(os)) {
            try {
                result = this.execWin(command, shellTimeout);
            } catch (final ShellException e) {
                // One retry on a fresh connection.
                result = this.execWin(command, shellTimeout);
            }
            return result;
        }

        // *******************************************************************//
        // This section interacts with the HP--UX/Linux/Solaris/etc.
        // *******************************************************************//
        final double seed = Math.random();
        final String random = Double.toString(seed).substring(2);
        // These markers use MARKER rather than the literal prefix in sessionExec.
        final String begin = MARKER + random + "_BEGIN";
        final String end = MARKER + random + "_END";
        final String secureCmd = this.ci.getSecureCmd();
        final String suUsername = this.ci.getSUUser();
        final char[] buffer = new char[SSHShell.BUFFER_SIZE];
        final char[] errBuffer = new char[SSHShell.BUFFER_SIZE];
        final StringBuilder results = new StringBuilder(8192);
        final StringBuilder errors = new StringBuilder(8192);
        final StringBuilder newCommand = new StringBuilder();
        // Produces <secureCmd> - <suUser> -c "echo <begin>;echo <begin> >&2;<escaped command>;echo
        // <end>". The >&2 redirect sits inside the quotes, so it applies within the su user's
        // shell.
        newCommand.append(secureCmd);
        newCommand.append(" - ");
        newCommand.append(suUsername);
        newCommand.append(" -c \"echo ");
        newCommand.append(begin);
        newCommand.append(";");
        newCommand.append("echo ");
        newCommand.append(begin);
        newCommand.append(" >&2;");
        // Escaping for double quotes is needed because the command is embedded in the quoted -c
        // argument.
        newCommand.append(ControlSignalSSHShell.escapeForDoubleQuotes(command));
        newCommand.append(";");
        newCommand.append("echo ");
        newCommand.append(end);
        newCommand.append("\"");
        if (traceEnabled) {
            final String title = "Running secure command: " + newCommand.toString();
            String description = "In SSH.secureSessionExec() method";
            LOGGER.log(Level.FINE, title + ";" + description);
        }
        try {
            final Session sess = this.conn.getSession();
            InputStream errStream = sess.getStderr();
            InputStreamReader errISR = new InputStreamReader(errStream);
            BufferedReader errBR = new BufferedReader(errISR);
            InputStream is = sess.getStdout();
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            sess.execCommand(newCommand.toString());
            // The wait, timeout check, drain and close steps match sessionExec, except for how the
            // timeout message is built.
            int exitMask = ControlSignalSSHShell.waitForExit(sess, shellTimeout, br, buffer, results,
                    errBR, errBuffer, errors);
            int timeoutBit = exitMask & ChannelCondition.TIMEOUT;
            int exitSigBit = exitMask & ChannelCondition.EXIT_SIGNAL;
            int exitStatBit = exitMask & ChannelCondition.EXIT_STATUS;
            if (timeoutBit > 0 && (exitSigBit | exitStatBit) == 0) {
                // The timeout message is built inline and includes the original, unwrapped
                // command.
                String message = "Command " + command + " timed out.";
                throw new SSHTimedOutException(message);
            }
            result.setReturnCode(sess.getExitStatus());
            int outputMask = sess.waitForCondition(ChannelCondition.EOF, 0);
            int readBit = (outputMask & ChannelCondition.STDOUT_DATA);
            int errorBit = (outputMask & ChannelCondition.STDERR_DATA);
            int len = -1;
            if (readBit > 0) {
                while (br.ready()) {
                    len = br.read(buffer, 0, SSHShell.BUFFER_SIZE);
                    String aString = new String(buffer, 0, len);
                    results.append(aString);
                }
            }
            if (errorBit > 0) {
                while (errBR.ready()) {
                    len = errBR.read(errBuffer, 0, SSHShell.BUFFER_SIZE);
                    String aString = new String(errBuffer, 0, len);
                    errors.append(aString);
                }
            }
            br.close();
            errBR.close();
            isr.close();
            errISR.close();
            is.close();
            errStream.close();
            sess.close();

            // As in sessionExec, stdout is parsed before stderr so the return-code rules can see
            // the output.
            parseResults(results.toString().trim(), begin, end, result);
            parseErrors(errors.toString().trim(), result, begin);
            if (traceEnabled) {
                final String title = "Exiting SSH.secureSessionExec method";
                final String description = "Command executed was: " + newCommand.toString();
                final String debug = "StdOut: " + result.getOutputAsString()
                        + "\nStdErr: " + result.getErrorOutputAsString()
                        + "\nReturn Code: " + result.getReturnCode()
                        + "\nOrignal StdOut: " + results.toString();

                LOGGER.log(Level.FINE, title + ";" + description + ";" + debug);
            }
            return result;
        } catch (final IOException ioe) {
            throw new SSHException(ioe.getMessage(), ioe.getCause());
        }
    }

    /**
     * Parse the results of an "echo" command and return whatever is between the begin string and end string.
     *
     * @param results stdout
     * @param begin the begin "echo" mark
     * @param end the end "echo" mark
     * @return command output between the secure marks
     */
    private String parseResult(String results, String begin, String end) {
        // Splits on single CR or LF characters. The first line containing begin turns recording on
        // and is itself dropped, and each later line plus "\n" is appended until a line exactly
        // equal to end. For example, "x\nB\na\nb\nE\ny" gives "a\nb\n". Without begin the result
        // is "", and without end every line after begin is kept.
        final StringBuilder str = new StringBuilder();
        final String[] pieces = results.split("\r|\n");
        boolean beginRecording = false;
        for (String piece : pieces) {
            // The end check comes first and uses equals, so an echoed command line that merely
            // contains the end marker does not stop parsing.
            if (end.equals(piece)) {
                break;
            } else if (piece.contains(begin) && !beginRecording) {
                beginRecording = true;
                continue;
            } else if (beginRecording) {
                str.append(piece);
                str.append("\n");
            }
        }
        return str.toString();
    }

    /**
     * Parse the results of an "echo" command and return whatever is between the begin string and end string.
     *
     * @param results stdout
     * @param begin the begin "echo" mark
     * @param end the end "echo" mark
     * @param result the SSHResultImpl object
     */
    private void parseResults(String results, String begin, String end, SSHResultImpl result) {
        // Applies the same rules as parseResult but stores the text with setStdOut instead of
        // returning it. For example, "B\nhello\nE" stores "hello\n", and output with no begin line
        // stores "".
        final StringBuilder str = new StringBuilder();
        final String[] pieces = results.split("\r|\n");
        boolean beginRecording = false;
        for (String piece : pieces) {
            if (end.equals(piece)) {
                break;
            } else if (piece.contains(begin) && !beginRecording) {
                beginRecording = true;
                continue;
            } else if (beginRecording) {
                str.append(piece);
                str.append("\n");
            }
        }
        result.setStdOut(str.toString());
    }

    /**
     * Parse the errors of an "echo" command and return whatever follows the begin string.
     *
     * @param errors stderror
     * @param begin the begin "echo" mark
     * @param result the SSHResultImpl object
     */
    private void parseErrors(String errors, SSHResultImpl result, String begin) {
        final StringBuilder str = new StringBuilder();
        // Empty stderr (after the caller's trim) stores "" and returns before the return-code
        // rules below, so the exit status already set is kept as is.
        if (errors.isEmpty()) {
            result.setStdErr(str.toString());
            return;
        }
        // stderr carries no end marker, so every line after the first one containing begin is
        // kept, through to the last line; any lines before the marker are dropped.
        final String[] pieces = errors.split("\r|\n");
        boolean startRecording = false;
        for (String piece : pieces) {
            // Once recording is on, every following line is appended, including lines that contain
            // begin again.
            if (startRecording) {
                str.append(piece);
                str.append("\n");
                continue;
            } else if (piece.contains(begin)) {
                startRecording = true;
                continue;
            }
        }
        // Return-code rules: if the stored stdout contains "ERROR" or any stderr text was kept, a
        // 0 code becomes 1 and a non-zero code is left alone; otherwise the code is set to 0. For
        // example, exit 0 with stderr "warn" gives 1, exit 2 with stderr holding only the marker
        // gives 0, and exit 3 with output "ERROR x" stays 3.
        if (result.getOutput().contains("ERROR") || str.length() != 0) {
            int origReturnCode = result.getReturnCode();
            if (origReturnCode == 0) {
                result.setReturnCode(1);
            }
        } else {
            result.setReturnCode(0);
        }
        // stderr is stored last, after the return-code decision, as the lines kept after the
        // marker, each ending in "\n".
        result.setStdErr(str.toString());
    }

    /**
     * This method is designed to run the command using "echo" to delimit the beginning and end of output.
     *
     * @param command the command to run
     * @param timeout the timeout to wait for the command to finish. Less than 0 means the default timeout.
     * @return the command result
     * @exception ShellException the SSHException
     * @exception SSHTimedOutException SSH timed out exception
     **/
    @Override
    public SSHResult shellExec(final String command, final long timeout)
            throws ShellException, SSHTimedOutException {
        // With secure login set, the call goes to secureShellExec, which uses the same
        // interactive-shell path.
        if (ci.isSecureLoginSet()) {
            return secureShellExec(command, timeout);
        }
        if (traceEnabled) {
            final String title = "Entered SSH.shellExec method with command : "
                    + command + " and timeout value : " + timeout;
            // Add userName and host here.
            final String debug = "Executing as user: " + this.ci.getUser() + " on host " + this.ci.getHost();
            LOGGER.log(Level.FINE, title + ";" + debug);
        }

        long shellTimeout = SSHShell.DEFAULT_TIMEOUT;
        if (timeout >= 0) {
            shellTimeout = timeout;
        }

        SSHResultImpl result = new SSHResultImpl();
        final OperatingSystem os = this.ci.getHostOS();

        if (OperatingSystem.WINDOWS.equals(os)) {
            try {
                result = this.execWin(command, shellTimeout);
            } catch (final ShellException e) {
                // One retry on a fresh connection.
                result = this.execWin(command, shellTimeout);
            }
            return result;
        }
        // The host's line ending is written after the command so the remote shell sees a complete
        // line. getBytes uses the platform default charset.
        final byte[] eol = this.ci.getHostOS().getEOL().getBytes();
        final StringBuilder newCommand = new StringBuilder();
        final char[] buffer = new char[SSHShell.BUFFER_SIZE];
        final char[] errBuffer = new char[SSHShell.BUFFER_SIZE];
        final StringBuilder results = new StringBuilder(8192);
        final StringBuilder errors = new StringBuilder(8192);
        final double seed = Math.random();
        final String random = Double.toString(seed).substring(2);
        // These markers are to be added around stdout and stderr.
        String begin = MARKER + random + "_BEGIN";
        String end = MARKER + random + "_END";

        // HP_LEFTHAND hosts get the command with no echo wrapping, and LH_RESPONSE_MARKER serves
        // as both begin and end. Their stderr is therefore kept only after a line containing that
        // marker.
        if (OperatingSystem.HP_LEFTHAND.equals(os)) {
            newCommand.append(command);
            begin = LH_RESPONSE_MARKER;
            end = LH_RESPONSE_MARKER;
        } else {
            // Other hosts get the same wrapped line as in sessionExec: begin on both streams, end
            // on stdout only.
            newCommand.append("echo ");
            newCommand.append(begin);
            newCommand.append(";");
            newCommand.append("echo ");
            newCommand.append(begin);
            newCommand.append(" >&2;");
            newCommand.append(command);
            newCommand.append(";");
            newCommand.append("echo ");
            newCommand.append(end);
        }

        if (traceEnabled) {
            final String title = "Running command: " + newCommand.toString();
            String description = "In SSH.shellExec() method";
            LOGGER.log(Level.FINE, title + ";" + description);
        }

        try {
            final Session sess = this.conn.getSession();
            // Starts an interactive shell without requesting a PTY, then types the command into it
            // over stdin.
            sess.startShell();
            final OutputStream out = sess.getStdin();
            // The command and line ending are written and flushed. Closing stdin further down ends
            // the shell's input, so it exits after this line and sends the exit condition waited
            // for below.
            out.write(newCommand.toString().getBytes());
            out.write(eol);
            out.flush();
            InputStream is = sess.getStdout();
            InputStream errStream = sess.getStderr();
            InputStreamReader errISR = new InputStreamReader(errStream);
            BufferedReader errBR = new BufferedReader(errISR);
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            out.close();

            // The shell's output is collected through waitForExit under the same timeout rule as
            // sessionExec.
            int exitMask = ControlSignalSSHShell.waitForExit(sess, shellTimeout, br, buffer, results,
                    errBR, errBuffer, errors);
            int timeoutBit = exitMask & ChannelCondition.TIMEOUT;
            int exitSigBit = exitMask & ChannelCondition.EXIT_SIGNAL;
            int exitStatBit = exitMask & ChannelCondition.EXIT_STATUS;
            if (timeoutBit > 0 && (exitSigBit | exitStatBit) == 0) {
                String message = "Command " + command + " timed out.";
                throw new SSHTimedOutException(message);
            }

            int outputMask = sess.waitForCondition(ChannelCondition.EOF, 0);
            int readBit = (outputMask & ChannelCondition.STDOUT_DATA);
            int errorBit = (outputMask & ChannelCondition.STDERR_DATA);
            int len = -1;

            if (readBit > 0) {
                while (br.ready()) {
                    len = br.read(buffer, 0, SSHShell.BUFFER_SIZE);
                    String aString = new String(buffer, 0, len);
                    results.append(aString);
                }
            }

            if (errorBit > 0) {
                while (errBR.ready()) {
                    len = errBR.read(errBuffer, 0, SSHShell.BUFFER_SIZE);
                    String aString = new String(errBuffer, 0, len);
                    errors.append(aString);
                }
            }
            // Here the exit status is stored after both streams have been drained, but still
            // before parseErrors applies its return-code rules.
            result.setReturnCode(sess.getExitStatus());

            br.close();
            errBR.close();
            isr.close();
            errISR.close();
            is.close();
            errStream.close();
            sess.close();

            // Stdout must be parsed before stderr, since parseErrors reads the stored output.
            parseResults(results.toString().trim(), begin, end, result);
            parseErrors(errors.toString().trim(), result, begin);
            if (traceEnabled) {
                final String title = "Exiting SSH.shellExec method";
                final String description = "Command executed was: " + newCommand.toString();
                final String debug = "StdOut: " + result.getOutputAsString()
                                        + "\nStdErr: " + result.getErrorOutputAsString()
                                        + "\nReturn Code: " + result.getReturnCode()
                                        + "\nOrignal StdOut: " + results.toString();

                LOGGER.log(Level.FINE, title + ";" + description + ";" + debug);
            }
            return result;
        } catch (final IOException ioe) {
            throw new SSHException(ioe.getMessage(), ioe.getCause());
        }
    }

    /**
     * This method is designed to run the secure command using "echo" to delimit the beginning and end of output.
     *
     * @param command the secure command to run
     * @param timeout the timeout to wait for the command to finish. Less than 0 means the default timeout.
     * @return the command result
     * @exception ShellException the SSHException
     * @exception SSHTimedOutException SSH timed out exception
     **/
    public SSHResult secureShellExec(final String command, final long timeout)
            throws ShellException, SSHTimedOutException {
        if (traceEnabled) {
            final String title = "Entered SSH.secureShellExec method with command : "
                    + command + " and timeout value : " + timeout;
            // Add userName and host here.
            final String debug = "Executing as user: " + this.ci.getUser() + " on host " + this.ci.getHost();

            LOGGER.log(Level.FINE, title + ";" + debug);
        }

        long shellTimeout = SSHShell.DEFAULT_TIMEOUT;
        if (timeout >= 0) {
            shellTimeout = timeout;
        }

        SSHResultImpl result = new SSHResultImpl();
        final OperatingSystem os = this.ci.getHostOS();

        // On Windows the secure command is not applied, just as in the other secure variants.
        if (OperatingSystem.WINDOWS.equals(os)) {
            try {
                result = this.execWin(command, shellTimeout);
            } catch (final ShellException e) {
                // One retry on a fresh connection.
                result = this.execWin(command, shellTimeout);
            }
            return result;
        }

        // *******************************************************************//
        // This section interacts with the HP--UX/Linux/Solaris/etc.
        // *******************************************************************//
        final byte[] eol = this.ci.getHostOS().getEOL().getBytes();
        final double seed = Math.random();
        final String random = Double.toString(seed).substring(2);
        // These markers are to be added around stdout and stderr.
        final String begin = MARKER + random + "_BEGIN";
        final String end = MARKER + random + "_END";
        final String secureCmd = this.ci.getSecureCmd();
        final String suUsername = this.ci.getSUUser();
        final char[] buffer = new char[SSHShell.BUFFER_SIZE];
        final char[] errBuffer = new char[SSHShell.BUFFER_SIZE];
        final StringBuilder results = new StringBuilder(8192);
        final StringBuilder errors = new StringBuilder(8192);
        final StringBuilder newCommand = new StringBuilder();
        // Builds the same quoted secure line as secureSessionExec, but it is typed into an
        // interactive shell's stdin instead of running on an exec channel.
        newCommand.append(secureCmd);
        newCommand.append(" - ");
        newCommand.append(suUsername);
        newCommand.append(" -c \"echo ");
        newCommand.append(begin);
        newCommand.append(";");
        newCommand.append("echo ");
        newCommand.append(begin);
        newCommand.append(" >&2;");
        newCommand.append(ControlSignalSSHShell.escapeForDoubleQuotes(command));
        newCommand.append(";");
        newCommand.append("echo ");
        newCommand.append(end); 
        newCommand.append("\""); 
        if (traceEnabled) {
            final String title = "Running secure command : " + newCommand.toString();
            final String description = "In SSH.secureShellExec() method";
            LOGGER.log(Level.FINE, title + ";" + description);
        }

        try {
            final Session sess = this.conn.getSession();
            // As in shellExec, the shell starts without a PTY request and stdin is closed after
            // writing, so the shell exits once the line finishes.
            sess.startShell();
            final OutputStream out = sess.getStdin();
            out.write(newCommand.toString().getBytes());
            out.write(eol);
            out.flush();
            InputStream is = sess.getStdout();
            InputStream errStream = sess.getStderr();
            InputStreamReader errISR = new InputStreamReader(errStream);
            BufferedReader errBR = new BufferedReader(errISR);
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            out.close();

            // The timeout and condition handling below match shellExec.
            int exitMask = ControlSignalSSHShell.waitForExit(sess, shellTimeout, br, buffer, results,
                    errBR, errBuffer, errors);
            int timeoutBit = exitMask & ChannelCondition.TIMEOUT;
            int exitSigBit = exitMask & ChannelCondition.EXIT_SIGNAL;
            int exitStatBit = exitMask & ChannelCondition.EXIT_STATUS;
            if (timeoutBit > 0 && (exitSigBit | exitStatBit) == 0) {
                String message = "Command " + command + " timed out.";
                throw new SSHTimedOutException(message);
            }

            int outputMask = sess.waitForCondition(ChannelCondition.EOF, 0);
            int readBit = (outputMask & ChannelCondition.STDOUT_DATA);
            int errorBit = (outputMask & ChannelCondition.STDERR_DATA);
            int len = -1;

            if (readBit > 0) {
                while (br.ready()) {
                    len = br.read(buffer, 0, SSHShell.BUFFER_SIZE);
                    String aString = new String(buffer, 0, len);
                    results.append(aString);
                }
            }

            if (errorBit > 0) {
                while (errBR.ready()) {
                    len = errBR.read(errBuffer, 0, SSHShell.BUFFER_SIZE);
                    String aString = new String(errBuffer, 0, len);
                    errors.append(aString);
                }
            }
            // The exit status is stored after both streams are drained and before parseErrors may
            // change it.
            result.setReturnCode(sess.getExitStatus());

            br.close();
            errBR.close();
            isr.close();
            errISR.close();
            is.close();
            errStream.close();
            sess.close();

            // The markers here always come from MARKER, so there is no HP_LEFTHAND special case as
            // in shellExec.
            parseResults(results.toString().trim(), begin, end, result);
            parseErrors(errors.toString().trim(), result, begin);
            
            if (traceEnabled) {
                final String title = "Exiting SSH.secureShellExec method";
                final String description = "Command executed was: " + newCommand.toString();
                final String debug = "StdOut: " + result.getOutputAsString()
                                        + "\nStdErr: " + result.getErrorOutputAsString()
                                        + "\nReturn Code: " + result.getReturnCode()
                                        + "\nOriginal StdOut: " + results.toString();

                LOGGER.log(Level.FINE, title + ";" + description + ";" + debug);
            }
            return result;
        } catch (final IOException ioe) {
            throw new SSHException(ioe.getMessage(), ioe.getCause());
        }
    }

    /**
     * Method execWin is used by the session and shell exec methods on Windows hosts; it runs the command provided as
     * input arguments and returns a error or the output of the command.
     *
     * @param ipCommand the command to run
     * @param lTimeout timeout specific to the command
     * @return the command result
     * @throws ShellException the SSHException
     * @throws SSHTimedOutException the SSH timed out exception
     */
    private SSHResultImpl execWin(final String ipCommand, final long lTimeout)
            throws ShellException, SSHTimedOutException {
        if (traceEnabled) {
            final String title = "Entered SSH.execWin method with command : "
                                    + ipCommand + " and timeout value : " + lTimeout;
            // Add userName and host here.
            final String debug = "Executing as user: " + this.ci.getUser() + " on host " + this.ci.getHost();

            LOGGER.log(Level.FINE, title + ";" + debug);
        }
        // A separate connection is created from ci instead of using conn, and it is disposed near
        // the end, so every call opens and closes its own.
        final SSHConnection con = SSHConnection.create(this.ci);
        final SSHResultImpl result = new SSHResultImpl();
        final byte[] eol = this.ci.getHostOS().getEOL().getBytes();
        final char[] buffer = new char[SSHShell.BUFFER_SIZE];
        final char[] errBuffer = new char[SSHShell.BUFFER_SIZE];
        final StringBuilder results = new StringBuilder(8192);
        final StringBuilder errors = new StringBuilder(8192);

        try {
            final Session sess = con.getSession();
            // The startShell helper waits for the shell's first output and discards it, so the
            // captured text starts after the command is sent.
            startShell(sess);
            final OutputStream out = sess.getStdin();
            // The command is sent without markers; stdout and stderr are returned whole, apart
            // from trimming.
            out.write(ipCommand.getBytes());
            out.write(eol);
            out.flush();
            InputStream is = sess.getStdout();
            InputStream errStream = sess.getStderr();
            InputStreamReader errISR = new InputStreamReader(errStream);
            BufferedReader errBR = new BufferedReader(errISR);
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            out.close();

            // Waits up to lTimeout milliseconds for an exit status or signal; Trilead treats 0 as
            // no limit. As elsewhere, TIMEOUT counts only when no exit bit is set.
            int exitMask = sess.waitForCondition(ChannelCondition.EXIT_STATUS | ChannelCondition.EXIT_SIGNAL,
                    lTimeout);
            int timeoutBit = exitMask & ChannelCondition.TIMEOUT;
            int exitSigBit = exitMask & ChannelCondition.EXIT_SIGNAL;
            int exitStatBit = exitMask & ChannelCondition.EXIT_STATUS;
            if (timeoutBit > 0 && (exitSigBit | exitStatBit) == 0) {
                String message = "Command " + ipCommand + " timed out.";
                throw new SSHTimedOutException(message);
            }

            // After the exit, this waits without limit for EOF; the mask shows which streams still
            // hold data.
            int outputMask = sess.waitForCondition(ChannelCondition.EOF, 0);
            int readBit = (outputMask & ChannelCondition.STDOUT_DATA);
            int errorBit = (outputMask & ChannelCondition.STDERR_DATA);
            int len = -1;

            if (readBit > 0) {
                while (br.ready()) {
                    len = br.read(buffer, 0, SSHShell.BUFFER_SIZE);
                    final String aString = new String(buffer, 0, len);
                    results.append(aString);
                }
                // The return code is 0 when stdout data was pending at EOF.
                result.setReturnCode(0);
            }

            if (errorBit > 0) {
                while (errBR.ready()) {
                    len = errBR.read(errBuffer, 0, SSHShell.BUFFER_SIZE);
                    String aString = new String(errBuffer, 0, len);
                    errors.append(aString);
                }
                // The return code is -1 when stderr data was pending, which overrides the 0 if
                // both streams had data. If neither bit is set, the code stays at whatever
                // SSHResultImpl starts with.
                result.setReturnCode(-1);
            }

            br.close();
            errBR.close();
            isr.close();
            errISR.close();
            is.close();
            errStream.close();
            sess.close();
            // Releases the connection created at the start of this method; conn is not affected.
            con.dispose();

            // Both streams are trimmed, and no marker parsing or parseErrors rule is applied on
            // Windows.
            result.setStdOut(results.toString().trim());
            result.setStdErr(errors.toString().trim());
            if (traceEnabled) {
                final String title = "Exiting SSH.execWin method with timeout";
                final String description = "Command executed was: " + ipCommand.toString();
                final String debug = "StdOut: " + result.getOutputAsString()
                                        + "\nStdErr: " + result.getErrorOutputAsString()
                                        + "\nReturn Code: " + result.getReturnCode()
                                        + "\nOriginal StdOut: " + results.toString();

                LOGGER.log(Level.FINE, title + ";" + description + ";" + debug);
            }
            return result;
        } catch (final IOException ioe) {
            throw new SSHException(ioe.getMessage(), ioe.getCause());
        }
    }
    
    /**
     * Method execWin is used by exec, the following method runs the command provided as
     * input arguments and returns a error or the output of the command.
     *
     * @param ipCommand the command to run
     * @param ei the exec information
     * @return the error output if any, otherwise the standard output
     * @throws ShellException the SSHException
     */
    private String execWin(final String ipCommand, final ExecInfo ei)
            throws ShellException {
        if (traceEnabled) {
            final String title = "Entered SSH.execWin method with command : " + ipCommand;
            // Add userName and host here.
            final String debug = "Executing as user: " + this.ci.getUser() + " on host " + this.ci.getHost();
            LOGGER.log(Level.FINE, title + ";" + debug);
        }

        // Opens its own connection, as the timeout overload does, and disposes it before
        // returning.
        final SSHConnection con = SSHConnection.create(this.ci);
        final byte[] eol = this.ci.getHostOS().getEOL().getBytes();
        final char[] buffer = new char[SSHShell.BUFFER_SIZE];
        final StringBuilder results = new StringBuilder(8192);

        try {
            final Session sess = con.getSession();
            // The start-up output is discarded first, so the result holds only what follows the
            // command.
            startShell(sess);
            final OutputStream out = sess.getStdin();
            out.write(ipCommand.getBytes());
            out.write(eol);
            out.flush();
            InputStream is = sess.getStdout();
            InputStream errIS = sess.getStderr();
            InputStreamReader isr = new InputStreamReader(is);
            InputStreamReader errISR = new InputStreamReader(errIS);
            BufferedReader br = new BufferedReader(isr);
            BufferedReader errBR = new BufferedReader(errISR);
            out.close();

            // There is no timeout in this overload: both this wait and the EOF wait block until
            // the remote side finishes.
            sess.waitForCondition(ChannelCondition.EXIT_STATUS | ChannelCondition.EXIT_SIGNAL, 0);
            int outputMask = sess.waitForCondition(ChannelCondition.EOF, 0);
            int readBit = (outputMask & ChannelCondition.STDOUT_DATA);
            int errorBit = (outputMask & ChannelCondition.STDERR_DATA);
            int len = -1;

            // stderr takes precedence: if any stderr data is pending at EOF, only that text is
            // returned and stdout is left unread; otherwise stdout is returned. Both share the one
            // results builder and buffer.
            if (errorBit > 0) {
                while (errBR.ready()) {
                    len = errBR.read(buffer, 0, SSHShell.BUFFER_SIZE);
                    String aString = new String(buffer, 0, len);
                    results.append(aString);
                }
            } else if (readBit > 0) {
                while (br.ready()) {
                    len = br.read(buffer, 0, SSHShell.BUFFER_SIZE);
                    String aString = new String(buffer, 0, len);
                    results.append(aString);
                }
            }

            br.close();
            isr.close();
            is.close();
            sess.close();
            // Disposing the connection here ends the per-call connection opened above.
            con.dispose();
            
            if (traceEnabled) {
                final String title = "Exiting SSH.execWin method";
                final String description = "Command executed was: " + ipCommand.toString();
                final String debug = "StdOut: " + results.toString();
                LOGGER.log(Level.FINE, title + ";" + description + ";" + debug);
            }

            // The trimmed text is what exec returns to its caller on Windows, so error text
            // arrives in place of normal output whenever stderr had data.
            return results.toString().trim();
        } catch (final IOException ioe) {
            throw new SSHException(ioe.getMessage(), ioe.getCause());
        }
    }

    /**
     * This method always returns true.
     *
     * @return true, always
     */
    @Override
    public boolean isActive() {
        return true;
    }

    /**
     * This method always returns 0.
     *
     * @return 0, always
     */
    @Override
    public int exit() {
        return 0;
    }

    /**
     * Does nothing.
     */
    @Override
    public void dispose() {
        // Do nothing
    }

    /**
     * Gets the connection.
     *
     * @return the connection
     */
    @Override
    public SSHConnection getConnection() {
        // Returns the connection given to the constructor, the same one every non-Windows exec
        // call draws sessions from.
        return this.conn;
    }

    /**
     * Start shell and wait for console startup information.
     *
     * @param session the session
     * @throws IOException Signals that an I/O exception has occurred.
     */
    private void startShell(Session session)
            throws IOException {
        // A fixed pause of one second after the first output appears, independent of any command
        // timeout.
        final long shellTimeout = 1000;
        // No PTY is requested here; the shell starts on the session the caller passed in.
        session.startShell();
        InputStream is = session.getStdout();
        InputStream errStream = session.getStderr();
        InputStreamReader errISR = new InputStreamReader(errStream);
        BufferedReader errBR = new BufferedReader(errISR);
        InputStreamReader isr = new InputStreamReader(is);
        BufferedReader br = new BufferedReader(isr);
        // Blocks without limit until stdout has data, so a host that prints nothing when the shell
        // starts keeps the caller waiting. The returned mask reflects every condition at that
        // moment, so STDERR_DATA may also be set.
        final int mask = session.waitForCondition(ChannelCondition.STDOUT_DATA, 0);
        try {
            // The pause gives the rest of the start-up text time to arrive so the drains below
            // remove it; an interrupt ends the pause early and is not passed on.
            Thread.sleep(shellTimeout);
        } catch (final InterruptedException e) {
            // Ignore exception
        }

        final int readBit = (mask & ChannelCondition.STDOUT_DATA);
        final int errorBit = (mask & ChannelCondition.STDERR_DATA);
        final char[] buffer = new char[SSHShell.BUFFER_SIZE];
        final char[] errBuffer = new char[SSHShell.BUFFER_SIZE];
        // Reads here only discard data; the buffers serve as sinks and nothing is kept.
        if (readBit > 0) {
            while (br.ready()) {
                br.read(buffer, 0, SSHShell.BUFFER_SIZE);
            }
        }

        // stderr is drained only if it already had data when the mask was taken.
        if (errorBit > 0) {
            while (errBR.ready()) {
                errBR.read(errBuffer, 0, SSHShell.BUFFER_SIZE);
            }
        }
        // Only the readers and streams are closed; the session stays open for the caller, which
        // fetches stdin, stdout and stderr from it again.
        br.close();
        errBR.close();
        isr.close();
        errISR.close();
        is.close();
        errStream.close();
    }
}
