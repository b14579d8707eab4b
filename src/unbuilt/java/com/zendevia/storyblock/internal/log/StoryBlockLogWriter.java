/*
 * Logging adapter for the story block code that adds no behaviour of its own: each level from d to
 * wtf, whether the message arrives as a lazy Function0 or as a ready String, is forwarded to the
 * matching DefaultLogWriter.DefaultImpls helper with this writer passed as the receiver. The tag
 * is the only value it supplies itself.
 */
package com.zendevia.storyblock.internal.log;

import com.zendevia.logger.DefaultLogWriter;
import com.zendevia.logger.LogTarget;

import kotlin.jvm.functions.Function0;

public final class StoryBlockLogWriter implements DefaultLogWriter {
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

    @Override
    public final void d(String s, LogTarget target, Throwable e) {
        DefaultLogWriter.DefaultImpls.d(this, s, target, e);
    }

    @Override
    public final void e(String s, LogTarget target, Throwable e) {
        DefaultLogWriter.DefaultImpls.e(this, s, target, e);
    }

    @Override
    public final void i(String s, LogTarget target, Throwable e) {
        DefaultLogWriter.DefaultImpls.i(this, s, target, e);
    }

    @Override
    public final void v(String s, LogTarget target, Throwable e) {
        DefaultLogWriter.DefaultImpls.v(this, s, target, e);
    }

    @Override
    public final void w(String s, LogTarget target, Throwable e) {
        DefaultLogWriter.DefaultImpls.w(this, s, target, e);
    }

    @Override
    public final void wtf(String s, LogTarget target, Throwable e) {
        DefaultLogWriter.DefaultImpls.wtf(this, s, target, e);
    }

    @Override
    public final String getTag() {
        return "StoryBlock";
    }
}
