/*
 * Empty marker interface that declares no methods.
 */
package workflow.action;

public interface IAction {
}
