/*
 * Serves the configuration API's job calls. After validateUser checks the session key, the methods
 * look up jobs, job types and their steps in the repository and return them through the shared
 * toCfg conversions. Lookups that must succeed go through job, which turns an unknown identifier
 * into CfgInvalidIdentifierException, while plain getters return null and the job-data calls
 * ignore an unknown job. addJob and modifyJob both turn the API's step types into repository step
 * types through toRepository, where a user exit is built from its fields and any other step is
 * looked up by identifier. Renames in modifyJob and updateJobInfo are guarded by checkUnique,
 * which lets a job keep its own name.
 */
package com.hp.asi.core.impl.config.rmibased.handler;

import com.hp.asi.core.api.common.NotAuthenticatedException;
import com.hp.asi.core.api.common.NotUniqueException;
import com.hp.asi.core.api.common.Progress;
import com.hp.asi.core.api.config.CfgAlreadyModifiedException;
import com.hp.asi.core.api.config.CfgConfiguration;
import com.hp.asi.core.api.config.CfgException;
import com.hp.asi.core.api.config.CfgInvalidIdentifierException;
import com.hp.asi.core.api.config.CfgJob;
import com.hp.asi.core.api.config.CfgJobStep;
import com.hp.asi.core.api.config.CfgJobType;
import com.hp.asi.core.api.config.CfgJobTypeStep;
import com.hp.asi.core.api.config.CfgNotRemovableException;
import com.hp.asi.core.api.config.CfgUserExitType;
import com.hp.asi.core.api.config.ElementNotFoundException;
import com.hp.asi.core.api.repository.AlreadyModifiedException;
import com.hp.asi.core.api.repository.NotRemovableException;
import com.hp.asi.core.api.repository.RepositoryConfiguration;
import com.hp.asi.core.api.repository.RepositoryJob;
import com.hp.asi.core.api.repository.RepositoryJobStep;
import com.hp.asi.core.api.repository.RepositoryJobType;
import com.hp.asi.core.api.repository.RepositoryJobTypeStep;
import com.hp.asi.core.impl.config.rmibased.InternationalStringConstants;

import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The jobs of the configuration factory, their steps and data, kept in the registered repository.
 */
public class CfgJobHandler extends CfgHandler {

	/** The states in which a job may still be changed, as CfgFactoryImpl.modifyUserExits allows. */
	private static final EnumSet<Progress> UPDATABLE = EnumSet.of(Progress.FAILED, Progress.WAITING, Progress.NOT_STARTED);

	public List<CfgJob> getAllJobs(String key) throws NotAuthenticatedException {
		validateUser(key);
		return convert(repository().getAllJobs(), CfgHandler::toCfg);
	}

	public List<CfgJob> getJobs(String key, String configurationId)
			throws NotAuthenticatedException, CfgInvalidIdentifierException {
		validateUser(key);
		// An unknown configuration throws CfgInvalidIdentifierException rather than giving an
		// empty list.
		RepositoryConfiguration configuration = repository().getConfiguration(configurationId);
		if (configuration == null) {
			throw new CfgInvalidIdentifierException(configurationId);
		}
		return convert(repository().getJobs(configuration), CfgHandler::toCfg);
	}

	/**
	 * Adds a job of the type on the configuration, with a step for each step type or user exit.
	 */
	public CfgJob addJob(String key, String name, String description, CfgJobType type, CfgConfiguration configuration,
			List<CfgJobTypeStep> stepTypes) throws NotAuthenticatedException, NotUniqueException, CfgException {
		validateUser(key);
		// type is dereferenced at once, so it must not be null; a type the repository lacks raises
		// ElementNotFoundException.
		RepositoryJobType jobType = repository().getJobType(type.getId());
		if (jobType == null) {
			throw new ElementNotFoundException(type);
		}
		RepositoryConfiguration repositoryConfiguration = null;
		// A null configuration is allowed and passed on as null, but a given one must exist in the
		// repository.
		if (configuration != null) {
			repositoryConfiguration = repository().getConfiguration(configuration.getId());
			if (repositoryConfiguration == null) {
				throw new ElementNotFoundException(configuration);
			}
		}
		// toRepository runs before addJob, so an unknown step type ends the call before any job is
		// created.
		return toCfg(repository().addJob(name, description, jobType, repositoryConfiguration, toRepository(stepTypes)));
	}

	public void removeJob(String key, String jobId) throws NotAuthenticatedException, CfgException {
		validateUser(key);
		// An unknown id raises CfgInvalidIdentifierException here, whereas removeEntity raises
		// ElementNotFoundException for the same case.
		RepositoryJob job = job(jobId);
		try {
			repository().removeJob(job);
		} catch (NotRemovableException e) {
			throw new CfgNotRemovableException(message(InternationalStringConstants.CfgHandler_NotRemovableError, job.getName()), e);
		}
	}

	/**
	 * @return whether the job has not started, waits or failed, the states in which it may be changed
	 */
	public boolean isJobUpdatable(String key, String jobId) throws NotAuthenticatedException {
		validateUser(key);
		RepositoryJob job = repository().getJob(jobId);
		// An unknown id gives false rather than an exception, and a null status is not in the set,
		// so it gives false too.
		return job != null && UPDATABLE.contains(job.getStatus());
	}

	/**
	 * Changes a job's name, description and steps, unless it was changed since the given time.
	 *
	 * @return whether the repository changed it
	 */
	public boolean modifyJob(String key, String jobId, String newName, String newDescription,
			List<CfgJobTypeStep> stepTypesAndExits, Date lastModified)
			throws NotAuthenticatedException, CfgException, NotUniqueException {
		validateUser(key);
		RepositoryJob job = job(jobId);
		// The name check runs before the steps are resolved and before the repository compares
		// lastModified, so a name clash is reported even for a stale request.
		checkUnique(job, newName);
		try {
			// Unlike modifyEntity, the time comparison is left to the repository; its
			// AlreadyModifiedException is rewrapped with a localized message carrying the job's
			// name as read before the call.
			return repository().modifyJob(jobId, newName, newDescription, toRepository(stepTypesAndExits), lastModified);
		} catch (AlreadyModifiedException e) {
			throw new CfgAlreadyModifiedException(message(InternationalStringConstants.CfgHandler_AlreadyModifiedError, job.getName()), e);
		}
	}

	public CfgJob updateJobInfo(String key, String jobId, String newName, String newDescription)
			throws NotAuthenticatedException, CfgException, NotUniqueException {
		validateUser(key);
		RepositoryJob job = job(jobId);
		// No timestamp is compared on this path, unlike modifyJob, and the name check lets the job
		// keep its own name.
		checkUnique(job, newName);
		// a null name or description leaves the old one
		if (newName != null) {
			job.setInfo("name", newName);
		}
		if (newDescription != null) {
			job.setInfo("description", newDescription);
		}
		return toCfg(job);
	}

	public CfgJobType getJobTypeByName(String key, String name) throws NotAuthenticatedException {
		validateUser(key);
		return toCfg(repository().getJobTypeByName(name));
	}

	public List<CfgJobType> getAllJobTypes(String key) throws NotAuthenticatedException {
		validateUser(key);
		return convert(repository().getAllJobTypes(), CfgHandler::toCfg);
	}

	public CfgJob getJob(String key, String jobId) throws NotAuthenticatedException {
		validateUser(key);
		return toCfg(repository().getJob(jobId));
	}

	public void addJobData(String sessionKey, String jobId, Map<String, String> jobData) throws NotAuthenticatedException {
		validateUser(sessionKey);
		RepositoryJob job = repository().getJob(jobId);
		// An unknown job id is ignored without an error; setJobData below does the same.
		if (job != null) {
			job.addJobData(jobData);
		}
	}

	public Map<String, String> getJobData(String sessionKey, String jobId) throws NotAuthenticatedException {
		validateUser(sessionKey);
		RepositoryJob job = repository().getJob(jobId);
		// An unknown job yields a new empty map, so callers need no null check.
		return job == null ? new HashMap<String, String>() : job.getJobData();
	}

	public void setJobData(String sessionKey, String jobId, String key, String value) throws NotAuthenticatedException {
		validateUser(sessionKey);
		RepositoryJob job = repository().getJob(jobId);
		if (job != null) {
			job.addJobData(key, value);
		}
	}

	public CfgJobStep getJobStep(String key, String jobStepId) throws NotAuthenticatedException {
		validateUser(key);
		return toCfg(repository().getJobStep(jobStepId));
	}

	/**
	 * @return the message of a job step, or null; CfgFactory declares no NotAuthenticatedException here, so the key
	 *         is not checked
	 */
	public String getJobStepMessage(String key, String jobStepId) {
		RepositoryJobStep step = repository().getJobStep(jobStepId);
		return step == null ? null : step.getMessage();
	}

	public List<CfgJobStep> getJobSteps(String key, String jobId) throws NotAuthenticatedException, CfgInvalidIdentifierException {
		validateUser(key);
		// job() throws for an unknown id, so an empty list here comes from a known job with no
		// steps.
		return convert(repository().getJobSteps(job(jobId)), CfgHandler::toCfg);
	}

	public CfgJobType getJobType(String key, String id) throws NotAuthenticatedException {
		validateUser(key);
		return toCfg(repository().getJobType(id));
	}

	public CfgJobTypeStep getJobTypeStep(String key, String jobTypeStepId) throws NotAuthenticatedException {
		validateUser(key);
		return toCfg(repository().getJobTypeStep(jobTypeStepId));
	}

	public List<CfgJobTypeStep> getJobTypeSteps(String key, String jobTypeId)
			throws NotAuthenticatedException, CfgInvalidIdentifierException {
		validateUser(key);
		// An unknown job type throws CfgInvalidIdentifierException, as job() does for jobs.
		RepositoryJobType type = repository().getJobType(jobTypeId);
		if (type == null) {
			throw new CfgInvalidIdentifierException(jobTypeId);
		}
		return convert(repository().getJobTypeSteps(type), CfgHandler::toCfg);
	}

	private static RepositoryJob job(String jobId) throws CfgInvalidIdentifierException {
		RepositoryJob job = repository().getJob(jobId);
		if (job == null) {
			throw new CfgInvalidIdentifierException(jobId);
		}
		return job;
	}

	private static void checkUnique(RepositoryJob job, String newName) throws NotUniqueException {
		// A null name skips the lookup, which matches updateJobInfo's rule that null keeps the old
		// name. Names are looked up across all jobs, not per type or configuration, and a job that
		// finds itself passes.
		RepositoryJob named = newName == null ? null : repository().getJobByName(newName);
		if (named != null && !named.getId().equals(job.getId())) {
			throw new NotUniqueException(newName);
		}
	}

	/** The repository's step types: a user exit is made from its values, any other step is looked up. */
	private static List<RepositoryJobTypeStep> toRepository(List<CfgJobTypeStep> stepTypes) throws ElementNotFoundException {
		// A null list stays null and is handed to the repository as such; an empty list gives an
		// empty one.
		if (stepTypes == null) {
			return null;
		}
		List<RepositoryJobTypeStep> steps = new ArrayList<RepositoryJobTypeStep>();
		for (CfgJobTypeStep stepType : stepTypes) {
			RepositoryJobTypeStep step;
			if (stepType instanceof CfgUserExitType) {
				CfgUserExitType userExit = (CfgUserExitType) stepType;
				// User exits are resolved from their fields, including host, credentials, command
				// and file content, rather than by identifier.
				step = repository().getUserExitType(userExit.getName(), userExit.getDescription(), userExit.getHostId(),
						userExit.getUsername(), userExit.getPassword(), userExit.getCommand(), userExit.getWorkflowName(),
						userExit.isUserIntervention(), userExit.getFileContent());
			} else {
				step = repository().getJobTypeStep(stepType.getId());
			}
			// A null from either branch raises ElementNotFoundException naming the step type, so
			// the result holds no nulls and keeps the input order.
			if (step == null) {
				throw new ElementNotFoundException(stepType);
			}
			steps.add(step);
		}
		return steps;
	}
}
