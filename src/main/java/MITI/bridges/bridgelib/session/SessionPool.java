package MITI.bridges.bridgelib.session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The sessions a bridge opened to its server, shared by its worker threads: each thread is bound
 * to one free session until the sessions are unbound or the thread ends.
 */
public class SessionPool<T extends SessionPool.Session> {
    /**
     * A session of the pool; CloseAll logs each one out.
     */
    public interface Session {
        void logout();
    }

    private final List<T> sessions = new ArrayList<>();
    private final Map<Thread, T> bound = new HashMap<>();

    public synchronized void addSession(T session) {
        sessions.add(session);
        notifyAll();
    }

    /**
     * The session bound to the calling thread; a thread without one waits for a free session.
     */
    public synchronized T bindSession() {
        T session = bound.get(Thread.currentThread());
        // Sessions of threads that have ended are freed here, before a free session is looked for.
        bound.keySet().removeIf(t -> !t.isAlive());
        while (session == null) {
            for (T s : sessions) {
                if (!bound.containsValue(s)) {
                    session = s;
                    bound.put(Thread.currentThread(), s);
                    break;
                }
            }
            if (session == null) {
                try {
                    // Only addSession and unbindSessions wake waiters; a thread that ends frees
                    // its session at the next bindSession call.
                    wait();
                } catch (InterruptedException e) {
                    // The interrupt flag is restored and null returned, so callers must handle a
                    // null session.
                    Thread.currentThread().interrupt();
                    return null;
                }
            }
        }
        return session;
    }

    /**
     * Frees every session, for the next batch of tasks on new threads.
     */
    public synchronized void unbindSessions() {
        bound.clear();
        notifyAll();
    }

    public synchronized void CloseAll() {
        for (T session : sessions) {
            session.logout();
        }
        // Afterwards the pool is empty, and bindSession waits until addSession supplies a session.
        sessions.clear();
        bound.clear();
    }
}
