/*
 * Gives JavaMail a fixed username and password whenever a session asks this Authenticator for
 * credentials.
 */
package app.util;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

public class MailAuthenticator extends Authenticator {
    private final String username;
    private final String password;

    public MailAuthenticator(String username, String password) {
        this.username = username;
        this.password = password;
    }

    @Override
    protected PasswordAuthentication getPasswordAuthentication() {
        // Each call builds a new PasswordAuthentication from the two values the constructor
        // stored.
        return new PasswordAuthentication(username, password);
    }
}
