/*
 * Keeps a static stack of Activity objects, so screens can be registered as they open and then
 * finished one at a time or all together. addActivity must run before currentActivity,
 * finishActivity or finishAllActivity, because only addActivity creates the stack and the others
 * use it directly. The stack is a static field, so every AppManager reference sees the same
 * entries.
 */
package yst.ixnerix.library.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.inputmethod.InputMethodManager;

import java.util.Stack;

public class AppManager
{
    private static Stack<Activity> activities; // Activity栈

    private static AppManager instance; // 单例模式

    // 单例模式
    public static AppManager getInstance()
    {
        if (instance == null)
        {
            instance = new AppManager();
        }
        return instance;
    }

    public static AppManager getAppManager()
    {
        return getInstance();
    }

    /*
     * 添加Activity到堆栈
     */
    public void addActivity(Activity activity)
    {
        if (activities == null)
        {
            activities = new Stack<>();
        }
        activities.add(activity);
    }


    /*
    * 获取当前Activity(堆栈中最后一个压入的)
    */
    public Activity currentActivity()
    {
        // Throws NoSuchElementException when the stack is empty.
        Activity activity = activities.lastElement();
        return activity;
    }

    // 结束指定的Activity，软键盘打开时先收起，延迟200毫秒再结束
    public void finishActivity(final Activity activity)
    {
        if (activity != null)
        {
            // The entry is removed at once, before any delayed finish, so the stack never lists an
            // activity that is about to close.
            activities.remove(activity);
            final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive() && activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null)
            {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // new Handler() binds to the calling thread's Looper, so this path must run on a
                // thread that has one, normally the main thread.
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        activity.finish();
                    }
                }, 200);
            }
            else
            {
                activity.finish();
            }
        }
    }

    /*
    * 结束全部Activity
    */
    public void finishAllActivity()
    {
        int size = activities.size();
        // Activities are finished in push order, oldest first, and the stack is then cleared in
        // one step.
        for (int i = 0; i < size; i++)
        {
            if (null != activities.get(i))
            {
                activities.get(i).finish();
            }
        }
        activities.clear();
    }
}
