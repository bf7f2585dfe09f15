/*
 * Builds one Hibernate SessionFactory when the class loads and gives each thread its own session,
 * opened on the first request and reused until that thread calls closeSession.
 */
package ixveTec.database.main.mappings;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

/**
 * the program's one SessionFactory, built from /hibernate.cfg.xml,
 * and each thread's open session
 */
public final class OverallPOSHB {

    private OverallPOSHB() {

    }

    /**
     * If configuring or building fails here, the class fails to initialise and stays unusable.
     */
    private static final SessionFactory sessionFactory =
            new Configuration().configure().buildSessionFactory();

    private static final ThreadLocal<Session> session = new ThreadLocal<Session>();

    public static Session currentSession() {
        Session s = session.get();
        if (s == null) {
            s = sessionFactory.openSession();
            session.set(s);
        }
        return s;
    }

    public static void closeSession() {
        Session s = session.get();
        // The slot is emptied before the close, so this thread's next currentSession opens a new
        // session even if close throws.
        session.set(null);
        if (s != null) {
            s.close();
        }
    }

}
