/*
 * Joins the bodies of the message parts in an SMS broadcast into one text and hands it on when the
 * receiver's context implements Listener.
 */
package com.evsazo.lwblibrary.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

/**
 * 短信广播：把收到的短信正文交给注册它的界面（实现 Listener 时）
 */
public class SmsReceiver extends BroadcastReceiver {

    public interface Listener {
        void onSmsMessage(String message);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        StringBuilder body = new StringBuilder();
        for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
            body.append(message.getMessageBody());
        }
        // When the context is not a Listener, the joined text is dropped.
        if (context instanceof Listener) {
            ((Listener) context).onSmsMessage(body.toString());
        }
    }
}
