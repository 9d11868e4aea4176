/*
 * Holds a crash report's app description as a value object with eight fields. Name, version and
 * build are required non-null strings, debuggable is a required flag, and the other four fields
 * are optional and may be null. Values enter only through AppBuilder: its setters store fields,
 * and build() checks the required ones before calling the private constructor, so an instance
 * never has a null name, version or build. Equality and hashing cover all eight fields and accept
 * any CrashAnalysisReport.App on the other side, which they read through its getters.
 */
package com.aliyun.emas.apm.crash.internal.model;

final class ImmutableApp extends CrashAnalysisReport.App {
    private final String name;
    private final String version;
    private final String build;
    private final String channel;
    private final boolean debuggable;
    private final String developmentPlatform;
    private final String developmentPlatformVersion;
    private final String installerName;

    /**
     * Private, so the builder is the only way to create an instance; it stores the arguments as
     * given and relies on build() having already checked the required ones.
     */
    private ImmutableApp(String name, String version, String build, String channel, boolean debuggable,
            String developmentPlatform, String developmentPlatformVersion, String installerName) {
        this.name = name;
        this.version = version;
        this.build = build;
        this.channel = channel;
        this.debuggable = debuggable;
        this.developmentPlatform = developmentPlatform;
        this.developmentPlatformVersion = developmentPlatformVersion;
        this.installerName = installerName;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (o instanceof CrashAnalysisReport.App) {
            CrashAnalysisReport.App that = (CrashAnalysisReport.App) o;
            // Name, version and build are compared with a direct equals because the builder
            // guarantees they are non-null; the four optional fields use a null-safe test in which
            // two nulls count as equal. Since the other side is any App read through getters, an
            // instance can equal a different App implementation holding the same values.
            return this.name.equals(that.getName())
                    && this.version.equals(that.getVersion())
                    && this.build.equals(that.getBuild())
                    && (this.channel == null ? that.getChannel() == null : this.channel.equals(that.getChannel()))
                    && this.debuggable == that.getDebuggable()
                    && (this.developmentPlatform == null ? that.getDevelopmentPlatform() == null : this.developmentPlatform.equals(that.getDevelopmentPlatform()))
                    && (this.developmentPlatformVersion == null ? that.getDevelopmentPlatformVersion() == null : this.developmentPlatformVersion.equals(that.getDevelopmentPlatformVersion()))
                    && (this.installerName == null ? that.getInstallerName() == null : this.installerName.equals(that.getInstallerName()));
        }
        return false;
    }

    @Override
    public String getBuild() {
        return build;
    }

    @Override
    public String getChannel() {
        return channel;
    }

    @Override
    public boolean getDebuggable() {
        return debuggable;
    }

    @Override
    public String getDevelopmentPlatform() {
        return developmentPlatform;
    }

    @Override
    public String getDevelopmentPlatformVersion() {
        return developmentPlatformVersion;
    }

    @Override
    public String getInstallerName() {
        return installerName;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public int hashCode() {
        // Folds in each field in declaration order by multiplying the running value by 1000003 and
        // XOR-ing in the field's hash; int overflow simply wraps. Null optional fields contribute
        // 0, so objects that equals() treats as equal get the same hash.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= name.hashCode();
        h$ *= 1000003;
        h$ ^= version.hashCode();
        h$ *= 1000003;
        h$ ^= build.hashCode();
        h$ *= 1000003;
        h$ ^= (channel == null) ? 0 : channel.hashCode();
        h$ *= 1000003;
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
        h$ ^= debuggable ? 1231 : 1237;
        h$ *= 1000003;
        h$ ^= (developmentPlatform == null) ? 0 : developmentPlatform.hashCode();
        h$ *= 1000003;
        h$ ^= (developmentPlatformVersion == null) ? 0 : developmentPlatformVersion.hashCode();
        h$ *= 1000003;
        h$ ^= (installerName == null) ? 0 : installerName.hashCode();
        return h$;
    }

    @Override
    public String toString() {
        // Null optional fields appear as the text null, through Java string concatenation.
        return "App{"
                + "name=" + name + ", "
                + "version=" + version + ", "
                + "build=" + build + ", "
                + "channel=" + channel + ", "
                + "debuggable=" + debuggable + ", "
                + "developmentPlatform=" + developmentPlatform + ", "
                + "developmentPlatformVersion=" + developmentPlatformVersion + ", "
                + "installerName=" + installerName
                + "}";
    }

    /**
     * Collects values through chained setters, each returning this builder, and produces an
     * ImmutableApp in build().
     */
    public static final class AppBuilder extends CrashAnalysisReport.App.Builder {
        private String name;
        private String version;
        private String build;
        private String channel;
        private boolean debuggable;
        private String developmentPlatform;
        private String developmentPlatformVersion;
        private String installerName;
        // Bit 0 is set once debuggable has been given a value.
        private byte initBits;

        public AppBuilder() {
        }

        @Override
        public CrashAnalysisReport.App build() {
            // initBits equals 1 exactly when setDebuggable has run, because that method is the
            // only place it changes and it only ORs in bit 0; the boolean field alone could not
            // tell false apart from never set.
            if (initBits == 1 &&
                    name != null &&
                    version != null &&
                    build != null) {
                return new ImmutableApp(
                        name,
                        version,
                        build,
                        channel,
                        debuggable,
                        developmentPlatform,
                        developmentPlatformVersion,
                        installerName);
            }
            // Reached when any required property is missing. Each absent one is appended with a
            // leading space, so with only name and debuggable set the list reads " version build".
            StringBuilder sb = new StringBuilder();
            if (name == null) {
                sb.append(" name");
            }
            if (version == null) {
                sb.append(" version");
            }
            if (build == null) {
                sb.append(" build");
            }
            if ((initBits & 1) == 0) {
                sb.append(" debuggable");
            }
            // The prefix and the collected names are passed to LogFormatter.ResultDispatcher.i,
            // and its result becomes the exception message.
            throw new IllegalStateException(LogFormatter.ResultDispatcher.i("Missing required properties:", sb));
        }

        @Override
        public CrashAnalysisReport.App.Builder setBuild(String build) {
            // Required setters reject null at once, so a null required field seen in build() can
            // only mean the setter was never called.
            if (build == null) {
                throw new NullPointerException("Null build");
            }
            this.build = build;
            return this;
        }

        @Override
        public CrashAnalysisReport.App.Builder setChannel(String channel) {
            // Optional setters accept null, which replaces any value set earlier.
            this.channel = channel;
            return this;
        }

        @Override
        public CrashAnalysisReport.App.Builder setDebuggable(boolean debuggable) {
            this.debuggable = debuggable;
            // Records that debuggable was supplied, even when the value is false.
            initBits |= 1;
            return this;
        }

        @Override
        public CrashAnalysisReport.App.Builder setDevelopmentPlatform(String developmentPlatform) {
            this.developmentPlatform = developmentPlatform;
            return this;
        }

        @Override
        public CrashAnalysisReport.App.Builder setDevelopmentPlatformVersion(String developmentPlatformVersion) {
            this.developmentPlatformVersion = developmentPlatformVersion;
            return this;
        }

        @Override
        public CrashAnalysisReport.App.Builder setInstallerName(String installerName) {
            this.installerName = installerName;
            return this;
        }

        @Override
        public CrashAnalysisReport.App.Builder setName(String name) {
            if (name == null) {
                throw new NullPointerException("Null name");
            }
            this.name = name;
            return this;
        }

        @Override
        public CrashAnalysisReport.App.Builder setVersion(String version) {
            if (version == null) {
                throw new NullPointerException("Null version");
            }
            this.version = version;
            return this;
        }
    }

}
