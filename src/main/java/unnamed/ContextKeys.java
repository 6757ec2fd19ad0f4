package unnamed;

public final class ContextKeys {
    /** Key of the context's ExceptionHandler. */
    public static final Object EXCEPTION_HANDLER = ExceptionHandler.class;
}
