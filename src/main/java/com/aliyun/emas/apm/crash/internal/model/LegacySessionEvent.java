/*
 * Holds one immutable session event record of ten fields, plus a mutable builder that assembles
 * it. Callers fill an EventBuilder through chained setters in any order. build then checks that
 * timestamp, type, app and device are present and creates the instance. toBuilder runs the reverse
 * path, seeding a builder from any Event. Equality and hashing compare byte arrays by content, and
 * both accept any Event implementation, not only this class.
 */
package com.aliyun.emas.apm.crash.internal.model;

import java.util.Arrays;
import java.util.List;

final class LegacySessionEvent extends CrashAnalysisReport.Session.Event {
  private final long                                    timestamp;
  private final String                                  type;
  private final CrashAnalysisReport.Session.Event.Application app;
  private final CrashAnalysisReport.Session.Event.Device device;
  private final CrashAnalysisReport.Session.Event.Memory memory;
  /**
   * Byte arrays are stored and returned as the same reference with no copy, so changing one after
   * build changes the event's equals, hashCode and toString.
   */
  private final byte[]                                  logcat;
  private final List                                    fileDescriptor;
  private final String                                  status;
  private final byte[]                                  maps;
  private final CrashAnalysisReport.Session.Event.RolloutsState rollouts;

  /**
   * Private so that instances come only from EventBuilder.build, which guarantees type, app and
   * device are non-null; equals and hashCode dereference these three without null checks and rely
   * on that.
   */
  private LegacySessionEvent(
          long timestamp,
          String type,
          CrashAnalysisReport.Session.Event.Application app,
          CrashAnalysisReport.Session.Event.Device device,
          CrashAnalysisReport.Session.Event.Memory memory,
          byte[] logcat,
          List fileDescriptor,
          String status,
          byte[] maps,
          CrashAnalysisReport.Session.Event.RolloutsState rollouts) {
    this.timestamp = timestamp;
    this.type = type;
    this.app = app;
    this.device = device;
    this.memory = memory;
    this.logcat = logcat;
    this.fileDescriptor = fileDescriptor;
    this.status = status;
    this.maps = maps;
    this.rollouts = rollouts;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Matching on the abstract Event type lets an instance equal any other implementation holding
    // the same values, read through its getters.
    if (o instanceof CrashAnalysisReport.Session.Event) {
      CrashAnalysisReport.Session.Event that = (CrashAnalysisReport.Session.Event) o;
      // Arrays.equals compares contents, so two distinct arrays with equal bytes match, and two
      // nulls match; when the other object is also this class its array fields are read directly
      // instead of through getLogcat and getMaps. Nullable fields use a null-aware comparison.
      return (this.timestamp == that.getTimestamp())
              && (this.type.equals(that.getType()))
              && (this.app.equals(that.getApp()))
              && (this.device.equals(that.getDevice()))
              && (this.memory == null ? that.getMemory() == null : this.memory.equals(that.getMemory()))
              && (Arrays.equals(this.logcat, (o instanceof LegacySessionEvent) ? ((LegacySessionEvent) o).logcat : that.getLogcat()))
              && (this.fileDescriptor == null ? that.getFileDescriptor() == null : this.fileDescriptor.equals(that.getFileDescriptor()))
              && (this.status == null ? that.getStatus() == null : this.status.equals(that.getStatus()))
              && (Arrays.equals(this.maps, (o instanceof LegacySessionEvent) ? ((LegacySessionEvent) o).maps : that.getMaps()))
              && (this.rollouts == null ? that.getRollouts() == null : this.rollouts.equals(that.getRollouts()));
    }
    return false;
  }

  @Override
  public CrashAnalysisReport.Session.Event.Application getApp() {
    return app;
  }

  @Override
  public CrashAnalysisReport.Session.Event.Device getDevice() {
    return device;
  }

  @Override
  public List getFileDescriptor() {
    return fileDescriptor;
  }

  @Override
  public byte[] getLogcat() {
    return logcat;
  }

  @Override
  public byte[] getMaps() {
    return maps;
  }

  @Override
  public CrashAnalysisReport.Session.Event.Memory getMemory() {
    return memory;
  }

  @Override
  public CrashAnalysisReport.Session.Event.RolloutsState getRollouts() {
    return rollouts;
  }

  @Override
  public String getStatus() {
    return status;
  }

  @Override
  public long getTimestamp() {
    return timestamp;
  }

  @Override
  public String getType() {
    return type;
  }

  @Override
  public int hashCode() {
    // Mirrors equals field for field: start at 1, then multiply by 1000003 before XORing in each
    // field, with null contributing 0 and arrays hashed by content, so equal events hash alike.
    int h = 1;
    h *= 1000003;
    // Folds the long into an int by XORing its high and low halves; for timestamp 0x100000002 the
    // high half is 1, 1 ^ 0x100000002 is 0x100000003, and the int cast keeps 3.
    h ^= (int) ((this.timestamp >>> 32) ^ this.timestamp);
    h *= 1000003;
    h ^= type.hashCode();
    h *= 1000003;
    h ^= app.hashCode();
    h *= 1000003;
    h ^= device.hashCode();
    h *= 1000003;
    h ^= (memory == null) ? 0 : memory.hashCode();
    h *= 1000003;
    h ^= Arrays.hashCode(logcat);
    h *= 1000003;
    h ^= (fileDescriptor == null) ? 0 : fileDescriptor.hashCode();
    h *= 1000003;
    h ^= (status == null) ? 0 : status.hashCode();
    h *= 1000003;
    h ^= Arrays.hashCode(maps);
    h *= 1000003;
    h ^= (rollouts == null) ? 0 : rollouts.hashCode();
    return h;
  }

  @Override
  public CrashAnalysisReport.Session.Event.Builder toBuilder() {
    // The copied builder already has timestamp marked set and the required fields filled, so build
    // can be called on it directly.
    return new EventBuilder(this);
  }

  @Override
  public String toString() {
    // Arrays are printed element by element, so large logcat or maps buffers make this string
    // long.
    return "Event{"
            + "timestamp=" + timestamp
            + ", type=" + type
            + ", app=" + app
            + ", device=" + device
            + ", memory=" + memory
            + ", logcat=" + Arrays.toString(logcat)
            + ", fileDescriptor=" + fileDescriptor
            + ", status=" + status
            + ", maps=" + Arrays.toString(maps)
            + ", rollouts=" + rollouts
            + "}";
  }

  public static final class EventBuilder extends CrashAnalysisReport.Session.Event.Builder {
    private long                                    timestamp;
    private String                                  type;
    private CrashAnalysisReport.Session.Event.Application app;
    private CrashAnalysisReport.Session.Event.Device device;
    private CrashAnalysisReport.Session.Event.Memory memory;
    private byte[]                                  logcat;
    private List                                    fileDescriptor;
    private String                                  status;
    private byte[]                                  maps;
    private CrashAnalysisReport.Session.Event.RolloutsState rollouts;
    // bit 0x1: timestamp has been set
    private byte initBits;

    /**
     * Starts empty, with timestamp unset and every reference null, so build fails until timestamp,
     * type, app and device are supplied.
     */
    public EventBuilder() {}

    /**
     * Copies every field as given and marks timestamp set, since any Event reports one; arrays and
     * the list are shared with the source, not cloned.
     */
    private EventBuilder(CrashAnalysisReport.Session.Event source) {
      this.timestamp = source.getTimestamp();
      this.type = source.getType();
      this.app = source.getApp();
      this.device = source.getDevice();
      this.memory = source.getMemory();
      this.logcat = source.getLogcat();
      this.fileDescriptor = source.getFileDescriptor();
      this.status = source.getStatus();
      this.maps = source.getMaps();
      this.rollouts = source.getRollouts();
      this.initBits = 0x1;
    }

    @Override
    public CrashAnalysisReport.Session.Event build() {
      // Success path: the timestamp bit is set and the three required references are present,
      // while memory, logcat, fileDescriptor, status, maps and rollouts may stay null.
      if (initBits == 0x1
              && type != null
              && app != null
              && device != null) {
        return new LegacySessionEvent(
                timestamp, type, app, device, memory, logcat, fileDescriptor, status, maps, rollouts);
      }
      // Reports every missing property at once, each with a leading space; with only type set the
      // message is "Missing required properties: timestamp app device".
      StringBuilder builder = new StringBuilder();
      if ((initBits & 0x1) == 0) {
        builder.append(" timestamp");
      }
      if (type == null) {
        builder.append(" type");
      }
      if (app == null) {
        builder.append(" app");
      }
      if (device == null) {
        builder.append(" device");
      }
      throw new IllegalStateException("Missing required properties:" + builder);
    }

    @Override
    public CrashAnalysisReport.Session.Event.Builder setApp(CrashAnalysisReport.Session.Event.Application app) {
      // Required fields reject null here with NullPointerException, rather than failing later in
      // build.
      if (app == null) {
        throw new NullPointerException("Null app");
      }
      this.app = app;
      return this;
    }

    @Override
    public CrashAnalysisReport.Session.Event.Builder setDevice(CrashAnalysisReport.Session.Event.Device device) {
      if (device == null) {
        throw new NullPointerException("Null device");
      }
      this.device = device;
      return this;
    }

    @Override
    public CrashAnalysisReport.Session.Event.Builder setFileDescriptor(List fileDescriptor) {
      // Optional setters accept null, which clears a value copied in by toBuilder.
      this.fileDescriptor = fileDescriptor;
      return this;
    }

    @Override
    public CrashAnalysisReport.Session.Event.Builder setLogcat(byte[] logcat) {
      this.logcat = logcat;
      return this;
    }

    @Override
    public CrashAnalysisReport.Session.Event.Builder setMaps(byte[] maps) {
      this.maps = maps;
      return this;
    }

    @Override
    public CrashAnalysisReport.Session.Event.Builder setMemory(CrashAnalysisReport.Session.Event.Memory memory) {
      this.memory = memory;
      return this;
    }

    @Override
    public CrashAnalysisReport.Session.Event.Builder setRollouts(CrashAnalysisReport.Session.Event.RolloutsState rollouts) {
      this.rollouts = rollouts;
      return this;
    }

    @Override
    public CrashAnalysisReport.Session.Event.Builder setStatus(String status) {
      this.status = status;
      return this;
    }

    @Override
    public CrashAnalysisReport.Session.Event.Builder setTimestamp(long timestamp) {
      this.timestamp = timestamp;
      // A primitive long has no null state and 0 is a valid value, so this bit is the only record
      // that timestamp was supplied.
      initBits |= (byte) 0x1;
      return this;
    }

    @Override
    public CrashAnalysisReport.Session.Event.Builder setType(String type) {
      if (type == null) {
        throw new NullPointerException("Null type");
      }
      this.type = type;
      return this;
    }
  }
}
