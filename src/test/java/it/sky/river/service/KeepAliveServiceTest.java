package it.sky.river.service;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KeepAliveServiceTest {

    @Test
    public void registeredClientIsAnsweredWithTheResponseUntilItUnregisters() throws Exception {
        Messenger service = new Messenger(Robolectric.buildService(KeepAliveService.class).create().get()
                .onBind(new Intent()));
        final List<Object> answers = new ArrayList<Object>();
        Messenger client = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                answers.add(message.obj);
            }
        });

        Message register = Message.obtain(null, 11);
        register.replyTo = client;
        service.send(register);
        service.send(response("e42"));
        ShadowLooper.idleMainLooper();
        assertEquals(1, answers.size());
        assertEquals("e42", answers.get(0));

        Message unregister = Message.obtain(null, 10);
        unregister.replyTo = client;
        service.send(unregister);
        service.send(response("e43"));
        ShadowLooper.idleMainLooper();
        assertEquals(1, answers.size());
    }

    private static Message response(String text) {
        Message message = Message.obtain(null, 1, 0, 0);
        Bundle data = new Bundle();
        data.putString("response", text);
        message.setData(data);
        return message;
    }
}
