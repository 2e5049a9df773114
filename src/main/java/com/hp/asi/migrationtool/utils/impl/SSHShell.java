package com.hp.asi.migrationtool.utils.impl;

import com.hp.asi.utils.connections.ssh.SSHException;
import com.hp.asi.utils.connections.ssh.SSHResult;
import com.hp.asi.utils.connections.ssh.SSHResultImpl;
import com.hp.asi.utils.connections.ssh.SSHTimedOutException;
import com.hp.asi.utils.connections.ssh.ShellException;
import com.trilead.ssh2.ChannelCondition;
import com.trilead.ssh2.Session;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.List;

/**
 * A internal utility class used to perform shell operations.
 */
public class SSHShell
{
    /***************************************************************************
     * Some Static attributes.
     **************************************************************************/
    /**
     * An integer constant indicating the buffer size.
     */
    protected static final int BUFFER_SIZE = 1024;

    /**
     * A long constant indicating the default timeout.
     */
    protected static final long DEFAULT_TIMEOUT = 10000;


    /** 
     * Attributes
     */
    /**
     * A session object.
     */
    protected Session sess = null;

    /**
     * An SSHConnection object.
     */
    protected SSHConnection conn = null;

    /**
     * An ConnectionInfoImpl object.
     */
    protected ConnectionInfoImpl ci = null;

    /**
     * A session object.
     */
    private Session session = null;

    /**
     * Constructs SSHShell.
     * @param connection A valid SSHConnection object.
     */
    SSHShell(SSHConnection connection)
    {
        this.conn = connection;
        this.ci = connection.getShellInfo();
    }

    /**
     * Starts the shell.
     * @throws ShellException if an insuperable exception
     * arises.
     */
    void start()
            throws ShellException
    {
        try
        {
            this.sess = conn.getSession();

            sess.requestPTY(ci.getPtyType().getType());

            sess.startShell();
        } catch (IOException ioe)
        {
            throw new ShellException(ioe.getMessage(), ioe.getCause());
        }
    }

    /**
     * Execute a list of SSH command.
     * @param commands A List of SSH commands to be executed.
     * @param timeout A numeric value indicating the duration of wait.
     * @throws SSHException If the exceution above catches some exceptions.
     * @throws SSHTimedOutException If the execution timed out.
     * @return SSHResult
     */
    public SSHResult shellExec(List<String> commands, long timeout)
            throws ShellException, SSHTimedOutException
    {
        SSHResultImpl result = new SSHResultImpl();
        byte[] eol = this.ci.getHostOS().getEOL().getBytes();
        char[] buffer = new char[BUFFER_SIZE];
        char[] errBuffer = new char[BUFFER_SIZE];
        StringBuilder results = new StringBuilder(BUFFER_SIZE * 8);
        StringBuilder errors = new StringBuilder(BUFFER_SIZE * 8);

        try
        {
            // Get a fresh session
            this.session = this.conn.getSession();
            // Start a shell session
            session.startShell();

            // Write out the command set. We will read in the result.
            OutputStream out = session.getStdin();
            for (String aCommand : commands)
            {
                out.write(aCommand.getBytes());
                out.write(eol);
                out.flush();
            }

            // At this point, we have the shell in the buffer. Pass the result
            // to resultBuf.
            InputStream is = session.getStdout();
            InputStream errStream = session.getStderr();
            InputStreamReader errISR = new InputStreamReader(errStream);
            BufferedReader errBR = new BufferedReader(errISR);
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            out.close();

            // Wait for the shell exit signal.
            // Keep reading output while waiting so the remote side never blocks.
            int exitMask;
            long deadline = System.currentTimeMillis() + timeout;
            while (true)
            {
                long wait = (timeout > 0)
                        ? Math.max(1, deadline - System.currentTimeMillis()) : timeout;
                exitMask = session.waitForCondition((ChannelCondition.EXIT_STATUS |
                        ChannelCondition.EXIT_SIGNAL | ChannelCondition.STDOUT_DATA |
                        ChannelCondition.STDERR_DATA), wait);
                while (br.ready())
                {
                    int n = br.read(buffer, 0, BUFFER_SIZE);
                    results.append(buffer, 0, n);
                }
                while (errBR.ready())
                {
                    int n = errBR.read(errBuffer, 0, BUFFER_SIZE);
                    errors.append(errBuffer, 0, n);
                }
                if ((exitMask & (ChannelCondition.TIMEOUT | ChannelCondition.EXIT_STATUS
                        | ChannelCondition.EXIT_SIGNAL | ChannelCondition.CLOSED)) != 0)
                {
                    break;
                }
            }

            int timeoutBit = exitMask & ChannelCondition.TIMEOUT;
            int exitSigBit = exitMask & ChannelCondition.EXIT_SIGNAL;
            int exitStatBit = exitMask & ChannelCondition.EXIT_STATUS;
            if (timeoutBit > 0 && (exitSigBit | exitStatBit) == 0)
            {
                String message = "   : Command " + commands
                        + " timed out.";

                throw new SSHTimedOutException(message);
            }

            // See if there is anything in the shell.
            int outputMask = session.waitForCondition(ChannelCondition.EOF, 0);

            int readBit = outputMask & ChannelCondition.STDOUT_DATA;
            int errorBit = outputMask & ChannelCondition.STDERR_DATA;
            int len = -1;

            if (readBit > 0)
            {
                while (br.ready())
                {
                    len = br.read(buffer, 0, BUFFER_SIZE);
                    String aString = new String(buffer, 0, len);
                    results.append(aString);
                    Thread.sleep(500);
                }
            }
            if (errorBit > 0)
            {
                while (errBR.ready())
                {
                    len = errBR.read(errBuffer, 0, BUFFER_SIZE);
                    String aString = new String(errBuffer, 0, len);
                    errors.append(aString);
                }
            }

            result.setReturnCode(session.getExitStatus());
            result.setStdOut(results.toString());
            result.setStdErr(errors.toString());


            br.close();
            errBR.close();
            isr.close();
            errISR.close();
            is.close();
            errStream.close();
            session.close();

            return result;

        } catch (IOException | InterruptedException ie)
        {
            throw new SSHException(ie.getMessage(), ie.getCause());
        }
    }

    /**
     * Closes the current session, if any.
     */
    public void dispose()
    {
        if (session != null)
        {
            this.session.close();
        }
    }

    /**
     * Returns the SSHConnection on which this shell is based on.
     * @return The SSHConnection object
     */
    public SSHConnection getConnection()
    {
        return this.conn;
    }

}
