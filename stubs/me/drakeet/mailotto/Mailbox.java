/* Stand-in for the Mailotto in-app mail library (me.drakeet.mailotto), which no registry serves: only the members this project calls. */
package me.drakeet.mailotto;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Delivers mails on the main thread to the @OnMailReceived methods of objects that are at home
 * (between atHome and leave) and of the mail's addressed class. A mail whose addressee is not at
 * home waits until one arrives.
 */
public class Mailbox {
    private static final Mailbox INSTANCE = new Mailbox();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object> residents = new ArrayList<Object>();
    private final List<Mail> waiting = new ArrayList<Mail>();

    public static Mailbox getInstance() {
        return INSTANCE;
    }

    public void post(final Mail mail) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!deliver(mail)) {
                    waiting.add(mail);
                }
            }
        });
    }

    public void atHome(final Object resident) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!residents.contains(resident)) {
                    residents.add(resident);
                }
                for (Iterator<Mail> it = waiting.iterator(); it.hasNext(); ) {
                    Mail mail = it.next();
                    if (mail.to != null && mail.to.isInstance(resident)) {
                        it.remove();
                        deliverTo(resident, mail);
                    }
                }
            }
        });
    }

    public void leave(final Object resident) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                residents.remove(resident);
            }
        });
    }

    private boolean deliver(Mail mail) {
        boolean delivered = false;
        for (Object resident : new ArrayList<Object>(residents)) {
            if (mail.to == null || mail.to.isInstance(resident)) {
                deliverTo(resident, mail);
                delivered = true;
            }
        }
        return delivered;
    }

    private static void deliverTo(Object resident, Mail mail) {
        for (Class<?> c = resident.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (!m.isAnnotationPresent(OnMailReceived.class)) {
                    continue;
                }
                Class<?>[] params = m.getParameterTypes();
                if (params.length != 1 || !params[0].isInstance(mail)) {
                    continue;
                }
                try {
                    m.setAccessible(true);
                    m.invoke(resident, mail);
                } catch (Exception e) {
                    throw new IllegalStateException("mail delivery to " + m + " failed", e);
                }
            }
        }
    }
}
