package zeder.backend;

import org.junit.rules.ExternalResource;

/** Starts the replacement backend for a test and points the app at it. */
public class BackendRule extends ExternalResource {

    private ReplacementBackend backend;

    @Override
    protected void before() throws Throwable {
        backend = ReplacementBackend.start();
        System.setProperty("zeder.backend.url", backend.baseUrl());
    }

    @Override
    protected void after() {
        System.clearProperty("zeder.backend.url");
        backend.stop();
    }

    public BackendState state() {
        return backend.state();
    }
}
