package ixveTec.modules.share.utils;

import org.hibernate.Session;

public final class RefreshHibernate {

    private RefreshHibernate() {

    }

    /**
     * forgets what the session has cached, so that the next query
     * reads the rows as they are now
     */
    public static void refresh(Session session) {
        session.clear();
    }

}
