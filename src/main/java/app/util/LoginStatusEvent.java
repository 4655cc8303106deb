package app.util;

/**
 * Login state posted on the EventBus by MilavanRuntime and received by WelcomeActivity.
 * state: 0 login success, 1 auto-login success, 2 cancelled, 3 failed.
 */
public class LoginStatusEvent {
    public int state;

    public LoginStatusEvent(int state) {
        this.state = state;
    }
}
