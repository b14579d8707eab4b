package com.zendevia.datatracking.internal.log;

import com.zendevia.logger.DefaultLogWriter;
import com.zendevia.logger.LogTarget;

import kotlin.jvm.functions.Function0;

/**
 * DataTrackingLogWriter handles logging for the data tracking module, tagged "DataTracking".
 */
public final class DataTrackingLogWriter implements DefaultLogWriter {
    /**
     * Each override passes this writer to DefaultLogWriter.DefaultImpls, so all output logic lives
     * in the interface and only getTag differs per module.
     */
    @Override
    public final void d(LogTarget target, Throwable e, Function0 function) {
        DefaultLogWriter.DefaultImpls.d(this, target, e, function);
    }

    @Override
    public final void e(LogTarget target, Throwable e, Function0 function) {
        DefaultLogWriter.DefaultImpls.e(this, target, e, function);
    }

    @Override
    public final void i(LogTarget target, Throwable e, Function0 function) {
        DefaultLogWriter.DefaultImpls.i(this, target, e, function);
    }

    @Override
    public final void v(LogTarget target, Throwable e, Function0 function) {
        DefaultLogWriter.DefaultImpls.v(this, target, e, function);
    }

    @Override
    public final void w(LogTarget target, Throwable e, Function0 function) {
        DefaultLogWriter.DefaultImpls.w(this, target, e, function);
    }

    @Override
    public final void wtf(LogTarget target, Throwable e, Function0 function) {
        DefaultLogWriter.DefaultImpls.wtf(this, target, e, function);
    }

    /**
     * These overloads take a ready String in place of a Function0 and delegate the same way, with
     * this writer passed first.
     */
    @Override
    public final void d(String message, LogTarget target, Throwable e) {
        DefaultLogWriter.DefaultImpls.d(this, message, target, e);
    }

    @Override
    public final void e(String message, LogTarget target, Throwable e) {
        DefaultLogWriter.DefaultImpls.e(this, message, target, e);
    }

    @Override
    public final void i(String message, LogTarget target, Throwable e) {
        DefaultLogWriter.DefaultImpls.i(this, message, target, e);
    }

    @Override
    public final void v(String message, LogTarget target, Throwable e) {
        DefaultLogWriter.DefaultImpls.v(this, message, target, e);
    }

    @Override
    public final void w(String message, LogTarget target, Throwable e) {
        DefaultLogWriter.DefaultImpls.w(this, message, target, e);
    }

    @Override
    public final void wtf(String message, LogTarget target, Throwable e) {
        DefaultLogWriter.DefaultImpls.wtf(this, message, target, e);
    }

    /**
     * Fixed literal read by the shared implementation; AuthenticationLogWriter returns
     * "Authentication", so each module's entries carry their own tag.
     */
    @Override
    public final String getTag() {
        return "DataTracking";
    }
}
