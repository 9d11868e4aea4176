/*
 * Registers one stateless ObjectEncoder per crash report model type with a Firebase encoders
 * EncoderConfig, so that the built encoder can turn a whole report object graph into keyed fields.
 * configure maps each model type, and a second concrete class beside it, to the same encoder
 * singleton, because the registry finds an encoder by a value's exact runtime class. At encode
 * time the root report reaches ReportEncoder, whose add calls hand nested values such as sdk, app
 * and device back to the context, which dispatches each to the encoder registered for its class.
 * Control therefore walks down the tree from report to session, event, application, execution,
 * thread and frame. Each encoder reads a fixed list of getters and writes them under the string
 * keys held in its FieldDescriptor constants. configure must be applied to the config before the
 * built encoder is asked to encode any of these types.
 */
package com.aliyun.emas.apm.crash.internal.model;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.config.Configurator;
import com.google.firebase.encoders.config.EncoderConfig;

import java.io.IOException;

/**
 * Holds no state and can only be reached through INSTANCE, so one configurator can be applied to
 * any number of EncoderConfig builders; applying it twice to the same config only registers the
 * same pairs again.
 */
public final class CrashReportEncoderConfigurator implements Configurator {
    /**
     * Typed as Configurator rather than the concrete class, so callers see nothing but configure.
     */
    public static final Configurator INSTANCE = new CrashReportEncoderConfigurator();

    /**
     * Private so that INSTANCE stays the only configurator of this class.
     */
    private CrashReportEncoderConfigurator() {
    }

    /**
     * Makes sixty registerEncoder calls covering thirty encoders, two classes each. Lookup does
     * not depend on call order; a later registration for the same class replaces an earlier one,
     * so adding a duplicate line below would silently change which encoder wins.
     */
    @Override
    public void configure(EncoderConfig<?> encoderConfig) {
        // Each model type is registered twice: once as the nested CrashAnalysisReport type and
        // once as the concrete class named beside it. The registry matches the exact runtime
        // class, so without the second line a LegacyCrashAnalysisReport value would find no
        // encoder. ReportEncoder.encode then casts to CrashAnalysisReport, so the paired class
        // must be a subtype or a ClassCastException is thrown.
        encoderConfig.registerEncoder(CrashAnalysisReport.class, CrashReportEncoderConfigurator.ReportEncoder.INSTANCE);
        encoderConfig.registerEncoder(LegacyCrashAnalysisReport.class, CrashReportEncoderConfigurator.ReportEncoder.INSTANCE);

        // The second class in each pair uses its own naming prefix (Legacy, Immutable, AutoValue,
        // or none), so check the exact name when adding or moving a pair rather than assuming a
        // pattern.
        encoderConfig.registerEncoder(CrashAnalysisReport.Sdk.class, CrashReportEncoderConfigurator.SdkEncoder.INSTANCE);
        encoderConfig.registerEncoder(LegacySdk.class, CrashReportEncoderConfigurator.SdkEncoder.INSTANCE);

        // AppEncoder serves CrashAnalysisReport.App; the event-level app key written by
        // SessionEventEncoder goes to whatever encoder matches its own value's class, not
        // necessarily this one.
        encoderConfig.registerEncoder(CrashAnalysisReport.App.class, CrashReportEncoderConfigurator.AppEncoder.INSTANCE);
        encoderConfig.registerEncoder(ImmutableApp.class, CrashReportEncoderConfigurator.AppEncoder.INSTANCE);

        encoderConfig.registerEncoder(CrashAnalysisReport.Device.class, CrashReportEncoderConfigurator.DeviceEncoder.INSTANCE);
        encoderConfig.registerEncoder(LegacyDevice.class, CrashReportEncoderConfigurator.DeviceEncoder.INSTANCE);

        encoderConfig.registerEncoder(CrashAnalysisReport.User.class, CrashReportEncoderConfigurator.UserEncoder.INSTANCE);
        encoderConfig.registerEncoder(ImmutableUser.class, CrashReportEncoderConfigurator.UserEncoder.INSTANCE);

        encoderConfig.registerEncoder(CrashAnalysisReport.Network.class, CrashReportEncoderConfigurator.NetworkEncoder.INSTANCE);
        encoderConfig.registerEncoder(LegacyNetwork.class, CrashReportEncoderConfigurator.NetworkEncoder.INSTANCE);

        // Session, Log and Event registrations give the context encoders for the objects
        // SessionEncoder hands down through its log and events keys.
        encoderConfig.registerEncoder(CrashAnalysisReport.Session.class, CrashReportEncoderConfigurator.SessionEncoder.INSTANCE);
        encoderConfig.registerEncoder(LegacySession.class, CrashReportEncoderConfigurator.SessionEncoder.INSTANCE);

        encoderConfig.registerEncoder(CrashAnalysisReport.Session.Log.class, CrashReportEncoderConfigurator.LogEncoder.INSTANCE);
        encoderConfig.registerEncoder(SessionLog.class, CrashReportEncoderConfigurator.LogEncoder.INSTANCE);

        encoderConfig.registerEncoder(CrashAnalysisReport.Session.Event.class, CrashReportEncoderConfigurator.SessionEventEncoder.INSTANCE);
        encoderConfig.registerEncoder(LegacySessionEvent.class, CrashReportEncoderConfigurator.SessionEventEncoder.INSTANCE);

        // From here the Application, Execution, Thread and Frame pairs cover the chain an event's
        // app value follows, each level handing its children to the next encoder through the
        // registry.
        encoderConfig.registerEncoder(CrashAnalysisReport.Session.Event.Application.class, CrashReportEncoderConfigurator.ApplicationEncoder.INSTANCE);
        encoderConfig.registerEncoder(LegacyApplicationEvent.class, CrashReportEncoderConfigurator.ApplicationEncoder.INSTANCE);

        encoderConfig.registerEncoder(CrashAnalysisReport.Session.Event.Application.Execution.class,
                CrashReportEncoderConfigurator.ExecutionEncoder.INSTANCE);
        encoderConfig.registerEncoder(AutoValueExecution.class, CrashReportEncoderConfigurator.ExecutionEncoder.INSTANCE);

        encoderConfig.registerEncoder(CrashAnalysisReport.Session.Event.Application.Execution.Thread.class,
                CrashReportEncoderConfigurator.ThreadEncoder.INSTANCE);
        encoderConfig.registerEncoder(LegacyThread.class, CrashReportEncoderConfigurator.ThreadEncoder.INSTANCE);

        encoderConfig.registerEncoder(CrashAnalysisReport.Session.Event.Application.Execution.Thread.Frame.class,
                CrashReportEncoderConfigurator.FrameEncoder.INSTANCE);
        encoderConfig.registerEncoder(LegacyFrame.class, CrashReportEncoderConfigurator.FrameEncoder.INSTANCE);

        // ExceptionEncoder is also the target when an exception's causedBy value is itself an
        // Exception, so this one registration serves every level of a cause chain.
        encoderConfig.registerEncoder(CrashAnalysisReport.Session.Event.Application.Execution.Exception.class,
                CrashReportEncoderConfigurator.ExceptionEncoder.INSTANCE);
        encoderConfig.registerEncoder(AutoValueException.class, CrashReportEncoderConfigurator.ExceptionEncoder.INSTANCE);

        // ApplicationExitInfo is a top-level nested type of CrashAnalysisReport, yet its values
        // arrive through ExecutionEncoder's appExitInfo key; the registry does not care where in
        // the tree a value appears.
        encoderConfig.registerEncoder(CrashAnalysisReport.ApplicationExitInfo.class,
                CrashReportEncoderConfigurator.ExitInfoEncoder.INSTANCE);
        encoderConfig.registerEncoder(LegacyExitInfo.class, CrashReportEncoderConfigurator.ExitInfoEncoder.INSTANCE);

        encoderConfig.registerEncoder(CrashAnalysisReport.ApplicationExitInfo.BuildIdMappingForArch.class,
                CrashReportEncoderConfigurator.BuildIdMappingEncoder.INSTANCE);
        encoderConfig.registerEncoder(LegacyBuildIdMapping.class, CrashReportEncoderConfigurator.BuildIdMappingEncoder.INSTANCE);

        // FilesPayload and File pairs serve a payload holding a list of files; the File pair lets
        // each element of that list be encoded.
        encoderConfig.registerEncoder(CrashAnalysisReport.FilesPayload.class,
                CrashReportEncoderConfigurator.FilesPayloadEncoder.INSTANCE);
        encoderConfig.registerEncoder(LegacyFilesPayload.class, CrashReportEncoderConfigurator.FilesPayloadEncoder.INSTANCE);

        encoderConfig.registerEncoder(CrashAnalysisReport.FilesPayload.File.class,
                CrashReportEncoderConfigurator.FileEncoder.INSTANCE);
        encoderConfig.registerEncoder(LegacyFile.class, CrashReportEncoderConfigurator.FileEncoder.INSTANCE);

        encoderConfig.registerEncoder(CrashAnalysisReport.AnrPayload.class,
                CrashReportEncoderConfigurator.AnrPayloadEncoder.INSTANCE);
        encoderConfig.registerEncoder(LegacyAnrPayload.class, CrashReportEncoderConfigurator.AnrPayloadEncoder.INSTANCE);

        // LagPayload and Stack pairs serve the lag data under an execution; StackEncoder also
        // handles the nested subStacks of each stack.
        encoderConfig.registerEncoder(CrashAnalysisReport.Session.Event.Application.Execution.LagPayload.class,
                CrashReportEncoderConfigurator.LagPayloadEncoder.INSTANCE);
        encoderConfig.registerEncoder(AutoValueLagPayload.class, CrashReportEncoderConfigurator.LagPayloadEncoder.INSTANCE);

        encoderConfig.registerEncoder(CrashAnalysisReport.Session.Event.Application.Execution.LagPayload.Stack.class,
                CrashReportEncoderConfigurator.StackEncoder.INSTANCE);
        encoderConfig.registerEncoder(AutoValueLagPayloadStack.class, CrashReportEncoderConfigurator.StackEncoder.INSTANCE);

        // CustomAttributeEncoder is registered once per class but can be reached from any key
        // whose value is a CustomAttribute, such as entries in ApplicationEncoder's attribute
        // lists.
        encoderConfig.registerEncoder(CrashAnalysisReport.CustomAttribute.class,
                CrashReportEncoderConfigurator.CustomAttributeEncoder.INSTANCE);
        encoderConfig.registerEncoder(LegacyCustomAttribute.class, CrashReportEncoderConfigurator.CustomAttributeEncoder.INSTANCE);

        encoderConfig.registerEncoder(CrashAnalysisReport.Session.Event.Application.ProcessDetails.class,
                CrashReportEncoderConfigurator.ProcessDetailsEncoder.INSTANCE);
        encoderConfig.registerEncoder(LegacyProcessDetails.class, CrashReportEncoderConfigurator.ProcessDetailsEncoder.INSTANCE);

        encoderConfig.registerEncoder(CrashAnalysisReport.Session.Event.Application.Controller.class,
                CrashReportEncoderConfigurator.ControllerEncoder.INSTANCE);
        encoderConfig.registerEncoder(LegacyController.class, CrashReportEncoderConfigurator.ControllerEncoder.INSTANCE);

        // Session.Event.Device is distinct from CrashAnalysisReport.Device; the two device types
        // have different encoders even though both are written under a key named device.
        encoderConfig.registerEncoder(CrashAnalysisReport.Session.Event.Device.class,
                CrashReportEncoderConfigurator.EventDeviceEncoder.INSTANCE);
        encoderConfig.registerEncoder(LegacyEventDevice.class, CrashReportEncoderConfigurator.EventDeviceEncoder.INSTANCE);

        encoderConfig.registerEncoder(CrashAnalysisReport.Session.Event.Memory.class,
                CrashReportEncoderConfigurator.MemoryEncoder.INSTANCE);
        // MemoryValue is the paired class for Memory; like the others it must be a Memory subtype
        // for MemoryEncoder's cast to succeed.
        encoderConfig.registerEncoder(MemoryValue.class, CrashReportEncoderConfigurator.MemoryEncoder.INSTANCE);

        encoderConfig.registerEncoder(CrashAnalysisReport.Session.Event.FileDescriptor.class,
                CrashReportEncoderConfigurator.FileDescriptorEncoder.INSTANCE);
        encoderConfig.registerEncoder(LegacyFileDescriptor.class, CrashReportEncoderConfigurator.FileDescriptorEncoder.INSTANCE);

        // The rollout pairs cover a three-level chain: RolloutsState holds assignments, and each
        // assignment holds a RolloutVariant.
        encoderConfig.registerEncoder(CrashAnalysisReport.Session.Event.RolloutsState.class,
                CrashReportEncoderConfigurator.RolloutsStateEncoder.INSTANCE);
        encoderConfig.registerEncoder(LegacyRolloutsState.class, CrashReportEncoderConfigurator.RolloutsStateEncoder.INSTANCE);

        encoderConfig.registerEncoder(CrashAnalysisReport.Session.Event.RolloutAssignment.class,
                CrashReportEncoderConfigurator.RolloutAssignmentEncoder.INSTANCE);
        encoderConfig.registerEncoder(LegacyRolloutAssignment.class,
                CrashReportEncoderConfigurator.RolloutAssignmentEncoder.INSTANCE);

        encoderConfig.registerEncoder(CrashAnalysisReport.Session.Event.RolloutAssignment.RolloutVariant.class,
                CrashReportEncoderConfigurator.RolloutVariantEncoder.INSTANCE);
        encoderConfig.registerEncoder(LegacyRolloutVariant.class, CrashReportEncoderConfigurator.RolloutVariantEncoder.INSTANCE);
    }

    /**
     * Encodes {@link CrashAnalysisReport}
     */
    public static final class ReportEncoder implements ObjectEncoder {
        /**
         * Shared singleton registered for both CrashAnalysisReport and LegacyCrashAnalysisReport;
         * the class has no instance fields, so the same object serves every report encoded through
         * the config.
         */
        static final ReportEncoder INSTANCE = new ReportEncoder();
        /**
         * The strings passed to FieldDescriptor.of are the output keys, while the constant names
         * are only Java identifiers; renaming a constant changes nothing in the output, but
         * changing a string changes the encoded report.
         */
        private static final FieldDescriptor PROTOCOL_VERSION =
                FieldDescriptor.of("protocolVersion");
        private static final FieldDescriptor PLATFORM = FieldDescriptor.of("platform");
        private static final FieldDescriptor EVENT_ID = FieldDescriptor.of("eventId");
        private static final FieldDescriptor UTDID = FieldDescriptor.of("utdid");
        private static final FieldDescriptor SESSION_ID = FieldDescriptor.of("sessionId");
        private static final FieldDescriptor UUID = FieldDescriptor.of("uuid");
        private static final FieldDescriptor SDK = FieldDescriptor.of("sdk");
        private static final FieldDescriptor APP = FieldDescriptor.of("app");
        private static final FieldDescriptor DEVICE = FieldDescriptor.of("device");
        private static final FieldDescriptor USER = FieldDescriptor.of("user");
        private static final FieldDescriptor NETWORK = FieldDescriptor.of("network");
        private static final FieldDescriptor EVENT_TIME = FieldDescriptor.of("eventTime");
        private static final FieldDescriptor CLIENT_TIME = FieldDescriptor.of("clientTime");
        private static final FieldDescriptor LAUNCH_TIME = FieldDescriptor.of("launchTime");
        private static final FieldDescriptor PAYLOAD = FieldDescriptor.of("payload");
        private static final FieldDescriptor SAMPLE_RATE = FieldDescriptor.of("sampleRate");

        /**
         * Writes sixteen fields in a fixed order: identity values first, then the sdk, app,
         * device, user and network sub-objects, then the three times, payload and sample rate.
         * Sub-objects are not flattened; each add passes the value to the context, which encodes
         * it with the encoder registered for its class, so a nested value with no registered
         * encoder makes this call fail. An IOException from any add ends the call and the later
         * fields are not written.
         */
        public void encodeReport(CrashAnalysisReport report, ObjectEncoderContext objectEncoderContext)
                throws IOException {
            objectEncoderContext.add(PROTOCOL_VERSION, report.getProtocolVersion());
            objectEncoderContext.add(PLATFORM, report.getPlatform());
            objectEncoderContext.add(EVENT_ID, report.getEventId());
            objectEncoderContext.add(UTDID, report.getUtdid());
            objectEncoderContext.add(SESSION_ID, report.getSessionId());
            objectEncoderContext.add(UUID, report.getUuid());
            // sdk through network are handed to the context whole, reaching SdkEncoder,
            // AppEncoder, DeviceEncoder, UserEncoder and NetworkEncoder when their runtime classes
            // are among those registered in configure.
            objectEncoderContext.add(SDK, report.getSdk());
            objectEncoderContext.add(APP, report.getApp());
            objectEncoderContext.add(DEVICE, report.getDevice());
            objectEncoderContext.add(USER, report.getUser());
            objectEncoderContext.add(NETWORK, report.getNetwork());
            // Each add overload is picked at compile time from the getter's static type, so
            // whether a time is written as a primitive number or routed as an object follows the
            // return types of these getters.
            objectEncoderContext.add(EVENT_TIME, report.getEventTime());
            objectEncoderContext.add(CLIENT_TIME, report.getClientTime());
            objectEncoderContext.add(LAUNCH_TIME, report.getLaunchTime());
            // payload is added as whatever object getPayload returns; how it is encoded depends on
            // which registered encoder, if any, matches its runtime class.
            objectEncoderContext.add(PAYLOAD, report.getPayload());
            objectEncoderContext.add(SAMPLE_RATE, report.getSampleRate());
        }

        @Override
        public void encode(Object o, Object o1) throws IOException {
            this.encodeReport((CrashAnalysisReport) o, (ObjectEncoderContext) o1);
        }

        /**
         * Private so the INSTANCE registered in configure is the only ReportEncoder.
         */
        private ReportEncoder() {
        }
    }

    /**
     * Encodes {@link CrashAnalysisReport.Sdk}
     */
    public static final class SdkEncoder implements ObjectEncoder {
        /**
         * Singleton for both CrashAnalysisReport.Sdk and LegacySdk, reached when ReportEncoder
         * adds its sdk field.
         */
        static final SdkEncoder INSTANCE = new SdkEncoder();
        /**
         * The keys name and version also appear in other encoders; each descriptor is private to
         * its class, so editing one here leaves the same key elsewhere unchanged.
         */
        private static final FieldDescriptor NAME = FieldDescriptor.of("name");
        private static final FieldDescriptor VERSION = FieldDescriptor.of("version");

        /**
         * Writes name then version, both taken straight from the getters with no conversion or
         * defaulting.
         */
        public void encodeSdk(CrashAnalysisReport.Sdk sdk, ObjectEncoderContext objectEncoderContext)
                throws IOException {
            objectEncoderContext.add(NAME, sdk.getName());
            objectEncoderContext.add(VERSION, sdk.getVersion());
        }

        @Override
        public void encode(Object o, Object o1) throws IOException {
            this.encodeSdk((CrashAnalysisReport.Sdk) o, (ObjectEncoderContext) o1);
        }

        private SdkEncoder() {
        }
    }

    /**
     * Encodes {@link CrashAnalysisReport.App}
     */
    public static final class AppEncoder implements ObjectEncoder {
        /**
         * Singleton shared by CrashAnalysisReport.App and ImmutableApp, reached through the
         * report's app key.
         */
        static final AppEncoder INSTANCE = new AppEncoder();
        private static final FieldDescriptor NAME = FieldDescriptor.of("name");
        private static final FieldDescriptor VERSION = FieldDescriptor.of("version");
        private static final FieldDescriptor BUILD = FieldDescriptor.of("build");
        private static final FieldDescriptor CHANNEL = FieldDescriptor.of("channel");
        private static final FieldDescriptor DEBUGGABLE = FieldDescriptor.of("debuggable");
        private static final FieldDescriptor DEVELOPMENT_PLATFORM =
                FieldDescriptor.of("developmentPlatform");
        private static final FieldDescriptor DEVELOPMENT_PLATFORM_VERSION =
                FieldDescriptor.of("developmentPlatformVersion");
        private static final FieldDescriptor INSTALLER_NAME = FieldDescriptor.of("installerName");

        /**
         * Copies eight getters into the context in a fixed order. debuggable is passed as
         * getDebuggable returns it, so whether it is written as a boolean or as an object follows
         * that getter's static type and the add overload Java selects.
         */
        public void encodeApp(CrashAnalysisReport.App app, ObjectEncoderContext objectEncoderContext)
                throws IOException {
            objectEncoderContext.add(NAME, app.getName());
            objectEncoderContext.add(VERSION, app.getVersion());
            objectEncoderContext.add(BUILD, app.getBuild());
            objectEncoderContext.add(CHANNEL, app.getChannel());
            objectEncoderContext.add(DEBUGGABLE, app.getDebuggable());
            objectEncoderContext.add(DEVELOPMENT_PLATFORM, app.getDevelopmentPlatform());
            objectEncoderContext.add(DEVELOPMENT_PLATFORM_VERSION, app.getDevelopmentPlatformVersion());
            // installerName is the last key; values after it in a future change would appear after
            // it in the output, since fields reach the context in call order.
            objectEncoderContext.add(INSTALLER_NAME, app.getInstallerName());
        }

        @Override
        public void encode(Object o, Object o1) throws IOException {
            this.encodeApp((CrashAnalysisReport.App) o, (ObjectEncoderContext) o1);
        }

        private AppEncoder() {
        }
    }

    /**
     * Encodes {@link CrashAnalysisReport.Device}
     */
    public static final class DeviceEncoder implements ObjectEncoder {
        /**
         * Singleton for CrashAnalysisReport.Device and LegacyDevice, reached through the
         * report-level device key only; event-level device data has its own encoder.
         */
        static final DeviceEncoder INSTANCE = new DeviceEncoder();
        /**
         * Fifteen keys; simulator and jailbroken take their values from the is-style getters
         * isSimulator and isJailbroken.
         */
        private static final FieldDescriptor BRAND = FieldDescriptor.of("brand");
        private static final FieldDescriptor MODEL = FieldDescriptor.of("model");
        private static final FieldDescriptor OS = FieldDescriptor.of("os");
        private static final FieldDescriptor VERSION = FieldDescriptor.of("version");
        private static final FieldDescriptor LANGUAGE = FieldDescriptor.of("language");
        private static final FieldDescriptor RESOLUTION = FieldDescriptor.of("resolution");
        private static final FieldDescriptor ARCH = FieldDescriptor.of("arch");
        private static final FieldDescriptor CORES = FieldDescriptor.of("cores");
        private static final FieldDescriptor RAM = FieldDescriptor.of("ram");
        private static final FieldDescriptor DISK_SPACE = FieldDescriptor.of("diskSpace");
        private static final FieldDescriptor SIMULATOR = FieldDescriptor.of("simulator");
        private static final FieldDescriptor STATE = FieldDescriptor.of("state");
        private static final FieldDescriptor MANUFACTURER = FieldDescriptor.of("manufacturer");
        private static final FieldDescriptor MODEL_CLASS = FieldDescriptor.of("modelClass");
        private static final FieldDescriptor JAILBROKEN = FieldDescriptor.of("jailbroken");

        /**
         * Writes fifteen fields in order: hardware identity and OS, locale and screen,
         * architecture, the capacity figures cores, ram and diskSpace, then the simulator flag,
         * state, manufacturer, model class and jailbroken flag. Every getter is called exactly
         * once per encode, and a getter's static type decides which add overload receives its
         * value.
         */
        public void encodeDevice(
                CrashAnalysisReport.Device device, ObjectEncoderContext objectEncoderContext)
                throws IOException {
            objectEncoderContext.add(BRAND, device.getBrand());
            objectEncoderContext.add(MODEL, device.getModel());
            objectEncoderContext.add(OS, device.getOs());
            objectEncoderContext.add(VERSION, device.getVersion());
            objectEncoderContext.add(LANGUAGE, device.getLanguage());
            objectEncoderContext.add(RESOLUTION, device.getResolution());
            objectEncoderContext.add(ARCH, device.getArch());
            objectEncoderContext.add(CORES, device.getCores());
            objectEncoderContext.add(RAM, device.getRam());
            objectEncoderContext.add(DISK_SPACE, device.getDiskSpace());
            objectEncoderContext.add(SIMULATOR, device.isSimulator());
            objectEncoderContext.add(STATE, device.getState());
            objectEncoderContext.add(MANUFACTURER, device.getManufacturer());
            objectEncoderContext.add(MODEL_CLASS, device.getModelClass());
            objectEncoderContext.add(JAILBROKEN, device.isJailbroken());
        }

        @Override
        public void encode(Object o, Object o1) throws IOException {
            this.encodeDevice((CrashAnalysisReport.Device) o, (ObjectEncoderContext) o1);
        }

        private DeviceEncoder() {
        }
    }

    /**
     * Encodes {@link CrashAnalysisReport.User}
     */
    public static final class UserEncoder implements ObjectEncoder {
        /**
         * Singleton for CrashAnalysisReport.User and ImmutableUser. The key user is written both
         * by ReportEncoder and by ApplicationEncoder, and matching values at both places come
         * through here.
         */
        static final UserEncoder INSTANCE = new UserEncoder();
        private static final FieldDescriptor ID = FieldDescriptor.of("id");
        private static final FieldDescriptor NICK = FieldDescriptor.of("nick");

        /**
         * Writes two fields, id then nick, unchanged from the getters.
         */
        public void encodeUser(CrashAnalysisReport.User user, ObjectEncoderContext objectEncoderContext)
                throws IOException {
            objectEncoderContext.add(ID, user.getId());
            objectEncoderContext.add(NICK, user.getNick());
        }

        @Override
        public void encode(Object o, Object o1) throws IOException {
            this.encodeUser((CrashAnalysisReport.User) o, (ObjectEncoderContext) o1);
        }

        private UserEncoder() {
        }
    }

    /**
     * Encodes {@link CrashAnalysisReport.Network}
     */
    public static final class NetworkEncoder implements ObjectEncoder {
        /**
         * Singleton for CrashAnalysisReport.Network and LegacyNetwork; like UserEncoder, it can be
         * reached from both the report and the application level.
         */
        static final NetworkEncoder INSTANCE = new NetworkEncoder();
        private static final FieldDescriptor CARRIER = FieldDescriptor.of("carrier");
        private static final FieldDescriptor ACCESS = FieldDescriptor.of("access");

        /**
         * Writes carrier then access; a change here alters the network object at both levels where
         * it is used.
         */
        public void encodeNetwork(CrashAnalysisReport.Network network, ObjectEncoderContext objectEncoderContext)
                throws IOException {
            objectEncoderContext.add(CARRIER, network.getCarrier());
            objectEncoderContext.add(ACCESS, network.getAccess());
        }

        @Override
        public void encode(Object o, Object o1) throws IOException {
            this.encodeNetwork((CrashAnalysisReport.Network) o, (ObjectEncoderContext) o1);
        }

        private NetworkEncoder() {
        }
    }

    /**
     * Encodes {@link CrashAnalysisReport.Session}
     */
    public static final class SessionEncoder implements ObjectEncoder {
        /**
         * Singleton for CrashAnalysisReport.Session and LegacySession.
         */
        static final SessionEncoder INSTANCE = new SessionEncoder();
        private static final FieldDescriptor IDENTIFIER = FieldDescriptor.of("identifier");
        private static final FieldDescriptor STARTED_AT = FieldDescriptor.of("startedAt");
        private static final FieldDescriptor ENDED_AT = FieldDescriptor.of("endedAt");
        private static final FieldDescriptor CRASHED = FieldDescriptor.of("crashed");
        private static final FieldDescriptor LOG = FieldDescriptor.of("log");
        private static final FieldDescriptor EVENTS = FieldDescriptor.of("events");

        /**
         * Writes identifier, start and end times, the crashed flag, the log, then the events. log
         * and events are handed to the context whole, so the log goes through LogEncoder and, if
         * getEvents returns a collection, each element is encoded by the encoder for its class,
         * usually SessionEventEncoder; the whole event list is encoded inside this one call.
         */
        public void encodeSession(
                CrashAnalysisReport.Session session, ObjectEncoderContext objectEncoderContext)
                throws IOException {
            // The value comes from getIdentifierUtf8Bytes rather than a string getter, so the
            // encoded form of identifier follows that method's return type and the active
            // encoder's handling of it.
            objectEncoderContext.add(IDENTIFIER, session.getIdentifierUtf8Bytes());
            objectEncoderContext.add(STARTED_AT, session.getStartedAt());
            objectEncoderContext.add(ENDED_AT, session.getEndedAt());
            // crashed is taken from isCrashed and written unchanged.
            objectEncoderContext.add(CRASHED, session.isCrashed());
            objectEncoderContext.add(LOG, session.getLog());
            objectEncoderContext.add(EVENTS, session.getEvents());
        }

        @Override
        public void encode(Object o, Object o1) throws IOException {
            this.encodeSession((CrashAnalysisReport.Session) o, (ObjectEncoderContext) o1);
        }

        private SessionEncoder() {
        }
    }

    /**
     * Encodes {@link CrashAnalysisReport.Session.Log}
     */
    public static final class LogEncoder implements ObjectEncoder {
        /**
         * Singleton for CrashAnalysisReport.Session.Log and SessionLog, reached through
         * SessionEncoder's log key.
         */
        static final LogEncoder INSTANCE = new LogEncoder();
        private static final FieldDescriptor CONTENT = FieldDescriptor.of("content");

        /**
         * Writes a single content field, so a log appears as a one-key object wrapping its content
         * rather than as the bare content value.
         */
        public void encodeLog(
                CrashAnalysisReport.Session.Log log, ObjectEncoderContext objectEncoderContext)
                throws IOException {
            objectEncoderContext.add(CONTENT, log.getContent());
        }

        @Override
        public void encode(Object o, Object o1) throws IOException {
            this.encodeLog((CrashAnalysisReport.Session.Log) o, (ObjectEncoderContext) o1);
        }

        private LogEncoder() {
        }
    }

    /**
     * Encodes {@link CrashAnalysisReport.Session.Event}
     */
    public static final class SessionEventEncoder
            implements ObjectEncoder {
        /**
         * Singleton for CrashAnalysisReport.Session.Event and LegacySessionEvent, used for each
         * element of a session's events.
         */
        static final SessionEventEncoder INSTANCE = new SessionEventEncoder();
        private static final FieldDescriptor TIMESTAMP = FieldDescriptor.of("timestamp");
        private static final FieldDescriptor TYPE = FieldDescriptor.of("type");
        private static final FieldDescriptor APP = FieldDescriptor.of("app");
        private static final FieldDescriptor DEVICE = FieldDescriptor.of("device");
        private static final FieldDescriptor MEMORY = FieldDescriptor.of("memory");
        private static final FieldDescriptor LOGCAT = FieldDescriptor.of("logcat");
        private static final FieldDescriptor FILE_DESCRIPTOR = FieldDescriptor.of("fileDescriptor");
        private static final FieldDescriptor STATUS = FieldDescriptor.of("status");
        private static final FieldDescriptor MAPS = FieldDescriptor.of("maps");
        private static final FieldDescriptor ROLLOUTS = FieldDescriptor.of("rollouts");

        /**
         * Writes ten fields: timestamp and type, then the app, device and memory sub-objects,
         * logcat, fileDescriptor, status, maps and rollouts. app, device and memory go to
         * ApplicationEncoder, EventDeviceEncoder and MemoryEncoder when their classes match those
         * registered, which is how an event pulls in the execution, thread and frame data below
         * it.
         */
        public void encodeSessionEvent(
                CrashAnalysisReport.Session.Event event, ObjectEncoderContext objectEncoderContext)
                throws IOException {
            objectEncoderContext.add(TIMESTAMP, event.getTimestamp());
            objectEncoderContext.add(TYPE, event.getType());
            objectEncoderContext.add(APP, event.getApp());
            objectEncoderContext.add(DEVICE, event.getDevice());
            objectEncoderContext.add(MEMORY, event.getMemory());
            objectEncoderContext.add(LOGCAT, event.getLogcat());
            // The registered type for this key's values is the nested
            // CrashAnalysisReport.Session.Event.FileDescriptor; a java.io.FileDescriptor value
            // would not match that registration.
            objectEncoderContext.add(FILE_DESCRIPTOR, event.getFileDescriptor());
            objectEncoderContext.add(STATUS, event.getStatus());
            objectEncoderContext.add(MAPS, event.getMaps());
            // rollouts reaches RolloutsStateEncoder when the value is a RolloutsState, which in
            // turn writes assignments and their variants.
            objectEncoderContext.add(ROLLOUTS, event.getRollouts());
        }

        @Override
        public void encode(Object o, Object o1) throws IOException {
            this.encodeSessionEvent((CrashAnalysisReport.Session.Event) o, (ObjectEncoderContext) o1);
        }

        private SessionEventEncoder() {
        }
    }

    /**
     * Encodes {@link CrashAnalysisReport.Session.Event.Application}
     */
    public static final class ApplicationEncoder
            implements ObjectEncoder {
        /**
         * Singleton for Session.Event.Application and LegacyApplicationEvent, reached through an
         * event's app key.
         */
        static final ApplicationEncoder INSTANCE = new ApplicationEncoder();
        private static final FieldDescriptor EXECUTION = FieldDescriptor.of("execution");
        /**
         * customAttributes and internalKeys are separate keys; their elements are encoded by
         * class, through CustomAttributeEncoder where they are CustomAttribute values.
         */
        private static final FieldDescriptor CUSTOM_ATTRIBUTES = FieldDescriptor.of("customAttributes");
        private static final FieldDescriptor INTERNAL_KEYS = FieldDescriptor.of("internalKeys");
        private static final FieldDescriptor BACKGROUND = FieldDescriptor.of("background");
        /**
         * currentProcessDetails and appProcessDetails hold values of the same kind and both route
         * to ProcessDetailsEncoder when they are ProcessDetails values.
         */
        private static final FieldDescriptor CURRENT_PROCESS_DETAILS =
                FieldDescriptor.of("currentProcessDetails");
        private static final FieldDescriptor APP_PROCESS_DETAILS =
                FieldDescriptor.of("appProcessDetails");
        private static final FieldDescriptor UI_ORIENTATION = FieldDescriptor.of("uiOrientation");
        private static final FieldDescriptor USER = FieldDescriptor.of("user");
        private static final FieldDescriptor NETWORK = FieldDescriptor.of("network");
        private static final FieldDescriptor CONTROLLERS = FieldDescriptor.of("controllers");

        /**
         * Writes ten fields, execution first, then the two attribute lists, background, both
         * process details, uiOrientation, user, network and controllers. user and network reuse
         * the key names and, for matching classes, the encoders used at report level, so changing
         * UserEncoder or NetworkEncoder changes both places; controllers elements go to
         * ControllerEncoder when they are Controller values.
         */
        public void encodeApplication(
                CrashAnalysisReport.Session.Event.Application application,
                ObjectEncoderContext objectEncoderContext)
                throws IOException {
            objectEncoderContext.add(EXECUTION, application.getExecution());
            objectEncoderContext.add(CUSTOM_ATTRIBUTES, application.getCustomAttributes());
            objectEncoderContext.add(INTERNAL_KEYS, application.getInternalKeys());
            objectEncoderContext.add(BACKGROUND, application.getBackground());
            objectEncoderContext.add(CURRENT_PROCESS_DETAILS, application.getCurrentProcessDetails());
            objectEncoderContext.add(APP_PROCESS_DETAILS, application.getAppProcessDetails());
            objectEncoderContext.add(UI_ORIENTATION, application.getUiOrientation());
            objectEncoderContext.add(USER, application.getUser());
            objectEncoderContext.add(NETWORK, application.getNetwork());
            objectEncoderContext.add(CONTROLLERS, application.getControllers());
        }

        @Override
        public void encode(Object o, Object o1) throws IOException {
            this.encodeApplication(
                    (CrashAnalysisReport.Session.Event.Application) o, (ObjectEncoderContext) o1);
        }

        private ApplicationEncoder() {
        }
    }

    /**
     * Encodes {@link CrashAnalysisReport.Session.Event.Application.Execution}
     */
    public static final class ExecutionEncoder
            implements ObjectEncoder {
        /**
         * Singleton for Application.Execution and AutoValueExecution, reached through
         * ApplicationEncoder's execution key.
         */
        static final ExecutionEncoder INSTANCE = new ExecutionEncoder();
        private static final FieldDescriptor THREADS = FieldDescriptor.of("threads");
        private static final FieldDescriptor EXCEPTION = FieldDescriptor.of("exception");
        private static final FieldDescriptor APP_EXIT_INFO = FieldDescriptor.of("appExitInfo");
        private static final FieldDescriptor NDK_PAYLOAD = FieldDescriptor.of("ndkPayload");
        private static final FieldDescriptor ANR_PAYLOAD = FieldDescriptor.of("anrPayload");
        private static final FieldDescriptor LAG_PAYLOAD = FieldDescriptor.of("lagPayload");

        /**
         * Writes threads, exception, appExitInfo and the three payload keys ndkPayload, anrPayload
         * and lagPayload in that order. Nothing here chooses between the payloads: all six getters
         * are added on every call, and which ones hold data is up to the model object.
         */
        public void encodeExecution(
                CrashAnalysisReport.Session.Event.Application.Execution execution,
                ObjectEncoderContext objectEncoderContext)
                throws IOException {
            objectEncoderContext.add(THREADS, execution.getThreads());
            objectEncoderContext.add(EXCEPTION, execution.getException());
            // appExitInfo goes to ExitInfoEncoder when the value is an ApplicationExitInfo, even
            // though that type is declared at the top level of CrashAnalysisReport.
            objectEncoderContext.add(APP_EXIT_INFO, execution.getAppExitInfo());
            objectEncoderContext.add(NDK_PAYLOAD, execution.getNdkPayload());
            objectEncoderContext.add(ANR_PAYLOAD, execution.getAnrPayload());
            // lagPayload goes to LagPayloadEncoder when it is a LagPayload, which then writes its
            // stacks through StackEncoder.
            objectEncoderContext.add(LAG_PAYLOAD, execution.getLagPayload());
        }

        @Override
        public void encode(Object o, Object o1) throws IOException {
            this.encodeExecution(
                    (CrashAnalysisReport.Session.Event.Application.Execution) o,
                    (ObjectEncoderContext) o1);
        }

        private ExecutionEncoder() {
        }
    }

    /**
     * Encodes {@link CrashAnalysisReport.Session.Event.Application.Execution.Thread}
     */
    public static final class ThreadEncoder
            implements ObjectEncoder {
        /**
         * Singleton for Execution.Thread and LegacyThread, used for each element of an execution's
         * threads.
         */
        static final ThreadEncoder INSTANCE = new ThreadEncoder();
        private static final FieldDescriptor NAME = FieldDescriptor.of("name");
        private static final FieldDescriptor IMPORTANCE = FieldDescriptor.of("importance");
        private static final FieldDescriptor FRAMES = FieldDescriptor.of("frames");

        /**
         * Writes name, importance and frames; frames is handed to the context whole, so each Frame
         * element is written by FrameEncoder.
         */
        public void encodeThread(
                CrashAnalysisReport.Session.Event.Application.Execution.Thread thread,
                ObjectEncoderContext objectEncoderContext)
                throws IOException {
            objectEncoderContext.add(NAME, thread.getName());
            objectEncoderContext.add(IMPORTANCE, thread.getImportance());
            objectEncoderContext.add(FRAMES, thread.getFrames());
        }

        @Override
        public void encode(Object o, Object o1) throws IOException {
            this.encodeThread(
                    (CrashAnalysisReport.Session.Event.Application.Execution.Thread) o,
                    (ObjectEncoderContext) o1);
        }

        private ThreadEncoder() {
        }
    }

    /**
     * Encodes {@link CrashAnalysisReport.Session.Event.Application.Execution.Thread.Frame}
     */
    public static final class FrameEncoder
            implements ObjectEncoder {
        /**
         * Singleton for Thread.Frame and LegacyFrame; it serves frames reached from threads and,
         * for matching values, from exceptions.
         */
        static final FrameEncoder INSTANCE = new FrameEncoder();
        private static final FieldDescriptor PC = FieldDescriptor.of("pc");
        private static final FieldDescriptor SYMBOL = FieldDescriptor.of("symbol");
        private static final FieldDescriptor FILE = FieldDescriptor.of("file");
        private static final FieldDescriptor OFFSET = FieldDescriptor.of("offset");
        private static final FieldDescriptor IMPORTANCE = FieldDescriptor.of("importance");
        private static final FieldDescriptor LIBRARY = FieldDescriptor.of("library");

        /**
         * Writes pc, symbol, file, offset, importance and library for one frame. The importance
         * key also appears on threads, exit info and process details, but each uses its own
         * descriptor, so changing one does not touch the others.
         */
        public void encodeFrame(
                CrashAnalysisReport.Session.Event.Application.Execution.Thread.Frame frame,
                ObjectEncoderContext objectEncoderContext)
                throws IOException {
            objectEncoderContext.add(PC, frame.getPc());
            objectEncoderContext.add(SYMBOL, frame.getSymbol());
            objectEncoderContext.add(FILE, frame.getFile());
            objectEncoderContext.add(OFFSET, frame.getOffset());
            objectEncoderContext.add(IMPORTANCE, frame.getImportance());
            objectEncoderContext.add(LIBRARY, frame.getLibrary());
        }

        @Override
        public void encode(Object o, Object o1) throws IOException {
            this.encodeFrame(
                    (CrashAnalysisReport.Session.Event.Application.Execution.Thread.Frame) o,
                    (ObjectEncoderContext) o1);
        }

        private FrameEncoder() {
        }
    }

    /**
     * Encodes {@link CrashAnalysisReport.Session.Event.Application.Execution.Exception}
     */
    public static final class ExceptionEncoder
            implements ObjectEncoder {
        /**
         * Singleton for Execution.Exception and AutoValueException.
         */
        static final ExceptionEncoder INSTANCE = new ExceptionEncoder();
        private static final FieldDescriptor TYPE = FieldDescriptor.of("type");
        private static final FieldDescriptor REASON = FieldDescriptor.of("reason");
        private static final FieldDescriptor FRAMES = FieldDescriptor.of("frames");
        /**
         * causedBy is the only key in this encoder whose value can lead back into the same
         * encoder.
         */
        private static final FieldDescriptor CAUSED_BY = FieldDescriptor.of("causedBy");
        private static final FieldDescriptor OVERFLOW_COUNT = FieldDescriptor.of("overflowCount");
        private static final FieldDescriptor LANGUAGE = FieldDescriptor.of("language");
        private static final FieldDescriptor CUSTOM = FieldDescriptor.of("custom");
        private static final FieldDescriptor URGENT = FieldDescriptor.of("urgent");
        private static final FieldDescriptor QUIT_APP = FieldDescriptor.of("quitApp");

        /**
         * Writes nine fields. frames reuses FrameEncoder through the registry, and causedBy is
         * added like any other object, so if it is another Exception the context re-enters this
         * encoder and nests one level per cause; the output depth follows the length of the cause
         * chain. overflowCount, language, custom, urgent and quitApp are written as their getters
         * return them.
         */
        public void encodeException(
                CrashAnalysisReport.Session.Event.Application.Execution.Exception exception,
                ObjectEncoderContext objectEncoderContext)
                throws IOException {
            objectEncoderContext.add(TYPE, exception.getType());
            objectEncoderContext.add(REASON, exception.getReason());
            objectEncoderContext.add(FRAMES, exception.getFrames());
            objectEncoderContext.add(CAUSED_BY, exception.getCausedBy());
            objectEncoderContext.add(OVERFLOW_COUNT, exception.getOverflowCount());
            objectEncoderContext.add(LANGUAGE, exception.getLanguage());
            objectEncoderContext.add(CUSTOM, exception.getCustom());
            objectEncoderContext.add(URGENT, exception.getUrgent());
            objectEncoderContext.add(QUIT_APP, exception.getQuitApp());
        }

        @Override
        public void encode(Object o, Object o1) throws IOException {
            this.encodeException(
                    (CrashAnalysisReport.Session.Event.Application.Execution.Exception) o,
                    (ObjectEncoderContext) o1);
        }

        private ExceptionEncoder() {
        }
    }

    /**
     * Encodes {@link CrashAnalysisReport.ApplicationExitInfo}
     */
    public static final class ExitInfoEncoder
            implements ObjectEncoder {
        /**
         * Singleton for CrashAnalysisReport.ApplicationExitInfo and LegacyExitInfo.
         */
        static final ExitInfoEncoder INSTANCE = new ExitInfoEncoder();
        private static final FieldDescriptor PID = FieldDescriptor.of("pid");
        private static final FieldDescriptor PROCESS_NAME = FieldDescriptor.of("processName");
        private static final FieldDescriptor REASON_CODE = FieldDescriptor.of("reasonCode");
        private static final FieldDescriptor IMPORTANCE = FieldDescriptor.of("importance");
        private static final FieldDescriptor PSS = FieldDescriptor.of("pss");
        private static final FieldDescriptor RSS = FieldDescriptor.of("rss");
        private static final FieldDescriptor TIMESTAMP = FieldDescriptor.of("timestamp");
        private static final FieldDescriptor TRACE_FILE = FieldDescriptor.of("traceFile");
        /**
         * buildIdMappingForArch values go to BuildIdMappingEncoder when they are
         * BuildIdMappingForArch instances.
         */
        private static final FieldDescriptor BUILD_ID_MAPPING_FOR_ARCH =
                FieldDescriptor.of("buildIdMappingForArch");

        /**
         * Writes nine fields: pid, process name, reason code, importance, pss, rss, timestamp,
         * traceFile and the build id mapping. traceFile is added as getTraceFile returns it;
         * nothing here opens or reads a file.
         */
        public void encodeExitInfo(
                CrashAnalysisReport.ApplicationExitInfo exitInfo, ObjectEncoderContext objectEncoderContext)
                throws IOException {
            objectEncoderContext.add(PID, exitInfo.getPid());
            objectEncoderContext.add(PROCESS_NAME, exitInfo.getProcessName());
            objectEncoderContext.add(REASON_CODE, exitInfo.getReasonCode());
            objectEncoderContext.add(IMPORTANCE, exitInfo.getImportance());
            objectEncoderContext.add(PSS, exitInfo.getPss());
            objectEncoderContext.add(RSS, exitInfo.getRss());
            objectEncoderContext.add(TIMESTAMP, exitInfo.getTimestamp());
            objectEncoderContext.add(TRACE_FILE, exitInfo.getTraceFile());
            objectEncoderContext.add(BUILD_ID_MAPPING_FOR_ARCH, exitInfo.getBuildIdMappingForArch());
        }

        @Override
        public void encode(Object o, Object o1) throws IOException {
            this.encodeExitInfo((CrashAnalysisReport.ApplicationExitInfo) o, (ObjectEncoderContext) o1);
        }

        private ExitInfoEncoder() {
        }
    }

    /**
     * Encodes {@link CrashAnalysisReport.ApplicationExitInfo.BuildIdMappingForArch}
     */
    public static final class BuildIdMappingEncoder
            implements ObjectEncoder {
        /**
         * Singleton for ApplicationExitInfo.BuildIdMappingForArch and LegacyBuildIdMapping.
         */
        static final BuildIdMappingEncoder INSTANCE = new BuildIdMappingEncoder();
        private static final FieldDescriptor ARCH = FieldDescriptor.of("arch");
        private static final FieldDescriptor LIBRARY_NAME = FieldDescriptor.of("libraryName");
        private static final FieldDescriptor BUILD_ID = FieldDescriptor.of("buildId");

        /**
         * Writes arch, libraryName and buildId for one mapping; the key arch also appears in
         * DeviceEncoder, with its own separate descriptor.
         */
        public void encodeBuildIdMapping(
                CrashAnalysisReport.ApplicationExitInfo.BuildIdMappingForArch buildIdMappingForArch,
                ObjectEncoderContext objectEncoderContext)
                throws IOException {
            objectEncoderContext.add(ARCH, buildIdMappingForArch.getArch());
            objectEncoderContext.add(LIBRARY_NAME, buildIdMappingForArch.getLibraryName());
            objectEncoderContext.add(BUILD_ID, buildIdMappingForArch.getBuildId());
        }

        @Override
        public void encode(Object o, Object o1) throws IOException {
            this.encodeBuildIdMapping(
                    (CrashAnalysisReport.ApplicationExitInfo.BuildIdMappingForArch) o, (ObjectEncoderContext) o1);
        }

        private BuildIdMappingEncoder() {
        }
    }

    /**
     * Encodes {@link CrashAnalysisReport.FilesPayload}
     */
    public static final class FilesPayloadEncoder
            implements ObjectEncoder {
        /**
         * Singleton for CrashAnalysisReport.FilesPayload and LegacyFilesPayload.
         */
        static final FilesPayloadEncoder INSTANCE = new FilesPayloadEncoder();
        private static final FieldDescriptor FILES = FieldDescriptor.of("files");
        private static final FieldDescriptor ORG_ID = FieldDescriptor.of("orgId");

        /**
         * Writes files then orgId; files is handed to the context whole, so each File element is
         * written by FileEncoder.
         */
        public void encodeFilesPayload(
                CrashAnalysisReport.FilesPayload filesPayload, ObjectEncoderContext objectEncoderContext)
                throws IOException {
            objectEncoderContext.add(FILES, filesPayload.getFiles());
            objectEncoderContext.add(ORG_ID, filesPayload.getOrgId());
        }

        @Override
        public void encode(Object o, Object o1) throws IOException {
            this.encodeFilesPayload((CrashAnalysisReport.FilesPayload) o, (ObjectEncoderContext) o1);
        }

        private FilesPayloadEncoder() {
        }
    }

    /**
     * Encodes {@link CrashAnalysisReport.FilesPayload.File}
     */
    public static final class FileEncoder
            implements ObjectEncoder {
        /**
         * Singleton for FilesPayload.File and LegacyFile, used for each element of a payload's
         * files.
         */
        static final FileEncoder INSTANCE = new FileEncoder();
        private static final FieldDescriptor FILENAME = FieldDescriptor.of("filename");
        private static final FieldDescriptor CONTENTS = FieldDescriptor.of("contents");

        /**
         * Writes filename then contents, with contents passed unchanged, so its encoded form
         * follows the getter's return type.
         */
        public void encodeFile(
                CrashAnalysisReport.FilesPayload.File file, ObjectEncoderContext objectEncoderContext)
                throws IOException {
            objectEncoderContext.add(FILENAME, file.getFilename());
            objectEncoderContext.add(CONTENTS, file.getContents());
        }

        @Override
        public void encode(Object o, Object o1) throws IOException {
            this.encodeFile((CrashAnalysisReport.FilesPayload.File) o, (ObjectEncoderContext) o1);
        }

        private FileEncoder() {
        }
    }

    /**
     * Encodes {@link CrashAnalysisReport.AnrPayload}
     */
    public static final class AnrPayloadEncoder
            implements ObjectEncoder {
        /**
         * Singleton for CrashAnalysisReport.AnrPayload and LegacyAnrPayload.
         */
        static final AnrPayloadEncoder INSTANCE = new AnrPayloadEncoder();
        private static final FieldDescriptor TRACE_FILE = FieldDescriptor.of("traceFile");

        /**
         * Writes a single traceFile field, the same key name ExitInfoEncoder uses, under its own
         * descriptor.
         */
        public void encodeAnrPayload(
                CrashAnalysisReport.AnrPayload anrPayload, ObjectEncoderContext objectEncoderContext)
                throws IOException {
            objectEncoderContext.add(TRACE_FILE, anrPayload.getTraceFile());
        }

        @Override
        public void encode(Object o, Object o1) throws IOException {
            this.encodeAnrPayload((CrashAnalysisReport.AnrPayload) o, (ObjectEncoderContext) o1);
        }

        private AnrPayloadEncoder() {
        }
    }

    /**
     * Encodes {@link CrashAnalysisReport.Session.Event.Application.Execution.LagPayload}
     */
    public static final class LagPayloadEncoder
            implements ObjectEncoder {
        /**
         * Singleton for Execution.LagPayload and AutoValueLagPayload, reached through
         * ExecutionEncoder's lagPayload key.
         */
        static final LagPayloadEncoder INSTANCE = new LagPayloadEncoder();
        private static final FieldDescriptor COST = FieldDescriptor.of("cost");
        private static final FieldDescriptor THREAD_COST = FieldDescriptor.of("threadCost");
        private static final FieldDescriptor THRESHOLD = FieldDescriptor.of("threshold");
        private static final FieldDescriptor INTERVAL = FieldDescriptor.of("interval");
        private static final FieldDescriptor STACKS = FieldDescriptor.of("stacks");

        /**
         * Writes cost, threadCost, threshold, interval and stacks in that order; stacks is handed
         * to the context whole, so Stack elements are written by StackEncoder.
         */
        public void encodeLagPayload(
                CrashAnalysisReport.Session.Event.Application.Execution.LagPayload lagPayload,
                ObjectEncoderContext objectEncoderContext)
                throws IOException {
            objectEncoderContext.add(COST, lagPayload.getCost());
            objectEncoderContext.add(THREAD_COST, lagPayload.getThreadCost());
            objectEncoderContext.add(THRESHOLD, lagPayload.getThreshold());
            objectEncoderContext.add(INTERVAL, lagPayload.getInterval());
            objectEncoderContext.add(STACKS, lagPayload.getStacks());
        }

        @Override
        public void encode(Object o, Object o1) throws IOException {
            this.encodeLagPayload(
                    (CrashAnalysisReport.Session.Event.Application.Execution.LagPayload) o,
                    (ObjectEncoderContext) o1);
        }

        private LagPayloadEncoder() {
        }
    }

    /**
     * Encodes {@link CrashAnalysisReport.Session.Event.Application.Execution.LagPayload.Stack}
     */
    public static final class StackEncoder
            implements ObjectEncoder {
        /**
         * Singleton for LagPayload.Stack and AutoValueLagPayloadStack.
         */
        static final StackEncoder INSTANCE = new StackEncoder();
        private static final FieldDescriptor COUNT = FieldDescriptor.of("count");
        private static final FieldDescriptor FRAMES = FieldDescriptor.of("frames");
        private static final FieldDescriptor SUB_STACKS = FieldDescriptor.of("subStacks");

        /**
         * Writes count, frames and subStacks. subStacks is added like any object, so Stack values
         * inside it re-enter this encoder; the nesting depth of the output matches the depth of
         * the stack tree in the model.
         */
        public void encodeStack(
                CrashAnalysisReport.Session.Event.Application.Execution.LagPayload.Stack stack,
                ObjectEncoderContext objectEncoderContext)
                throws IOException {
            objectEncoderContext.add(COUNT, stack.getCount());
            objectEncoderContext.add(FRAMES, stack.getFrames());
            objectEncoderContext.add(SUB_STACKS, stack.getSubStacks());
        }

        @Override
        public void encode(Object o, Object o1) throws IOException {
            this.encodeStack(
                    (CrashAnalysisReport.Session.Event.Application.Execution.LagPayload.Stack) o,
                    (ObjectEncoderContext) o1);
        }

        private StackEncoder() {
        }
    }

    /**
     * Encodes {@link CrashAnalysisReport.CustomAttribute}
     */
    public static final class CustomAttributeEncoder
            implements ObjectEncoder {
        /**
         * Singleton for CrashAnalysisReport.CustomAttribute and LegacyCustomAttribute.
         */
        static final CustomAttributeEncoder INSTANCE = new CustomAttributeEncoder();
        private static final FieldDescriptor KEY = FieldDescriptor.of("key");
        private static final FieldDescriptor VALUE = FieldDescriptor.of("value");

        /**
         * Writes key then value as a two-field object, so each attribute appears as its own object
         * rather than as a map entry.
         */
        public void encodeCustomAttribute(
                CrashAnalysisReport.CustomAttribute customAttribute, ObjectEncoderContext objectEncoderContext)
                throws IOException {
            objectEncoderContext.add(KEY, customAttribute.getKey());
            objectEncoderContext.add(VALUE, customAttribute.getValue());
        }

        @Override
        public void encode(Object o, Object o1) throws IOException {
            this.encodeCustomAttribute(
                    (CrashAnalysisReport.CustomAttribute) o, (ObjectEncoderContext) o1);
        }

        private CustomAttributeEncoder() {
        }
    }

    /**
     * Encodes {@link CrashAnalysisReport.Session.Event.Application.ProcessDetails}
     */
    public static final class ProcessDetailsEncoder
            implements ObjectEncoder {
        /**
         * Singleton for Application.ProcessDetails and LegacyProcessDetails; the same instance
         * serves both currentProcessDetails and appProcessDetails.
         */
        static final ProcessDetailsEncoder INSTANCE = new ProcessDetailsEncoder();
        private static final FieldDescriptor PROCESS_NAME = FieldDescriptor.of("processName");
        private static final FieldDescriptor PID = FieldDescriptor.of("pid");
        private static final FieldDescriptor IMPORTANCE = FieldDescriptor.of("importance");
        private static final FieldDescriptor DEFAULT_PROCESS = FieldDescriptor.of("defaultProcess");

        /**
         * Writes processName, pid, importance and defaultProcess, the last taken from
         * isDefaultProcess; the order differs from ExitInfoEncoder, which writes pid before
         * processName.
         */
        public void encodeProcessDetails(
                CrashAnalysisReport.Session.Event.Application.ProcessDetails processDetails,
                ObjectEncoderContext objectEncoderContext)
                throws IOException {
            objectEncoderContext.add(PROCESS_NAME, processDetails.getProcessName());
            objectEncoderContext.add(PID, processDetails.getPid());
            objectEncoderContext.add(IMPORTANCE, processDetails.getImportance());
            objectEncoderContext.add(DEFAULT_PROCESS, processDetails.isDefaultProcess());
        }

        @Override
        public void encode(Object o, Object o1) throws IOException {
            this.encodeProcessDetails(
                    (CrashAnalysisReport.Session.Event.Application.ProcessDetails) o,
                    (ObjectEncoderContext) o1);
        }

        private ProcessDetailsEncoder() {
        }
    }

    /**
     * Encodes {@link CrashAnalysisReport.Session.Event.Application.Controller}
     */
    public static final class ControllerEncoder
            implements ObjectEncoder {
        /**
         * Singleton for Application.Controller and LegacyController, used for elements of an
         * application's controllers.
         */
        static final ControllerEncoder INSTANCE = new ControllerEncoder();
        private static final FieldDescriptor TIMESTAMP = FieldDescriptor.of("timestamp");
        private static final FieldDescriptor NAME = FieldDescriptor.of("name");
        private static final FieldDescriptor EVENT = FieldDescriptor.of("event");

        /**
         * Writes timestamp, name and event for one controller entry, unchanged from the getters.
         */
        public void encodeController(
                CrashAnalysisReport.Session.Event.Application.Controller controller,
                ObjectEncoderContext objectEncoderContext)
                throws IOException {
            objectEncoderContext.add(TIMESTAMP, controller.getTimestamp());
            objectEncoderContext.add(NAME, controller.getName());
            objectEncoderContext.add(EVENT, controller.getEvent());
        }

        @Override
        public void encode(Object o, Object o1) throws IOException {
            this.encodeController(
                    (CrashAnalysisReport.Session.Event.Application.Controller) o, (ObjectEncoderContext) o1);
        }

        private ControllerEncoder() {
        }
    }

    /**
     * Encodes {@link CrashAnalysisReport.Session.Event.Device}
     */
    public static final class EventDeviceEncoder
            implements ObjectEncoder {
        /**
         * Singleton for Session.Event.Device and LegacyEventDevice; separate from DeviceEncoder
         * even though both are written under a key named device.
         */
        static final EventDeviceEncoder INSTANCE = new EventDeviceEncoder();
        private static final FieldDescriptor BATTERY_LEVEL = FieldDescriptor.of("batteryLevel");
        private static final FieldDescriptor BATTERY_VELOCITY = FieldDescriptor.of("batteryVelocity");
        private static final FieldDescriptor PROXIMITY_ON = FieldDescriptor.of("proximityOn");
        private static final FieldDescriptor ORIENTATION = FieldDescriptor.of("orientation");
        private static final FieldDescriptor RAM_USED = FieldDescriptor.of("ramUsed");
        private static final FieldDescriptor DISK_USED = FieldDescriptor.of("diskUsed");

        /**
         * Writes six per-event readings: battery level and velocity, the proximity flag from
         * isProximityOn, orientation, ram used and disk used.
         */
        public void encodeEventDevice(
                CrashAnalysisReport.Session.Event.Device device, ObjectEncoderContext objectEncoderContext)
                throws IOException {
            objectEncoderContext.add(BATTERY_LEVEL, device.getBatteryLevel());
            objectEncoderContext.add(BATTERY_VELOCITY, device.getBatteryVelocity());
            objectEncoderContext.add(PROXIMITY_ON, device.isProximityOn());
            objectEncoderContext.add(ORIENTATION, device.getOrientation());
            objectEncoderContext.add(RAM_USED, device.getRamUsed());
            objectEncoderContext.add(DISK_USED, device.getDiskUsed());
        }

        @Override
        public void encode(Object o, Object o1) throws IOException {
            this.encodeEventDevice((CrashAnalysisReport.Session.Event.Device) o, (ObjectEncoderContext) o1);
        }

        private EventDeviceEncoder() {
        }
    }

    /**
     * Encodes {@link CrashAnalysisReport.Session.Event.Memory}
     */
    public static final class MemoryEncoder
            implements ObjectEncoder {
        /**
         * Singleton for Session.Event.Memory and MemoryValue.
         */
        static final MemoryEncoder INSTANCE = new MemoryEncoder();
        private static final FieldDescriptor DALVIK_PRIVATE_DIRTY =
                FieldDescriptor.of("dalvikPrivateDirty");
        private static final FieldDescriptor DALVIK_PSS = FieldDescriptor.of("dalvikPss");
        private static final FieldDescriptor DALVIK_SHARED_DIRTY =
                FieldDescriptor.of("dalvikSharedDirty");
        private static final FieldDescriptor NATIVE_PRIVATE_DIRTY =
                FieldDescriptor.of("nativePrivateDirty");
        private static final FieldDescriptor NATIVE_PSS = FieldDescriptor.of("nativePss");
        private static final FieldDescriptor NATIVE_SHARED_DIRTY =
                FieldDescriptor.of("nativeSharedDirty");
        private static final FieldDescriptor OTHER_PRIVATE_DIRTY =
                FieldDescriptor.of("otherPrivateDirty");
        private static final FieldDescriptor OTHER_PSS = FieldDescriptor.of("otherPss");
        private static final FieldDescriptor OTHER_SHARED_DIRTY =
                FieldDescriptor.of("otherSharedDirty");
        private static final FieldDescriptor MEMORY_STAT = FieldDescriptor.of("memoryStat");
        private static final FieldDescriptor TOTAL_SWAPPABLE_PSS =
                FieldDescriptor.of("totalSwappablePss");
        private static final FieldDescriptor TOTAL_SHARED_DIRTY =
                FieldDescriptor.of("totalSharedDirty");
        private static final FieldDescriptor TOTAL_SHARED_CLEAN =
                FieldDescriptor.of("totalSharedClean");
        private static final FieldDescriptor TOTAL_PSS = FieldDescriptor.of("totalPss");
        private static final FieldDescriptor TOTAL_PRIVATE_DIRTY =
                FieldDescriptor.of("totalPrivateDirty");
        private static final FieldDescriptor TOTAL_PRIVATE_CLEAN =
                FieldDescriptor.of("totalPrivateClean");
        private static final FieldDescriptor MEM_INFO_JSON = FieldDescriptor.of("memInfoJson");

        /**
         * Writes seventeen fields: three triples of private dirty, pss and shared dirty for the
         * dalvik, native and other groups, then memoryStat, six totals and memInfoJson.
         * memInfoJson is passed as getMemInfoJson returns it and is not parsed here.
         */
        public void encodeMemory(
                CrashAnalysisReport.Session.Event.Memory memory, ObjectEncoderContext objectEncoderContext)
                throws IOException {
            objectEncoderContext.add(DALVIK_PRIVATE_DIRTY, memory.getDalvikPrivateDirty());
            objectEncoderContext.add(DALVIK_PSS, memory.getDalvikPss());
            objectEncoderContext.add(DALVIK_SHARED_DIRTY, memory.getDalvikSharedDirty());
            objectEncoderContext.add(NATIVE_PRIVATE_DIRTY, memory.getNativePrivateDirty());
            objectEncoderContext.add(NATIVE_PSS, memory.getNativePss());
            objectEncoderContext.add(NATIVE_SHARED_DIRTY, memory.getNativeSharedDirty());
            objectEncoderContext.add(OTHER_PRIVATE_DIRTY, memory.getOtherPrivateDirty());
            objectEncoderContext.add(OTHER_PSS, memory.getOtherPss());
            objectEncoderContext.add(OTHER_SHARED_DIRTY, memory.getOtherSharedDirty());
            objectEncoderContext.add(MEMORY_STAT, memory.getMemoryStat());
            objectEncoderContext.add(TOTAL_SWAPPABLE_PSS, memory.getTotalSwappablePss());
            objectEncoderContext.add(TOTAL_SHARED_DIRTY, memory.getTotalSharedDirty());
            objectEncoderContext.add(TOTAL_SHARED_CLEAN, memory.getTotalSharedClean());
            objectEncoderContext.add(TOTAL_PSS, memory.getTotalPss());
            objectEncoderContext.add(TOTAL_PRIVATE_DIRTY, memory.getTotalPrivateDirty());
            objectEncoderContext.add(TOTAL_PRIVATE_CLEAN, memory.getTotalPrivateClean());
            objectEncoderContext.add(MEM_INFO_JSON, memory.getMemInfoJson());
        }

        @Override
        public void encode(Object o, Object o1) throws IOException {
            this.encodeMemory((CrashAnalysisReport.Session.Event.Memory) o, (ObjectEncoderContext) o1);
        }

        private MemoryEncoder() {
        }
    }

    /**
     * Encodes {@link CrashAnalysisReport.Session.Event.FileDescriptor}
     */
    public static final class FileDescriptorEncoder
            implements ObjectEncoder {
        /**
         * Singleton for Session.Event.FileDescriptor and LegacyFileDescriptor.
         */
        static final FileDescriptorEncoder INSTANCE = new FileDescriptorEncoder();
        private static final FieldDescriptor NAME = FieldDescriptor.of("name");
        private static final FieldDescriptor TARGET = FieldDescriptor.of("target");

        /**
         * Writes name then target for one descriptor entry, unchanged from the getters.
         */
        public void encodeFileDescriptor(
                CrashAnalysisReport.Session.Event.FileDescriptor fileDescriptor,
                ObjectEncoderContext objectEncoderContext)
                throws IOException {
            objectEncoderContext.add(NAME, fileDescriptor.getName());
            objectEncoderContext.add(TARGET, fileDescriptor.getTarget());
        }

        @Override
        public void encode(Object o, Object o1) throws IOException {
            this.encodeFileDescriptor(
                    (CrashAnalysisReport.Session.Event.FileDescriptor) o, (ObjectEncoderContext) o1);
        }

        private FileDescriptorEncoder() {
        }
    }

    /**
     * Encodes {@link CrashAnalysisReport.Session.Event.RolloutsState}
     */
    public static final class RolloutsStateEncoder
            implements ObjectEncoder {
        /**
         * Singleton for Session.Event.RolloutsState and LegacyRolloutsState.
         */
        static final RolloutsStateEncoder INSTANCE = new RolloutsStateEncoder();
        /**
         * The key is assignments while the getter is getRolloutAssignments; the key string, not
         * the getter name, is what appears in the output.
         */
        private static final FieldDescriptor ASSIGNMENTS = FieldDescriptor.of("assignments");

        /**
         * Writes a single assignments field; its elements go to RolloutAssignmentEncoder when they
         * are RolloutAssignment values.
         */
        public void encodeRolloutsState(
                CrashAnalysisReport.Session.Event.RolloutsState rolloutsState,
                ObjectEncoderContext objectEncoderContext)
                throws IOException {
            objectEncoderContext.add(ASSIGNMENTS, rolloutsState.getRolloutAssignments());
        }

        @Override
        public void encode(Object o, Object o1) throws IOException {
            this.encodeRolloutsState(
                    (CrashAnalysisReport.Session.Event.RolloutsState) o, (ObjectEncoderContext) o1);
        }

        private RolloutsStateEncoder() {
        }
    }

    /**
     * Encodes {@link CrashAnalysisReport.Session.Event.RolloutAssignment}
     */
    public static final class RolloutAssignmentEncoder
            implements ObjectEncoder {
        /**
         * Singleton for Session.Event.RolloutAssignment and LegacyRolloutAssignment.
         */
        static final RolloutAssignmentEncoder INSTANCE = new RolloutAssignmentEncoder();
        private static final FieldDescriptor ROLLOUT_VARIANT = FieldDescriptor.of("rolloutVariant");
        private static final FieldDescriptor PARAMETER_KEY = FieldDescriptor.of("parameterKey");
        private static final FieldDescriptor PARAMETER_VALUE = FieldDescriptor.of("parameterValue");
        private static final FieldDescriptor TEMPLATE_VERSION = FieldDescriptor.of("templateVersion");

        /**
         * Writes rolloutVariant first, encoded by RolloutVariantEncoder when it is a
         * RolloutVariant, then parameterKey, parameterValue and templateVersion.
         */
        public void encodeRolloutAssignment(
                CrashAnalysisReport.Session.Event.RolloutAssignment rolloutAssignment,
                ObjectEncoderContext objectEncoderContext)
                throws IOException {
            objectEncoderContext.add(ROLLOUT_VARIANT, rolloutAssignment.getRolloutVariant());
            objectEncoderContext.add(PARAMETER_KEY, rolloutAssignment.getParameterKey());
            objectEncoderContext.add(PARAMETER_VALUE, rolloutAssignment.getParameterValue());
            objectEncoderContext.add(TEMPLATE_VERSION, rolloutAssignment.getTemplateVersion());
        }

        @Override
        public void encode(Object o, Object o1) throws IOException {
            this.encodeRolloutAssignment(
                    (CrashAnalysisReport.Session.Event.RolloutAssignment) o, (ObjectEncoderContext) o1);
        }

        private RolloutAssignmentEncoder() {
        }
    }

    /**
     * Encodes {@link CrashAnalysisReport.Session.Event.RolloutAssignment.RolloutVariant}
     */
    public static final class RolloutVariantEncoder
            implements ObjectEncoder {
        /**
         * Singleton for RolloutAssignment.RolloutVariant and LegacyRolloutVariant, the deepest
         * level of the rollout chain.
         */
        static final RolloutVariantEncoder INSTANCE = new RolloutVariantEncoder();
        private static final FieldDescriptor ROLLOUT_ID = FieldDescriptor.of("rolloutId");
        private static final FieldDescriptor VARIANT_ID = FieldDescriptor.of("variantId");

        /**
         * Writes rolloutId then variantId, unchanged from the getters.
         */
        public void encodeRolloutVariant(
                CrashAnalysisReport.Session.Event.RolloutAssignment.RolloutVariant rolloutVariant,
                ObjectEncoderContext objectEncoderContext)
                throws IOException {
            objectEncoderContext.add(ROLLOUT_ID, rolloutVariant.getRolloutId());
            objectEncoderContext.add(VARIANT_ID, rolloutVariant.getVariantId());
        }

        @Override
        public void encode(Object o, Object o1) throws IOException {
            this.encodeRolloutVariant(
                    (CrashAnalysisReport.Session.Event.RolloutAssignment.RolloutVariant) o,
                    (ObjectEncoderContext) o1);
        }

        /**
         * Private like the other encoder constructors, so configure's registration of INSTANCE is
         * the only way this encoder is used.
         */
        private RolloutVariantEncoder() {
        }
    }
}
