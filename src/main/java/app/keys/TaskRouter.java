package app.keys;

import android.content.Context;

import helpers.StringDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TaskRouter {

    private final Context context;

    public TaskRouter(Context context) {
        this.context = context;
    }

    public LoadResult execute(int loaderId, String... arguments) throws Throwable {
        Method task = ContentQuery.class.getMethod(StringDecoder.decode("", (char) loaderId, '\0'),
                Context.class, String[].class);
        try {
            return (LoadResult) task.invoke(null, context, arguments);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
