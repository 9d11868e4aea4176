package com.aliyun.emas.apm.settings;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;
import java.util.function.Consumer;

/** A rule that is still loading; its listeners run once it is there. */
public final class EventRuleTask {
    private static final Executor DIRECT = Runnable::run;
    private final Task<EventRule> task;

    public EventRuleTask(Task<EventRule> task) {
        this.task = task;
    }

    /** Runs the listener on the main thread. */
    public EventRuleTask addOnSuccessListener(OnSuccessListener<? super EventRule> listener) {
        task.addOnSuccessListener(listener);
        return this;
    }

    /** Runs the action on the thread that loaded the rule, or now when it is loaded. */
    public EventRuleTask thenAccept(Consumer<EventRule> action) {
        task.addOnSuccessListener(DIRECT, action::accept);
        return this;
    }

    public EventRuleTask thenAcceptAsync(Executor executor, Consumer<EventRule> action) {
        task.addOnSuccessListener(executor, action::accept);
        return this;
    }
}
