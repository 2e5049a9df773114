package com.hp.asi.core.impl.invocation;

import com.hp.asi.core.api.common.Progress;
import com.hp.asi.core.api.invocation.InvocationFactory;
import com.hp.asi.core.api.repository.RepositoryFactory;
import com.hp.asi.core.api.repository.RepositoryJob;
import com.hp.asi.core.api.repository.RepositoryJobStep;
import com.hp.asi.core.impl.operational.FactoryAccess;

import java.util.Date;

/**
 * The factory that runs the jobs of the repository through the workflow factories that their steps name.
 */
public class InvocationFactoryImpl implements InvocationFactory {

	private static final String INTERRUPTED = "The service stopped while the step ran.";

	/** When the service started: a job that started running before did not run in this service. */
	private final Date serviceStart = new Date();

	/**
	 * Prepares the stored jobs: a job or step that was running when the service stopped has stopped with it and is
	 * marked failed; for a job still to be finished, the workflow factory of each step is started.
	 */
	public synchronized void initializeJobs() {
		RepositoryFactory repository = FactoryAccess.getInstance().getRepositoryFactory();
		if (repository == null) {
			return;
		}
		Date now = new Date();
		for (RepositoryJob job : repository.getAllJobs()) {
			boolean interrupted = job.getStatus() != null && job.getStatus().isRunning()
					&& (job.getStartTime() == null || job.getStartTime().before(serviceStart));
			for (RepositoryJobStep step : job.getJobSteps()) {
				if (interrupted && step.getStatus() != null && step.getStatus().isRunning()) {
					step.setStatusInfo(Progress.FAILED, step.getStartTime(), now, INTERRUPTED);
				} else if (!(step.getStatus() != null && step.getStatus().isFinished()) && step.getType() != null
						&& step.getType().getWorkflowFactory() != null) {
					FactoryAccess.getInstance().getWorkflowFactory(step.getType().getWorkflowFactory());
				}
			}
			if (interrupted) {
				job.setStatusInfo(Progress.FAILED, job.getStartTime(), now);
			}
		}
	}
}
