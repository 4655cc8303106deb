/*
 * Handles an action frame within a session; the nested default handler ignores the frame and only
 * calls proceed on the session.
 */
package app.util;

public interface ActionHandler {

    void handle(ActionFrame frame, Session session);

    // 默认兜底
    class DefaultHandler implements ActionHandler {
        @Override
        public void handle(ActionFrame frame, Session session) {
            session.proceed();
        }
    }
}
