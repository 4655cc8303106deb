/*
 * Adapts a source step to Action: call ignores its Void input and returns start's result.
 */
package workflow.action;

public abstract class ProducerAction<R>implements Action<Void,R> {
     @Override
     public R call(Void unused) {
         return start();
     }

     public abstract R start();
}
