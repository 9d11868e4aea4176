/*
 * Delivers an auth result to the TplinkAuthSession that created this forwarder. It acts only while
 * the session is still authenticating and its generation equals the one captured here. On code 0
 * with a non-null server session, that session is saved through the driver first. If the save
 * throws, the driver is closed, but onAuthResult still gets the original code.
 */
package com.galviren.camera.monitor;

public final class TplinkAuthResultForwarder {
    public final TplinkAuthSession session;
    public final long generation;
    public final TplinkAuthSession.Driver driver;

    public TplinkAuthResultForwarder(TplinkAuthSession session, long generation,
        TplinkAuthSession.Driver driver) {
      this.session = session;
      this.generation = generation;
      this.driver = driver;
    }

    public final void forwardResult(int code, String message, String serverSession) {
      TplinkAuthSession.Driver driver = this.driver;
      TplinkAuthSession session = this.session;
      long authGeneration = session.generation;
      long sequence = this.generation;
      if (sequence != authGeneration || !session.authenticating) {
        return;
      }
      if (code == 0 && serverSession != null) {
        try {
          ((TplinkDriverCallback) driver).saveSession(serverSession);
        } catch (RuntimeException ignored) {
          session.closeDriver();
        }
      }
      session.onAuthResult(code, sequence, message);
    }
}
