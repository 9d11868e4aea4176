/*
 * Holds an immutable controller record of timestamp, name and event, created only through
 * ControllerBuilder, whose build requires all three. Equality accepts any Controller
 * implementation, and hashing mixes the three fields in the same order that equals compares them.
 */
package com.aliyun.emas.apm.crash.internal.model;

final class LegacyController extends CrashAnalysisReport.Session.Event.Application.Controller {
  private final long   timestamp;
  private final String name;
  private final String event;

  /**
   * Private so only build creates instances, which keeps name and event non-null for the unguarded
   * calls in equals and hashCode.
   */
  private LegacyController(long timestamp, String name, String event) {
    this.timestamp = timestamp;
    this.name = name;
    this.event = event;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof CrashAnalysisReport.Session.Event.Application.Controller) {
      CrashAnalysisReport.Session.Event.Application.Controller that = (CrashAnalysisReport.Session.Event.Application.Controller) o;
      return (this.timestamp == that.getTimestamp()) && (this.name.equals(that.getName())) && (this.event.equals(that.getEvent()));
    }
    return false;
  }

  @Override
  public String getEvent() {
    return event;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public long getTimestamp() {
    return timestamp;
  }

  @Override
  public int hashCode() {
    // Multiplication binds tighter than XOR, so this single expression equals the step-by-step
    // form: start at 1, then for each field multiply by 1000003 and XOR it in, with the timestamp
    // entering as its high and low 32-bit halves XORed.
    return ((((1 * 1000003)
        ^ ((int) ((this.timestamp >>> 32) ^ this.timestamp))) * 1000003)
        ^ this.name.hashCode()) * 1000003
        ^ this.event.hashCode();
  }

  @Override
  public String toString() {
    return "Controller{"
        + "timestamp=" + timestamp
        + ", name=" + name
        + ", event=" + event
        + "}";
  }

  public static final class ControllerBuilder extends CrashAnalysisReport.Session.Event.Application.Controller.Builder {
    private long   timestamp;
    private String name;
    private String event;
    // bit 0x1: timestamp has been set
    private byte   initBits;

    public ControllerBuilder() {
    }

    @Override
    public CrashAnalysisReport.Session.Event.Application.Controller build() {
      // Builds only when the timestamp bit is set and both strings are present; otherwise every
      // missing name is listed, so a builder with only setName called reports " timestamp event".
      if (initBits == 0x1 && name != null &&
          event != null) {
        return new LegacyController(timestamp, name, event);
      }
      StringBuilder builder = new StringBuilder();
      if ((initBits & 0x1) == 0) {
        builder.append(" timestamp");
      }
      if (name == null) {
        builder.append(" name");
      }
      if (event == null) {
        builder.append(" event");
      }
      throw new IllegalStateException("Missing required properties:" + builder);
    }

    @Override
    public CrashAnalysisReport.Session.Event.Application.Controller.Builder setEvent(String event) {
      if (event == null) {
        throw new NullPointerException("Null event");
      }
      this.event = event;
      return this;
    }

    @Override
    public CrashAnalysisReport.Session.Event.Application.Controller.Builder setName(String name) {
      if (name == null) {
        throw new NullPointerException("Null name");
      }
      this.name = name;
      return this;
    }

    @Override
    public CrashAnalysisReport.Session.Event.Application.Controller.Builder setTimestamp(long timestamp) {
      // The separate bit is needed because 0 is a legal timestamp; calling the setter again just
      // overwrites the value.
      this.timestamp = timestamp;
      initBits |= (byte) 0x1;
      return this;
    }
  }
}
