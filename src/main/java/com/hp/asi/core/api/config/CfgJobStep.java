package com.hp.asi.core.api.config;

import java.io.Serializable;
import java.util.Date;

import com.hp.asi.core.api.common.Progress;

/**
 * One step of a job, an instance of a job type step.
 */
public class CfgJobStep implements Serializable {
  private static final long serialVersionUID = 1L;
  private String id;
  private String name;
  private String description;
  private Date startTime;
  private Date endTime;
  private Progress status;
  private int sequenceNumber;
  private String jobId;
  private String jobTypeStepId;
  private boolean isUserExit;

  public CfgJobStep(String id, String name, String description, Date startTime, Date endTime,
      Progress status, int sequenceNumber, String jobId, String jobTypeStepId, boolean isUserExit) {
    this.id = id;
    this.name = name;
    this.description = description;
    this.startTime = startTime;
    this.endTime = endTime;
    this.status = status;
    this.sequenceNumber = sequenceNumber;
    this.jobId = jobId;
    this.jobTypeStepId = jobTypeStepId;
    this.isUserExit = isUserExit;
  }

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public String getDescription() {
    return description;
  }

  public Date getStartTime() {
    return startTime;
  }

  public Date getEndTime() {
    return endTime;
  }

  public Progress getStatus() {
    return status;
  }

  public int getSequenceNumber() {
    return sequenceNumber;
  }

  /**
   * Gets the id of the job this step belongs to.
   * @return the job id
   */
  public String getJobId() {
    return jobId;
  }

  /**
   * Gets the id of the job type step this step is an instance of.
   * @return the job type step id
   */
  public String getJobTypeStepId() {
    return jobTypeStepId;
  }

  /**
   * Tells whether this step is a user exit (see CfgFactory.getUserExit).
   * @return true if this step is a user exit
   */
  public boolean isUserExit() {
    return isUserExit;
  }
}
