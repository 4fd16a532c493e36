/*
 * Obtains the HMS AAID for analytics and caches it as a string in one shared instance. syncAaid
 * starts an HMS getAAID request under a lock, and its success listener stores the id in the aaid
 * field; getAaid briefly tries the same lock and then returns that field. deleteAaidAsync deletes
 * the AAID on a background thread and then posts syncAaid to the main thread, so a new id is
 * requested after each deletion attempt. getAaidTask exposes the last request through AaidTask,
 * which presents it as a task whose result is the id string. Missing HMS classes and SDK
 * exceptions are logged rather than thrown.
 */
package com.huawei.hianalytics.identity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.hianalytics.core.common.log.Logger;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.aaid.entity.AAIDResult;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class AaidProcessor {
    public static AaidProcessor instance;
    /**
     * Last AAID received. It is "" from construction until a getAAID request succeeds, and a null
     * or empty id from a successful request is stored as "" rather than null.
     */
    public String aaid;
    /**
     * Most recent request started by syncAaid. It is null before the first call, which makes
     * getAaidTask return null.
     */
    public Task<AAIDResult> aaidTask;
    /**
     * Single-thread pool, so deletions queued by deleteAaidAsync run one at a time in the order
     * they were submitted.
     */
    public ExecutorService executor;
    public final Executor mainExecutor;
    /**
     * Shared by syncAaid and getAaid. It is held only while the request is issued and its
     * listeners are attached; the aaid field is written later by the success callback.
     */
    public final Lock lock;

    /**
     * Task view of the AAID task whose result is the AAID string instead of the AAIDResult.
     */
    public static class AaidTask extends Task {
        public Task<AAIDResult> task;

        /**
         * Adapts a String listener to the underlying AAIDResult task by passing on only the
         * result's id.
         */
        public static class SuccessListenerWrapper<T> implements OnSuccessListener<AAIDResult> {
            public OnSuccessListener<String> listener;

            public SuccessListenerWrapper(OnSuccessListener<String> listener) {
                this.listener = listener;
            }

            public void onSuccess(AAIDResult aaidResult) {
                this.listener.onSuccess(aaidResult.getId());
            }
        }

        public AaidTask(Task<AAIDResult> task) {
            this.task = task;
        }

        public boolean isSuccessful() {
            return this.task.isSuccessful();
        }

        public boolean isComplete() {
            return this.task.isComplete();
        }

        public boolean isCanceled() {
            return this.task.isCanceled();
        }

        /**
         * Reads the result without waiting for it. A null result yields "" and a warning instead
         * of a NullPointerException.
         */
        public String getAaid() {
            if (this.task.getResult() != null) {
                return ((AAIDResult) this.task.getResult()).getId();
            }
            Logger.warn("AaidProcessor", "result is null");
            return "";
        }

        /**
         * Works like getAaid() but lets the underlying task throw an exception of the given type.
         * The result is read twice, once for the null check and once for the id.
         */
        public <E extends Throwable> String getAaid(Class<E> aClass) throws E {
            if (this.task.getResult(aClass) != null) {
                return ((AAIDResult) this.task.getResult(aClass)).getId();
            }
            Logger.warn("AaidProcessor", "result(aClass) is null");
            return "";
        }

        public Exception getException() {
            return this.task.getException();
        }

        /**
         * Registers a wrapped listener on the underlying task so that callers receive the id
         * string, then returns this wrapper so calls can be chained.
         */
        public Task addOnSuccessListener(OnSuccessListener onSuccessListener) {
            this.task.addOnSuccessListener(new SuccessListenerWrapper(onSuccessListener));
            return this;
        }

        public Task addOnSuccessListener(Executor executor, OnSuccessListener onSuccessListener) {
            this.task.addOnSuccessListener(executor, new SuccessListenerWrapper(onSuccessListener));
            return this;
        }

        /**
         * Failure listeners need no conversion, so they are attached to the underlying task
         * directly.
         */
        public Task<String> addOnFailureListener(OnFailureListener onFailurelistener) {
            this.task.addOnFailureListener(onFailurelistener);
            return this;
        }

        public Task<String> addOnFailureListener(Executor executor, OnFailureListener onFailurelistener) {
            this.task.addOnFailureListener(executor, onFailurelistener);
            return this;
        }

        public Task addOnCompleteListener(OnCompleteListener onCompleteListener) {
            onCompleteListener.onComplete(this);
            return this;
        }

        public Task addOnCompleteListener(Executor executor, OnCompleteListener onCompleteListener) {
            onCompleteListener.onComplete(this);
            return this;
        }

        /**
         * Both getResult overloads route to getAaid, so this task's result is the id String, with
         * "" for a null result.
         */
        public Object getResult(Class aClass) throws Throwable {
            return getAaid(aClass);
        }

        public Object getResult() {
            return getAaid();
        }
    }

    public static class AaidFailureLogger implements OnFailureListener {
        public void onFailure(Exception e) {
            Logger.warn("AaidProcessor", "get aaid failed");
        }
    }

    /**
     * Runs each command asynchronously on the main thread by posting it to a Handler bound to the
     * main Looper. execute returns before the command runs.
     */
    public static class MainThreadExecutor implements Executor {
        private MainThreadExecutor() {
        }

        public final void execute(Runnable command) {
            new Handler(Looper.getMainLooper()).post(command);
        }
    }

    public AaidProcessor() {
        this.lock = new ReentrantLock();
        this.executor = Executors.newFixedThreadPool(1);
        this.mainExecutor = new MainThreadExecutor();
        this.aaid = "";
    }

    /**
     * Creates the single instance on first use. The class lock means concurrent first calls create
     * only one object.
     */
    public static synchronized void createInstance() {
        synchronized (AaidProcessor.class) {
            if (instance == null) {
                instance = new AaidProcessor();
            }
        }
    }

    public static AaidProcessor getInstance() {
        if (instance == null) {
            createInstance();
        }
        return instance;
    }

    /**
     * Replaces aaidTask with a new request on every call. The result arrives asynchronously, so
     * aaid may still hold the previous value when this method returns.
     */
    public void syncAaid(final Context context) {
        try {
            Logger.info("AaidProcessor", "syncAAID()");
            // The lock is taken inside the try, and the success path and every catch branch unlock
            // it. It is released whether the HMS call succeeds, fails with a missing class, or
            // throws.
            this.lock.lock();
            this.aaidTask = HmsInstanceId.getInstance(context).getAAID();
            this.aaidTask.addOnSuccessListener(new OnSuccessListener<AAIDResult>() {
                public void onSuccess(AAIDResult aaidResult) {
                    AaidProcessor.this.aaid = aaidResult.getId();
                    if (TextUtils.isEmpty(AaidProcessor.this.aaid)) {
                        AaidProcessor.this.aaid = "";
                    }
                    Logger.info("AaidProcessor", "get aaid success");
                }
            }).addOnFailureListener(new AaidFailureLogger());
            try {
                this.lock.unlock();
            } catch (Exception e) {
                Logger.warn("AaidProcessor", "unlock error");
            }
        } catch (NoClassDefFoundError noClassDefFoundError) {
            Logger.error("AaidProcessor", "Please upgrade the hms version,get aaid failed");
            try {
                this.lock.unlock();
            } catch (Exception e2) {
                Logger.warn("AaidProcessor", "unlock error");
            }
        } catch (Exception e3) {
            Logger.error("AaidProcessor", "syncAAID(): unknown exception on the HMS SDK.");
            try {
                this.lock.unlock();
            } catch (Exception e4) {
                Logger.warn("AaidProcessor", "unlock error");
            }
        } catch (Throwable th) {
            try {
                this.lock.unlock();
            } catch (Exception e5) {
                Logger.warn("AaidProcessor", "unlock error");
            }
            throw th;
        }
    }

    public String getAaid() {
        // Waits up to one second for a running sync; the unlock fails and is logged when the lock was not acquired.
        try {
            if (this.lock.tryLock(1000L, TimeUnit.MILLISECONDS)) {
                Logger.info("AaidProcessor", "read lock");
            }
        } catch (InterruptedException e) {
            Logger.warn("AaidProcessor", "ReentrantLock interrupted exception");
        } finally {
            try {
                this.lock.unlock();
            } catch (Exception e2) {
                Logger.warn("AaidProcessor", "unlock error");
            }
        }
        return this.aaid;
    }

    /**
     * Queues the deletion on the background thread and returns at once. The follow-up sync is
     * posted whether deleteAAID succeeded or one of the two catches handled a failure.
     */
    public void deleteAaidAsync(final Context context) {
        this.executor.execute(new Runnable() {
            public void run() {
                try {
                    HmsInstanceId.getInstance(context).deleteAAID();
                } catch (Exception e) {
                    Logger.warn("AaidProcessor", e.getMessage());
                } catch (NoClassDefFoundError noClassDefFoundError) {
                    Logger.error("AaidProcessor", "delete aaid failed,Please upgrade the hms version");
                }
                // Fetch a new AAID on the main thread once the old one is deleted
                AaidProcessor.this.mainExecutor.execute(new Runnable() {
                    public void run() {
                        AaidProcessor.this.syncAaid(context);
                    }
                });
            }
        });
    }

    /**
     * Returns null before any sync has started or if wrapping fails. Otherwise each call wraps the
     * current aaidTask in a new AaidTask.
     */
    public Task<String> getAaidTask() {
        String errorInfo = "getTask(): unknown exception on the HMS SDK.";
        if (this.aaidTask == null) {
            return null;
        }
        try {
            return new AaidTask(this.aaidTask);
        } catch (NoClassDefFoundError e) {
            errorInfo = "getAppInstanceId failed,Please upgrade the hms version";
            Logger.error("AaidProcessor", errorInfo);
            return null;
        } catch (Exception e2) {
            Logger.error("AaidProcessor", errorInfo);
            return null;
        }
    }
}
