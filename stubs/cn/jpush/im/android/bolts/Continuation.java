// Stands in for cn.jpush.im.android.bolts.Continuation (the IM SDK's renamed copy of Bolts, served
// by no registry): what runs after a task.
package cn.jpush.im.android.bolts;

public interface Continuation<TTaskResult, TContinuationResult> {
    TContinuationResult then(Task<TTaskResult> task) throws Exception;
}
