/*
 * Holds a crash report's user as a value object with an id and a nick, both optional and possibly
 * null. UserBuilder collects them through chained setters, and its build() always succeeds, so a
 * User can have both fields null.
 */
package com.aliyun.emas.apm.crash.internal.model;

final class ImmutableUser extends CrashAnalysisReport.User {
    private final String id;
    private final String nick;

    private ImmutableUser(String id, String nick) {
        this.id = id;
        this.nick = nick;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (o instanceof CrashAnalysisReport.User) {
            CrashAnalysisReport.User that = (CrashAnalysisReport.User) o;
            // Both fields may be null, so each is compared null-safely, with two nulls counting as
            // equal; the other side may be any CrashAnalysisReport.User.
            return (this.id == null ? that.getId() == null : this.id.equals(that.getId()))
                    && (this.nick == null ? that.getNick() == null : this.nick.equals(that.getNick()));
        }
        return false;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getNick() {
        return nick;
    }

    @Override
    public int hashCode() {
        // Uses the same multiply-by-1000003-and-XOR fold as the other model types, with a null
        // field contributing 0.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= (id == null) ? 0 : id.hashCode();
        h$ *= 1000003;
        h$ ^= (nick == null) ? 0 : nick.hashCode();
        return h$;
    }

    @Override
    public String toString() {
        return "User{"
                + "id=" + id + ", "
                + "nick=" + nick
                + "}";
    }

    public static final class UserBuilder extends CrashAnalysisReport.User.Builder {
        private String id;
        private String nick;

        public UserBuilder() {
        }

        @Override
        public CrashAnalysisReport.User build() {
            // No validation happens here: fields that were never set are passed as null.
            return new ImmutableUser(
                    this.id,
                    this.nick);
        }

        @Override
        public CrashAnalysisReport.User.Builder setId(String id) {
            this.id = id;
            return this;
        }

        @Override
        public CrashAnalysisReport.User.Builder setNick(String nick) {
            this.nick = nick;
            return this;
        }

    }

}
