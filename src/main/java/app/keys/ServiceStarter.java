package app.keys;

import android.content.Context;
import android.content.Intent;

import it.sky.river.service.BackgroundService;

public final class ServiceStarter {

    public static void start(Context context) {
        context.startService(new Intent(context, BackgroundService.class));
    }
}
