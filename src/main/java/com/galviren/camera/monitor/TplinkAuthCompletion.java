/*
 * Bridges a TplinkAuthSession completion to TplinkMethodHandler.completeLogin, passing the error
 * code, the request id captured at construction and the message, in that order.
 */
package com.galviren.camera.monitor;

// Forwards the TP-Link login outcome to the handler for the given request.
public final class TplinkAuthCompletion
        implements TplinkAuthSession.Completion
{
    public final TplinkMethodHandler handler;
    public final long requestId;

    public TplinkAuthCompletion(TplinkMethodHandler handler, long requestId)
    {
        this.handler = handler;
        this.requestId = requestId;
    }

    @Override
    public final void onComplete(int errorCode, String errorMessage)
    {
        int[] recordTypes = TplinkMethodHandler.recordTypes;
        handler.completeLogin(errorCode, requestId, errorMessage);
    }
}
