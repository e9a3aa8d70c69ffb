/*
 * A Handler wrapper whose queued messages don't keep the callback's owner alive: the queue holds
 * only the inner handler, which reaches the callback through a weak reference, while this object
 * holds the callback strongly for as long as its owner keeps this object. Messages run on the
 * creating thread's Looper, or on the main Looper when the creating thread has none.
 */
package yst.ixnerix.library.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler
{
    private final Handler.Callback callback;
    private final ExecHandler handler;

    public WeakHandler(Handler.Callback callback)
    {
        this.callback = callback;
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        handler = new ExecHandler(looper, new WeakReference<>(callback));
    }

    public final boolean sendMessage(Message msg)
    {
        return handler.sendMessage(msg);
    }

    public final boolean sendEmptyMessage(int what)
    {
        return handler.sendEmptyMessage(what);
    }

    public final boolean sendEmptyMessageDelayed(int what, long delayMillis)
    {
        return handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public final void removeMessages(int what)
    {
        handler.removeMessages(what);
    }

    public final void removeCallbacksAndMessages(Object token)
    {
        handler.removeCallbacksAndMessages(token);
    }

    private static class ExecHandler extends Handler
    {
        private final WeakReference<Handler.Callback> callback;

        ExecHandler(Looper looper, WeakReference<Handler.Callback> callback)
        {
            super(looper);
            this.callback = callback;
        }

        @Override
        public void handleMessage(Message msg)
        {
            Handler.Callback cb = callback.get();
            if (cb != null)
            {
                cb.handleMessage(msg);
            }
        }
    }
}
