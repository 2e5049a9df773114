/*
 * Runs a TCP server that accepts plain-text requests to attach (mount) or detach (dismount) a disk
 * presentation for a remote host, and answers each with one line. A listener thread accepts each
 * connection and hands it to its own worker thread. The listener starts when the singleton is
 * first created. Each worker reads a command, an srID and a host name, and records itself as the
 * srID's owner in a shared synchronized map. It then calls attach or detach on the operations
 * factory, writes SUCCESS or FAILURE and closes the connection. Unless the ForceSingleOperation
 * system property equals FALSE, workers are serialized so that one operation runs at a time.
 */
package com.hp.asi.core.impl.operational.socket;

import com.hp.asi.core.api.common.Severity;
import com.hp.asi.core.api.operational.Operations;
import com.hp.asi.core.impl.operational.ApplicationConfiguration;
import com.hp.asi.core.impl.operational.FactoryAccess;
import com.hp.asi.core.util.LoggingHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * This class listens on a single managed port (TCP) and spawns threads to handle mount and dismount requests to attach or
 * detach disk presentations to or from remote hosts.  As operations are invoked against disk presentations, the threads performing
 * the operation are tracked.
 */
public class ExternalOperationsProvider {

	private final static String ADDRESS_PROPERTY = "ExternalOperationsProvider.address";
	private final static String PORT_PROPERTY    = "ExternalOperationsProvider.port" ;
	private final static String BACKLOG_PROPERTY = "ExternalOperationsProvider.backlog";
	private final static String DEFAULT_PORT_VALUE = "3333";
	/**
	 * Created lazily by getInstance. Creating it binds the server socket and starts listening, so
	 * the port is taken on the first call.
	 */
	private static ExternalOperationsProvider singleton;

	/**
	 * Returns an instance of this class.
	 *
	 * @return an instance of this class
	 */
	public synchronized static ExternalOperationsProvider getInstance() throws IOException {
		// Synchronized, so concurrent first calls create one instance and bind the port once. If
		// the constructor throws, singleton stays null and the next call tries again.
		if(singleton==null) {
			singleton = new ExternalOperationsProvider();
		}
		return singleton;
	}

	/**
	 * Maps each srID to the worker thread that last scheduled an operation on it. isOperationReady
	 * and the log messages read it, and operationCompleted clears the entry.
	 */
	private final Map<String, Thread> srIDThreads = Collections
			.synchronizedMap(new HashMap<String, Thread>());
	/**
	 * The worker that last passed the serialization point in schedule. The next worker in forced
	 * single-operation mode joins it before going on.
	 */
	private Thread singleThreadInProgress;
	private ExternalOperationsListenerThread listenerThread = null;

	/**
	 * Default constructor.  IOExceptions encountered will result in a failure to start
	 * the listener thread on the port specified.  The default constructor will retrieve the
	 * address, port and connection backlog values specified in the ApplicationConfiguration
	 * in order to establish the server.  This includes:
	 *
	 * <ul>
	 * <li>The IP address of the network interface to listen on.  If not specifed the listener will
	 * listen on all addresses.</li>
	 * <li>The port value to use for connections.  If not present, the port will default to <code>DEFAULT_PORT_VALUE</code>
	 * <li>The connection backlog to use.  If not present, the default system value will be used.
	 * </ul>
	 */
	private ExternalOperationsProvider() throws IOException {
		// The socket is bound in the listener's constructor, so a bad configuration or a failed
		// bind surfaces here as an exception before any thread starts.
		this.listenerThread = new ExternalOperationsListenerThread();
		this.listenerThread.start();
	}

	/**
	 * When single operation is forced, blocks until the previously scheduled operation
	 * thread has completed, so that all operations are serialized. Then records the
	 * current thread as the one handling the given srID.
	 *
	 * @param srID
	 */
	private synchronized void schedule(String srID) {
		// The provider's monitor is held while joining, so later workers queue on it. Together
		// with the join, each forced worker waits until the previous worker's run method has
		// ended. If the wait is interrupted, the worker goes on without waiting further.
		if(forceSingleOperation()) {
			System.out.println(new Date().getTime()+" Forcing single operation for "+ Thread.currentThread().getName());
			try {
				if(singleThreadInProgress!=null &&
				   singleThreadInProgress.isAlive()) {
					singleThreadInProgress.join();
				}
			} catch (InterruptedException ie) {
				//Just continue;
			}

			singleThreadInProgress = Thread.currentThread();
		}
		//Keep track of the thread associated with the given srID
		srIDThreads.put(srID, Thread.currentThread());
	}

	private boolean forceSingleOperation() {
		// Any value other than FALSE, ignoring case, keeps single-operation mode on, and so does
		// an unset property.
		String value = System.getProperty("ForceSingleOperation");
		if("FALSE".equalsIgnoreCase(value)) {
			return false;
		}
		return true;
	}

	private class ExternalOperationsListenerThread extends Thread {
		private boolean listening = true;
		private ServerSocket serverSocket;

		public ExternalOperationsListenerThread()
			throws IOException {
			String addressString = ApplicationConfiguration.getProperty(ADDRESS_PROPERTY);
			// The port defaults to 3333 when unset. A non-numeric port or backlog makes
			// Integer.parseInt throw NumberFormatException out of the constructor.
			String portString = ApplicationConfiguration.getProperty(PORT_PROPERTY, DEFAULT_PORT_VALUE);
			String backlogString = ApplicationConfiguration.getProperty(BACKLOG_PROPERTY);
			int port = Integer.parseInt(portString);

			if(addressString==null) {
				//listen on all interfaces
				if(backlogString==null) {
					//no backlog
					serverSocket = new ServerSocket(port);
				} else {
					//server socket using the port and backlog
					int backlog = Integer.parseInt(backlogString);
					serverSocket = new ServerSocket(port, backlog);
				}
			} else {
				// Resolves either a host name or a literal IP. An unknown host throws
				// UnknownHostException, which is an IOException.
				InetAddress address = InetAddress.getByName(addressString);
				// A backlog of -1 is zero or less, so ServerSocket uses its implementation
				// default. This matches the all-interfaces branch, which omits the backlog.
				int backlog = (backlogString==null) ? -1 : Integer.parseInt(backlogString);
				serverSocket = new ServerSocket(port, backlog, address);
			}
			String title = "Listening for operation requests";
			String description = "Listening for operation requests using port "+port;
			String debugInfo = null;
			LoggingHelper.log(Severity.INFORMATION, title, description, debugInfo);
		}

		public void run() {
			// accept blocks until a client connects. Each connection gets its own worker, so a
			// slow attach or detach never delays accepting the next one. Failures are logged and
			// the loop keeps listening.
			while(listening) {
				try {
					new ExternalOperationThread(serverSocket.accept()).start();
					System.out.println("Accepted request, waiting for another");
				} catch (IOException e) {
					String title = "Failed to handle operation request";
					String description = "The External Operations Provider failed to start a new thread to receive an external request.";
					LoggingHelper.logException(Severity.ERROR, title, description, e);
				} catch (Exception e) {
					String title = "Failed to handle operation request";
					String description = "Received an unknown exception!";
					LoggingHelper.logException(Severity.ERROR, title, description, e);
				}
			}
		}
	}

	private int uniqueThreadNumber = 0;
	/**
	 * Shares the provider's monitor with schedule. A worker naming itself therefore waits while
	 * another worker is joining inside schedule.
	 */
	private synchronized int getNewThreadNumber() {
		return ++uniqueThreadNumber;
	}

	private class ExternalOperationThread extends Thread {

		private Socket socket;

		public ExternalOperationThread(Socket socket) {
			this.socket = socket;
		}

		public void run() {
			String command = null;
			String srID = null;
			String hostName = null;

			FactoryAccess fa = FactoryAccess.getInstance();
			Operations op = fa.getOperationsFactory();

			try {
				PrintWriter out = new PrintWriter(socket.getOutputStream());
				InputStreamReader isReader = new InputStreamReader(socket.getInputStream());
				BufferedReader in = new BufferedReader(isReader);

				// A request is exactly three lines in this order: command, srID, host name.
				// readLine returns null for any line the client never sends.
				command = in.readLine();
				srID = in.readLine();
				hostName = in.readLine();

				socket.setKeepAlive(true);

				// When this is false, the request is refused as already in progress, without
				// scheduling or calling the factory.
				if(isOperationReady(srID)) {
					// For example, command MOUNT, srID d1, host h2 and counter value 4 give the
					// name "MOUNT request for d1 on h2: 4".
					Thread.currentThread().setName(command+" request for "+srID
							+" on "+hostName+": "+getNewThreadNumber());
					schedule(srID);
					// Matching is by prefix, so MOUNT followed by anything counts as a mount.
					// DISMOUNT does not start with MOUNT, so the two branches never overlap.
					if(command.startsWith("MOUNT")) {
						//Mount
						logStartOperation("mount", srID, hostName);
						try {
							if(op.attach(srID, hostName)) {
								out.println("SUCCESS");
								logCompletedOperation("mount", srID, hostName, true);
							} else {
								out.println("FAILURE");
								logCompletedOperation("mount", srID, hostName, false);
							}
						} catch (Exception e) {
							// Both Exception and Error from attach are caught, so the client still
							// receives FAILURE and the worker still reaches operationCompleted.
							String title = "Caught exception not handled during mount process";
							String description = "Command was MOUNT "+srID+" on "+hostName;
							LoggingHelper.logException(Severity.DEBUG, title, description, e);
							logCompletedOperation("mount", srID, hostName, false);
							out.println("FAILURE");
						} catch (Error e) {
							String title = "Caught error not handled during mount of "+srID+" on "+hostName;
							LoggingHelper.logError(title, e);
							logCompletedOperation("mount", srID, hostName, false);
							out.println("FAILURE");
						}
					} else if(command.startsWith("DISMOUNT")) {
						//Dismount
						logStartOperation("dismount", srID, hostName);
						try {
							if(op.detach(srID, hostName)) {
								out.println("SUCCESS");
								logCompletedOperation("dismount", srID, hostName, true);
							} else {
								out.println("FAILURE");
								logCompletedOperation("dismount", srID, hostName, false);
							}
						} catch (Exception e) {
							String title = "Caught exception not handled during dismount process";
							String description = "Command was DISMOUNT "+srID+" from "+hostName;
							LoggingHelper.logException(Severity.DEBUG, title, description, e);
							logCompletedOperation("dismount", srID, hostName, false);
							out.println("FAILURE");
						} catch (Error e) {
							String title = "Caught error not handled during dismount of "+srID+" from "+hostName;
							LoggingHelper.logError(title, e);
							logCompletedOperation("dismount", srID, hostName, false);
							out.println("FAILURE");
						}
					} else {
						// An unknown command is answered FAILURE without touching the factory. The
						// srID entry is still released below.
						String message = "FAILURE";
						out.println(message);
						String title = "Unknown operation requested";
						String description = "Unable to perform "+command+
							" of "+srID+" on "+
							hostName+
						  " because operation is unknown.";
						String debugInfo = "Invalid operation requested by thread "+srIDThreads.get(srID)+".";
						LoggingHelper.log(Severity.ERROR, srID, hostName, title, description, debugInfo);
					}
					// Runs after every scheduled branch and drops this worker's entry for the
					// srID. Without it, a later request for the same srID could be refused while
					// this thread was alive.
					operationCompleted(srID);
				} else {
					// Reached only when ForceSingleOperation is FALSE and a live thread is still
					// recorded for this srID.
					String message = "FAILURE";
					out.println(message);
					String title = "Operation already in progress";
					String description = "Unable to perform "+command+
						" of "+srID+" on "+
						hostName+
						" because another operation is already in"+
						" progress.  Please wait and try again later.";
					String debugInfo = "Operation in progress by thread "+srIDThreads.get(srID)+".";
					LoggingHelper.log(Severity.WARNING, srID, hostName, title, description, debugInfo);
				}

				// Flushing pushes the buffered reply line to the client before the connection is
				// closed.
				out.flush();
				out.close();
				socket.close();
			} catch (IOException e) {
				String title = "ExternalOperationsProvider encountered failure";
				String description = "ExternalOperationsProvider.ExternalOperationThread";
				LoggingHelper.logException(Severity.DEBUG, title, description, e);
			}
			System.out.println(new
				Date().getTime()+": Command: "
				+command+" "+srID+" on "+
				hostName+": Done!");
		}

		/**
		 * True when no thread is recorded for the srID, when the recorded thread has died, or
		 * whenever single-operation mode is on. In that mode the join in schedule orders the work
		 * instead.
		 */
		private synchronized boolean isOperationReady(String srID) {
			Thread someThread = srIDThreads.get(srID);
			if(someThread==null ||
			   !someThread.isAlive() ||
			   forceSingleOperation()) {
				return true;
			}
			return false;
		}

		private void logStartOperation(String operation, String srID,String hostName) {
			String title = "Starting "+operation;
			String description = "Starting "+operation+" of "+
				srID+" on "+hostName+".";
			String debugInfo = "Operation in progress by thread "+
			Thread.currentThread()+".";
			LoggingHelper.log(Severity.INFORMATION, srID, hostName, title, description,
					debugInfo);
		}

		private void logCompletedOperation(String operation, String srID,
				String hostName, boolean result) {
			String title = "Completed "+operation+
				(result?" successfully":" unsuccessfully");
			StringBuffer description = new StringBuffer();
			description.append("The ");
			description.append(operation);
			description.append(" of ");
			description.append(srID);
			description.append(" on ");
			description.append(hostName);
			if(result) {
				description.append(" succeeded.");
			} else {
				// Only failed operations get this retry hint in their description.
				description.append(" failed.  For disks located on XP arrays, verify that the SVP is not locked and retry the ");
				description.append(operation);
				description.append(" operation.");
			}
			String debugInfo = "Operation completed by thread "+
			Thread.currentThread()+".";
			// Success is logged as INFORMATION and failure as ERROR.
			LoggingHelper.log(result?Severity.INFORMATION:Severity.ERROR,
					srID, hostName, title, description.toString(), debugInfo);
		}

		private synchronized void operationCompleted(String srID) {
			Thread someThread = srIDThreads.get(srID);
			// If another worker has since recorded itself for the same srID, its entry is left in
			// place. Only an entry naming the current thread is removed.
			if(someThread != null && someThread.equals(Thread.currentThread())) {
				srIDThreads.remove(srID);
			}
		}

	}


}
