package backend;

/**
 * Stand-in for the app's web backend, which can't be had (see {@link Backend}): one backend
 * operation, computing its answer from the request and the store. Usually a static method of an
 * area class, registered as {@code AreaOps::method}.
 */
public interface Operation {

    Reply answer(Call call, Store store) throws Exception;
}
