package com.hp.asi.core.api.config;

import java.io.Serializable;
import java.util.Date;

import com.hp.asi.core.api.common.Progress;

/**
 * A job: an instance of a job type run against a configuration.
 */
public class CfgJob implements Serializable {
  private static final long serialVersionUID = 1L;
  private String id;
  private String name;
  private String description;
  private Date startTime;
  private Date endTime;
  private Progress status;
  private String configurationId;
  private String jobTypeId;
  private Date timestamp;

  public CfgJob(String id, String name, String description, Date startTime, Date endTime,
      Progress status, String configurationId, String jobTypeId, Date timestamp) {
    this.id = id;
    this.name = name;
    this.description = description;
    this.startTime = startTime;
    this.endTime = endTime;
    this.status = status;
    this.configurationId = configurationId;
    this.jobTypeId = jobTypeId;
    this.timestamp = timestamp;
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

  /**
   * Gets the id of the configuration this job runs against.
   * @return the configuration id
   */
  public String getConfigurationId() {
    return configurationId;
  }

  /**
   * Gets the id of this job's type.
   * @return the job type id
   */
  public String getJobTypeId() {
    return jobTypeId;
  }

  /**
   * Gets the last modification time; pass it back as lastModified when modifying the job.
   * @return the timestamp of this job
   */
  public Date getTimestamp() {
    return timestamp;
  }
}
